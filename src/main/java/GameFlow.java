import javax.microedition.lcdui.Graphics;

/**
 * The screen and scene state machine and the menu model. Screens are 0..45 (45 is play's touch
 * screen); -1 is play.
 * Scenes are the screens plus two that run behind the closed curtain: 46 loads a level (the
 * mode and level playLevel was given) and 47 goes on to the next level. The curtain
 * (IntroAnimation) closes, sets sceneDone with nextScene = resolveScene(current), update runs
 * that scene, and the curtain opens again: by itself on 4, 8, 9, 10 and 37, after the load in
 * onSequenceFinished, and from update on every other screen.
 *
 * Which screen is which, their items and what each item does are not in the code beyond the
 * ids EventRouter routes per screen; the rest is the plainest choice. Item lists are EventRouter's
 * strings in the order of their touch slots (screens 0 and 14 agree on that order). Types
 * (GameScreenPainter/InventoryPainter): 0 title, 1 question, 2 list, 3 text, 5 blank, 6 paged
 * text, 7 main menu, 9 level grid. Soft-key label per screen: 0 (image 369) on 1 and 36, 2 (53)
 * on the main menus, 1 (470) on the others that route 470, 3 (402) in play.
 *   0 first-run language list (strings 0..4) -> 2; 2 first-run question: sceneIndex (yes 1) -> 1;
 *   1 title (any key) -> main menu; 3 main menu [27 play -> 4, 28 options -> 13, 29 help -> 15,
 *   30 exit -> 7]; 5 the same with 31 continue (the mode-0 game in progress) in place of exit,
 *   shown when GameController.ready (continueShown); the main-menu soft key (53) asks 7 too;
 *   4 mode [32 new game (asks 6 when a game is in progress), 33 level grid 8];
 *   6 start a new game?; 7 exit? (yes ends the MIDlet); 8 level grid (a row unlocks with
 *   GameController.maxUnlocked / 10; a locked row shows 12); 13 options [53 sceneIndex on/off,
 *   54 hints on/off, 44 language 14, 45 erase progress? 18, 46 text 30, 47 text 31, 48 help 15];
 *   15 help [57..60 -> paged texts 26..29]; 16/17 pause menus of modes 0/1 [75 resume, 61 retry,
 *   62 level grid, 26 main menu, 54, 53, 48 as in options, 30 exit?]; 24 hint; 36 after the
 *   ending; 37 level complete (OK: next level); 38/39 mode-1 results -> 44 [61 retry, 62 level
 *   grid, 26 main menu]; 32 blank, over play while the curtain closes. 9, 10, 11, 19..23, 25,
 *   33..35 and 40..43 are not reached.
 * Body texts hold only string ids: screen s shows string 76 + s, hint h string 122 + h, help
 * page 26 + k the strings 144 + 9k .. 152 + 9k, one a line, double spaced in font 18.
 */
public final class GameFlow {
    static int currentScreen = -1;
    static boolean levelActive;
    static int pendingBackdrop = -1;
    static int[] selectedItems = new int[46];
    static boolean continueShown;
    static int tickCount;
    static int nextScene;
    static boolean[] sceneDone = new boolean[46];
    static int sceneIndex;

    static int keysPressed;
    static int keysHeld;
    static int keyRepeat;
    static int pressedKeys;
    static int latchedKeys;
    static int previousKeys;
    static int latchedKeysSnapshot;

    static boolean[] dirty = new boolean[46];
    static int[] scrollOffset = new int[46];
    static int visibleRows;
    static StringBuffer titleText = new StringBuffer();
    static int frameX;
    static int frameY;
    static int frameWidth;
    static int frameHeight;
    static int contentX;
    static int contentY;
    static int contentWidth;
    static int contentHeight;

    static int[] focusItem = new int[46];
    static int adjustStep = 1;
    static boolean navLocked;

    static int variant;
    static int clipX;
    static int clipY;
    static int clipWidth;
    static int clipHeight;
    static int dialogWidth;
    static int dialogHeight;
    static int listHeight;
    static int rowGap;
    static int footerHeight;

    // The scene to run once the curtain has closed; -1 none.
    private static int targetScene = -1;
    // What scene 46 loads: the mode, and the level (-1: the level the mode's save holds).
    private static int loadMode;
    private static int loadLevel;
    // The screen each screen was opened from, where back leads (-1: play).
    private static int[] previous = new int[46];
    private static int hintId;
    // The value (string 10 or 11, -1 none) loadItemValue found for the item drawItem draws next.
    private static int itemValue = -1;

    /** Opens a screen: from play through the curtain, from a screen at once. */
    static void showScreen(int screen) {
        if (levelActive && currentScreen == -1) {
            closeTo(screen);
        } else {
            go(screen);
        }
    }

    /**
     * Plays mode `mode` at `level` (-1: the level its save holds), behind the curtain when
     * `curtain`. GameController calls (0, true, -1) after a lost mode-0 level: the level again.
     */
    static void playLevel(int mode, boolean curtain, int level) {
        loadMode = mode;
        loadLevel = level;
        if (curtain) {
            closeTo(46);
        } else {
            startScene(46);
        }
    }

    /** The pause menu of the mode, over play. */
    static void openMenu(int mode) {
        go(16 + mode);
    }

    /** The caption over the level name at a level's start: its number. */
    static void appendText(StringBuffer out) {
        out.append(GameController.level + 1);
    }

    /** The frame between levels: the curtain and its hand-over, hints, keys, the cues. */
    static void update() {
        if (IntroAnimation.state != -1 && currentScreen != 24) {
            // painted again each frame, so the screen shows as the curtain opens
            dirty[currentScreen] = true;
            pendingBackdrop = backdrop(currentScreen);
            IntroAnimation.update();
            if (sceneDone[currentScreen]) {
                sceneDone[currentScreen] = false;
                if (nextScene != currentScreen) {
                    startScene(nextScene);
                }
            }
            if (IntroAnimation.state == 4 && !SequenceRunner.active && currentScreen != 4 && currentScreen != 8
                    && currentScreen != 9 && currentScreen != 10 && currentScreen != 37) {
                IntroAnimation.setState(0);
            }
        } else if (IntroAnimation.state == -1) {
            // the soft-key label again, which the curtain hid
            GameView.overlayVisible = true;
            if (!showHint()) {
                handleKeys();
            }
        }
        EventBus.dispatch();
    }

    private static void handleKeys() {
        int[] keys = GameController.getKeyMask();
        int pressed = keysPressed;
        int screen = currentScreen;
        int type = getScreenType(screen);
        if (pressed == 0) {
            return;
        }
        if (type == 0 || (pressed & (keys[5] | keys[6])) != 0) {
            // any key on a title screen; a soft key does what its label says
            if (screen == 3 || screen == 5) {
                go(7);
            } else {
                back();
            }
        } else if (type == 9) {
            // up, down, left, right move the cursor as PageScroller's directions 0..3
            for (int dir = 0; dir < 4; dir++) {
                if ((pressed & keys[dir]) != 0) {
                    PageScroller.moveCursor(dir, false, false);
                    GridLayout.settled = false;
                    LevelSelect.savedCursor[0] = GridLayout.cursorRow;
                    LevelSelect.savedCursor[1] = GridLayout.cursorCol;
                }
            }
            // as TouchInput's command 79
            if ((pressed & keys[4]) != 0) {
                if (GameController.levelUnlocked[1] && GridLayout.cursorRow < GameController.maxUnlocked / 10) {
                    LevelSelect.open();
                } else {
                    showScreen(12);
                }
            }
        } else if ((pressed & keys[4]) != 0) {
            if (type == 3 || type == 6) {
                back();
            } else {
                choose(screen, selectedItems[screen]);
            }
        } else if (type == 6) {
            if ((pressed & keys[2]) != 0) {
                TextPager.scrollPage(-1);
            } else if ((pressed & keys[3]) != 0) {
                TextPager.scrollPage(1);
            }
        } else if (type == 3) {
            if ((pressed & keys[0]) != 0) {
                TextPager.scrollBy(-1);
            } else if ((pressed & keys[1]) != 0) {
                TextPager.scrollBy(1);
            }
        } else if (type == 1) {
            // two choices: any direction goes to the other one
            move(1);
        } else if ((pressed & keys[0]) != 0) {
            move(-1);
        } else if ((pressed & keys[1]) != 0) {
            move(1);
        } else if ((pressed & keys[2]) != 0) {
            adjustItem(screen, selectedItems[screen], -adjustStep, true);
        } else if ((pressed & keys[3]) != 0) {
            adjustItem(screen, selectedItems[screen], adjustStep, true);
        }
    }

    // Moves the selection of the current list, scrolling it into view.
    private static void move(int delta) {
        int screen = currentScreen;
        int count = itemCount(screen);
        int row = (selectedItems[screen] + delta + count) % count;
        selectedItems[screen] = row;
        focusItem[screen] = row;
        int first = scrollOffset[screen];
        if (row < first) {
            first = row;
        } else if (row >= first + visibleRows) {
            first = row - visibleRows + 1;
        }
        if (first != scrollOffset[screen]) {
            scrollOffset[screen] = first;
            // the rows moved: their touch rectangles are laid out again
            TouchInput.clearUnsticky(true);
            TouchInput.mode = 1;
        }
    }

    // What choosing a row does (the class comment lists it per screen).
    private static void choose(int screen, int row) {
        int item = getItemId(screen, row);
        selectedItems[screen] = row;
        focusItem[screen] = row;
        if (screen == 0 || screen == 14) {
            TextPager.loadString(item);
            saveSettings();
            if (screen == 0) {
                go(2);
            } else {
                back();
            }
        } else if (screen == 2) {
            sceneIndex = 1 - row;
            saveSettings();
            open(1);
        } else if (item == 11) {
            back();
        } else if (screen == 6) {
            newGame();
        } else if (screen == 7) {
            Game.running = false;
        } else if (screen == 18) {
            SaveManager.reset();
            back();
        } else if (item == 27) {
            closeTo(4);
        } else if (item == 28) {
            go(13);
        } else if (item == 29 || item == 48) {
            go(15);
        } else if (item == 30) {
            go(7);
        } else if (item == 31) {
            playLevel(0, true, -1);
        } else if (item == 32) {
            if (GameController.ready) {
                go(6);
            } else {
                newGame();
            }
        } else if (item == 33 || item == 62) {
            closeTo(8);
        } else if (item == 44) {
            go(14);
        } else if (item == 45) {
            go(18);
        } else if (item == 46 || item == 47) {
            go(item - 16);
        } else if (item == 53) {
            sceneIndex = 1 - sceneIndex;
            saveSettings();
        } else if (item == 54) {
            Hints.enabled = !Hints.enabled;
            saveSettings();
        } else if (item >= 57 && item <= 60) {
            go(item - 31);
        } else if (item == 61) {
            playLevel(1, true, GameController.level);
        } else if (item == 26) {
            closeTo(mainMenu());
        } else if (item == 75) {
            resume();
        }
    }

    // Back, or OK on screens that have no choice.
    private static void back() {
        int screen = currentScreen;
        if (screen == 1 || screen == 4 || screen == 36) {
            closeTo(mainMenu());
        } else if (screen == 8) {
            closeTo(4);
        } else if (screen == 37) {
            closeTo(47);
        } else if (screen == 38 || screen == 39) {
            go(44);
        } else if (previous[screen] == -1) {
            resume();
        } else if (previous[screen] == 3 || previous[screen] == 5) {
            // the main menu as the game now stands (erasing takes continue away)
            open(mainMenu());
        } else {
            open(previous[screen]);
        }
    }

    private static void newGame() {
        GameController.restart();
        GameController.ready = true;
        SaveManager.serialize(0, false, false);
        SaveManager.save();
        playLevel(0, true, -1);
    }

    // The settings at the head of the save: sceneIndex, language, hints.
    private static void saveSettings() {
        SaveManager.serialize(-1, true, false);
        SaveManager.save();
    }

    // Back to play, with the pause label play shows.
    private static void resume() {
        currentScreen = -1;
        TouchInput.selectIndex(45);
        KeyState.clearLabels();
        KeyState.showLabel(3);
    }

    /**
     * The first queued hint on screen 24, over the current screen or over play, when hints are
     * on, a level is loaded and the curtain is open; false when none is shown.
     */
    static boolean showHint() {
        if (!levelActive || !Hints.enabled || Config.hintMask == 0 || currentScreen == 24 || IntroAnimation.state != -1) {
            return false;
        }
        int id = 0;
        while ((Config.hintMask & 1L << id) == 0) {
            id++;
        }
        Config.hintMask &= ~(1L << id);
        Config.dismissedMask |= 1L << id;
        hintId = id;
        go(24);
        return true;
    }

    private static int mainMenu() {
        continueShown = GameController.ready;
        return continueShown ? 5 : 3;
    }

    private static void go(int screen) {
        previous[screen] = currentScreen;
        open(screen);
    }

    private static void open(int screen) {
        if (screen == 3 || screen == 5 || screen == 8) {
            levelActive = false;
        }
        currentScreen = screen;
        dirty[screen] = true;
        pendingBackdrop = backdrop(screen);
        layout(screen);
        TouchInput.selectIndex(screen);
        KeyState.clearLabels();
        int label = (short) "\uffff\u0000\uffff\u0002\u0001\u0002\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\uffff\u0001\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0001\u0001\u0001\uffff\u0003".charAt(screen);
        if (label != -1) {
            KeyState.showLabel(label);
        }
    }

    // From play the curtain closes over screen 32, which shows the game.
    private static void closeTo(int scene) {
        if (currentScreen == -1) {
            open(32);
        }
        targetScene = scene;
        IntroAnimation.setState(3);
    }

    // GameScreenPainter.drawState's background: none where the type paints all, black on each
    // frame under the grid (its info screen leaves the lower part and the level name to it), the
    // game under 32, the grid's info panel dimmed under 12, the game dimmed while a level is on,
    // black on the first-run screens, else the main menu's dialog dimmed.
    private static int backdrop(int screen) {
        int type = getScreenType(screen);
        if (type == 0 || type == 7) {
            return -1;
        } else if (type == 9) {
            return 7;
        } else if (screen == 0 || screen == 2) {
            return 1;
        } else if (screen == 32) {
            return 8;
        } else if (screen == 12) {
            return 5;
        } else if (levelActive) {
            return 3;
        }
        return 0;
    }

    // The panel, list, text and grid geometry of a screen, for the view's size.
    private static void layout(int screen) {
        int type = getScreenType(screen);
        int width = DrawUtil.viewWidth;
        int height = DrawUtil.viewHeight;
        clipX = 0;
        clipY = 0;
        clipWidth = width;
        clipHeight = height;
        rowGap = FontMetrics.height(18);
        listHeight = itemCount(screen) * DrawUtil.getSpriteHeight(245) + (itemCount(screen) - 1) * rowGap;
        dialogWidth = width - 40;
        dialogHeight = height - 120;
        footerHeight = height / 4;
        frameX = 16;
        frameWidth = width - 32;
        if (type == 2) {
            frameHeight = itemCount(screen) * getRowHeight(screen, true) + 50;
        } else if (type == 6) {
            frameHeight = height - 32;
        } else {
            frameHeight = height / 2;
        }
        frameY = (height - frameHeight) / 2;
        contentX = frameX + 8;
        contentY = frameY + 8;
        contentWidth = frameWidth - 16;
        contentHeight = frameHeight - 16;
        visibleRows = itemCount(screen);
        if (type == 1 || type == 3 || type == 6) {
            int first = 76 + screen;
            int lines = 1;
            if (screen == 24) {
                first = 122 + hintId;
            } else if (type == 6) {
                first = 144 + 9 * (screen - 26);
                lines = 9;
            }
            StringBuffer text = TextPager.scratchBuffer;
            text.setLength(0);
            for (int i = 0; i < lines; i++) {
                if (i > 0) {
                    text.append('\n');
                }
                text.append(TextPager.strings[first + i]);
            }
            int font = type == 6 ? getTitleFont(screen) : getItemFont(screen);
            int textWidth = contentWidth - (getSidePadding(screen) << 1);
            int textHeight = contentHeight - getTopPadding(screen) - getBottomPadding(screen);
            if (type == 6) {
                // room for the page line and its arrows at the foot of the view
                TextPager.layoutText(text, contentY + getTopPadding(screen), textWidth,
                        textHeight - 3 * FontMetrics.height(font), font, FontMetrics.height(font));
            } else {
                if (type == 1) {
                    textHeight -= getTextHeight(screen) + FontMetrics.height(getTitleFont(screen));
                }
                TextPager.wrapText(text, 0, text.length(), textWidth, textHeight, font, false, 2, false, 0, 0);
            }
        } else if (type == 9) {
            // one row of five cells (its five touch slots), ten levels a row as the lock test
            // (row < maxUnlocked / 10) counts them, in the middle band of the info screen
            GridLayout.rowLength = 10;
            GridLayout.rowCount = (Drawable.levelOffsets.length + 9) / 10;
            GridLayout.visibleRows = 1;
            GridLayout.visibleCols = 5;
            GridLayout.cellWidth = (width - 100) / 5 - 8;
            GridLayout.cellHeight = FontMetrics.height(24) + 8;
            GridLayout.cursorRow = LevelSelect.savedCursor[0];
            GridLayout.cursorCol = LevelSelect.savedCursor[1];
            GridLayout.firstRow = GridLayout.cursorRow;
            GridLayout.firstCol = Math.min(GridLayout.cursorCol, GridLayout.rowLength - GridLayout.visibleCols);
            GridLayout.cellIndex = GridLayout.cursorRow * GridLayout.rowLength + GridLayout.cursorCol;
            GridLayout.updateScrollFlags();
            GridLayout.left = 0;
            GridLayout.top = (height - footerHeight) / 2;
            GridLayout.width = width;
            GridLayout.height = footerHeight;
            GridLayout.centerX = width / 2;
            GridLayout.centerY = GridLayout.top + footerHeight / 2;
            GridLayout.gridOriginX = GridLayout.centerX - 2 * (GridLayout.cellWidth + 25);
            GridLayout.gridOriginY = GridLayout.centerY;
        }
    }

    static int getScreenType(int screen) {
        return "\u0002\u0000\u0001\u0007\u0002\u0007\u0001\u0001\u0009\u0009\u0009\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0001\u0001\u0001\u0003\u0001\u0001\u0003\u0002\u0006\u0006\u0006\u0006\u0003\u0003\u0005\u0001\u0001\u0001\u0000\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0002\u0005".charAt(screen);
    }

    static int itemCount(int screen) {
        return "\u0005\u0000\u0002\u0004\u0002\u0004\u0002\u0002\u0000\u0000\u0000\u0000\u0000\u0007\u0005\u0004\u0006\u0008\u0002\u0002\u0002\u0000\u0002\u0002\u0000\u0004\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0002\u0002\u0002\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0003\u0000".charAt(screen);
    }

    static int itemStart(int screen) {
        int start = 0;
        for (int i = 0; i < screen; i++) {
            start += itemCount(i);
        }
        return start;
    }

    /** The string id of a screen's item. */
    static int getItemId(int screen, int item) {
        return "\u0000\u0003\u0004\u0002\u0001\12\u000b\u001b\u001c\u001d\u001e\u0020\u0021\u001b\u001c\u001d\u001f\12\u000b\12\u000b\u0035\u0036\u002c\u002d\u002f\u002e\u0030\u0000\u0003\u0004\u0002\u0001\u0039\u003a\u003b\u003c\u004b\u001a\u0036\u0035\u0030\u001e\u004b\u003d\u003e\u001a\u0036\u0035\u0030\u001e\12\u000b\12\u000b\12\u000b\12\u000b\12\u000b\u0076\u0077\u0078\u0079\12\u000b\12\u000b\12\u000b\u003d\u003e\u001a".charAt(itemStart(screen) + item);
    }

    // The on/off items show their value after the label: 10 on, 11 off.
    static void loadItemValue(int screen, int item) {
        int id = getItemId(screen, item);
        itemValue = -1;
        if (id == 53) {
            itemValue = sceneIndex != 0 ? 10 : 11;
        } else if (id == 54) {
            itemValue = Hints.enabled ? 10 : 11;
        }
    }

    static void drawItem(Graphics g, int item, int x, int y, int font, int align) {
        TextPager.drawString(g, item, x, y, font, align);
        if (itemValue != -1) {
            TextPager.drawString(g, itemValue, x + FontMetrics.stringWidth(TextPager.strings[item], font) / 2 + 6, y, font, 0);
        }
    }

    // Left and right change the on/off items.
    static void adjustItem(int screen, int item, int delta, boolean wrap) {
        int id = getItemId(screen, item);
        if (id == 53 || id == 54) {
            choose(screen, item);
        }
    }

    /**
     * Touch commands of the menu slots (SpriteSlots): 0..10 choose that row of the screen's
     * list, 20 and 21 move the selection up and down (the list arrows 472 and 615).
     */
    static void onCommand(int command) {
        if (IntroAnimation.state != -1) {
            return;
        }
        if (command == 20) {
            move(-1);
        } else if (command == 21) {
            move(1);
        } else {
            choose(currentScreen, command);
        }
    }

    // The scrolling lists lay their rows' touch rectangles out on each paint.
    static boolean usesManualLayout(int screen) {
        return isScrollable(screen);
    }

    static int getFrameStyle(int screen) {
        return 0;
    }

    // The lists that route the arrows 472 and 615.
    static boolean isScrollable(int screen) {
        return "\u0001\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0001\u0000".charAt(screen) != 0;
    }

    static int getTitleFont(int screen) {
        return 18;
    }

    static int getItemFont(int screen) {
        return 24;
    }

    static int getTopPadding(int screen) {
        return 8;
    }

    static int getBottomPadding(int screen) {
        return 8;
    }

    static int getSidePadding(int screen) {
        return 8;
    }

    static int getRowHeight(int screen, boolean full) {
        return FontMetrics.height(getItemFont(screen)) + 10;
    }

    static int getTextHeight(int screen) {
        return 16;
    }

    // The frame has no edge sprites (InventoryPainter's style table is blank): no edge metrics.
    static int getTopInsetX(int screen) {
        return 0;
    }

    static int getTopEdgeHeight(int screen) {
        return 0;
    }

    static int getBottomEdgeHeight(int screen) {
        return 0;
    }

    static int getBottomBarHeight(int screen) {
        return 0;
    }

    static int getBottomInsetX(int screen) {
        return 0;
    }

    /** The scene to run once the curtain over `screen` has closed. */
    static int resolveScene(int screen) {
        return targetScene != -1 ? targetScene : screen;
    }

    /** The screen under the hint (24). */
    static int screenUnderHint() {
        return previous[24];
    }

    /**
     * Runs a scene: opens a screen, or starts the load of scene 46 or 47. IntroAnimation's 70
     * (the curtain opening on 37) is neither; nothing in the code says what it did.
     */
    static void startScene(int scene) {
        targetScene = -1;
        if (scene == 46) {
            if (loadLevel == -1) {
                GameController.startMode(loadMode);
            } else {
                GameController.startLevel(loadMode, loadLevel);
            }
        } else if (scene == 47) {
            GameController.nextLevel();
        } else if (scene < 46) {
            open(scene);
        }
    }

    /** A boss stage beaten that is not the last: the level ends as a won one, on 37. */
    static void nextStage() {
        showScreen(37);
    }

    static void onSequenceFinished() {
        // Only boot (scene A) ends before the strings are loaded.
        if (TextPager.strings[0] == null) {
            finishBoot();
        } else {
            // scenes B, C and D (a level loaded): play, and the curtain opens over it
            levelActive = true;
            currentScreen = -1;
            TouchInput.selectIndex(45);
            if (IntroAnimation.state != -1) {
                IntroAnimation.setState(0);
            }
        }
    }

    // The start-up calls nothing else makes, after GameController.initialize (scene A's last
    // opcode) set its defaults. LevelLoader.createLevelImage already ran in initialize, and the
    // loading images stay: the title screen and the level loads still paint them.
    private static void finishBoot() {
        SaveManager.load();
        TextPager.loadString(TextPager.currentStringId);
        // Four soft-key labels (KeyState.showLabel(0) and (3), the 4-entry side tables);
        // labelNames is never read, so no text ('\uffff'); all sit on side 1 (the right soft key),
        // as handleButton's orientation-1 table says.
        KeyState.setKeyMap("\uffff\uffff\uffff\uffff", "\u0001\u0001\u0001\u0001");
        // No label shown until a screen sets one (sideLabels starts as {0, 0}, label 0 on both).
        KeyState.clearLabels();
        // No language saved yet: the first-run language list (0); otherwise the title (1).
        int screen = TextPager.currentStringId == -1 ? 0 : 1;
        showScreen(screen);
    }

    static void activate() {
    }

    static void prepare(boolean all) {
    }

    static void preload(boolean all) {
    }

    static void finishPreload() {
    }

    static int cycleFrame(int n, int t) {
        int r = t % n;
        return r < 0 ? r + n : r;
    }

    static int pingPong(int n, int t) {
        int p = 2 * (n - 1);
        if (p <= 0) {
            return 0;
        }
        int m = ((t % p) + p) % p;
        return m < n ? m : p - m;
    }
}
