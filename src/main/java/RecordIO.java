import javax.microedition.rms.RecordStore;

public final class RecordIO {
    public static boolean saveRecord(String name, byte[] data, int offset, int length) {
        boolean saved = false;
        try {
            RecordStore.deleteRecordStore(name);
        }
        catch (Exception e) {
        }

        try {
            RecordStore store;
            (store = RecordStore.openRecordStore(name, true)).addRecord(
                    data,
                    0,
                    length);
            store.closeRecordStore();
            saved = true;
        }
        catch (Exception e) {
            return saved;
        }

        return saved;
    }

    public static byte[] loadRecord(String name) {
        byte[] data = null;
        try {
            RecordStore store;
            data = (store = RecordStore.openRecordStore(name, false)).getRecord(1);
            store.closeRecordStore();
        }
        catch (Exception e) {
        }

        return data;
    }
}
