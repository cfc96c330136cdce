/**
 * Answers orientation questions from DrawUtil.orientation, passes the current orientation to
 * DrawUtil's coordinate mappers, and merges touch flags into GameFlow's key state. In
 * mergeTouchKeys each of the three TouchInput readings replaces its GameFlow field only when
 * non-zero, so a frame with no touch leaves the earlier keys in place.
 */
final class SettingsLoader
        implements
        SpriteSlots {
    static boolean isModeTwo() {
        if (DrawUtil.orientation == 2) {
            return true;
        }
        return false;
    }

    static boolean isModeFour() {
        if (DrawUtil.orientation == 4) {
            return true;
        }
        return false;
    }

    static int rotatedX(int x, int y) {
        return DrawUtil.mapFlagX(x, y, DrawUtil.orientation);
    }

    static int rotatedY(int x, int y) {
        return DrawUtil.mapFlagY(x, y, DrawUtil.orientation);
    }

    static int rotatedWidth(int x, int y) {
        return DrawUtil.mapX(x, y, DrawUtil.orientation);
    }

    static int rotatedHeight(int x, int y) {
        return DrawUtil.mapY(x, y, DrawUtil.orientation);
    }

    static void mergeTouchKeys() {
        int pressed = TouchInput.takeFlags();
        int latched = TouchInput.getLatchedFlags();
        int previous = TouchInput.takeFlagsPrev();
        // A zero reading keeps the previous value
        GameFlow.pressedKeys = pressed == 0 ? GameFlow.pressedKeys : pressed;
        GameFlow.latchedKeys = latched == 0 ? GameFlow.latchedKeys : latched;
        GameFlow.previousKeys = previous == 0 ? GameFlow.previousKeys : previous;
        // Taken after the merge, so it matches latchedKeys even when the latched reading was zero.
        GameFlow.latchedKeysSnapshot = GameFlow.latchedKeys;
    }
}
