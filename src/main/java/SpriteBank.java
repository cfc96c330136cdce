import javax.microedition.lcdui.Graphics;

/**
 * The level's props: the items of the prop groups of "/lv" (every bank but 4, the objects). The
 * prop art and its per-bank sheets are lost, so an item's type is its image slot whatever its
 * bank, drawn with its top left corner at the item's position.
 */
public final class SpriteBank {
    /** Makes sure the image of a prop is loaded. */
    static void loadItem(int bank, int itemType) {
        // bank is ignored: the item type alone names the image slot.
        Audio.load(itemType);
    }

    static void drawSprite(Graphics g, int bank, int itemType, int x, int y) {
        DrawUtil.setClipRect(g, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        // 20 is Graphics.TOP | Graphics.LEFT, the top left corner named in the class comment.
        Coords.drawSprite(g, itemType, x, y, 20);
    }
}
