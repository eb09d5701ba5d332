package sk.minotra.zombierider.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import inlogic.android.app.InlogicMidletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.Profile;
import sk.minotra.zombierider.util.Rectangle;

@RunWith(MidletTestRunner.class)
public class RewardRulesTest {

	/** A run with car ends with these scores: the game switches to its result screen. */
	private static void over(ScreenMain s, int car, int score, int stars, int zombies) {
		ScreenMain.iSelectedCar = car;
		s.iScore = score;
		ScreenMain.iScoreStars = stars;
		s.iScoreZombies = zombies;
		// The current and the next screen are both the game, so nextScreen only switches to the
		// result screen.
		s.iScreen = s.tempScreen = s.SCREEN_GAME;
		s.iSubScreen = s.GAME_MAIN;
		s.tempSubScreen = s.GAME_OVER;
		s.nextScreen();
	}

	@Test
	public void resultPaysScoreTenthsStarsAndZombiesAndKeepsEachCarsHighestScore() {
		// an attached activity: the result saves the profile in its private storage
		InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
		Profile.load();
		ScreenMain s = new ScreenMain(null);
		s.rectDialog = new Rectangle();
		Profile.iCoins = 100;

		over(s, 0, 1239, 5, 7);
		// 1239 / 10 = 123 coins, plus 5 stars and 7 zombies = 135, so 100 + 135 = 235.
		assertArrayEquals(new int[] { 123, 5, 7, 135 }, new int[] { s.iRewardCoins, s.iRewardStars, s.iRewardZombies, s.iRewardTotalCoins });
		assertEquals(235, Profile.iCoins);
		assertEquals(9, ScreenMain.iCoinsChangeStep);
		// a lower score on car 0 is paid but not kept; car 1 keeps its own
		over(s, 0, 1000, 0, 0);
		over(s, 1, 9, 0, 0);
		assertEquals(0, s.iRewardTotalCoins);
		assertEquals(335, Profile.iCoins);
		assertArrayEquals(new int[] { 1239, 9, -1, -1 }, Profile.iBestScore);
		over(s, 0, 1240, 0, 0);
		assertArrayEquals(new int[] { 1240, 9, -1, -1 }, Profile.iBestScore);
		// 1240 beats 1239 and pays 124: 335 + 124 = 459.
		assertEquals(459, Profile.iCoins);
	}
}
