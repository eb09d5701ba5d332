package sk.minotra.zombierider.text;

import java.util.Vector;

import sk.minotra.zombierider.graphics.GFont;

/**
 * A text broken into lines for a GFont: at '\n' and, where a line gets wider than the limit, at
 * spaces.
 */
public class PreparedText {
	private final GFont font;
	private final Vector lines = new Vector();

	public PreparedText(GFont font) {
		this.font = font;
	}

	/**
	 * Empty lines are kept. A word wider than maxWidth is not cut: it stands alone on its line.
	 */
	public void prepareText(String text, int maxWidth) {
		lines.removeAllElements();
		int start = 0;
		while (true) {
			int end = text.indexOf('\n', start);
			// The part after the last '\n' is wrapped too, so "a\n" gives the lines "a" and "".
			wrapLine(end < 0 ? text.substring(start) : text.substring(start, end), maxWidth);
			if (end < 0) {
				break;
			}
			start = end + 1;
		}
	}

	private void wrapLine(String s, int maxWidth) {
		String line = "";
		int start = 0;
		// Uses <= so the word after the last space, where end becomes the length, is still read.
		while (start <= s.length()) {
			int end = s.indexOf(' ', start);
			if (end < 0) {
				end = s.length();
			}
			String word = s.substring(start, end);
			start = end + 1;
			// Leading, trailing or doubled spaces give empty words, which are skipped.
			if (word.length() == 0) {
				continue;
			}
			if (line.length() == 0) {
				line = word;
			} else if (font.stringWidth(line + " " + word) <= maxWidth) {
				line = line + " " + word;
			} else {
				lines.addElement(line);
				line = word;
			}
		}
		// An empty s still adds one empty line, which is how empty lines are kept.
		lines.addElement(line);
	}

	public int getLines() {
		return lines.size();
	}

	public String getText(int i) {
		return (String) lines.elementAt(i);
	}

	public void setText(int i, String s) {
		lines.setElementAt(s, i);
	}

	/** Inserts s as line i; the lines from i on move down one. */
	public void insertText(int i, String s) {
		lines.insertElementAt(s, i);
	}

	public int getTextHeight() {
		// E.g. 3 lines at a font height of 12 give 36.
		return lines.size() * font.getHeight();
	}
}
