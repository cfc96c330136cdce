/*
 * Drives the game inside the emulator by class and field name, reading, setting and calling its
 * statics, and moves it on with explicit ticks. The helpers build on each other: play loads a
 * level and waits for firing, fire presses a key for one tick, and hitShooter plants a bullet. All
 * tests share the one booted emulator, so each test first loads its own level rather than relying
 * on what an earlier test left behind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Boss levels in the emulator, the game's loop stopped and ticked here: the boss levels 11..18
 * hold stages 0..7, a boss shot to its defeat and the next stage, each curse, the shield orbs,
 * a minion and the ending after the last boss.
 */
public class BossTest {
    /**
     * Key code that fire presses and releases for a single shot.
     */
    private static final int FIRE = -5;

    @BeforeClass
    public static void boot() throws Exception {
        // Runs once for the whole class, so game state carries over from test to test.
        Emulator.boot();
    }

    @AfterClass
    public static void stop() throws Exception {
        Emulator.stop();
    }

    private static int num(String c, String f) throws Exception {
        // Throws a ClassCastException if the field does not hold an Integer.
        return ((Integer) Emulator.get(c, f)).intValue();
    }


    // Loads the level (mode 0) and shows it, as the scene-46 load does.
    private static void load(int level) throws Exception {
        Emulator.call("GameController", "startLevel", 0, level);
        // Waits at most 300 ticks for the load sequence to finish and does not fail if it is still
        // running.
        for (int i = 0; i < 300 && Boolean.TRUE.equals(Emulator.get("SequenceRunner", "active")); i++) {
            Emulator.tick(1);
        }
        Emulator.set("GameFlow", "levelActive", Boolean.TRUE);
        // -1 leaves no menu screen over the level; the ending test asserts this value on every
        // tick.
        Emulator.set("GameFlow", "currentScreen", -1);
    }

    // Loads the level and ticks through the boss's entry and the roll-in, to where firing is allowed.
    private static void play(int level) throws Exception {
        load(level);
        // Waits at most 600 ticks for play state 1 with the chain busy. Only the state is asserted
        // afterwards, so running out of ticks with busy still false goes unnoticed.
        for (int i = 0; i < 600 && !(num("GameController", "state") == 1 && Boolean.TRUE.equals(Emulator.get("SlotChain", "busy"))); i++) {
            Emulator.tick(1);
        }
        assertEquals(1, num("GameController", "state"));
    }

    private static void fire() throws Exception {
        // The key is down for exactly one tick, and the release is seen on the next tick the
        // caller runs.
        Emulator.keyPress(FIRE);
        Emulator.tick(1);
        Emulator.keyRelease(FIRE);
    }

    // A boss bullet put on the shooter, the others taken away; one tick lets it hit.
    private static void hitShooter() throws Exception {
        int[] bullets = (int[]) Emulator.get("GameWorld", "bullets");
        // The array is changed in place with no set call, so this relies on get returning the
        // game's own array.
        java.util.Arrays.fill(bullets, 0);
        bullets[0] = 1;
        bullets[1] = num("Navigator", "tileX") << 14;
        // Entry 0 marks the bullet as live, and entries 1 and 2 are its position shifted into
        // 14-bit fixed point: tileX 120 gives 1966080.
        bullets[2] = num("Navigator", "tileY") << 14;
        Emulator.tick(1);
    }

    private static boolean curse(int slot) throws Exception {
        return Boolean.TRUE.equals(Emulator.call("Navigator", "isSlotActive", slot));
    }

    @Test
    public void bossLevelsHoldTheEightStages() throws Exception {
        for (int stage = 0; stage < 8; stage++) {
            // Level 11 + stage holds that stage, and each level opens in state 5, not yet in play.
            load(11 + stage);
            assertEquals(stage, num("GameWorld", "stage"));
            assertEquals("the boss enters", 5, num("GameController", "state"));
            assertEquals("the shooter slides", 1, num("Navigator", "mode"));
        }
    }

    @Test
    public void bossShotToDefeatThenNextStage() throws Exception {
        play(13);
        Emulator.set("Config", "hintMask", 0L);
        // Clearing both masks means the final check sees only hints set during this test.
        Emulator.set("Config", "dismissedMask", 0L);
        int hits = 0;
        // one shot at a time, at the height the boss is heading for; power-ups that a miss wins
        // on the chain are taken away, so that each shot is a plain one
        for (int t = 0; t < 2000 && num("GameController", "state") == 1; t++) {
            // Energy is taken before the step so that a drop afterwards counts as one hit.
            int energy = num("GameWorld", "energy");
            if (!(Boolean) Emulator.call("Navigator", "hasActiveSlot")) {
                Emulator.set("Navigator", "pendingStrikes", 0);
                Emulator.set("Navigator", "pendingBursts", 0);
                // Shifting destY by 14 turns fixed point back into pixels.
                Emulator.set("Navigator", "tileY", num("GameTicker", "destY") >> 14);
                fire();
            } else {
                Emulator.tick(1);
            }
            if (num("GameWorld", "energy") < energy) {
                // Every hit must cost exactly 10, so ten hits take energy from 100 to 0.
                assertEquals("damage per hit", energy - 10, num("GameWorld", "energy"));
                hits++;
            }
        }
        assertEquals(10, hits);
        assertEquals("defeat", 4, num("GameController", "state"));
        for (int i = 0; i < 400 && num("GameFlow", "currentScreen") != 37; i++) {
            Emulator.tick(1);
        }
        assertEquals("level complete, on to the next stage", 37, num("GameFlow", "currentScreen"));
        long hints = (Long) Emulator.get("Config", "hintMask") | (Long) Emulator.get("Config", "dismissedMask");
        // The mask 63 << 16 keeps bits 16..21, and level 13 is stage 2, so only bit 16 + 2 = 18
        // may be set.
        assertEquals("stage 2's milestone hint, of 16..21", 1L << 18, hints & 63L << 16);
    }

    @Test
    public void tapMovesTheSlidingShooterThereAndFiresOnArrival() throws Exception {
        play(13);
        int from = num("Navigator", "tileY");
        // The target is 80 px up when the shooter is below y 200, otherwise 80 px down, so it
        // never runs off the near edge.
        int to = from + (from > 200 ? -80 : 80);
        int shots = num("ScoreKeeper", "shotsFired");
        Emulator.pointer("pointerPressed", 100, to);
        Emulator.tick(1);
        Emulator.pointer("pointerReleased", 100, to);
        Emulator.tick(1);
        // After two ticks the shooter must be between start and target, because it moves gradually
        // and does not jump.
        assertTrue("on its way", num("Navigator", "tileY") != from && num("Navigator", "tileY") != to);
        assertEquals("no shot on the way", shots, num("ScoreKeeper", "shotsFired"));
        // Allows at most 20 ticks to arrive; the assertion below fails if it does not get there.
        for (int i = 0; i < 20 && num("Navigator", "tileY") != to; i++) {
            Emulator.tick(1);
        }
        assertEquals(to, num("Navigator", "tileY"));
        Emulator.tick(1);
        // The one tick after arrival must fire exactly one shot.
        assertEquals("one shot once there", shots + 1, num("ScoreKeeper", "shotsFired"));
    }

    @Test
    public void spinCurse() throws Exception {
        play(11);
        hitShooter();
        assertTrue(curse(0));
        int angle = num("Navigator", "angle");
        fire();
        assertTrue("the shooter spins", num("Navigator", "angle") != angle);
        assertFalse("and cannot fire", ((boolean[]) Emulator.get("Navigator", "active"))[0]);
        // 48 ticks is enough for the spin curse to end.
        Emulator.tick(48);
        assertFalse("wears off", curse(0));
    }

    // Up held for two ticks (GameController.handleInput with the slider's up key).
    private static int moveUp() throws Exception {
        int y = num("Navigator", "tileY");
        // Two calls stand for two ticks of the key held down. The result is the change in tileY,
        // negative meaning up.
        Emulator.call("Navigator", "updateZoom", false, true);
        Emulator.call("Navigator", "updateZoom", true, true);
        return num("Navigator", "tileY") - y;
    }

    @Test
    public void reversedControlsCurse() throws Exception {
        play(12);
        hitShooter();
        assertTrue(curse(1));
        assertTrue("up moves down", moveUp() > 0);
        // The reversed-controls curse is checked as worn off after 49 ticks, and up must then move
        // up again.
        Emulator.tick(49);
        assertFalse("wears off", curse(1));
        assertTrue(moveUp() < 0);
    }

    @Test
    public void randomColoursCurse() throws Exception {
        play(15);
        int[] fakeGroups = (int[]) Emulator.get("SlotChain", "fakeGroups");
        // Filling with -1 means every entry has to be rewritten by the curse to pass the range
        // check below.
        java.util.Arrays.fill(fakeGroups, -1);
        hitShooter();
        assertTrue(curse(2));
        for (int e : fakeGroups) {
            assertTrue("a shown colour", e >= 0 && e < num("ImageBlender", "choiceCount"));
        }
        Emulator.tick(73);
        assertFalse("wears off", curse(2));
    }

    @Test
    public void slowShotsCurse() throws Exception {
        play(14);
        hitShooter();
        assertTrue(curse(3));
        fire();
        int[] step = (int[]) Emulator.get("Navigator", "dxStep");
        // 16384 is 1.0 in 14-bit fixed point, so this checks a horizontal step of at most 1 px a
        // tick.
        assertTrue("a shot at 1 px a tick", step[0] > 0 && step[0] <= 16384);
        Emulator.tick(121);
        assertFalse("wears off", curse(3));
    }

    @Test
    public void shieldOrbs() throws Exception {
        play(15);
        int[] groups = (int[]) Emulator.get("GameWorld", "hazardIds");
        boolean[] visible = (boolean[]) Emulator.get("Projectiles", "projectileVisible");
        for (int g : groups) {
            // Each orb group id indexes projectileVisible, and all four groups must be shown at
            // the start.
            assertTrue("four orb groups raised", g >= 0 && visible[g]);
        }
        // a shot at the boss stops at the orbs
        Emulator.set("Navigator", "tileY", num("GameWorld", "posY") >> 14);
        fire();
        Emulator.tick(20);
        assertTrue(num("Projectiles", "projectileLaunchCount") > 0);
        // Projectiles were launched, yet the boss keeps its full 100 energy.
        assertEquals(100, num("GameWorld", "energy"));
        // balls popped beside the boss knock two groups off and freeze the chain; the next pop
        // there hurts the boss
        int x = num("GameWorld", "posX") >> 14;
        int y = num("GameWorld", "posY") >> 14;
        // Reports a pop of three balls at the boss's pixel position.
        Emulator.call("Projectiles", "assignTargets", x, y, 3);
        int down = 0;
        for (int g : groups) {
            down += visible[g] ? 0 : 1;
        }
        assertEquals(2, down);
        assertTrue(Boolean.TRUE.equals(Emulator.get("SlotChain", "frozen")));
        assertEquals(100, num("GameWorld", "energy"));
        // The second pop at the same place is the one expected to lower energy.
        Emulator.call("Projectiles", "assignTargets", x, y, 3);
        assertTrue(num("GameWorld", "energy") < 100);
    }

    @Test
    public void minionStopsShotAndGivesFireball() throws Exception {
        play(13);
        // Places a minion 40 px right of and 4 px above the shooter, in the shot's path.
        Emulator.call("EnemyPool", "spawn", num("Navigator", "tileX") + 40, num("Navigator", "tileY") - 4, 310, 366, 2);
        fire();
        Emulator.tick(6);
        assertFalse("the minion is shot", (Boolean) Emulator.call("EnemyPool", "hasActive"));
        assertEquals("its pickup: a fireball", 1, num("Navigator", "pendingSpawns"));
        assertEquals(100, num("GameWorld", "energy"));
    }

    @Test
    public void lastBossLeadsToTheEnding() throws Exception {
        play(18);
        // A single 100-point hit takes the boss to defeat, state 4.
        Emulator.call("GameWorld", "applyDamage", 100);
        Emulator.tick(1);
        assertEquals(4, num("GameController", "state"));
        // Indexed by state number, so states 0..9 fit.
        boolean[] seen = new boolean[10];
        for (int i = 0; i < 600 && num("GameController", "state") != 9; i++) {
            Emulator.tick(1);
            seen[num("GameController", "state")] = true;
            assertEquals("no level-complete screen", -1, num("GameFlow", "currentScreen"));
        }
        assertTrue("the ending's states", seen[7] && seen[8] && seen[9]);
        // After five ticks on the final state, one fire press must lead to screen 36 within 300
        // ticks.
        Emulator.tick(5);
        fire();
        for (int i = 0; i < 300 && num("GameFlow", "currentScreen") != 36; i++) {
            Emulator.tick(1);
        }
        assertEquals(36, num("GameFlow", "currentScreen"));
    }
}
