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
		// one coin short buys nothing, the exact price buys
		Profile.iCoins = GameDefs.CAR_PRICE[1] - 1;
		g.buyCar(1);
		assertFalse(Profile.bUnlockedCar[1]);
		assertEquals(GameDefs.CAR_PRICE[1] - 1, Profile.iCoins);
		Profile.iCoins = GameDefs.CAR_PRICE[1];
		g.buyCar(1);
		assertTrue(Profile.bUnlockedCar[1]);
		assertEquals(0, Profile.iCoins);
		// selecting the bought car charges nothing again
		Profile.iCoins = GameDefs.CAR_PRICE[1];
		tap(s.rectSelectBtn);
		assertEquals(1, g.iGaragePage);
		assertEquals(GameDefs.CAR_PRICE[1], Profile.iCoins);

		// scenes have their own, lower prices
		tap(g.rectArrowsGarage[1]);
		assertEquals(1, g.iSelectedGarageScene);
		Profile.iCoins = GameDefs.SCENE_PRICE[1] - 1;
		g.buyScene(1);
		assertFalse(Profile.bUnlockedScene[1]);
		assertEquals(GameDefs.SCENE_PRICE[1] - 1, Profile.iCoins);
		Profile.iCoins = GameDefs.SCENE_PRICE[1];
		g.buyScene(1);
		assertTrue(Profile.bUnlockedScene[1]);
		assertEquals(0, Profile.iCoins);
		Profile.iCoins = GameDefs.SCENE_PRICE[1];
		tap(s.rectSelectBtn);
		assertEquals(s.SCREEN_GAME, s.iScreen);
		assertEquals(GameDefs.SCENE_PRICE[1], Profile.iCoins);
		assertFalse(Profile.bUnlockedCar[2] || Profile.bUnlockedScene[2]);
	}

	void tap(Rectangle r) {
		host.tap(r.getCenterX(), r.getCenterY());
		host.run(800);
	}
}
