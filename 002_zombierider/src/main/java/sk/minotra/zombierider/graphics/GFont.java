/*
 * Draws text from a bitmap font: one image holds the glyphs packed left to right in rows of equal
 * height. The constructor reads the glyph order from a char array where '\n' starts a new row, and
 * builds tables of each glyph's cell position; every draw or measure call looks a character up in
 * that order. Characters not in the font draw nothing and advance by spaceWidth, while each drawn
 * glyph advances by its width plus charSpaceWidth, the same sum stringWidth adds up for centering.
 */
package sk.minotra.zombierider.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GFont
{
        private Image font = null;
        /**
         * Indexed by glyph position with newlines not counted, so it needs one entry per
         * non-newline character passed to the constructor.
         */
        private short[] charWidths = null;
        /**
         * Left and top of each glyph's cell in the image, filled by the constructor.
         */
        private short[] charXPos = null;
        private short[] charYPos = null;
        /**
         * Glyph characters in image order; a character's position here is its index into the other
         * tables.
         */
        private char[] chrs = null;
        /**
         * Height of one row: image height divided by the number of rows, with integer division.
         */
        private int height = 0;
        private int spaceWidth = 0;
        /**
         * Gap added after every drawn glyph, separate from spaceWidth, which is the whole advance
         * for a character the font lacks.
         */
        private int charSpaceWidth = 0;
        
        /**
         * With an image 30 pixels high, chars "AB\nC" and widths {5, 6, 7}: two rows give height
         * 15, and A sits at (0,0), B at (5,0), C at (0,15).
         */
        public GFont( Image fontImg, char[] chars, short[] charWidths, int charSpaceWidth, int spaceWidth )
        {
                font = fontImg;
                this.charWidths = charWidths;
                this.spaceWidth = spaceWidth;
                this.charSpaceWidth = charSpaceWidth;
                
                int lines = 1;
                for( int i = 0; i < chars.length; i++ )
                {
                        if( chars[i] == '\n' )
                        {
                                lines++;
                        }
                }
                
                height = fontImg.getHeight() / lines;
                // Each newline takes one slot out, so "AB\nC" leaves three glyphs.
                chrs = new char[chars.length - ( lines - 1 )];
                charXPos = new short[chrs.length];
                charYPos = new short[chrs.length];
                
                int k = 0;
                int xPos = 0;
                int yPos = 0;
                for( int i = 0; i < chars.length; i ++ )
                {
                        if( chars[i] == '\n' )
                        {
                                xPos = 0;
                                yPos += height;
                        }
                        else
                        {
                                chrs[k] = chars[i];
                                charXPos[k] = (short)xPos;
                                charYPos[k] = (short)yPos;
                                // Widths are read by glyph index k, not by i, because newlines
                                // have no width entry.
                                xPos += charWidths[k];
                                k++;
                        }
                }
        }
        
        public int getSpaceWidth()
        {
                return spaceWidth;
        }
        
        /**
         * The clip is set to the glyph cell and the whole image is drawn shifted so that cell
         * lands at (x, y); the clip stays set to that cell afterwards.
         */
        public void drawChar( Graphics g, int x, int y, char ch )
        {
                int index = getIndex( ch );
                // Characters missing from the font, including spaces, draw nothing.
                if( index == -1 )
                {
                        return;
                }
                g.setClip( x, y, charWidths[index], height );
                g.drawImage( font, x - charXPos[index], y - charYPos[index], Graphics.LEFT | Graphics.TOP );
        }
        
        /**
         * Anchor is tested by raw bits: 2 lifts the text by its full height, else 0x20 by half;
         * Graphics.LEFT or 0x40 draws left to right from x, with 0x40 first centering on x;
         * otherwise Graphics.RIGHT draws right to left so the text ends at x. With none of these
         * horizontal bits nothing is drawn.
         */
        public void drawString( Graphics g, String str, int x, int y, int anchor )
        {
                int length = str.length();
                
                if( ( anchor & 2 ) == 2 )
                {
                        y -= height;
                }
                else
                if( ( anchor & 0x20 ) == 0x20 )
                {
                        y -= height / 2;
                }
                
                if( ( ( anchor & Graphics.LEFT ) == Graphics.LEFT ) ||
                        ( ( anchor & 0x40 ) == 0x40 ) )
                {
                        if( ( anchor & 0x40 ) == 0x40 )
                        {
                                // The measured width includes the gap after the last glyph: widths
                                // 5 and 6 with gap 1 give 13, so x moves left by 6.
                                x -= stringWidth( str ) / 2;
                        }
                        for( int i = 0; i < length; i++ )
                        {
                                int index = getIndex( str.charAt( i ) );
                                // Unknown characters, spaces among them unless the font has one,
                                // only move x.
                                if( index == -1 )
                                {
                                        x += spaceWidth;
                                        continue;
                                }
                                else
                                {
                                    g.drawRegion( font, charXPos[ index ], charYPos[ index ], charWidths[ index ], height, 0, x, y, Graphics.TOP | Graphics.LEFT );
                                    x += charWidths[ index ] + charSpaceWidth;
                                }
                        }
                }
                else
                if( ( anchor & Graphics.RIGHT ) == Graphics.RIGHT )
                {
                        // Here x is the right edge: each glyph's width is taken off before drawing
                        // so it ends at x, then the gap is taken off.
                        for( int i = length - 1; i >= 0; i-- )
                        {
                                int index = getIndex( str.charAt( i ) );
                                if( index == -1 )
                                {
                                        x -= spaceWidth;
                                        continue;
                                }
                                else
                                {
                                        x -= charWidths[ index ];
                                        g.drawRegion( font, charXPos[ index ], charYPos[ index ], charWidths[ index ], height, 0, x, y, Graphics.TOP | Graphics.LEFT );
                                        x -= charSpaceWidth;
                                }
                        }
                }
        }
        
        /**
         * Same anchor rules as the String overload, for a char array.
         */
        public void drawString( Graphics g, char[] str, int x, int y, int anchor )
        {
                int length = str.length;
                
                if( ( anchor & 2 ) == 2 )
                {
                        y -= height;
                }
                else
                if( ( anchor & 0x20 ) == 0x20 )
                {
                        y -= height / 2;
                }
                
                if( ( ( anchor & Graphics.LEFT ) == Graphics.LEFT ) ||
                        ( ( anchor & 0x40 ) == 0x40 ) )
                {
                        if( ( anchor & 0x40 ) == 0x40 )
                        {
                                x -= stringWidth( str ) / 2;
                        }
                        for( int i = 0; i < length; i++ )
                        {
                                int index = getIndex( str[i] );
                                if( index == -1 )
                                {
                                        x += spaceWidth;
                                        continue;
                                }
                                else
                                {
                                    g.drawRegion( font, charXPos[ index ], charYPos[ index ], charWidths[ index ], height, 0, x, y, Graphics.TOP | Graphics.LEFT );
                                    x += charWidths[ index ] + charSpaceWidth;
                                }
                        }
                }
                else
                if( ( anchor & Graphics.RIGHT ) == Graphics.RIGHT )
                {
                        for( int i = length - 1; i >= 0; i-- )
                        {
                                int index = getIndex( str[i] );
                                if( index == -1 )
                                {
                                        x -= spaceWidth;
                                        continue;
                                }
                                else
                                {
                                        x -= charWidths[ index ];
                                        g.drawRegion( font, charXPos[ index ], charYPos[ index ], charWidths[ index ], height, 0, x, y, Graphics.TOP | Graphics.LEFT );
                                        x -= charSpaceWidth;
                                }
                        }
                }
        }
        
        /**
         * Linear search over the glyph list; the first match wins for a repeated character, and -1
         * means the font lacks it.
         */
        private int getIndex( char ch )
        {
                for( int i = 0; i < chrs.length; i++ )
                {
                        if( chrs[i] == ch )
                        {
                                return i;
                        }
                }
                return -1;
        }
        
        /**
         * Sums the same advances drawString uses, so the loop's direction does not change the
         * result; an empty array gives 0.
         */
        public int stringWidth( char[] str )
        {
                int result = 0;
                
                for( int i = str.length - 1; i >= 0; i-- )
                {
                        int index = getIndex( str[i] );
                        if( index == -1 )
                        {
                                result += spaceWidth;
                                continue;
                        }
                        else
                        {
                                result += charWidths[ index ] + charSpaceWidth;
                        }
                }
                
                return result;
        }
        
        /**
         * String form of the width sum above.
         */
        public int stringWidth( String str )
        {
                int width = 0;
                
                for( int i = str.length() - 1; i >= 0; i-- )
                {
                        int index = getIndex( str.charAt( i ) );
                        if( index == -1 )
                        {
                                width += spaceWidth;
                                continue;
                        }
                        else
                        {
                                width += charWidths[ index ] + charSpaceWidth;
                        }
                }
                
                return width;
        }
        
        /**
         * Row height from the constructor, for vertical layout.
         */
        public int getHeight()
        {
                return height;
        }
}
