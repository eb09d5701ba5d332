/*
 * Checks how an activity pause and resume reach a running game. A pause interrupts the canvas,
 * switches to the pause menu, silences the players and freezes the road. A resume brings the
 * canvas back at 40 FPS with the pause menu and its menu music, except while the keyguard is
 * locked, when the canvas stays interrupted and silent until a resume after unlocking. Only the
 * Resume item gets the road moving again.
 */
package sk.minotra.zombierider.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.Sounds;
import sk.minotra.zombierider.X;

@RunWith(MidletTestRunner.class)
public class InterruptionTest {

	@Test
	public void activityPauseStopsGameAndSoundResumeComesBackPaused() throws Exception {
		Host h = new Host();
		ScreenMain s = Ride.start(h);
		assertTrue(Ride.playing(Sounds.MUSIC_GAME));
		h.controller.pause();
		assertTrue(X.mainCanvas.isInterrupted());
		assertEquals(s.GAME_PAUSE, s.iSubScreen);
		// Player ids 0 to 9 are checked; Ride.playing reads SoundManager's player array directly.
		for (int i = 0; i < 10; i++)
			assertFalse(Ride.playing(i));
		int road = s.iBgShiftY1;
		h.run(1000);
		assertEquals(road, s.iBgShiftY1);

		h.controller.resume();
		h.run(200);
		assertFalse(X.mainCanvas.isInterrupted());
		assertEquals(40, MainCanvas.FPS);
		assertEquals(s.GAME_PAUSE, s.iSubScreen);
		assertTrue(Ride.playing(Sounds.MUSIC_MENU));

		// a resume behind the keyguard leaves the game interrupted and silent until the next one
		KeyguardManager k = (KeyguardManager) h.activity.getSystemService(Context.KEYGUARD_SERVICE);
		h.controller.pause();
		shadowOf(k).setKeyguardLocked(true);
		h.controller.resume();
		h.run(200);
		assertTrue(X.mainCanvas.isInterrupted());
		assertFalse(Ride.playing(Sounds.MUSIC_MENU));
		h.controller.pause();
		shadowOf(k).setKeyguardLocked(false);
		h.controller.resume();
		h.run(200);
		assertFalse(X.mainCanvas.isInterrupted());
		assertTrue(Ride.playing(Sounds.MUSIC_MENU));

		// Pause items are tapped only after their animation has ended.
		Ride.until(h, 2000, () -> !s.bMenuItemsAnimation);
		Ride.tap(h, s.rectPauseItems[s.ID_PAUSE_RESUME]);
		Ride.until(h, 2000, () -> s.iSubScreen == s.GAME_MAIN && !s.bNextScreen);
		assertTrue(Ride.playing(Sounds.MUSIC_GAME));
		Ride.until(h, 1000, () -> road != s.iBgShiftY1);
	}
}
