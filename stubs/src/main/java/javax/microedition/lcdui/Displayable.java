/*
 * Stand-in for MIDP's javax.microedition.lcdui.Displayable (MIDlet bridge, not available here):
 * what Display can show; told when it is shown or hidden.
 */
package javax.microedition.lcdui;

public abstract class Displayable {

	protected void showNotify() {
	}

	protected void hideNotify() {
	}
}
