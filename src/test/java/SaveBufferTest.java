/*
 * These tests write save-header values into a byte array through ArrayUtil and read them back.
 * ArrayUtil.position is a static cursor that every write and read moves forward. Each test
 * therefore sets it to 0 before writing and again before reading. The long field always goes
 * through Config.configVersion.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The save record's fields go through ArrayUtil's shared cursor: int 4 bytes, boolean 1, long 8. */
public class SaveBufferTest {
    @Test
    public void eachWriteAdvancesThePositionByItsFieldWidth() {
        byte[] buf = new byte[32];
        // The cursor is static and shared by all tests, so it is set to 0 before each write
        // sequence.
        ArrayUtil.position = 0;
        ArrayUtil.write(buf, 7);
        assertEquals(4, ArrayUtil.position);
        ArrayUtil.write(buf, true);
        assertEquals(5, ArrayUtil.position);
        Config.configVersion = 1L;
        ArrayUtil.write(buf, Config.configVersion);
        // 4 for the int, 1 for the boolean and 8 for the long bring the cursor to 13.
        assertEquals(13, ArrayUtil.position);
    }

    @Test
    public void headerFieldsReadBackAsWritten() {
        byte[] buf = new byte[64];
        ArrayUtil.position = 0;
        ArrayUtil.write(buf, 3);
        ArrayUtil.write(buf, -123456789);
        Config.configVersion = 0x0102030405060708L;
        ArrayUtil.write(buf, Config.configVersion);
        ArrayUtil.write(buf, true);
        ArrayUtil.write(buf, false);
        ArrayUtil.write(buf, Integer.MIN_VALUE);
        int written = ArrayUtil.position;
        // In total 22 bytes: three ints, one long and two booleans.
        assertEquals(4 + 4 + 8 + 1 + 1 + 4, written);

        // Cleared so the value checked below can only come from the buffer.
        Config.configVersion = 0L;
        ArrayUtil.position = 0;
        assertEquals(3, ArrayUtil.readInt(buf));
        assertEquals(-123456789, ArrayUtil.readInt(buf));
        Config.configVersion = ArrayUtil.readLong(buf);
        assertEquals(0x0102030405060708L, Config.configVersion);
        assertTrue(ArrayUtil.readBoolean(buf));
        assertFalse(ArrayUtil.readBoolean(buf));
        assertEquals(Integer.MIN_VALUE, ArrayUtil.readInt(buf));
        // Reading consumes exactly the bytes the writes produced.
        assertEquals(written, ArrayUtil.position);
    }

    @Test
    public void resetLayoutKeepsTheFirstLevelUnlocked() {
        // SaveManager.reset writes sceneIndex, stringId, 0L, true, false, then reads the header back.
        byte[] buf = new byte[32];
        ArrayUtil.position = 0;
        ArrayUtil.write(buf, 0);
        ArrayUtil.write(buf, 0);
        ArrayUtil.write(buf, 0L);
        ArrayUtil.write(buf, true);
        ArrayUtil.write(buf, false);

        ArrayUtil.position = 0;
        ArrayUtil.readInt(buf);
        ArrayUtil.readInt(buf);
        ArrayUtil.readLong(buf);
        // The two booleans sit after 16 bytes of ints and long, so both values must survive that
        // offset.
        assertTrue(ArrayUtil.readBoolean(buf));
        assertFalse(ArrayUtil.readBoolean(buf));
    }
}
