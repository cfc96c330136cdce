import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Renderable, Drawable, Resettable {
   private static int latestSpriteX;
   private static int latestSpriteY;
   static boolean needsRedraw = false;
   private static boolean ready = false;
   static StringBuffer textBuffer = new StringBuffer(32);
   public static final int[] tmpPoint = new int[2];
   static Image[] uiImages;
   static Image[] effectImages;
   static Image[] iconImages;
   static Image[] backgroundImages;
   static int[] cellPositions = new int[112];
   static int[] cellFlags = new int[2];
   static int[] cellTypes = new int[56];
   static int[] rowStart = new int[2];
   static int[] cellCounts = new int[56];
   static int[] rowCounters = new int[2];
   static boolean[] flags = new boolean[2];
   static int[] spriteData = new int[192];
   private static boolean[] hitFlags = new boolean[2];
   static int[] slotX = new int[32];
   static int[] slotY = new int[32];
   private static boolean[] slotActive = new boolean[32];
   static int shakeOffset;
   static int shakeX;
   static int shakeVelocity;
   static int flashFrames;
   private static int effectTargetX;
   private static int effectTargetY;
   private static int effectTimer;
   private static int effectType;
   static int[] pieceCounts = new int[]{};
   private static int[] accentCounts = new int[]{};
   private static int[] cooldowns = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, 0};

   static void markDirty() {
      needsRedraw = true;
   }

   static void resetState() {
      ArrayUtil.fill(cellPositions, 0);
      ArrayUtil.fill(cellFlags, 0);
      ArrayUtil.fill(cellTypes, 0);
      ArrayUtil.fill(rowStart, 0);
      ArrayUtil.fill(cellCounts, 0);
      ArrayUtil.fill(rowCounters, 0);
      ArrayUtil.fill(flags, false);

      for(int row = 0; row < 2; ++row) {
         for(int col = 0; col < 16; ++col) {
            ArrayUtil.fill(spriteData, 0);
         }
      }

      ArrayUtil.fill(hitFlags, false);
      ArrayUtil.fill(slotX, 0);
      ArrayUtil.fill(slotY, 0);
      ArrayUtil.fill(slotActive, false);
      shakeOffset = 0;
      shakeX = 0;
      shakeVelocity = 0;
      flashFrames = 0;
      effectTargetX = 0;
      effectTargetY = 0;
      effectTimer = 0;
      effectType = 0;
   }

   static int getHudCharLeft() {
      short stageChar = (short)"".charAt(Game.level);
      if (ScreenLayout.isOrientationNormal() && ScreenLayout.isViewNarrow() || ScreenLayout.isOrientationNormal() && ScreenLayout.isViewWide() || ScreenLayout.isOrientationRotated90() && ScreenLayout.isViewNarrow()) {
         return 0;
      } else if (ScreenLayout.isOrientationRotated90() && ScreenLayout.isViewWide()) {
         for(int i = 0; i < "".length(); ++i) {
            if ("".charAt(i) == stageChar) {
               return (short)"".charAt(i);
            }
         }

         return 0;
      } else if (ScreenLayout.isOrientationRotated270() && ScreenLayout.isViewNarrow()) {
         return 0;
      } else if (ScreenLayout.isOrientationRotated270() && ScreenLayout.isViewWide()) {
         for(int i = 0; i < "".length(); ++i) {
            if ("".charAt(i) == stageChar) {
               return (short)"".charAt(i);
            }
         }

         return 0;
      } else {
         return 0;
      }
   }

   static int getHudCharRight() {
      short stageChar = (short)"".charAt(Game.level);
      if (ScreenLayout.isOrientationNormal() && ScreenLayout.isViewNarrow()) {
         for(int i = 0; i < "".length(); ++i) {
            if ("".charAt(i) == stageChar) {
               return (short)"".charAt(i);
            }
         }

         return 0;
      } else if (ScreenLayout.isOrientationNormal() && ScreenLayout.isViewWide()) {
         return 0;
      } else if (ScreenLayout.isOrientationRotated90() && ScreenLayout.isViewNarrow()) {
         return 0;
      } else if (ScreenLayout.isOrientationRotated90() && ScreenLayout.isViewWide()) {
         return 0;
      } else if (ScreenLayout.isOrientationRotated270() && ScreenLayout.isViewNarrow()) {
         for(int i = 0; i < "".length(); ++i) {
            if ("".charAt(i) == stageChar) {
               return (short)"".charAt(i);
            }
         }

         return 0;
      } else {
         return 0;
      }
   }

   static void render(Graphics g) {
      int leftX = getHudCharLeft();
      int rightX = getHudCharRight();
      if (!Level.loading && Game.state != 8 && Game.state != 9) {
         if (Gfx.screenWidth > Gfx.screenHeight) {
            if (ScreenLayout.isOrientationRotated270() && ScreenLayout.isViewNarrow()) {
               Gfx.drawImage(g, Level.levelImage, -rightX, leftX, 20);
            } else if (ScreenLayout.isOrientationRotated90() && ScreenLayout.isViewNarrow()) {
               Gfx.drawImage(g, Level.levelImage, -rightX, leftX, 20);
            } else if (Boss.active) {
               Gfx.drawImage(g, Level.levelImage, rightX, -leftX, 20);
            } else {
               Gfx.drawImage(g, Level.levelImage, rightX, leftX, 20);
            }
         } else {
            Gfx.drawImage(g, Level.levelImage, leftX, rightX, 20);
         }

         Overlay.paint(g, leftX, rightX);
         Layers.draw(g, 0, leftX, rightX);

         for(int r = 0; r < 150; ++r) {
            int y = !Actors.hasFlag(r, 512) ? 1 : 0;
            if (Actors.active[r]) {
               Actors.lengths[r] = Track.findSegment(y, Actors.scores[r]);
               Track.fillPositionAt(Actors.lengths[r], Actors.scores[r], 0, tmpPoint);
               Actors.spareSlots[r] = Track.points[Actors.lengths[r] + 8];
               int slot = r;
               latestSpriteX = 0;
               latestSpriteY = 0;
               if (Actors.delays[slot] > 0) {
                  latestSpriteX = FixedMath.fixedDivide(FixedMath.fixedMultiply(Actors.offsetsX[slot], Actors.delays[slot]), 294912);
                  latestSpriteY = FixedMath.fixedDivide(FixedMath.fixedMultiply(Actors.offsetsY[slot], Actors.delays[slot]), 294912);
                  latestSpriteX = FixedMath.toIntTruncated(latestSpriteX);
                  latestSpriteY = FixedMath.toIntTruncated(latestSpriteY);
               }

               if (tmpPoint[0] != Integer.MIN_VALUE && tmpPoint[1] != Integer.MIN_VALUE) {
                  Actors.counts[r] = tmpPoint[0] + latestSpriteX;
                  Actors.deadlines[r] = tmpPoint[1] + latestSpriteY;
               } else {
                  Actors.setFlag(r, 4096);
               }
            }
         }

         drawGrid(g, leftX, rightX, false);
         drawSprites(g, leftX, rightX, false);
         Level.drawLevelSprite(g, 6, leftX, rightX, true);
         Level.drawLevelSprite(g, 8, leftX, rightX, true);
         drawGrid(g, leftX, rightX, true);

         for(int slot = 0; slot < 150; ++slot) {
            if (Actors.active[slot]) {
               int sprite = Actors.lengths[slot];
               if (Actors.scores[slot] > 0 && !Track.isKindTwo(sprite) && !Track.isKindThreeOrFour(sprite) && !Track.isKindNine(sprite)) {
                  int rx = leftX + Actors.counts[slot];
                  int ry = rightX + Actors.deadlines[slot];
                  g.setClip(0, 0, Gfx.designWidth, Gfx.designHeight);
                  if (Targeting.targetIndex == slot && Targeting.pendingStrikes > 0) {
                     // arrow pointing from the target tile towards the actor
                     Vector2.normalize((rx - (Targeting.tileX + leftX)) * 16384, (ry - (Targeting.tileY + rightX)) * 16384);
                     int deltaX = FixedMath.toIntTruncated(Vector2.vectorX * 6);
                     int deltaY = FixedMath.toIntTruncated(Vector2.vectorY * 6);
                     int h = Gfx.getImageHeight(378);
                     int w = Gfx.getImageWidth(378) / 4;
                     rx -= w / 2 + deltaX;
                     ry -= h / 2 + deltaY;
                     int sx = Engine.cycle(4, Game.frameCount) * w;
                     Painter.setClip(g, rx, ry, w, h);
                     Painter.drawSprite(g, 378, rx - sx, ry, 20);
                  } else if (Targeting.pendingStrikes != 0 || Targeting.targetIndex < 0 || Targeting.pendingBursts <= 0 || Actors.groups[slot] != Actors.groups[Targeting.targetIndex] || Actors.slotOf(slot) != Actors.slotOf(Targeting.targetIndex)) {
                     if (Targeting.targetIndex == slot && Targeting.boostTicks > 0) {
                        drawSelection(g, rx, ry, slot, 1);
                     } else if (Badges.badgeFor(Actors.flagBits[slot]) != -1 && !Actors.hasFlag(slot, 8192)) {
                        drawSelection(g, rx, ry, slot, 1);
                     }
                  }
               }
            }
         }

         drawSprites(g, leftX, rightX, true);
         if (Game.state == 0) {
            int gridClipX = g.getClipX();
            int gridClipY = g.getClipY();
            int gridClipW = g.getClipWidth();
            int gridClipH = g.getClipHeight();

            for(int row = 0; row < Track.segIndex; ++row) {
               for(int col = rowStart[row]; col < 28; ++col) {
                  int cell = row * 28 + col;
                  g.setClip(0, 0, Gfx.screenWidth, Gfx.screenHeight);
                  if (cellTypes[cell] != -1 && !Track.isKindNine(Track.findSegment(0, cellTypes[cell]))) {
                     int x = FixedMath.toIntTruncated(cellPositions[cell << 1]) + leftX;
                     int y = FixedMath.toIntTruncated(cellPositions[(cell << 1) + 1]) + rightX;
                     int count = cellCounts[cell];
                     int w = Gfx.getImageWidth(78) / 7;
                     int h = Gfx.getImageHeight(78);
                     Painter.clipRect(g, x - w / 2, y - h / 2, w, h);
                     Painter.drawSprite(g, 78, x - w / 2 - count * w, y - h / 2, 20);
                  }
               }
            }

            g.setClip(gridClipX, gridClipY, gridClipW, gridClipH);
         }

         for(int slot = 0; slot < 150; ++slot) {
            if (Actors.active[slot]) {
               int y = !Actors.hasFlag(slot, 512) ? 1 : 0;
               int sprite = Track.findSegment(y, Actors.scores[slot]);
               if (!Track.isKindThreeOrFour(sprite) && !Track.isKindNine(sprite)) {
                  int rx = leftX + Actors.counts[slot];
                  int ry = rightX + Actors.deadlines[slot];
                  g.setClip(0, 0, Gfx.designWidth, Gfx.designHeight);
                  if (Actors.hasFlag(slot, 8192)) {
                     int phase = Status.getPhase(slot);
                     drawCounter(g, rx, ry, Badges.badgeFor(Actors.flagBits[slot]), Actors.groups[slot], phase);
                  }
               }
            }
         }

         g.setClip(0, 0, Gfx.screenWidth, Gfx.screenHeight);
         Scenery.paint(g, leftX, rightX);
         Projectiles.drawAll(g, leftX, rightX);
         Pickups.render(g, leftX, rightX);
         if (Boss.active) {
            int px = FixedMath.toIntTruncated(Boss.posX);
            int py = FixedMath.toIntTruncated(Boss.posY);
            Selector.drawSelector(g, px, py, leftX, rightX);
            int cellW = Sprites.cellSize(29);
            int cellH = Sprites.cellExtent(29);
            int barW = cellW * 5;
            int barHalf = barW / 2;
            int speedH = Gfx.getImageHeight(Boss.getSpeed());
            int x = px - barHalf;
            int y = py - speedH - cellH;
            int blockX = x + ((cellW << 2) + cellW / 2);
            int energy = Boss.energy / 5;

            // energy bar, drawn right to left, four units per block
            for(int weaponType = 0; weaponType < 5; ++weaponType) {
               if (energy >= 4) {
                  Sprites.drawBordered(g, 29, blockX + leftX, y + rightX, 0);
                  energy -= 4;
               } else if (energy > 0) {
                  Sprites.drawBordered(g, 29, blockX + leftX, y + rightX, 4 - energy);
                  energy -= energy;
               } else {
                  Sprites.drawBordered(g, 29, blockX + leftX, y + rightX, 4);
               }

               blockX -= cellW;
            }

            g.setClip(0, 0, Gfx.screenWidth, Gfx.screenHeight);
            short frames = (short)"".charAt(Boss.beamStage);
            int imgW = Gfx.getImageWidth(Boss.cueE) / frames;
            int imgH = Gfx.getImageHeight(Boss.cueE);
            int halfW = imgW / 2;
            int halfH = imgH / 2;

            for(int i = 0; i < Boss.bullets.length; i += 6) {
               if (Boss.bullets[i] != 0) {
                  int frameX = Boss.bullets[i + 3] % frames * imgW;
                  int bx = FixedMath.toIntTruncated(Boss.bullets[i + 1]) + leftX;
                  int by = FixedMath.toIntTruncated(Boss.bullets[i + 2]) + rightX;
                  int left = bx - halfW;
                  int top = by - halfH;
                  Painter.setClip(g, left, top, imgW, imgH);
                  Painter.drawSprite(g, Boss.cueE, left - frameX, top, 20);
               }
            }

            if ("".charAt(Boss.getStage()) == '\u0004') {
               for(int i = 0; i < Boss.alive.length; ++i) {
                  if (Boss.alive[i]) {
                     int ex = leftX + Boss.enemyX[i];
                     int ey = rightX + Boss.enemyY[i];
                     if (Boss.enemyTimer[i] <= 12) {
                        Sprites.drawBordered(g, 35, ex + leftX, ey + rightX, 2);
                     } else if (Boss.enemyTimer[i] <= 24) {
                        Sprites.drawBordered(g, 35, ex + leftX, ey + rightX, 1);
                     } else {
                        Sprites.drawBordered(g, 35, ex + leftX, ey + rightX, 0);
                     }
                  }
               }
            }
         }

         Layers.draw(g, 1, leftX, rightX);
         Level.drawLevelSprite(g, 5, leftX, rightX, false);
         Popups.paint(g, leftX, rightX);
         if (shakeOffset > 0) {
            shakeVelocity = Math.max(-409600, shakeVelocity - 16384);
            shakeOffset += shakeVelocity;
            Track.fillPosition(shakeX, shakeOffset, 0, tmpPoint);
            flashFrames = Math.max(flashFrames - 1, 0);
            drawCounter(g, tmpPoint[0] + leftX, tmpPoint[1] + rightX, 4, -1, flashFrames);
         }

         if (effectTimer > 0) {
            Track.fillPosition(effectTargetY, effectTargetX, 0, tmpPoint);
            drawCounter(g, tmpPoint[0] + leftX, tmpPoint[1] + rightX, effectType, -1, effectTimer);
            --effectTimer;
         }

         ScreenFlash.draw(g);
         int clipX = g.getClipX();
         int clipY = g.getClipY();
         int clipW = g.getClipWidth();
         int clipH = g.getClipHeight();
         ScreenLayout.setClipRect(g, 0, 0, Gfx.screenWidth, Gfx.screenHeight);
         int barClipX = g.getClipX();
         int barClipY = g.getClipY();
         int barClipW = g.getClipWidth();
         int barClipH = g.getClipHeight();
         ScreenLayout.setClipRect(g, TopBar.leftBound, 0, TopBar.computeBounds(), TopBar.getTopMargin());
         int repeatW = TopBar.getScreenWidth() - TopBar.getLayoutWidth();
         ScreenLayout.drawSpriteRepeat(g, 444, TopBar.getLayoutWidth(), 0, repeatW, 20, true);
         ScreenLayout.drawSpriteAligned(g, 22, TopBar.leftBound + TopBar.computeBounds() / 2, 4, 17);
         ScreenLayout.setClipRect(g, TopBar.leftBound + ScreenLayout.getSpriteWidth(33), 4, TopBar.pendingCount, TopBar.getTopMargin());
         ScreenLayout.drawSpriteAligned(g, 226, TopBar.leftBound + TopBar.computeBounds() / 2, 4, 17);
         if (TopBar.finished) {
            int frame = Game.frameCount % 10;
            int cellW = ScreenLayout.getSpriteWidth(529) / 10;
            int cellH = ScreenLayout.getSpriteHeight(529);
            int offset = frame * cellW;
            int count = (TopBar.computeBounds() - ScreenLayout.getSpriteWidth(33) - ScreenLayout.getSpriteWidth(499)) / cellW + 1;
            int baseX = TopBar.leftBound + ScreenLayout.getSpriteWidth(33);

            for(int i = 0; i < count; ++i) {
               ScreenLayout.setClipRect(g, baseX + i * cellW, 4, cellW, cellH);
               int sprite = i % 2 == 0 ? 529 : 530;
               ScreenLayout.drawSpriteAligned(g, sprite, baseX - offset + i * cellW, 4, 20);
            }
         }

         ScreenLayout.setClipRect(g, TopBar.leftBound, 0, TopBar.computeBounds(), TopBar.getTopMargin());
         ScreenLayout.drawSpriteAligned(g, 427, TopBar.leftBound + ScreenLayout.getSpriteWidth(33) + TopBar.panelWidth, 3, 20);
         ScreenLayout.drawSpriteAligned(g, 525, TopBar.rightBound - ScreenLayout.getSpriteWidth(499) + TopBar.offsetY, 0, 24);
         if (TopBar.pendingCount > 0) {
            ScreenLayout.drawSpriteAligned(g, 61, TopBar.startX, 4, 17);
         }

         ScreenLayout.drawSpriteAligned(g, 77, TopBar.leftBound + ScreenLayout.getSpriteWidth(33) - 11, 0, 20);
         ScreenLayout.drawSpriteAligned(g, 33, TopBar.leftBound, 0, 20);
         ScreenLayout.drawSpriteAligned(g, 169, TopBar.rightBound - ScreenLayout.getSpriteWidth(499) + 8, 0, 24);
         ScreenLayout.drawSpriteAligned(g, 499, TopBar.rightBound, 0, 24);
         ScreenLayout.setClipRect(g, barClipX, barClipY, barClipW, barClipH);
         int logoClipX = g.getClipX();
         int logoClipY = g.getClipY();
         int logoClipW = g.getClipWidth();
         int logoClipH = g.getClipHeight();
         ScreenLayout.setClipRect(g, 0, 0, TopBar.getLayoutWidth(), TopBar.getTopMargin());
         ScreenLayout.drawSpriteAligned(g, 528, 0, 0, 20);
         int pieceX = 0 + ScreenLayout.getSpriteWidth(528);

         for(int i = 0; i < 5; ++i) {
            ScreenLayout.drawSpriteAligned(g, 567, pieceX, 0, 20);
            pieceX += ScreenLayout.getSpriteWidth(567);
         }

         ScreenLayout.drawSpriteAligned(g, 38, pieceX, 0, 20);
         ScreenLayout.setClipRect(g, logoClipX, logoClipY, logoClipW, logoClipH);
         int score = Stats.totalScore;
         if (score <= 9999999) {
            ScreenLayout.setClipRect(g, 0, 0, Gfx.screenWidth, Gfx.screenHeight);
            TopBar.textBuffer.setLength(0);
            TopBar.textBuffer.append(String.valueOf(score));
            int digit = TopBar.textBuffer.length() - 1;

            // score digits, filled from the rightmost slot
            for(int slotIndex = 6; slotIndex >= 0 && digit >= 0; --slotIndex, --digit) {
               char startX = "".charAt(slotIndex << 1);
               TopBar.textBuffer.charAt(digit);
               ScreenLayout.setClipRect(g, startX, 2, 11, 16);
               ScreenLayout.drawSpriteAligned(g, 523, startX, TopBar.slotOffsets[slotIndex], 20);
               ScreenLayout.drawSpriteAligned(g, 523, startX, TopBar.slotOffsets[slotIndex] + Gfx.getImageHeight(523), 20);
            }
         }

         ScreenLayout.setClipRect(g, clipX, clipY, clipW, clipH);
      }

      if (Game.state == 7) {
         int frame = Math.max(0, Transition.glyphImages.length - 1 - Game.frameCount / 5);
         ScreenLayout.setClipRect(g, 0, 0, ScreenLayout.viewWidth, ScreenLayout.viewHeight);
         ScreenLayout.fillTiled(g, Transition.glyphImages[frame], 0, 0, ScreenLayout.viewWidth, ScreenLayout.viewHeight);
      } else if (Game.state == 8) {
         Targeting.reset();
         Targeting.tileX = Gfx.halfWidth;
         Targeting.tileY = Gfx.halfHeight;
         Scenery.paint(g, 0, 0);
         int frame = Math.min(Game.frameCount / 5, Transition.glyphImages.length - 1);
         ScreenLayout.fillTiled(g, Transition.glyphImages[frame], 0, 0, ScreenLayout.viewWidth, ScreenLayout.viewHeight);
      } else if (Game.state == 9) {
         g.setColor(0);
         g.fillRect(0, 0, Gfx.designWidth, Gfx.designHeight);
         Targeting.reset();
         Targeting.tileX = Gfx.halfWidth;
         Targeting.tileY = Gfx.halfHeight;
         if (Game.frameCount % 5 == 0) {
            Bursts.spawnBurst(3, Gfx.halfWidth, Gfx.halfHeight, 28, 4, 2, 8);
         }

         Layers.draw(g, 1, 0, 0);
         ScreenFlash.draw(g);
         Scenery.paint(g, 0, 0);
      }

      if (Dialog.state != -1 && Engine.screen != 24) {
         Dialog.render(g);
      }

   }

   static void startEffect(int targetX, int targetY, int effectType) {
      GameScreen.effectTargetX = targetX;
      GameScreen.effectTargetY = targetY;
      GameScreen.effectTimer = pieceCounts.length - 1;
      GameScreen.effectType = effectType;
   }

   private static void drawSprites(Graphics g, int startX, int startY, boolean behindLevel) {
      int i;
      for(i = 0; i < 150; ++i) {
         if (Actors.active[i]) {
            int segment = Track.getKind(Actors.lengths[i]);
            boolean canDrawInFront = matchesState(behindLevel, segment);
            if (Actors.scores[i] > 0 && canDrawInFront) {
               Actors.clearFlag(i, 4096);
            } else {
               Actors.setFlag(i, 4096);
            }
         }
      }

      for(i = Actors.findNearest(0); i != -1; i = Actors.findNearest(Actors.deadlines[i])) {
         int slot = Badges.badgeFor(Actors.flagBits[i]);
         int x = startX + Actors.counts[i];
         int y = startY + Actors.deadlines[i];
         int segment = !Actors.hasFlag(i, 512) ? 1 : 0;
         boolean showIce = Actors.scores[i] < 32768 || Actors.scores[i] > Track.getSegmentStart(segment) - 32768;
         boolean showVine = Actors.scores[i] < 65536 || Actors.scores[i] > Track.getSegmentStart(segment) - 65536;
         if (showIce) {
            drawIcon(g, x, y, 252, Actors.groups[i]);
         } else if (showVine) {
            drawIcon(g, x, y, 166, Actors.groups[i]);
         } else if (Targeting.pendingStrikes == 0 && Targeting.targetIndex >= 0 && Targeting.pendingBursts > 0 && Actors.groups[i] == Actors.groups[Targeting.targetIndex] && Actors.slotOf(i) == Actors.slotOf(Targeting.targetIndex)) {
            int group = Actors.groups[i];
            int size = Gfx.getImageHeight(Renderable.highlightSprites[group]);
            int frameX = size * Engine.cycle(Gfx.getImageWidth(Renderable.highlightSprites[group]) / size, Game.frameCount / 3);
            int left = x - size / 2;
            int top = y - size / 2;
            Painter.setClip(g, left, top, size, size);
            Painter.drawSprite(g, Renderable.highlightSprites[group], left - frameX, top, 20);
            if (slot != -1) {
               drawSpriteBadge(g, x, y, i, slot);
            }
         } else {
            if (Targeting.isSlotActive(2)) {
               if (Game.frameCount % 4 == 0) {
                  Actors.extras[i] = ArrayUtil.random(TileSet.groupPool);
               }

               drawTile(g, x, y, Actors.extras[i], Actors.spareSlots[i], Actors.kinds[i]);
            } else {
               drawTile(g, x, y, Actors.groups[i], Actors.spareSlots[i], Actors.kinds[i]);
            }

            if (slot != -1) {
               drawSpriteBadge(g, x, y, i, slot);
            }
         }

         Actors.setFlag(i, 4096);
      }

   }

   private static boolean matchesState(boolean behindLevel, int segmentIndex) {
      return behindLevel && segmentIndex == 0 || !behindLevel && segmentIndex > 0 && segmentIndex < 5;
   }

   private static void drawSpriteBadge(Graphics g, int x, int y, int slot, int badge) {
      boolean recharging = Actors.hasFlag(slot, 8192) && cooldowns[Status.getPhase(slot)] >= 0;
      boolean skipIcon = false;
      if (Actors.hasFlag(slot, 16384) || recharging) {
         for(int i = 0; i < Badges.targets.length; ++i) {
            if (Badges.targets[i] == slot) {
               skipIcon = Status.shouldTrigger(Badges.timestamps[i], 250);
               break;
            }
         }

         if (!skipIcon) {
            Sprites.draw(g, Renderable.badgeSprites[badge], x, y);
         }

      }
   }

   private static void drawTile(Graphics g, int x, int y, int row, int segment, int column) {
      boolean flipX = false;
      int index = Track.angleSlot(segment);
      // angles past 8 reuse the mirrored frame
      if (index > 8) {
         flipX = true;
         index = 16 - index;
      }

      Image img = TileSet.frames[row * 72 + (index * 8 + column)];
      int w = img.getWidth();
      int h = img.getHeight();
      int ax = x - (w >> 1);
      int ay = y - ((h >> 1) - 2);
      if (flipX) {
         Painter.setClip(g, ax, ay, w, h);
         Painter.drawImageTransformed(g, img, 0, 0, ax, ay, 20, 2);
      } else {
         Painter.setClip(g, ax, ay, w, h);
         Painter.drawImage(g, img, ax, ay, 20);
      }

   }

   private static void drawSelection(Graphics g, int x, int y, int slot, int width) {
      int h = Gfx.getImageHeight(289);
      y -= h / 2;
      int top = y;
      x -= h / 2;
      int left = x;
      int clipX = h * 1;
      Painter.setClip(g, x, y, h, h);
      Painter.drawSprite(g, Renderable.selectionSprites[Actors.groups[slot]], left - clipX, top, 20);
   }

   private static void drawCounter(Graphics g, int x, int y, int groupIndex, int badge, int phase) {
      if (phase < pieceCounts.length) {
         int h = Gfx.getImageHeight(289);
         int clipX = pieceCounts[phase] * h;
         if (badge != -1) {
            Painter.drawClipped(g, Renderable.selectionSprites[badge], x, y, h, h, clipX);
         }

         if (phase < accentCounts.length) {
            int accentH = Gfx.getImageHeight(Renderable.accentSprites[groupIndex]);
            int top = y - accentH / 2;
            int left = x - accentH / 2;
            int offset = Math.abs(accentCounts[phase] * accentH);
            g.setClip(left, top, accentH, accentH);
            if (accentCounts[phase] != -5 && accentCounts[phase] == -9) {
               Sprites.draw(g, Renderable.badgeSprites[groupIndex], x, y, 0);
               return;
            }

            Painter.drawClipped(g, Renderable.accentSprites[groupIndex], x, y, accentH, accentH, offset);
         }
      }
   }

   public static void startLoading() {
      if (Loader.tryAdvance(1)) {
         Resources.load(323);
         Loader.signalWait();
      }

   }

   public static void refresh() {
      Session.refreshGame();
   }

   public static void advanceLoading() {
      if (Loader.tryAdvance(1)) {
         Loader.signalWait();
      }

   }

   static void loadImages() {
      if (Loader.tryAdvance(2)) {
         FrameLoader.initFrameTable();
         Gfx.getImageWidth(527);
         uiImages = FrameLoader.loadFrames(0, false);
      }

      if (Loader.tryAdvance(3)) {
         effectImages = FrameLoader.loadFrames(1, true);
      }

      if (Loader.tryAdvance(4)) {
         iconImages = FrameLoader.loadFrames(2, true);
      }

      if (Loader.tryAdvance(5)) {
         backgroundImages = FrameLoader.loadFrames(3, true);
         Loader.signalWait();
      }

   }

   private static void drawGrid(Graphics g, int startX, int startY, boolean behindLevel) {
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipW = g.getClipWidth();
      int clipH = g.getClipHeight();
      if (Overlay.refreshActive()) {
         for(int segCol = 0; segCol < Track.segIndex; ++segCol) {
            for(int row = 0; row < 16; ++row) {
               int slot = (segCol << 4) + row;
               int sprite = spriteData[slot * 6 + 4];
               int segment = Track.getKind(sprite);
               if (matchesState(behindLevel, segment) && spriteData[slot * 6 + 5] > 0 && !Status.hasFlag(64, slot)) {
                  int x = spriteData[slot * 6] + startX;
                  int y = spriteData[slot * 6 + 1] + startY;
                  ScreenLayout.setClipRect(g, 0, 0, ScreenLayout.viewWidth, ScreenLayout.viewHeight);
                  if (!Track.isKindNine(sprite)) {
                     if (Overlay.markerActive[0] && !Overlay.markerActive[1]) {
                        if (slot < 16) {
                           int frame = 4 - spriteData[slot * 6 + 3];
                           int size = Gfx.getImageHeight(48);
                           Painter.clipRect(g, x - size / 2, y - size / 2, size, size);
                           Painter.drawSprite(g, 48, x - size / 2 - frame * size, y - size / 2, 20);
                        }
                     } else if (Overlay.markerActive[0] || !Overlay.markerActive[1] || slot > 15) {
                        int frame = 4 - spriteData[slot * 6 + 3];
                        int size = Gfx.getImageHeight(48);
                        g.clipRect(x - size / 2, y - size / 2, size, size);
                        Gfx.drawCachedImage(g, 48, x - size / 2 - frame * size, y - size / 2, 20);
                     }
                  }
               }
            }
         }
      }

      ScreenLayout.setClipRect(g, clipX, clipY, clipW, clipH);
   }

   static void drawIcon(Graphics g, int x, int y, int imageId, int groupIndex) {
      int h = Gfx.getImageHeight(imageId);
      int w = h;
      int clipX = Scenery.drawOrder[groupIndex] * w;
      y -= h / 2;
      x -= h / 2;
      Painter.setClip(g, x, y, h, h);
      Painter.drawSprite(g, imageId, x - clipX, y, 20);
   }
}
