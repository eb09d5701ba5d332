package sk.minotra.zombierider.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A screen on MainCanvas's stack: updated and painted every tick, input goes to the last one.
 */
public interface IScreen {
	/** lTick: milliseconds since the previous update. */
	void update(long lTick);

	/**
	 * Called after update in every tick.
	 */
	void paint(Graphics g);

	/**
	 * Key and pointer calls reach only the last screen on the stack.
	 */
	void keyPressed(int keyCode);

	void keyReleased(int keyCode);

	/**
	 * Coordinates are canvas pixels, not view pixels.
	 */
	void pointerPressed(int x, int y);

	void pointerDragged(int x, int y);

	void pointerReleased(int x, int y);

	/** Before the screen joins the stack. */
	void beforeShow();

	/** After it left the stack. */
	void afterHide();

	/** The app is hidden (call, home key). */
	void beforeInteruption();

	/** The app is shown again. */
	void afterInteruption();
}
