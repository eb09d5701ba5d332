/*
 * Loads and caches the game's images, sliced sprites, bitmap fonts and text bundles in static
 * arrays indexed by the int constants declared here. initGraphicsDirs has to run before any
 * graphics load, because it picks a base directory from screen-size buckets and a display
 * directory from the exact screen size, and each load builds its file path from one of the two.
 * Image, sprite and font loads skip a slot that is already filled, and for display-directory art
 * they retry under the base directory when the first load fails. A failed load leaves the slot
 * null instead of throwing, and the free methods only null slots, so a later load reads the file
 * again. Text bundles come from a per-language directory set by initLangDirs.
 */
package sk.minotra.zombierider;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.graphics.GFont;
import sk.minotra.zombierider.text.ResourceBundle;

public class Resources {
	/**
	 * Image indices are slots in resImgs, so each value must stay below TOTAL_IMGS and be unique.
	 */
	public static final int	IMG_ROTATE					= 0;
	public static final int	IMG_INLOGIC					= 1;
	public static final int	IMG_LOGO					= 2;
	public static final int	IMG_LOGO_2					= 3;
	public static final int	IMG_BG_TOP					= 4;
	public static final int	IMG_BG_BOTTOM				= 5;

	public static final int	IMG_GAME_BG_1				= 6;
	public static final int	IMG_GAME_BG_2				= 7;
	public static final int	IMG_GAME_BG_3				= 8;
	public static final int	IMG_GAME_BG_4				= 9;

	public static final int	IMG_CAR_BAR					= 10;
	public static final int	IMG_LOCK					= 11;
	public static final int	IMG_PAUSE_BTN				= 12;
	public static final int	IMG_COIN					= 13;

	public static final int	IMG_TUTORIAL_LINE			= 14;

	public static final int	IMG_TUTORIAL_PRESS_ICON		= 15;

	public static final int	IMG_BTN_BG					= 16;

	public static final int	IMG_GARAGE_CAR_1			= 17;
	public static final int	IMG_GARAGE_CAR_2			= 18;
	public static final int	IMG_GARAGE_CAR_3			= 19;
	public static final int	IMG_GARAGE_CAR_4			= 20;

	public static final int	IMG_GARAGE_SCENE_1			= 21;
	public static final int	IMG_GARAGE_SCENE_2			= 22;
	public static final int	IMG_GARAGE_SCENE_3			= 23;
	public static final int	IMG_GARAGE_SCENE_4			= 24;

	/**
	 * Sizes resImgs, so it must be one more than the highest IMG_ index, here 24 + 1.
	 */
	public static final int	TOTAL_IMGS					= 25;

	/**
	 * Sprite indices are slots in resSprs; 0 and 2 have no case in loadSprite, so loading them
	 * does nothing.
	 */
	public static final int	SPR_ICON					= 1;
	public static final int	SPR_ARROW					= 3;
	public static final int	SPR_ARROW_INSTRUCTIONS		= 4;
	public static final int	SPR_BRAKE					= 5;
	public static final int	SPR_BTN_ICON				= 6;
	public static final int	SPR_STAR					= 7;

	public static final int	SPR_CAR_1					= 8;
	public static final int	SPR_CAR_2					= 9;
	public static final int	SPR_CAR_3					= 10;
	public static final int	SPR_CAR_4					= 11;

	public static final int	SPR_CAR_1_SHADOW			= 12;
	public static final int	SPR_CAR_2_SHADOW			= 13;
	public static final int	SPR_CAR_3_SHADOW			= 14;
	public static final int	SPR_CAR_4_SHADOW			= 15;

	public static final int	SPR_TRAFFIC_CAR_1			= 16;
	public static final int	SPR_TRAFFIC_CAR_2			= 17;
	public static final int	SPR_TRAFFIC_CAR_3			= 18;
	public static final int	SPR_TRAFFIC_CAR_4			= 19;
	public static final int	SPR_TRAFFIC_CAR_5			= 20;
	public static final int	SPR_TRAFFIC_CAR_6			= 21;
	public static final int	SPR_TRAFFIC_CAR_7			= 22;

	public static final int	SPR_TRAFFIC_CAR_1_SHADOW	= 23;
	public static final int	SPR_TRAFFIC_CAR_2_SHADOW	= 24;
	public static final int	SPR_TRAFFIC_CAR_3_SHADOW	= 25;
	public static final int	SPR_TRAFFIC_CAR_4_SHADOW	= 26;
	public static final int	SPR_TRAFFIC_CAR_5_SHADOW	= 27;
	public static final int	SPR_TRAFFIC_CAR_6_SHADOW	= 28;
	public static final int	SPR_TRAFFIC_CAR_7_SHADOW	= 29;

	public static final int	SPR_ZOMBIE_1				= 30;
	public static final int	SPR_ZOMBIE_2				= 31;
	public static final int	SPR_ZOMBIE_3				= 32;

	public static final int	SPR_ZOMBIE_1_SHADOW			= 33;
	public static final int	SPR_ZOMBIE_2_SHADOW			= 34;
	public static final int	SPR_ZOMBIE_3_SHADOW			= 35;

	public static final int	SPR_ZOMBIE_PARTICLES		= 36;

	public static final int	SPR_ZOMBIE_BLOOD			= 37;

	public static final int	SPR_GAME_ICONS				= 38;

	/**
	 * Sizes resSprs: highest SPR_ index 38 plus one.
	 */
	public static final int	TOTAL_SPRS					= 39;

	public static final int	GFONT_MAIN					= 0;
	public static final int	GFONT_NUMBERS				= 1;
	/**
	 * Sizes resGFonts; loadGFont has a case for both indices, 0 and 1.
	 */
	public static final int	TOTAL_GFONTS				= 2;

	public static final int	TEXT_MAIN					= 0;

	/**
	 * Sizes resTexts, which has one slot for TEXT_MAIN; the TEXT_MAIN_ values below run from 2
	 * upward and are not slots of resTexts.
	 */
	public static final int	TOTAL_TEXTS					= 1;

	public static final int	TEXT_MAIN_ENABLE_MUSIC_QUESTION = 2;
	public static final int	TEXT_MAIN_YES				= 3;
	public static final int	TEXT_MAIN_NO				= 4;
	public static final int	TEXT_MAIN_MENU				= 5;
	public static final int	TEXT_MAIN_BACK				= 6;
	public static final int	TEXT_MAIN_PLAY				= 7;
	public static final int	TEXT_MAIN_INSTRUCTIONS		= 8;
	public static final int	TEXT_MAIN_SOUND				= 9;
	public static final int	TEXT_MAIN_ABOUT				= 10;
	public static final int	TEXT_MAIN_RESUME			= 11;
	public static final int	TEXT_MAIN_QUIT				= 12;
	public static final int	TEXT_MAIN_QUIT_TO_MENU		= 13;
	public static final int	TEXT_MAIN_QUIT_TO_MENU_QUESTION = 14;
	public static final int	TEXT_MAIN_ON				= 15;
	public static final int	TEXT_MAIN_OFF				= 16;
	public static final int	TEXT_MAIN_VERSION			= 17;
	public static final int	TEXT_MAIN_EXIT_APP_QUESTION	= 18;
	public static final int	TEXT_MAIN_CONTINUE			= 19;
	public static final int	TEXT_MAIN_PAUSE				= 20;
	public static final int	TEXT_MAIN_GAME_OVER			= 21;
	public static final int	TEXT_MAIN_SCORE				= 22;
	public static final int	TEXT_MAIN_GREAT				= 23;

	public static final int	TEXT_MAIN_SELECT			= 26;

	public static final int	TEXT_MAIN_BUY				= 27;

	public static final int	TEXT_MAIN_REWARD			= 28;

	public static final int	TEXT_MAIN_SPEED				= 29;

	public static final int	TEXT_MAIN_HANDLING			= 30;

	public static final int	TEXT_MAIN_BRAKING			= 31;

	public static final int	TEXT_MAIN_TOTAL				= 32;

	public static final int	TEXT_MAIN_RESTART			= 33;

	public static final int	TEXT_MAIN_HIGH_SCORE		= 34;

	public static final int	TEXT_MAIN_INSTRUCTIONS_TEXT	= 35;

	public static final int	TEXT_MAIN_CONTROLS_TEXT_TOUCH = 36;
	public static final int	TEXT_MAIN_CONTROLS_TEXT_KEYBOARD = 37;

	public static final int	TEXT_MAIN_HOW_TO_PLAY		= 25;

	public static final int	TEXT_MAIN_SCENE_1			= 38;

	public static final int	TEXT_MAIN_SCENE_2			= 39;

	public static final int	TEXT_MAIN_SCENE_3			= 40;

	public static final int	TEXT_MAIN_SCENE_4			= 41;

	/**
	 * Directory chosen from size buckets in initGraphicsDirs; used for shared art, fonts, and as
	 * the fallback when a display-directory load fails.
	 */
	private static String				graphicsBaseDir				= "/";
	/**
	 * Directory named after the exact screen size, or remapped to a shared one for listed sizes;
	 * used for full-screen and in-game art.
	 */
	private static String				graphicsDisplayDir			= "/";
	/**
	 * Cached images by IMG_ index; a null slot means not loaded, freed or failed to load.
	 */
	public static Image[]				resImgs						= new Image[TOTAL_IMGS];
	/**
	 * Cached sprites by SPR_ index, with the same null meaning as resImgs.
	 */
	public static Sprite[]				resSprs						= new Sprite[TOTAL_SPRS];
	/**
	 * Cached bitmap fonts by GFONT_ index.
	 */
	public static GFont[]				resGFonts					= new GFont[TOTAL_GFONTS];

	/**
	 * Prefix for text files, set by initLangDirs; until then text loads read from the root.
	 */
	private static String				langDir						= "/";
	public static String				langCode					= "";
	/**
	 * Text bundles by TEXT_ index; freeAllResources does not clear this array.
	 */
	public static ResourceBundle[]		resTexts					= new ResourceBundle[TOTAL_TEXTS];

	/**
	 * Reset to false whenever initLangDirs switches language.
	 */
	public static boolean				sysFont						= false;

	/**
	 * Must be called before loading graphics, since paths are built at load time and already
	 * cached slots keep the art from the old directories. The base directory goes by bucket,
	 * checked top to bottom: 320x240 has height 320 <= 400 and takes /240x320/ whatever the width;
	 * 480x800 passes the first test with width 480 > 360, so it falls to height <= 960 and takes
	 * /480x800/. A height above 1280 matches no branch and leaves graphicsBaseDir at its previous
	 * value.
	 */
	public static void initGraphicsDirs(int width, int height) {
		if (height <= 400) {
			graphicsBaseDir = "/240x320/";
		} else if (width <= 360 && height <= 480) {
			graphicsBaseDir = "/320x480/";
		} else if (width <= 360 && height <= 640) {
			graphicsBaseDir = "/360x640/";
		} else if (height <= 960) {
			graphicsBaseDir = "/480x800/";
		} else if (height <= 1024) {
			graphicsBaseDir = "/600x1024/";
		} else if (height <= 1280) {
			// Height 1025–1280 splits on width: 600x1280 takes /600x1024/, 720x1280 takes
			// /720x1280/.
			if (width <= 640) {
				graphicsBaseDir = "/600x1024/";
			} else {
				graphicsBaseDir = "/720x1280/";
			}
		}
        
        // Built from the activity's reported screen size rather than the width and height
        // parameters, while the remapping below compares the parameters.
        graphicsDisplayDir = "/" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth() + "x" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight() + "/";
        // These exact sizes have no directory of their own and share the /720x1280/ art; any other
        // size keeps the directory named after the screen size.
        if(width==720 && height == 1232)
            graphicsDisplayDir = "/720x1280/";
        else if((width==800 && (height == 1205 || height == 1232)) || (width==768 && height == 1280) )
            graphicsDisplayDir = "/720x1280/";
        else if(width==900 && height == 1356)
            graphicsDisplayDir = "/720x1280/";
        else if(width==1080 && (height == 1776 || height == 1812 || height == 1848))         
            graphicsDisplayDir = "/720x1280/";
        else if(width==1280 && height == 1836)
            graphicsDisplayDir = "/720x1280/";
        else if(width==1200 && height == 1920)         
            graphicsDisplayDir = "/720x1280/";
        
        // Runs last, so it overrides both directories for height 1280 with widths 622–688. Across
        // that range height/width goes from 1280/688 ≈ 1.86 to 1280/622 ≈ 2.06, so one of the two
        // branches below is always taken.
        if(width>=622 && width<=688 && height==1280)
        {
            double deviceAspectRatio = height/((double)width);
            double pomAspectRatio1 = 2.0;
            double pomAspectRatio2 = 1.85;
            // Ratio >= 2.0 means width <= 640: 640x1280 gives 2.0 and takes /600x1024/ for both
            // directories, while 660x1280 gives about 1.94 and takes the second branch with
            // display art from /768x1024/.
            if(deviceAspectRatio>=pomAspectRatio1)
            {
                graphicsBaseDir = "/600x1024/";
                graphicsDisplayDir = "/600x1024/";
            }else if(deviceAspectRatio>=pomAspectRatio2)
            {
                graphicsBaseDir = "/600x1024/";
                graphicsDisplayDir = "/768x1024/";
            }
        }
	}

	/**
	 * Returns null instead of throwing when the resource is missing or cannot be decoded, because
	 * every Throwable is caught; callers test for null to decide on a fallback.
	 */
	public static Image createImage(String imgName) {
		Image img = null;
		try {
		    // Prints each requested path, and "null" after a failed load, to standard output for
		    // tracing.
		    System.out.println(imgName);
			img = Image.createImage(imgName);
		} catch (Throwable e) {
		}
		if(img==null)
		    System.out.println("null");
		return img;
	}

	/**
	 * Frame size is image size divided by the slice counts, e.g. a 550-pixel-wide strip with 11
	 * horizontal slices gives 50-pixel frames. Returns null when img is null, a slice count is
	 * zero, or the frame size does not divide the image evenly (a 551-pixel strip gives 50-pixel
	 * frames and the Sprite constructor rejects it), since the exception is caught.
	 */
	public static Sprite createSprite(Image img, int imgHorizontalSlices,
			int imgVerticalSlices) {
		Sprite spr = null;
		try {
			int sprWidth = img.getWidth() / imgHorizontalSlices;
			int sprHeight = img.getHeight() / imgVerticalSlices;
			spr = new Sprite(img, sprWidth, sprHeight);
		} catch (Exception e) {
		}
		return spr;
	}

	/**
	 * Indices with no case leave imgPath null and change nothing. A filled slot is never reloaded,
	 * so freeImage must come first if the directories have changed.
	 */
	public static void loadImage(int imgIdx) {
		String imgPath = null;
		switch (imgIdx) {
		case IMG_ROTATE:
			imgPath = graphicsBaseDir + "rot.png";
			break;
		case IMG_INLOGIC:
			imgPath = graphicsBaseDir + "I.png";
			break;
		case IMG_LOGO:
			imgPath = graphicsDisplayDir + "splash_text.png";
			break;
		case IMG_LOGO_2:
			imgPath = graphicsDisplayDir + "splash.png";
			break;
		case IMG_BG_TOP:
			imgPath = graphicsDisplayDir + "bg_top.png";
			break;
		case IMG_BG_BOTTOM:
			imgPath = graphicsDisplayDir + "bg_bottom.png";
			break;
		case IMG_GAME_BG_1:
			imgPath = graphicsDisplayDir + "bg1.png";
			break;
		case IMG_GAME_BG_2:
			imgPath = graphicsDisplayDir + "bg2.png";
			break;
		case IMG_GAME_BG_3:
			imgPath = graphicsDisplayDir + "bg3.png";
			break;
		case IMG_GAME_BG_4:
			imgPath = graphicsDisplayDir + "bg4.png";
			break;
		case IMG_CAR_BAR:
			imgPath = graphicsBaseDir + "car_bar.png";
			break;
		case IMG_LOCK:
			imgPath = graphicsBaseDir + "lock.png";
			break;
		case IMG_PAUSE_BTN:
			imgPath = graphicsBaseDir + "pause.png";
			break;
		case IMG_COIN:
			imgPath = graphicsBaseDir + "coin.png";
			break;
		case IMG_TUTORIAL_LINE:
			imgPath = graphicsBaseDir + "tutorial_line.png";
			break;
		case IMG_TUTORIAL_PRESS_ICON:
			imgPath = graphicsBaseDir + "tutorial_icon.png";
			break;
		case IMG_BTN_BG:
			imgPath = graphicsBaseDir + "button_bg.png";
			break;
		case IMG_GARAGE_CAR_1:
			imgPath = graphicsBaseDir + "car1.png";
			break;
		case IMG_GARAGE_CAR_2:
			imgPath = graphicsBaseDir + "car2.png";
			break;
		case IMG_GARAGE_CAR_3:
			imgPath = graphicsBaseDir + "car3.png";
			break;
		case IMG_GARAGE_CAR_4:
			imgPath = graphicsBaseDir + "car4.png";
			break;
		case IMG_GARAGE_SCENE_1:
			imgPath = graphicsBaseDir + "scene_1.png";
			break;
		case IMG_GARAGE_SCENE_2:
			imgPath = graphicsBaseDir + "scene_2.png";
			break;
		case IMG_GARAGE_SCENE_3:
			imgPath = graphicsBaseDir + "scene_3.png";
			break;
		case IMG_GARAGE_SCENE_4:
			imgPath = graphicsBaseDir + "scene_4.png";
			break;
		}
		// The null-slot check makes repeated loads of the same index cost nothing after the first
		// success.
		if (imgPath != null) {
			if (resImgs[imgIdx] == null) {
				resImgs[imgIdx] = createImage(imgPath);
				// display-specific image missing: retry from the base directory
				if (resImgs[imgIdx] == null) {
					// Only the logo and background images read from the display directory, so only
					// they get a new base-directory path here; for the other cases imgPath keeps
					// the first path and the same file is tried again.
					switch (imgIdx) {
					case IMG_LOGO:
						imgPath = graphicsBaseDir + "splash_text.png";
						break;
					case IMG_LOGO_2:
						imgPath = graphicsBaseDir + "splash.png";
						break;
					case IMG_BG_TOP:
						imgPath = graphicsBaseDir + "bg_top.png";
						break;
					case IMG_BG_BOTTOM:
						imgPath = graphicsBaseDir + "bg_bottom.png";
						break;
					case IMG_GAME_BG_1:
						imgPath = graphicsBaseDir + "bg1.png";
						break;
					case IMG_GAME_BG_2:
						imgPath = graphicsBaseDir + "bg2.png";
						break;
					case IMG_GAME_BG_3:
						imgPath = graphicsBaseDir + "bg3.png";
						break;
					case IMG_GAME_BG_4:
						imgPath = graphicsBaseDir + "bg4.png";
						break;
					}
					// If the second attempt also fails the slot stays null, and drawing code must
					// cope with that.
					if (imgPath != null) {
						if (resImgs[imgIdx] == null) {
							resImgs[imgIdx] = createImage(imgPath);
						}
					}
				}
			}
		}
	}

	/**
	 * Drops the cached reference; the next loadImage for this index reads the file again.
	 */
	public static void freeImage(int imgIdx) {
		resImgs[imgIdx] = null;
	}

	/**
	 * Loads each listed index in order, with the per-index caching and fallback of loadImage.
	 */
	public static void loadImages(int[] imgsIdx) {
		for (int i = 0; i < imgsIdx.length; i++) {
			loadImage(imgsIdx[i]);
		}
	}

	/**
	 * Same effect as freeImage for each listed index.
	 */
	public static void freeImages(int[] imgsIdx) {
		for (int i = 0; i < imgsIdx.length; i++) {
			resImgs[imgsIdx[i]] = null;
		}
	}

	/**
	 * Each case sets the file and how many frames across and down the sheet holds; the defaults of
	 * 1x1 are used only when a case omits them. Indices with no case leave imgPath null and load
	 * nothing.
	 */
	public static void loadSprite(int sprIdx) {
		String imgPath = null;
		int horizontalSlices = 1;
		int verticalSlices = 1;
		switch (sprIdx) {
		case SPR_ICON:
			imgPath = graphicsBaseDir + "icons.png";
			// A 13-frame strip in one row; frame width is the image width divided by 13.
			horizontalSlices = 13;
			verticalSlices = 1;
			break;
		case SPR_ARROW:
			imgPath = graphicsBaseDir + "arows.png";
			horizontalSlices = 2;
			// A 2x2 sheet, so four frames in two rows.
			verticalSlices = 2;
			break;
		case SPR_ARROW_INSTRUCTIONS:
			imgPath = graphicsBaseDir + "sipky.png";
			horizontalSlices = 2;
			verticalSlices = 1;
			break;
		case SPR_BRAKE:
			imgPath = graphicsBaseDir + "brake.png";
			horizontalSlices = 2;
			verticalSlices = 1;
			break;
		case SPR_BTN_ICON:
			imgPath = graphicsBaseDir + "icon_button.png";
			horizontalSlices = 2;
			verticalSlices = 1;
			break;
		case SPR_STAR:
			imgPath = graphicsDisplayDir + "hviezda.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_CAR_1:
			imgPath = graphicsDisplayDir + "cars1.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_CAR_2:
			imgPath = graphicsDisplayDir + "cars2.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_CAR_3:
			imgPath = graphicsDisplayDir + "cars3.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_CAR_4:
			imgPath = graphicsDisplayDir + "cars4.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_CAR_1_SHADOW:
			imgPath = graphicsDisplayDir + "cars1s.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_CAR_2_SHADOW:
			imgPath = graphicsDisplayDir + "cars2s.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_CAR_3_SHADOW:
			imgPath = graphicsDisplayDir + "cars3s.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_CAR_4_SHADOW:
			imgPath = graphicsDisplayDir + "cars4s.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_TRAFFIC_CAR_1:
			imgPath = graphicsDisplayDir + "trafic1.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_TRAFFIC_CAR_2:
			imgPath = graphicsDisplayDir + "trafic2.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_TRAFFIC_CAR_3:
			imgPath = graphicsDisplayDir + "trafic3.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_TRAFFIC_CAR_4:
			imgPath = graphicsDisplayDir + "trafic4.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_TRAFFIC_CAR_5:
			imgPath = graphicsDisplayDir + "trafic5.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_TRAFFIC_CAR_6:
			imgPath = graphicsDisplayDir + "trafic6.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_TRAFFIC_CAR_7:
			imgPath = graphicsDisplayDir + "trafic7.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_TRAFFIC_CAR_1_SHADOW:
			imgPath = graphicsDisplayDir + "trafic1s.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_TRAFFIC_CAR_2_SHADOW:
			imgPath = graphicsDisplayDir + "trafic2s.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_TRAFFIC_CAR_3_SHADOW:
			imgPath = graphicsDisplayDir + "trafic3s.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_TRAFFIC_CAR_4_SHADOW:
			imgPath = graphicsDisplayDir + "trafic4s.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_TRAFFIC_CAR_5_SHADOW:
			imgPath = graphicsDisplayDir + "trafic5s.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_TRAFFIC_CAR_6_SHADOW:
			imgPath = graphicsDisplayDir + "trafic6s.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_TRAFFIC_CAR_7_SHADOW:
			imgPath = graphicsDisplayDir + "trafic7s.png";
			horizontalSlices = 1;
			verticalSlices = 1;
			break;
		case SPR_ZOMBIE_1:
			imgPath = graphicsDisplayDir + "zombi1.png";
			// Each zombie sheet and its shadow hold 11 frames in one row, so the shadow frames
			// match the body frames one for one.
			horizontalSlices = 11;
			verticalSlices = 1;
			break;
		case SPR_ZOMBIE_2:
			imgPath = graphicsDisplayDir + "zombi2.png";
			horizontalSlices = 11;
			verticalSlices = 1;
			break;
		case SPR_ZOMBIE_3:
			imgPath = graphicsDisplayDir + "zombi3.png";
			horizontalSlices = 11;
			verticalSlices = 1;
			break;
		case SPR_ZOMBIE_1_SHADOW:
			imgPath = graphicsDisplayDir + "zombi1s.png";
			horizontalSlices = 11;
			verticalSlices = 1;
			break;
		case SPR_ZOMBIE_2_SHADOW:
			imgPath = graphicsDisplayDir + "zombi2s.png";
			horizontalSlices = 11;
			verticalSlices = 1;
			break;
		case SPR_ZOMBIE_3_SHADOW:
			imgPath = graphicsDisplayDir + "zombi3s.png";
			horizontalSlices = 11;
			verticalSlices = 1;
			break;
		case SPR_ZOMBIE_PARTICLES:
			imgPath = graphicsDisplayDir + "partikle.png";
			// Particles and blood are 8-frame strips.
			horizontalSlices = 8;
			verticalSlices = 1;
			break;
		case SPR_ZOMBIE_BLOOD:
			imgPath = graphicsDisplayDir + "blood.png";
			horizontalSlices = 8;
			verticalSlices = 1;
			break;
		case SPR_GAME_ICONS:
			imgPath = graphicsBaseDir + "game_icons.png";
			horizontalSlices = 3;
			verticalSlices = 1;
			break;
		}
		// The image is created and sliced in one step, so a missing file or a bad frame size both
		// leave the slot null and trigger the retry.
		if (imgPath != null) {
			if (resSprs[sprIdx] == null) {
				resSprs[sprIdx] = createSprite(createImage(imgPath),
						horizontalSlices, verticalSlices);
				// display-specific image missing: retry from the base directory
				if (resSprs[sprIdx] == null) {
					// Display-directory sprites get the same file and slice counts under the base
					// directory; the base-directory sprites (icons, arrows, brake, button icon,
					// game icons) have no case here and are tried again at the first path.
					switch (sprIdx) {
					case SPR_STAR:
						imgPath = graphicsBaseDir + "hviezda.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_CAR_1:
						imgPath = graphicsBaseDir + "cars1.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_CAR_2:
						imgPath = graphicsBaseDir + "cars2.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_CAR_3:
						imgPath = graphicsBaseDir + "cars3.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_CAR_4:
						imgPath = graphicsBaseDir + "cars4.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_CAR_1_SHADOW:
						imgPath = graphicsBaseDir + "cars1s.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_CAR_2_SHADOW:
						imgPath = graphicsBaseDir + "cars2s.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_CAR_3_SHADOW:
						imgPath = graphicsBaseDir + "cars3s.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_CAR_4_SHADOW:
						imgPath = graphicsBaseDir + "cars4s.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_TRAFFIC_CAR_1:
						imgPath = graphicsBaseDir + "trafic1.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_TRAFFIC_CAR_2:
						imgPath = graphicsBaseDir + "trafic2.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_TRAFFIC_CAR_3:
						imgPath = graphicsBaseDir + "trafic3.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_TRAFFIC_CAR_4:
						imgPath = graphicsBaseDir + "trafic4.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_TRAFFIC_CAR_5:
						imgPath = graphicsBaseDir + "trafic5.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_TRAFFIC_CAR_6:
						imgPath = graphicsBaseDir + "trafic6.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_TRAFFIC_CAR_7:
						imgPath = graphicsBaseDir + "trafic7.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_TRAFFIC_CAR_1_SHADOW:
						imgPath = graphicsBaseDir + "trafic1s.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_TRAFFIC_CAR_2_SHADOW:
						imgPath = graphicsBaseDir + "trafic2s.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_TRAFFIC_CAR_3_SHADOW:
						imgPath = graphicsBaseDir + "trafic3s.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_TRAFFIC_CAR_4_SHADOW:
						imgPath = graphicsBaseDir + "trafic4s.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_TRAFFIC_CAR_5_SHADOW:
						imgPath = graphicsBaseDir + "trafic5s.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_TRAFFIC_CAR_6_SHADOW:
						imgPath = graphicsBaseDir + "trafic6s.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_TRAFFIC_CAR_7_SHADOW:
						imgPath = graphicsBaseDir + "trafic7s.png";
						horizontalSlices = 1;
						verticalSlices = 1;
						break;
					case SPR_ZOMBIE_1:
						imgPath = graphicsBaseDir + "zombi1.png";
						horizontalSlices = 11;
						verticalSlices = 1;
						break;
					case SPR_ZOMBIE_2:
						imgPath = graphicsBaseDir + "zombi2.png";
						horizontalSlices = 11;
						verticalSlices = 1;
						break;
					case SPR_ZOMBIE_3:
						imgPath = graphicsBaseDir + "zombi3.png";
						horizontalSlices = 11;
						verticalSlices = 1;
						break;
					case SPR_ZOMBIE_1_SHADOW:
						imgPath = graphicsBaseDir + "zombi1s.png";
						horizontalSlices = 11;
						verticalSlices = 1;
						break;
					case SPR_ZOMBIE_2_SHADOW:
						imgPath = graphicsBaseDir + "zombi2s.png";
						horizontalSlices = 11;
						verticalSlices = 1;
						break;
					case SPR_ZOMBIE_3_SHADOW:
						imgPath = graphicsBaseDir + "zombi3s.png";
						horizontalSlices = 11;
						verticalSlices = 1;
						break;
					case SPR_ZOMBIE_PARTICLES:
						imgPath = graphicsBaseDir + "partikle.png";
						horizontalSlices = 8;
						verticalSlices = 1;
						break;
					case SPR_ZOMBIE_BLOOD:
						imgPath = graphicsBaseDir + "blood.png";
						horizontalSlices = 8;
						verticalSlices = 1;
						break;
					}
					// A second failure leaves the slot null.
					if (imgPath != null) {
						if (resSprs[sprIdx] == null) {
							resSprs[sprIdx] = createSprite(
									createImage(imgPath), horizontalSlices,
									verticalSlices);
						}
					}
				}
			}
		}
	}

	/**
	 * Drops the cached sprite so the next loadSprite rebuilds it from the file.
	 */
	public static void freeSprite(int sprIdx) {
		resSprs[sprIdx] = null;
	}

	/**
	 * Loads each listed sprite in order through loadSprite.
	 */
	public static void loadSprites(int[] sprsIdx) {
		for (int i = 0; i < sprsIdx.length; i++) {
			loadSprite(sprsIdx[i]);
		}
	}

	/**
	 * Same effect as freeSprite for each listed index.
	 */
	public static void freeSprites(int[] sprsIdx) {
		for (int i = 0; i < sprsIdx.length; i++) {
			resSprs[sprsIdx[i]] = null;
		}
	}

	/**
	 * Builds the main font, whose glyph set is uppercase letters, accented uppercase letters,
	 * punctuation, symbols and digits, with no lowercase and no space glyph. Glyph widths and the
	 * gap between glyphs depend on the image height, so each font size is a separate case keyed on
	 * its pixel height; the image height must match one of the cases for the width table to be
	 * set.
	 */
	private static GFont createGFontMain(Image gFontImg) {
		char[] fontChars = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
				'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
				'\u00c1', '\u00c0', '\u00c4', '\u00c5', '\u00c2', '\u00c3',
				'\u00c7', '\u010c', '\u010e', '\u011a', '\u00c9', '\u00c8',
				'\u00cb', '\u00ca', '\u00cd', '\u00cc', '\u00cf', '\u00ce',
                '\u013d', '\u0147', '\u00d1', '\u00d3', '\u00d2', '\u00d6',
				'\u00d4', '\u00d5', '\u00da', '\u00d9', '\u00dc', '\u00db',
				'\u016e', '\u00dd', '\u0154', '\u0158', '\u015a', '\u0160',
                '\u0164','\u017d', '\u00df',  '$',
				'#', '&', '@', '\\', '/', '\u20ac', '(', ')', '%', '\u00b0',
				'+', '=', '\u00f7', '~', '^', '.', ',', ':', ';', '\'',
				'"', '!', '?', '\u00a1', '\u00bf', '_', '-', '0', '1',
				'2', '3', '4', '5', '6', '7', '8', '9' };
		short[] fontCharsWidth = null;
		short spaceBetweenChars = 0;
		// For example a 28-pixel-high image gets a 2-pixel gap and 'A', the first glyph, is 16
		// pixels wide; the gap is 1 for heights 15–22, 2 for 28–48 and 3 for 60.
		switch (gFontImg.getHeight()) {
		case 15:
			spaceBetweenChars = 1;
                fontCharsWidth = new short[] { 9, 9, 8, 9, 7, 8, 9, 9, 4, 5, 8,
                    7, 10, 9, 10, 8, 10, 8, 7, 8, 8, 9, 12, 9, 9, 8, 9, 9, 9, 9,
				 9, 9, 8, 8, 9, 7, 7, 7, 7, 7, 4, 5, 7, 5, 8,
				9, 9, 10, 10, 9, 10, 9, 9, 9, 9, 8, 8, 9, 8, 8, 8, 8, 9, 8, 8,
				 8, 10, 9, 15,  6, 5, 9,5, 4, 11, 5,7,7,8,8,7, 4, 4,
				3, 5, 5, 6, 4, 7, 3, 7, 8, 5, 9, 5, 8, 8, 9, 8, 8, 8,
				 8, 8, 6 };
			break;
		case 19:
			spaceBetweenChars = 1;
                fontCharsWidth = new short[] { 11, 10, 10, 11, 9, 9, 11, 11, 4, 7, 10,
                    8, 13, 10, 12, 9, 13, 10, 9, 10, 11, 11, 15, 11, 10, 9, 11,
                    11, 12, 11, 11, 11, 10, 9, 11, 9, 9, 9, 9, 9, 5, 5, 8, 7, 10,
                    11, 10, 12, 12, 12, 12, 12, 11, 11, 11, 11, 10, 10, 10, 10,
                    9, 9, 10, 9, 11, 9, 12, 11, 18, 8, 7,10,6, 6, 14, 6, 9, 8, 9,
                    9, 8, 5, 5, 4, 5, 5, 7, 4, 9,4,9,10,6,11,6,9,9,12,9, 10,  9,
				 10, 9, 8 };
			break;
		case 22:
			spaceBetweenChars = 1;
			fontCharsWidth = new short[] { 12, 12, 11, 12, 10, 10, 12, 12, 5,
					7, 12, 10, 16, 12, 14, 11, 14, 11, 10, 12, 12, 13, 17, 12,
					12, 11, 13, 13, 12, 13, 13, 12, 11, 11, 13, 10, 10, 10, 10,
                10, 6, 7, 9, 8, 12, 12, 12, 13, 14, 14, 14, 14, 12, 12, 12,
				12, 12, 12, 11, 11, 11, 11, 11, 11, 12, 11, 14, 13, 21, 8, 8,12,6,6,16,7,11,
				10, 10, 11, 9, 4,5,4,6,6,9,5,9,5,10,11,7,11,8,10,10,13,10,10,10,
				 10, 11, 9 };
			break;
		case 28:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 16, 15, 14, 16, 12, 13, 16, 15, 6,
					10, 15, 12, 20, 15, 17, 14, 19, 14, 13, 14, 15, 16, 22, 16,
					15, 14, 16, 17, 16, 16, 16, 16, 14, 14, 16, 12, 13, 13, 13,
                12, 8, 9, 12, 10, 14, 15, 15, 18, 17, 17, 18, 17, 15, 15, 15,
				15, 15, 15, 14, 14, 14, 13, 14, 13, 15, 13, 18, 17, 27, 10, 9,
				15, 8, 8, 20,9,13,12,13,13,12,6,7,6,7,8,11,6, 12, 6, 12, 14, 8, 15, 10, 
				12,13,16,13,13,13,14,13,12};
			break;
		case 36:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 20, 18, 18, 19, 16, 16, 20, 19, 7,
					12, 19, 15, 24, 19, 22, 17, 23, 18, 16, 18, 19, 21, 27, 19,
					19, 18, 20, 21, 21, 20, 20, 21, 18, 18, 19, 16, 16, 15, 16,
                  15, 9, 10, 14, 12, 18, 19, 19, 21, 22, 22, 22, 22, 19, 19,
                19, 19, 19, 19, 18, 18, 16, 17, 19, 17, 18, 17, 23, 21, 33, 13,
				12, 19, 10, 10, 25, 12, 17, 15, 16,17, 15, 8, 8,7,8,9,13,7,15,7,15,18, 10,
				19, 11, 16, 16, 20, 16, 17, 16, 17, 17, 18 };
			break;
		case 43:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 24, 22, 21, 23, 19, 18, 23, 22, 8,
					14, 22, 18, 28, 22, 26, 21, 27, 21, 20, 21, 22, 25, 33, 23,
					22, 21, 24, 24, 25, 24, 24, 24, 21, 21, 23, 18, 19, 19, 18,
                19, 11, 12, 17, 15, 21, 22, 23, 26, 26, 26, 27, 26, 22, 23, 23,
				22, 22, 23, 21, 22, 20, 20, 21, 20, 23, 20, 27, 25, 40, 15, 14,
				23, 11, 12, 31,14,20,18,19,20,17,9,10,8,10,11,16,8,18,8, 18, 21, 13, 22, 13, 19,
				 19, 24, 19, 21, 19, 20, 21, 21 };
			break;
		case 48:
			spaceBetweenChars = 2;
			fontCharsWidth = new short[] { 30, 31, 31, 30, 30, 30, 30, 30, 7,
					24, 30, 24, 42, 30, 30, 30, 30, 31, 31, 31, 31, 30, 42, 31,
					30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 31, 30, 30, 30, 30,
                30, 11, 10, 18, 10, 24, 30, 31, 29, 30, 31, 31, 31, 30, 30, 30,
                30, 31, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 42, 17, 19,
				29, 13, 12,28, 8,18,19,24,25,17,7,6,7,7,11,16,7,30,7, 30, 25,
				 25, 31, 12, 30, 30, 31, 30, 30, 30, 30, 30, 24 };
			break;
		case 60:
			spaceBetweenChars = 3;
			fontCharsWidth = new short[] { 36, 37, 37, 38, 37, 37, 37, 37, 9,
					30, 37, 31, 51, 38, 37, 37, 37, 37, 37, 36, 38, 36, 52, 38,
					37, 37, 37, 37, 38, 36, 38, 37, 36, 37, 38, 37, 37, 37, 37,
                37, 14, 14, 22, 11, 29, 38, 38, 36, 38, 37, 37, 37, 37, 38, 37,
                37, 38, 37, 36, 37, 37, 37, 38, 37, 37, 37, 37, 37, 52, 22, 24,
				35, 16,15,35,10, 22, 23, 29, 30, 22,8,8,8,9,12,19,9,37,9,36, 30, 29, 37, 16,
				 37, 37, 37, 36, 37, 37, 37, 36, 27 };
			break;
		}
		// The last argument is the space width: the table's entry after the last glyph's.
		return new GFont(gFontImg, fontChars, fontCharsWidth,
				spaceBetweenChars, fontCharsWidth[fontCharsWidth.length - 1]);
	}

	/**
	 * Builds the digit font, in which all ten digits share one width that scales with the image
	 * height: 21 wide at height 30, 42 at height 60, about 0.7 of the height throughout. A height
	 * with no case leaves every width at 0.
	 */
	private static GFont createGFontNumbers(Image gFontImg) {
		char[] fontChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
		// Sized from fontChars, so the table always has one entry per digit.
		short[] fontCharsWidth = new short[fontChars.length];
		short spaceBetweenChars = 0;
		switch (gFontImg.getHeight()) {
		case 30:
			for (int i = 0; i < fontChars.length; i++) {
				fontCharsWidth[i] = 21;
			}
			break;
		case 40:
			for (int i = 0; i < fontChars.length; i++) {
				fontCharsWidth[i] = 28;
			}
			break;
		case 46:
			for (int i = 0; i < fontChars.length; i++) {
				fontCharsWidth[i] = 32;
			}
			break;
		case 60:
			for (int i = 0; i < fontChars.length; i++) {
				fontCharsWidth[i] = 42;
			}
			break;
		case 75:
			for (int i = 0; i < fontChars.length; i++) {
				fontCharsWidth[i] = 53;
			}
			break;
		case 90:
			for (int i = 0; i < fontChars.length; i++) {
				fontCharsWidth[i] = 64;
			}
			break;
		}
		// The gap is 0 and the space width equals the width of '9', so a space is as wide as a
		// digit, e.g. 42 pixels at height 60.
		return new GFont(gFontImg, fontChars, fontCharsWidth,
				spaceBetweenChars, fontCharsWidth[fontCharsWidth.length - 1]);
	}

	/**
	 * Font images always come from the base directory, with no display-directory variant and no
	 * retry. If the image fails to load the slot stays null; a loaded font is kept until freed.
	 */
	public static void loadGFont(int gFontIdx) {
		if (resGFonts[gFontIdx] == null) {
			Image gFontImg = null;
			switch (gFontIdx) {
			case GFONT_MAIN:
				gFontImg = createImage(graphicsBaseDir + "font.png");
				if (gFontImg != null) {
					resGFonts[gFontIdx] = createGFontMain(gFontImg);
				}
				break;
			case GFONT_NUMBERS:
				gFontImg = createImage(graphicsBaseDir + "score_numbers.png");
				if (gFontImg != null) {
					resGFonts[gFontIdx] = createGFontNumbers(gFontImg);
				}
				break;
			}
		}
	}

	/**
	 * Drops the cached font so the next loadGFont rebuilds it.
	 */
	public static void freeGFont(int gFontIdx) {
		resGFonts[gFontIdx] = null;
	}

	/**
	 * Loads each listed font in order through loadGFont.
	 */
	public static void loadGFonts(int[] gFontsIdx) {
		for (int i = 0; i < gFontsIdx.length; i++) {
			loadGFont(gFontsIdx[i]);
		}
	}

	/**
	 * Same effect as freeGFont for each listed index.
	 */
	public static void freeGFonts(int[] gFontsIdx) {
		for (int i = 0; i < gFontsIdx.length; i++) {
			resGFonts[gFontsIdx[i]] = null;
		}
	}

	/**
	 * Sets the language code and the /lang/<code>/ directory used by later loadText calls; bundles
	 * already in resTexts are not reloaded.
	 */
	public static void initLangDirs(String langCode) {
		Resources.langCode = langCode;
		langDir = "/lang/" + langCode + "/";
		sysFont = false;
	}

	/**
	 * Unlike the graphics loaders, this always builds a new bundle and replaces any existing slot.
	 */
	public static void loadText(int textIdx) {
		String textPath = null;
		switch (textIdx) {
		case TEXT_MAIN:
			textPath = langDir + "m.csr";
			break;
		}
		// The bundle is built from X.singleton and the path under the current language directory.
		resTexts[textIdx] = new ResourceBundle(X.singleton, textPath);
	}

	/**
	 * Drops the bundle reference; the next loadText builds it again.
	 */
	public static void freeText(int textIdx) {
		resTexts[textIdx] = null;
	}

	/**
	 * Empties the image, sprite and font caches so every later load reads its file again; text
	 * bundles in resTexts are left in place.
	 */
	public static void freeAllResources() {
		int i;
		for (i = 0; i < resImgs.length; i++) {
			resImgs[i] = null;
		}
		for (i = 0; i < resSprs.length; i++) {
			resSprs[i] = null;
		}
		for (i = 0; i < resGFonts.length; i++) {
			resGFonts[i] = null;
		}
	}
}
