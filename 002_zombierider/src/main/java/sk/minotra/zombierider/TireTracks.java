/*
 * Records and draws the wheel marks a car leaves on a vertically scrolling road, with a
 * blood-coloured front-wheel variant. initTireTracks sizes the wheel offsets and band thickness
 * and clears every trail. A start method then switches to the next trail set, empties it and arms
 * a countdown. On each call, updateTireTracks scrolls all stored points down by the road speed and
 * appends the car's current axle positions to the active set. Creation stops when
 * updateTireTracksCounter runs the countdown out, when the car reaches its side position, or on
 * endTireTracks, but stored trails keep scrolling until they leave the screen. The paint methods
 * join consecutive points into thick bands, one per wheel, placed left and right of the stored
 * center.
 */
package sk.minotra.zombierider;

import javax.microedition.lcdui.Graphics;

import sk.minotra.zombierider.util.Rectangle;

/**
 * Each trail set has a front and a back list, each stored as parallel X and Y arrays with a
 * pointer giving how many entries are filled.
 */
public class TireTracks {
    /**
     * Capacity of every point list; once a list holds this many points, updateTireTracks stops
     * appending to it even while creation continues.
     */
    public static final int MAX_TIRE_TRACKS = 100;
    /**
     * Base length of the creation countdown; startTireTracks divides it by 1, 2, 4 or 8 according
     * to the lasting level, giving 1000, 500, 250 or 125 in the units of the tick passed to
     * updateTireTracksCounter.
     */
    public static final int TIRE_TRACKS_DELAY = 1000;

    /**
     * Horizontal distance from the car center to each wheel track, and vertical distance from the
     * center to the front and back axles. Points are stored at the car center and the X shifts are
     * only applied when painting, so both wheels of an axle share one list.
     */
    int iTireTracksShiftXFront = 0, iTireTracksShiftXBack = 0, iTireTracksShiftYFront = 0, iTireTracksShiftYBack = 0;
    /**
     * Index of the set that receives new points: 0, 1 and 2 map to sets 1, 2 and 3. nextTireTracks
     * only alternates it between 0 and 1.
     */
    int iActiveTireTracks = 0;
    /**
     * Remaining countdown of the current trail, decremented by updateTireTracksCounter.
     */
    int iTireTracksCounter = 0;
    /**
     * Half the width of a painted band in pixels, chosen from the screen size in initTireTracks.
     */
    int iTireTracksThickness = 0;

    /**
     * Each pointer is both the number of filled entries in the matching X/Y arrays and the next
     * write index; 0 means the list is empty and nothing is painted for it.
     */
    int iTireTracks1FrontPointer = 0, iTireTracks1BackPointer = 0;
    int iTireTracks2FrontPointer = 0, iTireTracks2BackPointer = 0;
    int iTireTracks3FrontPointer = 0, iTireTracks3BackPointer = 0;
    /**
     * Entries past a pointer are stale; initTireTracks fills them with -1, but later resets only
     * zero the pointers.
     */
    int[] iTireTracks1FrontX = new int[MAX_TIRE_TRACKS], iTireTracks1FrontY = new int[MAX_TIRE_TRACKS];
    int[] iTireTracks1BackX = new int[MAX_TIRE_TRACKS], iTireTracks1BackY = new int[MAX_TIRE_TRACKS];
    int[] iTireTracks2FrontX = new int[MAX_TIRE_TRACKS], iTireTracks2FrontY = new int[MAX_TIRE_TRACKS];
    int[] iTireTracks2BackX = new int[MAX_TIRE_TRACKS], iTireTracks2BackY = new int[MAX_TIRE_TRACKS];
    int[] iTireTracks3FrontX = new int[MAX_TIRE_TRACKS], iTireTracks3FrontY = new int[MAX_TIRE_TRACKS];
    int[] iTireTracks3BackX = new int[MAX_TIRE_TRACKS], iTireTracks3BackY = new int[MAX_TIRE_TRACKS];

    /**
     * True while points are being appended; only the two start methods set it and endTireTracks
     * clears it.
     */
    public boolean bCreatingTireTracks = false;
    /**
     * Select which axle receives points during the current trail; blood trails use only the front.
     */
    public boolean bFrontTireTracks = false, bBackTireTracks = false;
    /**
     * Which wheels a blood trail paints: 0 both, 1 only the left (center minus shift), 2 only the
     * right; any other value paints neither.
     */
    int iTireTracksSide = 0;

    /**
     * Resets all trail state for a car of the given bounds and kind, then, for normal tracks,
     * starts the first trail at once through startUpTireTracks. Because startTireTracks advances
     * the set before filling it, that first trail lands in set 2, not set 1.
     */
    public void initTireTracks(Rectangle rectCar, int iActualCarSpeed, int iSelectedCar, boolean bBloodTireTracks) {
        //tire tracks init
        if (iSelectedCar == 0) {
            // For a 64 px wide car 0: 64 / 3 = 21 plus 64 >> 5 = 2 gives a 23 px shift on both
            // axles; the other cars nudge the front and back shifts by width/32 or width/64.
            iTireTracksShiftXFront = rectCar.width / 3 + (rectCar.width >> 5);
            iTireTracksShiftXBack = iTireTracksShiftXFront;
        } else if (iSelectedCar == 1) {
            iTireTracksShiftXFront = rectCar.width / 3 - (rectCar.width >> 5);
            iTireTracksShiftXBack = rectCar.width / 3 + (rectCar.width >> 6);
        } else if (iSelectedCar == 2) {
            iTireTracksShiftXFront = rectCar.width / 3 + (rectCar.width >> 5);
            iTireTracksShiftXBack = rectCar.width / 3 + (rectCar.width >> 5) + (rectCar.width >> 6);
        } else {
            iTireTracksShiftXFront = rectCar.width / 3 + (rectCar.width >> 6);
            iTireTracksShiftXBack = rectCar.width / 3 + (rectCar.width >> 5);
        }

        // Half the height minus a quarter, which is about a quarter of the height: a 120 px tall
        // car puts the front axle 60 - 30 = 30 px above the center and the back axle 30 px below
        // it.
        iTireTracksShiftYFront = (rectCar.height >> 1) - (rectCar.height >> 2);
        iTireTracksShiftYBack = (rectCar.height >> 1) - (rectCar.height >> 2);

        iActiveTireTracks = 0;
        iTireTracksCounter = 0;
        // Checked from the largest screen down, so the first match wins; 720x1280 fails the three
        // higher rows and gets 7, making each band 14 px wide, while 240x320 gets 2.
        if (MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920) {
            iTireTracksThickness = 10;
        } else if (MainCanvas.WIDTH >= 900 && MainCanvas.HEIGHT >= 1440) {
            iTireTracksThickness = 9;
        } else if (MainCanvas.WIDTH >= 768 && MainCanvas.HEIGHT >= 1366) {
            iTireTracksThickness = 8;
        } else if (MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1280) {
            iTireTracksThickness = 7;
        } else if (MainCanvas.WIDTH >= 600 && MainCanvas.HEIGHT >= 1024) {
            iTireTracksThickness = 6;
        } else if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
            iTireTracksThickness = 5;
        } else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480) {
            iTireTracksThickness = 4;
        } else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 480) {
            iTireTracksThickness = 3;
        } else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
            iTireTracksThickness = 2;
        } else {
            iTireTracksThickness = 1;
        }

        // Zeroing the pointers empties every list so nothing old is painted; the -1 fill below
        // marks unused slots, but painting never reads past a pointer.
        iTireTracks1FrontPointer = 0;
        iTireTracks1BackPointer = 0;
        iTireTracks2FrontPointer = 0;
        iTireTracks2BackPointer = 0;
        iTireTracks3FrontPointer = 0;
        iTireTracks3BackPointer = 0;
        for (int i = 0; i < MAX_TIRE_TRACKS; i++) {
            iTireTracks1FrontX[i] = -1;
            iTireTracks1FrontY[i] = -1;
            iTireTracks1BackX[i] = -1;
            iTireTracks1BackY[i] = -1;
            iTireTracks2FrontX[i] = -1;
            iTireTracks2FrontY[i] = -1;
            iTireTracks2BackX[i] = -1;
            iTireTracks2BackY[i] = -1;
            iTireTracks3FrontX[i] = -1;
            iTireTracks3FrontY[i] = -1;
            iTireTracks3BackX[i] = -1;
            iTireTracks3BackY[i] = -1;
        }
        bCreatingTireTracks = false;
        bFrontTireTracks = false;
        bBackTireTracks = false;

        //start init first tire tracks
        if (!bBloodTireTracks) {
            // Blood trails are started later through startBloodTireTracks with a side, so no
            // normal trail is started here for them.
            startUpTireTracks(iActualCarSpeed, iSelectedCar);
        }
    }

    /**
     * Scrolls every stored point, then appends the car's current axle positions if a trail is
     * being created, then ends creation once a lateral move is complete. Because of this order, a
     * newly appended point is not scrolled until the next call.
     */
    public void updateTireTracks(Rectangle rectCar, int iRoadSpeed, boolean bCarLeft, boolean bCarRight, int iCarCenterX, int iCarPomLeftX, int iCarPomRightX) {
        //tire tracks moving
        int i;
        // The last entry was appended most recently and has scrolled the least, so once it passes
        // below MainCanvas.HEIGHT the whole list is treated as off screen and dropped by zeroing
        // its pointer. With speed 8 on an 800 px screen, a last point at 795 moves to 803 and
        // clears the list.
        if (iTireTracks1FrontPointer > 0) {
            for (i = 0; i < iTireTracks1FrontPointer; i++) {
                iTireTracks1FrontY[i] += iRoadSpeed;
            }

            if (iTireTracks1FrontY[iTireTracks1FrontPointer - 1] > MainCanvas.HEIGHT) {
                iTireTracks1FrontPointer = 0;
            }
        }
        if (iTireTracks1BackPointer > 0) {
            for (i = 0; i < iTireTracks1BackPointer; i++) {
                iTireTracks1BackY[i] += iRoadSpeed;
            }

            if (iTireTracks1BackY[iTireTracks1BackPointer - 1] > MainCanvas.HEIGHT) {
                iTireTracks1BackPointer = 0;
            }
        }
        if (iTireTracks2FrontPointer > 0) {
            for (i = 0; i < iTireTracks2FrontPointer; i++) {
                iTireTracks2FrontY[i] += iRoadSpeed;
            }

            if (iTireTracks2FrontY[iTireTracks2FrontPointer - 1] > MainCanvas.HEIGHT) {
                iTireTracks2FrontPointer = 0;
            }
        }
        if (iTireTracks2BackPointer > 0) {
            for (i = 0; i < iTireTracks2BackPointer; i++) {
                iTireTracks2BackY[i] += iRoadSpeed;
            }

            if (iTireTracks2BackY[iTireTracks2BackPointer - 1] > MainCanvas.HEIGHT) {
                iTireTracks2BackPointer = 0;
            }
        }
        if (iTireTracks3FrontPointer > 0) {
            for (i = 0; i < iTireTracks3FrontPointer; i++) {
                iTireTracks3FrontY[i] += iRoadSpeed;
            }

            if (iTireTracks3FrontY[iTireTracks3FrontPointer - 1] > MainCanvas.HEIGHT) {
                iTireTracks3FrontPointer = 0;
            }
        }
        if (iTireTracks3BackPointer > 0) {
            for (i = 0; i < iTireTracks3BackPointer; i++) {
                iTireTracks3BackY[i] += iRoadSpeed;
            }

            if (iTireTracks3BackY[iTireTracks3BackPointer - 1] > MainCanvas.HEIGHT) {
                iTireTracks3BackPointer = 0;
            }
        }
        //tire tracks create
        if (bCreatingTireTracks) {
            // Only the active set grows; the other sets keep their points and just scroll. The
            // stored X is the car center, and each append is skipped once its list is full.
            if (iActiveTireTracks == 0) {
                if (bFrontTireTracks && iTireTracks1FrontPointer < MAX_TIRE_TRACKS) {
                    iTireTracks1FrontX[iTireTracks1FrontPointer] = rectCar.getCenterX();
                    // The front point sits iTireTracksShiftYFront above the center; the back point
                    // sits iTireTracksShiftYBack below it.
                    iTireTracks1FrontY[iTireTracks1FrontPointer] = rectCar.getCenterY() - iTireTracksShiftYFront;
                    iTireTracks1FrontPointer++;
                }
                if (bBackTireTracks && iTireTracks1BackPointer < MAX_TIRE_TRACKS) {
                    iTireTracks1BackX[iTireTracks1BackPointer] = rectCar.getCenterX();
                    iTireTracks1BackY[iTireTracks1BackPointer] = rectCar.getCenterY() + iTireTracksShiftYBack;
                    iTireTracks1BackPointer++;
                }
            } else if (iActiveTireTracks == 1) {
                if (bFrontTireTracks && iTireTracks2FrontPointer < MAX_TIRE_TRACKS) {
                    iTireTracks2FrontX[iTireTracks2FrontPointer] = rectCar.getCenterX();
                    iTireTracks2FrontY[iTireTracks2FrontPointer] = rectCar.getCenterY() - iTireTracksShiftYFront;
                    iTireTracks2FrontPointer++;
                }
                if (bBackTireTracks && iTireTracks2BackPointer < MAX_TIRE_TRACKS) {
                    iTireTracks2BackX[iTireTracks2BackPointer] = rectCar.getCenterX();
                    iTireTracks2BackY[iTireTracks2BackPointer] = rectCar.getCenterY() + iTireTracksShiftYBack;
                    iTireTracks2BackPointer++;
                }
            } else if (iActiveTireTracks == 2) {
                if (bFrontTireTracks && iTireTracks3FrontPointer < MAX_TIRE_TRACKS) {
                    iTireTracks3FrontX[iTireTracks3FrontPointer] = rectCar.getCenterX();
                    iTireTracks3FrontY[iTireTracks3FrontPointer] = rectCar.getCenterY() - iTireTracksShiftYFront;
                    iTireTracks3FrontPointer++;
                }
                if (bBackTireTracks && iTireTracks3BackPointer < MAX_TIRE_TRACKS) {
                    iTireTracks3BackX[iTireTracks3BackPointer] = rectCar.getCenterX();
                    iTireTracks3BackY[iTireTracks3BackPointer] = rectCar.getCenterY() + iTireTracksShiftYBack;
                    iTireTracks3BackPointer++;
                }
            }
        }
        //end tire tracks when the car reaches its side position
        if ((bCarLeft && !bCarRight && iCarCenterX <= iCarPomLeftX) || (bCarRight && !bCarLeft && iCarCenterX >= iCarPomRightX)) {
            // Fires only while exactly one direction flag is set and the center has reached or
            // passed the target X on that side; with both flags or neither set, the trail runs
            // until its countdown ends.
            endTireTracks();
        }
    }

    /**
     * Counts the trail's lifetime down by the elapsed lTick and stops creation at zero or below;
     * the compound subtraction narrows the long back to int. A 500 countdown with ticks of 50 ends
     * on the tenth call. Nothing happens while no trail is being created, so the countdown only
     * runs while points are appended.
     */
    public void updateTireTracksCounter(long lTick) {
        if (bCreatingTireTracks) {
            //tire tracks create counter
            iTireTracksCounter -= lTick;
            if (iTireTracksCounter <= 0) {
                endTireTracks();
            }
        }
    }

    public void startUpTireTracks(int iActualCarSpeed, int iSelectedCar) {
        // Trails start only at a speed of 50 or less; faster starts leave no tracks.
        if (iActualCarSpeed <= 50) {
            int iLasting = 1;
            // Small screens use lasting level 2, which doubles the countdown from 500 to 1000.
            if (MainCanvas.WIDTH < 320 || MainCanvas.HEIGHT < 480) {
                iLasting = 2;
            }
            // Which axle marks the road depends on the car: 0 only the back, 1 and 2 only the
            // front, 3 both; any other value starts nothing.
            if (iSelectedCar == 0) {
                startTireTracks(false, true, iLasting);
            } else if (iSelectedCar == 1 || iSelectedCar == 2) {
                startTireTracks(true, false, iLasting);
            } else if (iSelectedCar == 3) {
                startTireTracks(true, true, iLasting);
            }
        }
    }

    /**
     * Begins a new normal trail unless one is already being created, in which case the call is
     * ignored. It advances to the next set and empties it, discarding whatever trail that set
     * still showed, then arms the countdown and axle flags; updateTireTracks adds the points
     * later.
     */
    public void startTireTracks(boolean bFront, boolean bBack, int iLasting) {
        if (!bCreatingTireTracks) {
            nextTireTracks();
            if (iActiveTireTracks == 0) {
                iTireTracks1FrontPointer = 0;
                iTireTracks1BackPointer = 0;
            } else if (iActiveTireTracks == 1) {
                iTireTracks2FrontPointer = 0;
                iTireTracks2BackPointer = 0;
            } else if (iActiveTireTracks == 2) {
                iTireTracks3FrontPointer = 0;
                iTireTracks3BackPointer = 0;
            }
            // Higher lasting gives a longer trail: 2 gives 1000, 1 gives 500, 0 gives 250, and any
            // other value, including negatives, gives 125.
            if (iLasting == 2) {
                iTireTracksCounter = TIRE_TRACKS_DELAY;
            } else if (iLasting == 1) {
                iTireTracksCounter = TIRE_TRACKS_DELAY >> 1;
            } else if (iLasting == 0) {
                iTireTracksCounter = TIRE_TRACKS_DELAY >> 2;
            } else {
                iTireTracksCounter = TIRE_TRACKS_DELAY >> 3;
            }
            bFrontTireTracks = bFront;
            bBackTireTracks = bBack;
            bCreatingTireTracks = true;
        }
    }

    /**
     * Uses the same set switching as startTireTracks, but always with the shortest countdown of
     * 125, the front axle only, and the given side kept for paintBloodLine. The call is ignored
     * while a trail is being created.
     */
    public void startBloodTireTracks(int iSide) {
        if (!bCreatingTireTracks) {
            nextTireTracks();
            if (iActiveTireTracks == 0) {
                iTireTracks1FrontPointer = 0;
                iTireTracks1BackPointer = 0;
            } else if (iActiveTireTracks == 1) {
                iTireTracks2FrontPointer = 0;
                iTireTracks2BackPointer = 0;
            } else if (iActiveTireTracks == 2) {
                iTireTracks3FrontPointer = 0;
                iTireTracks3BackPointer = 0;
            }
            iTireTracksCounter = TIRE_TRACKS_DELAY >> 3;
            bFrontTireTracks = true;
            bBackTireTracks = false;
            bCreatingTireTracks = true;
            iTireTracksSide = iSide;
        }
    }

    public void nextTireTracks() {
        // Pre-increments and then takes the value modulo 2, so 0 becomes 1 and 1 becomes 0 (2 %
        // 2); a value of 2 would also become 1.
        iActiveTireTracks = (++iActiveTireTracks) % 2;
    }

    /**
     * Only stops appending; the current points stay and keep scrolling and painting until they
     * leave the screen or their set is reused.
     */
    public void endTireTracks() {
        bCreatingTireTracks = false;
    }

    /**
     * Paints all three sets, front lists as type 0 and back lists as type 1, whichever set is
     * active. A list of n points gives n - 1 segments between consecutive points, so a list with a
     * single point draws nothing. The screen shift is added here, not when points are stored.
     */
    public void paintTireTracks(Graphics g, int iSelectedScene, int iScreenShiftX, int iScreenShiftY, int iCarWidth) {
        //paint tire tracks
        int i;
        if (iTireTracks1FrontPointer > 0) {
            for (i = 0; i < (iTireTracks1FrontPointer - 1); i++) {
                paintLine(g, 0, iTireTracks1FrontX[i] + iScreenShiftX, iTireTracks1FrontY[i] + iScreenShiftY, iTireTracks1FrontX[i + 1] + iScreenShiftX, iTireTracks1FrontY[i + 1] + iScreenShiftY, iSelectedScene, iCarWidth);
            }
        }
        if (iTireTracks1BackPointer > 0) {
            for (i = 0; i < (iTireTracks1BackPointer - 1); i++) {
                paintLine(g, 1, iTireTracks1BackX[i] + iScreenShiftX, iTireTracks1BackY[i] + iScreenShiftY, iTireTracks1BackX[i + 1] + iScreenShiftX, iTireTracks1BackY[i + 1] + iScreenShiftY, iSelectedScene, iCarWidth);
            }
        }
        if (iTireTracks2FrontPointer > 0) {
            for (i = 0; i < (iTireTracks2FrontPointer - 1); i++) {
                paintLine(g, 0, iTireTracks2FrontX[i] + iScreenShiftX, iTireTracks2FrontY[i] + iScreenShiftY, iTireTracks2FrontX[i + 1] + iScreenShiftX, iTireTracks2FrontY[i + 1] + iScreenShiftY, iSelectedScene, iCarWidth);
            }
        }
        if (iTireTracks2BackPointer > 0) {
            for (i = 0; i < (iTireTracks2BackPointer - 1); i++) {
                paintLine(g, 1, iTireTracks2BackX[i] + iScreenShiftX, iTireTracks2BackY[i] + iScreenShiftY, iTireTracks2BackX[i + 1] + iScreenShiftX, iTireTracks2BackY[i + 1] + iScreenShiftY, iSelectedScene, iCarWidth);
            }
        }
        if (iTireTracks3FrontPointer > 0) {
            for (i = 0; i < (iTireTracks3FrontPointer - 1); i++) {
                paintLine(g, 0, iTireTracks3FrontX[i] + iScreenShiftX, iTireTracks3FrontY[i] + iScreenShiftY, iTireTracks3FrontX[i + 1] + iScreenShiftX, iTireTracks3FrontY[i + 1] + iScreenShiftY, iSelectedScene, iCarWidth);
            }
        }
        if (iTireTracks3BackPointer > 0) {
            for (i = 0; i < (iTireTracks3BackPointer - 1); i++) {
                paintLine(g, 1, iTireTracks3BackX[i] + iScreenShiftX, iTireTracks3BackY[i] + iScreenShiftY, iTireTracks3BackX[i + 1] + iScreenShiftX, iTireTracks3BackY[i + 1] + iScreenShiftY, iSelectedScene, iCarWidth);
            }
        }
    }

    /**
     * Draws only the front lists, because startBloodTireTracks records only front points, and
     * leaves the colour and the choice of wheels to paintBloodLine.
     */
    public void paintBloodTireTracks(Graphics g, int iScreenShiftX, int iScreenShiftY, int iCarWidth) {
        int i;
        if (iTireTracks1FrontPointer > 0) {
            for (i = 0; i < (iTireTracks1FrontPointer - 1); i++) {
                paintBloodLine(g, iTireTracks1FrontX[i] + iScreenShiftX, iTireTracks1FrontY[i] + iScreenShiftY, iTireTracks1FrontX[i + 1] + iScreenShiftX, iTireTracks1FrontY[i + 1] + iScreenShiftY, iCarWidth);
            }
        }
        if (iTireTracks2FrontPointer > 0) {
            for (i = 0; i < (iTireTracks2FrontPointer - 1); i++) {
                paintBloodLine(g, iTireTracks2FrontX[i] + iScreenShiftX, iTireTracks2FrontY[i] + iScreenShiftY, iTireTracks2FrontX[i + 1] + iScreenShiftX, iTireTracks2FrontY[i + 1] + iScreenShiftY, iCarWidth);
            }
        }
        if (iTireTracks3FrontPointer > 0) {
            for (i = 0; i < (iTireTracks3FrontPointer - 1); i++) {
                paintBloodLine(g, iTireTracks3FrontX[i] + iScreenShiftX, iTireTracks3FrontY[i] + iScreenShiftY, iTireTracks3FrontX[i + 1] + iScreenShiftX, iTireTracks3FrontY[i + 1] + iScreenShiftY, iCarWidth);
            }
        }
    }

    /**
     * Draws one segment for both wheels of an axle, with each wheel's band centred at the stored X
     * minus or plus that axle's shift.
     */
    public void paintLine(Graphics g, int iType, int iX1, int iY1, int iX2, int iY2, int iSelectedScene, int iCarWidth) {
        //paint line
        //tire tracks colors
        if (iSelectedScene == 0) {
            g.setColor(0x8C886E);
        } else if (iSelectedScene == 1) {
            g.setColor(0x383E42);
        } else if (iSelectedScene == 2) {
            g.setColor(0x7D764A);
        } else {
            g.setColor(0x595546);
        }

        int iPomX1, iPomX2, iPomY1, iPomY2;
        if (iType == 0) {
            //front
            iPomX1 = iX1 - iTireTracksShiftXFront;
            iPomY1 = iY1;
            iPomX2 = iX2 - iTireTracksShiftXFront;
            iPomY2 = iY2;
            // Each of the four triangles joins a horizontal edge 2*thickness wide at one point to
            // a corner at the other, and together they fill the band between the points. With
            // thickness 4 and wheel X of 25 then 29, the band runs from 21..29 at the first Y to
            // 25..33 at the second.
            g.fillTriangle(iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 - iTireTracksThickness, iPomY2);
            g.fillTriangle(iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 + iTireTracksThickness, iPomY2);
            g.fillTriangle(iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 - iTireTracksThickness, iPomY1);
            g.fillTriangle(iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 + iTireTracksThickness, iPomY1);

            iPomX1 = iX1 + iTireTracksShiftXFront;
            iPomY1 = iY1;
            iPomX2 = iX2 + iTireTracksShiftXFront;
            iPomY2 = iY2;
            // With an odd car width, the right-hand track is moved one more pixel right; the
            // left-hand track is not adjusted.
            if (iCarWidth % 2 != 0)  {
                iPomX1 += 1;
                iPomX2 += 1;
            }
            g.fillTriangle(iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 - iTireTracksThickness, iPomY2);
            g.fillTriangle(iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 + iTireTracksThickness, iPomY2);
            g.fillTriangle(iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 - iTireTracksThickness, iPomY1);
            g.fillTriangle(iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 + iTireTracksThickness, iPomY1);
        } else if (iType == 1) {
            //back
            iPomX1 = iX1 - iTireTracksShiftXBack;
            iPomY1 = iY1;
            iPomX2 = iX2 - iTireTracksShiftXBack;
            iPomY2 = iY2;
            g.fillTriangle(iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 - iTireTracksThickness, iPomY2);
            g.fillTriangle(iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 + iTireTracksThickness, iPomY2);
            g.fillTriangle(iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 - iTireTracksThickness, iPomY1);
            g.fillTriangle(iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 + iTireTracksThickness, iPomY1);

            iPomX1 = iX1 + iTireTracksShiftXBack;
            iPomY1 = iY1;
            iPomX2 = iX2 + iTireTracksShiftXBack;
            iPomY2 = iY2;
            if (iCarWidth % 2 != 0)  {
                iPomX1 += 1;
                iPomX2 += 1;
            }
            g.fillTriangle(iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 - iTireTracksThickness, iPomY2);
            g.fillTriangle(iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 + iTireTracksThickness, iPomY2);
            g.fillTriangle(iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 - iTireTracksThickness, iPomY1);
            g.fillTriangle(iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 + iTireTracksThickness, iPomY1);
        }
    }

    public void paintBloodLine(Graphics g, int iX1, int iY1, int iX2, int iY2, int iCarWidth) {
        // Always uses the front shift, matching blood trails being front-only.
        g.setColor(GameDefs.BLOOD_TIRE_TRACKS_COLOR);
        int iPomX1, iPomX2, iPomY1, iPomY2;
        // Side 0 passes both tests and draws both wheels; 1 draws only the left and 2 only the
        // right.
        if (iTireTracksSide == 0 || iTireTracksSide == 1) {
            iPomX1 = iX1 - iTireTracksShiftXFront;
            iPomY1 = iY1;
            iPomX2 = iX2 - iTireTracksShiftXFront;
            iPomY2 = iY2;
            g.fillTriangle(iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 - iTireTracksThickness, iPomY2);
            g.fillTriangle(iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 + iTireTracksThickness, iPomY2);
            g.fillTriangle(iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 - iTireTracksThickness, iPomY1);
            g.fillTriangle(iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 + iTireTracksThickness, iPomY1);
        }
        if (iTireTracksSide == 0 || iTireTracksSide == 2) {
            iPomX1 = iX1 + iTireTracksShiftXFront;
            iPomY1 = iY1;
            iPomX2 = iX2 + iTireTracksShiftXFront;
            iPomY2 = iY2;
            if (iCarWidth % 2 != 0)  {
                iPomX1 += 1;
                iPomX2 += 1;
            }
            g.fillTriangle(iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 - iTireTracksThickness, iPomY2);
            g.fillTriangle(iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 + iTireTracksThickness, iPomY2);
            g.fillTriangle(iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 - iTireTracksThickness, iPomY1);
            g.fillTriangle(iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 + iTireTracksThickness, iPomY1);
        }
    }
}
