import javax.microedition.lcdui.Graphics;

public final class InventoryPainter implements Renderable, Drawable, Resettable {

    // Whether the popup was drawn over the menu on the previous frame.
    private static boolean overlayShown = false;

    /** Paints the active menu and the popup over it, if any. */
    static void paint(Graphics g) {

        GameScreenPainter.drawState(g);
        final int mode = GameFlow.getScreenType(GameFlow.currentScreen);

        if (!GameScreenPainter.drawScreen(g)) {

            if (mode == 2) {
                if (!overlayShown) paintRows(g, GameFlow.currentScreen, true);
            } else if (mode == 3) paintSlot(g, GameFlow.currentScreen, 2);
            else if (mode == 1) paintSlot(g, GameFlow.currentScreen, 2);
            else if (mode == 4) paintSlot(g, GameFlow.currentScreen, 2);
            else if (mode == 5) ;
            else if (mode == 6) paintSlot(g, GameFlow.currentScreen, 2);

        }
        boolean overlayDrawn = false;
        if (IntroAnimation.state != -1 && GameFlow.currentScreen != 24) {
            IntroAnimation.render(g);
            overlayDrawn = true;
            overlayShown = true;
        } else {
            if (overlayShown && mode == 2) paintRows(g, GameFlow.currentScreen, true);
            overlayShown = false;
        }
        if ((mode == 0 || mode == 7 || GameFlow.currentScreen == 24) && !overlayDrawn) GameView.overlayVisible = true;
        if (GameFlow.currentScreen != 24) GameFlow.dirty[GameFlow.currentScreen] = false;

    }

    /**
     * Draws the framed panel with its title when the current menu is dirty.
     */
    private static void paintHighlight(Graphics g, int menu) {
        DrawUtil.setClipRect(g, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        if (GameFlow.dirty[GameFlow.currentScreen]) {
            paintBackground(g, menu, true);
            short title = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(menu);
            int titleFont = GameFlow.getTitleFont(menu);
            int x = GameFlow.frameX;
            int y = GameFlow.frameY;
            int width = GameFlow.frameWidth;
            int height = GameFlow.frameHeight;
            int centerX = x + width / 2;
            int topInset = GameFlow.getTopInsetX(menu);
            int topEdge = GameFlow.getTopEdgeHeight(menu);
            int bottomEdge = GameFlow.getBottomEdgeHeight(menu);
            int edgeTrim = GameFlow.getTopEdgeHeight(menu);
            int bottomBar = GameFlow.getBottomBarHeight(menu);
            int bottomInset = GameFlow.getBottomInsetX(menu);
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1)
                DrawUtil.drawSpriteAligned(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x, y, 20);
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1)
                DrawUtil.drawSpriteRepeat(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x + topInset, y, width - (topInset << 1),
                        20, true);
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1)
                DrawUtil.drawSpriteAligned(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x + width - topInset, y, 20);
            if (title != -1) {
                g.setColor(15319043);
                if (Game.loadTitle(menu, GameFlow.titleText))
                    TextPager.drawText(g, GameFlow.titleText, 0,
                            GameFlow.titleText.length(), centerX,
                            y + (short) "\u0000".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)), titleFont, 2);
                else
                    TextPager.drawString(g, title, centerX,
                            y + (short) "\u0000".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)), titleFont, 2);
            }
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1)
                DrawUtil.drawSpriteRepeat(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x, y + topEdge, height - edgeTrim - bottomEdge,
                        20, false);
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1)
                DrawUtil.drawSpriteRepeat(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x + width, y + topEdge,
                        height - edgeTrim - bottomEdge, 24, false);
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1)
                DrawUtil.drawSpriteAligned(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x, y + height - bottomEdge, 20);
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1)
                DrawUtil.drawSpriteRepeat(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x + bottomInset, y + height - bottomBar,
                        width - (bottomInset << 1), 20, true);
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1)
                DrawUtil.drawSpriteAligned(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x + width - bottomInset, y + height - bottomEdge, 20);
            int bodyTop = y + topEdge;
        } else
            paintBackground(g, menu, false);
    }

    /**
     * Draws the framed panel with its title; the top and bottom bars get a centred ornament
     * except for menus 41 and 43.
     */
    private static void paintCell(Graphics g, int menu) {
        DrawUtil.setClipRect(g, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        if (GameFlow.dirty[GameFlow.currentScreen] || menu == 24
                || GameFlow.isScrollable(menu)) {
            paintBackdrop(g, menu, true);
            short title = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(menu);
            int titleFont = GameFlow.getTitleFont(menu);
            int x = GameFlow.frameX;
            int y = GameFlow.frameY;
            int width = GameFlow.frameWidth;
            int height = GameFlow.frameHeight;
            int centerX = x + width / 2;
            int topInset = GameFlow.getTopInsetX(menu);
            int topEdge = GameFlow.getTopEdgeHeight(menu);
            int bottomEdge = GameFlow.getBottomEdgeHeight(menu);
            int edgeTrim = GameFlow.getTopEdgeHeight(menu);
            int bottomBar = GameFlow.getBottomBarHeight(menu);
            int bottomInset = GameFlow.getBottomInsetX(menu);
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1)
                DrawUtil.drawSpriteAligned(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x, y, 20);
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1) {
                int ornamentWidth = 0;
                if (menu != 43 && menu != 41) {
                    ornamentWidth = GameView.getImageWidth(658);
                    DrawUtil.drawSpriteAligned(g, 658,
                            centerX, y + 6, 3);
                }
                int barWidth = (width - topInset * 2 - ornamentWidth) / 2;
                int rightBarX = centerX + ornamentWidth / 2;
                DrawUtil.drawSpriteRepeat(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x + topInset, y, barWidth, 20, true);
                DrawUtil.drawSpriteRepeat(g, 116,
                        rightBarX, y, barWidth, 20, true);
            }
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1)
                DrawUtil.drawSpriteAligned(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x + width - topInset, y, 20);
            if (title != -1) {
                g.setColor(15319043);
                if (Game.loadTitle(menu, GameFlow.titleText))
                    TextPager.drawText(g, GameFlow.titleText, 0,
                            GameFlow.titleText.length(), centerX,
                            y + (short) "\u0000".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)), titleFont, 2);
                else
                    TextPager.drawString(g, title, centerX,
                            y + (short) "\u0000".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)), titleFont, 2);
            }
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1)
                DrawUtil.drawSpriteRepeat(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x, y + topEdge, height - edgeTrim - bottomEdge,
                        20, false);
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1)
                DrawUtil.drawSpriteRepeat(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x + width, y + topEdge,
                        height - edgeTrim - bottomEdge, 24, false);
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1)
                DrawUtil.drawSpriteAligned(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x, y + height - bottomEdge, 20);
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1) {
                int ornamentWidth = 0;
                if (menu != 43 && menu != 41) {
                    ornamentWidth = GameView.getImageWidth(202);
                    DrawUtil.drawSpriteAligned(g, 202, centerX,
                            y + height - bottomBar - 7, 17);
                }
                int barWidth = (width - bottomInset * 2 - ornamentWidth) / 2;
                int rightBarX = centerX + ornamentWidth / 2;
                DrawUtil.drawSpriteRepeat(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x + bottomInset, y + height - bottomBar,
                        barWidth, 20, true);
                DrawUtil.drawSpriteRepeat(g, 361, rightBarX,
                        y + height - bottomBar, barWidth, 20, true);
            }
            if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1)
                DrawUtil.drawSpriteAligned(g,
                        (short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)),
                        x + width - bottomInset, y + height - bottomEdge, 20);
            int bodyTop = y + topEdge;
        } else
            paintBackdrop(g, menu, false);
    }

    /**
     * Draws the scroll arrows and the visible rows of a list menu, with the selector on the selected row.
     */
    private static void paintRows(Graphics g, int menu, boolean full) {
        if (GameFlow.getFrameStyle(menu) == 0)
            paintCell(g, GameFlow.currentScreen);
        else if (GameFlow.getFrameStyle(menu) == 1)
            paintHighlight(g, GameFlow.currentScreen);
        if (GameFlow.isScrollable(menu)) {
            DrawUtil.setClipRect(g, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
            int arrowX = GameFlow.contentX + GameFlow.contentWidth / 2;
            if (GameFlow.scrollOffset[menu] > 0)
                DrawUtil.drawSpriteAligned(g, 472, arrowX,
                        GameFlow.contentY + GameFlow.getTopPadding(menu), 3);
            if (GameFlow.scrollOffset[menu] < (GameFlow.itemCount(menu) - GameFlow.visibleRows))
                DrawUtil.drawSpriteAligned(g, 615, arrowX,
                        GameFlow.contentY + GameFlow.contentHeight - GameFlow.getBottomPadding(menu), 3);
        }
        int side = GameFlow.getSidePadding(menu);
        int top = GameFlow.getTopPadding(menu);
        int bottom = GameFlow.getBottomPadding(menu);
        int centerX = GameFlow.contentX + GameFlow.contentWidth / 2;
        // leave room for the scroll arrows
        int arrowSpace = 0;
        if (GameFlow.isScrollable(menu))
            arrowSpace = 9;
        int rowHeight = GameFlow.getRowHeight(menu, true);
        int firstRow = GameFlow.scrollOffset[menu];
        int clipX = GameFlow.contentX + side;
        int clipY = GameFlow.contentY + top + arrowSpace;
        int clipWidth = GameFlow.contentWidth - (side << 1);
        int clipHeight = GameFlow.contentHeight - top - bottom - (arrowSpace << 1);
        int rowY = clipY;
        int font = GameFlow.getItemFont(menu);
        DrawUtil.setClipRect(g, clipX, clipY, clipWidth, clipHeight);
        for (int row = firstRow; row < firstRow + GameFlow.visibleRows; row++) {
            boolean selected = GameFlow.selectedItems[menu] == row;
            int item = GameFlow.getItemId(menu, row);
            if (selected) {
                DrawUtil.setClipRect(g, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                GameScreenPainter.drawSelector(g, centerX, rowY + FontMetrics.height(font) / 2, item, font);
                DrawUtil.setClipRect(g, clipX, clipY, clipWidth, clipHeight);
            }
            paintRow(g, menu, row, centerX, rowY);
            rowY += rowHeight;
        }
    }

    /** Draws one list row at the given position. */
    private static void paintRow(Graphics g, int menu, int row, int x, int y) {
        int font = GameFlow.getItemFont(menu);
        int item = GameFlow.getItemId(menu, row);
        GameFlow.loadItemValue(menu, row);
        GameFlow.drawItem(g, item, x, y, font, 2);
    }

    static void paintSlot(Graphics g, int menu) { paintSlot(g, menu, 2); }

    /**
     * Draws a text menu; in mode 1 two choice items follow the text.
     */
    private static void paintSlot(Graphics g, int menu, int anchor) {
        if (GameFlow.getFrameStyle(menu) == 0)
            paintCell(g, menu);
        else if (GameFlow.getFrameStyle(menu) == 1)
            paintHighlight(g, menu);

        int textY = GameFlow.contentY + GameFlow.getTopPadding(menu);
        int textAnchor = 2;
        int centerX = GameFlow.contentX + GameFlow.contentWidth / 2;
        int shift = 0;
        if (TextPager.segmentCount > TextPager.visibleLines) shift = 2;
        int textX = centerX - TextPager.windowWidth / 2 + shift;
        if (GameFlow.getScreenType(menu) == 6)
            TextPager.paintPages(g, textX, textY, textAnchor);
        else
            TextPager.paintText(g, textX, textY, textAnchor);
        if (GameFlow.getScreenType(menu) == 1) {
            int choiceY = textY + GameFlow.getTextHeight(menu) + TextPager.windowHeight;
            int font = GameFlow.getTitleFont(menu);
            int firstItem = GameFlow.getItemId(menu, 0);
            int secondItem = GameFlow.getItemId(menu, 1);
            int halfWidth = GameFlow.contentWidth / 2;
            int middle = GameFlow.contentX + halfWidth;
            int firstX = middle - halfWidth / 2;
            int secondX = middle + halfWidth / 2;
            GameFlow.loadItemValue(GameFlow.currentScreen, 0);
            GameFlow.loadItemValue(GameFlow.currentScreen, 1);
            GameFlow.drawItem(g, firstItem, firstX, choiceY, font, 2);
            GameFlow.drawItem(g, secondItem, secondX, choiceY, font, 2);
            if (GameFlow.selectedItems[menu] == 0) {
                GameScreenPainter.drawSelector(g, firstX,
                        choiceY + FontMetrics.height(font) / 2,
                        firstItem, font);
            } else {
                GameScreenPainter.drawSelector(g, secondX,
                        choiceY + FontMetrics.height(font) / 2,
                        secondItem, font);
            }
        }
    }

    /**
     * Restores the area behind the panel and fills the panel with its colour.
     */
    private static void paintBackground(Graphics g, int menu,
                                        boolean full) {
        DrawUtil.setClipRect(g, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        int side = GameFlow.getSidePadding(menu);
        int top = GameFlow.getTopPadding(menu);
        int bottom = GameFlow.getBottomPadding(menu);
        if (!full)
            DrawUtil.setClipRect(g, GameFlow.contentX + side,
                    GameFlow.contentY + top,
                    GameFlow.contentWidth - (side << 1),
                    GameFlow.contentHeight - top - bottom);
        Game.repaintArea(g.getClipX(), g.getClipY(),
                g.getClipWidth(), g.getClipHeight());
        int topTrim = 0;
        int bottomTrim = 0;
        short style = (short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu);
        if ((short) "\uffff".charAt(style) != -1) {
            topTrim = 8;
            bottomTrim = 8;
        }
        g.setColor(
                "\u0000".charAt(style),
                "\u0000".charAt(style),
                "\u0000".charAt(style));
        DrawUtil.fillRectOriented(g, GameFlow.frameX + 8, GameFlow.frameY
                + topTrim, GameFlow.frameWidth - 16, (GameFlow.frameHeight - topTrim
                - bottomTrim));
    }

    /**
     * Restores the area behind the panel and fills the panel with the bordered box;
     * in mode 6 the box reaches the bottom of the view.
     */
    private static void paintBackdrop(Graphics g, int menu, boolean full) {
        DrawUtil.setClipRect(g, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        int top = GameFlow.getTopPadding(menu) - 2;
        int bottom = GameFlow.getBottomPadding(menu) - 2;
        if (!full) {

            if (GameFlow.getScreenType(GameFlow.currentScreen) != 6)
                DrawUtil.setClipRect(g, GameFlow.contentX - 5,
                        GameFlow.contentY + top,
                        GameFlow.contentWidth + 10,
                        GameFlow.contentHeight - top - bottom);
            else
                DrawUtil.setClipRect(g, GameFlow.contentX - 5,
                        GameFlow.contentY + top,
                        GameFlow.contentWidth + 10,
                        DrawUtil.viewHeight);
            if (menu != 36)
                Game.repaintArea(g.getClipX(), g.getClipY(),
                        g.getClipWidth(), g.getClipHeight());
        }
        int topTrim = 0;
        int bottomTrim = 0;
        if ((short) "\uffff".charAt((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(menu)) != -1) {
            topTrim = 8;
            bottomTrim = 8;
        }

        if (GameFlow.getScreenType(GameFlow.currentScreen) != 6)
            fillBox(g, GameFlow.frameX + 8, GameFlow.frameY
                    + topTrim, GameFlow.frameWidth - 16, (GameFlow.frameHeight - topTrim
                    - bottomTrim));
        else
            fillBox(g, GameFlow.frameX + 8, GameFlow.frameY
                    + topTrim, GameFlow.frameWidth - 16, (DrawUtil.viewHeight));
    }

    private static void fillBox(Graphics g, int x, int y,
                                int width, int height) {
        g.setColor(2695176);
        DrawUtil.fillRectOriented(g, x, y, width, height);
        int rows = height;

        for (height = 0; height < rows; height++) {
            DrawUtil.drawSpriteAligned(g, 385, x, y + height, 20);
            DrawUtil.drawSpriteAligned(g, 386, x + width, y + height, 24);
        }
    }

}
