package sk.minotra.zombierider.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.MidletTestRunner;

/** The main menu's items (About's name and version too) and the quit question from the corner buttons and Back. */
@RunWith(MidletTestRunner.class)
public class MainMenuTest {

	@Test
	public void itemsOpenTheirScreensAndCornerButtonsQuit() {
		Host host = new Host();
		host.run(3700);
		ScreenMain s = host.screen();
		// On the 480x800 screen the corner buttons are centred half an icon in from the bottom
		// corners.
		int w = s.sprBtnIcon.getWidth(), y = 800 - s.sprBtnIcon.getHeight() / 2, right = 480 - w / 2, left = w / 2;
		// item 2, the sound switch, is SoundTest's
		int[][] opens = { { 0, s.MENU_INSTRUCTIONS }, { 1, s.MENU_ABOUT }, { 3, s.MENU_GARAGE } };
		for (int[] o : opens) {
			step(host, s.rectMenuItems[o[0]].getCenterX(), s.rectMenuItems[o[0]].getCenterY());
			assertEquals(s.SCREEN_MENU, s.iScreen);
			assertEquals(o[1], s.iSubScreen);
			if (o[1] == s.MENU_ABOUT) {
				// the app's name and version from the manifest's meta-data
				assertEquals(2, s.prepText.getLines());
				assertEquals("ZOMBIE RIDER", s.prepText.getText(0));
				assertEquals("VERSION 1.0", s.prepText.getText(1));
			}
			// The right button brings each item's screen back to the main menu.
			step(host, right, y);
			assertEquals(s.MENU_MAIN, s.iSubScreen);
		}

		// On the main menu the right button asks to quit; pressing it again answers no.
		step(host, right, y);
		assertEquals(s.MENU_QUIT, s.iSubScreen);
		step(host, right, y);
		assertEquals(s.MENU_MAIN, s.iSubScreen);
		// Back opens the quit question and, pressed again, closes it.
		host.back();
		host.run(600);
		assertEquals(s.MENU_QUIT, s.iSubScreen);
		host.back();
		host.run(600);
		assertEquals(s.MENU_MAIN, s.iSubScreen);
		step(host, right, y);
		assertFalse(host.activity.isFinishing());
		// Only the left button, yes, finishes the activity.
		step(host, left, y);
		assertTrue(host.activity.isFinishing());
	}

	private static void step(Host host, int x, int y) {
		host.tap(x, y);
		host.run(600);
	}
}
