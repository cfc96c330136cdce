import javax.microedition.lcdui.Graphics;

public final class GameScreenPainter implements Renderable, Drawable, Resettable {
    static void drawState(Graphics gc) {
        if (GameFlow.pendingBackdrop == 1)
        {
            DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
            gc.setColor(0);
            DrawUtil.fillRectOriented(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
            GameFlow.pendingBackdrop = -1;
        } else
        if (GameFlow.pendingBackdrop == 7)
        {
            DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
            gc.setColor(0);
            DrawUtil.fillRectOriented(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        } else
        if (GameFlow.pendingBackdrop == 3)
        {
            GameScreen.render(gc);
            DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
            DrawUtil.fillTiled(gc, ImageTiler.fadeImages[1], 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
            GameFlow.pendingBackdrop = -1;
        } else
        if (GameFlow.pendingBackdrop != 6)
        {
            if (GameFlow.pendingBackdrop == 0)
            {
                DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                drawDialog(gc);
                DrawUtil.fillTiled(gc, ImageTiler.fadeImages[1], 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                GameFlow.pendingBackdrop = -1;
            } else
            if (GameFlow.pendingBackdrop == 5)
            {
                DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                drawInfoScreen(gc);
                DrawUtil.fillTiled(gc, ImageTiler.fadeImages[1], 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                GameFlow.pendingBackdrop = -1;
            } else
            if (GameFlow.pendingBackdrop == 2)
            {
                DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                gc.setColor(0);
                DrawUtil.fillRectOriented(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                drawDialog(gc);
                GameFlow.pendingBackdrop = -1;
            } else
            if (GameFlow.pendingBackdrop == 4)
            {
                DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                drawInfoScreen(gc);
                GameFlow.pendingBackdrop = -1;
            } else
            if (GameFlow.pendingBackdrop == 8)
            {
                GameScreen.render(gc);
                DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                GameFlow.pendingBackdrop = -1;
            }
        }
    }

    // Paints the content of the current screen; returns false if its type has no painter here.
    static boolean drawScreen(Graphics gc)
    {
        int screenType = GameFlow.getScreenType(GameFlow.currentScreen);
        if (screenType == 0)
        {
            LoadingScreen.paintWaves(gc, 100, true, -1);
            return true;
        } else
        {
            if (screenType == 7)
            {
                drawDialog(gc);
                DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                int listId;
                if (GameFlow.continueShown)
                    listId = 5;
                else
                    listId = 3;
                int y = (DrawUtil.viewHeight - GameFlow.listHeight) / 2 + DrawUtil.getSpriteHeight(245) / 2;
                int itemCount = GameFlow.itemCount(listId);
                for (int item = 0; item < itemCount; item++)
                {
                    int labelWidth = FontMetrics.stringWidth(TextPager.strings[GameFlow.getItemId(listId, item)], 18);
                    int highlightWidth = FontMetrics.stringWidth(TextPager.strings[GameFlow.getItemId(listId, item)], 18) - 5;
                    if(highlightWidth % 2 != 0)
                        highlightWidth++;
                    if(labelWidth % 2 != 0)
                        labelWidth++;
                    DrawUtil.drawSpriteRepeat(gc, 245, DrawUtil.halfViewWidth, y, labelWidth, 3, true);
                    DrawUtil.drawSpriteAligned(gc, 383, DrawUtil.halfViewWidth - labelWidth / 2, y, 10);
                    DrawUtil.drawSpriteAligned(gc, 114, DrawUtil.halfViewWidth + labelWidth / 2, y, 6);
                    if(DrawUtil.isOrientationNormal())
                    {
                        if(GameFlow.selectedItems[GameFlow.currentScreen] == item)
                        {
                            if(GameFlow.variant == 0)
                            {
                                DrawUtil.drawSpriteRepeat(gc, 260, DrawUtil.halfViewWidth, y + 2, highlightWidth, 3, true);
                                DrawUtil.drawSpriteAligned(gc, 128, DrawUtil.halfViewWidth - highlightWidth / 2, y + 2, 10);
                                DrawUtil.drawSpriteAligned(gc, 129, DrawUtil.halfViewWidth + highlightWidth / 2, y + 2, 6);
                            } else
                            if(GameFlow.variant == 1)
                            {
                                DrawUtil.drawSpriteRepeat(gc, 259, DrawUtil.halfViewWidth, y + 2, highlightWidth, 3, true);
                                DrawUtil.drawSpriteAligned(gc, 126, DrawUtil.halfViewWidth - highlightWidth / 2, y + 2, 10);
                                DrawUtil.drawSpriteAligned(gc, 127, DrawUtil.halfViewWidth + highlightWidth / 2, y + 2, 6);
                            } else
                            if(GameFlow.variant == 2)
                            {
                                DrawUtil.drawSpriteRepeat(gc, 258, DrawUtil.halfViewWidth, y + 2, highlightWidth, 3, true);
                                DrawUtil.drawSpriteAligned(gc, 123, DrawUtil.halfViewWidth - highlightWidth / 2, y + 2, 10);
                                DrawUtil.drawSpriteAligned(gc, 124, DrawUtil.halfViewWidth + highlightWidth / 2, y + 2, 6);
                            } else
                            if(GameFlow.variant == 3)
                            {
                                DrawUtil.drawSpriteRepeat(gc, 257, DrawUtil.halfViewWidth, y + 2, highlightWidth, 3, true);
                                DrawUtil.drawSpriteAligned(gc, 120, DrawUtil.halfViewWidth - highlightWidth / 2, y + 2, 10);
                                DrawUtil.drawSpriteAligned(gc, 121, DrawUtil.halfViewWidth + highlightWidth / 2, y + 2, 6);
                            }
                            GameFlow.variant = GameFlow.cycleFrame(4, GameFlow.tickCount / 3);
                        }
                    } else
                    if(DrawUtil.isOrientationRotated90())
                    {
                        if(GameFlow.selectedItems[GameFlow.currentScreen] == item)
                        {
                            if(GameFlow.variant == 0)
                            {
                                DrawUtil.drawSpriteRepeat(gc, 260, DrawUtil.halfViewWidth, y + 2, highlightWidth, 3, true);
                                DrawUtil.drawSpriteAligned(gc, 128, DrawUtil.halfViewWidth - highlightWidth / 2, y + 2, 10);
                                DrawUtil.drawSpriteAligned(gc, 129, DrawUtil.halfViewWidth + highlightWidth / 2, y + 2, 6);
                            } else
                            if(GameFlow.variant == 1)
                            {
                                DrawUtil.drawSpriteRepeat(gc, 259, DrawUtil.halfViewWidth, y + 2, highlightWidth, 3, true);
                                DrawUtil.drawSpriteAligned(gc, 126, DrawUtil.halfViewWidth - highlightWidth / 2, y + 2, 10);
                                DrawUtil.drawSpriteAligned(gc, 127, DrawUtil.halfViewWidth + highlightWidth / 2, y + 2, 6);
                            } else
                            if(GameFlow.variant == 2)
                            {
                                DrawUtil.drawSpriteRepeat(gc, 258, DrawUtil.halfViewWidth, y + 2, highlightWidth, 3, true);
                                DrawUtil.drawSpriteAligned(gc, 123, DrawUtil.halfViewWidth - highlightWidth / 2, y + 2, 10);
                                DrawUtil.drawSpriteAligned(gc, 124, DrawUtil.halfViewWidth + highlightWidth / 2, y + 2, 6);
                            } else
                            if(GameFlow.variant == 3)
                            {
                                DrawUtil.drawSpriteRepeat(gc, 257, DrawUtil.halfViewWidth, y + 2, highlightWidth, 3, true);
                                DrawUtil.drawSpriteAligned(gc, 120, DrawUtil.halfViewWidth - highlightWidth / 2, y + 2, 10);
                                DrawUtil.drawSpriteAligned(gc, 121, DrawUtil.halfViewWidth + highlightWidth / 2, y + 2, 6);
                            }
                            GameFlow.variant = GameFlow.cycleFrame(4, GameFlow.tickCount / 3);
                        }
                    } else
                    if(GameFlow.selectedItems[GameFlow.currentScreen] == item)
                    {
                        if(GameFlow.variant == 0)
                        {
                            DrawUtil.drawSpriteRepeat(gc, 260, DrawUtil.halfViewWidth, y + 2, highlightWidth, 3, true);
                            DrawUtil.drawSpriteAligned(gc, 128, DrawUtil.halfViewWidth - highlightWidth / 2, y + 2, 10);
                            DrawUtil.drawSpriteAligned(gc, 129, DrawUtil.halfViewWidth + highlightWidth / 2, y + 2, 6);
                        } else
                        if(GameFlow.variant == 1)
                        {
                            DrawUtil.drawSpriteRepeat(gc, 259, DrawUtil.halfViewWidth, y + 2, highlightWidth, 3, true);
                            DrawUtil.drawSpriteAligned(gc, 126, DrawUtil.halfViewWidth - highlightWidth / 2, y + 2, 10);
                            DrawUtil.drawSpriteAligned(gc, 127, DrawUtil.halfViewWidth + highlightWidth / 2, y + 2, 6);
                        } else
                        if(GameFlow.variant == 2)
                        {
                            DrawUtil.drawSpriteRepeat(gc, 258, DrawUtil.halfViewWidth, y + 2, highlightWidth, 3, true);
                            DrawUtil.drawSpriteAligned(gc, 123, DrawUtil.halfViewWidth - highlightWidth / 2, y + 2, 10);
                            DrawUtil.drawSpriteAligned(gc, 124, DrawUtil.halfViewWidth + highlightWidth / 2, y + 2, 6);
                        } else
                        if(GameFlow.variant == 3)
                        {
                            DrawUtil.drawSpriteRepeat(gc, 257, DrawUtil.halfViewWidth, y + 2, highlightWidth, 3, true);
                            DrawUtil.drawSpriteAligned(gc, 120, DrawUtil.halfViewWidth - highlightWidth / 2, y + 2, 10);
                            DrawUtil.drawSpriteAligned(gc, 121, DrawUtil.halfViewWidth + highlightWidth / 2, y + 2, 6);
                        }
                        GameFlow.variant = GameFlow.cycleFrame(4, GameFlow.tickCount / 3);
                    }
                    int itemId = GameFlow.getItemId(listId, item);
                    int textX = DrawUtil.viewWidth / 2;
                    int textY = y - FontMetrics.height(18) / 2;
                    GameFlow.loadItemValue(listId, item);
                    GameFlow.drawItem(gc, itemId, textX, textY, 18, 2);
                    y += DrawUtil.getSpriteHeight(245) + GameFlow.rowGap;
                }

                DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                if(DrawUtil.isViewNarrow())
                {
                    DrawUtil.drawSpriteAligned(gc, 350, DrawUtil.halfViewWidth, DrawUtil.viewHeight, 33);
                    int anchorX = DrawUtil.halfViewWidth + 2;
                    int anchorY = DrawUtil.viewHeight - 50;
                    int iconX = DrawUtil.mapFlagX(anchorX, anchorY, DrawUtil.getOrientation());
                    int iconY = DrawUtil.mapFlagY(anchorX, anchorY, DrawUtil.getOrientation());
                    int ticks = GameFlow.tickCount;
                    short symbol = (short) "\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\12\u000b\u000c\15\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\42\u0023\u0024\u0025\u0026\u0027\u0028".charAt(40);
                    int cellSize = SymbolRenderer.cellSize(40);
                    int cellExtent = SymbolRenderer.cellExtent(40);
                    int frame = SymbolRenderer.frameIndex(40, ticks);
                    int frameOffset = frame * cellSize;
                    int left = iconX - cellSize / 2;
                    int top = iconY - cellExtent / 2;
                    if(DrawUtil.isOrientationNormal())
                    {
                        gc.setClip(left, top, cellSize, cellExtent);
                        GameView.drawCachedImage(gc, symbol, left - frameOffset, top, 20);
                    } else
                    if(DrawUtil.isOrientationRotated90())
                    {
                        gc.setClip(iconX - cellExtent / 2, iconY - cellSize / 2, cellExtent, cellSize);
                        DrawUtil.drawSpriteFrame(gc, symbol, iconX - cellExtent / 2, iconY + cellSize / 2 + frameOffset, 20, false);
                    } else
                    if(DrawUtil.isOrientationRotated270())
                    {
                        gc.setClip(iconX - cellExtent / 2, iconY - cellSize / 2, cellExtent, cellSize);
                        DrawUtil.drawSpriteFrame(gc, symbol, iconX + cellExtent / 2, iconY - cellSize / 2 - frameOffset, 20, false);
                    }
                    DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                }
                drawBottomBar(gc);
                return true;
            }
            if (screenType == 9)
            {
                drawInfoScreen(gc);
                DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                int savedClipX = gc.getClipX();
                int savedClipY = gc.getClipY();
                int savedClipWidth = gc.getClipWidth();
                int savedClipHeight = gc.getClipHeight();
                DrawUtil.setClipRect(gc, GridLayout.left, GridLayout.top, GridLayout.width, GridLayout.height);
                short slot = 50;
                if (GameFlow.currentScreen == 8)
                    slot = 39;
                int slotWidth = GridLayout.cellWidth + (GameView.getImageWidth(57) << 1);
                int slotHeight = GridLayout.cellHeight;
                int cellX = GridLayout.gridOriginX;
                int cellY = GridLayout.gridOriginY;
                for (int row = GridLayout.firstRow; row < Math.min(GridLayout.visibleRows + GridLayout.firstRow, GridLayout.rowCount); row++)
                {
                    for (int col = GridLayout.firstCol; col < Math.min(GridLayout.visibleCols + GridLayout.firstCol, GridLayout.rowLength); col++)
                    {
                        if (GameFlow.currentScreen != 8 && GameFlow.currentScreen != 9 && GameFlow.currentScreen != 10)
                            cellX += GridLayout.cellWidth + 25;
                        else
                        {
                            if (row == GridLayout.cursorRow && col == GridLayout.cursorCol)
                            {
                                if (GameFlow.variant == 0)
                                    drawButton(gc, cellX, cellY, GridLayout.cellWidth, 539, 60, 2);
                                else
                                if (GameFlow.variant == 1)
                                    drawButton(gc, cellX, cellY, GridLayout.cellWidth, 538, 59, 692);
                                else
                                if (GameFlow.variant == 2)
                                    drawButton(gc, cellX, cellY, GridLayout.cellWidth, 537, 58, 690);
                                else
                                if (GameFlow.variant == 3)
                                    drawButton(gc, cellX, cellY, GridLayout.cellWidth, 536, 56, 688);
                                GameFlow.variant = GameFlow.cycleFrame(4, GameFlow.tickCount / 5);
                                ViewScroller.pendingValue = slot;
                            } else
                            {
                                drawButton(gc, cellX, cellY, GridLayout.cellWidth, 57, 6, 541);
                            }
                            if (SpriteSlots.rectLeft[slot] == -1)
                            {
                                int rectX = (short)DrawUtil.mapXForOrientation(cellX, cellY) - slotWidth / 2;
                                int rectY = (short)DrawUtil.mapYForOrientation(cellX, cellY) - slotHeight / 2;
                                TouchInput.setSlotRect(slot, rectX, rectY, (short)(rectX + slotWidth), (short)(rectY + slotHeight));
                            }
                            slot++;
                            TextPager.drawNumber(gc, row * GridLayout.rowLength + (col + 1), cellX, cellY - FontMetrics.height(24) / 2 - 3, 24, 2, false);
                            if(row >= GameController.maxUnlocked / 10)
                                DrawUtil.drawSpriteAligned(gc, 595, cellX, cellY, 3);
                            cellX += GridLayout.cellWidth + 25;
                        }
                    }

                    cellX = GridLayout.gridOriginX;
                    cellY += GridLayout.cellHeight + 20;
                }

                int arrowOffset = GridLayout.lastX;
                if (GridLayout.canScrollLeft)
                    DrawUtil.drawSpriteAligned(gc, 472, GridLayout.centerX, GridLayout.centerY - GridLayout.height / 2 + arrowOffset, 17);
                if (GridLayout.canScrollRight)
                    DrawUtil.drawSpriteAligned(gc, 615, GridLayout.centerX, GridLayout.centerY + GridLayout.height / 2 - arrowOffset, 33);
                if (GridLayout.canScrollUp)
                    DrawUtil.drawSpriteAligned(gc, 261, GridLayout.centerX - GridLayout.width / 2 + arrowOffset, GridLayout.centerY, 6);
                if (GridLayout.canScrollDown)
                    DrawUtil.drawSpriteAligned(gc, 262, GridLayout.centerX + GridLayout.width / 2 - arrowOffset, GridLayout.centerY, 10);
                // Arrows bob back and forth between 0 and 4 pixels every other frame
                if (GridLayout.pressed % 2 == 0)
                {
                    GridLayout.lastX += GridLayout.stepSize;
                    if (GridLayout.lastX >= 4 || GridLayout.lastX <= 0)
                        GridLayout.stepSize = -GridLayout.stepSize;
                }
                GridLayout.pressed++;
                DrawUtil.setClipRect(gc, savedClipX, savedClipY, savedClipWidth, savedClipHeight);
                int itemIndex = GridLayout.getItemIndex(GridLayout.cellIndex);
                TextPager.drawString(gc, GameController.levelNameId(itemIndex), DrawUtil.halfViewWidth, DrawUtil.viewHeight - (DrawUtil.viewHeight - GameFlow.footerHeight) / 2 + DrawUtil.getSpriteHeight(229) / 2, 0, 2);
                return true;
            }
            if (screenType == 4)
            {
                gc.setClip(0, 0, GameView.designWidth, GameView.designHeight);
                InventoryPainter.paintSlot(gc, GameFlow.currentScreen);
                return true;
            }
        }
        return false;
    }

    static void drawLabels(Graphics gc)
    {
        if (GameScreen.needsRedraw && !SequenceRunner.active)
        {
            gc.setClip(GameFlow.clipX, GameFlow.clipY, GameFlow.clipWidth, GameFlow.clipHeight);
            for (int i = 0; i < 2; i++)
            {
                int axis = KeyState.sideLabels[i];
                if (axis != -1)
                {
                    char symbol = "\u0171\u01d6\u0035\u0192".charAt(axis);
                    int labelY = DrawUtil.viewHeight - GameView.getImageHeight(symbol) / 2;
                    int labelX = 0;
                    if ((DrawUtil.orientation & 1) != 0 && "\001\001\001\001".charAt(axis) == 0 || (DrawUtil.orientation & 2) != 0 && "\001\001\001\001".charAt(axis) == 0 || (DrawUtil.orientation & 4) != 0 && "\0\0\0\0".charAt(axis) == 0)
                    {
                        if ((DrawUtil.orientation & 1) != 0)
                        {
                            labelX = GameView.getImageWidth(symbol) / 2;
                        } else
                        {
                            if ((DrawUtil.orientation & 2) != 0)
                            {
                                labelX = GameView.getImageWidth(symbol) / 2;
                                labelY = GameView.getImageHeight(symbol) / 2;
                            } else
                            if ((DrawUtil.orientation & 4) != 0)
                                labelX = DrawUtil.viewWidth - GameView.getImageWidth(symbol) / 2;
                        }
                    } else
                    if ((DrawUtil.orientation & 1) != 0 && "\001\001\001\001".charAt(axis) == 1 || (DrawUtil.orientation & 2) != 0 && "\001\001\001\001".charAt(axis) == 1 || (DrawUtil.orientation & 4) != 0 && "\0\0\0\0".charAt(axis) == 1)
                    {
                        if ((DrawUtil.orientation & 1) != 0)
                            labelX = DrawUtil.viewWidth - GameView.getImageWidth(symbol) / 2;
                        else
                        if ((DrawUtil.orientation & 2) != 0)
                            labelX = GameView.getImageWidth(symbol) / 2;
                        else
                        if ((DrawUtil.orientation & 4) != 0)
                        {
                            labelX = DrawUtil.viewWidth - GameView.getImageWidth(symbol) / 2;
                            labelY = DrawUtil.viewHeight - GameView.getImageWidth(symbol) / 2;
                        }
                    }
                    if (KeyState.blinkVisible)
                        DrawUtil.drawSpriteAligned(gc, "\u0171\u01d6\u0035\u0192".charAt(axis), labelX, labelY, 3);
                }
            }

        }
    }

    private static void drawDialog(Graphics gc)
    {
        DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        gc.setColor(0);
        DrawUtil.fillRectOriented(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        int bottom = DrawUtil.viewHeight;
        if(!DrawUtil.isViewNarrow())
            bottom += 25;
        DrawUtil.drawSpriteRepeat(gc, 158, 0, bottom, DrawUtil.viewWidth, 36, true);
        if(DrawUtil.isViewNarrow())
            DrawUtil.drawSpriteRepeat(gc, 439, 0, 0, DrawUtil.viewWidth, 20, true);
        else
            DrawUtil.drawSpriteRepeat(gc, 439, 0, -55, DrawUtil.viewWidth, 20, true);
        if(DrawUtil.isViewNarrow())
        {
            DrawUtil.drawSpriteAligned(gc, 420, -13, bottom - DrawUtil.getSpriteHeight(158), 36);
            DrawUtil.drawSpriteAligned(gc, 52, DrawUtil.viewWidth + 34, bottom - DrawUtil.getSpriteHeight(158), 40);
        } else
        {
            DrawUtil.drawSpriteAligned(gc, 420, 0, bottom - DrawUtil.getSpriteHeight(158), 36);
            DrawUtil.drawSpriteAligned(gc, 52, DrawUtil.viewWidth, bottom - DrawUtil.getSpriteHeight(158), 40);
        }
        if(DrawUtil.isViewNarrow())
        {
            DrawUtil.drawSpriteAligned(gc, 317, "\u0000\u0000\u0000\u0000".charAt(0), "\u0000\u0000\u0000\u0000".charAt(1), 20);
            DrawUtil.drawSpriteAligned(gc, 318, "\u0000\u0000\u0000\u0000".charAt(2), "\u0000\u0000\u0000\u0000".charAt(3), 20);
        } else
        {
            DrawUtil.drawSpriteAligned(gc, 317, "\u0000\u0000\u0000\u0000".charAt(0), "\u0000\u0000\u0000\u0000".charAt(1), 20);
            DrawUtil.drawSpriteAligned(gc, 318, "\u0000\u0000\u0000\u0000".charAt(2), "\u0000\u0000\u0000\u0000".charAt(3), 20);
        }
        int dialogX = (DrawUtil.viewWidth - GameFlow.dialogWidth) / 2;
        int dialogY = (DrawUtil.viewHeight - GameFlow.dialogHeight) / 2;
        DrawUtil.clipRect(gc, dialogX + 15, dialogY + 10, GameFlow.dialogWidth - 25, GameFlow.dialogHeight - 25);
        DrawUtil.drawSpriteGrid(gc, 72, dialogX, dialogY, GameFlow.dialogWidth, GameFlow.dialogHeight, 20);
        DrawUtil.drawSpriteRepeat(gc, 82, dialogX, dialogY, GameFlow.dialogHeight, 20, false);
        DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        DrawUtil.drawSpriteAligned(gc, 396, dialogX, dialogY, 20);
        int topX = dialogX + DrawUtil.getSpriteWidth(396);
        DrawUtil.setClipRect(gc, topX, dialogY, GameFlow.dialogWidth - DrawUtil.getSpriteWidth(396) - DrawUtil.getSpriteWidth(397), DrawUtil.getSpriteHeight(228));
        DrawUtil.drawSpriteRepeat(gc, 228, topX, dialogY, GameFlow.dialogWidth - DrawUtil.getSpriteWidth(396) - DrawUtil.getSpriteWidth(397), 20, true);
        DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        DrawUtil.drawSpriteAligned(gc, 397, topX + (GameFlow.dialogWidth - DrawUtil.getSpriteWidth(396) - DrawUtil.getSpriteWidth(397)), dialogY, 20);
        int sideX = (DrawUtil.viewWidth - GameFlow.dialogWidth) / 2;
        int sideY = dialogY + DrawUtil.getSpriteHeight(396);
        DrawUtil.drawSpriteRepeat(gc, 34, sideX, sideY, GameFlow.dialogHeight - DrawUtil.getSpriteHeight(396) - DrawUtil.getSpriteHeight(398), 20, false);
        DrawUtil.drawSpriteRepeat(gc, 35, DrawUtil.viewWidth - sideX, sideY, GameFlow.dialogHeight - DrawUtil.getSpriteHeight(396) - DrawUtil.getSpriteHeight(398), 24, false);
        int bottomY = sideY + (GameFlow.dialogHeight - DrawUtil.getSpriteHeight(396) - DrawUtil.getSpriteHeight(398));
        DrawUtil.drawSpriteAligned(gc, 398, sideX, bottomY, 20);
        int bottomX = sideX + DrawUtil.getSpriteWidth(398);
        DrawUtil.setClipRect(gc, bottomX, bottomY, GameFlow.dialogWidth - DrawUtil.getSpriteWidth(398) - DrawUtil.getSpriteWidth(399), DrawUtil.getSpriteHeight(229));
        DrawUtil.drawSpriteRepeat(gc, 229, bottomX, bottomY, GameFlow.dialogWidth - DrawUtil.getSpriteWidth(398) - DrawUtil.getSpriteWidth(399), 20, true);
        DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        DrawUtil.drawSpriteAligned(gc, 399, bottomX + (GameFlow.dialogWidth - DrawUtil.getSpriteWidth(398) - DrawUtil.getSpriteWidth(399)), bottomY, 20);
        drawBottomBar(gc);
        DrawUtil.drawSpriteAligned(gc, 632, DrawUtil.viewWidth, DrawUtil.viewHeight, 40);
    }

    private static void drawBottomBar(Graphics gc)
    {
        if(DrawUtil.isViewNarrow())
            DrawUtil.drawSpriteAligned(gc, 62, -30, DrawUtil.viewHeight, 36);
        else
            DrawUtil.drawSpriteAligned(gc, 62, 0, DrawUtil.viewHeight + 10, 36);
    }

    private static void drawInfoScreen(Graphics gc)
    {
        DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        DrawUtil.drawGradient(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight / 4, 137, 28, 176, 217, 80, 109, true);
        DrawUtil.drawGradient(gc, 0, DrawUtil.viewHeight / 4, DrawUtil.viewWidth, DrawUtil.viewHeight / 4, 217, 80, 109, 252, 135, 60, true);
        DrawUtil.drawSpriteAligned(gc, 585, 0, 0, 20);
        DrawUtil.drawSpriteAligned(gc, 424, DrawUtil.viewWidth, 0, 24);
        int titleWidth = FontMetrics.stringWidth(TextPager.strings[33], 18);
        int y = (DrawUtil.viewHeight - GameFlow.footerHeight) / 4 - DrawUtil.getSpriteHeight(228) / 4;
        DrawUtil.drawSpriteRepeat(gc, 245, DrawUtil.halfViewWidth, y, titleWidth, 3, true);
        DrawUtil.drawSpriteAligned(gc, 383, DrawUtil.halfViewWidth - titleWidth / 2, y, 10);
        DrawUtil.drawSpriteAligned(gc, 114, DrawUtil.halfViewWidth + titleWidth / 2, y, 6);
        TextPager.drawString(gc, 33, DrawUtil.halfViewWidth, y - FontMetrics.height(18) / 2, 18, 2);
        DrawUtil.clipRect(gc, 0, (DrawUtil.viewHeight - GameFlow.footerHeight) / 2, DrawUtil.viewWidth, GameFlow.footerHeight);
        GameView.drawImage(gc, LevelLoader.levelImage, 0, 0, 20);
        DrawUtil.fillTiled(gc, ImageTiler.fadeImages[3], 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        int lineHeight = FontMetrics.height(24);
        int itemIndex = GridLayout.getItemIndex(GridLayout.cellIndex);
        if (ScoreKeeper.cellData[itemIndex][0][0] > 0)
        {
            y = 50;
            if(DrawUtil.isViewNarrow())
                y = 65;
            TextPager.drawString(gc, 41, DrawUtil.viewWidth / 4, y, 24, 2);
            TextPager.drawString(gc, 42, DrawUtil.viewWidth / 4 * 3, y, 24, 2);
        }
        for (int row = 0; row < 3; row++)
            if (ScoreKeeper.cellData[itemIndex][row][0] > 0)
            {
                y += lineHeight;
                TextPager.drawNumber(gc, ScoreKeeper.cellData[itemIndex][row][0], DrawUtil.viewWidth / 4, y, 0, 2, true);
                TextPager.drawNumber(gc, ScoreKeeper.cellData[itemIndex][row][1], DrawUtil.viewWidth / 4 * 3, y, 0, 2, true);
            }

        DrawUtil.setClipRect(gc, 0, DrawUtil.viewHeight - (DrawUtil.viewHeight - GameFlow.footerHeight) / 2 - 3 * DrawUtil.getSpriteHeight(229) / 4 - DrawUtil.getSpriteHeight(229), DrawUtil.viewWidth, DrawUtil.viewHeight);
        DrawUtil.drawSpriteRepeat(gc, 117, 0, DrawUtil.viewHeight, DrawUtil.viewWidth, 36, true);
        DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        DrawUtil.drawSpriteRepeat(gc, 228, 0, (DrawUtil.viewHeight - GameFlow.footerHeight) / 2 - DrawUtil.getSpriteHeight(228) / 2, DrawUtil.viewWidth, 20, true);
        DrawUtil.drawSpriteRepeat(gc, 229, 0, DrawUtil.viewHeight - (DrawUtil.viewHeight - GameFlow.footerHeight) / 2 - 3 * DrawUtil.getSpriteHeight(229) / 4, DrawUtil.viewWidth, 20, true);
        if(DrawUtil.viewWidth < DrawUtil.viewHeight)
            DrawUtil.drawSpriteAligned(gc, 187, -35, DrawUtil.viewHeight, 36);
        else
            DrawUtil.drawSpriteAligned(gc, 187, 0, DrawUtil.viewHeight, 36);
        DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        DrawUtil.drawSpriteAligned(gc, 632, DrawUtil.viewWidth, DrawUtil.viewHeight, 40);
    }

    static void drawSelector(Graphics gc, int x, int y, int textId, int fontSize)
    {
        DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        int width = FontMetrics.stringWidth(TextPager.strings[textId], fontSize) - 5;
        if(width % 2 != 0)
            width++;
        int halfWidth = width / 2;
        if(DrawUtil.isOrientationNormal())
        {
            if(GameFlow.variant == 0)
            {
                DrawUtil.drawSpriteRepeat(gc, 674, x, y + 1, width, 3, true);
                DrawUtil.drawSpriteAligned(gc, 408, x - halfWidth, y + 1, 10);
                DrawUtil.drawSpriteAligned(gc, 409, x + halfWidth, y + 1, 6);
            } else
            if(GameFlow.variant == 1)
            {
                DrawUtil.drawSpriteRepeat(gc, 670, x, y + 1, width, 3, true);
                DrawUtil.drawSpriteAligned(gc, 405, x - halfWidth, y + 1, 10);
                DrawUtil.drawSpriteAligned(gc, 406, x + halfWidth, y + 1, 6);
            } else
            if(GameFlow.variant == 2)
            {
                DrawUtil.drawSpriteRepeat(gc, 667, x, y + 1, width, 3, true);
                DrawUtil.drawSpriteAligned(gc, 403, x - halfWidth, y + 1, 10);
                DrawUtil.drawSpriteAligned(gc, 404, x + halfWidth, y + 1, 6);
            } else
            if(GameFlow.variant == 3)
            {
                DrawUtil.drawSpriteRepeat(gc, 666, x, y + 1, width, 3, true);
                DrawUtil.drawSpriteAligned(gc, 400, x - halfWidth, y + 1, 10);
                DrawUtil.drawSpriteAligned(gc, 401, x + halfWidth, y + 1, 6);
            }
        } else
        if(DrawUtil.isOrientationRotated90())
        {
            if(GameFlow.variant == 0)
            {
                DrawUtil.drawSpriteRepeat(gc, 674, x, y + 1, width, 3, true);
                DrawUtil.drawSpriteAligned(gc, 408, x - halfWidth, y + 1, 10);
                DrawUtil.drawSpriteAligned(gc, 409, x + halfWidth, y + 1, 6);
            } else
            if(GameFlow.variant == 1)
            {
                DrawUtil.drawSpriteRepeat(gc, 670, x, y + 1, width, 3, true);
                DrawUtil.drawSpriteAligned(gc, 405, x - halfWidth, y + 1, 10);
                DrawUtil.drawSpriteAligned(gc, 406, x + halfWidth, y + 1, 6);
            } else
            if(GameFlow.variant == 2)
            {
                DrawUtil.drawSpriteRepeat(gc, 667, x, y + 1, width, 3, true);
                DrawUtil.drawSpriteAligned(gc, 403, x - halfWidth, y + 1, 10);
                DrawUtil.drawSpriteAligned(gc, 404, x + halfWidth, y + 1, 6);
            } else
            if(GameFlow.variant == 3)
            {
                DrawUtil.drawSpriteRepeat(gc, 666, x, y + 1, width, 3, true);
                DrawUtil.drawSpriteAligned(gc, 400, x - halfWidth, y + 1, 10);
                DrawUtil.drawSpriteAligned(gc, 401, x + halfWidth, y + 1, 6);
            }
        } else
        if(GameFlow.variant == 0)
        {
            DrawUtil.drawSpriteRepeat(gc, 674, x, y + 1, width, 3, true);
            DrawUtil.drawSpriteAligned(gc, 408, x - halfWidth, y + 1, 10);
            DrawUtil.drawSpriteAligned(gc, 409, x + halfWidth, y + 1, 6);
        } else
        if(GameFlow.variant == 1)
        {
            DrawUtil.drawSpriteRepeat(gc, 670, x, y + 1, width, 3, true);
            DrawUtil.drawSpriteAligned(gc, 405, x - halfWidth, y + 1, 10);
            DrawUtil.drawSpriteAligned(gc, 406, x + halfWidth, y + 1, 6);
        } else
        if(GameFlow.variant == 2)
        {
            DrawUtil.drawSpriteRepeat(gc, 667, x, y + 1, width, 3, true);
            DrawUtil.drawSpriteAligned(gc, 403, x - halfWidth, y + 1, 10);
            DrawUtil.drawSpriteAligned(gc, 404, x + halfWidth, y + 1, 6);
        } else
        if(GameFlow.variant == 3)
        {
            DrawUtil.drawSpriteRepeat(gc, 666, x, y + 1, width, 3, true);
            DrawUtil.drawSpriteAligned(gc, 400, x - halfWidth, y + 1, 10);
            DrawUtil.drawSpriteAligned(gc, 401, x + halfWidth, y + 1, 6);
        }
        GameFlow.variant = GameFlow.cycleFrame(4, GameFlow.tickCount / 5);
    }

    static boolean drawScrollBar(Graphics gc, int x, int y, int height)
    {
        DrawUtil.setClipRect(gc, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        int capHeight = GameView.getImageHeight(330);
        int thumbCapHeight = GameView.getImageHeight(448);
        int trackHeight = height - (capHeight << 1);
        int thumbHeight = TextPager.getScrollThumb(trackHeight);
        int centerX = x + GameView.getImageWidth(393) / 2;
        DrawUtil.drawSpriteAligned(gc, 330, centerX, y, 17);
        y += capHeight;
        DrawUtil.drawSpriteRepeat(gc, 393, centerX, y, trackHeight, 17, false);
        y += trackHeight;
        DrawUtil.drawSpriteAligned(gc, 331, centerX, y, 17);
        // Back to the top of the track, then down to the thumb position
        y -= trackHeight;
        y += TextPager.getScrollOffset(trackHeight);
        DrawUtil.drawSpriteAligned(gc, 448, centerX, y - 1, 17);
        y += thumbCapHeight;
        DrawUtil.drawSpriteRepeat(gc, 182, centerX, y - 1, thumbHeight - (thumbCapHeight << 1) + 2, 17, false);
        y += thumbHeight - (thumbCapHeight << 1);
        DrawUtil.drawSpriteAligned(gc, 102, centerX, y + 1, 17);
        return true;
    }

    static void drawButton(Graphics gc, int x, int y, int width, int leftSprite, int middleSprite, int rightSprite)
    {
        DrawUtil.drawSpriteRepeat(gc, middleSprite, x, y, width, 3, true);
        DrawUtil.drawSpriteAligned(gc, leftSprite, x - width / 2, y, 10);
        DrawUtil.drawSpriteAligned(gc, rightSprite, x + width / 2, y, 6);
    }
}
