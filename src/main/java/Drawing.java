// Every member is only declared so far: no effect entry is made yet (addSprite returns -1, no
// entry), nothing has a counter slot and every entry reads as state 0. The effects put into
// SpriteManager come with the play issue (issue 5).
public final class Drawing {
    static int addSprite(int type, int x, int y, int dx, int dy) {
        return -1;
    }

    static int getCounterSlot(int type) {
        return -1;
    }

    static int getState(int entryIndex) {
        return 0;
    }

    static void spawnBurst(int type, int x, int y, int a, int b, int c, int count) {
    }

    static void spawnTrail(int type, int x, int y, int spread, int count) {
    }
}
