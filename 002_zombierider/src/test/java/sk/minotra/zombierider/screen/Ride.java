package sk.minotra.zombierider.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.TrafficCar;
import sk.minotra.zombierider.fx.SoundManager;
import sk.minotra.zombierider.util.Rectangle;

/** A ride through the game's own controls, shared by the game's job tests. */
final class Ride {

	static void tap(Host h, Rectangle r) {
		h.tap(r.getCenterX(), r.getCenterY());
	}

	/** Runs the game tick by tick until c holds, at most ms. */
	static void until(Host h, long ms, BooleanSupplier c) {
		// Checks c before each 40 ms tick, so ms is rounded up to a multiple of 40; the assert
		// fails if time runs out.
		for (long t = 0; t < ms && !c.getAsBoolean(); t += 40)
			h.run(40);
		assertTrue(c.getAsBoolean());
	}

	/** Launch, PLAY, the first car, the first scene, the tutorial (left, right, brake), the game. */
	static ScreenMain start(Host h) {
		ScreenMain s = play(h, true);
		// The tutorial asks for left, right and brake, in this order.
		tap(h, s.rectArrowsGame[0]);
		tap(h, s.rectArrowsGame[1]);
		tap(h, s.rectBrakeGame);
		until(h, 2000, () -> s.tutorial.bTutorialEndDialog);
		// A tap on the screen's centre closes the end dialog.
		h.tap(240, 400);
		until(h, 2000, () -> s.iScreen == s.SCREEN_GAME && s.iSubScreen == s.GAME_MAIN && !s.bNextScreen);
		h.run(200);
		return s;
	}

	static void press(Host h, Rectangle r, int ms) {
		h.touch(MotionEvent.ACTION_DOWN, r.getCenterX(), r.getCenterY());
		h.run(ms);
	}

	static void release(Host h, Rectangle r) {
		h.touch(MotionEvent.ACTION_UP, r.getCenterX(), r.getCenterY());
		h.run(40);
	}

	/** Main menu, PLAY, the first car, the first scene (both unlocked): the tutorial or the game. */
	static ScreenMain play(Host h, boolean tutorial) {
		h.run(400);
		ScreenMain s = h.screen();
		// Taps are ignored during a screen change or the menu items' animation, so the wait covers
		// both.
		until(h, 5000, () -> s.iScreen == s.SCREEN_MENU && !s.bNextScreen && !s.bMenuItemsAnimation);
		tap(h, s.rectMenuItems[s.ID_MENU_PLAY]);
		until(h, 3000, () -> s.iSubScreen == s.MENU_GARAGE && !s.bNextScreen);
		tap(h, s.rectSelectBtn);
		until(h, 3000, () -> s.garage.iGaragePage == 1 && !s.bNextScreen);
		if (!tutorial)
			ScreenMain.bTutorial = false; // as once a tutorial has ended
		tap(h, s.rectSelectBtn);
		until(h, 3000, () -> s.iScreen == s.SCREEN_GAME && !s.bNextScreen && !s.bStatusBarScrollIn);
		return s;
	}

	/** Leaves one traffic car, standing in the player's lane just ahead of the player's car. */
	static void blockLane() {
		// An id of -1 takes a traffic car off the road.
		ScreenMain.trafficCar[1].iTrafficCarId = -1;
		ScreenMain.trafficCar[2].iTrafficCarId = -1;
		TrafficCar t = ScreenMain.trafficCar[0];
		Rectangle c = ScreenMain.car.rectCar;
		// Side 1 runs the player's way; standing still 5 px ahead, it is hit on the next tick.
		t.iTrafficCarRoadSide = 1;
		t.iTrafficCarCenterX = c.getCenterX();
		t.iActualTrafficCarSpeed = 0;
		t.rectTrafficCar.x = c.getCenterX() - t.rectTrafficCar.width / 2;
		t.rectTrafficCar.y = c.y - t.rectTrafficCar.height - 5;
	}

	/** Whether the game's music player id is playing. */
	static boolean playing(int id) throws Exception {
		// Reads the private static array of players; the index is the sound id.
		Field f = SoundManager.class.getDeclaredField("apPlayers");
		f.setAccessible(true);
		return ((MediaPlayer[]) f.get(null))[id].isPlaying();
	}
}
