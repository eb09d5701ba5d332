package sk.minotra.zombierider.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.Car;
import sk.minotra.zombierider.Garage;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.Profile;
import sk.minotra.zombierider.Sounds;
import sk.minotra.zombierider.TrafficCar;
import sk.minotra.zombierider.fx.SoundManager;
import sk.minotra.zombierider.graphics.GFont;
import sk.minotra.zombierider.util.Particles;
import sk.minotra.zombierider.util.RandomNum;
import sk.minotra.zombierider.util.Rectangle;

public class ScreenMain implements IScreen{
	
	int iScreen, iSubScreen;
	
	public static GFont fontMain;
	
	Image imgBgBottom;
	Image imgCoin;
	
	Sprite sprBtnIcon;
	Sprite sprIcon;
	
	Sprite[] sprTrafficCar;
	
	Garage garage = new Garage();
	
	public static Car car = new Car();
	static Particles partCrash;
	static Particles partStar;
	
	static TrafficCar[] trafficCar = new TrafficCar[3];
	
	int iScore, iScoreShowed;
	int iRewardCoins,iRewardCoinsShowed;
	int iRewardStars,iRewardStarsShowed;
	int iRewardZombies,iRewardZombiesShowed;
	int iRewardTotalCoins,iRewardTotalCoinsShowed;
	int[] iRewardItemCenterX;
	public static int iCoinsShowed = 0;
	int iShiftControlLeftX;
	
	int iGameOverStep;
	int iGameOverRewardStep;
	int iGameOverCounter;
	int iGameOverControlsActualY, iGameOverControlsY;
	
	int iAfterGameOverType;
	boolean bLabelDownOut;
	
	public static boolean bGameOver = false;
	public static boolean bInitGameOver = false;
	public static int iCoinsChangeStep = 0;
	
	int iScreenShiftX, iScreenShiftY, iScreenShiftStep, iScreenShakeCounter;

	int iControlsSpeed;
	
	int[] iScoreAnimationX, iScoreAnimationY;
	int[] iScoreAnimationCounter;
	int[] iScoreAnimationId;
	int[] iScoreAnimationValue;
	
	boolean bNextScreen;
	boolean bControlLeftScrollIn;
	
	public Rectangle rectPomTrafficCar;
	
	public void nearMissDetection(int iTrafficCardId){
		// A near miss counts only at speed 100 or more, and only once per traffic car. The flag
		// set below blocks any repeat until something outside this method clears it.
		if(car.iActualCarSpeed>=100 && !trafficCar[iTrafficCardId].bTrafficCarNearMissed){
			// The probe box is a thin strip just above the traffic car, slightly wider than that
			// car. Its height is height/4 - height/16 of the player car, e.g. 64 - 16 = 48 for a
			// 256 pixel tall car.
			int iPomWidth = trafficCar[iTrafficCardId].rectTrafficCar.width+(car.rectCar.width>>5);
			int iPomHeight = (car.rectCar.height>>2)-(car.rectCar.height>>4);
			rectPomTrafficCar.x = trafficCar[iTrafficCardId].rectTrafficCar.getCenterX()-(iPomWidth>>1);
			rectPomTrafficCar.y = trafficCar[iTrafficCardId].rectTrafficCar.y-iPomHeight;
			rectPomTrafficCar.width = iPomWidth;
			rectPomTrafficCar.height = iPomHeight;
			
			if(car.rectCar.intersects(rectPomTrafficCar)){
				int iSideFromCar;
				if(car.rectCar.getCenterX()>trafficCar[iTrafficCardId].rectTrafficCar.getCenterX()){
					iSideFromCar = -1;
				}else{
					iSideFromCar = 1;
				}
				int iRoadSide;
				// Road side 0 maps to -1 and pays 40 points. Any other side pays 20.
				// addScoreNearMissed and the animation value both use this mapping, so they must
				// stay in step.
				if(trafficCar[iTrafficCardId].iTrafficCarRoadSide == 0){
					iRoadSide = -1;
				}else{
					iRoadSide = 1;
				}
				initNearMissAnimation(iTrafficCardId,iSideFromCar,iRoadSide);
				trafficCar[iTrafficCardId].bTrafficCarNearMissed = true;
				
				addScoreNearMissed(iRoadSide);
			}
		}
	}

	public void initScoreAnimation(){
		for(int i=0;i<iScoreAnimationId.length;i++){
			iScoreAnimationX[i] = 0;
			iScoreAnimationY[i] = 0;
			iScoreAnimationCounter[i] = 0;
			iScoreAnimationId[i] = -1;
			iScoreAnimationValue[i] = 0;
		}
	}

	public void initNearMissAnimation(int iTrafficCardId, int iSideFromCar, int iRoadSide){
		String s = "+";
		if(iRoadSide > 0){
			s += 20;
		}else{
			s += 40;
		}
		int iWidth = fontMain.stringWidth(s.toCharArray());
		
		int iX = 0;
		int iY = trafficCar[iTrafficCardId].rectTrafficCar.y - fontMain.getHeight() - (fontMain.getHeight()>>2);
		
		if(iSideFromCar < 0){
			iX = car.rectCar.x - iWidth;
		}else if(iSideFromCar > 0){
			iX = car.rectCar.getRight();
		}
		// take the first free animation slot
		for(int i=0;i<iScoreAnimationId.length;i++){
			// If every slot is busy, the loop ends without a match and this near miss shows no
			// floating text. The score is still added by the caller.
			if(iScoreAnimationId[i]==-1 && iScoreAnimationCounter[i]<=0){
				iScoreAnimationX[i] = iX;
				iScoreAnimationY[i] = iY;
				iScoreAnimationCounter[i] = 500;
				iScoreAnimationId[i] = iTrafficCardId;
				
				if(iRoadSide > 0){
					iScoreAnimationValue[i] = 20;
				}else{
					iScoreAnimationValue[i] = 40;
				}
				
				break;
			}
		}
	}

	public void updateScoreAnimation(long lTick){
		for(int i=0;i<iScoreAnimationId.length;i++){
			// A slot is live only while its id is not -1, its counter is above zero and its value
			// is positive. Expiry resets all three, so initNearMissAnimation can reuse it.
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

	public void paintScoreAnimation(Graphics g){
		for(int i =0;i<iScoreAnimationId.length;i++){
			if(iScoreAnimationId[i]!=-1 && iScoreAnimationCounter[i]>0 && iScoreAnimationValue[i] > 0){
				// Both equalities on the same slot can never hold at once, so this coin branch is
				// never taken and every live slot is drawn as plain text at its stored position.
				if(iScoreAnimationId[i] == 1000 && iScoreAnimationId[i] == 2000){
					int iShiftItemsX;
					if(MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640){
						iShiftItemsX = imgCoin.getWidth()>>4;
					}else{
						iShiftItemsX = imgCoin.getWidth()>>3;
					}
					String s = "+"+iScoreAnimationValue[i];
					int iTextWidth = fontMain.stringWidth(s.toCharArray()) + iShiftItemsX;
					
					int iNewShiftX = (imgCoin.getWidth()+iShiftItemsX)>>1;
					fontMain.drawString(g, s.toCharArray(), iScoreAnimationX[i]-iNewShiftX, iScoreAnimationY[i], 20);
					g.drawImage(imgCoin, iScoreAnimationX[i]-iNewShiftX+iTextWidth, iScoreAnimationY[i] + (fontMain.getHeight()>>1) - (imgCoin.getHeight()>>1), 20);
				}else{
					String s = "+"+iScoreAnimationValue[i];
					fontMain.drawString(g, s.toCharArray(), iScoreAnimationX[i], iScoreAnimationY[i], 20);
				}
			}
		}
	}

	public void addScoreNearMissed(int iSide){
		if(iSide>0){
			iScore += 20;
		}else{
			iScore += 40;
		}
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NEAR_MISS]);
	}

	/**
	 * The game over sequence advances one stage per call. Stage 1 counts up the score, stage 2 the
	 * rewards (sub steps 1 to 4), stage 3 the profile coins, and stage 4 slides the controls in.
	 * The early returns hold the stage until its count finishes, and only then does the 500 ms
	 * timer run toward the next stage.
	 */
	public void updateGameOver(long lTick){
		if(bGameOver){
			if(iGameOverStep<5){
				if(iGameOverStep==1){
					if(iScoreShowed != iScore){
						// Counting up in steps of one eighth of the target finishes in about 8
						// frames whatever the size, e.g. 400 climbs by 50. The minimum step of 1
						// keeps small or zero targets from stalling.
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
				}else if(iGameOverStep==2){					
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
							boolean bOk = false;
							// Sub step 4 slides reward items 1 to 3 onto item 0's X at 1/30 of the
							// shorter screen side per frame. Each is clamped so it cannot
							// overshoot, which lets the equality test end the slide.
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
				}else if(iGameOverStep==3){
					// iCoinsShowed only ever rises here. If it starts above Profile.iCoins, or
					// iCoinsChangeStep is 0, this stage keeps returning and never advances.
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
				}else if(iGameOverStep==4){
					// Moving the controls up by twice iControlsSpeed per frame, clamped at the
					// target, ends on an exact equality. That equality is what releases the stage
					// increment.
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
				iGameOverCounter += lTick;
				if(iGameOverCounter >= 500){
					iGameOverCounter -= 500;
					// Sub steps 1 to 3 play a click as they start. Reaching 4 is silent, because
					// the total count plays its own click when it finishes.
					if(iGameOverStep==2 && iGameOverRewardStep<4){
						iGameOverRewardStep++;
						if(iGameOverRewardStep<4){
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
						}
					}else{
						iGameOverStep++;
						if(iGameOverStep<4){
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
						}
					}
				}
			}else{
				updateAfterGameOver();
			}
		}
	}

	public void initGameOver(){
		if(!bInitGameOver){
			bInitGameOver = true;
			SoundManager.stopSfxForced();
			car.initCarMoves();
			initScreenShake();
			// After a crash the car speed is forced to at least 150, then rises by 5 per update up
			// to 200, which carries the car off the bottom of the screen before the result screen
			// opens.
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
			// gameOver only runs once the car is fully below the screen by one traffic sprite
			// height. sprTrafficCar must therefore hold at least 7 entries.
			if(car.rectCar.y>MainCanvas.HEIGHT+sprTrafficCar[6].getHeight()){
				bInitGameOver = false;
				gameOver();
			}
		}
	}

	public void gameOver(){
		// The bGameOver guard makes repeated calls harmless. It also resets every shown counter so
		// the next result screen counts up from zero.
		if(!bGameOver){
			bGameOver = true;
			
			//init vars
			iScoreShowed = 0;
			iRewardCoinsShowed = 0;
			iRewardStarsShowed = 0;
			iRewardZombiesShowed = 0;
			iRewardTotalCoinsShowed = 0;
			iGameOverStep = 0;
			iGameOverRewardStep = 0;
			iGameOverCounter = 0;
			
			stopScreenShake();
			
			car.gameOver();
			
			// The controls start just below the screen and slide up until their top edge sits at
			// the height of imgBgBottom above the bottom.
			iGameOverControlsActualY = MainCanvas.HEIGHT;
			iGameOverControlsY = MainCanvas.HEIGHT-imgBgBottom.getHeight();
			iAfterGameOverType = 0;
			// game screen, game over subscreen
			initNextScreen(2,1,false);
			
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_RESULT, -1, true);
		}
	}

	public void resultEndForced(){
		// Skipping jumps straight to stage 4, so the controls still slide in normally. Every
		// counted value snaps to its final number, and a skip pressed during stage 4 or later does
		// nothing.
		if(iGameOverStep<4){
			iGameOverStep = 4;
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

	public void afterGameOver(int iType){
		// Only the first choice is accepted. Further input is ignored until the controls have slid
		// out and updateAfterGameOver has acted on the stored type.
		if(iAfterGameOverType==0 && !bLabelDownOut){
			setStatusBarOut();
			iAfterGameOverType = iType;
			bLabelDownOut = true;
		}
	}

	public void updateAfterGameOver(){
		if(bLabelDownOut){
			if(iGameOverControlsActualY != MainCanvas.HEIGHT){
				iGameOverControlsActualY += iControlsSpeed<<1;
				if(iGameOverControlsActualY > MainCanvas.HEIGHT){
					iGameOverControlsActualY = MainCanvas.HEIGHT;
				}
			}
			// The screen change waits until the controls reach the bottom edge exactly. The clamp
			// above guarantees they hit that value.
			if(iGameOverControlsActualY == MainCanvas.HEIGHT){
				bLabelDownOut = false;
				if(iAfterGameOverType == 1){
					// back to the garage menu
					garage.tempGaragePage = 0;
					initNextScreen(1, 4, false);
					
					MainCanvas.soundManager.Stop();
					MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
				}else if(iAfterGameOverType == 2){
					// restart the game
					play(true);
					initNextScreen(2, 0, false);
				}
			}
		}
	}

	public void initScreenShake(){
		if(iScreenShiftStep==0){
			int iPom = 120;
			// The shake amplitude is the shorter screen side divided by 120, with a minimum of 2,
			// e.g. 240 / 120 = 2. It is computed once and kept for later shakes.
			iScreenShiftStep = MainCanvas.WIDTH <= MainCanvas.HEIGHT ? MainCanvas.WIDTH/iPom : MainCanvas.HEIGHT/iPom; 
			if(iScreenShiftStep < 2){
				iScreenShiftStep = 2;
			}
		}
		iScreenShiftX = RandomNum.getRandomInt(iScreenShiftStep);
		iScreenShiftY = RandomNum.getRandomInt(iScreenShiftStep);
		// The shake lasts 20 update calls, with a new random offset on each one.
		iScreenShakeCounter = 20;
	}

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

	public void paint(Graphics g){
		paintBg(g);
		switch(iScreen){
			case 0:{
				switch(iSubScreen){
					case 2:{
						paintInlogic(g);
					}break;
				}
			}break;
			case 1:{
				switch(iSubScreen){
					case 0:{
						paintMainMenu(g);
					}break;
					case 1:{
						paintInstructions(g);
					}break;
					case 2:{
						paintAbout(g);
					}break;
					case 3:{
						paintQuit(g);
					}break;
					case 4:{
						paintGarage(g);
					}break;
				}
			}break;
			case 2:{
				// game scene behind the game main and game over overlays
				switch(iSubScreen){
					// The game main screen and the game over screen both draw the road scene
					// underneath. Pause, quit and tutorial draw only their own layer over the
					// background.
					case 0:
					case 1:{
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
				switch(iSubScreen){
					case 0:{
						paintGameMain(g);
					}break;
					case 1:{
						paintGameOver(g);
						paintGameOverControls(g);
					}break;
					case 2:{
						paintPauseMenu(g);
					}break;
					case 3:{
						paintQuitToMenu(g);
					}break;
					case 4:{
						paintTutorial(g);
					}break;
				}
			}break;
		}
		paintControls(g);
	}

	public void paintControls(Graphics g){
		switch(iScreen){
			case 1:{
				switch(iSubScreen){
					case 0:
					case 1:
					case 2:
					case 4: {
						paintRightButton(g);
					}break;
					case 3: {
						paintLeftButton(g);
						paintRightButton(g);
					}break;
				}
			}break;
			case 2:{
				switch(iSubScreen){
					case 3:{
						paintLeftButton(g);
						paintRightButton(g);
					}break;
					case 4:{
						paintRightButton(g);
					}break;
				}
			}break;
		}
	}
	
	public void paintLeftButton(Graphics g){
		// The first paint while no screen change is pending marks the left button as scrolling in.
		// iShiftControlLeftX then pushes it off the left edge by that amount.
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
		sprIcon.setFrame(9);
		sprIcon.setPosition(iXPom+(sprBtnIcon.getWidth()>>1)-(sprIcon.getWidth()>>1)-iIconShiftX, iYPom+(sprBtnIcon.getHeight()>>1)-(sprIcon.getHeight()>>1)+iIconShiftY);
		sprIcon.paint(g);
	}
}
