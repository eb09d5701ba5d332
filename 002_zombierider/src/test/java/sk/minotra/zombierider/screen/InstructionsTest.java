package sk.minotra.zombierider.screen;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.Resources;

/** Instructions in the device's language (de_AT), wrapped, scrolled by the arrows and by dragging; the locale rule. */
@RunWith(MidletTestRunner.class)
@Config(qualifiers = "+de-rAT")
public class InstructionsTest {

	@Test
	public void instructionsInDeviceLanguageScrollAndReturn() {
		Host host = new Host();
		host.run(3700);
		ScreenMain s = host.screen();
		host.tap(s.rectMenuItems[0].getCenterX(), s.rectMenuItems[0].getCenterY());
		host.run(600);
		assertEquals(s.MENU_INSTRUCTIONS, s.iSubScreen);
		// The de-AT locale maps to the plain "de" texts.
		assertEquals("de", Resources.langCode);
		assertEquals("ANLEITUNG", s.sInstructions);
		assertEquals("RASE DIE STRASSE", s.prepText.getText(0));
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < s.prepText.getLines(); i++) {
			String line = s.prepText.getText(i);
			// wrapped to 7/8 of the dialog; an over-long word stays alone on its line
			assertTrue(line, s.fontMain.stringWidth(line.toCharArray()) <= s.rectDialog.width - (s.rectDialog.width >> 3)
					|| line.indexOf(' ') < 0);
			all.append(line).append(' ');
		}
		// The wrapped lines, joined, must give texts 35 and 36 word for word, with whitespace runs
		// counted as one space.
		String texts = Resources.resTexts[0].getHashedString(35) + " " + Resources.resTexts[0].getHashedString(36);
		assertEquals(texts.replaceAll("\\s+", " "), all.toString().replaceAll("\\s+", " ").trim());

		// arrows: one line down and back, clamped at the top
		int fh = s.fontMain.getHeight(), max = s.iInstructionsMaxShiftY;
		assertTrue(max > 0);
		host.tap(s.rectArrowsInstructions[1].getCenterX(), s.rectArrowsInstructions[1].getCenterY());
		assertEquals(fh, s.iInstructionsShiftY);
		host.tap(s.rectArrowsInstructions[0].getCenterX(), s.rectArrowsInstructions[0].getCenterY());
		// Two up taps from one line down: the second would go below 0 and is clamped there.
		host.tap(s.rectArrowsInstructions[0].getCenterX(), s.rectArrowsInstructions[0].getCenterY());
		assertEquals(0, s.iInstructionsShiftY);
		// the text follows a dragging finger; let go while moving, it glides on and stops at the end
		int x = s.rectDialog.getCenterX(), y = s.rectDialog.getCenterY();
		host.touch(ACTION_DOWN, x, y);
		host.touch(ACTION_MOVE, x, y - 100);
		// The finger rests 40 ms before it lets go, so there is no glide and the shift stays at
		// the 100 px dragged.
		host.run(40);
		host.touch(ACTION_UP, x, y - 100);
		host.run(200);
		assertEquals(100, s.iInstructionsShiftY);
		host.touch(ACTION_DOWN, x, y);
		host.touch(ACTION_MOVE, x, y - 200);
		// Letting go straight after the move glides on, and the shift stops at max.
		host.touch(ACTION_UP, x, y - 200);
		host.run(400);
		assertEquals(max, s.iInstructionsShiftY);
		host.tap(s.rectArrowsInstructions[1].getCenterX(), s.rectArrowsInstructions[1].getCenterY());
		// At the end, the down arrow does nothing more.
		assertEquals(max, s.iInstructionsShiftY);

		host.run(400);
		// The back button sits in the bottom right corner of the 480x800 screen.
		host.tap(480 - s.sprBtnIcon.getWidth() / 2, 800 - s.sprBtnIcon.getHeight() / 2);
		host.run(600);
		assertEquals(s.MENU_MAIN, s.iSubScreen);

		// the device's locale picks the language: de, fr, it, es, pt as br, anything else en
		String[][] rule = { { "fr-CA", "fr" }, { "it-IT", "it" }, { "es-MX", "es" }, { "pt-PT", "br" }, { "pt-BR", "br" },
				{ "en-GB", "en" }, { "sk-SK", "en" }, { "ja", "en" }, { "de-DE", "de" } };
		for (String[] r : rule) {
			// initTexts reads the default locale again, so each locale can be tried without a new
			// launch.
			Locale.setDefault(Locale.forLanguageTag(r[0]));
			s.initTexts();
			assertEquals(r[0], r[1], Resources.langCode);
			// A non-empty PLAY label shows the texts were loaded for that language.
			assertFalse(r[0], s.sPlay.isEmpty());
		}
	}
}
