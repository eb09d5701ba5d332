/*
 * Stand-in for MIDP's javax.microedition.midlet.MIDlet as the MIDlet bridge provides it (not
 * available here): the running MIDlet on top of InlogicMidletActivity. App properties are the
 * activity's manifest meta-data of the same name; "locale" is the device locale (e.g. "de_AT").
 */
package javax.microedition.midlet;

import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

import inlogic.android.app.InlogicMidletActivity;

public abstract class MIDlet {

	public static MIDlet DEFAULT_MIDLET;
	private final InlogicMidletActivity activity;
	private boolean destroyed;

	protected MIDlet() {
		activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
		DEFAULT_MIDLET = this;
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	// Called by the activity, which can't reach the protected methods.
	public final void callStartApp() throws MIDletStateChangeException {
		startApp();
	}

	public final void callPauseApp() {
		pauseApp();
	}

	public final void callDestroyApp() {
		if (!destroyed) {
			destroyed = true;
			destroyApp(true);
		}
	}

	public InlogicMidletActivity getActivity() {
		return activity;
	}

	public final String getAppProperty(String key) {
		if ("locale".equals(key))
			return Locale.getDefault().toString();
		Object v = activity.metaData.get(key);
		return v == null ? null : v.toString();
	}

	public final boolean platformRequest(String url) {
		// With no handler this throws Android's ActivityNotFoundException, not MIDP's
		// ConnectionNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}

	// As in MIDP, destroyApp is not called again once the MIDlet says it is destroyed. Callable
	// from any thread.
	public final void notifyDestroyed() {
		destroyed = true;
		activity.runOnUiThread(activity::finish);
	}
}
