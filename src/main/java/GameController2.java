/**
 * Static hooks that reload audio, reset the game's render, text, timer and audio state, and redo
 * screen layout after input setup; resetGame, setUpScreen and refreshGame each end with
 * SequenceRunner.signalWait.
 */
public final class GameController2
        implements
        Drawable,
        Resettable {
    public static void loadPack() {
        Audio.loadNext(0L, true);
    }

    public static void resetGame() {
        GameRender.reset();
        TextPager.resetText();
        Timer.start(1, true);
        // Sizes are a tenth of the design width and height by integer division, for example 240 by
        // 320 gives 24 and 32.
        ImageTiler.buildAlphaImages(GameView.designWidth / 10, GameView.designHeight / 10, "\u00ff\u00c0\u0080\u0040");
        Audio.reset();
        Audio.start();
        SequenceRunner.signalWait();
    }

    public static void setUpScreen() {
        Audio.release();
        KeyState.loadSoftKeyHeight();
        TouchInput.init();
        GameView.updateLayout();
        DrawUtil.updateViewSize();
        SequenceRunner.signalWait();
    }

    public static void refreshGame() {
        SequenceRunner.signalWait();
    }
}
