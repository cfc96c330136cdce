import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.Test;

/**
 * The pack loader's error path. Outside the emulator ChunkedReader finds no piece (it asks
 * java.lang's String class for "0", which only MicroEmulator's class loader serves), so this runs
 * Audio's real code against a missing pack: boot opcode 1 must still end, with no slot filled.
 */
public class AudioTest {
    @Test
    public void missingPackEndsTheLoadingStepAtOnce() throws Exception {
        SequenceRunner.startSceneA();
        Audio.reset();
        Audio.start();
        Audio.loadNext(0L, true);
        // -1 here is the loading step ended, not waiting on more pieces.
        assertEquals(-1, runnerField("pendingStep"));
        for (int i = 0; i < GameView.imageCache.length; i++) {
            assertNull(GameView.imageCache[i]);
        }
    }

    @Test
    public void loadOfAMissingPackLeavesTheSlotEmpty() {
        // Released first, so slot 323 cannot hold an image from an earlier load.
        Audio.release();
        Audio.load(323);
        assertNull(GameView.imageCache[323]);
    }

    // A pack cut short inside its second piece: the loading step still ends, with the slots
    // read before the cut loaded and the rest left empty.
    @Test
    public void truncatedPackEndsTheLoadingStep() throws Exception {
        // The pack is cut in a copy, so target/classes stays whole for the other tests.
        File copy = Files.createTempDirectory("pack").toFile();
        copyTree(new File("target/classes"), copy);
        // The second piece is the resource "1" beside "0"; 20000 bytes keeps its head only.
        RandomAccessFile piece = new RandomAccessFile(new File(copy, "java/lang/1"), "rw");
        piece.setLength(20000);
        piece.close();
        try {
            Emulator.start(copy.getPath());
            // Step 2 or later means the loading step ended; the wait gives up after 20 s.
            assertTrue(Emulator.waitFor(() -> ((Integer) Emulator.get("SequenceRunner", "stepIndex")).intValue() >= 2, 20000));
            Object[] cache = (Object[]) Emulator.get("GameView", "imageCache");
            // Slot 0 lies before the cut, the last slot after it.
            assertNotNull(cache[0]);
            assertNull(cache[cache.length - 1]);
        } finally {
            Emulator.stop();
        }
    }

    /**
     * Files.copy without options fails on an existing file, so the target tree must be fresh.
     */
    private static void copyTree(File from, File to) throws Exception {
        for (File f : from.listFiles()) {
            File target = new File(to, f.getName());
            if (f.isDirectory()) {
                target.mkdirs();
                copyTree(f, target);
            } else {
                Files.copy(f.toPath(), target.toPath());
            }
        }
    }

    /**
     * The field is private and static, hence setAccessible and getInt(null).
     */
    private static int runnerField(String name) throws Exception {
        Field f = SequenceRunner.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(null);
    }
}
