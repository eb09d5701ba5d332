package sk.minotra.zombierider.util;

import javax.microedition.lcdui.Graphics;

/**
 * A pool of square particles in screen pixels. Velocity and acceleration are pixels per frame;
 * life counts frames. A particle created while the pool is full is dropped.
 */
public class Particles {
	private static final int MAX_PARTICLES = 150;

	private final int[] iX = new int[MAX_PARTICLES];
	private final int[] iY = new int[MAX_PARTICLES];
	private final int[] iVelX = new int[MAX_PARTICLES];
	private final int[] iVelY = new int[MAX_PARTICLES];
	private final int[] iAccX = new int[MAX_PARTICLES];
	private final int[] iAccY = new int[MAX_PARTICLES];
	private final int[] iSize = new int[MAX_PARTICLES];
	private final int[] iColor = new int[MAX_PARTICLES];
	private final int[] iLife = new int[MAX_PARTICLES];
	private int iCount = 0;

	public void createParticle2(int x, int y, int velX, int velY, int accX, int accY, int size, int color, int life) {
		// When the pool is full, the new particle is dropped without notice.
		if (iCount == MAX_PARTICLES) {
			return;
		}
		iX[iCount] = x;
		iY[iCount] = y;
		iVelX[iCount] = velX;
		iVelY[iCount] = velY;
		iAccX[iCount] = accX;
		iAccY[iCount] = accY;
		iSize[iCount] = size;
		iColor[iCount] = color;
		iLife[iCount] = life;
		iCount++;
	}

	/** One frame: move, scroll down with the road by shiftY, age; dead particles are removed. */
	public void update2(int shiftY) {
		// The loop walks down, so the particle moved into a dead slot has already been updated
		// this frame. Each particle moves once per frame.
		for (int i = iCount - 1; i >= 0; i--) {
			iX[i] += iVelX[i];
			// Position moves before velocity, so the velocity given at creation applies unchanged
			// on the first frame.
			iY[i] += iVelY[i] + shiftY;
			iVelX[i] += iAccX[i];
			iVelY[i] += iAccY[i];
			// A life of 1 lasts one update. A life of 0 or less also dies on the first update.
			if (--iLife[i] <= 0) {
				// the last particle takes the dead one's slot
				iCount--;
				iX[i] = iX[iCount];
				iY[i] = iY[iCount];
				iVelX[i] = iVelX[iCount];
				iVelY[i] = iVelY[iCount];
				iAccX[i] = iAccX[iCount];
				iAccY[i] = iAccY[iCount];
				iSize[i] = iSize[iCount];
				iColor[i] = iColor[iCount];
				iLife[i] = iLife[iCount];
			}
		}
	}

	/** Each particle as a filled square of its size centred on its position. */
	public void paint2(Graphics g) {
		for (int i = 0; i < iCount; i++) {
			g.setColor(iColor[i]);
			// size >> 1 rounds down: size 5 at x covers x-2 .. x+2.
			g.fillRect(iX[i] - (iSize[i] >> 1), iY[i] - (iSize[i] >> 1), iSize[i], iSize[i]);
		}
	}

	public void resetParticles() {
		// The arrays keep their old values; only slots below iCount are read.
		iCount = 0;
	}
}
