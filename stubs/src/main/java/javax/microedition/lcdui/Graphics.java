/*
 * Stand-in for MIDP's javax.microedition.lcdui.Graphics (MIDlet bridge, not available here), drawing
 * on an android.graphics.Canvas. Anchors as this codebase uses them: RIGHT puts x at the right
 * edge, 64 centres horizontally, 32 centres vertically; otherwise top-left.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public class Graphics {

	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private final int base;
	private int clipW, clipH;

	Graphics(Bitmap target) {
		canvas = new android.graphics.Canvas(target);
		base = canvas.save();
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
		paint.setColor(0xff000000);
		setClip(0, 0, target.getWidth(), target.getHeight());
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	// Replaces the clip: back to the unclipped base state, then clip anew.
	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(base);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
		clipW = w;
		clipH = h;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	// MIDP angles run counterclockwise from 3 o'clock, Android's clockwise.
	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		canvas.drawArc(x, y, x + w, y + h, -startAngle, -arcAngle, true, paint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path p = new Path();
		p.moveTo(x1, y1);
		p.lineTo(x2, y2);
		p.lineTo(x3, y3);
		p.close();
		canvas.drawPath(p, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	// transform: MIDP Sprite.TRANS_* (bit 2 swaps the axes after bit 1 mirrors x, bit 0 mirrors y).
	public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		boolean swap = (transform & 4) != 0;
		int dw = swap ? h : w, dh = swap ? w : h;
		// In MIDP, 32 is BOTTOM and 64 is BASELINE. Here 64 centres x and 32 centres y.
		if ((anchor & RIGHT) != 0)
			x -= dw;
		else if ((anchor & 64) != 0)
			x -= dw / 2;
		if ((anchor & 32) != 0)
			y -= dh / 2;
		canvas.save();
		canvas.translate(x, y);
		if (transform != 0) {
			Matrix m = new Matrix();
			if ((transform & 2) != 0)
				m.postScale(-1, 1, w / 2f, 0);
			if ((transform & 1) != 0)
				m.postScale(1, -1, 0, h / 2f);
			if (swap) {
				Matrix s = new Matrix();
				s.setValues(new float[] { 0, 1, 0, 1, 0, 0, 0, 0, 1 });
				m.postConcat(s);
			}
			canvas.concat(m);
		}
		canvas.drawBitmap(img.getBitmap(), new Rect(sx, sy, sx + w, sy + h), new Rect(0, 0, w, h), paint);
		canvas.restore();
	}
}
