/*
 * Stores one byte array per named record store and reads it back, turning each failure into false
 * or null. saveRecord deletes the store and recreates it so the data is its only record, which
 * loadRecord reads as record 1.
 */
import javax.microedition.rms.RecordStore;

public final class RecordIO {
    public static boolean saveRecord(String name, byte[] data, int offset, int length) {
        boolean saved = false;
        try {
            // Deleting a store that does not exist throws, and that is ignored.
            RecordStore.deleteRecordStore(name);
        }
        catch (Exception e) {
        }

        RecordStore store = null;
        try {
            (store = RecordStore.openRecordStore(name, true)).addRecord(
                    data,
                    0,
                    length);
            store.closeRecordStore();
            saved = true;
        }
        catch (Exception e) {
            // The store can still be open if addRecord failed, so it is closed before returning
            // false.
            close(store);
            return saved;
        }

        return saved;
    }

    public static byte[] loadRecord(String name) {
        byte[] data = null;
        RecordStore store = null;
        try {
            data = (store = RecordStore.openRecordStore(name, false)).getRecord(1);
            store.closeRecordStore();
        }
        catch (Exception e) {
            close(store);
        }

        return data;
    }

    // Closes a store left open by a failed step; a store that is closed or null is left alone.
    private static void close(RecordStore store) {
        try {
            store.closeRecordStore();
        }
        catch (Exception e) {
        }
    }
}
