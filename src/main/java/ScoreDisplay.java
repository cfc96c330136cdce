public final class ScoreDisplay implements Renderable, Drawable {

    static void updateScoreDigits() {
        MessagePanel.textBuffer.setLength(0);
        MessagePanel.textBuffer.append(ScoreKeeper.totalScore + "");
        int rollH = GameView.getImageHeight(523) / 10;
        if (ScoreKeeper.totalScore == 0) {
            MessagePanel.slotAlpha[6] = 1;
            MessagePanel.slotDelay[6] = 3;
        } else {
            int index = MessagePanel.textBuffer.length() - 1;

            int slot = 6;
            while (true) {
                if (slot < 0 || index < 0) {
                    break;
                }
                int digit = MessagePanel.textBuffer.charAt(index) - '0';
                if (MessagePanel.slotSpeed[slot] > digit) {
                    int steps = 10 - (MessagePanel.slotSpeed[slot] - digit);
                    if (steps > MessagePanel.slotAlpha[slot]) {
                        MessagePanel.slotAlpha[slot] = steps;
                        MessagePanel.slotPhase[slot] = 0;
                        MessagePanel.slotOffsets[slot] = (0 - 2 * GameView.getImageHeight(523)) + ((MessagePanel.slotSpeed[slot] + 1) * rollH);
                        MessagePanel.slotUsed[slot] = true;
                    }
                } else if (MessagePanel.slotSpeed[slot] < digit) {
                    int steps = digit - MessagePanel.slotSpeed[slot];
                    if (steps > MessagePanel.slotAlpha[slot]) {
                        MessagePanel.slotAlpha[slot] = steps;
                        MessagePanel.slotPhase[slot] = 0;
                        MessagePanel.slotOffsets[slot] = (0 - 2 * GameView.getImageHeight(523)) + ((MessagePanel.slotSpeed[slot] + 1) * rollH);
                        MessagePanel.slotUsed[slot] = true;
                    }
                } else if (MessagePanel.slotSpeed[slot] == digit) {
                    MessagePanel.slotAlpha[slot] = 0;
                    MessagePanel.slotPhase[slot] = 0;
                    MessagePanel.slotOffsets[slot] = (0 - 2 * GameView.getImageHeight(523)) + ((MessagePanel.slotSpeed[slot] + 1) * rollH);
                    MessagePanel.slotUsed[slot] = false;
                }
                if (MessagePanel.slotAlpha[slot] > 0) {
                    if (MessagePanel.slotAlpha[slot] <= 4) {
                        MessagePanel.slotDelay[slot] = 3;
                    } else if (MessagePanel.slotAlpha[slot] > 4 && MessagePanel.slotAlpha[slot] <= 6) {
                        MessagePanel.slotDelay[slot] = 3;
                    } else if (MessagePanel.slotAlpha[slot] > 6 && MessagePanel.slotAlpha[slot] <= 9) {
                        MessagePanel.slotDelay[slot] = 3;
                    }
                }
                index--;
                slot--;
            }
        }
        MessagePanel.active = true;
    }
}
