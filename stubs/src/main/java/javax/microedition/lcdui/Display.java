/*
 * Stand-in for MIDP's javax.microedition.lcdui.Display (MIDlet bridge, not available here): holds
 * the current Displayable, which InlogicMidletActivity shows.
 */
package javax.microedition.lcdui;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.midlet.MIDlet;

public class Display {

	private static final Display display = new Display();
	static volatile Displayable current;

	/**
	 * The argument is ignored: every MIDlet gets the same Display.
	 */
	public static Display getDisplay(MIDlet m) {
		return display;
	}

	public Displayable getCurrent() {
		return current;
	}

	public void setCurrent(Displayable d) {
		Displayable old = current;
		if (old == d)
			return;
		current = d;
		if (old != null)
			old.hideNotify();
		if (d != null)
			d.showNotify();
		InlogicMidletActivity.DEFAULT_ACTIVITY.view.postInvalidate();
	}
}
