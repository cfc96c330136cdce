/*
 * Keeps up to four fixed slots, each with a position, an activation threshold and a countdown, in
 * static arrays that every method shares. resetAll must run before add fills slots in order, and
 * setSelectedIndex must leave selectedIndex other than -1 before update can start anything. Each
 * update activates slots whose threshold SlotChain.tailStamp(512) has reached and runs any
 * countdown. Otherwise it may start a 240-frame countdown on a random active slot. paint draws
 * counting slots, and showEffect or expiry clears a slot and starts a shared 240-frame cooldown.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemies
        implements
        Renderable,
        Drawable,
        Resettable {
    private static boolean[] active = new boolean[4];
    static final int[] posX = new int[4];
    static final int[] posY = new int[4];
    /**
     * Set to -1 by resetAll, a level that any tailStamp of zero or more reaches.
     */
    private static int[] thresholds = new int[4];
    /**
     * Frames left in a slot's countdown, where 0 means idle; paint draws only slots above 0.
     */
    static final int[] counters = new int[4];
    static int selectedIndex;
    private static int count;
    /**
     * Frames before another countdown may start; this one value is shared by all slots.
     */
    private static int cooldown;
    private static int[] offsets = new int[]{0};

    static void resetAll() {
        ArrayUtil.fill(active, false);
        ArrayUtil.fill(posX, 0);
        ArrayUtil.fill(posY, 0);
        ArrayUtil.fill(counters, 0);
        ArrayUtil.fill(thresholds, -1);
        selectedIndex = -1;
        count = 0;
        cooldown = 0;
    }

    public static void add(int x, int y, int threshold) {
        if (count < 4) {
            posX[count] = x;
            posY[count] = y;
            thresholds[count] = threshold;
            counters[count] = 0;
            active[count] = false;
            ++count;
        }
    }

    static void setSelectedIndex(int index) {
        // The table character is narrowed to short, so a high char becomes negative; -1 is the
        // value resetAll and update treat as no selection, and an index past the table's end
        // throws.
        selectedIndex = (short) "\uffff\uffff\u001c\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                .charAt(index);
    }

    static void update() {
        int anyCounting = 0;
        for (int slot = 0; slot < 4; ++slot) {
            if (!active[slot]) {
                int level;
                if ((level = SlotChain.tailStamp(512)) >= thresholds[slot]) {
                    active[slot] = true;
                }
            } else if (counters[slot] > 0) {
                --counters[slot];
                // While Navigator reports shots left, the counter is held at 1 instead of reaching
                // 0; for example 1 drops to 0 and is raised back to 1, so expiry waits for
                // hasNoShots.
                if (!Navigator.hasNoShots()) {
                    counters[slot] = Math.max(
                            counters[slot],
                            1);
                }

                // Any running countdown blocks a new one from starting this frame.
                anyCounting = 1;
                // On expiry the shot count is zeroed, clearSlot starts the cooldown, and event 21
                // is posted.
                if (counters[slot] == 0) {
                    ScoreKeeper.shotCount = 0;
                    clearSlot(slot);
                    EventBus.post(21);
                }
            }
        }

        // Activation and countdowns above still run during the cooldown; only starting a new
        // countdown is skipped.
        if (cooldown > 0) {
            --cooldown;
            return;
        }

        boolean canTrigger = anyCounting != 0 ? false
                : selectedIndex != -1 && !Player.busy && Player.rollRange > 0 && count > 0 && GameController.maxUnlocked > 0;

        if (canTrigger && ArrayUtil.random(Player.rollRange) == 1) {
            // Up to 50 random picks look for an active slot, and if all of them miss, nothing
            // starts this frame.
            for (int attempt = 0; attempt < 50; ++attempt) {
                int pick = ArrayUtil.random(count);
                if (active[pick]) {
                    counters[pick] = 240;
                    Hints.showHint(14);
                    EventBus.post(20);
                    return;
                }
            }
        }
    }

    static void showEffect(int slot) {
        clearSlot(slot);
        // Bursts are centred by half of cellExtent on both axes, while the bonus number uses half
        // of cellSize across.
        int halfExtent = SymbolRenderer.cellExtent(selectedIndex) / 2;
        Drawing.spawnBurst(
                3,
                Enemies.posX[slot] + halfExtent,
                Enemies.posY[slot] + halfExtent,
                2,
                1,
                3,
                8);
        Drawing.spawnBurst(
                4,
                Enemies.posX[slot] + halfExtent,
                Enemies.posY[slot] + halfExtent,
                2,
                1,
                3,
                8);
        int bonus = ScoreKeeper.awardHitBonus();
        // The view offset moves the slot into view space before Coords converts it to screen
        // coordinates.
        int centerX = posX[slot] + GameScreen.getViewOffsetX() + SymbolRenderer.cellSize(selectedIndex) / 2;
        int centerY = posY[slot] + GameScreen.getViewOffsetY()
                + SymbolRenderer.cellExtent(selectedIndex) / 2;
        HudDrawer.showNumber(Coords.toScreenX(
                centerX,
                centerY), Coords.toScreenY(
                centerX,
                centerY), bonus, -1, 0, 7);
        EventBus.post(19);
    }

    static void paint(Graphics graphics, int offsetX, int offsetY) {
        graphics.setClip(0, 0, GameView.designWidth, GameView.designHeight);
        int slot = 0;
        while (slot < 4) {
            // A counting slot is hidden on frames where shouldTrigger(counter, 240) is true.
            if (counters[slot] > 0 && !FrameUpdater.shouldTrigger(
                    counters[slot],
                    240)) {
                int drawX = posX[slot] + offsetX + SymbolRenderer.cellSize(
                        selectedIndex) / 2;
                int drawY = posY[slot] + offsetY + SymbolRenderer.cellExtent(
                        selectedIndex) / 2
                        + offsets[GameController.frameCount / 4 % offsets.length];
                SymbolRenderer.draw(graphics, selectedIndex, drawX, drawY);
            }

            ++slot;
        }
    }

    private static void clearSlot(int slot) {
        // The cooldown is global, so clearing any one slot delays new countdowns for every slot.
        counters[slot] = 0;
        cooldown = 240;
    }
}
