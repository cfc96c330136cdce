/**
 * Has no state; start returns at once whatever its arguments.
 */
public final class Timer {
    /**
     * Called once, as Timer.start(1, true), in start-up step 0 (GameController2.resetGame). Its
     * role cannot be recovered from the code, so this is the plainest body
     * that call site allows: it does nothing.
     */
    static void start(int id, boolean flag) {
    }
}
