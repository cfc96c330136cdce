/**
 * The level rules: the ball supply and its colours, the chain speeds, the score target, the
 * assist level, the play tick (state 1) with its win and loss, and the lost-level tick (state 6).
 * The per-level rule tables are lost: every level gets the same plain rules, eased by the assist
 * level. Speeds and distances are 14-bit fixed point.
 */
public final class Player {
    // Score that fills the bar: in mode 0 it stops the supply, in mode 1 it ends a round.
    private static final int TARGET = 1000;
    // Head speed after the roll-in, 0.5 px a tick at assist level 0.
    private static final int SPEED = 8192;
    // Speed at which the balls run into the hole once the level is lost, 16 px a tick.
    private static final int FINISH_SPEED = 262144;

    /** Assist level: +1 after a loss, -1 after a win, saved. */
    static int difficulty;
    /** Head speed in percent of SPEED, one entry per assist level. */
    static int[] difficultyLevels;
    /** Rounds completed in mode 1. */
    static int round;
    /**
     * Starts at TARGET; each mode-1 round raises it by TARGET.
     */
    static int targetScore;
    /** The level's worth, which sets the value of a bonus pickup (ScoreKeeper.awardHitBonus). */
    static int points;
    /** No bonus pickup appears while set: once the supply has ended. */
    static boolean busy;
    /** A pickup appears with chance 1 in rollRange per tick. */
    static int rollRange;
    /** The bar is full and no more balls come. */
    static boolean endReached;
    /**
     * Set by setup, e.g. assist level 2 gives 8192 * 80 / 100 = 6553, about 0.4 px a tick.
     */
    static int rushSpeed;
    static int rushPercent;
    static int speedFactor;
    /**
     * Taken from track 0's length only, whatever the track count.
     */
    static int slowDistance;

    private static int colours;

    // The balls removed since the last score: their count, summed position, colour and the gap
    // bonus (size and tag) carried by the shot among them.
    private static int popCount;
    private static int popX;
    private static int popY;
    private static int popGroup;
    private static int popSize;
    private static int popTag;

    static void init() {
        // Index 0..4 of this table; a higher assist level means a slower head, level 4 at 60 %.
        difficultyLevels = new int[] {100, 90, 80, 70, 60};
        difficulty = 0;
    }

    /**
     * popGroup is not cleared: remove sets it before any score reads it.
     */
    static void reset() {
        round = 0;
        endReached = false;
        busy = false;
        popCount = 0;
        popX = 0;
        popY = 0;
        popSize = 0;
        popTag = 0;
    }

    /** The rules of the level, once its track is loaded (before SlotChain builds the chains). */
    static void setup(int level, int mode, int trackCount) {
        // Read when the level is set up; a later change to choiceCount is not seen.
        colours = ImageBlender.choiceCount;
        targetScore = TARGET;
        points = targetScore;
        rushSpeed = SPEED * difficultyLevels[difficulty] / 100;
        rushPercent = 25;
        speedFactor = 3;
        // the chain slows over the last fifth of the track, where the lamps are
        slowDistance = TrailPath.getTrailLength(0) / 5;
        rollRange = 240;
        endReached = false;
        busy = false;
    }

    /** The index of a level in the per-level tables: the level number itself. */
    static int levelIndex(int level) {
        return level;
    }

    /** The play tick (state 1). */
    static void update() {
        // Balls flagged by a colour bomb leave first, so their pops score in this same tick.
        for (int slot = 0; slot < SlotChain.MAX_SLOTS; slot++) {
            if (SlotChain.active[slot] && SlotChain.hasFlag(slot, 32768)) {
                remove(slot);
            }
        }
        SlotChain.tick();
        Navigator.tick();
        Enemies.update();
        ChainLinker.tick();
        GameWorld.update();
        Projectiles.advance();
        ScoreKeeper.updatePeaks();
        Hints.triggerLateHints();
        // Runs after every removal of the tick, so all pops of a tick score as one run.
        scoreRun();

        if (MessagePanel.finished) {
            // In mode 0 a full bar ends the supply only while GameWorld is not active.
            if (GameController.mode == 0 && !GameWorld.active) {
                endReached = true;
            } else if (GameController.mode == 1) {
                // a full bar ends the round; the next one needs as much again
                ScoreKeeper.awardLevelBonus();
                round++;
                targetScore += TARGET;
                MessagePanel.restart();
            }
        }
        busy = endReached;

        // balls still before the entrance when the supply ended (SlotChain flags them) leave
        for (int slot = 0; slot < SlotChain.MAX_SLOTS; slot++) {
            if (SlotChain.active[slot] && SlotChain.hasFlag(slot, 65536)) {
                SlotChain.unlink(slot);
            }
        }

        // The first ball past its track's end loses the level; return skips the win check.
        for (int slot = 0; slot < SlotChain.MAX_SLOTS; slot++) {
            if (SlotChain.active[slot] && SlotChain.isOverLimit(slot)) {
                int track = SlotChain.trailIndexOf(slot);
                TrailPath.fillPosition(track, TrailPath.getTrailLength(track), 0, GameScreen.tmpPoint);
                FrameUpdater.queueSprites(GameScreen.tmpPoint[0], GameScreen.tmpPoint[1], SlotChain.groups[slot]);
                GameController.setState(6);
                return;
            }
        }
        // A win needs the supply ended and no ball left on any track.
        if (endReached && SlotChain.countActive() == 0) {
            GameController.setState(2);
        }
    }

    /** The lost-level tick (state 6): the balls run into the hole and the shooter flies off. */
    static void updateFinish() {
        for (int slot = 0; slot < SlotChain.MAX_SLOTS; slot++) {
            if (SlotChain.active[slot]) {
                // Every ball moves 16 px a tick until it passes the end and leaves.
                SlotChain.scores[slot] += FINISH_SPEED;
                if (SlotChain.isOverLimit(slot)) {
                    SlotChain.unlink(slot);
                }
            }
        }
        Navigator.applyRotationStep();
    }

    /** Another ball may enter the track. */
    static boolean canSpawn() {
        return !endReached;
    }

    /**
     * The colour of the next ball behind the head. A run grows to two balls at most; a single
     * ball is followed by its colour again half the time, and always after two single balls.
     */
    static int chooseGroup(int headGroup, int runLength, int changes) {
        // E.g. runLength 1 and changes 2 always repeat the head colour.
        if (runLength < 2 && (changes >= 2 || ArrayUtil.random(2) == 0)) {
            return headGroup;
        }
        int group = ArrayUtil.random(colours);
        // colours > 1 guards the loop; with one colour the head's colour is returned.
        while (group == headGroup && colours > 1) {
            group = ArrayUtil.random(colours);
        }
        return group;
    }

    /** One ball of a run of three or more. */
    static void popSlot(int slot) {
        remove(slot);
    }

    /**
     * A ball of the colour a colour bomb clears. The caller flags it 32768 after this call, so
     * it leaves on the next play tick, where its pop shows the bomb's effect (FrameUpdater.tickUnit).
     */
    static void destroySlot(int slot) {
    }

    /** A ball hit by a fireball or a laser strike. */
    static void removeAt(int slot) {
        remove(slot);
    }

    // The body of the three kill calls: the pop effect, the ball kept for the score of this tick,
    // and the ball taken out of its chain (which closes the gap or pulls the chain back).
    // A power-up carried by the ball fires.
    private static void remove(int slot) {
        // Everything read from the slot below is read before unlink takes the ball out.
        ChainLinker.fire(slot);
        FrameUpdater.tickUnit(slot);
        popCount++;
        popX += SlotChain.ballX[slot];
        popY += SlotChain.ballY[slot];
        popGroup = SlotChain.groups[slot];
        // The last tagged ball wins; an untagged ball keeps the bonus already carried.
        if (SlotChain.tags[slot] > 0) {
            popSize = SlotChain.sizes[slot];
            popTag = SlotChain.tags[slot];
        }
        SlotChain.unlink(slot);
    }

    // Scores the balls removed this tick as one run, shows the points where it was, and lets the
    // run hit an opponent near it.
    private static void scoreRun() {
        if (popCount > 0) {
            // The run's mean position, e.g. balls at x 10, 20 and 30 give 20.
            int x = popX / popCount;
            int y = popY / popCount;
            int total = ScoreKeeper.awardPoints(popCount, popSize, popTag);
            FrameUpdater.drawEntry(total, x, y, popTag > 0, popGroup);
            GameWorld.tryAttack(x, y, popCount);
            Projectiles.assignTargets(x, y, popCount);
            // Cleared so the next tick starts a new run.
            popCount = 0;
            popX = 0;
            popY = 0;
            popSize = 0;
            popTag = 0;
        }
    }
}
