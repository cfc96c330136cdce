/**
 * The scripted boss events (ids 128 and up; GameWorld.scheduleEvent, SlotChain's start of play,
 * Projectiles' shield hits): each is a message to the player during a boss fight, where the hint
 * pop-ups are held back (Hints.showHint). In stage 0 the event 129 stands where the start hints
 * stand in other levels. The message is the event's string, floated over the middle of the view
 * like the level caption of GameController.setState(0).
 */
public final class Events {
    static void trigger(int id) {
        // The event id indexes the string table directly, so the table must have entries at 128
        // and above.
        HudDrawer.showText(DrawUtil.halfViewWidth, DrawUtil.halfViewHeight, TextPager.strings[id], 0, 1, 6);
    }
}
