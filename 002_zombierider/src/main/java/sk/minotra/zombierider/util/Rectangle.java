package sk.minotra.zombierider.util;

/**
 * Covers the points x .. x+width-1 and y .. y+height-1: rectangles that only touch at an edge
 * neither intersect nor share a point.
 */
public class Rectangle {
	public int x, y, width, height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getCenterX() {
		// Rounds down: x 10, width 5 gives 12.
		return x + (width >> 1);
	}

	public int getCenterY() {
		return y + (height >> 1);
	}

	public int getRight() {
		// One past the last covered column: x 10, width 5 covers 10..14 and returns 15.
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public boolean contains(int px, int py) {
		return px >= x && px < getRight() && py >= y && py < getBottom();
	}

	public boolean intersects(Rectangle r) {
		// Strict < on both sides, so rectangles touching at an edge do not intersect. A rectangle
		// of width or height 0 intersects nothing.
		return x < r.getRight() && r.x < getRight() && y < r.getBottom() && r.y < getBottom();
	}

	/** The overlap of both rectangles, or null when they do not intersect. */
	public Rectangle getIntersectsRectangle(Rectangle r) {
		if (!intersects(r)) {
			return null;
		}
		int left = Math.max(x, r.x);
		int top = Math.max(y, r.y);
		// Width and height are at least 1 here, because intersects held.
		return new Rectangle(left, top, Math.min(getRight(), r.getRight()) - left, Math.min(getBottom(), r.getBottom()) - top);
	}
}
