// Only declared so far; their behaviour comes with the menus issue (issue 4): the grid geometry
// and counts (gridCols, gridRows, visibleRows, visibleCols, cellWidth, cellHeight, gridOriginX,
// gridOriginY, left, top, width, height, centerX, centerY), which the level-select screens must
// set when they open, and settled, which nothing reads yet.
public final class GridLayout {
    static int offsetX;
    static int offsetY;
    static int maxOffsetX;
    static int maxOffsetY;
    static int gridCols;
    static int gridRows;
    static int visibleRows;
    static int visibleCols;
    static int cellIndex;
    static boolean settled;

    static int cellWidth;
    static int cellHeight;
    static int gridOriginX;
    static int gridOriginY;
    static int left;
    static int top;
    static int width;
    static int height;
    static int centerX;
    static int centerY;

    static boolean canScrollLeft;
    static boolean canScrollRight;
    static boolean canScrollUp;
    static boolean canScrollDown;

    static int lastX;
    static int stepSize = 1;
    static int pressed;

    static void updateScrollFlags() {
        canScrollLeft = maxOffsetX > 0;
        canScrollRight = maxOffsetX + visibleRows < gridCols;
        canScrollUp = maxOffsetY > 0;
        canScrollDown = maxOffsetY + visibleCols < gridRows;
    }

    static int getItemIndex(int cell) {
        return cell;
    }
}
