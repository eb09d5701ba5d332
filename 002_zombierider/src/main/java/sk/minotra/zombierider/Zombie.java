/*
 * Simulates one zombie on a scrolling road. While alive it walks down the screen with speed and
 * sideways drift that change at random, turns back at the road edges, and respawns above the
 * screen after passing the bottom. When hit it becomes eight flying body parts plus a blood
 * splash, and these are recycled into a new zombie when all parts are off screen or the erase
 * timer runs out. initZombie(sprites, road, id) must be called before update, paint or collision
 * checks, because it sets the sprites and road width they all read. The caller feeds each frame's
 * scroll shift into update, and checkCollision turns a hit into crash.
 */
package sk.minotra.zombierider;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.util.RandomNum;
import sk.minotra.zombierider.util.Rectangle;

public class Zombie {

	// sprites
	Sprite sprZombie[],
	       sprZombieBlood,
		   sprZombieParts,
		   sprZombieShadow[];
	
	// constant
	final int TOTAL_ZOMBIE_PARTS       = 8,
	          ZOMBIE_PARTS_ERASE_DELAY = 5000;
	
	// variables
	int iZombieCenterX            = 0,
		iZombieCenterY            = 0,
		iZombieSpeedX             = 0,
		iZombieSpeedY             = 0,
		iZombieMaxSpeed           = 0,
		iZombieSpeedLimit         = 0,
		iZombieFrame              = 0,
		iZombieFrameCounter       = 0,
		iZombiePartsEraseCounter  = 0;
	
	/**
	 * Parallel per-part state filled by crash. The show counter decides which paint layer draws a
	 * part, and the move counter limits how many frames the part keeps its own velocity.
	 */
	int[] iZombiePartsCenterX   = new int[TOTAL_ZOMBIE_PARTS],
		  iZombiePartsCenterY   = new int[TOTAL_ZOMBIE_PARTS],
		  iZombiePartsTransform = new int[TOTAL_ZOMBIE_PARTS],
		  iZombiePartsSpeedX    = new int[TOTAL_ZOMBIE_PARTS],
		  iZombiePartsSpeedY    = new int[TOTAL_ZOMBIE_PARTS],
		  iZombiePartsMoveCounter = new int[TOTAL_ZOMBIE_PARTS],
		  iZombiePartsShowCounter = new int[TOTAL_ZOMBIE_PARTS];
	
	/**
	 * id staggers the spawn height so that zombies with different ids enter one fifth of the
	 * screen height apart.
	 */
	int iType        = 0,
	    iRoadWidth   = 0,
	    id           = 0,
	    iBloodCenterX       = 0,
	    iBloodCenterY       = 0,
	    iBloodSpeedX        = 0,
	    iBloodSpeedY        = 0,
	    iBloodFrame         = 0,
	    iBloodTransformation= 0,
	    iBloodShowCounter   = 0;
	
	boolean bZombieActive        = false,
		    bZombieDead          = false;
	
	/**
	 * Set by checkCollision and read by crash, so they hold meaningful values only after a hit.
	 */
	int iCollisionPosX = 0,
		iCollisionPosY = 0;
	
	int iPartsPosX = 0,
		iPartsPosY = 0;	
	
	Rectangle rectZombie = new Rectangle(0,0,0,0);
	
	//*******************************************************************************************
	// Zombie()
	//*******************************************************************************************
	public Zombie()
	{
		
	} // constructor
	
	//*******************************************************************************************
	// void initZombie()
	//*******************************************************************************************
	public void initZombie(Sprite[] spr_Zombie, Sprite[] spr_ZombieShadow, Sprite spr_ZombieParts, 
						   Sprite _sprZombieBlood, int iRoad, int _id)
	{
		// Sprites and road width must be stored before the no-argument initZombie runs, because it
		// reads sprZombie[0] and iRoadWidth.
		sprZombie       = spr_Zombie;
		sprZombieShadow = spr_ZombieShadow;
		sprZombieParts  = spr_ZombieParts;		
		sprZombieBlood  = _sprZombieBlood;
		iRoadWidth      = iRoad;
		id              = _id;
		
		initZombie();
	}
	
	//*******************************************************************************************
	// void initZombie()
	//*******************************************************************************************
	public void initZombie()
	{
		iType = RandomNum.getRandomUInt(GameDefs.TOTAL_ZOMBIES);
		
		iZombieFrame = 0;
		iZombieFrameCounter = 0;

		// Max speed grows with sprite width in steps of 64 pixels. For example, a width of 48
		// gives 0+1=1 and a width of 130 gives 2+1=3.
		iZombieMaxSpeed = (sprZombie[0].getWidth() >> 6) + 1;
		
		int pom = 0;
		
		// Picks one of three walking tiers. Each tier sets the vertical speed (1x, 2x or 3x max)
		// and the sideways bound (half, three quarters or all of max). With max 3, the tiers give
		// speedY 3, 6 or 9 and a bound of 1, 3 or 3.
		int rand = RandomNum.getRandomUInt(3);
					 
		if (rand == 0)
		{
			iZombieSpeedLimit = 0;
			iZombieSpeedY = iZombieMaxSpeed;
			pom = (iZombieMaxSpeed >> 1);						
		}
		else if (rand == 1) 
		{
			iZombieSpeedLimit = 1;
			iZombieSpeedY = (iZombieMaxSpeed << 1);						
			pom = iZombieMaxSpeed - (iZombieMaxSpeed >> 2);
		}
		else if (rand == 2) 
		{
			iZombieSpeedLimit = 2;
			iZombieSpeedY = iZombieMaxSpeed * 3;						
			pom = iZombieMaxSpeed;
		}
		
		// Keeps the random range at least 1 when max speed is small, or when no tier branch
		// matched and pom stayed 0.
		if (pom < 1) pom = 1;
		iZombieSpeedX = RandomNum.getRandomInt(pom);
		
		// Trims 1/32 off the road width. For example, a road of 320 becomes 310, and the zombie
		// spawns within half of that (155) of the screen centre.
		int iPomRoadWidth = iRoadWidth - (iRoadWidth >> 5);
		if (iPomRoadWidth < 2) iPomRoadWidth = 2;
		
		int iShiftY = MainCanvas.HEIGHT / 5;
		
		iZombieCenterX = (MainCanvas.WIDTH >> 1) + RandomNum.getRandomInt((iPomRoadWidth >> 1));
		// Starts fully above the screen, lower ids closer. With HEIGHT 320, id 2 starts at
		// -height-128.
		iZombieCenterY = -sprZombie[0].getHeight() - (id * iShiftY);
		
		bZombieActive = true;
		bZombieDead = false;
	}
	
	//*******************************************************************************************
	public void update(long lTick, int iShiftY)
	{
		// The dead branch animates the debris and can recycle the zombie. The live branch re-rolls
		// speed and direction before moving, so the move and its edge check use this frame's
		// values.
		if (bZombieActive == true)
		{		
			if (bZombieDead == true)
			{
				updateZombiePartsMove(iShiftY);
				updateZombieBlood(iShiftY);
				updateZombieErase(lTick);
			}
			else
			{
				changeZombieSpeed();
				changeZombieDirection();
				updateZombieMove(iShiftY);
				updateZombieFrame();
			}
		}
	} 
	
	//*******************************************************************************************
	public void updateZombieErase(long lTick)
	{
		// lTick is subtracted from an int counter, so the erase delay is measured in the same
		// units the caller ticks with.
		iZombiePartsEraseCounter -= lTick;
		if (iZombiePartsEraseCounter <= 0)
		{
			initZombie();			
		} 
	}
	
	//*******************************************************************************************
	public void updateZombieBlood(int iShiftY)
	{
		// The blood flies with its own velocity only while its animation has frames left. After
		// the last frame it stays put and only scrolls with the road.
		if (iBloodShowCounter > 0) iBloodShowCounter--;
		
		if (iBloodFrame < (sprZombieBlood.getFrameSequenceLength()-1))
		{
			iBloodFrame++;
			iBloodCenterX += iBloodSpeedX;
			iBloodCenterY += (iBloodSpeedY + iShiftY);		
		}
		else
		{
			iBloodCenterY += iShiftY;
		}
	}
	
	//*******************************************************************************************
	public void updateZombiePartsMove(int iShiftY)
	{
		// Each part drifts for its move counter's frames, then rides only the road scroll. Its
		// show counter runs down in parallel and switches the layer it is painted on.
		for (int i = 0; i < TOTAL_ZOMBIE_PARTS; i++)
		{
			if (iZombiePartsShowCounter[i] > 0) iZombiePartsShowCounter[i]--;
			
			if (iZombiePartsMoveCounter[i] > 0) 
			{
				iZombiePartsMoveCounter[i]--;
				iZombiePartsCenterX[i] += iZombiePartsSpeedX[i];
				iZombiePartsCenterY[i] += iZombiePartsSpeedY[i];
			}			
			
			iZombiePartsCenterY[i] += iShiftY;
		}
		
		// ak su vsetky casti uz dole, vygenerujeme novy zombie.
		boolean bOk = true;
		for (int i = 0; i < TOTAL_ZOMBIE_PARTS; i++)
		{
			// The zombie is reset only when every part centre is at least one part-height below
			// the screen bottom. One part still visible keeps the whole zombie dead.
			if (iZombiePartsCenterY[i] < (MainCanvas.HEIGHT + sprZombieParts.getHeight()))
			{
				bOk = false;
				break;
			}
		}
		if (bOk == true)
		{
			initZombie();
		}
	}
	
	//*******************************************************************************************
	public void updateZombieMove(int iShiftY)
	{	
		// The road scroll is added to the zombie's own speed, so even a standing zombie moves down
		// with the road.
		iZombieCenterX += iZombieSpeedX;
		iZombieCenterY += (iZombieSpeedY + iShiftY);
		
		// Left bound is screen centre minus half the road plus half the sprite. With WIDTH 240,
		// road 200 and sprite width 32, that is 36, and the right bound is 204. On touching either
		// bound, the sideways speed is turned toward the centre and forced to be non-zero so the
		// zombie leaves the edge. The zombie also drops to the slowest tier.
		if (iZombieCenterX <= ((MainCanvas.WIDTH >> 1) - (iRoadWidth >> 1) + (sprZombie[0].getWidth() >> 1)))
		{
			iZombieSpeedX = RandomNum.getRandomUInt(iZombieMaxSpeed);
			if (iZombieSpeedX == 0) iZombieSpeedX = 1;
			
			iZombieSpeedY = iZombieMaxSpeed;
			iZombieSpeedLimit = 0;
		}
		else if (iZombieCenterX >= ((MainCanvas.WIDTH >> 1) + (iRoadWidth >> 1) - (sprZombie[0].getWidth() >> 1)))
		{
			iZombieSpeedX = -RandomNum.getRandomUInt(iZombieMaxSpeed);
			if (iZombieSpeedX == 0) iZombieSpeedX = -1;
			
			iZombieSpeedY = iZombieMaxSpeed;
			iZombieSpeedLimit = 0;
		}
		
		// Passing one sprite height below the screen respawns the zombie at the top without
		// resetting its speed, animation or alive state.
		if (iZombieCenterY > (MainCanvas.HEIGHT + sprZombie[0].getHeight()))
		{
			generateNewZombie();
		}
	}
	
	/**
	 * Repositions the zombie like initZombie, using the same spawn formula, but changes only its
	 * type and position.
	 */
	public void generateNewZombie()
	{
		iType = RandomNum.getRandomUInt(GameDefs.TOTAL_ZOMBIES);
		
		int iPomRoadWidth = iRoadWidth - (iRoadWidth >> 5);
		if (iPomRoadWidth < 2) iPomRoadWidth = 2;
		
		int iShiftY = MainCanvas.HEIGHT / 5;		
		iZombieCenterX = (MainCanvas.WIDTH >> 1) + RandomNum.getRandomInt((iPomRoadWidth >> 1));
		iZombieCenterY = -sprZombie[0].getHeight() - (id * iShiftY);
	}
	
	//*******************************************************************************************
	public void updateZombieFrame()
	{
		iZombieFrameCounter++;
		boolean bOk = false;
		
		// Faster tiers animate faster. Tier 0 advances a frame every 3 updates, tier 1 every 2,
		// and tier 2 every update.
		if (iZombieSpeedLimit == 0)
		{
			if (iZombieFrameCounter >= 3) bOk = true;
		}
		else if (iZombieSpeedLimit == 1)
		{
			if (iZombieFrameCounter >= 2) bOk = true;
		}
		else if (iZombieSpeedLimit == 2)
		{
			if (iZombieFrameCounter >= 1) bOk = true;
		}
		
		if (bOk == true)
		{
			iZombieFrameCounter = 0;
			iZombieFrame++;
			// The wrap uses sprZombie[0]'s frame count for every type.
			if (iZombieFrame >= sprZombie[0].getFrameSequenceLength())
			{
				iZombieFrame = 0;				
			}
		}
	}
	
	//*******************************************************************************************
	public void changeZombieSpeed()
	{
		// Fires only when getRandomUInt(50) returns 0, which makes tier changes occasional.
		int rand = RandomNum.getRandomUInt(50);		
		if (rand == 0)
		{
			int iMaxSpeedX = 0;
			
			int randLimit = RandomNum.getRandomUInt(3);
		
			if (randLimit == 0)
			{
				iZombieSpeedLimit = 0;
				iZombieSpeedY = iZombieMaxSpeed;
				
				iMaxSpeedX = (iZombieMaxSpeed >> 1);						
			}
			else if (randLimit == 1)
			{
				iZombieSpeedLimit = 1;
				iZombieSpeedY = (iZombieMaxSpeed << 1);
				
				iMaxSpeedX = iZombieMaxSpeed - (iZombieMaxSpeed >> 2);
			}
			else if (randLimit == 2)
			{
				iZombieSpeedLimit = 2;
				iZombieSpeedY = iZombieMaxSpeed * 3;
				
				iMaxSpeedX = iZombieMaxSpeed;
			}
			
			// Clamps the existing sideways speed strictly inside the new tier's bound. For
			// example, with bound 1 a speed of 2 becomes 0 and -1 becomes 0. The direction is
			// otherwise kept.
			if (iZombieSpeedX <= -iMaxSpeedX)
			{
				iZombieSpeedX = -(iMaxSpeedX - 1);
			}
			else if (iZombieSpeedX >= iMaxSpeedX)
			{
				iZombieSpeedX = (iMaxSpeedX - 1);
			}			
		}
	}
	
	//*******************************************************************************************
	public void changeZombieDirection()
	{
		// Re-rolls only the sideways speed, using the bound that the current tier implies. Any
		// tier value other than 0 or 1 gets the full max.
		int rand = RandomNum.getRandomUInt(50);
		if (rand == 0)
		{
			int pom = 0;
			if (iZombieSpeedLimit == 0)
			{
				pom = (iZombieMaxSpeed >> 1);						
			}
			else if (iZombieSpeedLimit == 1) 
			{
				pom = iZombieMaxSpeed - (iZombieMaxSpeed >> 2);
			}
			else
			{
				pom = iZombieMaxSpeed;
			}					
			if (pom < 1) pom = 1;
			
			iZombieSpeedX = RandomNum.getRandomInt(pom);
		}
	}
	
	//*******************************************************************************************
	public void paint(Graphics g, boolean bDeadZombies, int iScreenShiftX, int iScreenShiftY, int iShadowShiftY)
	{
		if (bZombieActive == true)
		{
			if (bZombieDead == true)
			{
				// ak sme v DeadZombie canvas-e
				if (bDeadZombies == true)
				{
					// In the dead-zombie layer, only parts whose show counter has reached zero are
					// drawn. The main layer below draws the rest, so at any moment each part is
					// painted by exactly one of the two layers.
					for (int i = 0; i < TOTAL_ZOMBIE_PARTS; i++)
					{
						// nezobrazuj casti, ktore maju bit neviditelne
						if (iZombiePartsShowCounter[i] > 0) continue;
						
						// Maps the stored random value 0-7 to one of the eight Sprite rotations
						// and mirrors. The part index itself selects the sprite frame.
						if (iZombiePartsTransform[i] == 0)
						{
							sprZombieParts.setTransform(Sprite.TRANS_NONE);
						}
						else if (iZombiePartsTransform[i] == 1)
						{
							sprZombieParts.setTransform(Sprite.TRANS_ROT90);
						}
						else if (iZombiePartsTransform[i] == 2)
						{
							sprZombieParts.setTransform(Sprite.TRANS_ROT180);
						}
						else if (iZombiePartsTransform[i] == 3)
						{
							sprZombieParts.setTransform(Sprite.TRANS_ROT270);
						}
						else if (iZombiePartsTransform[i] == 4)
						{
							sprZombieParts.setTransform(Sprite.TRANS_MIRROR);
						}
						else if (iZombiePartsTransform[i] == 5)
						{
							sprZombieParts.setTransform(Sprite.TRANS_MIRROR_ROT90);
						}
						else if (iZombiePartsTransform[i] == 6)
						{
							sprZombieParts.setTransform(Sprite.TRANS_MIRROR_ROT180);
						}
						else if (iZombiePartsTransform[i] == 7)
						{
							sprZombieParts.setTransform(Sprite.TRANS_MIRROR_ROT270);
						}
						
						// set aktualny frame
						sprZombieParts.setFrame(i);
						
						// set aktualny pozicie
						sprZombieParts.setPosition(iZombiePartsCenterX[i] - (sprZombieParts.getWidth() >> 1) + iScreenShiftX, 
								iZombiePartsCenterY[i] - (sprZombieParts.getHeight() >> 1) + iScreenShiftY);
						
						// paint
						sprZombieParts.paint(g);
					}
					
					// krv
					if (iZombiePartsEraseCounter >= (ZOMBIE_PARTS_ERASE_DELAY >> 1))
					{
						if (iBloodShowCounter <= 0)
						{
							sprZombieBlood.setFrame(iBloodFrame);
							sprZombieBlood.setTransform(iBloodTransformation);
							sprZombieBlood.setPosition(iBloodCenterX - (sprZombieBlood.getWidth() >> 1) + iScreenShiftX, 
														iBloodCenterY - (sprZombieBlood.getHeight() >> 1) + iScreenShiftY);									
							sprZombieBlood.paint(g);
						}
					}
				}
				else
				{
					// pokial v MainCanvas-e
					for (int i = 0; i < TOTAL_ZOMBIE_PARTS; i++)
					{
						// nezobrazuj casti, ktore maju bit neviditelne
						if (iZombiePartsShowCounter[i] <= 0) continue;
						
						if (iZombiePartsTransform[i] == 0)
						{
							sprZombieParts.setTransform(Sprite.TRANS_NONE);
						}
						else if (iZombiePartsTransform[i] == 1)
						{
							sprZombieParts.setTransform(Sprite.TRANS_ROT90);
						}
						else if (iZombiePartsTransform[i] == 2)
						{
							sprZombieParts.setTransform(Sprite.TRANS_ROT180);
						}
						else if (iZombiePartsTransform[i] == 3)
						{
							sprZombieParts.setTransform(Sprite.TRANS_ROT270);
						}
						else if (iZombiePartsTransform[i] == 4)
						{
							sprZombieParts.setTransform(Sprite.TRANS_MIRROR);
						}
						else if (iZombiePartsTransform[i] == 5)
						{
							sprZombieParts.setTransform(Sprite.TRANS_MIRROR_ROT90);
						}
						else if (iZombiePartsTransform[i] == 6)
						{
							sprZombieParts.setTransform(Sprite.TRANS_MIRROR_ROT180);
						}
						else if (iZombiePartsTransform[i] == 7)
						{
							sprZombieParts.setTransform(Sprite.TRANS_MIRROR_ROT270);
						}
						
						// set aktualny frame
						sprZombieParts.setFrame(i);
						
						// set aktualny pozicie
						sprZombieParts.setPosition(iZombiePartsCenterX[i] - (sprZombieParts.getWidth() >> 1) + iScreenShiftX, 
								iZombiePartsCenterY[i] - (sprZombieParts.getHeight() >> 1) + iScreenShiftY);
						
						// paint
						sprZombieParts.paint(g);
					}
					
					// krv
					if (iBloodShowCounter > 0)
					{
						sprZombieBlood.setFrame(iBloodFrame);
						sprZombieBlood.setTransform(iBloodTransformation);
						sprZombieBlood.setPosition(iBloodCenterX - (sprZombieBlood.getWidth() >> 1) + iScreenShiftX, 
													iBloodCenterY - (sprZombieBlood.getHeight() >> 1) + iScreenShiftY);									
						sprZombieBlood.paint(g);
					}
				}
			}
			else 
			{
				// A living zombie is drawn only on the main layer. Its shadow is offset down by
				// iShadowShiftY and right by half of it.
				if (bDeadZombies == false)
				{
					// shadow
					sprZombieShadow[iType].setFrame(iZombieFrame);
					sprZombieShadow[iType].setPosition(iZombieCenterX - (sprZombieShadow[0].getWidth() >> 1) + (iShadowShiftY >> 1) + iScreenShiftX, 
							                           iZombieCenterY - (sprZombieShadow[0].getHeight() >> 1) + iShadowShiftY + iScreenShiftY);
					sprZombieShadow[iType].paint(g);
					
					// zombie
					sprZombie[iType].setFrame(iZombieFrame);
					sprZombie[iType].setPosition(iZombieCenterX - (sprZombie[0].getWidth() >> 1) + iScreenShiftX, 
							                     iZombieCenterY - (sprZombie[0].getHeight() >> 1) + iScreenShiftY);
					sprZombie[iType].paint(g);
				}			
			}			
		}
	}	
	
	//*******************************************************************************************
	public void crash(int iCarSpeed)
	{
		// Ignored for inactive or already-dead zombies, so repeated hits in one frame do nothing.
		// It relies on iPartsPosX/Y having just been set by checkCollision.
		if ((bZombieActive == true) && (bZombieDead == false))
		{
			bZombieDead = true;
			iZombieSpeedX = 0;
			iZombieSpeedY = 0;
											
			iBloodCenterX = iZombieCenterX;
			iBloodCenterY = iZombieCenterY;
			
			// Blood travels a quarter of the way toward the parts target each frame until its
			// animation ends.
			iBloodSpeedX = (iPartsPosX - iZombieCenterX) >> 2;
			iBloodSpeedY = (iPartsPosY - iZombieCenterY) >> 2;
			
			
			iBloodFrame = 0;
			iBloodTransformation = RandomNum.getRandomUInt(8);
			
			// * number of frames while blood is not visible
			iBloodShowCounter = getShowCounter(iCarSpeed);

			iZombiePartsEraseCounter = ZOMBIE_PARTS_ERASE_DELAY;

			// The scatter radius is half the sprite height, at least 1, so the random call always
			// has a positive range.
			int iShift = sprZombie[0].getHeight() >> 1;
			if (iShift < 1) iShift = 1;
						
			for (int i = 0; i < TOTAL_ZOMBIE_PARTS; i++)
			{
				// transformacia casti zombie
				iZombiePartsTransform[i] = RandomNum.getRandomUInt(8);
				
				// vygenerovanie posuvu casti zombie
				int iNewPosX = iPartsPosX + RandomNum.getRandomInt(iShift);
				// Each part aims at the common parts target jittered by up to the scatter radius.
				// All parts start at the zombie centre and move a quarter of their offset per
				// frame for 1 to 5 frames.
				int iNewPosY = iPartsPosY + RandomNum.getRandomInt(iShift);
				
				// vygenerovanie pohybu casti zombie
				iZombiePartsSpeedX[i] = (iNewPosX - iZombieCenterX) >> 2;
				iZombiePartsSpeedY[i] = (iNewPosY - iZombieCenterY) >> 2;
				iZombiePartsMoveCounter[i] = RandomNum.getRandomUInt(5) + 1;
				
				// * number of frames while part is not visible
				iZombiePartsShowCounter[i] = getShowCounter(iCarSpeed);
				
				// set pozicie casti
				iZombiePartsCenterX[i] = iZombieCenterX;
				iZombiePartsCenterY[i] = iZombieCenterY;		
			}
			
		}										
	} 
	
	public int getShowCounter(int iCarSpeed)
	{
		int iPom = 0;
		
		// A faster car gives a smaller base delay: 1 at speed 200 or more, 3 at 100 or more,
		// otherwise 5. A random value is added to the base, so debris moves to the dead-zombie
		// layer sooner after a fast hit.
		if     (iCarSpeed >= 200) iPom = 1;
		else if(iCarSpeed >= 100) iPom = 3;
		else                      iPom = 5;
		
		
		return (RandomNum.getRandomUInt(5) + iPom);
	}
		
	//*******************************************************************************************
	public boolean checkCollision(int iCarSpeed, Rectangle rect, boolean bDirectCrash)
	{
		boolean bCollided = false;
		
		if ((bZombieActive == true) && (bZombieDead == false))
		{
			// obdlzniky kolizie		
			int width = sprZombie[0].getWidth() / 3 + sprZombie[0].getWidth() / 12;
			int height = sprZombie[0].getHeight();
			
			int x = iZombieCenterX - (width >> 1);
			int y = iZombieCenterY - (height >> 1);
			
			// posunutie obdlznika kolizie na novu poziciu
			rectZombie.x = x;
			rectZombie.y = y;
			rectZombie.width = width;
			rectZombie.height = height;
			
			if (rectZombie.intersects(rect) == true)
			{	
				// The impact point lies a quarter of the way from the zombie centre to the car's
				// centre horizontally and an eighth of the way vertically. For example, a zombie
				// at (100,50) and a car at (108,82) give an impact point of (102,54).
				iCollisionPosX = iZombieCenterX - ((iZombieCenterX - rect.getCenterX()) >> 2);
				iCollisionPosY = iZombieCenterY - ((iZombieCenterY - rect.getCenterY()) >> 3);
				
				// The multiplier is 4, 5 or 6 by car speed. An indirect hit adds 2 sideways, and a
				// direct hit subtracts 3 vertically.
				int iPom = 1;
			    
				if     (iCarSpeed >= 200) iPom = 3;
				else if(iCarSpeed >= 100) iPom = 2;
				
				iPom += 3;
				
				int iPom2 = 0;
				if (bDirectCrash == false) iPom2 = 2;
				
				int iPom3 = 0;
				if (bDirectCrash == true) iPom3 = -3;
				
				// Projects the debris target away from the impact point. Continuing the example at
				// speed 150 with a direct hit, X = 100+(100-102)*5 = 90 and Y = 50+(50-54)*2 = 42.
				iPartsPosX = iZombieCenterX + ((iZombieCenterX - iCollisionPosX) * (iPom+iPom2));
				iPartsPosY = iZombieCenterY + ((iZombieCenterY - iCollisionPosY) * (iPom+iPom3));
							
				crash(iCarSpeed);
							
				bCollided = true;
			}
		}
		
		return bCollided;
	} // CheckCollision
	
	//*******************************************************************************************
	// GETTERS AND SETTERS
	//*******************************************************************************************
	
	public int getCenterX()
	{
		return iZombieCenterX;
	}
	
	public int getCenterY()
	{
		return iZombieCenterY;
	}
	
	/**
	 * These four getters report values from the last collision check that hit. They keep their old
	 * values until the next hit.
	 */
	public int getPartsPosX()
	{
		return iPartsPosX;
	}

	public int getPartsPosY()
	{
		return iPartsPosY;
	}
	
	public int getCollisionPosX()
	{
		return iCollisionPosX;
	}

	public int getCollisionPosY()
	{
		return iCollisionPosY;
	}
	
	public void shiftPosX(int iValue) 	
	{
		// A push toward an edge is refused once the zombie sits at that edge. The bounds are the
		// same ones updateZombieMove uses.
		boolean bOk = true;
		
		if (iValue > 0)
		{
			if (iZombieCenterX >= ((MainCanvas.WIDTH >> 1) + (iRoadWidth >> 1) - (sprZombie[0].getWidth() >> 1)))
			{
				bOk = false;
			}
		}
		else if (iValue < 0)
		{
			if (iZombieCenterX <= ((MainCanvas.WIDTH >> 1) - (iRoadWidth >> 1) + (sprZombie[0].getWidth() >> 1)))
			{
				bOk = false;
			}
		}
					
		if (bOk == true)
		{
			iZombieCenterX += iValue;
			
			// If the zombie was walking against the push, it is turned to walk with it at speed 1
			// in the slowest tier.
			if (iValue > 0)
			{
				if (iZombieSpeedX < 0)
				{
					iZombieSpeedLimit = 0;
					iZombieSpeedY = iZombieMaxSpeed;
					
					iZombieSpeedX = 1;
				}
			}
			else if (iValue < 0)
			{
				if (iZombieSpeedX > 0)
				{
					iZombieSpeedLimit = 0;
					iZombieSpeedY = iZombieMaxSpeed;
					
					iZombieSpeedX = -1;
				}
			}
		}
	}
	
	public void shiftPosY(int iValue) 
	{
		// A downward shift moves the zombie. An upward shift does not move it and only slows it to
		// the slowest tier.
		if (iValue > 0)
		{
			iZombieCenterY += iValue; 
		}
		else if (iValue < 0)
		{
			iZombieSpeedLimit = 0;
			iZombieSpeedY = iZombieMaxSpeed;
		}
	}
	
	/**
	 * Stays true once initZombie has run, because nothing in this class sets it back to false.
	 */
	public boolean isActive()
	{
		return bZombieActive;
	}
	
	public boolean isDead()
	{
		return bZombieDead;
	}	
}
