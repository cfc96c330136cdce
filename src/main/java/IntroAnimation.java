/*
 * Animates 15 columns, each a pair of pieces that close from above and below, bounce, and later
 * pull apart; state picks the phase: 3 closes, 4 waits, 0 opens and -1 draws nothing. setState
 * lays out the pieces, update advances one frame and render draws them. Offsets, targets, speeds
 * and lengths are fixed-point values from FixedMath, while positions are plain pixels;
 * initConstants must run before setState(3), which copies its start speeds.
 */
import javax.microedition.lcdui.Graphics;

public final class IntroAnimation implements Renderable, Drawable, Resettable
{
    static void initConstants()
    {
        startSpeedX = FixedMath.toFixed(20);
        startSpeedY = FixedMath.toFixed(20);
        fastSpeed = FixedMath.toFixed(25);
        acceleration = FixedMath.toFixed(3);
    }

    static void setState(int newState)
    {
        state = newState;
        if (newState == 3)
        {
            SpriteManager.clear();
            for (int i = 0; i < 15; i++)
            {
                if (i % 2 == 0)
                {
                    // Even columns use sprite 99 and odd ones sprite 95; the offset is three
                    // sprite heights less 6 or 9 pixels, stored in fixed point.
                    offsets[0][i] = FixedMath.toFixed(DrawUtil.getSpriteHeight(99) * 3 - 6);
                    offsets[1][i] = FixedMath.toFixed(DrawUtil.getSpriteHeight(99) * 3 - 6);
                }
                else
                {
                    offsets[0][i] = FixedMath.toFixed(DrawUtil.getSpriteHeight(95) * 3 - 9);
                    offsets[1][i] = FixedMath.toFixed(DrawUtil.getSpriteHeight(95) * 3 - 9);
                }
                if (i == 0)
                {
                    positions[0][i] = 0;
                    positions[1][i] = 0;
                }
                else
                {
                    // Every column advances by sprite 99's width, whichever sprite it draws,
                    // starting at x 0.
                    positions[0][i] = positions[0][i - 1] + DrawUtil.getSpriteWidth(99);
                    positions[1][i] = positions[1][i - 1] + DrawUtil.getSpriteWidth(99);
                }
                // The same random shift r moves the meeting line (three fifths of the view height)
                // and both start points, so each column travels the same distance while columns
                // meet at different heights.
                int r = FixedMath.toFixed(ArrayUtil.random(50));
                lengths[i] = FixedMath.toFixed(DrawUtil.viewHeight * 3 / 5) + r;
                targets[0][i] = 0 - offsets[0][i] + r;
                targets[1][i] = FixedMath.toFixed(DrawUtil.viewHeight) + r;
                speeds[0][i] = startSpeedX;
                speeds[1][i] = startSpeedY;
                lives[i] = 3;
            }
            // timer is the frame count for the upper piece of column 0 to cover its travel at the
            // start speed, later used as the length of the opening phase: toFixed(300) at
            // toFixed(20) gives toFixed(15), or 15 frames.
            int dx = lengths[0] - (targets[0][0] + offsets[0][0]);
            timer = FixedMath.toIntTruncated(FixedMath.fixedDivide(dx, speeds[1][0]));
        }
        else if (newState == 4)
            countdown = 15;
        else if (newState == 0)
        {
            for (int i = 0; i < 15; i++)
            {
                speeds[0][i] = fastSpeed;
                speeds[1][i] = fastSpeed;
            }
        }
    }

    static void update()
    {
        if (state == 3)
        {
            for (int i = 0; i < 15; i++)
            {
                // Speeds grow by acceleration each frame, and each target is clamped so a piece
                // never passes its stop line.
                speeds[0][i] = speeds[0][i] + acceleration;
                speeds[1][i] = speeds[1][i] + acceleration;
                targets[0][i] = Math.min(targets[0][i] + speeds[0][i], lengths[i] - offsets[0][i]);
                targets[1][i] = Math.max(targets[1][i] - speeds[1][i], lengths[i]);
                // When the upper piece's lower edge reaches the lower piece, both speeds are
                // halved and reversed, so the pieces bounce and are pulled together again by
                // acceleration; each contact costs one of three lives, and the last ends the
                // closing phase.
                if (targets[0][i] + offsets[0][i] >= targets[1][i])
                {
                    speeds[0][i] = FixedMath.fixedMultiply(speeds[0][i], FixedMath.toFixed(1) / 2);
                    speeds[0][i] = FixedMath.fixedMultiply(speeds[0][i], FixedMath.toFixed(-1));
                    speeds[1][i] = FixedMath.fixedMultiply(speeds[1][i], FixedMath.toFixed(1) / 2);
                    speeds[1][i] = FixedMath.fixedMultiply(speeds[1][i], FixedMath.toFixed(-1));
                    if (lives[i] == 3)
                    {
                        // Only on the first contact, and then at random, seven particles of sprite
                        // 21 are added near the lower piece, each moving one unit in a random
                        // direction; 285 is about π/180 here, turning whole degrees into radians.
                        if (ArrayUtil.random(2) == 1)
                        {
                            for (int k = 0; k < 7; k++)
                            {
                                int angle = FixedMath.fixedMultiply(FixedMath.toFixed(Math.max(1, ArrayUtil.random(360))), 285);
                                int dx = FixedMath.fixedCos(angle);
                                int dy = FixedMath.fixedSin(angle);
                                int part = FixedMath.toFixed(1);
                                dx = FixedMath.fixedMultiply(dx, part);
                                dy = FixedMath.fixedMultiply(dy, part);
                                Drawing.addSprite(21, DrawUtil.mapFlagX(positions[1][i] + ArrayUtil.random(10), FixedMath.toIntTruncated(targets[1][i]) + ArrayUtil.random(10), DrawUtil.orientation), DrawUtil.mapFlagY(positions[1][i] + ArrayUtil.random(10), FixedMath.toIntTruncated(targets[1][i]) + ArrayUtil.random(10), DrawUtil.orientation), dx, dy);
                            }
                        }
                    }
                    lives[i]--;
                    // Only column 0 posts event 49, so it fires once per contact round rather than
                    // once per column.
                    if (i == 0)
                        EventBus.post(49);
                    if (lives[i] == 0)
                    {
                        setState(4);
                    }
                }
            }
            // Once column 0 is moving back after a contact, the next scene is resolved and the
            // current screen marked done; this repeats each frame while that speed stays negative.
            if (speeds[0][0] < 0)
            {
                GameFlow.nextScene = GameFlow.resolveScene(GameFlow.currentScreen);
                GameFlow.sceneDone[GameFlow.currentScreen] = true;
            }
        }
        else if (state == 0)
        {
            // Opening phase: pieces move apart at fastSpeed for timer frames, then the state
            // becomes -1 and render stops drawing.
            if (--timer > 0)
            {
                for (int i = 0; i < 15; i++)
                {
                    targets[0][i] -= speeds[0][i];
                    targets[1][i] += speeds[1][i];
                }
            }
            else
                setState(-1);
        }
        else if (state == 4 && --countdown <= 0)
        {
            // After 15 frames the action depends on the current screen, using the screen under the
            // hint when screen 24 is shown; screens 4, 8, 9, 10 and 37 each do their own step and
            // then open the columns, while for other screens the check repeats every frame.
            int sceneToStart = GameFlow.currentScreen;
            if (sceneToStart == 24)
                sceneToStart = GameFlow.screenUnderHint();
            if (sceneToStart == 4)
            {
                EventBus.playSound(50);
                setState(0);
            }
            else if (sceneToStart == 8 || sceneToStart == 9 || sceneToStart == 10)
            {
                EventBus.stopAll();
                setState(0);
            }
            else if (sceneToStart == 37)
            {
                GameFlow.startScene(70);
                setState(0);
            }
        }
    }

    static void render(Graphics graphics)
    {
        if (state == -1)
            return;
        DrawUtil.setClipRect(graphics, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
        for (int i = 0; i < 15; i++)
        {
            if (i % 2 == 0)
            {
                DrawUtil.drawSpriteRepeatOverlap(graphics, 99, positions[0][i], FixedMath.toIntTruncated(targets[0][i]), FixedMath.toIntTruncated(offsets[0][i]), 2, 20, false);
                DrawUtil.drawSpriteRepeatOverlap(graphics, 99, positions[1][i], FixedMath.toIntTruncated(targets[1][i]), FixedMath.toIntTruncated(offsets[1][i]), 2, 20, false);
            }
            else
            {
                DrawUtil.drawSpriteRepeatOverlap(graphics, 95, positions[0][i], FixedMath.toIntTruncated(targets[0][i]), FixedMath.toIntTruncated(offsets[0][i]), 3, 20, false);
                DrawUtil.drawSpriteRepeatOverlap(graphics, 95, positions[1][i], FixedMath.toIntTruncated(targets[1][i]), FixedMath.toIntTruncated(offsets[1][i]), 3, 20, false);
            }
        }
        SpriteManager.draw(graphics, 1, 0, 0);
        // Every drawn frame hides the key overlay that GameView.paint would draw.
        GameView.overlayVisible = false;
    }

    private static int[][] offsets = new int[2][15];

    private static int[][] positions = new int[2][15];

    private static int[][] targets = new int[2][15];

    private static int[][] speeds = new int[2][15];

    private static int[] lengths = new int[15];

    private static int[] lives = new int[15];

    static int state;

    private static int countdown;

    private static int startSpeedX;

    private static int startSpeedY;

    private static int fastSpeed;

    private static int acceleration;

    private static int timer;
}
