/*
 * Spends coins on car 1 and scene 1, turns the sound off and sets a best score, then destroys the
 * activity, resets the static state a new process would start with and launches again. Whatever
 * the new launch shows can then only come from the saved profile. Coins are set to both prices
 * plus 7, so exactly 7 remain.
 */
package sk.minotra.zombierider.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.zombierider.GameDefs;
import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.Profile;
import sk.minotra.zombierider.X;
import sk.minotra.zombierider.util.Rectangle;

@RunWith(MidletTestRunner.class)
public class PersistenceTest {
	Host host;

	@Test
	public void coinsUnlocksBestScoresAndSoundSurviveARestart() {
		host = new Host();
		host.run(3500);
		ScreenMain s = host.screen();
		Profile.iCoins = ScreenMain.iCoinsShowed = GameDefs.CAR_PRICE[1] + GameDefs.SCENE_PRICE[1] + 7;
		Profile.iBestScore[0] = 4321; // as a finished ride leaves it
		tap(s.rectMenuItems[2]); // sound off
		assertFalse(Profile.bMusic);
		tap(s.rectMenuItems[3]);
		tap(s.garage.rectArrowsGarage[1]);
		tap(s.rectSelectBtn); // buy car 1
		tap(s.rectSelectBtn);
		tap(s.garage.rectArrowsGarage[1]);
		tap(s.rectSelectBtn); // buy scene 1
		assertEquals(7, Profile.iCoins);

		// the app is closed; a new process would start with no canvas, FPS 40 and the profile's first values
		host.controller.pause().stop().destroy();
		X.mainCanvas = null;
		MainCanvas.FPS = 40;
		Profile.bMusic = true;
		Profile.iCoins = 0;
		Arrays.fill(Profile.iBestScore, 0);
		Arrays.fill(Profile.bUnlockedCar, false);
		Arrays.fill(Profile.bUnlockedScene, false);
		host = new Host();
		host.run(3500);
		s = host.screen();
		assertEquals(s.MENU_MAIN, s.iSubScreen);
		assertFalse(Profile.bMusic);
		assertEquals(s.sSoundOff, s.sMainMenuItems[2]);
		assertEquals(7, ScreenMain.iCoinsShowed);
		// Car 0 keeps 4321; the cars never driven keep -1.
		assertArrayEquals(new int[] { 4321, -1, -1, -1 }, Profile.iBestScore);
		assertArrayEquals(new boolean[] { true, true, false, false }, Profile.bUnlockedCar);
		assertArrayEquals(new boolean[] { true, true, false, false }, Profile.bUnlockedScene);
	}

	void tap(Rectangle r) {
		host.tap(r.getCenterX(), r.getCenterY());
		host.run(800);
	}
}
