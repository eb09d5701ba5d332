package sk.minotra.zombierider.screen;

import static org.junit.Assert.*;

import android.media.MediaPlayer;
import inlogic.android.app.InlogicMidletActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import sk.minotra.zombierider.Host;
import sk.minotra.zombierider.MidletTestRunner;
import sk.minotra.zombierider.Profile;
import sk.minotra.zombierider.Sounds;
import sk.minotra.zombierider.fx.SoundManager;

/** The main menu's sound switch: starts and stops music and effects, the choice kept in the Profile. */
@RunWith(MidletTestRunner.class)
public class SoundTest {

	@Test
	public void menuSoundSwitchFollowsAndKeepsTheChoice() {
		// a profile saved with the sound off
		InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
		Profile.load();
		Profile.bMusic = false;
		Profile.save();
		List<MediaPlayer> players = new ArrayList<>();
		// Players are kept in the order they are created, so the list index serves as the sound
		// id.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
		Host host = new Host();
		host.run(3700);
		ScreenMain s = host.screen();
		MediaPlayer music = players.get(Sounds.MUSIC_MENU);
		assertEquals("SOUND OFF", s.sMainMenuItems[2]);
		assertFalse(music.isPlaying() || SoundManager.bSoundsOn);

		// The first tap switches the sound on, the second off again.
		for (boolean on : new boolean[] { true, false }) {
			host.tap(s.rectMenuItems[2].getCenterX(), s.rectMenuItems[2].getCenterY());
			host.run(200);
			assertEquals(s.MENU_MAIN, s.iSubScreen);
			assertEquals(on ? "SOUND ON" : "SOUND OFF", s.sMainMenuItems[2]);
			assertEquals(on, music.isPlaying());
			// effects play only while this is on (SoundManager.playSfx); one with no asset is skipped
			assertEquals(on, SoundManager.bSoundsOn);
			// An effect with no asset must not throw.
			SoundManager.playSfx("none.ogg");
			// Flipping the value and loading again proves the choice was saved.
			Profile.bMusic = !on;
			Profile.load();
			assertEquals(on, Profile.bMusic);
		}
	}
}
