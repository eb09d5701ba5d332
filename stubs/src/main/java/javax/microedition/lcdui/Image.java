/*
 * Stand-in for MIDP's javax.microedition.lcdui.Image (MIDlet bridge, not available here): images
 * decoded from the app's assets with the config set by setImageConfig.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import inlogic.android.app.InlogicMidletActivity;

import java.io.IOException;
import java.io.InputStream;

public class Image {

	private static Bitmap.Config config = Bitmap.Config.ARGB_8888;
	private final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static void setImageConfig(Bitmap.Config c) {
		config = c;
	}

	public static Image createImage(String path) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = config;
		o.inScaled = false;
		// Reads from the app's assets with a leading slash removed, whereas MIDP loads the named
		// resource from the MIDlet's JAR.
		String asset = path.startsWith("/") ? path.substring(1) : path;
		try (InputStream in = InlogicMidletActivity.DEFAULT_ACTIVITY.getAssets().open(asset)) {
			Bitmap b = BitmapFactory.decodeStream(in, null, o);
			if (b == null)
				throw new IOException("cannot decode " + path);
			return new Image(b);
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
