/*
 * These tests play LevelBuilder.PARTS_LEVEL in the emulator and check what the level does beyond
 * the chain. Every read, write and call goes through Emulator by class and field name. The
 * emulator boots once for the whole class. play() reloads the level before each test and ticks it
 * to state 1, so no test sees another's game state. Tests change fields to force a case, then tick
 * and assert. Small helpers read values, aim with FixedMath.fixedAtan2, fire as a one-tick key
 * press, render into a 240x400 image and sample single pixels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The parts of a level beyond the chain, played in LevelBuilder.PARTS_LEVEL through the real
 * classes: power-ups on balls, bonus pickups, the track-end danger flag and lamps, the obstacle,
 * the props and the shooter's two positions. The game's own tick loop is stopped; each test
 * loads the level afresh and ticks it.
 */
public class PartsTest {
    /**
     * Key code sent through Emulator.keyPress and keyRelease in fire(); DOWN goes through
     * Emulator.key in the shooter test.
     */
    private static final int FIRE = -5;
    private static final int DOWN = -2;

    /**
     * All tests share the one emulator booted here, so per-test isolation depends on play()
     * reloading the level.
     */
    @BeforeClass
    public static void boot() throws Exception {
        Emulator.boot();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Stops the emulator once, after the last test of the class.
        Emulator.stop();
    }

    /** Loads the parts level in mode 0 and ticks it into play (state 1). */
    @Before
    public void play() throws Exception {
        // Mode 0 with the parts level; the loop below waits out the SequenceRunner one tick at a
        // time before the flags are set.
        Emulator.call("GameController", "startLevel", 0, LevelBuilder.PARTS_LEVEL);
        while (Boolean.TRUE.equals(Emulator.get("SequenceRunner", "active"))) {
            Emulator.tick(1);
        }
        // what the menus do when play starts: the level takes the ticks and the touch slots
        Emulator.set("GameFlow", "levelActive", Boolean.TRUE);
        Emulator.set("GameFlow", "currentScreen", -1);
        Emulator.call("TouchInput", "selectIndex", 45);
        // The wait is capped at 500 ticks, so a level that never reaches play fails the assertion
        // below instead of hanging.
        for (int t = 0; t < 500 && i("GameController", "state") != 1; t++) {
            Emulator.tick(1);
        }
        assertEquals(1, i("GameController", "state"));
    }

    @Test
    public void eachPowerUpFiresWhenItsBallPops() throws Exception {
        // Gives the chain time to roll in, because ballOnTrack throws when no active ball is past
        // 40 in 14-bit fixed point.
        Emulator.tick(150);
        // Paired by index with values: badge kind f should set fields[f] to values[f] and leave
        // the other three at zero. Kinds 4 and 5 set none of them and act on SlotChain instead.
        String[] fields = {"boostTicks", "pendingSpawns", "pendingStrikes", "pendingBursts"};
        int[] values = {300, 1, 4, 1};
        for (int kind = 0; kind < 6; kind++) {
            // Each kind must start with the Navigator counters at zero, or the expected zeros
            // below would see the previous kind's effect.
            Emulator.call("Navigator", "clearPending");
            int ball = ballOnTrack();
            // The flag value is kind + 1. For example, kind 2 is written as 3 and should leave
            // pendingStrikes at 4.
            Emulator.call("SlotChain", "setFlag", ball, kind + 1);
            pop(ball);
            for (int f = 0; f < 4; f++) {
                assertEquals("kind " + kind + " " + fields[f], f == kind ? values[f] : 0, i("Navigator", fields[f]));
            }
            // Kind 4 is checked by SlotChain.pending reaching 120; kind 5 is checked by cooldown
            // reaching 300.
            assertEquals("kind 4 reverses", kind == 4 ? 120 : 0, i("SlotChain", "pending"));
            assertEquals("kind 5 slows", kind == 5 ? 300 : 0, i("SlotChain", "cooldown"));
            // Set back to zero by hand so the next kind's check expects zero again.
            Emulator.set("SlotChain", "pending", 0);
            Emulator.set("SlotChain", "cooldown", 0);
            Emulator.tick(1);
        }
        // A freshly picked ball that was given no flag, used to check that an unbadged pop adds no
        // burst.
        pop(ballOnTrack());
        assertEquals("a ball without a badge fires nothing", 0, i("Navigator", "pendingBursts"));
    }

    @Test
    public void reverseMovesTheChainBackAndSlowDownSlowsIt() throws Exception {
        // Runs the chain to steady speed first, so normal measures plain forward travel over 24
        // ticks.
        Emulator.tick(250);
        int before = front();
        Emulator.tick(24);
        int normal = front() - before;
        assertTrue(normal > 0);
        int ball = frontBall();
        // Flag 5 is kind 4, the one that sets SlotChain.pending to 120 in the test above.
        Emulator.call("SlotChain", "setFlag", ball, 5);
        pop(ball);
        before = front();
        Emulator.tick(48);
        assertTrue("reverse: " + (front() - before), front() < before);
        // Runs past the 120 ticks of reverse so that it has ended before the slow-down is applied.
        Emulator.tick(120);
        ball = frontBall();
        // Flag 6 is kind 5, which sets cooldown to 300.
        Emulator.call("SlotChain", "setFlag", ball, 6);
        pop(ball);
        // The 48 ticks of wait plus the 24 measured end at tick 72, well inside the 300-tick
        // cooldown.
        Emulator.tick(48);
        before = front();
        Emulator.tick(24);
        // Slowed means less than half the distance the front covered over the same 24 ticks at
        // normal speed.
        assertTrue("slowed " + (front() - before) + " of " + normal, front() - before < normal / 2);
    }

    @Test
    public void aBadgeShowsAndVanishesAfter250Ticks() throws Exception {
        Emulator.tick(100);
        // Starts from a reset linker. The loop then attaches the chosen slot until targets[0]
        // names it, trying at most 1000 times.
        Emulator.call("ChainLinker", "reset");
        int[] targets = (int[]) Emulator.get("ChainLinker", "targets");
        int slot = ballOnTrack();
        for (int n = 0; n < 1000 && targets[0] != slot; n++) {
            Emulator.call("ChainLinker", "attach", slot);
        }
        // badge() returns a kind from 0 to 5 while a badge is on the ball, and -1 once it is gone.
        int kind = badge(slot);
        assertTrue(kind >= 0 && kind < 6);
        // The timing is traced as 40 ticks to the bit being shown, 240 ticks with the kind
        // unchanged, and gone with targets[0] cleared by tick 250.
        Emulator.tick(40);
        assertTrue("badge shown", flag(slot, 16384));
        Emulator.tick(200);
        assertEquals(kind, badge(slot));
        Emulator.tick(10);
        assertEquals(-1, badge(slot));
        assertEquals(-1, targets[0]);
    }

    @Test
    public void aPickupWaitsForItsThresholdShowsFor240TicksAndPaysWhenShot() throws Exception {
        // rollRange stays 0 until the threshold has been checked, so no pickup counter starts
        // early.
        Emulator.set("GameController", "maxUnlocked", 3);
        Emulator.set("Player", "rollRange", 0);
        boolean[] active = (boolean[]) Emulator.get("Enemies", "active");
        int[] counters = (int[]) Emulator.get("Enemies", "counters");
        // spot 0 has threshold 3: the front ball past the track's second point
        for (int t = 0; t < 3000 && ((Integer) Emulator.call("SlotChain", "tailStamp", 512)) < 3; t++) {
            assertFalse(active[0]);
            Emulator.tick(1);
        }
        // Spot 0 becomes active one tick after the threshold is met, while spot 1 stays inactive.
        Emulator.tick(1);
        assertTrue(active[0]);
        assertFalse(active[1]);
        // With rollRange 2 the loop waits, for at most 1000 ticks, until either spot's counter
        // starts.
        Emulator.set("Player", "rollRange", 2);
        for (int t = 0; t < 1000 && counters[0] == 0 && counters[1] == 0; t++) {
            Emulator.tick(1);
        }
        // Spot 0 is shown and starts at 240, which then counts down by one each tick.
        assertEquals(240, counters[0]);
        // Back to 0 so no further pickup is rolled during the countdown check: after 239 ticks the
        // counter reads 1, and one tick later 0.
        Emulator.set("Player", "rollRange", 0);
        Emulator.tick(239);
        assertEquals(1, counters[0]);
        Emulator.tick(1);
        assertEquals("gone after 240 ticks", 0, counters[0]);

        // Shows spot 0 again by hand and fires at (60, 180). The test then expects 500 added to
        // pendingScore within 20 ticks and the counter cleared.
        counters[0] = 240;
        int score = i("ScoreKeeper", "pendingScore");
        aimAt(60, 180);
        fire();
        Emulator.tick(20);
        assertEquals("paid", score + 500, i("ScoreKeeper", "pendingScore"));
        assertEquals(0, counters[0]);
    }

    @Test
    public void theObstacleStopsShotsAndTheAimLine() throws Exception {
        Emulator.tick(60);
        // straight right from (120, 250): the obstacle spans x 160..208, the track runs at x 225
        Emulator.call("Navigator", "setAngle", 0);
        Emulator.tick(1);
        // The aim line is expected to end at the obstacle's left edge, x 160 within 4 pixels, on
        // the shooter's row y 250.
        assertEquals(-3, i("Navigator", "targetIndex"));
        assertTrue(Math.abs(i("Navigator", "targetX") - 160) <= 4);
        assertEquals(250, i("Navigator", "targetY"));
        fire();
        int farthest = 0;
        // For 30 ticks, the loop records the farthest x of any active shot among slots 0 to 9.
        // Shot positions are 14-bit fixed point, so >> 14 gives pixels.
        for (int t = 0; t < 30; t++) {
            for (int s = 0; s < 10; s++) {
                if (((boolean[]) Emulator.get("Navigator", "active"))[s]) {
                    farthest = Math.max(farthest, ((int[]) Emulator.get("Navigator", "xPos"))[s] >> 14);
                }
            }
            Emulator.tick(1);
        }
        // The shot must have travelled past x 130 but stopped before 165, well short of the track
        // at x 225.
        assertTrue("shot reached x " + farthest, farthest > 130 && farthest < 165);
        assertFalse((Boolean) Emulator.call("Navigator", "hasActiveSlot"));
    }

    @Test
    public void theTrackEndLightsItsLampsWhenTheChainNearsIt() throws Exception {
        // 3 << 14 is a rush speed of 3 in the 14-bit fixed point used for positions. With
        // slowDistance 0 the chain keeps that speed toward the end.
        int end = (Integer) Emulator.call("TrailPath", "getTrailLength", 0);
        Emulator.set("Player", "rushSpeed", 3 << 14);
        Emulator.set("Player", "slowDistance", 0);
        boolean lit = false;
        // The loop stops once the front passes nine tenths of the track, or after 3000 ticks.
        for (int t = 0; t < 3000 && front() < end - end / 10; t++) {
            boolean danger = (Boolean) Emulator.call("MarkerOverlay", "refreshActive");
            // Danger must be on exactly when the front is past four fifths of the track. For
            // example, with a length of 1000 the flag is set from 801 up to the loop's stop at
            // 900.
            assertEquals("front " + (front() >> 14), front() > end - end / 5, danger);
            for (int lamp = 0; lamp < 16; lamp++) {
                // A lamp counts as lit when any of the 16 slotX entries is above zero while danger
                // is set.
                lit |= danger && ((int[]) Emulator.get("GameScreen", "slotX"))[lamp] > 0;
            }
            Emulator.tick(1);
        }
        assertTrue("a lamp lit", lit);
        // the hole at the track's end is drawn (level object type 5 centred at (170, 100))
        assertEquals(0x808080, pixel(render(), 174, 106));
    }

    /**
     * The JUnit timeout is 20000 milliseconds, so a hung render or draw fails the test rather than
     * blocking the run.
     */
    @Test(timeout = 20000)
    public void propsAreDrawn() throws Exception {
        Object levelImage = Emulator.get("LevelLoader", "levelImage");
        // Group 1 is baked into levelImage. Group 6 is not, because levelImage keeps the
        // background colour there and only render() shows the grey.
        assertEquals("group 1 in the level image", 0x808080, pixel(levelImage, 165, 220));
        // The 0xf0f0f0 mask compares only the high nibble of each channel, so small shading
        // differences in the background still match.
        assertEquals("background", 0x203040, pixel(levelImage, 150, 220) & 0xf0f0f0);
        assertEquals("group 6 drawn each frame", 0x203040, pixel(levelImage, 110, 305) & 0xf0f0f0);
        assertEquals(0x808080, pixel(render(), 110, 305));
        // every group at once (a negative group), the paths' group 0 among them
        Object image = Emulator.call("javax.microedition.lcdui.Image", "createImage", 240, 400);
        // A fresh image drawn with group -1 and no offset must show both props at once.
        Emulator.call("LevelLoader", "drawSegment", image.getClass().getMethod("getGraphics").invoke(image), -1, 0, 0, false);
        assertEquals(0x808080, pixel(image, 165, 220));
        assertEquals(0x808080, pixel(image, 110, 305));
    }

    @Test
    public void theShooterJumpsBetweenItsTwoPositionsByKeyAndByTap() throws Exception {
        // The level starts with swapped set, with the shooter at y 250.
        assertTrue((Boolean) Emulator.get("Navigator", "swapped"));
        // Six ticks after the DOWN key, the shooter should sit at y 320 with 250 kept as
        // startTileY. A tap at 250 should then swap the two values back.
        Emulator.key(DOWN);
        Emulator.tick(6);
        assertEquals(320, i("Navigator", "tileY"));
        assertEquals(250, i("Navigator", "startTileY"));
        // a tap on the other position (ViewScroller's touch slot 207 round it)
        Emulator.tap(120, 250);
        Emulator.tick(6);
        assertEquals(250, i("Navigator", "tileY"));
        assertEquals(320, i("Navigator", "startTileY"));
    }


    private static int i(String c, String f) throws Exception {
        return (Integer) Emulator.get(c, f);
    }

    private static int badge(int slot) throws Exception {
        // Looks up the slot's raw flag bits and lets ChainLinker.badgeFor turn them into a kind or
        // -1.
        return (Integer) Emulator.call("ChainLinker", "badgeFor", ((int[]) Emulator.get("SlotChain", "flagBits"))[slot]);
    }

    private static boolean flag(int slot, int flag) throws Exception {
        return (Boolean) Emulator.call("SlotChain", "hasFlag", slot, flag);
    }

    /** The front ball's position on track 0 (14-bit fixed point). */
    private static int front() throws Exception {
        return (Integer) Emulator.call("SlotChain", "scoreOf", 512);
    }

    private static int frontBall() throws Exception {
        // The ball that the SlotChain call returns for 512, used as the ball at the front of the
        // chain.
        return (Integer) Emulator.call("SlotChain", "findTailWithFlag", 512);
    }

    /** A ball well on the track. */
    private static int ballOnTrack() throws Exception {
        boolean[] active = (boolean[]) Emulator.get("SlotChain", "active");
        int[] scores = (int[]) Emulator.get("SlotChain", "scores");
        for (int s = 0; s < active.length; s++) {
            // The first active slot in index order whose score is past 40 << 14 and for which
            // hasFlag(s, 7) is false.
            if (active[s] && scores[s] > 40 << 14 && !flag(s, 7)) {
                return s;
            }
        }
        // Throwing AssertionError fails the calling test with a message instead of returning -1
        // into array indexes.
        throw new AssertionError("no ball on the track");
    }

    /** Takes a ball out as a popped run does. */
    private static void pop(int slot) throws Exception {
        Emulator.call("Player", "popSlot", slot);
    }

    private static void aimAt(int x, int y) throws Exception {
        // The offsets from the shooter's tile are shifted into 14-bit fixed point, with dy passed
        // first as in atan2. For example, aiming at (60, 180) from (120, 250) passes dy -70 and dx
        // -60.
        int dx = x - i("Navigator", "tileX");
        int dy = y - i("Navigator", "tileY");
        Emulator.call("Navigator", "setAngle", Emulator.call("FixedMath", "fixedAtan2", dy << 14, dx << 14));
    }

    private static void fire() throws Exception {
        // The key is held for exactly one tick, so the game sees a single press.
        Emulator.keyPress(FIRE);
        Emulator.tick(1);
        Emulator.keyRelease(FIRE);
    }

    private static Object render() throws Exception {
        Object image = Emulator.call("javax.microedition.lcdui.Image", "createImage", 240, 400);
        Emulator.call("GameScreen", "render", image.getClass().getMethod("getGraphics").invoke(image));
        return image;
    }

    /**
     * getRGB is reached by reflection because pixel() takes the image as an Object. With offset 0
     * and scanlength 1 it copies the one pixel at (x, y).
     */
    private static int pixel(Object image, int x, int y) throws Exception {
        int[] rgb = new int[1];
        image.getClass().getMethod("getRGB", int[].class, int.class, int.class, int.class, int.class, int.class, int.class)
                .invoke(image, rgb, 0, 1, x, y, 1, 1);
        // Masks off the alpha byte so results compare with plain 0xRRGGBB values.
        return rgb[0] & 0xffffff;
    }
}
