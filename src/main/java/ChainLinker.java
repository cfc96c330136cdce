/**
 * The power-ups on balls. Now and then a ball that joins its chain at the entrance carries one,
 * shown as a badge: bits 0-2 of its SlotChain.flagBits hold the kind + 1, flag 8192 runs the
 * badge's appearing (FrameUpdater), then 16384 shows it. A badge lasts LIFE ticks of play and
 * then vanishes; when its ball is taken out (a popped run, a colour bomb, a fireball or a laser
 * strike) its power-up fires:
 *   0 aim line and fast shots (Navigator.setBoostMode),
 *   1 fireball (Navigator.setSpawnMode),
 *   2 four laser strikes (Navigator.setStrikeMode),
 *   3 colour bomb (Navigator.setBurstMode),
 *   4 reverse: the chains back off (SlotChain.setPending) and the badge runs back along its
 *     track (GameScreen's reverse fields, drawn with kind 4),
 *   5 slow-down (SlotChain.setCooldown).
 * The chance of a badge, the number at once, the durations and the sound cues are lost; the
 * values below are plain choices (the 250-tick life is the one GameScreen blinks the badge by).
 */
public final class ChainLinker {
    private static final int KIND_BITS = 7;
    private static final int KINDS = 6;
    // One ball in CHANCE joining the chain gets a badge while fewer than targets.length show.
    private static final int CHANCE = 10;
    private static final int LIFE = 250;
    private static final int REVERSE_TICKS = 120;
    private static final int SLOW_TICKS = 300;
    // Cue per kind: those next to the fire cues of Navigator (32, 34, 36) and unused ones.
    private static final int[] CUES = {30, 31, 33, 35, 28, 29};

    /** Slot of each ball that carries a badge, -1 for none. */
    static int[] targets = new int[3];
    /** Ticks left of each badge. */
    static int[] timestamps = new int[3];

    static void reset() {
        ArrayUtil.fill(targets, -1);
        ArrayUtil.fill(timestamps, 0);
    }

    /** A ball joined its chain at the entrance: it may get a badge of a random kind. */
    static void attach(int slot) {
        for (int i = 0; i < targets.length; ++i) {
            if (targets[i] == -1) {
                // Only the first free entry gets a roll, and the method returns either way, so
                // each joining ball has one 1-in-10 chance.
                if (ArrayUtil.random(CHANCE) == 0) {
                    targets[i] = slot;
                    timestamps[i] = LIFE;
                    // Kinds 0..5 are stored as 1..6 and fit in the three KIND_BITS; 0 is reserved
                    // for no badge.
                    SlotChain.setFlag(slot, ArrayUtil.random(KINDS) + 1 | 8192);
                }
                return;
            }
        }
    }

    /** The power-up kind in a ball's flag bits, -1 if none. */
    static int badgeFor(int flagBits) {
        // Example: flagBits 8195 gives 8195 & 7 = 3, so kind 2. No badge gives -1.
        return (flagBits & KIND_BITS) - 1;
    }

    /** A tick of play: badges age and vanish; a ball gone without firing frees its entry. */
    static void tick() {
        for (int i = 0; i < targets.length; ++i) {
            int slot = targets[i];
            if (slot != -1) {
                int kind = badgeFor(SlotChain.flagBits[slot]);
                // The ball is gone or its kind bits were cleared by fire, so the entry is freed
                // with no effect.
                if (!SlotChain.active[slot] || kind == -1) {
                    targets[i] = -1;
                } else if (--timestamps[i] <= 0) {
                    GameScreen.startEffect(SlotChain.scores[slot], SlotChain.trailIndexOf(slot), kind);
                    SlotChain.clearFlag(slot, KIND_BITS | 8192 | 16384);
                    targets[i] = -1;
                }
            }
        }
    }

    /** The ball at slot is being taken out: its power-up, if any, fires. */
    static void fire(int slot) {
        int kind = badgeFor(SlotChain.flagBits[slot]);
        if (kind == -1) {
            return;
        }
        for (int i = 0; i < targets.length; ++i) {
            // No break here, so every entry naming this slot is freed.
            if (targets[i] == slot) {
                targets[i] = -1;
            }
        }
        // Only the kind bits are cleared, so badgeFor now returns -1 and a second fire on this
        // ball does nothing.
        SlotChain.clearFlag(slot, KIND_BITS);
        if (kind == 0) {
            Navigator.setBoostMode();
        } else if (kind == 1) {
            Navigator.setSpawnMode();
        } else if (kind == 2) {
            Navigator.setStrikeMode();
        } else if (kind == 3) {
            Navigator.setBurstMode();
        } else if (kind == 4) {
            SlotChain.setPending(REVERSE_TICKS);
            GameScreen.reverseTrack = SlotChain.trailIndexOf(slot);
            GameScreen.reverseDistance = SlotChain.scores[slot];
            GameScreen.reverseSpeed = 0;
            GameScreen.reversePhase = GameScreen.pieceCounts.length - 1;
        } else {
            SlotChain.setCooldown(SLOW_TICKS);
        }
        // Indexed by kind 0..5; CUES needs KINDS entries.
        EventBus.post(CUES[kind]);
    }
}
