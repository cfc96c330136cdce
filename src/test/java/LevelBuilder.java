import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the level resources: /lv (every level's record, back to back) and a blank background
 * /b<N>.jpg per level, and prints Drawable.levelOffsets for the records written.
 * Run from the project root:
 *   mvn -q -o test-compile && java -cp target/test-classes LevelBuilder src/main/resources
 * then paste the printed levelOffsets into src/main/java/Drawable.java.
 *
 * Record (LevelLoader.loadLevel, big-endian): byte 0, int group count, then the groups. Group 0
 * holds the paths (type 3: int x, y, list count; per list byte 9, int offX, offY, point count,
 * boolean overlay, points of int x, y, kind). Groups 1-3 and 5-8 are prop groups (type 2: int x,
 * y, item count, bank; per item byte 5, int x, y, type, short param), group 4 the objects (bank
 * 4: type 1 shooter, 0 second shooter position, 5 marker, 11 pickup spot, 2/6-10/12/13 boss,
 * 3/4 waypoint). LevelLoader walks groups 1, 2, 3, 5, 6 and 8 as prop groups, so they are
 * always written, empty or not.
 *
 * Levels: LEVELS levels on one track (11, so that level 10, which opens score attack, exists).
 * To add a level with more parts, build a Level in level(n) and add to it.
 */
public class LevelBuilder {
    /**
     * Levels 0..10; the boss levels follow them as 11..18.
     */
    static final int LEVELS = 11;

    // One track round the field (240 x 400): in at the top left, clockwise down the right side,
    // back along the bottom and up the left, ending in the upper middle. Points: x, y, kind.
    static final int[] TRACK = {
        -10, 40, 0,
        225, 40, 0,
        225, 385, 0,
        15, 385, 0,
        15, 100, 0,
        170, 100, 0
    };

    // The shooter's centre; LevelLoader adds 28 to the object's corner.
    static final int SHOOTER_X = 120;
    static final int SHOOTER_Y = 250;

    static final int BACKGROUND = 0x203040;

    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "src/main/resources");
        ByteArrayOutputStream lv = new ByteArrayOutputStream();
        StringBuilder offsets = new StringBuilder();
        // 11 track levels, then 8 boss levels: 19 records and backgrounds b0.jpg .. b18.jpg.
        for (int n = 0; n < LEVELS + BOSS_OBJECTS.length; n++) {
            // Taken before the write, so each offset is where that record starts; the first is
            // always 0.
            offsets.append(n == 0 ? "" : ", ").append(lv.size());
            lv.write(level(n).bytes());
            PackBuilder.write(new File(root, "b" + n + ".jpg"), PackBuilder.image(240, 400, BACKGROUND, "jpg"));
        }
        PackBuilder.write(new File(root, "lv"), lv.toByteArray());
        System.out.println("static final int[] levelOffsets = {" + offsets + "};");
    }

    // Boss levels LEVELS .. LEVELS + 7, stages 0..7 in that order (GameWorld.loadLevel's level ->
    // stage table). The boss object of each stage (LevelLoader lists the eight types in stage
    // order: the aim-marker cues of types 2, 9, 10 and 12 are those stages 0, 1, 4 and 6 use, and
    // type 8 adds the waypoint that stage 3's teleports need). The shooter slides on the left
    // (Navigator mode 1), the boss stands on the right and moves up and down between them. The
    // track comes in down a lane behind the boss (where popped balls hurt it, GameWorld.tryAttack),
    // runs under the boss's reach, up behind the shooter and ends over the boss's reach, so that
    // the shots cross an open field to the boss.
    static final int[] BOSS_OBJECTS = {2, 9, 13, 8, 10, 6, 12, 7};
    static final int[] BOSS_TRACK = {
        225, -10, 0,
        225, 360, 0,
        10, 360, 0,
        10, 40, 0,
        190, 40, 0
    };

    static Level boss(int stage) {
        Level level = new Level();
        level.track(0, 0, BOSS_TRACK);
        // Shooter centre (40, 200); the corner is given, because LevelLoader adds 28.
        level.object(1, 40 - 28, 200 - 28, 0);
        // The boss's position is written as given; 28 is not taken off it.
        level.object(BOSS_OBJECTS[stage], 190, 200, 0);
        if (BOSS_OBJECTS[stage] == 8) {
            // Waypoint types 3 and 4, above and below the boss at y 100 and 300, for stage 3's
            // teleports.
            level.object(3, 199, 100, 0);
            level.object(4, 199, 300, 0);
        }
        return level;
    }

    static Level level(int n) {
        if (n >= LEVELS) {
            return boss(n - LEVELS);
        }
        Level level = new Level();
        level.track(0, 0, TRACK);
        // Corner (92, 222) for the centre (120, 250).
        level.object(1, SHOOTER_X - 28, SHOOTER_Y - 28, 0);
        if (n == PARTS_LEVEL) {
            parts(level);
        }
        return level;
    }

    // The level that shows the parts of issue 6 (Enemies' symbol table gives it pickups too):
    // a second shooter position below the first, the hole at the track's end, two pickup spots
    // (thresholds: track point stamps 3 and 4), an obstacle right of the shooter covered by
    // props of group 1, and props in groups 5 and 6 (drawn each frame). A prop's type is its
    // image slot (SpriteBank).
    static final int PARTS_LEVEL = 2;

    static void parts(Level level) {
        // The second shooter position is 70 below the first: centre (120, 320).
        level.object(0, SHOOTER_X - 28, SHOOTER_Y + 70 - 28, 0);
        // The hole's centre (170, 100) is TRACK's last point; 22 is taken off for its corner:
        // (148, 78).
        level.object(5, 170 - 22, 100 - 22, 0);
        // The param is the pickup spot's threshold, the track point stamp 3 or 4.
        level.object(11, 52, 172, 3);
        level.object(11, 52, 292, 4);
        // A 48 x 64 rectangle at (160, 216): points (0,0), (48,0), (48,64), (0,64). It covers the
        // same area as the props below.
        level.overlay(160, 216, new int[] {0, 0, 0, 48, 0, 0, 48, 64, 0, 0, 64, 0});
        // 16 px tiles: 3 columns (x 160, 176, 192) by 4 rows (y 216 .. 264), 12 props.
        for (int y = 216; y < 280; y += 16) {
            for (int x = 160; x < 208; x += 16) {
                level.prop(1, 1, 306, x, y);
            }
        }
        level.prop(5, 2, 307, 40, 140);
        level.prop(5, 2, 307, 184, 140);
        level.prop(6, 3, 307, 104, 300);
    }

    static class Level {
        final List<int[]> paths = new ArrayList<int[]>();        // offX, offY, overlay?1:0, points...
        final List<int[]> objects = new ArrayList<int[]>();      // type, x, y, param
        final List<List<int[]>> props = new ArrayList<List<int[]>>(); // per group 0..8: type, x, y, 0
        /**
         * One bank per group. A group that never gets a prop keeps bank 0, and group 4 ignores its
         * entry and writes bank 4.
         */
        final int[] banks = new int[9];

        Level() {
            for (int g = 0; g < 9; g++) {
                props.add(new ArrayList<int[]>());
            }
        }

        void track(int offX, int offY, int[] points) {
            paths.add(concat(new int[] {offX, offY, 0}, points));
        }

        void overlay(int offX, int offY, int[] points) {
            paths.add(concat(new int[] {offX, offY, 1}, points));
        }

        void object(int type, int x, int y, int param) {
            objects.add(new int[] {type, x, y, param});
        }

        void prop(int group, int bank, int type, int x, int y) {
            // The last prop added to a group decides its bank.
            banks[group] = bank;
            props.get(group).add(new int[] {type, x, y, 0});
        }

        byte[] bytes() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(0);
            // Nine groups: the path group 0, then groups 1-8, each written even when empty.
            out.writeInt(9);
            out.write(3);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(paths.size());
            for (int[] p : paths) {
                out.write(9);
                out.writeInt(p[0]);
                out.writeInt(p[1]);
                // The first 3 values are the list header, so TRACK's 18 values give 6 points.
                out.writeInt((p.length - 3) / 3);
                out.writeBoolean(p[2] == 1);
                for (int i = 3; i < p.length; i++) {
                    out.writeInt(p[i]);
                }
            }
            for (int g = 1; g < 9; g++) {
                // Group 4 carries the objects, not props.
                List<int[]> items = g == 4 ? objects : props.get(g);
                out.write(2);
                out.writeInt(0);
                out.writeInt(0);
                out.writeInt(items.size());
                out.writeInt(g == 4 ? 4 : banks[g]);
                for (int[] item : items) {
                    out.write(5);
                    // Item layout on disk is x, y, type, param; in memory it is type, x, y, param.
                    out.writeInt(item[1]);
                    out.writeInt(item[2]);
                    out.writeInt(item[0]);
                    // Only the low 16 bits of the param are written.
                    out.writeShort(item[3]);
                }
            }
            return bytes.toByteArray();
        }
    }

    static int[] concat(int[] a, int[] b) {
        int[] c = new int[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
