import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * Sound cues. No sound data exists, so each cue is a short placeholder tone whose note is taken
 * from the cue id. post queues a cue and dispatch plays the queued cues.
 */
public final class EventBus {
    private static final int TONE_MILLIS = 80;
    private static final int TONE_VOLUME = 60;

    private static final int[] queue = new int[16];
    private static int count;

    /** Queues cue id; the cue is dropped when the queue is full. */
    static void post(int id) {
        if (count < queue.length) {
            // A cue is dropped when 16 are queued before the next dispatch.
            queue[count++] = id;
        }
    }

    /** Plays the queued cues in order and empties the queue. */
    static void dispatch() {
        for (int i = 0; i < count; i++) {
            play(queue[i]);
        }
        count = 0;
    }

    /** Starts the music cue id at once, by the same path as the queued cues. */
    static void playSound(int id) {
        play(id);
    }

    /**
     * Drops the queued cues. A tone that has already started cannot be stopped through
     * Manager.playTone; it ends by itself after TONE_MILLIS.
     */
    static void stopAll() {
        // Empties only the queue; tones already playing run out on their own.
        count = 0;
    }

    private static void play(int id) {
        try {
            // MIDI notes 48 to 95, one per cue id modulo 48.
            Manager.playTone(48 + id % 48, TONE_MILLIS, TONE_VOLUME);
        } catch (MediaException e) {
        }
    }
}
