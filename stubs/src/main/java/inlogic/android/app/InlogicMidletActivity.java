/*
 * Stand-in for the MIDlet bridge's launcher activity (inlogic.android.app), which can't be had here.
 * Creates the MIDlet named by the activity's meta-data "MIDlet", picks the canvas size, drives the
 * MIDlet's life, shows the current Canvas scaled to the window and passes touches and Back to it.
 */
package inlogic.android.app;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class InlogicMidletActivity extends Activity {

	public static InlogicMidletActivity DEFAULT_ACTIVITY;
	public static boolean bDisableWakeLock;
	// {w, h} and {devW, devH, useW, useH}
	private static final ArrayList<int[]> supported = new ArrayList<int[]>();
	private static final ArrayList<int[]> replacements = new ArrayList<int[]>();

	public boolean bScreenLocked;
	// Bridge wiring: manifest meta-data, the canvas size picked, the view showing the canvas.
	public Bundle metaData;
	public int canvasWidth, canvasHeight;
	public View view;
	private MIDlet midlet;

	public static void addSupportedResolution(int w, int h) {
		supported.add(new int[] { w, h });
	}

	public static void addReplacementResolution(int devW, int devH, int useW, int useH) {
		replacements.add(new int[] { devW, devH, useW, useH });
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
			midlet = (MIDlet) Class.forName(metaData.getString("MIDlet")).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		int[] size = pickSize(getScreenWidth(), getScreenHeight());
		canvasWidth = size[0];
		canvasHeight = size[1];
		if (!bDisableWakeLock)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		view = new View(this) {
			private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

			protected void onDraw(android.graphics.Canvas c) {
				Canvas cur = currentCanvas();
				if (cur == null)
					return;
				Bitmap b = cur.getBitmap();
				synchronized (b) {
					c.drawBitmap(b, null, new Rect(0, 0, getWidth(), getHeight()), paint);
				}
			}

			public boolean onTouchEvent(MotionEvent e) {
				Canvas cur = currentCanvas();
				if (cur == null || getWidth() == 0 || getHeight() == 0)
					return true;
				int x = (int) (e.getX() * canvasWidth / getWidth());
				int y = (int) (e.getY() * canvasHeight / getHeight());
				switch (e.getActionMasked()) {
				case MotionEvent.ACTION_DOWN: cur.pointerPressed(x, y); break;
				case MotionEvent.ACTION_MOVE: cur.pointerDragged(x, y); break;
				case MotionEvent.ACTION_UP: cur.pointerReleased(x, y); break;
				}
				return true;
			}
		};
		setContentView(view);
	}

	// An exact supported size, else a listed replacement, else the largest supported size that fits
	// (by area), else the smallest supported size.
	private static int[] pickSize(int w, int h) {
		for (int[] r : supported)
			if (r[0] == w && r[1] == h)
				return r;
		for (int[] r : replacements)
			if (r[0] == w && r[1] == h)
				return new int[] { r[2], r[3] };
		int[] best = null;
		for (int[] r : supported)
			if (r[0] <= w && r[1] <= h && (best == null || r[0] * r[1] > best[0] * best[1]))
				best = r;
		if (best == null)
			for (int[] r : supported)
				if (best == null || r[0] * r[1] < best[0] * best[1])
					best = r;
		return best;
	}

	private Canvas currentCanvas() {
		Displayable d = Display.getDisplay(midlet).getCurrent();
		return d instanceof Canvas ? (Canvas) d : null;
	}

	protected void onResume() {
		super.onResume();
		bScreenLocked = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).isKeyguardLocked();
		try {
			midlet.callStartApp();
		} catch (MIDletStateChangeException e) {
			// the MIDlet stays paused, as in MIDP
		}
	}

	protected void onPause() {
		super.onPause();
		midlet.callPauseApp();
	}

	protected void onDestroy() {
		midlet.callDestroyApp();
		super.onDestroy();
	}

	// Back is the right soft key (-7); consumed so the activity doesn't finish by itself.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		Canvas cur = currentCanvas();
		if (cur != null && event.getRepeatCount() == 0)
			cur.keyPressed(-7);
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyUp(keyCode, event);
		Canvas cur = currentCanvas();
		if (cur != null)
			cur.keyReleased(-7);
		return true;
	}
}
