/**
 * Only constant tables; readers index them by position, so reordering entries remaps keys or art.
 */
public interface Renderable {
    // Key masks in the layout of DrawUtil.NORMAL_KEYS {up, down, left, right, fire, soft-left,
    // soft-right}, with the four directions turned for the rotated orientations: orientation 2
    // draws (x, y) at (y, height - x), orientation 4 at (width - y, x).
    static final int[] LEFT_KEYS = {
        4096, 8192, 32768, 16384, 65536, 4194304, 8388608
    };
    /**
     * Only the four directions differ from LEFT_KEYS: up with down, left with right swapped; fire
     * and soft keys match.
     */
    static final int[] RIGHT_KEYS = {
        8192, 4096, 16384, 32768, 65536, 4194304, 8388608
    };

    // Up, down, left, right for the shooter of Navigator.mode 1. A wide screen draws the world
    // turned like orientation 2 when GameWorld.active and like orientation 4 otherwise.
    static final int[] PORTRAIT_KEYS = {
        16384, 32768, 4096, 8192
    };
    /**
     * The same four masks as RIGHT_KEYS' directions.
     */
    static final int[] LANDSCAPE_KEYS = {
        8192, 4096, 16384, 32768
    };
    /**
     * The same four masks as LEFT_KEYS' directions.
     */
    static final int[] LANDSCAPE_ACTIVE_KEYS = {
        4096, 8192, 32768, 16384
    };

    // The values below are lost. These are placeholders that let the code run, not the
    // original art.
    // Effect kind per colour group (Drawing.addSprite): the five kinds no other caller creates.
    static final int[] groupSprites = {
        13, 14, 15, 16, 17
    };
    // Effect kind per colour group for a shot that hits something other than the chain.
    static final int[] hitEffects = {
        13, 14, 15, 16, 17
    };
    // Image slot per colour group. GameScreen measures every frame of these with slot 289.
    static final int[] selectionSprites = {
        289, 290, 291, 292, 293
    };
    // Image slot per colour group.
    static final int[] highlightSprites = {
        294, 295, 296, 297, 298
    };
    // Image slot per power-up kind (ChainLinker.badgeFor, six kinds).
    static final int[] accentSprites = {
        299, 300, 301, 302, 303, 304
    };
    // SymbolRenderer cell type per power-up kind: the free cell types 22..27.
    static final int[] badgeSprites = {
        22, 23, 24, 25, 26, 27
    };
    // One aim line, white.
    static final int[] beamColors = {
        16777215
    };
}
