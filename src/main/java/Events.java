// trigger is only declared so far (it does nothing); the scripted boss events (ids 128-148) come
// with issue 7.
public final class Events {
    static void trigger(int id) {
    }
}
