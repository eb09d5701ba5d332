/*
 * Checks the garage's prices at their edge: one coin short buys nothing, the exact price buys and
 * leaves 0 coins, and an item already open costs nothing when selected. Garage.buyCar and buyScene
 * are called directly through buyAtPrice, while the page changes and selections go through taps.
 */
package sk.minotra.zombierider.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.zombierider.Garage;
import sk.minotra.zombierider.GameDefs;
import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.Profile;
import sk.minotra.zombierider.util.Rectangle;

@RunWith(MidletTestRunner.class)
public class PurchaseRulesTest {
	Host host;

	@Test
	public void theExactPriceBuysAndAnOpenItemIsNotCharged() {
		host = new Host();
		host.run(3500);
		ScreenMain s = host.screen();
		Garage g = s.garage;
		tap(s.rectMenuItems[3]);
		tap(g.rectArrowsGarage[1]);
		assertEquals(1, g.iSelectedGarageCar);
		buyAtPrice(() -> g.buyCar(1), GameDefs.CAR_PRICE[1], Profile.bUnlockedCar);
		// selecting the bought car charges nothing again
		tap(s.rectSelectBtn);
		assertEquals(1, g.iGaragePage);
		// buyAtPrice refilled the coins to the price, so still holding exactly that much proves
		// selecting car 1 charged nothing.
		assertEquals(GameDefs.CAR_PRICE[1], Profile.iCoins);

		// scenes have their own, lower prices
		tap(g.rectArrowsGarage[1]);
		assertEquals(1, g.iSelectedGarageScene);
		buyAtPrice(() -> g.buyScene(1), GameDefs.SCENE_PRICE[1], Profile.bUnlockedScene);
		tap(s.rectSelectBtn);
		assertEquals(s.SCREEN_GAME, s.iScreen);
		assertEquals(GameDefs.SCENE_PRICE[1], Profile.iCoins);
		// Items 2 stay locked, so nothing beyond item 1 was bought.
		assertFalse(Profile.bUnlockedCar[2] || Profile.bUnlockedScene[2]);
	}

	/** One coin short buys item 1 nothing, the exact price buys it; the coins are then refilled. */
	static void buyAtPrice(Runnable buy, int price, boolean[] unlocked) {
		Profile.iCoins = price - 1;
		buy.run();
		assertFalse(unlocked[1]);
		assertEquals(price - 1, Profile.iCoins);
		Profile.iCoins = price;
		buy.run();
		assertTrue(unlocked[1]);
		assertEquals(0, Profile.iCoins);
		// The refill lets the caller see whether a later select charges again.
		Profile.iCoins = price;
	}

	void tap(Rectangle r) {
		host.tap(r.getCenterX(), r.getCenterY());
		host.run(800);
	}
}
