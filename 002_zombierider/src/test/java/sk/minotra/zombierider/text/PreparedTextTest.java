/*
 * Builds a GFont from a test image in which all 26 letters are 10 px wide, wraps a sample text to
 * 50 px with PreparedText, and checks the resulting lines and the total text height.
 */
package sk.minotra.zombierider.text;

import static org.junit.Assert.*;

import inlogic.android.app.InlogicMidletActivity;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.graphics.GFont;

@RunWith(MidletTestRunner.class)
public class PreparedTextTest {
	@Test
	public void wrapsAtSpacesKeepsEmptyLinesAndLongWords() throws Exception {
		// Image.createImage opens assets through this static activity, so it has to be set before
		// the font image is loaded.
		InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
		// letters and the space are 10 px wide each
		char[] abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
		short[] widths = new short[abc.length];
		Arrays.fill(widths, (short) 10);
		GFont font = new GFont(Image.createImage("/240x320/font.png"), abc, widths, 0, 10);
		PreparedText t = new PreparedText(font);
		// Traced at 10 px per character: "AA BB" fills 50 px, so "CC" moves to the next line. The
		// doubled newline keeps an empty line. The 100 px word DDDDDDDDDD is kept whole on its own
		// line, and "E FF" is 40 px.
		t.prepareText("AA BB CC\n\nDDDDDDDDDD E FF", 50);
		String[] lines = new String[t.getLines()];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = t.getText(i);
		}
		assertArrayEquals(new String[] { "AA BB", "CC", "", "DDDDDDDDDD", "E FF" }, lines);
		assertTrue(font.getHeight() > 0);
		assertEquals(5 * font.getHeight(), t.getTextHeight());
	}
}
