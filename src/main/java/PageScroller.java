public final class PageScroller {

    public static void moveCursor(int direction, boolean wrapEnabled, boolean newCursor) {
        if (direction == 0) {
            GridLayout.offsetX = Math.max(0, GridLayout.offsetX - 1);
            if (GridLayout.offsetX < GridLayout.maxOffsetX) {
                GridLayout.maxOffsetX--;
                GridLayout.maxOffsetX = Math.max(0, GridLayout.maxOffsetX);
                TouchInput.clearUnsticky(true);
                TouchInput.mode = 1;
            }
        } else if (direction == 1) {
            GridLayout.offsetX = Math.min(GridLayout.offsetX + 1, GridLayout.gridCols - 1);
            if (GridLayout.offsetX > GridLayout.maxOffsetX + (GridLayout.visibleRows - 1)) {
                GridLayout.maxOffsetX = Math.min(++GridLayout.maxOffsetX, GridLayout.gridCols - 1);
                TouchInput.clearUnsticky(true);
                TouchInput.mode = 1;
            }
        } else if (direction == 2) {
            GridLayout.offsetY = Math.max(0, GridLayout.offsetY - 1);
            if (GridLayout.offsetY < GridLayout.maxOffsetY) {
                GridLayout.maxOffsetY--;
                GridLayout.maxOffsetY = Math.max(0, GridLayout.maxOffsetY);
                TouchInput.clearUnsticky(true);
                TouchInput.mode = 1;
            }
        } else if (direction == 3) {
            GridLayout.offsetY = Math.min(GridLayout.offsetY + 1, GridLayout.gridRows - 1);
            if (GridLayout.offsetY > GridLayout.maxOffsetY + (GridLayout.visibleCols - 1)) {
                GridLayout.maxOffsetY = Math.min(++GridLayout.maxOffsetY, GridLayout.gridRows - 1);
                TouchInput.clearUnsticky(true);
                TouchInput.mode = 1;
            }
        }
        GridLayout.cellIndex = (GridLayout.offsetX * GridLayout.gridRows) + GridLayout.offsetY;
        GridLayout.updateScrollFlags();
    } 
}
