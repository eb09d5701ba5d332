package sk.minotra.zombierider;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.fx.SoundManager;
import sk.minotra.zombierider.screen.ScreenMain;
import sk.minotra.zombierider.util.Rectangle;

/**
 * Player car state: lane position, steering, speed and engine sound. Speeds are integer units, and
 * all horizontal positions are lane center x values in screen pixels.
 */
public class Car {
	
	int								iSelectedCar		= 0;

	public int						iCarY				= 0;
	
	public int						iActualCarSpeed		= 0;
	/**
	 * Builds up fractional acceleration between frames; once it reaches the divisor (5 or 10),
	 * getCarAcceleration adds one more step and subtracts that divisor.
	 */
	int								iActualCarSpeedBuffer	= 0;
	public int						iActualCarLeftRightSpeed	= 0;
	int								iCarAccelerationCounter	= 0;
	int								iCarHandlingConstant	= 0;
	int								iCarHandlingSpeedStep	= 0;
	public int						iCarCenterX			= 0;				
	public int						iCarLeftX			= 0;
	public int						iCarRightX			= 0;
	/**
	 * Resting limits a quarter of the way from each outer limit toward the outer lane centers.
	 * When no input is held the car drifts back inside these.
	 */
	public int						iCarPomLeftX		= 0;
	public int						iCarPomRightX		= 0;
	
	/**
	 * Set here, in initCar, and nowhere else in this class.
	 */
	int								iCarRoadSide		= GameDefs.CAR_DEFAULT_ROAD_SIDE;
	int								iCarLaneSide		= GameDefs.CAR_DEFAULT_LANE_SIDE;
	
	public boolean					bCarLeft			= false;
	public boolean					bCarRight			= false;
	/**
	 * A Delay flag that is still true after its key flag clears means the sideways speed is still
	 * easing out toward zero.
	 */
	public boolean					bCarLeftDelay		= false;
	public boolean					bCarRightDelay		= false;
	public boolean					bCarBrakes			= false;
	
	public boolean					bCarAccelerationDelay	= false;
	
	public boolean					bCarColliding		= false;
	
	public boolean					bCarContinueLeft	= false;
	public boolean					bCarContinueRight	= false;
	
	public Rectangle				rectCar;
	
	Sprite							sprCar;
	Sprite							sprCarShadow;
	
	// initialize all car move actions
	public void initCarMoves() {
		bCarLeft = false;
		bCarLeftDelay = false;
		bCarRight = false;
		bCarRightDelay = false;
		bCarBrakes = false;
		bCarAccelerationDelay = false;
	}
	
	// init car
	public void initCar(Sprite sprCar, Sprite sprCarShadow, int iBrakeHeight, int[] iLaneCenterX, int iSelectedCar) {
		this.sprCar = sprCar;
		this.sprCarShadow = sprCarShadow;
		
		this.iSelectedCar = iSelectedCar;
		
		iActualCarSpeed = GameDefs.CAR_DEFAULT_SPEED;
		iActualCarSpeedBuffer = 0;
		iActualCarLeftRightSpeed = 0;
		iCarAccelerationCounter = 0;
		iCarHandlingConstant = 0;
		iCarHandlingSpeedStep = 0;
		
		iCarRoadSide = GameDefs.CAR_DEFAULT_ROAD_SIDE;
		iCarLaneSide = GameDefs.CAR_DEFAULT_LANE_SIDE;
		
		// set car y position
		iCarY = MainCanvas.HEIGHT - sprCar.getHeight() - iBrakeHeight;
		
		// The aspect ratio picks how far above the brake area the car sits. The tall screen tests
		// come first, so a HEIGHT of 1280 or 1024 only matters when the ratio is above 0.60.
		double dPom = (double)MainCanvas.WIDTH / (double)MainCanvas.HEIGHT;
		if (dPom < 0.55) {
			iCarY -= iBrakeHeight >> 1;
		} else if (dPom < 0.60) {
			iCarY -= (iBrakeHeight >> 2) + (iBrakeHeight >> 3);
		} else if (dPom == 0.60) {
			iCarY -= iBrakeHeight >> 2;
		} else if (MainCanvas.HEIGHT == 1280) {
			iCarY -= (iBrakeHeight >> 2) + (iBrakeHeight >> 3);
		} else if (MainCanvas.HEIGHT == 1024) {
			if (MainCanvas.WIDTH == 768) {
				iCarY -= iBrakeHeight >> 3;
			} else if (MainCanvas.WIDTH == 640) {
				iCarY -= (iBrakeHeight >> 2) + (iBrakeHeight >> 3);
			}
		}
		
		// iLaneCenterX needs at least four entries; the car starts on index 2.
		iCarCenterX = iLaneCenterX[2];
		// Outer limits extend past the outer lanes by a quarter of the gap from screen center to
		// lane 1. For example, WIDTH 480 and lane 1 at 160 give (240-160)>>2 = 20.
		int iPomShiftX = ((MainCanvas.WIDTH >> 1) - iLaneCenterX[1]) >> 2;
		iCarLeftX = iLaneCenterX[0] - iPomShiftX;
		iCarRightX = iLaneCenterX[3] + iPomShiftX;
		iCarPomLeftX = iCarLeftX + (((iLaneCenterX[0] - iCarLeftX) >> 2));
		iCarPomRightX = iCarRightX - (((iCarRightX - iLaneCenterX[3]) >> 2));
		
		rectCar = new Rectangle(iCarCenterX - (sprCar.getWidth() >> 1), iCarY, sprCar.getWidth(), sprCar.getHeight());
	}

	// car shifts left
	public void carShiftsLeft() {
		iCarHandlingConstant = GameDefs.CAR_HANDLING[iSelectedCar];
		iCarHandlingSpeedStep = getCarHandlingSpeedStep(iActualCarSpeed, iCarHandlingConstant);
		
		iActualCarLeftRightSpeed = 0;
		
		bCarLeftDelay = true;
	}
	
	// car shifts right
	public void carShiftsRight() {
		iCarHandlingConstant = GameDefs.CAR_HANDLING[iSelectedCar];
		iCarHandlingSpeedStep = getCarHandlingSpeedStep(iActualCarSpeed, iCarHandlingConstant);
		
		iActualCarLeftRightSpeed = 0;
		
		bCarRightDelay = true;
	}
	
	// car brakes
	public void carBrakes() {
		iCarAccelerationCounter = 0;
		bCarBrakes = true;
		bCarAccelerationDelay = true;
	}
	
	// car stops shift to left and shifts to right, if right is pressed
	public void carStopShiftLeft() {
		// A constant of 1 marks release steering. Later speed changes then recompute the step with
		// 1 and never with the car's handling value.
		iCarHandlingConstant = 1;
				
		iCarHandlingSpeedStep = getCarReleaseHandlingSpeedStep(iActualCarSpeed, iCarHandlingConstant);
		// Release starts at full sideways speed and then slows down, so the car glides rather than
		// stopping at once.
		iActualCarLeftRightSpeed = getCarLeftRightSpeed(iActualCarSpeed);
		
		// does car continue to right side
		if (!bCarRight) {
			bCarLeftDelay = true;
		} else {
			carShiftsRight();
		}
	}
	
	// car stops shift to right and shifts to left, if left is pressed
	public void carStopShiftRight() {
		iCarHandlingConstant = 1;
				
		iCarHandlingSpeedStep = getCarReleaseHandlingSpeedStep(iActualCarSpeed, iCarHandlingConstant);
		iActualCarLeftRightSpeed = getCarLeftRightSpeed(iActualCarSpeed);
		
		// does car continue to left side
		if (!bCarLeft) {
			bCarRightDelay = true;
		} else {
			carShiftsLeft();
		}
	}
	
	// update car
	public void updateCar(long lTick, boolean bInitGameOver, int iRoadSpeed) {
		// move car left or right and brake or accelerate
		if (!bInitGameOver) {
			// If both delays are set but only one key is held, the stale opposite delay is
			// cleared. Otherwise the turn branches below, which need the opposite flags false,
			// would never run.
			if ((bCarLeft) && (bCarLeftDelay) && (!bCarRight) && (bCarRightDelay)) {
				bCarRightDelay = false;
			}
			if ((bCarRight) && (bCarRightDelay) && (!bCarLeft) && (bCarLeftDelay)) {
				bCarLeftDelay = false;
			}
					
			// move car position
			updateCarTurnLeftRight(lTick);
			
			// player actions for car brakes and acceleration
			updateCarBrakeAccelerate(lTick);
		}
		
		// During game over, steering is skipped and the car scrolls off with the road.
		if (bInitGameOver) {
			rectCar.y += iRoadSpeed;
		}
	}
	
	// move car position and check moves
	public void updateCarTurnLeftRight(long lTick) {
		// player does no actions, move car to middle lines
		if ((!bCarLeft) && (!bCarRight) && (!bCarLeftDelay) && (!bCarRightDelay)) {
			if (iCarCenterX < iCarPomLeftX) {
				iCarCenterX += getPomCarShiftSpeed(iActualCarSpeed);
				
				if (iCarCenterX > iCarPomLeftX) {
					iCarCenterX = iCarPomLeftX;
				}
				
				rectCar.x = iCarCenterX - (rectCar.width >> 1);
				
			} else if (iCarCenterX > iCarPomRightX) {
				iCarCenterX -= getPomCarShiftSpeed(iActualCarSpeed);
				
				if (iCarCenterX < iCarPomRightX) {
					iCarCenterX = iCarPomRightX;
				}
				
				rectCar.x = iCarCenterX - (rectCar.width >> 1);
			}
			
		// move car to left side
		} else if (((bCarLeft) || (bCarLeftDelay)) && (!bCarRight) && (!bCarRightDelay)) {
			// While the key is held, sideways speed ramps up to the speed-dependent cap. Once
			// released, it ramps down and the delay ends at zero.
			if ((bCarLeft) && (bCarLeftDelay)) {
				iActualCarLeftRightSpeed += iCarHandlingSpeedStep;
				
				if (iActualCarLeftRightSpeed > getCarLeftRightSpeed(iActualCarSpeed)) {
					iActualCarLeftRightSpeed = getCarLeftRightSpeed(iActualCarSpeed);
				}
				
			} else if (bCarLeftDelay) {
				iActualCarLeftRightSpeed -= iCarHandlingSpeedStep;
				
				if (iActualCarLeftRightSpeed <= 0) {
					iActualCarLeftRightSpeed = 0;
					
					bCarLeftDelay = false;
				}
			}
			
			if (iCarCenterX > iCarLeftX) {
				iCarCenterX -= iActualCarLeftRightSpeed;
				
				if (iCarCenterX < iCarLeftX) {
					iCarCenterX = iCarLeftX;
				}
				
				rectCar.x = iCarCenterX - (rectCar.width >> 1);
			}
		
		// move car to right side
		} else if (((bCarRight) || (bCarRightDelay)) && (!bCarLeft) && (!bCarLeftDelay)) {
			if ((bCarRight) && (bCarRightDelay)) {
				iActualCarLeftRightSpeed += iCarHandlingSpeedStep;
				
				if (iActualCarLeftRightSpeed > getCarLeftRightSpeed(iActualCarSpeed)) {
					iActualCarLeftRightSpeed = getCarLeftRightSpeed(iActualCarSpeed);
				}
				
			} else if (bCarRightDelay) {
				iActualCarLeftRightSpeed -= iCarHandlingSpeedStep;
				
				if (iActualCarLeftRightSpeed <= 0) {
					iActualCarLeftRightSpeed = 0;
					
					bCarRightDelay = false;
				}
			}
			
			if (iCarCenterX < iCarRightX) {
				iCarCenterX += iActualCarLeftRightSpeed;
				if (iCarCenterX > iCarRightX) {
					iCarCenterX = iCarRightX;
				}
				
				rectCar.x = iCarCenterX - (rectCar.width >> 1);
			}
		}
	}
	
	// player actions for car brakes and acceleration
	public void updateCarBrakeAccelerate(long lTick) {
		// Kept so the end of the method can tell whether the speed crossed into another sixth of
		// max speed.
		int pomOldSpeed = iActualCarSpeed;
		
		// player does braking actions
		if (bCarBrakes) {
			// car is braking
			if (iActualCarSpeed > GameDefs.CAR_MIN_SPEED) {
				iActualCarSpeed -= getCarDeceleration(GameDefs.CAR_DECELERATION[iSelectedCar]);
				
				if (iActualCarSpeed < GameDefs.CAR_MIN_SPEED) {
					iActualCarSpeed = GameDefs.CAR_MIN_SPEED;
				}
				
				// The handling step is refreshed only after a shift has set a handling constant. A
				// value of 0 means no shift since init or game over.
				if (iCarHandlingConstant > 0) {
					iCarHandlingSpeedStep = getCarHandlingSpeedStep(iActualCarSpeed, iCarHandlingConstant);
				}
			
			// car reached min speed
			} else {
				if (!ScreenMain.bTutorial) {
					ScreenMain.bEndTireTracksListener = true;				
				}
			}
			
		// car accelerating delay
		// after changing car actions from braking to acceleration there is delay for acceleration
		} else if (bCarAccelerationDelay) {
			// carBrakes sets the counter to 0, so this delay lasts a single frame after braking
			// stops.
			iCarAccelerationCounter--;
			
			if (iCarAccelerationCounter <= 0) {
				bCarAccelerationDelay = false;
			
				if (!ScreenMain.bTutorial) {
					ScreenMain.bStartUpTireTracksListener = true;
				}
			}
			
		// player does acceleration actions
		} else {
			if (iActualCarSpeed < GameDefs.CAR_MAX_SPEED[iSelectedCar]) {
				iActualCarSpeed += getCarAcceleration(GameDefs.CAR_ACCELERATION[iSelectedCar]);
				
				// limit car to max speed
				if (iActualCarSpeed > GameDefs.CAR_MAX_SPEED[iSelectedCar]) {
					iActualCarSpeed = GameDefs.CAR_MAX_SPEED[iSelectedCar];
				}
				
				if (iCarHandlingConstant > 0) {
					iCarHandlingSpeedStep = getCarHandlingSpeedStep(iActualCarSpeed, iCarHandlingConstant);
				}
			}
			
			if (!ScreenMain.bTutorial) {
				ScreenMain.bUpdateTireTracksCounterListener = true;
			}
		}
		
		// A sixth of max speed; for car 0, 120/6 = 20. Crossing a boundary changes the engine
		// loop. Reaching max speed itself plays nothing.
		int pomStep = GameDefs.CAR_MAX_SPEED[iSelectedCar] / 6;
		if (((pomOldSpeed / pomStep) != (iActualCarSpeed / pomStep)) && (iActualCarSpeed != GameDefs.CAR_MAX_SPEED[iSelectedCar])) {
			// car speed moved to another speed step
			playEngineSound(iActualCarSpeed);
		}
	}
	
	// get specific car acceleration, depends on car acceleration and tutorial mode || returns increasing value of car speed multiplied by two
	public int getCarAcceleration(int iAcceleration) {
		int pom;
		if (ScreenMain.bTutorial) {
			pom = 5;
		} else {
			pom = 10;
		}
		// Integer division drops slow accelerations. For example, acceleration 4 with divisor 10
		// gives 0, so the buffer adds 4 per frame and yields one step every third frame (4, 8,
		// 12≥10). The result is then doubled.
		int iAcc = iAcceleration / pom;
		
		// The buffer only fills when the whole part is zero. Faster cars therefore never get the
		// extra step unless the buffer was already full.
		if (iAcc < 1) {
			iActualCarSpeedBuffer += iAcceleration;
		}
		if (iActualCarSpeedBuffer >= pom) {
			iActualCarSpeedBuffer -= pom;
			iAcc++;
		}
		
		return iAcc * 2;
	}
	
	// get specific car deceleration (braking power), depends on car racing type features || returns decreasing value of car speed
	public int getCarDeceleration(int iBrakingSpeed) {
		return iBrakingSpeed << 1;
	}
	
	// get specific car left right speed for player moves, depends on car speed || returns speed of changing car position (left right)
	public int getCarLeftRightSpeed(int iCarSpeed) {
		int iSpeed;
		if (ScreenMain.bTutorial) {
			// Scaled to screen height relative to 320 in tenths: HEIGHT 640 gives pomConst 20,
			// which doubles the speed. Speed 100 gives 6-1=5 in tutorial and 6+1=7 otherwise,
			// before scaling.
			iSpeed = ((iCarSpeed >> 4) - (iCarSpeed >> 6));
			int pomConst = MainCanvas.HEIGHT * 10 / 320;
			iSpeed *= pomConst;
			iSpeed /= 10;
		} else {
			iSpeed = (iCarSpeed >> 4) + 1;
			int pomConst = MainCanvas.HEIGHT * 10 / 320;
			iSpeed *= pomConst;
			iSpeed /= 10;
		}
		
		// speed must be > 0
		if (iSpeed < 1) {
			iSpeed = 1;
		}
			
		return iSpeed;
	}
	
	/**
	 * Speed of the drift back inside the resting limits: 1 pixel per frame per 32 speed units,
	 * with a minimum of 1.
	 */
	public int getPomCarShiftSpeed(int iCarSpeed) {
		int iSpeed = iCarSpeed >> 5;
			
		// speed must be > 0
		if (iSpeed < 1) {
			iSpeed = 1;
		}
			
		return iSpeed;
	}
	
	// get specific car handling step speed, depends on car racing type features || returns car handling speed
	public int getCarHandlingSpeedStep(int iCarSpeed, int iHandlingConstant) {
		int iSpeed = getCarLeftRightSpeed(iCarSpeed);
		int iStep = (iSpeed / iHandlingConstant) >> 1;
		
		if (iStep < 1) {
			iStep = 1;
		}
		
		return iStep;
	}
	
	// get specific car handling step speed for stop releasing car control, depends on actual car speed || returns car handling speed
	public int getCarReleaseHandlingSpeedStep(int iCarSpeed, int iHandlingConstant) {
		int iSpeed = getCarLeftRightSpeed(iCarSpeed);
		int iStep;
		
		// check for specific car speed and return car handling speed for stopping car control
		if (iActualCarSpeed >= 200) {
			iStep = ((iSpeed / iHandlingConstant) >> 1);
		} else if (iActualCarSpeed >= 100) {
			iStep = ((iSpeed / iHandlingConstant) >> 1) - ((iSpeed / iHandlingConstant) >> 4);
		} else {
			iStep = ((iSpeed / iHandlingConstant) >> 1) - ((iSpeed / iHandlingConstant) >> 3);
		}
		
		if (iStep < 1) {
			iStep = 1;
		}
		
		return iStep;
	}
	
	// game over, reset car params
	public void gameOver() {
		iActualCarSpeed = 0;
		iActualCarSpeedBuffer = 0;
		iActualCarLeftRightSpeed = 0;
		iCarAccelerationCounter = 0;
		iCarHandlingConstant = 0;
		iCarHandlingSpeedStep = 0;
	}
	
	public void initParameters() {
		iActualCarSpeed = GameDefs.CAR_DEFAULT_SPEED;
		iActualCarSpeedBuffer = 0;
		iActualCarLeftRightSpeed = 0;
		iCarAccelerationCounter = 0;
		iCarHandlingConstant = 0;
		iCarHandlingSpeedStep = 0;
	}
	
	// reset all player actions
	public void resetAllActions() {
		bCarLeft = false;
		bCarLeftDelay = false;
		bCarRight = false;
		bCarRightDelay = false;
		bCarBrakes = false;
		bCarAccelerationDelay = false;
	}
	
	// paint car
	public void paintCar(Graphics g, int iShiftY, int iScreenShiftX, int iScreenShiftY) {
		sprCar.setFrame(0);
		sprCar.setPosition(rectCar.x + iScreenShiftX, rectCar.y + iShiftY + iScreenShiftY);
		sprCar.paint(g);
	}
	
	// paint car shadow
	public void paintCarShadow(Graphics g, int iShiftY, int iScreenShiftX, int iScreenShiftY, int iShadowShiftY) {
		sprCarShadow.setFrame(0);
		// The shadow offset moves the shadow right by half the vertical offset, so it falls
		// diagonally.
		sprCarShadow.setPosition(rectCar.getCenterX() - (sprCarShadow.getWidth() >> 1) + (iShadowShiftY >> 1) + iScreenShiftX,
								rectCar.getCenterY() - (sprCarShadow.getHeight() >> 1) + iShadowShiftY + iShiftY + iScreenShiftY);
		sprCarShadow.paint(g);
	}
	
	public void pointerReleased(int x, int y) {
		// left key pressed, release car move
		if ((bCarLeft) || (bCarLeftDelay)) {
			bCarLeft = false;
			bCarLeftDelay = false;
		}
		
		// right key pressed, release car move
		if ((bCarRight) || (bCarRightDelay)) {
			bCarRight = false;
			bCarRightDelay = false;
		}
		
		// up key pressed, release car brakes
		if (bCarBrakes) {
			bCarBrakes = false;
		}
	}
	
	/**
	 * Play engine sounds.
	 * @param iCarSpeed speed of car
	 */
	public void playEngineSound(int iCarSpeed) {
		// The gear sound is skipped while braking. The looping engine track still changes.
		if (!bCarBrakes) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_GEAR_SHIFTING]);
		}
		
		int pom;
		int pomStep = GameDefs.CAR_MAX_SPEED[iSelectedCar] / 6;
		if (iCarSpeed >= (pomStep * 5)) {
			pom = 6;
			
			// The loop for the current sixth starts first, then all other engine loops are
			// stopped, so only one keeps playing.
			MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_6, -1, true);
		} else if (iCarSpeed >= (pomStep << 2)) {
			pom = 5;
			
			MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_5, -1, true);
		} else if (iCarSpeed >= (pomStep * 3)) {
			pom = 4;
			
			MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_4, -1, true);
		} else if (iCarSpeed >= (pomStep << 1)) {
			pom = 3;
			
			MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_3, -1, true);
		} else if (iCarSpeed >= pomStep) {
			pom = 2;
			
			MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_2, -1, true);
		} else {
			pom = 1;
			
			MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_1, -1, true);
		}

		if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_1) && (pom != 1)) {
			MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_1);
		}
		
		if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_2) && (pom != 2)) {
			MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_2);
		}
		
		if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_3) && (pom != 3)) {
			MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_3);
		}
		
		if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_4) && (pom != 4)) {
			MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_4);
		}
		
		if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_5) && (pom != 5)) {
			MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_5);
		}
		
		if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_6) && (pom != 6)) {
			MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_6);
		}
	}
}
