import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator inside the test JVM, the way org.microemu.app.Headless runs it
 * (no window, memory RMS), with the README's arguments: the MIDlet class loader loads the game
 * from target/classes and serves its resources. Tests reach the game's static state only through
 * that class loader, by class and member name.
 *
 * start() stops a game left by an earlier test and starts a fresh one in a new class loader, so
 * each test gets fresh statics; several tests may run in one JVM, one game at a time.
 * Keys and taps call GameView's entry points on the test's thread, so what they throw reaches
 * the test.
 */
public final class Emulator {
    /** A condition polled by waitFor. */
    public interface Condition {
        boolean test() throws Exception;
    }

    /**
     * The current game's MIDlet class loader, or null before the first start and after stop. Every
     * lookup goes through it, so each start sees that game's own statics.
     */
    private static ClassLoader loader;

    /** Starts the MIDlet Game; returns once its tick loop runs. */
    public static void start() throws Exception {
        start("target/classes");
    }

    /** Starts Game from another build folder (a copy with altered resources). */
    public static synchronized void start(String classes) throws Exception {
        stop();
        // The README's arguments: the build folder as the MIDlet classpath, a resizable 240 x 400
        // device and the MIDlet class Game.
        Headless.main(new String[] {"--appclasspath", classes, "--resizableDevice", "240", "400", "Game"});
        Object midlet = MIDletBridge.getCurrentMIDlet();
        // Another MIDlet or none means the start failed; reflecting through its loader would reach
        // the wrong classes.
        if (midlet == null || !midlet.getClass().getName().equals("Game")) {
            throw new IllegalStateException("the emulator did not start Game: " + midlet);
        }
        loader = midlet.getClass().getClassLoader();
        // Read through the new loader, so a flag left true by an earlier game cannot satisfy the
        // wait.
        if (!waitFor(() -> Boolean.TRUE.equals(get("Game", "running")), 5000)) {
            throw new IllegalStateException("Game.running did not become true");
        }
    }

    /** Starts the game, waits for boot to end, then stops its loop so that the test ticks it. */
    public static void boot() throws Exception {
        start();
        // SequenceRunner.active stays true while the boot sequence plays; boot may take up to 60
        // s.
        if (!waitFor(() -> !Boolean.TRUE.equals(get("SequenceRunner", "active")), 60000)) {
            throw new IllegalStateException("boot did not end");
        }
        set("Game", "running", Boolean.FALSE);
        // Gives the loop thread time to see running false and leave, so that tick calls do not run
        // beside it.
        Thread.sleep(300);
    }

    /** Runs n ticks of the game loop's logic (Game.tick). */
    public static void tick(int n) throws Exception {
        for (int t = 0; t < n; t++) {
            // Runs on the test's thread, so what the game throws reaches the test.
            call("Game", "tick");
        }
    }

    /** Ends the running game's tick loop (the MIDlet then ends as it does on exit). */
    public static synchronized void stop() throws Exception {
        if (loader != null) {
            set("Game", "running", Boolean.FALSE);
            // Lets the old loop end before its loader is dropped and a new game starts.
            Thread.sleep(100);
            loader = null;
        }
    }

    /** The MIDlet class loader holding the game's classes. */
    public static ClassLoader loader() {
        return loader;
    }

    public static Class<?> type(String className) throws ClassNotFoundException {
        // Initialises the class on first use, running its static initialisers in this game's
        // loader.
        return Class.forName(className, true, loader);
    }

    public static Object get(String className, String field) throws Exception {
        // Static fields only: the instance argument is null.
        return field(className, field).get(null);
    }

    public static void set(String className, String field, Object value) throws Exception {
        field(className, field).set(null, value);
    }

    /** Calls the static method of that name and argument count; ints are passed as Integer. */
    public static Object call(String className, String method, Object... args) throws Exception {
        for (Method m : type(className).getDeclaredMethods()) {
            // Parameter types are not compared. With two overloads of the same count, whichever
            // getDeclaredMethods lists first is called.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                return invoke(m, args);
            }
        }
        throw new NoSuchMethodException(className + "." + method + "/" + args.length);
    }

    // Through a method handle: Method.invoke would, after a few calls, generate an accessor class
    // that the MIDlet class loader cannot define (JDK 9+).
    private static Object invoke(Method m, Object... args) throws Exception {
        // Needed before unreflect, which otherwise refuses members that are not accessible from
        // here.
        m.setAccessible(true);
        try {
            return MethodHandles.lookup().unreflect(m).invokeWithArguments(args);
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /** Polls the condition every 10 ms; true once it holds, false after timeoutMs. */
    public static boolean waitFor(Condition condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is tested at least once, so a timeout of 0 still returns true when it
        // already holds.
        while (!condition.test()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
        return true;
    }

    /** Key press and release on the game's canvas (GameView.keyPressed/keyReleased). */
    public static void keyPress(int keyCode) throws Exception {
        invoke(view("keyPressed", int.class), get("GameView", "instance"), keyCode);
    }

    public static void keyRelease(int keyCode) throws Exception {
        invoke(view("keyReleased", int.class), get("GameView", "instance"), keyCode);
    }

    /** Press, two ticks held, release. */
    public static void key(int keyCode) throws Exception {
        keyPress(keyCode);
        // The key stays down for 100 ms, so the running loop sees it held before the release.
        Thread.sleep(100);
        keyRelease(keyCode);
    }

    /** A tap on the game's canvas (GameView.pointerPressed/pointerReleased). */
    public static void tap(int x, int y) throws Exception {
        pointer("pointerPressed", x, y);
        Thread.sleep(100);
        pointer("pointerReleased", x, y);
    }

    /** Touch-down, a drag to a point and touch-up, each alone (GameView's pointer entry points). */
    public static void pointer(String method, int x, int y) throws Exception {
        invoke(view(method, int.class, int.class), get("GameView", "instance"), x, y);
    }

    /** The centre of a touch slot's rectangle (SpriteSlots), or null while no paint has laid it out. */
    public static int[] slotCentre(int slot) throws Exception {
        short[] left = (short[]) get("SpriteSlots", "rectLeft");
        // -1 marks a slot that no paint has laid out yet.
        if (left[slot] == -1) {
            return null;
        }
        short[] top = (short[]) get("SpriteSlots", "rectTop");
        short[] right = (short[]) get("SpriteSlots", "rectRight");
        short[] bottom = (short[]) get("SpriteSlots", "rectBottom");
        // Integer centre, e.g. left 10 and right 31 give x 20.
        return new int[] {(left[slot] + right[slot]) / 2, (top[slot] + bottom[slot]) / 2};
    }

    private static Method view(String name, Class<?>... params) throws Exception {
        // An exact match on parameter types: int.class, not Integer.class.
        return type("GameView").getDeclaredMethod(name, params);
    }

    private static Field field(String className, String name) throws Exception {
        Field f = type(className).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
