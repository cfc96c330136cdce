import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing in logical coordinates, mapped to the screen by DrawUtil's orientation. In the normal
 * (portrait) orientation every mapping is the identity.
 */
public final class Coords {
    /** Screen x of the logical point (x, y). */
    static int toScreenX(int x, int y) {
        return DrawUtil.mapXForOrientation(x, y);
    }

    static int toScreenY(int x, int y) {
        return DrawUtil.mapYForOrientation(x, y);
    }

    /** Shift that moves a frame centred at (x, y) to its screen position; 0 when not rotated. */
    static int offsetX(int x, int y) {
        // Screen position minus logical position; with the identity mapping, x = 50 gives 50 - 50
        // = 0.
        return toScreenX(x, y) - x;
    }

    static int offsetY(int x, int y) {
        return toScreenY(x, y) - y;
    }

    /**
     * One coordinate of a point turned by rotFlag (2 or 4), called as x' = rotateX(y, f),
     * y' = rotateY(x, f): the per-point mapping of DrawUtil.drawImageRegion.
     */
    static int rotateX(int v, int rotFlag) {
        // Bit 2 is tested first, so a flag with both bits set leaves x unchanged.
        if ((rotFlag & 2) != 0) {
            return v;
        }
        if ((rotFlag & 4) != 0) {
            // Mirrors across the screen width: v = 10 on a 240-wide screen gives 230.
            return GameView.screenWidth - v;
        }
        return v;
    }

    static int rotateY(int v, int rotFlag) {
        if ((rotFlag & 2) != 0) {
            // Only bit 2 mirrors y; bit 4 leaves it unchanged.
            return GameView.screenHeight - v;
        }
        return v;
    }

    /** Replaces the clip (it does not intersect with the current one). */
    static void setClip(Graphics g, int x, int y, int width, int height) {
        DrawUtil.setClipRect(g, x, y, width, height);
    }

    /** Draws cached image id, honouring its flip flags. */
    static void drawSprite(Graphics g, int id, int x, int y, int anchor) {
        DrawUtil.drawSpriteAligned(g, id, x, y, anchor);
    }

    static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        DrawUtil.drawImageRegion(g, img, x, y, anchor, DrawUtil.orientation);
    }

    /**
     * Draws img with the Sprite transform (2 = TRANS_MIRROR). DrawUtil always draws the whole
     * image from its corner; both callers pass a source origin of (0, 0).
     */
    static void drawRegion(Graphics g, Image img, int srcX, int srcY, int x, int y, int anchor, int transform) {
        DrawUtil.drawImageRegionFlags(g, img, x, y, anchor, transform, DrawUtil.orientation);
    }

    /**
     * Draws one width x height frame of the horizontal strip id, centred at (centerX, centerY);
     * srcOffset is the frame's x offset in the strip. The clip is left set to the frame.
     */
    static void drawFrame(Graphics g, int id, int centerX, int centerY, int width, int height, int srcOffset) {
        // Integer halving: width 21 centred at 100 gives left 90, covering 90..110.
        int left = centerX - width / 2;
        int top = centerY - height / 2;
        setClip(g, left, top, width, height);
        // Anchor 20 is TOP | LEFT. Shifting the strip left by srcOffset puts the wanted frame
        // under the clip.
        drawSprite(g, id, left - srcOffset, top, 20);
    }

    static void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
        // Each end is mapped from both of its coordinates, since a rotated mapping mixes x and y.
        g.drawLine(toScreenX(x1, y1), toScreenY(x1, y1), toScreenX(x2, y2), toScreenY(x2, y2));
    }
}
