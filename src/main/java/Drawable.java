public interface Drawable {
    // Byte offset of each level's record in the "/lv" resource, one entry per level.
    static final int[] levelOffsets = {0};
}
