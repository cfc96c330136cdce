// frames, choiceCount and init are only declared so far (init just ends its boot opcode):
// the boot issue brings their behaviour.
import javax.microedition.lcdui.Image;

public final class ImageBlender {
    static Image[] frames;
    static int choiceCount;

    static void init() {
        SequenceRunner.signalWait();
    }
}
