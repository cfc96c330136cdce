/*
 * Builds a set of same-sized translucent black images, one per character of a string, and fills a
 * rectangle by repeating an image across it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageTiler {
    static Image[] fadeImages;

    static void buildAlphaImages(int w, int h, String levels) {
        fadeImages = new Image[levels.length()];
        int[] pixels = new int[w * h];
        for (int i = 0; i < fadeImages.length; i++) {
            // The character's code becomes the alpha byte over black RGB.
            int argb = levels.charAt(i) << 24;
            for (int p = 0; p < pixels.length; p++) {
                pixels[p] = argb;
            }
            fadeImages[i] = Image.createRGBImage(pixels, w, h, true);
        }
    }

    static void tileImage(Graphics g, Image img, int x, int y, int w, int h) {
        // Steps a whole image width at a time, so the last column or row can overhang the
        // rectangle: w 50 with a 16 px image draws at x, x+16, x+32 and x+48.
        for (int tx = x; tx < x + w; tx += img.getWidth()) {
            for (int ty = y; ty < y + h; ty += img.getHeight()) {
                g.drawImage(img, tx, ty, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
