package sk.minotra.zombierider.screen;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.Car;
import sk.minotra.zombierider.Garage;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.Profile;
import sk.minotra.zombierider.Resources;
import sk.minotra.zombierider.Sounds;
import sk.minotra.zombierider.X;
import sk.minotra.zombierider.fx.SoundManager;
import sk.minotra.zombierider.graphics.GFont;
import sk.minotra.zombierider.text.PreparedText;
import sk.minotra.zombierider.util.Particles;
import sk.minotra.zombierider.util.Rectangle;

public class ScreenMain implements IScreen {

    // ------ FONTS ---------------------
    public static GFont fontMain;

    // ------ PARTICLES -----------------
    static Particles partCrash;
    static Particles partStar;

    // -----------------------------------
    // ------ GAME VARIABLES -------------
    // -----------------------------------

    public static Car car = new Car();
    Garage garage = new Garage();


    public static int iScoreStars = 0;
    public static int iCoinsShowed = 0;

    public static int iSelectedScene = 0;

    public static boolean bGameOver = false;
    public static boolean bInitGameOver = false;

    public static boolean bTutorial = true;

    // -----------------------------------
    // ------ MENU VARIABLES -------------
    // -----------------------------------

    // sound change in progress
    boolean bSound;

    boolean bLoading;
    boolean bGamePaused;

    int iNextScreenCounter;

    String[] sMainMenuItems, sPauseMenuItems;
    String sPlay, sQuitToMenu, sResume,
               sAbout, sInstructions, sSoundOn, sSoundOff,
               sPause, sGameOver, sScore;

    int iBaseLabelHeight, iGameOverHeight, iGameOverWidth,
            iAboutHeight, iInstructionsWidth, iAboutWidth, iAboutContentHeight;

    Sprite sprBtnIcon, sprArrow, sprArrowInstructions;

    PreparedText prepText;

    // ------ BACKGROUND VALUES -----------
    int iBgCount;
    Image[] imgGameBg;
    int iBgHeight;
    int iBgShiftY1, iBgShiftY2;

    // ------ SCREEN VARIABLES ---------
    int iScreen, iSubScreen, tempScreen, tempSubScreen;

    Image imgBtnBg,
          imgCarBar, imgLock, imgInlogic, imgLogo2;
    Image[] imgGarageCar;
    Image[] imgGarageScene;
    Rectangle[] rectMenuItems, rectPauseItems;
    int iSelectedItem;

    // ------ SCORE VARIABLES -------
    public static String sSelect, sBuy, sSpeed, sHandling, sBraking, sGreat, sHighScore;
    String sReward, sTotal, sRestart, sTutorial;

    int iScoreBuffer;
    int iScore, iScoreShowedGame, iScoreShowed, iScoreZombies;
    int iRewardCoins, iRewardCoinsShowed, iRewardStars, iRewardStarsShowed,
        iRewardTotalCoins, iRewardTotalCoinsShowed;

    int iStatusBarY;
    Image imgCoin;

    int iGameOverStep, iGameOverCounter;
    boolean bNextScreen;

    // ------ CONTROLS AND STATUS BAR ANIMATION ------
    boolean bStatusBarScrollIn, bStatusBarScrollOut;
    boolean bControlLeftScrollIn, bControlLeftScrollOut;
    boolean bControlRightScrollIn, bControlRightScrollOut;

    int iInstructionsY;
    int iInstructionsHeight;
    int iInstructionsContentHeight;
    int iInstructionsContentY;
    int iInstructionsShiftY, iInstructionsMaxShiftY;
    boolean bDragInstructions;

    int iTextShiftY;

    Rectangle rectDialog, rectLabelCenter;
    Rectangle rectSelectBtn;

    Rectangle[] rectArrowsInstructions;

    int iEngineSoundCounter;

    public void initIntro() {
        if (!bNextScreen) {
            if (!bLoading) {
                bLoading = true;

                // label with text
                iBaseLabelHeight = imgBtnBg.getHeight() + (imgBtnBg.getHeight() >> 1);
                int iLabelWidth = imgBtnBg.getWidth();
                int y = (MainCanvas.HEIGHT >> 1) - (iBaseLabelHeight >> 1);
                rectLabelCenter = new Rectangle(
                    (MainCanvas.WIDTH >> 1) - (iLabelWidth >> 1), y,
                    iLabelWidth, iBaseLabelHeight);

                // background
                iBgCount = (MainCanvas.HEIGHT / imgGameBg[iSelectedScene].getHeight()) + 1;
                iBgHeight = iBgCount * imgGameBg[iSelectedScene].getHeight();
                iBgShiftY1 = 0;
                // The second strip starts one full strip above the first so the two can scroll one
                // after the other.
                iBgShiftY2 = -iBgHeight;

                // controls
                initControlsPosition();
                initStatusBarPosition();

                // next screen
                initNextScreen(0, 2, false);

                bLoading = false;
            }
        }
    }

    public void initMenu() {
        if (!bLoading) {
            bLoading = true;

            // A collection is requested before the menu layout objects are allocated.
            System.gc();

            // save profile
            if (Profile.bFirstTime) {
                Profile.bFirstTime = false;
                Profile.save();
            }


            // reset values
            iScoreBuffer = 0;
            iScore = 0;
            iScoreShowedGame = 0;
            iScoreShowed = 0;
            iScoreStars = 0;
            iScoreZombies = 0;
            iRewardCoins = 0;
            iRewardCoinsShowed = 0;
            iRewardStars = 0;
            iRewardStarsShowed = 0;
            iRewardTotalCoins = 0;
            iRewardTotalCoinsShowed = 0;

            // button size
            int iBtnWidth = imgBtnBg.getWidth();
            // The base button height is the image height minus a quarter and a sixteenth. For
            // example, 64 px gives 64 - 16 - 4 = 44. The branches below add extra height for
            // particular screen sizes.
            int iBtnHeight = (imgBtnBg.getHeight()) -
                    (imgBtnBg.getHeight() >> 2) -
                    (imgBtnBg.getHeight() >> 4);
            if (MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1280) {
                iBtnHeight += (imgBtnBg.getHeight() >> 2);
            }
            else if (MainCanvas.WIDTH >= 600 && MainCanvas.HEIGHT >= 1024) {
                if (MainCanvas.WIDTH == 768) {
                    iBtnHeight += (imgBtnBg.getHeight() >> 3);
                }
                else {
                    iBtnHeight += (imgBtnBg.getHeight() >> 2);
                }
            }
            else if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 800) {
                if (MainCanvas.HEIGHT == 960) {
                    iBtnHeight += (imgBtnBg.getHeight() >> 1);
                }
                else if (MainCanvas.HEIGHT == 854) {
                    iBtnHeight += (imgBtnBg.getHeight() >> 2) + (imgBtnBg.getHeight() >> 3);
                }
                else if (MainCanvas.HEIGHT == 800) {
                    iBtnHeight += (imgBtnBg.getHeight() >> 2);
                }
            }
            else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 480) {
                // 480 640 - keep default height
                if (MainCanvas.WIDTH == 480 && (MainCanvas.HEIGHT >= 640 && MainCanvas.HEIGHT <= 696)) {

                }
                // 360 640
                else if (MainCanvas.WIDTH == 360 && MainCanvas.HEIGHT == 640) {
                    iBtnHeight += (imgBtnBg.getHeight() >> 2) + (imgBtnBg.getHeight() >> 4);
                }
                // 320
                else if (MainCanvas.WIDTH == 320) {
                    iBtnHeight += (imgBtnBg.getHeight() >> 4);
                }
            }
            else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
                if (MainCanvas.HEIGHT >= 432) {
                    iBtnHeight += (imgBtnBg.getHeight() >> 1);
                }
                else if (MainCanvas.HEIGHT < 416) {
                    if (MainCanvas.HEIGHT >= 400) {
                        if (MainCanvas.WIDTH == 240) {
                            iBtnHeight += (imgBtnBg.getHeight() >> 2);
                        }
                    }
                    else if (MainCanvas.HEIGHT >= 360) {
                        if (MainCanvas.WIDTH == 480) {
                            iBtnHeight += (imgBtnBg.getHeight() >> 3);
                        }
                    }
                }

            }


            // button coords
            int iPomShiftY = (iBtnHeight >> 2) + (iBtnHeight >> 3); // from ground
            int iX = (MainCanvas.WIDTH >> 1) - (iBtnWidth >> 1);
            int iY = (MainCanvas.HEIGHT) - iBtnHeight - iPomShiftY;
            rectMenuItems = new Rectangle[4];
            // Buttons are laid out from the bottom up, so index 3 is the lowest button and the
            // items stack upward without gaps.
            for (int i = 3; i >= 0; i--) {
                rectMenuItems[i] = new Rectangle(iX, iY, iBtnWidth, iBtnHeight);
                iY -= iBtnHeight;
            }

            rectPauseItems = new Rectangle[3];
            // Pause items i take the y of menu items i + 1, so the three pause buttons sit on the
            // lowest three menu rows.
            for (int i = 2; i >= 0; i--) {
                rectPauseItems[i] = new Rectangle(iX, rectMenuItems[i + 1].y, iBtnWidth, iBtnHeight);
            }
            int iCounter = 1;
            // Item 1 moves up by a quarter of the button height and item 0 by a half, which opens
            // gaps between the pause buttons. For example, 44 px moves them up 11 and 22 px.
            for (int i = 1; i >= 0; i--) {
                rectPauseItems[i].y -= (iBtnHeight >> 2) * iCounter;
                iCounter++;
            }

            initMenuItemsAnimation();

            // instructions
            int iInstructionsSpaceY = (iBaseLabelHeight >> 2);
            iInstructionsY = sprBtnIcon.getHeight() + iInstructionsSpaceY;
            iInstructionsHeight = (MainCanvas.HEIGHT) -
                    iInstructionsY - iInstructionsSpaceY;
            int iPomArrowSpaceY = (sprArrowInstructions.getHeight() >> 2);
            // The gap is at least 1 px, so very small arrow sprites still get a gap.
            if (iPomArrowSpaceY < 1) {
                iPomArrowSpaceY = 1;
            }
            // The scrollable area is the dialog height minus two arrows and four arrow gaps, one
            // gap on each side of each arrow.
            iInstructionsContentHeight = (iInstructionsHeight) -
                    ((sprArrowInstructions.getHeight()) << 1) -
                    ((iPomArrowSpaceY) << 2);
            // The content area is centred vertically inside the instructions dialog.
            iInstructionsContentY = iInstructionsY +
                    (iInstructionsHeight >> 1) - (iInstructionsContentHeight >> 1);

            // instructions width
            if (MainCanvas.WIDTH < MainCanvas.HEIGHT) {
                iInstructionsWidth = MainCanvas.WIDTH -
                        (MainCanvas.WIDTH >> 5);
            }
            else if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
                iInstructionsWidth = MainCanvas.HEIGHT -
                        (MainCanvas.HEIGHT >> 5);
            }
            else {
                iInstructionsWidth = MainCanvas.WIDTH -
                        (MainCanvas.WIDTH >> 4);
            }

            // arrows

            iX = (MainCanvas.WIDTH >> 1) - (sprArrowInstructions.getWidth() >> 1);
            iY = iInstructionsContentY - sprArrowInstructions.getHeight() - iPomArrowSpaceY;
            // This writes into an existing array. rectArrowsInstructions must already hold at
            // least two slots, or this throws.
            rectArrowsInstructions[0] = new Rectangle(iX, iY,
                sprArrowInstructions.getWidth(), sprArrowInstructions.getHeight());
            iY = iInstructionsContentY + iInstructionsContentHeight + iPomArrowSpaceY;
            rectArrowsInstructions[1] = new Rectangle(iX, iY,
                sprArrowInstructions.getWidth(), sprArrowInstructions.getHeight());

            rectDialog = new Rectangle((MainCanvas.WIDTH >> 1) - (iInstructionsWidth >> 1),
                    iInstructionsY, iInstructionsWidth, iInstructionsHeight);

            // about width a height
            iAboutContentHeight = imgInlogic.getHeight() +
                    (fontMain.getHeight() << 1) + (fontMain.getHeight() << 1);

            iAboutHeight = iAboutContentHeight + fontMain.getHeight() * 3;
            if (MainCanvas.HEIGHT <= 160) {
                iAboutHeight -= fontMain.getHeight();
            }
            // The about dialog is never taller than the instructions dialog, so it stays on
            // screen.
            if (iAboutHeight > iInstructionsHeight) {
                iAboutHeight = iInstructionsHeight;
            }
            iAboutWidth = iInstructionsWidth;


            // select button
            rectSelectBtn = new Rectangle(rectMenuItems[3].x, rectMenuItems[3].y,
                rectMenuItems[3].width, rectMenuItems[3].height);

            // garage values
            garage.initGarage(imgCarBar, imgGarageCar, imgBtnBg, imgLock,
                imgCoin, imgGarageScene, sprArrow);

            // center label in screen height
            int iPomY = (MainCanvas.HEIGHT >> 1) + (imgLogo2.getHeight() >> 1);
            // Subtraction binds tighter than the shift, so the whole free space between the logo's
            // lower half and the bottom icon area is halved. The label is then centred in that
            // space.
            rectLabelCenter.y = (MainCanvas.HEIGHT - sprBtnIcon.getHeight() - iPomY >> 1) +
                    iPomY - (rectLabelCenter.height >> 1);

            // other
            iCoinsShowed = Profile.iCoins;

            // tutorial on
            bTutorial = true;
            
            // sound state
            if (Profile.bMusic) {
                soundOn();

                MainCanvas.soundManager.Stop();
                MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
            }
            else {
                soundOff();
            }

            bLoading = false;
        }
    }

    public void initTexts() {
        Resources.initLangDirs(getLangCode());

        Resources.loadText(0);

        // The default selection is index 3, the Play item.
        iSelectedItem = 3;

        // menu items
        sPlay = Resources.resTexts[0].getHashedString(7);
        sAbout = Resources.resTexts[0].getHashedString(10);
        sInstructions = Resources.resTexts[0].getHashedString(8);
        sSoundOn = new StringBuilder(String.valueOf(Resources.resTexts[0].getHashedString(9))).append(" ").
                append(Resources.resTexts[0].getHashedString(15)).toString();
        sSoundOff = new StringBuilder(String.valueOf(Resources.resTexts[0].getHashedString(9))).append(" ").
                append(Resources.resTexts[0].getHashedString(16)).toString();


        // ingame items
        sPause = Resources.resTexts[0].getHashedString(20);
        sQuitToMenu = Resources.resTexts[0].getHashedString(13);
        sGameOver = Resources.resTexts[0].getHashedString(21);
        sScore = Resources.resTexts[0].getHashedString(22);

        // garage
        sSelect = Resources.resTexts[0].getHashedString(26);
        sBuy = Resources.resTexts[0].getHashedString(27);
        sSpeed = Resources.resTexts[0].getHashedString(29);
        sHandling = Resources.resTexts[0].getHashedString(30);
        sBraking = Resources.resTexts[0].getHashedString(31);

        // game over
        sReward = Resources.resTexts[0].getHashedString(28);
        sTotal = Resources.resTexts[0].getHashedString(32);
        sRestart = Resources.resTexts[0].getHashedString(33);

        sTutorial = Resources.resTexts[0].getHashedString(25);

        // resume
        sResume = Resources.resTexts[0].getHashedString(11);
        sHighScore = Resources.resTexts[0].getHashedString(34);
        sGreat = Resources.resTexts[0].getHashedString(23);



        // main menu items
        sMainMenuItems = new String[4];
        sMainMenuItems[0] = sInstructions;
        sMainMenuItems[1] = sAbout;

        // Insert music state
        if (Profile.bMusic) {
            sMainMenuItems[2] = sSoundOn;
        }
        else {
            sMainMenuItems[2] = sSoundOff;
        }

        sMainMenuItems[3] = sPlay;

        // ingame menu items
        sPauseMenuItems = new String[3];
        // In the pause menu the sound item is at slot 0 instead of slot 2.
        if (Profile.bMusic) {
            sPauseMenuItems[0] = sSoundOn;
        }
        else {
            sPauseMenuItems[0] = sSoundOff;
        }
        sPauseMenuItems[1] = sQuitToMenu;
        sPauseMenuItems[2] = sResume;
    }

    // set texts for instructions, about, confirmation and game over screens
    public void setTexts() {
        boolean bInstructions = false;

        switch (iScreen) {
            case 1:
                switch (iSubScreen) {
                    case 2:
                        String s = new StringBuilder(String.valueOf(X.singleton.getAppProperty("MIDlet-Name").toUpperCase())).
                                append("\n").
                                append(Resources.resTexts[0].getHashedString(17)).
                                append(" ").
                                append(X.singleton.getAppProperty("MIDlet-Version").toUpperCase()).toString();

                        // The PreparedText is created once and reused by the about and
                        // instructions screens.
                        if (prepText == null) {
                            prepText = new PreparedText(fontMain);
                        }
                        // The about text is wrapped to the full screen width, not to the dialog
                        // width.
                        prepText.prepareText(s, MainCanvas.WIDTH);

                        rectDialog.width = iAboutWidth;
                        rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);

                        rectDialog.height = iAboutHeight;
                        rectDialog.y = (MainCanvas.HEIGHT >> 1) - (rectDialog.height >> 1);
                        break;
                    case 1:
                        bInstructions = true;
                        break;
                    case 3:
                        String sExit = Resources.resTexts[0].getHashedString(12);
                        setLabelCenter(sExit);
                        break;
                }
                break;
            case 2:
                switch (iSubScreen) {
                    case 1:
                        rectDialog.width = iGameOverWidth;
                        rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);

                        rectDialog.height = iGameOverHeight;
                        rectDialog.y = (MainCanvas.HEIGHT >> 1) - (rectDialog.height >> 1);

                        if (imgBtnBg != null) {
                            // This simplifies to half of -iStatusBarY. The dialog moves up only
                            // when the status bar sits above the top edge.
                            int pom = (imgBtnBg.getHeight() - (iStatusBarY + imgBtnBg.getHeight())) >> 1;
                            if (pom > 0) {
                                rectDialog.y -= pom;
                            }
                        }
                        break;
                    case 3: {
                        String sQuit = Resources.resTexts[0].getHashedString(14);
                        setLabelCenter(sQuit);
                        break; }
                }
                break;
        }

        // instructions text
        if (bInstructions) {
            // bLoading is raised while the text is rebuilt.
            bLoading = true;

            String s = new StringBuilder(String.valueOf(Resources.resTexts[0].getHashedString(35))).
                        append("\n\n\n").
                        append(Resources.resTexts[0].getHashedString(36)).toString();

            rectDialog.width = iInstructionsWidth;
            rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);

            rectDialog.height = iInstructionsHeight;
            rectDialog.y = iInstructionsY;

            // The text is wrapped to 7/8 of the dialog width to leave side margins.
            int textMaxWidth = rectDialog.width - (rectDialog.width >> 3);

            if (prepText == null) {
                prepText = new PreparedText(fontMain);
            }
            prepText.prepareText(s, textMaxWidth);

            // if de - split the first line that is too wide, because of specific text
            if (Resources.langCode.compareTo("de") == 0) {
                for (int i = 0; i < prepText.getLines(); i++) {
                    if (fontMain.stringWidth(prepText.getText(i).toCharArray()) >= rectDialog.width) {
                        prepText.setText(i, "HÖCHST-");
                        prepText.insertText(i + 1, "GESCHWINDIGKEIT,");
                        break;
                    }
                }
            }

            iTextShiftY = 0;

            iInstructionsShiftY = 0;
            // This is negative when the text is shorter than the content area, so a maximum-scroll
            // check can stop any scrolling.
            iInstructionsMaxShiftY = prepText.getTextHeight() - iInstructionsContentHeight;

            bDragInstructions = false;

            bLoading = false;
        }
    }

    // start a new game or restart the current one
    public void play(boolean bRestart) {
        // play confirmation sound
        SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);

        // init values for new game
        if (!bRestart) {
            // A new game runs the full initGame. A restart re-creates only the car, traffic, star,
            // tire tracks, zombies and score animation.
            initGame();
        }
        // reset values for restart
        else {
            initCar();
            initTrafficCars();
            initStar();
            initTireTracks();
            initZombies();
            initScoreAnimation();
        }

        partCrash.resetParticles();
        partStar.resetParticles();

        bGameOver = false;
        bInitGameOver = false;

        // All score and reward counters are cleared on both paths, so nothing carries over from
        // the last run.
        iScoreBuffer = 0;
        iScore = 0;
        iScoreShowedGame = 0;
        iScoreShowed = 0;
        iScoreStars = 0;
        iScoreZombies = 0;
        iRewardCoins = 0;
        iRewardCoinsShowed = 0;
        iRewardStars = 0;
        iRewardStarsShowed = 0;
        iRewardTotalCoins = 0;
        iRewardTotalCoinsShowed = 0;

        iGameOverStep = 0;
        iGameOverCounter = 0;

        // reset car values
        car.initParameters();
        car.initCarMoves();

        // play game music loop
        MainCanvas.soundManager.Stop();
        MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);

        iEngineSoundCounter = 1000;

        SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_MOTOR_START]);
    }

    // init values for next screen (and control animation)
    public void initNextScreen(int nextScreen, int nextSubScreen, boolean bSetSound) {
        // Calls made while a transition is running are ignored until updateNextScreen clears
        // bNextScreen.
        if (!bNextScreen) {
            // reset main
            bInitGameOver = false;
            bGamePaused = true;

            // When -1 is passed, the counter starts at 1, which delays the transition by one
            // update.
            if (nextScreen != -1 && nextSubScreen != -1) {
                iNextScreenCounter = 0;
            }
            else {
                iNextScreenCounter = 1;
            }

            // reset settings
            if (iScreen == 0 && nextScreen == 1) {
                initTexts();

                if (Profile.bMusic) {
                    soundOn();
                }
                else {
                    soundOff();
                }

                initSelector();
            }

            // set sound on/off
            bSound = bSetSound;
            // A sound toggle uses this same transition but never stores a target screen.
            if (bSound) {
                changeSound();
            }
            else {
                tempScreen = nextScreen;

                tempSubScreen = nextSubScreen;

                // Entering the main menu subscreen 0 resets the garage to its first page.
                if (nextScreen == 1 && nextSubScreen == 0) {
                    garage.tempGaragePage = 0;
                }

                // set in/out animation
                if (iScreen == 0) {
                    setControlsOut();
                }
                // special case to dialog on ingame - controls and status bar stay
                else if (iScreen == 2 && iSubScreen == 0 &&
                        tempScreen == 2 && tempSubScreen == 1) {
                }
                // special case - staying on menu subscreen 4
                else if (iScreen == 1 && iSubScreen == 4 &&
                        tempScreen == 1 && tempSubScreen == 4) {
                    // Staying on menu subscreen 4 animates only the controls out and keeps the
                    // status bar.
                    setControlsOut();
                }
                else {
                    setControlsOut();
                    setStatusBarOut();
                }
            }

            bNextScreen = true;
        }
    }

    public void updateNextScreen(long lTick) {
        if (bNextScreen) {
            if (iNextScreenCounter > 0) {
                iNextScreenCounter--;
            }
            else {
                // A sound change ends the transition without calling nextScreen.
                if (bSound) {
                    bSound = false;
                    bNextScreen = false;
                    iSelectedItem = -1;
                }
                else {
                    // The screen switches only after every control and status bar scroll animation
                    // has finished.
                    if (!(bControlLeftScrollIn || bControlRightScrollIn || bStatusBarScrollIn || bControlLeftScrollOut || bControlRightScrollOut || bStatusBarScrollOut)) {
                        nextScreen();
                        iSelectedItem = -1;
                    }
                }
            }
        }
    }

}
