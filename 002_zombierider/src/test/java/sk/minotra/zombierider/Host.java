package sk.minotra.zombierider;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Vector;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import sk.minotra.zombierider.screen.ScreenMain;

/**
 * Android's part around the game under Robolectric: launches the launcher activity, moves the
 * clock on in game ticks and waits for the game loop to run each one, and touches the window.
 */
public class Host {
	public final ActivityController<InlogicMidletActivity> controller;
	public final InlogicMidletActivity activity;

	/**
	 * The game loop runs on its own thread. Its uncaught exception is kept here for run to
	 * rethrow.
	 */
	private static volatile Throwable failure;

	public Host() {
		// Set before the activity starts, so a failure in the first tick is caught as well.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> failure = e);
		// Robolectric's MediaPlayer plays a source only once it knows the source's length; a long
		// one, as its looping restart posts the next loop twice (the queue doubles every loop)
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the clock on by ms in steps of one game tick (40 ms), letting the game loop run each. */
	public void run(long ms) {
		// Whole ticks only: run(50) moves the clock on 80 ms.
		for (long t = 0; t < ms; t += MainCanvas.FPS) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(MainCanvas.FPS));
			long now = System.currentTimeMillis();
			// however long the tick takes on a loaded machine (2 minutes at most)
			for (int i = 0; X.mainCanvas.lLastRun < now && !activity.isFinishing(); i++) {
				// 120000 sleeps of 1 ms are about two minutes.
				if (failure != null || i == 120000)
					throw new AssertionError("the game loop failed", failure);
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			// Then runs what the tick posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The screen the game shows (its last active screen). */
	public ScreenMain screen() {
		try {
			Field f = MainCanvas.class.getDeclaredField("activeScreens");
			f.setAccessible(true);
			// The cast fails when the top screen is not a ScreenMain.
			return (ScreenMain) ((Vector<?>) f.get(X.mainCanvas)).lastElement();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** A tap on the window where the canvas point (x, y) is shown, then one tick. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		run(MainCanvas.FPS);
	}

	public void touch(int action, int x, int y) {
		View v = activity.view;
		// Adding 0.5 aims at the pixel's centre, so the view maps the touch back to the same
		// canvas pixel. E.g. canvas 240 on a view 480 wide: x 10 becomes 21.
		float vx = (x + 0.5f) * v.getWidth() / activity.canvasWidth;
		float vy = (y + 0.5f) * v.getHeight() / activity.canvasHeight;
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, vx, vy, 0));
	}

	public void back() {
		// Down and up, because Back acts on release (see Keys.isFKRightCode).
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(MainCanvas.FPS);
	}

	public void save(String png) throws Exception {
		Bitmap b = X.mainCanvas.getBitmap();
		// Compresses while holding the bitmap's lock, so a drawer that takes the same lock cannot
		// change the bitmap mid-save.
		synchronized (b) {
			try (FileOutputStream out = new FileOutputStream(new File(png))) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
