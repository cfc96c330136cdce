import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text measuring and drawing with the MIDP system fonts, since no font art exists. Font ids are
 * the game's own: 18 (main-menu buttons, titles, top messages) is bold large, 24 (level numbers,
 * score rows, level names) is bold medium, and every other id is plain small. These sizes are
 * placeholders, not the original metrics. (x, y) is the top-left of the text.
 */
public final class FontMetrics {
    /** Text colour for every font id, the same white as TextPager.textColor. */
    private static final int TEXT_COLOR = 0xFFFFFF;

    /**
     * Fetched once when the class loads; every id maps to one of these three.
     */
    private static final Font SMALL = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final Font MEDIUM = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private static final Font LARGE = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    private static Font fontFor(int font) {
        switch (font) {
            case 18:
                return LARGE;
            case 24:
                return MEDIUM;
            default:
                return SMALL;
        }
    }

    /** Pixel height of a line of the font. */
    static int height(int font) {
        return fontFor(font).getHeight();
    }

    static int charWidth(char c, int font) {
        return fontFor(font).charWidth(c);
    }

    static int stringWidth(String s, int font) {
        return fontFor(font).stringWidth(s);
    }

    static int stringWidth(StringBuffer s, int font) {
        return bufferWidth(s, 0, s.length(), font);
    }

    static int stringWidth(String s, int start, int len, int font) {
        return fontFor(font).substringWidth(s, start, len);
    }

    static int bufferWidth(StringBuffer s, int start, int len, int font) {
        Font f = fontFor(font);
        int width = 0;
        // No bounds check: a start + len past the buffer's length throws
        // StringIndexOutOfBoundsException.
        for (int i = start; i < start + len; i++) {
            width += f.charWidth(s.charAt(i));
        }
        return width;
    }

    /**
     * Draws s[start..start+len) with its top-left at (x, y). Every caller passes normal = true;
     * rotated text (normal = false with a quarter-turn orientation) is never drawn, so the flag
     * is not used.
     */
    static void drawString(Graphics g, String s, int start, int len, int x, int y, int font, boolean normal) {
        g.setFont(fontFor(font));
        g.setColor(TEXT_COLOR);
        // The TOP | LEFT anchor makes (x, y) the text's top-left, as the class states.
        g.drawSubstring(s, start, len, x, y, Graphics.TOP | Graphics.LEFT);
    }

    static void drawBuffer(Graphics g, StringBuffer s, int start, int len, int x, int y, int font, boolean normal) {
        // The whole buffer is copied to a String, and start and len then index that String as they
        // would the buffer.
        drawString(g, s.toString(), start, len, x, y, font, normal);
    }

    /**
     * KeyState stores getMetric(29) as the height of the soft-key band. What the value was cannot
     * be recovered; 0 reserves no band.
     */
    static int getMetric(int id) {
        // Every id gives 0, not only 29.
        return 0;
    }

    /** The system fonts need no loading or release, so there is nothing to reset. */
    static void reset() {
    }
}
