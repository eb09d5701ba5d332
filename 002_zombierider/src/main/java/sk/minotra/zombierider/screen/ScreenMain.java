/*
 * Runs the whole game as one state machine keyed by iScreen and iSubScreen, covering the intro,
 * the menus (instructions, about, quit, garage) and the driving game with its pause, tutorial and
 * game-over result. The host calls update with the elapsed ticks, then paint, and forwards pointer
 * and key events. Input handlers never switch screens directly: they call initNextScreen, which
 * stores tempScreen and tempSubScreen and slides the controls and status bar out, and
 * updateNextScreen later calls nextScreen to switch and set up the target. initGraphics, initIntro
 * and initMenu must run before initGame, because they load the sprites and compute the layout that
 * the game reads.
 */
package sk.minotra.zombierider.screen;
import android.graphics.Bitmap;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.zombierider.Car;
import sk.minotra.zombierider.GameDefs;
import sk.minotra.zombierider.Garage;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.Profile;
import sk.minotra.zombierider.Resources;
import sk.minotra.zombierider.Snowflakes;
import sk.minotra.zombierider.Sounds;
import sk.minotra.zombierider.Star;
import sk.minotra.zombierider.TireTracks;
import sk.minotra.zombierider.TrafficCar;
import sk.minotra.zombierider.Tutorial;
import sk.minotra.zombierider.X;
import sk.minotra.zombierider.Zombie;
import sk.minotra.zombierider.fx.SoundManager;
import sk.minotra.zombierider.graphics.GFont;
import sk.minotra.zombierider.text.PreparedText;
import sk.minotra.zombierider.util.Keys;
import sk.minotra.zombierider.util.Particles;
import sk.minotra.zombierider.util.RandomNum;
import sk.minotra.zombierider.util.Rectangle;

/**
 * Drives every screen from update and paint, which both switch on iScreen first and iSubScreen
 * second. The game objects it owns (car, traffic cars, zombies, star, tire tracks, tutorial) are
 * updated, checked for collisions and drawn from here.
 */
public class ScreenMain implements IScreen {
    //screen
    final byte SCREEN_INTRO = 0;
    /**
     * iScreen holds one of these three values. The subscreen constants below reuse the same small
     * numbers, so a subscreen value only has meaning together with its iScreen.
     */
    final byte SCREEN_MENU = 1;
    final byte SCREEN_GAME = 2;

    //intro
    final byte INTRO_INIT_GRAPHICS = 0;
    /**
     * The intro subscreens run in order: INTRO_INIT_GRAPHICS loads resources, INTRO_INIT computes
     * the first layout, and the third waits out delay before moving to the main menu.
     */
    final byte INTRO_INIT = 1;
    final byte INTRO_INLOGIC = 2;

    //menu
    final byte MENU_MAIN = 0;      //main menu
    /**
     * These are menu subscreen values, used only while iScreen is SCREEN_MENU. MENU_QUIT is the
     * exit confirmation and MENU_GARAGE is the car and scene selection with its two pages.
     */
    final byte MENU_INSTRUCTIONS = 1; //information about the game
    final byte MENU_ABOUT = 2;             //about
    final byte MENU_QUIT = 3;
    final byte MENU_GARAGE = 4;

    //game
    final byte GAME_MAIN = 0;              //the main screen of the game
    /**
     * These are game subscreen values, used only while iScreen is SCREEN_GAME. GAME_MAIN is also
     * the subscreen during the crash slide, which is marked by bInitGameOver, before GAME_OVER
     * takes over.
     */
    final byte GAME_OVER = 1;              // game over screen
    final byte GAME_PAUSE = 2;             // pause during the game
    final byte GAME_PAUSE_QUIT_TO_MENU = 3;// quit to menu from pause screen
    final byte GAME_TUTORIAL = 4; 		   //tutorial

    // Main menu
    final byte ID_MENU_INSTRUCTIONS = 0;
    /**
     * These are indices into sMainMenuItems and rectMenuItems. The rectangles are stacked from the
     * bottom up, so ID_MENU_PLAY, at index 3, is the lowest button on screen.
     */
    final byte ID_MENU_ABOUT = 1;
    final byte ID_MENU_SOUND = 2;
    final byte ID_MENU_PLAY = 3;
    /**
     * TOTAL_MENU_ITEMS sizes every main-menu array, and initMenuItemsAnimation loops over it.
     */
    final byte TOTAL_MENU_ITEMS = 4;

    // Pause menu
    final byte ID_PAUSE_SOUND = 0;
    /**
     * These are indices into sPauseMenuItems and rectPauseItems. pause preselects ID_PAUSE_RESUME,
     * so the bottom entry is highlighted when the pause menu opens.
     */
    final byte ID_PAUSE_QUIT_TO_MENU = 1;
    final byte ID_PAUSE_RESUME = 2;
    final byte TOTAL_PAUSE_ITEMS = 3;

    /**
     * MENU_ITEMS and MENU_ITEMS_PAUSE bound the touch loops in pointerPressed. They must not
     * exceed TOTAL_MENU_ITEMS and TOTAL_PAUSE_ITEMS, because those sizes create the rectangle
     * arrays.
     */
    private static final int MENU_ITEMS = 4;
    private static final int MENU_ITEMS_PAUSE = 3;

    // ------ SCORE VARIABLES -------
    public static String sHighScore;

    //fonts
    // General static variables
    // ------ FONTS ---------------------
    public static GFont fontMain;
    /**
     * fontNumbers is used only for the large score figure on the game-over dialog, and its height
     * enters the dialog height computed in initGameOverDialog.
     */
    GFont fontNumbers;
    // -----------------------------------
    // ------ GAME VARIABLES -------------
    // -----------------------------------
    public static Car car = new Car();
    // Classes
    // garage manager
    Garage garage = new Garage();
    /**
     * trafficCar is static because the static checkNewTrafficCarPosition methods read it. Each
     * slot is recreated by initTrafficCars, and a slot counts as active only while rectTrafficCar
     * is non-null and iTrafficCarId is not -1.
     */
    static TrafficCar[] trafficCar = new TrafficCar[GameDefs.MAX_TRAFFIC_CARS];
    /**
     * The zombie slots are rebuilt by initZombies, and each one is processed only while isActive()
     * is true.
     */
    Zombie[] zombie = new Zombie[GameDefs.MAX_ZOMBIES];
    // starry v pozadi
    Star star = new Star();

    //Garage
    public static String sBuy;
    /**
     * The garage strings are public statics filled by initTexts, so code outside this class can
     * read them after the menu has been entered.
     */
    public static String sSelect;
    public static String sBraking;
    public static String sSpeed;
    public static String sHandling;
    public static String sGreat;

    //menu items
    String[] sMainMenuItems;
    /**
     * The pause labels sit at the ID_PAUSE_* indices. soundOn and soundOff overwrite the
     * ID_PAUSE_SOUND entry together with its main-menu twin.
     */
    String[] sPauseMenuItems;
    //suradnicove priestory
    //menu
    Rectangle[] rectMenuItems;
    /**
     * The pause buttons reuse the positions of main-menu slots 1 to 3, with extra gaps added, as
     * computed in initMenu.
     */
    Rectangle[] rectPauseItems;
    // Strings
    String sInstructions, sPlay, sAbout, sQuitToMenu, sTutorial;
    /**
     * Both labels are built as the sound word, a space and the on or off word, and are swapped
     * into the two menus whenever the sound setting changes.
     */
    String sSoundOn, sSoundOff;
    /**
     * These layout sizes in pixels are computed once in initMenu. setTexts copies them into
     * rectDialog, and initGameOverDialog caps the dialog height with iInstructionsHeight.
     */
    int iInstructionsContentHeight, iAboutContentHeight, iInstructionsHeight, iInstructionsWidth, iAboutHeight, iAboutWidth, iInstructionsY;
    int iInstructionsContentY;
    /**
     * A single PreparedText is shared by the about, instructions and confirmation screens. Each
     * setTexts call rewraps it for the current screen, so it only holds the text of the last
     * screen prepared.
     */
    PreparedText prepText;
    /**
     * snowflakes exists only once initSnowflakes has run with scene 3 selected. Every use of it is
     * guarded by the same iSelectedScene == 3 test.
     */
    Snowflakes snowflakes;

    //selector
    Rectangle rectSelectBtn;

    // game over dialog
    // Others
    Rectangle rectDialog;
    /**
     * This is the brake button's hit and draw rectangle, built by initGameArrows between lane
     * centres 2 and 3.
     */
    Rectangle rectBrakeGame;
    /**
     * This label rectangle is created in initIntro, moved into place by initMenu and, if it would
     * overlap the bottom buttons, moved up by setLabelCenter.
     */
    Rectangle rectLabelCenter;

    /**
     * sGameOver is drawn as the dialog title in every language except "es", which
     * paintGameOverTitle splits into two fixed lines.
     */
    String sGameOver, sRestart;
    String sReward, sTotal;
    // subscreen variables
    int iGameOverHeight, iGameOverWidth, iGameOverContentHeight;

    // pause
    String sPause, sResume, sScore;
    /**
     * The base label height is one and a half button-background heights. It sets the label height
     * and, through a quarter of it, the instruction margins.
     */
    int iBaseLabelHeight;

    //Tire tracks
    TireTracks tireTracks = new TireTracks();
    /**
     * The second TireTracks instance runs in blood mode (true passed to initTireTracks). It is
     * started by zombie hits, with the side worked out in updateZombiesCollisionWithCar.
     */
    TireTracks bloodTireTracks = new TireTracks();

    // tutorial manager
    Tutorial tutorial = new Tutorial();

    /**
     * Stars collected this run, capped at 9999999. It is copied into iRewardStars when the
     * game-over screen is entered, and cleared by play and initMenu.
     */
    public static int iScoreStars = 0;
    //ukazovacie hodnoty
    // Game Over
    public static int iCoinsShowed = 0;

    //graphics
    // Images
    //graphic images and sprites
    Image imgBgTop;
    // images
    Image imgBgBottom;
    /**
     * These images are taken from Resources by initGraphics. imgLogo2 also fixes where centred
     * labels start, in paintLabelCenter and initMenu.
     */
    Image imgLogo, imgLogo2, imgInlogic;
    Image imgBtnBg;
    Image imgCoin;
    Image imgPauseBtn;
    /**
     * imgCarBar and imgLock are not drawn here; they are passed to garage.initGarage.
     */
    Image imgCarBar;
    Image imgLock;

    //sprites
    static Sprite[] sprCar;
    /**
     * The player sprites are indexed by iSelectedCar, and their order follows the SPR_CAR_1..4
     * resource masks in initGraphics.
     */
    static Sprite[] sprCarShadow;
    /**
     * sprArrow draws the two steering buttons, with frames 0/2 for left and 1/3 for right (pressed
     * state). Its width also sets the touch margins and the left/right split used by
     * pointerDragged.
     */
    Sprite sprArrow, sprArrowInstructions;
    Sprite[] sprTrafficCar;
    static Sprite[] sprTrafficCarShadow;
    /**
     * sprStar is static because createParticles, which is static, sizes star particles from its
     * width.
     */
    static Sprite sprStar;
    Sprite sprGameIcons;
    /**
     * The zombie sprites are indexed by zombie type, and sprZombie[0]'s height is the unit for
     * every zombie spacing and hit-margin calculation.
     */
    Sprite[] sprZombie;
    Sprite sprZombieParts;
    Sprite[] sprZombieShadow;
    Sprite sprZombieBlood;
    Sprite sprIcon, sprBtnIcon;
    // particles
    // ------ PARTICLES -----------------
    static Particles partCrash;
    /**
     * Two particle pools: partCrash takes frontal-crash debris and partStar takes star sparkles.
     * Both are recreated in beforeShow and cleared by play.
     */
    static Particles partStar;
    Sprite sprBrake;
    Image imgTutorialLine;
    /**
     * These two tutorial images are only passed on to tutorial.init.
     */
    Image imgTutorialPressIcon;

    //images
    Image[] imgGameBg = new Image[GameDefs.TOTAL_SCENES];
    /**
     * These arrays are sized by GameDefs constants but replaced in initGraphics by four-entry
     * arrays in resource order.
     */
    Image[] imgGarageCar = new Image[GameDefs.TOTAL_CARS];
    Image[] imgGarageScene = new Image[GameDefs.TOTAL_SCENES];

    /**
     * iSelectedCar and iSelectedScene are static and chosen in the garage. iSelectedCar also
     * decides the road-speed bonus in getRoadSpeed.
     */
    public static int iSelectedCar = 0;
    public static int iSelectedScene = 0;

    //rectangle for collisions
    // Arrays of rectangles
    Rectangle[] rectArrowsInstructions = new Rectangle[2];
    /**
     * rectArrowsGame[0] is the left-steer button and [1] the right-steer button, both placed on
     * lane centres 0 and 1 by initGameArrows.
     */
    Rectangle[] rectArrowsGame = new Rectangle[2];

    /**
     * These per-side traffic counters are cleared by initTrafficCars before each run.
     */
    public static int iTrafficCarsCountLeft = 0;
    public static int iTrafficCarsCountRight = 0;
    public static int[] iTrafficCarsCountSide = new int[4];
    public static int iLastGeneratedTrafficCarId = -1;
    public static int iLastGeneratedTrafficCarShiftY = -1;

    public static int[] iPomSideCount = new int[2];
    public static int[] iPomSide = new int[2];

    /**
     * Each flag is cleared by its matching update...Listener method, which then performs the
     * action once on the next update. Nothing in this class sets them to true.
     */
    public static boolean bEndTireTracksListener = false;
    public static boolean bStartUpTireTracksListener = false;
    public static boolean bUpdateTireTracksCounterListener = false;
    public static boolean bSetControlsOutListener = false;
    public static boolean bEndOfTutorialListener = false;

    //movable variables
    int iSelectedItem = 0;

    /**
     * Fractional score accumulator: updateScoring adds speed points here and converts 100 of them
     * into one score point, at most once per frame.
     */
    int iScoreBuffer = 0;

    int iScore = 0;
    /**
     * iScoreShowedGame is the in-game counter that trails iScore by 2 per frame, while
     * iScoreShowed is the counter used on the game-over dialog.
     */
    int iScoreShowedGame = 0;
    int iScoreShowed = 0;
    int iScoreZombies = 0;

    /**
     * Each reward has a real value and a "Showed" value that counts up towards it on the game-over
     * dialog. resultEndForced snaps every Showed value to its target.
     */
    int iRewardCoins = 0;
    int iRewardCoinsShowed = 0;

    int iRewardStars = 0;
    int iRewardStarsShowed = 0;

    int iRewardZombies = 0;
    int iRewardZombiesShowed = 0;

    /**
     * The total of coin, zombie and star rewards, added to Profile.iCoins in nextScreen when the
     * game-over screen is entered.
     */
    int iRewardTotalCoins = 0;
    int iRewardTotalCoinsShowed = 0;

    //add coins animation
    int[] iRewardItemCenterX = new int[4];

    //instructions scrolling
    int iInstructionsShiftY = 0;
    /**
     * The largest scroll offset, equal to the text height minus the content height. If the text
     * fits, it is zero or negative, so the down arrow never shows and scrolling further is
     * blocked.
     */
    int iInstructionsMaxShiftY = 0;
    /**
     * Scroll velocity in pixels per frame: positive values move the text up. Drags add to it and
     * updateInstructions spends and decays it.
     */
    int iTextShiftY = 0;
    /**
     * The shadow offset, one sixteenth of the selected car sprite's height, is passed to every
     * shadow painter so all shadows drop the same distance.
     */
    int iShadowShiftY = 0;

    //screen housekeeping
    // state variables
    /*
    Screen types:
     0 logo
     1 menu
     2 game
     */
    /*
    Menu subscreen types:
     0 main menu
     1 instructions
     2 credits
     3 confirm quit
     4 garage

    Game subscreen types:
     0 game
     1 game over
     2 pause menu
     3 confirm quit
     4 tutorial
     */
    // ------ SCREEN VARIABLES ---------
    int iScreen, iSubScreen;
    // common variables
    //target screen and subscreen, applied in nextScreen()
    int tempScreen = 0, tempSubScreen = 0;

    //selector
    int iSelectorStep = 1;
    /**
     * The selector swings iSelectorX between -iSelectorStep and +iSelectorStep, stepping by
     * iSelectorStep each update while a menu is shown.
     */
    int iSelectorDirection = 1;
    int iSelectorX = 0;

    //scroll
    int iStatusBarY = 0;
    /**
     * iStatusBarY is the resting top of the status bar and iStatusBarActualY its animated top,
     * which starts at minus the bar height, fully above the screen.
     */
    int iStatusBarActualY = 0;
    /**
     * The control buttons' slide offsets run from 0 (on screen) to iMaxShiftControls (fully off
     * screen). The left button moves left and the right button moves right.
     */
    int iShiftControlLeftX = 0;
    int iShiftControlRightX = 0;

    /**
     * iMaxShiftControls is set to the button sprite's width, so a full shift hides the button
     * completely.
     */
    int iMaxShiftControls = 0;

    //game over
    int iGameOverStep = GameDefs.GAME_OVER_STEP_0;
    /**
     * bGameOver is set once the crash slide has finished and the result screen is set up. It is
     * public static so other classes can stop gameplay based on it.
     */
    public static boolean bGameOver = false;
    /**
     * bInitGameOver marks the crash slide between the frontal hit and the result screen. During
     * it, scoring and player collision checks stop and traffic uses the simpler stop-on-contact
     * rule.
     */
    public static boolean bInitGameOver = false;
    /**
     * iGameOverRewardStep is the substep 0..4 within GAME_OVER_STEP_2, and iGameOverCounter is the
     * milliseconds gathered towards the next 500 ms step.
     */
    int iGameOverRewardStep = 0;
    int iGameOverCounter = 0;
    /**
     * The game-over bottom bar slides from MainCanvas.HEIGHT (hidden) up to iGameOverControlsY and
     * back down when leaving.
     */
    int iGameOverControlsActualY = 0;
    int iGameOverControlsY = 0;

    // Font shifts
    int iFontShiftY = 0;

    //bg scrolling
    //##backgrounds
    // ------ BACKGROUND VALUES -----------
    int iBgCount = 0;
    /**
     * iBgHeight is the height of one strip of iBgCount stacked background tiles. The two strips at
     * iBgShiftY1 and iBgShiftY2 leapfrog to scroll the road without end.
     */
    int iBgHeight = 0;
    int iBgShiftY1 = 0;
    int iBgShiftY2 = 0;

    //lanes
    // stredy jazdnych pruhov
    int[] iLaneCenterX = new int[4];

    // blinking counters for score counter
    int iBlinkingPointCounter = 0;
    int iBlinkingGameOverCounter = 0;
    /**
     * iZombieScoreMultiplierCounter counts kills in the current streak, and
     * iZombieScoreMultiplierDelay is the remaining time in milliseconds before the streak resets.
     */
    int iZombieScoreMultiplierCounter = 0;
    int iZombieScoreMultiplierDelay = 0;

    //car kills zombie animation variables
    int iCarKillsZombieShiftY = 0;
    /**
     * Bounce of the player car after a zombie hit: the shift starts at 2 or 4 steps and falls by
     * one step per frame.
     */
    int iCarKillsZombieStep = 0;

    //flag for indicating how to open game over menu
    int iAfterGameOverType = 0;

    //flag for indicating how to show LABEL
    boolean bLabelDownOut = false;

    /**
     * bTutorial is turned on in initMenu and off when GAME_MAIN starts or the garage is entered
     * after the tutorial end dialog. It changes speed handling in getRoadSpeed and the input
     * handlers.
     */
    public static boolean bTutorial = true;

    //screen shake variables
    //paralax bacground 
    int iScreenShiftX = 0;
    /**
     * Random shake offsets added to every game-layer draw. iScreenShakeCounter counts down the
     * frames that remain.
     */
    int iScreenShiftY = 0;
    int iScreenShiftStep = 0;
    int iScreenShakeCounter = 0;

    /**
     * The per-frame increment of the total-coins counter on the result screen, set by
     * setCoinsChangeStep from the reward size.
     */
    public static int iCoinsChangeStep = 0;

    //controls movements
    int iControlsSpeed = 0;

    int[] iBaseTrafficY = new int[4];

    //score animation
    // zobrazovanie +x nad predmetmi
    int[] iScoreAnimationX = new int[10];
    /**
     * Ten parallel slots for floating "+N" labels. A slot is free when its id is -1 and its
     * counter is 0 or less. The id is a traffic-car index for near misses, or ID_ANIM_ZOMBIE /
     * ID_ANIM_STAR.
     */
    int[] iScoreAnimationY = new int[10];
    int[] iScoreAnimationCounter = new int[10];
    int[] iScoreAnimationId = new int[10];
    int[] iScoreAnimationValue = new int[10];

    // Booleans
    boolean bLoading = false;

    /**
     * bDragInstructions is true while a finger that started inside the instructions box keeps
     * dragging it.
     */
    boolean bDragInstructions = false;
    //screen delay in milliseconds
    private int delay;
    // keď je true, už sa nič v hre neupdatuje
    //bools
    boolean bNextScreen = false;

    // -----------------------------------
    // ------ MENU VARIABLES -------------
    // -----------------------------------
    // sound change in progress
    boolean bSound = false;

    //sound
    int iButtonPressedSoundLeft = 0;
    /**
     * Per-side debounce counters, in update frames. Each hit test sets its counter to 10 whenever
     * it is out of cooldown, even when the touch misses.
     */
    int iButtonPressedSoundRight = 0;

    //status bar scroll in
    // ------ CONTROLS AND STATUS BAR ANIMATION ------
    boolean bStatusBarScrollIn = false;
    /**
     * The status bar slide flags. updateNextScreen waits until these and the four control flags
     * are all false before switching.
     */
    boolean bStatusBarScrollOut = false;

    //controls scroll in
    boolean bControlLeftScrollIn = false;
    /**
     * Each control button has separate in and out flags. Out always wins in
     * updateControlsPosition.
     */
    boolean bControlLeftScrollOut = false;
    boolean bControlRightScrollIn = false;
    boolean bControlRightScrollOut = false;

    /**
     * bGamePaused stops the GAME_MAIN simulation block. initNextScreen sets it, and only
     * nextScreen into GAME_MAIN or afterInteruption clears it.
     */
    boolean bGamePaused = true;

    /**
     * The engine loop starts this many milliseconds after play, leaving room for the motor-start
     * effect.
     */
    final int ENGINE_START_DELAY = 1000;
    int iEngineSoundCounter = 0;

    /**
     * At most one smash sound per second, enforced by initSmashSound.
     */
    final int SMASH_SOUND_DELAY = 1000;
    // countery na dochadzanie zvukov
    int iSmashSoundCounter = 0;

    /**
     * Ambient zombie sounds repeat after a random gap of 8000 ms plus
     * RandomNum.getRandomUInt(7000).
     */
    final int ZOMBIE_SOUND_MIN_DELAY = 8000;
    final int ZOMBIE_SOUND_MAX_DELAY = 15000;
    int iZombieSoundCounter = 0;

    //menu items
    boolean bMenuItemsAnimation = false;
    /**
     * Menu rise animation: buttons start at iBaseMenuItemsY, the bottom slot, and climb
     * iMenuItemsStep pixels per frame to the resting positions saved in the two Y arrays.
     */
    int iMenuItemsStep = 0;
    int iBaseMenuItemsY = 0;
    int[] iMainMenuItemsY = new int[TOTAL_MENU_ITEMS];
    int[] iPauseMenuItemsY = new int[TOTAL_PAUSE_ITEMS];

    /**
     * Scratch rectangle reused by nearMissDetection, so no object is allocated per traffic car per
     * frame.
     */
    public Rectangle rectPomTrafficCar = new Rectangle();
    /**
     * pomBgX and pomBgShiftY cache the background's x and tile height. They are computed on the
     * first paint in which pomBgShiftY is still 0.
     */
    int pomBgX = 0;
    int pomBgShiftY = 0;
    int iTextX = 0;
    int iTextY = 0;
    /**
     * Scratch rectangle for paintDialog, created on first use and updated in place afterwards.
     */
    Rectangle rectPomDialog = null;

    /**
     * The last positions of the steering finger (Left) and the brake finger (Right); -1 means
     * none. pointerReleased uses them to release a button when the lift happens elsewhere.
     */
    int iControlsLeftX = -1;
    int iControlsLeftY = -1;
    int iControlsRightX = -1;
    int iControlsRightY = -1;

    /**
     * Frames to wait before a transition may complete: 0 for a screen change, 1 for a sound-only
     * toggle.
     */
    int iNextScreenCounter = 0;

    /**
     * Only stores the canvas. Graphics, layout and texts are loaded later through the intro
     * subscreens, after beforeShow has set the start state.
     */
    public ScreenMain(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }

    MainCanvas mainCanvas;
    /**
     * Scratch rectangle reused for trimmed collision boxes in both zombie collision passes.
     */
    Rectangle rectPom = new Rectangle(0, 0, 0, 0);

    /**
     * Per-frame entry. While the canvas reports an interruption, only the car's movement inputs
     * are reset. Otherwise, transition and slide animations advance first, then the current
     * subscreen's logic runs, then a repaint is requested.
     */
    public void update(long lTick) {
        if (mainCanvas.isInterrupted()) {
            car.initCarMoves();
        } else if (!bLoading) {
            // These run before the screen switch so that a transition finishing this frame makes
            // the switch happen before the new screen's logic runs.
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
                            // delay is loaded with GameDefs.DELAY_TIME by nextScreen and counts
                            // down by the elapsed ticks. A tap or the right soft key can cut it to
                            // 100.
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
                            // The simulation block runs only while unpaused. The score counter,
                            // shake, sounds and particles below run even when paused, so running
                            // animations still finish.
                            if (!bGamePaused) {
                                updateRoad();
                                updateCar(lTick);
                                updateTrafficCars();
                                updateZombies(lTick);
                                updateStar(lTick);
                                updateTireTracks(lTick);
                                updateSnowflakes(lTick);
                                // Once the frontal crash has started, scoring and
                                // player-versus-traffic checks stop, but zombies can still be hit
                                // while the car slides.
                                if (!bInitGameOver) {
                                    updateScoring();
                                    updateCollisionsDetection();
                                }
                                updateZombiesCollisions(true);
                                updateCarKillsZombie(lTick);
                                updateStarCollisions();
                            }
                            if (bInitGameOver) {
                                updateBeforeGameOver(lTick);
                            }
                            updateScoreAnimation(lTick);
                            updateScoreShowed();
                            updateScreenShake();
                            updateEngineSound(lTick);
                            updateSmashSound(lTick);
                            updateZombieSound(lTick);

                            // Particles drift with the road speed so the debris stays with the
                            // scrolling scene.
                            partCrash.update2(getRoadSpeed(car.iActualCarSpeed));
                            partStar.update2(getRoadSpeed(car.iActualCarSpeed));
                            break;
                        // On the result screen traffic and zombies keep moving, and zombies are
                        // still checked against traffic (false turns off the player check), while
                        // the player car stays out of it.
                        case GAME_OVER:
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
            // The repaint is requested only on this path, so nothing is redrawn while interrupted
            // or loading.
            mainCanvas.repaint();
        }
    }

    /**
     * Counts both soft-button debounce timers down by one per update until they reach zero.
     */
    public void updateButtonPressedSound() {
        if (iButtonPressedSoundLeft > 0) {
            iButtonPressedSoundLeft--;
        }
        if (iButtonPressedSoundRight > 0) {
            iButtonPressedSoundRight--;
        }
    }

    /**
     * When the start delay set by play runs out, starts the engine loop once, at the tutorial
     * speed or the real car speed depending on bTutorial. The counter is then held at 0 so it does
     * not restart.
     */
    public void updateEngineSound(long lTick) {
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

    /**
     * Applies the scroll velocity to the instructions offset and clamps it to
     * 0..iInstructionsMaxShiftY. Without a drag, the velocity decays by HEIGHT/64 per frame. On a
     * 640-high screen a flick of 35 moves 35, 25, 15, 5 and then stops, 80 pixels in all.
     */
    public void updateInstructions() {
        if (iTextShiftY < 0) {
            if (iInstructionsShiftY > 0) {
                iInstructionsShiftY += iTextShiftY;
                if (iInstructionsShiftY <= 0) {
                    iInstructionsShiftY = 0;
                    iTextShiftY = 0;
                } else {
                    // While dragging, each drag delta is applied once and zeroed, so the text
                    // follows the finger without coasting.
                    if (bDragInstructions) {
                        iTextShiftY = 0;
                    } else {
                        iTextShiftY += (MainCanvas.HEIGHT >> 6);
                        if (iTextShiftY > 0) {
                            iTextShiftY = 0;
                        }
                    }
                }
            } else {
                iTextShiftY = 0;
            }
        }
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

    /**
     * Converts car speed to road pixels per frame: ((speed >> 4) + 1) scaled by HEIGHT/320, with a
     * floor of 1. Speed 160 on a 640-high screen gives 11 * 20 / 10 = 22. Cars 0, 1 and 2 then add
     * 3, 2 and 1 during normal play, giving 25 for car 0.
     */
    public static int getRoadSpeed(int iCarSpeed) {
        int pomSpeed = (iCarSpeed >> 4) + 1;
        // pomConst is 10 times the height ratio, kept in integers so the later division by 10
        // keeps one decimal of the ratio.
        int pomConst = 10 * MainCanvas.HEIGHT / 320;
        int iSpeed = (pomSpeed * pomConst) / 10;
        if (iSpeed < 1) {
            iSpeed = 1;
        }
        // The per-car bonus is left out in the tutorial and throughout the crash and result
        // phases.
        if (!bTutorial && !bInitGameOver && !bGameOver) {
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

    /**
     * Passes the current inputs and the speed helpers, evaluated at the first CAR_DECELERATION and
     * CAR_ACCELERATION entries, to the tutorial. It then handles any requests the tutorial raised
     * through the static listener flags.
     */
    public void updateTutorial(long lTick) {
        tutorial.update(lTick, iSelectedCar, car.bCarLeft, car.bCarRight, car.bCarBrakes,
                car.getCarLeftRightSpeed(tutorial.iTutorialCarSpeed),
                car.getCarDeceleration(GameDefs.CAR_DECELERATION[0]),
                car.getCarAcceleration(GameDefs.CAR_ACCELERATION[0]),
                getRoadSpeed(tutorial.iTutorialCarSpeed),
                iEngineSoundCounter);
        updateSetControlsOutListener();
        updateEndOfTutorialListener();
    }

    //updates the position of the road
    public void updateRoad() {
        // Scrolls both background strips by the road speed, but not while the status bar slides or
        // a transition is pending. A strip that moves below the end of its own height jumps to
        // directly above the other strip.
        if (!bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen) {
            iBgShiftY1 += getRoadSpeed(car.iActualCarSpeed);
            iBgShiftY2 += getRoadSpeed(car.iActualCarSpeed);
            // Checking one strip per frame is enough because the two strips are always exactly
            // iBgHeight apart.
            if (iBgShiftY1 > iBgHeight) {
                iBgShiftY1 = iBgShiftY2 - iBgHeight;
            } else if (iBgShiftY2 > iBgHeight) {
                iBgShiftY2 = iBgShiftY1 - iBgHeight;
            }
        }
    }

    //updates car position
    public void updateCar(long lTick) {
        // The car only moves while no bar animation or transition is running, the same gate used
        // for the road, traffic, star and zombies.
        if (!bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen) {
            car.updateCar(lTick, bInitGameOver, getRoadSpeed(car.iActualCarSpeed));
        }
    }

    /**
     * updates logic for traffic cars
     */
    public void updateTrafficCars() {
        // For each active traffic car, moves it and then resolves contacts. Normal play uses the
        // avoidance and push rules; during the crash slide a car simply stops on contact.
        if (!bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen) {
            for (int i = 0; i < GameDefs.MAX_TRAFFIC_CARS; i++) {
                if (trafficCar[i].rectTrafficCar != null && trafficCar[i].iTrafficCarId != -1) {
                    trafficCar[i].updateTrafficCar(car.iActualCarSpeed);

                    // The checks are repeated because updateTrafficCar runs in between and may
                    // change iTrafficCarId or rectTrafficCar.
                    if (trafficCar[i].iTrafficCarId != -1 && trafficCar[i].rectTrafficCar != null) {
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

	// zabrani prekryvaniu aut v rovnakom pruhu, pripadne preradi auto do druheho pruhu
	public void updateTrafficCarCollisionsPrevention(int i) {
		// Keeps same-lane cars on the same road side from overlapping. When two intersect, one car
		// takes the other's speed and stops changing speed, and car i swaps to the other lane on
		// its side if it is allowed to change lanes.
		for (int j = 0; j < GameDefs.MAX_TRAFFIC_CARS; j++) {
			if (j != i && trafficCar[j].rectTrafficCar != null
					&& trafficCar[j].iTrafficCarId != -1) { // ak je to ine nez
				// updatovane auto a je
				// viditelne

				// porovna trafficCar[j] s trafficCar[i]
				if (trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_LEFT) { //
					// smerom hore

					// ak su trafficCar[i] a trafficCar[j] v rovnakom pruhu
					// a su v kolizii
					if (trafficCar[j].iTrafficCarRoadSide == GameDefs.SIDE_LEFT
							&& trafficCar[j].iTrafficCarLaneSide == trafficCar[i].iTrafficCarLaneSide
							&& trafficCar[i].rectTrafficCar.intersects(trafficCar[j].rectTrafficCar)) {

						// predchadzajuce auto dostane rychlost zadneho auta
						if (trafficCar[i].rectTrafficCar.y > trafficCar[j].rectTrafficCar.y) {
							// On the left side, when car i is lower on screen (larger y), car j,
							// the upper one, takes i's speed. Otherwise i takes j's speed.
							trafficCar[j].iActualTrafficCarSpeed = trafficCar[i].iActualTrafficCarSpeed;
							trafficCar[j].bTrafficCarChangeSpeed = false;
						}

						// zadne auto dostane rychlost predchadzajuceho auta
						else {
							trafficCar[i].iActualTrafficCarSpeed = trafficCar[j].iActualTrafficCarSpeed;
							trafficCar[i].bTrafficCarChangeSpeed = false;
						}

						// posunie na druhy lavy pruh
						if (trafficCar[i].bTrafficCarChangeLane) {

							// Left-side cars use lane centres 0 and 1, so the swap picks whichever
							// of the two the car is not in now.
							if (trafficCar[i].iTrafficCarLaneSide == GameDefs.SIDE_LEFT) {
								trafficCar[i].iTrafficCarLaneSide = GameDefs.SIDE_RIGHT;
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[1];
							} else {
								trafficCar[i].iTrafficCarLaneSide = GameDefs.SIDE_LEFT;
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[0];
							}
						}
					}
				}

				else if (trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_RIGHT) { // smerom
					// dole

					if (trafficCar[j].iTrafficCarRoadSide == GameDefs.SIDE_RIGHT
							&& trafficCar[j].iTrafficCarLaneSide == trafficCar[i].iTrafficCarLaneSide
							&& trafficCar[i].rectTrafficCar.intersects(trafficCar[j].rectTrafficCar)) {

						// On the right side the rule is mirrored: whichever car is lower on screen
						// takes the upper car's speed.
						if (trafficCar[i].rectTrafficCar.y > trafficCar[j].rectTrafficCar.y) {
							trafficCar[i].iActualTrafficCarSpeed = trafficCar[j].iActualTrafficCarSpeed;
							trafficCar[i].bTrafficCarChangeSpeed = false;
						} else {
							trafficCar[j].iActualTrafficCarSpeed = trafficCar[i].iActualTrafficCarSpeed;
							trafficCar[j].bTrafficCarChangeSpeed = false;
						}

						// Right-side cars swap between lane centres 2 and 3.
						if (trafficCar[i].bTrafficCarChangeLane) {// posunie na
							// druhy
							// pravy pruh
							if (trafficCar[i].iTrafficCarLaneSide == GameDefs.SIDE_LEFT) {
								trafficCar[i].iTrafficCarLaneSide = GameDefs.SIDE_RIGHT;
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[3];
							} else {
								trafficCar[i].iTrafficCarLaneSide = GameDefs.SIDE_LEFT;
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[2];
							}
						}
					}
				}
			}
		}
	}
	
	
	// riesi kolizie auta s ostatnymi autami a s autom hraca
	public void updateTrafficCarCollisionsDetection(int i) {
		// Resolves car i against every other active car and the player. Head-on contacts across
		// sides stop both cars; same-side contacts shove i sideways into a lane and slow it. A
		// near follow on the same side slows i and nudges it one pixel away.
		for (int j = 0; j < GameDefs.MAX_TRAFFIC_CARS; j++) {
			if (j != i && trafficCar[j].rectTrafficCar != null
					&& trafficCar[j].iTrafficCarId != -1) {

				// ak sa rectTrafficCar[i] dotkne rectTrafficCar[j]
				if (trafficCar[i].rectTrafficCar.intersects(trafficCar[j].rectTrafficCar)) {
					// auta z opacnych stran cesty sa zastavia
					if ((trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_LEFT && trafficCar[j].iTrafficCarRoadSide == GameDefs.SIDE_RIGHT)
							|| (trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_RIGHT && trafficCar[j].iTrafficCarRoadSide == GameDefs.SIDE_LEFT)) {
						// Cars from opposite road sides that touch both come to a halt and stop
						// changing speed.
						trafficCar[i].iActualTrafficCarSpeed = 0;
						trafficCar[j].iActualTrafficCarSpeed = 0;
						trafficCar[i].bTrafficCarChangeSpeed = false;
						trafficCar[j].bTrafficCarChangeSpeed = false;
					}

					else {

						// bocne posunutie v lavo
						if (trafficCar[i].rectTrafficCar.getCenterX() < trafficCar[j].rectTrafficCar
								.getCenterX()) {
							// The car that is more to the left moves to the left lane of its side
							// and the other to the right lane, which pulls overlapping cars apart.
							if (trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_LEFT) {
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[0];
							} else {
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[2];
							}
						}

						// bocne posunutie v pravo
						else {
							if (trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_LEFT) {
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[1];
							} else {
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[3];
							}
						}

						// uteka
						if (trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_LEFT) {

								// On the left side, a car above the one it touches is capped one
								// below that car's speed and nudged one pixel up. On the right
								// side the same happens to the lower car, nudged down.
								if (trafficCar[i].rectTrafficCar.y < trafficCar[j].rectTrafficCar.y) {

									if (trafficCar[i].iActualTrafficCarSpeed > trafficCar[j].iActualTrafficCarSpeed) {
										trafficCar[i].iActualTrafficCarSpeed = trafficCar[j].iActualTrafficCarSpeed - 1;
										trafficCar[i].bTrafficCarChangeSpeed = false;
									}
									trafficCar[i].rectTrafficCar.y--;
								}
						}

						else {

							if (trafficCar[i].rectTrafficCar.y > trafficCar[j].rectTrafficCar.y) {
								if (trafficCar[i].iActualTrafficCarSpeed > trafficCar[j].iActualTrafficCarSpeed) {
									trafficCar[i].iActualTrafficCarSpeed = trafficCar[j].iActualTrafficCarSpeed - 1;
									trafficCar[i].bTrafficCarChangeSpeed = false;
								}
								trafficCar[i].rectTrafficCar.y++;
							}
						}
					}
				}

				// ak sa dotkne auta hraca
				else if (trafficCar[i].rectTrafficCar.intersects(car.rectCar)) {
					// bocne posunutie v lavo
					if (trafficCar[i].rectTrafficCar.getCenterX() < car.rectCar.getCenterX()) {
						// Reached only when i misses car j but touches the player car. It runs
						// once for each other active car j, so with several cars present the shove
						// and nudge can repeat within one frame.
						if (trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_LEFT) {
							trafficCar[i].iTrafficCarCenterX = iLaneCenterX[0];
						} else {
							trafficCar[i].iTrafficCarCenterX = iLaneCenterX[2];
						}
					}

					// bocne posunutie v pravo
					else {
						if (trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_LEFT) {
							trafficCar[i].iTrafficCarCenterX = iLaneCenterX[1];
						} else {
							trafficCar[i].iTrafficCarCenterX = iLaneCenterX[3];
						}
					}

					// uteka
					if (trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_LEFT) {

						if (trafficCar[i].rectTrafficCar.y < car.rectCar.y) {

							// The speed cap has no braces, so only the assignment depends on the
							// comparison. bTrafficCarChangeSpeed is cleared and the car is nudged
							// whenever it is ahead of the player.
							if (trafficCar[i].iActualTrafficCarSpeed > car.iActualCarSpeed)
								trafficCar[i].iActualTrafficCarSpeed = car.iActualCarSpeed;
							trafficCar[i].bTrafficCarChangeSpeed = false;
							trafficCar[i].rectTrafficCar.y--;
						}
					}

					else {

						if (trafficCar[i].rectTrafficCar.y > car.rectCar.y) {
							if (trafficCar[i].iActualTrafficCarSpeed > car.iActualCarSpeed)
								trafficCar[i].iActualTrafficCarSpeed = car.iActualCarSpeed;
							trafficCar[i].bTrafficCarChangeSpeed = false;
							trafficCar[i].rectTrafficCar.y++;
						}
					}
				}

				else {
					// ak je na rovnakej strane cesty a prekryva sa v osi x
					if (trafficCar[i].iTrafficCarRoadSide == trafficCar[j].iTrafficCarRoadSide) {
						// Cars that do not touch but share a road side and overlap horizontally
						// are checked for a close follow. The allowed gap is one eighth of the
						// player car's height.
						if (trafficCar[i].rectTrafficCar.getRight() >= trafficCar[j].rectTrafficCar.x
								&& trafficCar[i].rectTrafficCar.x <= trafficCar[j].rectTrafficCar.getRight()) {

							if (trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_LEFT) {

								// On the left side, i is following j when i's bottom lies between
								// j's top minus the gap and j's bottom. For example, with j.y =
								// 200, bottom 280 and a gap of 12, a bottom of 190 counts.
								if (trafficCar[i].rectTrafficCar.getBottom() >= trafficCar[j].rectTrafficCar.y
										- (car.rectCar.height >> 3)
										&& trafficCar[i].rectTrafficCar.getBottom() <= trafficCar[j].rectTrafficCar.getBottom()) {

									if (trafficCar[i].iActualTrafficCarSpeed > trafficCar[j].iActualTrafficCarSpeed) {
										trafficCar[i].iActualTrafficCarSpeed = trafficCar[j].iActualTrafficCarSpeed - 1;
										trafficCar[i].bTrafficCarChangeSpeed = false;
									}
									trafficCar[i].rectTrafficCar.y--;
								}
							}

							else {

								// On the right side, the mirror test: i's top lies between j's top
								// and j's bottom plus the gap.
								if (trafficCar[i].rectTrafficCar.y <= trafficCar[j].rectTrafficCar
										.getBottom()
										+ (car.rectCar.height >> 3)
										&& trafficCar[i].rectTrafficCar.y >= trafficCar[j].rectTrafficCar.y) {

									if (trafficCar[i].iActualTrafficCarSpeed > trafficCar[j].iActualTrafficCarSpeed) {
										trafficCar[i].iActualTrafficCarSpeed = trafficCar[j].iActualTrafficCarSpeed - 1;
										trafficCar[i].bTrafficCarChangeSpeed = false;
									}
									trafficCar[i].rectTrafficCar.y++;
								}
							}
						}
					}
				}
			}
		}
	}


	
	// auto sa zastavi, ak sa dotkne stojaceho auta alebo auta hraca
	public void updateTrafficCarCollisionsDetection2(int i) {
		// During the crash slide a moving car stops on touching either a stopped car or the player
		// car. It returns on the first stop, and the player test is only reached while at least
		// one other active car exists.
		if (trafficCar[i].iActualTrafficCarSpeed != 0) {
			for (int j = 0; j < GameDefs.MAX_TRAFFIC_CARS; j++) {
				if (j != i && trafficCar[j].rectTrafficCar != null
						&& trafficCar[j].iTrafficCarId != -1) {
					// ak sa rectTrafficCar[i] dotkne rectTrafficCar[j]
					if ((trafficCar[i].rectTrafficCar.intersects(trafficCar[j].rectTrafficCar) && trafficCar[j].iActualTrafficCarSpeed == 0)
							|| trafficCar[i].rectTrafficCar.intersects(car.rectCar)) {
						trafficCar[i].iActualTrafficCarSpeed = 0;
						return;
					}
				}
			}
		}
	}

	/**
	 * Adjusts a proposed y for car i so it does not overlap any same-lane car on its side. It
	 * normally moves iY up until car i's bottom sits at j's top. With j.y = 100, height 80 and iY
	 * = 50, iY becomes 20. Later cars in the loop see the updated iY.
	 */
	public static int checkNewTrafficCarPosition1(int i, int iY,
			int iActualTrafficCarHeight) {
		// prejdi vsetky autica
		for (int j = 0; j < GameDefs.MAX_TRAFFIC_CARS; j++) {
			if (trafficCar[j] != null && j != i
					&& trafficCar[j].rectTrafficCar != null
					&& trafficCar[j].iTrafficCarId != -1) {

				// ak je autico na rovnakom pruhu ako TrafficCar[j]...
				if (trafficCar[j].iTrafficCarRoadSide == trafficCar[i].iTrafficCarRoadSide
						&& trafficCar[j].iTrafficCarLaneSide == trafficCar[i].iTrafficCarLaneSide) {

					// After game over, right-side cars are instead placed below the blocking car's
					// bottom when they would end above it.
					if (bGameOver == true
							&& trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_RIGHT) {
						if (iY + iActualTrafficCarHeight < trafficCar[j].rectTrafficCar
								.getBottom()) {
							iY = trafficCar[j].rectTrafficCar.getBottom();
						}
					} else {
						if (iY + iActualTrafficCarHeight > trafficCar[j].rectTrafficCar.y) {
							iY = trafficCar[j].rectTrafficCar.y
									- iActualTrafficCarHeight;
						}
					}
				}
			}
		}

		return iY;
	}

	/**
	 * Like the first variant, but it tests the car's current rectangle against same-side cars in
	 * either lane, and only the first overlap found decides the new y.
	 */
	public static int checkNewTrafficCarPosition2(int i, int iY,int iActualTrafficCarHeight){
		// prejdi vsetky autica
		for(int j=0;j<GameDefs.MAX_TRAFFIC_CARS;j++){
			if(trafficCar[j] != null && j != i && trafficCar[j].rectTrafficCar != null && trafficCar[j].iTrafficCarId != -1){
				// ak je autico na rovnakej strane cesty ako TrafficCar[j]...
				if(trafficCar[j].iTrafficCarRoadSide == trafficCar[i].iTrafficCarRoadSide){
					if(trafficCar[i].rectTrafficCar.intersects(trafficCar[j].rectTrafficCar)){
						if(bGameOver == true && trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_RIGHT){
							iY = trafficCar[j].rectTrafficCar.getBottom();
						}
						else{
							iY = trafficCar[j].rectTrafficCar.y - iActualTrafficCarHeight;
						}
						break;
					}
				}
			}
		}

		return iY;
	}
	
	/**
	 * The star is updated under the same gate as the road, with the car speed passed in.
	 */
	public void updateStar(long lTickElapsed){
		if(!bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen)
			star.updateStar(lTickElapsed,car.iActualCarSpeed);
	}

	/**
	 * Starts a floating "+value" label centred over the item, a quarter of a font height above the
	 * text line. Stars also burst into particles. The pickup sound plays only when a free
	 * animation slot is found.
	 */
	public void initItemValueAnimation(int iValue,int iCenterX,int iCenterY,boolean bStar){
		if(bStar){
			createParticles(iCenterX, iCenterY, car.iActualCarSpeed,false);
		}
	
		String s = "+" + iValue;
		int iWidth = fontMain.stringWidth(s.toCharArray());
		// The label is centred: for a 30-pixel-wide "+5" at centre x 100 it starts at x 85.
		int iX = iCenterX - (iWidth >> 1);
		int iY = iCenterY - fontMain.getHeight() - (fontMain.getHeight() >> 2);
		
		// The first free slot is used. If all ten are busy, the label and its sound are skipped.
		for(int i=0;i<iScoreAnimationId.length;i++){
			if(iScoreAnimationId[i] == -1 && iScoreAnimationCounter[i] <= 0){
				iScoreAnimationX[i] = iX;
				iScoreAnimationY[i] = iY;
				iScoreAnimationCounter[i] = 500;
				
				if(bStar){
					iScoreAnimationId[i] = GameDefs.ID_ANIM_STAR;
					
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STAR]);
				}
				else{
					iScoreAnimationId[i] = GameDefs.ID_ANIM_ZOMBIE;
					
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_ZOMBIE_SMASH]);
				}
				
				iScoreAnimationValue[i] = iValue;
				
				break;
			}
		}
	}
	
	/**
	 * Adds speed-based points while the car is on its resting row, moving at speed 100 or more,
	 * and below the score cap.
	 */
	public void updateScoring(){
		if(!bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen){
			if(car.rectCar.y == car.iCarY && iScore < 9999999 && car.iActualCarSpeed >= 100){				
				int pomScore;
				
				// Points per frame grow with speed: speed 250 gives 250/50 * 3 = 15, speed 300
				// gives 6 << 2 = 24, and speed 100 gives 2 << 1 = 4.
				if(car.iActualCarSpeed >= 300){
					pomScore = (car.iActualCarSpeed/50) << 2;
				}
				else if(car.iActualCarSpeed >= 200){
					pomScore = car.iActualCarSpeed/50 * 3;
				}
				else if(car.iActualCarSpeed >= 100){
					pomScore = (car.iActualCarSpeed/50) << 1;
				}
				else{
					pomScore = car.iActualCarSpeed/50;
				}

				// The car counts as in the left half when its centre, shifted right by one
				// sixteenth of its width, is left of the screen middle.
				// paintStatusBarOppositeSideWarning shows its 2X hint under the same test.
				int pom = car.rectCar.getCenterX() + (car.rectCar.width>>4);
				
				// v lavej polovici obrazovky je skore dvojnasobne
				if(pom < MainCanvas.WIDTH >> 1){
					pomScore *= 2;
				}
				
				// Every 100 buffered points make one score point, at most one per frame. At 30
				// points per frame, the fourth frame takes the buffer to 120, adds one point and
				// leaves 20.
				iScoreBuffer += pomScore;		
				if(iScoreBuffer > 100){
					iScoreBuffer -= 100;
					iScore++;
				}
				
				if(iScore > 9999999){
					iScore = 9999999;
				}					
			}
		}
	}
	
	/**
	 * Moves the in-game score counter up by 2 per frame towards iScore, without passing it. A +40
	 * near miss takes 20 frames to show.
	 */
	public void updateScoreShowed(){
		if(iScoreShowedGame != iScore){
			iScoreShowedGame += 2;
			
			if(iScoreShowedGame > iScore){
				iScoreShowedGame = iScore;
			}
		}		
	}
	
	// kontrola zrazok auta hraca s ostatnymi autami
	public void updateCollisionsDetection(){
		// Player collisions and near misses are checked only while the car is on its resting row,
		// and only against cars whose top is already below the screen's top edge.
		if(car.rectCar.y == car.iCarY){
			for(int i=0;i<GameDefs.MAX_TRAFFIC_CARS;i++){
				if(trafficCar[i].rectTrafficCar != null && trafficCar[i].iTrafficCarId != -1 && trafficCar[i].rectTrafficCar.y >0){
					// nastavi hracovi score za predbeh/najazd (near miss detection)
					carCrashesIntoTrafficCar(i);
					nearMissDetection(i);	
				}
			}
		}
	}
	
	// pomocna funkcia pre updateCollisionsDetection()
	public void carCrashesIntoTrafficCar(int i) {
		// to create sprite collision
		if(trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_LEFT)
			sprTrafficCar[trafficCar[i].iTrafficCarId].setTransform(Sprite.TRANS_ROT180);
		else
			sprTrafficCar[trafficCar[i].iTrafficCarId].setTransform(Sprite.TRANS_NONE);
		
		// Sets the traffic car's sprite to frame 0, places it at the car's rectangle and rotates
		// left-side cars 180 degrees, so the pixel test below matches how the car is drawn.
		sprTrafficCar[trafficCar[i].iTrafficCarId].setFrame(0);
		
		sprTrafficCar[trafficCar[i].iTrafficCarId].setPosition(trafficCar[i].rectTrafficCar.x,trafficCar[i].rectTrafficCar.y);
		
		// Pixel-level test between the player sprite and the traffic sprite. Only a real pixel
		// overlap counts as contact.
		if(sprCar[iSelectedCar].collidesWith(sprTrafficCar[trafficCar[i].iTrafficCarId], true)) {
			
			// zrazka spredu - koniec hry
			if(car.rectCar.getCenterY() > trafficCar[i].rectTrafficCar.getBottom()) {

				// The player's centre is below the traffic car's bottom edge, so this counts as a
				// frontal hit.
				trafficCar[i].bTrafficCarChangeLane = false;
				// A frontal hit freezes the traffic car completely before the crash starts.
				trafficCar[i].bTrafficCarChangeSpeed = false;
				trafficCar[i].iActualTrafficCarSpeed = 0;
				
				// Debris bursts from the centre of the overlap rectangle, then initGameOver starts
				// the crash slide. If no overlap rectangle can be built, the method goes on as a
				// side contact would not, and only marks the car as colliding.
				Rectangle rect = car.rectCar.getIntersectsRectangle(trafficCar[i].rectTrafficCar);	
				if(rect != null){
					createParticles(rect.getCenterX(),rect.getCenterY(),car.iActualCarSpeed,true);
					initGameOver();
					return;
				}
			}
			
			else { 
				
				// The rest is side contact: the traffic car stops changing lane or speed while the
				// rules below apply.
				trafficCar[i].bTrafficCarChangeLane = false;
				trafficCar[i].bTrafficCarChangeSpeed = false;
				
				// A right-side car whose top is below the player's bottom minus one eighth of the
				// player's height is behind the player, and it just stops.
				if(trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_RIGHT && trafficCar[i].rectTrafficCar.y > car.rectCar.getBottom() - (car.rectCar.height >> 3)) { 
					trafficCar[i].iActualTrafficCarSpeed = 0;
				}
				
				else {

					// Otherwise the traffic car drops to its side's minimum speed and is pushed
					// sideways.
					int pomMinSpeedLeft = trafficCar[i].getTrafficCarMinSpeedLeft();
					int pomMinSpeedRight = trafficCar[i].getTrafficCarMinSpeedRight();
					
					if(trafficCar[i].iTrafficCarRoadSide == GameDefs.SIDE_LEFT)
						trafficCar[i].iActualTrafficCarSpeed = pomMinSpeedLeft;	
					else
						trafficCar[i].iActualTrafficCarSpeed = pomMinSpeedRight;
					
					// By operator precedence this is (player width + traffic width) >> 1, the
					// centre distance at which the two just touch side by side.
					int iMinSpaceX = car.rectCar.width + trafficCar[i].rectTrafficCar.width>>1;
					
					// auto hraca je vlavo od auta
					if(car.rectCar.getCenterX() < trafficCar[i].rectTrafficCar.getCenterX()) {
						
						// With both widths 40 the minimum is 40. If the centres are 30 apart, the
						// traffic car moves (40 - 30) >> 2 = 2 pixels away.
						int iActualSpaceX = trafficCar[i].rectTrafficCar.getCenterX() - car.rectCar.getCenterX();
						
						if(iActualSpaceX < iMinSpaceX) {
							trafficCar[i].rectTrafficCar.x += iMinSpaceX - iActualSpaceX >> 2;
														
							// The player's steering in that direction is cancelled, and
							// bCarContinueRight records whether it was active, so it can resume
							// once contact ends.
							if(car.bCarRight)
								car.bCarContinueRight = true;
							else if(car.bCarRightDelay)
								car.bCarContinueRight = false;
							
							car.bCarRight = false;
							car.bCarRightDelay = false;
							car.iActualCarLeftRightSpeed = 0;
							
							trafficCar[i].bTrafficCarChangeLane = true;
							initSmashSound();
						}
					}
	
					// auto hraca je vpravo od auta
					else if(car.rectCar.getCenterX() > trafficCar[i].rectTrafficCar.getCenterX()) {
						
						int iActualSpaceX = car.rectCar.getCenterX() - trafficCar[i].rectTrafficCar.getCenterX();
						if(iActualSpaceX < iMinSpaceX) {
							trafficCar[i].rectTrafficCar.x -= iMinSpaceX - iActualSpaceX >> 2;
														
							if(car.bCarLeft)
								car.bCarContinueLeft = true;
							else if(car.bCarLeftDelay)
								car.bCarContinueLeft = false;
							
							car.bCarLeft = false;
							car.bCarLeftDelay = false;
							car.iActualCarLeftRightSpeed = 0;
							
							trafficCar[i].bTrafficCarChangeLane = true;
							initSmashSound();
						}
					}
				}
			}
			
			// bCarColliding stays true while the sprites touch. The branch below runs on the first
			// frame without contact.
			car.bCarColliding = true;
		}
		
		// ked sa prestane dotikat
		else if(car.bCarColliding){
			// On separation, steering resumes only if it was cancelled by the contact and either
			// tracked touch point is still on that arrow. The continue flags are then cleared.
			car.bCarColliding = false;
			
			// pokracuje vlavo
			if(!car.bCarLeft && !car.bCarLeftDelay && car.bCarContinueLeft &&
					(isPressedGameArrowLeft(MainCanvas.lastPointerPressedX,MainCanvas.lastPointerPressedY) || 
						isPressedGameArrowLeft(MainCanvas.lastPointerPressedX2,MainCanvas.lastPointerPressedY2))){
				car.carShiftsLeft();				
			}
			
			// pokracuje vpravo
			if(!car.bCarRight && !car.bCarRightDelay && car.bCarContinueRight &&
					(isPressedGameArrowRight(MainCanvas.lastPointerPressedX,MainCanvas.lastPointerPressedY) || 
						isPressedGameArrowRight(MainCanvas.lastPointerPressedX2,MainCanvas.lastPointerPressedY2))){
				car.carShiftsRight();					
			}
						
			if(car.bCarContinueLeft)
				car.bCarContinueLeft = false;				
			
			if(car.bCarContinueRight)
				car.bCarContinueRight = false;
		}
	}  

	/**
	 * Plays the smash sound only when the previous one is at least SMASH_SOUND_DELAY milliseconds
	 * old. The counter is spent down by updateSmashSound.
	 */
	public void initSmashSound(){
		if(iSmashSoundCounter <= 0){			
			iSmashSoundCounter = SMASH_SOUND_DELAY;
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_SMASH]);
		}
	}
	
	public void updateSmashSound(long lTickElapsed){
		if(iSmashSoundCounter > 0)
			iSmashSoundCounter -= lTickElapsed;
	}
	
	/**
	 * Plays an ambient zombie sound whenever the counter has run out, then sets a new random
	 * delay. The counter starts at 0, so the first frame of GAME_MAIN plays one immediately.
	 */
	public void updateZombieSound(long lTickElapsed){
		if(iZombieSoundCounter > 0){		
			iZombieSoundCounter -= lTickElapsed;
		}
		else{
			iZombieSoundCounter = RandomNum.getRandomUInt(ZOMBIE_SOUND_MAX_DELAY - ZOMBIE_SOUND_MIN_DELAY) + ZOMBIE_SOUND_MIN_DELAY;
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_ZOMBIE_SOUND]);
		}
	}

	/**
	 * Awards a near miss once per traffic car when the player, at speed 100 or more, enters a thin
	 * strip just above that car. The strip is the car's width plus one thirty-second of the
	 * player's width wide, and three sixteenths of the player's height tall.
	 */
	public void nearMissDetection(int iTrafficCarIndex){
		if(car.iActualCarSpeed>=100 && !trafficCar[iTrafficCarIndex].bTrafficCarNearMissed){
			// With a player car 64 wide and 96 high, the strip is trafficWidth + 2 wide and 24 - 6
			// = 18 high, ending at the traffic car's top.
			int iPomWidth = trafficCar[iTrafficCarIndex].rectTrafficCar.width+(car.rectCar.width>>5);
			int iPomHeight = (car.rectCar.height>>2)-(car.rectCar.height>>4);
			rectPomTrafficCar.x = trafficCar[iTrafficCarIndex].rectTrafficCar.getCenterX()-(iPomWidth>>1);
			rectPomTrafficCar.y = trafficCar[iTrafficCarIndex].rectTrafficCar.y-iPomHeight;
			rectPomTrafficCar.width = iPomWidth;
			rectPomTrafficCar.height = iPomHeight;
			
			if(car.rectCar.intersects(rectPomTrafficCar)){
				int iSideFromCar;
				// iSideFromCar is -1 when the player is right of the traffic car, which puts the
				// label to the player's left, and 1 otherwise. iRoadSide is -1 for left-side
				// traffic.
				if(car.rectCar.getCenterX()>trafficCar[iTrafficCarIndex].rectTrafficCar.getCenterX()){
					iSideFromCar = -1;
				}else{
					iSideFromCar = 1;
				}
				int iRoadSide;
				if(trafficCar[iTrafficCarIndex].iTrafficCarRoadSide == GameDefs.SIDE_LEFT){
					iRoadSide = -1;
				}else{
					iRoadSide = 1;
				}
				initNearMissAnimation(iTrafficCarIndex,iSideFromCar,iRoadSide);
				// bTrafficCarNearMissed stops the same car from scoring again.
				trafficCar[iTrafficCarIndex].bTrafficCarNearMissed = true;
				
				addScoreNearMissed(iRoadSide);
			}
		}
	}

	/**
	 * Frees all ten label slots. It must run before a game starts, because the free-slot test
	 * expects id -1.
	 */
	public void initScoreAnimation(){
		for(int i=0;i<iScoreAnimationId.length;i++){
			iScoreAnimationX[i] = 0;
			iScoreAnimationY[i] = 0;
			iScoreAnimationCounter[i] = 0;
			iScoreAnimationId[i] = -1;
			iScoreAnimationValue[i] = 0;
		}
	}

	/**
	 * Builds the near-miss label: "+40" for left-side traffic and "+20" for right-side traffic, a
	 * quarter of a font height above the traffic car and beside the player car.
	 */
	public void initNearMissAnimation(int iTrafficCarIndex, int iSideFromCar, int iRoadSide){
		String s = "+";
		if(iRoadSide > 0){
			s += 20;
		}else{
			s += 40;
		}
		int iWidth = fontMain.stringWidth(s.toCharArray());
		
		// iX stays 0 only if iSideFromCar is 0, which nearMissDetection never passes.
		int iX = 0;
		int iY = trafficCar[iTrafficCarIndex].rectTrafficCar.y - fontMain.getHeight() - (fontMain.getHeight()>>2);
		
		if(iSideFromCar < 0){
			iX = car.rectCar.x - iWidth;
		}else if(iSideFromCar > 0){
			iX = car.rectCar.getRight();
		}
		// take the first free animation slot
		for(int i=0;i<iScoreAnimationId.length;i++){
			if(iScoreAnimationId[i]==-1 && iScoreAnimationCounter[i]<=0){
				iScoreAnimationX[i] = iX;
				iScoreAnimationY[i] = iY;
				iScoreAnimationCounter[i] = 500;
				iScoreAnimationId[i] = iTrafficCarIndex;
				
				if(iRoadSide > 0){
					iScoreAnimationValue[i] = 20;
				}else{
					iScoreAnimationValue[i] = 40;
				}
				
				break;
			}
		}
	}

	/**
	 * Ages each live label by the elapsed ticks and moves it down by 6 * HEIGHT / 320 pixels per
	 * frame, 12 on a 640-high screen. When its 500 ms run out, the slot is freed.
	 */
	public void updateScoreAnimation(long lTick){
		for(int i=0;i<iScoreAnimationId.length;i++){
			if(iScoreAnimationId[i]!=-1 && iScoreAnimationCounter[i]>0 && iScoreAnimationValue[i] > 0){
				iScoreAnimationCounter[i] -= lTick;
				iScoreAnimationY[i] += 6*MainCanvas.HEIGHT/320;
				
				if(iScoreAnimationCounter[i]<=0){
					iScoreAnimationCounter[i] = 0;
					iScoreAnimationId[i] = -1;
					iScoreAnimationValue[i] = 0;
				}
			}
		}
	}

	/**
	 * Zombie and star labels are drawn with a coin icon after the text, while near-miss labels
	 * (ids that are traffic-car indices) are drawn as plain text.
	 */
	public void paintScoreAnimation(Graphics g){
		for(int i =0;i<iScoreAnimationId.length;i++){
			if(iScoreAnimationId[i]!=-1 && iScoreAnimationCounter[i]>0 && iScoreAnimationValue[i] > 0){
				if(iScoreAnimationId[i] == GameDefs.ID_ANIM_ZOMBIE || iScoreAnimationId[i] == GameDefs.ID_ANIM_STAR){
					int iShiftItemsX;
					// The gap between text and coin is one sixteenth of the coin width on screens
					// of at least 480x640 and one eighth on smaller ones.
					if(MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640){
						iShiftItemsX = imgCoin.getWidth()>>4;
					}else{
						iShiftItemsX = imgCoin.getWidth()>>3;
					}
					String s = "+"+iScoreAnimationValue[i];
					int iTextWidth = fontMain.stringWidth(s.toCharArray()) + iShiftItemsX;
					
					// The stored x centres the text alone, so shifting left by half of coin width
					// plus gap centres text and coin together around the item.
					int iNewShiftX = (imgCoin.getWidth()+iShiftItemsX)>>1;
					fontMain.drawString(g, s.toCharArray(), iScoreAnimationX[i]-iNewShiftX, iScoreAnimationY[i], Graphics.LEFT | Graphics.TOP);
					g.drawImage(imgCoin, iScoreAnimationX[i]-iNewShiftX+iTextWidth, iScoreAnimationY[i] + (fontMain.getHeight()>>1) - (imgCoin.getHeight()>>1), Graphics.LEFT | Graphics.TOP);
				}else{
					String s = "+"+iScoreAnimationValue[i];
					fontMain.drawString(g, s.toCharArray(), iScoreAnimationX[i], iScoreAnimationY[i], Graphics.LEFT | Graphics.TOP);
				}
			}
		}
	}

	/**
	 * Adds the near-miss bonus directly to iScore, bypassing the buffer: 40 for left-side traffic
	 * and 20 for right-side traffic.
	 */
	public void addScoreNearMissed(int iSide){
		if(iSide>0){
			iScore += 20;
		}else{
			iScore += 40;
		}
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NEAR_MISS]);
	}

	/**
	 * Result-screen sequencer. It waits 500 ms after each phase, then counts the score, the three
	 * rewards one after another, the merge into a total and the profile coin total, and finally
	 * slides in the bottom bar. Once iGameOverStep reaches TOTAL_GAME_OVER_STEPS it hands off to
	 * updateAfterGameOver.
	 */
	public void updateGameOver(long lTick){
		if(bGameOver){
			if(iGameOverStep<GameDefs.TOTAL_GAME_OVER_STEPS){
				// Each counting phase returns early while it counts, adding max(target >> 3, 1)
				// per frame. For a score of 250 the step is 31, and 9 frames reach 250 with
				// clamping. Only a finished phase falls through to the 500 ms timer.
				if(iGameOverStep==GameDefs.GAME_OVER_STEP_1){
					if(iScoreShowed != iScore){
						int step = iScore>>3;
						if(step<1){
							step = 1;
						}
						iScoreShowed += step;
						if(iScoreShowed >= iScore){
							iScoreShowed = iScore;
							iGameOverCounter = 0;
						}
						return;
					}
				}else if(iGameOverStep==GameDefs.GAME_OVER_STEP_2){					
					// Substep 0 shows nothing and just waits. Substeps 1, 2 and 3 count coins,
					// zombie coins and star coins in turn.
					if(iGameOverRewardStep!=0){
						if(iGameOverRewardStep==1){
							if(iRewardCoinsShowed != iRewardCoins){
								int step = iRewardCoins>>3;
								if(step<1){
									step = 1;
								}
								iRewardCoinsShowed += step;
								if(iRewardCoinsShowed >= iRewardCoins){
									iRewardCoinsShowed = iRewardCoins;
									iGameOverCounter = 0;
								}
								return;
							}
						}else if(iGameOverRewardStep==2){
							if(iRewardZombiesShowed != iRewardZombies){
								int step = iRewardZombies>>3;
								if(step<1){
									step = 1;
								}
								iRewardZombiesShowed += step;
								if(iRewardZombiesShowed >= iRewardZombies){
									iRewardZombiesShowed = iRewardZombies;
									iGameOverCounter = 0;
								}
								return;
							}
						}else if(iGameOverRewardStep==3){
							if(iRewardStarsShowed != iRewardStars){
								int step = iRewardStars>>3;
								if(step<1){
									step = 1;
								}
								iRewardStarsShowed += step;
								if(iRewardStarsShowed >= iRewardStars){
									iRewardStarsShowed = iRewardStars;
									iGameOverCounter = 0;
								}
								return;
							}
						}else if(iGameOverRewardStep==4){
							// Substep 4 slides the outer reward columns towards the centre at
							// min(WIDTH, HEIGHT)/30 per frame while counting up the total. It
							// stays in this phase while either part is still moving.
							boolean bOk = false;
							if(iRewardItemCenterX[1] != iRewardItemCenterX[0] || iRewardItemCenterX[2] != iRewardItemCenterX[0] || iRewardItemCenterX[3] != iRewardItemCenterX[0]){
								int iStep;
								if(MainCanvas.WIDTH <= MainCanvas.HEIGHT){
									iStep = MainCanvas.WIDTH/30;
								}else{
									iStep = MainCanvas.HEIGHT/30;
								}
								for(int i=1;i<iRewardItemCenterX.length;i++){
									if(iRewardItemCenterX[i] < iRewardItemCenterX[0]){
										iRewardItemCenterX[i] += iStep;
										if(iRewardItemCenterX[i] > iRewardItemCenterX[0]){
											iRewardItemCenterX[i] = iRewardItemCenterX[0];
										}
									}else if(iRewardItemCenterX[i] > iRewardItemCenterX[0]){
										iRewardItemCenterX[i] -= iStep;
										if(iRewardItemCenterX[i] < iRewardItemCenterX[0]){
											iRewardItemCenterX[i] = iRewardItemCenterX[0];
										}
									}
								}
								bOk = true;
							}
							// Reaching the total plays a click, but only if anything was earned.
							if(iRewardTotalCoinsShowed != iRewardTotalCoins){
								int step = iRewardTotalCoins>>3;
								if(step<1){
									step = 1;
								}
								iRewardTotalCoinsShowed += step;
								if(iRewardTotalCoinsShowed >= iRewardTotalCoins){
									iRewardTotalCoinsShowed = iRewardTotalCoins;
									iGameOverCounter = 0;
									if(iRewardTotalCoins>0){
										SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
									}
								}
								bOk = true;
							}
							if(bOk){
								return;
							}
						}
					}
				}else if(iGameOverStep==GameDefs.GAME_OVER_STEP_3){
					// Counts the profile coins from their old value up to the new one by
					// iCoinsChangeStep, returning every frame until equal.
					if(iCoinsShowed != Profile.iCoins){
						if(iCoinsShowed < Profile.iCoins){
							iCoinsShowed += iCoinsChangeStep;
							if(iCoinsShowed > Profile.iCoins){
								iCoinsShowed = Profile.iCoins;
								iGameOverCounter = 0;
								return;
							}
						}
						return;
					}
				}else if(iGameOverStep==GameDefs.GAME_OVER_STEP_4){
					// Slides the bottom bar up by twice the control speed per frame. When it is in
					// place, the step advances with no further wait.
					if(iGameOverControlsActualY != iGameOverControlsY){
						iGameOverControlsActualY -= iControlsSpeed<<1;
						if(iGameOverControlsActualY < iGameOverControlsY){
							iGameOverControlsActualY = iGameOverControlsY;
						}
						return;
					}else{
						iGameOverStep++;
						return;
					}
				}
				// Shared 500 ms timer for phases that have finished. In GAME_OVER_STEP_2 it
				// advances the reward substep, clicking on substeps 1 to 3; otherwise it advances
				// the main step with a confirmation sound for steps below GAME_OVER_STEP_4.
				iGameOverCounter += lTick;
				if(iGameOverCounter >= 500){
					iGameOverCounter -= 500;
					if(iGameOverStep==GameDefs.GAME_OVER_STEP_2 && iGameOverRewardStep<4){
						iGameOverRewardStep++;
						if(iGameOverRewardStep<4){
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
						}
					}else{
						iGameOverStep++;
						if(iGameOverStep<GameDefs.GAME_OVER_STEP_4){
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
						}
					}
				}
			}else{
				// After the last step, only the exit slide triggered by afterGameOver is
				// processed.
				updateAfterGameOver();
			}
		}
	}

	/**
	 * Starts the crash slide once: stops effects, clears the steering inputs, shakes the screen
	 * and raises the car speed to at least 150. The engine sound changes to the neutral loop and a
	 * crash effect plays.
	 */
	public void initGameOver(){
		if(!bInitGameOver){
			bInitGameOver = true;
			SoundManager.stopSfxForced();
			car.initCarMoves();
			initScreenShake();
			if(car.iActualCarSpeed < 150){
				car.iActualCarSpeed = 150;
			}
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_NEUTRAL, -1, true);
			
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CRASH]);
		}
	}

	public void updateBeforeGameOver(long lTick){
		if(bInitGameOver){
			if(car.iActualCarSpeed < 200){
				car.iActualCarSpeed += 5;
			}
			// The crash slide lasts until the car's top is more than the height of
			// sprTrafficCar[6] below the screen. Speed grows by 5 per frame up to 200 meanwhile.
			if(car.rectCar.y>MainCanvas.HEIGHT+sprTrafficCar[6].getHeight()){
				bInitGameOver = false;
				gameOver();
			}
		}
	}

	/**
	 * Sets up the result screen once: clears every displayed counter and the step state, stops the
	 * shake and requests GAME_OVER with the result music.
	 */
	public void gameOver(){
		if(!bGameOver){
			bGameOver = true;
			
			//init vars
			iScoreShowed = 0;
			iRewardCoinsShowed = 0;
			iRewardStarsShowed = 0;
			iRewardZombiesShowed = 0;
			iRewardTotalCoinsShowed = 0;
			iGameOverStep = GameDefs.GAME_OVER_STEP_0;
			iGameOverRewardStep = 0;
			iGameOverCounter = 0;
			
			stopScreenShake();
			
			car.gameOver();
			
			// The bottom bar starts just below the screen and rests one imgBgBottom height above
			// the bottom edge.
			iGameOverControlsActualY = MainCanvas.HEIGHT;
			iGameOverControlsY = MainCanvas.HEIGHT-imgBgBottom.getHeight();
			iAfterGameOverType = 0;
			// Coming from GAME_MAIN, initNextScreen leaves the controls and status bar in place
			// for this change, so the HUD stays visible behind the dialog.
			initNextScreen(SCREEN_GAME, GAME_OVER, false);
			
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_RESULT, -1, true);
		}
	}

	/**
	 * A tap before the sequence ends skips straight to GAME_OVER_STEP_4. It fills in every counter
	 * and merges the reward columns, so only the bottom-bar slide remains.
	 */
	public void resultEndForced(){
		if(iGameOverStep<GameDefs.GAME_OVER_STEP_4){
			iGameOverStep = GameDefs.GAME_OVER_STEP_4;
			iGameOverRewardStep = 4;
			if(iScoreShowed != iScore){
				iScoreShowed = iScore;
			}
			if(iRewardCoinsShowed != iRewardCoins){
				iRewardCoinsShowed = iRewardCoins;
			}
			if(iRewardZombiesShowed != iRewardZombies){
				iRewardZombiesShowed = iRewardZombies;
			}
			if(iRewardStarsShowed != iRewardStars){
				iRewardStarsShowed = iRewardStars;
			}
			if(iRewardItemCenterX[1] != iRewardItemCenterX[0] || iRewardItemCenterX[2] != iRewardItemCenterX[0] || iRewardItemCenterX[3] != iRewardItemCenterX[0]){
				iRewardItemCenterX[1] = iRewardItemCenterX[0];
				iRewardItemCenterX[2] = iRewardItemCenterX[0];
				iRewardItemCenterX[3] = iRewardItemCenterX[0];
			}
			if(iRewardTotalCoinsShowed != iRewardTotalCoins){
				iRewardTotalCoinsShowed = iRewardTotalCoins;
			}
			if(iCoinsShowed != Profile.iCoins){
				iCoinsShowed = Profile.iCoins;
			}
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
		}
	}

	/**
	 * Records the player's choice (1 for the garage, 2 for restart) and starts sliding the bar and
	 * status bar out. Later calls are ignored until that slide completes.
	 */
	public void afterGameOver(int iType){
		if(iAfterGameOverType==0 && !bLabelDownOut){
			setStatusBarOut();
			iAfterGameOverType = iType;
			bLabelDownOut = true;
		}
	}

	/**
	 * Slides the bottom bar down by twice the control speed per frame, then acts on the stored
	 * choice once it is fully hidden.
	 */
	public void updateAfterGameOver(){
		if(bLabelDownOut){
			if(iGameOverControlsActualY != MainCanvas.HEIGHT){
				iGameOverControlsActualY += iControlsSpeed<<1;
				if(iGameOverControlsActualY > MainCanvas.HEIGHT){
					iGameOverControlsActualY = MainCanvas.HEIGHT;
				}
			}
			// Restart re-runs play(true) and goes straight to GAME_MAIN. The garage path resets it
			// to its first page and switches to the menu music.
			if(iGameOverControlsActualY == MainCanvas.HEIGHT){
				bLabelDownOut = false;
				if(iAfterGameOverType == 1){
					// back to the garage menu
					garage.tempGaragePage = 0;
					initNextScreen(SCREEN_MENU, MENU_GARAGE, false);
					
					MainCanvas.soundManager.Stop();
					MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
				}else if(iAfterGameOverType == 2){
					// restart the game
					play(true);
					initNextScreen(SCREEN_GAME, GAME_MAIN, false);
				}
			}
		}
	}

	/**
	 * The shake amplitude is computed once, as min(WIDTH, HEIGHT)/120 with a floor of 2, for
	 * example 4 on a 480x800 screen. Each call restarts a 20-frame shake with fresh random
	 * offsets.
	 */
	public void initScreenShake(){
		if(iScreenShiftStep==0){
			int iPom = 120;
			iScreenShiftStep = MainCanvas.WIDTH <= MainCanvas.HEIGHT ? MainCanvas.WIDTH/iPom : MainCanvas.HEIGHT/iPom; 
			if(iScreenShiftStep < 2){
				iScreenShiftStep = 2;
			}
		}
		iScreenShiftX = RandomNum.getRandomInt(iScreenShiftStep);
		iScreenShiftY = RandomNum.getRandomInt(iScreenShiftStep);
		iScreenShakeCounter = 20;
	}

	/**
	 * While frames remain, draws new random offsets every frame. Afterwards the offsets go back to
	 * 0.
	 */
	public void updateScreenShake(){
		if(iScreenShakeCounter>0){
			iScreenShakeCounter--;
			iScreenShiftX = RandomNum.getRandomInt(iScreenShiftStep);
			iScreenShiftY = RandomNum.getRandomInt(iScreenShiftStep);
		}else{
			if(iScreenShiftX!=0){
				iScreenShiftX=0;
			}
			if(iScreenShiftY!=0){
				iScreenShiftY=0;
			}
		}
	}

	public void stopScreenShake(){
		iScreenShakeCounter = 0;
		iScreenShiftX = 0;
		iScreenShiftY = 0;
	}

	/**
	 * Full per-game setup. initRoad must come first, because the car, traffic, star, zombies and
	 * arrows all use the lane centres it computes.
	 */
	private void initGame(){
		initRoad();
		initCar();
		initTrafficCars();
		initStar();
		initZombies();
		initScoreAnimation();
		initTutorial();
		initGameArrows();
		initGameOverDialog();
		initTireTracks();
		initSnowflakes();
	}

	/**
	 * Draws the background, then the current screen, then the soft buttons on top. The game layers
	 * are shared by GAME_MAIN and GAME_OVER, so traffic keeps showing behind the result dialog.
	 */
	public void paint(Graphics g){
		paintBg(g);
		switch(iScreen){
			case SCREEN_INTRO:{
				switch(iSubScreen){
					case INTRO_INLOGIC:{
						paintInlogic(g);
					}break;
				}
			}break;
			case SCREEN_MENU:{
				switch(iSubScreen){
					case MENU_MAIN:{
						paintMainMenu(g);
					}break;
					case MENU_INSTRUCTIONS:{
						paintInstructions(g);
					}break;
					case MENU_ABOUT:{
						paintAbout(g);
					}break;
					case MENU_QUIT:{
						paintQuit(g);
					}break;
					case MENU_GARAGE:{
						paintGarage(g);
					}break;
				}
			}break;
			case SCREEN_GAME:{
				// game scene behind the game main and game over overlays
				switch(iSubScreen){
					// Layer order: tire tracks, shadows, the far snow layer, the bDeadZombies
					// pass, traffic, the player car, the second zombie pass, the star, labels,
					// particles and the near snow layer last.
					case GAME_MAIN:
					case GAME_OVER:{
						paintTireTracks(g);
						paintTrafficCarsShadow(g);
						paintCarShadow(g);
						paintSnowflakes2(g);
						paintZombies(g,true);
						paintTrafficCars(g);
						paintCar(g);
						paintZombies(g,false);
						paintStar(g);
						paintScoreAnimation(g);
						partCrash.paint2(g);
						partStar.paint2(g);
						paintSnowflakes1(g);
					}break;
				}
				// Second switch: the HUD or overlay for the subscreen is drawn over the scene.
				switch(iSubScreen){
					case GAME_MAIN:{
						paintGameMain(g);
					}break;
					case GAME_OVER:{
						paintGameOver(g);
						paintGameOverControls(g);
					}break;
					case GAME_PAUSE:{
						paintPauseMenu(g);
					}break;
					case GAME_PAUSE_QUIT_TO_MENU:{
						paintQuitToMenu(g);
					}break;
					case GAME_TUTORIAL:{
						paintTutorial(g);
					}break;
				}
			}break;
		}
		// The soft buttons are drawn last so they sit above every overlay.
		paintControls(g);
	}

	/**
	 * Picks which soft buttons show on each subscreen. Two-button screens are the confirmations;
	 * the game-over screen draws its own button in paintGameOverControls.
	 */
	public void paintControls(Graphics g){
		switch(iScreen){
			case SCREEN_MENU:{
				switch(iSubScreen){
					case MENU_MAIN:
					case MENU_INSTRUCTIONS:
					case MENU_ABOUT:
					case MENU_GARAGE: {
						paintRightButton(g);
					}break;
					case MENU_QUIT: {
						paintLeftButton(g);
						paintRightButton(g);
					}break;
				}
			}break;
			case SCREEN_GAME:{
				switch(iSubScreen){
					case GAME_PAUSE_QUIT_TO_MENU:{
						paintLeftButton(g);
						paintRightButton(g);
					}break;
					case GAME_TUTORIAL:{
						paintRightButton(g);
					}break;
				}
			}break;
		}
	}
	
	/**
	 * Drawing the left button also asks it to slide in, except during a transition. Its x is minus
	 * the slide offset, so it enters from the left edge.
	 */
	public void paintLeftButton(Graphics g){
		if(!bControlLeftScrollIn && !bNextScreen){
			bControlLeftScrollIn = true;
		}
		int iXPom = -iShiftControlLeftX;
		int iYPom = MainCanvas.HEIGHT-sprBtnIcon.getHeight();
		
		sprBtnIcon.setFrame(1);//left
		sprBtnIcon.setPosition(iXPom, iYPom);
		sprBtnIcon.paint(g);
		
		int iIconShiftX = sprIcon.getWidth()>>3;
		int iIconShiftY = sprIcon.getHeight()>>3;
		sprIcon.setFrame(GameDefs.ID_ICON_YES);
		// The icon is centred on the button and then moved left and down by one eighth of its own
		// size.
		sprIcon.setPosition(iXPom+(sprBtnIcon.getWidth()>>1)-(sprIcon.getWidth()>>1)-iIconShiftX, iYPom+(sprBtnIcon.getHeight()>>1)-(sprIcon.getHeight()>>1)+iIconShiftY);
		sprIcon.paint(g);
	}

    public void paintRightButton(Graphics g) {
        // On the game-over view (GAME_MAIN with either game-over flag set) the right
        // button is not told to scroll in.
        if (!(iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN && (bInitGameOver || bGameOver))) {
            // On GAME_TUTORIAL the scroll-in also waits until the tutorial end dialog
            // is gone.
            if (iScreen == SCREEN_GAME && iSubScreen == GAME_TUTORIAL) {
                if (!bControlRightScrollIn && !bNextScreen && !tutorial.bTutorialEndDialog) {
                    bControlRightScrollIn = true;
                }
            } else {
                if (!bControlRightScrollIn && !bNextScreen) {
                    bControlRightScrollIn = true;
                }
            }
        }
        // The x adds the slide offset, so the right button enters from the right edge. The icon
        // frame below follows the subscreen: quit on the main menu, no on confirmations and the
        // result screen, back elsewhere.
        int iX = MainCanvas.WIDTH - sprBtnIcon.getWidth() + iShiftControlRightX;
        int iY = MainCanvas.HEIGHT - sprBtnIcon.getHeight();
        sprBtnIcon.setFrame(0);
        sprBtnIcon.setPosition(iX, iY);
        sprBtnIcon.paint(g);
        int iIconShiftX = sprIcon.getWidth() >> 3;
        int iIconShiftY = sprIcon.getHeight() >> 3;

        switch (iScreen) {
            case SCREEN_INTRO:
                sprIcon.setFrame(GameDefs.ID_ICON_NO);
                break;
            case SCREEN_MENU:
                if (iSubScreen == MENU_MAIN) {
                    sprIcon.setFrame(GameDefs.ID_ICON_QUIT);
                } else if (iSubScreen == MENU_QUIT) {
                    sprIcon.setFrame(GameDefs.ID_ICON_NO);
                } else {
                    sprIcon.setFrame(GameDefs.ID_ICON_BACK);
                }
                break;
            case SCREEN_GAME:
                if (iSubScreen == GAME_PAUSE_QUIT_TO_MENU || iSubScreen == GAME_OVER) {
                    sprIcon.setFrame(GameDefs.ID_ICON_NO);
                } else {
                    sprIcon.setFrame(GameDefs.ID_ICON_BACK);
                }
                break;
            default:
                break;
        }
        sprIcon.setPosition(
                (sprBtnIcon.getWidth() >> 1) + iX
                - (sprIcon.getWidth() >> 1) + iIconShiftX,
                (sprBtnIcon.getHeight() >> 1) + iY
                - (sprIcon.getHeight() >> 1) + iIconShiftY);
        sprIcon.paint(g);
    }

    public void paintBg(Graphics g) {
        // The scrolling background is drawn only on GAME_MAIN and GAME_OVER, when the
        // tutorial is off. Every other case gets a plain black fill.
        if (!(iScreen == SCREEN_GAME
                && (iSubScreen == GAME_MAIN || iSubScreen == GAME_OVER)
                && !bTutorial)) {
            //##statick background
            g.setColor(GameDefs.BG_COLOR);
            g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        } else {
            // Draws iBgCount tiles from each strip's offset, so the two strips together cover the
            // screen whatever the scroll position. The shake offsets move the whole road.
            if (imgGameBg[iSelectedScene] != null) {
                //paralax background initialization
                if (pomBgShiftY == 0) {
                    // The background is centred horizontally. The cache is filled on the first
                    // paint in which pomBgShiftY is still 0 and kept afterwards.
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

    /**
     * imgLogo2 is centred on the screen and imgLogo is centred horizontally along the top edge.
     */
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

    /**
     * The tutorial gets the status bar with its title, and Tutorial draws everything else using
     * the same arrow, brake and dialog rectangles as the game.
     */
    public void paintTutorial(Graphics g) {
        paintStatusBar(g, sTutorial);
        tutorial.paintTutorial(g, iShadowShiftY,
                car.bCarLeft, car.bCarRight, car.bCarBrakes,
                rectArrowsGame, rectBrakeGame, rectDialog);
    }

    /**
     * Highlights the selected item with the button background, placed at the item's x and centred
     * vertically on it, then draws each label centred in its rectangle.
     */
    public void paintMainMenu(Graphics g) {
        paintLogo(g);
        for (int i = 0; i < rectMenuItems.length; i++) {
            if (i == iSelectedItem) {
                g.drawImage(imgBtnBg,
                        rectMenuItems[i].x,
                        rectMenuItems[i].getCenterY()
                        - (imgBtnBg.getHeight() >> 1),
                        Graphics.LEFT | Graphics.TOP);
            }
            iTextX = rectMenuItems[i].getCenterX()
                    - (fontMain.stringWidth(sMainMenuItems[i].toCharArray()) >> 1);
            iTextY = rectMenuItems[i].getCenterY() - (fontMain.getHeight() >> 1);
            fontMain.drawString(g, sMainMenuItems[i].toCharArray(),
                    iTextX,
                    iTextY,
                    Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Same layout as the main menu, with the pause labels and rectangles.
     */
    public void paintPauseMenu(Graphics g) {
        paintLogo(g);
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

    /**
     * The game HUD: steering and brake buttons, then a status bar with speed, score and the 2X
     * hint, without the coin icon.
     */
    public void paintGameMain(Graphics g) {
        paintGameControls(g);
        paintStatusBar2(g, true, true, false, true);
    }

    /**
     * Lays the result dialog out from the top of its content block downwards: title, score, a
     * divider, rewards, a divider and total. Each part only appears once iGameOverStep has reached
     * it.
     */
    public void paintGameOver(Graphics g) {
        if (bGameOver) {
            paintStatusBar2(g, true, true, false, false);
            int width = rectDialog.width;
            int centerX = rectDialog.getCenterX();
            int centerY = rectDialog.getCenterY();
            paintDialog(g, centerX, centerY, width, rectDialog.height);
            // The content starts at the dialog centre minus half the content height set by
            // initGameOverDialog. iNewSpaceY, a quarter font height, is the gap unit throughout.
            int y = centerY - (iGameOverContentHeight >> 1);
            int iNewSpaceY = fontMain.getHeight() >> 2;
            paintGameOverTitle(g, centerX, y);
            // The title takes two font heights, because the Spanish title is drawn over two lines
            // around its y.
            y += (fontMain.getHeight() << 1) + (iNewSpaceY << 1);
            paintGameOverScore(g, centerX, y, iNewSpaceY);
            y += fontMain.getHeight() + iNewSpaceY + (iNewSpaceY >> 1);
            y += fontNumbers.getHeight() + iNewSpaceY;
            paintGameOverLines(g, centerX, y, iNewSpaceY, 0 );
            y += fontMain.getHeight();
            // The gap between number and coin is one eighth of the coin width on screens of at
            // least 480x640 and a quarter on smaller ones.
            int iShiftItemsX;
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

    /**
     * For Spanish the title is drawn as two fixed lines, half a font height above and below y.
     * Every other language uses the single sGameOver string.
     */
    public void paintGameOverTitle(Graphics g, int centerX, int y) {
        if (Resources.langCode.compareTo("es") == 0) {
            String s1 = "FINAL";
            String s2 = "DE LA PARTIDA";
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

    /**
     * The score label and its count-up appear from GAME_OVER_STEP_1. The number sits one font
     * height plus one and a half gaps below the label.
     */
    public void paintGameOverScore(Graphics g, int centerX, int y, int iNewSpaceY) {
        if (iGameOverStep >= GameDefs.GAME_OVER_STEP_1) {
            fontMain.drawString(g, sScore.toCharArray(), centerX, y,
                    80);
            int iNumbersY = y + (fontMain.getHeight() + iNewSpaceY + (iNewSpaceY >> 1));
            fontNumbers.drawString(g, //##score showed
                    String.valueOf(iScoreShowed).toCharArray(), centerX, iNumbersY,
                    80);
        }
    }

    /**
     * Draws two horizontal dividers whose thickness grows with resolution, for example 5 pixels on
     * a 720x1280 screen. The first is a quarter font height below y and the second three and a
     * quarter font heights plus two gaps lower.
     */
    public void paintGameOverLines(Graphics g, int centerX, int y, int iNewSpaceY, int iSmallDeviceShiftY) {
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
        // The dividers span seven eighths of the dialog width, centred on centerX.
        int iLineWidth = rectDialog.width - (rectDialog.width >> 3);
        g.setColor(16777215);
        int iPomShiftLineY = fontMain.getHeight() >> 2;
        g.fillRect(centerX - (iLineWidth >> 1),
                (y + iPomShiftLineY - iSmallDeviceShiftY),
                iLineWidth,
                iLineHeight);
        int iPomY = fontMain.getHeight() * 3
                + y + (fontMain.getHeight() >> 2) + (iNewSpaceY << 1)
                - (iSmallDeviceShiftY << 2);
        g.fillRect(centerX - (iLineWidth >> 1),
                iPomY,
                iLineWidth,
                iLineHeight);
    }

    /**
     * Until the columns have merged, shows three reward columns (speed, zombie and star icons)
     * with counting numbers; afterwards shows the reward label and one total. Each column appears
     * as its substep is reached.
     */
    public void paintGameOverReward(Graphics g, int centerX, int y, int iNewSpaceY, int iSmallDeviceShiftY, int iShiftItemsX) {
        if (iGameOverStep >= GameDefs.GAME_OVER_STEP_2) {
            if (iGameOverRewardStep >= 4) {
                fontMain.drawString(g, sReward.toCharArray(), centerX, y,
                        80);
            } else {
                sprGameIcons.setFrame(GameDefs.ID_GAME_ICON_SPEED);
                sprGameIcons.setPosition(
                        iRewardItemCenterX[1]
                        - (sprGameIcons.getWidth() >> 1),
                        y + fontMain.getHeight() - sprGameIcons.getHeight());
                sprGameIcons.paint(g);
                sprGameIcons.setFrame(GameDefs.ID_GAME_ICON_ZOMBIE);
                sprGameIcons.setPosition(
                        iRewardItemCenterX[2]
                        - (sprGameIcons.getWidth() >> 1),
                        y + fontMain.getHeight() - sprGameIcons.getHeight());
                sprGameIcons.paint(g);
                sprGameIcons.setFrame(GameDefs.ID_GAME_ICON_STAR);
                sprGameIcons.setPosition(
                        iRewardItemCenterX[3]
                        - (sprGameIcons.getWidth() >> 1),
                        y + fontMain.getHeight() - sprGameIcons.getHeight());
                sprGameIcons.paint(g);
            }
            int iNumbersY = y + (fontMain.getHeight() + iNewSpaceY - iSmallDeviceShiftY);
            String sTotalCoinsShowed =
                    String.valueOf(iRewardTotalCoinsShowed);
            String sTotalCoins =
                    String.valueOf(iRewardTotalCoins);
            // The widths come from the final values, not the counting ones, so the number-and-coin
            // group does not shift sideways while it counts up.
            int iTextTotalCoinsWidth = fontMain.stringWidth(sTotalCoins.toCharArray());
            int iItemTotalCoinsWidth = iTextTotalCoinsWidth + iShiftItemsX
                    + imgCoin.getWidth();
            String sCoinsShowed =
                    String.valueOf(iRewardCoinsShowed);
            String sCoins =
                    String.valueOf(iRewardCoins);
            int iTextCoinsWidth = fontMain.stringWidth(sCoins.toCharArray());
            int iItemCoinsWidth = iTextCoinsWidth + iShiftItemsX
                    + imgCoin.getWidth();
            String sZombiesShowed =
                    String.valueOf(iRewardZombiesShowed);
            String sZombies =
                    String.valueOf(iRewardZombies);
            int iTextZombiesWidth = fontMain.stringWidth(sZombies.toCharArray());
            int iItemZombiesCoinsWidth = iTextZombiesWidth + iShiftItemsX
                    + imgCoin.getWidth();
            String sStarsShowed =
                    String.valueOf(iRewardStarsShowed);
            String sStars =
                    String.valueOf(iRewardStars);
            int iTextStarsWidth = fontMain.stringWidth(sStars.toCharArray());
            int iItemStarsCoinsWidth = iTextStarsWidth + iShiftItemsX
                    + imgCoin.getWidth();
            // The total replaces the three columns only when substep 4 is reached and the columns
            // have finished moving to the centre.
            if (iGameOverRewardStep >= 4
                    && !(iGameOverRewardStep == 4
                    && (iRewardItemCenterX[1] != iRewardItemCenterX[0]
                    || iRewardItemCenterX[2] != iRewardItemCenterX[0]
                    || iRewardItemCenterX[3] != iRewardItemCenterX[0]))) {
                // The number is right-anchored so that number, gap and coin together are centred
                // on the column x. The coin's right edge ends at x plus half the group width.
                fontMain.drawString(g, sTotalCoinsShowed.toCharArray(),
                        (iRewardItemCenterX[0]
                        - (iItemTotalCoinsWidth >> 1) + iTextTotalCoinsWidth),
                        (iNumbersY - iFontShiftY),
                        Graphics.RIGHT | Graphics.TOP);
                g.drawImage(imgCoin,
                        (iRewardItemCenterX[0]
                        + (iItemTotalCoinsWidth >> 1)),
                        (fontMain.getHeight() >> 1) + iNumbersY
                        - (imgCoin.getHeight() >> 1),
                        Graphics.RIGHT | Graphics.TOP);
            } else {
                if (iGameOverRewardStep >= 1) {
                    fontMain.drawString(g, sCoinsShowed.toCharArray(),
                            (iRewardItemCenterX[1]
                            - (iItemCoinsWidth >> 1) + iTextCoinsWidth),
                            (iNumbersY - iFontShiftY),
                            Graphics.RIGHT | Graphics.TOP);
                    g.drawImage(imgCoin,
                            (iRewardItemCenterX[1]
                            + (iItemCoinsWidth >> 1)),
                            (fontMain.getHeight() >> 1) + iNumbersY
                            - (imgCoin.getHeight() >> 1),
                            Graphics.RIGHT | Graphics.TOP);
                }
                if (iGameOverRewardStep >= 2) {
                    fontMain.drawString(g, sZombiesShowed.toCharArray(),
                            (iRewardItemCenterX[2]
                            - (iItemZombiesCoinsWidth >> 1) + iTextZombiesWidth),
                            (iNumbersY - iFontShiftY),
                            Graphics.RIGHT | Graphics.TOP);
                    g.drawImage(imgCoin,
                            (iRewardItemCenterX[2]
                            + (iItemZombiesCoinsWidth >> 1)),
                            (fontMain.getHeight() >> 1) + iNumbersY
                            - (imgCoin.getHeight() >> 1),
                            Graphics.RIGHT | Graphics.TOP);
                }
                if (iGameOverRewardStep >= 3) {
                    fontMain.drawString(g, sStarsShowed.toCharArray(),
                            (iRewardItemCenterX[3]
                            - (iItemStarsCoinsWidth >> 1) + iTextStarsWidth),
                            (iNumbersY - iFontShiftY),
                            Graphics.RIGHT | Graphics.TOP);
                    g.drawImage(imgCoin,
                            (iRewardItemCenterX[3]
                            + (iItemStarsCoinsWidth >> 1)),
                            (fontMain.getHeight() >> 1) + iNumbersY
                            - (imgCoin.getHeight() >> 1),
                            Graphics.RIGHT | Graphics.TOP);
                }
            }
        }
    }

    /**
     * From GAME_OVER_STEP_3 draws the total label and the profile coin count. The count is
     * right-aligned using the width of the final coin value and followed by the coin icon.
     */
    public void paintGameOverTotal(Graphics g, int centerX, int y, int iNewSpaceY, int iSmallDeviceShiftY, int iShiftItemsX) {
        if (iGameOverStep >= GameDefs.GAME_OVER_STEP_3) {
            fontMain.drawString(g, sTotal.toCharArray(), centerX, y - iSmallDeviceShiftY * 3,
                    80);
            int iNumbersY = y + (fontMain.getHeight() + iNewSpaceY
                    - (iSmallDeviceShiftY << 2));
            String s = String.valueOf(iCoinsShowed);
            String sPom = String.valueOf(Profile.iCoins);
            int iTextWidth = fontMain.stringWidth(sPom.toCharArray());
            int iWidth = iTextWidth + iShiftItemsX + imgCoin.getWidth();

            fontMain.drawString(g, s.toCharArray(),
                    (centerX - (iWidth >> 1) + iTextWidth),
                    (iNumbersY - iFontShiftY),
                    Graphics.RIGHT | Graphics.TOP);
            g.drawImage(imgCoin,
                    centerX - (iWidth >> 1)
                    + iTextWidth + iShiftItemsX,
                    (fontMain.getHeight() >> 1) + iNumbersY
                    - (imgCoin.getHeight() >> 1),
                    Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Once the bottom bar has started sliding in, tiles imgBgBottom across the width and draws the
     * restart button and the menu button at the bar's current y.
     */
    public void paintGameOverControls(Graphics g) {
        if (bGameOver) {
            if (iGameOverStep >= GameDefs.GAME_OVER_STEP_4) {
                // The tile count is WIDTH/imageWidth rounded up: 720 over 320 gives 2 with a
                // remainder, so 3 tiles.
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

                // The restart button is centred in the bar's height, which is MainCanvas.HEIGHT
                // minus iGameOverControlsY, below the bar's moving top.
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
                // The menu button sits at the bar's bottom-right corner, so it moves with the bar
                // rather than with the normal soft-button slide.
                int iX = MainCanvas.WIDTH - sprBtnIcon.getWidth();
                int iY = iGameOverControlsActualY
                        + imgBgBottom.getHeight() - sprBtnIcon.getHeight();
                sprBtnIcon.setFrame(0);
                sprBtnIcon.setPosition(iX, iY);
                sprBtnIcon.paint(g);

                int iIconShiftX = sprIcon.getWidth() >> 3;
                int iIconShiftY = sprIcon.getHeight() >> 3;
                sprIcon.setFrame(GameDefs.ID_ICON_MENU);
                sprIcon.setPosition(
                        (sprBtnIcon.getWidth() >> 1) + iX
                        - (sprIcon.getWidth() >> 1) + iIconShiftX,
                        (sprBtnIcon.getHeight() >> 1) + iY
                        - (sprIcon.getHeight() >> 1) + iIconShiftY);
                sprIcon.paint(g);
            }
        }
    }

    /**
     * The text is skipped while setTexts is rewrapping it, which it marks with bLoading.
     */
    public void paintInstructions(Graphics g) {
        paintStatusBar(g, sInstructions);
        if (!bLoading) {
            paintInstructionsText(g);
        }
    }

	public void paintInstructionsText(Graphics g)
	{
		// The upper arrow shows only when the text is scrolled down, and the lower arrow only
		// while more text remains below.
		if(iInstructionsShiftY > 0)
		{
			sprArrowInstructions.setFrame(0);
			sprArrowInstructions.setPosition(rectArrowsInstructions[0].getCenterX() - (sprArrowInstructions.getWidth() >> 1), rectArrowsInstructions[0].getCenterY() - (sprArrowInstructions.getHeight() >> 1));
			sprArrowInstructions.paint(g);
		}
		if(iInstructionsShiftY < iInstructionsMaxShiftY)
		{
			sprArrowInstructions.setFrame(1);
			sprArrowInstructions.setPosition(rectArrowsInstructions[1].getCenterX() - (sprArrowInstructions.getWidth() >> 1), rectArrowsInstructions[1].getCenterY() - (sprArrowInstructions.getHeight() >> 1));
			sprArrowInstructions.paint(g);
		}
		
		// Clips drawing to the content area so lines scrolling past do not draw over the arrows.
		// The clip is reset to the full screen afterwards.
		g.setClip(0, iInstructionsContentY, MainCanvas.WIDTH, iInstructionsContentHeight);
		for(int i = 0; i < prepText.getLines(); i++)
		{
			if(fontMain != null)
			{
				// Line i sits i font heights below the content top minus the scroll offset. Only
				// lines lying wholly inside rectDialog are drawn.
				int lineY = iInstructionsContentY + fontMain.getHeight() * i - iInstructionsShiftY;
				if(lineY > rectDialog.y && ( lineY + fontMain.getHeight()) < rectDialog.getBottom())
				{
					fontMain.drawString(g, prepText.getText(i).toCharArray(), MainCanvas.WIDTH >> 1, lineY, 80);
				}
			}
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}
	
	/**
	 * Draws the intro image at the top of the about content block, then the two prepared lines
	 * (name and version) two font heights above the block's bottom.
	 */
	public void paintAbout(Graphics g)
	{
		paintStatusBar(g, sAbout);
		
		int pomY = rectDialog.getCenterY() - (iAboutContentHeight >> 1); // TOP
		
		g.drawImage(imgInlogic, rectDialog.getCenterX() - (imgInlogic.getWidth() >> 1), pomY, Graphics.LEFT | Graphics.TOP);
		pomY = rectDialog.getCenterY() + (iAboutContentHeight >> 1) - (fontMain.getHeight() << 1); //TOP
		
		String s = prepText.getText(0);
		fontMain.drawString(g,	s.toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(s.toCharArray()) >> 1), pomY, Graphics.LEFT | Graphics.TOP);
		pomY += fontMain.getHeight();
		s = prepText.getText(1);
		if(fontMain != null)
			fontMain.drawString(g,	s.toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(s.toCharArray()) >> 1), pomY, Graphics.LEFT | Graphics.TOP);

	}
	
	
	/**
	 * Both confirmation screens draw the logo and the question prepared by setLabelCenter.
	 */
	public void paintQuit(Graphics g)
	{
		paintLogo(g);
		paintLabelCenter(g, rectLabelCenter);

	}
	
	public void paintQuitToMenu(Graphics g)
	{
		paintLogo(g);
		paintLabelCenter(g, rectLabelCenter);

	}
	
	/**
	 * The garage status bar shows only the coin count with its icon. Garage draws the rest, using
	 * the current status bar y and the shown coin count.
	 */
	public void paintGarage(Graphics g)
	{
		paintStatusBar2(g, false, true, true, false);
		if(garage != null)
			garage.paintGarage(g, iStatusBarY, iFontShiftY, rectSelectBtn, iCoinsShowed);
	}
	
	public void paintStar(Graphics g)
	{
		if(star != null)
			star.paintStar(g, iScreenShiftX, iScreenShiftY );
	}
	/**
	 * Only active traffic slots are drawn, shifted by the screen shake.
	 */
	public void paintTrafficCars(Graphics g)
	{
		for(int i = 0; i < GameDefs.MAX_TRAFFIC_CARS; i ++)
		{
			if(trafficCar[i].rectTrafficCar != null && trafficCar[i].iTrafficCarId != -1)
			{
				trafficCar[i].paintTrafficCar(g, iScreenShiftX, iScreenShiftY );
			}
		}
	}
	
	public void paintTrafficCarsShadow(Graphics g)
	{
		for(int i = 0; i < GameDefs.MAX_TRAFFIC_CARS; i ++)
		{
			if(trafficCar[i].rectTrafficCar != null && trafficCar[i].iTrafficCarId != -1)
			{
				trafficCar[i].paintTrafficCarShadow(g, iScreenShiftX, iScreenShiftY, iShadowShiftY);
			}
		}
	}
	
	
	public void paintCar(Graphics g)
	{
		if(car != null)
			car.paintCar(g, iCarKillsZombieShiftY, iScreenShiftX, iScreenShiftY);
	}
	
	public void paintCarShadow(Graphics g)
	{
		if(car != null)
			car.paintCarShadow(g, iCarKillsZombieShiftY, iScreenShiftX, iScreenShiftY, iShadowShiftY);
	}
	
	/**
	 * The steering and brake buttons and the pause button are hidden during the crash and the
	 * result. Pressed states use sprite frames 2 and 3 for the arrows and 1 for the brake.
	 */
	public void paintGameControls(Graphics g)
	{
		if(!bInitGameOver && !bGameOver)
		{
			if(car.bCarLeft)
				sprArrow.setFrame(2);
			else
				sprArrow.setFrame(0);
			sprArrow.setPosition(rectArrowsGame[0].x, rectArrowsGame[0].y);
			sprArrow.paint(g);
			
			if(car.bCarRight)
				sprArrow.setFrame(3);
			else
				sprArrow.setFrame(1);
			sprArrow.setPosition(rectArrowsGame[1].x, rectArrowsGame[1].y);
			sprArrow.paint(g);
			
			if(car.bCarBrakes)
				sprBrake.setFrame(1);
			else
				sprBrake.setFrame(0);
			sprBrake.setPosition(rectBrakeGame.x, rectBrakeGame.y);
			sprBrake.paint(g);
			
			
			
	
			g.drawImage(imgPauseBtn, MainCanvas.WIDTH - imgPauseBtn.getWidth(), MainCanvas.HEIGHT - imgPauseBtn.getHeight(), Graphics.TOP | Graphics.LEFT);
		
		}
		
	}
	
	/**
	 * Tiles the top bar image across the width at its animated y and centres the title in it.
	 */
	public void paintStatusBar(Graphics g, String s)
	{
		// The same round-up tiling as the bottom bar: a remainder adds one more tile.
		if(imgBgTop.getWidth() < MainCanvas.WIDTH)
		{
			int iCount = MainCanvas.WIDTH / imgBgTop.getWidth();
			if(MainCanvas.WIDTH % imgBgTop.getWidth() != 0)
				iCount++;
			for(int i = 0; i < iCount; i++)
			{
				g.drawImage(imgBgTop, imgBgTop.getWidth() * i, iStatusBarActualY, Graphics.TOP | Graphics.LEFT);
			}
		}
		else
		{
			g.drawImage(imgBgTop, 0, iStatusBarActualY, Graphics.TOP | Graphics.LEFT);
		}
		
		// Painting of title
		
		int iCenterY = iStatusBarActualY + imgBgTop.getHeight() - ((iStatusBarY + imgBtnBg.getHeight()) >> 1) - (fontMain.getHeight() >> 2); // CENTER 4/8
		
		fontMain.drawString(g, s.toCharArray(), MainCanvas.WIDTH >> 1, iCenterY - (fontMain.getHeight() >> 1) - iFontShiftY, 80);
	}

	/**
	 * The same bar background as paintStatusBar, but with HUD items instead of a title. The speed
	 * sits on the left, the 2X hint in the middle and the score or coins on the right.
	 */
	public void paintStatusBar2(Graphics g, boolean bShowSpeed, boolean bShowScore, boolean bShowCoinIcon, boolean bShowOppositeSideWarning)
	{
		if(imgBgTop.getWidth() < MainCanvas.WIDTH)
		{
			int iCount = MainCanvas.WIDTH / imgBgTop.getWidth();
			if(MainCanvas.WIDTH % imgBgTop.getWidth() != 0)
				iCount++;
			for(int i = 0; i < iCount; i++)
			{
				g.drawImage(imgBgTop, imgBgTop.getWidth() * i, iStatusBarActualY, Graphics.TOP | Graphics.LEFT);
			}
		}
		else
		{
			g.drawImage(imgBgTop, 0, iStatusBarActualY, Graphics.TOP | Graphics.LEFT);
		}
		
		// The row centre is half a button height, plus a quarter font height, above the bar's
		// bottom. Every item lines up on it.
		int iCenterY = iStatusBarActualY + imgBgTop.getHeight() - ((iStatusBarY + imgBtnBg.getHeight()) >> 1) - (fontMain.getHeight() >> 2); // CENTER 4/8
		int iShiftX = imgCoin.getWidth() >> 1;
		int iShiftItemsX = imgCoin.getWidth() >> 3; // 1/8
		
		if(bShowSpeed)
			paintStatusBarSpeed(g, iShiftX, iCenterY, iShiftItemsX);
		
		if(bShowOppositeSideWarning)
			paintStatusBarOppositeSideWarning(g, iCenterY);
		
		if(bShowScore)
			paintStatusBarScore(g, bShowCoinIcon, iShiftX, iCenterY, iShiftItemsX);
	}

	/**
	 * Draws the speed icon, then the speed as three left-aligned digit slots. During the crash and
	 * the result it shows 0.
	 */
	public void paintStatusBarSpeed(Graphics g, int iShiftX, int iCenterY, int iShiftItemsX)
	{
		int iX = iShiftX;
		
		sprGameIcons.setFrame(GameDefs.ID_GAME_ICON_SPEED);
		sprGameIcons.setPosition(iX, iCenterY - (sprGameIcons.getHeight() >> 1));
		sprGameIcons.paint(g);
		iX += sprGameIcons.getWidth() + (iShiftItemsX << 1);
		
		int iPom = car.iActualCarSpeed;
		if(bInitGameOver || bGameOver)
			iPom = 0;
		paintDigits(g, iPom, iX, iCenterY - (fontMain.getHeight() >> 1) - iFontShiftY, 3, 0, false);
	}
	
	/**
	 * Shows a two-line "2X" and score hint above the screen centre whenever updateScoring would
	 * double points: speed 100 or more, no crash, and the car in the left half by the same test.
	 */
	public void paintStatusBarOppositeSideWarning(Graphics g, int iCenterY)
	{
		if(car.iActualCarSpeed >= 100 && !bInitGameOver && !bGameOver)
		{
			int pom = car.rectCar.getCenterX() + (car.rectCar.width >> 4);
			if(pom < (MainCanvas.WIDTH >> 1))
			{
				// The two lines sit a quarter of this spacing above and below the row centre, with
				// a small extra gap on screens from 360x480 up to below 480x640.
				int pomShiftY = (imgCoin.getHeight() << 1) - (imgCoin.getHeight() >> 2);
				if(MainCanvas.WIDTH < 480 || MainCanvas.HEIGHT < 640)
				{
					if(MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480)
					{
						pomShiftY += imgCoin.getHeight() >> 3; // 1/8
					}
				}
				
				int iNewShiftX = 0;
				int iNewShiftY = 0;
				if(MainCanvas.WIDTH < 176 || MainCanvas.HEIGHT < 220)
				{
					iNewShiftX = 1;
					iNewShiftY = 1;
				}
				// Some languages move the hint right by a full or half space width.
				if(Resources.langCode.compareTo("es") == 0)
					iNewShiftX += fontMain.getSpaceWidth();
				else if(Resources.langCode.compareTo("it") == 0 || Resources.langCode.compareTo("br") == 0)
					iNewShiftX += fontMain.getSpaceWidth() >> 1;
				
				int iCenterY1 = iCenterY - (pomShiftY >> 2);
				int iCenterY2 = iCenterY + (pomShiftY >> 2);
				fontMain.drawString(g, ("2X").toCharArray(), (MainCanvas.WIDTH >> 1) + iNewShiftX, iCenterY1 - (fontMain.getHeight() >> 1) - iFontShiftY - iNewShiftY, 80);
				fontMain.drawString(g, sScore.toCharArray(), (MainCanvas.WIDTH >> 1) + iNewShiftX, iCenterY2 - (fontMain.getHeight() >> 1) - iFontShiftY, 80);
			}
			
		}
	}
	
	/**
	 * Shows right-aligned digits ending at the right margin. With the coin icon, the coin takes
	 * the far right and the digits end one gap before it.
	 */
	public void paintStatusBarScore(Graphics g, boolean bShowCoinIcon, int iShiftX, int iCenterY, int iShiftItemsX)
	{
		if(bShowCoinIcon)
		{
			int iX = MainCanvas.WIDTH - imgCoin.getWidth() - iShiftX;
			g.drawImage(imgCoin, iX, iCenterY - (imgCoin.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
			iX -= iShiftItemsX;
			paintDigits(g, iCoinsShowed, iX, iCenterY - (fontMain.getHeight() >> 1) - iFontShiftY, -1, 1, false);
		}
		else
		{
			int iX = MainCanvas.WIDTH - iShiftX;
			paintDigits(g, iScoreShowedGame, iX, iCenterY - (fontMain.getHeight() >> 1) - iFontShiftY, -1, 1, false);
		}
	}
	
	
	
	/**
	 * Draws a number one digit at a time. Each slot is as wide as "0", and each digit is offset by
	 * half that width. iAnchor 0 fills iDigits slots from iX to the right; iAnchor 1 right-aligns
	 * all digits so they end at iX.
	 */
	public void paintDigits(Graphics g, int iNumber, int iX, int iY, int iDigits, int iAnchor, boolean bPaintAllDigits)
	{
		int iDigitShiftX = fontMain.stringWidth("0".toCharArray()) >> 1;
		
		boolean bOk;
		int pom;
		int pomValue;	
		
		int iNewNumber = iNumber;
		int iNewX = iX;
		// Fixed-width mode: pom starts at 10^(iDigits-1). For 45 in 3 slots, the first slot yields
		// 0 and is left blank, then 4 and 5 are drawn.
		if(iAnchor == 0)
		{
			if(iDigits > 0)
			{
				bOk = false;
				pom = 1;
				for(int i = 0; i < iDigits - 1; i++)
				{
					pom *= 10;
				}
				for(int i = 0; i < iDigits; i++)
				{
					if(pom >= 10)
						pomValue = iNewNumber / pom;
					else
						pomValue = iNewNumber;
					
					// Leading zeros stay blank until the first non-zero digit. The last slot is
					// always drawn, so 0 shows as one digit, and bPaintAllDigits forces every
					// slot.
					if(!bOk && pomValue != 0)
						bOk = true;
					else if(!bOk && pomValue == 0 && i == iDigits - 1)
						bOk = true;
					else if(bPaintAllDigits)
						bOk = true;
					if(bOk)
					{
						fontMain.drawString(g, (new Integer(pomValue)).toString().toCharArray(), iNewX + iDigitShiftX, iY, 80);
					}
					iNewX += fontMain.stringWidth("0".toCharArray());
					iNewNumber -= pomValue * pom;
					pom /= 10;
					// When pom falls below 10 it is set to 0, so the last slot takes the whole
					// remainder instead of dividing by 1.
					if(pom < 10)
						pom = 0;
				}
			}
		}
		else if(iAnchor == 1)
		{
			// Counts the digits by repeated division. 305 gives three digits with pom = 100, and 0
			// gives one digit.
			int iNewDigits = 1;
			pom = 1;
			do
			{
				iNewNumber /= 10;
				if(iNewNumber > 0)
				{
					pom *= 10;
					iNewDigits++;
				}
			}
			while(iNewNumber > 0);
			iNewNumber = iNumber;
			// The first digit starts one slot width per digit left of iX, so the last digit ends
			// at iX.
			iNewX = (iX) - fontMain.stringWidth("0".toCharArray()) * iNewDigits;
			for(int i = 0; i < iNewDigits; i++)
			{
				if(pom >= 10)
					pomValue = iNewNumber / pom;
				else
					pomValue = iNewNumber;
				
				fontMain.drawString(g, (new Integer(pomValue)).toString().toCharArray(), iNewX + iDigitShiftX, iY, 80);
				iNewX += fontMain.stringWidth("0".toCharArray());
				iNewNumber -= pomValue * pom;
				pom /= 10;
				if(pom < 10)
					pom = 0;
			}
		}
	}

	/**
	 * Draws the prepared label lines centred on rect's x, starting one font height below the
	 * logo's lower half. The start is moved for certain resolutions and line counts and kept above
	 * the bottom margin. Nothing is drawn while menu items are rising.
	 */
	public void paintLabelCenter(Graphics g, Rectangle rect)
	{
		if(!bMenuItemsAnimation)
		{
			int iTextHeight = prepText.getTextHeight();
		
			int iY = (MainCanvas.HEIGHT >> 1) + (imgLogo2.getHeight() >> 1) + fontMain.getHeight();
			
			boolean bOk = false;
			
			// On these exact resolutions, single-line labels move down by one more font height. On
			// all others, labels of four or more lines start directly under the logo.
			if(MainCanvas.WIDTH >= 720 && MainCanvas.WIDTH <= 800 && MainCanvas.HEIGHT == 1280)
				bOk = true;
			else if(MainCanvas.WIDTH >= 600 && MainCanvas.WIDTH <= 640 && MainCanvas.HEIGHT == 1024)
				bOk = true;
			else if(MainCanvas.WIDTH == 540 && MainCanvas.HEIGHT == 960)
				bOk = true;
			else if(MainCanvas.WIDTH == 480 && MainCanvas.HEIGHT >= 800 && MainCanvas.HEIGHT <= 854)
				bOk = true;
			else if(MainCanvas.WIDTH == 360 && MainCanvas.HEIGHT == 640)
				bOk = true;
			else if(MainCanvas.WIDTH == 240 && MainCanvas.HEIGHT == 400)
				bOk = true;
			
			if(bOk)
			{
				if(prepText.getLines() <= 1)
					iY += fontMain.getHeight();
			}
			else
			{
				if(prepText.getLines() >= 4)
				{
					iY = (MainCanvas.HEIGHT >> 1) + (imgLogo2.getHeight() >> 1); // TOP
				}
			}
			// If the text would come closer than one font height to the bottom, it is moved up to
			// end exactly there.
			if((iY + iTextHeight) > MainCanvas.HEIGHT - fontMain.getHeight()) // TOP
				iY = MainCanvas.HEIGHT - fontMain.getHeight() - iTextHeight;
			
			
			
			for(int i = 0; i < prepText.getLines(); i++)
			{
				fontMain.drawString(g, prepText.getText(i).toCharArray(), rect.getCenterX(), iY, 80);
				
				iY += fontMain.getHeight();
			}
		}
	}
	
	/**
	 * Fills a black rectangle centred on the given point. The scratch rectangle is created once
	 * and updated in place.
	 */
	public void paintDialog(Graphics g, int centerX, int centerY, int width, int height )
	{
		if(rectPomDialog == null)
			rectPomDialog = new Rectangle( centerX - (width>>1), centerY - (height>>1), width, height );
		else
		{
			if(rectPomDialog.x != centerX - (width>>1))
				rectPomDialog.x = centerX - (width>>1);
			if(rectPomDialog.y != centerY - (height>>1))
				rectPomDialog.y = centerY - (height>>1);
			if(rectPomDialog.width != width)
				rectPomDialog.width = width;
			if(rectPomDialog.height != height)
				rectPomDialog.height = height;
		}
			
		g.setColor(0x000000);
		g.fillRect(rectPomDialog.x, rectPomDialog.y, rectPomDialog.width, rectPomDialog.height);
	}
	
	
	@Override
	public void keyPressed(int keyCode)
	{
		// The right soft key acts as back or cancel. On the intro it only shortens the wait; in
		// menus and in the game it plays the "no" sound first, even when the subscreen then
		// ignores the key.
		if(Keys.isFKRightCode(keyCode))
		{
			switch(iScreen)
			{
			case SCREEN_INTRO: // LOADING
				switch(iSubScreen)
				{
				case INTRO_INLOGIC:
					// On INTRO_INLOGIC the key shortens the remaining delay to at most 100.
					if(delay > 100)
						delay = 100;
					break;
				}
				break;

			case SCREEN_MENU: // MENU
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
				switch(iSubScreen)
				{
				case MENU_MAIN:
					initNextScreen(SCREEN_MENU, MENU_QUIT, false);
					break;
				case MENU_INSTRUCTIONS:
				case MENU_ABOUT:
				case MENU_QUIT:
					initNextScreen(SCREEN_MENU, MENU_MAIN, false);
					break;
				// On the garage's second page the key returns to page 0 through a garage-to-garage
				// transition, which nextScreen commits from tempGaragePage.
				case MENU_GARAGE: // GARAGE
					if(garage.iGaragePage == 0)
					{
						initNextScreen(SCREEN_MENU, MENU_MAIN, false);
					}
					else
					{
						garage.tempGaragePage = 0;
						initNextScreen(SCREEN_MENU, MENU_GARAGE, false);
					}
					break;
				}
				break;

				
			case SCREEN_GAME: // GAME
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);

				switch(iSubScreen)
				{
				case GAME_MAIN: // GAME
					if(!bInitGameOver && !bGameOver)
					{
						pause();
					}
					break;
				// On the result screen the key means back to the garage, but only once the bottom
				// bar is in and no transition is running.
				case GAME_OVER: // GAME OVER
					if(iGameOverStep >= GameDefs.GAME_OVER_STEP_4 && !bNextScreen)
					{
						afterGameOver(1);
					}
					break;
				case GAME_PAUSE: // PAUSE
					unpause();
					break;
				case GAME_PAUSE_QUIT_TO_MENU: // QUIT
					initNextScreen(SCREEN_GAME, GAME_PAUSE, false);
					break;
				// While the tutorial's end dialog is showing, the key is ignored so the dialog can
				// finish.
				case GAME_TUTORIAL:
					if(!tutorial.bTutorialEndDialog)
						initNextScreen(SCREEN_MENU, MENU_GARAGE, false);
					break;
				}
				break;
			}
		}
	}
	
	@Override
	public void keyReleased(int keyCode)
	{
		if(!bLoading)
		{
			// Active only while nothing is loading. A release of key code -7 is replayed through
			// keyPressed as code 17, where it acts only if Keys.isFKRightCode accepts 17.
			if (keyCode == -7)
			{
				keyPressed(17);
			}
		}
	}

	
	/**
	 * The test is strict, so touches exactly on the border of rectDialog do not count as inside.
	 */
	public boolean isPressedInstructionsText(int x, int y)
	{
		return (x > rectDialog.x && x < rectDialog.getRight() && y > rectDialog.y && y < rectDialog.getBottom());
	}
	
	/**
	 * Scrolls the instructions by one font height towards the end, clamped to the maximum. It
	 * clicks only when there was room to move.
	 */
	public void shiftTextUp()
	{
		if(iInstructionsShiftY < iInstructionsMaxShiftY)
		{
			iInstructionsShiftY += fontMain.getHeight();
			if(iInstructionsShiftY > iInstructionsMaxShiftY)
				iInstructionsShiftY = iInstructionsMaxShiftY;
			
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
		}
	}
	
	/**
	 * Scrolls one font height back towards the start, clamped at 0. It clicks only when there was
	 * room to move.
	 */
	public void shiftTextDown()
	{
		if(iInstructionsShiftY > 0)
		{
			iInstructionsShiftY -= fontMain.getHeight();
			if(iInstructionsShiftY < 0)
				iInstructionsShiftY = 0;
			
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
		}
	}
	
	/**
	 * Turns sound on in the profile and the sound manager and updates both menu labels. Only
	 * soundOn plays a confirmation effect, since effects are off after soundOff.
	 */
	public void soundOn()
	{
		Profile.bMusic = true;
		MainCanvas.soundManager.SetSoundOn(true);
		// Sound on/off is ID_MENU_SOUND in the main menu and ID_PAUSE_SOUND in the pause menu; both
		// labels must stay in step.
		sMainMenuItems[ID_MENU_SOUND] = sSoundOn;
		sPauseMenuItems[ID_PAUSE_SOUND] = sSoundOn;
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
	}
	
	public void soundOff()
	{
		Profile.bMusic = false;
		MainCanvas.soundManager.SetSoundOn(false);
		sMainMenuItems[ID_MENU_SOUND] = sSoundOff;
		sPauseMenuItems[ID_PAUSE_SOUND] = sSoundOff;

	}
	
	/**
	 * Flips and saves the music setting. Turning it on also restarts the menu music loop, as the
	 * toggle is offered only from the main and pause menus.
	 */
	public void changeSound()
	{
		Profile.bMusic = !Profile.bMusic;
		Profile.save();
		if(Profile.bMusic)
		{
			soundOn();
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}
		else
		{
			soundOff();
		}
	}
	
	/**
	 * Clears effects and steering input, preselects Resume and requests GAME_PAUSE with the menu
	 * music. It does nothing once the result screen has been reached.
	 */
	public void pause()
	{
		if(!bGameOver)
		{
			SoundManager.stopSfxForced();
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
			iSelectedItem = ID_PAUSE_RESUME;
			car.initCarMoves();
			initNextScreen(SCREEN_GAME, GAME_PAUSE, false);
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}
	}

    /**
     * Maps the "locale" application property to a two-letter language code. "pt..." becomes "br",
     * the listed languages keep their first two letters ("de-AT" gives "de"), and anything else
     * falls back to "en".
     */
    private String getLangCode() {
        String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty("locale");
        boolean bSupported = false;
        bSupported |= strDefaultLanguage.startsWith("en");
        bSupported |= strDefaultLanguage.startsWith("de");
        bSupported |= strDefaultLanguage.startsWith("fr");
        bSupported |= strDefaultLanguage.startsWith("it");
        bSupported |= strDefaultLanguage.startsWith("es");
        if (strDefaultLanguage.startsWith("pt"))
        {
            strDefaultLanguage = "br";
            bSupported = true;
        }

        return bSupported ? strDefaultLanguage.substring(0, 2) : "en";
    }

    // load graphics
    public void initGraphics()
    {
        // Runs once: bLoading blocks re-entry within the call, and the final initNextScreen moves
        // the intro on to INTRO_INIT.
        if (!(bNextScreen || bLoading))
        {
            bLoading = true;

            // load fonts
            int[] fontLoadMask = {Resources.GFONT_MAIN, Resources.GFONT_NUMBERS};
            Resources.loadGFonts(fontLoadMask);
            fontMain = Resources.resGFonts[Resources.GFONT_MAIN];
            fontNumbers = Resources.resGFonts[Resources.GFONT_NUMBERS];

            // load images
            Image.setImageConfig(Bitmap.Config.ARGB_8888);
            // Everything in these masks is loaded with ARGB_8888. The config is switched to
            // ARGB_4444 afterwards, which applies to any image loaded later.
            int[] imgLoadMask = {Resources.IMG_INLOGIC, Resources.IMG_LOGO, Resources.IMG_LOGO_2, Resources.IMG_BG_TOP,
                Resources.IMG_BG_BOTTOM, Resources.IMG_CAR_BAR, Resources.IMG_LOCK, Resources.IMG_PAUSE_BTN,
                Resources.IMG_COIN, Resources.IMG_TUTORIAL_LINE, Resources.IMG_TUTORIAL_PRESS_ICON,
                Resources.IMG_BTN_BG, Resources.IMG_GAME_BG_1, Resources.IMG_GAME_BG_2, Resources.IMG_GAME_BG_3,
                Resources.IMG_GAME_BG_4, Resources.IMG_GARAGE_CAR_1, Resources.IMG_GARAGE_CAR_2,
                Resources.IMG_GARAGE_CAR_3, Resources.IMG_GARAGE_CAR_4, Resources.IMG_GARAGE_SCENE_1,
                Resources.IMG_GARAGE_SCENE_2, Resources.IMG_GARAGE_SCENE_3, Resources.IMG_GARAGE_SCENE_4};
            Resources.loadImages(imgLoadMask);

            int[] sprLoadMask = {Resources.SPR_ICON, Resources.SPR_BTN_ICON, Resources.SPR_STAR, Resources.SPR_ARROW,
                Resources.SPR_ARROW_INSTRUCTIONS, Resources.SPR_BRAKE, Resources.SPR_GAME_ICONS, Resources.SPR_CAR_1,
                Resources.SPR_CAR_2, Resources.SPR_CAR_3, Resources.SPR_CAR_4, Resources.SPR_CAR_1_SHADOW,
                Resources.SPR_CAR_2_SHADOW, Resources.SPR_CAR_3_SHADOW, Resources.SPR_CAR_4_SHADOW,
                Resources.SPR_TRAFFIC_CAR_1, Resources.SPR_TRAFFIC_CAR_2, Resources.SPR_TRAFFIC_CAR_3,
                Resources.SPR_TRAFFIC_CAR_4, Resources.SPR_TRAFFIC_CAR_5, Resources.SPR_TRAFFIC_CAR_6,
                Resources.SPR_TRAFFIC_CAR_7, Resources.SPR_TRAFFIC_CAR_1_SHADOW, Resources.SPR_TRAFFIC_CAR_2_SHADOW,
                Resources.SPR_TRAFFIC_CAR_3_SHADOW, Resources.SPR_TRAFFIC_CAR_4_SHADOW,
                Resources.SPR_TRAFFIC_CAR_5_SHADOW, Resources.SPR_TRAFFIC_CAR_6_SHADOW,
                Resources.SPR_TRAFFIC_CAR_7_SHADOW, Resources.SPR_ZOMBIE_1, Resources.SPR_ZOMBIE_2,
                Resources.SPR_ZOMBIE_3, Resources.SPR_ZOMBIE_1_SHADOW, Resources.SPR_ZOMBIE_2_SHADOW,
                Resources.SPR_ZOMBIE_3_SHADOW, Resources.SPR_ZOMBIE_PARTICLES, Resources.SPR_ZOMBIE_BLOOD};
            Resources.loadSprites(sprLoadMask);
            Image.setImageConfig(Bitmap.Config.ARGB_4444);

            imgInlogic = Resources.resImgs[Resources.IMG_INLOGIC];
            imgLogo = Resources.resImgs[Resources.IMG_LOGO];
            imgLogo2 = Resources.resImgs[Resources.IMG_LOGO_2];
            imgBgTop = Resources.resImgs[Resources.IMG_BG_TOP];
            imgBgBottom = Resources.resImgs[Resources.IMG_BG_BOTTOM];
            imgCarBar = Resources.resImgs[Resources.IMG_CAR_BAR];
            imgLock = Resources.resImgs[Resources.IMG_LOCK];
            imgPauseBtn = Resources.resImgs[Resources.IMG_PAUSE_BTN];
            imgCoin = Resources.resImgs[Resources.IMG_COIN];
            imgTutorialLine = Resources.resImgs[Resources.IMG_TUTORIAL_LINE];
            imgTutorialPressIcon = Resources.resImgs[Resources.IMG_TUTORIAL_PRESS_ICON];
            imgBtnBg = Resources.resImgs[Resources.IMG_BTN_BG];
            // These arrays are built in resource order, so index 0 is scene 1 or car 1.
            // iSelectedScene and iSelectedCar index them directly.
            imgGameBg = new Image[]{Resources.resImgs[Resources.IMG_GAME_BG_1], Resources.resImgs[Resources.IMG_GAME_BG_2], Resources.resImgs[Resources.IMG_GAME_BG_3], Resources.resImgs[Resources.IMG_GAME_BG_4]};

            imgGarageCar = new Image[]{Resources.resImgs[Resources.IMG_GARAGE_CAR_1], Resources.resImgs[Resources.IMG_GARAGE_CAR_2], Resources.resImgs[Resources.IMG_GARAGE_CAR_3], Resources.resImgs[Resources.IMG_GARAGE_CAR_4]};
            imgGarageScene = new Image[]{Resources.resImgs[Resources.IMG_GARAGE_SCENE_1], Resources.resImgs[Resources.IMG_GARAGE_SCENE_2], Resources.resImgs[Resources.IMG_GARAGE_SCENE_3], Resources.resImgs[Resources.IMG_GARAGE_SCENE_4]};

            sprIcon = Resources.resSprs[Resources.SPR_ICON];
            sprBtnIcon = Resources.resSprs[Resources.SPR_BTN_ICON];
            sprArrow = Resources.resSprs[Resources.SPR_ARROW];
            sprArrowInstructions = Resources.resSprs[Resources.SPR_ARROW_INSTRUCTIONS];
            sprBrake = Resources.resSprs[Resources.SPR_BRAKE];
            sprStar = Resources.resSprs[Resources.SPR_STAR];
            sprZombieParts = Resources.resSprs[Resources.SPR_ZOMBIE_PARTICLES];
            sprZombieBlood = Resources.resSprs[Resources.SPR_ZOMBIE_BLOOD];
            sprGameIcons = Resources.resSprs[Resources.SPR_GAME_ICONS];
            // The traffic sprite array has seven entries. iTrafficCarId indexes it, and
            // updateBeforeGameOver uses entry 6's height as the crash-slide margin.
            sprCar = new Sprite[]{Resources.resSprs[Resources.SPR_CAR_1], Resources.resSprs[Resources.SPR_CAR_2], Resources.resSprs[Resources.SPR_CAR_3], Resources.resSprs[Resources.SPR_CAR_4]};
            sprCarShadow = new Sprite[]{Resources.resSprs[Resources.SPR_CAR_1_SHADOW], Resources.resSprs[Resources.SPR_CAR_2_SHADOW], Resources.resSprs[Resources.SPR_CAR_3_SHADOW], Resources.resSprs[Resources.SPR_CAR_4_SHADOW]};
            sprTrafficCar = new Sprite[]{Resources.resSprs[Resources.SPR_TRAFFIC_CAR_1], Resources.resSprs[Resources.SPR_TRAFFIC_CAR_2], Resources.resSprs[Resources.SPR_TRAFFIC_CAR_3], Resources.resSprs[Resources.SPR_TRAFFIC_CAR_4], Resources.resSprs[Resources.SPR_TRAFFIC_CAR_5], Resources.resSprs[Resources.SPR_TRAFFIC_CAR_6], Resources.resSprs[Resources.SPR_TRAFFIC_CAR_7]};
            sprTrafficCarShadow = new Sprite[]{Resources.resSprs[Resources.SPR_TRAFFIC_CAR_1_SHADOW], Resources.resSprs[Resources.SPR_TRAFFIC_CAR_2_SHADOW], Resources.resSprs[Resources.SPR_TRAFFIC_CAR_3_SHADOW], Resources.resSprs[Resources.SPR_TRAFFIC_CAR_4_SHADOW], Resources.resSprs[Resources.SPR_TRAFFIC_CAR_5_SHADOW], Resources.resSprs[Resources.SPR_TRAFFIC_CAR_6_SHADOW], Resources.resSprs[Resources.SPR_TRAFFIC_CAR_7_SHADOW]};
            sprZombie = new Sprite[]{Resources.resSprs[Resources.SPR_ZOMBIE_1], Resources.resSprs[Resources.SPR_ZOMBIE_2], Resources.resSprs[Resources.SPR_ZOMBIE_3]};
            sprZombieShadow = new Sprite[]{Resources.resSprs[Resources.SPR_ZOMBIE_1_SHADOW], Resources.resSprs[Resources.SPR_ZOMBIE_2_SHADOW], Resources.resSprs[Resources.SPR_ZOMBIE_3_SHADOW]};

            // Leaving the intro starts only the control slide-out, which finishes at once because
            // the controls start hidden.
            initNextScreen(SCREEN_INTRO, INTRO_INIT, false);
            bLoading = false;
        }
    }

    /**
     * Returns to GAME_MAIN with the game music. The engine loop resumes at the current speed, or
     * the neutral engine loop plays if a crash was in progress.
     */
    public void unpause()
    {
            car.initCarMoves();

                    initNextScreen(SCREEN_GAME, GAME_MAIN, false);
                    MainCanvas.soundManager.Stop();
                    MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);
                    if (bGameOver || bInitGameOver) {
                        MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_NEUTRAL, -1, true);
                    }
                    else {
                        car.playEngineSound(car.iActualCarSpeed);
                    }
    }

    @Override
    // touch screen and navigation buttons -- pressed event
    public void pointerPressed(int x, int y)
    {
        
        // Routes a touch to the current subscreen. Screen changes are only requested here and take
        // effect after the slide-out animation.
        switch (iScreen)
        {
            case SCREEN_INTRO: // logo
                switch (iSubScreen)
                {
                    case INTRO_INIT_GRAPHICS:
                        break;
                    case INTRO_INIT: // logo
                        break;
                    case INTRO_INLOGIC: // title
                        if (delay > 100)
                            delay = 100;
                        break;
                }
                break;
            case SCREEN_MENU: // menu

                switch (iSubScreen)
                {
                    case MENU_MAIN: // main menu
                        // The quit button is checked first. Menu items respond only after their
                        // rise animation has finished, so a touch on a moving button is ignored.
                        if (isRightButtonPressed(x, y))
                        {
                            // confirm quit
                            initNextScreen(SCREEN_MENU, MENU_QUIT, false);
                        } else if (!bMenuItemsAnimation)
                        {
                            // items
                            for (int i = 0; i < MENU_ITEMS; i++)
                            {
                                if (rectMenuItems[i].contains(x, y))
                                {
                                    iSelectedItem = i;
                                    SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]); // play sound

                                    switch (iSelectedItem)
                                    {
                                        case ID_MENU_INSTRUCTIONS: // instructions
                                            initNextScreen(SCREEN_MENU, MENU_INSTRUCTIONS, false);
                                            break;
                                        case ID_MENU_ABOUT: // credits
                                            initNextScreen(SCREEN_MENU, MENU_ABOUT, false);
                                            break;
                                        case ID_MENU_SOUND:
                                            // (-1, -1) with true requests only a sound toggle: the
                                            // screen stays the same and the transition completes
                                            // after one extra frame.
                                            initNextScreen(-1, -1, true);
                                            break;
                                        case ID_MENU_PLAY: // garage
                                            initNextScreen(SCREEN_MENU, MENU_GARAGE, false);
                                            break;
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    case MENU_INSTRUCTIONS: // instructions
                        if (isRightButtonPressed(x, y))
                        {
                            // back to main menu
                            initNextScreen(SCREEN_MENU, MENU_MAIN, false);
                        }
                        else if (rectArrowsInstructions[0].contains(x, y))
                        {
                            // scroll down
                            shiftTextDown();
                        }
                        else if (rectArrowsInstructions[1].contains(x, y))
                        {
                            // scroll up
                            shiftTextUp();
                        }
                        else if (isPressedInstructionsText(x, y))
                        {
                            // Remembers where the drag started. pointerDragged turns each later
                            // move into scroll velocity.
                            MainCanvas.lastPointerPressedY = y;
                            bDragInstructions = true;
                        }
                        break;
                    case MENU_ABOUT: // credits
                        if (isRightButtonPressed(x, y))
                        {
                            // back to main menu
                            initNextScreen(SCREEN_MENU, MENU_MAIN, false);
                        }
                        break;
                    case MENU_QUIT: // confirm quit
                        if (isRightButtonPressed(x, y))
                        {
                            // back to main menu
                            initNextScreen(SCREEN_MENU, MENU_MAIN, false);
                        }
                        else if (isLeftButtonPressed(x, y))
                        {
                            // quit
                            quit();
                        }
                        break;
                    case MENU_GARAGE: // car garage
                        // The garage back button returns to the main menu from page 0, or from
                        // page 1 to page 0.
                        if (isRightButtonPressed(x, y))
                        {
                            // back to main menu or to the car page
                            if (garage.iGaragePage == 0)
                            {
                                initNextScreen(SCREEN_MENU, MENU_MAIN, false);
                            }
                            else
                            {
                                garage.tempGaragePage = 0;
                                initNextScreen(SCREEN_MENU, MENU_GARAGE, false);
                            }
                        }
                        else if (!(garage.bGarageItemShiftLeft || garage.bGarageItemShiftRight))
                        {
                            // events
                            if (rectSelectBtn.contains(x, y))
                            {
                                // On page 0 the button opens an unlocked car's scene page, or buys
                                // a locked car the shown coins can cover. On page 1 it starts an
                                // unlocked scene, or buys a locked one.
                                if (garage.iGaragePage == 0)
                                {
                                    // car garage
                                    if (Profile.bUnlockedCar[garage.iSelectedGarageCar])
                                    {
                                        garage.tempGaragePage = 1;
                                        initNextScreen(SCREEN_MENU, MENU_GARAGE, false);
                                        SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]); // play sound
                                    }
                                    else if (iCoinsShowed >= GameDefs.CAR_PRICE[garage.iSelectedGarageCar])
                                    {
                                        // Buying is checked against iCoinsShowed, the coin count
                                        // on screen, not Profile.iCoins directly.
                                        garage.buyCar(garage.iSelectedGarageCar);
                                    }
                                }
                                else
                                {
                                    // scene garage
                                    if (Profile.bUnlockedScene[garage.iSelectedGarageScene])
                                    {
                                        // start game
                                        play(false);

                                        // A new game begins with the tutorial while bTutorial is
                                        // still set, otherwise straight in GAME_MAIN.
                                        if (bTutorial)
                                        {
                                            initNextScreen(SCREEN_GAME, GAME_TUTORIAL, false);
                                        }
                                        else
                                        {
                                            initNextScreen(SCREEN_GAME, GAME_MAIN, false);
                                        }
                                    }
                                    else if (iCoinsShowed >= GameDefs.SCENE_PRICE[garage.iSelectedGarageScene])
                                    {
                                        garage.buyScene(garage.iSelectedGarageScene);
                                    }
                                }
                            } 
                            // shifts
                            else if (garage.rectArrowsGarage[0].contains(x, y))
                            {
                                garage.garageShiftLeft();
                            } 
                            else if (garage.rectArrowsGarage[1].contains(x, y))
                            {
                                garage.garageShiftRight();
                            }
                            // garage item shift
                            else
                            {
                                // A touch in the band around the car image's vertical centre (from
                                // 3/4 of its height above to 5/8 below) starts a swipe. Garage
                                // receives the x here and the release in pointerReleased.
                                if(y>((MainCanvas.HEIGHT>>1) - (imgGarageCar[garage.iSelectedGarageCar].getHeight()>>1)-(imgGarageCar[garage.iSelectedGarageCar].getHeight()>>2))
                                        &&
                                        y<((MainCanvas.HEIGHT>>1) + (imgGarageCar[garage.iSelectedGarageCar].getHeight()>>1)+(imgGarageCar[garage.iSelectedGarageCar].getHeight()>>3)))
                                {
                                    garage.iGaragePressedX = x;
                                }
                            }
                        }
                        break;
                }
                break;
            case SCREEN_GAME: // game

                switch (iSubScreen)
                {
                    case GAME_MAIN: // main game                        
                        // No game buttons respond during the crash or the result. Pause is checked
                        // first.
                        if (!(bInitGameOver || bGameOver)) // while game isn't over
                        {
                            // game buttons
                            if (isPauseButtonPressed(x, y))
                            {
                                pause();
                            }
                            else if (car.rectCar.y == car.iCarY) // car isn't in turn
                            {
                                // Steering and braking work only while the car is on its resting
                                // row. The three tests are independent, so one touch can trigger
                                // more than one of them.
                                if (isPressedGameBrake(x, y))
                                {
                                    carBrakes(x, y);
                                }
                                if (isPressedGameArrowLeft(x, y))
                                {
                                    carShiftsLeft(x, y, true);
                                }
                                if (isPressedGameArrowRight(x, y))
                                {
                                    carShiftsRight(x, y, true);
                                }
                            }
                        }
                        break;
                    case GAME_OVER: // game over
                        // Before the result sequence ends, any tap skips it. After that, the menu
                        // and restart buttons respond while no transition is running.
                        if (iGameOverStep >= GameDefs.GAME_OVER_STEP_4)
                        {
                            if (!bNextScreen)
                            {
                                if (isRightButtonPressed(x, y))
                                {
                                    // back to main menu
                                    afterGameOver(1);
                                }
                                else if (rectSelectBtn.contains(x, y))
                                {
                                    // retry button
                                    afterGameOver(2);
                                }
                            }
                        }
                        else
                        {
                            resultEndForced();
                        }
                        break;
                    case GAME_PAUSE: // pause menu

                        // Pause items respond after their rise animation, as in the main menu.
                        if (!bMenuItemsAnimation)
                        {
                            // items
                            for (int i = 0; i < MENU_ITEMS_PAUSE; i++)
                            {
                                if (rectPauseItems[i].contains(x, y))
                                {
                                    iSelectedItem = i;
                                    SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]); // play sound

                                    switch (iSelectedItem)
                                    {
                                        case ID_PAUSE_SOUND:
                                            initNextScreen(-1, -1, true);
                                            break;
                                        case ID_PAUSE_QUIT_TO_MENU: // confirm quit
                                            initNextScreen(SCREEN_GAME, GAME_PAUSE_QUIT_TO_MENU, false);
                                            break;
                                        case ID_PAUSE_RESUME: // resume
                                            unpause();
                                            break;
                                    }
                                    break;
                                }
                            }
                        }

                        break;
                    case GAME_PAUSE_QUIT_TO_MENU: // confirm quit
                        if (isRightButtonPressed(x, y))
                        {
                            // return to pause menu
                            initNextScreen(SCREEN_GAME, GAME_PAUSE, false);
                        }
                        else if (isLeftButtonPressed(x, y))
                        {
                            // back to main menu
                            iSelectedItem = ID_MENU_PLAY;
                            // Leaving to the menu preselects Play. nextScreen then calls
                            // startMenuItemsAnimation for MENU_MAIN.
                            initNextScreen(SCREEN_MENU, MENU_MAIN, false);
                        }
                        break;
                    case GAME_TUTORIAL: // tutorial

                        // Tutorial touches drive the tutorial car like the game controls. While
                        // its end dialog shows, a tap shortens the dialog's countdown to 100
                        // instead.
                        if (!tutorial.bTutorialEndDialog && isRightButtonPressed(x, y))
                        {
                            // back to garage
                            initNextScreen(SCREEN_MENU, MENU_GARAGE, false);
                        }
                        else if (tutorial.bTutorialEndDialog)
                        {
                            if (tutorial.iTutorialEndCounter > 100)
                                tutorial.iTutorialEndCounter = 100;
                        }
                        else
                        {
                            if (isPressedGameBrake(x, y))
                            {
                                carBrakes(x, y);
                            }
                            if (isPressedGameArrowLeft(x, y))
                            {
                                carShiftsLeft(x, y, true);
                            }
                            if (isPressedGameArrowRight(x, y))
                            {
                                carShiftsRight(x, y, true);
                            }
                        }
                        break;
                }
                break;
        }
    }

    public void quit()
    {
        X.quitApp(); // quit game
    }

    // sets the step of the shown coins counter
    public static void setCoinsChangeStep(int iValue)
    {
        // The coin counter step is one sixteenth of the reward plus 1. A reward of 145 counts up
        // by 10 per frame, so about 15 frames.
        iCoinsChangeStep = (iValue >> 4) + 1;
    }

    /**
     * Places the three reward columns across five eighths of the game-over width, centred on the
     * screen. Column 0 holds the centre where they merge later. For a width of 400 the outer
     * columns sit 125 pixels left and right of centre.
     */
    public void setRewardX()
    {
        int iCompleteWidth = iGameOverWidth - (iGameOverWidth >> 2) - (iGameOverWidth >> 3);

        iRewardItemCenterX[0] = MainCanvas.WIDTH >> 1;
        iRewardItemCenterX[1] = (MainCanvas.WIDTH >> 1) - (iCompleteWidth >> 1);
        iRewardItemCenterX[2] = iRewardItemCenterX[0];
        iRewardItemCenterX[3] = (MainCanvas.WIDTH >> 1) + (iCompleteWidth >> 1);
    }

    public void updateGarage(long lTick)
    {
        garage.updateGarage(lTick);
    }

    // returns if left navigation button was pressed
    public boolean isLeftButtonPressed(int x, int y)
    {
        // Accepts a touch in the bottom-left button square. The 10-frame debounce is armed by any
        // call made out of cooldown, hit or miss, so a second tap within that time is ignored.
        if (iButtonPressedSoundLeft <= 0)
        {
            iButtonPressedSoundLeft = 10;
            if (x <= sprBtnIcon.getWidth())
            {
                if (y >= MainCanvas.HEIGHT - sprBtnIcon.getHeight())
                {
                    SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]); // play sound
                    return true;
                }
            }
        }
        return false;
    }

    // returns if navigation button "back" was pressed
    public boolean isRightButtonPressed(int x, int y)
    {
        // The same rule for the bottom-right button, with the "no" sound.
        if (iButtonPressedSoundRight <= 0)
        {
            iButtonPressedSoundRight = 10;
            if (x >= MainCanvas.WIDTH - sprBtnIcon.getWidth())
            {
                if (y >= MainCanvas.HEIGHT - sprBtnIcon.getHeight())
                {
                    SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]); // play sound
                    return true;
                }
            }
        }

        return false;
    }

    // returns if pause button was pressed
    public boolean isPauseButtonPressed(int x, int y)
    {
        // The pause hit area reaches half a button width left and half a button height up beyond
        // the drawn pause image.
        return (x >= MainCanvas.WIDTH - imgPauseBtn.getWidth() - (imgPauseBtn.getWidth() >> 1)) && (y >= MainCanvas.HEIGHT - imgPauseBtn.getHeight() - (imgPauseBtn.getHeight() >> 1));
    }

    @Override
    public void pointerDragged(int x, int y)
    {
        // shift instructions
        if (iScreen == SCREEN_MENU && iSubScreen == MENU_INSTRUCTIONS && bDragInstructions)
        {
            // A drag that leaves the text box ends the drag mode, but this last move still adds
            // its delta to the velocity.
            if (!isPressedInstructionsText(x, y))
            {
                bDragInstructions = false;
            }

            // Moving the finger up gives a positive delta, which scrolls the text up.
            iTextShiftY += MainCanvas.lastPointerPressedY - y;

            MainCanvas.lastPointerPressedY = y;
        }

        // car controll
        boolean bOk = false;

        // During the tutorial and live play, a drag works the controls by screen half. Moves right
        // of centre plus half an arrow width belong to the brake finger; everything else belongs
        // to the steering finger.
        if ((iScreen == SCREEN_GAME && iSubScreen == GAME_TUTORIAL))
        {
            bOk = true;
        }
        else if (iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN)
        {
            if (!(bInitGameOver || bGameOver))
            {
                bOk = true;
            }
        }

        if (bOk)
        {
            // Sliding off the brake releases it. A finger cannot start braking by sliding onto the
            // brake; only a press does that.
            if (x > (MainCanvas.WIDTH >> 1) + (sprArrow.getWidth() >> 1))
            {
                iControlsRightX = x;
                iControlsRightY = y;
                if ((!isPressedGameBrake(x, y)) && car.bCarBrakes)
                {
                    carStopBraking();
                }
            }
            else
            {
                // The steering finger can slide between the arrows: leaving an arrow releases it
                // and entering one presses it, without the lane-change sound check passing false.
                iControlsLeftX = x;
                iControlsLeftY = y;
                if ((!isPressedGameArrowLeft(x, y)) && car.bCarLeft)
                {
                    carStopShiftLeft(x, y);
                }
                if ((!isPressedGameArrowRight(x, y)) && car.bCarRight)
                {
                    carStopShiftRight(x, y);
                }
                if (isPressedGameArrowLeft(x, y) && !car.bCarLeft)
                {
                    carShiftsLeft(x, y, true);
                }
                if (isPressedGameArrowRight(x, y) && !car.bCarRight)
                {
                    carShiftsRight(x, y, true);
                }
            }
        }
    }

    @Override
    public void pointerReleased(int x, int y)
    {
        // On the instructions screen a release only ends the drag, and no other release handling
        // runs.
        if(iScreen == SCREEN_MENU && iSubScreen == MENU_INSTRUCTIONS)
        {
            if(bDragInstructions)
            {
                bDragInstructions = false;
            }
        } else
        {
        if (iScreen == SCREEN_MENU && iSubScreen == MENU_GARAGE)
        {
            garage.pointerReleased(x, y);
        }
        if (iScreen == SCREEN_GAME && iSubScreen == GAME_TUTORIAL)
        {
            // An arrow is released when the finger lifts over it, or when the last tracked
            // steering position was over it, which covers a lift after sliding away.
            if (isPressedGameArrowLeft(x, y) || isPressedGameArrowLeft(iControlsLeftX, iControlsLeftY))
            {
                if (car.bCarLeft)
                {
                    carStopShiftLeft(x, y);
                }
            }
            if (isPressedGameArrowRight(x, y) || isPressedGameArrowRight(iControlsLeftX, iControlsLeftY))
            {
                if (car.bCarRight)
                {
                    carStopShiftRight(x, y);
                }

            }
            // The tutorial releases the brake the same way, but without ending tire tracks.
            if (isPressedGameBrake(x, y) || isPressedGameBrake(iControlsRightX, iControlsRightY))
            {
                if (car.bCarBrakes)
                {
                    carStopBraking();
                }
            }

            // The finger position is stored by the exact screen half here, unlike the offset split
            // used in pointerDragged.
            if (x > MainCanvas.WIDTH >> 1)
            {
                iControlsRightX = x;
                iControlsRightY = y;
            }
            else
            {
                iControlsLeftX = x;
                iControlsLeftY = y;
            }
        }
        if (iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN)
        {
            // stop shifts and brakes
            if (!(bInitGameOver || bGameOver))
            {
                if (isPressedGameArrowLeft(x, y) || isPressedGameArrowLeft(iControlsLeftX, iControlsLeftY))
                {
                    if (car.bCarLeft)
                    {
                        carStopShiftLeft(x, y);
                    }
                }
                if (isPressedGameArrowRight(x, y) || isPressedGameArrowRight(iControlsLeftX, iControlsLeftY))
                {
                    if (car.bCarRight)
                    {
                        carStopShiftRight(x, y);
                    }

                }
                // In the game, releasing the brake also ends the skid tire tracks.
                if (isPressedGameBrake(x, y) || isPressedGameBrake(iControlsRightX, iControlsRightY))
                {
                    if (car.bCarBrakes)
                    {
                        carStopBraking();
                        endTireTracks();
                    }
                }

                if (x > MainCanvas.WIDTH >> 1)
                {
                    iControlsRightX = x;
                    iControlsRightY = y;
                }
                else
                {
                    iControlsLeftX = x;
                    iControlsLeftY = y;
                }
            }
            else
            {
                // During the crash and the result, releases go to the car instead.
                car.pointerReleased(x, y);
            }
        }
        }
    }

    @Override
    public void afterHide()
    {
        MainCanvas.soundManager.Stop();
    }

    @Override
    public void beforeShow()
    {
        // Loads the profile before the screen is shown and starts at INTRO_INIT_GRAPHICS with
        // new particle systems.
        Profile.load();

        partCrash = new Particles();
        partStar = new Particles();
        iScreen = SCREEN_INTRO;
        iSubScreen = INTRO_INIT_GRAPHICS;
    }

    @Override
    public void beforeInteruption()
    {
        // On an interruption, inputs are dropped and sound stops. Live play (not tutorial, not
        // crashing) jumps straight to GAME_PAUSE without the slide animation, and the controls and
        // status bar are reset to hidden so they slide in again.
        car.resetAllActions();

        if (iScreen != SCREEN_INTRO)
        {
            MainCanvas.soundManager.Stop();
            bGamePaused = true;
            if (iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN && !bTutorial)
            {
                if (!(bInitGameOver || bGameOver))
                {
                    iSelectedItem = ID_PAUSE_RESUME;
                    // nextScreen is called directly here instead of through initNextScreen, so the
                    // pause takes effect even in the middle of a transition.
                    tempScreen = iScreen;
                    tempSubScreen = GAME_PAUSE;
                    nextScreen();
                    initControlsPosition();
                    initStatusBarPosition();
                    car.initCarMoves();
                }
            }
            MainCanvas.soundManager.Stop();
        }
    }

    @Override
    public void afterInteruption()
    {
        car.resetAllActions();

        if (iScreen != SCREEN_INTRO)
        {
            // play music
            MainCanvas.soundManager.Stop();
            // Resumes the music that belongs to the subscreen: game music plus engine or neutral
            // loop during play and tutorial, result music on the result screen, and menu music
            // everywhere else.
            if ((iScreen == SCREEN_GAME) && (iSubScreen == GAME_MAIN || iSubScreen == GAME_OVER || iSubScreen == GAME_TUTORIAL))
            {
                if (iSubScreen == GAME_MAIN || iSubScreen == GAME_TUTORIAL)
                {
                    MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);
                    if (bGameOver || bInitGameOver) {
                        MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_NEUTRAL, -1, true);
                    }
                    else {
                        if (iSubScreen == GAME_TUTORIAL) {
                            car.playEngineSound(tutorial.iTutorialCarSpeed);
                        }
                        else
                        {
                            car.playEngineSound(car.iActualCarSpeed);
                        }
                    }
                }
                else if (iSubScreen == GAME_OVER)
                {
                    MainCanvas.soundManager.Play(Sounds.MUSIC_RESULT, -1, true);
                }
            }
            else
            {
                    MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
            }

            // Only GAME_MAIN resumes running. After the redirect in beforeInteruption, live play
            // is normally already on GAME_PAUSE by this point.
            bGamePaused = true;
            if (iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN)
            {
                bGamePaused = false;
            }

            car.initCarMoves();
        }
    }

    public void initIntro() {
        if (!bNextScreen) {
            if (!bLoading) {
                bLoading = true;

                // label with text
                iBaseLabelHeight = imgBtnBg.getHeight() + (imgBtnBg.getHeight() >> 1);
                // The centred label is one button-background wide and starts vertically centred.
                // initMenu and setLabelCenter move it later.
                int iLabelWidth = imgBtnBg.getWidth();
                int y = (MainCanvas.HEIGHT >> 1) - (iBaseLabelHeight >> 1);
                rectLabelCenter = new Rectangle(
                    (MainCanvas.WIDTH >> 1) - (iLabelWidth >> 1), y,
                    iLabelWidth, iBaseLabelHeight);

                // background
                iBgCount = (MainCanvas.HEIGHT / imgGameBg[iSelectedScene].getHeight()) + 1;
                // Enough background tiles to cover the screen plus one, as strip 2 starting one
                // strip above strip 1. For an 800-high screen and 300-high tiles: 3 tiles, a
                // 900-pixel strip, offsets 0 and -900.
                iBgHeight = iBgCount * imgGameBg[iSelectedScene].getHeight();
                iBgShiftY1 = 0;
                iBgShiftY2 = -iBgHeight;

                // controls
                initControlsPosition();
                initStatusBarPosition();

                // next screen
                initNextScreen(SCREEN_INTRO, INTRO_INLOGIC, false);

                bLoading = false;
            }
        }
    }

    /**
     * Runs once on the step from the intro to MENU_MAIN. It saves the first-run flag, clears
     * scores, builds every menu, instructions, about and garage rectangle, and applies the stored
     * sound setting.
     */
    public void initMenu() {
        if (!bLoading) {
            bLoading = true;

            System.gc();

            // save profile
            if (Profile.bFirstTime) {
                // The first-run flag is cleared and saved only once.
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
            // Buttons are about eleven sixteenths of the background image's height, then enlarged
            // for specific resolutions. For a 96-pixel image: 96 - 24 - 6 = 66.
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
            // The bottom button sits three eighths of a button height above the screen bottom.
            // With height 66 on an 800-high screen its top is at 800 - 66 - 24 = 710.
            int iX = (MainCanvas.WIDTH >> 1) - (iBtnWidth >> 1);
            int iY = (MainCanvas.HEIGHT) - iBtnHeight - iPomShiftY;
            rectMenuItems = new Rectangle[TOTAL_MENU_ITEMS];
            // Buttons are stacked upwards without gaps: 710, 644, 578 and 512 for items 3 to 0 in
            // that example.
            for (int i = TOTAL_MENU_ITEMS - 1; i >= 0; i--) {
                rectMenuItems[i] = new Rectangle(iX, iY, iBtnWidth, iBtnHeight);
                iY -= iBtnHeight;
            }

            // Pause item i takes main item i+1's slot. Items 1 and 0 are then raised by one and
            // two quarters of a button height (16 and 32 for a 66-pixel button) so the pause
            // column has gaps.
            rectPauseItems = new Rectangle[TOTAL_PAUSE_ITEMS];
            for (int i = TOTAL_PAUSE_ITEMS - 1; i >= 0; i--) {
                rectPauseItems[i] = new Rectangle(iX, rectMenuItems[i + 1].y, iBtnWidth, iBtnHeight);
            }
            int iCounter = 1;
            for (int i = 1; i >= 0; i--) {
                rectPauseItems[i].y -= (iBtnHeight >> 2) * iCounter;
                iCounter++;
            }

            // Records these resting positions before any rise animation moves the buttons.
            initMenuItemsAnimation();

            // instructions
            int iInstructionsSpaceY = (iBaseLabelHeight >> 2);
            // The instructions box starts one quarter label height below the top button row and
            // ends the same distance above the bottom.
            iInstructionsY = sprBtnIcon.getHeight() + iInstructionsSpaceY;
            iInstructionsHeight = (MainCanvas.HEIGHT) -
                    iInstructionsY - iInstructionsSpaceY;
            int iPomArrowSpaceY = (sprArrowInstructions.getHeight() >> 2);
            if (iPomArrowSpaceY < 1) {
                iPomArrowSpaceY = 1;
            }
            // The scrolling content area is the box minus two arrow heights and four arrow gaps,
            // centred vertically in the box.
            iInstructionsContentHeight = (iInstructionsHeight) -
                    ((sprArrowInstructions.getHeight()) << 1) -
                    ((iPomArrowSpaceY) << 2);
            iInstructionsContentY = iInstructionsY +
                    (iInstructionsHeight >> 1) - (iInstructionsContentHeight >> 1);

            // instructions width
            if (MainCanvas.WIDTH < MainCanvas.HEIGHT) {
                // The box width is the shorter screen side minus one thirty-second, or the width
                // minus one sixteenth on square screens.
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
            // The scroll arrows sit one gap above and below the content area, centred
            // horizontally.
            iY = iInstructionsContentY - sprArrowInstructions.getHeight() - iPomArrowSpaceY;
            rectArrowsInstructions[0] = new Rectangle(iX, iY,
                sprArrowInstructions.getWidth(), sprArrowInstructions.getHeight());
            iY = iInstructionsContentY + iInstructionsContentHeight + iPomArrowSpaceY;
            rectArrowsInstructions[1] = new Rectangle(iX, iY,
                sprArrowInstructions.getWidth(), sprArrowInstructions.getHeight());

            // rectDialog starts as the instructions box. setTexts resizes it for the about and
            // game-over screens.
            rectDialog = new Rectangle((MainCanvas.WIDTH >> 1) - (iInstructionsWidth >> 1),
                    iInstructionsY, iInstructionsWidth, iInstructionsHeight);

            // about width a height
            iAboutContentHeight = imgInlogic.getHeight() +
                    (fontMain.getHeight() << 1) + (fontMain.getHeight() << 1);

            // The about box is the logo plus four font heights of content, plus three more for
            // margins (one fewer on screens at most 160 high), capped at the instructions height.
            iAboutHeight = iAboutContentHeight + fontMain.getHeight() * 3;
            if (MainCanvas.HEIGHT <= 160) {
                iAboutHeight -= fontMain.getHeight();
            }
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
            // The question label is centred in the space between the logo's lower half and the top
            // of the bottom buttons.
            rectLabelCenter.y = (MainCanvas.HEIGHT - sprBtnIcon.getHeight() - iPomY >> 1) +
                    iPomY - (rectLabelCenter.height >> 1);

            // other
            iCoinsShowed = Profile.iCoins;

            // tutorial on
            bTutorial = true;
            
            // sound state
            if (Profile.bMusic) {
                // The menu music starts only when sound is on. soundOff just sets the labels and
                // the sound manager state.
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

    /**
     * Loads the language's text bundle, then fills every label and both menu label arrays,
     * choosing the sound label from the saved setting.
     */
    public void initTexts() {
        Resources.initLangDirs(getLangCode());

        Resources.loadText(Resources.TEXT_MAIN);

        // Play is preselected for the main menu.
        iSelectedItem = ID_MENU_PLAY;

        // menu items
        sPlay = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_PLAY);
        sAbout = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ABOUT);
        sInstructions = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
        // Both sound labels join two strings with a space so the menu shows the setting in a
        // single item.
        sSoundOn = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SOUND) + " "
                + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ON);
        sSoundOff = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SOUND) + " "
                + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_OFF);


        // ingame items
        sPause = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_PAUSE);
        sQuitToMenu = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU);
        sGameOver = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_GAME_OVER);
        sScore = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SCORE);

        // garage
        sSelect = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SELECT);
        sBuy = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_BUY);
        sSpeed = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SPEED);
        sHandling = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_HANDLING);
        sBraking = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_BRAKING);

        // game over
        sReward = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_REWARD);
        sTotal = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_TOTAL);
        sRestart = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_RESTART);

        sTutorial = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_HOW_TO_PLAY);

        // resume
        sResume = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_RESUME);
        sHighScore = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_HIGH_SCORE);
        sGreat = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_GREAT);



        // main menu items
        sMainMenuItems = new String[TOTAL_MENU_ITEMS];
        sMainMenuItems[ID_MENU_INSTRUCTIONS] = sInstructions;
        sMainMenuItems[ID_MENU_ABOUT] = sAbout;

        // Insert music state
        if (Profile.bMusic) {
            sMainMenuItems[ID_MENU_SOUND] = sSoundOn;
        }
        else {
            sMainMenuItems[ID_MENU_SOUND] = sSoundOff;
        }

        sMainMenuItems[ID_MENU_PLAY] = sPlay;

        // ingame menu items
        sPauseMenuItems = new String[TOTAL_PAUSE_ITEMS];
        if (Profile.bMusic) {
            sPauseMenuItems[ID_PAUSE_SOUND] = sSoundOn;
        }
        else {
            sPauseMenuItems[ID_PAUSE_SOUND] = sSoundOff;
        }
        sPauseMenuItems[ID_PAUSE_QUIT_TO_MENU] = sQuitToMenu;
        sPauseMenuItems[ID_PAUSE_RESUME] = sResume;
    }

    // set texts for instructions, about, confirmation and game over screens
    public void setTexts() {
        // Prepares the content of the screen just entered. nextScreen calls it after iScreen and
        // iSubScreen change, so it reads the new screen.
        boolean bInstructions = false;

        switch (iScreen) {
            case SCREEN_MENU:
                switch (iSubScreen) {
                    case MENU_ABOUT:
                        // The about text is the application name in upper case, a line break, and
                        // the version label followed by the upper-cased version property.
                        String s = X.singleton.getAppProperty("MIDlet-Name").toUpperCase()
                                + "\n"
                                + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_VERSION)
                                + " "
                                + X.singleton.getAppProperty("MIDlet-Version").toUpperCase();

                        if (prepText == null) {
                            prepText = new PreparedText(fontMain);
                        }
                        // About lines wrap at the full screen width, unlike the instruction text,
                        // which wraps at seven eighths of the box.
                        prepText.prepareText(s, MainCanvas.WIDTH);

                        // rectDialog is resized per screen. The about box is centred both ways.
                        rectDialog.width = iAboutWidth;
                        rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);

                        rectDialog.height = iAboutHeight;
                        rectDialog.y = (MainCanvas.HEIGHT >> 1) - (rectDialog.height >> 1);
                        break;
                    case MENU_INSTRUCTIONS:
                        bInstructions = true;
                        break;
                    case MENU_QUIT:
                        String sExit = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT);
                        setLabelCenter(sExit);
                        break;
                }
                break;
            case SCREEN_GAME:
                switch (iSubScreen) {
                    case GAME_OVER:
                        // The game-over dialog is centred, then raised by pom.
                        rectDialog.width = iGameOverWidth;
                        rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);

                        rectDialog.height = iGameOverHeight;
                        rectDialog.y = (MainCanvas.HEIGHT >> 1) - (rectDialog.height >> 1);

                        if (imgBtnBg != null) {
                            // pom reduces to -iStatusBarY >> 1, so the dialog only moves up when
                            // iStatusBarY is -2 or less.
                            int pom = (imgBtnBg.getHeight() - (iStatusBarY + imgBtnBg.getHeight())) >> 1;
                            if (pom > 0) {
                                rectDialog.y -= pom;
                            }
                        }
                        break;
                    case GAME_PAUSE_QUIT_TO_MENU: {
                        String sQuit = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU_QUESTION);
                        setLabelCenter(sQuit);
                        break; }
                }
                break;
        }

        // instructions text
        if (bInstructions) {
            // bLoading stops update and paintInstructions from using the text while it is
            // rewrapped.
            bLoading = true;

            String s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS_TEXT)
                        + "\n\n\n"
                        + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_CONTROLS_TEXT_TOUCH);

            rectDialog.width = iInstructionsWidth;
            rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);

            rectDialog.height = iInstructionsHeight;
            rectDialog.y = iInstructionsY;

            // Instruction text wraps at seven eighths of the box width.
            int textMaxWidth = rectDialog.width - (rectDialog.width >> 3);

            if (prepText == null) {
                prepText = new PreparedText(fontMain);
            }
            prepText.prepareText(s, textMaxWidth);

            // if de - split the first line that is too wide, because of specific text
            if (Resources.langCode.compareTo("de") == 0) {
                // For German, the first wrapped line at least as wide as the box is replaced by
                // two fixed lines, one hyphenated, and only the first such line is handled.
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
            // The scroll offset and velocity restart at 0 each time the screen is entered, and the
            // maximum follows the new text height.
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
            // A new game runs the full initGame. A restart rebuilds only the moving objects and
            // labels, keeping lanes, buttons, dialog sizes and snowflakes from the previous run.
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

        // Particles are cleared in both cases so debris from the last crash does not carry over.
        partCrash.resetParticles();
        partStar.resetParticles();

        // Both crash flags are cleared here, so a restart from the result screen starts live play.
        bGameOver = false;
        bInitGameOver = false;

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

        // The sequencer restarts at its first step. The reward substep is reset by gameOver when
        // the next result begins.
        iGameOverStep = GameDefs.GAME_OVER_STEP_0;
        iGameOverCounter = 0;

        // reset car values
        car.initParameters();
        car.initCarMoves();

        // play game music loop
        MainCanvas.soundManager.Stop();
        MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);

        // The engine loop is held back until updateEngineSound counts this delay down, while the
        // motor-start effect plays now.
        iEngineSoundCounter = ENGINE_START_DELAY;

        SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_MOTOR_START]);
    }

    // init values for next screen (and control animation)
    public void initNextScreen(int nextScreen, int nextSubScreen, boolean bSetSound) {
        // Ignored while a transition is pending, so repeated taps cannot stack requests. The first
        // request wins until nextScreen or the sound toggle completes.
        if (!bNextScreen) {
            // reset main
            bInitGameOver = false;
            // Every request clears the crash flag and pauses the simulation. Only nextScreen into
            // GAME_MAIN, or afterInteruption on it, unpauses.
            bGamePaused = true;

            // A real screen change may complete as soon as the slides finish. A sound-only request
            // waits one extra frame.
            if (nextScreen != -1 && nextSubScreen != -1) {
                iNextScreenCounter = 0;
            }
            else {
                iNextScreenCounter = 1;
            }

            // reset settings
            if (iScreen == SCREEN_INTRO && nextScreen == SCREEN_MENU) {
                // Leaving the intro for the menu loads the texts first, since the sound labels and
                // menus need them. The sound state is applied and the selector is initialised.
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
            // A sound toggle acts immediately and changes neither tempScreen nor the slide state.
            if (bSound) {
                changeSound();
            }
            else {
                // The target is stored and only applied in nextScreen.
                tempScreen = nextScreen;

                tempSubScreen = nextSubScreen;

                // Entering MENU_MAIN resets the garage to its first page.
                if (nextScreen == SCREEN_MENU && nextSubScreen == MENU_MAIN) {
                    garage.tempGaragePage = 0;
                }

                // set in/out animation
                if (iScreen == SCREEN_INTRO) {
                    // Each case below chooses what slides out. Anything still sliding holds the
                    // switch back in updateNextScreen.
                    setControlsOut();
                }
                // special case to dialog on ingame - controls and status bar stay
                else if (iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN &&
                        tempScreen == SCREEN_GAME && tempSubScreen == GAME_OVER) {
                }
                // special case - staying on MENU_GARAGE
                else if (iScreen == SCREEN_MENU && iSubScreen == MENU_GARAGE &&
                        tempScreen == SCREEN_MENU && tempSubScreen == MENU_GARAGE) {
                    // Staying on MENU_GARAGE animates only the controls out and keeps the
                    // status bar.
                    setControlsOut();
                }
                else {
                    setControlsOut();
                    setStatusBarOut();
                }
            }

            // Set last, so every request, including a sound toggle, blocks new requests until it
            // completes.
            bNextScreen = true;
        }
    }

    /**
     * Completes a pending transition once its frame delay has passed: a sound toggle just clears
     * the flags, and a screen change waits until no control or status bar is sliding. The
     * selection is cleared either way.
     */
    public void updateNextScreen(long lTick) {
        if (bNextScreen) {
            if (iNextScreenCounter > 0) {
                iNextScreenCounter--;
            }
            else {
                if (bSound) {
                    bSound = false;
                    bNextScreen = false;
                    iSelectedItem = -1;
                }
                else {
                    // paintLeftButton and paintRightButton do not start scroll-in while
                    // bNextScreen is set, so these flags clear once the slide-outs end.
                    if (!(bControlLeftScrollIn || bControlRightScrollIn || bStatusBarScrollIn || bControlLeftScrollOut || bControlRightScrollOut || bStatusBarScrollOut)) {
                        nextScreen();
                        iSelectedItem = -1;
                    }
                }
            }
        }
    }

	//switches to tempScreen / tempSubScreen and prepares the new screen
	public void nextScreen() {
		// Applies tempScreen and tempSubScreen. Hand-offs that depend on the previous screen (menu
		// music, first menu setup, keeping Play selected) run before iScreen is overwritten.
		System.gc();
		// Leaving GAME_TUTORIAL for MENU_GARAGE restarts the menu music looped (-1) from
		// the start.
		if (iScreen == SCREEN_GAME && iSubScreen == GAME_TUTORIAL && tempScreen == SCREEN_MENU && tempSubScreen == MENU_GARAGE) {
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}
		// The menu layout is built once, on the first step from the intro to the main menu.
		if (iScreen == SCREEN_INTRO && tempScreen == SCREEN_MENU && tempSubScreen == MENU_MAIN) {
			initMenu();
		}
		if (iScreen == SCREEN_MENU && iSubScreen == MENU_GARAGE && tempScreen == SCREEN_MENU && tempSubScreen == MENU_MAIN) {
			// Coming back from MENU_GARAGE to the main menu keeps ID_MENU_PLAY selected instead of
			// the first item.
			iSelectedItem = ID_MENU_PLAY;
		}
		// The garage page is committed here, so page changes requested through tempGaragePage take
		// effect together with the screen switch.
		if (garage.iGaragePage != garage.tempGaragePage) {
			garage.iGaragePage = garage.tempGaragePage;
		}
		iScreen = tempScreen;
		iSubScreen = tempSubScreen;
		switch (iScreen) {
			case SCREEN_INTRO:
				switch (iSubScreen) {
					case INTRO_INLOGIC:
						// The intro wait restarts from GameDefs.DELAY_TIME whenever its subscreen
						// is entered.
						delay = GameDefs.DELAY_TIME;
						break;
					default:
						break;
				}
				break;
			case SCREEN_MENU:
				switch (iSubScreen) {
					case MENU_MAIN:
						startMenuItemsAnimation();
						break;
					case MENU_INSTRUCTIONS:
					case MENU_ABOUT:
						bStatusBarScrollIn = true;
						break;
					case MENU_GARAGE:
						// Reaching the garage after the tutorial's end dialog turns the tutorial
						// off for later games. The garage opens on the currently chosen car and
						// scene.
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
			case SCREEN_GAME:
				switch (iSubScreen) {
					case GAME_MAIN:
						// Entering GAME_MAIN clears both crash flags and the tutorial flag, resets
						// inputs, unpauses and slides the status bar in.
						bGameOver = false;
						bInitGameOver = false;
						bTutorial = false;
						car.initCarMoves();
						bGamePaused = false;
						bStatusBarScrollIn = true;
						break;
					case GAME_OVER:
						//game over: store best score and hand out the reward
						if (iScore > Profile.iBestScore[iSelectedCar]) {
							// The best score is kept per car.
							Profile.iBestScore[iSelectedCar] = iScore;
						}
						// Coins are a tenth of the score, plus one per star value and one per
						// zombie point. A score of 1234 with 15 star and 7 zombie points gives 123
						// + 15 + 7 = 145, added to the profile and saved at once.
						iRewardCoins = iScore / 10;
						iRewardStars = iScoreStars;
						iRewardZombies = iScoreZombies;
						iRewardTotalCoins = iRewardCoins + iRewardStars + iRewardZombies;
						if (iRewardTotalCoins > 0) {
							Profile.iCoins += iRewardTotalCoins;
						}
						iRewardTotalCoinsShowed = 0;
						Profile.save();
						// The counting step and column positions must be set before the result
						// sequence starts counting.
						setCoinsChangeStep(iRewardTotalCoins);
						setRewardX();
						bStatusBarScrollIn = true;
						break;
					case GAME_PAUSE:
						startMenuItemsAnimation();
						break;
					case GAME_TUTORIAL:
						bStatusBarScrollIn = true;
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		// Texts and dialog sizes for the new screen are prepared last, since setTexts reads the
		// new iScreen and iSubScreen.
		setTexts();
		bNextScreen = false;
	}

	/**
	 * The slide speed is a quarter of the button width, at least 1, so a slide takes about four
	 * frames. It is computed once and also drives the status bar and result bar.
	 */
	public void initControlsPosition() {
		if (iControlsSpeed == 0) {
			iControlsSpeed = sprBtnIcon.getWidth() >> 2;
			if (iControlsSpeed < 1) {
				iControlsSpeed = 1;
			}
		}
		// Both buttons start fully off screen with no animation pending.
		iMaxShiftControls = sprBtnIcon.getWidth();
		iShiftControlLeftX = iMaxShiftControls;
		iShiftControlRightX = iMaxShiftControls;
		bControlLeftScrollIn = false;
		bControlLeftScrollOut = false;
		bControlRightScrollIn = false;
		bControlRightScrollOut = false;
	}

	/**
	 * Cancels any slide-in and starts slide-out only for buttons not already hidden, so already
	 * hidden buttons do not hold up updateNextScreen.
	 */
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

	/**
	 * Advances the control slides. Slide-out takes priority over slide-in, and slide-in is
	 * suppressed on the result screen, which uses its own bottom bar.
	 */
	public void updateControlsPosition() {
		if (bControlLeftScrollIn || bControlRightScrollIn || bControlLeftScrollOut || bControlRightScrollOut) {
			if (sprBtnIcon != null) {
				if (!bControlLeftScrollOut && !bControlRightScrollOut) {
					// Each button moves towards offset 0 by the control speed and clamps there.
					// The in flag stays set, and later paints keep re-asserting it.
					if ((bControlLeftScrollIn || bControlRightScrollIn) && (iScreen != SCREEN_GAME || iSubScreen != GAME_OVER)) {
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
					// During slide-out each button moves towards the hidden offset. A button
					// already hidden has both flags cleared, which is how the slide-out ends.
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
				if (bControlRightScrollOut) {
					bControlRightScrollOut = false;
				}
				if (bControlRightScrollIn) {
					bControlRightScrollIn = false;
				}
			}
		}
	}

	/**
	 * Puts the status bar fully above the screen with no animation pending. Its resting y is 0.
	 */
	public void initStatusBarPosition() {
		iStatusBarY = 0;
		iStatusBarActualY = -imgBgTop.getHeight();
		bStatusBarScrollIn = false;
		bStatusBarScrollOut = false;
	}

	/**
	 * Like setControlsOut: a bar that is already hidden gets no slide-out flag, so transitions do
	 * not wait on it.
	 */
	public void setStatusBarOut() {
		bStatusBarScrollIn = false;
		if (iStatusBarActualY != -imgBgTop.getHeight()) {
			bStatusBarScrollOut = true;
		} else {
			bStatusBarScrollOut = false;
		}
	}

	/**
	 * Moves the status bar up or down by the control speed and clamps it. Slide-out wins over
	 * slide-in. Before imgBtnBg is loaded the flags are just dropped, so nothing waits on them.
	 */
	public void updateStatusBarPosition() {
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

	/**
	 * Saves the resting y of every button. The rise starts from the bottom slot and moves half a
	 * button height per frame, so the top button of four needs about six frames.
	 */
	public void initMenuItemsAnimation() {
		iMenuItemsStep = rectMenuItems[3].height >> 1;
		iBaseMenuItemsY = rectMenuItems[3].y;
		for (int i = 0; i < TOTAL_MENU_ITEMS; i++) {
			iMainMenuItemsY[i] = rectMenuItems[i].y;
		}
		for (int i = 0; i < TOTAL_PAUSE_ITEMS; i++) {
			iPauseMenuItemsY[i] = rectPauseItems[i].y;
		}
	}

	/**
	 * Stacks every button of the current menu at the bottom slot and starts the rise. The menu is
	 * chosen by iScreen, so it must run after the switch.
	 */
	public void startMenuItemsAnimation() {
		if (iScreen == SCREEN_MENU) {
			for (int i = 0; i < TOTAL_MENU_ITEMS; i++) {
				rectMenuItems[i].y = iBaseMenuItemsY;
			}
		} else {
			for (int i = 0; i < TOTAL_PAUSE_ITEMS; i++) {
				rectPauseItems[i].y = iBaseMenuItemsY;
			}
		}
		bMenuItemsAnimation = true;
	}

	/**
	 * The rise waits until the transition has fully completed. The animation ends only when every
	 * button has reached its resting y.
	 */
	public void updateMenuItemsAnimation() {
		if (!bNextScreen && iNextScreenCounter <= 0 && bMenuItemsAnimation) {
			boolean bOk = true;
			if (iScreen == SCREEN_MENU) {
				for (int i = 0; i < TOTAL_MENU_ITEMS; i++) {
					if (rectMenuItems[i].y != iMainMenuItemsY[i]) {
						bOk = false;
						// Buttons move up (y decreases) and are clamped at their targets, so
						// buttons that start closer finish earlier.
						rectMenuItems[i].y -= iMenuItemsStep;
						if (rectMenuItems[i].y < iMainMenuItemsY[i]) {
							rectMenuItems[i].y = iMainMenuItemsY[i];
						}
					}
				}
			} else {
				for (int i = 0; i < TOTAL_PAUSE_ITEMS; i++) {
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

	/**
	 * The selector step is one hundred-twentieth of the width, at least 1, and the selector starts
	 * at the negative end of its swing.
	 */
	public void initSelector() {
		iSelectorStep = MainCanvas.WIDTH / 120;
		if (iSelectorStep < 1) {
			iSelectorStep = 1;
		}
		iSelectorDirection = 1;
		iSelectorX = -iSelectorStep;
	}

	/**
	 * Walks through -step, 0, +step and back, reversing after reaching an end. Each reversal costs
	 * one update without movement.
	 */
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

		// Restores the base label height, rewraps the text at seven eighths of the label width and
		// moves the label up if its bottom would overlap the bottom buttons.
		rectLabelCenter.height = iBaseLabelHeight;

		int textMaxWidth = rectLabelCenter.width - (rectLabelCenter.width >> 3);
		if (prepText == null) {
			prepText = new PreparedText(fontMain);
		}
		prepText.prepareText(s, textMaxWidth);

		if (rectLabelCenter.getBottom() > MainCanvas.HEIGHT - sprBtnIcon.getHeight()) {
			int pom = rectLabelCenter.getBottom() - (MainCanvas.HEIGHT - sprBtnIcon.getHeight());
			rectLabelCenter.y -= pom;
		}
	}

	//lane centers depend on the screen size and the height of the scene background
	public void initRoad() {

		// Picks pixel offsets of the inner and outer lane centres from the screen centre, by
		// screen size or by background tile height. Scene 3 uses slightly wider offsets. If no row
		// matches, all offsets stay 0.
		int iLaneShiftX1 = 0;
		int iLaneShiftX2 = 0;
		int iRightLaneShiftX = 0;

		// Rows are tried from largest to smallest, so a tall enough background tile selects a
		// large row even on a smaller screen.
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
			// Only the smallest size class moves the right-hand lanes one extra pixel to the
			// right.
			iRightLaneShiftX = 1; //extra shift of the right lanes
		}

		// Lanes 0 and 1 lie left of centre and 2 and 3 mirror them on the right. With width 480
		// and offsets 146/48 they are 94, 192, 288 and 386.
		iLaneCenterX[0] = (MainCanvas.WIDTH >> 1) - iLaneShiftX1;
		iLaneCenterX[1] = (MainCanvas.WIDTH >> 1) - iLaneShiftX2;
		iLaneCenterX[2] = (MainCanvas.WIDTH >> 1) + iLaneShiftX2 + iRightLaneShiftX;
		iLaneCenterX[3] = (MainCanvas.WIDTH >> 1) + iLaneShiftX1 + iRightLaneShiftX;

	}

	//init player car
	public void initCar() {
		// The car gets the lane centres and the brake sprite height, which it may use to keep
		// clear of the bottom controls.
		car.initCar(sprCar[iSelectedCar], sprCarShadow[iSelectedCar], sprBrake.getHeight(),
				iLaneCenterX, iSelectedCar);
		// The shadow offset is one sixteenth of the car sprite's height, 8 pixels for a 128-pixel
		// sprite.
		iShadowShiftY = sprCar[iSelectedCar].getHeight() >> 4;
	}

	/**
	 * Clears the per-side counters and replaces every traffic slot with a new TrafficCar that sees
	 * the lanes and the current car speed.
	 */
	public void initTrafficCars() {
		for (int i = 0; i < iTrafficCarsCountSide.length; i++) {
			iTrafficCarsCountSide[i] = 0;
		}
		iTrafficCarsCountLeft = 0;
		iTrafficCarsCountRight = 0;
		for (int i = 0; i < GameDefs.MAX_TRAFFIC_CARS; i++) {
			trafficCar[i] = new TrafficCar();
			trafficCar[i].initTrafficCar(sprTrafficCar, sprTrafficCarShadow, iLaneCenterX,
					car.iActualCarSpeed, i);
		}
	}

	public void initStar() {
		star.initStar(sprStar, iLaneCenterX);
	}

	/**
	 * The tutorial drives a copy of the selected car with the game's arrow and brake sprites.
	 */
	public void initTutorial() {
		tutorial.init(imgTutorialLine, imgTutorialPressIcon, sprCar[iSelectedCar],
				sprCarShadow[iSelectedCar], sprArrow, sprBrake);
		car.initCarMoves();
	}

	public void carShiftsLeft(int x, int y, boolean bSound) {

		// The lane-change sound plays only if the car (or the tutorial car) is not already at its
		// leftmost position.
		if (bSound) {

			boolean bOk = false;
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

		// The steering flag and the finger position are recorded in both modes. Only live play
		// actually moves the car.
		car.bCarLeft = true;

		iControlsLeftX = x;
		iControlsLeftY = y;

		// In the tutorial, pressing the blinking control stops it blinking. carStopShiftLeft then
		// advances to the next control.
		if (bTutorial) {
			if (tutorial.iTutorialBlinkingItem == 0) {
				tutorial.bTutorialBlinkingShowed = false;
			}
		} else {
			car.carShiftsLeft();
			
			// Skid tracks start only when the car is right of iCarPomLeftX.
			if (car.iCarCenterX > car.iCarPomLeftX) {
				startTireTracks(true, true, 0);
			}

		}
	}

	/**
	 * Mirror of carShiftsLeft for the right arrow and iCarRightX / iCarPomRightX, with blinking
	 * item 1.
	 */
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

		iControlsLeftX = x;
		iControlsLeftY = y;

		if (bTutorial) {
			if (tutorial.iTutorialBlinkingItem == 1) {
				tutorial.bTutorialBlinkingShowed = false;
			}
		} else {
			car.carShiftsRight();
			
			if (car.iCarCenterX < car.iCarPomRightX) {
				startTireTracks(true, true, 0);
			}
		}
	}

	/**
	 * The brake sound plays above speed 20, and skid tracks start in live play above speed 50,
	 * with a lasting value of 2.
	 */
	public void carBrakes(int x, int y) {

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
		
		// The tutorial never leaves skid tracks.
		if (!bTutorial) {
			if (car.iActualCarSpeed > 50) {
				startTireTracks(true, true, 2);
			}
		}
	}

	/**
	 * Drops steering, forgets the steering finger and, in the tutorial, moves the blink from item
	 * 0 to item 1 instead of telling the car.
	 */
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

	/**
	 * Mirror for the right arrow; the tutorial blink moves from item 1 to item 2.
	 */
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

	/**
	 * Releasing the brake ends the tutorial's blink sequence (next item -1). Live play has no car
	 * call here.
	 */
	public void carStopBraking() {

		car.bCarBrakes = false;

		iControlsRightX = -1;
		iControlsRightY = -1;

		if (bTutorial) {
			tutorial.nextBlinkingItem(2, -1);
		}
	}

	/**
	 * The hit area grows by half an arrow width to the left, above and below, and by a quarter to
	 * the right, towards the other arrow.
	 */
	public boolean isPressedGameArrowLeft(int x, int y) {
		int iShiftArrow = sprArrow.getWidth() >> 1;
		return (x >= rectArrowsGame[0].x - iShiftArrow
				&& x <= rectArrowsGame[0].getRight() + (iShiftArrow >> 1)
				&& y >= rectArrowsGame[0].y - iShiftArrow && y <= rectArrowsGame[0].getBottom()
				+ iShiftArrow);
	}

    /**
     * Mirror of the left arrow: a quarter width extra on the inner (left) side and half a width on
     * the other sides.
     */
    public boolean isPressedGameArrowRight( int x, int y ) {
        int iShiftArrow = sprArrow.getWidth() >> 1;
        return x >= ( rectArrowsGame[ 1 ].x - ( iShiftArrow >> 1 ) ) &&
                x <= ( rectArrowsGame[ 1 ].getRight() + iShiftArrow ) &&
                y >= ( rectArrowsGame[ 1 ].y - iShiftArrow ) &&
                y <= ( rectArrowsGame[ 1 ].getBottom() + iShiftArrow );
    }

    /**
     * The brake has the same margins as the right arrow, measured in brake widths.
     */
    public boolean isPressedGameBrake( int x, int y ) {
        int iShiftArrow = sprBrake.getWidth() >> 1;
        return x >= ( rectBrakeGame.x - ( iShiftArrow >> 1 ) ) && 
                x <= ( rectBrakeGame.getRight() + iShiftArrow ) && 
                y >= ( rectBrakeGame.y - iShiftArrow ) &&
                y <= ( rectBrakeGame.getBottom() + iShiftArrow );
     }    

    /**
     * Both arrows sit on lane centres 0 and 1, vertically centred on a band one brake height tall
     * at the bottom of the screen.
     */
    public void initGameArrows() {
        int iCenterY = MainCanvas.HEIGHT - ( sprBrake.getHeight() >> 1 );
        int iY = iCenterY - ( sprArrow.getHeight() >> 1 );
        rectArrowsGame[ 0 ] = new Rectangle( iLaneCenterX[ 0 ] - ( sprArrow.getWidth() >> 1 ), iY, sprArrow.getWidth(),
                sprArrow.getHeight() );
        rectArrowsGame[ 1 ] = new Rectangle( iLaneCenterX[ 1 ] - ( sprArrow.getWidth() >> 1 ), iY, sprArrow.getWidth(),
                sprArrow.getHeight() );

        // brake button is centered between the third and fourth lane
        iY = iCenterY - ( sprBrake.getHeight() >> 1 );
        // By precedence the brake's centre is lane 2 plus half the distance to lane 3: with lanes
        // 288 and 386 it is 337, then one pixel right of the half-width offset.
        rectBrakeGame = new Rectangle( iLaneCenterX[ 2 ] + ( iLaneCenterX[ 3 ] - iLaneCenterX[ 2 ] >> 1 )
                - ( sprBrake.getWidth() >> 1 ) + 1, iY, sprBrake.getWidth(), sprBrake.getHeight() );
    }

    /**
     * The dialog's content height is nine font lines, the number font and six quarter-font gaps. A
     * margin of two font lines is added and the result capped at the instructions height, which
     * initMenu must already have set.
     */
    public void initGameOverDialog() {
        int iNewSpaceY = fontMain.getHeight() >> 2;
        iGameOverContentHeight = fontMain.getHeight() * 9 + fontNumbers.getHeight() + iNewSpaceY * 6;
        iGameOverHeight = iGameOverContentHeight + ( fontMain.getHeight() << 1 );
        if( iGameOverHeight > iInstructionsHeight ) {
            iGameOverHeight = iInstructionsHeight;
        }
        // The width is the button background's width plus three sixteenths of it.
        iGameOverWidth = imgBtnBg.getWidth() + ( imgBtnBg.getWidth() >> 3 ) + ( imgBtnBg.getWidth() >> 4 );
    }

    /**
     * The zombie road reaches past each outer lane by a third of that lane's distance from centre.
     * With lanes 94 and 386 on 480 width: 46 to 434, 388 wide.
     */
    public void initZombies() {
        int iLeftX = iLaneCenterX[ 0 ] - ( ( MainCanvas.WIDTH >> 1 ) - iLaneCenterX[ 0 ] ) / 3;
        int iRightX = iLaneCenterX[ 3 ] + ( iLaneCenterX[ 3 ] - ( MainCanvas.WIDTH >> 1 ) ) / 3;
        int iRoadWidth = iRightX - iLeftX;
        for( int i = 0; i < GameDefs.MAX_ZOMBIES; i++ ) {
            zombie[ i ] = new Zombie();
            zombie[ i ].initZombie( sprZombie, sprZombieShadow, sprZombieParts, sprZombieBlood, iRoadWidth, i );
        }
        initZombieScoreMultiplier();
    }

    /**
     * Moves active zombies with the road, or not at all once the result screen is reached. It then
     * pushes overlapping living zombies apart and ages the kill streak.
     */
    public void updateZombies( long lTick ) {
        if( !bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen ) {
            int i;
            for( i = 0; i < GameDefs.MAX_ZOMBIES; i++ ) {
                if( zombie[ i ].isActive() ) {
                    if( !bGameOver ) {
                        zombie[ i ].update( lTick, getRoadSpeed( car.iActualCarSpeed ) );
                    } else {
                        zombie[ i ].update( lTick, 0 );
                    }
                }
            }

            // push overlapping living zombies apart
            for( i = 0; i < GameDefs.MAX_ZOMBIES; i++ ) {
                // Each overlapping pair is visited from both sides, so both zombies move one pixel
                // apart per frame on each axis.
                if( zombie[ i ].isActive() && !zombie[ i ].isDead() ) {
                    for( int j = 0; j < GameDefs.MAX_ZOMBIES; j++ ) {
                        if( i != j && zombie[ j ].isActive() && !zombie[ j ].isDead() && bZombiesColliding( i, j ) ) {
                            if( zombie[ i ].getCenterX() < zombie[ j ].getCenterX() ) {
                                zombie[ i ].shiftPosX( -1 );
                            } else {
                                zombie[ i ].shiftPosX( 1 );
                            }
                            if( zombie[ i ].getCenterY() >= zombie[ j ].getCenterY() ) {
                                zombie[ i ].shiftPosY( 1 );
                            } else {
                                zombie[ i ].shiftPosY( -1 );
                            }
                        }
                    }
                }
            }
            updateZombieScoreMultiplier( lTick );
        }
    }

    /**
     * Treats zombies as overlapping when their centres are within one sprite height vertically and
     * one and a half heights horizontally. Both use the height of sprZombie[0].
     */
    public boolean bZombiesColliding( int i, int j ) {
        int iSpaceX = sprZombie[ 0 ].getHeight() + ( sprZombie[ 0 ].getHeight() >> 1 );
        int iSpaceY = sprZombie[ 0 ].getHeight();
        return zombie[ i ].getCenterY() >= zombie[ j ].getCenterY() - iSpaceY
                && zombie[ i ].getCenterY() <= zombie[ j ].getCenterY() + iSpaceY
                && zombie[ i ].getCenterX() >= zombie[ j ].getCenterX() - iSpaceX
                && zombie[ i ].getCenterX() <= zombie[ j ].getCenterX() + iSpaceX;
    }

    /**
     * The bDeadZombies flag is passed through: paint calls this before and after the cars.
     */
    public void paintZombies( Graphics g, boolean bDeadZombies ) {
        for( int i = 0; i < GameDefs.MAX_ZOMBIES; i++ ) {
            if( zombie[ i ].isActive() ) {
                zombie[ i ].paint( g, bDeadZombies, iScreenShiftX, iScreenShiftY, iShadowShiftY );
            }
        }
    }

    public void initZombieScoreMultiplier() {
        iZombieScoreMultiplierCounter = 0;
        iZombieScoreMultiplierDelay = 0;
    }

    /**
     * Each kill extends the streak. Faster driving picks a different GameDefs streak window.
     */
    public void setZombieScoreMultiplier() {
        iZombieScoreMultiplierCounter++;
        // the faster the car, the shorter the time to keep the multiplier running
        if( car.iActualCarSpeed >= 200 ) {
            iZombieScoreMultiplierDelay = GameDefs.ZOMBIE_SCORE_MULTIPLIER_DELAY_3;
        } else if( car.iActualCarSpeed >= 100 ) {
            iZombieScoreMultiplierDelay = GameDefs.ZOMBIE_SCORE_MULTIPLIER_DELAY_2;
        } else {
            iZombieScoreMultiplierDelay = GameDefs.ZOMBIE_SCORE_MULTIPLIER_DELAY_1;
        }
    }

    /**
     * The streak ends, and the counter resets, when its window runs out without another kill.
     */
    public void updateZombieScoreMultiplier( long lTick ) {
        if( iZombieScoreMultiplierDelay > 0 ) {
            iZombieScoreMultiplierDelay = (int) ( iZombieScoreMultiplierDelay - lTick );
            if( iZombieScoreMultiplierDelay <= 0 ) {
                initZombieScoreMultiplier();
            }
        }
    }

    /**
     * The player check runs only when requested; traffic always checks against zombies, under the
     * usual animation gate.
     */
    public void updateZombiesCollisions( boolean bEnableCar ) {
        if( !bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen ) {
            if( bEnableCar ) {
                updateZombiesCollisionWithCar();
            }
            updateZombiesCollisionWithTrafficCars();
        }
    }

    public void updateZombiesCollisionWithCar() {
        for( int i = 0; i < GameDefs.MAX_ZOMBIES; i++ ) {
            if( zombie[ i ].isActive() && !zombie[ i ].isDead() ) {
                // A hit counts as direct when the zombie's centre is no lower than a quarter
                // zombie height below the car's top, that is, at the front.
                boolean bDirectCrash = false;
                if( zombie[ i ].getCenterY() <= car.rectCar.y + ( sprZombie[ 0 ].getHeight() >> 2 ) ) {
                    bDirectCrash = true;
                }

                // iCrashSide is 1 when the zombie is more than a quarter car width left of the car
                // centre, 2 when that far right, and 0 in between. It picks the blood track side.
                int iCrashSide = 0;
                if( zombie[ i ].getCenterX() < car.rectCar.getCenterX() - ( car.rectCar.width >> 2 ) ) {
                    iCrashSide = 1;
                } else if( zombie[ i ].getCenterX() > car.rectCar.getCenterX() + ( car.rectCar.width >> 2 ) ) {
                    iCrashSide = 2;
                }

                // The car's hit box loses a quarter zombie height at the bottom.
                rectPom.x = car.rectCar.x;
                rectPom.y = car.rectCar.y;
                rectPom.width = car.rectCar.width;
                rectPom.height = car.rectCar.height - ( sprZombie[ 0 ].getHeight() >> 2 );

                if( zombie[ i ].checkCollision( car.iActualCarSpeed, rectPom, bDirectCrash ) ) {
                    // The streak counter is raised before points are chosen, so the third kill in
                    // a streak is already worth 2.
                    setZombieScoreMultiplier();
                    initCarKillsZombie( bDirectCrash, iCrashSide );

                    // Points per kill by streak length: 1, then 2 from 3 kills, 3 from 5, 4 from 7
                    // and 5 from 10. They go into iScoreZombies, capped at 9999999.
                    int iTempScore;
                    if( iZombieScoreMultiplierCounter >= 10 ) {
                        iTempScore = 5;
                    } else if( iZombieScoreMultiplierCounter >= 7 ) {
                        iTempScore = 4;
                    } else if( iZombieScoreMultiplierCounter >= 5 ) {
                        iTempScore = 3;
                    } else if( iZombieScoreMultiplierCounter >= 3 ) {
                        iTempScore = 2;
                    } else {
                        iTempScore = 1;
                    }

                    // score is capped at 9999999
                    if( iScoreZombies < 9999999 ) {
                        iScoreZombies += iTempScore;
                        if( iScoreZombies > 9999999 ) {
                            iScoreZombies = 9999999;
                        }
                    }
                    // The label and smash sound need a free slot, but the points and bounce do
                    // not.
                    initItemValueAnimation( iTempScore, zombie[ i ].getCenterX(), zombie[ i ].getCenterY(), false );
                }
            }
        }
    }

    /**
     * Checks every on-screen traffic car against every living zombie. A hit slows the car and
     * plays a second smash sound.
     */
    public void updateZombiesCollisionWithTrafficCars() {
        for( int i = 0; i < GameDefs.MAX_TRAFFIC_CARS; i++ ) {
            if( trafficCar[ i ].rectTrafficCar != null && trafficCar[ i ].iTrafficCarId != -1
                    && trafficCar[ i ].rectTrafficCar.getBottom() > 0
                    && trafficCar[ i ].rectTrafficCar.y < MainCanvas.HEIGHT ) {
                for( int j = 0; j < GameDefs.MAX_ZOMBIES; j++ ) {
                    if( zombie[ j ].isActive() && !zombie[ j ].isDead() ) {
                        // Left-side cars are drawn rotated 180 degrees, so their direct-hit edge
                        // is the bottom. Right-side cars hit with their top edge.
                        boolean bDirectCrash = false;
                        if( trafficCar[ i ].iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
                            if( zombie[ j ].getCenterY()
                                    >= trafficCar[ i ].rectTrafficCar.getBottom() - ( sprZombie[ 0 ].getHeight() >> 2 ) ) {
                                bDirectCrash = true;
                            }
                        } else if( zombie[ j ].getCenterY()
                                <= trafficCar[ i ].rectTrafficCar.y + ( sprZombie[ 0 ].getHeight() >> 2 ) ) {
                            bDirectCrash = true;
                        }

                        // The trimmed box loses a quarter zombie height at the top for right-side
                        // cars and at the bottom for left-side cars.
                        rectPom.x = trafficCar[ i ].rectTrafficCar.x;
                        rectPom.width = trafficCar[ i ].rectTrafficCar.width;
                        if( trafficCar[ i ].iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
                            rectPom.y = trafficCar[ i ].rectTrafficCar.y;
                        } else {
                            rectPom.y = trafficCar[ i ].rectTrafficCar.y + ( sprZombie[ 0 ].getHeight() >> 2 );
                        }
                        rectPom.height = trafficCar[ i ].rectTrafficCar.height - ( sprZombie[ 0 ].getHeight() >> 2 );

                        // The collision gets the traffic car's own speed.
                        if( zombie[ j ].checkCollision( trafficCar[ i ].iActualTrafficCarSpeed, rectPom, bDirectCrash ) ) {
                            initTrafficCarKillsZombie( i, trafficCar[ i ].iTrafficCarRoadSide, bDirectCrash );
                            SoundManager.playSfx( Sounds.GAME_SOUND_FILES[ Sounds.SFX_ZOMBIE_SMASH_2 ] );
                        }
                    }
                }
            }
        }
    }

    /**
     * Stars can only be collected while the star's delay counter is 0 or below. The check uses a
     * pixel test of car frame 0 against star frame 0.
     */
    public void updateStarCollisions() {
    	
        
        if( star.iStarDelayCounter <= 0 ) {
            
            sprCar[ iSelectedCar ].setFrame( 0 );
            sprCar[ iSelectedCar ].setPosition( car.rectCar.x, car.rectCar.y );

            sprStar.setFrame( 0 );
            sprStar.setPosition( star.rectStar.x, star.rectStar.y );

            // A pickup adds the star's value to iScoreStars (capped), starts the sparkle label and
            // immediately spawns the next star.
            if( sprCar[ iSelectedCar ].collidesWith( sprStar, true ) ) {
                if( iScoreStars < 9999999 ) {
                    iScoreStars += star.iStarValue;
                    if( iScoreStars > 9999999 ) {
                        iScoreStars = 9999999;
                    }
                }
                initItemValueAnimation( star.iStarValue, star.rectStar.getCenterX(), star.rectStar.getCenterY(), true );
                star.generateNewStar();
            }
        }        
    }

    /**
     * A zombie hit slows the car by 10 (direct) or 5 (side), not below CAR_MIN_SPEED. It starts
     * the bounce and the blood tracks.
     */
    public void initCarKillsZombie( boolean bDirectCrash, int iSide ) {
        if( bDirectCrash ) {
            car.iActualCarSpeed -= 10;  //direct crash with zombie - bigger speed loss
        } else {
            car.iActualCarSpeed -= 5;   //crash sideways with zombie - lower speed loss 
        }
        
        if( car.iActualCarSpeed < GameDefs.CAR_MIN_SPEED ) {
            car.iActualCarSpeed = GameDefs.CAR_MIN_SPEED;
        }
        
        // The bounce step is a sixty-fourth of the car height, at least 1. A 128-pixel car gets
        // step 2, with a start shift of 8 for a direct hit and 4 for a side hit.
        iCarKillsZombieStep = ( sprCar[ 0 ].getHeight() >> 6 );
        if( iCarKillsZombieStep < 1 ) {
        	iCarKillsZombieStep = 1;
        }
        
        if( bDirectCrash ) {
            iCarKillsZombieShiftY = ( iCarKillsZombieStep << 2 );
        } else {
            iCarKillsZombieShiftY = ( iCarKillsZombieStep << 1 );
        }        
        
        startBloodTireTracks( iSide );
        
    }    
    
    /**
     * Lowers the bounce by one step per frame, so a direct hit settles in four frames and a side
     * hit in two.
     */
    public void updateCarKillsZombie( long lTick ) {
        if( iCarKillsZombieShiftY > 0 ) {
            iCarKillsZombieShiftY -= iCarKillsZombieStep;   //update vertical shift of the car - simulation of hitting zombie
            if( iCarKillsZombieShiftY < 0 ) {
                iCarKillsZombieShiftY = 0;
            }
        }
    }
    
    /**
     * A zombie slows a traffic car by 5 (direct) or 2 (side), but never below its side's minimum
     * speed.
     */
    public void initTrafficCarKillsZombie( int i, int iRoadSide, boolean bDirectCrash ) {
        if( bDirectCrash ) {
            trafficCar[ i ].iActualTrafficCarSpeed -= 5;    //direct crash with zombie - bigger speed loss            
        } else {
            trafficCar[ i ].iActualTrafficCarSpeed -= 2;    //crash sideways with zombie - lower speed loss            
        }
        
        // update min traffic car speed because of speed loss cause by crash with zombie
        if( iRoadSide == GameDefs.SIDE_LEFT ) {
            if( trafficCar[ i ].iActualTrafficCarSpeed < GameDefs.TRAFFIC_CAR_MIN_SPEED_LEFT ) {
                trafficCar[ i ].iActualTrafficCarSpeed = GameDefs.TRAFFIC_CAR_MIN_SPEED_LEFT;
            }
        } else {
            if( trafficCar[ i ].iActualTrafficCarSpeed < GameDefs.TRAFFIC_CAR_MIN_SPEED_RIGHT ) {
                trafficCar[ i ].iActualTrafficCarSpeed = GameDefs.TRAFFIC_CAR_MIN_SPEED_RIGHT;
            }
        }
        
    }  

    
    /**
     * Snow exists only for scene 3; the other scenes leave snowflakes unset.
     */
    public void initSnowflakes() {
        
        if( iSelectedScene == 3 ) {
            snowflakes = new Snowflakes();
            snowflakes.init();
        }
        
    }
    
    /**
     * On GAME_MAIN the snow moves with the road in mode 0. Elsewhere it gets no road shift and
     * mode 1.
     */
    public void updateSnowflakes( long lTick ) {
        if( iSelectedScene == 3 ) {

            int iShiftY = 0;
            // Snow drifts with the road only on GAME_MAIN; elsewhere it gets no road shift and
            // the other update mode.
            if( iSubScreen == GAME_MAIN ) {
                iShiftY = getRoadSpeed( car.iActualCarSpeed );
            }

            if( iSubScreen == GAME_MAIN ) {
                snowflakes.update( lTick, iShiftY, 0 );
            } else {
                snowflakes.update( lTick, iShiftY, 1 );
            }

        }
    }
    
    /**
     * Layer 0 is painted last, above everything in the scene, and layer 1 under the zombies.
     */
    public void paintSnowflakes1( Graphics g ) {
        if( iSelectedScene == 3 ) {
            snowflakes.paint( g, 0, iScreenShiftX, iScreenShiftY );
        }
    }    
    public void paintSnowflakes2( Graphics g ) {
        if( iSelectedScene == 3 ) {
            snowflakes.paint( g, 1, iScreenShiftX, iScreenShiftY );
        }
    }    

    /**
     * Both track sets restart from the car's current box and speed, the second in blood mode.
     */
    public void initTireTracks() {
        tireTracks.initTireTracks( car.rectCar, car.iActualCarSpeed, iSelectedCar, false );
        bloodTireTracks.initTireTracks( car.rectCar, car.iActualCarSpeed, iSelectedCar, true );
    }

    /**
     * Both track sets follow the car's steering. Only the blood set ages every frame, and the
     * normal set only when asked through its listener.
     */
    public void updateTireTracks( long lTick ) {
        tireTracks.updateTireTracks( car.rectCar, getRoadSpeed( car.iActualCarSpeed ), car.bCarLeft, car.bCarRight,
                car.iCarCenterX, car.iCarPomLeftX, car.iCarPomRightX );
        bloodTireTracks.updateTireTracks( car.rectCar, getRoadSpeed( car.iActualCarSpeed ), car.bCarLeft, car.bCarRight,
                car.iCarCenterX, car.iCarPomLeftX, car.iCarPomRightX );
        bloodTireTracks.updateTireTracksCounter( lTick );
        updateEndTireTracksListener();
        updateStartUpTireTracksListener();
        updateTireTracksCounterListener( lTick );
    }

    /**
     * Normal tracks depend on the scene. Both are scaled by the car sprite's width.
     */
    public void paintTireTracks( Graphics g ) {
        tireTracks.paintTireTracks( g, iSelectedScene, iScreenShiftX, iScreenShiftY, sprCar[ iSelectedCar ].getWidth() );
        bloodTireTracks.paintBloodTireTracks( g, iScreenShiftX, iScreenShiftY, sprCar[ iSelectedCar ].getWidth() );
    }

    public void endTireTracks() {
        tireTracks.endTireTracks();
    }

    public void startUpTireTracks() {
        tireTracks.startUpTireTracks( car.iActualCarSpeed, iSelectedCar );
    }

    public void startTireTracks( boolean bFront, boolean bBack, int iLasting ) {
        tireTracks.startTireTracks( bFront, bBack, iLasting );
    }

    public void startBloodTireTracks( int iSide ) {
        bloodTireTracks.startBloodTireTracks( iSide );
    }

    /**
     * Handles a request to end tracks, ignoring it if no tracks are being laid.
     */
    public void updateEndTireTracksListener() {
        if( bEndTireTracksListener ) {
            bEndTireTracksListener = false;
            if( tireTracks.bCreatingTireTracks ) {
                endTireTracks();
            }
        }
    }

    public void updateStartUpTireTracksListener() {
        if( bStartUpTireTracksListener ) {
            bStartUpTireTracksListener = false;
            startUpTireTracks();
        }
    }

    public void updateTireTracksCounterListener( long lTick ) {
        if( bUpdateTireTracksCounterListener ) {
            bUpdateTireTracksCounterListener = false;
            tireTracks.updateTireTracksCounter( lTick );
        }
    }

    public void updateSetControlsOutListener() {
        if( bSetControlsOutListener ) {
            bSetControlsOutListener = false;
            setControlsOut();
        }
    }

    /**
     * When the tutorial ends, every steering, brake and delay flag of the car is cleared before
     * starting GAME_MAIN, so no input carries over.
     */
    public void updateEndOfTutorialListener() {
        if( bEndOfTutorialListener ) {
            bEndOfTutorialListener = false;
            car.bCarLeft = false;
            car.bCarLeftDelay = false;
            car.bCarRight = false;
            car.bCarRightDelay = false;
            car.bCarBrakes = false;
            car.bCarAccelerationDelay = false;
            initNextScreen( SCREEN_GAME, GAME_MAIN, false );
        }
    }

    /**
     * Spawns a burst of crash debris or star sparkles near (x, y), with sizes and speeds scaled
     * from sprite widths. It is static, so it works on the static sprites and pools.
     */
    public static void createParticles( int x, int y, int iCarSpeed, boolean bCrash ) {
        int iX          = x;
        int iY          = y;

        // Crash debris is up to a sixteenth of the car width plus one (at least 2), and sparkles a
        // sixteenth of the star width minus one (at least 1). A 64-wide car gives debris up to 5.
        int iBaseSize       = 1;
        int iMaxSize;
        if( bCrash ) {
        iMaxSize    = ( sprCar[ iSelectedCar ].getWidth() >> 4 ) + 1;   //width
            if( iMaxSize < 2 ) {
                iMaxSize    = 2;
            }
        } else {
            iMaxSize    = ( sprStar.getWidth() >> 4 ) - 1;     
            if( iMaxSize < 1 ) {
                iMaxSize    = 1;
            }
        }
        
        int iAccX       = 0;
        int iAccY       = 0;

        // Crash speed is three thirty-seconds of the car width and sparkle speed an eighth. Both
        // are based on the player car sprite, with a floor of 1.
        int iMaxVel;
        if( bCrash ) {
        	iMaxVel = (( sprCar[ iSelectedCar ].getWidth() >> 4 ) + ( sprCar[ iSelectedCar ].getWidth() >> 5 ) );
        } else {
        	iMaxVel = ( sprCar[ iSelectedCar ].getWidth() >> 3 );	//width
        }
        if( iMaxVel < 1 ) {
            iMaxVel     = 1;
        }
        int iBaseLife       = 5;
        int iCount;
        int iMaxLife;
                        
        // Faster driving makes bigger bursts: 150 particles living up to 20 frames at speed 200 or
        // more, 100 at speed 100 or more, and 50 otherwise.
        if( iCarSpeed >= 200 ) {
            iCount      = 150;
            iMaxLife        = 15;   
        } else if( iCarSpeed >= 100 ) {
            iCount      = 100;
            iMaxLife        = 12;
        } else {
            iCount      = 50;
            iMaxLife        = 10;
        }

        // The start offset is a thirty-second of the car width, at least 1.
        int iStartPositionShift = ( sprCar[ iSelectedCar ].getWidth() >> 5 ); 
        if( iStartPositionShift < 1 ) {
            iStartPositionShift = 1;
        }
       
        
        // iX and iY collect every random offset, so each particle starts relative to the previous
        // one and the burst spreads as it is built.
        for( int i = 0; i < iCount ; i++ ) {
                
            iX      += RandomNum.getRandomInt( iStartPositionShift );
            iY      += RandomNum.getRandomInt( iStartPositionShift );            
                
            int iVelX       = RandomNum.getRandomInt( iMaxVel ); 
            int iVelY       = RandomNum.getRandomInt( iMaxVel );
            int iLife       = iBaseLife + RandomNum.getRandomUInt( iMaxLife );
            int iSize       = iBaseSize + RandomNum.getRandomUInt( iMaxSize );
           
            
            int iColor;
            if( bCrash ) {
                // Crash particles pick a random GameDefs.CRASH_COLOR entry; star particles are
                // drawn in a single fixed colour.
                iColor = GameDefs.CRASH_COLOR[ RandomNum.getRandomUInt( GameDefs.CRASH_COLOR.length ) ] ;	//random crash color
                partCrash.createParticle2( iX, iY, iVelX, iVelY, iAccX, iAccY, iSize, iColor, iLife );
            } else {
                iColor = 0xFFFFFF;	//star color - white
                partStar.createParticle2( iX, iY, iVelX, iVelY, iAccX, iAccY, iSize, iColor, iLife );
            }
            
        }
    }    
}
