public interface Drawable {
    // Byte offset of each level's record in the "/lv" resource, one entry per level (as
    // LevelBuilder under src/test/java prints them).
    static final int[] levelOffsets = {0, 255, 510, 1112, 1367, 1622, 1877, 2132, 2387, 2642, 2897, 3152, 3410, 3668, 3926, 4214, 4472, 4730, 4988};
}
