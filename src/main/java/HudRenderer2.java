/*
 * Paints a heads-up overlay centred on the player. paint() reads the game state to choose one of
 * two paths: the marker alone, or, once Navigator.swapProgress reaches 100, the full overlay. The
 * full overlay draws the aim guide or spawn wings first, then the marker on top, then the active
 * units, then strike beams or burst trails. All input is read from static fields on Navigator,
 * GameController and GameView. The clip is reset to the full design area after each clipped draw.
 * The corner helpers call Vector2.setOffset, so code that later reads Vector2.vectorX or vectorY
 * gets whatever the most recent corner call left there.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Draws the player's direction marker, the weapon effects around it and the nearby units.
public final class HudRenderer2 implements Renderable, Drawable, Resettable {
    /**
     * Fill colours indexed by group number in paintMarker, so currentGroup and nextGroup must be 0
     * to 4 whenever they index this array.
     */
    static int[] palette = {255, 52480, 16723759, 16776960, 8651007};
    /**
     * Strip sprite id for each group, looked up by paintRing with currentGroup (0 to 4).
     */
    private static int[] iconIds = {39, 40, 42, 43, 41};
    public static final int[] drawOrder = {0, 1, 3, 5, 2};

    // Entry point: in special game states only the marker is drawn, otherwise the active weapon effects and units as well.
    static void paint(Graphics g, int ox, int oy) {
        // This flag, states 6 to 9 and an active slot 0 each send drawing to the marker-only path
        // with the plain shooter frame.
        int inTrailOnDeploy = (!GameWorld.isDormant() && GameController.canContinue()) ? 1 : 0;
        int alreadyDrawnOnGameState = 0;

        if (GameController.state == 6 || GameController.state == 9 || GameController.state == 7 || GameController.state == 8 || inTrailOnDeploy != 0 || Navigator.isSlotActive(0)) {
            alreadyDrawnOnGameState = 1;
        }
        
        // A defeated world also takes the marker-only path, even when no special state applies.
        if (alreadyDrawnOnGameState == 0 && !GameWorld.isDefeated()) {
            // The full overlay needs swapProgress at exactly 100; any other value draws only the
            // marker with its normal frames.
            if (Navigator.swapProgress == 100) {
                g.setClip(0, 0, GameView.designWidth, GameView.designHeight);

                if (Navigator.pendingSpawns > 0) {
                    int baseIndex = Navigator.angle;
                    // Draws one wing along the current aim, or three wings when the world is
                    // inactive, at angle-4275, angle and angle+4275.
                    int totalWings = 1;
                    int initialAngle = baseIndex;

                    if (!GameWorld.active) {
                        totalWings = 3;
                        initialAngle = Navigator.angle - 4275;
                    }

                    // Animation frame 0 to 5, advancing every 4 game frames.
                    int spriteFrame = GameController.frameCount / 4 % 6;
                    int distance = GameView.halfWidth / 4;
                    // The head sprite sits (frame+1) steps out. For example, halfWidth 120 gives a
                    // step of 30, and frame 2 gives an offset of 90 with the trailing sprite at
                    // 60.
                    int offset = distance * spriteFrame + distance;

                    for (int i = 0; i < totalWings; i++) {
                        // Sets the aim to this wing's angle so aimX and aimY point along it. The
                        // real angle is restored after the loop so later drawing uses the true
                        // aim.
                        Navigator.setAngle(initialAngle);
                        // Tile plus origin is shifted into the same 14-bit fixed point as aimX
                        // times an integer distance, then truncated back to pixels.
                        int spriteX = Navigator.tileX + ox << 14;
                        int spriteY = Navigator.tileY + oy << 14;
                        int px = FixedMath.toIntTruncated(spriteX + Navigator.aimX * offset);
                        int py = FixedMath.toIntTruncated(spriteY + Navigator.aimY * offset);
                        Coords.drawSprite(g, 603, px, py, 3);

                        // At frame 0 the trailing sprite would land on the tile itself, so it is
                        // skipped.
                        if (spriteFrame > 0) {
                            px = FixedMath.toIntTruncated(spriteX + Navigator.aimX * (offset - distance));
                            py = FixedMath.toIntTruncated(spriteY + Navigator.aimY * (offset - distance));
                            Coords.drawSprite(g, 384, px, py, 3);
                        }

                        initialAngle += 4275;
                    }

                    Navigator.setAngle(baseIndex);
                } else if (Navigator.pendingStrikes <= 0 && Navigator.pendingBursts <= 0) {
                    int screenDist = GameView.designHeight;
                    if (Navigator.boostTicks > 0) {
                        if (Navigator.targetIndex != -1) {
                            int targetDy = Navigator.targetY - Navigator.tileY;
                            int targetDx = Navigator.targetX - Navigator.tileX;
                            // Pixel distance to the target, stopped 9 short. For example, dx 30
                            // and dy 40 give 50, so the guide ends at 41. dx²+dy² must stay below
                            // 131072 (about 362 pixels) for the shift to fit in an int.
                            screenDist = FixedMath.toIntTruncated(FixedMath.fixedSqrt((targetDx * targetDx + targetDy * targetDy) << 14)) - 9;
                        }

                        paintRing(g, ox, oy, screenDist, true);
                    } else {
                        if (Navigator.targetIndex != -1) {
                            int targetDy = Navigator.targetY - Navigator.tileY;
                            int targetDx = Navigator.targetX - Navigator.tileX;
                            screenDist = FixedMath.toIntTruncated(FixedMath.fixedSqrt((targetDx * targetDx + targetDy * targetDy) << 14)) - 9;
                        }

                        paintRing(g, ox, oy, screenDist, false);
                    }
                }

                // Drawn after the guide so the marker covers its start.
                paintMarker(g, ox, oy, false);
                g.setClip(0, 0, GameView.designWidth, GameView.designHeight);

                // Each active unit is drawn at its truncated position plus the origin. Kind 1 uses
                // sprite 220. Other kinds use frame 0 of the 72-frame block picked by facing, the
                // same block layout paintMarker uses per group.
                for (int i = 0; i < Navigator.xPos.length; i++) {
                    if (Navigator.active[i]) {
                        int px = FixedMath.toIntTruncated(Navigator.xPos[i]) + ox;
                        int py = FixedMath.toIntTruncated(Navigator.yPos[i]) + oy;
                        if (Navigator.kind[i] == 1) {
                            Coords.drawSprite(g, 220, px, py, 3);
                        } else {
                            int j = Navigator.facing[i] * 72;
                            Coords.drawImage(g, ImageBlender.frames[j], px, py, 3);
                        }
                    }
                }

                g.setClip(0, 0, GameView.designWidth, GameView.designHeight);

                // Spawns suppress both effects, and strikes take precedence over bursts.
                if (Navigator.pendingSpawns <= 0) {
                    if (Navigator.pendingStrikes > 0) {
                        drawStrikeBeams(g, ox, oy);
                    } else if (Navigator.pendingBursts > 0) {
                        drawBurstTrails(g, ox, oy);
                    }
                }
            } else {
                paintMarker(g, ox, oy, false);
            }
        } else {
            // true selects the plain shooter frame and skips the unit icon.
            paintMarker(g, ox, oy, true);
        }
    }

    // Draws the two glowing beams from the marker's corners toward the target.
    private static void drawStrikeBeams(Graphics g, int ox, int oy) {
        int beamLength = GameView.designHeight;
        // Target -3 ends the beams at the target's centre; any other target stops them 9 pixels
        // short.
        if (Navigator.targetIndex != -1) {
            int targetDx = Navigator.targetX - Navigator.tileX;
            int targetDy = Navigator.targetY - Navigator.tileY;
            int dist = FixedMath.toIntTruncated(FixedMath.fixedSqrt((targetDx * targetDx + targetDy * targetDy) << 14));
            if (Navigator.targetIndex != -3) {
                beamLength = dist - 9;
            } else {
                beamLength = dist;
            }
        }

        // Both beams end at the same point, so they converge from the two corners onto the aim
        // line.
        int startAX = cornerAX() + ox;
        int startAY = cornerAY() + oy;
        int endAX = Navigator.tileX + FixedMath.toIntTruncated(Navigator.aimX * beamLength) + ox;
        int endAY = Navigator.tileY + FixedMath.toIntTruncated(Navigator.aimY * beamLength) + oy;
        int startBX = cornerBX() + ox;
        int startBY = cornerBY() + oy;
        int endBX = Navigator.tileX + FixedMath.toIntTruncated(Navigator.aimX * beamLength) + ox;
        int endBY = Navigator.tileY + FixedMath.toIntTruncated(Navigator.aimY * beamLength) + oy;
        int stepX = 1;
        int stepY = 1;
        // Reads the vector left by the setOffset call inside cornerBY. Its signs decide which way
        // the extra parallel lines are stepped.
        if (Vector2.vectorX < 0) {
            stepX = -1;
        }
        if (Vector2.vectorY < 0) {
            stepY = -1;
        }

        // Animated glow sprite at each beam origin, one frame of a horizontal strip
        int frameSize = GameView.getImageHeight(456);
        // The sprite is a horizontal strip of square frames, so the frame count is width divided
        // by height.
        int frameCount = GameView.getImageWidth(456) / frameSize;
        int glowAX = cornerAX() - frameSize / 2 + ox;
        int glowAY = cornerAY() - frameSize / 2 + oy;
        // Shifting the sprite left by frameOffset while clipping to one frame-sized window shows a
        // single frame. Anchor 20 is TOP|LEFT in the MIDP Graphics constants.
        int frameOffset = frameSize * GameFlow.pingPong(frameCount, GameController.frameCount / 2);
        Coords.setClip(g, glowAX, glowAY, frameSize, frameSize);
        Coords.drawSprite(g, 456, glowAX - frameOffset, glowAY, 20);
        int glowBX = cornerBX() - frameSize / 2 + ox;
        int glowBY = cornerBY() - frameSize / 2 + oy;
        Coords.setClip(g, glowBX, glowBY, frameSize, frameSize);
        Coords.drawSprite(g, 456, glowBX - frameOffset, glowBY, 20);
        g.setClip(0, 0, GameView.designWidth, GameView.designHeight);

        // Three parallel one-pixel lines per beam. The outer two are 64 darker in red and green
        // than the middle one.
        int[] shade = {-64, 0, -64};
        // Green pulses with the frame counter on top of 128, so the beam colour shifts along the
        // red-to-yellow range.
        int green = 128 + GameFlow.pingPong(120, GameController.frameCount << 3);
        for (int line = 0; line < 3; line++) {
            // For mostly horizontal aim the parallel lines are stepped vertically, otherwise
            // horizontally, so they stay apart instead of overlapping. Beam A steps one way and
            // beam B the opposite way.
            if (Math.abs(Navigator.aimX) > Math.abs(Navigator.aimY)) {
                g.setColor(255 + shade[line], green + shade[line], 0);
                Coords.drawLine(g, startAX, startAY + line * stepY, endAX, endAY + line * stepY);
                Coords.drawLine(g, startBX, startBY - line * stepY, endBX, endBY - line * stepY);
            } else {
                g.setColor(255 + shade[line], green + shade[line], 0);
                Coords.drawLine(g, startAX + line * stepX, startAY, endAX + line * stepX, endAY);
                Coords.drawLine(g, startBX - line * stepX, startBY, endBX - line * stepX, endBY);
            }
        }
    }

    // Draws the moving sprite trail and the colored edge lines toward the target.
    private static void drawBurstTrails(Graphics g, int ox, int oy) {
        int trailEnd = GameView.designHeight;
        if (Navigator.targetIndex != -1) {
            int targetDx = Navigator.targetX - Navigator.tileX;
            int targetDy = Navigator.targetY - Navigator.tileY;
            trailEnd = FixedMath.toIntTruncated(FixedMath.fixedSqrt((targetDx * targetDx + targetDy * targetDy) << 14)) - 9;
        }

        // The trail starts 20 pixels out along the aim, so its drawn length is the target distance
        // minus 20.
        int length = trailEnd - 20;
        int startX = Navigator.tileX + FixedMath.toIntTruncated(Navigator.aimX * 20);
        int startY = Navigator.tileY + FixedMath.toIntTruncated(Navigator.aimY * 20);
        int baseY = startY + oy;
        int baseX = startX + ox;
        g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
        int spacing = GameView.getImageWidth(216);
        // Sprites are spaced one sprite width apart, and the start phase grows with the frame
        // counter so the chain slides outward. For example, spacing 16 at frame 35 places sprites
        // at 3, 19 and 35.
        for (int d = GameController.frameCount % spacing; d < length; d += spacing) {
            Coords.drawSprite(g, 216, baseX + FixedMath.toIntTruncated(Navigator.aimX * d), baseY + FixedMath.toIntTruncated(Navigator.aimY * d), 3);
        }
        int halfSpacing = GameView.getImageWidth(216);
        // A second chain of sprite 218 is offset by half a spacing so it interleaves the first.
        // For example, spacing 16 at frame 35 starts at 11.
        for (int d = (GameController.frameCount + halfSpacing / 2) % halfSpacing; d < length; d += halfSpacing) {
            Coords.drawSprite(g, 218, baseX + FixedMath.toIntTruncated(Navigator.aimX * d), baseY + FixedMath.toIntTruncated(Navigator.aimY * d), 3);
        }
        // Caps at both ends of the trail.
        Coords.drawSprite(g, 218, baseX, baseY, 3);
        Coords.drawSprite(g, 218, baseX + FixedMath.toIntTruncated(Navigator.aimX * length), baseY + FixedMath.toIntTruncated(Navigator.aimY * length), 3);

        Vector2.setOffset(Navigator.aimX, Navigator.aimY);
        int leftStartX = baseX + FixedMath.toIntTruncated(0);
        int leftStartY = baseY + FixedMath.toIntTruncated(0);
        int leftEndX = baseX + FixedMath.toIntTruncated(Navigator.aimX * length) + FixedMath.toIntTruncated(0);
        int leftEndY = baseY + FixedMath.toIntTruncated(Navigator.aimY * length) + FixedMath.toIntTruncated(0);
        int rightStartX = baseX - FixedMath.toIntTruncated(0);
        int rightStartY = baseY - FixedMath.toIntTruncated(0);
        int rightEndX = baseX + FixedMath.toIntTruncated(Navigator.aimX * length) - FixedMath.toIntTruncated(0);
        int rightEndY = baseY + FixedMath.toIntTruncated(Navigator.aimY * length) - FixedMath.toIntTruncated(0);
        int stepX = 1;
        int stepY = 1;
        if (Vector2.vectorX < 0) {
            stepX = -1;
        }
        if (Vector2.vectorY < 0) {
            stepY = -1;
        }

        for (int line = 0; line < Renderable.beamColors.length; line++) {
            g.setColor(Renderable.beamColors[line]);
            if (Math.abs(Navigator.aimX) > Math.abs(Navigator.aimY)) {
                Coords.drawLine(g, leftStartX, leftStartY + line * stepY, leftEndX, leftEndY + line * stepY);
                Coords.drawLine(g, rightStartX, rightStartY - line * stepY, rightEndX, rightEndY - line * stepY);
            } else {
                Coords.drawLine(g, leftStartX + line * stepX, leftStartY, leftEndX + line * stepX, leftEndY);
                Coords.drawLine(g, rightStartX - line * stepX, rightStartY, rightEndX - line * stepX, rightEndY);
            }
        }
    }

    // Draws the colored square behind the player, the player frame and, if a target is set, the small unit icon beside it.
    private static void paintMarker(Graphics g, int ox, int oy, boolean hideMarkerDuringBurstOverlay) {
        // Adds the wrap value 102942 (one full turn for these angles) and subtracts 25735, about a
        // quarter of it, to get the rotation for the shooter frame.
        int angle = Navigator.angle + 102942 - 25735;
        int color;

        // Fixed colour 15 while a strike, cooldown or missing next group applies. Otherwise the
        // palette entry comes from the current group during spawns or bursts, and from the next
        // group the rest of the time.
        if (Navigator.pendingStrikes > 0 || Navigator.cooldown > 0 || Navigator.nextGroup == -1) {
            color = 15;
        } else if (Navigator.pendingSpawns > 0 || Navigator.pendingBursts > 0) {
            color = palette[Navigator.currentGroup];
        } else {
            color = palette[Navigator.nextGroup];
        }

        g.setColor(color);
        // + binds tighter than <<, so the screen position plus origin is shifted into fixed point.
        // The square is then moved 15 pixels back against the aim.
        int wx = Navigator.getScreenX() + ox << 14;
        int wy = Navigator.getScreenY() + oy << 14;
        wx += Navigator.aimX * -15;
        wy += Navigator.aimY * -15;

        // In states 8 and 9 a plain 12x12 square is centred on that point.
        if (GameController.state == 8 || GameController.state == 9) {
            g.fillRect(FixedMath.toIntTruncated(wx) - 6, FixedMath.toIntTruncated(wy) - 6, 12, 12);
        } else {
            int mx = FixedMath.toIntTruncated(wx) - 6;
            int my = FixedMath.toIntTruncated(wy) - 6;
            // Normal narrow and rotated-90 wide views use a plain fill. The other listed
            // combinations use fillRectFlags with flag 2 when the world is active and 4 otherwise.
            // Any combination not listed draws no square.
            if (DrawUtil.isOrientationNormal() && DrawUtil.isViewNarrow()) {
                g.fillRect(mx, my, 12, 12);
            } else if (DrawUtil.isOrientationNormal() && DrawUtil.isViewWide()) {
                if (GameWorld.active) {
                    DrawUtil.fillRectFlags(g, mx, my, 12, 12, 2);
                } else {
                    DrawUtil.fillRectFlags(g, mx, my, 12, 12, 4);
                }
            } else if (DrawUtil.isOrientationRotated90() && DrawUtil.isViewNarrow()) {
                if (GameWorld.active) {
                    DrawUtil.fillRectFlags(g, mx, my, 12, 12, 2);
                } else {
                    DrawUtil.fillRectFlags(g, mx, my, 12, 12, 4);
                }
            } else if (DrawUtil.isOrientationRotated90() && DrawUtil.isViewWide()) {
                g.fillRect(mx, my, 12, 12);
            } else if (DrawUtil.isOrientationRotated270() && DrawUtil.isViewNarrow()) {
                if (GameWorld.active) {
                    DrawUtil.fillRectFlags(g, mx, my, 12, 12, 2);
                } else {
                    DrawUtil.fillRectFlags(g, mx, my, 12, 12, 4);
                }
            } else if (DrawUtil.isOrientationRotated270() && DrawUtil.isViewWide()) {
                g.fillRect(mx, my, 12, 12);
            }
        }

        int screenX = Navigator.getScreenX();
        int screenY = Navigator.getScreenY();
        // Landscape with an active world turns the frame half a turn; the modulo keeps the angle
        // within one turn.
        if (GameView.screenWidth > GameView.screenHeight && GameWorld.active) {
            angle = (angle + 51471) % 102942;
        }

        if (hideMarkerDuringBurstOverlay) {
            SpriteFrames.drawFrame(g, 0, GameScreen.shooterImages, screenX + ox, screenY + oy, angle);
        } else {
            // Frame set priority is spawns, then bursts, then strikes, then the plain shooter.
            if (Navigator.pendingSpawns > 0) {
                SpriteFrames.drawFrame(g, 1, GameScreen.spawnShooterImages, screenX + ox, screenY + oy, angle);
            } else if (Navigator.pendingBursts > 0) {
                SpriteFrames.drawFrame(g, 3, GameScreen.burstShooterImages, screenX + ox, screenY + oy, angle);
            } else if (Navigator.pendingStrikes > 0) {
                SpriteFrames.drawFrame(g, 2, GameScreen.strikeShooterImages, screenX + ox, screenY + oy, angle);
            } else {
                SpriteFrames.drawFrame(g, 0, GameScreen.shooterImages, screenX + ox, screenY + oy, angle);
            }

            // Snaps to the angle of the frame actually drawn, then adds a quarter turn, so the
            // icon follows the visible frame rather than the raw aim.
            angle = SpriteFrames.nearestFrameAngle(0, angle) + 25735;
            // The unit icon is shown only when a group is set and no weapon effect is pending.
            if (Navigator.currentGroup != -1 && Navigator.pendingSpawns <= 0 && Navigator.pendingBursts <= 0 && Navigator.pendingStrikes <= 0) {
                if (GameView.screenWidth > GameView.screenHeight && GameWorld.active) {
                    angle = (angle + 51471) % 102942;
                }

                int cos = FixedMath.fixedCos(angle);
                int sin = FixedMath.fixedSin(angle);
                int status = 0;
                // Boosting cycles the icon frame 0 to 7; otherwise it stays at 0.
                if (Navigator.boostTicks > 0) {
                    status = GameController.frameCount % 8;
                }

                // The icon sits 18 pixels out along the snapped angle.
                int x = FixedMath.toIntTruncated((Navigator.getScreenX() + ox << 14) + cos * 18);
                int y = FixedMath.toIntTruncated((Navigator.getScreenY() + oy << 14) + sin * 18);
                // Slots 9 to 15 reuse slots 7 to 1 mirrored, so the index stays at most 8*8+7=71
                // inside the group's 72-frame block. For example, slot 12 becomes 4, giving
                // group*72+32+status.
                int slot = TrailPath.angleSlot(Navigator.angle);
                boolean useMirroredSprite = false;
                if (slot > 8) {
                    useMirroredSprite = true;
                    slot = 16 - slot;
                }

                Image image = ImageBlender.frames[Navigator.currentGroup * 72 + ((slot << 3) + status)];
                // At cooldown 0 or below the image is drawn, mirrored with transform 2
                // (TRANS_MIRROR) when needed. Cooldowns 1 and 2 draw icons pulled back 3 and 6
                // pixels against the aim, and higher cooldowns draw nothing.
                if (Navigator.cooldown <= 0) {
                    if (useMirroredSprite) {
                        Coords.drawRegion(g, image, 0, 0, x - 9, y - 9, 20, 2);
                    } else {
                        Coords.drawImage(g, image, x - 9, y - 9, 20);
                    }
                } else if (Navigator.cooldown == 1) {
                    GameScreen.drawIcon(g, x - FixedMath.toIntTruncated(Navigator.aimX * 3), y - FixedMath.toIntTruncated(Navigator.aimY * 3), 166, Navigator.currentGroup);
                } else if (Navigator.cooldown == 2) {
                    GameScreen.drawIcon(g, x - FixedMath.toIntTruncated(Navigator.aimX * 6), y - FixedMath.toIntTruncated(Navigator.aimY * 6), 252, Navigator.currentGroup);
                }
            }

        }

        // Pulse sprite at both side corners of the marker.
        if (Navigator.pulseIndex > 0) {
            Coords.drawSprite(g, 442, cornerAX() + ox, cornerAY() + oy, 3);
            Coords.drawSprite(g, 442, cornerBX() + ox, cornerBY() + oy, 3);
        }
    }

    // Draws a dotted line of the current unit's icon from the player toward the given distance, optionally animated.
    private static void paintRing(Graphics g, int ox, int oy, int screenDist, boolean drawFromScreenDist) {
        // Phase 0 to 9, advancing every 2 frames; it moves the animated wave along the guide.
        int advance = GameController.frameCount / 2 % 10;
        // The first icon is 40 pixels out, and each later one 16 further, up to 30 icons.
        int dist = 40;
        if (Navigator.currentGroup != -1) {
            int icon = iconIds[Navigator.currentGroup];
            int iconWidth = GameView.getImageHeight(icon);
            // The icon strip holds square frames, so the frame count is width divided by height.
            int count = GameView.getImageWidth(icon) / iconWidth;

            for (int i = 0; i < 30; i++) {

                int offsetV = iconWidth * 0;
                if (drawFromScreenDist) {
                    // For example, i 3, count 4 and advance 5 give frame 2. A negative or
                    // out-of-range result falls back to frame 0.
                    int fade = (i + count - advance) % 10;
                    if (fade > 0 && fade < count) {
                        offsetV = fade * iconWidth;
                    }
                }

                int x = Navigator.tileX + ox + FixedMath.toIntTruncated(Navigator.aimX * dist) - iconWidth / 2;
                int y = Navigator.tileY + oy + FixedMath.toIntTruncated(Navigator.aimY * dist) - iconWidth / 2;
                // Clipping to one frame's square shows only the selected frame of the strip.
                Coords.setClip(g, x, y, iconWidth, iconWidth);
                Coords.drawSprite(g, icon, x - offsetV, y, 20);
                int maxX = GameView.designWidth;
                int maxY = GameView.designHeight;
                // In landscape the design bounds are swapped before testing whether the icon has
                // left the view.
                if (GameView.screenWidth > GameView.screenHeight) {
                    maxX = GameView.designHeight;
                    maxY = GameView.designWidth;
                }

                // Stops once an icon lies a full icon width outside the view.
                if (x < -iconWidth || y < -iconWidth || x > maxX + iconWidth || y > maxY + iconWidth) {
                    break;
                }

                dist += 16;
                // Stops past the requested distance, which keeps icons short of the target.
                if (dist > screenDist) {
                    break;
                }
            }

            // Resets the clip narrowed to each icon.
            g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
        }
    }

    // Screen position of the first side corner of the marker, offset along the normal and slightly backward.
    private static int cornerAX() {
        // 9 along the setOffset vector and 3 back along the aim. Each call also overwrites the
        // shared Vector2 state.
        int normalDistance = 9;
        int nearDistance = -3;
        Vector2.setOffset(Navigator.aimX, Navigator.aimY);
        return Navigator.getScreenX() + FixedMath.toIntTruncated(normalDistance * Vector2.vectorX + nearDistance * Navigator.aimX);
    }

    private static int cornerAY() {
        int normalDistance = 9;
        int nearDistance = -3;
        Vector2.setOffset(Navigator.aimX, Navigator.aimY);
        return Navigator.getScreenY() + FixedMath.toIntTruncated(normalDistance * Vector2.vectorY + nearDistance * Navigator.aimY);
    }

    private static int cornerBX() {
        int normalDistance = 9;
        int nearDistance = -3;
        Vector2.setOffset(Navigator.aimX, Navigator.aimY);
        // Mirror of corner A: 9 along the opposite side and 3 back along the aim, because
        // subtracting -3*aim inside the negation nets to -3*aim.
        return Navigator.getScreenX() - FixedMath.toIntTruncated(normalDistance * Vector2.vectorX - nearDistance * Navigator.aimX);
    }

    private static int cornerBY() {
        int normalDistance = 9;
        int nearDistance = -3;
        Vector2.setOffset(Navigator.aimX, Navigator.aimY);
        return Navigator.getScreenY() - FixedMath.toIntTruncated(normalDistance * Vector2.vectorY - nearDistance * Navigator.aimY);
    }
}
