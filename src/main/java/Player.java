// Every member is only declared so far: the level rules, ball supply, difficulty, the play tick
// update() and the lost-level tick updateFinish() come with the play issue (issue 5); the power-up
// a ball fires when removeAt/popSlot/destroySlot takes it comes with issue 6.
public final class Player {
    static int difficulty;
    static int[] difficultyLevels;
    static int round;
    static int targetScore;
    static int points;
    static boolean busy;
    static int rollRange;
    static boolean endReached;
    static int rushSpeed;
    static int rushPercent;
    static int speedFactor;
    static int slowDistance;

    static void init() {
    }

    static void reset() {
    }

    static void setup(int level, int mode, int trackCount) {
    }

    static int levelIndex(int level) {
        return 0;
    }

    static void update() {
    }

    static void updateFinish() {
    }

    static boolean canSpawn() {
        return false;
    }

    static int chooseGroup(int headGroup, int runLength, int changes) {
        return 0;
    }

    static void popSlot(int slot) {
    }

    static void destroySlot(int slot) {
    }

    static void removeAt(int slot) {
    }
}
