/*
 * Simulates one traffic car on a two-sided road, with two lanes on each side, and recycles it
 * whenever it leaves the screen. initTrafficCar stores the sprites and lane centres and spawns the
 * first car. updateTrafficCar then runs random lane changes, random speed drifts, speed caps tied
 * to the player's speed, vertical movement and the off-screen check, in that order.
 * generateNewTrafficCar and the off-screen check keep ScreenMain's shared per-side and per-lane
 * car counters, its last-spawned id and shift, and its lane-streak counters in step, so all cars
 * read and write that shared state. During the game-over intro only movement runs.
 */
package sk.minotra.zombierider;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.zombierider.screen.ScreenMain;
import sk.minotra.zombierider.util.RandomNum;
import sk.minotra.zombierider.util.Rectangle;

public class TrafficCar {

	public Rectangle rectTrafficCar;
	/**
	 * iTrafficCarId is the index into the sprite arrays and the speed table, and -1 while no car
	 * is assigned; iActualTrafficCarSpeed is this car's own speed in pixels per update.
	 */
	public int iActualTrafficCarSpeed = 0, iTrafficCarId = 0;
	/**
	 * iTrafficCarCenterX is the lane centre the car is in or is steering toward; road side and
	 * lane side together pick one of the four lane centres.
	 */
	public int iTrafficCarCenterX = 0, iTrafficCarRoadSide = GameDefs.SIDE_LEFT, iTrafficCarLaneSide = GameDefs.SIDE_LEFT;
	public boolean bTrafficCarChangeLane = false, bTrafficCarChangeSpeed = false, bTrafficCarNearMissed = false;

	Sprite[] sprTrafficCar, sprTrafficCarShadow;
	int[] iLaneCenterX;
	/**
	 * id is this car's slot number, passed to ScreenMain's spawn-position checks;
	 * iTrafficCarChangeSpeedStep is the signed speed change applied each update while a speed
	 * change is active.
	 */
	int iTrafficCarChangeSpeedStep = 0, id = 0;

	public void initTrafficCar( Sprite[] sprTrafficCar, Sprite[] sprTrafficCarShadow, int[] iLaneCenterX, int iActualCarSpeed, int id) {
		this.sprTrafficCar = sprTrafficCar;
		this.sprTrafficCarShadow = sprTrafficCarShadow;
		this.iLaneCenterX = iLaneCenterX;
		this.id = id;
		// Setting -1 first lets the first spawn pick any id apart from ScreenMain's last generated
		// one.
		iTrafficCarId = -1;
		generateNewTrafficCar( iActualCarSpeed);
	}

	public void updateTrafficCar( int iActualCarSpeed) {
		if ( iTrafficCarId != -1 ) {
			if ( rectTrafficCar != null ) {
				// During the game-over intro cars keep moving but stop changing lane or speed and
				// are not recycled.
				if ( !ScreenMain.bInitGameOver ) {
					updateTrafficCarChangeLane();
					updateTrafficCarChangeSpeed();
					updateTrafficCarLimitSpeed( iActualCarSpeed);
					updateTrafficCarMove( iActualCarSpeed);
					updateTrafficCarOffScreen( iActualCarSpeed);
				} else {
					updateTrafficCarMove( iActualCarSpeed);
				}
			}
		}
	}

	/**
	 * Lane changes and speed changes never start while the other is active.
	 */
	public void updateTrafficCarChangeLane() {
		if ( !bTrafficCarChangeLane ) {
			if ( !bTrafficCarChangeSpeed ) {
				// Each update has a 1 in 200 chance to switch to the other lane on the same road
				// side, and only the target centre is set here.
				if ( RandomNum.getRandomUInt(200) == 0 ) {
					bTrafficCarChangeLane = true;
					if ( iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
						if ( iTrafficCarLaneSide == GameDefs.SIDE_LEFT ) {
							iTrafficCarLaneSide = GameDefs.SIDE_RIGHT;
							iTrafficCarCenterX = iLaneCenterX[1];
						} else {
							iTrafficCarLaneSide = GameDefs.SIDE_LEFT;
							iTrafficCarCenterX = iLaneCenterX[0];
						}
					} else {
						if ( iTrafficCarLaneSide == GameDefs.SIDE_LEFT ) {
							iTrafficCarLaneSide = GameDefs.SIDE_RIGHT;
							iTrafficCarCenterX = iLaneCenterX[3];
						} else {
							iTrafficCarLaneSide = GameDefs.SIDE_LEFT;
							iTrafficCarCenterX = iLaneCenterX[2];
						}
					}
				}
			}
		} else {
			// Later calls slide the car sideways by getTrafficCarLeftRightSpeed each update until
			// it reaches or passes the target centre; it then snaps to the centre and ends the
			// change.
			if ( rectTrafficCar.getCenterX() != iTrafficCarCenterX ) {
				if ( rectTrafficCar.getCenterX() < iTrafficCarCenterX ) {
					rectTrafficCar.x += getTrafficCarLeftRightSpeed( iActualTrafficCarSpeed);
					if ( rectTrafficCar.getCenterX() >= iTrafficCarCenterX ) {
						rectTrafficCar.x = iTrafficCarCenterX - (rectTrafficCar.width>>1);
						// After snapping, the car is nudged by one pixel if getCenterX still
						// differs from the target.
						if ( rectTrafficCar.getCenterX() < iTrafficCarCenterX ) { rectTrafficCar.x += 1; } else if ( rectTrafficCar.getCenterX() > iTrafficCarCenterX ) { rectTrafficCar.x -= 1; }
						if ( iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
							if ( iTrafficCarCenterX == iLaneCenterX[0] ) {
								iTrafficCarLaneSide = GameDefs.SIDE_LEFT;
							} else if ( iTrafficCarCenterX == iLaneCenterX[1] ) {
								iTrafficCarLaneSide = GameDefs.SIDE_RIGHT;
							}
						} else {
							if ( iTrafficCarCenterX == iLaneCenterX[2] ) {
								iTrafficCarLaneSide = GameDefs.SIDE_LEFT;
							} else if ( iTrafficCarCenterX == iLaneCenterX[3] ) {
								iTrafficCarLaneSide = GameDefs.SIDE_RIGHT;
							}
						}
						bTrafficCarChangeLane = false;
					}

				} else if ( rectTrafficCar.getCenterX() > iTrafficCarCenterX ) {
					rectTrafficCar.x -= getTrafficCarLeftRightSpeed( iActualTrafficCarSpeed);
					if ( rectTrafficCar.getCenterX() <= iTrafficCarCenterX ) {
						rectTrafficCar.x = iTrafficCarCenterX - (rectTrafficCar.width>>1);
						if ( rectTrafficCar.getCenterX() < iTrafficCarCenterX ) { rectTrafficCar.x += 1; } else if ( rectTrafficCar.getCenterX() > iTrafficCarCenterX ) { rectTrafficCar.x -= 1; }
						if ( iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
							if ( iTrafficCarCenterX == iLaneCenterX[0] ) {
								iTrafficCarLaneSide = GameDefs.SIDE_LEFT;
							} else if ( iTrafficCarCenterX == iLaneCenterX[1] ) {
								iTrafficCarLaneSide = GameDefs.SIDE_RIGHT;
							}
						} else {
							if ( iTrafficCarCenterX == iLaneCenterX[2] ) {
								iTrafficCarLaneSide = GameDefs.SIDE_LEFT;
							} else if ( iTrafficCarCenterX == iLaneCenterX[3] ) {
								iTrafficCarLaneSide = GameDefs.SIDE_RIGHT;
							}
						}
						bTrafficCarChangeLane = false;
					}

				}
			}
		}
	}

	public void updateTrafficCarChangeSpeed() {
		if ( !bTrafficCarChangeSpeed ) {
			if ( !bTrafficCarChangeLane ) {
				if ( RandomNum.getRandomUInt(50) == 0 ) {
					bTrafficCarChangeSpeed = true;
					// Picks a sign at random; the step is added every update until a bound is hit.
					iTrafficCarChangeSpeedStep = (RandomNum.getRandomUInt(2) != 0 ? -1 : 1) * GameDefs.TRAFFIC_SPEED_STEP;
				}
			}
		} else {
			iActualTrafficCarSpeed += iTrafficCarChangeSpeedStep;
			int pomMaxSpeed = getTrafficCarMaxSpeed( iTrafficCarId);
			int pomMinSpeedLeft = getTrafficCarMinSpeedLeft();
			int pomMinSpeedRight = getTrafficCarMinSpeedRight();
			int pomMaxSpeedLeftDifference = GameDefs.TRAFFIC_CAR_MAX_SPEED_LEFT_DIFFERENCE;
			if ( iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
				// Left-side cars stay between the left minimum and the car's maximum less
				// TRAFFIC_CAR_MAX_SPEED_LEFT_DIFFERENCE, while right-side cars may reach the full
				// maximum; hitting either bound ends the change.
				if ( iActualTrafficCarSpeed <= pomMinSpeedLeft ) {
					iActualTrafficCarSpeed = pomMinSpeedLeft;
					bTrafficCarChangeSpeed = false;
				} else if ( iActualTrafficCarSpeed >= pomMaxSpeed - pomMaxSpeedLeftDifference ) {
					iActualTrafficCarSpeed = pomMaxSpeed - pomMaxSpeedLeftDifference;
					bTrafficCarChangeSpeed = false;
				}
			} else {
				if ( iActualTrafficCarSpeed <= pomMinSpeedRight ) {
					iActualTrafficCarSpeed = pomMinSpeedRight;
					bTrafficCarChangeSpeed = false;
				} else if ( iActualTrafficCarSpeed >= pomMaxSpeed ) {
					iActualTrafficCarSpeed = pomMaxSpeed;
					bTrafficCarChangeSpeed = false;
				}
			}
			if ( bTrafficCarChangeSpeed ) {
				// A change that hits no bound still ends with a 1 in 100 chance on each update.
				if ( RandomNum.getRandomUInt(100) == 0 ) bTrafficCarChangeSpeed = false;
			}
		}
	}

	public void updateTrafficCarLimitSpeed( int iActualCarSpeed) {
		// Caps left-side cars by player speed: at 200 or more to the minimum, at 100 or more to
		// the midpoint of the range, otherwise to the top. For example, with a maximum of 30, a
		// difference of 5 and a minimum of 10, pom is 15, so a player speed of 150 caps the car at
		// 17. Any ongoing speed change on the left side is cancelled every update.
		if ( !ScreenMain.bGameOver && iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
			int pomMaxSpeed = getTrafficCarMaxSpeed( iTrafficCarId);
			int pomMinSpeedLeft = getTrafficCarMinSpeedLeft();
			int pomMaxSpeedLeftDifference = GameDefs.TRAFFIC_CAR_MAX_SPEED_LEFT_DIFFERENCE;
			int pom = pomMaxSpeed - pomMaxSpeedLeftDifference - pomMinSpeedLeft;
			if ( iActualCarSpeed >= 200 ) {
				if ( iActualTrafficCarSpeed > pomMinSpeedLeft ) {
					iActualTrafficCarSpeed = pomMinSpeedLeft;
				}
			} else if ( iActualCarSpeed >= 100 ) {
				if ( iActualTrafficCarSpeed > (pom>>1) + pomMinSpeedLeft ) {
					iActualTrafficCarSpeed = (pom>>1) + pomMinSpeedLeft;
				}
			} else {
				if ( iActualTrafficCarSpeed > pomMinSpeedLeft + pom ) {
					iActualTrafficCarSpeed = pomMinSpeedLeft + pom;
				}
			}
			bTrafficCarChangeSpeed = false;
		}
	}

	public void updateTrafficCarMove( int iActualCarSpeed) {
		int pom;
		// Left-side cars add their speed to the road scroll and right-side cars subtract it, so
		// right-side cars can move up the screen when faster than the road.
		if ( iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
			pom = getTrafficCarSpeed( iActualTrafficCarSpeed) + ScreenMain.getRoadSpeed( iActualCarSpeed);
		} else {
			pom = -getTrafficCarSpeed( iActualTrafficCarSpeed) + ScreenMain.getRoadSpeed( iActualCarSpeed);
		}
		rectTrafficCar.y += pom;
	}

	public void updateTrafficCarOffScreen( int iActualCarSpeed) {
		if ( iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
			// Left-side cars are recycled as soon as their top passes the bottom edge.
			if ( rectTrafficCar.y > MainCanvas.HEIGHT ) {
				ScreenMain.iTrafficCarsCountLeft --;
				// Counters are clamped at zero so repeated decrements cannot make them negative.
				if ( ScreenMain.iTrafficCarsCountLeft < 0 ) ScreenMain.iTrafficCarsCountLeft = 0;
				if ( iTrafficCarLaneSide == GameDefs.SIDE_LEFT ) {
					ScreenMain.iTrafficCarsCountSide[0]--;
					if ( ScreenMain.iTrafficCarsCountSide[0] < 0 ) ScreenMain.iTrafficCarsCountSide[0] = 0;
				} else {
					ScreenMain.iTrafficCarsCountSide[1]--;
					if ( ScreenMain.iTrafficCarsCountSide[1] < 0 ) ScreenMain.iTrafficCarsCountSide[1] = 0;
				}
				iTrafficCarId = -1;
				generateNewTrafficCar( iActualCarSpeed);
			}
		} else {
			// Right-side cars get extra room below the screen, HEIGHT/16 in play or HEIGHT/2 after
			// game over, and are also recycled once they are a full screen height above the top.
			if ( (!ScreenMain.bGameOver && rectTrafficCar.y > MainCanvas.HEIGHT + (MainCanvas.HEIGHT >> 4)) ||
			(ScreenMain.bGameOver && rectTrafficCar.y > MainCanvas.HEIGHT + (MainCanvas.HEIGHT >> 1)) ||
			rectTrafficCar.getBottom() < -MainCanvas.HEIGHT ) {
				ScreenMain.iTrafficCarsCountRight --;
				if ( ScreenMain.iTrafficCarsCountRight < 0 ) ScreenMain.iTrafficCarsCountRight = 0;
				if ( iTrafficCarLaneSide == GameDefs.SIDE_LEFT ) {
					ScreenMain.iTrafficCarsCountSide[2]--;
					if ( ScreenMain.iTrafficCarsCountSide[2] < 0 ) ScreenMain.iTrafficCarsCountSide[2] = 0;
				} else {
					ScreenMain.iTrafficCarsCountSide[3]--;
					if ( ScreenMain.iTrafficCarsCountSide[3] < 0 ) ScreenMain.iTrafficCarsCountSide[3] = 0;
				}
				iTrafficCarId = -1;
				generateNewTrafficCar( iActualCarSpeed);
			}
		}
	}

	public void generateNewTrafficCar( int iActualCarSpeed) {
		iTrafficCarChangeSpeedStep = 0;
		int iPomGeneratedTrafficCarId = iTrafficCarId;
		// Repeats until the id differs from both the id any car last spawned and this car's
		// previous id.
		do {
			iTrafficCarId = RandomNum.getRandomUInt( GameDefs.TOTAL_TRAFFIC_CARS);
		} while ( iTrafficCarId == ScreenMain.iLastGeneratedTrafficCarId || iTrafficCarId == iPomGeneratedTrafficCarId );
		ScreenMain.iLastGeneratedTrafficCarId = iTrafficCarId;

		// When neither side has a car, the side is random, and a draw above 1 is folded into
		// SIDE_RIGHT. Otherwise a car already on the left sends this one to the right, and an
		// empty left side receives it.
		if ( ScreenMain.iTrafficCarsCountLeft < 1 && ScreenMain.iTrafficCarsCountRight < 1 ) {
			iTrafficCarRoadSide = RandomNum.getRandomUInt(3);
			if ( iTrafficCarRoadSide > 1 ) iTrafficCarRoadSide = GameDefs.SIDE_RIGHT;
		} else {
			if ( ScreenMain.iTrafficCarsCountLeft >= 1 ) {
				iTrafficCarRoadSide = GameDefs.SIDE_RIGHT;
			} else {
				iTrafficCarRoadSide = GameDefs.SIDE_LEFT;
			}
		}

		if ( iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
			ScreenMain.iTrafficCarsCountLeft++;
		} else {
			ScreenMain.iTrafficCarsCountRight++;
		}

		iTrafficCarLaneSide = RandomNum.getRandomUInt(2);

		// switch lane after more than 3 cars in a row on the same lane
		if ( iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
			// iPomSide holds the lane last chosen on each side and iPomSideCount the length of its
			// run. A fourth pick in a row of the same lane makes the count 4, which is above 3, so
			// the lane is flipped and the run restarts at 1.
			if ( ScreenMain.iPomSide[0] == iTrafficCarLaneSide ) {
				ScreenMain.iPomSideCount[0]++;
				if ( ScreenMain.iPomSideCount[0] > 3 ) {
					ScreenMain.iPomSideCount[0] = 1;
					iTrafficCarLaneSide = (iTrafficCarLaneSide+1) % 2;
					ScreenMain.iPomSide[0] = iTrafficCarLaneSide;
				}
			} else {
				ScreenMain.iPomSideCount[0] = 1;
				ScreenMain.iPomSide[0] = iTrafficCarLaneSide;
			}
		} else {
			if ( ScreenMain.iPomSide[1] == iTrafficCarLaneSide ) {
				ScreenMain.iPomSideCount[1]++;
				if ( ScreenMain.iPomSideCount[1] > 3 ) {
					ScreenMain.iPomSideCount[1] = 1;
					iTrafficCarLaneSide = (iTrafficCarLaneSide+1) % 2;
					ScreenMain.iPomSide[1] = iTrafficCarLaneSide;
				}
			} else {
				ScreenMain.iPomSideCount[1] = 1;
				ScreenMain.iPomSide[1] = iTrafficCarLaneSide;
			}
		}

		int iX, iY;
		int iW = sprTrafficCar[iTrafficCarId].getWidth();
		int iH = sprTrafficCar[iTrafficCarId].getHeight();
		if ( iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
			iTrafficCarCenterX = iLaneCenterX[ iTrafficCarLaneSide];
		} else {
			// Right-side lane centres are stored at indices 2 and 3 of the array.
			iTrafficCarCenterX = iLaneCenterX[ iTrafficCarLaneSide+2];
		}
		iX = iTrafficCarCenterX - (iW>>1);
		iY = -iH;
		// After game over, right-side cars enter from below the screen instead of above it.
		if ( ScreenMain.bGameOver && iTrafficCarRoadSide == GameDefs.SIDE_RIGHT ) { iY = MainCanvas.HEIGHT; }
		iY = ScreenMain.checkNewTrafficCarPosition1( id, iY, iH);
		int pomShiftY;
		// The extra gap is a whole number of car heights, different from the gap of the last
		// spawned car, which staggers consecutive spawns.
		do {
			pomShiftY = RandomNum.getRandomUInt( 3) + 1;
		} while ( pomShiftY == ScreenMain.iLastGeneratedTrafficCarShiftY );
		if ( ScreenMain.bGameOver && iTrafficCarRoadSide == GameDefs.SIDE_RIGHT ) { iY += pomShiftY * iH; } else { iY -= pomShiftY * iH; }
		ScreenMain.iLastGeneratedTrafficCarShiftY = pomShiftY;
		if ( rectTrafficCar == null ) {
			rectTrafficCar = new Rectangle( iX, iY, iW, iH);
		} else {
			rectTrafficCar.x = iX;
			rectTrafficCar.y = iY;
			rectTrafficCar.width = iW;
			rectTrafficCar.height = iH;
		}
		rectTrafficCar.y = ScreenMain.checkNewTrafficCarPosition2( id, rectTrafficCar.y, iH);

		int pomMaxSpeed = getTrafficCarMaxSpeed( iTrafficCarId);
		int pomMinSpeedLeft = getTrafficCarMinSpeedLeft();
		int pomMinSpeedRight = getTrafficCarMinSpeedRight();
		int pomMaxSpeedLeftDifference = GameDefs.TRAFFIC_CAR_MAX_SPEED_LEFT_DIFFERENCE;
		int pom;
		if ( iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
			pom = pomMaxSpeed - pomMaxSpeedLeftDifference - pomMinSpeedLeft;
			// Left-side start speed depends on the player's speed band, matching
			// updateTrafficCarLimitSpeed. pom is kept at least 2 or 1 so the random range is not
			// empty.
			if ( iActualCarSpeed >= 200 ) {
				iActualTrafficCarSpeed = pomMinSpeedLeft;
			} else if ( iActualCarSpeed >= 100 ) {
				if ( pom < 2 ) pom = 2;
				iActualTrafficCarSpeed = RandomNum.getRandomUInt(pom>>1) + pomMinSpeedLeft;
			} else {
				if ( pom < 1 ) pom = 1;
				iActualTrafficCarSpeed = RandomNum.getRandomUInt(pom) + pomMinSpeedLeft;
			}
		} else {
			pom = pomMaxSpeed - pomMinSpeedRight;
			// Right-side cars get a random speed from the minimum up, plus a bonus of the full
			// minimum at player speed 200 or more or half of it at 100 or more, then are clamped
			// to the maximum. For example, with a minimum of 10 and a maximum of 30, a player
			// speed of 150 gives 10 to 29, plus 5, capped at 30.
			iActualTrafficCarSpeed = RandomNum.getRandomUInt(pom) + pomMinSpeedRight;
			if ( iActualCarSpeed >= 200 ) {
				iActualTrafficCarSpeed += pomMinSpeedRight;
			} else if ( iActualCarSpeed >= 100 ) {
				iActualTrafficCarSpeed += pomMinSpeedRight>>1;
			}
			if ( iActualTrafficCarSpeed > pomMaxSpeed ) iActualTrafficCarSpeed = pomMaxSpeed;
		}

		bTrafficCarChangeLane = false;
		bTrafficCarChangeSpeed = false;
		bTrafficCarNearMissed = false;

	}

	public int getTrafficCarMaxSpeed( int iTrafficCarId) {
		// Scales speeds to screen height in tenths, with 320 pixels as the reference. At HEIGHT
		// 240 pomConst is 7, so a table speed of 40 becomes 28.
		int pomConst = MainCanvas.HEIGHT * 10 / 320;
		return GameDefs.TRAFFIC_CAR_MAX_SPEED[iTrafficCarId] * pomConst / 10;
	}

	public int getTrafficCarMinSpeedLeft() {
		int pomConst = MainCanvas.HEIGHT * 10 / 320;
		// After game over the left minimum drops to half of the reference scale.
		return (!ScreenMain.bGameOver ? pomConst * GameDefs.TRAFFIC_CAR_MIN_SPEED_LEFT / 10 : pomConst * 5 / 10);
	}

	public int getTrafficCarMinSpeedRight() {
		int pomConst = MainCanvas.HEIGHT * 10 / 320;
		return pomConst * GameDefs.TRAFFIC_CAR_MIN_SPEED_RIGHT / 10;
	}

	public int getTrafficCarLeftRightSpeed( int iTrafficCarSpeed) {
		// Sideways speed is one sixteenth of forward speed, but at least 1 pixel so a lane change
		// always finishes. A speed of 40 gives 2 pixels per update.
		int iSpeed = iTrafficCarSpeed >> 4;
		if ( iSpeed < 1 ) iSpeed = 1;
		return iSpeed;
	}

	public int getTrafficCarSpeed( int iTrafficCarSpeed) {
		return iTrafficCarSpeed;
	}

	public void paintTrafficCar( Graphics g, int iScreenShiftX, int iScreenShiftY) {
		if ( iTrafficCarId != -1 ) {
			// Cars wholly above or below the visible area are skipped.
			if ( rectTrafficCar.y <= MainCanvas.HEIGHT && rectTrafficCar.getBottom() >= 0 ) {
				// The transform is set on every paint because the sprite keeps its last transform;
				// left-side cars are drawn rotated 180 degrees.
				if ( iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
					sprTrafficCar[iTrafficCarId].setTransform( Sprite.TRANS_ROT180);
				} else {
					sprTrafficCar[iTrafficCarId].setTransform( Sprite.TRANS_NONE);
				}

				sprTrafficCar[iTrafficCarId].setFrame( 0);
				sprTrafficCar[iTrafficCarId].setPosition( rectTrafficCar.x + iScreenShiftX, rectTrafficCar.y + iScreenShiftY);
				sprTrafficCar[iTrafficCarId].paint( g);
			}
		}
	}

	public void paintTrafficCarShadow( Graphics g, int iScreenShiftX, int iScreenShiftY, int iShadowShiftY) {
		if ( iTrafficCarId != -1 ) {
			if ( rectTrafficCar.y <= MainCanvas.HEIGHT && rectTrafficCar.getBottom() >= 0 ) {
				if ( iTrafficCarRoadSide == GameDefs.SIDE_LEFT ) {
					sprTrafficCarShadow[iTrafficCarId].setTransform( Sprite.TRANS_ROT180);
				} else {
					sprTrafficCarShadow[iTrafficCarId].setTransform( Sprite.TRANS_NONE);
				}

				sprTrafficCarShadow[iTrafficCarId].setFrame( 0);
				// The shadow is centred on the car, then offset by half the shadow shift
				// horizontally and one and a half times it vertically. A shift of 4 moves it 2
				// pixels right and 6 pixels down.
				sprTrafficCarShadow[iTrafficCarId].setPosition( rectTrafficCar.getCenterX() - (sprTrafficCarShadow[iTrafficCarId].getWidth()>>1) + (iShadowShiftY >> 1) + iScreenShiftX, rectTrafficCar.getCenterY() - (sprTrafficCarShadow[iTrafficCarId].getHeight()>>1) + iShadowShiftY + (iShadowShiftY >> 1) + iScreenShiftY );
				sprTrafficCarShadow[iTrafficCarId].paint( g);

			}
		}
	}

}
