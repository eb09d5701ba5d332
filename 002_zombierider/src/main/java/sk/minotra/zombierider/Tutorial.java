/*
 * Runs the in-game tutorial, where a car steers between lane stops on a short road strip with
 * scrolling dashed lines. Meanwhile, a blinking press icon points at the left arrow, right arrow
 * or brake button. init sizes the road from the car sprite and must run before update or painting.
 * update is then called each frame with elapsed ticks and input flags, and paintTutorial draws the
 * state it leaves. nextBlinkingItem moves the highlight, and moving it to -1 starts a timed chain
 * that shows a congratulation dialog and finally raises ScreenMain.bEndOfTutorialListener.
 * Steering still works while the dialog is up, but speed stops changing.
 */
package sk.minotra.zombierider;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.screen.ScreenMain;
import sk.minotra.zombierider.util.Rectangle;

public class Tutorial {

	// delay after player pressed last button
	final int TUTORIAL_PRESSED_LAST_BUTTON_DELAY = 150;

	// tutorial gameplay
	public int iTutorialCarSpeed = 0;
	/**
	 * Current car X centre; update keeps it clamped between iTutorialCarLeftCenterX and
	 * iTutorialCarRightCenterX.
	 */
	public int iTutorialCarCenterX = 0;
	public int iTutorialCarLeftCenterX = 0;
	public int iTutorialCarRightCenterX = 0;
	int iTutorialRoadCenterY = 0;
	int iTutorialRoadWidth = 0;
	int iTutorialRoadHeight = 0;
	int[] iTutorialDashedLineCenterX = new int[2];  // left and right
	/**
	 * Top Y of each dash, stacked one image height apart; update scrolls and wraps them so the
	 * strip repeats.
	 */
	int[] iTutorialDashedLineY = new int[GameDefs.MAX_TUTORIAL_LINES];  // dashes on screen in one moment
	int iTutorialBlinkingCounter = 0;
	/**
	 * init sets it to 0 and nextBlinkingItem changes it; -1 means nothing is highlighted and no
	 * icon is drawn.
	 */
	public int iTutorialBlinkingItem = -1;  // 0 - left, 1 - right, 2 - brake
	/**
	 * Reused for two countdowns in ticks: the 250-tick wait before the dialog, then the 3750 ticks
	 * the dialog stays up.
	 */
	public int iTutorialEndCounter = 0;
	int iTutorialPressedLastButtonCounter = 0;
	public boolean bTutorialBlinkingShowed = false;
	public boolean bTutorialEndDialog = false;
	boolean bTutorialPressedLastButton = false;

	Image imgTutorialLine;
	Image imgTutorialPressIcon;
	Sprite sprCar;
	Sprite sprCarShadow;
	Sprite sprArrow;
	Sprite sprBrake;

	public Tutorial() {
	}

	/**
	 * Lays out the road from the car sprite, e.g. a 40x60 car gives a road 160 wide and 120+15 =
	 * 135 high. It resets speed, lane position and blinking but leaves the end-sequence flags and
	 * counters as they are.
	 */
	public void init(Image imgTutorialLine, Image imgTutorialPressIcon, Sprite sprCar, Sprite sprCarShadow, Sprite sprArrow, Sprite sprBrake) {
		this.imgTutorialLine = imgTutorialLine;
		this.imgTutorialPressIcon = imgTutorialPressIcon;
		this.sprCar = sprCar;
		this.sprCarShadow = sprCarShadow;
		this.sprArrow = sprArrow;
		this.sprBrake = sprBrake;

		iTutorialRoadWidth = sprCar.getWidth() << 2;
		iTutorialRoadHeight = (sprCar.getHeight() << 1) + (sprCar.getHeight() >> 2);
		// move it a little upper than center of whole screen
		iTutorialRoadCenterY = (MainCanvas.HEIGHT >> 1) - (iTutorialRoadHeight >> 2) + (iTutorialRoadHeight >> 4);

		// left and right lanes, where dashed lines are
		iTutorialDashedLineCenterX[0] = ((MainCanvas.WIDTH >> 1) - iTutorialRoadWidth / 6);
		// Dashes sit a sixth of the road width either side of screen centre, e.g. 26 pixels each
		// way on a 160-wide road.
		iTutorialDashedLineCenterX[1] = ((MainCanvas.WIDTH >> 1) + iTutorialRoadWidth / 6);

		// moving dashed lines
		int iY = iTutorialRoadCenterY - (iTutorialRoadHeight >> 1);
		for (int i = 0; i < GameDefs.MAX_TUTORIAL_LINES; i++) {
			iTutorialDashedLineY[i] = iY;
			iY += imgTutorialLine.getHeight();
		}

		// car object
		iTutorialCarSpeed = GameDefs.CAR_DEFAULT_SPEED;
		iTutorialCarCenterX = (MainCanvas.WIDTH >> 1);
		// The car's lane stops lie a third of the road width from centre, outside the dashes, e.g.
		// 53 pixels on a 160-wide road.
		iTutorialCarLeftCenterX = iTutorialCarCenterX - iTutorialRoadWidth / 3;
		iTutorialCarRightCenterX = iTutorialCarCenterX + iTutorialRoadWidth / 3;
		bTutorialBlinkingShowed = false;
		iTutorialBlinkingCounter = 0;
		iTutorialBlinkingItem = 0;
	}

	public void initTutorialEnd() {
		bTutorialEndDialog = false;
		iTutorialEndCounter = 250;
	}

	public void update(long lTick, int iSelectedCar, boolean bCarLeft, boolean bCarRight, boolean bCarBrakes, int iCarLeftRightSpeed, int iCarDeceleration, int iCarAcceleration, int iRoadSpeed, int iEngineSoundCounter) {
		// car turns left or right - turn car, if not on the outermost lane
		if (bCarLeft && !bCarRight) {
			// Steering is ignored when both directions are held, and a step that would overshoot a
			// lane stop ends exactly on it.
			if (iTutorialCarCenterX > iTutorialCarLeftCenterX) {
				iTutorialCarCenterX -= iCarLeftRightSpeed;
				if (iTutorialCarCenterX < iTutorialCarLeftCenterX)
					iTutorialCarCenterX = iTutorialCarLeftCenterX;
			}
		}
		else if (bCarRight && !bCarLeft) {
			if (iTutorialCarCenterX < iTutorialCarRightCenterX) {
				iTutorialCarCenterX += iCarLeftRightSpeed;
				if (iTutorialCarCenterX > iTutorialCarRightCenterX)
					iTutorialCarCenterX = iTutorialCarRightCenterX;
			}
		}

		// inactive in tutorial end dialog
		if (!bTutorialEndDialog) {
			// speedup / slowdown car
			int pomOldSpeed = iTutorialCarSpeed;
			// Braking lowers speed toward CAR_MIN_SPEED. Otherwise speed rises toward
			// CAR_MAX_SPEED[0] whatever car is selected, but only while iEngineSoundCounter is
			// zero or less.
			if (bCarBrakes) {
				if (iTutorialCarSpeed > GameDefs.CAR_MIN_SPEED) {
					iTutorialCarSpeed -= iCarDeceleration;
					if (iTutorialCarSpeed < GameDefs.CAR_MIN_SPEED)
						iTutorialCarSpeed = GameDefs.CAR_MIN_SPEED;  // slowest speed of car
				}
			}
			else {
				if (iEngineSoundCounter <= 0) {
					if (iTutorialCarSpeed < GameDefs.CAR_MAX_SPEED[0]) {
						iTutorialCarSpeed += iCarAcceleration;
						if (iTutorialCarSpeed > GameDefs.CAR_MAX_SPEED[0])
							iTutorialCarSpeed = GameDefs.CAR_MAX_SPEED[0];
					}
				}
			}

			// play engine sound when speed crosses a step
			int pomStep = GameDefs.CAR_MAX_SPEED[iSelectedCar] / 6;
			// pomStep is a sixth of the selected car's top speed, and a sound plays when old and
			// new speed fall in different sixths. For example, top 600 gives step 100, and 190 to
			// 210 moves the quotient from 1 to 2. Landing exactly on that top speed plays nothing.
			if (pomOldSpeed / pomStep != iTutorialCarSpeed / pomStep) {
				if (iTutorialCarSpeed != GameDefs.CAR_MAX_SPEED[iSelectedCar])
					ScreenMain.car.playEngineSound(iTutorialCarSpeed);
			}
		}

		// move dashed lines
		for (int i = 0; i < GameDefs.MAX_TUTORIAL_LINES; i++) {
			// A dash that passes the road bottom jumps up by the full strip length, which keeps
			// the spacing; the clip in paintTutorial hides the parts outside the road.
			iTutorialDashedLineY[i] += iRoadSpeed;
			if (iTutorialDashedLineY[i] > iTutorialRoadCenterY + (iTutorialRoadHeight >> 1))
				iTutorialDashedLineY[i] -= (imgTutorialLine.getHeight() * GameDefs.MAX_TUTORIAL_LINES);
		}

		// blinking of buttons
		// paused while the highlighted button is held
		if (!(((iTutorialBlinkingItem == 0) && bCarLeft) || ((iTutorialBlinkingItem == 1) && bCarRight) || ((iTutorialBlinkingItem == 2) && bCarBrakes)))
		{
			// The icon shows for 750 ticks and hides for TUTORIAL_BLINKING_DELAY ticks.
			// Subtracting the period instead of zeroing the counter keeps leftover ticks, so the
			// rhythm does not drift.
			iTutorialBlinkingCounter += lTick;
			if (bTutorialBlinkingShowed) {
				if (iTutorialBlinkingCounter >= 750) {
					iTutorialBlinkingCounter -= 750;
					bTutorialBlinkingShowed = false;
				}

			}
			else {
				if (iTutorialBlinkingCounter >= GameDefs.TUTORIAL_BLINKING_DELAY) {
					iTutorialBlinkingCounter -= GameDefs.TUTORIAL_BLINKING_DELAY;
					bTutorialBlinkingShowed = true;
				}
			}
		}

		if (!bTutorialEndDialog) {
			// initTutorialEnd makes the counter positive, so this wait runs only until the delay
			// first passes.
			if (iTutorialEndCounter <= 0) {
				// wait after pressing last button
				if (bTutorialPressedLastButton) {
					iTutorialPressedLastButtonCounter += lTick;
					if (iTutorialPressedLastButtonCounter >= TUTORIAL_PRESSED_LAST_BUTTON_DELAY) {
						initTutorialEnd();
					}
				}
			}

			// end of tutorial
			// show congratulation message after delay
			if (iTutorialEndCounter > 0) {
				iTutorialEndCounter -= lTick;
				// When the 250-tick wait runs out, the counter is reused for the dialog's 3750
				// ticks.
				if (iTutorialEndCounter <= 0) {
					iTutorialEndCounter = 3750;
					bTutorialEndDialog = true;
					ScreenMain.bSetControlsOutListener = true;
				}
			}
		}
		else {
			if (iTutorialEndCounter > 0) {
				iTutorialEndCounter -= lTick;
				// The listener flag is set only on the tick the countdown crosses zero.
				if (iTutorialEndCounter <= 0) {
					ScreenMain.bEndOfTutorialListener = true;
				}
			}
		}
	}

	public void paintTutorial(Graphics g, int iShadowShiftY, boolean bCarLeft, boolean bCarRight, boolean bCarBrakes, Rectangle[] rectArrowsGame, Rectangle rectBrakeGame, Rectangle rectDialog) {
		// road dashed lines
		int iY = iTutorialRoadCenterY - (iTutorialRoadHeight >> 1);
		// Clipping to the road band hides dashes that have scrolled above or below it; the
		// full-screen clip is restored before anything else is drawn.
		g.setClip(0, iY, MainCanvas.WIDTH, iTutorialRoadHeight);

		g.setColor(0xffffff);

		for (int i = 0; i < GameDefs.MAX_TUTORIAL_LINES; i++) {
			g.drawImage(imgTutorialLine, iTutorialDashedLineCenterX[0], iTutorialDashedLineY[i], 80);
			g.drawImage(imgTutorialLine, iTutorialDashedLineCenterX[1], iTutorialDashedLineY[i], 80);
		}

		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		// shadow of car
		sprCarShadow.setFrame(0);
		// Shadow and car share the car's X centre and sit a sixteenth of their height below the
		// road centre; only the shadow moves by iShadowShiftY.
		sprCarShadow.setPosition(iTutorialCarCenterX - (sprCarShadow.getWidth() >> 1), iTutorialRoadCenterY - (sprCarShadow.getHeight() >> 1) + (sprCarShadow.getHeight() >> 4) + iShadowShiftY);
		sprCarShadow.paint(g);

		// car
		sprCar.setFrame(0);
		sprCar.setPosition(iTutorialCarCenterX - (sprCar.getWidth() >> 1), iTutorialRoadCenterY - (sprCar.getHeight() >> 1) + (sprCar.getHeight() >> 4));
		sprCar.paint(g);
		
		// arrows
		// left
		if (bCarLeft) {
			// Frames 0 and 1 are used while left or right is held, and 2 and 3 otherwise; the
			// brake uses 0 while held and 1 otherwise.
			sprArrow.setFrame(0);
		}
		else {
			sprArrow.setFrame(2);
		}
		sprArrow.setPosition(rectArrowsGame[0].x, rectArrowsGame[0].y);
		sprArrow.paint(g);

		// right
		if (bCarRight) {
			sprArrow.setFrame(1);
		}
		else {
			sprArrow.setFrame(3);
		}
		sprArrow.setPosition(rectArrowsGame[1].x, rectArrowsGame[1].y);
		sprArrow.paint(g);

		// brake
		if (bCarBrakes) {
			sprBrake.setFrame(0);
		}
		else {
			sprBrake.setFrame(1);
		}
		sprBrake.setPosition(rectBrakeGame.x, rectBrakeGame.y);
		sprBrake.paint(g);

		// blinking
		if (bTutorialBlinkingShowed) {
			// position above brake
			iY = rectBrakeGame.y - imgTutorialPressIcon.getHeight();
			// The icon sits just above the brake's top for every item, centred over the
			// highlighted button.
			if (iTutorialBlinkingItem == 0) {
				g.drawImage(imgTutorialPressIcon, rectArrowsGame[0].getCenterX(), iY, 80);
			}
			else if (iTutorialBlinkingItem == 1) {
				g.drawImage(imgTutorialPressIcon, rectArrowsGame[1].getCenterX(), iY, 80);
			}
			else if (iTutorialBlinkingItem == 2) {
				g.drawImage(imgTutorialPressIcon, rectBrakeGame.getCenterX(), iY, 80);
			}
		}

		if (bTutorialEndDialog) {
			paintTutorialEndDialog(g, rectBrakeGame, rectDialog);
		}
	}

	public void paintTutorialEndDialog(Graphics g, Rectangle rectBrakeGame, Rectangle rectDialog) {
		int centerX = MainCanvas.WIDTH >> 1;
		// The centre lies halfway between the road bottom and the brake top, and the box is four
		// font lines high. If the box would reach below the brake top, it is pulled up, e.g. road
		// bottom 300, brake 340, font 20: centre 320, half-height 40, so the centre moves to 300.
		int centerY = iTutorialRoadCenterY + (iTutorialRoadHeight >> 1) + ((rectBrakeGame.y - (iTutorialRoadCenterY + (iTutorialRoadHeight >> 1))) >> 1);
		int width = rectDialog.width;
		int height = ScreenMain.fontMain.getHeight() << 2;
		if (centerY + (height >> 1) > rectBrakeGame.y) {
			centerY = rectBrakeGame.y - (height >> 1);
		}
		g.setColor(0x000000);
		g.fillRect(centerX - (width >> 1), centerY - (height >> 1), width, height);
		// The text starts half a line above the centre, so one line sits in the middle of the box.
		ScreenMain.fontMain.drawString(g, ScreenMain.sGreat.toCharArray(), centerX, centerY - (ScreenMain.fontMain.getHeight() >> 1), 80);
	}

	/**
	 * Advances only when pom1 is the current item, so other presses are ignored, and the icon
	 * restarts hidden. Moving to -1 starts the last-button delay once, even if called again.
	 */
	public void nextBlinkingItem(int pom1, int pom2) {
		if (iTutorialBlinkingItem == pom1) {
			bTutorialBlinkingShowed = false;
			iTutorialBlinkingCounter = 0;
			iTutorialBlinkingItem = pom2;
			if (pom2 == -1) {
				if (!bTutorialPressedLastButton) {
					bTutorialPressedLastButton = true;
					iTutorialPressedLastButtonCounter = 0;
				}
			}
		}
	}

}
