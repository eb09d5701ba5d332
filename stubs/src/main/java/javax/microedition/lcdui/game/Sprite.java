/*
 * Stand-in for MIDP's javax.microedition.lcdui.game.Sprite (MIDlet bridge, not available here):
 * frames cut row-major from one image, the 8 MIDP transforms, pixel-level collision. After
 * setTransform the top-left stays at (x, y); width and height swap for the 90 degree transforms.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	private final Image image;
	private final int frameW, frameH, cols, frames;
	private int frame, transform, x, y;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		frameW = frameWidth;
		frameH = frameHeight;
		cols = image.getWidth() / frameWidth;
		frames = cols * (image.getHeight() / frameHeight);
	}

	public void setFrame(int i) {
		// There is no range check, unlike MIDP, which throws IndexOutOfBoundsException.
		frame = i;
	}

	public int getFrameSequenceLength() {
		return frames;
	}

	public void setTransform(int t) {
		// The top-left stays put; MIDP transforms about the reference pixel, which moves the
		// position.
		transform = t;
	}

	public int getWidth() {
		return (transform & 4) != 0 ? frameH : frameW;
	}

	public int getHeight() {
		return (transform & 4) != 0 ? frameW : frameH;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void paint(Graphics g) {
		g.drawRegion(image, frame % cols * frameW, frame / cols * frameH, frameW, frameH, transform, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public boolean collidesWith(Sprite s, boolean pixelLevel) {
		int l = Math.max(x, s.x), t = Math.max(y, s.y);
		int r = Math.min(x + getWidth(), s.x + s.getWidth()), b = Math.min(y + getHeight(), s.y + s.getHeight());
		if (l >= r || t >= b)
			return false;
		if (!pixelLevel)
			return true;
		for (int py = t; py < b; py++)
			for (int px = l; px < r; px++)
				if (opaque(px - x, py - y) && s.opaque(px - s.x, py - s.y))
					return true;
		return false;
	}

	// Whether pixel (dx, dy) of the transformed frame is non-transparent: undo the axis swap, then
	// the mirrors, as Graphics.drawRegion applies them.
	private boolean opaque(int dx, int dy) {
		if ((transform & 4) != 0) {
			int t = dx;
			dx = dy;
			dy = t;
		}
		if ((transform & 2) != 0)
			dx = frameW - 1 - dx;
		if ((transform & 1) != 0)
			dy = frameH - 1 - dy;
		return (image.getBitmap().getPixel(frame % cols * frameW + dx, frame / cols * frameH + dy) >>> 24) != 0;
	}
}
