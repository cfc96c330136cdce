// Only declared so far; its behaviour comes with the menus issue (issue 4): open(), which is to
// start the level of the chosen grid cell.
public final class LevelSelect {
    static int[] savedCursor = new int[2];

    static void open() {
    }
}
