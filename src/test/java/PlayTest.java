import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A level played through the real classes: the game boots once in the emulator, its tick loop
 * is stopped, and each test drives Game.tick itself from GameController.startMode(0), aiming the
 * shooter and firing with the fire key (-5).
 */
public class PlayTest {
    /**
     * The fire key code. X, Y and Z are three different ball colours for paint and fireAt.
     */
    private static final int FIRE = -5;
    private static final int X = 0;
    private static final int Y = 1;
    private static final int Z = 2;

    // What GameView paints play on: GameScreen.render sets the balls' screen positions too.
    private static Object graphics;

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.boot();
        Object image = Emulator.call("javax.microedition.lcdui.Image", "createImage", 240, 400);
        graphics = image.getClass().getMethod("getGraphics").invoke(image);
    }

    @AfterClass
    public static void stop() throws Exception {
        Emulator.stop();
    }

    @Test
    public void newGameIsWon() throws Exception {
        // Difficulty 2, together with the target of 100 set below, keeps the win short.
        newGame(2);
        tickUntil(() -> state() == 1, 200);
        Emulator.set("Player", "targetScore", 100);
        for (int t = 0; t < 3000 && state() == 1; t++) {
            // Every third tick, and only while the chain rolls with no shot in flight, the shooter
            // fires at a ball of its own colour.
            if (t % 3 == 0 && busy() && !(Boolean) Emulator.call("Navigator", "hasActiveSlot")) {
                int ball = bestTarget();
                if (ball != -1) {
                    fireAt(ball, i(Emulator.get("Navigator", "currentGroup")));
                    // fireAt has already ticked once, so the loop's own tick is skipped.
                    continue;
                }
            }
            tick();
        }
        // State 2 is the won level, with every ball gone.
        assertEquals(2, state());
        assertTrue(i(Emulator.get("ScoreKeeper", "pendingScore")) >= 100);
        assertEquals(0, i(Emulator.call("SlotChain", "countActive")));
        // the bonus sweep, screen 37 and its OK lead to the next level
        tickUntil(() -> i(Emulator.get("GameFlow", "currentScreen")) == 37 && i(Emulator.get("IntroAnimation", "state")) == -1, 2000);
        Emulator.keyPress(FIRE);
        tick();
        Emulator.keyRelease(FIRE);
        // OK on screen 37 leads to level 1, back in play.
        tickUntil(() -> i(Emulator.get("GameController", "level")) == 1 && state() == 1, 2000);
        assertEquals(1, i(Emulator.get("Player", "difficulty")));
    }

    @Test
    public void leftAloneIsLost() throws Exception {
        newGame(0);
        tickUntil(() -> state() == 1, 200);
        int speed = i(Emulator.get("Player", "rushSpeed"));
        // Eight times the speed, so the chain reaches the end well within the 1000 ticks.
        Emulator.set("Player", "rushSpeed", speed * 8);
        // State 6 is the lost level; the next line then waits for the screen that follows it.
        tickUntil(() -> state() == 6, 1000);
        tickUntil(() -> i(Emulator.get("GameFlow", "currentScreen")) != -1, 1000);
        assertEquals(0, i(Emulator.call("SlotChain", "countActive")));
        assertEquals(1, i(Emulator.get("Player", "difficulty")));
        // the level again, slower
        tickUntil(() -> state() == 1, 2000);
        assertEquals(0, i(Emulator.get("GameController", "level")));
        assertTrue(i(Emulator.get("Player", "rushSpeed")) < speed);
    }

    @Test
    public void runOfThreePopsAndTwoDoesNot() throws Exception {
        newGame(0);
        rolledIn();
        // prevLinks point toward the front, so this paints Y X [X] Z from front to back, and the
        // shot X makes a run of three.
        int ball = ballAbove();
        int front = link("prevLinks", ball);
        paint(link("prevLinks", front), Y);
        paint(front, X);
        paint(ball, X);
        paint(link("nextLinks", ball), Z);
        int runs = i(Emulator.get("ScoreKeeper", "runCount"));
        fireAt(ball, X);
        tick(40);
        assertEquals(runs + 1, i(Emulator.get("ScoreKeeper", "runCount")));
        // A run of three pays 30.
        assertEquals(30, i(Emulator.get("ScoreKeeper", "pendingScore")));

        // Y [X] Z plus the shot X make only two in a row, so neither the run count nor the score
        // moves.
        ball = ballAbove();
        paint(link("prevLinks", ball), Y);
        paint(ball, X);
        paint(link("nextLinks", ball), Z);
        fireAt(ball, X);
        tick(40);
        assertEquals(runs + 1, i(Emulator.get("ScoreKeeper", "runCount")));
        assertEquals(30, i(Emulator.get("ScoreKeeper", "pendingScore")));
        // The shot joined next to the ball, so one of its neighbours is now X.
        assertTrue(group(link("prevLinks", ball)) == X || group(link("nextLinks", ball)) == X);
    }

    @Test
    public void gapPullsBackAndChainReacts() throws Exception {
        newGame(0);
        rolledIn();
        // front to back: Z Y Y X [X] Y Z; a shot X pops X X X, the Ys close the gap and pop
        int ball = ballAbove();
        int p1 = link("prevLinks", ball);
        int p2 = link("prevLinks", p1);
        int p3 = link("prevLinks", p2);
        paint(link("prevLinks", p3), Z);
        paint(p3, Y);
        paint(p2, Y);
        paint(p1, X);
        paint(ball, X);
        int n1 = link("nextLinks", ball);
        paint(n1, Y);
        paint(link("nextLinks", n1), Z);
        // Zeroed so that the streak asserted below counts only this shot and its chain reaction.
        Emulator.set("ScoreKeeper", "peakStreak", 0);
        int runs = i(Emulator.get("ScoreKeeper", "runCount"));
        int tail = i(Emulator.call("SlotChain", "scoreOf", 512));
        fireAt(ball, X);
        // Waits for the shot's own run to pop.
        tickUntil(() -> i(Emulator.get("ScoreKeeper", "runCount")) == runs + 1, 60);
        int pulled = Integer.MAX_VALUE;
        // Until the reaction pops, the lowest front position is kept. It must fall below where the
        // front was before the shot.
        for (int t = 0; t < 100 && i(Emulator.get("ScoreKeeper", "runCount")) == runs + 1; t++) {
            tick();
            pulled = Math.min(pulled, i(Emulator.call("SlotChain", "scoreOf", 512)));
        }
        assertTrue("the front part rolled back", pulled < tail);
        assertEquals(runs + 2, i(Emulator.get("ScoreKeeper", "runCount")));
        assertEquals(2, i(Emulator.get("ScoreKeeper", "peakStreak")));
        // 30 for the shot's run, 30 + 100 for the chain reaction
        assertEquals(160, i(Emulator.get("ScoreKeeper", "pendingScore")));
    }

    @Test
    public void targetStopsTheSupply() throws Exception {
        newGame(0);
        rolledIn();
        // 30 is one run of three, so the shot below reaches the target.
        Emulator.set("Player", "targetScore", 30);
        int ball = ballAbove();
        paint(link("prevLinks", link("prevLinks", ball)), Y);
        paint(link("prevLinks", ball), X);
        paint(ball, X);
        paint(link("nextLinks", ball), Z);
        assertTrue((Boolean) Emulator.call("Player", "canSpawn"));
        fireAt(ball, X);
        tickUntil(() -> (Boolean) Emulator.get("Player", "endReached"), 60);
        assertFalse((Boolean) Emulator.call("Player", "canSpawn"));
        int count = i(Emulator.call("SlotChain", "countActive"));
        // Once the target is reached no ball is added, so the count may only fall.
        for (int t = 0; t < 200; t++) {
            tick();
            assertTrue(i(Emulator.call("SlotChain", "countActive")) <= count);
        }
        int[] scores = (int[]) Emulator.get("SlotChain", "scores");
        boolean[] active = (boolean[]) Emulator.get("SlotChain", "active");
        for (int s = 0; s < active.length; s++) {
            // No ball left on the track has a negative position.
            assertTrue(!active[s] || scores[s] >= 0);
        }
    }

    @Test
    public void aTapThatChangesTheScreenLeavesTheNextTouchWhole() throws Exception {
        newGame(0);
        rolledIn();
        // Two taps that each change the screen come first. The press, drag and release after them
        // must still arrive whole, firing once and only on the release.
        tapSlot(208);
        assertEquals("the pause icon opens the pause menu", 16, screen());
        tapSlot(96);
        assertEquals("its first row resumes", -1, screen());
        int shots = i(Emulator.get("ScoreKeeper", "shotsFired"));
        Emulator.pointer("pointerPressed", 120, 200);
        tick(3);
        Emulator.pointer("pointerDragged", 100, 150);
        tick(3);
        assertEquals("no shot while the finger is down", shots, i(Emulator.get("ScoreKeeper", "shotsFired")));
        Emulator.pointer("pointerReleased", 100, 150);
        tick(3);
        assertEquals("one shot on the release", shots + 1, i(Emulator.get("ScoreKeeper", "shotsFired")));
    }

    @Test
    public void theRevealStartsAtTheTrackEntrance() throws Exception {
        newGame(0);
        // the first marker of the reveal, in 14-bit fixed point as GameScreen.render reads it:
        // on the track's first leg (y 40), before and after its first step
        int[] cells = (int[]) Emulator.get("GameScreen", "cellPositions");
        assertEquals(40, cells[1] >> 14);
        tick();
        assertEquals(40, cells[1] >> 14);
    }

    @Test
    public void effectsLeaveTheClipAsTheyFoundIt() throws Exception {
        newGame(0);
        Emulator.call("Drawing", "addSprite", 3, 120, 200, 0, 0);
        javax.microedition.lcdui.Graphics g = (javax.microedition.lcdui.Graphics) graphics;
        g.setClip(10, 20, 30, 40);
        Emulator.call("SpriteManager", "draw", g, 1, 0, 0);
        assertEquals("10 20 30 40", g.getClipX() + " " + g.getClipY() + " " + g.getClipWidth() + " " + g.getClipHeight());
    }

    // Touch-down on a slot's centre, two ticks, touch-up there, two ticks.
    private static void tapSlot(int slot) throws Exception {
        // slotCentre is null when the last frame did not lay out that slot.
        int[] centre = Emulator.slotCentre(slot);
        assertTrue("slot " + slot + " laid out", centre != null);
        Emulator.pointer("pointerPressed", centre[0], centre[1]);
        tick(2);
        Emulator.pointer("pointerReleased", centre[0], centre[1]);
        tick(2);
    }

    private static int screen() throws Exception {
        return i(Emulator.get("GameFlow", "currentScreen"));
    }

    // A new mode-0 game at an assist level, through scene B, to the track reveal (state 0).
    private static void newGame(int difficulty) throws Exception {
        Emulator.call("GameController", "startMode", 0);
        Emulator.set("Player", "difficulty", difficulty);
        // Capped at 100 ticks. The assert after it fails when the game does not reach the reveal.
        tickUntil(() -> !(Boolean) Emulator.get("SequenceRunner", "active") && state() == 0, 100);
        assertTrue(Boolean.TRUE.equals(Emulator.get("GameFlow", "levelActive")));
    }

    // On to play, once the roll-in has ended and the chain has slowed down.
    private static void rolledIn() throws Exception {
        tickUntil(() -> busy(), 400);
        tick(80);
    }

    private static boolean busy() throws Exception {
        return (Boolean) Emulator.get("SlotChain", "busy");
    }

    // The ball straight above the shooter on the track's first leg (y 40), where a shot meets
    // the track square on and so joins next to that ball.
    private static int ballAbove() throws Exception {
        // Returns -1 when no active ball sits at y 40; otherwise, the one whose x is nearest the
        // shooter's.
        int best = -1;
        int x = i(Emulator.get("Navigator", "tileX"));
        boolean[] active = (boolean[]) Emulator.get("SlotChain", "active");
        for (int s = 0; s < active.length; s++) {
            if (active[s] && ((int[]) Emulator.get("SlotChain", "ballY"))[s] == 40
                    && (best == -1 || Math.abs(((int[]) Emulator.get("SlotChain", "ballX"))[s] - x)
                    < Math.abs(((int[]) Emulator.get("SlotChain", "ballX"))[best] - x))) {
                best = s;
            }
        }
        return best;
    }

    // A ball of the shooter's colour on the track, one with a neighbour of that colour first.
    private static int bestTarget() throws Exception {
        int colour = i(Emulator.get("Navigator", "currentGroup"));
        boolean[] active = (boolean[]) Emulator.get("SlotChain", "active");
        int[] scores = (int[]) Emulator.get("SlotChain", "scores");
        int best = -1;
        for (int s = 0; s < active.length; s++) {
            // Only balls more than 20 units along the track count, in 14-bit fixed point.
            if (active[s] && group(s) == colour && scores[s] > (20 << 14)) {
                int prev = link("prevLinks", s);
                int next = link("nextLinks", s);
                // A prev of 151 or a next of 152 is never looked up in groups.
                if (prev != 151 && group(prev) == colour || next != 152 && group(next) == colour) {
                    return s;
                }
                // Without a same-colour neighbour, the last matching ball is kept as a fallback.
                best = s;
            }
        }
        return best;
    }

    // Turns the shooter to the ball and fires the colour at it with the fire key.
    private static void fireAt(int ball, int colour) throws Exception {
        // The shot's colour is set directly.
        Emulator.set("Navigator", "currentGroup", colour);
        int dx = ((int[]) Emulator.get("SlotChain", "ballX"))[ball] - i(Emulator.get("Navigator", "tileX"));
        int dy = ((int[]) Emulator.get("SlotChain", "ballY"))[ball] - i(Emulator.get("Navigator", "tileY"));
        // fixedAtan2 takes y before x, both in 14-bit fixed point.
        Emulator.call("Navigator", "setAngle", Emulator.call("FixedMath", "fixedAtan2", dy << 14, dx << 14));
        // Fire is held across one tick so that Game.tick sees it down.
        Emulator.keyPress(FIRE);
        tick();
        Emulator.keyRelease(FIRE);
    }

    // Gives a ball a colour and takes off any power-up badge (ChainLinker's bits 0-2), so that
    // popping it fires nothing.
    private static void paint(int ball, int colour) throws Exception {
        ((int[]) Emulator.get("SlotChain", "groups"))[ball] = colour;
        ((int[]) Emulator.get("SlotChain", "flagBits"))[ball] &= ~7;
    }

    private static int group(int ball) throws Exception {
        return ((int[]) Emulator.get("SlotChain", "groups"))[ball];
    }

    private static int link(String links, int ball) throws Exception {
        return ((int[]) Emulator.get("SlotChain", links))[ball];
    }

    private static int state() throws Exception {
        return i(Emulator.get("GameController", "state"));
    }

    // One tick of the loop as Game.run runs it: the logic, the frame as GameView paints it, then
    // the touch areas that the frame laid out.
    private static void tick() throws Exception {
        Emulator.call("Game", "tick");
        // Play is drawn only while a level is active with no screen open. Otherwise
        // InventoryPainter paints, once no sequence runs.
        if (Boolean.TRUE.equals(Emulator.get("GameFlow", "levelActive")) && i(Emulator.get("GameFlow", "currentScreen")) == -1) {
            Emulator.call("GameScreen", "render", graphics);
        } else if (!(Boolean) Emulator.get("SequenceRunner", "active")) {
            Emulator.call("InventoryPainter", "paint", graphics);
        }
        if ((Boolean) Emulator.get("GameView", "overlayVisible")) {
            Emulator.call("KeyState", "render", graphics);
        }
        // Flushed last, after the frame, because the touch areas come from painting; tapSlot needs
        // them laid out.
        Emulator.call("TouchInput", "flushEntries");
    }

    private static void tick(int n) throws Exception {
        for (int t = 0; t < n; t++) {
            tick();
        }
    }

    private static void tickUntil(Emulator.Condition condition, int max) throws Exception {
        for (int t = 0; t < max && !condition.test(); t++) {
            tick();
        }
        // Tested once more after the loop, so a miss fails with the tick count.
        assertTrue("not reached in " + max + " ticks", condition.test());
    }

    private static int i(Object o) {
        return ((Integer) o).intValue();
    }
}
