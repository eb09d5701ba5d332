/*
 * Drives a crash into a standing traffic car and checks the result screen: the rewards, the coins
 * paid into the Profile and saved, the best score, the counting animation, and both ways out.
 * Ride.start brings the game to GAME_MAIN past the tutorial, and Ride.blockLane leaves one car
 * parked just ahead, so a single 40 ms tick starts the game over. The second run begins from the
 * state the restart leaves, so the two halves must stay in this order.
 */
package sk.minotra.zombierider.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.Profile;
import sk.minotra.zombierider.Sounds;

@RunWith(MidletTestRunner.class)
public class GameOverTest {

	@Test
	public void crashEndsRunResultPaysCoinsThenRestartAndGarage() throws Exception {
		Host h = new Host();
		ScreenMain s = Ride.start(h);
		int coins = Profile.iCoins;
		// Score, stars and zombies are set by hand before the crash; coins are a tenth of the
		// score rounded down, so 1234 pays 123 and the later 500 pays 50.
		s.iScore = 1234;
		ScreenMain.iScoreStars = 5;
		s.iScoreZombies = 7;
		Ride.blockLane();
		h.run(40);
		assertTrue(ScreenMain.bInitGameOver);
		Ride.until(h, 3000, () -> s.iSubScreen == s.GAME_OVER);
		assertTrue(ScreenMain.bGameOver);
		assertTrue(Ride.playing(Sounds.MUSIC_RESULT));
		// zombies and stars can still be hit while the car runs out
		assertEquals(123, s.iRewardCoins);
		assertEquals(s.iScoreZombies, s.iRewardZombies);
		assertEquals(ScreenMain.iScoreStars, s.iRewardStars);
		assertEquals(123 + s.iRewardZombies + s.iRewardStars, s.iRewardTotalCoins);
		assertEquals(coins + s.iRewardTotalCoins, Profile.iCoins);
		assertEquals(1234, Profile.iBestScore[0]);
		coins = Profile.iCoins;
		// Cleared in memory and then reloaded, so getting them back proves the payment and best
		// score were written to storage.
		Profile.iCoins = 0;
		Profile.iBestScore[0] = 0;
		Profile.load();
		assertEquals(coins, Profile.iCoins);
		assertEquals(1234, Profile.iBestScore[0]);

		// the result screen counts score, rewards and coins up by itself, then shows its buttons
		Ride.until(h, 10000, () -> s.iGameOverStep == 5);
		assertEquals(1234, s.iScoreShowed);
		assertEquals(s.iRewardTotalCoins, s.iRewardTotalCoinsShowed);
		assertEquals(coins, ScreenMain.iCoinsShowed);

		Ride.tap(h, s.rectSelectBtn);
		Ride.until(h, 3000, () -> s.iSubScreen == s.GAME_MAIN && !s.bNextScreen);
		assertFalse(ScreenMain.bGameOver);
		assertEquals(0, s.iScore);
		assertEquals(ScreenMain.car.iCarY, ScreenMain.car.rectCar.y);
		assertTrue(Ride.playing(Sounds.MUSIC_GAME));

		// a lower score: paid, but the best score stays; a tap skips the counting
		h.run(400);
		s.iScore = 500;
		Ride.blockLane();
		Ride.until(h, 3000, () -> s.iSubScreen == s.GAME_OVER);
		assertEquals(coins + 50 + s.iRewardZombies + s.iRewardStars, Profile.iCoins);
		assertEquals(1234, Profile.iBestScore[0]);
		// A tap while the figures count jumps straight to step 4 with everything shown in full,
		// which the coins shown confirm.
		h.tap(240, 400);
		assertEquals(4, s.iGameOverStep);
		assertEquals(Profile.iCoins, ScreenMain.iCoinsShowed);
		Ride.until(h, 2000, () -> s.iGameOverStep == 5);
		h.tap(MainCanvas.WIDTH - s.sprBtnIcon.getWidth() / 2, MainCanvas.HEIGHT - s.sprBtnIcon.getHeight() / 2);
		Ride.until(h, 3000, () -> s.iScreen == s.SCREEN_MENU && s.iSubScreen == s.MENU_GARAGE && !s.bNextScreen);
		assertTrue(Ride.playing(Sounds.MUSIC_MENU));
	}
}
