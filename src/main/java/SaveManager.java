/**
 * Saves and restores progress through one 4096-byte buffer stored as a record named by saveName.
 * The buffer holds a global block of scene, text id, config version, unlock and done flags,
 * difficulty, hint setting and score data, followed by per-level pairs of base score and bonus,
 * each saveSize bytes long. serialize and deserialize walk it with the shared cursor
 * ArrayUtil.position in the same order, so a field added to one must be added at the same place in
 * the other.
 */
public final class SaveManager implements Renderable
{
    static boolean load()
    {
        // The summary-only pass writes just the per-level pair at position 0 and adds its length
        // to saveSize; the second pass writes the current global block, so bytes past a shorter
        // stored record still hold current values.
        serialize(-1, false, true);
        serialize(-1, true, false);
        byte buffer[] = null;
        boolean loaded;
        if ((buffer = RecordIO.loadRecord(saveName)) != null)
        {
            // Stored bytes are copied over the start of saveBuffer; only the global block is then
            // read back.
            for (int counter = 0; counter < buffer.length; counter++)
                saveBuffer[counter] = buffer[counter];
            loaded = true;
        }
        else
            loaded = false;
        boolean success = loaded;
        if (loaded)
            deserialize(-1, true);
        return success;
    }

    static void serialize(int levelIndex, boolean noMark, boolean summaryOnly)
    {
        // A level index marks that level done before it is written, unless noMark is set.
        if (!noMark && levelIndex != -1)
            GameController.levelDone[levelIndex] = true;
        ArrayUtil.position = 0;
        if (!summaryOnly)
        {
            ArrayUtil.write(saveBuffer, GameFlow.sceneIndex);
            ArrayUtil.write(saveBuffer, TextPager.currentStringId);
            ArrayUtil.write(saveBuffer, Config.configVersion);
            int k = 0;
            while (k < GameController.levelUnlocked.length)
                ArrayUtil.write(saveBuffer, GameController.levelUnlocked[k++]);
            ArrayUtil.write(saveBuffer, GameController.maxUnlocked);
            ArrayUtil.write(saveBuffer, GameController.lastLevel);
            ArrayUtil.write(saveBuffer, Player.difficulty);
            ArrayUtil.write(saveBuffer, GameController.ready);
            k = 0;
            while (k < GameController.levelDone.length)
                ArrayUtil.write(saveBuffer, GameController.levelDone[k++]);
            ArrayUtil.write(saveBuffer, Hints.enabled);
            for (int index = 0; index < Drawable.levelOffsets.length; index++)
            {
                for (int scoreColumn = 0; scoreColumn < 3; scoreColumn++)
                {
                    for (int digitColumn = 0; digitColumn < 2; digitColumn++)
                        ArrayUtil.write(saveBuffer, ScoreKeeper.cellData[index][scoreColumn][digitColumn]);
                }
            }
            ArrayUtil.write(saveBuffer, ScoreKeeper.peakCombo);
            ArrayUtil.write(saveBuffer, ScoreKeeper.peakStreak);
            ArrayUtil.write(saveBuffer, ScoreKeeper.peakTotal);
            ArrayUtil.write(saveBuffer, ScoreKeeper.bonusCount);
            ArrayUtil.write(saveBuffer, ScoreKeeper.shotsFired);
            ArrayUtil.write(saveBuffer, ScoreKeeper.runCount);
            ArrayUtil.write(saveBuffer, ScoreKeeper.comboCount);
            ArrayUtil.write(saveBuffer, ScoreKeeper.scoreEvents);
            ArrayUtil.write(saveBuffer, ScoreKeeper.burstCount);
            ArrayUtil.write(saveBuffer, ScoreKeeper.strikeCount);
            ArrayUtil.write(saveBuffer, ScoreKeeper.volleyCount);
            ArrayUtil.write(saveBuffer, ScoreKeeper.errorCount);
            ArrayUtil.write(saveBuffer, ScoreKeeper.roundCount);
            ArrayUtil.write(saveBuffer, ScoreKeeper.playTime);
        }
        // noMark without summaryOnly writes the global block alone. Otherwise the pair follows at
        // levelIndex * saveSize past the global block: with a saveSize of 8, level 2 starts 16
        // bytes after it.
        if (noMark && !summaryOnly)
            return;
        if (!summaryOnly)
            ArrayUtil.position += levelIndex * saveSize;
        ArrayUtil.write(saveBuffer, ScoreKeeper.baseScore);
        ArrayUtil.write(saveBuffer, ScoreKeeper.bonusTaken);
        // saveSize is 0 until a summary-only call runs, so until then every level index maps to
        // the same pair.
        if (summaryOnly)
            saveSize += ArrayUtil.position;
    }

    static void save()
    {
        RecordIO.saveRecord(saveName, saveBuffer, 0, saveBuffer.length);
    }

    static void deserialize(int chapter, boolean level)
    {
        ArrayUtil.position = 0;
        if (saveBuffer != null)
        {
            GameFlow.sceneIndex = ArrayUtil.readInt(saveBuffer);
            TextPager.currentStringId = ArrayUtil.readInt(saveBuffer);
            Config.configVersion = ArrayUtil.readLong(saveBuffer);
            for (int k = 0; k < GameController.levelUnlocked.length; k++)
                GameController.levelUnlocked[k] = ArrayUtil.readBoolean(saveBuffer);
            GameController.maxUnlocked = ArrayUtil.readInt(saveBuffer);
            GameController.lastLevel = ArrayUtil.readInt(saveBuffer);
            // The current level is restored from the last level played.
            GameController.level = GameController.lastLevel;
            Player.difficulty = ArrayUtil.readInt(saveBuffer);
            GameController.ready = ArrayUtil.readBoolean(saveBuffer);
            for (int k = 0; k < GameController.levelDone.length; k++)
                GameController.levelDone[k] = ArrayUtil.readBoolean(saveBuffer);
            Hints.enabled = ArrayUtil.readBoolean(saveBuffer);
            for (int j = 0; j < Drawable.levelOffsets.length; j++)
            {
                for (int i = 0; i < 3; i++)
                {
                    for (int p = 0; p < 2; p++)
                        ScoreKeeper.cellData[j][i][p] = ArrayUtil.readInt(saveBuffer);
                }
            }
            ScoreKeeper.peakCombo = ArrayUtil.readInt(saveBuffer);
            ScoreKeeper.peakStreak = ArrayUtil.readInt(saveBuffer);
            ScoreKeeper.peakTotal = ArrayUtil.readInt(saveBuffer);
            ScoreKeeper.bonusCount = ArrayUtil.readInt(saveBuffer);
            ScoreKeeper.shotsFired = ArrayUtil.readInt(saveBuffer);
            ScoreKeeper.runCount = ArrayUtil.readInt(saveBuffer);
            ScoreKeeper.comboCount = ArrayUtil.readInt(saveBuffer);
            ScoreKeeper.scoreEvents = ArrayUtil.readInt(saveBuffer);
            ScoreKeeper.burstCount = ArrayUtil.readInt(saveBuffer);
            ScoreKeeper.strikeCount = ArrayUtil.readInt(saveBuffer);
            ScoreKeeper.volleyCount = ArrayUtil.readInt(saveBuffer);
            ScoreKeeper.errorCount = ArrayUtil.readInt(saveBuffer);
            ScoreKeeper.roundCount = ArrayUtil.readInt(saveBuffer);
            ScoreKeeper.playTime = ArrayUtil.readInt(saveBuffer);
            // level true stops after the global block; otherwise the chapter's pair is read,
            // chapter -1 reading the pair right after the global block.
            if (level)
                return;
            if (chapter != -1)
                ArrayUtil.position += chapter * saveSize;
            ScoreKeeper.baseScore = ArrayUtil.readInt(saveBuffer);
            ScoreKeeper.bonusTaken = ArrayUtil.readInt(saveBuffer);
            // The running total restarts from the stored base score.
            ScoreKeeper.totalScore = ScoreKeeper.baseScore;
        }
    }

    static void reset()
    {
        // Rebuilds a fresh save: scene and text id are kept, config version becomes 0, level 0 is
        // unlocked and level 1 locked, and the rest of the buffer is overwritten with false
        // values. Reading it back loads these values into the fields, then the global block is
        // rewritten and saved.
        ScoreKeeper.resetRound();
        ArrayUtil.position = 0;
        ArrayUtil.write(saveBuffer, GameFlow.sceneIndex);
        ArrayUtil.write(saveBuffer, TextPager.currentStringId);
        ArrayUtil.write(saveBuffer, 0L);
        GameController.levelUnlocked[0] = true;
        GameController.levelUnlocked[1] = false;
        for (int k = 0; k < GameController.levelUnlocked.length; k++)
            ArrayUtil.write(saveBuffer, GameController.levelUnlocked[k]);
        // Fields not written above, such as maxUnlocked and the score counters, are read back by
        // deserialize from this padding.
        for (int k = ArrayUtil.position; k < saveBuffer.length; k++)
            ArrayUtil.write(saveBuffer, false);
        deserialize(-1, true);
        serialize(-1, true, false);
        save();
    }

    private static String saveName = "save";

    private static byte[] saveBuffer = new byte[4096];

    private static int saveSize = 0;
}
