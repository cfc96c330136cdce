/*
 * Runs the full-screen MIDP canvas: key and pointer events go to KeyState and TouchInput, and each
 * paint hands the Graphics to one of three renderers, then draws the key overlay on top. It also
 * holds the logical screen size, taken from a fixed 240x400 design size, and an image cache
 * indexed by slot whose entries can share one decoded Image when only their two flip bits differ.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameView extends GameCanvas implements Drawable
{
    static int screenWidth;

    static int screenHeight;

    static int halfWidth;

    static int halfHeight;

    static int designWidth;

    static int designHeight;

    /**
     * Nothing is drawn until ready is set. A pending show re-enters showNotify first; the black
     * clear runs only while no show is pending and resets needsClear, so it happens once per
     * request.
     */
    public final void paint(Graphics screen)
    {
        if (!ready)
            return;
        if (pendingShow)
            showNotify();
        if (needsClear && !pendingShow)
        {
            screen.setColor(0);
            screen.setClip(0, 0, screenWidth, screenHeight);
            screen.fillRect(0, 0, screenWidth, screenHeight);
            needsClear = false;
        }
        if (Game.running)
        {
            Graphics g = screen;
            if (Game.running)
            {
                try
                {
                    // Sequence playback takes priority; the level view draws only when no screen
                    // is open and it asked for a redraw; every other state goes to
                    // InventoryPainter.
                    if (SequenceRunner.active)
                        GameRender.render(g);
                    else if (GameFlow.levelActive && GameFlow.currentScreen == -1)
                    {
                        if (GameScreen.needsRedraw)
                            GameScreen.render(g);
                    }
                    else
                        InventoryPainter.paint(g);
                }
                catch (Exception ex)
                {
                }
            }
            // The overlay is drawn on the screen Graphics after the scene, so it sits above it.
            if (overlayVisible)
            {
                KeyState.render(screen);
            }
        }
    }

    protected final void keyPressed(int keyCode)
    {
        KeyState.onKeyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode)
    {
        KeyState.onKeyReleased(keyCode);
    }

    /**
     * Touch is ignored until TouchInput is ready; a press or a drag marks the hold as active.
     */
    protected final void pointerPressed(int x, int y)
    {
        if (TouchInput.ready)
        {
            TouchInput.setPressPoint(x, y);
            TouchInput.holdActive = true;
        }
    }

    protected final void pointerReleased(int x, int y)
    {
        if (TouchInput.ready)
            TouchInput.setReleasePoint(x, y);
    }

    protected final void pointerDragged(int x, int y)
    {
        if (TouchInput.ready)
        {
            TouchInput.pushDragPoint(x, y);
            TouchInput.holdActive = true;
        }
    }

    public GameView()
    {
        super(false);
        instance = this;
        setFullScreenMode(true);
        designWidth = 240;
        designHeight = 400;
        updateLayout();
    }

    /**
     * Must run again whenever overlayVisible or scaleMode changes. Half sizes round up: a 240
     * width gives 120, a 241 width would give 121. Under scaleMode 1 with the overlay shown, the
     * soft-key height is taken off the height.
     */
    static void updateLayout()
    {
        screenWidth = designWidth;
        screenHeight = designHeight;
        if (overlayVisible && scaleMode == 1)
        {
            int y2 = KeyState.getSoftKeyHeight();
            screenHeight -= y2;
        }
        halfWidth = (screenWidth >> 1) + (screenWidth & 1);
        halfHeight = (screenHeight >> 1) + (screenHeight & 1);
    }

    protected final void hideNotify()
    {
        ArrayUtil.clear();
    }

    protected final void showNotify()
    {
        instance.setFullScreenMode(true);
        notifyPending = false;
        ArrayUtil.reset();
    }

    /**
     * Flag bit 0 selects TRANS_MIRROR (2) and bit 1 adds TRANS_MIRROR_ROT180 (1), so both bits
     * give 3, TRANS_ROT180. The whole image is drawn with that transform, then the draw is
     * reported to EventRouter; an empty slot draws nothing.
     */
    static void drawCachedImage(Graphics graphics, int slot, int x, int y, int anchor)
    {
        if (imageCache[slot] != null)
        {
            int xorFlag = imageCache[slot].flags;
            int transform = 0;
            if ((xorFlag & 1) != 0)
                transform = 2;
            if ((xorFlag & 2) != 0)
                transform |= 1;
            int width = ((Image) imageCache[slot].value).getWidth();
            int height = ((Image) imageCache[slot].value).getHeight();
            graphics.drawRegion((Image) imageCache[slot].value, 0, 0, width, height, transform, x, y, anchor);
            EventRouter.route(TouchInput.currentIndex, 1, slot, x, y, -1, anchor);
        }
    }

    static void drawImage(Graphics graphics, Image img, int x, int y, int anchor)
    {
        if (img != null)
            graphics.drawImage(img, x, y, anchor);
    }

    static void storeImage(int slot, byte[] source, int offset, int len, int searchLimit, int flags, int startIndex, int length, long key)
    {
        // The two flip bits are cleared because they are applied at draw time, not decoded into
        // the pixels.
        int masked = flags & ~(flags & 3);
        int found = -1;
        int i = searchLimit;
        // Searches only slots searchLimit..slot-1 for an entry with the same startIndex, length
        // and non-flip flags; the first match's Image is shared instead of decoding again.
        while (i < slot)
        {
            if (imageCache[i] == null || imageCache[i].startIndex != startIndex || imageCache[i].length != length || ((imageCache[i].flags ^ flags) & ~3) != 0)
            {
                i++;
                continue;
            }
            found = i;
            break;
        }
        Slot e;
        (e = new Slot()).length = length;
        e.startIndex = startIndex;
        // The cast keeps only the low 8 bits of flags.
        e.flags = (byte) flags;
        if (found == -1)
            e.value = Image.createImage(Audio.decode(source, 0, len, masked, startIndex, length), 0, len);
        else
            e.value = imageCache[found].value;
        imageCache[slot] = e;
    }

    static int getImageWidth(int slot)
    {
        if (imageCache[slot] != null)
            return ((Image) imageCache[slot].value).getWidth();
        return 0;
    }

    static int getImageHeight(int slot)
    {
        if (imageCache[slot] != null)
            return ((Image) imageCache[slot].value).getHeight();
        return 0;
    }

    static boolean overlayVisible = false;

    static int scaleMode = 1;

    static int pendingCount = 0;

    static boolean pendingShow = false;

    static boolean needsClear = false;

    static boolean notifyPending = false;

    static GameView instance;

    static String resourceAnchor = "";

    static Slot[] imageCache = new Slot[693];

    public static boolean ready = false;
}
