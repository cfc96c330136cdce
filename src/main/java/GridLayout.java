// The level grid's cursor, scroll and geometry: the cursor's row and column, the first row and
// column shown, the number of rows and of cells a row. GameFlow sets the geometry when the grid
// opens; settled (false after a move) is read by nothing.
public final class GridLayout {
    static int cursorRow;
    static int cursorCol;
    static int firstRow;
    static int firstCol;
    static int rowCount;
    static int rowLength;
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

    /**
     * Left and right follow rows while up and down follow columns. With firstRow 2, visibleRows 4
     * and rowCount 6, canScrollRight is false because rows 2 to 5 already reach the end.
     */
    static void updateScrollFlags() {
        canScrollLeft = firstRow > 0;
        canScrollRight = firstRow + visibleRows < rowCount;
        canScrollUp = firstCol > 0;
        canScrollDown = firstCol + visibleCols < rowLength;
    }

    // The level of a cell; cells past the last level wrap, as GameController.nextLevel does.
    static int getItemIndex(int cell) {
        return cell % Drawable.levelOffsets.length;
    }
}
