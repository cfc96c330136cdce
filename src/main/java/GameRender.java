/*
 * Draws the loading screen at SequenceRunner's progress; reset loads its images, then sets
 * enabled.
 */
import javax.microedition.lcdui.Graphics;

public final class GameRender {
    static boolean enabled = false;

    static void render(Graphics g) {
        LoadingScreen.paint(g, SequenceRunner.progressPercent());
    }

    static void reset() {
        LoadingScreen.loadImages();
        enabled = true;
    }
}
