package sk.minotra.zombierider.screen;

import android.graphics.Bitmap;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.zombierider.Car;
import sk.minotra.zombierider.GameDefs;
import sk.minotra.zombierider.Garage;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.Profile;
import sk.minotra.zombierider.Resources;
import sk.minotra.zombierider.Sounds;
import sk.minotra.zombierider.Tutorial;
import sk.minotra.zombierider.X;
import sk.minotra.zombierider.fx.SoundManager;
import sk.minotra.zombierider.graphics.GFont;
import sk.minotra.zombierider.util.Particles;
import sk.minotra.zombierider.util.Rectangle;

public class ScreenMain implements IScreen
{

    // state variables
    int iScreen;
    /*
    Screen types:
     0 logo
     1 menu
     2 game
     */
    int iSubScreen;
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
    private int delay;

    private static final int MENU_ITEMS = 4;
    private static final int MENU_ITEMS_PAUSE = 3;

    // fonts
    public static GFont fontMain;
    GFont fontNumbers;

    // images
    Image imgBgBottom;
    Image imgBgTop;
    Image imgLogo;
    Image imgLogo2;
    Image imgInlogic;
    Image imgPauseBtn;
    Image imgCarBar;
    Image imgLock;
    Image imgCoin;
    Image imgTutorialLine;
    Image imgTutorialPressIcon;
    Image imgBtnBg;
    Image[] imgGameBg;
    Image[] imgGarageCar;
    Image[] imgGarageScene;

    // sprites
    static Sprite sprCar[];
    static Sprite sprCarShadow[];
    Sprite[] sprTrafficCar;
    static Sprite[] sprTrafficCarShadow;
    Sprite sprBtnIcon;
    Sprite sprIcon;
    static Sprite sprStar;
    Sprite sprArrowInstructions;
    Sprite sprArrow;
    Sprite sprGameIcons;
    Sprite sprZombie[];
    Sprite sprZombieShadow[];
    Sprite sprZombieParts;
    Sprite sprZombieBlood;
    Sprite sprBrake;

    // particles
    static Particles partCrash;
    static Particles partStar;

    // garage manager
    Garage garage = new Garage();

    // tutorial manager
    Tutorial tutorial = new Tutorial();

    public static Car car = new Car();

    // subscreen variables
    int iGameOverWidth;
    int[] iRewardItemCenterX;

    Rectangle[] rectArrowsInstructions;

    public static int iCoinsShowed = 0;
    int iSelectedItem;
    Rectangle[] rectMenuItems;
    Rectangle[] rectPauseItems;
    Rectangle rectSelectBtn;
    public static boolean bGameOver = false;
    public static boolean bInitGameOver = false;
    int iGameOverStep;
    int iTextShiftY;
    public static int iCoinsChangeStep = 0;
    public static boolean bTutorial = true;

    // common variables
    int tempScreen;
    int tempSubScreen;

    boolean bLoading;
    boolean bDragInstructions;
    boolean bNextScreen;
    boolean bGamePaused;
    boolean bMenuItemsAnimation;

    int iButtonPressedSoundLeft;
    int iButtonPressedSoundRight;

    int iControlsLeftX;
    int iControlsLeftY;
    int iControlsRightX;
    int iControlsRightY;

    /**
     * Maps the device locale to a two-letter language code; any locale outside the listed set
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
        // Portuguese locales are mapped to "br", so every "pt" variant gets the same code.
        if (strDefaultLanguage.startsWith("pt"))
        {
            strDefaultLanguage = "br";
            bSupported = true;
        }

        // Only the first two characters are kept, so a locale such as "de_AT" yields "de".
        return bSupported ? strDefaultLanguage.substring(0, 2) : "en";
    }

    // load graphics
    public void initGraphics()
    {
        // Loading is skipped while a screen change is pending or a load is already running, so a
        // repeated call does not load resources twice.
        if (!(bNextScreen || bLoading))
        {
            bLoading = true;

            // load fonts
            int[] fontLoadMask = {0, 1};
            Resources.loadGFonts(fontLoadMask);
            fontMain = Resources.resGFonts[0];
            fontNumbers = Resources.resGFonts[1];

            // load images
            Image.setImageConfig(Bitmap.Config.ARGB_8888);
            // The values in these masks are the indices read back from Resources.resImgs and
            // Resources.resSprs below, so a mask entry and its lookup must be changed together.
            int[] imgLoadMask = {1, 2, 3, 4, 5, 10, 11, 12, 13, 14, 15, 16, 6, 7, 8, 9, 17, 18, 19, 20, 21, 22, 23, 24};
            Resources.loadImages(imgLoadMask);

            int[] sprLoadMask = {1, 6, 7, 3, 4, 5, 38, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
                22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37};
            Resources.loadSprites(sprLoadMask);
            // Restores the lower-depth config, so resources loaded later take less memory.
            Image.setImageConfig(Bitmap.Config.ARGB_4444);

            imgInlogic = Resources.resImgs[1];
            imgLogo = Resources.resImgs[2];
            imgLogo2 = Resources.resImgs[3];
            imgBgTop = Resources.resImgs[4];
            imgBgBottom = Resources.resImgs[5];
            imgCarBar = Resources.resImgs[10];
            imgLock = Resources.resImgs[11];
            imgPauseBtn = Resources.resImgs[12];
            imgCoin = Resources.resImgs[13];
            imgTutorialLine = Resources.resImgs[14];
            imgTutorialPressIcon = Resources.resImgs[15];
            imgBtnBg = Resources.resImgs[16];
            imgGameBg = new Image[]{Resources.resImgs[6], Resources.resImgs[7], Resources.resImgs[8], Resources.resImgs[9]};

            imgGarageCar = new Image[]{Resources.resImgs[17], Resources.resImgs[18], Resources.resImgs[19], Resources.resImgs[20]};
            imgGarageScene = new Image[]{Resources.resImgs[21], Resources.resImgs[22], Resources.resImgs[23], Resources.resImgs[24]};

            sprIcon = Resources.resSprs[1];
            sprBtnIcon = Resources.resSprs[6];
            sprArrow = Resources.resSprs[3];
            sprArrowInstructions = Resources.resSprs[4];
            sprBrake = Resources.resSprs[5];
            sprStar = Resources.resSprs[7];
            sprZombieParts = Resources.resSprs[36];
            sprZombieBlood = Resources.resSprs[37];
            sprGameIcons = Resources.resSprs[38];
            sprCar = new Sprite[]{Resources.resSprs[8], Resources.resSprs[9], Resources.resSprs[10], Resources.resSprs[11]};
            sprCarShadow = new Sprite[]{Resources.resSprs[12], Resources.resSprs[13], Resources.resSprs[14], Resources.resSprs[15]};
            sprTrafficCar = new Sprite[]{Resources.resSprs[16], Resources.resSprs[17], Resources.resSprs[18], Resources.resSprs[19], Resources.resSprs[20], Resources.resSprs[21], Resources.resSprs[22]};
            sprTrafficCarShadow = new Sprite[]{Resources.resSprs[23], Resources.resSprs[24], Resources.resSprs[25], Resources.resSprs[26], Resources.resSprs[27], Resources.resSprs[28], Resources.resSprs[29]};
            sprZombie = new Sprite[]{Resources.resSprs[30], Resources.resSprs[31], Resources.resSprs[32]};
            sprZombieShadow = new Sprite[]{Resources.resSprs[33], Resources.resSprs[34], Resources.resSprs[35]};

            // The first screen shown after loading is screen 0, subscreen 1.
            initNextScreen(0, 1, false);
            bLoading = false;
        }
    }

    /**
     * Resumes the running game: resets car input, returns to the game subscreen and restarts the
     * music. After game over only the neutral engine loop is played, otherwise the engine sound
     * follows the current speed.
     */
    public void unpause()
    {
            car.initCarMoves();

                    initNextScreen(2, 0, false);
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
        
        switch (iScreen)
        {
            case 0: // logo
                switch (iSubScreen)
                {
                    case 0:
                        break;
                    case 1: // logo
                        break;
                    case 2: // title
                        // A tap on the title lowers the remaining delay to at most 100, which
                        // shortens the wait without making it longer.
                        if (delay > 100)
                            delay = 100;
                        break;
                }
                break;
            case 1: // menu

                switch (iSubScreen)
                {
                    case 0: // main menu
                        // The right corner button is checked first, so it wins over a menu item
                        // drawn under it.
                        if (isRightButtonPressed(x, y))
                        {
                            // confirm quit
                            initNextScreen(1, 3, false);
                        } else if (!bMenuItemsAnimation)
                        {
                            // items
                            for (int i = 0; i < MENU_ITEMS; i++)
                            {
                                // The loop stops at the first item that contains the point, so
                                // overlapping rectangles resolve to the lower index.
                                if (rectMenuItems[i].contains(x, y))
                                {
                                    iSelectedItem = i;
                                    SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]); // play sound

                                    switch (iSelectedItem)
                                    {
                                        case 0: // instructions
                                            initNextScreen(1, 1, false);
                                            break;
                                        case 1: // credits
                                            initNextScreen(1, 2, false);
                                            break;
                                        case 2:
                                            initNextScreen(-1, -1, true);
                                            break;
                                        case 3: // garage
                                            initNextScreen(1, 4, false);
                                            break;
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    case 1: // instructions
                        if (isRightButtonPressed(x, y))
                        {
                            // back to main menu
                            initNextScreen(1, 0, false);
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
                            // Stores the start point of the drag; pointerDragged scrolls by the
                            // distance from this value.
                            MainCanvas.lastPointerPressedY = y;
                            bDragInstructions = true;
                        }
                        break;
                    case 2: // credits
                        if (isRightButtonPressed(x, y))
                        {
                            // back to main menu
                            initNextScreen(1, 0, false);
                        }
                        break;
                    case 3: // confirm quit
                        if (isRightButtonPressed(x, y))
                        {
                            // back to main menu
                            initNextScreen(1, 0, false);
                        }
                        else if (isLeftButtonPressed(x, y))
                        {
                            // quit
                            quit();
                        }
                        break;
                    case 4: // car garage
                        if (isRightButtonPressed(x, y))
                        {
                            // back to main menu or to the car page
                            if (garage.iGaragePage == 0)
                            {
                                initNextScreen(1, 0, false);
                            }
                            else
                            {
                                // From the scene page, "back" returns to the car page instead of
                                // leaving the garage.
                                garage.tempGaragePage = 0;
                                initNextScreen(1, 4, false);
                            }
                        }
                        else if (!(garage.bGarageItemShiftLeft || garage.bGarageItemShiftRight))
                        {
                            // events
                            if (rectSelectBtn.contains(x, y))
                            {
                                if (garage.iGaragePage == 0)
                                {
                                    // car garage
                                    if (Profile.bUnlockedCar[garage.iSelectedGarageCar])
                                    {
                                        garage.tempGaragePage = 1;
                                        initNextScreen(1, 4, false);
                                        SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]); // play sound
                                    }
                                    else if (iCoinsShowed >= GameDefs.CAR_PRICE[garage.iSelectedGarageCar])
                                    {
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

                                        // While bTutorial is set, the game starts on the tutorial
                                        // subscreen instead of the normal game.
                                        if (bTutorial)
                                        {
                                            initNextScreen(2, 4, false);
                                        }
                                        else
                                        {
                                            initNextScreen(2, 0, false);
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
                                // A drag on the garage item starts only inside a vertical band
                                // around the car image. For an image of height 80 the band runs
                                // from half the screen height minus 60 to half the screen height
                                // plus 50.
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
            case 2: // game

                switch (iSubScreen)
                {
                    case 0: // main game                        
                        // After a crash the game controls are ignored; release events are passed
                        // to the car instead.
                        if (!(bInitGameOver || bGameOver)) // while game isn't over
                        {
                            // game buttons
                            if (isPauseButtonPressed(x, y))
                            {
                                pause();
                            }
                            else if (car.rectCar.y == car.iCarY) // car isn't in turn
                            {
                                // These checks are separate ifs, so one press can start braking
                                // and a shift at the same time.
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
                    case 1: // game over
                        // Until the result animation reaches step 4, any tap skips it to the end;
                        // the buttons respond only after that.
                        if (iGameOverStep >= 4)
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
                    case 2: // pause menu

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
                                        case 0:
                                            initNextScreen(-1, -1, true);
                                            break;
                                        case 1: // confirm quit
                                            initNextScreen(2, 3, false);
                                            break;
                                        case 2: // resume
                                            unpause();
                                            break;
                                    }
                                    break;
                                }
                            }
                        }

                        break;
                    case 3: // confirm quit
                        if (isRightButtonPressed(x, y))
                        {
                            // return to pause menu
                            initNextScreen(2, 2, false);
                        }
                        else if (isLeftButtonPressed(x, y))
                        {
                            // back to main menu
                            iSelectedItem = 3;
                            initNextScreen(1, 0, false);
                        }
                        break;
                    case 4: // tutorial

                        // While the end dialog is shown, a tap only lowers its counter to at most
                        // 100, which shortens the dialog; the back button works only before the
                        // dialog appears.
                        if (!tutorial.bTutorialEndDialog && isRightButtonPressed(x, y))
                        {
                            // back to garage
                            initNextScreen(1, 4, false);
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
        iCoinsChangeStep = (iValue >> 4) + 1;
    }

    public void setRewardX()
    {
        // Keeps five eighths of the game-over width. For a width of 320 this is 320 - 80 - 40 =
        // 200, so the outer items sit 100 pixels left and right of the screen centre.
        int iCompleteWidth = iGameOverWidth - (iGameOverWidth >> 2) - (iGameOverWidth >> 3);

        // Items 0 and 2 share the centre position.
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
        // The press is accepted only when the cooldown has run out. The cooldown is restarted to
        // 10 even when the touch is outside the button, so a second check soon after returns
        // false.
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
        // Uses its own cooldown, separate from the left button, so one touch can test both
        // buttons.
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
        // The touch area stretches one and a half times the button size in from the bottom right
        // corner, which makes the pause button easier to hit than its image.
        return (x >= MainCanvas.WIDTH - imgPauseBtn.getWidth() - (imgPauseBtn.getWidth() >> 1)) && (y >= MainCanvas.HEIGHT - imgPauseBtn.getHeight() - (imgPauseBtn.getHeight() >> 1));
    }

    @Override
    public void pointerDragged(int x, int y)
    {
        // shift instructions
        if (iScreen == 1 && iSubScreen == 1 && bDragInstructions)
        {
            // Dragging off the text ends the drag, but this last move is still applied.
            if (!isPressedInstructionsText(x, y))
            {
                bDragInstructions = false;
            }

            // A finger moving up gives a positive delta and raises the shift, so the text follows
            // the finger.
            iTextShiftY += MainCanvas.lastPointerPressedY - y;

            MainCanvas.lastPointerPressedY = y;
        }

        // car controll
        boolean bOk = false;

        if ((iScreen == 2 && iSubScreen == 4))
        {
            bOk = true;
        }
        else if (iScreen == 2 && iSubScreen == 0)
        {
            if (!(bInitGameOver || bGameOver))
            {
                bOk = true;
            }
        }

        if (bOk)
        {
            // The screen is split at the centre plus half an arrow width: points to the right
            // drive the brake, points to the left drive the lane arrows.
            if (x > (MainCanvas.WIDTH >> 1) + (sprArrow.getWidth() >> 1))
            {
                iControlsRightX = x;
                iControlsRightY = y;
                // Sliding off a control stops its action, and sliding onto an arrow that is not
                // active starts it, so a shift follows the finger without a new press.
                if ((!isPressedGameBrake(x, y)) && car.bCarBrakes)
                {
                    carStopBraking();
                }
            }
            else
            {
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
        // On the instructions screen a release only ends the drag; none of the game handling below
        // runs.
        if(iScreen == 1 && iSubScreen == 1)
        {
            if(bDragInstructions)
            {
                bDragInstructions = false;
            }
        } else
        {
        if (iScreen == 1 && iSubScreen == 4)
        {
            garage.pointerReleased(x, y);
        }
        if (iScreen == 2 && iSubScreen == 4)
        {
            // Both the release point and the last point on that side are checked, so an action
            // still stops when the finger left the control before it was lifted.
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
            if (isPressedGameBrake(x, y) || isPressedGameBrake(iControlsRightX, iControlsRightY))
            {
                if (car.bCarBrakes)
                {
                    carStopBraking();
                }
            }

            // Unlike pointerDragged, the release splits the screen exactly at its centre.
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
        if (iScreen == 2 && iSubScreen == 0)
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
                if (isPressedGameBrake(x, y) || isPressedGameBrake(iControlsRightX, iControlsRightY))
                {
                    if (car.bCarBrakes)
                    {
                        carStopBraking();
                        // Releasing the brake in the real game also ends the tire tracks; the
                        // tutorial stops braking without this call.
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
        // Loads the profile before the screen is shown and starts at screen 0, subscreen 0 with
        // new particle systems.
        Profile.load();

        partCrash = new Particles();
        partStar = new Particles();
        iScreen = 0;
        iSubScreen = 0;
    }

    @Override
    public void beforeInteruption()
    {
        // All car input is cleared first, so no press stays stuck across the interruption.
        car.resetAllActions();

        // During the logo screens the interruption leaves sound and state unchanged.
        if (iScreen != 0)
        {
            MainCanvas.soundManager.Stop();
            bGamePaused = true;
            // Only the running, unfinished real game switches to the pause menu; the tutorial and
            // the game-over screen keep their subscreen.
            if (iScreen == 2 && iSubScreen == 0 && !bTutorial)
            {
                if (!(bInitGameOver || bGameOver))
                {
                    iSelectedItem = 2;
                    tempScreen = iScreen;
                    // Sets the target subscreen to the pause menu and switches to it at once
                    // through nextScreen.
                    tempSubScreen = 2;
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

        if (iScreen != 0)
        {
            // play music
            MainCanvas.soundManager.Stop();
            // On return the music is chosen by the current screen: game music with the engine loop
            // for play and tutorial, result music on the game-over screen, and menu music anywhere
            // else.
            if ((iScreen == 2) && (iSubScreen == 0 || iSubScreen == 1 || iSubScreen == 4))
            {
                if (iSubScreen == 0 || iSubScreen == 4)
                {
                    MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);
                    if (bGameOver || bInitGameOver) {
                        MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_NEUTRAL, -1, true);
                    }
                    else {
                        if (iSubScreen == 4) {
                            // The tutorial drives the engine sound from its own speed, not from
                            // the car speed.
                            car.playEngineSound(tutorial.iTutorialCarSpeed);
                        }
                        else
                        {
                            car.playEngineSound(car.iActualCarSpeed);
                        }
                    }
                }
                else if (iSubScreen == 1)
                {
                    MainCanvas.soundManager.Play(Sounds.MUSIC_RESULT, -1, true);
                }
            }
            else
            {
                    MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
            }

            // The game stays paused after an interruption except on the main game subscreen; the
            // running game was already moved to the pause menu in beforeInteruption.
            bGamePaused = true;
            if (iScreen == 2 && iSubScreen == 0)
            {
                bGamePaused = false;
            }

            car.initCarMoves();
        }
    }

}
