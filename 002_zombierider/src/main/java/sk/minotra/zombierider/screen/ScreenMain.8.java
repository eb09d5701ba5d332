package sk.minotra.zombierider.screen;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.Car;
import sk.minotra.zombierider.Garage;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.Profile;
import sk.minotra.zombierider.Sounds;
import sk.minotra.zombierider.Star;
import sk.minotra.zombierider.TrafficCar;
import sk.minotra.zombierider.Tutorial;
import sk.minotra.zombierider.fx.SoundManager;
import sk.minotra.zombierider.graphics.GFont;
import sk.minotra.zombierider.text.PreparedText;
import sk.minotra.zombierider.util.Rectangle;

public class ScreenMain implements IScreen {

	public static GFont fontMain;

	static Sprite[] sprCar;
	static Sprite[] sprCarShadow;
	static Sprite sprStar;
	static Sprite[] sprTrafficCarShadow;

	public static Car car;
	static TrafficCar[] trafficCar;

	public static int iScoreStars;

	public static int iSelectedCar;
	public static int iSelectedScene;

	public static int iTrafficCarsCountLeft;
	public static int iTrafficCarsCountRight;
	public static int[] iTrafficCarsCountSide;

	public static boolean bGameOver;
	public static boolean bInitGameOver;
	public static boolean bTutorial;

	//screen delay in milliseconds

	private int delay;

	int iBaseLabelHeight;

	int iScreen;
	int iSubScreen;

	//graphic images and sprites

	Image imgBgTop;

	Image imgBtnBg;

	Image imgTutorialLine;
	Image imgTutorialPressIcon;

	PreparedText prepText;

	Rectangle rectLabelCenter;
	Rectangle[] rectMenuItems;
	Rectangle[] rectPauseItems;

	Sprite sprArrow;

	Sprite sprBrake;

	Sprite sprBtnIcon;

	Sprite[] sprTrafficCar;

	Garage garage = new Garage();
	Star star = new Star();
	Tutorial tutorial = new Tutorial();

	Image[] imgGameBg;
	Rectangle[] rectArrowsGame;

	int iSelectedItem;
	int iScore;
	int iScoreZombies;
	int iRewardCoins;
	int iRewardStars;
	int iRewardZombies;
	int iRewardTotalCoins;
	int iRewardTotalCoinsShowed;
	int iShadowShiftY;

	//target screen and subscreen, applied in nextScreen()

	int tempScreen;

	int tempSubScreen;

	int iSelectorStep;
	int iSelectorDirection;
	int iSelectorX;
	int iStatusBarY;
	int iStatusBarActualY;
	int iShiftControlLeftX;
	int iShiftControlRightX;
	int iMaxShiftControls;
	int[] iLaneCenterX;
	int iControlsSpeed;

	boolean bNextScreen;
	boolean bStatusBarScrollIn;
	boolean bStatusBarScrollOut;
	boolean bControlLeftScrollIn;
	boolean bControlLeftScrollOut;
	boolean bControlRightScrollIn;
	boolean bControlRightScrollOut;
	boolean bGamePaused;
	boolean bMenuItemsAnimation;

	int iMenuItemsStep;
	int iBaseMenuItemsY;
	int[] iMainMenuItemsY;
	int[] iPauseMenuItemsY;
	int iControlsLeftX;
	int iControlsLeftY;
	int iControlsRightX;
	int iControlsRightY;
	int iNextScreenCounter;

	static {
		car = new Car();
		trafficCar = new TrafficCar[3];
		iScoreStars = 0;
		iSelectedCar = 0;
		iSelectedScene = 0;
		iTrafficCarsCountLeft = 0;
		iTrafficCarsCountRight = 0;
		iTrafficCarsCountSide = new int[4];
		bGameOver = false;
		bInitGameOver = false;
		bTutorial = true;
	}

	//switches to tempScreen / tempSubScreen and prepares the new screen
	public void nextScreen() {
		System.gc();
		// Leaving in-game screen 2/4 for menu screen 1/4 restarts the menu music looped (-1) from
		// the start.
		if (iScreen == 2 && iSubScreen == 4 && tempScreen == 1 && tempSubScreen == 4) {
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}
		if (iScreen == 0 && tempScreen == 1 && tempSubScreen == 0) {
			initMenu();
		}
		if (iScreen == 1 && iSubScreen == 4 && tempScreen == 1 && tempSubScreen == 0) {
			// Coming back from menu subscreen 4 to the main menu keeps item 3 selected instead of
			// the first item.
			iSelectedItem = 3;
		}
		// The pending garage page is applied here together with the screen change, not when it was
		// requested.
		if (garage.iGaragePage != garage.tempGaragePage) {
			garage.iGaragePage = garage.tempGaragePage;
		}
		// The transition checks above compare the old iScreen/iSubScreen with the targets, so they
		// must run before these assignments.
		iScreen = tempScreen;
		iSubScreen = tempSubScreen;
		switch (iScreen) {
			case 0:
				switch (iSubScreen) {
					case 2:
						delay = 3000;
						break;
					default:
						break;
				}
				break;
			case 1:
				switch (iSubScreen) {
					case 0:
						startMenuItemsAnimation();
						break;
					case 1:
					case 2:
						bStatusBarScrollIn = true;
						break;
					case 4:
						// Once the tutorial end dialog has been reached, entering this screen
						// turns the tutorial off for later rides.
						if (tutorial.bTutorialEndDialog) {
							bTutorial = false;
						}
						garage.iSelectedGarageCar = iSelectedCar;
						garage.iSelectedGarageScene = iSelectedScene;
						bStatusBarScrollIn = true;
						break;
					default:
						break;
				}
				break;
			case 2:
				switch (iSubScreen) {
					case 0:
						// A new ride clears the game over flags and the tutorial flag, so touch
						// input goes to the car rather than the tutorial.
						bGameOver = false;
						bInitGameOver = false;
						bTutorial = false;
						car.initCarMoves();
						bGamePaused = false;
						bStatusBarScrollIn = true;
						break;
					case 1:
						//game over: store best score and hand out the reward
						if (iScore > Profile.iBestScore[iSelectedCar]) {
							Profile.iBestScore[iSelectedCar] = iScore;
						}
						// One coin per 10 points with integer division, e.g. 1234 points give 123
						// coins; stars and zombies add one coin each.
						iRewardCoins = iScore / 10;
						iRewardStars = iScoreStars;
						iRewardZombies = iScoreZombies;
						iRewardTotalCoins = iRewardCoins + iRewardStars + iRewardZombies;
						// Coins are only added for a positive total, so a zero reward leaves the
						// profile unchanged before the save.
						if (iRewardTotalCoins > 0) {
							Profile.iCoins += iRewardTotalCoins;
						}
						// The shown total counts up from zero toward iRewardTotalCoins, in steps
						// set by setCoinsChangeStep.
						iRewardTotalCoinsShowed = 0;
						Profile.save();
						setCoinsChangeStep(iRewardTotalCoins);
						setRewardX();
						bStatusBarScrollIn = true;
						break;
					case 2:
						startMenuItemsAnimation();
						break;
					case 4:
						bStatusBarScrollIn = true;
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		setTexts();
		bNextScreen = false;
	}

	public void initControlsPosition() {
		if (iControlsSpeed == 0) {
			// Scroll speed is a quarter of the button icon width, at least 1, so a slide takes
			// about four frames; it is set only once.
			iControlsSpeed = sprBtnIcon.getWidth() >> 2;
			if (iControlsSpeed < 1) {
				iControlsSpeed = 1;
			}
		}
		// Controls are hidden when shifted by a full icon width and shown at shift 0.
		iMaxShiftControls = sprBtnIcon.getWidth();
		iShiftControlLeftX = iMaxShiftControls;
		iShiftControlRightX = iMaxShiftControls;
		bControlLeftScrollIn = false;
		bControlLeftScrollOut = false;
		bControlRightScrollIn = false;
		bControlRightScrollOut = false;
	}

	public void setControlsOut() {
		bControlLeftScrollIn = false;
		bControlRightScrollIn = false;
		if (iShiftControlLeftX != iMaxShiftControls) {
			bControlLeftScrollOut = true;
		} else {
			bControlLeftScrollOut = false;
		}
		if (iShiftControlRightX != iMaxShiftControls) {
			bControlRightScrollOut = true;
		} else {
			bControlRightScrollOut = false;
		}
	}

	public void updateControlsPosition() {
		if (bControlLeftScrollIn || bControlRightScrollIn || bControlLeftScrollOut || bControlRightScrollOut) {
			if (sprBtnIcon != null) {
				if (!bControlLeftScrollOut && !bControlRightScrollOut) {
					// Controls do not scroll in on the game over screen (2/1).
					if ((bControlLeftScrollIn || bControlRightScrollIn) && (iScreen != 2 || iSubScreen != 1)) {
						if (bControlLeftScrollIn && iShiftControlLeftX != 0) {
							iShiftControlLeftX -= iControlsSpeed;
							if (iShiftControlLeftX <= 0) {
								iShiftControlLeftX = 0;
							}
						}
						if (bControlRightScrollIn && iShiftControlRightX != 0) {
							iShiftControlRightX -= iControlsSpeed;
							if (iShiftControlRightX <= 0) {
								iShiftControlRightX = 0;
							}
						}
					}
				} else {
					// Scrolling out runs both sides together; each flag pair is cleared only when
					// its side reaches the hidden position.
					if (iShiftControlLeftX != iMaxShiftControls) {
						iShiftControlLeftX += iControlsSpeed;
						if (iShiftControlLeftX >= iMaxShiftControls) {
							iShiftControlLeftX = iMaxShiftControls;
						}
					} else {
						bControlLeftScrollOut = false;
						bControlLeftScrollIn = false;
					}
					if (iShiftControlRightX != iMaxShiftControls) {
						iShiftControlRightX += iControlsSpeed;
						if (iShiftControlRightX >= iMaxShiftControls) {
							iShiftControlRightX = iMaxShiftControls;
						}
					} else {
						bControlRightScrollOut = false;
						bControlRightScrollIn = false;
					}
				}
			} else {
				// Without the icon sprite only the right side flags are cleared; the left flags
				// stay as they are.
				if (bControlRightScrollOut) {
					bControlRightScrollOut = false;
				}
				if (bControlRightScrollIn) {
					bControlRightScrollIn = false;
				}
			}
		}
	}

	public void initStatusBarPosition() {
		iStatusBarY = 0;
		// The bar starts fully above the screen, one bar height up, and slides down to iStatusBarY
		// (0).
		iStatusBarActualY = -imgBgTop.getHeight();
		bStatusBarScrollIn = false;
		bStatusBarScrollOut = false;
	}

	public void setStatusBarOut() {
		bStatusBarScrollIn = false;
		if (iStatusBarActualY != -imgBgTop.getHeight()) {
			bStatusBarScrollOut = true;
		} else {
			bStatusBarScrollOut = false;
		}
	}

	public void updateStatusBarPosition() {
		// The status bar only moves when imgBtnBg is loaded; otherwise pending scroll requests are
		// dropped.
		if (imgBtnBg != null) {
			if (bStatusBarScrollOut) {
				if (iStatusBarActualY != -imgBgTop.getHeight()) {
					iStatusBarActualY -= iControlsSpeed;
					if (iStatusBarActualY <= -imgBgTop.getHeight()) {
						iStatusBarActualY = -imgBgTop.getHeight();
					}
				} else {
					bStatusBarScrollOut = false;
					bStatusBarScrollIn = false;
				}
			} else if (bStatusBarScrollIn) {
				if (iStatusBarActualY != iStatusBarY) {
					iStatusBarActualY += iControlsSpeed;
					if (iStatusBarActualY >= iStatusBarY) {
						iStatusBarActualY = iStatusBarY;
					}
				} else {
					bStatusBarScrollIn = false;
				}
			}
		} else {
			if (bStatusBarScrollIn) {
				bStatusBarScrollIn = false;
			}
			if (bStatusBarScrollOut) {
				bStatusBarScrollOut = false;
			}
		}
	}

	public void initMenuItemsAnimation() {
		// Items start stacked at item 3's y and rise by half an item height per frame until each
		// reaches its stored y.
		iMenuItemsStep = rectMenuItems[3].height >> 1;
		iBaseMenuItemsY = rectMenuItems[3].y;
		for (int i = 0; i < 4; i++) {
			iMainMenuItemsY[i] = rectMenuItems[i].y;
		}
		for (int i = 0; i < 3; i++) {
			iPauseMenuItemsY[i] = rectPauseItems[i].y;
		}
	}

	public void startMenuItemsAnimation() {
		if (iScreen == 1) {
			for (int i = 0; i < 4; i++) {
				rectMenuItems[i].y = iBaseMenuItemsY;
			}
		} else {
			for (int i = 0; i < 3; i++) {
				rectPauseItems[i].y = iBaseMenuItemsY;
			}
		}
		bMenuItemsAnimation = true;
	}

	public void updateMenuItemsAnimation() {
		// The animation is held while a screen change is pending.
		if (!bNextScreen && iNextScreenCounter <= 0 && bMenuItemsAnimation) {
			boolean bOk = true;
			if (iScreen == 1) {
				for (int i = 0; i < 4; i++) {
					if (rectMenuItems[i].y != iMainMenuItemsY[i]) {
						bOk = false;
						rectMenuItems[i].y -= iMenuItemsStep;
						// Overshoot is clamped so an item stops exactly on its target, which ends
						// the loop once all match.
						if (rectMenuItems[i].y < iMainMenuItemsY[i]) {
							rectMenuItems[i].y = iMainMenuItemsY[i];
						}
					}
				}
			} else {
				for (int i = 0; i < 3; i++) {
					if (rectPauseItems[i].y != iPauseMenuItemsY[i]) {
						bOk = false;
						rectPauseItems[i].y -= iMenuItemsStep;
						if (rectPauseItems[i].y < iPauseMenuItemsY[i]) {
							rectPauseItems[i].y = iPauseMenuItemsY[i];
						}
					}
				}
			}
			if (bOk) {
				bMenuItemsAnimation = false;
			}
		}
	}

	public void initSelector() {
		// Selector swings between -step and +step; the step is WIDTH/120 with at least 1, e.g. 3
		// on a 360 wide screen.
		iSelectorStep = MainCanvas.WIDTH / 120;
		if (iSelectorStep < 1) {
			iSelectorStep = 1;
		}
		iSelectorDirection = 1;
		iSelectorX = -iSelectorStep;
	}

	public void updateSelector() {
		if (iSelectorDirection > 0) {
			if (iSelectorX < iSelectorStep) {
				iSelectorX += iSelectorStep;
			} else {
				iSelectorDirection = -1;
			}
		} else {
			if (iSelectorX > -iSelectorStep) {
				iSelectorX -= iSelectorStep;
			} else {
				iSelectorDirection = 1;
			}
		}
	}

	//prepares the centered label text and keeps the label above the bottom buttons
	public void setLabelCenter(String s) {

		// Height is reset first so each call starts from the base size rather than a size left by
		// a previous label.
		rectLabelCenter.height = iBaseLabelHeight;

		// Text width is seven eighths of the label width, e.g. 320 becomes 320 - 40 = 280, leaving
		// a margin for the frame.
		int textMaxWidth = rectLabelCenter.width - (rectLabelCenter.width >> 3);
		if (prepText == null) {
			prepText = new PreparedText(fontMain);
		}
		prepText.prepareText(s, textMaxWidth);

		// If the wrapped label would overlap the bottom button row (height of sprBtnIcon), it is
		// lifted by exactly the overlap, so its bottom ends at HEIGHT minus that height; the top
		// is not clamped and can go negative.
		if (rectLabelCenter.getBottom() > MainCanvas.HEIGHT - sprBtnIcon.getHeight()) {
			int pom = rectLabelCenter.getBottom() - (MainCanvas.HEIGHT - sprBtnIcon.getHeight());
			rectLabelCenter.y -= pom;
		}
	}

	//lane centers depend on the screen size and the height of the scene background
	public void initRoad() {

		int iLaneShiftX1 = 0;
		int iLaneShiftX2 = 0;
		int iRightLaneShiftX = 0;

		// Each tier matches either the screen size or the scene background height; the first match
		// from the top wins, so the order matters. Scene 3 uses slightly wider offsets in every
		// tier.
		if ((MainCanvas.WIDTH >= 1200 && MainCanvas.HEIGHT >= 1920)
				|| imgGameBg[iSelectedScene].getHeight() >= 656) {
			if (iSelectedScene != 3) {
				iLaneShiftX1 = 382;
				iLaneShiftX2 = 126;
			} else {
				iLaneShiftX1 = 393;
				iLaneShiftX2 = 136;
			}
		}
		else if ((MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920)
				|| imgGameBg[iSelectedScene].getHeight() >= 558) {
			if (iSelectedScene != 3) {
				iLaneShiftX1 = 326;
				iLaneShiftX2 = 107;
			} else {
				iLaneShiftX1 = 335;
				iLaneShiftX2 = 116;
			}
		}
		else if ((MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1024)
				|| imgGameBg[iSelectedScene].getHeight() >= 397) {
			if (MainCanvas.WIDTH >= 768 && MainCanvas.HEIGHT >= 1024) {
				if (iSelectedScene != 3) {
					iLaneShiftX1 = 231;
					iLaneShiftX2 = 76;
				} else {
					iLaneShiftX1 = 238;
					iLaneShiftX2 = 83;
				}
			} else {
				if (iSelectedScene != 3) {
					iLaneShiftX1 = 218;
					iLaneShiftX2 = 72;
				} else {
					iLaneShiftX1 = 224;
					iLaneShiftX2 = 78;
				}
			}
		}
		else if ((MainCanvas.WIDTH >= 600 && MainCanvas.HEIGHT >= 1024)
				|| imgGameBg[iSelectedScene].getHeight() >= 309) {

			if (iSelectedScene != 3) {
				iLaneShiftX1 = 180;
				iLaneShiftX2 = 59;
			} else {
				iLaneShiftX1 = 185;
				iLaneShiftX2 = 64;
			}
		}
		else if ((MainCanvas.WIDTH >= 540 && MainCanvas.HEIGHT >= 960)
				|| imgGameBg[iSelectedScene].getHeight() >= 284) {
			if (iSelectedScene != 3) {
				iLaneShiftX1 = 165;
				iLaneShiftX2 = 54;
			} else {
				iLaneShiftX1 = 170;
				iLaneShiftX2 = 59;
			}
		}
		else if ((MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640)
				|| imgGameBg[iSelectedScene].getHeight() >= 250) {
			if (iSelectedScene != 3) {
				iLaneShiftX1 = 146;
				iLaneShiftX2 = 48;
			} else {
				iLaneShiftX1 = 150;
				iLaneShiftX2 = 52;
			}
		}
		else if ((MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480)
				|| imgGameBg[iSelectedScene].getHeight() >= 186) {
			if (iSelectedScene != 3) {
				iLaneShiftX1 = 109;
				iLaneShiftX2 = 36;
			} else {
				iLaneShiftX1 = 110;
				iLaneShiftX2 = 38;
			}
		}
		else if ((MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 480)
				|| imgGameBg[iSelectedScene].getHeight() >= 166) {
			if (iSelectedScene != 3) {
				iLaneShiftX1 = 98;
				iLaneShiftX2 = 32;
			} else {
				iLaneShiftX1 = 100;
				iLaneShiftX2 = 34;
			}
		}
		else if (imgGameBg[iSelectedScene].getHeight() >= 123) {

			if (iSelectedScene != 3) {
				iLaneShiftX1 = 73;
				iLaneShiftX2 = 23;
			} else {
				iLaneShiftX1 = 74;
				iLaneShiftX2 = 25;
			}
			// Only the smallest tier moves the two right lanes one more pixel to the right.
			iRightLaneShiftX = 1; //extra shift of the right lanes
		}

		// Four lanes lie symmetric around the screen center, e.g. WIDTH 480 with 146/48 gives 94,
		// 192, 288, 386. With no tier matched all four are at the center.
		iLaneCenterX[0] = (MainCanvas.WIDTH >> 1) - iLaneShiftX1;
		iLaneCenterX[1] = (MainCanvas.WIDTH >> 1) - iLaneShiftX2;
		iLaneCenterX[2] = (MainCanvas.WIDTH >> 1) + iLaneShiftX2 + iRightLaneShiftX;
		iLaneCenterX[3] = (MainCanvas.WIDTH >> 1) + iLaneShiftX1 + iRightLaneShiftX;

	}

	//init player car
	public void initCar() {
		car.initCar(sprCar[iSelectedCar], sprCarShadow[iSelectedCar], sprBrake.getHeight(),
				iLaneCenterX, iSelectedCar);
		// Shadow offset is a sixteenth of the car sprite height.
		iShadowShiftY = sprCar[iSelectedCar].getHeight() >> 4;
	}

	public void initTrafficCars() {
		for (int i = 0; i < iTrafficCarsCountSide.length; i++) {
			iTrafficCarsCountSide[i] = 0;
		}
		iTrafficCarsCountLeft = 0;
		iTrafficCarsCountRight = 0;
		for (int i = 0; i < 3; i++) {
			// Each ride builds three new traffic cars after the lane counters are cleared, all
			// starting from the player's current speed.
			trafficCar[i] = new TrafficCar();
			trafficCar[i].initTrafficCar(sprTrafficCar, sprTrafficCarShadow, iLaneCenterX,
					car.iActualCarSpeed, i);
		}
	}

	public void initStar() {
		star.initStar(sprStar, iLaneCenterX);
	}

	public void initTutorial() {
		tutorial.init(imgTutorialLine, imgTutorialPressIcon, sprCar[iSelectedCar],
				sprCarShadow[iSelectedCar], sprArrow, sprBrake);
		car.initCarMoves();
	}

	public void carShiftsLeft(int x, int y, boolean bSound) {

		if (bSound) {

			boolean bOk = false;
			// The lane change sound plays only when the car, or the tutorial car, can still move
			// further left.
			if (bTutorial) {
				if (tutorial.iTutorialCarCenterX > tutorial.iTutorialCarLeftCenterX) {
					bOk = true;
				}
			} else {
				if (car.iCarCenterX > car.iCarLeftX) {
					bOk = true;
				}
			}
			if (bOk) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CHANGE_LANE]);
			}
		}

		car.bCarLeft = true;

		iControlsLeftX = x;
		iControlsLeftY = y;

		if (bTutorial) {
			if (tutorial.iTutorialBlinkingItem == 0) {
				tutorial.bTutorialBlinkingShowed = false;
			}
		} else {
			car.carShiftsLeft();
			
			// bTutorial is already false in this branch.
			if (!ScreenMain.bTutorial) {
				if (car.iCarCenterX > car.iCarPomLeftX) {
					startTireTracks(true, true, 0);
				}
			}

		}
	}

	public void carShiftsRight(int x, int y, boolean bSound) {

		if (bSound) {

			boolean bOk = false;
			if (bTutorial) {
				if (tutorial.iTutorialCarCenterX < tutorial.iTutorialCarRightCenterX) {
					bOk = true;
				}
			} else {
				if (car.iCarCenterX < car.iCarRightX) {
					bOk = true;
				}
			}
			if (bOk) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CHANGE_LANE]);
			}
		}

		car.bCarRight = true;

		// Both left and right shifts record the touch in the left control fields, which share one
		// button.
		iControlsLeftX = x;
		iControlsLeftY = y;

		if (bTutorial) {
			if (tutorial.iTutorialBlinkingItem == 1) {
				tutorial.bTutorialBlinkingShowed = false;
			}
		} else {
			car.carShiftsRight();
			
			if (!ScreenMain.bTutorial) {
				if (car.iCarCenterX < car.iCarPomRightX) {
					startTireTracks(true, true, 0);
				}
			}
		}
	}

	public void carBrakes(int x, int y) {

		// The brake sound needs speed above 20, tire tracks need above 50.
		if (car.iActualCarSpeed > 20) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_BRAKE]);
		}

		iControlsRightX = x;
		iControlsRightY = y;

		car.carBrakes();

		if (bTutorial) {
			if (tutorial.iTutorialBlinkingItem == 2) {
				tutorial.bTutorialBlinkingShowed = false;
			}
		}
		
		if (!bTutorial) {
			if (car.iActualCarSpeed > 50) {
				startTireTracks(true, true, 2);
			}
		}
	}

	public void carStopShiftLeft(int x, int y) {

		car.bCarLeft = false;

		iControlsLeftX = -1;
		iControlsLeftY = -1;

		if (bTutorial) {
			tutorial.nextBlinkingItem(0, 1);
		} else {
			car.carStopShiftLeft();
		}
	}

	public void carStopShiftRight(int x, int y) {

		car.bCarRight = false;

		iControlsLeftX = -1;
		iControlsLeftY = -1;

		if (bTutorial) {
			tutorial.nextBlinkingItem(1, 2);
		} else {
			car.carStopShiftRight();
		}
	}

	public void carStopBraking() {

		car.bCarBrakes = false;

		iControlsRightX = -1;
		iControlsRightY = -1;

		if (bTutorial) {
			tutorial.nextBlinkingItem(2, -1);
		}
	}

	public boolean isPressedGameArrowLeft(int x, int y) {
		int iShiftArrow = sprArrow.getWidth() >> 1;
		// The hit area is larger than the arrow rectangle by half the arrow width on the left, top
		// and bottom, and by a quarter on the right.
		return (x >= rectArrowsGame[0].x - iShiftArrow
				&& x <= rectArrowsGame[0].getRight() + (iShiftArrow >> 1)
				&& y >= rectArrowsGame[0].y - iShiftArrow && y <= rectArrowsGame[0].getBottom()
				+ iShiftArrow);
	}

}
