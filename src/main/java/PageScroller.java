/**
 * Moves a grid cursor one step up, down, left or right (directions 0 to 3), clamped to the grid
 * edges, and scrolls the visible window by one row or column when the cursor leaves it. It then
 * recomputes the flat cell index and refreshes the scroll flags, so other values only redo that
 * step.
 */
public final class PageScroller {

    public static void moveCursor(int direction, boolean wrapEnabled, boolean newCursor) {
        if (direction == 0) {
            GridLayout.cursorRow = Math.max(0, GridLayout.cursorRow - 1);
            if (GridLayout.cursorRow < GridLayout.firstRow) {
                GridLayout.firstRow--;
                GridLayout.firstRow = Math.max(0, GridLayout.firstRow);
                TouchInput.clearUnsticky(true);
                TouchInput.mode = 1;
            }
        } else if (direction == 1) {
            GridLayout.cursorRow = Math.min(GridLayout.cursorRow + 1, GridLayout.rowCount - 1);
            // The window spans firstRow to firstRow + visibleRows - 1: with firstRow 0 and
            // visibleRows 4, moving to row 4 shifts firstRow to 1.
            if (GridLayout.cursorRow > GridLayout.firstRow + (GridLayout.visibleRows - 1)) {
                GridLayout.firstRow = Math.min(++GridLayout.firstRow, GridLayout.rowCount - 1);
                TouchInput.clearUnsticky(true);
                TouchInput.mode = 1;
            }
        } else if (direction == 2) {
            GridLayout.cursorCol = Math.max(0, GridLayout.cursorCol - 1);
            if (GridLayout.cursorCol < GridLayout.firstCol) {
                GridLayout.firstCol--;
                GridLayout.firstCol = Math.max(0, GridLayout.firstCol);
                TouchInput.clearUnsticky(true);
                TouchInput.mode = 1;
            }
        } else if (direction == 3) {
            GridLayout.cursorCol = Math.min(GridLayout.cursorCol + 1, GridLayout.rowLength - 1);
            if (GridLayout.cursorCol > GridLayout.firstCol + (GridLayout.visibleCols - 1)) {
                GridLayout.firstCol = Math.min(++GridLayout.firstCol, GridLayout.rowLength - 1);
                TouchInput.clearUnsticky(true);
                TouchInput.mode = 1;
            }
        }
        // Row-major index: row 2, col 3 in rows of 5 gives 13.
        GridLayout.cellIndex = (GridLayout.cursorRow * GridLayout.rowLength) + GridLayout.cursorCol;
        GridLayout.updateScrollFlags();
    } 
}
