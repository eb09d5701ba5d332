package sk.minotra.zombierider.screen;

import static org.junit.Assert.*;
import static sk.minotra.zombierider.screen.Ride.*;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.zombierider.Car;
import sk.minotra.zombierider.GameDefs;
import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.Star;
import sk.minotra.zombierider.TrafficCar;
import sk.minotra.zombierider.X;
import sk.minotra.zombierider.Zombie;
import sk.minotra.zombierider.util.Rectangle;

/** Collisions and scoring on a running game, with traffic, zombies and the star placed by hand. */
@RunWith(MidletTestRunner.class)
public class CollisionScoringTest {

	/**
	 * Game fields set by reflection. Only the object's own class is searched, not its
	 * superclasses.
	 */
	static void set(Object o, String field, Object v) {
		try {
			Field f = o.getClass().getDeclaredField(field);
			f.setAccessible(true);
			f.set(o, v);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	Host h;
	ScreenMain s;
	Car c;
	TrafficCar t;
	int id;

	/** Makes t a car of road side `side` going at `speed` that this tick's move brings to (x, y). */
	void traffic(int side, int x, int y, int speed) {
		t.iTrafficCarId = id;
		t.iTrafficCarRoadSide = side;
		t.bTrafficCarNearMissed = false;
		t.iActualTrafficCarSpeed = speed;
		t.rectTrafficCar.x = x;
		// Starts the car one tick back. Side 0 moves by +speed, the other side by -speed, and both
		// move by the road scroll. E.g. side 1, speed 20, road speed 8 starts at y + 12.
		t.rectTrafficCar.y = y - (side == 0 ? speed : -speed) - ScreenMain.getRoadSpeed(c.iActualCarSpeed);
	}

	/** A zombie hit by the car this tick; the score it gives. */
	int smash(int i) {
		Zombie z = s.zombie[i];
		int before = s.iScoreZombies;
		set(z, "iZombieCenterX", c.rectCar.getCenterX());
		set(z, "iZombieCenterY", c.rectCar.getCenterY() - ScreenMain.getRoadSpeed(c.iActualCarSpeed));
		set(z, "bZombieDead", false);
		set(z, "bZombieActive", true);
		h.run(40);
		assertTrue(z.isDead());
		set(z, "bZombieActive", false);
		return s.iScoreZombies - before;
	}

	@Test
	public void nearMissesZombiesStarsAndCrashes() {
		h = new Host();
		s = play(h, false);
		c = ScreenMain.car;
		Rectangle car = c.rectCar;
		// one traffic car, no zombies, no star but the ones placed
		t = ScreenMain.trafficCar[0];
		id = t.iTrafficCarId;
		// Id -1 takes a car out of the ride.
		for (TrafficCar o : ScreenMain.trafficCar)
			o.iTrafficCarId = -1;
		for (Zombie z : s.zombie)
			set(z, "bZombieActive", false);
		// So large that the star does not come out during the test.
		s.star.iStarDelayCounter = 1000000;
		int w = t.rectTrafficCar.width, behind = car.getCenterX() - (w >> 1);

		// near miss: a car just behind the player's, at speed 100 or more, once per car; 20 for a
		// car going the player's way, 40 for an oncoming one (no distance point in between)
		c.iActualCarSpeed = 90;
		traffic(1, behind, car.getBottom() + 10, 20);
		h.run(40);
		// 90 is below the near-miss speed of 100.
		assertFalse(t.bTrafficCarNearMissed);
		assertEquals(0, s.iScore);
		c.iActualCarSpeed = 120;
		traffic(1, behind, car.getBottom() + 10, 20);
		s.iScoreBuffer = 0;
		h.run(40);
		assertTrue(t.bTrafficCarNearMissed);
		assertEquals(20, s.iScore);
		// Undoes the tick's move so the same car passes again. It must not score twice.
		t.rectTrafficCar.y += t.iActualTrafficCarSpeed - ScreenMain.getRoadSpeed(c.iActualCarSpeed);
		s.iScoreBuffer = 0;
		h.run(40);
		assertEquals(20, s.iScore);
		traffic(0, behind, car.getBottom() + 10, 5);
		s.iScoreBuffer = 0;
		h.run(40);
		// The oncoming car gives 40: 20 + 40 = 60.
		assertEquals(60, s.iScore);
		t.iTrafficCarId = -1;

		// zombies: 1 a zombie, 2 from the third in a row; the row ends when its time runs out
		c.iActualCarSpeed = 60;
		assertEquals(1, smash(0));
		// its "+1" pops up with a coin after it
		int k = 0, cw = s.imgCoin.getWidth(), gap = cw >> 4;
		while (s.iScoreAnimationId[k] != GameDefs.ID_ANIM_ZOMBIE)
			k++;
		// The coin's centre: text and coin are centred on the animation's x, with a gap of a
		// sixteenth of the coin width between them.
		int cx = s.iScoreAnimationX[k] - (cw + gap >> 1) + ScreenMain.fontMain.stringWidth("+1") + gap + (cw >> 1);
		int cy = s.iScoreAnimationY[k] + (ScreenMain.fontMain.getHeight() >> 1);
		assertEquals(s.imgCoin.getBitmap().getPixel(cw >> 1, s.imgCoin.getHeight() >> 1), X.mainCanvas.getBitmap().getPixel(cx, cy));
		assertEquals(1, smash(1));
		assertEquals(2, smash(2));
		assertEquals(4, s.iScoreZombies);
		// 1600 ms ends the row's time, so the next zombie gives 1 again.
		h.run(1600);
		assertEquals(1, smash(3));
		h.run(200);

		// the star: its value once the car's pixels touch it, not when only the corners of the
		// two pictures overlap
		Star st = s.star;
		int value = st.iStarValue, sw = st.rectStar.width;
		st.iStarDelayCounter = 0;
		// The pictures overlap 5 px at a corner only.
		st.rectStar.x = car.x - sw + 5;
		st.rectStar.y = car.getBottom() - 5 - ScreenMain.getRoadSpeed(c.iActualCarSpeed);
		h.run(40);
		assertEquals(0, s.iScoreStars);
		st.rectStar.x = car.getCenterX() - (sw >> 1);
		st.rectStar.y = car.getCenterY() - ScreenMain.getRoadSpeed(c.iActualCarSpeed);
		h.run(40);
		assertEquals(value, s.iScoreStars);
		// A taken star waits again and moves above the screen.
		assertTrue(st.iStarDelayCounter > 0 && st.rectStar.y < 0);
		st.iStarDelayCounter = 1000000;

		// a traffic car: corners of the pictures overlapping is no crash
		int hgt = t.rectTrafficCar.height;
		// The pictures overlap 3 px at a corner only.
		traffic(1, car.x - w + 3, car.y - hgt + 3, 20);
		h.run(40);
		assertFalse(ScreenMain.bInitGameOver || c.bCarColliding);
		// steering into a car side by side: it is pushed away and slowed, the steering stops
		press(h, s.rectArrowsGame[1], 0);
		traffic(1, car.getRight() - 8, car.y, 20);
		int x = t.rectTrafficCar.x;
		h.run(40);
		assertFalse(ScreenMain.bInitGameOver || c.bCarRight);
		assertTrue(c.bCarColliding && t.rectTrafficCar.x > x);
		assertEquals(t.getTrafficCarMinSpeedRight(), t.iActualTrafficCarSpeed);
		release(h, s.rectArrowsGame[1]);
		// running into one ahead ends the ride
		traffic(1, car.getCenterX() - (w >> 1), car.y - hgt + 10, 20);
		h.run(40);
		assertTrue(ScreenMain.bInitGameOver);
		// The crash leaves the traffic car standing.
		assertEquals(0, t.iActualTrafficCarSpeed);
	}
}
