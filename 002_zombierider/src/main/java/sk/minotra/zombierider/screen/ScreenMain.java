package sk.minotra.zombierider.screen;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.Car;
import sk.minotra.zombierider.GameDefs;
import sk.minotra.zombierider.Garage;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.Snowflakes;
import sk.minotra.zombierider.Star;
import sk.minotra.zombierider.TireTracks;
import sk.minotra.zombierider.TrafficCar;
import sk.minotra.zombierider.Tutorial;
import sk.minotra.zombierider.Zombie;
import sk.minotra.zombierider.graphics.GFont;
import sk.minotra.zombierider.text.PreparedText;
import sk.minotra.zombierider.util.Particles;
import sk.minotra.zombierider.util.Rectangle;

public class ScreenMain implements IScreen {
    //screen
    final byte SCREEN_INTRO = 0;
    final byte SCREEN_MENU = 1;
    final byte SCREEN_GAME = 2;

    //intro
    final byte INTRO_INIT_GRAPHICS = 0;
    final byte INTRO_INIT = 1;
    final byte INTRO_INLOGIC = 2;

    //menu
    final byte MENU_MAIN = 0;      //main menu
    final byte MENU_INSTRUCTIONS = 1; //information about the game
    final byte MENU_ABOUT = 2;             //about
    final byte MENU_QUIT = 3;
    final byte MENU_GARAGE = 4;

    //game
    final byte GAME_MAIN = 0;              //the main screen of the game
    final byte GAME_OVER = 1;              // game over screen
    final byte GAME_PAUSE = 2;             // pause during the game
    final byte GAME_PAUSE_QUIT_TO_MENU = 3;// quit to menu from pause screen
    final byte GAME_TUTORIAL = 4; 		   //tutorial

    // Main menu
    final byte ID_MENU_INSTRUCTIONS = 0;
    final byte ID_MENU_ABOUT = 1;
    final byte ID_MENU_SOUND = 2;
    final byte ID_MENU_PLAY = 3;
    final byte TOTAL_MENU_ITEMS = 4;

    // Pause menu
    final byte ID_PAUSE_SOUND = 0;
    final byte ID_PAUSE_QUIT_TO_MENU = 1;
    final byte ID_PAUSE_RESUME = 2;
    final byte TOTAL_PAUSE_ITEMS = 3;

    public static String sHighScore;

    //fonts
    public static GFont fontMain;
    GFont fontNumbers;
    public static Car car = new Car();
    Garage garage = new Garage();
    static TrafficCar[] trafficCar = new TrafficCar[3];
    Zombie[] zombie = new Zombie[5];
    Star star = new Star();

    //Garage
    public static String sBuy;
    public static String sSelect;
    public static String sBraking;
    public static String sSpeed;
    public static String sHandling;
    public static String sGreat;

    //menu items
    String[] sMainMenuItems;
    String[] sPauseMenuItems;
    Rectangle[] rectMenuItems;
    Rectangle[] rectPauseItems;
    String sInstructions, sPlay, sAbout, sQuitToMenu, sTutorial;
    String sSoundOn, sSoundOff;
    int iInstructionsContentHeight, iAboutContentHeight, iInstructionsHeight, iInstructionsWidth, iAboutHeight, iAboutWidth, iInstructionsY;
    int iInstructionsContentY;
    PreparedText prepText;
    Snowflakes snowflakes;

    //selector
    Rectangle rectSelectBtn;

    // game over dialog
    Rectangle rectDialog;
    Rectangle rectBrakeGame;
    Rectangle rectLabelCenter;

    String sGameOver, sRestart;
    String sReward, sTotal;
    int iGameOverHeight, iGameOverWidth, iGameOverContentHeight;

    // pause
    String sPause, sResume, sScore;
    int iBaseLabelHeight;

    //Tire tracks
    TireTracks tireTracks = new TireTracks();
    TireTracks bloodTireTracks = new TireTracks();

    Tutorial tutorial = new Tutorial();

    public static int iScoreStars = 0;
    public static int iCoinsShowed = 0;

    //graphics
    Image imgBgTop;
    Image imgBgBottom;
    Image imgLogo, imgLogo2, imgInlogic;
    Image imgBtnBg;
    Image imgCoin;
    Image imgPauseBtn;
    Image imgCarBar;
    Image imgLock;

    //sprites
    static Sprite[] sprCar;
    static Sprite[] sprCarShadow;
    Sprite sprArrow, sprArrowInstructions;
    Sprite[] sprTrafficCar;
    static Sprite[] sprTrafficCarShadow;
    static Sprite sprStar;
    Sprite sprGameIcons;
    Sprite[] sprZombie;
    Sprite sprZombieParts;
    Sprite[] sprZombieShadow;
    Sprite sprZombieBlood;
    Sprite sprIcon, sprBtnIcon;
    static Particles partCrash;
    static Particles partStar;
    Sprite sprBrake;
    Image imgTutorialLine;
    Image imgTutorialPressIcon;

    //images
    Image[] imgGameBg = new Image[4];
    Image[] imgGarageCar = new Image[4];
    Image[] imgGarageScene = new Image[4];

    public static int iSelectedCar = 0;
    public static int iSelectedScene = 0;

    //rectangle for collisions
    Rectangle[] rectArrowsInstructions = new Rectangle[2];
    Rectangle[] rectArrowsGame = new Rectangle[2];

    public static int iTrafficCarsCountLeft = 0;
    public static int iTrafficCarsCountRight = 0;
    public static int[] iTrafficCarsCountSide = new int[4];
    public static int iLastGeneratedTrafficCarId = -1;
    public static int iLastGeneratedTrafficCarShiftY = -1;

    public static int[] iPomSideCount = new int[2];
    public static int[] iPomSide = new int[2];

    public static boolean bEndTireTracksListener = false;
    public static boolean bStartUpTireTracksListener = false;
    public static boolean bUpdateTireTracksCounterListener = false;
    public static boolean bSetControlsOutListener = false;
    public static boolean bEndOfTutorialListener = false;

    int iSelectedItem = 0;

    int iScoreBuffer = 0;

    int iScore = 0;
    int iScoreShowedGame = 0;
    int iScoreShowed = 0;
    int iScoreZombies = 0;

    int iRewardCoins = 0;
    int iRewardCoinsShowed = 0;

    int iRewardStars = 0;
    int iRewardStarsShowed = 0;

    int iRewardZombies = 0;
    int iRewardZombiesShowed = 0;

    int iRewardTotalCoins = 0;
    int iRewardTotalCoinsShowed = 0;

    //add coins animation
    int[] iRewardItemCenterX = new int[4];

    //instructions scrolling
    int iInstructionsShiftY = 0;
    int iInstructionsMaxShiftY = 0;
    int iTextShiftY = 0;
    int iShadowShiftY = 0;

    int iScreen, iSubScreen;
    int tempScreen = 0, tempSubScreen = 0;

    //selector
    int iSelectorStep = 1;
    int iSelectorDirection = 1;
    int iSelectorX = 0;

    //scroll
    int iStatusBarY = 0;
    int iStatusBarActualY = 0;
    int iShiftControlLeftX = 0;
    int iShiftControlRightX = 0;

    int iMaxShiftControls = 0;

    //game over
    int iGameOverStep = 0;
    public static boolean bGameOver = false;
    public static boolean bInitGameOver = false;
    int iGameOverRewardStep = 0;
    int iGameOverCounter = 0;
    int iGameOverControlsActualY = 0;
    int iGameOverControlsY = 0;

    int iFontShiftY = 0;

    //bg scrolling
    int iBgCount = 0;
    int iBgHeight = 0;
    int iBgShiftY1 = 0;
    int iBgShiftY2 = 0;

    //lanes
    int[] iLaneCenterX = new int[4];

    // blinking counters for score counter
    int iBlinkingPointCounter = 0;
    int iBlinkingGameOverCounter = 0;
    int iZombieScoreMultiplierCounter = 0;
    int iZombieScoreMultiplierDelay = 0;

    //car kills zombie animation variables
    int iCarKillsZombieShiftY = 0;
    int iCarKillsZombieStep = 0;

    //flag for indicating how to open game over menu
    int iAfterGameOverType = 0;

    //flag for indicating how to show LABEL
    boolean bLabelDownOut = false;

    public static boolean bTutorial = true;

    //screen shake variables
    int iScreenShiftX = 0;
    int iScreenShiftY = 0;
    int iScreenShiftStep = 0;
    int iScreenShakeCounter = 0;

    public static int iCoinsChangeStep = 0;

    //controls movements
    int iControlsSpeed = 0;

    int[] iBaseTrafficY = new int[4];

    //score animation
    int[] iScoreAnimationX = new int[10];
    int[] iScoreAnimationY = new int[10];
    int[] iScoreAnimationCounter = new int[10];
    int[] iScoreAnimationId = new int[10];
    int[] iScoreAnimationValue = new int[10];

    boolean bLoading = false;

    boolean bDragInstructions = false;
    private int delay;
    boolean bNextScreen = false;

    boolean bSound = false;

    //sound
    int iButtonPressedSoundLeft = 0;
    int iButtonPressedSoundRight = 0;

    //status bar scroll in
    boolean bStatusBarScrollIn = false;
    boolean bStatusBarScrollOut = false;

    //controls scroll in
    boolean bControlLeftScrollIn = false;
    boolean bControlLeftScrollOut = false;
    boolean bControlRightScrollIn = false;
    boolean bControlRightScrollOut = false;

    boolean bGamePaused = true;

    final int ENGINE_START_DELAY = 1000;
    int iEngineSoundCounter = 0;

    final int SMASH_SOUND_DELAY = 1000;
    int iSmashSoundCounter = 0;

    final int ZOMBIE_SOUND_MIN_DELAY = 8000;
    final int ZOMBIE_SOUND_MAX_DELAY = 15000;
    int iZombieSoundCounter = 0;

    //menu items
    boolean bMenuItemsAnimation = false;
    int iMenuItemsStep = 0;
    int iBaseMenuItemsY = 0;
    int[] iMainMenuItemsY = new int[TOTAL_MENU_ITEMS];
    int[] iPauseMenuItemsY = new int[TOTAL_PAUSE_ITEMS];

    public Rectangle rectPomTrafficCar = new Rectangle();
    int pomBgX = 0;
    int pomBgShiftY = 0;
    int iTextX = 0;
    int iTextY = 0;
    Rectangle rectPomDialog = null;

    int iControlsLeftX = -1;
    int iControlsLeftY = -1;
    int iControlsRightX = -1;
    int iControlsRightY = -1;

    int iNextScreenCounter = 0;

    public ScreenMain(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }

    MainCanvas mainCanvas;
    Rectangle rectPom = new Rectangle(0, 0, 0, 0);

    /**
     * Runs once per frame. While the canvas is interrupted, only the car's movement input is
     * reset, so no held key survives the interruption. While bLoading is set, nothing updates or
     * repaints.
     */
    public void update(long lTick) {
        if (mainCanvas.isInterrupted()) {
            car.initCarMoves();
        } else if (!bLoading) {
            // These shared transition, scroll-in and animation steps run before the per-screen
            // logic, whatever screen is active.
            updateNextScreen(lTick);
            updateControlsPosition();
            updateStatusBarPosition();
            updateMenuItemsAnimation();
            updateButtonPressedSound();
            switch (iScreen) {
                case SCREEN_INTRO:
                    switch (iSubScreen) {
                        case INTRO_INIT_GRAPHICS:
                            initGraphics();
                            break;
                        case INTRO_INIT:
                            initIntro();
                            break;
                        case INTRO_INLOGIC:
                            // delay counts down in milliseconds from lTick and may go negative.
                            // The switch to the main menu happens on the first frame after it is
                            // used up.
                            if (delay > 0) {
                                delay -= lTick;
                            } else {
                                initNextScreen(SCREEN_MENU, MENU_MAIN, false);
                            }
                            break;
                    }
                    break;
                case SCREEN_MENU:
                    switch (iSubScreen) {
                        case MENU_MAIN:
                            updateSelector();
                            break;
                        case MENU_INSTRUCTIONS:
                            updateInstructions();
                            break;
                        case MENU_ABOUT:
                            break;

                        case MENU_GARAGE:
                            updateGarage(lTick);
                            break;
                    }
                    break;
                case SCREEN_GAME:
                    switch (iSubScreen) {
                        case GAME_MAIN:
                            // While paused, the world is frozen, but the score, shake and sound
                            // timers below still run.
                            if (!bGamePaused) {
                                updateRoad();
                                updateCar(lTick);
                                updateTrafficCars();
                                updateZombies(lTick);
                                updateStar(lTick);
                                updateTireTracks(lTick);
                                updateSnowflakes(lTick);
                                // Once the game-over sequence starts, scoring and player collision
                                // checks stop. Zombies and stars can still be hit during the
                                // run-out.
                                if (!bInitGameOver) {
                                    updateScoring();
                                    updateCollisionsDetection();
                                }
                                updateZombiesCollisions(true);
                                updateCarKillsZombie(lTick);
                                updateStarCollisions();
                            }
                            // Runs even when bGamePaused is set, so the run-out to the game-over
                            // screen can finish.
                            if (bInitGameOver) {
                                updateBeforeGameOver(lTick);
                            }
                            updateScoreAnimation(lTick);
                            updateScoreShowed();
                            updateScreenShake();
                            updateEngineSound(lTick);
                            updateSmashSound(lTick);
                            updateZombieSound(lTick);

                            // Particles drift with the road so debris stays fixed relative to the
                            // ground.
                            partCrash.update2(getRoadSpeed(car.iActualCarSpeed));
                            partStar.update2(getRoadSpeed(car.iActualCarSpeed));
                            break;
                        case GAME_OVER:
                            // On the game-over screen, traffic and zombies keep moving behind the
                            // dialog. Zombie collisions are checked with false instead of true.
                            updateTrafficCars();
                            updateZombies(lTick);
                            updateGameOver(lTick);
                            updateSnowflakes(lTick);
                            updateZombiesCollisions(false);
                            break;
                        case GAME_PAUSE:
                            updateSelector();
                            break;
                        case GAME_PAUSE_QUIT_TO_MENU:
                            break;
                        case GAME_TUTORIAL:
                            updateTutorial(lTick);
                            updateEngineSound(lTick);
                            break;
                    }
                    break;
            }
            mainCanvas.repaint();
        }
    }

    public void updateButtonPressedSound() {
        // These are frame countdowns that keep the button-press sound from repeating on every
        // frame a control is held.
        if (iButtonPressedSoundLeft > 0) {
            iButtonPressedSoundLeft--;
        }
        if (iButtonPressedSoundRight > 0) {
            iButtonPressedSoundRight--;
        }
    }

    public void updateEngineSound(long lTick) {
        // The counter is in milliseconds. When it reaches zero it is pinned to 0 and the engine
        // sound starts once, at the tutorial speed or at the real car speed.
        if (iEngineSoundCounter > 0) {
            iEngineSoundCounter -= lTick;
            if (iEngineSoundCounter <= 0) {
                iEngineSoundCounter = 0;
                if (bTutorial) {
                    car.playEngineSound(tutorial.iTutorialCarSpeed);
                } else {
                    car.playEngineSound(car.iActualCarSpeed);
                }
            }
        }
    }

    public void updateInstructions() {
        // A negative iTextShiftY scrolls the text back toward the top; iInstructionsShiftY is kept
        // within 0..iInstructionsMaxShiftY.
        if (iTextShiftY < 0) {
            if (iInstructionsShiftY > 0) {
                iInstructionsShiftY += iTextShiftY;
                if (iInstructionsShiftY <= 0) {
                    iInstructionsShiftY = 0;
                    iTextShiftY = 0;
                } else {
                    // While the finger is dragging, the shift is applied once per drag event. Once
                    // released, it decays toward zero by HEIGHT/64 per frame, giving an inertial
                    // glide.
                    if (bDragInstructions) {
                        iTextShiftY = 0;
                    } else {
                        // On a 320-pixel screen the glide loses 5 pixels of speed per frame.
                        iTextShiftY += (MainCanvas.HEIGHT >> 6);
                        // The glide is clamped so it stops at zero instead of reversing direction.
                        if (iTextShiftY > 0) {
                            iTextShiftY = 0;
                        }
                    }
                }
            } else {
                // The text is already at the top, so any further upward push is discarded.
                iTextShiftY = 0;
            }
        }
        // Mirror of the branch above, for scrolling down toward iInstructionsMaxShiftY.
        if (iTextShiftY > 0) {
            if (iInstructionsShiftY < iInstructionsMaxShiftY) {
                iInstructionsShiftY += iTextShiftY;
                if (iInstructionsShiftY >= iInstructionsMaxShiftY) {
                    iInstructionsShiftY = iInstructionsMaxShiftY;
                    iTextShiftY = 0;
                } else {
                    if (bDragInstructions) {
                        iTextShiftY = 0;
                    } else {
                        iTextShiftY -= (MainCanvas.HEIGHT >> 6);
                        if (iTextShiftY < 0) {
                            iTextShiftY = 0;
                        }
                    }
                }
            } else {
                iTextShiftY = 0;
            }
        }
    }

    public static int getRoadSpeed(int iCarSpeed) {
        // Road speed in pixels per frame: car speed in steps of 16, plus one, scaled from a
        // 320-pixel reference height. With HEIGHT 320 and speed 40, (40>>4)+1 = 3, times 10 is 30,
        // divided by 10 gives 3.
        int pomSpeed = (iCarSpeed >> 4) + 1;
        // Multiplying by 10 before dividing by 320 keeps one decimal of precision in integer math;
        // with HEIGHT 240 this gives 7 rather than 0.
        int pomConst = 10 * MainCanvas.HEIGHT / 320;
        int iSpeed = (pomSpeed * pomConst) / 10;
        // Small screens or a zero speed can round down to 0; the road must always move at least
        // one pixel.
        if (iSpeed < 1) {
            iSpeed = 1;
        }
        // The per-car bonus applies only in normal play; the tutorial and the game-over run-out
        // use the bare scaled speed.
        if (!bTutorial && !bInitGameOver && !bGameOver) {
            // Car 0 gets the largest bonus (+3), car 1 +2, car 2 +1, and any other index none.
            if (iSelectedCar == 0) {
                iSpeed += 3;
            } else if (iSelectedCar == 1) {
                iSpeed += 2;
            } else if (iSelectedCar == 2) {
                iSpeed += 1;
            }
        }
        if (iSpeed < 1) {
            iSpeed = 1;
        }
        return iSpeed;
    }

    public void updateTutorial(long lTick) {
        // The tutorial drives its own simulated speed. Car 0's deceleration and acceleration table
        // entries are passed regardless of iSelectedCar.
        tutorial.update(lTick, iSelectedCar, car.bCarLeft, car.bCarRight, car.bCarBrakes,
                car.getCarLeftRightSpeed(tutorial.iTutorialCarSpeed),
                car.getCarDeceleration(GameDefs.CAR_DECELERATION[0]),
                car.getCarAcceleration(GameDefs.CAR_ACCELERATION[0]),
                getRoadSpeed(tutorial.iTutorialCarSpeed),
                iEngineSoundCounter);
        // The listeners run after the tutorial step so that flags raised during this frame are
        // handled in the same frame.
        updateSetControlsOutListener();
        updateEndOfTutorialListener();
    }

    //updates the position of the road
    public void updateRoad() {
        // Scrolling waits while the status bar is sliding or a screen transition is running, so
        // gameplay starts only once the HUD has settled.
        if (!bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen) {
            // The two background copies are stacked iBgHeight apart. When one passes below
            // iBgHeight it is placed directly above the other, so the road tiles seamlessly.
            iBgShiftY1 += getRoadSpeed(car.iActualCarSpeed);
            iBgShiftY2 += getRoadSpeed(car.iActualCarSpeed);
            // Only one copy is wrapped per frame, which is enough as long as the road speed stays
            // below iBgHeight.
            if (iBgShiftY1 > iBgHeight) {
                iBgShiftY1 = iBgShiftY2 - iBgHeight;
            } else if (iBgShiftY2 > iBgHeight) {
                iBgShiftY2 = iBgShiftY1 - iBgHeight;
            }
        }
    }

    //updates car position
    public void updateCar(long lTick) {
        // The same gating as the road keeps the car still during HUD and screen transitions.
        if (!bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen) {
            car.updateCar(lTick, bInitGameOver, getRoadSpeed(car.iActualCarSpeed));
        }
    }

    /**
     * updates logic for traffic cars
     */
    public void updateTrafficCars() {
        if (!bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen) {
            // Three slots match the length of trafficCar. A slot with id -1 or no rectangle is
            // empty and is skipped.
            for (int i = 0; i < 3; i++) {
                if (trafficCar[i].rectTrafficCar != null && trafficCar[i].iTrafficCarId != -1) {
                    trafficCar[i].updateTrafficCar(car.iActualCarSpeed);

                    // This is checked again because updateTrafficCar can clear the slot, for
                    // example when the car leaves the screen.
                    if (trafficCar[i].iTrafficCarId != -1 && trafficCar[i].rectTrafficCar != null) {
                        // In normal play, traffic first avoids other cars, then collisions are
                        // tested. During the game-over run-out, a different detection routine is
                        // used and avoidance is skipped.
                        if (!bInitGameOver) {
                            updateTrafficCarCollisionsPrevention(i);
                            updateTrafficCarCollisionsDetection(i);
                        } else {
                            updateTrafficCarCollisionsDetection2(i);
                        }
                    }
                }
            }
        }
    }

}
