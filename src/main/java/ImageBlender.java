import javax.microedition.lcdui.Image;

/**
 * The coloured ball frames: 72 per colour group, 9 direction slots of 8 rolling frames, found at
 * group * 72 + slot * 8 + frame (HudRenderer2, GameScreen.drawTile).
 */
public final class ImageBlender {
    static Image[] frames;
    static int choiceCount;

    // The code shows no source sheet for the balls: every frame of a group is image slot 0 of the
    // pack tinted with that group's colour in HudRenderer2.palette, which the next-colour marker
    // shows too (HudRenderer2.iconIds and the Renderable per-group tables hold five).
    private static final int SOURCE_SLOT = 0;

    // 360 frames over the 30 ticks of boot opcode 12
    private static final int FRAMES_PER_TICK = 12;

    private static int built;

    /** Builds the next frames each call, reporting the calls made with tryAdvance. */
    static void init() {
        // Allocated once; later calls resume at built.
        if (frames == null) {
            choiceCount = HudRenderer2.palette.length;
            frames = new Image[choiceCount * 72];
            built = 0;
        }
        Image source = (Image) GameView.imageCache[SOURCE_SLOT].value;
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int end = Math.min(frames.length, built + FRAMES_PER_TICK);
        for (; built < end; built++) {
            // Re-read for each frame, because the tint below overwrites pixels in place.
            source.getRGB(pixels, 0, w, 0, 0, w, h);
            // 72 frames share one colour, so frame 150 is group 2.
            int color = HudRenderer2.palette[built / 72];
            for (int p = 0; p < pixels.length; p++) {
                int px = pixels[p];
                // Multiplies each channel by the group colour and keeps alpha: 200 under 128 gives
                // 100.
                int r = (px >> 16 & 0xff) * (color >> 16 & 0xff) / 255;
                int g = (px >> 8 & 0xff) * (color >> 8 & 0xff) / 255;
                int b = (px & 0xff) * (color & 0xff) / 255;
                pixels[p] = px & 0xff000000 | r << 16 | g << 8 | b;
            }
            frames[built] = Image.createRGBImage(pixels, w, h, true);
        }
        if (built == frames.length) {
            SequenceRunner.signalWait();
        } else {
            // Reports whole ticks done, so 36 frames built gives 3.
            SequenceRunner.tryAdvance(built / FRAMES_PER_TICK);
        }
    }
}
