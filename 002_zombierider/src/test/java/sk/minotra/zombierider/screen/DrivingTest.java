package sk.minotra.zombierider.screen;

import static org.junit.Assert.*;
import static sk.minotra.zombierider.screen.Ride.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.zombierider.Car;
import sk.minotra.zombierider.GameDefs;
import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.TrafficCar;

@RunWith(MidletTestRunner.class)
public class DrivingTest {

	@Test
	public void carAcceleratesSteersAndBrakesAmongTrafficAndScores() {
		Host h = new Host();
		ScreenMain s = play(h, false);
		Car c = ScreenMain.car;
		assertEquals(s.GAME_MAIN, s.iSubScreen);

		// traffic on both sides: oncoming cars come down faster than the road, cars going the
		// player's way slower
		TrafficCar on = null, by = null;
		// Keeps the last oncoming car (side 0) and, of the cars going the player's way, the one
		// lowest on the screen.
		for (TrafficCar t : ScreenMain.trafficCar)
			if (t.iTrafficCarRoadSide == 0) on = t;
			else if (by == null || t.rectTrafficCar.y > by.rectTrafficCar.y) by = t;
		assertNotNull(on);
		assertNotNull(by);
		// Every value is read before the 40 ms run, so each car's move in that run is measured
		// against one road shift.
		int road = ScreenMain.getRoadSpeed(c.iActualCarSpeed), onY = on.rectTrafficCar.y, byY = by.rectTrafficCar.y;
		h.run(40);
		assertTrue(on.rectTrafficCar.y - onY > road);
		assertTrue(by.rectTrafficCar.y - byY < road);
		// out of the way now, so that no crash or zombie breaks into what the controls do
		for (TrafficCar t : ScreenMain.trafficCar)
			t.iTrafficCarId = -1;
		// Zombies are switched off through their field, looked up by name.
		for (int i = 0; i < s.zombie.length; i++)
			CollisionScoringTest.set(s.zombie[i], "bZombieActive", false);

		// With no input for a second the speed must still rise, so the car speeds up by itself.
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
		// Braking lowers the speed but never below CAR_MIN_SPEED.
		assertTrue(c.bCarBrakes && c.iActualCarSpeed < v && c.iActualCarSpeed >= GameDefs.CAR_MIN_SPEED);
		release(h, s.rectBrakeGame);
		assertFalse(c.bCarBrakes);

		// from speed 100 on the distance scores; the status bar counts up to it
		until(h, 8000, () -> s.iScore > 0);
		// Scoring only starts from speed 100, so the first point proves that speed was reached.
		assertTrue(c.iActualCarSpeed >= 100);
		until(h, 200, () -> s.iScoreShowedGame == s.iScore);
	}
}
