import javax.microedition.lcdui.Graphics;

// Only declared so far; their behaviour comes with the menus issue (issue 4): the methods
// showScreen, changeScreen, openMenu, appendText, update, getScreenType, itemCount, itemStart,
// getItemId, advanceItem, adjustItem, onCommand, usesManualLayout, the get*/isScrollable menu
// layout getters, resolveScene, takeScene, startScene, nextStage, onSequenceFinished, activate,
// prepare, preload and finishPreload (empty bodies or a plain 0/false return), and the fields
// that nothing sets yet: levelActive, largeGrid, navLocked, nextScene, sceneDone, dirty,
// scrollOffset, focusItem, adjustStep, visibleRows, titleText, frame*/content* and
// clipX/clipY/clipWidth/clipHeight, dialogWidth/dialogHeight, listHeight, rowGap, footerHeight.
public final class GameFlow {
    static int currentScreen = -1;
    static boolean levelActive;
    static int pendingScreen = -1;
    static int[] selectedItems = new int[46];
    static boolean largeGrid;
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
    static int adjustStep;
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

    static void showScreen(int screen) {
    }

    static void changeScreen(int screen, boolean curtain, int arg) {
    }

    static void openMenu(int mode) {
    }

    static void appendText(StringBuffer out) {
    }

    static void update() {
    }

    static int getScreenType(int screen) {
        return 0;
    }

    static int itemCount(int screen) {
        return 0;
    }

    static int itemStart(int screen) {
        return 0;
    }

    static int getItemId(int screen, int item) {
        return 0;
    }

    static void advanceItem(int screen, int item) {
    }

    static void drawItem(Graphics g, int item, int x, int y, int font, int align) {
        TextPager.drawString(g, item, x, y, font, align);
    }

    static void adjustItem(int screen, int item, int delta, boolean wrap) {
    }

    static void onCommand(int command) {
    }

    static boolean usesManualLayout(int screen) {
        return false;
    }

    static int getFrameStyle(int screen) {
        return 0;
    }

    static boolean isScrollable(int screen) {
        return false;
    }

    static int getTitleFont(int screen) {
        return 0;
    }

    static int getItemFont(int screen) {
        return 0;
    }

    static int getTopPadding(int screen) {
        return 0;
    }

    static int getBottomPadding(int screen) {
        return 0;
    }

    static int getSidePadding(int screen) {
        return 0;
    }

    static int getRowHeight(int screen, boolean full) {
        return 0;
    }

    static int getTextHeight(int screen) {
        return 0;
    }

    static int getTopCornerWidth(int screen) {
        return 0;
    }

    static int getTopOffset(int screen) {
        return 0;
    }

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

    static int resolveScene(int screen) {
        return 0;
    }

    static int takeScene() {
        return 0;
    }

    static void startScene(int id) {
    }

    static void nextStage() {
    }

    static void onSequenceFinished() {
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
