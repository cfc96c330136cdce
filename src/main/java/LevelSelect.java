// Starts the level of the chosen grid cell; savedCursor (row, column) reopens the grid there.
public final class LevelSelect {
    static int[] savedCursor = new int[2];

    // Mode 1 (the grid's mode, unlocked at level 10), behind the curtain.
    static void open() {
        // The level played is the item behind the selected grid cell.
        GameFlow.playLevel(1, true, GridLayout.getItemIndex(GridLayout.cellIndex));
    }
}
