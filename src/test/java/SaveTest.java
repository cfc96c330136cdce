/*
 * These tests check that SaveManager's record survives a fresh emulator. Each test starts its own
 * emulator and waits in boot() until the game is idle with its strings loaded. The test then sets
 * fields, serializes and saves through save(), calls restart() and compares the loaded values. The
 * fields are static game state, so every value asserted after restart() comes from the copied
 * record. Per-mode data is checked with SaveManager.deserialize, which loads the score for that
 * mode.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The save through RecordStore, across a restart of the game. The harness's memory record store
 * does not outlive Emulator.start, so restart() carries record 1 into the new emulator before its
 * boot reaches SaveManager.load. After boot each test stops the tick loop and drives Game.tick
 * itself.
 */
public class SaveTest {
    /**
     * Score statistics written as 1000 + k before a save, expected back after restart, and
     * expected as 0 after reset.
     */
    private static final String[] STATS = {"peakCombo", "peakStreak", "peakTotal", "bonusCount", "shotsFired",
        "runCount", "comboCount", "scoreEvents", "burstCount", "strikeCount", "volleyCount", "errorCount",
        "roundCount", "playTime"};

    @AfterClass
    public static void stop() throws Exception {
        Emulator.stop();
    }

    private static void boot() throws Exception {
        // Waits up to 60000 milliseconds for the SequenceRunner to finish and the first string to
        // be loaded.
        assertTrue(Emulator.waitFor(() -> !Boolean.TRUE.equals(Emulator.get("SequenceRunner", "active"))
                && ((Object[]) Emulator.get("TextPager", "strings"))[0] != null, 60000));
        // After running is cleared, the pause gives the game's loop time to stop before the test
        // drives ticks itself.
        Emulator.set("Game", "running", Boolean.FALSE);
        Thread.sleep(200);
    }

    private static void restart() throws Exception {
        String name = (String) Emulator.get("SaveManager", "saveName");
        // MIDP's rule for store names, which the emulator does not enforce.
        assertTrue(name.length() >= 1 && name.length() <= 32);
        // The record is read out of the old emulator before start() replaces its store.
        byte[] record = (byte[]) Emulator.call("RecordIO", "loadRecord", name);
        Emulator.start();
        Emulator.call("RecordIO", "saveRecord", name, record, 0, record.length);
        boot();
    }

    private static int i(String c, String f) throws Exception {
        return ((Integer) Emulator.get(c, f)).intValue();
    }

    private static void save(int mode) throws Exception {
        // Fills the save buffer for the given mode, then save() writes it to the record store.
        Emulator.call("SaveManager", "serialize", mode, false, false);
        Emulator.call("SaveManager", "save");
    }

    // Every field gets a value that is neither its default nor another field's.
    private static void setEveryField() throws Exception {
        Emulator.set("GameFlow", "sceneIndex", 1);
        Emulator.set("TextPager", "currentStringId", 2);
        Emulator.set("Config", "configVersion", 0x0102030405060708L);
        ((boolean[]) Emulator.get("GameController", "levelUnlocked"))[1] = true;
        Emulator.set("GameController", "maxUnlocked", 12);
        Emulator.set("GameController", "lastLevel", 7);
        Emulator.set("Player", "difficulty", 3);
        Emulator.set("GameController", "ready", true);
        Emulator.set("Hints", "enabled", true);
        int[][][] cells = (int[][][]) Emulator.get("ScoreKeeper", "cellData");
        for (int l = 0; l < cells.length; l++) {
            // Each level gets three distinct rows. Row 2 starts with l * 100 + 5, which is 305 for
            // level 3, and the test checks that value after the restart.
            cells[l] = new int[][] {{l * 100 + 1, 2}, {l * 100 + 3, 4}, {l * 100 + 5, 6}};
        }
        for (int k = 0; k < STATS.length; k++) {
            Emulator.set("ScoreKeeper", STATS[k], 1000 + k);
        }
    }

    @Test
    public void everyFieldComesBackAfterARestart() throws Exception {
        Emulator.start();
        boot();
        setEveryField();
        // Mode 0 is saved with baseScore 111 and bonusTaken 1, then mode 1 with 222 and 2. The
        // checks at the end read these back as totalScore.
        Emulator.set("ScoreKeeper", "baseScore", 111);
        Emulator.set("ScoreKeeper", "bonusTaken", 1);
        save(0);
        Emulator.set("ScoreKeeper", "baseScore", 222);
        Emulator.set("ScoreKeeper", "bonusTaken", 2);
        save(1);
        restart();
        assertEquals(1, i("GameFlow", "sceneIndex"));
        assertEquals(2, i("TextPager", "currentStringId"));
        assertEquals(0x0102030405060708L, Emulator.get("Config", "configVersion"));
        // Only index 1 was set, and both entries are expected true after the load.
        assertArrayEquals(new boolean[] {true, true}, (boolean[]) Emulator.get("GameController", "levelUnlocked"));
        assertEquals(12, i("GameController", "maxUnlocked"));
        assertEquals(7, i("GameController", "lastLevel"));
        // After the load, level takes the saved lastLevel of 7.
        assertEquals(7, i("GameController", "level"));
        assertEquals(3, i("Player", "difficulty"));
        assertEquals(true, Emulator.get("GameController", "ready"));
        assertArrayEquals(new boolean[] {true, true}, (boolean[]) Emulator.get("GameController", "levelDone"));
        assertEquals(true, Emulator.get("Hints", "enabled"));
        int[][][] cells = (int[][][]) Emulator.get("ScoreKeeper", "cellData");
        // The restored table has one entry per level in Drawable.levelOffsets.
        assertEquals(((int[]) Emulator.type("Drawable").getField("levelOffsets").get(null)).length, cells.length);
        for (int l = 0; l < cells.length; l++) {
            assertEquals("level " + l, l * 100 + 5, cells[l][2][0]);
        }
        for (int k = 0; k < STATS.length; k++) {
            assertEquals(STATS[k], 1000 + k, i("ScoreKeeper", STATS[k]));
        }
        // The mode-0 slot, not overwritten by mode 1's, and mode 1's own.
        Emulator.call("SaveManager", "deserialize", 0, false);
        assertEquals(111, i("ScoreKeeper", "totalScore"));
        assertEquals(1, i("ScoreKeeper", "bonusTaken"));
        Emulator.call("SaveManager", "deserialize", 1, false);
        assertEquals(222, i("ScoreKeeper", "totalScore"));
        assertEquals(2, i("ScoreKeeper", "bonusTaken"));
    }

    @Test
    public void erasedProgressStaysErasedAfterARestart() throws Exception {
        Emulator.start();
        boot();
        setEveryField();
        Emulator.set("ScoreKeeper", "baseScore", 111);
        save(0);
        // Reset runs after a full save, and the restart then checks that nothing from that save
        // comes back.
        Emulator.call("SaveManager", "reset");
        restart();
        // reset keeps the two settings ahead of the 8-byte third field, and the first level open.
        assertEquals(1, i("GameFlow", "sceneIndex"));
        assertEquals(2, i("TextPager", "currentStringId"));
        assertEquals(0L, Emulator.get("Config", "configVersion"));
        assertArrayEquals(new boolean[] {true, false}, (boolean[]) Emulator.get("GameController", "levelUnlocked"));
        assertEquals(0, i("GameController", "maxUnlocked"));
        assertEquals(0, i("GameController", "lastLevel"));
        assertEquals(0, i("Player", "difficulty"));
        assertEquals(false, Emulator.get("GameController", "ready"));
        assertArrayEquals(new boolean[] {false, false}, (boolean[]) Emulator.get("GameController", "levelDone"));
        for (int[][] level : (int[][][]) Emulator.get("ScoreKeeper", "cellData")) {
            // The OR of the three first cells is zero only when every one of them is zero.
            assertEquals(0, level[0][0] | level[1][0] | level[2][0]);
        }
        for (int k = 0; k < STATS.length; k++) {
            assertEquals(STATS[k], 0, i("ScoreKeeper", STATS[k]));
        }
        Emulator.call("SaveManager", "deserialize", 0, false);
        // The mode-0 slot saved with 111 reads back as 0 after reset.
        assertEquals(0, i("ScoreKeeper", "totalScore"));
    }

    @Test
    public void continueResumesTheSavedLevelWithItsScore() throws Exception {
        Emulator.start();
        boot();
        // A mode-0 game at level 2 is won: nextLevel banks the score and saves level 3.
        Emulator.set("GameController", "mode", 0);
        Emulator.set("GameController", "level", 2);
        Emulator.set("ScoreKeeper", "totalScore", 4321);
        // With level 2 won, nextLevel is expected to bank at least the 4321 scored into baseScore.
        Emulator.call("GameController", "nextLevel");
        int banked = i("ScoreKeeper", "baseScore");
        assertTrue(banked >= 4321);
        restart();
        // Right after the restart the score is 0; continuing is what restores it.
        assertEquals(0, i("ScoreKeeper", "totalScore"));
        // The menu's continue runs scene 46 with mode 0 and no level: GameController.startMode(0).
        Emulator.call("GameController", "startMode", 0);
        // At most 50 ticks while the SequenceRunner is active.
        for (int t = 0; t < 50 && Boolean.TRUE.equals(Emulator.get("SequenceRunner", "active")); t++) {
            Emulator.call("Game", "tick");
        }
        // Continue resumes at the saved level 3 and restores the banked score.
        assertEquals(3, i("GameController", "level"));
        assertEquals(banked, i("ScoreKeeper", "totalScore"));
    }

    @Test
    public void aModeOneResultTakesItsPlaceInTheTopThree() throws Exception {
        Emulator.start();
        boot();
        int[][][] cells = (int[][][]) Emulator.get("ScoreKeeper", "cellData");
        // Level 2's top three, as score and round pairs: 500, 300 and 100.
        cells[2] = new int[][] {{500, 1}, {300, 2}, {100, 3}};
        // Into the save buffer, which startLevel reads back.
        Emulator.call("SaveManager", "serialize", -1, true, false);
        // Mode 1, level 2. The flags below set what the menus would set when play starts.
        Emulator.call("GameController", "startLevel", 1, 2);
        for (int t = 0; t < 50 && Boolean.TRUE.equals(Emulator.get("SequenceRunner", "active")); t++) {
            Emulator.call("Game", "tick");
        }
        Emulator.set("GameFlow", "levelActive", true);
        Emulator.set("GameFlow", "currentScreen", -1);
        boolean scored = false;
        // No shot is fired: the chain reaches the end and the round is over.
        for (int t = 0; t < 5000 && i("GameFlow", "currentScreen") != 39; t++) {
            // Adds 400 once, on the first tick in state 1.
            if (!scored && i("GameController", "state") == 1) {
                Emulator.call("ScoreKeeper", "addScore", 400);
                scored = true;
            }
            Emulator.call("Game", "tick");
        }
        assertEquals("not a new best: screen 39", 39, i("GameFlow", "currentScreen"));
        // The new row is expected to carry the following round number.
        int round = i("Player", "round") + 1;
        // 400 is placed between 500 and 300, and 100 drops out of the three.
        assertArrayEquals(new int[][] {{500, 1}, {400, round}, {300, 2}}, cells[2]);
        // The merged table must also come back from the saved record.
        restart();
        assertArrayEquals(new int[][] {{500, 1}, {400, round}, {300, 2}},
                ((int[][][]) Emulator.get("ScoreKeeper", "cellData"))[2]);
    }
}
