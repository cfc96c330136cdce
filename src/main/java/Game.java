import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the view, runs the start-up initialisers and the tick loop, 24 ticks a
 * second (ScoreKeeper counts frameCount / 24 as seconds).
 */
public final class Game extends MIDlet implements Runnable {
    static boolean running = false;

    static Game instance;

    private static int lastHeld = 0;

    public Game() {
        instance = this;
    }

    protected void startApp() {
        // A second startApp, after a pause, only asks for the view to be shown again. Running the
        // set-up again would start a second tick thread.
        if (GameView.instance != null) {
            GameView.pendingShow = true;
            return;
        }
        new GameView();
        Display.getDisplay(this).setCurrent(GameView.instance);
        DrawUtil.resetOrientation();
        IntroAnimation.initConstants();
        IntroAnimation.state = -1;
        SequenceRunner.startSceneA();
        GameView.ready = true;
        running = true;
        new Thread(this).start();
    }

    protected void pauseApp() {
        EventBus.stopAll();
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
        EventBus.stopAll();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            tick();
            GameView.instance.repaint();
            // Blocks until the paint is done, so the elapsed time includes painting.
            GameView.instance.serviceRepaints();
            if (TouchInput.ready) {
                TouchInput.flushEntries();
            }
            long elapsed = System.currentTimeMillis() - start;
            try {
                // Sleeps out the rest of the 41 ms period. It sleeps at least 1 ms even when a
                // tick runs over, and a slow tick lengthens that frame.
                Thread.sleep(Math.max(1, 41 - elapsed));
            } catch (InterruptedException e) {
            }
        }
        // Reached once running is false, for example through the exit screen.
        notifyDestroyed();
    }

    /** One tick: merges key and touch input into GameFlow's key fields, then runs the logic. */
    static void tick() {
        if (TouchInput.ready) {
            TouchInput.dispatch();
        }
        // Touch presses are merged with key presses and then cleared, so each touch counts for one
        // tick only.
        GameFlow.keysPressed = KeyState.takePressedKeys() | GameFlow.pressedKeys;
        GameFlow.pressedKeys = 0;
        GameFlow.keysHeld = KeyState.getHeldKeys() | GameFlow.latchedKeys;
        GameFlow.latchedKeys = 0;
        // Counts the ticks the same nonzero key set stays held: 0, 1, 2, ... It returns to 0 on
        // release or on any change.
        GameFlow.keyRepeat = GameFlow.keysHeld != 0 && GameFlow.keysHeld == lastHeld ? GameFlow.keyRepeat + 1 : 0;
        lastHeld = GameFlow.keysHeld;
        // A running sequence takes priority over both play and the menus.
        if (SequenceRunner.active) {
            SequenceRunner.tick();
        } else if (GameFlow.levelActive && GameFlow.currentScreen == -1) {
            GameController.handleInput(GameController.getKeyMask());
            GameController.update();
            GameFlow.showHint();
        } else {
            GameFlow.update();
        }
        GameFlow.tickCount++;
    }

    // Writes a dynamic title for the menu; false means its static title is drawn. No menu has
    // one (InventoryPainter's title table is blank, so no title is drawn at all).
    static boolean loadTitle(int menu, StringBuffer out) {
        return false;
    }

    // Restores the area behind a menu panel. InventoryPainter fills the panel over that same
    // clip right after, and the backdrop is painted by GameFlow.pendingBackdrop, so nothing is left
    // to draw here.
    static void repaintArea(int x, int y, int width, int height) {
    }
}
