// Both members are only declared so far (no prop sprite is loaded or drawn); the level props come
// with issue 6.
import javax.microedition.lcdui.Graphics;

public final class SpriteBank {
    static void setGroup(int bank, int itemType) {
    }

    static void drawSprite(Graphics g, int bank, int itemType, int x, int y) {
    }
}
