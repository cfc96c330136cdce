import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the placeholder string tables that TextPager.loadString reads: back-to-back writeUTF
 * records, no header. /lang holds ids 0..9 (read once); /text5 holds ids 10..252 (TextPager
 * appends index entry 5, whose text is "5", to "/text" for every language). Each string is only
 * its id's number plus the format marks its callers need; no words.
 * Run from the project root: java -cp target/test-classes StringsBuilder
 */
public final class StringsBuilder {
    public static void main(String[] args) throws IOException {
        String dir = args.length > 0 ? args[0] : "src/main/resources";
        write(dir + "/lang", 0, 10);
        // 10 + 243 = 253, so this writes ids 10 through 252.
        write(dir + "/text5", 10, 243);
    }

    private static void write(String path, int start, int count) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
        for (int id = start; id < start + count; id++) {
            out.writeUTF(text(id));
        }
        out.close();
    }

    /**
     * Callers format these strings, so each one needs exactly as many %d marks as the values they
     * pass.
     */
    static String text(int id) {
        // Id 16 needs two marks, for the page and the page count.
        if (id == 16) {
            return "16 %d %d"; // page indicator: page, page count (TextPager.paintPages)
        }
        if (id >= 250 && id <= 252) {
            return id + " %d"; // points, level, streak (FrameUpdater, GameController)
        }
        return String.valueOf(id);
    }
}
