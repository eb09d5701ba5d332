/*
 * Maps named indexes to the music and sound-effect file lists that MainCanvas hands to
 * SoundManager at startup. MUSIC_ constants index GAME_MUSIC_FILES and SFX_ constants index
 * GAME_SOUND_FILES, so each constant must match its file's position in the list.
 */
package sk.minotra.zombierider;

public class Sounds {
	public static int MUSIC_MENU = 0;
	public static int MUSIC_GAME = 1;
	public static int MUSIC_RESULT = 2;
	
	public static int MUSIC_ENGINE_NEUTRAL = 3;
	public static int MUSIC_ENGINE_1 = 4;
	public static int MUSIC_ENGINE_2 = 5;
	public static int MUSIC_ENGINE_3 = 6;
	public static int MUSIC_ENGINE_4 = 7;
	public static int MUSIC_ENGINE_5 = 8;
	public static int MUSIC_ENGINE_6 = 9;
	
	public static int SFX_YES = 0;
	public static int SFX_NO = 1;
	public static int SFX_NEAR_MISS = 2;
	public static int SFX_CRASH = 3;
	public static int SFX_SMASH = 4;
	public static int SFX_CHANGE_LANE = 5;
	public static int SFX_MOTOR_START = 6;
	
	public static int SFX_STAR = 8;
	public static int SFX_BRAKE = 9;
	
	public static int SFX_GEAR_SHIFTING = 10;
	public static int SFX_CLICK = 11;
	
	public static int SFX_ZOMBIE_SMASH = 12;
	public static int SFX_ZOMBIE_SMASH_2 = 13;
	public static int SFX_ZOMBIE_SOUND = 14;
	
	/**
	 * Ten music entries, indexes 0 to 9: the menu and result tracks use the same file, and the
	 * engine tracks take indexes 3 to 9.
	 */
	public static final String[] GAME_MUSIC_FILES = { "/menu+result.mp3", "/game.mp3", "/menu+result.mp3", "/neutral.mp3", "/motor1.mp3", "/motor2.mp3",  "/motor3.mp3", "/motor4.mp3", "/motor5.mp3", "/motor6.mp3" };
	/**
	 * Fifteen effect entries, indexes 0 to 14; index 7 has no named constant above, so the SFX
	 * constants jump from 6 to 8.
	 */
	public static final String[] GAME_SOUND_FILES = { "menu-ok.ogg", "menu-no.ogg", "predbehnutie.ogg", "naraz.ogg", "naraz2.ogg", "piskanie-pneumatik.ogg", "nastartovanie.ogg", "rozbeh-auta.ogg", "hviezdicka.ogg", "brzda.ogg", "prehadzovanie.ogg", "click.ogg", "smash-zombie.ogg", "smash-zombie2.ogg", "zombie-sound.ogg" };
}
