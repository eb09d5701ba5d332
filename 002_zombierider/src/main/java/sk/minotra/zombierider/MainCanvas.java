/*
 * Runs the game's frame loop and hosts a stack of screens. A background thread calls update on
 * every stacked screen at a fixed millisecond gap. Paint clears the screen and draws every stacked
 * screen from bottom to top, while key and pointer input goes only to the top screen. The first
 * paint in the configured orientation sets up graphics resources and pushes the main screen; until
 * then the loop only requests repaints. Hide and show notifications stop sound, change the loop
 * gap and tell the top screen about the interruption.
 */
package sk.minotra.zombierider;

import inlogic.android.app.InlogicMidletActivity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.zombierider.fx.SoundManager;
import sk.minotra.zombierider.screen.IScreen;
import sk.minotra.zombierider.screen.ScreenMain;
import sk.minotra.zombierider.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable {
	/**
	 * Only the thread stored here keeps running run(); storing a newer thread makes the older loop
	 * exit after its current pass.
	 */
	private static Thread mainThread = null;
	public static SoundManager soundManager;

	/**
	 * Despite its name, this is the minimum gap in milliseconds between passes of run(). It is 40
	 * normally, set to 10 on hide, and set back to 40 on show or touch.
	 */
	public static int FPS = 40;
	/**
	 * Two touch slots that pointerPressed fills in turn; a slot reads 0 after its release.
	 */
	public static int lastPointerPressedX = 0;
	public static int lastPointerPressedY = 0;
	public static int lastPointerPressedX2 = 0;
	public static int lastPointerPressedY2 = 0;
	/**
	 * Which slot the next press fills: 0 means the first slot, 1 the second.
	 */
	int lastPointerPressedId = 0;

	/**
	 * Current drawing size, refreshed from the clip on every paint that is not paused; while the
	 * handset is tiled, the two values are swapped after the prompt is drawn.
	 */
	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	// screen size from DC (SETTINGS-MISC-INLOGIC)
	public static int WIDTH_FROM_DC = 0;
	public static int HEIGHT_FROM_DC = 0;

	long lHideTime = 0;
	public boolean bOk = false;
	
	/**
	 * Set by the first paint in the configured orientation; until then run() only requests
	 * repaints and no screen is updated.
	 */
	private boolean bScreenSizeAdjusted;
	private boolean interuptionIn;
	public long lLastRun;
	/**
	 * paintIn is true while paint walks the screens; screen removal sets paintPaused and then
	 * spins on paintIn, so a screen is never hidden in the middle of a draw.
	 */
	private volatile boolean paintIn;
	public volatile boolean paintPaused;
	
	private Vector activeScreens = new Vector();
	
	// if handset has different resolution as described in application DC (SETTINGS-MISC-INLOGIC - full screen size)
	// ... in this case is application waits till user rotate screen
	private boolean handsetTiled;
	
	static {
		// obtaining application screen size
		String fullCanvasSize = "%InlogicFullScreenSize%";
		// Expects "WIDTHxHEIGHT", so "480x800" gives 480 and 800. If there is no "x" or a part is
		// not a number, the exception leaves any size not yet parsed at 0. When both configured
		// sizes stay 0, the orientation check in paint never triggers.
		try {
			WIDTH_FROM_DC = Integer.valueOf(fullCanvasSize.substring(0,	(fullCanvasSize.indexOf("x"))));
			WIDTH = WIDTH_FROM_DC;
			HEIGHT_FROM_DC = Integer.valueOf(fullCanvasSize
					.substring((fullCanvasSize.indexOf("x") + 1)));
			HEIGHT = HEIGHT_FROM_DC;
		} catch (Exception ex) {
			System.out.println(Thread.currentThread() + ": " + "WARNING! "
					+ "InlogicFullScreenSize is not set! " + "(screen autodetect)");
		}
	}
	
	public MainCanvas() {
		super(false);
		// initCanvas already starts the loop thread, so that thread may run before Keys.canvas and
		// soundManager are set below.
		this.initCanvas();
		Keys.canvas = this;
		this.handsetTiled = false;
		soundManager = new SoundManager();
		soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES);
		SoundManager.LoadSfxList(Sounds.GAME_SOUND_FILES);
	}

	/**
	 * Starts another loop thread; replacing mainThread makes any earlier loop exit after its
	 * current pass.
	 */
	public void startGame() {
		MainCanvas.mainThread = new Thread(this);
		MainCanvas.mainThread.start();
	}
	
	public void pausePaint() {
		this.paintPaused = true;
	}

	private void initCanvas() {
		super.setFullScreenMode(true);

		MainCanvas.mainThread = new Thread(this);
		MainCanvas.mainThread.start();

		this.interuptionIn = false;
		this.paintIn = false;
		this.paintPaused = false;
		this.bScreenSizeAdjusted = false;
		this.lLastRun = 0;

	}

	/**
	 * Swaps the top screen. It pauses painting, spins until any paint in progress ends, then hides
	 * and pops the old top before showing and pushing the new one. It does nothing for a null
	 * screen or an empty stack.
	 */
	public void changeLastActiveScreen(IScreen newScreen) {
		if (newScreen == null || this.activeScreens.size() == 0)
			return;
		Keys.resetAllPressedKeysAndActions();
		this.paintPaused = true;
		// wait for paint to complete
		while (this.paintIn) {
			System.out.println("wait");
		}
		((IScreen) this.activeScreens.lastElement()).afterHide();
		this.activeScreens.removeElement(this.activeScreens.lastElement());
		System.gc();
		newScreen.beforeShow();
		this.activeScreens.addElement(newScreen);
		// Resets the frame clock so the next update delta does not include the time spent
		// switching screens.
		this.lLastRun = System.currentTimeMillis();
		this.paintPaused = false;
	}

	/**
	 * Unlike removal, pushing does not pause painting. beforeShow runs before the screen joins the
	 * stack, so the screen is prepared before its first update or paint.
	 */
	public void addActiveScreen(IScreen screen) {
		if (screen == null)
			return;
		Keys.resetAllPressedKeysAndActions();
		screen.beforeShow();
		this.activeScreens.addElement(screen);
	}

	/**
	 * Pops the top screen with the same pause-and-wait handshake as changeLastActiveScreen; the
	 * frame clock is not reset here.
	 */
	public void removeLastActiveScreen() {
		if (this.activeScreens.size() == 0)
			return;
		Keys.resetAllPressedKeysAndActions();
		this.paintPaused = true;
		// wait for paint to complete
		while (this.paintIn) {
			System.out.println("wait");
		}
		((IScreen) this.activeScreens.lastElement()).afterHide();
		this.activeScreens.removeElement(this.activeScreens.lastElement());
		System.gc();

		this.paintPaused = false;
	}

	/**
	 * Only the first hide after a show acts: it stops sound, sets FPS to 10 and calls
	 * beforeInteruption on the top screen. lHideTime is refreshed on every call.
	 */
	public void hideNotify() {
		this.lHideTime = System.currentTimeMillis();
		if (this.interuptionIn == false) {
			this.interuptionIn = true;
			MainCanvas.FPS = 10;
			if (soundManager != null)
				soundManager.Stop();
			if (this.activeScreens != null && this.activeScreens.size() > 0)
				((IScreen) this.activeScreens.lastElement()).beforeInteruption();
			this.lHideTime = System.currentTimeMillis();
		}
	}

	/**
	 * The call is ignored when bOk is set and the show comes within 1000 ms of the last hide, or
	 * while the activity reports a locked screen. Otherwise, if a hide is pending, it restores FPS
	 * to 40, calls afterInteruption on the top screen and repaints.
	 */
	public void showNotify() {
		if ((this.bOk) && (System.currentTimeMillis() - this.lHideTime < 1000))
			return;
		if (InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) {
			return;
		}
		if (this.interuptionIn == true) {
			this.interuptionIn = false;
			MainCanvas.FPS = 40;
			if (this.activeScreens != null && this.activeScreens.size() > 0)
				((IScreen) this.activeScreens.lastElement()).afterInteruption();
			this.repaint();
		}
	}

	public boolean isInterrupted() {
		return this.interuptionIn;
	}

	/**
	 * Each pass yields, then acts only when at least FPS milliseconds have passed since lLastRun.
	 * Before setup it just repaints. While tiled it repaints on every due pass without moving
	 * lLastRun. Otherwise it passes the elapsed time to every screen's update, for example 45 when
	 * the last run was 45 ms ago.
	 */
	public void run() {
		this.lLastRun = System.currentTimeMillis();
		while (Thread.currentThread() == MainCanvas.mainThread) {
			Thread.yield();
			long currentTime = System.currentTimeMillis();
			if ((currentTime - this.lLastRun) >= FPS) {
				if (bScreenSizeAdjusted == false) {
					this.repaint();
					this.lLastRun = currentTime;
					continue;
				}
				if (this.handsetTiled) {
					this.repaint();
					continue;
				}
				// making sure that system will catch by dispatching message
				try {
					Thread.sleep(3);
				} catch (Exception ex) {
				}
				// A copy, as input on another thread may change the screens meanwhile.
				Object[] screens = this.activeScreens.toArray();
				for (int i = 0; i < screens.length; i++)
					((IScreen) screens[i]).update(currentTime - this.lLastRun);
				// A screen switch on another thread may have set lLastRun later than currentTime
				// during the updates; keeping the later value keeps the switch time out of the
				// next delta.
				if (currentTime > this.lLastRun) {
					this.lLastRun = currentTime;
				}
			}
		}
	}

	public void paint(Graphics g) {
		if (this.paintPaused)
			return;

		MainCanvas.HEIGHT = g.getClipHeight();
		MainCanvas.WIDTH = g.getClipWidth();

		// True when the configured size is portrait but the clip is landscape, or the reverse. For
		// example, configured 480x800 with an 800x480 clip marks the handset tiled, draws the
		// rotate prompt and swaps WIDTH and HEIGHT to 480 and 800.
		if ((MainCanvas.WIDTH_FROM_DC < MainCanvas.HEIGHT_FROM_DC)
				&& (MainCanvas.WIDTH > MainCanvas.HEIGHT)
				|| (MainCanvas.WIDTH_FROM_DC > MainCanvas.HEIGHT_FROM_DC)
				&& (MainCanvas.WIDTH < MainCanvas.HEIGHT)) {
			this.handsetTiled = true;
			this.paintResRotation(g);
			int h = MainCanvas.HEIGHT;
			MainCanvas.HEIGHT = MainCanvas.WIDTH;
			MainCanvas.WIDTH = h;
			return;
		}

		this.handsetTiled = false;

		// The first paint in the right orientation sizes the graphics for the clip and pushes the
		// main screen, which later passes of run() then start updating.
		if (!this.bScreenSizeAdjusted) {
			Resources.initGraphicsDirs(MainCanvas.WIDTH, MainCanvas.HEIGHT);
			this.bScreenSizeAdjusted = true;
			this.addActiveScreen(new ScreenMain(this));
		}

		if (this.activeScreens.size() > 0) {
			// Marks the paint as in progress for the removal handshake; the screens are then drawn
			// bottom to top over a black fill, with white preset as the colour.
			this.paintIn = true;
			g.setColor(0);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			g.setColor(16777215);
			g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

			Object[] screens = this.activeScreens.toArray();
			for (int i = 0; i < screens.length; i++)
				((IScreen) screens[i]).paint(g);

			this.paintIn = false;
		}

	}

	/**
	 * On the first call the rotate image is only loaded, so the prompt appears from the next
	 * repaint, which run() keeps requesting while tiled.
	 */
	private void paintResRotation(Graphics g) {
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		if (Resources.resImgs[Resources.IMG_ROTATE] == null) {
			Resources.loadImage(Resources.IMG_ROTATE);
		} else {
			// Anchor 96 is 0x40 (centre horizontally) with 0x20 (centre vertically), as the game's
			// anchors and GFont use them, placing the image centred on the screen midpoint.
			g.drawImage(Resources.resImgs[Resources.IMG_ROTATE], MainCanvas.WIDTH >> 1,
					MainCanvas.HEIGHT >> 1, 96);

		}
	}

	/**
	 * Input is dropped while tiled; Keys records the press before the top screen handles it.
	 */
	public void keyPressed(int keyCode) {
		if (this.handsetTiled)
			return;

		Keys.keyPressed(keyCode);
		if (this.activeScreens.size() > 0) {
			((IScreen) this.activeScreens.lastElement()).keyPressed(keyCode);
		}
	}

	/**
	 * This is the reverse order of keyPressed: the top screen handles the release before Keys
	 * records it.
	 */
	private void onKeyReleased(int keyCode) {
		if (this.activeScreens.size() > 0) {
			((IScreen) this.activeScreens.lastElement()).keyReleased(keyCode);
		}
		Keys.keyReleased(keyCode);
	}

	public void keyReleased(int keyCode) {
		if (this.handsetTiled)
			return;
		this.onKeyReleased(keyCode);
	}

	public void pointerPressed(int x, int y) {
		if (this.handsetTiled)
			return;
		// A touch restores the normal 40 ms gap even if no show notification has arrived.
		MainCanvas.FPS = 40;
		// we will simulate 2 types of touch. One is for example for menu and
		// one for game (multitouch)
		if (this.lastPointerPressedId == 0) {
			MainCanvas.lastPointerPressedX = x;
			MainCanvas.lastPointerPressedY = y;
			this.lastPointerPressedId = 1;
		} else {
			MainCanvas.lastPointerPressedX2 = x;
			MainCanvas.lastPointerPressedY2 = y;
			this.lastPointerPressedId = 0;
		}
		if (this.activeScreens.size() > 0) {
			((IScreen) this.activeScreens.lastElement()).pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (this.handsetTiled)
			return;

		if (this.activeScreens.size() > 0)
			((IScreen) this.activeScreens.lastElement()).pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (this.handsetTiled)
			return;

		if (this.activeScreens.size() > 0) {
			((IScreen) this.activeScreens.lastElement()).pointerReleased(x, y);
		}
		// reseting last pointer pressed vars
		if (this.lastPointerPressedId == 0) {
			MainCanvas.lastPointerPressedX2 = 0;
			MainCanvas.lastPointerPressedY2 = 0;
		} else {
			MainCanvas.lastPointerPressedX = 0;
			MainCanvas.lastPointerPressedY = 0;
		}
	}
}
