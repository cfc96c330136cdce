import javax.microedition.lcdui.Graphics;

public final class FloatingText implements Renderable, Drawable
{
    static void showMessage(int slot, int x, int y, int number, String text, StringBuffer numberText, int font)
    {
        if (text != null)
        {
            HudDrawer.texts[slot].setLength(0);
            HudDrawer.texts[slot].append(text);
        }
        else if (numberText != null)
        {
            HudDrawer.texts[slot].setLength(0);
            HudDrawer.texts[slot].append(numberText);
        }
        else if (number != -1)
        {
            HudDrawer.texts[slot].setLength(0);
            HudDrawer.texts[slot].append(number);
        }
        else
            return;
        HudDrawer.visible[slot] = 1;
        HudDrawer.font[slot] = font;
        HudDrawer.centerX[slot] = x;
        HudDrawer.baseY[slot] = y;
        HudDrawer.phase[slot] = 0;
        HudDrawer.tick[slot] = 0;
    }

    static void advanceMessage(int slot)
    {
        HudDrawer.tick[slot]++;
        if (HudDrawer.tick[slot] > 48)
            HudDrawer.tick[slot] = -1;
    }

    static void drawMessage(Graphics graphics, int slot)
    {
        int x = HudDrawer.centerX[slot];
        int y = HudDrawer.baseY[slot];
        int tick = HudDrawer.tick[slot];
        char font = fonts[0].charAt(HudDrawer.font[slot]);
        graphics.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        int maxWidth = 0;
        for (int k = 0; k < 32; k++)
        {
            if (HudDrawer.visible[k] == 1)
            {
                int w = FontMetrics.stringWidth(HudDrawer.texts[k], HudDrawer.font[k]);
                if (w > maxWidth)
                    maxWidth = w;
            }
        }

        if (tick < 12)
        {
            int msgX = -maxWidth / 2;
            int dx = x - msgX;
            int down = (dx * tick) / 12;
            msgX += down;
            TextPager.drawText(graphics, HudDrawer.texts[slot], 0, HudDrawer.texts[slot].length(), msgX, y, font, 2);
        }
        else if (tick < 36)
            TextPager.drawText(graphics, HudDrawer.texts[slot], 0, HudDrawer.texts[slot].length(), x, y, font, 2);
        else if (tick < 48)
        {
            int right = DrawUtil.viewWidth + (maxWidth / 2);
            int dx = right - x;
            int down = (dx * (tick - 12 - 24)) / 12;
            int msgX = x + down;
            TextPager.drawText(graphics, HudDrawer.texts[slot], 0, HudDrawer.texts[slot].length(), msgX, y, font, 2);
        }
        graphics.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
    }

    static String[] fonts = {"\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007",
            "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff", "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
            "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff", "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff",
            "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"};
}
