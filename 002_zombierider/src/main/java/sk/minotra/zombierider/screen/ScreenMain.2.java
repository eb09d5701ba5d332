package sk.minotra.zombierider.screen;

import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.Car;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.Sounds;
import sk.minotra.zombierider.Star;
import sk.minotra.zombierider.TrafficCar;
import sk.minotra.zombierider.fx.SoundManager;
import sk.minotra.zombierider.graphics.GFont;
import sk.minotra.zombierider.util.RandomNum;
import sk.minotra.zombierider.util.Rectangle;

public class ScreenMain implements IScreen {

	public static Car car = new Car();
	static TrafficCar trafficCar[] = new TrafficCar[3];
	static Sprite sprCar[];
	public static int iSelectedCar = 0;
	public static boolean bGameOver = false;
	int iScore, iScoreShowedGame;
	

	// starry v pozadi
	Star star = new Star();

	public static GFont fontMain;

	int iScoreBuffer;

	Sprite sprTrafficCar[];

	int iLaneCenterX[]; // stredy jazdnych pruhov

	// zobrazovanie +x nad predmetmi
	int[] iScoreAnimationX;
	int[] iScoreAnimationY;
	int[] iScoreAnimationCounter;
	
	int[] iScoreAnimationId;
	int[] iScoreAnimationValue;
	
	boolean bNextScreen = false; // keď je true, už sa nič v hre neupdatuje

	boolean bStatusBarScrollIn = false;
	boolean bStatusBarScrollOut = false;

	// countery na dochadzanie zvukov
	int iSmashSoundCounter, iZombieSoundCounter;

	// zabrani prekryvaniu aut v rovnakom pruhu, pripadne preradi auto do druheho pruhu
	public void updateTrafficCarCollisionsPrevention(int i) {
		for (int j = 0; j < 3; j++) {
			if (j != i && trafficCar[j].rectTrafficCar != null
					&& trafficCar[j].iTrafficCarId != -1) { // ak je to ine nez
				// updatovane auto a je
				// viditelne

				// porovna trafficCar[j] s trafficCar[i]
				if (trafficCar[i].iTrafficCarRoadSide == 0) { //
					// smerom hore

					// ak su trafficCar[i] a trafficCar[j] v rovnakom pruhu
					// a su v kolizii
					if (trafficCar[j].iTrafficCarRoadSide == 0
							&& trafficCar[j].iTrafficCarLaneSide == trafficCar[i].iTrafficCarLaneSide
							&& trafficCar[i].rectTrafficCar.intersects(trafficCar[j].rectTrafficCar)) {

						// predchadzajuce auto dostane rychlost zadneho auta
						if (trafficCar[i].rectTrafficCar.y > trafficCar[j].rectTrafficCar.y) {
							// On the upward side a larger y means further behind. The car ahead
							// takes the speed of the car behind it.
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

							// iLaneCenterX holds the upward lanes at 0 and 1 and the downward
							// lanes at 2 and 3.
							if (trafficCar[i].iTrafficCarLaneSide == 0) {
								trafficCar[i].iTrafficCarLaneSide = 1;
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[1];
							} else {
								trafficCar[i].iTrafficCarLaneSide = 0;
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[0];
							}
						}
					}
				}

				else if (trafficCar[i].iTrafficCarRoadSide == 1) { // smerom
					// dole

					if (trafficCar[j].iTrafficCarRoadSide == 1
							&& trafficCar[j].iTrafficCarLaneSide == trafficCar[i].iTrafficCarLaneSide
							&& trafficCar[i].rectTrafficCar.intersects(trafficCar[j].rectTrafficCar)) {

						// On the downward side a larger y means further ahead, so the rule is
						// mirrored.
						if (trafficCar[i].rectTrafficCar.y > trafficCar[j].rectTrafficCar.y) {
							trafficCar[i].iActualTrafficCarSpeed = trafficCar[j].iActualTrafficCarSpeed;
							trafficCar[i].bTrafficCarChangeSpeed = false;
						} else {
							trafficCar[j].iActualTrafficCarSpeed = trafficCar[i].iActualTrafficCarSpeed;
							trafficCar[j].bTrafficCarChangeSpeed = false;
						}

						if (trafficCar[i].bTrafficCarChangeLane) {// posunie na
							// druhy
							// pravy pruh
							if (trafficCar[i].iTrafficCarLaneSide == 0) {
								trafficCar[i].iTrafficCarLaneSide = 1;
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[3];
							} else {
								trafficCar[i].iTrafficCarLaneSide = 0;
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
		for (int j = 0; j < 3; j++) {
			if (j != i && trafficCar[j].rectTrafficCar != null
					&& trafficCar[j].iTrafficCarId != -1) {

				// ak sa rectTrafficCar[i] dotkne rectTrafficCar[j]
				if (trafficCar[i].rectTrafficCar.intersects(trafficCar[j].rectTrafficCar)) {
					// auta z opacnych stran cesty sa zastavia
					if ((trafficCar[i].iTrafficCarRoadSide == 0 && trafficCar[j].iTrafficCarRoadSide == 1)
							|| (trafficCar[i].iTrafficCarRoadSide == 1 && trafficCar[j].iTrafficCarRoadSide == 0)) {
						// Head-on contact between opposite sides stops both cars for good.
						// bTrafficCarChangeSpeed is cleared so they are not sped up again.
						trafficCar[i].iActualTrafficCarSpeed = 0;
						trafficCar[j].iActualTrafficCarSpeed = 0;
						trafficCar[i].bTrafficCarChangeSpeed = false;
						trafficCar[j].bTrafficCarChangeSpeed = false;
					}

					else {

						// bocne posunutie v lavo
						if (trafficCar[i].rectTrafficCar.getCenterX() < trafficCar[j].rectTrafficCar
								.getCenterX()) {
							if (trafficCar[i].iTrafficCarRoadSide == 0) {
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[0];
							} else {
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[2];
							}
						}

						// bocne posunutie v pravo
						else {
							if (trafficCar[i].iTrafficCarRoadSide == 0) {
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[1];
							} else {
								trafficCar[i].iTrafficCarCenterX = iLaneCenterX[3];
							}
						}

						// uteka
						if (trafficCar[i].iTrafficCarRoadSide == 0) {

								if (trafficCar[i].rectTrafficCar.y < trafficCar[j].rectTrafficCar.y) {

									if (trafficCar[i].iActualTrafficCarSpeed > trafficCar[j].iActualTrafficCarSpeed) {
										// Dropping just below the other car's speed lets this car
										// fall back instead of matching pace. The one-pixel nudge
										// below separates them each call.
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
						if (trafficCar[i].iTrafficCarRoadSide == 0) {
							trafficCar[i].iTrafficCarCenterX = iLaneCenterX[0];
						} else {
							trafficCar[i].iTrafficCarCenterX = iLaneCenterX[2];
						}
					}

					// bocne posunutie v pravo
					else {
						if (trafficCar[i].iTrafficCarRoadSide == 0) {
							trafficCar[i].iTrafficCarCenterX = iLaneCenterX[1];
						} else {
							trafficCar[i].iTrafficCarCenterX = iLaneCenterX[3];
						}
					}

					// uteka
					if (trafficCar[i].iTrafficCarRoadSide == 0) {

						if (trafficCar[i].rectTrafficCar.y < car.rectCar.y) {

							// A car ahead of the player is capped at the player's speed and nudged
							// one pixel forward.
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
						if (trafficCar[i].rectTrafficCar.getRight() >= trafficCar[j].rectTrafficCar.x
								&& trafficCar[i].rectTrafficCar.x <= trafficCar[j].rectTrafficCar.getRight()) {

							if (trafficCar[i].iTrafficCarRoadSide == 0) {

								// A look-ahead margin of one eighth of the player's car height.
								// For height 64 the margin is 8 pixels.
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
		if (trafficCar[i].iActualTrafficCarSpeed != 0) {
			for (int j = 0; j < 3; j++) {
				if (j != i && trafficCar[j].rectTrafficCar != null
						&& trafficCar[j].iTrafficCarId != -1) {
					// ak sa rectTrafficCar[i] dotkne rectTrafficCar[j]
					if ((trafficCar[i].rectTrafficCar.intersects(trafficCar[j].rectTrafficCar) && trafficCar[j].iActualTrafficCarSpeed == 0)
							|| trafficCar[i].rectTrafficCar.intersects(car.rectCar)) {
						trafficCar[i].iActualTrafficCarSpeed = 0;
						// The first stop wins. The player-car test sits inside the loop, so it
						// needs at least one other valid traffic car.
						return;
					}
				}
			}
		}
	}

	public static int checkNewTrafficCarPosition1(int i, int iY,
			int iActualTrafficCarHeight) {
		// prejdi vsetky autica
		for (int j = 0; j < 3; j++) {
			if (trafficCar[j] != null && j != i
					&& trafficCar[j].rectTrafficCar != null
					&& trafficCar[j].iTrafficCarId != -1) {

				// ak je autico na rovnakom pruhu ako TrafficCar[j]...
				if (trafficCar[j].iTrafficCarRoadSide == trafficCar[i].iTrafficCarRoadSide
						&& trafficCar[j].iTrafficCarLaneSide == trafficCar[i].iTrafficCarLaneSide) {

					// During game over, downward cars are stacked below the blocking car. All
					// other cars are placed above it.
					if (bGameOver == true
							&& trafficCar[i].iTrafficCarRoadSide == 1) {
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

	public static int checkNewTrafficCarPosition2(int i, int iY,int iActualTrafficCarHeight){
		// prejdi vsetky autica
		for(int j=0;j<3;j++){
			if(trafficCar[j] != null && j != i && trafficCar[j].rectTrafficCar != null && trafficCar[j].iTrafficCarId != -1){
				// ak je autico na rovnakej strane cesty ako TrafficCar[j]...
				if(trafficCar[j].iTrafficCarRoadSide == trafficCar[i].iTrafficCarRoadSide){
					if(trafficCar[i].rectTrafficCar.intersects(trafficCar[j].rectTrafficCar)){
						if(bGameOver == true && trafficCar[i].iTrafficCarRoadSide == 1){
							iY = trafficCar[j].rectTrafficCar.getBottom();
						}
						else{
							iY = trafficCar[j].rectTrafficCar.y - iActualTrafficCarHeight;
						}
						// Only the first overlapping car on the same side adjusts iY.
						break;
					}
				}
			}
		}

		return iY;
	}
	
	public void updateStar(long lTickElapsed){
		// The star background freezes while the status bar scrolls or the screen is leaving.
		if(!bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen)
			star.updateStar(lTickElapsed,car.iActualCarSpeed);
	}

	public void initItemValueAnimation(int iValue,int iCenterX,int iCenterY,boolean bStar){
		if(bStar){
			createParticles(iCenterX, iCenterY, car.iActualCarSpeed,false);
		}
	
		String s = "+" + iValue;
		int iWidth = fontMain.stringWidth(s.toCharArray());
		int iX = iCenterX - (iWidth >> 1);
		// Places the text one and a quarter font heights above the centre.
		int iY = iCenterY - fontMain.getHeight() - (fontMain.getHeight() >> 2);
		
		for(int i=0;i<iScoreAnimationId.length;i++){
			// A slot is free only when its id is -1 and its counter has run out. If no slot is
			// free, neither the text nor the sound appears.
			if(iScoreAnimationId[i] == -1 && iScoreAnimationCounter[i] <= 0){
				iScoreAnimationX[i] = iX;
				iScoreAnimationY[i] = iY;
				// Lifetime of the popup, counted down elsewhere.
				iScoreAnimationCounter[i] = 500;
				
				if(bStar){
					iScoreAnimationId[i] = 2000;
					
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STAR]);
				}
				else{
					iScoreAnimationId[i] = 1000;
					
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_ZOMBIE_SMASH]);
				}
				
				iScoreAnimationValue[i] = iValue;
				
				break;
			}
		}
	}
	
	public void updateScoring(){
		if(!bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen){
			// Scoring happens only while the player's car is at its resting Y, below the cap, and
			// going at least 100.
			if(car.rectCar.y == car.iCarY && iScore < 9999999 && car.iActualCarSpeed >= 100){				
				int pomScore;
				
				if(car.iActualCarSpeed >= 300){
					// Points depend on speed bands. At 300 it gives 6 << 2 = 24, at 250 it gives 5
					// * 3 = 15, and at 150 it gives 3 << 1 = 6. The last else cannot be reached
					// because speed is already at least 100.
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

				// The test point is shifted right by width/16, so the car must sit a little past
				// the left half before the bonus applies.
				int pom = car.rectCar.getCenterX() + (car.rectCar.width>>4);
				
				// v lavej polovici obrazovky je skore dvojnasobne
				if(pom < MainCanvas.WIDTH >> 1){
					pomScore *= 2;
				}
				
				iScoreBuffer += pomScore;		
				// At most one point is granted per call, and the remainder above 100 carries over.
				// A buffer of exactly 100 does not yet score.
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
	
	public void updateScoreShowed(){
		if(iScoreShowedGame != iScore){
			// The shown score climbs 2 per call. Clamping stops it overshooting, and if the real
			// score is lower it snaps straight to it.
			int step = 2;
			if(step < 1){
				step = 1;
			}
			
			iScoreShowedGame += step;
			
			if(iScoreShowedGame > iScore){
				iScoreShowedGame = iScore;
			}
		}		
	}
	
	// kontrola zrazok auta hraca s ostatnymi autami
	public void updateCollisionsDetection(){
		if(car.rectCar.y == car.iCarY){
			for(int i=0;i<3;i++){
				// Only cars whose top has come onto the screen (y > 0) are checked.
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
		if(trafficCar[i].iTrafficCarRoadSide == 0)
			sprTrafficCar[trafficCar[i].iTrafficCarId].setTransform(Sprite.TRANS_ROT180);
		else
			sprTrafficCar[trafficCar[i].iTrafficCarId].setTransform(Sprite.TRANS_NONE);
		
		// The sprite for each id is shared, so its transform, frame and position must be set for
		// this car before the pixel test. Otherwise collidesWith would test against a different
		// car's placement.
		sprTrafficCar[trafficCar[i].iTrafficCarId].setFrame(0);
		
		sprTrafficCar[trafficCar[i].iTrafficCarId].setPosition(trafficCar[i].rectTrafficCar.x,trafficCar[i].rectTrafficCar.y);
		
		// Pixel-level test. The rectangles only decide front or side handling afterwards.
		if(sprCar[iSelectedCar].collidesWith(sprTrafficCar[trafficCar[i].iTrafficCarId], true)) {
			
			// zrazka spredu - koniec hry
			if(car.rectCar.getCenterY() > trafficCar[i].rectTrafficCar.y) {

				// The player's centre is below the traffic car's top edge, so this counts as a
				// frontal hit.
				trafficCar[i].bTrafficCarChangeLane = false;
				trafficCar[i].bTrafficCarChangeSpeed = false;
				trafficCar[i].iActualTrafficCarSpeed = 0;
				
				Rectangle rect = car.rectCar.getIntersectsRectangle(trafficCar[i].rectTrafficCar);	
				// The pixel test can hit while the rectangles give no intersection. In that case
				// there is no game over and the method goes on to set bCarColliding.
				if(rect != null){
					createParticles(rect.getCenterX(),rect.getCenterY(),car.iActualCarSpeed,true);
					initGameOver();
					return;
				}
			}
			
			else { 
				
				trafficCar[i].bTrafficCarChangeLane = false;
				trafficCar[i].bTrafficCarChangeSpeed = false;
				
				// A downward car whose top is already past the lower eighth of the player's car
				// stops. Any other side contact slows it to its side's minimum speed and pushes it
				// sideways.
				if(trafficCar[i].iTrafficCarRoadSide == 1 && trafficCar[i].rectTrafficCar.y > car.rectCar.getBottom() - (car.rectCar.height >> 3)) { 
					trafficCar[i].iActualTrafficCarSpeed = 0;
				}
				
				else {

					int pomMinSpeedLeft = trafficCar[i].getTrafficCarMinSpeedLeft();
					int pomMinSpeedRight = trafficCar[i].getTrafficCarMinSpeedRight();
					
					if(trafficCar[i].iTrafficCarRoadSide == 0)
						trafficCar[i].iActualTrafficCarSpeed = pomMinSpeedLeft;	
					else
						trafficCar[i].iActualTrafficCarSpeed = pomMinSpeedRight;
					
					// Parenthesised, this is (player width + traffic width) >> 1, the
					// centre-to-centre distance at which the two cars just touch side by side. For
					// widths 40 and 30 it gives 35.
					int iMinSpaceX = car.rectCar.width + trafficCar[i].rectTrafficCar.width>>1;
					
					// auto hraca je vlavo od auta
					if(car.rectCar.getCenterX() < trafficCar[i].rectTrafficCar.getCenterX()) {
						
						int iActualSpaceX = trafficCar[i].rectTrafficCar.getCenterX() - car.rectCar.getCenterX();
						
						if(iActualSpaceX < iMinSpaceX) {
							// Moves the car away by a quarter of the missing gap, so the push is
							// spread over several frames. With a required gap of 35 and an actual
							// gap of 23, it moves (35 - 23) >> 2 = 3 pixels.
							trafficCar[i].rectTrafficCar.x += iMinSpaceX - iActualSpaceX >> 2;
														
							// A turn that was under way is remembered in bCarContinueRight so it
							// can resume once contact ends. The turn is then cancelled so the
							// player cannot steer through the other car.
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
			
			car.bCarColliding = true;
		}
		
		// ked sa prestane dotikat
		else if(car.bCarColliding){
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
						
			// Continue flags hold for one contact only and are always cleared here.
			if(car.bCarContinueLeft)
				car.bCarContinueLeft = false;				
			
			if(car.bCarContinueRight)
				car.bCarContinueRight = false;
		}
	}  

	public void initSmashSound(){
		if(iSmashSoundCounter <= 0){			
			// Blocks repeated smash sounds for 1000 while contact lasts.
			iSmashSoundCounter = 1000;
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_SMASH]);
		}
	}
	
	public void updateSmashSound(long lTickElapsed){
		// The counter may go below zero. initSmashSound treats any value up to 0 as ready.
		if(iSmashSoundCounter > 0)
			iSmashSoundCounter -= lTickElapsed;
	}
	
	public void updateZombieSound(long lTickElapsed){
		if(iZombieSoundCounter > 0){		
			iZombieSoundCounter -= lTickElapsed;
		}
		else{
			// The next zombie sound comes 8000 plus RandomNum.getRandomUInt(7000) later.
			iZombieSoundCounter = RandomNum.getRandomUInt(7000) + 8000;
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_ZOMBIE_SOUND]);
		}
	}
	

}
