/*
 * Keeps one collectible star that spawns just above the screen, centred on one of four random
 * lanes, and scrolls down with the road. initStar stores the sprite and lane centres, then
 * generates the first star. Each updateStar call first counts down a random delay and then moves
 * the star by the road speed. Once the star passes the bottom edge it is regenerated with a new
 * lane, a new delay and a new value. paintStar draws it only after the delay has run out.
 */
package sk.minotra.zombierider;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.screen.ScreenMain;
import sk.minotra.zombierider.util.RandomNum;
import sk.minotra.zombierider.util.Rectangle;

public class Star {

	public Rectangle rectStar;
	public int iStarDelayCounter = 0;
	public int iStarValue = 0;

	Sprite sprStar;
	int[] iLaneCenterX;

	public void initStar( Sprite sprStar, int[] iLaneCenterX) {
		this.sprStar = sprStar;
		this.iLaneCenterX = iLaneCenterX;
		generateNewStar();
	}

	public void generateNewStar() {
		int iX, iY;
		int iRoadSide = RandomNum.getRandomUInt(2);
		int iLaneSide = RandomNum.getRandomUInt(2);
		if ( iRoadSide == GameDefs.SIDE_LEFT ) {
			if ( iLaneSide == GameDefs.SIDE_LEFT ) iX = iLaneCenterX[0]; else iX = iLaneCenterX[1];
		} else {
			if ( iLaneSide == GameDefs.SIDE_LEFT ) iX = iLaneCenterX[2]; else iX = iLaneCenterX[3];
		}
		// Shifts left by half the sprite width so the sprite's centre, not its left edge, sits on
		// the lane centre.
		iX -= sprStar.getWidth()>>1;
		iY = -sprStar.getHeight();

		if ( rectStar == null ) {
			rectStar = new Rectangle( iX, iY, sprStar.getWidth(), sprStar.getHeight());
		} else {
			rectStar.x = iX;
			rectStar.y = iY;
		}

		// The delay is drawn from the range that starts at STAR_MIN_DELAY and spans STAR_MAX_DELAY
		// minus STAR_MIN_DELAY.
		iStarDelayCounter = RandomNum.getRandomUInt( GameDefs.STAR_MAX_DELAY - GameDefs.STAR_MIN_DELAY) + GameDefs.STAR_MIN_DELAY;

		// pick a value different from the previous star
		int iLastStarValue = iStarValue;
		int pom = 7;
		// The value is STAR_MIN_VALUE plus a whole number of STAR_VALUE_STEP steps, drawn from
		// getRandomUInt(7).
		iStarValue = RandomNum.getRandomUInt( pom) * GameDefs.STAR_VALUE_STEP + GameDefs.STAR_MIN_VALUE;
		if ( iStarValue == iLastStarValue ) {
			do {
				iStarValue = RandomNum.getRandomUInt( pom) * GameDefs.STAR_VALUE_STEP + GameDefs.STAR_MIN_VALUE;
			} while ( iStarValue == iLastStarValue );
		}
	}

	public void updateStar( long lTick, int iActualCarSpeed) {
		if ( iStarDelayCounter > 0 ) {
			// The delay is counted down in tick units, so the star stays frozen at its spawn
			// position, above the screen, until the counter reaches zero or below.
			iStarDelayCounter -= lTick;
		} else {
			rectStar.y += ScreenMain.getRoadSpeed( iActualCarSpeed);
			if ( rectStar.y > MainCanvas.HEIGHT ) {
				generateNewStar();
			}
		}
	}

	public void paintStar( Graphics g, int iScreenShiftX, int iScreenShiftY) {
		if ( iStarDelayCounter <= 0 ) {
			sprStar.setFrame( 0);
			sprStar.setPosition( rectStar.x + iScreenShiftX, rectStar.y + iScreenShiftY);
			sprStar.paint( g);
		}
	}

}
