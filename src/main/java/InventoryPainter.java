import javax.microedition.lcdui.Graphics;

public final class InventoryPainter implements Renderable, Drawable, Resettable {

    // Whether the popup was drawn over the menu on the previous frame.
    private static boolean overlayShown = false;

    /** Paints the active menu and the popup over it, if any. */
    static void paint(Graphics g) {

        MenuDecor.drawState(g);
        final int mode = Menus.getMode(Menus.current);

        if (!MenuDecor.drawScreen(g)) {

            if (mode == 2) {
                if (!overlayShown) paintRows(g, Menus.current, true);
            } else if (mode == 3) paintSlot(g, Menus.current, 2);
            else if (mode == 1) paintSlot(g, Menus.current, 2);
            else if (mode == 4) paintSlot(g, Menus.current, 2);
            else if (mode == 5) ;
            else if (mode == 6) paintSlot(g, Menus.current, 2);

        }
        boolean overlayDrawn = false;
        if (Popup.state != -1 && Menus.current != 24) {
            Popup.render(g);
            overlayDrawn = true;
            overlayShown = true;
        } else {
            if (overlayShown && mode == 2) paintRows(g, Menus.current, true);
            overlayShown = false;
        }
        if ((mode == 0 || mode == 7 || Menus.current == 24) && !overlayDrawn) Assets.overlayVisible = true;
        if (Menus.current != 24) Menus.dirty[Menus.current] = false;

    }

    /**
     * Draws the framed panel with its title when the current menu is dirty.
     */
    private static void paintHighlight(Graphics g, int menu) {
        GfxUtil.setClipRect(g, 0, 0, GfxUtil.viewWidth, GfxUtil.viewHeight);
        if (Menus.dirty[Menus.current]) {
            paintBackground(g, menu, true);
            Menus.getMode(menu);
            short title = (short) "".charAt(menu);
            int titleFont = Menus.getTitleFont(menu);
            int x = Menus.frameX;
            int y = Menus.frameY;
            int width = Menus.frameWidth;
            int height = Menus.frameHeight;
            int centerX = x + width / 2;
            Menus.getTopCornerWidth(menu);
            int topInset = Menus.getTopInsetX(menu);
            Menus.getTopOffset(menu);
            int topEdge = Menus.getTopEdgeHeight(menu);
            int bottomEdge = Menus.getBottomEdgeHeight(menu);
            int edgeTrim = Menus.getTopEdgeHeight(menu);
            int bottomBar = Menus.getBottomBarHeight(menu);
            int bottomInset = Menus.getBottomInsetX(menu);
            if ((short) "".charAt((short) "".charAt(menu)) != -1)
                GfxUtil.drawSpriteAligned(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x, y, 20);
            if ((short) "".charAt((short) "".charAt(menu)) != -1)
                GfxUtil.drawSpriteRepeat(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x + topInset, y, width - (topInset << 1),
                        20, true);
            if ((short) "".charAt((short) "".charAt(menu)) != -1)
                GfxUtil.drawSpriteAligned(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x + width - topInset, y, 20);
            if (title != -1) {
                g.setColor(15319043);
                if (Game.loadTitle(menu, Menus.titleText))
                    TextBox.drawText(g, Menus.titleText, 0,
                            Menus.titleText.length(), centerX,
                            y + (short) "".charAt((short) "".charAt(menu)), titleFont, 2);
                else
                    TextBox.drawString(g, title, centerX,
                            y + (short) "".charAt((short) "".charAt(menu)), titleFont, 2);
            }
            if ((short) "".charAt((short) "".charAt(menu)) != -1)
                GfxUtil.drawSpriteRepeat(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x, y + topEdge, height - edgeTrim - bottomEdge,
                        20, false);
            if ((short) "".charAt((short) "".charAt(menu)) != -1)
                GfxUtil.drawSpriteRepeat(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x + width, y + topEdge,
                        height - edgeTrim - bottomEdge, 24, false);
            if ((short) "".charAt((short) "".charAt(menu)) != -1)
                GfxUtil.drawSpriteAligned(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x, y + height - bottomEdge, 20);
            if ((short) "".charAt((short) "".charAt(menu)) != -1)
                GfxUtil.drawSpriteRepeat(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x + bottomInset, y + height - bottomBar,
                        width - (bottomInset << 1), 20, true);
            if ((short) "".charAt((short) "".charAt(menu)) != -1)
                GfxUtil.drawSpriteAligned(g,
                        (short) "".charAt((short) "".charAt(menu)),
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
        GfxUtil.setClipRect(g, 0, 0, GfxUtil.viewWidth, GfxUtil.viewHeight);
        if (Menus.dirty[Menus.current] || menu == 24
                || Menus.isScrollable(menu)) {
            paintBackdrop(g, menu, true);
            Menus.getMode(menu);
            short title = (short) "".charAt(menu);
            int titleFont = Menus.getTitleFont(menu);
            int x = Menus.frameX;
            int y = Menus.frameY;
            int width = Menus.frameWidth;
            int height = Menus.frameHeight;
            int centerX = x + width / 2;
            Menus.getTopCornerWidth(menu);
            int topInset = Menus.getTopInsetX(menu);
            Menus.getTopOffset(menu);
            int topEdge = Menus.getTopEdgeHeight(menu);
            int bottomEdge = Menus.getBottomEdgeHeight(menu);
            int edgeTrim = Menus.getTopEdgeHeight(menu);
            int bottomBar = Menus.getBottomBarHeight(menu);
            int bottomInset = Menus.getBottomInsetX(menu);
            if ((short) "".charAt((short) "".charAt(menu)) != -1)
                GfxUtil.drawSpriteAligned(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x, y, 20);
            if ((short) "".charAt((short) "".charAt(menu)) != -1) {
                int ornamentWidth = 0;
                if (menu != 43 && menu != 41) {
                    ornamentWidth = Assets.getImageWidth(658);
                    GfxUtil.drawSpriteAligned(g, 658,
                            centerX, y + 6, 3);
                }
                int barWidth = (width - bottomInset * 2 - ornamentWidth) / 2;
                int rightBarX = centerX + ornamentWidth / 2;
                GfxUtil.drawSpriteRepeat(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x + topInset, y, barWidth, 20, true);
                GfxUtil.drawSpriteRepeat(g, 116,
                        rightBarX, y, barWidth, 20, true);
            }
            if ((short) "".charAt((short) "".charAt(menu)) != -1)
                GfxUtil.drawSpriteAligned(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x + width - topInset, y, 20);
            if (title != -1) {
                g.setColor(15319043);
                if (Game.loadTitle(menu, Menus.titleText))
                    TextBox.drawText(g, Menus.titleText, 0,
                            Menus.titleText.length(), centerX,
                            y + (short) "".charAt((short) "".charAt(menu)), titleFont, 2);
                else
                    TextBox.drawString(g, title, centerX,
                            y + (short) "".charAt((short) "".charAt(menu)), titleFont, 2);
            }
            if ((short) "".charAt((short) "".charAt(menu)) != -1)
                GfxUtil.drawSpriteRepeat(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x, y + topEdge, height - edgeTrim - bottomEdge,
                        20, false);
            if ((short) "".charAt((short) "".charAt(menu)) != -1)
                GfxUtil.drawSpriteRepeat(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x + width, y + topEdge,
                        height - edgeTrim - bottomEdge, 24, false);
            if ((short) "".charAt((short) "".charAt(menu)) != -1)
                GfxUtil.drawSpriteAligned(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x, y + height - bottomEdge, 20);
            if ((short) "".charAt((short) "".charAt(menu)) != -1) {
                int ornamentWidth = 0;
                if (menu != 43 && menu != 41) {
                    ornamentWidth = Assets.getImageWidth(202);
                    GfxUtil.drawSpriteAligned(g, 202, centerX,
                            y + height - bottomBar - 7, 17);
                }
                int barWidth = (width - bottomInset * 2 - ornamentWidth) / 2;
                int rightBarX = centerX + ornamentWidth / 2;
                GfxUtil.drawSpriteRepeat(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x + bottomInset, y + height - bottomBar,
                        barWidth, 20, true);
                GfxUtil.drawSpriteRepeat(g, 361, rightBarX,
                        y + height - bottomBar, barWidth, 20, true);
            }
            if ((short) "".charAt((short) "".charAt(menu)) != -1)
                GfxUtil.drawSpriteAligned(g,
                        (short) "".charAt((short) "".charAt(menu)),
                        x + width - bottomInset, y + height - bottomEdge, 20);
            int bodyTop = y + topEdge;
        } else
            paintBackdrop(g, menu, false);
    }

    /**
     * Draws the scroll arrows and the visible rows of a list menu, with the selector on the selected row.
     */
    private static void paintRows(Graphics g, int menu, boolean full) {
        if (Menus.getFrameStyle(menu) == 0)
            paintCell(g, Menus.current);
        else if (Menus.getFrameStyle(menu) == 1)
            paintHighlight(g, Menus.current);
        if (Menus.isScrollable(menu)) {
            GfxUtil.setClipRect(g, 0, 0, GfxUtil.viewWidth, GfxUtil.viewHeight);
            int arrowX = Menus.contentX + Menus.contentWidth / 2;
            if (Menus.scrollOffset[menu] > 0)
                GfxUtil.drawSpriteAligned(g, 472, arrowX,
                        Menus.contentY + Menus.getTopPadding(menu), 3);
            if (Menus.scrollOffset[menu] < (Menus.getItemCount(menu) - Menus.visibleRows))
                GfxUtil.drawSpriteAligned(g, 615, arrowX,
                        Menus.contentY + Menus.contentHeight - Menus.getBottomPadding(menu), 3);
        }
        int side = Menus.getSidePadding(menu);
        int top = Menus.getTopPadding(menu);
        int bottom = Menus.getBottomPadding(menu);
        int centerX = Menus.contentX + Menus.contentWidth / 2;
        // leave room for the scroll arrows
        int arrowSpace = 0;
        if (Menus.isScrollable(menu))
            arrowSpace = 9;
        int rowHeight = Menus.getRowHeight(menu, true);
        int firstRow = Menus.scrollOffset[menu];
        int clipX = Menus.contentX + side;
        int clipY = Menus.contentY + top + arrowSpace;
        int clipWidth = Menus.contentWidth - (side << 1);
        int clipHeight = Menus.contentHeight - top - bottom - (arrowSpace << 1);
        int rowY = clipY;
        int font = Menus.getItemFont(menu);
        GfxUtil.setClipRect(g, clipX, clipY, clipWidth, clipHeight);
        for (int row = firstRow; row < firstRow + Menus.visibleRows; row++) {
            boolean selected = Menus.selection[menu] == row;
            int item = Menus.getItem(menu, row);
            Fonts.measure(TextBox.strings[item], font);
            if (selected) {
                GfxUtil.setClipRect(g, 0, 0, GfxUtil.viewWidth, GfxUtil.viewHeight);
                MenuDecor.drawSelector(g, centerX, rowY + Fonts.getHeight(font) / 2, item, font);
                GfxUtil.setClipRect(g, clipX, clipY, clipWidth, clipHeight);
            }
            paintRow(g, menu, row, centerX, rowY);
            rowY += rowHeight;
        }
    }

    /** Draws one list row at the given position. */
    private static void paintRow(Graphics g, int menu, int row, int x, int y) {
        int font = Menus.getItemFont(menu);
        int item = Menus.getItem(menu, row);
        Menus.checkItem(menu, row);
        Labels.drawItem(g, item, x, y, font, 2);
    }

    static void paintSlot(Graphics g, int menu) { paintSlot(g, menu, 2); }

    /**
     * Draws a text menu; in mode 1 two choice items follow the text.
     */
    private static void paintSlot(Graphics g, int menu, int anchor) {
        if (Menus.getFrameStyle(menu) == 0)
            paintCell(g, menu);
        else if (Menus.getFrameStyle(menu) == 1)
            paintHighlight(g, menu);

        int textY = Menus.contentY + Menus.getTopPadding(menu);
        int textAnchor = 2;
        int centerX = Menus.contentX + Menus.contentWidth / 2;
        int shift = 0;
        if (TextBox.segmentCount > TextBox.visibleLines) shift = 2;
        int textX = centerX - TextBox.windowWidth / 2 + shift;
        if (Menus.getMode(menu) == 6)
            TextBox.paintPages(g, textX, textY, textAnchor);
        else
            TextBox.paintText(g, textX, textY, textAnchor);
        if (Menus.getMode(menu) == 1) {
            int choiceY = textY + Menus.getTextHeight(menu) + TextBox.windowHeight;
            int font = Menus.getTitleFont(menu);
            int firstItem = Menus.getItem(menu, 0);
            int secondItem = Menus.getItem(menu, 1);
            int halfWidth = Menus.contentWidth / 2;
            int middle = Menus.contentX + halfWidth;
            int firstX = middle - halfWidth / 2;
            int secondX = middle + halfWidth / 2;
            Menus.checkItem(Menus.current, 0);
            Menus.checkItem(Menus.current, 1);
            Labels.drawItem(g, firstItem, firstX, choiceY, font, 2);
            Labels.drawItem(g, secondItem, secondX, choiceY, font, 2);
            if (Menus.selection[menu] == 0) {
                MenuDecor.drawSelector(g, firstX,
                        choiceY + Fonts.getHeight(font) / 2,
                        firstItem, font);
            } else {
                MenuDecor.drawSelector(g, secondX,
                        choiceY + Fonts.getHeight(font) / 2,
                        secondItem, font);
            }
        }
    }

    /**
     * Restores the area behind the panel and fills the panel with its colour.
     */
    private static void paintBackground(Graphics g, int menu,
                                        boolean full) {
        GfxUtil.setClipRect(g, 0, 0, GfxUtil.viewWidth, GfxUtil.viewHeight);
        int side = Menus.getSidePadding(menu);
        int top = Menus.getTopPadding(menu);
        int bottom = Menus.getBottomPadding(menu);
        if (!full)
            GfxUtil.setClipRect(g, Menus.contentX + side,
                    Menus.contentY + top,
                    Menus.contentWidth - (side << 1),
                    Menus.contentHeight - top - bottom);
        Game.repaintArea(g.getClipX(), g.getClipY(),
                g.getClipWidth(), g.getClipHeight());
        int topTrim = 0;
        int bottomTrim = 0;
        short style = (short) "".charAt(menu);
        if ((short) "".charAt(style) != -1) {
            topTrim = 8;
            bottomTrim = 8;
        }
        g.setColor(
                "".charAt(style),
                "".charAt(style),
                "".charAt(style));
        GfxUtil.fillRectOriented(g, Menus.frameX + 8, Menus.frameY
                + topTrim, Menus.frameWidth - 16, (Menus.frameHeight - topTrim
                - bottomTrim));
    }

    /**
     * Restores the area behind the panel and fills the panel with the bordered box;
     * in mode 6 the box reaches the bottom of the view.
     */
    private static void paintBackdrop(Graphics g, int menu, boolean full) {
        GfxUtil.setClipRect(g, 0, 0, GfxUtil.viewWidth, GfxUtil.viewHeight);
        Menus.getSidePadding(menu);
        int top = Menus.getTopPadding(menu) - 2;
        int bottom = Menus.getBottomPadding(menu) - 2;
        if (!full) {

            if (Menus.getMode(Menus.current) != 6)
                GfxUtil.setClipRect(g, Menus.contentX - 5,
                        Menus.contentY + top,
                        Menus.contentWidth + 10,
                        Menus.contentHeight - top - bottom);
            else
                GfxUtil.setClipRect(g, Menus.contentX - 5,
                        Menus.contentY + top,
                        Menus.contentWidth + 10,
                        GfxUtil.viewHeight);
            if (menu != 36)
                Game.repaintArea(g.getClipX(), g.getClipY(),
                        g.getClipWidth(), g.getClipHeight());
        }
        int topTrim = 0;
        int bottomTrim = 0;
        if ((short) "".charAt((short) "".charAt(menu)) != -1) {
            topTrim = 8;
            bottomTrim = 8;
        }

        if (Menus.getMode(Menus.current) != 6)
            fillBox(g, Menus.frameX + 8, Menus.frameY
                    + topTrim, Menus.frameWidth - 16, (Menus.frameHeight - topTrim
                    - bottomTrim));
        else
            fillBox(g, Menus.frameX + 8, Menus.frameY
                    + topTrim, Menus.frameWidth - 16, (GfxUtil.viewHeight));
    }

    private static void fillBox(Graphics g, int x, int y,
                                int width, int height) {
        g.setColor(2695176);
        GfxUtil.fillRectOriented(g, x, y, width, height);
        int rows = height;

        for (height = 0; height < rows; height++) {
            GfxUtil.drawSpriteAligned(g, 385, x, y + height, 20);
            GfxUtil.drawSpriteAligned(g, 386, x + width, y + height, 24);
        }
    }

}
