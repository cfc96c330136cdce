import javax.microedition.lcdui.Graphics;

public final class SpriteManager implements Renderable, Drawable
{
    // Layout legend (per slot, 9 ints):
    //   [0] = lifetime (-1 = free slot, counts down each update)
    //   [1] = X position
    //   [2] = Y position
    //   [3] = deltaX     (added to X each update)
    //   [4] = deltaY     (added to Y each update)
    //   [5] = symbol/type value (drives rendering dispatch)
    //   [6..8] = per-type counters, selected by Drawing.getCounterSlot
    static int entryCount = 0;
    static int[] entries = new int[1152]; // 128 slots, 9 ints each
    static int[] pending  = new int[9];

    // -------------------------------------------------------------------------
    // Reset: clear all entries and the entry count.
    // -------------------------------------------------------------------------
    static void reset()
    {
        ArrayUtil.fill(entries, 0);
        entryCount = 0;
        return;
    }

    static final void clear()
    {
        reset();
    }

    // -------------------------------------------------------------------------
    // Remove all entries flagged as free (-1) by compacting the array.
    // -------------------------------------------------------------------------
    public static void purge(boolean param)
    {
        if (entryCount <= 0)
        {
            return;
        }
        int slotIndex = 0;

        for (int i = 0; i < entryCount; i++)
        {
            int j = slotIndex * 9;
            slotIndex++;

            if (slotIndex > entryCount)
            {
                return;
            }
            if (entries[j] != -1)
            {
                continue;
            }
            if (entryCount == 1)
            {
                entries[0] = -1;
                entryCount = 0;
                return;
            }
            int offset = j + 9;

            while (offset < entries.length && offset < entryCount * 9)
            {
                entries[offset - 9] = entries[offset];
                entries[offset] = -1;
                offset++;
            }
            entryCount--;
            // the entry moved into this slot is checked next
            slotIndex--;
            i--;
        }
    }

    // -------------------------------------------------------------------------
    // Append the contents of pending[] as a new entry.
    // Returns the new entry's index, or -1 if the table is full (max 127).
    // -------------------------------------------------------------------------
    static int addEntry()
    {
        if (entryCount >= 127)
        {
            return -1;
        }
        int base = entryCount * 9;
        entryCount++;

        for (int i = 0; i < 9; i++)
        {
            entries[base + i] = pending[i];
            pending[i] = 0;
        }
        return entryCount - 1;
    }

    // -------------------------------------------------------------------------
    // Update: advance positions by deltas; decrement sprite lifetime counters.
    // -------------------------------------------------------------------------
    public static void update()
    {
        if (entryCount <= 0)
        {
            return;
        }
        for (int slotIndex = 0; slotIndex < entryCount; slotIndex++)
        {
            if (entries[slotIndex * 9] == -1)
            {
                continue;
            }
            boolean skipAnimation = false;

            // Check for a "freeze" state via the type-value stored at [5].
            if (Drawing.getState(slotIndex) == 0)
            {
                int dataIndex = slotIndex * 9;
                int flagIdx = Drawing.getCounterSlot(entries[dataIndex + 5]);

                if (flagIdx != -1 && entries[dataIndex + flagIdx] > 0)
                {
                    entries[dataIndex + flagIdx]--;
                    skipAnimation = true;
                }
            }
            else
            {
                skipAnimation = true;
            }
            if (!skipAnimation)
            {
                // Apply delta to position.
                if (Drawing.getState(slotIndex) == 0)
                {
                    int dataIndex = slotIndex * 9;
                    int posX   = entries[dataIndex + 1];
                    int posY   = entries[dataIndex + 2];
                    int deltaX = entries[dataIndex + 3];
                    int deltaY = entries[dataIndex + 4];
                    posX += deltaX;
                    posY += deltaY;
                    entries[dataIndex + 1] = posX;
                    entries[dataIndex + 2] = posY;
                }
                // Decrement lifetime; clamp to -1 (dead sentinel).
                if (Drawing.getState(slotIndex) == 0)
                {
                    int dataIndex = slotIndex * 9;
                    int lifetime = entries[dataIndex];

                    lifetime--;
                    if (lifetime < 0)
                    {
                        lifetime = -1;
                    }
                    entries[dataIndex] = lifetime;
                }
            }
        }
        return;
    }

    // -------------------------------------------------------------------------
    // Draw: render all active sprite entries whose type-char matches 'type'.
    // -------------------------------------------------------------------------
    static void draw(Graphics g, int type, int offsetX, int offsetY)
    {
        if (entryCount <= 0)
        {
            return;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();

        for (int slotIndex = 0; slotIndex < entryCount; slotIndex++)
        {
            int dataIndex = slotIndex * 9;

            if (entries[dataIndex] == -1)
            {
                continue;
            }
            char symChar = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(entries[dataIndex + 5]);

            if (symChar != type)
            {
                continue;
            }
            g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
            boolean freeze = false;

            if (Drawing.getState(slotIndex) == 0)
            {
                int flagIdx = Drawing.getCounterSlot(entries[dataIndex + 5]);

                if (flagIdx != -1 && entries[dataIndex + flagIdx] > 0)
                {
                    freeze = true;
                }
            }
            else
            {
                freeze = true;
            }
            if (freeze)
            {
                continue;
            }
            int colorIdx = entries[dataIndex];
            symChar = "\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\12\u000b\u000c\15\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015".charAt(entries[dataIndex + 5]);

            // Convert stored position to screen pixels.
            int screenX = FixedMath.toIntTruncated(entries[dataIndex + 1]) + offsetX;
            int screenY = FixedMath.toIntTruncated(entries[dataIndex + 2]) + offsetY;

            if (symChar == '\u0015')
            {
                SymbolRenderer.drawOriented(g, symChar, screenX, screenY, colorIdx);
            }
            else if (entries[dataIndex + 5] == 3 && (GameController.state == 8 || GameController.state == 9))
            {
                SymbolRenderer.drawOriented(g, symChar, screenX, screenY, colorIdx);
            }
            else if (symChar == '\u0014')
            {
                if (GameView.screenWidth > GameView.screenHeight)
                {
                    if (GameWorld.active)
                    {
                        int tmp = screenX;
                        screenX = Coords.rotateX(screenY, 2);
                        screenY = Coords.rotateY(tmp, 2);
                    }
                    else
                    {
                        int tmp = screenX;
                        screenX = Coords.rotateX(screenY, 4);
                        screenY = Coords.rotateY(tmp, 4);
                    }
                }
                SymbolRenderer.drawOriented(g, symChar, screenX, screenY, colorIdx);
            }
            else
            {
                SymbolRenderer.drawSymbol(g, symChar, screenX, screenY, colorIdx);
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
