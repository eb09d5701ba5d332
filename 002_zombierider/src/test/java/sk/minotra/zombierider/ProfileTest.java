/*
 * Checks that Profile's static fields survive a save and load through private storage. The first
 * load finds no store and must fill in defaults; the second must restore what save wrote.
 * DEFAULT_ACTIVITY has to be set first, because RMSConnect opens its file through it.
 */
package sk.minotra.zombierider;

import static org.junit.Assert.*;

import inlogic.android.app.InlogicMidletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Test
	public void firstRunGetsDefaultsAndSavedProfileLoadsBack() {
		// an attached, not created activity: RMSConnect only needs its private storage
		InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
		// Set to 99 before the first load, so the later check for 0 proves the default overwrites
		// the value in memory.
		Profile.iCoins = 99;
		Profile.load();
		assertTrue(Profile.bFirstTime && Profile.bMusic);
		assertEquals(0, Profile.iCoins);
		assertArrayEquals(new int[] { -1, -1, -1, -1 }, Profile.iBestScore);
		assertArrayEquals(new boolean[] { true, false, false, false }, Profile.bUnlockedCar);
		assertArrayEquals(new boolean[] { true, false, false, false }, Profile.bUnlockedScene);

		Profile.bFirstTime = false;
		Profile.bMusic = false;
		Profile.iCoins = 1234;
		Profile.iBestScore[2] = 567;
		Profile.bUnlockedCar[3] = true;
		Profile.bUnlockedScene[1] = true;
		Profile.save();
		// Everything is put back to its default before loading, so the checks below pass only if
		// the values come from the saved file.
		Profile.bFirstTime = Profile.bMusic = true;
		Profile.iCoins = 0;
		Profile.iBestScore[2] = -1;
		Profile.bUnlockedCar[3] = Profile.bUnlockedScene[1] = false;
		Profile.load();
		assertFalse(Profile.bFirstTime || Profile.bMusic);
		assertEquals(1234, Profile.iCoins);
		assertArrayEquals(new int[] { -1, -1, 567, -1 }, Profile.iBestScore);
		assertArrayEquals(new boolean[] { true, false, false, true }, Profile.bUnlockedCar);
		assertArrayEquals(new boolean[] { true, true, false, false }, Profile.bUnlockedScene);
	}
}
