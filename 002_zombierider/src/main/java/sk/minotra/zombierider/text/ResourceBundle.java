package sk.minotra.zombierider.text;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.microedition.midlet.MIDlet;

/**
 * A language table from the app's assets, e.g. /lang/en/m.csr: a UTF-8 properties file of
 * lines "<key>=<TEXT>", a line break inside a text written as \n.
 */
public class ResourceBundle {
	private final Properties texts = new Properties();

	public ResourceBundle(MIDlet midlet, String path) {
		// A missing file (or a null path) leaves the table empty: the game runs without texts.
		try (InputStream in = midlet.getActivity().getAssets().open(path.substring(1))) {
			// The reader sets UTF-8. Properties.load on a bare stream reads ISO 8859-1.
			texts.load(new InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			System.out.println("ResourceBundle: no texts from " + path + ": " + e);
		}
	}

	/** The text for key, "" when the table has none. */
	public String getHashedString(int key) {
		// Keys are the number's decimal text: 12 looks up "12".
		return texts.getProperty(String.valueOf(key), "");
	}
}
