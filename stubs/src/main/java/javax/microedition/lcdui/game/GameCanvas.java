/*
 * Stand-in for MIDP's javax.microedition.lcdui.game.GameCanvas (MIDlet bridge, not available
 * here): a Canvas; key events are always delivered.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;

public abstract class GameCanvas extends Canvas {

	/**
	 * suppressKeyEvents is ignored, unlike MIDP.
	 */
	protected GameCanvas(boolean suppressKeyEvents) {
	}
}
