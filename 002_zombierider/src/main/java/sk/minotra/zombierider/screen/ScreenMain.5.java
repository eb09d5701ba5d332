package sk.minotra.zombierider.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.Car;
import sk.minotra.zombierider.Garage;
import sk.minotra.zombierider.MainCanvas;
import sk.minotra.zombierider.Profile;
import sk.minotra.zombierider.Resources;
import sk.minotra.zombierider.Sounds;
import sk.minotra.zombierider.Star;
import sk.minotra.zombierider.TrafficCar;
import sk.minotra.zombierider.Tutorial;
import sk.minotra.zombierider.fx.SoundManager;
import sk.minotra.zombierider.graphics.GFont;
import sk.minotra.zombierider.text.PreparedText;
import sk.minotra.zombierider.util.Keys;
import sk.minotra.zombierider.util.Rectangle;

public class ScreenMain implements IScreen
{
	
	private int delay;

	// General static variables
	public static GFont fontMain;
	public static Car car = new Car();
	static TrafficCar[] trafficCar = new TrafficCar[3];

	// Game Over
	public static int iCoinsShowed = 0;
	public static boolean bGameOver = false;
	public static boolean bInitGameOver = false;

	int iAboutContentHeight;
	int iInstructionsContentY;
	int iInstructionsContentHeight;
	
	int iScreen;
	int iSubScreen;
	
	PreparedText prepText;
	
	// Others
	Rectangle rectDialog;
	Rectangle rectSelectBtn;
	
	// Strings
	String sAbout;
	String sScore;
	String[] sMainMenuItems;

	String[] sPauseMenuItems;
	String sSoundOn;
	String sSoundOff;
	
	// Images
	Image imgBgTop;
	Image imgBtnBg;
	Image imgLogo2;
	Image imgInlogic;
	Image imgCoin;
	Image imgPauseBtn;
	
	Sprite sprArrowInstructions;
	Sprite sprArrow;
	Sprite sprBrake;
	Sprite sprGameIcons;
	
	
	// Classes
	Garage garage = new Garage();
	Star star = new Star();
	Tutorial tutorial = new Tutorial();
	
	// Arrays of rectangles
	Rectangle[] rectArrowsInstructions;
	Rectangle[] rectArrowsGame;
	Rectangle rectBrakeGame;
	int iSelectedItem;
	int iScoreShowedGame;
	int iInstructionsShiftY;
	int iInstructionsMaxShiftY;
	int iShadowShiftY;

	int iStatusBarY;
	int iStatusBarActualY;

	int iGameOverStep;

	
	
	// Font shifts
	int iFontShiftY;
	
	int iCarKillsZombieShiftY;
	
	int iScreenShiftX;
	int iScreenShiftY;
	
	// Booleans
	boolean bLoading;
	boolean bNextScreen;
	boolean bMenuItemsAnimation;
	
	Rectangle rectLabelCenter;
 
	Rectangle rectPomDialog;

	
	
	
	
	public void paintInstructionsText(Graphics g)
	{
		// The up arrow shows only when the text is scrolled down. The down arrow shows only while
		// more text is left below.
		if(iInstructionsShiftY > 0)
		{
			sprArrowInstructions.setFrame(0);
			sprArrowInstructions.setPosition(rectArrowsInstructions[0].getCenterX() - (sprArrowInstructions.getWidth() >> 1), rectArrowsInstructions[0].getCenterY() - (sprArrowInstructions.getHeight() >> 1));
			sprArrowInstructions.paint(g);
		}
		if(iInstructionsShiftY < iInstructionsMaxShiftY)
		{
			sprArrowInstructions.setFrame(1);
			sprArrowInstructions.setPosition(rectArrowsInstructions[1].getCenterX() - (sprArrowInstructions.getWidth() >> 1), rectArrowsInstructions[1].getCenterY() - (sprArrowInstructions.getHeight() >> 1));
			sprArrowInstructions.paint(g);
		}
		
		// Clips to the text band while the lines are drawn. The clip is reset to the full screen
		// afterwards so later painting is not cut.
		g.setClip(0, iInstructionsContentY, MainCanvas.WIDTH, iInstructionsContentHeight);
		for(int i = 0; i < prepText.getLines(); i++)
		{
			if(fontMain != null)
			{
				// Line positions move up as iInstructionsShiftY grows. Lines that would touch the
				// dialog's top or bottom edge are skipped, so a line is drawn whole or not at all.
				int lineY = iInstructionsContentY + fontMain.getHeight() * i - iInstructionsShiftY;
				if(lineY > rectDialog.y && ( lineY + fontMain.getHeight()) < rectDialog.getBottom())
				{
					fontMain.drawString(g, prepText.getText(i).toCharArray(), MainCanvas.WIDTH >> 1, lineY, 80);
				}
			}
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}
	
	public void paintAbout(Graphics g)
	{
		paintStatusBar(g, sAbout);
		
		int pomY = rectDialog.getCenterY() - (iAboutContentHeight >> 1); // TOP
		
		g.drawImage(imgInlogic, rectDialog.getCenterX() - (imgInlogic.getWidth() >> 1), pomY, Graphics.LEFT | Graphics.TOP);
		pomY = rectDialog.getCenterY() + (iAboutContentHeight >> 1) - (fontMain.getHeight() << 1); //TOP
		
		String s = prepText.getText(0);
		fontMain.drawString(g,	s.toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(s.toCharArray()) >> 1), pomY, Graphics.LEFT | Graphics.TOP);
		pomY += fontMain.getHeight();
		s = prepText.getText(1);
		if(fontMain != null)
			fontMain.drawString(g,	s.toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(s.toCharArray()) >> 1), pomY, Graphics.LEFT | Graphics.TOP);

	}
	
	
	public void paintQuit(Graphics g)
	{
		paintLogo(g);
		paintLabelCenter(g, rectLabelCenter);

	}
	
	public void paintQuitToMenu(Graphics g)
	{
		paintLogo(g);
		paintLabelCenter(g, rectLabelCenter);

	}
	
	public void paintGarage(Graphics g)
	{
		paintStatusBar2(g, false, true, true, false);
		if(garage != null)
			garage.paintGarage(g, iStatusBarY, iFontShiftY, rectSelectBtn, iCoinsShowed);
	}
	
	public void paintStar(Graphics g)
	{
		if(star != null)
			star.paintStar(g, iScreenShiftX, iScreenShiftY );
	}
	public void paintTrafficCars(Graphics g)
	{
		for(int i = 0; i < 3; i ++)
		{
			// Slots with no rectangle or with id -1 are empty and are skipped. The same rule is
			// used for shadows.
			if(trafficCar[i].rectTrafficCar != null && trafficCar[i].iTrafficCarId != -1)
			{
				trafficCar[i].paintTrafficCar(g, iScreenShiftX, iScreenShiftY );
			}
		}
	}
	
	public void paintTrafficCarsShadow(Graphics g)
	{
		for(int i = 0; i < 3; i ++)
		{
			if(trafficCar[i].rectTrafficCar != null && trafficCar[i].iTrafficCarId != -1)
			{
				trafficCar[i].paintTrafficCarShadow(g, iScreenShiftX, iScreenShiftY, iShadowShiftY);
			}
		}
	}
	
	
	public void paintCar(Graphics g)
	{
		if(car != null)
			car.paintCar(g, iCarKillsZombieShiftY, iScreenShiftX, iScreenShiftY);
	}
	
	public void paintCarShadow(Graphics g)
	{
		if(car != null)
			car.paintCarShadow(g, iCarKillsZombieShiftY, iScreenShiftX, iScreenShiftY, iShadowShiftY);
	}
	
	public void paintGameControls(Graphics g)
	{
		if(!bInitGameOver && !bGameOver)
		{
			if(car.bCarLeft)
				sprArrow.setFrame(2);
			else
				sprArrow.setFrame(0);
			sprArrow.setPosition(rectArrowsGame[0].x, rectArrowsGame[0].y);
			sprArrow.paint(g);
			
			if(car.bCarRight)
				sprArrow.setFrame(3);
			else
				sprArrow.setFrame(1);
			sprArrow.setPosition(rectArrowsGame[1].x, rectArrowsGame[1].y);
			sprArrow.paint(g);
			
			if(car.bCarBrakes)
				sprBrake.setFrame(1);
			else
				sprBrake.setFrame(0);
			sprBrake.setPosition(rectBrakeGame.x, rectBrakeGame.y);
			sprBrake.paint(g);
			
			
			
	
			g.drawImage(imgPauseBtn, MainCanvas.WIDTH - imgPauseBtn.getWidth(), MainCanvas.HEIGHT - imgPauseBtn.getHeight(), Graphics.TOP | Graphics.LEFT);
		
		}
		
	}
	
	public void paintStatusBar(Graphics g, String s)
	{
		// The status bar background is tiled when narrower than the screen. The count is rounded
		// up, e.g. a width of 320 with a 100 px image gives 4 tiles.
		if(imgBgTop.getWidth() < MainCanvas.WIDTH)
		{
			int iCount = MainCanvas.WIDTH / imgBgTop.getWidth();
			if(MainCanvas.WIDTH % imgBgTop.getWidth() != 0)
				iCount++;
			for(int i = 0; i < iCount; i++)
			{
				g.drawImage(imgBgTop, imgBgTop.getWidth() * i, iStatusBarActualY, Graphics.TOP | Graphics.LEFT);
			}
		}
		else
		{
			g.drawImage(imgBgTop, 0, iStatusBarActualY, Graphics.TOP | Graphics.LEFT);
		}
		
		// Painting of title
		
		int iCenterY = iStatusBarActualY + imgBgTop.getHeight() - ((iStatusBarY + imgBtnBg.getHeight()) >> 1) - (fontMain.getHeight() >> 2); // CENTER 4/8
		
		fontMain.drawString(g, s.toCharArray(), MainCanvas.WIDTH >> 1, iCenterY - (fontMain.getHeight() >> 1) - iFontShiftY, 80);
	}

	public void paintStatusBar2(Graphics g, boolean bShowSpeed, boolean bShowScore, boolean bShowCoinIcon, boolean bShowOppositeSideWarning)
	{
		if(imgBgTop.getWidth() < MainCanvas.WIDTH)
		{
			int iCount = MainCanvas.WIDTH / imgBgTop.getWidth();
			if(MainCanvas.WIDTH % imgBgTop.getWidth() != 0)
				iCount++;
			for(int i = 0; i < iCount; i++)
			{
				g.drawImage(imgBgTop, imgBgTop.getWidth() * i, iStatusBarActualY, Graphics.TOP | Graphics.LEFT);
			}
		}
		else
		{
			g.drawImage(imgBgTop, 0, iStatusBarActualY, Graphics.TOP | Graphics.LEFT);
		}
		
		int iCenterY = iStatusBarActualY + imgBgTop.getHeight() - ((iStatusBarY + imgBtnBg.getHeight()) >> 1) - (fontMain.getHeight() >> 2); // CENTER 4/8
		int iShiftX = imgCoin.getWidth() >> 1;
		int iShiftItemsX = imgCoin.getWidth() >> 3; // 1/8
		
		if(bShowSpeed)
			paintStatusBarSpeed(g, iShiftX, iCenterY, iShiftItemsX);
		
		if(bShowOppositeSideWarning)
			paintStatusBarOppositeSideWarning(g, iCenterY);
		
		if(bShowScore)
			paintStatusBarScore(g, bShowCoinIcon, iShiftX, iCenterY, iShiftItemsX);
	}

	public void paintStatusBarSpeed(Graphics g, int iShiftX, int iCenterY, int iShiftItemsX)
	{
		int iX = iShiftX;
		
		sprGameIcons.setFrame(0);
		sprGameIcons.setPosition(iX, iCenterY - (sprGameIcons.getHeight() >> 1));
		sprGameIcons.paint(g);
		iX += sprGameIcons.getWidth() + (iShiftItemsX << 1);
		
		int iPom = car.iActualCarSpeed;
		// The speed readout shows 0 once game over begins.
		if(bInitGameOver || bGameOver)
			iPom = 0;
		paintDigits(g, iPom, iX, iCenterY - (fontMain.getHeight() >> 1) - iFontShiftY, 3, 0, false);
	}
	
	public void paintStatusBarOppositeSideWarning(Graphics g, int iCenterY)
	{
		if(car.iActualCarSpeed >= 100 && !bInitGameOver && !bGameOver)
		{
			// The "2X" score notice shows only at speed 100 or more, while the car's centre
			// (nudged right by 1/16 of its width) is in the left half of the screen.
			int pom = car.rectCar.getCenterX() + (car.rectCar.width >> 4);
			if(pom < (MainCanvas.WIDTH >> 1))
			{
				int pomShiftY = (imgCoin.getHeight() << 1) - (imgCoin.getHeight() >> 2);
				// Extra spacing between the two warning lines on mid-size screens, from 360x480 up
				// to just under 480x640.
				if(MainCanvas.WIDTH < 480 || MainCanvas.HEIGHT < 640)
				{
					if(MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480)
					{
						pomShiftY += imgCoin.getHeight() >> 3; // 1/8
					}
				}
				
				int iNewShiftX = 0;
				int iNewShiftY = 0;
				if(MainCanvas.WIDTH < 176 || MainCanvas.HEIGHT < 220)
				{
					iNewShiftX = 1;
					iNewShiftY = 1;
				}
				// Per-language horizontal nudge of the warning text, in font space widths.
				if(Resources.langCode.compareTo("es") == 0)
					iNewShiftX += fontMain.getSpaceWidth();
				else if(Resources.langCode.compareTo("it") == 0 || Resources.langCode.compareTo("br") == 0)
					iNewShiftX += fontMain.getSpaceWidth() >> 1;
				
				int iCenterY1 = iCenterY - (pomShiftY >> 2);
				int iCenterY2 = iCenterY + (pomShiftY >> 2);
				fontMain.drawString(g, ("2X").toCharArray(), (MainCanvas.WIDTH >> 1) + iNewShiftX, iCenterY1 - (fontMain.getHeight() >> 1) - iFontShiftY - iNewShiftY, 80);
				fontMain.drawString(g, sScore.toCharArray(), (MainCanvas.WIDTH >> 1) + iNewShiftX, iCenterY2 - (fontMain.getHeight() >> 1) - iFontShiftY, 80);
			}
			
		}
	}
	
	public void paintStatusBarScore(Graphics g, boolean bShowCoinIcon, int iShiftX, int iCenterY, int iShiftItemsX)
	{
		if(bShowCoinIcon)
		{
			int iX = MainCanvas.WIDTH - imgCoin.getWidth() - iShiftX;
			g.drawImage(imgCoin, iX, iCenterY - (imgCoin.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
			iX -= iShiftItemsX;
			paintDigits(g, iCoinsShowed, iX, iCenterY - (fontMain.getHeight() >> 1) - iFontShiftY, -1, 1, false);
		}
		else
		{
			int iX = MainCanvas.WIDTH - iShiftX;
			paintDigits(g, iScoreShowedGame, iX, iCenterY - (fontMain.getHeight() >> 1) - iFontShiftY, -1, 1, false);
		}
	}
	
	
	
	/**
	 * Draws iNumber one digit at a time, each centred in a cell one "0" wide. Anchor 0 starts at
	 * iX and uses a fixed width of iDigits cells. Leading zeros are hidden unless bPaintAllDigits
	 * is set, but the last cell is always drawn, so 0 shows as "0". Anchor 1 ends at iX and uses
	 * only as many cells as the number needs.
	 */
	public void paintDigits(Graphics g, int iNumber, int iX, int iY, int iDigits, int iAnchor, boolean bPaintAllDigits)
	{
		int iDigitShiftX = fontMain.stringWidth("0".toCharArray()) >> 1;
		
		boolean bOk;
		int pom;
		int pomValue;	
		
		int iNewNumber = iNumber;
		int iNewX = iX;
		if(iAnchor == 0)
		{
			if(iDigits > 0)
			{
				bOk = false;
				pom = 1;
				// Divisor for the leftmost cell: 10^(iDigits-1), e.g. iDigits 3 gives 100.
				for(int i = 0; i < iDigits - 1; i++)
				{
					pom *= 10;
				}
				for(int i = 0; i < iDigits; i++)
				{
					// When pom has dropped to 1 or 0, the remainder itself is the last digit; this
					// also avoids dividing by zero.
					if(pom >= 10)
						pomValue = iNewNumber / pom;
					else
						pomValue = iNewNumber;
					
					if(!bOk && pomValue != 0)
						bOk = true;
					else if(!bOk && pomValue == 0 && i == iDigits - 1)
						bOk = true;
					else if(bPaintAllDigits)
						bOk = true;
					if(bOk)
					{
						fontMain.drawString(g, (new Integer(pomValue)).toString().toCharArray(), iNewX + iDigitShiftX, iY, 80);
					}
					iNewX += fontMain.stringWidth("0".toCharArray());
					// Removes the digit just drawn. Example: 257 at pom 100 draws 2, leaving 57.
					iNewNumber -= pomValue * pom;
					pom /= 10;
					// Once pom falls below 10 it is forced to 0, so the next cell takes the whole
					// remainder and the subtraction above removes nothing.
					if(pom < 10)
						pom = 0;
				}
			}
		}
		else if(iAnchor == 1)
		{
			int iNewDigits = 1;
			pom = 1;
			// Counts digits and builds the matching power of ten. Example: 4031 gives 4 digits and
			// pom 1000. 0 still counts as one digit.
			do
			{
				iNewNumber /= 10;
				if(iNewNumber > 0)
				{
					pom *= 10;
					iNewDigits++;
				}
			}
			while(iNewNumber > 0);
			iNewNumber = iNumber;
			// Steps left by one cell per digit, so the last digit ends at iX.
			iNewX = (iX) - fontMain.stringWidth("0".toCharArray()) * iNewDigits;
			for(int i = 0; i < iNewDigits; i++)
			{
				if(pom >= 10)
					pomValue = iNewNumber / pom;
				else
					pomValue = iNewNumber;
				
				fontMain.drawString(g, (new Integer(pomValue)).toString().toCharArray(), iNewX + iDigitShiftX, iY, 80);
				iNewX += fontMain.stringWidth("0".toCharArray());
				iNewNumber -= pomValue * pom;
				pom /= 10;
				if(pom < 10)
					pom = 0;
			}
		}
	}

	public void paintLabelCenter(Graphics g, Rectangle rect)
	{
		if(!bMenuItemsAnimation)
		{
			int iTextHeight = prepText.getTextHeight();
		
			int iY = (MainCanvas.HEIGHT >> 1) + (imgLogo2.getHeight() >> 1) + fontMain.getHeight();
			
			boolean bOk = false;
			
			// Screen sizes where a one-line label is moved down one extra line. On other sizes,
			// labels of four or more lines start right under the logo instead.
			if(MainCanvas.WIDTH >= 720 && MainCanvas.WIDTH <= 800 && MainCanvas.HEIGHT == 1280)
				bOk = true;
			else if(MainCanvas.WIDTH >= 600 && MainCanvas.WIDTH <= 640 && MainCanvas.HEIGHT == 1024)
				bOk = true;
			else if(MainCanvas.WIDTH == 540 && MainCanvas.HEIGHT == 960)
				bOk = true;
			else if(MainCanvas.WIDTH == 480 && MainCanvas.HEIGHT >= 800 && MainCanvas.HEIGHT <= 854)
				bOk = true;
			else if(MainCanvas.WIDTH == 360 && MainCanvas.HEIGHT == 640)
				bOk = true;
			else if(MainCanvas.WIDTH == 240 && MainCanvas.HEIGHT == 400)
				bOk = true;
			
			if(bOk)
			{
				if(prepText.getLines() <= 1)
					iY += fontMain.getHeight();
			}
			else
			{
				if(prepText.getLines() >= 4)
				{
					iY = (MainCanvas.HEIGHT >> 1) + (imgLogo2.getHeight() >> 1); // TOP
				}
			}
			// Keeps the whole label block at least one font line above the bottom edge.
			if((iY + iTextHeight) > MainCanvas.HEIGHT - fontMain.getHeight()) // TOP
				iY = MainCanvas.HEIGHT - fontMain.getHeight() - iTextHeight;
			
			
			
			for(int i = 0; i < prepText.getLines(); i++)
			{
				fontMain.drawString(g, prepText.getText(i).toCharArray(), rect.getCenterX(), iY, 80);
				
				iY += fontMain.getHeight();
			}
		}
	}
	
	public void paintDialog(Graphics g, int centerX, int centerY, int width, int height )
	{
		// One dialog rectangle is reused; each call only overwrites the fields whose values have
		// changed.
		if(rectPomDialog == null)
			rectPomDialog = new Rectangle( centerX - (width>>1), centerY - (height>>1), width, height );
		else
		{
			if(rectPomDialog.x != centerX - (width>>1))
				rectPomDialog.x = centerX - (width>>1);
			if(rectPomDialog.y != centerY - (height>>1))
				rectPomDialog.y = centerY - (height>>1);
			if(rectPomDialog.width != width)
				rectPomDialog.width = width;
			if(rectPomDialog.height != height)
				rectPomDialog.height = height;
		}
			
		g.setColor(0x000000);
		g.fillRect(rectPomDialog.x, rectPomDialog.y, rectPomDialog.width, rectPomDialog.height);
	}
	
	
	@Override
	public void keyPressed(int keyCode)
	{
		// Only the right soft key is handled here; what it does depends on the screen and
		// sub-screen.
		if(Keys.isFKRightCode(keyCode))
		{
			switch(iScreen)
			{
			case 0: // LOADING
				switch(iSubScreen)
				{
				case 2:
					// On loading sub-screen 2 the key shortens the remaining delay to at most 100.
					if(delay > 100)
						delay = 100;
					break;
				}
				break;

			case 1: // MENU
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
				switch(iSubScreen)
				{
				case 0:
					initNextScreen(1, 3, false);
					break;
				case 1:
				case 2:
				case 3:
					initNextScreen(1, 0, false);
					break;
				case 4: // GARAGE
					// In the garage, the key leaves to the main menu from page 0. On any other
					// page it goes back to garage page 0.
					if(garage.iGaragePage == 0)
					{
						initNextScreen(1, 0, false);
					}
					else
					{
						garage.tempGaragePage = 0;
						initNextScreen(1, 4, false);
					}
					break;
				}
				break;

				
			case 2: // GAME
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);

				switch(iSubScreen)
				{
				case 0: // GAME
					if(!bInitGameOver && !bGameOver)
					{
						pause();
					}
					break;
				case 1: // GAME OVER
					// Leaving game over is ignored until its step sequence reaches 4 and no screen
					// change is pending.
					if(iGameOverStep >= 4 && !bNextScreen)
					{
						afterGameOver(1);
					}
					break;
				case 2: // PAUSE
					unpause();
					break;
				case 3: // QUIT
					initNextScreen(2, 2, false);
					break;
				case 4:
					// Ignored while the tutorial's closing dialog is showing.
					if(!tutorial.bTutorialEndDialog)
						initNextScreen(1, 4, false);
					break;
				}
				break;
			}
		}
	}
	
	@Override
	public void keyReleased(int keyCode)
	{
		if(!bLoading)
		{
			// A release of key code -7 is sent on as a press of code 17, unless the screen is
			// loading.
			if (keyCode == -7)
			{
				keyPressed(17);
			}
		}
	}

	
	public boolean isPressedInstructionsText(int x, int y)
	{
		return (x > rectDialog.x && x < rectDialog.getRight() && y > rectDialog.y && y < rectDialog.getBottom());
	}
	
	public void shiftTextUp()
	{
		if(iInstructionsShiftY < iInstructionsMaxShiftY)
		{
			// Scrolls one font line at a time and is clamped to iInstructionsMaxShiftY. The click
			// plays only when the text actually moves.
			iInstructionsShiftY += fontMain.getHeight();
			if(iInstructionsShiftY > iInstructionsMaxShiftY)
				iInstructionsShiftY = iInstructionsMaxShiftY;
			
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
		}
	}
	
	public void shiftTextDown()
	{
		if(iInstructionsShiftY > 0)
		{
			// Mirror of shiftTextUp: it is clamped at 0 and makes no sound at the top.
			iInstructionsShiftY -= fontMain.getHeight();
			if(iInstructionsShiftY < 0)
				iInstructionsShiftY = 0;
			
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
		}
	}
	
	public void soundOn()
	{
		Profile.bMusic = true;
		MainCanvas.soundManager.SetSoundOn(true);
		// Sound on/off is item 2 of the main menu and item 0 of the pause menu; both labels must
		// stay in step.
		sMainMenuItems[2] = sSoundOn;
		sPauseMenuItems[0] = sSoundOn;
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
	}
	
	public void soundOff()
	{
		Profile.bMusic = false;
		MainCanvas.soundManager.SetSoundOn(false);
		sMainMenuItems[2] = sSoundOff;
		sPauseMenuItems[0] = sSoundOff;

	}
	
	public void changeSound()
	{
		Profile.bMusic = !Profile.bMusic;
		// The new setting is saved before it is applied. Switching sound on restarts the menu
		// music from the beginning, looping.
		Profile.save();
		if(Profile.bMusic)
		{
			ScreenMain.this.soundOn();
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}
		else
		{
			ScreenMain.this.soundOff();
		}
	}
	
	public void pause()
	{
		// Pausing is ignored once the game is over. Sound effects are stopped before the "no"
		// sound plays, and car input is reset so no held direction carries over while paused.
		if(!bGameOver)
		{
			SoundManager.stopSfxForced();
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
			// Preselected pause menu entry.
			iSelectedItem = 2;
			car.initCarMoves();
			initNextScreen(2, 2, false);
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}
	}
	

	
	
}
