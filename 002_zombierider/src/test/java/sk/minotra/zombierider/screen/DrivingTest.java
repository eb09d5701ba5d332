package sk.minotra.zombierider.screen;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.zombierider.Car;
import sk.minotra.zombierider.GameDefs;
import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.TrafficCar;
import sk.minotra.zombierider.util.Rectangle;

@RunWith(MidletTestRunner.class)
public class DrivingTest {

	static void until(Host h, BooleanSupplier c, int ms) {
		for (int t = 0; !c.getAsBoolean(); t += 40) {
			assertTrue("timed out", t < ms);
			h.run(40);
		}
	}

	static void press(Host h, Rectangle r, int ms) {
		h.touch(MotionEvent.ACTION_DOWN, r.getCenterX(), r.getCenterY());
		h.run(ms);
	}

	static void release(Host h, Rectangle r) {
		h.touch(MotionEvent.ACTION_UP, r.getCenterX(), r.getCenterY());
		h.run(40);
	}

	/** Main menu, PLAY, the first car, the first scene (both unlocked): the tutorial or the game. */
	static ScreenMain play(Host h, boolean tutorial) {
		h.run(400);
		ScreenMain s = h.screen();
		until(h, () -> s.iScreen == s.SCREEN_MENU && !s.bNextScreen && !s.bMenuItemsAnimation, 5000);
		h.tap(s.rectMenuItems[s.ID_MENU_PLAY].getCenterX(), s.rectMenuItems[s.ID_MENU_PLAY].getCenterY());
		until(h, () -> s.iSubScreen == s.MENU_GARAGE && !s.bNextScreen, 3000);
		h.tap(s.rectSelectBtn.getCenterX(), s.rectSelectBtn.getCenterY());
		until(h, () -> s.garage.iGaragePage == 1 && !s.bNextScreen, 3000);
		if (!tutorial)
			ScreenMain.bTutorial = false; // as once a tutorial has ended
		h.tap(s.rectSelectBtn.getCenterX(), s.rectSelectBtn.getCenterY());
		until(h, () -> s.iScreen == s.SCREEN_GAME && !s.bNextScreen && !s.bStatusBarScrollIn, 3000);
		return s;
	}

	@Test
	public void carAcceleratesSteersAndBrakesAmongTrafficAndScores() {
		Host h = new Host();
		ScreenMain s = play(h, false);
		Car c = ScreenMain.car;
		assertEquals(s.GAME_MAIN, s.iSubScreen);

		// traffic on both sides: oncoming cars come down faster than the road, cars going the
		// player's way slower
		TrafficCar on = null, by = null;
		for (TrafficCar t : ScreenMain.trafficCar)
			if (t.iTrafficCarRoadSide == 0) on = t;
			else if (by == null || t.rectTrafficCar.y > by.rectTrafficCar.y) by = t;
		assertNotNull(on);
		assertNotNull(by);
		int road = ScreenMain.getRoadSpeed(c.iActualCarSpeed), onY = on.rectTrafficCar.y, byY = by.rectTrafficCar.y;
		h.run(40);
		assertTrue(on.rectTrafficCar.y - onY > road);
		assertTrue(by.rectTrafficCar.y - byY < road);
		// out of the way now, so that no crash or zombie breaks into what the controls do
		for (TrafficCar t : ScreenMain.trafficCar)
			t.iTrafficCarId = -1;
		for (int i = 0; i < s.zombie.length; i++)
			CollisionScoringTest.set(s.zombie[i], "bZombieActive", false);

		int v = c.iActualCarSpeed;
		h.run(1000);
		assertTrue(c.iActualCarSpeed > v);

		int x = c.iCarCenterX;
		press(h, s.rectArrowsGame[0], 400);
		assertTrue(c.bCarLeft && c.iCarCenterX < x);
		release(h, s.rectArrowsGame[0]);
		assertFalse(c.bCarLeft);
		x = c.iCarCenterX;
		press(h, s.rectArrowsGame[1], 400);
		assertTrue(c.bCarRight && c.iCarCenterX > x);
		release(h, s.rectArrowsGame[1]);
		assertFalse(c.bCarRight);

		v = c.iActualCarSpeed;
		press(h, s.rectBrakeGame, 400);
		assertTrue(c.bCarBrakes && c.iActualCarSpeed < v && c.iActualCarSpeed >= GameDefs.CAR_MIN_SPEED);
		release(h, s.rectBrakeGame);
		assertFalse(c.bCarBrakes);

		// from speed 100 on the distance scores; the status bar counts up to it
		until(h, () -> s.iScore > 0, 8000);
		assertTrue(c.iActualCarSpeed >= 100);
		until(h, () -> s.iScoreShowedGame == s.iScore, 200);
	}
}
