package sk.minotra.zombierider.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.Car;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.Profile;
import sk.minotra.zombierider.Resources;
import sk.minotra.zombierider.Tutorial;
import sk.minotra.zombierider.graphics.GFont;
import sk.minotra.zombierider.util.Rectangle;

/**
 * Screen painter for the logo, menus, tutorial, in-game status and the staged game-over dialog.
 * Which part is drawn and how is chosen by iScreen and iSubScreen, which every paint method reads.
 */
public class ScreenMain implements IScreen {
    public static boolean bGameOver = false;
    public static boolean bInitGameOver = false;
    public static Car car = new Car();
    public static int iSelectedScene = 0;
    public static boolean bTutorial = true;
    public static int iCoinsShowed = 0; //ukazovacie hodnoty
    public static GFont fontMain;
    GFont fontNumbers;
    Image imgLogo;
    Image imgLogo2;
    Image imgBgBottom;
    int iGameOverContentHeight;
    Image imgInlogic;
    Image imgCoin;
    Image imgBtnBg;
    Sprite sprGameIcons;
    Sprite sprBtnIcon;
    Sprite sprIcon; 
    Image[] imgGameBg;
    Tutorial tutorial = new Tutorial();
    //suradnicove priestory
    //menu
    Rectangle[] rectMenuItems;
    Rectangle[] rectPauseItems;
    Rectangle[] rectArrowsGame;
    Rectangle rectBrakeGame;
    Rectangle rectDialog;
    Rectangle rectSelectBtn;
    String[] sMainMenuItems;
    String[] sPauseMenuItems;
    String sInstructions;
    String sGameOver;
    String sTutorial;
    String sScore;
    String sReward;
    String sRestart;
    String sTotal;
    int pomBgX;
    int pomBgShiftY;
    //movable variables
    int iSelectedItem;
    int iScoreShowed;
    int iRewardCoins;
    int iRewardCoinsShowed;
    int iRewardStars;
    int iRewardStarsShowed;
    int iRewardZombies;
    int iRewardZombiesShowed;
    int iRewardTotalCoins;
    int iRewardTotalCoinsShowed;
    int[] iRewardItemCenterX;
    int iShadowShiftY;
    int iShiftControlRightX;
    int iGameOverStep;
    int iGameOverRewardStep;
    int iGameOverControlsActualY;
    int iGameOverControlsY;
    int iFontShiftY;
    //screen housekeeping
    int iScreen;
    int iSubScreen;
    boolean bLoading;
    int iTextX;
    int iTextY;
    //##backgrounds
    int iBgCount;
    int iBgShiftY1;
    int iBgShiftY2;
    //paralax bacground 
    int iScreenShiftX;
    int iScreenShiftY;
    //bools
    boolean bNextScreen;
    boolean bControlRightScrollIn;

    public void paintRightButton(Graphics g) {
        // On the game-over view (screen 2, sub-screen 0 with either game-over flag set) the right
        // button is not told to scroll in.
        if (!(iScreen == 2 && iSubScreen == 0 && (bInitGameOver || bGameOver))) {
            // On sub-screen 4 of screen 2 the scroll-in also waits until the tutorial end dialog
            // is gone.
            if (iScreen == 2 && iSubScreen == 4) {
                if (!bControlRightScrollIn && !bNextScreen && !tutorial.bTutorialEndDialog) {
                    // Only switches scroll-in on. The flag stays set until other code clears it,
                    // so once the button has started sliding in, this method never restarts it.
                    bControlRightScrollIn = true;
                }
            } else {
                if (!bControlRightScrollIn && !bNextScreen) {
                    bControlRightScrollIn = true;
                }
            }
        }
        // iShiftControlRightX pushes the button right of its resting place. At 0 it sits flush
        // with the right edge, and a positive shift slides it partly off screen.
        int iX = MainCanvas.WIDTH - sprBtnIcon.getWidth() + iShiftControlRightX;
        int iY = MainCanvas.HEIGHT - sprBtnIcon.getHeight();
        sprBtnIcon.setFrame(0);
        sprBtnIcon.setPosition(iX, iY);
        sprBtnIcon.paint(g);
        // The icon is nudged by an eighth of its own size right and down, so it is slightly off
        // the button's exact centre. A 40 px icon moves 5 px.
        int iIconShiftX = sprIcon.getWidth() >> 3;
        int iIconShiftY = sprIcon.getHeight() >> 3;

        // The icon frame depends on the screen. Screens not listed keep whatever frame was set
        // last.
        switch (iScreen) {
            case 0:
                sprIcon.setFrame(5);
                break;
            case 1:
                if (iSubScreen == 0) {
                    sprIcon.setFrame(10);
                } else if (iSubScreen == 3) {
                    sprIcon.setFrame(5);
                } else {
                    sprIcon.setFrame(6);
                }
                break;
            case 2:
                if (iSubScreen == 3 || iSubScreen == 1) {
                    sprIcon.setFrame(5);
                } else {
                    sprIcon.setFrame(6);
                }
                break;
            default:
                break;
        }
        // Centres the icon on the button, then adds the eighth-size nudge.
        sprIcon.setPosition(
                (sprBtnIcon.getWidth() >> 1) + iX
                - (sprIcon.getWidth() >> 1) + iIconShiftX,
                (sprBtnIcon.getHeight() >> 1) + iY
                - (sprIcon.getHeight() >> 1) + iIconShiftY);
        sprIcon.paint(g);
    }

    public void paintBg(Graphics g) {
        // The scrolling background is drawn only on screen 2, sub-screens 0 and 1, when the
        // tutorial is off. Every other case gets a plain black fill.
        if (!(iScreen == 2
                && (iSubScreen == 0 || iSubScreen == 1)
                && !bTutorial)) {
            //##statick background
            g.setColor(0);
            g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        } else {
            // If the image for the selected scene is not loaded yet, nothing is painted here, not
            // even the black fill.
            if (imgGameBg[iSelectedScene] != null) {
                //paralax background initialization
                if (pomBgShiftY == 0) {
                    // Horizontally centres the tile. A 300 px image on a 240 px screen gives (120
                    // - 150) = -30.
                    pomBgX = (MainCanvas.WIDTH >> 1)
                            - (imgGameBg[iSelectedScene].getWidth() >> 1);

                    pomBgShiftY = imgGameBg[iSelectedScene].getHeight();
                }
                //paralax background itself 
                for (int i = 0; i < iBgCount; i++) {
                    g.drawImage(imgGameBg[iSelectedScene],
                            pomBgX + iScreenShiftX,
                            iBgShiftY1 + pomBgShiftY * i + iScreenShiftY,
                            Graphics.LEFT | Graphics.TOP);
                    g.drawImage(imgGameBg[iSelectedScene],
                            pomBgX + iScreenShiftX,
                            iBgShiftY2 + pomBgShiftY * i + iScreenShiftY,
                            Graphics.LEFT | Graphics.TOP);
                }
            }
        }
    }

    public void paintInlogic(Graphics g) {
        g.drawImage(imgInlogic,
                MainCanvas.WIDTH / 2 - imgInlogic.getWidth() / 2,
                MainCanvas.HEIGHT / 2 - imgInlogic.getHeight() / 2,
                Graphics.LEFT | Graphics.TOP);
    }

    public void paintLogo(Graphics g) {
        g.drawImage(imgLogo2,
                MainCanvas.WIDTH / 2 - imgLogo2.getWidth() / 2,
                MainCanvas.HEIGHT / 2 - imgLogo2.getHeight() / 2,
                Graphics.LEFT | Graphics.TOP);
        g.drawImage(imgLogo,
                MainCanvas.WIDTH / 2 - imgLogo.getWidth() / 2,
                0,
                Graphics.LEFT | Graphics.TOP);
    }

    public void paintTutorial(Graphics g) {
        paintStatusBar(g, sTutorial);
        tutorial.paintTutorial(g, iShadowShiftY,
                car.bCarLeft, car.bCarRight, car.bCarBrakes,
                rectArrowsGame, rectBrakeGame, rectDialog);
    }

    public void paintMainMenu(Graphics g) {
        paintLogo(g);
        // rectMenuItems and sMainMenuItems are read with the same index, so the string array must
        // be at least as long as the rectangle array.
        for (int i = 0; i < rectMenuItems.length; i++) {
            if (i == iSelectedItem) {
                g.drawImage(imgBtnBg,
                        rectMenuItems[i].x,
                        rectMenuItems[i].getCenterY()
                        - (imgBtnBg.getHeight() >> 1),
                        Graphics.LEFT | Graphics.TOP);
            }
            // Centres each label in its rectangle. The highlight image is drawn first and
            // left-aligned to the rectangle, so the text lands on top of it.
            iTextX = rectMenuItems[i].getCenterX()
                    - (fontMain.stringWidth(sMainMenuItems[i].toCharArray()) >> 1);
            iTextY = rectMenuItems[i].getCenterY() - (fontMain.getHeight() >> 1);
            fontMain.drawString(g, sMainMenuItems[i].toCharArray(),
                    iTextX,
                    iTextY,
                    Graphics.LEFT | Graphics.TOP);
        }
    }

    public void paintPauseMenu(Graphics g) {
        paintLogo(g);
        // Same pairing rule as the main menu: sPauseMenuItems must cover every entry in
        // rectPauseItems.
        for (int i = 0; i < rectPauseItems.length; i++) {
            if (i == iSelectedItem) {
                g.drawImage(imgBtnBg,
                        rectPauseItems[i].x,
                        rectPauseItems[i].getCenterY()
                        - (imgBtnBg.getHeight() >> 1),
                        Graphics.LEFT | Graphics.TOP);
            }
            iTextX = rectPauseItems[i].getCenterX()
                    - (fontMain.stringWidth(sPauseMenuItems[i].toCharArray()) >> 1);
            iTextY = rectPauseItems[i].getCenterY() - (fontMain.getHeight() >> 1);
            fontMain.drawString(g, sPauseMenuItems[i].toCharArray(),
                    iTextX,
                    iTextY,
                    Graphics.LEFT | Graphics.TOP);
        }
    }

    public void paintGameMain(Graphics g) {
        paintGameControls(g);
        paintStatusBar2(g, true, true, false, true);
    }

    public void paintGameOver(Graphics g) {
        if (bGameOver) {
            paintStatusBar2(g, true, true, false, false);
            int width = rectDialog.width;
            int centerX = rectDialog.getCenterX();
            int centerY = rectDialog.getCenterY();
            paintDialog(g, centerX, centerY, width, rectDialog.height);
            // y starts half the content height above the dialog centre. Each block below then
            // advances y by its own height, so iGameOverContentHeight must match the sum of these
            // steps or the content will not be centred.
            int y = centerY - (iGameOverContentHeight >> 1);
            int iNewSpaceY = fontMain.getHeight() >> 2;
            paintGameOverTitle(g, centerX, y);
            // The title reserves two font lines because the Spanish title wraps to two lines.
            y += (fontMain.getHeight() << 1) + (iNewSpaceY << 1);
            paintGameOverScore(g, centerX, y, iNewSpaceY);
            // These two steps skip the score label and the number line drawn in fontNumbers.
            y += fontMain.getHeight() + iNewSpaceY + (iNewSpaceY >> 1);
            y += fontNumbers.getHeight() + iNewSpaceY;
            paintGameOverLines(g, centerX, y, iNewSpaceY, 0 );
            y += fontMain.getHeight();
            int iShiftItemsX;
            // Large screens use a tighter gap between number and coin: an eighth of the coin width
            // instead of a quarter.
            if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
                iShiftItemsX = imgCoin.getWidth() >> 3;
            } else {
                iShiftItemsX = imgCoin.getWidth() >> 2;
            }
            paintGameOverReward(g, centerX, y, iNewSpaceY, 0, iShiftItemsX);
            y += fontMain.getHeight() + iNewSpaceY;
            y += fontMain.getHeight() << 1;
            paintGameOverTotal(g, centerX, y, iNewSpaceY, 0, iShiftItemsX);
        }
    }

    public void paintGameOverTitle(Graphics g, int centerX, int y) {
        // Spanish gets a fixed two-line title instead of sGameOver. Its halves sit half a font
        // line above and below y, with the upper line raised by 1 px less.
        if (Resources.langCode.compareTo("es") == 0) {
            String s1 = "FINAL";
            String s2 = "DE LA PARTIDA";
            // Anchor 80 is HCENTER | TOP (16 + 64), so x is the text's centre.
            fontMain.drawString(g, s1.toCharArray(), centerX, y
                    - (fontMain.getHeight() >> 1) + 1,
                    80);
            fontMain.drawString(g, s2.toCharArray(), centerX, y
                    + (fontMain.getHeight() >> 1),
                    80);
        } else {
            fontMain.drawString(g, sGameOver.toCharArray(), centerX, y,
                    80);
        }
    }

    public void paintGameOverScore(Graphics g, int centerX, int y, int iNewSpaceY) {
        // The game-over parts appear one by one as iGameOverStep grows: score at 1, reward at 2,
        // total at 3, controls at 4.
        if (iGameOverStep >= 1) {
            fontMain.drawString(g, sScore.toCharArray(), centerX, y,
                    80);
            int i = y + (fontMain.getHeight() + iNewSpaceY + (iNewSpaceY >> 1));
            fontNumbers.drawString(g, //##score showed
                    new StringBuilder(String.valueOf(
                    iScoreShowed)).toString().toCharArray(), centerX, i,
                    80);
        }
    }

    public void paintGameOverLines(Graphics g, int centerX, int y, int iNewSpaceY, int iSmallDeviceShiftY) {
        // Line thickness grows with screen size. The checks go from largest to smallest, so the
        // first match wins. Below 240x260 the thickness is 1.
        int iLineHeight;
        if (MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920) {
            iLineHeight = 8;
        } else if (MainCanvas.WIDTH >= 900 && MainCanvas.HEIGHT >= 1440) {
            iLineHeight = 7;
        } else if (MainCanvas.WIDTH >= 768 && MainCanvas.HEIGHT >= 1366) {
            iLineHeight = 6;
        } else if (MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1280) {
            iLineHeight = 5;
        } else if (MainCanvas.WIDTH >= 600 && MainCanvas.HEIGHT >= 1024) {
            iLineHeight = 4;
        } else if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
            iLineHeight = 3;
        } else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 400) {
            iLineHeight = 2;
        } else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 400) {
            iLineHeight = 2;
        } else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 260) {
            iLineHeight = 1;
        } else if (MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 220) {
            iLineHeight = 1;
        } else {
            iLineHeight = 1;
        }
        // The lines cover seven eighths of the dialog width. A 320 px dialog gives 280 px.
        int iLineWidth = rectDialog.width - (rectDialog.width >> 3);
        g.setColor(16777215);
        int iPomShiftLineY = fontMain.getHeight() >> 2;
        g.fillRect(centerX - (iLineWidth >> 1),
                (y + iPomShiftLineY - iSmallDeviceShiftY),
                iLineWidth,
                iLineHeight);
        // The second line sits three font lines plus spacing below the first. The fourfold
        // small-device shift keeps it in step with the total block, which also subtracts four
        // shifts.
        int iPomY = fontMain.getHeight() * 3
                + y + (fontMain.getHeight() >> 2) + (iNewSpaceY << 1)
                - (iSmallDeviceShiftY << 2);
        g.fillRect(centerX - (iLineWidth >> 1),
                iPomY,
                iLineWidth,
                iLineHeight);
    }

    public void paintGameOverReward(Graphics g, int centerX, int y, int iNewSpaceY, int iSmallDeviceShiftY, int iShiftItemsX) {
        if (iGameOverStep >= 2) {
            // Before reward step 4, three icons head the item columns in the order indexes 1, 2, 3
            // with frames 0, 2, 1. From step 4 the "reward" label replaces them.
            if (iGameOverRewardStep >= 4) {
                fontMain.drawString(g, sReward.toCharArray(), centerX, y,
                        80);
            } else {
                sprGameIcons.setFrame(0);
                // Icons are bottom-aligned to the bottom of the label line.
                sprGameIcons.setPosition(
                        iRewardItemCenterX[1]
                        - (sprGameIcons.getWidth() >> 1),
                        y + fontMain.getHeight() - sprGameIcons.getHeight());
                sprGameIcons.paint(g);
                sprGameIcons.setFrame(2);
                sprGameIcons.setPosition(
                        iRewardItemCenterX[2]
                        - (sprGameIcons.getWidth() >> 1),
                        y + fontMain.getHeight() - sprGameIcons.getHeight());
                sprGameIcons.paint(g);
                sprGameIcons.setFrame(1);
                sprGameIcons.setPosition(
                        iRewardItemCenterX[3]
                        - (sprGameIcons.getWidth() >> 1),
                        y + fontMain.getHeight() - sprGameIcons.getHeight());
                sprGameIcons.paint(g);
            }
            int i = y + (fontMain.getHeight() + iNewSpaceY - iSmallDeviceShiftY);
            String sTotalCoinsShowed =
                    new StringBuilder(String.valueOf(iRewardTotalCoinsShowed)).toString();
            String sTotalCoins =
                    new StringBuilder(String.valueOf(iRewardTotalCoins)).toString();
            // Widths are measured on the final values, not the counting-up ones, so each
            // number-plus-coin group keeps a fixed place while it counts.
            int iTextTotalCoinsWidth = fontMain.stringWidth(sTotalCoins.toCharArray());
            int iItemTotalCoinsWidth = iTextTotalCoinsWidth + iShiftItemsX
                    + imgCoin.getWidth();
            String sCoinsShowed =
                    new StringBuilder(String.valueOf(iRewardCoinsShowed)).toString();
            String sCoins =
                    new StringBuilder(String.valueOf(iRewardCoins)).toString();
            int iTextCoinsWidth = fontMain.stringWidth(sCoins.toCharArray());
            int iItemCoinsWidth = iTextCoinsWidth + iShiftItemsX
                    + imgCoin.getWidth();
            String sZombiesShowed =
                    new StringBuilder(String.valueOf(iRewardZombiesShowed)).toString();
            String sZombies =
                    new StringBuilder(String.valueOf(iRewardZombies)).toString();
            int iTextZombiesWidth = fontMain.stringWidth(sZombies.toCharArray());
            int iItemZombiesCoinsWidth = iTextZombiesWidth + iShiftItemsX
                    + imgCoin.getWidth();
            String sStarsShowed =
                    new StringBuilder(String.valueOf(iRewardStarsShowed)).toString();
            String sStars =
                    new StringBuilder(String.valueOf(iRewardStars)).toString();
            int iTextStarsWidth = fontMain.stringWidth(sStars.toCharArray());
            int iItemStarsCoinsWidth = iTextStarsWidth + iShiftItemsX
                    + imgCoin.getWidth();
            // The merged total is shown once step 4 is reached and all three columns have reached
            // iRewardItemCenterX[0], or at any step after 4. At step 4, while any column is still
            // moving, the separate values keep being drawn.
            if (iGameOverRewardStep >= 4
                    && !(iGameOverRewardStep == 4
                    && (iRewardItemCenterX[1] != iRewardItemCenterX[0]
                    || iRewardItemCenterX[2] != iRewardItemCenterX[0]
                    || iRewardItemCenterX[3] != iRewardItemCenterX[0]))) {
                // With a RIGHT anchor, the text ends where the reserved width of the final number
                // ends. The coin's right edge is at the group's right edge, and no gap is applied
                // between them here.
                fontMain.drawString(g, sTotalCoinsShowed.toCharArray(),
                        (iRewardItemCenterX[0]
                        - (iItemTotalCoinsWidth >> 1) + iTextTotalCoinsWidth),
                        (i - iFontShiftY),
                        Graphics.RIGHT | Graphics.TOP);
                g.drawImage(imgCoin,
                        (iRewardItemCenterX[0]
                        + (iItemTotalCoinsWidth >> 1)),
                        (fontMain.getHeight() >> 1) + i
                        - (imgCoin.getHeight() >> 1),
                        Graphics.RIGHT | Graphics.TOP);
            } else {
                // Columns appear in step order: coins at 1, zombies at 2, stars at 3.
                if (iGameOverRewardStep >= 1) {
                    fontMain.drawString(g, sCoinsShowed.toCharArray(),
                            (iRewardItemCenterX[1]
                            - (iItemCoinsWidth >> 1) + iTextCoinsWidth),
                            (i - iFontShiftY),
                            Graphics.RIGHT | Graphics.TOP);
                    g.drawImage(imgCoin,
                            (iRewardItemCenterX[1]
                            + (iItemCoinsWidth >> 1)),
                            (fontMain.getHeight() >> 1) + i
                            - (imgCoin.getHeight() >> 1),
                            Graphics.RIGHT | Graphics.TOP);
                }
                if (iGameOverRewardStep >= 2) {
                    fontMain.drawString(g, sZombiesShowed.toCharArray(),
                            (iRewardItemCenterX[2]
                            - (iItemZombiesCoinsWidth >> 1) + iTextZombiesWidth),
                            (i - iFontShiftY),
                            Graphics.RIGHT | Graphics.TOP);
                    g.drawImage(imgCoin,
                            (iRewardItemCenterX[2]
                            + (iItemZombiesCoinsWidth >> 1)),
                            (fontMain.getHeight() >> 1) + i
                            - (imgCoin.getHeight() >> 1),
                            Graphics.RIGHT | Graphics.TOP);
                }
                if (iGameOverRewardStep >= 3) {
                    fontMain.drawString(g, sStarsShowed.toCharArray(),
                            (iRewardItemCenterX[3]
                            - (iItemStarsCoinsWidth >> 1) + iTextStarsWidth),
                            (i - iFontShiftY),
                            Graphics.RIGHT | Graphics.TOP);
                    g.drawImage(imgCoin,
                            (iRewardItemCenterX[3]
                            + (iItemStarsCoinsWidth >> 1)),
                            (fontMain.getHeight() >> 1) + i
                            - (imgCoin.getHeight() >> 1),
                            Graphics.RIGHT | Graphics.TOP);
                }
            }
        }
    }

    public void paintGameOverTotal(Graphics g, int centerX, int y, int iNewSpaceY, int iSmallDeviceShiftY, int iShiftItemsX) {
        if (iGameOverStep >= 3) {
            fontMain.drawString(g, sTotal.toCharArray(), centerX, y - iSmallDeviceShiftY * 3,
                    80);
            int i = y + (fontMain.getHeight() + iNewSpaceY
                    - (iSmallDeviceShiftY << 2));
            String s = new StringBuilder(String.valueOf(iCoinsShowed)).toString();
            String sPom = new StringBuilder(String.valueOf(Profile.iCoins)).toString();
            // The width uses Profile.iCoins while the counting value iCoinsShowed is drawn. The
            // group stays centred on the final amount, and the count grows leftward from a fixed
            // right edge.
            int iTextWidth = fontMain.stringWidth(sPom.toCharArray());
            int iWidth = iTextWidth + iShiftItemsX + imgCoin.getWidth();

            fontMain.drawString(g, s.toCharArray(),
                    (centerX - (iWidth >> 1) + iTextWidth),
                    (i - iFontShiftY),
                    Graphics.RIGHT | Graphics.TOP);
            // The coin is placed iShiftItemsX past the number's right edge and left-anchored,
            // unlike the reward rows.
            g.drawImage(imgCoin,
                    centerX - (iWidth >> 1)
                    + iTextWidth + iShiftItemsX,
                    (fontMain.getHeight() >> 1) + i
                    - (imgCoin.getHeight() >> 1),
                    Graphics.LEFT | Graphics.TOP);
        }
    }

    public void paintGameOverControls(Graphics g) {
        if (bGameOver) {
            if (iGameOverStep >= 4) {
                // If the bottom strip is narrower than the screen, it is tiled with a rounded-up
                // count. A 100 px strip on a 240 px screen needs 2 + 1 = 3 copies.
                if (imgBgBottom.getWidth() < MainCanvas.WIDTH) {
                    int iCount = MainCanvas.WIDTH / imgBgBottom.getWidth();
                    if (MainCanvas.WIDTH % imgBgBottom.getWidth() != 0) {
                        iCount += 1;
                    }
                    for (int i = 0; i < iCount; i++) {
                        g.drawImage(imgBgBottom,
                                imgBgBottom.getWidth() * i,
                                iGameOverControlsActualY,
                                Graphics.LEFT | Graphics.TOP);
                    }
                } else {
                    g.drawImage(imgBgBottom,
                            0,
                            iGameOverControlsActualY,
                            Graphics.LEFT | Graphics.TOP);
                }

                // The Restart button is centred in the band between iGameOverControlsY and the
                // screen bottom, then shifted with the sliding iGameOverControlsActualY.
                int iCenterY = iGameOverControlsActualY
                        + (MainCanvas.HEIGHT - iGameOverControlsY >> 1);
                g.drawImage(imgBtnBg,
                        rectSelectBtn.x,
                        iCenterY - (imgBtnBg.getHeight() >> 1),
                        Graphics.LEFT | Graphics.TOP);

                fontMain.drawString(g, sRestart.toCharArray(),
                        rectSelectBtn.getCenterX(),
                        iCenterY - (fontMain.getHeight() >> 1),
                        80);
                // Here the right button is not shifted by iShiftControlRightX, and it sits at the
                // bottom of the sliding strip rather than the screen.
                int iX = MainCanvas.WIDTH - sprBtnIcon.getWidth();
                int iY = iGameOverControlsActualY
                        + imgBgBottom.getHeight() - sprBtnIcon.getHeight();
                sprBtnIcon.setFrame(0);
                sprBtnIcon.setPosition(iX, iY);
                sprBtnIcon.paint(g);

                int iIconShiftX = sprIcon.getWidth() >> 3;
                int iIconShiftY = sprIcon.getHeight() >> 3;
                sprIcon.setFrame(7);
                sprIcon.setPosition(
                        (sprBtnIcon.getWidth() >> 1) + iX
                        - (sprIcon.getWidth() >> 1) + iIconShiftX,
                        (sprBtnIcon.getHeight() >> 1) + iY
                        - (sprIcon.getHeight() >> 1) + iIconShiftY);
                sprIcon.paint(g);
            }
        }
    }

    public void paintInstructions(Graphics g) {
        paintStatusBar(g, sInstructions);
        // The instruction text is skipped while loading, but the status bar is still drawn.
        if (!bLoading) {
            paintInstructionsText(g);
        }
    }
}
