public final class GameController implements Renderable {
    static int state = -1;
    static int frameCount;
    static int mode;
    static boolean[] levelDone = new boolean[2];
    static boolean levelUnlocked[] = new boolean[2];
    static int level;
    static int lastLevel;
    static int maxUnlocked;
    static boolean ready;
    static int scrollX;
    static int scrollY;
    private static int introTimer;

    static void initialize() {
        Config.totalTime = 0L;
        GameScreen.markDirty();
        LevelLoader.createLevelImage();
        Player.init();
        HudDrawer.init();
        levelUnlocked[0] = true;
        levelUnlocked[1] = false;
        maxUnlocked = -1;
    }

    static void reset() {
        Config.sessionTime = 0L;
        Config.sessionTicks = 0;
        ScoreKeeper.resetScore();
        resetSession();
    }

    private static void resetSession() {
        state = -1;
        frameCount = 0;
        scrollX = 0;
        scrollY = 0;
        Player.reset();
        GameScreen.resetState();
        TrailPath.reset();
        Navigator.reset();
        ScoreKeeper.resetRoundStats();
        MessagePanel.reset();
        ChainLinker.reset();
        GameWorld.resetState();
        HudDrawer.reset();
        SpriteManager.reset();
        OverlayRenderer.reset();
        Enemies.resetAll();
    }

    static void restart() {
        ScoreKeeper.resetScore();
        level = 0;
        lastLevel = 0;
        Player.difficulty = 0;
        ready = false;
        SaveManager.serialize(0, false, false);
        SaveManager.save();
    }

    static void update() {
        frameCount++;
        // the sliding shooter goes on toward a touch's height, and fires on arrival if released
        if (Navigator.mode == 1 && ViewScroller.isSceneReady()) {
            if (ViewScroller.moved) {
                ViewScroller.scrollTo(ViewScroller.lastTarget);
            } else if (ViewScroller.dirty) {
                ViewScroller.finishScroll();
            }
        }
        FrameUpdater.updateFrame();
        if (!FrameUpdater.initialized) {
            SequenceRunner.startSceneB();
        } else {
            if (state == 0) {
                FrameUpdater.advanceSchedule();
                Navigator.tick();
            } else if (state == 1) {
                Player.update();
                FrameUpdater.advanceUnits();
                if (SlotChain.busy) {
                    Config.tick(false);
                }
            } else if (state == 4) {
                if (frameCount < 72) {
                    if (frameCount % 6 == 0) {
                        int size = GameView.getImageWidth(GameWorld.getTopImage());
                        Drawing.spawnTrail(19, FixedMath.toIntRounded(GameWorld.posX), FixedMath.toIntRounded(GameWorld.posY), size / 2, 1);
                    }
                } else {
                    GameTicker.checkMilestone();
                }
                Config.tick(false);
            } else if (state == 5) {
                if (GameWorld.phase == 8) {
                    if (GameTicker.tickDown()) {
                        GameTicker.resetState();
                    }
                }
            } else if (state == 2) {
                if (++introTimer == 30) {
                    EventBus.post(46);
                }
                if (introTimer > 30) {
                    if (frameCount % 3 == 0) {
                        if (scrollX < TrailPath.getTrailLength(0)) {
                            int segIdx = TrailPath.findSegment(0, scrollX);
                            TrailPath.fillPositionAt(segIdx, scrollX, 0, GameScreen.tmpPoint);
                            awardTrackBonus(GameScreen.tmpPoint[0], GameScreen.tmpPoint[1]);
                            scrollX += 589824;
                        } else if (TrailPath.segIndex > 1 && scrollY < TrailPath.getTrailLength(1)) {
                            int segIdx = TrailPath.findSegment(1, scrollY);
                            TrailPath.fillPositionAt(segIdx, scrollY, 0, GameScreen.tmpPoint);
                            awardTrackBonus(GameScreen.tmpPoint[0], GameScreen.tmpPoint[1]);
                            scrollY += 589824;
                        } else {
                            if (SpriteManager.entryCount == 0 && mode == 0) {
                                GameFlow.showScreen(37);
                            }
                        }
                    }
                    Navigator.tick();
                }
            } else if (state == 6) {
                Player.updateFinish();
                if (SlotChain.countActive() <= 0) {
                    if (Navigator.isOutOfBounds()) {
                        if (mode == 0) {
                            Player.difficulty = Math.min(Player.difficulty + 1, Player.difficultyLevels.length - 1);
                            ScoreKeeper.bonusTaken++;
                            SaveManager.serialize(mode, false, false);
                            GameFlow.playLevel(0, true, -1);
                            if (isBossLevel(level)) {
                                GameTicker.resetState();
                            }
                            HudDrawer.reset();
                            SaveManager.serialize(mode, false, false);
                            SaveManager.save();
                        } else if (mode == 1) {
                            if (ScoreKeeper.totalScore > ScoreKeeper.cellData[level][0][0]) {
                                GameFlow.showScreen(38);
                            } else {
                                GameFlow.showScreen(39);
                            }
                            if (ScoreKeeper.totalScore > ScoreKeeper.cellData[level][2][0]) {
                                ScoreKeeper.cellData[level][2][0] = ScoreKeeper.totalScore;
                                ScoreKeeper.cellData[level][2][1] = Player.round + 1;
                                // move the new entry up while it beats the one above it
                                int j = 2;
                                while (j > 0) {
                                    int m = ScoreKeeper.cellData[level][j][0];
                                    int n = ScoreKeeper.cellData[level][j][1];
                                    if (ScoreKeeper.cellData[level][j - 1][0] < m) {
                                        ScoreKeeper.cellData[level][j][0] = ScoreKeeper.cellData[level][j - 1][0];
                                        ScoreKeeper.cellData[level][j][1] = ScoreKeeper.cellData[level][j - 1][1];
                                        ScoreKeeper.cellData[level][j - 1][0] = m;
                                        ScoreKeeper.cellData[level][j - 1][1] = n;
                                        j--;
                                    } else {
                                        break;
                                    }
                                }
                            }
                            SaveManager.serialize(mode, false, false);
                            SaveManager.save();
                        }
                    }
                }
            } else if (state == 7) {
                if (frameCount / 5 > ImageTiler.fadeImages.length) {
                    setState(8);
                }
            } else if (state == 8) {
                if (frameCount / 5 > ImageTiler.fadeImages.length) {
                    setState(9);
                }
            } else if (state == 9) {
                if (frameCount == 40) {
                    GameScreen.textBuffer.setLength(0);
                    GameScreen.textBuffer.append(TextPager.strings[18]);
                    if (DrawUtil.orientation == 1) {
                        HudDrawer.showText(DrawUtil.halfViewWidth, FontMetrics.height(18) << 1, GameScreen.textBuffer, 0, 0, 6);
                    } else if (DrawUtil.orientation == 2) {
                        HudDrawer.showText(FontMetrics.height(18) << 1, GameView.halfHeight, GameScreen.textBuffer, 0, 0, 6);
                    } else if (DrawUtil.orientation == 4) {
                        HudDrawer.showText(GameView.screenWidth - (FontMetrics.height(18) << 1), GameView.halfHeight, GameScreen.textBuffer, 0, 0, 6);
                    }
                } else if (frameCount == 80) {
                    GameScreen.textBuffer.setLength(0);
                    GameScreen.textBuffer.append(TextPager.strings[19]);
                    if (DrawUtil.orientation == 1) {
                        HudDrawer.showText(DrawUtil.halfViewWidth, FontMetrics.height(18) << 1, GameScreen.textBuffer, 0, 0, 6);
                    } else if (DrawUtil.orientation == 2) {
                        HudDrawer.showText(FontMetrics.height(18) << 1, GameView.halfHeight, GameScreen.textBuffer, 0, 0, 6);
                    } else if (DrawUtil.orientation == 4) {
                        HudDrawer.showText(GameView.screenWidth - (FontMetrics.height(18) << 1), GameView.halfHeight, GameScreen.textBuffer, 0, 0, 6);
                    }
                }
            }
            GameView.overlayVisible = true;
        }
        if (IntroAnimation.state != -1 && GameFlow.currentScreen != 24) {
            IntroAnimation.update();
        }
        EventBus.dispatch();
    }

    static void selectLevel(int level, int variant) {
        if (variant == 0) {
            GameController.level = level;
            lastLevel = level;
        } else if (variant == 1) {
            GameController.level = level;
        }
        FrameUpdater.initialized = false;
        TrailPath.finished = false;
        OverlayRenderer.reset();
        resetSession();
    }

    static void setupLevel(int level, int mode) {
        int msgIndex = Player.levelIndex(level);
        Player.setup(level, mode, TrailPath.segIndex);
        SlotChain.initialize();
        Navigator.setModeIndex("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
                .charAt(msgIndex));
        Navigator.setOffsetBounds("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
                .charAt(msgIndex),
                "\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064"
                .charAt(msgIndex));
        MessagePanel.reset();
    }

    static void setState(int state) {
        GameController.state = state;
        frameCount = -1;
        int stateCode = state;
        if (state == 0) {
            EventBus.post(2);
            EventBus.post(43);
            FrameUpdater.initSchedule();
            if (!isBossLevel(level)) {
                TextPager.scratchBuffer.setLength(0);
                GameFlow.appendText(TextPager.scratchBuffer);
                HudDrawer.showText(DrawUtil.halfViewWidth, DrawUtil.halfViewHeight, TextPager.scratchBuffer, 0, 1, 6);
                HudDrawer.showText(DrawUtil.halfViewWidth, DrawUtil.halfViewHeight + (FontMetrics.height(24) << 1), TextPager.strings[levelNameId(level)], 0, 1, 6);
            }
            return;
        }
        if (stateCode == 6) {
            Navigator.clearPending();
            EventBus.post(42);
            return;
        }
        if (stateCode == 5) {
            GameTicker.countdown = 40;
            GameWorld.setPhase(8);
            return;
        }
        if (stateCode == 4) {
            Navigator.clearPending();
            GameWorld.setPhase(7);
            return;
        }
        if (stateCode == 1) {
            EventBus.post(44);
            EventBus.post(41);
            return;
        }
        if (stateCode == 2) {
            Navigator.clearPending();
            introTimer = 0;
            return;
        }
        if (stateCode == 7) {
            updateButtons();
            return;
        }
        if (stateCode == 8) {
            Navigator.setModeIndex(0);
            return;
        }
        if (stateCode == 9) {
            updateButtons();
            GameScreen.textBuffer.setLength(0);
            GameScreen.textBuffer.append(TextPager.strings[17]);
            if (DrawUtil.orientation == 1) {
                HudDrawer.showText(DrawUtil.halfViewWidth, FontMetrics.height(18) << 1, GameScreen.textBuffer, 0, 0, 6);
            } else if (DrawUtil.orientation == 2) {
                HudDrawer.showText(FontMetrics.height(18) << 1, GameView.halfHeight, GameScreen.textBuffer, 0, 0, 6);
            } else if (DrawUtil.orientation == 4) {
                HudDrawer.showText(GameView.screenWidth - (FontMetrics.height(18) << 1), GameView.halfHeight, GameScreen.textBuffer, 0, 0, 6);
            }
        }
    }

    static int levelNameId(int id) {
        return "\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f8\u00f8\u00f9!!!!!!!!!!!!".charAt(Player.levelIndex(id));
    }

    static void startPlay() {
        if (GameWorld.active) {
            setState(5);
        } else {
            setState(0);
        }
        updateButtons();
    }

    static void startLevel(int mode, int level) {
        reset();
        GameController.mode = mode;
        SaveManager.deserialize(mode, false);
        GameController.level = level;
        SequenceRunner.startSceneB();
    }

    static void startMode(int mode) {
        reset();
        GameController.mode = mode;
        SaveManager.deserialize(mode, false);
        SequenceRunner.startSceneB();
    }

    static void handleInput(int[] keys) {
        if (state == 1 || state == 0 || state == 2) {
            if (Navigator.mode == 1) {
                int[] keyPair;
                if (GameView.screenWidth > GameView.screenHeight) {
                    if (GameWorld.active) {
                        keyPair = Renderable.LANDSCAPE_ACTIVE_KEYS;
                    } else {
                        keyPair = Renderable.LANDSCAPE_KEYS;
                    }
                } else {
                    keyPair = Renderable.PORTRAIT_KEYS;
                }
                if ((GameFlow.keysHeld & keyPair[0]) != 0) {
                    boolean pressed = GameFlow.keyRepeat != 0;
                    Navigator.updateZoom(pressed, true);
                } else if ((GameFlow.keysHeld & keyPair[1]) != 0) {
                    boolean pressed = GameFlow.keyRepeat != 0;
                    Navigator.updateZoom(pressed, false);
                } else if ((GameFlow.keysPressed & keyPair[3]) != 0) {
                    if (Navigator.isMode1Active()) {
                        Navigator.swapTargets();
                    }
                } else if ((GameFlow.keysPressed & keyPair[2]) != 0) {
                    if (!Navigator.isMode1Active()) {
                        Navigator.swapTargets();
                    }
                }
            } else {
                if ((GameFlow.keysHeld & keys[2]) != 0) {
                    Navigator.advance(false, GameFlow.keyRepeat != 0);
                } else if ((GameFlow.keysHeld & keys[3]) != 0) {
                    Navigator.advance(true, GameFlow.keyRepeat != 0);
                } else if ((GameFlow.keysPressed & keys[0]) != 0) {
                    Navigator.swapTargets();
                } else if ((GameFlow.keysPressed & keys[1]) != 0 && Navigator.swapped) {
                    Navigator.swapPositions();
                }
            }
            if ((GameFlow.keysPressed & keys[4]) != 0) {
                if (canFire()) {
                    Navigator.fireTarget();
                }
            }
        } else {
            if (state == 9) {
                if ((GameFlow.keysPressed & keys[4]) != 0) {
                    completeLevel();
                }
            }
        }
        if (!SequenceRunner.active) {
            if ((GameFlow.keysPressed & keys[6]) != 0) {
                handleButton(1);
            } else if ((GameFlow.keysPressed & keys[5]) != 0) {
                handleButton(0);
            }
        }
    }

    static boolean canFire() {
        if (state == 0 || state == 2) {
            return false;
        }
        if (GameWorld.stage == 0 && GameWorld.dormant) {
            return true;
        }
        if (!canContinue()) {
            return true;
        }
        return false;
    }

    public static boolean canContinue() {
        if (isBossLevel(level) && !SlotChain.busy) {
            return true; 
        }
        return false;
    }

    private static void handleButton(int button) {
        int i = 0;
        while (i < 2) {
            int btn;
            if ((btn = KeyState.sideLabels[i]) != -1) {
                if ((DrawUtil.orientation & 1) != 0 && "\u0001\u0001\u0001\u0001".charAt(btn) == button || (DrawUtil.orientation & 2) != 0 && "\u0001\u0001\u0001\u0001".charAt(btn) == button || (DrawUtil.orientation & 4) != 0 && "\u0000\u0000\u0000\u0000".charAt(btn) == button) {
                    if (btn == 3) {
                        GameFlow.openMenu(mode);
                    } else if (btn == 0) completeLevel();
                }
            }
            i++;
        }
    }

    private static void completeLevel() {
        restart();
        GameFlow.showScreen(36);
        KeyState.blinkVisible = true;
        GameView.overlayVisible = true;
    }

    static void startBossDefeat() {
        setState(4);
        EventBus.post(39);
    }

    static void nextLevel() {
        ScoreKeeper.endRound();
        Player.difficulty = Math.max(Player.difficulty - 1, 0);
        int next = (level + 1) % Drawable.levelOffsets.length;
        int nextLevel = next;
        int candidate = next;
        if (next > maxUnlocked && !isBossLevel(candidate)) {
            maxUnlocked = Math.max(candidate, maxUnlocked);
            if (candidate >= 10) {
                levelUnlocked[1] = true;
            }
        }
        level = nextLevel;
        SequenceRunner.startSceneB();
        SaveManager.serialize(mode, false, false);
        SaveManager.save();
    }

    private static void updateButtons() {
        if (state == 9) {
            KeyState.clearLabels();
            KeyState.showLabel(0);
        } else if (state == 8 || state == 7) {
            KeyState.clearLabels();
        } else {
            KeyState.clearLabels();
            KeyState.showLabel(3);
        }
    }

    static int[] getKeyMask() {
        if (DrawUtil.orientation == 2) {
            return Renderable.LEFT_KEYS;
        }
        if (DrawUtil.orientation == 4) {
            return Renderable.RIGHT_KEYS;
        }
        return DrawUtil.NORMAL_KEYS;
    }

    static boolean isBossLevel(int level) {
        if ((short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
                .charAt(Player.levelIndex(level)) != -1) {
            return true;
        }
        return false;
    }

    private static void awardTrackBonus(int x, int y) {
        int screenX = Coords.toScreenX(x, y);
        int screenY = Coords.toScreenY(x, y);
        EventBus.post(48);
        ScoreKeeper.addScore(100);
        Drawing.addSprite(19, GameScreen.tmpPoint[0], GameScreen.tmpPoint[1], 0, 0);
        TextPager.formatArgs[0] = 100;
        GameScreen.textBuffer = TextPager.formatString(250, 1, false);
        HudDrawer.showText(screenX, screenY, GameScreen.textBuffer, 0, 0, 5);
    }

    static int checksum() {
        int count = 0;
        for (int i = 0; i < ""
                .length(); i++) {
            if ((short) ""
                    .charAt(i) >= 0 && (short) ""
                    .charAt(i) < 0)  count++;
        }
        return count;
    }
}
