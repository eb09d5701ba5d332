/*
 * Draws and runs a garage screen that pages through four cars (page 0) or four scenes (the other
 * page). On each page a carousel slides between items. It also shows either stat bars or a title,
 * a lock with a price or a best score, and a Select or Buy button. initGarage must run before any
 * paint call, because it stores every image and builds the two arrow rectangles.
 * garageShiftLeft/garageShiftRight and pointerReleased only start a slide; updateGarage moves the
 * slide on each tick, changes the selected index when it ends and copies it into ScreenMain.
 * buyCar/buyScene take coins from Profile and save it. updateGarage then walks the displayed coin
 * count toward the new balance and shakes the lock while a locked item is affordable.
 */
package sk.minotra.zombierider;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.fx.SoundManager;
import sk.minotra.zombierider.screen.ScreenMain;
import sk.minotra.zombierider.util.Rectangle;

public class Garage {
	/**
	 * Index 0 is the left arrow and index 1 the right arrow. The same rectangles serve as paint
	 * positions for both pages.
	 */
	public Rectangle[] rectArrowsGarage = new Rectangle[2]; 
	/**
	 * Stays within 0..3, because the shift methods and updateGarage only step it while a neighbour
	 * exists.
	 */
	public int iSelectedGarageCar = 0;
	public int iSelectedGarageScene = 0;
	/**
	 * paintGarage and the shift methods treat 0 as the car page and any other value as the scene
	 * page. The arrow, info and control painters draw only for 0 or 1.
	 */
	public int iGaragePage = 0;
	public int tempGaragePage = 0;
	
	/**
	 * Slide offset in pixels. During an animation it grows from 0 to MainCanvas.WIDTH and goes
	 * back to 0 when the slide ends.
	 */
	int iGarageItemShiftX = 0;
	/**
	 * Zero until the first updateGarage call, which sets it to one eighth of the screen width.
	 */
	int iGarageItemShiftStep = 0;
	/**
	 * Horizontal position where a press started, or -1 when no press is pending. pointerReleased
	 * resets it to -1 after reading it.
	 */
	public int iGaragePressedX = -1;
	/**
	 * At most one of the two slide flags is set at a time, because a new shift is refused while
	 * either is true.
	 */
	public boolean bGarageItemShiftLeft = false;
	public boolean bGarageItemShiftRight = false;

	Image imgCarBar;
	Image[] imgGarageCar;
	Image[] imgGarageScene;
	Image imgBtnBg;
	Image imgLock;
	Image imgCoin;
	Sprite sprArrow;
	
	/**
	 * Idle time, counted in lTick units, before a shake starts.
	 */
	final int LOCK_SHAKE_DELAY = 1000;
	/**
	 * Does two jobs: it adds up lTick while waiting for the delay, and it counts right swings
	 * while shaking.
	 */
	int iLockShakeCounter = 0;
	int iLockShakeX = 0;
	int iLockShakeDirection = 0;
	/**
	 * Zero until the first updateGarage call, which sizes the shake step from the lock image
	 * width.
	 */
	int iLockShakeStep = 0;
	boolean bLockShake = false;


	public void initGarage(Image carBar, Image[] cars, Image btnBg, Image lock, Image coin, Image[] scenes, Sprite arrow) {
		imgCarBar = carBar;
		imgGarageCar = cars;
		imgBtnBg = btnBg;
		imgLock = lock;
		imgCoin = coin;
		imgGarageScene = scenes;
		sprArrow = arrow;
		
		// Centres the arrows vertically, then lowers them by an eighth of their height. Example:
		// HEIGHT 320 and arrow height 48 give 160 - 24 + 6 = 142.
		int iPomY = (MainCanvas.HEIGHT >> 1) - (arrow.getHeight() >> 1) + (arrow.getHeight() >> 3);
		// Puts the left arrow just outside the car that is selected when this runs.
		int iPomX = (MainCanvas.WIDTH >> 1) - (cars[iSelectedGarageCar].getWidth() >> 1) - arrow.getWidth();

		// Keeps a margin of an eighth of the arrow width from the left edge. Example: WIDTH 240,
		// car 160 and arrow 48 give 120 - 80 - 48 = -8, which is clamped to 6.
		if (iPomX < (arrow.getWidth() >> 3))
			iPomX = (arrow.getWidth() >> 3);
		
		rectArrowsGarage[0] = new Rectangle(iPomX, iPomY, arrow.getWidth(), arrow.getHeight());		
		// The right arrow mirrors the left one about the screen centre, so both have the same
		// margin.
		rectArrowsGarage[1] = new Rectangle(MainCanvas.WIDTH - iPomX - arrow.getWidth(), iPomY, arrow.getWidth(), arrow.getHeight());		
	}

	public void paintGarage(Graphics g, int iStatusBarY, int iFontShiftY, Rectangle rectSelectBtn, int iCoinsShowed) {
		if (iGaragePage == 0)
			paintGarageCars(g, iStatusBarY, iFontShiftY, rectSelectBtn, iCoinsShowed);
		else
			paintGarageScenes(g, iFontShiftY, rectSelectBtn, iCoinsShowed, iStatusBarY);
	}
	
	public void paintGarageCars(Graphics g, int iStatusBarY, int iFontShiftY, Rectangle rectSelectBtn, int iCoinsShowed) {
		paintGarageCarParameters(g, iStatusBarY, iFontShiftY);
		paintGarageCar(g);
		paintGarageArrows(g);
		paintGarageInfo(g, rectSelectBtn, iFontShiftY);
		paintGarageControls(g, rectSelectBtn, iCoinsShowed);
	}

	public void paintGarageScenes(Graphics g, int iFontShiftY, Rectangle rectSelectBtn, int iCoinsShowed, int iStatusBarY) {
		paintGarageSceneTitle(g, iStatusBarY, iFontShiftY);
		paintGarageScene(g);
		paintGarageArrows(g);
		paintGarageInfo(g, rectSelectBtn, iFontShiftY);
		paintGarageControls(g, rectSelectBtn, iCoinsShowed);
	}

	public void paintGarageCarParameters(Graphics g, int iStatusBarY, int iFontShiftY) {
		// Vertical midpoint between the bottom of the top band (status bar plus one button height)
		// and the top of the centred car image.
		int iCenterY = imgBtnBg.getHeight() + iStatusBarY + (((MainCanvas.HEIGHT >> 1) - (imgGarageCar[iSelectedGarageCar].getHeight() >> 1)
			- (imgBtnBg.getHeight() + iStatusBarY)) >> 1);

		// The three stat rows are one font line each, centred as a block on iCenterY.
		int iPomHeight = ScreenMain.fontMain.getHeight() * 3;
		int iY = iCenterY - (iPomHeight >> 1);

		int iSpaceX = 0;
		// With language code "it" in portrait on screens smaller than 320x480, the bars are pulled
		// left by half a space width.
		if ((MainCanvas.WIDTH < MainCanvas.HEIGHT) && (Resources.langCode.compareTo("it") == 0))
			if ((MainCanvas.WIDTH < 320) || (MainCanvas.HEIGHT < 480))
				iSpaceX = -(ScreenMain.fontMain.getSpaceWidth() >> 1);

		int iTextWidth;
		// The label column takes the width of the widest of the three labels plus one space, so
		// all bars start in the same column.
		if (ScreenMain.fontMain.stringWidth(ScreenMain.sSpeed.toCharArray()) >= ScreenMain.fontMain.stringWidth(ScreenMain.sHandling.toCharArray()))
			iTextWidth = ScreenMain.fontMain.stringWidth(ScreenMain.sSpeed.toCharArray());
		else
			iTextWidth = ScreenMain.fontMain.stringWidth(ScreenMain.sHandling.toCharArray());

		if (ScreenMain.fontMain.stringWidth(ScreenMain.sBraking.toCharArray()) > iTextWidth)
			iTextWidth = ScreenMain.fontMain.stringWidth(ScreenMain.sBraking.toCharArray());

		iTextWidth += ScreenMain.fontMain.stringWidth(" ".toCharArray());

		// Leaves room for eight bar images after the labels, so the label and bar group is centred
		// as a whole.
		int iTotalWidth = iTextWidth + iSpaceX + (imgCarBar.getWidth() << 3);
		// iCenterX is the seam between the right-aligned labels and the left-aligned bars.
		int iCenterX = (MainCanvas.WIDTH >> 1) - (iTotalWidth >> 1) + iTextWidth;

		// Speed
		String s = ScreenMain.sSpeed + " ";
		ScreenMain.fontMain.drawString(g, s.toCharArray(), iCenterX, iY - iFontShiftY, Graphics.RIGHT | Graphics.TOP);
		int iX = iCenterX + iSpaceX;
		// Draws one bar image per point in CAR_SPEED, centred vertically on the text row.
		for (int i = 0; i < GameDefs.CAR_SPEED[iSelectedGarageCar]; i++) {
			g.drawImage(imgCarBar, iX, iY + (ScreenMain.fontMain.getHeight() >> 1) - (imgCarBar.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
			iX += imgCarBar.getWidth();
		}
		
		// Handling
		iY += ScreenMain.fontMain.getHeight();
		s = ScreenMain.sHandling + " ";
		ScreenMain.fontMain.drawString(g, s.toCharArray(), iCenterX, iY - iFontShiftY, Graphics.RIGHT | Graphics.TOP);
		iX = iCenterX + iSpaceX;
		for (int i = 0; i < GameDefs.CAR_HANDLING[iSelectedGarageCar]; i++) {
			g.drawImage(imgCarBar, iX, iY + (ScreenMain.fontMain.getHeight() >> 1) - (imgCarBar.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
			iX += imgCarBar.getWidth();
		}

		// Braking
		iY += ScreenMain.fontMain.getHeight();
		
		s = ScreenMain.sBraking + " ";
		ScreenMain.fontMain.drawString(g, s.toCharArray(), iCenterX, iY - iFontShiftY, Graphics.RIGHT | Graphics.TOP);
		iX = iCenterX + iSpaceX;
		for (int i = 0; i < GameDefs.CAR_BRAKING[iSelectedGarageCar]; i++) {
			g.drawImage(imgCarBar, iX, iY + (ScreenMain.fontMain.getHeight() >> 1) - (imgCarBar.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
			iX += imgCarBar.getWidth();
		}
	}
	
	public void paintGarageCar(Graphics g) {
		// Centres the car image on the screen.
		int iX = (MainCanvas.WIDTH >> 1) - (imgGarageCar[iSelectedGarageCar].getWidth() >> 1);
		int iY = (MainCanvas.HEIGHT >> 1) - (imgGarageCar[iSelectedGarageCar].getHeight() >> 1);
		
		// Screens below 240x320 nudge the image up: by 2 pixels when at least 176x220, otherwise
		// by 1.
		if ((MainCanvas.WIDTH < 240) || (MainCanvas.HEIGHT < 320))
			if ((MainCanvas.WIDTH >= 176) && (MainCanvas.HEIGHT >= 220))
				iY -= 2;
			else	
				iY -= 1;
		
		// With no slide running, only the selected car is drawn. During a slide its neighbour is
		// drawn one screen width away and both move by iGarageItemShiftX.
		if ((!bGarageItemShiftLeft) && (!bGarageItemShiftRight))
			g.drawImage(imgGarageCar[iSelectedGarageCar], iX, iY, Graphics.LEFT | Graphics.TOP); 
		else {
			// The previous car starts at iX - WIDTH and slides right with the current one. It
			// reaches iX when the offset equals WIDTH. Index 0 is excluded because garageShiftLeft
			// only starts this slide above 0.
			if (bGarageItemShiftLeft) {
				g.drawImage(imgGarageCar[iSelectedGarageCar - 1], iX - MainCanvas.WIDTH + iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
				g.drawImage(imgGarageCar[iSelectedGarageCar], iX + iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
			} else
			if (bGarageItemShiftRight) {
				// A mirror of the left slide: the current car leaves to the left while the next
				// car arrives from iX + WIDTH.
				g.drawImage(imgGarageCar[iSelectedGarageCar], iX - iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
				g.drawImage(imgGarageCar[iSelectedGarageCar + 1], MainCanvas.WIDTH + iX - iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
			}
		}
	}
	
	public void paintGarageArrows(Graphics g) {
		// An arrow is painted only when a neighbour exists on its side. Frames 2 and 3 mark the
		// side a slide is moving toward; frames 0 and 1 are used at rest.
		if (iGaragePage == 0) {
			if (iSelectedGarageCar > 0) {
				if (bGarageItemShiftLeft)
					sprArrow.setFrame(2);
				else
					sprArrow.setFrame(0);
				sprArrow.setPosition(rectArrowsGarage[0].x, rectArrowsGarage[0].y);
				sprArrow.paint(g);
			}
			
			if (iSelectedGarageCar < 3) {
				if (bGarageItemShiftRight)
					sprArrow.setFrame(3);
				else
					sprArrow.setFrame(1);
				sprArrow.setPosition(rectArrowsGarage[1].x, rectArrowsGarage[1].y);
				sprArrow.paint(g);
			}
		} else 
		if (iGaragePage == 1) {
			if (iSelectedGarageScene > 0) {
				if (bGarageItemShiftLeft)
					sprArrow.setFrame(2);
				else
					sprArrow.setFrame(0);
				sprArrow.setPosition(rectArrowsGarage[0].x, rectArrowsGarage[0].y);
				sprArrow.paint(g);
			}
			
			if (iSelectedGarageScene < 3) {
				if (bGarageItemShiftRight)
					sprArrow.setFrame(3);
				else
					sprArrow.setFrame(1);
				sprArrow.setPosition(rectArrowsGarage[1].x, rectArrowsGarage[1].y);
				sprArrow.paint(g);
			}
		}
	}

	public void paintGarageInfo(Graphics g, Rectangle rectSelectBtn, int iFontShiftY) {
		if (iGaragePage == 0) {
			// Locked cars show a lock and a price. Unlocked cars show the best score, and only
			// when it is non-negative.
			if (! Profile.bUnlockedCar[iSelectedGarageCar]) {
				// paint lock + price
				int iCenterY = (MainCanvas.HEIGHT >> 1) + (imgGarageCar[iSelectedGarageCar].getHeight() >> 1) +	(((rectSelectBtn.y - ((MainCanvas.HEIGHT >> 1) + (imgGarageCar[iSelectedGarageCar].getHeight() >> 1))) >> 1));
				// The block is the lock height plus one text row, with a quarter-row gap between
				// them.
				int iPomHeight = imgLock.getHeight() + ScreenMain.fontMain.getHeight() + (ScreenMain.fontMain.getHeight() >> 2);
				int iY = iCenterY - (iPomHeight >> 1);

				if ((MainCanvas.WIDTH < 176) || (MainCanvas.HEIGHT < 200))
					iY += 1;
					
				// iLockShakeX moves the lock sideways during the shake animation driven by
				// updateGarage.
				g.drawImage(imgLock, (MainCanvas.WIDTH >> 1) + iLockShakeX, iY, 80);
				
				// Puts the price row at the bottom of the centred block.
				iY = iCenterY + (iPomHeight >> 1) - ScreenMain.fontMain.getHeight();
				
				// price
				String s = "" + GameDefs.CAR_PRICE[iSelectedGarageCar];
				// The price group is the text, then an eighth of a coin width as a gap, then the
				// coin. The text starts at the group's left edge and the coin is right-aligned to
				// its right edge. Both are moved right by half a space.
				int iPomWidth = ScreenMain.fontMain.stringWidth(s.toCharArray()) + imgCoin.getWidth() + (imgCoin.getWidth() >> 3);
				
				int iShiftX = ScreenMain.fontMain.getSpaceWidth() >> 1;
				
				ScreenMain.fontMain.drawString(g, s.toCharArray(), (MainCanvas.WIDTH >> 1) - (iPomWidth >> 1) + iShiftX, iY - iFontShiftY, Graphics.LEFT | Graphics.TOP);
				
				g.drawImage(imgCoin, (MainCanvas.WIDTH >> 1) + ((iPomWidth) >> 1) + iShiftX, iY + (ScreenMain.fontMain.getHeight() >> 1) - (imgCoin.getHeight() >> 1), Graphics.RIGHT | Graphics.TOP);
			} else {
				// paint best score
				if (Profile.iBestScore[iSelectedGarageCar] >= 0) {
					int iCenterY = (MainCanvas.HEIGHT >> 1) + (imgGarageCar[iSelectedGarageCar].getHeight() >> 1) +	(((rectSelectBtn.y - ((MainCanvas.HEIGHT >> 1) + (imgGarageCar[iSelectedGarageCar].getHeight() >> 1))) >> 1));
					// The two rows (label and value) are centred on iCenterY.
					int iY = iCenterY - ScreenMain.fontMain.getHeight();
					
					ScreenMain.fontMain.drawString(g, ScreenMain.sHighScore.toCharArray(), MainCanvas.WIDTH >> 1, iY - iFontShiftY, 80);
					iY += ScreenMain.fontMain.getHeight();

					ScreenMain.fontMain.drawString(g, ("" + Profile.iBestScore[iSelectedGarageCar]).toCharArray(), MainCanvas.WIDTH >> 1, iY - iFontShiftY, 80);
				}
			}
		} else
		if (iGaragePage == 1) {
			// The scene page shows only the lock and price. Unlocked scenes draw nothing in this
			// area.
			if (! Profile.bUnlockedScene[iSelectedGarageScene]) {
				// paint lock + price
				int iCenterY = (MainCanvas.HEIGHT >> 1) + (imgGarageScene[iSelectedGarageScene].getHeight() >> 1) +	(((rectSelectBtn.y - ((MainCanvas.HEIGHT >> 1) + (imgGarageScene[iSelectedGarageScene].getHeight() >> 1))) >> 1));
				int iPomHeight = imgLock.getHeight() + ScreenMain.fontMain.getHeight() + (ScreenMain.fontMain.getHeight() >> 2);
				int iY = iCenterY - (iPomHeight >> 1);

				if ((MainCanvas.WIDTH < 176) || (MainCanvas.HEIGHT < 200))
					iY += 1;
					
				g.drawImage(imgLock, (MainCanvas.WIDTH >> 1) + iLockShakeX, iY, 80);
				
				iY = iCenterY + (iPomHeight >> 1) - ScreenMain.fontMain.getHeight();
				
				// price
				String s = "" + GameDefs.SCENE_PRICE[iSelectedGarageScene];
				int iPomWidth = ScreenMain.fontMain.stringWidth(s.toCharArray()) + imgCoin.getWidth() + (imgCoin.getWidth() >> 3);
				
				int iShiftX = ScreenMain.fontMain.getSpaceWidth() >> 1;
				
				ScreenMain.fontMain.drawString(g, s.toCharArray(), (MainCanvas.WIDTH >> 1) - (iPomWidth >> 1) + iShiftX, iY - iFontShiftY, Graphics.LEFT | Graphics.TOP);
				
				g.drawImage(imgCoin, (MainCanvas.WIDTH >> 1) + ((iPomWidth) >> 1) + iShiftX, iY + (ScreenMain.fontMain.getHeight() >> 1) - (imgCoin.getHeight() >> 1), Graphics.RIGHT | Graphics.TOP);
			}
		}
	}
	
	public void paintGarageControls(Graphics g, Rectangle rectSelectBtn, int iCoinsShowed) {
		// paint select button
		if (iGaragePage == 0) {
			// Unlocked items get Select. Locked items get Buy only once the displayed coin count
			// covers the price; otherwise no button is drawn. Because of this the button follows
			// the animated count, not Profile.iCoins.
			if (Profile.bUnlockedCar[iSelectedGarageCar]) {
				g.drawImage(imgBtnBg, rectSelectBtn.x, rectSelectBtn.getCenterY() - (imgBtnBg.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
				ScreenMain.fontMain.drawString(g, ScreenMain.sSelect.toCharArray(), rectSelectBtn.getCenterX(), rectSelectBtn.getCenterY() - (ScreenMain.fontMain.getHeight() >> 1), 80);
			} else {
				if (iCoinsShowed >= GameDefs.CAR_PRICE[iSelectedGarageCar]) {
					g.drawImage(imgBtnBg, rectSelectBtn.x, rectSelectBtn.getCenterY() - (imgBtnBg.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
					ScreenMain.fontMain.drawString(g, ScreenMain.sBuy.toCharArray(), rectSelectBtn.getCenterX(), rectSelectBtn.getCenterY() - (ScreenMain.fontMain.getHeight() >> 1), 80);
				}
			}
		} else
		if (iGaragePage == 1) {
			if (Profile.bUnlockedScene[iSelectedGarageScene]) {
				g.drawImage(imgBtnBg, rectSelectBtn.x, rectSelectBtn.getCenterY() - (imgBtnBg.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
				ScreenMain.fontMain.drawString(g, ScreenMain.sSelect.toCharArray(), rectSelectBtn.getCenterX(), rectSelectBtn.getCenterY() - (ScreenMain.fontMain.getHeight() >> 1), 80);
			} else {
				if (iCoinsShowed >= GameDefs.SCENE_PRICE[iSelectedGarageScene]) {
					g.drawImage(imgBtnBg, rectSelectBtn.x, rectSelectBtn.getCenterY() - (imgBtnBg.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
					ScreenMain.fontMain.drawString(g, ScreenMain.sBuy.toCharArray(), rectSelectBtn.getCenterX(), rectSelectBtn.getCenterY() - (ScreenMain.fontMain.getHeight() >> 1), 80);
				}
			}
		}
	}
	
	public void paintGarageSceneTitle(Graphics g, int iStatusBarY, int iFontShiftY) {
		int iCenterX = MainCanvas.WIDTH >> 1;
		// Uses the same vertical midpoint as the car stat rows, measured from the scene image.
		int iCenterY = imgBtnBg.getHeight() + iStatusBarY + (((MainCanvas.HEIGHT >> 1) - (imgGarageScene[iSelectedGarageScene].getHeight() >> 1)
				- (imgBtnBg.getHeight() + iStatusBarY)) >> 1);

		String s = "";
		// Any index outside 0..3 leaves the title empty.
		switch (iSelectedGarageScene) {
			case 0: s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SCENE_1); break;
			case 1: s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SCENE_2); break;
			case 2: s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SCENE_3); break;
			case 3: s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SCENE_4); break;
		}
		ScreenMain.fontMain.drawString(g, s.toCharArray(), iCenterX, iCenterY - iFontShiftY, 80);
		
	}
	
	public void paintGarageScene(Graphics g) {
		// Scene placement and the slide drawing work the same way as in paintGarageCar.
		int iX = (MainCanvas.WIDTH >> 1) - (imgGarageScene[iSelectedGarageScene].getWidth() >> 1);
		int iY = (MainCanvas.HEIGHT >> 1) - (imgGarageScene[iSelectedGarageScene].getHeight() >> 1);
		
		if ((MainCanvas.WIDTH < 240) || (MainCanvas.HEIGHT < 320))
			if ((MainCanvas.WIDTH >= 176) && (MainCanvas.HEIGHT >= 220))
				iY -= 2;
			else	
				iY -= 1;
		
		if ((!bGarageItemShiftLeft) && (!bGarageItemShiftRight))
			g.drawImage(imgGarageScene[iSelectedGarageScene], iX, iY, Graphics.LEFT | Graphics.TOP); 
		else {
			if (bGarageItemShiftLeft) {
				g.drawImage(imgGarageScene[iSelectedGarageScene - 1], iX - MainCanvas.WIDTH + iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
				g.drawImage(imgGarageScene[iSelectedGarageScene], iX + iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
			} else
			if (bGarageItemShiftRight) {
				g.drawImage(imgGarageScene[iSelectedGarageScene], iX - iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
				g.drawImage(imgGarageScene[iSelectedGarageScene + 1], MainCanvas.WIDTH + iX - iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
			}
		}
	}
	
	// update
	public void buyCar(int id) {
		// Checks the real balance against the price of the selected car. When coins are short,
		// nothing changes and no sound plays.
		if (Profile.iCoins >= GameDefs.CAR_PRICE[iSelectedGarageCar]) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STAR]);

			Profile.iCoins -= GameDefs.CAR_PRICE[iSelectedGarageCar];
			ScreenMain.setCoinsChangeStep(GameDefs.CAR_PRICE[iSelectedGarageCar]);
			// -1 hides the best score in paintGarageInfo until a real score is stored.
			Profile.iBestScore[iSelectedGarageCar] = -1;
			Profile.bUnlockedCar[iSelectedGarageCar] = true;
			// Saves the profile so the coin cost and the unlock are written together.
			Profile.save();
		}
	}

	public void buyScene(int id) {
		// Charges the selected scene's price and unlocks it, following the same rules as buyCar
		// but without touching scores.
		if (Profile.iCoins >= GameDefs.SCENE_PRICE[iSelectedGarageScene]) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STAR]);

			Profile.iCoins -= GameDefs.SCENE_PRICE[iSelectedGarageScene];
			ScreenMain.setCoinsChangeStep(GameDefs.SCENE_PRICE[iSelectedGarageScene]);
			Profile.bUnlockedScene[iSelectedGarageScene] = true;
			Profile.save();
		}
	}

	public void garageShiftLeft() {
		// Requests during a running slide are ignored. The index itself changes only when
		// updateGarage finishes the slide.
		if ((!bGarageItemShiftLeft) && (!bGarageItemShiftRight)) {
			if (iGaragePage == 0) {
				if (iSelectedGarageCar > 0) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
					iGarageItemShiftX = 0;
					bGarageItemShiftLeft = true;
					// Restarts the lock animation from rest so the next item does not inherit a
					// shake.
					initLockShake();
				}
			} else {
				if (iSelectedGarageScene > 0) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
					iGarageItemShiftX = 0;
					bGarageItemShiftLeft = true;
					initLockShake();
				}
			}
		}
	}
	
	public void garageShiftRight() {
		// Four items per page, so index 3 is the last one that can slide right.
		if ((!bGarageItemShiftLeft) && (!bGarageItemShiftRight)) {
			if (iGaragePage == 0) {
				if (iSelectedGarageCar < 3) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
					iGarageItemShiftX = 0;
					bGarageItemShiftRight = true;
					initLockShake();
				}
			} else {
				if (iSelectedGarageScene < 3) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
					iGarageItemShiftX = 0;
					bGarageItemShiftRight = true;
					initLockShake();
				}
			}
		}
	}
	
	public void updateGarage(long lTick) {
		// shift item
		if (iGarageItemShiftStep == 0)
			iGarageItemShiftStep = MainCanvas.WIDTH >> 3;
		
		if ((bGarageItemShiftLeft) || (bGarageItemShiftRight)) {
			// Moves the slide forward until the offset is exactly WIDTH. The clamp makes that
			// equality reachable. Example: WIDTH 130 and step 16 reach 128 after eight ticks, and
			// the ninth tick clamps to 130. The index is changed on the following tick.
			if (iGarageItemShiftX != MainCanvas.WIDTH) {
				iGarageItemShiftX += iGarageItemShiftStep;
				if (iGarageItemShiftX > MainCanvas.WIDTH)
					iGarageItemShiftX = MainCanvas.WIDTH;
			} else {
				// Ends the slide, steps the index and copies it into ScreenMain.iSelectedCar or
				// ScreenMain.iSelectedScene. The bounds are checked again before stepping.
				if (bGarageItemShiftLeft) {
					bGarageItemShiftLeft = false; 
					if (iGaragePage == 0) {
						if (iSelectedGarageCar > 0) {
							iSelectedGarageCar--;
							ScreenMain.iSelectedCar = iSelectedGarageCar;
						}
					} else {
						if (iSelectedGarageScene > 0) {
							iSelectedGarageScene--;
							ScreenMain.iSelectedScene = iSelectedGarageScene;
						}
					}
				} else
				if (bGarageItemShiftRight) {
					bGarageItemShiftRight = false;
					if (iGaragePage == 0) {
						if (iSelectedGarageCar < 3) {
							iSelectedGarageCar++;
							ScreenMain.iSelectedCar = iSelectedGarageCar;
						}
					} else {
						if (iSelectedGarageScene < 3) {
							iSelectedGarageScene++;
							ScreenMain.iSelectedScene = iSelectedGarageScene;
						}
					}
				}
	
				// Resetting to 0 makes the new selection paint at rest on the next frame.
				iGarageItemShiftX = 0;
			}
		}

		// coins
		if (ScreenMain.iCoinsShowed != Profile.iCoins) {
			// Moves the displayed coins one iCoinsChangeStep toward Profile.iCoins each tick,
			// clamped so it lands exactly on the balance.
			if (ScreenMain.iCoinsShowed < Profile.iCoins) {
				ScreenMain.iCoinsShowed += ScreenMain.iCoinsChangeStep;
				if (ScreenMain.iCoinsShowed > Profile.iCoins)
					ScreenMain.iCoinsShowed = Profile.iCoins;
			} else {
				ScreenMain.iCoinsShowed -= ScreenMain.iCoinsChangeStep;
				if (ScreenMain.iCoinsShowed < Profile.iCoins)
					ScreenMain.iCoinsShowed = Profile.iCoins;
			}
		}
		
		// shake lock
		if (iLockShakeStep == 0) {
			// Example: a lock 32 pixels wide gives a step of 2 + 1 = 3. The +1 keeps the step
			// above zero for narrow images.
			iLockShakeStep = (imgLock.getWidth() >> 4) + 1;
			iLockShakeX = 0;
			iLockShakeDirection = 1;
			iLockShakeCounter = 0;
		}
		
		// The lock shakes only while the selected item is locked and the displayed coins cover its
		// price. A locked item that cannot be afforded keeps its shake state frozen, and an
		// unlocked item resets it.
		if (((iGaragePage == 0) && (! Profile.bUnlockedCar[iSelectedGarageCar])) 
			|| ((iGaragePage == 1) && (! Profile.bUnlockedScene[iSelectedGarageScene]))) {
			if (((iGaragePage == 0) && (ScreenMain.iCoinsShowed >= GameDefs.CAR_PRICE[iSelectedGarageCar])) 
				|| ((iGaragePage == 1) && (ScreenMain.iCoinsShowed >= GameDefs.SCENE_PRICE[iSelectedGarageScene]))) {
					// With step 3, x goes 3 (swing 1, turn), 0, -3 (turn), 0, 3 (swing 2) and so
					// on. After the third swing it reaches exactly 0 and stops. x is always a
					// multiple of the step, so it hits 0 exactly.
					if (bLockShake) {
						if (iLockShakeDirection > 0) {
							iLockShakeX += iLockShakeStep;
							if (iLockShakeX > 0) {
								iLockShakeCounter++;
								iLockShakeDirection = -1;
							}
						} else
						if (iLockShakeDirection < 0) {
							iLockShakeX -= iLockShakeStep;
							if (iLockShakeX == 0) {
								if (iLockShakeCounter >= 3) {
									bLockShake = false;
									iLockShakeCounter = 0;
								}
							} else
							if (iLockShakeX < 0)
								iLockShakeDirection = 1;
						}
					} else {
						// Between shakes, lTick is added up until LOCK_SHAKE_DELAY. The counter is
						// then cleared so it can count swings.
						if (iLockShakeCounter < LOCK_SHAKE_DELAY) {
							iLockShakeCounter += lTick;
							if (iLockShakeCounter >= LOCK_SHAKE_DELAY) {
								iLockShakeCounter = 0;
								bLockShake = true;
							}
						}
					}
			}
		} else { // reset
			// Returns the lock to rest when the item is unlocked, so a later locked item starts
			// with a full delay.
			if (bLockShake)
				bLockShake = false;
			if (iLockShakeCounter != 0)
				iLockShakeCounter = 0;
			if (iLockShakeDirection != 1)
				iLockShakeDirection = 1;
			if (iLockShakeX != 0)
				iLockShakeX = 0;
		}
	}
	
	/**
	 * Resets the shake state but keeps iLockShakeStep. Each slide start calls it.
	 */
	public void initLockShake() {
		bLockShake = false;
		iLockShakeX = 0;
		iLockShakeDirection = 1;
		iLockShakeCounter = 0;
	}
	
	
	// input
	public void pointerReleased(int x, int y) {
		// A drag left longer than the arrow width shows the next item, and a drag right shows the
		// previous one. Shorter drags do nothing. Example: arrow 48 wide, press at 200 and release
		// at 140 gives 60, which calls garageShiftRight.
		if (iGaragePressedX != -1) {
			if (x < iGaragePressedX) {
				if ((iGaragePressedX - x) > sprArrow.getWidth())
					garageShiftRight();
			} else
			if (x > iGaragePressedX) {
				if ((x - iGaragePressedX) > sprArrow.getWidth())
					garageShiftLeft();
			}
			
			// Clears the press whether or not a slide started, so every swipe needs a new press.
			iGaragePressedX = -1;
		}
	}
}
