/*
 * Checks Rectangle's geometry against one 30 by 40 rectangle at (10, 20). Contains treats the
 * right and bottom edges as outside. Rectangles that only share an edge or a corner neither
 * intersect nor give an intersection, and neither does a distant one. An overlap gives the common
 * part.
 */
package sk.minotra.zombierider.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class RectangleTest {
	// x 10..39, y 20..59
	private final Rectangle r = new Rectangle(10, 20, 30, 40);

	@Test
	public void containsIsHalfOpen() {
		assertTrue(r.contains(10, 20) && r.contains(39, 59));
		assertFalse(r.contains(40, 30) || r.contains(20, 60) || r.contains(9, 30) || r.contains(20, 19));
	}

	@Test
	public void touchingEdgesDoNotIntersect() {
		Rectangle[] touching = { new Rectangle(40, 20, 10, 10), new Rectangle(0, 20, 10, 10),
				new Rectangle(10, 60, 5, 5), new Rectangle(10, 0, 5, 20), new Rectangle(40, 60, 5, 5) };
		for (Rectangle t : touching) {
			assertFalse(r.intersects(t) || t.intersects(r));
			assertNull(r.getIntersectsRectangle(t));
		}
		assertNull(r.getIntersectsRectangle(new Rectangle(100, 100, 5, 5)));
	}

	@Test
	public void overlapIsTheCommonPart() {
		Rectangle o = r.getIntersectsRectangle(new Rectangle(30, 50, 20, 20));
		assertTrue(r.intersects(new Rectangle(30, 50, 20, 20)) && new Rectangle(30, 50, 20, 20).intersects(r));
		// (30, 50, 20, 20) spans x 30..49 and y 50..59 inside r, so the common part is 10 by 10 at
		// (30, 50) with centre (35, 55).
		assertArrayEquals(new int[] { 30, 50, 10, 10, 35, 55 }, new int[] { o.x, o.y, o.width, o.height, o.getCenterX(), o.getCenterY() });
		o = r.getIntersectsRectangle(new Rectangle(39, 59, 5, 5));
		// Only the last pixel of r, (39, 59), is shared, which gives a 1 by 1 result.
		assertArrayEquals(new int[] { 39, 59, 1, 1 }, new int[] { o.x, o.y, o.width, o.height });
		o = r.getIntersectsRectangle(new Rectangle(0, 30, 100, 5));
		// A strip wider than r is cut to r's x range 10..39 and keeps its own y range and height.
		assertArrayEquals(new int[] { 10, 30, 30, 5 }, new int[] { o.x, o.y, o.width, o.height });
	}
}
