package sk.minotra.zombierider;

public class GameDefs {

	// sides
	public static final int SIDE_LEFT = 0;
	public static final int SIDE_RIGHT = 1;
	
	// car default values
	public static final int CAR_DEFAULT_SPEED = 50;
	public static final int CAR_MIN_SPEED = 20;
	public static final int CAR_DEFAULT_ROAD_SIDE = SIDE_RIGHT;
	public static final int CAR_DEFAULT_LANE_SIDE = SIDE_LEFT;
	
	// delay
	public static final int DELAY_TIME = 3000;
	public static final int NEAR_MISS_DELAY = 500;
	public static final int CAR_KILLS_ZOMBIE_DELAY = 500;
	public static final int TUTORIAL_BLINKING_DELAY = 250;
	public static final int ZOMBIE_SCORE_MULTIPLIER_DELAY_1 = 1500;
	public static final int ZOMBIE_SCORE_MULTIPLIER_DELAY_2 = 1250;
	public static final int ZOMBIE_SCORE_MULTIPLIER_DELAY_3 = 1000;
	
	// speed
	public static final int TRAFFIC_SPEED_STEP = 1;
	
	// colors
	public static final int BG_COLOR = 0x000000;	
	
	// total number of scenes
	public static final int TOTAL_SCENES = 4;
	/**
	 * RGB colors, 0xRRGGBB.
	 */
	public static final int[] CRASH_COLOR = new int[] {	0xF97E2C,
														0xFEECA3,
														0xAC0D23,
														0x42332E};
	public static final int BLOOD_TIRE_TRACKS_COLOR = 0x960018;
	public static final int[] BLOOD_COLOR = new int[] {	0x630F0F,
														0x8A0303,
														0xA41313,
														0xC01111,
														0xD90000};
	
	public static final int MAX_TUTORIAL_LINES = 6;
	
	// scene price
	public static final int[] SCENE_PRICE = new int[TOTAL_SCENES];
	static {
		SCENE_PRICE[1] = 1000;
		SCENE_PRICE[2] = 2500;
		SCENE_PRICE[3] = 5000;
	}
	
	// total number of cars
	public static final int TOTAL_CARS = 4;
	// car price
	public static final int[] CAR_PRICE = new int[TOTAL_CARS];
	static {
		CAR_PRICE[1] = 1500;
		CAR_PRICE[2] = 3000;
		CAR_PRICE[3] = 5000;
	}
		
	// car param constants, CAR_ACCELERATION is computed with this constant
	public static final int[] CAR_SPEED = { 4, 6, 7, 8 };
	/**
	 * Used as a divisor in the handling step, so every entry must be above 0.
	 */
	public static final int[] CAR_HANDLING = { 3, 4, 6, 7 };
	public static final int[] CAR_BRAKING = { 2, 3, 4, 5 };
	
	// car param constants final values
	public static final int[] CAR_MAX_SPEED = new int[] {CAR_SPEED[0] * 30,
														CAR_SPEED[1] * 30,
														CAR_SPEED[2] * 30,
														CAR_SPEED[3] * 30};
	/**
	 * Raw per-frame rating. Car computes the actual gain by dividing by 5 (tutorial) or 10 and
	 * doubling.
	 */
	public static final int[] CAR_ACCELERATION = new int[] {CAR_SPEED[0],
															CAR_SPEED[1],
															CAR_SPEED[2],
															CAR_SPEED[3]};
															// CAR_ACCELERATION is increasing value for car to reach max speed
	public static final int[] CAR_DECELERATION = new int[] {CAR_BRAKING[0],
															CAR_BRAKING[1],
															CAR_BRAKING[2],
															CAR_BRAKING[3]};
															// CAR_DECELERATION is decreasing value for car reach min speed
	
	// power up star
	public static final int STAR_MIN_VALUE = 20;
	public static final int STAR_MAX_VALUE = 50;
	public static final int STAR_VALUE_STEP = 5;
	
	public static final int STAR_MIN_DELAY = 5000;
	public static final int STAR_MAX_DELAY = 15000;
	
	// game over delay
	public static final int GAME_OVER_DELAY = 500;
	
	// total traffic cars types
	public static final int TOTAL_TRAFFIC_CARS = 7;
	// traffic cars
	public static final int MAX_TRAFFIC_CARS = 3;
	
	// total zombies
	public static final int TOTAL_ZOMBIES = 3;
	// zombies
	public static final int MAX_ZOMBIES = 5;
	
	// animation ID
	public static final int ID_ANIM_ZOMBIE = 1000;
	public static final int ID_ANIM_STAR = 2000;
	
	// traffic cars min speed
	public static final int TRAFFIC_CAR_MAX_SPEED_LEFT_DIFFERENCE = 3;
	public static final int TRAFFIC_CAR_MIN_SPEED_LEFT = 2;
	public static final int TRAFFIC_CAR_MIN_SPEED_RIGHT = 5;
	// traffic cars max speed
	public static final int[] TRAFFIC_CAR_MAX_SPEED = new int[] {	10,
																	7,
																	9,
																	10,
																	8,
																	7,
																	6};
	
	// in game icons
	public static final byte ID_GAME_ICON_SPEED = 0;
	public static final byte ID_GAME_ICON_STAR = 1;
	public static final byte ID_GAME_ICON_ZOMBIE = 2;
	
	// score
	public static final int SCORE_ZOMBIE = 1;
	public static final int SCORE_NEAR_MISSED = 20;
	
	// game over steps
	public static final byte GAME_OVER_STEP_0 = 0;
	public static final byte GAME_OVER_STEP_1 = 1;
	public static final byte GAME_OVER_STEP_2 = 2;
	public static final byte GAME_OVER_STEP_3 = 3;
	public static final byte GAME_OVER_STEP_4 = 4;
	
	// total number of steps for game over animation 
	public static final byte TOTAL_GAME_OVER_STEPS = 5;
	
	// car kills zombie deceleration
	public static final int CAR_KILLS_ZOMBIE_DECELERATION = 10;
	
	// menu icons ID
	public static final byte ID_ICON_MUSIC_OFF = 0;
	public static final byte ID_ICON_SOUND_OFF = 1;
	public static final byte ID_ICON_SOUND_ON = 2;
	public static final byte ID_ICON_MUSIC_ON = 3;
	public static final byte ID_ICON_PLAY = 4;
	public static final byte ID_ICON_NO = 5;
	public static final byte ID_ICON_BACK = 6;
	public static final byte ID_ICON_MENU = 7;
	public static final byte ID_ICON_SETTINGS = 8;
	public static final byte ID_ICON_YES = 9;
	public static final byte ID_ICON_QUIT = 10;
	public static final byte ID_ICON_RESTART = 11;
	public static final byte ID_ICON_PAUSE = 12;
	
}
