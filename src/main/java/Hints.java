/**
 * Queues one-time hints by setting bits in Config.hintMask. The trigger methods test game,
 * navigation, score and marker state and pass fixed ids to showHint. showHint sets a hint's bit
 * unless it is already set or dismissed.
 */
public final class Hints implements Renderable, Drawable {
    static boolean enabled = false;

    static void triggerStartHints() {
        if (GameController.mode == 0 && GameController.level == 0) {
            showHint(0);
        }
        if (GameController.mode == 1) {
            showHint(15);
        }
        if (Navigator.mode == 1 && !GameWorld.active) {
            showHint(2);
        }
        if (Navigator.swapped) {
            showHint(3);
        }
    }

    static void triggerLateHints() {
        if (GameController.mode == 0 && !GameWorld.active) {
            if (ScoreKeeper.pendingScore > Player.targetScore / 2) {
                showHint(5);
            }
        }
        if (MarkerOverlay.refreshActive() && GameController.mode == 0 && !GameWorld.active) {
            showHint(6);
        }
    }

    static void showHint(int id) {
        // Hints are queued only while the world is inactive, except ids 16 to 21, which are also
        // accepted in state 4.
        if ((GameController.state == 4 && id == 16) ||
                (GameController.state == 4 && id == 17) ||
                (GameController.state == 4 && id == 18) ||
                (GameController.state == 4 && id == 19) ||
                (GameController.state == 4 && id == 20) ||
                (GameController.state == 4 && id == 21) ||
                !GameWorld.active) {
            // Ids index bits of a long, so valid ids run from 0 to 63.
            if ((Config.hintMask & 1L << id) == 0 &&
                    (Config.dismissedMask & 1L << id) == 0) {
                Config.hintMask |= 1L << id;
            }
        }
    }
}
