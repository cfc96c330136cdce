public final class FrameUpdater
        implements Renderable, Drawable {
    static boolean initialized = false;

    private static final long FLAG_NONE = 0L;
    private static final long FLAG_DEFAULT = 38L;
    private static long pendingFlags = FLAG_NONE;

    static void prepareSlot(int slot) {
        int level = Player.levelIndex(slot);
        GameWorld.loadLevel(level);
        Enemies.setSelectedIndex(level);
        MarkerOverlay.reset();
        LevelLoader.drawBackgroundImage(slot);
        LevelLoader.loadLevel(slot);
    }

    static void initFlags(int slot) {
        LevelLoader.drawStaticLayers();
        Audio.load(110);
        Audio.load(605);
        LevelLoader.renderSprites(5);
        LevelLoader.renderSprites(6);
        LevelLoader.renderSprites(8);
        Audio.load(527);
        Audio.load(587);
        Audio.load(586);
        Audio.load(387);
        if (Enemies.selectedIndex != -1) {
            Audio.load((short) "\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\12\u000b\u000c\15\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\42\u0023\u0024\u0025\u0026\u0027\u0028".charAt(Enemies.selectedIndex));
        }
        short levelId = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(Player.levelIndex(slot));
        pendingFlags = FLAG_DEFAULT;
        if (levelId != -1) {
            long flagBit = 1L << (short) "\u0000".charAt(levelId);
            pendingFlags = pendingFlags | flagBit;
        }
    }

    static void flushFlags() {
        if (pendingFlags != FLAG_NONE) {
            GameController2.refreshGame();
        }
    }

    static void startPlay() {
        GameController.startPlay();
    }

    static void rebuildBoard() {
        if (pendingFlags != FLAG_NONE && pendingFlags != FLAG_DEFAULT) {
            GameWorld.onLand();
        }
        pendingFlags = FLAG_NONE;
        TrailPath.rebuildCache();
        for (int i = 0; i < TrailPath.segIndex; i++) {
            int end = TrailPath.getTrailLength(i);
            int pos = end - end / 5;
            // Sixteen slots per segment, laid out over its last fifth
            for (int j = 0; pos < end; j++, pos = pos + FixedMath.toFixed(30)) {
                int k = (i << 4) + j;
                TrailPath.fillPosition(i, pos, 0, GameScreen.tmpPoint);
                GameScreen.spriteData[k * 6] = GameScreen.tmpPoint[0];
                GameScreen.spriteData[k * 6 + 1] = GameScreen.tmpPoint[1];
                GameScreen.spriteData[k * 6 + 3] = 4;
                GameScreen.spriteData[k * 6 + 4] = TrailPath.findSegment(i, pos);
                GameScreen.spriteData[k * 6 + 5] = Integer.MAX_VALUE;
                setFlag(512, k);
                GameScreen.slotY[k] = pos;
                GameScreen.slotX[k] = 0;
            }
        }
        MarkerOverlay.loadImages();
        initialized = true;
        ViewScroller.resetScroll();
    }

    static void releaseResources() {
        SequenceRunner.signalWait();
    }

    
    public static final void advanceUnits() {
        for (int i = 0; i < SlotChain.MAX_SLOTS; i++) {
            int s = SlotChain.trailIndexOf(i);
            boolean scoreInSlot = (SlotChain.scores[i] >= 0)
                && (SlotChain.scores[i] < TrailPath.getTrailLength(s));
            if (!SlotChain.active[i]
                || !scoreInSlot) {
                continue;
            }
            {
                int seg = TrailPath.findSegment(s, SlotChain.scores[i]);
                int delta = SlotChain.scores[i] - SlotChain.prevScores[i];
                int absDelta = Math.abs(delta);
                if (absDelta <= 23170) {
                    TrailPath.fillPositionAt(seg, SlotChain.prevScores[i], 0, GameScreen.tmpPoint);
                    int prevX = GameScreen.tmpPoint[0], prevY = GameScreen.tmpPoint[1];
                    TrailPath.fillPositionAt(seg, SlotChain.scores[i], 0, GameScreen.tmpPoint);
                    int currX = GameScreen.tmpPoint[0], currY = GameScreen.tmpPoint[1];
                    if (prevX == currX && prevY == currY) {
                        continue;
                    }
                    if (delta > 0) {
                        stepDirection(i, 1);
                    } else if (delta < 0) {
                        stepDirection(i, -1);
                    }
                } else {
                    int deltaVal = FixedMath.toIntRounded(delta);
                    stepDirection(i, deltaVal);
                }
            }
        }
    }

    
    private static void stepDirection(int index, int dir) {
        int d = Math.abs(dir);
        if (dir == 0) return;
        if (dir > 0) {
            if (d == 8) d++;
            SlotChain.rollFrames[index] = (byte) ((SlotChain.rollFrames[index] + d) % 8);
        } else {
            int step = d;
            if (step == 8) step++;
            SlotChain.rollFrames[index] -= (step % 8);
            if (SlotChain.rollFrames[index] < 0) {
                SlotChain.rollFrames[index] = (byte)(8 - Math.abs(SlotChain.rollFrames[index]));
            }
        }
    }

    public static void syncState() {
        MarkerOverlay.reset();
    }

    
    public static void queueSprites(int col, int row, int color) {
        Drawing.spawnBurst(3, col, row, 20, 4, 2, 32);
        Drawing.spawnTrail(1, col, row, 20, 12);
    }

    
    public static void updateFrame() {
        if (MessagePanel.active) {
            MessagePanel.textBuffer.setLength(0);
            MessagePanel.textBuffer.append(String.valueOf(ScoreKeeper.totalScore));
            int slotHeight = GameView.getImageHeight(523) / 10;
            for (int i = 6, j = MessagePanel.textBuffer.length() - 1; i >= 0 && j >= 0; i--, j--) {
                if (MessagePanel.rollSteps[i] > 0) {
                    MessagePanel.slotOffsets[i] += MessagePanel.rollSpeed[i];
                    if ((MessagePanel.slotOffsets[i] + GameView.getImageHeight(523) * 2) % slotHeight == 0) {
                        MessagePanel.rollSteps[i]--;
                        MessagePanel.shownDigit[i] = ((MessagePanel.slotOffsets[i] + GameView.getImageHeight(523) * 2) / slotHeight - 1) % 10;
                    }
                } else if (MessagePanel.rollSteps[i] == 0
                    && MessagePanel.slotUsed[i]) {
                    if (MessagePanel.slotPhase[i] == 0) {
                        MessagePanel.slotOffsets[i]++;
                    } else if (MessagePanel.slotPhase[i] == 1) {
                        MessagePanel.slotOffsets[i] -= 2;
                    } else if (MessagePanel.slotPhase[i] == 2) {
                        MessagePanel.slotOffsets[i]++;
                        MessagePanel.slotUsed[i] = false;
                    }
                    MessagePanel.slotPhase[i]++;
                }
            }
        }
        if (!GameController.isBossLevel(GameController.level) || GameController.mode == 1) {
            if (MessagePanel.panelWidth < 0 && (MessagePanel.panelWidth < -8 && ScoreKeeper.pendingScore > 0)) {
                MessagePanel.panelWidth += 3;
            }
            if (MessagePanel.startX + DrawUtil.getSpriteWidth(61) / 2 >= MessagePanel.rightBound - DrawUtil.getSpriteWidth(499) - DrawUtil.getSpriteWidth(525)) {
                if (MessagePanel.offsetY > 5) {
                    MessagePanel.offsetY -= 3;
                }
            }
            int width = MessagePanel.computeBounds() - DrawUtil.getSpriteWidth(33) - DrawUtil.getSpriteWidth(499) - DrawUtil.getSpriteWidth(525);
            if (ScoreKeeper.pendingScore < Player.targetScore) {
                MessagePanel.tickCounter = ScoreKeeper.pendingScore * 100 / Player.targetScore;
            } else {
                MessagePanel.tickCounter = 100;
            }
            int filledWidth = width * MessagePanel.tickCounter / 100;
            if (MessagePanel.pendingCount < filledWidth) {
                MessagePanel.pendingCount++;
            }
            if (GameController.mode == 0) {
                if (ScoreKeeper.pendingScore >= Player.targetScore) {
                    MessagePanel.finished = true;
                }
            } else if (GameController.mode == 1) {
                if (ScoreKeeper.pendingScore >= Player.targetScore && MessagePanel.pendingCount >= filledWidth) {
                    MessagePanel.finished = true;
                }
            }
        }
        if (MessagePanel.offsetY <= 5
            && (ScoreKeeper.pendingScore >= Player.targetScore)) {
            if (MessagePanel.startX < MessagePanel.rightBound) {
                MessagePanel.startX++;
            }
            MessagePanel.finished = true;
        } else {
            MessagePanel.startX = MessagePanel.leftBound + DrawUtil.getSpriteWidth(33) + MessagePanel.pendingCount;
        }
        HudDrawer.tick();
        for (int n = 0; n < TrailPath.segIndex; n++) {
            for (int i = 0; i < 16; i++) {
                int j = (n << 4) + i;
                if (SlotChain.countActive() == 0) {
                    GameScreen.spriteData[j * 6 + 3] = 0;
                } else {
                    // Previous slot in the same segment, or the slot itself for the first one
                    int k = j % 16 != 0 ? j - 1 : j;
                    int t = j / 16 == 0 ? SlotChain.scoreOf(512)
                        : (j / 16 == 1 ? SlotChain.scoreOf(1024) : 0);
                    if (!hasFlag(64, j)) {
                        if (FixedMath.toIntTruncated(GameScreen.slotY[j]) - FixedMath.toIntTruncated(t) < 10
                            && FixedMath.toIntTruncated(GameScreen.slotY[j]) - FixedMath.toIntTruncated(t) > 0) {
                            if (!hasFlag(1024, j)
                                && hasFlag(512, j)) {
                                clearFlag(512, j);
                                setFlag(1024, j);
                                setFlag(128, j);
                                EventBus.post(47);
                            }
                            if (!hasFlag(512, j)) {
                                if (hasFlag(128, j)) {
                                    GameScreen.slotX[j]++;
                                    if (GameScreen.slotX[j] == 3) {
                                        clearFlag(128, j);
                                        setFlag(256, j);
                                    }
                                } else if (hasFlag(256, j)) {
                                    GameScreen.slotX[j]--;
                                    if (GameScreen.slotX[j] == 0) {
                                        clearSlotFlags(j);
                                        setFlag(1024, j);
                                        EventBus.post(47);
                                        setFlag(64, j);
                                    }
                                }
                            }
                        } else if (!hasFlag(512, k)
                            && hasFlag(128, k) && GameScreen.slotX[k] > 1
                            && hasFlag(512, j)) {
                            clearFlag(512, j);
                            setFlag(128, j);
                            GameScreen.slotX[j] = GameScreen.slotX[k] - 1;
                        } else if (!hasFlag(512, j)) {
                            if (hasFlag(128, j)) {
                                GameScreen.slotX[j]++;
                                if (GameScreen.slotX[j] == 3) {
                                    clearFlag(128, j);
                                    setFlag(256, j);
                                }
                            } else if (hasFlag(256, j)) {
                                GameScreen.slotX[j]--;
                                if (GameScreen.slotX[j] == 0) {
                                    clearSlotFlags(j);
                                    setFlag(512, j);
                                }
                            }
                        }
                        GameScreen.spriteData[j * 6 + 3] = 4 - GameScreen.slotX[j];
                    } else {
                        if (FixedMath.toIntTruncated(GameScreen.slotY[j]) - FixedMath.toIntTruncated(t) > 30
                            && hasFlag(1024, j)) {
                            clearSlotFlags(j);
                            setFlag(512, j);
                        }
                    }
                }
            }
        }
        SpriteManager.update();
        SpriteManager.purge(false);
        for (int i = 0; i < SlotChain.MAX_SLOTS; i++) {
            if (!SlotChain.hasFlag(i, 8192)) {
                continue;
            }
            SlotChain.appearTicks[i]++;
            int l = SlotChain.appearTicks[i] / 3;
            if (l >= GameScreen.pieceCounts.length) {
                SlotChain.appearTicks[i] = 0;
                SlotChain.clearFlag(i, 8192);
                SlotChain.setFlag(i, 16384);
            }
        }
    }

    
    static int getPhase(int index) {
        return SlotChain.appearTicks[index] / 3;
    }

    static void initSchedule() {
        for (int i = 0; i < TrailPath.segIndex; i++) {
            for (int j = 0; j < 28; j++) {
                int k = i * 28 + j;
                GameScreen.cellTypes[k] = FixedMath.toFixed(0 - j * 10);
                if (j < 14) {
                    GameScreen.cellCounts[k] = j / 2;
                } else if (j == 14) {
                    GameScreen.cellCounts[k] = 6;
                } else {
                    GameScreen.cellCounts[k] = j / 2 - (j - 14);
                }
                TrailPath.fillPosition(i, GameScreen.cellTypes[k], 0, GameScreen.cellFlags);
                GameScreen.cellPositions[k << 1] = FixedMath.toFixed(GameScreen.cellFlags[0]);
                GameScreen.cellPositions[(k << 1) + 1] = FixedMath.toFixed(GameScreen.cellFlags[1]);
            }
            GameScreen.rowCounters[0] = FixedMath.toFixed(15);
            GameScreen.rowCounters[TrailPath.segIndex - 1] = FixedMath.fixedMultiply(FixedMath.fixedDivide(TrailPath.getTrailLength(TrailPath.segIndex - 1), TrailPath.getTrailLength(0)), GameScreen.rowCounters[0]);
        }
    }

    static void advanceSchedule() {
        for (int i = 0; i < TrailPath.segIndex; i++) {
            for (int j = GameScreen.rowStart[i]; j < 28; j++) {
                int k = i * 28 + j;
                if (GameScreen.cellTypes[k] == -1) {
                    continue;
                }
                GameScreen.cellTypes[k] += GameScreen.rowCounters[i];
                int l;
                if ((l = TrailPath.getTrailLength(i) - GameScreen.cellTypes[k]) <= 0) {
                    GameScreen.cellTypes[k] = -1;
                    GameScreen.rowStart[i] = ++GameScreen.rowStart[i] % 28;
                    if (GameScreen.rowStart[i] == 27) {
                        GameScreen.flags[i] = true;
                    }
                    if (GameScreen.flags[0]
                        && GameScreen.flags[TrailPath.segIndex - 1]) {
                        GameController.setState(1);
                    }
                } else {
                    TrailPath.fillPosition(i, GameScreen.cellTypes[k], 0, GameScreen.cellFlags);
                    GameScreen.cellPositions[k << 1] = FixedMath.toFixed(GameScreen.cellFlags[0]);
                    GameScreen.cellPositions[(k << 1) + 1] = FixedMath.toFixed(GameScreen.cellFlags[1]);
                }
            }
        }
    }

    
    // Each sprite entry holds six ints; the third one is the flag word
    public static boolean hasFlag(int flag, int index) {
        return (GameScreen.spriteData[index * 6 + 2]
            & flag) != 0;
    }

    
    private static void setFlag(int flag, int index) {
        GameScreen.spriteData[index * 6 + 2] |= flag;
    }

    
    private static void clearFlag(int flag, int index) {
        GameScreen.spriteData[index * 6 + 2] &= ~flag;
    }

    
    private static void clearSlotFlags(int index) {
        GameScreen.spriteData[index * 6 + 2] = 0;
    }

    static void tickUnit(int index) {
        if ((SlotChain.hasFlag(index, 32768))) {
            Drawing.addSprite(18,
                        SlotChain.ballX[index], SlotChain.ballY[index], 0, 0);
        } else if (!SlotChain.hasFlag(index, 8)) {
            int l = Renderable.groupSprites[SlotChain.groups[index]];
            int j = Drawing.addSprite(l,
                                           SlotChain.ballX[index], SlotChain.ballY[index], 0, 0);
            int value = ArrayUtil.random(3);
            if (j > 0) {
                int k;
                if ((k = Drawing.getCounterSlot(SpriteManager.entries[j * 9 + 5])) != -1)
                    SpriteManager.entries[j * 9 + k] = value;
            }
        }
    }

    static void drawEntry(int index, int col, int row, boolean highlighted, int scheme) {
        if (!GameWorld.active) {
            boolean showStreak = false;
            boolean showLevel = false;
            boolean showExtra = false;
            int w;
            int h = w = FontMetrics.height(FloatingText.fonts[0].charAt(0));
            if (ScoreKeeper.streak > 1) {
                w += h;
                showStreak = true;
            } else if (ScoreKeeper.combo - 6 >= 0
                && ScoreKeeper.streak == 1) {
                w += h;
                showLevel = true;
            }
            if (highlighted) {
                w += h;
                showExtra = true;
            }
            int dx = Coords.toScreenX(col, row);
            int dy = Coords.toScreenY(col, row);
            if ((DrawUtil.orientation & 1) != 0) {
                if ((dy + w) > DrawUtil.viewHeight)
                    dy = DrawUtil.viewHeight - (w << 1);
            } else if (((DrawUtil.orientation & 2) != 0)
                || ((DrawUtil.orientation & 4) != 0)) {
                if ((dx + w) > DrawUtil.viewHeight)
                    dx = DrawUtil.viewHeight - w;
            }
            TextPager.formatArgs[0] = index;
            GameScreen.textBuffer = TextPager.formatString(250, 1,
                false);
            HudDrawer.showText(dx, dy, GameScreen.textBuffer,
                scheme, 0, scheme);
            if (showStreak) {
                TextPager.formatArgs[0] = ScoreKeeper.streak;
                GameScreen.textBuffer = TextPager.formatString(252, 1,
                    false);
                dx = DrawUtil.offsetByOrientation(dx, 1, h);
                dy = DrawUtil.offsetIfNotRotated(dy, 1, h);
                HudDrawer.showText(dx, dy, GameScreen.textBuffer, -1, 0, scheme);
            }
            if (showLevel) {
                TextPager.formatArgs[0] = ScoreKeeper.combo;
                GameScreen.textBuffer = TextPager.formatString(251, 1,
                    false);
                dx = DrawUtil.offsetByOrientation(dx, 1, h);
                dy = DrawUtil.offsetIfNotRotated(dy, 1, h);
                HudDrawer.showText(dx, dy, GameScreen.textBuffer, -1, 0, scheme);
            }
            if (showExtra) {
                HudDrawer.showText(DrawUtil.offsetByOrientation(dx, 1, h),
                    DrawUtil.offsetIfNotRotated(dy, 1, h),
                    TextPager.strings[15],
                    -1, 0, scheme);
            }
        }
    }

    static boolean shouldTrigger(int counter, int duration) {
        return (counter <= duration / 5) && ((counter / 3) % 2 != 1);
    }
}
