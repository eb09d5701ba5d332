/*
 * Follows a first launch from the publisher screen and its image to the main menu, whose four item
 * labels and logo are checked. The Profile is checked too: its defaults are in place, the
 * first-run flag is cleared and the profile file exists in the activity's private files.
 */
package sk.minotra.zombierider.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.Profile;

@RunWith(MidletTestRunner.class)
public class LaunchTest {

	@Test
	public void launchGoesThroughPublisherScreenToMainMenu() {
		Host host = new Host();
		host.run(400);
		ScreenMain s = host.screen();
		assertEquals(s.SCREEN_INTRO, s.iScreen);
		assertEquals(s.INTRO_INLOGIC, s.iSubScreen);
		assertNotNull(s.imgInlogic);

		// The intro moves on by itself; 5 seconds of ticks is the limit before the test fails.
		Ride.until(host, 5000, () -> s.iScreen == s.SCREEN_MENU && !s.bNextScreen);
		assertEquals(s.SCREEN_MENU, s.iScreen);
		assertEquals(s.MENU_MAIN, s.iSubScreen);
		assertArrayEquals(new String[] {"INSTRUCTIONS", "ABOUT", "SOUND ON", "PLAY"}, s.sMainMenuItems);
		assertEquals(4, s.rectMenuItems.length);
		assertNotNull(s.imgLogo);
		// the profile is loaded (a first run gets its defaults) and the first run is recorded
		assertTrue(Profile.bUnlockedCar[0]);
		assertFalse(Profile.bFirstTime);
		assertTrue(host.activity.getFileStreamPath("profileZombieRider.conf").exists());
	}
}
