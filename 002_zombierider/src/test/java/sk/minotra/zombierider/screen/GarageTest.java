package sk.minotra.zombierider.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.zombierider.Garage;
import sk.minotra.zombierider.GameDefs;
import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.Profile;
import sk.minotra.zombierider.X;
import sk.minotra.zombierider.util.Rectangle;

@RunWith(MidletTestRunner.class)
public class GarageTest {
	Host host;

	@Test
	public void garageBuysACarThenStartsTheGameWithIt() {
		host = new Host();
		host.run(3500);
		ScreenMain s = host.screen();
		// a balance of just the price of car 1, shown as the menu shows a loaded one
		Profile.iCoins = ScreenMain.iCoinsShowed = GameDefs.CAR_PRICE[1];
		Garage g = s.garage;
		tap(s.rectMenuItems[3]);
		assertEquals(s.MENU_GARAGE, s.iSubScreen);
		assertEquals(0, g.iGaragePage);
		// Car 0 is open: nothing is painted between the car and the button.
		assertFalse(drawnUnderCar(s));

		tap(g.rectArrowsGarage[1]);
		assertEquals(1, g.iSelectedGarageCar);
		assertTrue(drawnUnderCar(s)); // lock and price
		tap(s.rectSelectBtn); // buy
		assertEquals(0, Profile.iCoins);
		assertEquals(0, ScreenMain.iCoinsShowed);
		assertTrue(Profile.bUnlockedCar[1]);
		// Once bought, the lock and price are gone.
		assertFalse(drawnUnderCar(s));

		tap(s.rectSelectBtn); // select: on to the scenes
		assertEquals(1, g.iGaragePage);
		assertEquals(s.MENU_GARAGE, s.iSubScreen);
		tap(g.rectArrowsGarage[1]);
		assertEquals(1, g.iSelectedGarageScene);
		tap(s.rectSelectBtn); // 0 coins: no purchase
		assertFalse(Profile.bUnlockedScene[1]);
		assertEquals(0, Profile.iCoins);
		assertEquals(1, g.iGaragePage);

		tap(g.rectArrowsGarage[0]);
		tap(s.rectSelectBtn); // scene 0 is open: the ride starts with car 1
		assertEquals(s.SCREEN_GAME, s.iScreen);
		assertEquals(1, ScreenMain.iSelectedCar);
		assertEquals(0, ScreenMain.iSelectedScene);
	}

	/**
	 * 800 ms lets each screen change finish before the next tap.
	 */
	void tap(Rectangle r) {
		host.tap(r.getCenterX(), r.getCenterY());
		host.run(800);
	}

	// anything painted between the car and the button's image (the lock and price, or a best score)
	boolean drawnUnderCar(ScreenMain s) {
		Bitmap b = X.mainCanvas.getBitmap();
		// Reads the pixels while holding the bitmap's monitor.
		synchronized (b) {
			// Scans the middle column from just below the vertically centred car image to just
			// above the button's background; any pixel that is not opaque black counts.
			for (int y = (MainCanvas.HEIGHT + s.imgGarageCar[s.garage.iSelectedGarageCar].getHeight()) / 2 + 1; y < s.rectSelectBtn.getCenterY() - s.imgBtnBg.getHeight() / 2; y++)
				if (b.getPixel(MainCanvas.WIDTH / 2, y) != 0xFF000000)
					return true;
		}
		return false;
	}
}
