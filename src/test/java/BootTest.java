import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Boot as the user starts it: Game.startApp through scene A in the emulator, to the first screen.
 */
public class BootTest {
    /**
     * The loading percent, one entry per steady sample, in time order.
     */
    private static final List<Integer> progress = new ArrayList<Integer>();
    private static boolean finished;

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.start();
        // finished stays false if scene A is still active after 60 s.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // Any value but TRUE, null included, counts as scene A ended.
            if (!Boolean.TRUE.equals(Emulator.get("SequenceRunner", "active"))) {
                finished = true;
                break;
            }
            sampleProgress();
            Thread.sleep(20);
        }
    }

    // The game thread may be between an opcode's signalWait and the step after it (the step
    // then reads as 0 done) or past the last step; a sample is kept only if the step and its
    // counter were steady and set while it was taken.
    private static void sampleProgress() throws Exception {
        Object step = Emulator.get("SequenceRunner", "stepIndex");
        Object counter = Emulator.get("SequenceRunner", "waitCounter");
        int percent;
        try {
            percent = ((Integer) Emulator.call("SequenceRunner", "progressPercent")).intValue();
        } catch (ArrayIndexOutOfBoundsException e) {
            return;
        }
        if (step.equals(Emulator.get("SequenceRunner", "stepIndex")) && ((Integer) counter).intValue() != -1
                && ((Integer) Emulator.get("SequenceRunner", "waitCounter")).intValue() != -1) {
            progress.add(percent);
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        Emulator.stop();
    }

    @Test
    public void sceneAEnds() throws Exception {
        assertTrue("scene A still active after 60 s, at " + Emulator.call("SequenceRunner", "progressPercent") + " %", finished);
        assertFalse((Boolean) Emulator.get("SequenceRunner", "active"));
    }

    @Test
    public void progressRisesTo100() throws Exception {
        // More than ten samples, so the rise check below covers real progress.
        assertTrue(progress.size() > 10);
        for (int i = 1; i < progress.size(); i++) {
            // Equal neighbours pass: the percent may hold, never fall.
            assertTrue("progress fell: " + progress, progress.get(i) >= progress.get(i - 1));
        }
        assertEquals(100, ((Integer) Emulator.call("SequenceRunner", "progressPercent")).intValue());
    }

    @Test
    public void stringsLoaded() throws Exception {
        Object[] strings = (Object[]) Emulator.get("TextPager", "strings");
        for (int id = 0; id < strings.length; id++) {
            assertNotNull("string " + id, strings[id]);
        }
        // String 16 keeps its %d placeholders unformatted.
        assertEquals("16 %d %d", strings[16]);
    }

    @Test
    public void firstScreenIsTheLanguageList() throws Exception {
        // A fresh (memory) record store holds no language, so the first-run list opens.
        assertEquals(-1, Emulator.get("TextPager", "currentStringId"));
        assertEquals(0, Emulator.get("GameFlow", "currentScreen"));
        assertEquals(0, Emulator.get("TouchInput", "currentIndex"));
    }

    // SpriteFrames.loadFrames(1..3, true) frees the sheets 586, 587 and 387 once their frames are
    // built (level start loads them again); every other slot stays loaded.
    @Test
    public void everyImageSlotFilled() throws Exception {
        Object cache = Emulator.get("GameView", "imageCache");
        // Each cache entry is a Slot whose image sits in its value field.
        Field value = Emulator.type("Slot").getDeclaredField("value");
        value.setAccessible(true);
        for (int slot = 0; slot < Array.getLength(cache); slot++) {
            Object entry = Array.get(cache, slot);
            if (slot == 586 || slot == 587 || slot == 387) {
                assertNull("released sheet " + slot, entry);
                continue;
            }
            assertNotNull("image slot " + slot, entry);
            // Both the Slot and its value must be set.
            assertNotNull("image slot " + slot, value.get(entry));
        }
    }
}
