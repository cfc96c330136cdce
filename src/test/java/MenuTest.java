import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The menus as the tick loop drives them: each test boots the game in the emulator (a fresh
 * record store, so the first-run screens), then presses keys and taps touch slots.
 */
public class MenuTest {
    private static final int UP = -1;
    private static final int DOWN = -2;
    private static final int RIGHT = -4;
    private static final int FIRE = -5;
    private static final int SOFT = -7;

    @Before
    public void boot() throws Exception {
        Emulator.start();
        // Screen 0 is the first-run screen, reached because the record store is fresh; the boot
        // sequence must also be over.
        assertTrue(Emulator.waitFor(() -> screen() == 0 && !(Boolean) Emulator.get("SequenceRunner", "active"), 60000));
    }

    @After
    public void stop() throws Exception {
        Emulator.stop();
    }

    @Test
    public void firstRunByTapThenTitleThroughTheCurtain() throws Exception {
        // Slot 3 is tapped instead of pressing a key, so the touch path is covered.
        tapSlot(3);
        assertEquals(2, screen());
        assertEquals(3, Emulator.get("TextPager", "currentStringId"));
        key(RIGHT);
        key(FIRE);
        assertEquals(1, screen());
        assertEquals(0, Emulator.get("GameFlow", "sceneIndex"));
        // the curtain closes over the title, the main menu takes its place while it is closed
        Emulator.key(FIRE);
        // The curtain state leaves -1 when the curtain starts to close. Screen 3 must appear while
        // it is still closed.
        assertTrue(Emulator.waitFor(() -> curtain() != -1, 2000));
        assertTrue(Emulator.waitFor(() -> screen() == 3, 5000));
        assertTrue(curtain() != -1);
        idle();
        assertEquals(3, screen());
    }

    @Test
    public void backLeadsBackAndOptionIsSaved() throws Exception {
        toMainMenu();
        key(DOWN);
        key(FIRE);
        assertEquals(13, screen());
        key(DOWN);
        key(FIRE);
        assertTrue((Boolean) Emulator.get("Hints", "enabled"));
        key(DOWN);
        key(FIRE);
        assertEquals(14, screen());
        key(SOFT);
        assertEquals(13, screen());
        key(SOFT);
        assertEquals(3, screen());
        // read back from the record store
        Emulator.set("Hints", "enabled", Boolean.FALSE);
        Emulator.call("SaveManager", "load");
        assertTrue((Boolean) Emulator.get("Hints", "enabled"));
    }

    @Test
    public void lockedRowShows12ThenAnOpenRowStartsItsLevel() throws Exception {
        toMainMenu();
        key(FIRE);
        assertEquals(4, screen());
        key(DOWN);
        key(FIRE);
        assertEquals(8, screen());
        key(FIRE);
        assertEquals(12, screen());
        key(SOFT);
        assertEquals(8, screen());
        ((boolean[]) Emulator.get("GameController", "levelUnlocked"))[1] = true;
        // The Integer is unboxed into the int field by Field.set.
        Emulator.set("GameController", "maxUnlocked", 10);
        key(RIGHT);
        // Slot 39 + row: row 1 of the level list.
        tapSlot(39 + 1);
        assertEquals(-1, screen());
        assertEquals(1, Emulator.get("GameController", "mode"));
        assertEquals(1, Emulator.get("GameController", "level"));
        assertTrue((Boolean) Emulator.get("GameFlow", "levelActive"));
    }

    @Test
    public void newGamePauseResumeAndLeave() throws Exception {
        toMainMenu();
        key(FIRE);
        key(FIRE);
        assertEquals(-1, screen());
        assertEquals(0, Emulator.get("GameController", "mode"));
        assertTrue((Boolean) Emulator.get("GameController", "ready"));
        key(SOFT);
        assertEquals(16, screen());
        key(FIRE);
        assertEquals(-1, screen());
        tapSlot(208);
        assertEquals(16, screen());
        key(DOWN);
        key(FIRE);
        // a game in progress: the main menu with "continue"
        assertEquals(5, screen());
        assertFalse((Boolean) Emulator.get("GameFlow", "levelActive"));
    }

    @Test
    public void helpPagesThenExit() throws Exception {
        toMainMenu();
        key(DOWN);
        key(DOWN);
        key(FIRE);
        assertEquals(15, screen());
        key(FIRE);
        assertEquals(26, screen());
        key(RIGHT);
        assertEquals(1, Emulator.get("TextPager", "currentPage"));
        key(SOFT);
        key(UP);
        key(SOFT);
        assertEquals(3, screen());
        key(SOFT);
        assertEquals(7, screen());
        Emulator.key(FIRE);
        assertTrue(Emulator.waitFor(() -> !(Boolean) Emulator.get("Game", "running"), 2000));
    }

    // TextPager's paged text (help) laid out and drawn directly, the tick loop stopped.
    @Test
    public void pagedTextFitsItsWindowAndDrawsEveryPieceOfALine() throws Exception {
        Emulator.set("Game", "running", Boolean.FALSE);
        // The loop must be idle before layout and painting are called from this thread.
        Thread.sleep(200);
        // text placed at the screen's foot gets a window shorter than a line: no line, no page
        Emulator.call("TextPager", "layoutText", new StringBuffer("7"), 395, 200, 100, 0, 0);
        assertEquals(0, Emulator.get("TextPager", "visibleLines"));
        // "^" ends a piece of a line; the piece after it is drawn at the line's right end
        Emulator.call("TextPager", "layoutText", new StringBuffer("7^8"), 0, 200, 100, 0, 0);
        Image image = Image.createImage(240, 100);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 100);
        Emulator.call("TextPager", "paintPages", g, 0, 0, 0);
        int[] rgb = new int[50 * 30];
        // Samples a 50 x 30 block at x 150..199, y 0..29, the right end of the 200-wide line.
        image.getRGB(rgb, 0, 50, 150, 0, 50, 30);
        boolean drawn = false;
        for (int p : rgb) {
            // Any non-black pixel counts; the alpha byte is masked off.
            drawn |= (p & 0xffffff) != 0;
        }
        assertTrue("the piece after ^", drawn);
    }

    // First run: language 0, yes, then the title's any key.
    private static void toMainMenu() throws Exception {
        key(FIRE);
        key(FIRE);
        key(FIRE);
        assertEquals(3, screen());
    }

    // A key, two ticks to take it, then the ticks until the curtain and any load are done.
    private static void key(int code) throws Exception {
        Emulator.key(code);
        // Waits on GameFlow.tickCount rather than time, so a slow loop still takes the key before
        // the checks.
        ticks(2);
        idle();
    }

    // A tap on the centre of a touch slot, once a paint has laid it out.
    private static void tapSlot(int slot) throws Exception {
        assertTrue("slot " + slot, Emulator.waitFor(() -> Emulator.slotCentre(slot) != null, 2000));
        int[] centre = Emulator.slotCentre(slot);
        Emulator.tap(centre[0], centre[1]);
        ticks(2);
        idle();
    }

    private static void ticks(int n) throws Exception {
        // The target is taken before waiting. With the loop stopped, tickCount does not advance
        // and the assertion fails after 5 s.
        int end = (Integer) Emulator.get("GameFlow", "tickCount") + n;
        assertTrue(Emulator.waitFor(() -> (Integer) Emulator.get("GameFlow", "tickCount") >= end, 5000));
    }

    private static void idle() throws Exception {
        // Both the curtain and any load sequence must be finished; this takes up to 10 s.
        assertTrue(Emulator.waitFor(() -> curtain() == -1 && !(Boolean) Emulator.get("SequenceRunner", "active"), 10000));
    }

    private static int screen() throws Exception {
        return (Integer) Emulator.get("GameFlow", "currentScreen");
    }

    private static int curtain() throws Exception {
        return (Integer) Emulator.get("IntroAnimation", "state");
    }
}
