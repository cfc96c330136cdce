import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import javax.imageio.ImageIO;

/**
 * Writes the committed image resources: the pack pieces java/lang/0, 1, ... and the loading
 * images /l.png ... /l12.png. Every image is a blank placeholder, one plain colour.
 * Run from the project root: mvn -q -o test-compile && java -cp target/test-classes PackBuilder src/main/resources
 *
 * Pack (read by Audio through ChunkedReader, big-endian): int record count, then per slot
 * 0..692: short slot, byte flags (0), int startIndex, int length, long key (0), length bytes of
 * PNG. startIndex is the pack offset of the first copy of the same bytes, so GameView.storeImage
 * shares one Image between equal slots. The pack is cut into 32768-byte pieces; ChunkedReader
 * opens the next piece when a read ends on a piece boundary, so a pack of a whole number of
 * pieces gets one padding byte.
 *
 * Sizes (width x height): every slot is 16x16 but these, whose code divides by a frame count
 * or steps through frames:
 *   0        18x18 white: ImageBlender's ball source (HudRenderer2 draws a ball at x-9, y-9)
 *   48       5 frames (GameScreen.drawLamps: frame 4 - spriteData, 0..4)
 *   78       7 frames (GameScreen: width / 7, cellCounts 0..6)
 *   166, 252 6 frames (GameScreen.drawIcon: HudRenderer2.drawOrder up to 5)
 *   289-293  2 frames (Renderable.selectionSprites: drawSelection shows frame 1)
 *   378      4 frames (GameScreen: width / 4, cycleFrame(4))
 *   523      11x180: ten score digits stacked, 18 high (the 3 px roll step of MessagePanel
 *            divides it; the digit clip is 11x16 at y 2)
 *   529, 530 10 frames (GameScreen: width of 529 / 10, frameCount % 10)
 * Square 16x16 keeps every other strip (width / height frames) at one frame, never zero.
 * Loading images: see LOADING (LoadingScreen.paintHeader/paintBar/paintWaves).
 */
public class PackBuilder {
    /**
     * Slots 0..692.
     */
    static final int SLOTS = 693;
    static final int PIECE = 32768;

    // {slot, width, height}
    static final int[][] SIZES = {
        {0, 18, 18}, {48, 80, 16}, {78, 112, 16}, {166, 96, 16}, {252, 96, 16},
        {289, 32, 16}, {290, 32, 16}, {291, 32, 16}, {292, 32, 16}, {293, 32, 16},
        {378, 64, 16}, {523, 11, 180}, {529, 160, 16}, {530, 160, 16}
    };

    // {width, height, rgb} of l.png, l1.png ... l12.png: logo, title, bar's left and right ends,
    // bar track tile, bar fill tile, wave header, fish, swipe, four animated fill tiles
    static final int[][] LOADING = {
        {160, 64, 0x404040}, {200, 24, 0x606060}, {12, 16, 0x808080}, {12, 16, 0x808080},
        {10, 16, 0x303030}, {10, 12, 0xc0c0c0}, {240, 32, 0x2060a0}, {16, 16, 0x808080},
        {16, 16, 0xffffff}, {10, 12, 0xc0c0c0}, {10, 12, 0xc0c0c0}, {10, 12, 0xc0c0c0},
        {10, 12, 0xc0c0c0}
    };

    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "src/main/resources");
        for (int i = 0; i < LOADING.length; i++) {
            // The first loading image has no number (l.png); the rest are l1.png .. l12.png.
            String name = i == 0 ? "l.png" : "l" + i + ".png";
            write(new File(root, name), image(LOADING[i][0], LOADING[i][1], LOADING[i][2], "png"));
        }
        byte[] pack = pack();
        File dir = new File(root, "java/lang");
        dir.mkdirs();
        // The last piece is shorter, e.g. 70000 bytes give pieces of 32768, 32768 and 4464 bytes.
        for (int i = 0; i * PIECE < pack.length; i++) {
            write(new File(dir, String.valueOf(i)), Arrays.copyOfRange(pack, i * PIECE, Math.min(pack.length, (i + 1) * PIECE)));
        }
    }

    static byte[] pack() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(SLOTS);
        // Each slot's PNG bytes are kept so that later slots can find an identical earlier image.
        byte[][] seen = new byte[SLOTS][];
        int[] seenAt = new int[SLOTS];
        for (int slot = 0; slot < SLOTS; slot++) {
            int w = 16;
            int h = 16;
            int rgb = 0x808080;
            for (int[] s : SIZES) {
                if (s[0] == slot) {
                    w = s[1];
                    h = s[2];
                }
            }
            // Slot 0 alone is white, so it never shares bytes with the grey slots.
            if (slot == 0) {
                rgb = 0xffffff;
            }
            byte[] data = image(w, h, rgb, "png");
            // The header is 2 + 1 + 4 + 4 + 8 = 19 bytes. A first copy's data starts right after
            // its own header.
            int headerEnd = out.size() + 2 + 1 + 4 + 4 + 8;
            int startIndex = headerEnd;
            for (int i = 0; i < slot; i++) {
                if (Arrays.equals(seen[i], data)) {
                    // Points at the first copy. The bytes are still written after this header, so
                    // every record keeps the same layout.
                    startIndex = seenAt[i];
                    break;
                }
            }
            seen[slot] = data;
            seenAt[slot] = startIndex;
            out.writeShort(slot);
            out.writeByte(0);
            out.writeInt(startIndex);
            out.writeInt(data.length);
            out.writeLong(0L);
            out.write(data);
        }
        // Without this byte, a read that ends on the last boundary would make ChunkedReader open a
        // piece that does not exist.
        if (out.size() % PIECE == 0) {
            out.writeByte(0);
        }
        return bytes.toByteArray();
    }

    // A plain single-colour image in that ImageIO format ("png", "jpg").
    static byte[] image(int w, int h, int rgb, String format) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    static void write(File f, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
    }
}
