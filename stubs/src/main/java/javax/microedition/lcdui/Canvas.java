/*
 * Stand-in for MIDP's javax.microedition.lcdui.Canvas (MIDlet bridge, not available here). repaint()
 * paints the canvas, if it is the current Displayable, into its buffer on the calling thread and
 * has InlogicMidletActivity's view show it; the buffer is the lock for painting and showing.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;

import inlogic.android.app.InlogicMidletActivity;

public abstract class Canvas extends Displayable {

	private final Bitmap buffer;

	protected Canvas() {
		InlogicMidletActivity a = InlogicMidletActivity.DEFAULT_ACTIVITY;
		buffer = Bitmap.createBitmap(a.canvasWidth, a.canvasHeight, Bitmap.Config.ARGB_8888);
	}

	public Bitmap getBitmap() {
		return buffer;
	}

	// The canvas always fills the activity's window.
	public void setFullScreenMode(boolean mode) {
	}

	/**
	 * This paints at once, unlike MIDP, where repaint only queues a later paint.
	 */
	public final void repaint() {
		if (Display.current != this)
			return;
		synchronized (buffer) {
			paint(new Graphics(buffer));
		}
		InlogicMidletActivity.DEFAULT_ACTIVITY.view.postInvalidate();
	}

	protected abstract void paint(Graphics g);

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}
}
