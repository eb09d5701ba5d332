package sk.minotra.zombierider.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.Car;
import sk.minotra.zombierider.GameDefs;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.Snowflakes;
import sk.minotra.zombierider.Sounds;
import sk.minotra.zombierider.Star;
import sk.minotra.zombierider.TireTracks;
import sk.minotra.zombierider.TrafficCar;
import sk.minotra.zombierider.Zombie;
import sk.minotra.zombierider.fx.SoundManager;
import sk.minotra.zombierider.graphics.GFont;
import sk.minotra.zombierider.util.Particles;
import sk.minotra.zombierider.util.RandomNum;
import sk.minotra.zombierider.util.Rectangle;

public class ScreenMain implements IScreen {

    public static GFont fontMain;

    static Particles partCrash;
    static Particles partStar;

    static Sprite[] sprCar;
    static Sprite sprStar;

    public static Car car = new Car();

    static TrafficCar[] trafficCar = new TrafficCar[ 3 ];

    public static int iScoreStars = 0;
    public static int iSelectedCar = 0;
    public static int iSelectedScene = 0;

    public static boolean bEndTireTracksListener = false;
    public static boolean bStartUpTireTracksListener = false;
    public static boolean bUpdateTireTracksCounterListener = false;
    public static boolean bSetControlsOutListener = false;
    public static boolean bEndOfTutorialListener = false;

    public static boolean bGameOver = false;

    GFont fontNumbers;

    int iGameOverContentHeight;
    int iGameOverHeight;
    int iGameOverWidth;
    int iInstructionsHeight;

    int iSubScreen;

    Image imgBtnBg;
    Rectangle rectBrakeGame;

    Snowflakes snowflakes;

    Sprite sprArrow;
    Sprite sprBrake;
    Sprite[] sprZombie;
    Sprite sprZombieBlood;
    Sprite sprZombieParts;
    Sprite[] sprZombieShadow;

    Zombie[] zombie = new Zombie[ 5 ];
    Star star = new Star();

    TireTracks tireTracks = new TireTracks();
    TireTracks bloodTireTracks = new TireTracks();

    Rectangle[] rectArrowsGame;

    int iScoreZombies;
    int iShadowShiftY;
    int[] iLaneCenterX;

    int iZombieScoreMultiplierCounter;
    int iZombieScoreMultiplierDelay;

    int iCarKillsZombieShiftY;
    int iCarKillsZombieStep;

    int iScreenShiftX;
    int iScreenShiftY;

    boolean bNextScreen;
    boolean bStatusBarScrollIn;
    boolean bStatusBarScrollOut;

    Rectangle rectPom;

    public boolean isPressedGameArrowRight( int x, int y ) {
        int iShiftArrow = sprArrow.getWidth() >> 1;
        // The hit box is the arrow rectangle widened by half the arrow width on the right, top and
        // bottom, but only by a quarter on the left, so a touch slightly outside the drawn arrow
        // still counts.
        return x >= ( rectArrowsGame[ 1 ].x - ( iShiftArrow >> 1 ) ) &&
                x <= ( rectArrowsGame[ 1 ].getRight() + iShiftArrow ) &&
                y >= ( rectArrowsGame[ 1 ].y - iShiftArrow ) &&
                y <= ( rectArrowsGame[ 1 ].getBottom() + iShiftArrow );
    }

    public boolean isPressedGameBrake( int x, int y ) {
        int iShiftArrow = sprBrake.getWidth() >> 1;
        // Same widened hit box as the right arrow: a quarter of the brake width extra on the left,
        // half on the other three sides.
        return x >= ( rectBrakeGame.x - ( iShiftArrow >> 1 ) ) && 
                x <= ( rectBrakeGame.getRight() + iShiftArrow ) && 
                y >= ( rectBrakeGame.y - iShiftArrow ) &&
                y <= ( rectBrakeGame.getBottom() + iShiftArrow );
     }    

    public void initGameArrows() {
        // Arrows and brake share one vertical center, half a brake height above the bottom edge,
        // so both rows line up even when the sprites differ in height.
        int iCenterY = MainCanvas.HEIGHT - ( sprBrake.getHeight() >> 1 );
        int iY = iCenterY - ( sprArrow.getHeight() >> 1 );
        rectArrowsGame[ 0 ] = new Rectangle( iLaneCenterX[ 0 ] - ( sprArrow.getWidth() >> 1 ), iY, sprArrow.getWidth(),
                sprArrow.getHeight() );
        rectArrowsGame[ 1 ] = new Rectangle( iLaneCenterX[ 1 ] - ( sprArrow.getWidth() >> 1 ), iY, sprArrow.getWidth(),
                sprArrow.getHeight() );

        // brake button is centered between the third and fourth lane
        iY = iCenterY - ( sprBrake.getHeight() >> 1 );
        // Shift binds weaker than minus, so this is lane2 + (lane3 - lane2) / 2, the midpoint of
        // the two lanes; e.g. lanes at 100 and 140 with a 30 wide brake give x = 120 - 15 + 1 =
        // 106.
        rectBrakeGame = new Rectangle( iLaneCenterX[ 2 ] + ( iLaneCenterX[ 3 ] - iLaneCenterX[ 2 ] >> 1 )
                - ( sprBrake.getWidth() >> 1 ) + 1, iY, sprBrake.getWidth(), sprBrake.getHeight() );
    }

    public void initGameOverDialog() {
        int iNewSpaceY = fontMain.getHeight() >> 2;
        // Room for nine lines of the main font, one line of the number font and six quarter-line
        // gaps between them.
        iGameOverContentHeight = fontMain.getHeight() * 9 + fontNumbers.getHeight() + iNewSpaceY * 6;
        iGameOverHeight = iGameOverContentHeight + ( fontMain.getHeight() << 1 );
        // The dialog never grows taller than the instructions area; the content may then be taller
        // than the dialog itself.
        if( iGameOverHeight > iInstructionsHeight ) {
            iGameOverHeight = iInstructionsHeight;
        }
        // Width is the button background plus an eighth and a sixteenth of it, e.g. 160 gives 160
        // + 20 + 10 = 190.
        iGameOverWidth = imgBtnBg.getWidth() + ( imgBtnBg.getWidth() >> 3 ) + ( imgBtnBg.getWidth() >> 4 );
    }

    public void initZombies() {
        // The road edges lie a third of the way beyond the outer lane centers, measured from the
        // screen middle; e.g. width 240 with lane 0 at 60 gives 60 - 60/3 = 40.
        int iLeftX = iLaneCenterX[ 0 ] - ( ( MainCanvas.WIDTH >> 1 ) - iLaneCenterX[ 0 ] ) / 3;
        int iRightX = iLaneCenterX[ 3 ] + ( iLaneCenterX[ 3 ] - ( MainCanvas.WIDTH >> 1 ) ) / 3;
        int iRoadWidth = iRightX - iLeftX;
        for( int i = 0; i < 5; i++ ) {
            zombie[ i ] = new Zombie();
            zombie[ i ].initZombie( sprZombie, sprZombieShadow, sprZombieParts, sprZombieBlood, iRoadWidth, i );
        }
        initZombieScoreMultiplier();
    }

    public void updateZombies( long lTick ) {
        // Zombies freeze while the status bar scrolls or a screen change is pending; the
        // multiplier timer is also paused then.
        if( !bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen ) {
            int i;
            for( i = 0; i < 5; i++ ) {
                if( zombie[ i ].isActive() ) {
                    if( !bGameOver ) {
                        // After game over the road stops, so zombies are updated with no scroll
                        // speed.
                        zombie[ i ].update( lTick, getRoadSpeed( car.iActualCarSpeed ) );
                    } else {
                        zombie[ i ].update( lTick, 0 );
                    }
                }
            }

            // push overlapping living zombies apart
            for( i = 0; i < 5; i++ ) {
                // Each overlapping pair is visited twice (i,j and j,i), so both zombies move one
                // pixel apart per frame, horizontally away from each other and vertically by which
                // one is lower.
                if( zombie[ i ].isActive() && !zombie[ i ].isDead() ) {
                    for( int j = 0; j < 5; j++ ) {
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
            return;
        }
    }

    public boolean bZombiesColliding( int i, int j ) {
        // Both gaps derive from the zombie sprite height; horizontally the allowed gap is one and
        // a half heights, e.g. height 20 gives 30 across and 20 down.
        int iSpaceX = sprZombie[ 0 ].getHeight() + ( sprZombie[ 0 ].getHeight() >> 1 );
        int iSpaceY = sprZombie[ 0 ].getHeight();
        return zombie[ i ].getCenterY() >= zombie[ j ].getCenterY() - iSpaceY
                && zombie[ i ].getCenterY() <= zombie[ j ].getCenterY() + iSpaceY
                && zombie[ i ].getCenterX() >= zombie[ j ].getCenterX() - iSpaceX
                && zombie[ i ].getCenterX() <= zombie[ j ].getCenterX() + iSpaceX;
    }

    public void paintZombies( Graphics g, boolean bDeadZombies ) {
        for( int i = 0; i < 5; i++ ) {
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
     * Every hit raises the chain count and restarts its timer; the chain ends when the timer runs
     * out before the next hit.
     */
    public void setZombieScoreMultiplier() {
        iZombieScoreMultiplierCounter++;
        // the faster the car, the shorter the time to keep the multiplier running
        if( car.iActualCarSpeed >= 200 ) {
            iZombieScoreMultiplierDelay = 1000;
        } else if( car.iActualCarSpeed >= 100 ) {
            iZombieScoreMultiplierDelay = 1250;
        } else {
            iZombieScoreMultiplierDelay = 1500;
        }
    }

    public void updateZombieScoreMultiplier( long lTick ) {
        if( iZombieScoreMultiplierDelay > 0 ) {
            // The frame time is subtracted directly, so a long frame can end the chain at once.
            iZombieScoreMultiplierDelay = (int) ( iZombieScoreMultiplierDelay - lTick );
            if( iZombieScoreMultiplierDelay <= 0 ) {
                initZombieScoreMultiplier();
            }
        }
    }

    public void updateZombiesCollisions( boolean bEnableCar ) {
        if( !bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen ) {
            if( bEnableCar ) {
                updateZombiesCollisionWithCar();
            }
            updateZombiesCollisionWithTrafficCars();
        }
    }

    public void updateZombiesCollisionWithCar() {
        for( int i = 0; i < 5; i++ ) {
            if( zombie[ i ].isActive() && !zombie[ i ].isDead() ) {
                boolean bDirectCrash = false;
                // A zombie whose center is within a quarter zombie height of the car front counts
                // as a head-on hit.
                if( zombie[ i ].getCenterY() <= car.rectCar.y + ( sprZombie[ 0 ].getHeight() >> 2 ) ) {
                    bDirectCrash = true;
                }

                int iCrashSide = 0;
                // Zombies left of the car's central half are side 1, right of it side 2, otherwise
                // 0; this picks which side the blood tracks start from.
                if( zombie[ i ].getCenterX() < car.rectCar.getCenterX() - ( car.rectCar.width >> 2 ) ) {
                    iCrashSide = 1;
                } else if( zombie[ i ].getCenterX() > car.rectCar.getCenterX() + ( car.rectCar.width >> 2 ) ) {
                    iCrashSide = 2;
                }

                rectPom.x = car.rectCar.x;
                rectPom.y = car.rectCar.y;
                rectPom.width = car.rectCar.width;
                // The car's hit box is cut short by a quarter zombie height at the back so zombies
                // just behind it are not hit.
                rectPom.height = car.rectCar.height - ( sprZombie[ 0 ].getHeight() >> 2 );

                if( zombie[ i ].checkCollision( car.iActualCarSpeed, rectPom, bDirectCrash ) ) {
                    setZombieScoreMultiplier();
                    initCarKillsZombie( bDirectCrash, iCrashSide );

                    int iTempScore;
                    // Points per zombie grow with the chain: 1, then 2 from the third hit, 3 from
                    // the fifth, 4 from the seventh and 5 from the tenth.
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
                    initItemValueAnimation( iTempScore, zombie[ i ].getCenterX(), zombie[ i ].getCenterY(), false );
                }
            }
        }
    }

    public void updateZombiesCollisionWithTrafficCars() {
        for( int i = 0; i < 3; i++ ) {
            // Only traffic cars that exist, have an id and are at least partly on screen can hit
            // zombies.
            if( trafficCar[ i ].rectTrafficCar != null && trafficCar[ i ].iTrafficCarId != -1
                    && trafficCar[ i ].rectTrafficCar.getBottom() > 0
                    && trafficCar[ i ].rectTrafficCar.y < MainCanvas.HEIGHT ) {
                for( int j = 0; j < 5; j++ ) {
                    if( zombie[ j ].isActive() && !zombie[ j ].isDead() ) {
                        boolean bDirectCrash = false;
                        // Road side 0 decides head-on hits against the bottom edge of the traffic
                        // car, the other side against its top edge, so the leading edge differs by
                        // direction.
                        if( trafficCar[ i ].iTrafficCarRoadSide == 0 ) {
                            if( zombie[ j ].getCenterY()
                                    >= trafficCar[ i ].rectTrafficCar.getBottom() - ( sprZombie[ 0 ].getHeight() >> 2 ) ) {
                                bDirectCrash = true;
                            }
                        } else if( zombie[ j ].getCenterY()
                                <= trafficCar[ i ].rectTrafficCar.y + ( sprZombie[ 0 ].getHeight() >> 2 ) ) {
                            bDirectCrash = true;
                        }

                        rectPom.x = trafficCar[ i ].rectTrafficCar.x;
                        rectPom.width = trafficCar[ i ].rectTrafficCar.width;
                        if( trafficCar[ i ].iTrafficCarRoadSide == 0 ) {
                            rectPom.y = trafficCar[ i ].rectTrafficCar.y;
                        } else {
                            // The hit box is trimmed by a quarter zombie height at the trailing
                            // end, on the top for side 0's opposite side and on the bottom for
                            // side 0.
                            rectPom.y = trafficCar[ i ].rectTrafficCar.y + ( sprZombie[ 0 ].getHeight() >> 2 );
                        }
                        rectPom.height = trafficCar[ i ].rectTrafficCar.height - ( sprZombie[ 0 ].getHeight() >> 2 );

                        if( zombie[ j ].checkCollision( trafficCar[ i ].iActualTrafficCarSpeed, rectPom, bDirectCrash ) ) {
                            initTrafficCarKillsZombie( i, trafficCar[ i ].iTrafficCarRoadSide, bDirectCrash );
                            SoundManager.playSfx( Sounds.GAME_SOUND_FILES[ Sounds.SFX_ZOMBIE_SMASH_2 ] );
                        }
                    }
                }
            }
        }
    }

    public void updateStarCollisions() {
    	
        
        // Star pickup is checked only once the star's delay has run out.
        if( star.iStarDelayCounter <= 0 ) {
            
            sprCar[ iSelectedCar ].setFrame( 0 );
            sprCar[ iSelectedCar ].setPosition( car.rectCar.x, car.rectCar.y );

            sprStar.setFrame( 0 );
            sprStar.setPosition( star.rectStar.x, star.rectStar.y );

            // Pixel-level collision, so both sprites are first set to frame 0 and placed at the
            // current car and star rectangles.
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

    public void initCarKillsZombie( boolean bDirectCrash, int iSide ) {
        if( bDirectCrash ) {
            car.iActualCarSpeed -= 10;  //direct crash with zombie - bigger speed loss
        } else {
            car.iActualCarSpeed -= 5;   //crash sideways with zombie - lower speed loss 
        }
        
        // Hitting zombies never slows the player below 20.
        if( car.iActualCarSpeed < 20 ) {
            car.iActualCarSpeed = 20;
        }
        
        // The bump step is a sixty-fourth of the car height, at least 1; a head-on hit shifts the
        // car by four steps, a side hit by two, e.g. height 128 gives step 2 and shifts 8 or 4.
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
    
    public void updateCarKillsZombie( long lTick ) {
        if( iCarKillsZombieShiftY > 0 ) {
            iCarKillsZombieShiftY -= iCarKillsZombieStep;   //update vertical shift of the car - simulation of hitting zombie
            if( iCarKillsZombieShiftY < 0 ) {
                iCarKillsZombieShiftY = 0;
            }
        }
    }
    
    public void initTrafficCarKillsZombie( int i, int iRoadSide, boolean bDirectCrash ) {
        if( bDirectCrash ) {
            trafficCar[ i ].iActualTrafficCarSpeed -= 5;    //direct crash with zombie - bigger speed loss            
        } else {
            trafficCar[ i ].iActualTrafficCarSpeed -= 2;    //crash sideways with zombie - lower speed loss            
        }
        
        // update min traffic car speed because of speed loss cause by crash with zombie
        if( iRoadSide == 0 ) {
            if( trafficCar[ i ].iActualTrafficCarSpeed < 2 ) {
                trafficCar[ i ].iActualTrafficCarSpeed = 2;
            }
        } else {
            if( trafficCar[ i ].iActualTrafficCarSpeed < 5 ) {
                trafficCar[ i ].iActualTrafficCarSpeed = 5;
            }
        }
        
    }  

    
    public void initSnowflakes() {
        
        // Snow exists only in scene 3; the snowflakes object is created only there, and all snow
        // methods check the same scene before using it.
        if( iSelectedScene == 3 ) {
            snowflakes = new Snowflakes();
            snowflakes.init();
        }
        
    }
    
    public void updateSnowflakes( long lTick ) {
        if( iSelectedScene == 3 ) {

            int iShiftY = 0;
            // Snow drifts with the road only on sub-screen 0; elsewhere it gets no road shift and
            // the other update mode.
            if( iSubScreen == 0 ) {
                iShiftY = getRoadSpeed( car.iActualCarSpeed );
            }

            if( iSubScreen == 0 ) {
                snowflakes.update( lTick, iShiftY, 0 );
            } else {
                snowflakes.update( lTick, iShiftY, 1 );
            }

        }
    }
    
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

    public void initTireTracks() {
        tireTracks.initTireTracks( car.rectCar, car.iActualCarSpeed, iSelectedCar, false );
        bloodTireTracks.initTireTracks( car.rectCar, car.iActualCarSpeed, iSelectedCar, true );
    }

    public void updateTireTracks( long lTick ) {
        tireTracks.updateTireTracks( car.rectCar, getRoadSpeed( car.iActualCarSpeed ), car.bCarLeft, car.bCarRight,
                car.iCarCenterX, car.iCarPomLeftX, car.iCarPomRightX );
        bloodTireTracks.updateTireTracks( car.rectCar, getRoadSpeed( car.iActualCarSpeed ), car.bCarLeft, car.bCarRight,
                car.iCarCenterX, car.iCarPomLeftX, car.iCarPomRightX );
        // Blood tracks count down every frame; plain tracks only when the flag is raised.
        bloodTireTracks.updateTireTracksCounter( lTick );
        updateEndTireTracksListener();
        updateStartUpTireTracksListener();
        updateTireTracksCounterListener( lTick );
    }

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
     * These listener flags are static so other code can request an action; each is cleared before
     * acting so it fires once.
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
     * All steering, brake and acceleration flags are cleared before leaving the tutorial so no
     * input carries over into the next screen.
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
            initNextScreen( 2, 0, false );
        }
    }

    public static void createParticles( int x, int y, int iCarSpeed, boolean bCrash ) {
        int iX          = x;
        int iY          = y;

        int iBaseSize       = 1;
        int iMaxSize;
        if( bCrash ) {
        // Crash particles scale with the car width, at least 2; star particles with the star
        // width, at least 1.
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
                        
        // Faster cars make more and longer-lived particles: 150 up to life 15 from 200, 100 up to
        // 12 from 100, else 50 up to 10.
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

        int iStartPositionShift = ( sprCar[ iSelectedCar ].getWidth() >> 5 ); 
        if( iStartPositionShift < 1 ) {
            iStartPositionShift = 1;
        }
       
        
        for( int i = 0; i < iCount ; i++ ) {
                
            // The start point is cumulative, so each particle starts a little further from the
            // last one and the burst drifts away from the given point.
            iX      += RandomNum.getRandomInt( iStartPositionShift );
            iY      += RandomNum.getRandomInt( iStartPositionShift );            
                
            int iVelX       = RandomNum.getRandomInt( iMaxVel ); 
            int iVelY       = RandomNum.getRandomInt( iMaxVel );
            int iLife       = iBaseLife + RandomNum.getRandomUInt( iMaxLife );
            int iSize       = iBaseSize + RandomNum.getRandomUInt( iMaxSize );
           
            
            int iColor;
            if( bCrash ) {
                iColor = GameDefs.CRASH_COLOR[ RandomNum.getRandomUInt( GameDefs.CRASH_COLOR.length ) ] ;	//random crash color
                partCrash.createParticle2( iX, iY, iVelX, iVelY, iAccX, iAccY, iSize, iColor, iLife );
            } else {
                iColor = 0xFFFFFF;	//star color - white
                partStar.createParticle2( iX, iY, iVelX, iVelY, iAccX, iAccY, iSize, iColor, iLife );
            }
            
        }
    }    
}
