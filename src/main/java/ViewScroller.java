/**
 * Keeps the vertical scroll state for Navigator.tileY in static fields, so there is only ever one
 * scroll in progress; scrollTo moves it one step per call.
 */
final class ViewScroller implements SpriteSlots {

    private static int scrollDirection;  // 0 = target above tileY, 1 = target below tileY
    static int scrollSteps;              // reset to 0 whenever the scroll direction or inversion changes
    private static boolean inverted;     // true while the target is mirrored against the screen height
    static boolean moved;                // true while the view has not yet reached its target
    static boolean dirty;
    static int lastTarget;               // the last target Y that was scrolled toward, -1 when reached
    static int pendingValue;

    // Returns true if the game is in a state where the view can be scrolled
    static boolean isSceneReady() {
        return IntroAnimation.state == -1
                && (GameController.state == 1
                || GameController.state == 0
                || GameController.state == 9
                || GameController.state == 2);
    }

    /**
     * Setting direction to -1 makes the next scrollTo in either direction count as a change, so it
     * starts again at the base speed.
     */
    static void resetScroll() {
        scrollDirection = -1;
        scrollSteps = 0;
        inverted = false;
        lastTarget = -1;
        moved = false;
        dirty = false;

        setCursorSlots();
        // Slot 205 covers the whole screen, from (0, 0) to the screen width and height.
        TouchInput.setSlotRect(205, 0, 0, GameView.screenWidth, GameView.screenHeight);
    }

    // Registers the touch areas around the main cursor and, when present,
    // around the second cursor; otherwise clears the second one.
    static void setCursorSlots() {

        // These offsets move both cursor touch areas from tile coordinates to screen position.
        int halfLeft = GameScreen.getViewOffsetX();
        int halfRight = GameScreen.getViewOffsetY();

        // Each cursor touch area is a 56x56 square centred on the cursor, 28 pixels each way, with
        // the corners cast to short.
        TouchInput.setSlotRect(206,
                (short) (Navigator.tileX + halfLeft - 28),
                (short) (Navigator.tileY + halfRight - 28),
                (short) (Navigator.tileX + halfLeft + 28),
                (short) (Navigator.tileY + halfRight + 28));

        if (Navigator.swapped) {
            TouchInput.setSlotRect(207,
                    (short) (Navigator.startTileX + halfLeft - 28),
                    (short) (Navigator.startTileY + halfRight - 28),
                    (short) (Navigator.startTileX + halfLeft + 28),
                    (short) (Navigator.startTileY + halfRight + 28));
        } else if (SpriteSlots.rectLeft[207] != -1) {
            // Only cleared while slot 207 is active, so a frame with no second cursor does not
            // clear it again.
            TouchInput.clearLastSlot(207);
        }
    }

    // Called when scrolling stops; fires the target if possible and clears the dirty flag
    static void finishScroll() {
        if (GameController.canFire()) {
            Navigator.fireTarget();
        }
        dirty = false;
    }

    // Scrolls the view from its current position toward targetY one step.
    // If targetY is below tileY, scrolls up; if above, scrolls down.
    // Direction changes reset the scroll step counter.
    static void scrollTo(int targetY) {
        // Stores the target as passed in, before any mirroring below.
        lastTarget = targetY;

        if (Navigator.isSlotActive(1)) {
            // Mirrors the target against the screen height, e.g. height 320 and target 100 give
            // 220.
            targetY = GameView.screenHeight - targetY;
            if (!inverted) {
                inverted = true;
                // Switching inversion on or off restarts the speed, just as a direction change
                // does.
                scrollSteps = 0;
            }
        } else if (inverted) {
            inverted = false;
            scrollSteps = 0;
        }

        if (targetY < Navigator.tileY) {
            if (scrollDirection != 0) {
                scrollDirection = 0;
                scrollSteps = 0;
            }
            // scrollSteps is zero right after any reset, so the first step after a change uses the
            // base speed.
            boolean accelerating = scrollSteps != 0;
            stepToward(accelerating, true, targetY);
            return;
        }

        // A target equal to tileY changes nothing, so moved and lastTarget keep their earlier
        // values.
        if (targetY > Navigator.tileY) {
            if (scrollDirection != 1) {
                scrollDirection = 1;
                scrollSteps = 0;
            }
            boolean accelerating = scrollSteps != 0;
            stepToward(accelerating, false, targetY);
        }
    }

    // Moves tileY one step toward targetY without overshooting, then clamps
    // it within minOffset..minOffset + maxOffset.
    // Sets moved = true to continue, or false when arrived at target.
    private static void stepToward(boolean accelerating, boolean upward, int targetY) {
        // Apply acceleration
        if (accelerating) {
            // While accelerating, the step size grows by a fixed amount on every call; otherwise
            // it goes back to the base value.
            Navigator.zoom += FixedMath.fixedDivide(FixedMath.toFixed(7500), 1638400);
        } else {
            Navigator.zoom = FixedMath.fixedDivide(FixedMath.toFixed(2500), 1638400);
        }
        if (upward) {
            // Math.max keeps the step from going past the target; Math.min does the same for
            // downward steps.
            Navigator.tileY = Math.max(targetY, Navigator.tileY - FixedMath.toIntRounded(Navigator.zoom));
        } else {
            Navigator.tileY = Math.min(targetY, Navigator.tileY + FixedMath.toIntRounded(Navigator.zoom));
        }

        // Check if we've reached the target
        if (Navigator.tileY != targetY) {
            moved = true;   // still scrolling
        } else {
            // Arrival is checked before clamping, so a target outside the bounds counts as reached
            // even though tileY is then clamped away from it.
            moved = false;  // reached target, stop
            lastTarget = -1;
        }

        // Clamp within bounds
        int minOffset = Navigator.getMinOffset();
        if (Navigator.tileY < minOffset) {
            Navigator.tileY = minOffset;
        }
        // The upper bound is the lower bound plus the allowed range, not an absolute value.
        int maxOffset = minOffset + Navigator.getMaxOffset();
        if (Navigator.tileY > maxOffset) {
            Navigator.tileY = maxOffset;
        }
    }
}
