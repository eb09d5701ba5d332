/*
 * Simulates a screen-sized field of falling snowflakes. init picks a flake count from the
 * resolution and scatters flakes with random positions, sizes and two lifetimes. update moves each
 * flake and respawns it when it passes the bottom or its second lifetime ends; paint draws the
 * flakes that are fully on screen. iType selects whether flakes in their first lifetime or those
 * with second lifetime left are drawn. init must run after MainCanvas.WIDTH and HEIGHT are set and
 * before update or paint.
 */
package sk.minotra.zombierider;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombierider.util.RandomNum;

public class Snowflakes {
	/**
	 * Parallel arrays indexed by flake. Life1 counts down first, and Life2 only starts counting
	 * down once Life1 has reached 0.
	 */
	int iSnowflakeX[], iSnowflakeY[];
	int iSnowflakeLife1[], iSnowflakeLife2[];
	int iSnowflakeSize[];
	
	final int MAX_SNOWFLAKES_8 = 220;
	final int MAX_SNOWFLAKES_7 = 200;
	final int MAX_SNOWFLAKES_6 = 180;
	final int MAX_SNOWFLAKES_5 = 160;
	final int MAX_SNOWFLAKES_4 = 140;
	final int MAX_SNOWFLAKES_3 = 120;
	final int MAX_SNOWFLAKES_2 = 100;
	final int MAX_SNOWFLAKES_1 = 80;
	int iMaxSnowflakes = 0;
	
	int iMinLife = 0, iMaxLife = 0, iMinY = 0, iMaxY = 0, iSnowflakeMinSize = 0, iSnowflakeMaxSize = 0;
	
	public Snowflakes() {
	}
	
	/**
	 * Picks the first tier whose minimum width and height are both met. For example, 720x1280
	 * gives 160 flakes and 480x800 gives 120; sizes that miss every tier, including anything under
	 * 360x480, get 80.
	 */
	public void init() {
		if (MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920) {
			iMaxSnowflakes = MAX_SNOWFLAKES_8;
		} else if (MainCanvas.WIDTH >= 900 && MainCanvas.HEIGHT >= 1440) {
			iMaxSnowflakes = MAX_SNOWFLAKES_7;
		} else if (MainCanvas.WIDTH >= 768 && MainCanvas.HEIGHT >= 1366) {
			iMaxSnowflakes = MAX_SNOWFLAKES_6;
		} else if (MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1280) {
			iMaxSnowflakes = MAX_SNOWFLAKES_5;
		} else if (MainCanvas.WIDTH >= 600 && MainCanvas.HEIGHT >= 1024) {
			iMaxSnowflakes = MAX_SNOWFLAKES_4;
		} else if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 800) {
			iMaxSnowflakes = MAX_SNOWFLAKES_3;
		} else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480) {
			iMaxSnowflakes = MAX_SNOWFLAKES_2;
		} else {
			iMaxSnowflakes = MAX_SNOWFLAKES_1;
		}		
		iSnowflakeX = new int[iMaxSnowflakes];
		iSnowflakeY = new int[iMaxSnowflakes];
		iSnowflakeLife1 = new int[iMaxSnowflakes];
		iSnowflakeLife2 = new int[iMaxSnowflakes];
		iSnowflakeSize = new int[iMaxSnowflakes];
		
		// Size bounds follow height: HEIGHT 800 gives a maximum of 4 and a minimum of 2. The
		// clamps keep the minimum at least 1 and not above the maximum, and the maximum at most 2
		// above the minimum.
		iSnowflakeMaxSize = MainCanvas.HEIGHT / 180;
		if (iSnowflakeMaxSize < 2) {
			iSnowflakeMaxSize = 2;
		}
		iSnowflakeMinSize = MainCanvas.HEIGHT / 360;
		if (iSnowflakeMinSize < 1) {
			iSnowflakeMinSize = 1;
		}
		if (iSnowflakeMinSize > iSnowflakeMaxSize) {
			iSnowflakeMinSize = iSnowflakeMaxSize;
		}
		if (iSnowflakeMaxSize > iSnowflakeMinSize + 2) {
			iSnowflakeMaxSize = iSnowflakeMinSize + 2;
		}
		
		iMinLife = 500;
		iMaxLife = 3000;
		// The type 0 respawn band runs from one screen height above the top down to three quarters
		// of the screen, for example -800 to 600 at HEIGHT 800, so many fresh flakes enter from
		// above.
		iMinY = -MainCanvas.HEIGHT;
		iMaxY = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 2);
		
		for (int i = 0; i < iMaxSnowflakes; i++) {
			iSnowflakeX[i] = RandomNum.getRandomUInt(MainCanvas.WIDTH);
			// The initial spread covers twice the height, from one height above the top down to
			// the bottom edge.
			iSnowflakeY[i] = iMinY + RandomNum.getRandomUInt(MainCanvas.HEIGHT - iMinY);
			iSnowflakeLife1[i] = iMinLife + (RandomNum.getRandomUInt(iMaxLife - iMinLife));
			// The second lifetime's base is twice iMinLife, against iMinLife for the first.
			iSnowflakeLife2[i] = (iMinLife << 1) + RandomNum.getRandomUInt(iMaxLife - iMinLife);
			iSnowflakeSize[i] = iSnowflakeMinSize + (RandomNum.getRandomUInt(iSnowflakeMaxSize));
			// Clamped so every flake has a drawable size of at least 1.
			if (iSnowflakeSize[i] < 1) {
				iSnowflakeSize[i] = 1;
			}
		}
		
	}

	/**
	 * Movement is per call, not scaled by elapsed time. While Life1 lasts, a flake moves iShiftY
	 * plus HEIGHT/320 (at least 1) per update, so 2 extra at HEIGHT 800; afterwards it moves only
	 * iShiftY while lTick drains Life2. A flake respawns with a new position, size and lifetimes
	 * once it passes the bottom by more than its size or Life2 runs out. Type 0 respawns in the
	 * band set by init, and other types anywhere on screen.
	 */
	public void update(long lTick, int iShiftY, int iType) {
		int iNewShiftY = MainCanvas.HEIGHT / 320;
		if (iNewShiftY < 1) {
			iNewShiftY = 1;
		}
		for (int i = 0; i < iMaxSnowflakes; i++) {
			if (iSnowflakeLife1[i] > 0) {
				iSnowflakeLife1[i] -= lTick;
				iSnowflakeY[i] += iShiftY + iNewShiftY;
			} else {
				iSnowflakeLife2[i] -= lTick;
				iSnowflakeY[i] += iShiftY;
			}
				
			if (iSnowflakeY[i] > MainCanvas.HEIGHT + iSnowflakeSize[i] || iSnowflakeLife2[i] <= 0) {
				iSnowflakeX[i] = RandomNum.getRandomUInt(MainCanvas.WIDTH);	
				if (iType == 0) {
					iSnowflakeY[i] = iMinY + RandomNum.getRandomUInt(iMaxY - iMinY);
				} else {
					iSnowflakeY[i] = RandomNum.getRandomUInt(MainCanvas.HEIGHT);
				}
				iSnowflakeLife1[i] = iMinLife + (RandomNum.getRandomUInt(iMaxLife - iMinLife));
				iSnowflakeLife2[i] = (iMinLife << 1) + RandomNum.getRandomUInt(iMaxLife - iMinLife);
				iSnowflakeSize[i] = iSnowflakeMinSize + (RandomNum.getRandomUInt(iSnowflakeMaxSize));
				if (iSnowflakeSize[i] < 1) {
					iSnowflakeSize[i] = 1;
				}
			}
		}		
	}
	
	/**
	 * Skips flakes even partly above or below the screen. Type 0 draws only flakes still in Life1,
	 * and other types draw any flake with Life2 left. Size 1 is a one-pixel rectangle; larger
	 * sizes are circles centred on the flake's position, and all are offset by the screen shift.
	 */
	public void paint(Graphics g, int iType, int iScreenShiftX, int iScreenShiftY) {
		g.setColor(0xffffff);
		
		for (int i = 0; i < iMaxSnowflakes; i++) {
			if (iSnowflakeY[i] - iSnowflakeSize[i] < 0 || iSnowflakeY[i] + iSnowflakeSize[i] > MainCanvas.HEIGHT) {
				continue;
			}
			
			boolean bOk = false;
			if (iType == 0) {
				if (iSnowflakeLife1[i] > 0) {
					bOk = true;
				}
			} else {
				if (iSnowflakeLife2[i] > 0) {
					bOk = true;
				}
			}
				
			if (bOk) {
				if (iSnowflakeSize[i] == 1) {
					g.fillRect(iSnowflakeX[i] + iScreenShiftX, iSnowflakeY[i] + iScreenShiftY, iSnowflakeSize[i], iSnowflakeSize[i]);
				} else {				
					g.fillArc(iSnowflakeX[i] - (iSnowflakeSize[i] >> 1) + iScreenShiftX, iSnowflakeY[i] - (iSnowflakeSize[i] >> 1) + iScreenShiftY, iSnowflakeSize[i], iSnowflakeSize[i], 0, 360);
				}
			}
		}
	}

}
