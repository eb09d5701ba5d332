/*
 * Drives one tutorial run through the Ride helpers against a Host and checks its order of steps. A
 * brake press out of turn leaves the blinking item at 0. Left then right move the tutorial car to
 * its marks and advance the item to 1 and then 2. Braking lowers the speed and ends the steps with
 * -1. The end dialog then gives way, after a tap, to the main game with the tutorial flag cleared.
 */
package sk.minotra.zombierider.screen;

import static org.junit.Assert.*;
import static sk.minotra.zombierider.screen.Ride.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.Tutorial;

@RunWith(MidletTestRunner.class)
public class TutorialTest {

	@Test
	public void tutorialTeachesLeftRightAndBrakeThenTheGameRuns() {
		Host h = new Host();
		ScreenMain s = play(h, true);
		Tutorial t = s.tutorial;
		assertEquals(s.GAME_TUTORIAL, s.iSubScreen);
		assertTrue(ScreenMain.bTutorial);
		assertEquals(0, t.iTutorialBlinkingItem);

		// a button out of turn teaches nothing
		press(h, s.rectBrakeGame, 40);
		release(h, s.rectBrakeGame);
		assertEquals(0, t.iTutorialBlinkingItem);

		press(h, s.rectArrowsGame[0], 800);
		assertEquals(t.iTutorialCarLeftCenterX, t.iTutorialCarCenterX);
		release(h, s.rectArrowsGame[0]);
		assertEquals(1, t.iTutorialBlinkingItem);
		press(h, s.rectArrowsGame[1], 1200);
		assertEquals(t.iTutorialCarRightCenterX, t.iTutorialCarCenterX);
		release(h, s.rectArrowsGame[1]);
		assertEquals(2, t.iTutorialBlinkingItem);
		// Speed is sampled just before braking, so the check needs only a drop and no exact value.
		int v = t.iTutorialCarSpeed;
		press(h, s.rectBrakeGame, 400);
		assertTrue(t.iTutorialCarSpeed < v);
		release(h, s.rectBrakeGame);
		assertEquals(-1, t.iTutorialBlinkingItem);

		// then its dialog; a tap shortens it, and the game starts without the tutorial
		until(h, 1000, () -> t.bTutorialEndDialog);
		// Running on without a tap keeps the tutorial sub-screen, so the later switch is due to
		// the tap.
		h.run(400);
		assertEquals(s.GAME_TUTORIAL, s.iSubScreen);
		h.tap(240, 400);
		until(h, 600, () -> s.iSubScreen == s.GAME_MAIN && !s.bNextScreen);
		assertFalse(ScreenMain.bTutorial);
		// A changing background shift shows the main game is advancing frames.
		int y = s.iBgShiftY1;
		h.run(200);
		assertNotEquals(y, s.iBgShiftY1);
	}
}
