/*
 * Draws a loading screen from a static set of images: loadImages must fill the image slots before
 * any painting, and releaseImages empties them. paint clears the screen and draws a logo, a title
 * and a progress bar. Once percent passes 50, each call advances fadeTick, which steps fade
 * overlays first over the header and then over an animated wave scene. paintHeader and
 * paintProgress set barY before paintBar reads it. defaultPenSize, the bar width, is shared by
 * every paint method.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen implements Renderable, Drawable, Resettable {
    /**
     * Load order sets the slot numbers used below: 0 and 1 are the header, 2 and 3 the bar end
     * caps, 4 the track, 5 the static fill, 6 to 8 the wave scene, and 9 to 12 the animated fill.
     */
    private static String[] imagePaths = {"/l.png", "/l1.png", "/l2.png", "/l3.png", "/l4.png", "/l5.png", "/l6.png", "/l7.png",
            "/l8.png", "/l9.png", "/l10.png", "/l11.png", "/l12.png"};
    private static boolean[] imageFlags = {false, false, true, true, true, true, false, false, false, false, false, false,
            false};
    private static Image[] image = new Image[LoadingScreen.imagePaths.length];
    private static int defaultPenSize;
    private static int fadeTick = 0;
    private static int barY = 0;
    private static int animTick = 0;

    /**
     * The first image that fails to load ends the loop without notice, leaving later slots null
     * and defaultPenSize unchanged.
     */
    static void loadImages() {
        try {
            for (int index = 0; index < imagePaths.length; index++) {
                image[index] = Image.createImage(imagePaths[index]);
            }
            // Division comes first, so a width of 100 gives 12*5 = 60 rather than 62.
            defaultPenSize = (GameView.designWidth / 8) * 5;
        } catch (Exception e) {
        }
    }

    static void releaseImages() {
        for (int index = 0; index < image.length; index++) {
            image[index] = null;
        }
    }

    static void paint(Graphics g, int percent) {
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, GameView.screenWidth, GameView.screenHeight);
        // Recomputed from the screen width on each paint, replacing the design-width value from
        // loadImages.
        defaultPenSize = (GameView.screenWidth / 8) * 5;
        if (GameRender.enabled) {
            if (percent > 50) {
                // Fade the header out, then fade the wave scene in
                int step = fadeTick / 2;
                int length = ImageTiler.fadeImages.length;
                if (step < length) {
                    paintHeader(g, percent, (length - 1) - step);
                } else if (step < length * 2) {
                    paintWaves(g, percent, false, step - length);
                } else {
                    paintWaves(g, percent, false, -1);
                }
                fadeTick++;
                return;
            }
            paintHeader(g, percent, -1);
        }
    }

    /**
     * Centres the bar vertically in the design area. It uses whatever defaultPenSize the last
     * loadImages or paint left.
     */
    static void paintProgress(Graphics g, int percent) {
        g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
        g.setColor(0);
        g.fillRect(0, 0, GameView.designWidth, GameView.designHeight);
        barY = DrawUtil.halfViewHeight;
        paintBar(g, percent, false);
    }

    private static void paintHeader(Graphics g, int percent, int fadeIndex) {
        int height = image[0].getHeight();
        int height2 = image[1].getHeight();
        int height3 = image[4].getHeight();
        int screenHeight = GameView.screenHeight;
        // Example: screen 320, logo 100, track 10, title 30 gives gap (320-100-10-60)/5 = 30. The
        // logo sits at 60, the title at 190 and the bar at 280.
        int gap = (((screenHeight - height) - height3) - (height2 * 2)) / 5;
        GameView.drawImage(g, image[0], GameView.halfWidth, gap * 2, 17);
        int titleY = (gap * 2) + (height + gap);
        GameView.drawImage(g, image[1], GameView.halfWidth, titleY, 17);
        barY = titleY + height2 + (gap * 2);
        if (fadeIndex != -1) {
            ImageTiler.tileImage(g, ImageTiler.fadeImages[fadeIndex], 0, 0, GameView.screenWidth, GameView.screenHeight);
        }
        paintBar(g, percent, false);
    }

    private static void paintBar(Graphics g, int percent, boolean animated) {
        int left = GameView.halfWidth - (defaultPenSize / 2);
        int x = 0;
        while (x < defaultPenSize) {
            GameView.drawImage(g, image[4], left + x, barY, 6);
            x += image[4].getWidth();
        }
        // Example: bar 150 and percent 40 fill 60 px. The clip trims the last fill tile to that
        // width and is reset before the end caps are drawn.
        int filled = (defaultPenSize * percent) / 100;
        int fillImage = 5;
        int[] iArr = new int[]{9, 10, 11, 12};
        if (animated) {
            // Switches fill image every three ticks, cycling through slots 9 to 12. Only
            // paintWaves advances animTick.
            fillImage = iArr[(animTick / 3) % iArr.length];
        }
        g.setClip(left, 0, filled, GameView.screenHeight);
        int fillX = 0;
        while (fillX < filled) {
            GameView.drawImage(g, image[fillImage], left + fillX, barY - 2, 6);
            fillX += image[fillImage].getWidth();
        }
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        // Anchors 10 and 6 place the caps' right and left edges 15 px inside each end of the bar.
        GameView.drawImage(g, image[2], left + 15, barY, 10);
        GameView.drawImage(g, image[3], (left + defaultPenSize) - 15, barY, 6);
    }

    static void paintWaves(Graphics graphics, int percent, boolean isPlaying, int imgIndex) {
        try {
            defaultPenSize = (GameView.screenWidth / 8) * 5;
            int swipeWidth = image[8].getWidth();
            // Moves right one pixel every three ticks and stops at screenWidth minus swipeWidth.
            int startX = Math.min(swipeWidth + (animTick / 3), GameView.screenWidth - swipeWidth);
            animTick++;
            // Despite its name, this value is used only as a vertical bob for image[8].
            int colorIndex = GameFlow.pingPong(6, (animTick / 6));
            graphics.setColor(7486682);
            graphics.fillRect(0, 0, GameView.screenWidth, 47);
            GameView.drawImage(graphics, image[6], GameView.halfWidth, 47, 17);
            int headerHeight = 47 + image[6].getHeight();
            int fishWidth = image[7].getWidth();
            // With one start offset, the loop draws a single row of three side-by-side copies of
            // image[7].
            int[] fishX = new int[]{0};
            graphics.setColor(479600);
            graphics.fillRect(0, headerHeight, GameView.screenWidth, GameView.screenHeight);

            headerHeight -= 10;

            for (int count = 0; count < fishX.length; count++) {
                try {
                    int fishOffset = GameFlow.pingPong(3, (Math.abs(animTick + fishX[count]) / 18));
                    GameView.drawImage(graphics, image[7], fishX[count] + fishOffset, headerHeight + fishOffset, 20);
                    GameView.drawImage(graphics, image[7], fishX[count] + fishOffset + fishWidth, headerHeight + fishOffset, 20);
                    GameView.drawImage(graphics, image[7], fishX[count] + fishOffset + (fishWidth * 2), headerHeight + fishOffset, 20);

                    if (count == 0) {
                        GameView.drawImage(graphics, image[8], startX, (headerHeight + colorIndex) - 8, 3);
                    }

                    // Rows advance by three quarters of the image height, so they overlap.
                    headerHeight += (image[7].getHeight() / 4) * 3;
                    if (headerHeight > GameView.designHeight) {
                        break; // Stop once the rows pass the design height
                    }
                } catch (Exception e) {
                }
            }

            // The overlay goes down before the bar, so the bar stays uncovered.
            if (imgIndex != -1) {
                ImageTiler.tileImage(graphics, ImageTiler.fadeImages[imgIndex], 0, 0, GameView.screenWidth, GameView.screenHeight);
            }
            paintBar(graphics, percent, isPlaying);
        } catch (Exception e2) {
        }
    }
}
