/**
 * Runs scripted load sequences, one opcode per step, and reports their progress as a percentage.
 * begin installs an opcode array with matching cumulative percentages and resets the counters.
 * tick runs the current opcode through executeOpcode and moves to the next step once waitCounter
 * is -1, which signalWait produces. A non-looping sequence runs one opcode per tick, while a
 * looping one runs every step within a single tick. tryAdvance lets other code raise pendingStep,
 * which executeOpcode copies into waitCounter. progressPercent turns that counter into overall
 * progress, capped by elapsed time. When a sequence is done, tick calls
 * GameFlow.onSequenceFinished and clears active.
 */
public final class SequenceRunner implements Drawable, Resettable
{

    /**
     * Set by begin and cleared once tick reports the finished sequence to GameFlow.
     */
    static boolean active = true;
    private static boolean finished;
    /**
     * Index into opcodes and delays; after the last step it stays at opcodes.length, with finished
     * set.
     */
    private static int stepIndex;
    /**
     * Progress count of the current step. -1 means the step is done, and it is copied from
     * pendingStep after each opcode runs.
     */
    private static int waitCounter;
    /**
     * Step value claimed through tryAdvance, or -1 after signalWait.
     */
    private static int pendingStep;
    private static int opcodes[];
    private static int delays[];
    private static boolean looping;
    /**
     * Time cap in milliseconds for progressPercent; 0 disables the time limit.
     */
    private static long timeoutMs;
    private static long startTimeMs;

    /**
     * The opcodes are consecutive values 0 to 19; each value is also its index into stepWeights.
     */
    private static int opEndScene = 0;
    private static int opFirstAction = opEndScene + 1;
    private static int opSecondAction = opFirstAction + 1;
    private static int opThirdAction = opSecondAction + 1;
    private static int opFourthAction = opThirdAction + 1;
    private static int opFifthAction = opFourthAction + 1;
    private static int opSixthAction = opFifthAction + 1;
    private static int opSeventhAction = opSixthAction + 1;
    private static int opEighthAction = opSeventhAction + 1;
    private static int opNinthAction = opEighthAction + 1;
    private static int opTenthAction = opNinthAction + 1;
    private static int opEleventhAction = opTenthAction + 1;
    private static int opTwelfthAction = opEleventhAction + 1;
    private static int opThirteenthAction = opTwelfthAction + 1;
    private static int opFourteenthAction = opThirteenthAction + 1;
    private static int opFifteenthAction = opFourteenthAction + 1;
    private static int opSixteenthAction = opFifteenthAction + 1;
    private static int opSeventeenthAction = opSixteenthAction + 1;
    private static int opEighteenthAction = opSeventeenthAction + 1;
    private static int opNineteenthAction = opEighteenthAction + 1;

    /**
     * Scene A runs opTwelfthAction (ImageBlender.init) before opSeventhAction.
     */
    private static int[] sceneAOpcodes = {
            opEndScene,
            opFirstAction,
            opSecondAction,
            opThirdAction,
            opFourthAction,
            opFifthAction,
            opSixthAction,
            opTwelfthAction,
            opSeventhAction
    };
    private static int[] sceneBOpcodes = {
            opThirteenthAction,
            opFourteenthAction,
            opFifteenthAction,
            opSixteenthAction,
            opNineteenthAction,
            opEighteenthAction
    };
    private static int[] sceneCOpcodes = {
            opThirteenthAction,
            opFourteenthAction,
            opFifteenthAction,
            opSixteenthAction,
            opSeventeenthAction
    };
    private static int[] sceneDOpcodes = {
            opEleventhAction
    };

    /**
     * The cumulative percentage reached at the end of each step, one entry per opcode in the
     * matching array.
     */
    private static int sceneADelays[] = {
            5, 65, 78, 80, 81, 82, 83, 95, 100
    };
    private static int sceneBDelays[] = {
            5, 30, 90, 91, 95, 100
    };
    private static int sceneDDelays[] = {
            100
    };

    // Expected tick count of each opcode, indexed by opcode; scales progress within a step
    private static int stepWeights[] = {
            2, 693, 2, 5, 1, 693, 1, 1, 1, 693, 1, 1, 30, 1, 693, 1, 693, 1, 1, 1
    };

    private static void resetCounters()
    {
        waitCounter = 0;
        pendingStep = 0;
    }

    /**
     * Moves to the next step, or marks the sequence finished when no step is left.
     */
    private static void advanceStep()
    {
        stepIndex++;
        if(stepIndex >= opcodes.length)
        {
            finished = true;
        } else
        {
            resetCounters();
            waitCounter = 0;
            pendingStep = 0;
        }
    }

    /**
     * A non-looping sequence reports completion only once progressPercent reaches 100, so scene A
     * also waits for its 5000 ms timeout to elapse.
     */
    static void tick()
    {
        if(!finished)
            if(looping)
            {
                // Every step must eventually leave waitCounter at -1; otherwise this loop keeps
                // repeating the same opcode.
                while(!finished)
                {
                    executeOpcode();
                    if(waitCounter == -1)
                        advanceStep();
                }

            } else
            {
                executeOpcode();
                if(waitCounter == -1)
                    advanceStep();
            }
        if(finished && (looping || progressPercent() >= 100))
        {
            GameFlow.onSequenceFinished();
            active = false;
        }
    }

    /**
     * Installs the arrays and restarts both the step counters and the timeout clock.
     */
    private static void begin(int opcodes[], int delays[], boolean loop, long timeoutMs)
    {
        SequenceRunner.opcodes = opcodes;
        SequenceRunner.delays = delays;
        active = true;
        finished = false;
        stepIndex = 0;
        waitCounter = 0;
        SequenceRunner.timeoutMs = timeoutMs;
        looping = loop;
        startTimeMs = System.currentTimeMillis();
        resetCounters();
    }

    /**
     * Marks the current step as done: executeOpcode copies the -1 into waitCounter, and tick then
     * advances.
     */
    static void signalWait()
    {
        waitCounter = -1;
        pendingStep = -1;
    }

    /**
     * Accepts a step only if no claim is pending and it is past the current count. For example,
     * with both counters at 3, tryAdvance(5) sets pendingStep to 5 and returns true, and a second
     * call fails until executeOpcode syncs waitCounter to 5.
     */
    static boolean tryAdvance(int step)
    {
        if(pendingStep == waitCounter && step > waitCounter)
        {
            pendingStep = step;
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Maps progress within the current step onto that step's band of delays. For example, in scene
     * A at step 1 (weight 693) with waitCounter 300, stepPercent is 30000/693 = 43 and the band
     * runs from 5 to 65, giving 60*43/100 + 5 = 30. After 2500 ms of 5000 the time cap is 50, so
     * the result is 30.
     */
    static int progressPercent()
    {
        int percent = 100;
        if(!finished)
        {
            int op = opcodes[stepIndex];
            // A waitCounter of -1 clamps to 0 here.
            int stepPercent = Math.max(0, Math.min((waitCounter * 100) / stepWeights[op], 100));
            int from = delays[stepIndex];
            int to = 0;
            if(stepIndex != 0)
                to = delays[stepIndex - 1];
            percent = ((from - to) * stepPercent) / 100 + to;
        }
        int timePercent = 100;
        if(timeoutMs > 0L)
            timePercent = (int)(((System.currentTimeMillis() - startTimeMs) * 100L) / timeoutMs);
        return Math.min(percent, Math.min(timePercent, 100));
    }

    /**
     * Runs the action for the current opcode. Opcodes that call signalWait finish in one run; the
     * others repeat on later ticks until their waitCounter reaches -1.
     */
    private static void executeOpcode()
    {
        if(opcodes[stepIndex] == opEndScene)
            GameController2.resetGame();
        else
        if(opcodes[stepIndex] == opFirstAction)
            GameController2.loadPack();
        else
        if(opcodes[stepIndex] == opSecondAction)
            GameController2.setUpScreen();
        else
        if(opcodes[stepIndex] == opThirdAction)
            GameScreen.loadImages();
        else
        if(opcodes[stepIndex] == opFourthAction)
            GameScreen.startLoading();
        else
        if(opcodes[stepIndex] == opFifthAction)
            GameScreen.refresh();
        else
        if(opcodes[stepIndex] == opSixthAction)
            GameScreen.advanceLoading();
        else
        if(opcodes[stepIndex] == opTwelfthAction)
            ImageBlender.init();
        else
        if(opcodes[stepIndex] == opSeventhAction)
        {
            GameController.initialize();
            signalWait();
        } else
        if(opcodes[stepIndex] == opThirteenthAction)
        {
            FrameUpdater.prepareSlot(GameController.level);
            signalWait();
        } else
        if(opcodes[stepIndex] == opFourteenthAction)
            FrameUpdater.releaseResources();
        else
        if(opcodes[stepIndex] == opNineteenthAction)
        {
            FrameUpdater.rebuildBoard();
            FrameUpdater.startPlay();
            signalWait();
        } else
        if(opcodes[stepIndex] == opFifteenthAction)
        {
            FrameUpdater.initFlags(GameController.level);
            signalWait();
        } else
        if(opcodes[stepIndex] == opSixteenthAction)
            FrameUpdater.flushFlags();
        else
        if(opcodes[stepIndex] == opSeventeenthAction)
        {
            FrameUpdater.rebuildBoard();
            signalWait();
        } else
        if(opcodes[stepIndex] == opEighteenthAction)
        {
            GameController.setupLevel(GameController.level, GameController.mode);
            signalWait();
        } else
        if(opcodes[stepIndex] == opEighthAction)
        {
            FrameUpdater.syncState();
            GameFlow.prepare(true);
        } else
        if(opcodes[stepIndex] == opNinthAction)
            GameFlow.preload(true);
        else
        if(opcodes[stepIndex] == opTenthAction)
            GameFlow.finishPreload();
        else
        if(opcodes[stepIndex] == opEleventhAction)
        {
            GameFlow.activate();
            signalWait();
        }
        // Publishes any pending claim, or the -1 from signalWait, as the step's progress.
        waitCounter = pendingStep;
    }

    static void startSceneA()
    {
        // Scene A is non-looping and capped at 5 seconds, so its progress advances with time as
        // well as with the steps.
        begin(sceneAOpcodes, sceneADelays, false, 5000L);
    }

    static void startSceneB()
    {
        // Selects the level before the sequence starts, so the opcodes that read
        // GameController.level use the new choice.
        GameController.selectLevel(GameController.level, GameController.mode);
        begin(sceneBOpcodes, sceneBDelays, true, 0L);
    }

    static void startSceneC()
    {
        // Scene C reuses scene B's delays; its five opcodes read only the first five entries.
        begin(sceneCOpcodes, sceneBDelays, true, 0L);
    }

    static void startSceneD()
    {
        begin(sceneDOpcodes, sceneDDelays, true, 0L);
    }

}
