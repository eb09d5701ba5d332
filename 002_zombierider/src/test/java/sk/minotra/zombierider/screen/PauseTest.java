/*
 * Checks the in-game pause menu reached by the corner button and by Back. While paused the road
 * holds still and menu music replaces game music; Resume brings back game music and movement; the
 * sound item switches music and saves the choice; Quit to menu asks first. Each step waits until
 * bNextScreen and, where items animate, bMenuItemsAnimation have cleared before the next tap.
 */
package sk.minotra.zombierider.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.Profile;
import sk.minotra.zombierider.Sounds;

@RunWith(MidletTestRunner.class)
public class PauseTest {

	@Test
	public void pauseButtonAndBackPauseResumeSoundAndQuitToMenu() throws Exception {
		Host h = new Host();
		ScreenMain s = Ride.start(h);
		// the pause button is drawn in the bottom right corner
		h.tap(MainCanvas.WIDTH - s.imgPauseBtn.getWidth() / 2, MainCanvas.HEIGHT - s.imgPauseBtn.getHeight() / 2);
		Ride.until(h, 2000, () -> s.iSubScreen == s.GAME_PAUSE && !s.bNextScreen && !s.bMenuItemsAnimation);
		assertTrue(Ride.playing(Sounds.MUSIC_MENU));
		assertFalse(Ride.playing(Sounds.MUSIC_GAME));
		// iBgShiftY1 moves while the game runs, so the same value after 400 ms of ticks shows the
		// game is frozen.
		int road = s.iBgShiftY1;
		h.run(400);
		assertEquals(road, s.iBgShiftY1);

		Ride.tap(h, s.rectPauseItems[s.ID_PAUSE_RESUME]);
		Ride.until(h, 2000, () -> s.iSubScreen == s.GAME_MAIN && !s.bNextScreen);
		assertTrue(Ride.playing(Sounds.MUSIC_GAME));
		assertFalse(Ride.playing(Sounds.MUSIC_MENU));
		// Ride.until fails the test if the road has not moved within a second.
		Ride.until(h, 1000, () -> road != s.iBgShiftY1);

		h.back();
		Ride.until(h, 2000, () -> s.iSubScreen == s.GAME_PAUSE && !s.bNextScreen && !s.bMenuItemsAnimation);
		Ride.tap(h, s.rectPauseItems[s.ID_PAUSE_SOUND]);
		h.run(200);
		assertFalse(Profile.bMusic);
		assertFalse(Ride.playing(Sounds.MUSIC_MENU));
		assertEquals(s.sSoundOff, s.sPauseMenuItems[s.ID_PAUSE_SOUND]);
		// Set on in memory and reloaded: reading off again proves the switch was saved to the
		// Profile.
		Profile.bMusic = true;
		Profile.load();
		assertFalse(Profile.bMusic);
		Ride.tap(h, s.rectPauseItems[s.ID_PAUSE_SOUND]);
		h.run(200);
		assertTrue(Profile.bMusic);
		assertTrue(Ride.playing(Sounds.MUSIC_MENU));
		assertEquals(s.sSoundOn, s.sPauseMenuItems[s.ID_PAUSE_SOUND]);

		// Back resumes from the pause menu
		h.back();
		Ride.until(h, 2000, () -> s.iSubScreen == s.GAME_MAIN && !s.bNextScreen);
		h.back();
		Ride.until(h, 2000, () -> s.iSubScreen == s.GAME_PAUSE && !s.bNextScreen && !s.bMenuItemsAnimation);

		// quit to menu asks first: the right button says no, the left one yes
		Ride.tap(h, s.rectPauseItems[s.ID_PAUSE_QUIT_TO_MENU]);
		Ride.until(h, 2000, () -> s.iSubScreen == s.GAME_PAUSE_QUIT_TO_MENU && !s.bNextScreen);
		h.tap(MainCanvas.WIDTH - s.sprBtnIcon.getWidth() / 2, MainCanvas.HEIGHT - s.sprBtnIcon.getHeight() / 2);
		Ride.until(h, 2000, () -> s.iSubScreen == s.GAME_PAUSE && !s.bNextScreen && !s.bMenuItemsAnimation);
		Ride.tap(h, s.rectPauseItems[s.ID_PAUSE_QUIT_TO_MENU]);
		Ride.until(h, 2000, () -> s.iSubScreen == s.GAME_PAUSE_QUIT_TO_MENU && !s.bNextScreen);
		// The left corner button answers yes and leaves for the main menu with its music.
		h.tap(s.sprBtnIcon.getWidth() / 2, MainCanvas.HEIGHT - s.sprBtnIcon.getHeight() / 2);
		Ride.until(h, 2000, () -> s.iScreen == s.SCREEN_MENU && s.iSubScreen == s.MENU_MAIN && !s.bNextScreen);
		assertTrue(Ride.playing(Sounds.MUSIC_MENU));
	}
}
