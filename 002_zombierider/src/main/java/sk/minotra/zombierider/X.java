/*
 * MIDlet for the Android build. Its constructor applies device tweaks and registers screen sizes
 * with InlogicMidletActivity. startApp creates and starts MainCanvas on first launch and resumes
 * it later, while pauseApp pauses it. The static singleton and mainCanvas fields are shared state,
 * and quitApp goes through singleton, so the constructor must have run first.
 */
package sk.minotra.zombierider;

import android.os.Build;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class X extends MIDlet {

	public static X singleton = null;
	public static MainCanvas mainCanvas = null;

	public X() {
		// A package name containing ".nook" sets bDisableWakeLock before any resolution is
		// registered.
		if (InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook")) {
			InlogicMidletActivity.bDisableWakeLock = true;
		}
		singleton = this;
		/* Device-specific resolution choices for Huawei and old Samsungs */
		boolean bHuawei = false;
		// Comparing upper-cased brand or manufacturer makes the check ignore letter case; a
		// Samsung counts as old only below SDK level 20.
		if ((Build.BRAND.toUpperCase().compareTo("HUAWEI") == 0) || (Build.MANUFACTURER.toUpperCase().compareTo("HUAWEI") == 0))
			bHuawei = true;
		boolean bOldSamsung = false;
		if (((Build.BRAND.toUpperCase().compareTo("SAMSUNG") == 0) || (Build.MANUFACTURER.toUpperCase().compareTo("SAMSUNG") == 0)) && (Build.VERSION.SDK_INT < 20)) {
			bOldSamsung = true;
		
		}
		// Old Samsung devices do not get 720x1280 as a supported size; it is instead paired with
		// 540x960 through addReplacementResolution.
		InlogicMidletActivity.addSupportedResolution(240, 320);
		InlogicMidletActivity.addSupportedResolution(240, 400);
		InlogicMidletActivity.addSupportedResolution(320, 480);
		InlogicMidletActivity.addSupportedResolution(360, 480);
		InlogicMidletActivity.addSupportedResolution(360, 640);
		InlogicMidletActivity.addSupportedResolution(480, 640);
		InlogicMidletActivity.addSupportedResolution(480, 800);
		InlogicMidletActivity.addSupportedResolution(480, 854);
		InlogicMidletActivity.addSupportedResolution(540, 960);
		InlogicMidletActivity.addSupportedResolution(600, 1024);
		InlogicMidletActivity.addSupportedResolution(640, 1024);
		InlogicMidletActivity.addSupportedResolution(768, 1024);
		if (bOldSamsung) {
			InlogicMidletActivity.addReplacementResolution(720, 1280, 540, 960);
		} else {
			InlogicMidletActivity.addSupportedResolution(720, 1280);
		}
		InlogicMidletActivity.addSupportedResolution(800, 1280);
		// Each replacement pairs a screen size with a second size no larger in either dimension.
		// Huawei pairs 1200x1920 with 640x1024, and other devices pair it with 800x1280.
		InlogicMidletActivity.addReplacementResolution(768, 1366, 720, 1280);
		InlogicMidletActivity.addReplacementResolution(900, 1440, 800, 1280);
		InlogicMidletActivity.addReplacementResolution(1080, 1920, 720, 1280);
		if (bHuawei) {
			InlogicMidletActivity.addReplacementResolution(1200, 1920, 640, 1024);
		} else {
			InlogicMidletActivity.addReplacementResolution(1200, 1920, 800, 1280);
		}
		InlogicMidletActivity.addReplacementResolution(1280, 1920, 800, 1280);
		// Several of these tall sizes are the second size in the replacements below.
		InlogicMidletActivity.addSupportedResolution(622, 1280);
		InlogicMidletActivity.addSupportedResolution(640, 1280);
		InlogicMidletActivity.addSupportedResolution(660, 1280);
		InlogicMidletActivity.addSupportedResolution(688, 1280);
		InlogicMidletActivity.addSupportedResolution(720, 1232);
		InlogicMidletActivity.addSupportedResolution(768, 1280);
		InlogicMidletActivity.addSupportedResolution(800, 1205);
		InlogicMidletActivity.addSupportedResolution(800, 1232);
		InlogicMidletActivity.addReplacementResolution(1080, 1776, 800, 1280);
		InlogicMidletActivity.addReplacementResolution(1080, 1812, 800, 1280);
		InlogicMidletActivity.addReplacementResolution(1080, 1848, 720, 1280);
		InlogicMidletActivity.addReplacementResolution(1280, 1836, 768, 1024);
		InlogicMidletActivity.addReplacementResolution(576, 1024, 540, 960);
		InlogicMidletActivity.addReplacementResolution(640, 960, 480, 800);
		InlogicMidletActivity.addReplacementResolution(640, 1136, 540, 960);
		InlogicMidletActivity.addReplacementResolution(720, 960, 480, 640);
		InlogicMidletActivity.addReplacementResolution(720, 1152, 640, 1024);
		InlogicMidletActivity.addReplacementResolution(768, 1152, 640, 1024);
		InlogicMidletActivity.addReplacementResolution(864, 1152, 768, 1024);
		InlogicMidletActivity.addReplacementResolution(864, 1280, 800, 1280);
		InlogicMidletActivity.addReplacementResolution(900, 1600, 720, 1280);
		InlogicMidletActivity.addReplacementResolution(900, 1356, 800, 1205);
		InlogicMidletActivity.addReplacementResolution(960, 1280, 768, 1024);
		InlogicMidletActivity.addReplacementResolution(960, 1440, 800, 1280);
		InlogicMidletActivity.addReplacementResolution(1024, 1280, 768, 1024);
		InlogicMidletActivity.addReplacementResolution(1050, 1680, 800, 1280);
		InlogicMidletActivity.addReplacementResolution(1152, 2048, 720, 1280);
		InlogicMidletActivity.addReplacementResolution(1156, 1920, 800, 1280);
		InlogicMidletActivity.addReplacementResolution(1200, 1824, 800, 1280);
		InlogicMidletActivity.addReplacementResolution(1246, 1920, 800, 1280);
		InlogicMidletActivity.addReplacementResolution(1440, 2392, 800, 1280);
		InlogicMidletActivity.addReplacementResolution(1440, 2560, 720, 1280);
		InlogicMidletActivity.addReplacementResolution(1510, 1920, 768, 1024);
		InlogicMidletActivity.addReplacementResolution(1536, 1952, 768, 1024);
		InlogicMidletActivity.addReplacementResolution(1536, 2048, 768, 1024);
		InlogicMidletActivity.addReplacementResolution(1600, 2464, 800, 1280);
		InlogicMidletActivity.addReplacementResolution(1600, 2560, 800, 1280);
		// These tall screens keep nearly the same aspect ratio in their pair, e.g. 720/1339 is
		// about 0.5377 against 688/1280 = 0.5375.
		InlogicMidletActivity.addReplacementResolution(720, 1339, 688, 1280);
		InlogicMidletActivity.addReplacementResolution(720, 1396, 660, 1280);
		InlogicMidletActivity.addReplacementResolution(720, 1480, 622, 1280);
		InlogicMidletActivity.addReplacementResolution(1080, 2009, 688, 1280);
		InlogicMidletActivity.addReplacementResolution(1080, 2094, 660, 1280);
		InlogicMidletActivity.addReplacementResolution(1080, 2220, 622, 1280);
		InlogicMidletActivity.addReplacementResolution(1440, 2678, 688, 1280);
		InlogicMidletActivity.addReplacementResolution(1440, 2792, 660, 1280);
		InlogicMidletActivity.addReplacementResolution(1440, 2960, 622, 1280);
		InlogicMidletActivity.addReplacementResolution(1440, 2880, 640, 1280);
		InlogicMidletActivity.addReplacementResolution(1480, 2960, 640, 1280);
		InlogicMidletActivity.addReplacementResolution(272, 456, 240, 400);
		InlogicMidletActivity.addReplacementResolution(272, 480, 240, 400);
	}

	/**
	 * The first call builds MainCanvas, shows it and starts the game; later calls find the
	 * existing canvas and only call showNotify.
	 */
	protected void startApp() throws MIDletStateChangeException {
		if (mainCanvas == null) {
			mainCanvas = new MainCanvas();
			Display.getDisplay(this).setCurrent(mainCanvas);
			mainCanvas.startGame();
		} else {
			mainCanvas.showNotify();
		}
	}

	/**
	 * A pause before the canvas exists does nothing.
	 */
	protected void pauseApp() {
		if (mainCanvas != null) { mainCanvas.hideNotify(); }
	}

	/**
	 * Does no cleanup itself; quitApp stops sound before calling it.
	 */
	public void destroyApp(boolean unconditional) { }

	/**
	 * Any exception from platformRequest is caught and dropped, so the caller gets no sign of
	 * failure.
	 */
	public void requestLink(String link) {
		try { platformRequest(link); }
		catch(Exception e) { }
	}

	/**
	 * Stops sound, then reports the MIDlet finished through notifyDestroyed; singleton must
	 * already be set.
	 */
	public static void quitApp() {
		/* Stop all sounds */
		MainCanvas.soundManager.Stop();
		/* Finish this midlet */
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}

}
