/*
 * Parses one level from the packed "/lv" resource into a flat int table and later replays that
 * table for drawing and sprite loading. loadLevel clears the shared state, reads the level's
 * segments, and stores sprite groups (type 2) and path headers (type 3) in levelData, with each
 * group's start offset in groupOffsets. Path points, overlay points, world objects, navigator
 * tiles, markers and enemies go straight to TrailPath, OverlayRenderer, GameWorld, Navigator,
 * MarkerOverlay and Enemies. drawSegment and renderSprites walk the stored groups.
 * drawStaticLayers and drawBackgroundImage paint into levelImage, so createLevelImage must run
 * before either of them.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelLoader implements Renderable, Drawable, Resettable
{

    /**
     * True only while loadLevel runs; it is cleared after the stream close is attempted, including
     * when reading failed with an IOException.
     */
    public static boolean loading = false;
    /**
     * Graphics of levelImage, set by createLevelImage; it is null until then, and both
     * image-drawing methods write through it.
     */
    private static Graphics imageGraphics;
    public static Image levelImage;
    // Flattened level records: group headers (type 2 or 3) followed by their entries
    private static int levelData[] = new int[8192];
    // Start offset of each group inside levelData
    private static int groupOffsets[] = new int[16];
    /**
     * Number of ints written to levelData for the current level; it is also the end bound of the
     * last group.
     */
    private static int dataLength = 0;
    /**
     * Number of groups recorded so far and the index of the next groupOffsets slot; a level with
     * more than 16 groups or more than 8192 ints throws ArrayIndexOutOfBoundsException while
     * loading.
     */
    private static int groupCount = 0;

    public LevelLoader()
    {
    }

    public static final void createLevelImage()
    {
        // The image is screen-sized, so everything drawn at the origin lines up with the screen.
        levelImage = Image.createImage(GameView.screenWidth, GameView.screenHeight);
        imageGraphics = levelImage.getGraphics();
    }

    public static final void loadLevel(int levelID)
    {
        // Resets all shared tables and TrailPath before reading, so that nothing from the
        // previously loaded level remains.
        loading = true;
        groupCount = 0;
        TrailPath.reset();
        dataLength = 0;
        for(int i = 0; i < levelData.length; i++)
            levelData[i] = 0;
        // A group the level lacks then spans nothing, not an earlier level's offsets.
        ArrayUtil.fill(groupOffsets, 0);

        DataInputStream dataInputStream = null;
        try
        {
            dataInputStream = new DataInputStream(GameView.resourceAnchor.getClass().getResourceAsStream("/lv"));
            // Jumps to this level's first byte; levelOffsets holds one byte offset per level id.
            dataInputStream.skipBytes(levelOffsets[levelID]);
            int segmentType;
            // Only a level whose first byte is 0 is parsed; otherwise the tables stay empty, but
            // finishOverlay still runs.
            if((segmentType = dataInputStream.read()) == 0)
            {
                int segmentCount = dataInputStream.readInt();
                // A segment byte other than 2 or 3 consumes nothing more, so the next iteration
                // reads the following byte as another segment type.
                for(int s = 0; s < segmentCount; s++)
                    if((segmentType = dataInputStream.read()) == 2)
                    {
                        int x = dataInputStream.readInt();
                        int y = dataInputStream.readInt();
                        int numTowers = dataInputStream.readInt();
                        // rle 4 marks a group whose entries become world objects; any other value
                        // is the sprite set passed to SpriteBank and used later when drawing.
                        int rle = dataInputStream.readInt();
                        // A group header takes five ints: 2, x, y, the entry count and rle.
                        groupOffsets[groupCount++] = dataLength;
                        levelData[dataLength++] = 2;
                        levelData[dataLength++] = x;
                        levelData[dataLength++] = y;
                        levelData[dataLength++] = numTowers;
                        levelData[dataLength++] = rle;
                        for(int t = 0; t < numTowers; t++)
                            if((segmentType = dataInputStream.read()) == 5)
                            {
                                int itemX = dataInputStream.readInt();
                                int itemY = dataInputStream.readInt();
                                int itemType = dataInputStream.readInt();
                                short itemParam = dataInputStream.readShort();
                                // In an rle 4 group, entries are applied immediately and not
                                // stored, so the table holds only this group's five-int header.
                                if(rle == 4)
                                {
                                    if(itemType == 1)
                                    {
                                        // Type 1 sets Navigator's tile and type 0 its start tile
                                        // plus the swapped flag; an item type with no branch here
                                        // is read and dropped.
                                        Navigator.tileX = itemX + 28;
                                        Navigator.tileY = itemY + 28;
                                    } else
                                    if(itemType == 0)
                                    {
                                        Navigator.startTileX = itemX + 28;
                                        Navigator.startTileY = itemY + 28;
                                        Navigator.swapped = true;
                                    } else
                                    if(itemType == 5)
                                        MarkerOverlay.addMarker(itemX + 22, itemY + 22);
                                    else
                                    if (itemType == 2) {
                                        // The GameWorld item types share one pattern: a shot
                                        // image, optional markers, then the position. Type 8 also
                                        // adds a waypoint at the same spot.
                                        GameWorld.setShotImage(480);
                                        GameWorld.setMarkers(30, 31);
                                        GameWorld.setPosition(itemX, itemY);
                                    }
                                    else if(itemType == 9)
                                    {
                                        GameWorld.setShotImage(159);
                                        GameWorld.setMarkers(32, 33);
                                        GameWorld.setPosition(itemX, itemY);
                                    } else
                                    if(itemType == 13)
                                    {
                                        GameWorld.setShotImage(521);
                                        GameWorld.setPosition(itemX, itemY);
                                    } else
                                    if (itemType == 8) {
                                        GameWorld.setShotImage(294);
                                        GameWorld.setPosition(itemX, itemY);
                                        GameWorld.addWaypoint(itemX, itemY);
                                    } else
                                    if (itemType == 10) {
                                        GameWorld.setShotImage(388);
                                        GameWorld.setMarkers(36, 37);
                                        GameWorld.setPosition(itemX, itemY);
                                    } else
                                    if (itemType == 6) {
                                        GameWorld.setShotImage(144);
                                        GameWorld.setPosition(itemX, itemY);
                                    } else
                                    if(itemType == 12)
                                    {
                                        GameWorld.setMarkers(38, 39);
                                        GameWorld.setShotImage(47);
                                        GameWorld.setPosition(itemX, itemY);
                                    } else
                                    if (itemType == 7) {
                                        GameWorld.setShotImage(454);
                                        GameWorld.setPosition(itemX, itemY);
                                    } else
                                    if(itemType == 4)
                                        GameWorld.addWaypoint(itemX, itemY);
                                    else
                                    if(itemType == 3)
                                        GameWorld.addWaypoint(itemX, itemY);
                                    else
                                    if(itemType == 11)
                                    {
                                        // itemParam is used only here, by type 11 enemies.
                                        Enemies.add(itemX, itemY, itemParam);
                                    }
                                } else
                                {
                                    // A stored entry takes four ints: 5, x, y and the type.
                                    // drawSegment and renderSprites step through entries by this
                                    // size.
                                    levelData[dataLength++] = 5;
                                    levelData[dataLength++] = itemX;
                                    levelData[dataLength++] = itemY;
                                    levelData[dataLength++] = itemType;
                                    SpriteBank.loadItem(rle, itemType);
                                }
                            }

                    } else
                    if(segmentType == 3)
                    {
                        int x = dataInputStream.readInt();
                        int y = dataInputStream.readInt();
                        int numPoints = dataInputStream.readInt();
                        // A path header takes four ints: 3, x, y and the count. Its points go to
                        // TrailPath or OverlayRenderer and are never stored.
                        groupOffsets[groupCount++] = dataLength;
                        levelData[dataLength++] = 3;
                        levelData[dataLength++] = x;
                        levelData[dataLength++] = y;
                        levelData[dataLength++] = numPoints;
                        for(int p = 0; p < numPoints; p++)
                            if((segmentType = dataInputStream.read()) == 9)
                            {
                                int startX = dataInputStream.readInt();
                                int endY = dataInputStream.readInt();
                                int pointCount = dataInputStream.readInt();
                                boolean end;
                                // When the end flag is false, the points form a TrailPath segment
                                // with velocity (startX, endY); each point is three ints, and
                                // advanceSegment closes the segment.
                                if(!(end = dataInputStream.readBoolean()))
                                {
                                    TrailPath.setVelocity(startX, endY);
                                    for(int i = 0; i < pointCount; i++)
                                        TrailPath.addPoint(dataInputStream.readInt(), dataInputStream.readInt(), dataInputStream.readInt(), false);

                                    TrailPath.advanceSegment();
                                } else
                                {
                                    // The overlay is cleared for every point whose end flag is
                                    // true, so only the last such point's coordinates remain. Its
                                    // coordinates are offsets from startX/endY, and the third int
                                    // is read and discarded to keep the stream aligned.
                                    OverlayRenderer.clearOverlay();
                                    for(int i = 0; i < pointCount; i++)
                                    {
                                        int offsetX = dataInputStream.readInt();
                                        int offsetY = dataInputStream.readInt();
                                        dataInputStream.readInt();
                                        OverlayRenderer.addOverlayPoint(startX + offsetX, endY + offsetY);
                                    }

                                }
                            }

                    }

            }
            // Runs once after all segments are read, and only when no IOException occurred.
            OverlayRenderer.finishOverlay();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        try
        {
            // Closing sits in its own try so that a close failure cannot keep loading from being
            // reset.
            dataInputStream.close();
        }
        catch(IOException ioexception)
        {
        }
        loading = false;
    }

    /**
     * Draws the type 5 entries of one group, or of the whole table when group is negative. A group
     * ends at the next group's offset, or at dataLength for the last group. For example, with a
     * first group whose header is followed by 2 entries, that group spans 5 + 2*4 = 13 ints, so
     * group 1 starts at offset 13.
     */
    public static final void drawSegment(Graphics graphics, int group, int minX, int minY, boolean flag)
    {
        int currentPos;
        int groupEnd;
        if(group < 0)
        {
            currentPos = 0;
            groupEnd = dataLength;
        } else
        {
            currentPos = groupOffsets[group];
            if(group + 1 == groupCount)
                groupEnd = dataLength;
            else
                groupEnd = groupOffsets[group + 1];
        }
        // currentPos moves past type 2 headers and their type 5 entries; a type 3 header (four
        // ints, its points are not stored) or any other value is stepped over four at a time.
        while(currentPos < groupEnd) 
        {
            if(levelData[currentPos] == 2)
            {
                int inGroup = levelData[currentPos + 3];
                int opcode = levelData[currentPos + 4];
                currentPos += 5;
                for(int i = 0; i < inGroup; i++)
                {
                    int layer;
                    if((layer = levelData[currentPos]) == 5)
                    {
                        // Entry coordinates are relative; minX and minY shift them, and the
                        // group's rle selects the sprite set.
                        SpriteBank.drawSprite(graphics, opcode, levelData[currentPos + 3], minX + levelData[currentPos + 1], minY + levelData[currentPos + 2]);
                        currentPos += 4;
                    }
                }
            } else
                currentPos += 4;
        }

    }

    /**
     * Draws into levelImage through imageGraphics, so createLevelImage must have run first.
     */
    public static final void drawStaticLayers()
    {
        Graphics graphics;
        // Groups 1, 2, 3 and 5 are drawn into the level image at the origin; a group the level
        // lacks draws nothing.
        drawSegment(graphics = imageGraphics, 1, 0, 0, false);
        drawSegment(graphics, 2, 0, 0, false);
        drawSegment(graphics, 3, 0, 0, false);
        drawSegment(graphics, 5, 0, 0, false);
    }

    /**
     * Draws the background "/b<levelID>.jpg" into levelImage. For levelID 7 it tries "/b7.jpg",
     * and if that throws anything it loads "/b6.jpg" instead.
     */
    public static void drawBackgroundImage(int levelID)
    {
        Graphics graphics = imageGraphics;
        try
        {
            Image image;
            try
            {
                image = Image.createImage(Game.instance.getClass().getResourceAsStream((new StringBuffer()).append("/b").append(Integer.toString(levelID)).append(".jpg").toString()));
            }
            catch(Exception exception)
            {
                // Fall back to the previous level's background
                image = Image.createImage(Game.instance.getClass().getResourceAsStream((new StringBuffer()).append("/b").append(Integer.toString(levelID - 1)).append(".jpg").toString()));
            }
            // Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4), so the image's top-left corner
            // sits at 0,0.
            GameView.drawImage(graphics, image, 0, 0, 20);
            // Requests garbage collection once the decoded background has been drawn and is no
            // longer needed by this method.
            System.gc();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    /**
     * Loads the sprites a stored group needs by calling SpriteBank.loadItem with the group's rle
     * and each entry's type. Unlike drawSegment, a negative group does nothing here.
     */
    public static final void renderSprites(int group)
    {
        if(group < 0)
            return;
        int currentPos = groupOffsets[group];
        int groupEnd;
        if(group + 1 == groupCount)
            groupEnd = dataLength;
        else
            groupEnd = groupOffsets[group + 1];
        // Same walk as drawSegment.
        while(currentPos < groupEnd) 
        {
            if(levelData[currentPos] == 2)
            {
                int inGroup = levelData[currentPos + 3];
                int opcode = levelData[currentPos + 4];
                currentPos += 5;
                for(int i = 0; i < inGroup; i++)
                {
                    int layer;
                    if((layer = levelData[currentPos]) == 5)
                    {
                        SpriteBank.loadItem(opcode, levelData[currentPos + 3]);
                        currentPos += 4;
                    }
                }
            } else
                currentPos += 4;
        }

    }

}
