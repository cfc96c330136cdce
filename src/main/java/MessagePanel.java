/**
 * Holds the layout and per-slot state of a seven-slot panel in parallel arrays indexed by slot.
 * computeBounds sets the horizontal span from sprite widths and the view width, initLayout and
 * restart derive startX from it, and reset clears every slot and flag before laying out again and
 * refreshing the score digits.
 */
public final class MessagePanel implements Drawable
{
    static int getScreenWidth()
    {
        return DrawUtil.viewWidth;
    }

    static int getTopMargin()
    {
        return DrawUtil.getSpriteHeight(528);
    }

    static int getLayoutWidth()
    {
        return DrawUtil.getSpriteWidth(528) + DrawUtil.getSpriteWidth(38) + DrawUtil.getSpriteWidth(567) * 5;
    }

    /**
     * A narrow view widens the span by 10 on each side. For a layout width of 100 on a 240-wide
     * view that is not narrow, leftBound is 98, rightBound 240 and the result 142.
     */
    static int computeBounds()
    {
        if (DrawUtil.isViewNarrow())
        {
            leftBound = getLayoutWidth() - 10;
            rightBound = DrawUtil.viewWidth + 10;
        }
        else
        {
            leftBound = getLayoutWidth() - 2;
            rightBound = DrawUtil.viewWidth;
        }
        return rightBound - leftBound;
    }

    static void initLayout()
    {
        // Slots start one image-523 height above zero; with no image in that slot getImageHeight
        // gives 0.
        for (int i = 0; i < 7; i++)
            slotOffsets[i] = 0 - GameView.getImageHeight(523);
        computeBounds();
        panelWidth = -16;
        offsetY = 13;
        startX = leftBound + DrawUtil.getSpriteWidth(33);
        finished = false;
    }

    static void reset()
    {
        for (int i = 0; i < 7; i++)
        {
            rollSteps[i] = 0;
            slotOffsets[i] = 0 - GameView.getImageHeight(523);
            shownDigit[i] = 0;
            rollSpeed[i] = 0;
            slotPhase[i] = 0;
            slotUsed[i] = false;
        }
        pendingCount = 0;
        active = false;
        panelWidth = -16;
        offsetY = 13;
        startX = leftBound + DrawUtil.getSpriteWidth(33);
        finished = false;
        tickCounter = 0;
        ArrayUtil.fill(slotOffsets, 0);
        ArrayUtil.fill(rollSteps, 0);
        ArrayUtil.fill(shownDigit, 0);
        ArrayUtil.fill(rollSpeed, 0);
        ArrayUtil.fill(slotPhase, 0);
        ArrayUtil.fill(slotUsed, false);
        // initLayout runs after the fills, so slotOffsets ends at minus the height of image 523,
        // not 0.
        initLayout();
        ScoreDisplay.updateScoreDigits();
    }

    static void restart()
    {
        pendingCount = 0;
        tickCounter = 0;
        // Uses the leftBound from the last computeBounds call.
        startX = leftBound + DrawUtil.getSpriteWidth(33);
        finished = false;
    }

    static boolean active;

    static boolean finished;

    static int panelWidth;

    static int offsetY;

    static int tickCounter;

    static StringBuffer textBuffer = new StringBuffer(7);

    static int[] slotOffsets = new int[7];

    static int[] rollSteps = new int[7];

    static int[] shownDigit = new int[7];

    static int[] rollSpeed = new int[7];

    static int[] slotPhase = new int[7];

    static boolean[] slotUsed = new boolean[7];

    static int startX;

    static int rightBound;

    static int leftBound;

    static int pendingCount;
}
