/**
 * Sets up rolling digits in MessagePanel for ScoreKeeper.totalScore. The decimal digits are
 * matched right to left against slots 6 down to 0. Each slot that differs gets a roll length, a
 * start offset and a speed, and then the panel is marked active.
 */
public final class ScoreDisplay implements Renderable, Drawable {

    static void updateScoreDigits() {
        MessagePanel.textBuffer.setLength(0);
        MessagePanel.textBuffer.append(ScoreKeeper.totalScore + "");
        int rollH = GameView.getImageHeight(523) / 10;
        // A zero score skips the comparison and gives slot 6 a one-step roll.
        if (ScoreKeeper.totalScore == 0) {
            MessagePanel.rollSteps[6] = 1;
            MessagePanel.rollSpeed[6] = 3;
        } else {
            int index = MessagePanel.textBuffer.length() - 1;

            int slot = 6;
            while (true) {
                // Digits beyond the seventh from the right are ignored, and slots to the left of a
                // shorter number are left untouched.
                if (slot < 0 || index < 0) {
                    break;
                }
                int digit = MessagePanel.textBuffer.charAt(index) - '0';
                if (MessagePanel.shownDigit[slot] > digit) {
                    // Rolls only count upward with wrap-around: a shown 8 reaches 3 in 10 - 5 = 5
                    // steps (9, 0, 1, 2, 3).
                    int steps = 10 - (MessagePanel.shownDigit[slot] - digit);
                    // A roll restarts only when it needs more steps than the roll in progress.
                    if (steps > MessagePanel.rollSteps[slot]) {
                        MessagePanel.rollSteps[slot] = steps;
                        MessagePanel.slotPhase[slot] = 0;
                        // With a height of 200 and a shown 4, the offset is -400 + 5*20 = -300.
                        MessagePanel.slotOffsets[slot] = (0 - 2 * GameView.getImageHeight(523)) + ((MessagePanel.shownDigit[slot] + 1) * rollH);
                        MessagePanel.slotUsed[slot] = true;
                    }
                } else if (MessagePanel.shownDigit[slot] < digit) {
                    int steps = digit - MessagePanel.shownDigit[slot];
                    if (steps > MessagePanel.rollSteps[slot]) {
                        MessagePanel.rollSteps[slot] = steps;
                        MessagePanel.slotPhase[slot] = 0;
                        MessagePanel.slotOffsets[slot] = (0 - 2 * GameView.getImageHeight(523)) + ((MessagePanel.shownDigit[slot] + 1) * rollH);
                        MessagePanel.slotUsed[slot] = true;
                    }
                } else if (MessagePanel.shownDigit[slot] == digit) {
                    MessagePanel.rollSteps[slot] = 0;
                    MessagePanel.slotPhase[slot] = 0;
                    MessagePanel.slotOffsets[slot] = (0 - 2 * GameView.getImageHeight(523)) + ((MessagePanel.shownDigit[slot] + 1) * rollH);
                    MessagePanel.slotUsed[slot] = false;
                }
                // Every branch sets speed 3, so rolls of any length move at the same speed.
                if (MessagePanel.rollSteps[slot] > 0) {
                    if (MessagePanel.rollSteps[slot] <= 4) {
                        MessagePanel.rollSpeed[slot] = 3;
                    } else if (MessagePanel.rollSteps[slot] > 4 && MessagePanel.rollSteps[slot] <= 6) {
                        MessagePanel.rollSpeed[slot] = 3;
                    } else if (MessagePanel.rollSteps[slot] > 6 && MessagePanel.rollSteps[slot] <= 9) {
                        MessagePanel.rollSpeed[slot] = 3;
                    }
                }
                index--;
                slot--;
            }
        }
        MessagePanel.active = true;
    }
}
