package sk.minotra.zombierider.util;

import java.util.Vector;

import sk.minotra.zombierider.MainCanvas;

/**
 * Key state shared by the screens: the canvas and the keys held down.
 */
public class Keys {
	public static MainCanvas canvas;

	private static final Vector pressedKeys = new Vector();

	public static void keyPressed(int keyCode) {
		Integer key = Integer.valueOf(keyCode);
		// A repeated press of a held key is stored once, so one release clears it.
		if (!pressedKeys.contains(key)) {
			pressedKeys.addElement(key);
		}
	}

	public static void keyReleased(int keyCode) {
		// removeElement takes an object, so this removes the key code, not an index.
		pressedKeys.removeElement(Integer.valueOf(keyCode));
	}

	/** Called on every screen change, so no key stays held into the next screen. */
	public static void resetAllPressedKeysAndActions() {
		pressedKeys.removeAllElements();
	}

	/**
	 * The right soft key (Back) as the screens act on it: code 17, which ScreenMain.keyReleased
	 * sends when the device's -7 is released. The press of -7 itself is not it, or one Back would
	 * act twice (on press and on release).
	 */
	public static boolean isFKRightCode(int keyCode) {
		return keyCode == 17;
	}
}
