import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Renderable, Drawable, Resettable {
   private static int latestSpriteX;
   private static int latestSpriteY;
   static boolean needsRedraw = false;
   private static boolean ready = false;
   static StringBuffer textBuffer = new StringBuffer(32);
   public static final int[] tmpPoint = new int[2];
   static Image[] shooterImages;
   static Image[] spawnShooterImages;
   static Image[] strikeShooterImages;
   static Image[] burstShooterImages;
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
   static int reverseDistance;
   static int reverseTrack;
   static int reverseSpeed;
   static int reversePhase;
   private static int effectDistance;
   private static int effectTrack;
   private static int effectTimer;
   private static int effectType;
   static int[] pieceCounts = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
   private static int[] accentCounts = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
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
      reverseDistance = 0;
      reverseTrack = 0;
      reverseSpeed = 0;
      reversePhase = 0;
      effectDistance = 0;
      effectTrack = 0;
      effectTimer = 0;
      effectType = 0;
   }

   static int getViewOffsetX() {
      short stageChar = (short)"\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(GameController.level);
      if (DrawUtil.isOrientationNormal() && DrawUtil.isViewNarrow() || DrawUtil.isOrientationNormal() && DrawUtil.isViewWide() || DrawUtil.isOrientationRotated90() && DrawUtil.isViewNarrow()) {
         return 0;
      } else if (DrawUtil.isOrientationRotated90() && DrawUtil.isViewWide()) {
         for(int i = 0; i < "".length(); ++i) {
            if ("".charAt(i) == stageChar) {
               return (short)"".charAt(i);
            }
         }

         return 0;
      } else if (DrawUtil.isOrientationRotated270() && DrawUtil.isViewNarrow()) {
         return 0;
      } else if (DrawUtil.isOrientationRotated270() && DrawUtil.isViewWide()) {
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

   static int getViewOffsetY() {
      short stageChar = (short)"\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(GameController.level);
      if (DrawUtil.isOrientationNormal() && DrawUtil.isViewNarrow()) {
         for(int i = 0; i < "".length(); ++i) {
            if ("".charAt(i) == stageChar) {
               return (short)"".charAt(i);
            }
         }

         return 0;
      } else if (DrawUtil.isOrientationNormal() && DrawUtil.isViewWide()) {
         return 0;
      } else if (DrawUtil.isOrientationRotated90() && DrawUtil.isViewNarrow()) {
         return 0;
      } else if (DrawUtil.isOrientationRotated90() && DrawUtil.isViewWide()) {
         return 0;
      } else if (DrawUtil.isOrientationRotated270() && DrawUtil.isViewNarrow()) {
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
      int leftX = getViewOffsetX();
      int rightX = getViewOffsetY();
      if (!LevelLoader.loading && GameController.state != 8 && GameController.state != 9) {
         if (GameView.screenWidth > GameView.screenHeight) {
            if (DrawUtil.isOrientationRotated270() && DrawUtil.isViewNarrow()) {
               GameView.drawImage(g, LevelLoader.levelImage, -rightX, leftX, 20);
            } else if (DrawUtil.isOrientationRotated90() && DrawUtil.isViewNarrow()) {
               GameView.drawImage(g, LevelLoader.levelImage, -rightX, leftX, 20);
            } else if (GameWorld.active) {
               GameView.drawImage(g, LevelLoader.levelImage, rightX, -leftX, 20);
            } else {
               GameView.drawImage(g, LevelLoader.levelImage, rightX, leftX, 20);
            }
         } else {
            GameView.drawImage(g, LevelLoader.levelImage, leftX, rightX, 20);
         }

         MarkerOverlay.paint(g, leftX, rightX);
         SpriteManager.draw(g, 0, leftX, rightX);

         for(int r = 0; r < SlotChain.MAX_SLOTS; ++r) {
            int y = !SlotChain.hasFlag(r, 512) ? 1 : 0;
            if (SlotChain.active[r]) {
               SlotChain.pointIndices[r] = TrailPath.findSegment(y, SlotChain.scores[r]);
               TrailPath.fillPositionAt(SlotChain.pointIndices[r], SlotChain.scores[r], 0, tmpPoint);
               SlotChain.angles[r] = TrailPath.points[SlotChain.pointIndices[r] + 8];
               int slot = r;
               latestSpriteX = 0;
               latestSpriteY = 0;
               if (SlotChain.delays[slot] > 0) {
                  latestSpriteX = FixedMath.fixedDivide(FixedMath.fixedMultiply(SlotChain.offsetsX[slot], SlotChain.delays[slot]), 294912);
                  latestSpriteY = FixedMath.fixedDivide(FixedMath.fixedMultiply(SlotChain.offsetsY[slot], SlotChain.delays[slot]), 294912);
                  latestSpriteX = FixedMath.toIntTruncated(latestSpriteX);
                  latestSpriteY = FixedMath.toIntTruncated(latestSpriteY);
               }

               if (tmpPoint[0] != Integer.MIN_VALUE && tmpPoint[1] != Integer.MIN_VALUE) {
                  SlotChain.ballX[r] = tmpPoint[0] + latestSpriteX;
                  SlotChain.ballY[r] = tmpPoint[1] + latestSpriteY;
               } else {
                  SlotChain.setFlag(r, 4096);
               }
            }
         }

         drawLamps(g, leftX, rightX, false);
         drawSprites(g, leftX, rightX, false);
         LevelLoader.drawSegment(g, 6, leftX, rightX, true);
         LevelLoader.drawSegment(g, 8, leftX, rightX, true);
         drawLamps(g, leftX, rightX, true);

         for(int slot = 0; slot < SlotChain.MAX_SLOTS; ++slot) {
            if (SlotChain.active[slot]) {
               int sprite = SlotChain.pointIndices[slot];
               if (SlotChain.scores[slot] > 0 && !TrailPath.isKindTwo(sprite) && !TrailPath.isKindThreeOrFour(sprite) && !TrailPath.isKindNine(sprite)) {
                  int rx = leftX + SlotChain.ballX[slot];
                  int ry = rightX + SlotChain.ballY[slot];
                  g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
                  if (Navigator.targetIndex == slot && Navigator.pendingStrikes > 0) {
                     // arrow pointing from the target tile towards the actor
                     Vector2.normalize((rx - (Navigator.tileX + leftX)) * 16384, (ry - (Navigator.tileY + rightX)) * 16384);
                     int deltaX = FixedMath.toIntTruncated(Vector2.vectorX * 6);
                     int deltaY = FixedMath.toIntTruncated(Vector2.vectorY * 6);
                     int h = GameView.getImageHeight(378);
                     int w = GameView.getImageWidth(378) / 4;
                     rx -= w / 2 + deltaX;
                     ry -= h / 2 + deltaY;
                     int sx = GameFlow.cycleFrame(4, GameController.frameCount) * w;
                     Coords.setClip(g, rx, ry, w, h);
                     Coords.drawSprite(g, 378, rx - sx, ry, 20);
                  } else if (Navigator.pendingStrikes != 0 || Navigator.targetIndex < 0 || Navigator.pendingBursts <= 0 || SlotChain.groups[slot] != SlotChain.groups[Navigator.targetIndex] || SlotChain.trailFlagOf(slot) != SlotChain.trailFlagOf(Navigator.targetIndex)) {
                     if (Navigator.targetIndex == slot && Navigator.boostTicks > 0) {
                        drawSelection(g, rx, ry, slot, 1);
                     } else if (ChainLinker.badgeFor(SlotChain.flagBits[slot]) != -1 && !SlotChain.hasFlag(slot, 8192)) {
                        drawSelection(g, rx, ry, slot, 1);
                     }
                  }
               }
            }
         }

         drawSprites(g, leftX, rightX, true);
         if (GameController.state == 0) {
            int gridClipX = g.getClipX();
            int gridClipY = g.getClipY();
            int gridClipW = g.getClipWidth();
            int gridClipH = g.getClipHeight();

            for(int row = 0; row < TrailPath.segIndex; ++row) {
               for(int col = rowStart[row]; col < 28; ++col) {
                  int cell = row * 28 + col;
                  g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
                  if (cellTypes[cell] != -1 && !TrailPath.isKindNine(TrailPath.findSegment(0, cellTypes[cell]))) {
                     int x = FixedMath.toIntTruncated(cellPositions[cell << 1]) + leftX;
                     int y = FixedMath.toIntTruncated(cellPositions[(cell << 1) + 1]) + rightX;
                     int count = cellCounts[cell];
                     int w = GameView.getImageWidth(78) / 7;
                     int h = GameView.getImageHeight(78);
                     Coords.setClip(g, x - w / 2, y - h / 2, w, h);
                     Coords.drawSprite(g, 78, x - w / 2 - count * w, y - h / 2, 20);
                  }
               }
            }

            g.setClip(gridClipX, gridClipY, gridClipW, gridClipH);
         }

         for(int slot = 0; slot < SlotChain.MAX_SLOTS; ++slot) {
            if (SlotChain.active[slot]) {
               int y = !SlotChain.hasFlag(slot, 512) ? 1 : 0;
               int sprite = TrailPath.findSegment(y, SlotChain.scores[slot]);
               if (!TrailPath.isKindThreeOrFour(sprite) && !TrailPath.isKindNine(sprite)) {
                  int rx = leftX + SlotChain.ballX[slot];
                  int ry = rightX + SlotChain.ballY[slot];
                  g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
                  if (SlotChain.hasFlag(slot, 8192)) {
                     int phase = FrameUpdater.getPhase(slot);
                     drawCounter(g, rx, ry, ChainLinker.badgeFor(SlotChain.flagBits[slot]), SlotChain.groups[slot], phase);
                  }
               }
            }
         }

         g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
         HudRenderer2.paint(g, leftX, rightX);
         Projectiles.render(g, leftX, rightX);
         Enemies.paint(g, leftX, rightX);
         if (GameWorld.active) {
            int px = FixedMath.toIntTruncated(GameWorld.posX);
            int py = FixedMath.toIntTruncated(GameWorld.posY);
            HudRenderer.drawBoss(g, px, py, leftX, rightX);
            int cellW = SymbolRenderer.cellSize(29);
            int cellH = SymbolRenderer.cellExtent(29);
            int barW = cellW * 5;
            int barHalf = barW / 2;
            int topH = GameView.getImageHeight(GameWorld.getTopImage());
            int x = px - barHalf;
            int y = py - topH - cellH;
            int blockX = x + ((cellW << 2) + cellW / 2);
            int energy = GameWorld.energy / 5;

            // energy bar, drawn right to left, four units per block
            for(int weaponType = 0; weaponType < 5; ++weaponType) {
               if (energy >= 4) {
                  SymbolRenderer.drawBordered(g, 29, blockX + leftX, y + rightX, 0);
                  energy -= 4;
               } else if (energy > 0) {
                  SymbolRenderer.drawBordered(g, 29, blockX + leftX, y + rightX, 4 - energy);
                  energy -= energy;
               } else {
                  SymbolRenderer.drawBordered(g, 29, blockX + leftX, y + rightX, 4);
               }

               blockX -= cellW;
            }

            g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
            short frames = (short)"\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(GameWorld.stage);
            int imgW = GameView.getImageWidth(GameWorld.shotImage) / frames;
            int imgH = GameView.getImageHeight(GameWorld.shotImage);
            int halfW = imgW / 2;
            int halfH = imgH / 2;

            for(int i = 0; i < GameWorld.bullets.length; i += 6) {
               if (GameWorld.bullets[i] != 0) {
                  int frameX = GameWorld.bullets[i + 3] % frames * imgW;
                  int bx = FixedMath.toIntTruncated(GameWorld.bullets[i + 1]) + leftX;
                  int by = FixedMath.toIntTruncated(GameWorld.bullets[i + 2]) + rightX;
                  int left = bx - halfW;
                  int top = by - halfH;
                  Coords.setClip(g, left, top, imgW, imgH);
                  Coords.drawSprite(g, GameWorld.shotImage, left - frameX, top, 20);
               }
            }

            if ("\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(GameWorld.getStage()) == '\u0004') {
               for(int i = 0; i < GameWorld.alive.length; ++i) {
                  if (GameWorld.alive[i]) {
                     int ex = leftX + GameWorld.enemyX[i];
                     int ey = rightX + GameWorld.enemyY[i];
                     if (GameWorld.enemyTimer[i] <= 12) {
                        SymbolRenderer.drawBordered(g, 35, ex, ey, 2);
                     } else if (GameWorld.enemyTimer[i] <= 24) {
                        SymbolRenderer.drawBordered(g, 35, ex, ey, 1);
                     } else {
                        SymbolRenderer.drawBordered(g, 35, ex, ey, 0);
                     }
                  }
               }
            }
         }

         SpriteManager.draw(g, 1, leftX, rightX);
         LevelLoader.drawSegment(g, 5, leftX, rightX, false);
         EnemyPool.paint(g, leftX, rightX);
         if (reverseDistance > 0) {
            reverseSpeed = Math.max(-409600, reverseSpeed - 16384);
            reverseDistance += reverseSpeed;
            TrailPath.fillPosition(reverseTrack, reverseDistance, 0, tmpPoint);
            reversePhase = Math.max(reversePhase - 1, 0);
            drawCounter(g, tmpPoint[0] + leftX, tmpPoint[1] + rightX, 4, -1, reversePhase);
         }

         if (effectTimer > 0) {
            TrailPath.fillPosition(effectTrack, effectDistance, 0, tmpPoint);
            drawCounter(g, tmpPoint[0] + leftX, tmpPoint[1] + rightX, effectType, -1, effectTimer);
            --effectTimer;
         }

         HudDrawer.draw(g);
         int clipX = g.getClipX();
         int clipY = g.getClipY();
         int clipW = g.getClipWidth();
         int clipH = g.getClipHeight();
         DrawUtil.setClipRect(g, 0, 0, GameView.screenWidth, GameView.screenHeight);
         int barClipX = g.getClipX();
         int barClipY = g.getClipY();
         int barClipW = g.getClipWidth();
         int barClipH = g.getClipHeight();
         DrawUtil.setClipRect(g, MessagePanel.leftBound, 0, MessagePanel.computeBounds(), MessagePanel.getTopMargin());
         int repeatW = MessagePanel.getScreenWidth() - MessagePanel.getLayoutWidth();
         DrawUtil.drawSpriteRepeat(g, 444, MessagePanel.getLayoutWidth(), 0, repeatW, 20, true);
         DrawUtil.drawSpriteAligned(g, 22, MessagePanel.leftBound + MessagePanel.computeBounds() / 2, 4, 17);
         DrawUtil.setClipRect(g, MessagePanel.leftBound + DrawUtil.getSpriteWidth(33), 4, MessagePanel.pendingCount, MessagePanel.getTopMargin());
         DrawUtil.drawSpriteAligned(g, 226, MessagePanel.leftBound + MessagePanel.computeBounds() / 2, 4, 17);
         if (MessagePanel.finished) {
            int frame = GameController.frameCount % 10;
            int cellW = DrawUtil.getSpriteWidth(529) / 10;
            int cellH = DrawUtil.getSpriteHeight(529);
            int offset = frame * cellW;
            int count = (MessagePanel.computeBounds() - DrawUtil.getSpriteWidth(33) - DrawUtil.getSpriteWidth(499)) / cellW + 1;
            int baseX = MessagePanel.leftBound + DrawUtil.getSpriteWidth(33);

            for(int i = 0; i < count; ++i) {
               DrawUtil.setClipRect(g, baseX + i * cellW, 4, cellW, cellH);
               int sprite = i % 2 == 0 ? 529 : 530;
               DrawUtil.drawSpriteAligned(g, sprite, baseX - offset + i * cellW, 4, 20);
            }
         }

         DrawUtil.setClipRect(g, MessagePanel.leftBound, 0, MessagePanel.computeBounds(), MessagePanel.getTopMargin());
         DrawUtil.drawSpriteAligned(g, 427, MessagePanel.leftBound + DrawUtil.getSpriteWidth(33) + MessagePanel.panelWidth, 3, 20);
         DrawUtil.drawSpriteAligned(g, 525, MessagePanel.rightBound - DrawUtil.getSpriteWidth(499) + MessagePanel.offsetY, 0, 24);
         if (MessagePanel.pendingCount > 0) {
            DrawUtil.drawSpriteAligned(g, 61, MessagePanel.startX, 4, 17);
         }

         DrawUtil.drawSpriteAligned(g, 77, MessagePanel.leftBound + DrawUtil.getSpriteWidth(33) - 11, 0, 20);
         DrawUtil.drawSpriteAligned(g, 33, MessagePanel.leftBound, 0, 20);
         DrawUtil.drawSpriteAligned(g, 169, MessagePanel.rightBound - DrawUtil.getSpriteWidth(499) + 8, 0, 24);
         DrawUtil.drawSpriteAligned(g, 499, MessagePanel.rightBound, 0, 24);
         DrawUtil.setClipRect(g, barClipX, barClipY, barClipW, barClipH);
         int logoClipX = g.getClipX();
         int logoClipY = g.getClipY();
         int logoClipW = g.getClipWidth();
         int logoClipH = g.getClipHeight();
         DrawUtil.setClipRect(g, 0, 0, MessagePanel.getLayoutWidth(), MessagePanel.getTopMargin());
         DrawUtil.drawSpriteAligned(g, 528, 0, 0, 20);
         int pieceX = 0 + DrawUtil.getSpriteWidth(528);

         for(int i = 0; i < 5; ++i) {
            DrawUtil.drawSpriteAligned(g, 567, pieceX, 0, 20);
            pieceX += DrawUtil.getSpriteWidth(567);
         }

         DrawUtil.drawSpriteAligned(g, 38, pieceX, 0, 20);
         DrawUtil.setClipRect(g, logoClipX, logoClipY, logoClipW, logoClipH);
         int score = ScoreKeeper.totalScore;
         if (score <= 9999999) {
            DrawUtil.setClipRect(g, 0, 0, GameView.screenWidth, GameView.screenHeight);
            MessagePanel.textBuffer.setLength(0);
            MessagePanel.textBuffer.append(String.valueOf(score));
            int digit = MessagePanel.textBuffer.length() - 1;

            // score digits, filled from the rightmost slot
            for(int slotIndex = 6; slotIndex >= 0 && digit >= 0; --slotIndex, --digit) {
               char startX = "\u0000\u0000\u000b\u0000\u0016\u0000\u0021\u0000\u002c\u0000\u0037\u0000\u0042\u0000".charAt(slotIndex << 1);
               DrawUtil.setClipRect(g, startX, 2, 11, 16);
               DrawUtil.drawSpriteAligned(g, 523, startX, MessagePanel.slotOffsets[slotIndex], 20);
               DrawUtil.drawSpriteAligned(g, 523, startX, MessagePanel.slotOffsets[slotIndex] + GameView.getImageHeight(523), 20);
            }
         }

         DrawUtil.setClipRect(g, clipX, clipY, clipW, clipH);
      }

      if (GameController.state == 7) {
         int frame = Math.max(0, ImageTiler.fadeImages.length - 1 - GameController.frameCount / 5);
         DrawUtil.setClipRect(g, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
         DrawUtil.fillTiled(g, ImageTiler.fadeImages[frame], 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
      } else if (GameController.state == 8) {
         Navigator.reset();
         Navigator.tileX = GameView.halfWidth;
         Navigator.tileY = GameView.halfHeight;
         HudRenderer2.paint(g, 0, 0);
         int frame = Math.min(GameController.frameCount / 5, ImageTiler.fadeImages.length - 1);
         DrawUtil.fillTiled(g, ImageTiler.fadeImages[frame], 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
      } else if (GameController.state == 9) {
         g.setColor(0);
         g.fillRect(0, 0, GameView.designWidth, GameView.designHeight);
         Navigator.reset();
         Navigator.tileX = GameView.halfWidth;
         Navigator.tileY = GameView.halfHeight;
         if (GameController.frameCount % 5 == 0) {
            Drawing.spawnBurst(3, GameView.halfWidth, GameView.halfHeight, 28, 4, 2, 8);
         }

         SpriteManager.draw(g, 1, 0, 0);
         HudDrawer.draw(g);
         HudRenderer2.paint(g, 0, 0);
      }

      if (IntroAnimation.state != -1 && GameFlow.currentScreen != 24) {
         IntroAnimation.render(g);
      }

   }

   static void startEffect(int distance, int track, int effectType) {
      GameScreen.effectDistance = distance;
      GameScreen.effectTrack = track;
      GameScreen.effectTimer = pieceCounts.length - 1;
      GameScreen.effectType = effectType;
   }

   private static void drawSprites(Graphics g, int startX, int startY, boolean behindLevel) {
      int i;
      for(i = 0; i < SlotChain.MAX_SLOTS; ++i) {
         if (SlotChain.active[i]) {
            int segment = TrailPath.getKind(SlotChain.pointIndices[i]);
            boolean canDrawInFront = matchesState(behindLevel, segment);
            if (SlotChain.scores[i] > 0 && canDrawInFront) {
               SlotChain.clearFlag(i, 4096);
            } else {
               SlotChain.setFlag(i, 4096);
            }
         }
      }

      for(i = SlotChain.findNearest(0); i != -1; i = SlotChain.findNearest(SlotChain.ballY[i])) {
         int slot = ChainLinker.badgeFor(SlotChain.flagBits[i]);
         int x = startX + SlotChain.ballX[i];
         int y = startY + SlotChain.ballY[i];
         int segment = !SlotChain.hasFlag(i, 512) ? 1 : 0;
         boolean showIce = SlotChain.scores[i] < 32768 || SlotChain.scores[i] > TrailPath.getTrailLength(segment) - 32768;
         boolean showVine = SlotChain.scores[i] < 65536 || SlotChain.scores[i] > TrailPath.getTrailLength(segment) - 65536;
         if (showIce) {
            drawIcon(g, x, y, 252, SlotChain.groups[i]);
         } else if (showVine) {
            drawIcon(g, x, y, 166, SlotChain.groups[i]);
         } else if (Navigator.pendingStrikes == 0 && Navigator.targetIndex >= 0 && Navigator.pendingBursts > 0 && SlotChain.groups[i] == SlotChain.groups[Navigator.targetIndex] && SlotChain.trailFlagOf(i) == SlotChain.trailFlagOf(Navigator.targetIndex)) {
            int group = SlotChain.groups[i];
            int size = GameView.getImageHeight(Renderable.highlightSprites[group]);
            int frameX = size * GameFlow.cycleFrame(GameView.getImageWidth(Renderable.highlightSprites[group]) / size, GameController.frameCount / 3);
            int left = x - size / 2;
            int top = y - size / 2;
            Coords.setClip(g, left, top, size, size);
            Coords.drawSprite(g, Renderable.highlightSprites[group], left - frameX, top, 20);
            if (slot != -1) {
               drawSpriteBadge(g, x, y, i, slot);
            }
         } else {
            if (Navigator.isSlotActive(2)) {
               if (GameController.frameCount % 4 == 0) {
                  SlotChain.fakeGroups[i] = ArrayUtil.random(ImageBlender.choiceCount);
               }

               drawTile(g, x, y, SlotChain.fakeGroups[i], SlotChain.angles[i], SlotChain.rollFrames[i]);
            } else {
               drawTile(g, x, y, SlotChain.groups[i], SlotChain.angles[i], SlotChain.rollFrames[i]);
            }

            if (slot != -1) {
               drawSpriteBadge(g, x, y, i, slot);
            }
         }

         SlotChain.setFlag(i, 4096);
      }

   }

   private static boolean matchesState(boolean behindLevel, int segmentIndex) {
      return behindLevel && segmentIndex == 0 || !behindLevel && segmentIndex > 0 && segmentIndex < 5;
   }

   private static void drawSpriteBadge(Graphics g, int x, int y, int slot, int badge) {
      boolean recharging = SlotChain.hasFlag(slot, 8192) && cooldowns[FrameUpdater.getPhase(slot)] >= 0;
      boolean skipIcon = false;
      if (SlotChain.hasFlag(slot, 16384) || recharging) {
         for(int i = 0; i < ChainLinker.targets.length; ++i) {
            if (ChainLinker.targets[i] == slot) {
               skipIcon = FrameUpdater.shouldTrigger(ChainLinker.timestamps[i], 250);
               break;
            }
         }

         if (!skipIcon) {
            SymbolRenderer.draw(g, Renderable.badgeSprites[badge], x, y);
         }

      }
   }

   private static void drawTile(Graphics g, int x, int y, int row, int segment, int column) {
      boolean flipX = false;
      int index = TrailPath.angleSlot(segment);
      // angles past 8 reuse the mirrored frame
      if (index > 8) {
         flipX = true;
         index = 16 - index;
      }

      Image img = ImageBlender.frames[row * 72 + (index * 8 + column)];
      int w = img.getWidth();
      int h = img.getHeight();
      int ax = x - (w >> 1);
      int ay = y - ((h >> 1) - 2);
      if (flipX) {
         Coords.setClip(g, ax, ay, w, h);
         Coords.drawRegion(g, img, 0, 0, ax, ay, 20, 2);
      } else {
         Coords.setClip(g, ax, ay, w, h);
         Coords.drawImage(g, img, ax, ay, 20);
      }

   }

   private static void drawSelection(Graphics g, int x, int y, int slot, int width) {
      int h = GameView.getImageHeight(289);
      y -= h / 2;
      int top = y;
      x -= h / 2;
      int left = x;
      int clipX = h * 1;
      Coords.setClip(g, x, y, h, h);
      Coords.drawSprite(g, Renderable.selectionSprites[SlotChain.groups[slot]], left - clipX, top, 20);
   }

   private static void drawCounter(Graphics g, int x, int y, int kind, int group, int phase) {
      if (phase < pieceCounts.length) {
         int h = GameView.getImageHeight(289);
         int clipX = pieceCounts[phase] * h;
         if (group != -1) {
            Coords.drawFrame(g, Renderable.selectionSprites[group], x, y, h, h, clipX);
         }

         if (phase < accentCounts.length) {
            int accentH = GameView.getImageHeight(Renderable.accentSprites[kind]);
            int top = y - accentH / 2;
            int left = x - accentH / 2;
            int offset = Math.abs(accentCounts[phase] * accentH);
            g.setClip(left, top, accentH, accentH);
            if (accentCounts[phase] != -5 && accentCounts[phase] == -9) {
               SymbolRenderer.drawSymbol(g, Renderable.badgeSprites[kind], x, y, 0);
               return;
            }

            Coords.drawFrame(g, Renderable.accentSprites[kind], x, y, accentH, accentH, offset);
         }
      }
   }

   public static void startLoading() {
      if (SequenceRunner.tryAdvance(1)) {
         Audio.load(323);
         SequenceRunner.signalWait();
      }

   }

   public static void refresh() {
      GameController2.refreshGame();
   }

   public static void advanceLoading() {
      if (SequenceRunner.tryAdvance(1)) {
         SequenceRunner.signalWait();
      }

   }

   static void loadImages() {
      if (SequenceRunner.tryAdvance(2)) {
         SpriteFrames.initFrameData();
         shooterImages = SpriteFrames.loadFrames(0, false);
      }

      if (SequenceRunner.tryAdvance(3)) {
         spawnShooterImages = SpriteFrames.loadFrames(1, true);
      }

      if (SequenceRunner.tryAdvance(4)) {
         strikeShooterImages = SpriteFrames.loadFrames(2, true);
      }

      if (SequenceRunner.tryAdvance(5)) {
         burstShooterImages = SpriteFrames.loadFrames(3, true);
         SequenceRunner.signalWait();
      }

   }

   private static void drawLamps(Graphics g, int startX, int startY, boolean behindLevel) {
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipW = g.getClipWidth();
      int clipH = g.getClipHeight();
      if (MarkerOverlay.refreshActive()) {
         for(int segCol = 0; segCol < TrailPath.segIndex; ++segCol) {
            for(int row = 0; row < 16; ++row) {
               int slot = (segCol << 4) + row;
               int sprite = spriteData[slot * 6 + 4];
               int segment = TrailPath.getKind(sprite);
               if (matchesState(behindLevel, segment) && spriteData[slot * 6 + 5] > 0 && !FrameUpdater.hasFlag(64, slot)) {
                  int x = spriteData[slot * 6] + startX;
                  int y = spriteData[slot * 6 + 1] + startY;
                  DrawUtil.setClipRect(g, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
                  if (!TrailPath.isKindNine(sprite)) {
                     if (MarkerOverlay.markerActive[0] && !MarkerOverlay.markerActive[1]) {
                        if (slot < 16) {
                           int frame = 4 - spriteData[slot * 6 + 3];
                           int size = GameView.getImageHeight(48);
                           Coords.setClip(g, x - size / 2, y - size / 2, size, size);
                           Coords.drawSprite(g, 48, x - size / 2 - frame * size, y - size / 2, 20);
                        }
                     } else if (MarkerOverlay.markerActive[0] || !MarkerOverlay.markerActive[1] || slot > 15) {
                        int frame = 4 - spriteData[slot * 6 + 3];
                        int size = GameView.getImageHeight(48);
                        g.clipRect(x - size / 2, y - size / 2, size, size);
                        GameView.drawCachedImage(g, 48, x - size / 2 - frame * size, y - size / 2, 20);
                     }
                  }
               }
            }
         }
      }

      DrawUtil.setClipRect(g, clipX, clipY, clipW, clipH);
   }

   static void drawIcon(Graphics g, int x, int y, int imageId, int groupIndex) {
      int h = GameView.getImageHeight(imageId);
      int w = h;
      int clipX = HudRenderer2.drawOrder[groupIndex] * w;
      y -= h / 2;
      x -= h / 2;
      Coords.setClip(g, x, y, h, h);
      Coords.drawSprite(g, imageId, x - clipX, y, 20);
   }
}
