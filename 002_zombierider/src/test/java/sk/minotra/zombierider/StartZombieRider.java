package sk.minotra.zombierider;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The host's part of starting the game: launches its launcher activity as Android does, runs a few
 * seconds of game time and saves the canvas to target/zombierider-screen.png. Not part of the test
 * suite; run by name.
 */
@RunWith(MidletTestRunner.class)
public class StartZombieRider {

	@Test
	public void start() throws Exception {
		// Launches the activity and catches failures of the game loop.
		Host host = new Host();
		// -Dseconds=N sets the game time run; the default is 6.
		host.run(Long.getLong("seconds", 6) * 1000);
		host.save("target/zombierider-screen.png");
		System.out.println("screen saved to target/zombierider-screen.png");
	}
}
