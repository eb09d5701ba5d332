/*
 * Loads the English string table through a MIDlet with empty life-cycle methods. It checks that
 * stored indexes give their text, including an embedded newline, and that index 24, a missing file
 * or a null path give an empty string.
 */
package sk.minotra.zombierider.text;

import static org.junit.Assert.*;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import sk.minotra.zombierider.MidletTestRunner;

@RunWith(MidletTestRunner.class)
public class ResourceBundleTest {
	@Test
	public void givesTheStoredTextOrEmpty() {
		// The MIDlet constructor takes its activity from this static field, so the field is set
		// first.
		InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
		MIDlet midlet = new MIDlet() {
			protected void startApp() {
			}

			protected void pauseApp() {
			}

			protected void destroyApp(boolean unconditional) {
			}
		};
		ResourceBundle en = new ResourceBundle(midlet, "/lang/en/m.csr");
		assertEquals("PLAY", en.getHashedString(7));
		assertTrue(en.getHashedString(36).contains(".\nHOLD"));
		assertEquals("", en.getHashedString(24));
		assertEquals("", new ResourceBundle(midlet, "/lang/xx/m.csr").getHashedString(7));
		assertEquals("", new ResourceBundle(midlet, null).getHashedString(7));
	}
}
