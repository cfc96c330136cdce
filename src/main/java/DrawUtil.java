/*
 * Maps drawing from a fixed design-space coordinate system onto the device Graphics, either
 * unrotated or turned a quarter turn either way. Most methods follow the shared static orientation
 * (1, 2 or 4) and the view size that updateViewSize derives from it. The *Flags variants take the
 * rotation as an argument and use GameView's screen size instead. Each drawing method swaps
 * coordinates and dimensions, remaps the Graphics anchor through rotateAnchor and picks a
 * drawRegion transform, so callers pass unrotated positions. Sprite methods read images and flip
 * bits from GameView.imageCache and report each drawn sprite to EventRouter. The repeat, grid and
 * tiling helpers are built on drawSpriteAligned.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DrawUtil implements Drawable {

	/**
	 * Logical drawing width: GameView.designWidth in orientation 1, and designHeight in
	 * orientations 2 and 4, as set by updateViewSize.
	 */
	static int viewWidth;
	static int viewHeight;
	/**
	 * Half of viewWidth rounded up, e.g. 121 for a width of 241; halfViewHeight is computed the
	 * same way from viewHeight.
	 */
	static int halfViewWidth;
	static int halfViewHeight;

	/**
	 * The code tests bits 1, 2 and 4 of this value. While it is still the initial -1, every bit is
	 * set, so if/else chains that test bit 1 first treat it as normal, yet isOrientationNormal
	 * returns false.
	 */
	static int orientation = -1;

	public static final int[] NORMAL_KEYS = {
		16384, 32768, 4096, 8192, 65536, 4194304, 8388608
	};

	static void resetOrientation() {
		orientation = 1;
		// Must run after any orientation change, because viewWidth and viewHeight swap for the
		// rotated modes.
		updateViewSize();
	}

	static int getOrientation() {
		return orientation;
	}

	static boolean isOrientationNormal() {
		return orientation == 1;
	}

	static boolean isOrientationRotated90() {
		return orientation == 2;
	}

	static boolean isOrientationRotated270() {
		return orientation == 4;
	}

	/**
	 * For rotFlag 2 or 4 this returns y, a plain swap with no mirroring against the view size. For
	 * rotFlag 1 it returns x, and it returns 0 when none of bits 1, 2 or 4 is set. mapY is the
	 * counterpart.
	 */
	static int mapX(int x, int y, int rotFlag) {
		int result = 0;
		if ((rotFlag & 4) != 0 || (rotFlag & 2) != 0) {
			result = y;
		} else if ((rotFlag & 1) != 0) {
			result = x;
		}
		return result;
	}

	static int mapY(int x, int y, int rotFlag) {
		int result = 0;
		if ((rotFlag & 4) != 0 || (rotFlag & 2) != 0) {
			result = x;
		} else if ((rotFlag & 1) != 0) {
			result = y;
		}
		return result;
	}

	/**
	 * Rotates a point using the current view size. Together with mapFlagY, flag 2 gives (y,
	 * viewWidth - x) and flag 4 gives (viewHeight - y, x). Bit 4 is tested first, so it wins when
	 * both bits are set.
	 */
	static int mapFlagX(int x, int y, int rotFlag) {
		int result = 0;
		if ((rotFlag & 4) != 0) {
			// For rotFlag 4, with viewHeight 240 and y 40, the result is 200.
			result = viewHeight - y;
		} else if ((rotFlag & 2) != 0) {
			result = y;
		} else if ((rotFlag & 1) != 0) {
			result = x;
		}
		return result;
	}

	static int mapFlagY(int x, int y, int rotFlag) {
		int result = 0;
		if ((rotFlag & 4) != 0) {
			result = x;
		} else if ((rotFlag & 2) != 0) {
			result = viewWidth - x;
		} else if ((rotFlag & 1) != 0) {
			result = y;
		}
		return result;
	}

	/**
	 * Applies mapFlagX for the current orientation. Bit 1 is tested first, so orientation 1 and
	 * the initial -1 pass x through unchanged.
	 */
	static int mapXForOrientation(int x, int y) {
		int result = 0;
		if ((orientation & 1) != 0) {
			result = x;
		} else if ((orientation & 2) != 0) {
			result = mapFlagX(x, y, 2);
		} else if ((orientation & 4) != 0) {
			result = mapFlagX(x, y, 4);
		}
		return result;
	}

	static int mapYForOrientation(int x, int y) {
		int result = 0;
		if ((orientation & 1) != 0) {
			result = y;
		} else if ((orientation & 2) != 0) {
			result = mapFlagY(x, y, 2);
		} else if ((orientation & 4) != 0) {
			result = mapFlagY(x, y, 4);
		}
		return result;
	}

	/**
	 * In the rotated modes the mapped point is a corner of the turned rectangle, so one coordinate
	 * is shifted back and width and height are swapped. With viewWidth 320, orientation 2, x 10, y
	 * 20, width 100 and height 50, the mapped point is (20, 310) and the clip is (20, 210, 50,
	 * 100).
	 */
	static void setClipRect(Graphics g, int x, int y, int width, int height) {
		if ((orientation & 1) != 0) {
			g.setClip(x, y, width, height);
		} else if ((orientation & 2) != 0) {
			g.setClip(mapXForOrientation(x, y), mapYForOrientation(x, y) - width, height, width);
		} else if ((orientation & 4) != 0) {
			g.setClip(mapXForOrientation(x, y) - height, mapYForOrientation(x, y), height, width);
		}
	}

	/**
	 * Uses the same rectangle rotation as setClipRect, but takes the rotation as a parameter and
	 * mirrors against GameView.screenHeight/screenWidth. The corner shift is folded into one
	 * expression: flag 2 with x 10, width 100 and screenHeight 320 gives a clip top of 210.
	 */
	static void setClipFlags(Graphics g, int x, int y, int width, int height, int rotFlag) {
		if ((rotFlag & 1) != 0) {
			g.setClip(x, y, width, height);
		} else if ((rotFlag & 2) != 0) {
			g.setClip(y, GameView.screenHeight - x - width, height, width);
		} else if ((rotFlag & 4) != 0) {
			g.setClip(GameView.screenWidth - y - height, x, height, width);
		}
	}

	/**
	 * The third and fourth arguments are a width and a height, as Graphics.clipRect expects, and
	 * they are swapped in the rotated modes just as setClipRect swaps them. Graphics.clipRect
	 * intersects with the current clip rather than replacing it.
	 */
	static void clipRect(Graphics g, int x1, int y1, int x2, int y2) {
		if ((orientation & 1) != 0) {
			g.clipRect(x1, y1, x2, y2);
		} else if ((orientation & 2) != 0) {
			g.clipRect(mapXForOrientation(x1, y1), mapYForOrientation(x1, y1) - x2, y2, x2);
		} else if ((orientation & 4) != 0) {
			g.clipRect(mapXForOrientation(x1, y1) - y2, mapYForOrientation(x1, y1), y2, x2);
		}
	}

	static void clipRectFlags(Graphics g, int x1, int y1, int x2, int y2, int rotFlag) {
		if ((rotFlag & 1) != 0) {
			g.clipRect(x1, y1, x2, y2);
		} else if ((rotFlag & 2) != 0) {
			g.clipRect(y1, GameView.screenHeight - x1 - x2, y2, x2);
		} else if ((rotFlag & 4) != 0) {
			g.clipRect(GameView.screenWidth - y1 - y2, x1, y2, x2);
		}
	}

	/**
	 * Uses the same formulas as setClipRect, so a fill and a clip given the same design rectangle
	 * cover the same pixels.
	 */
	static void fillRectOriented(Graphics g, int x, int y, int width, int height) {
		if ((orientation & 1) != 0) {
			g.fillRect(x, y, width, height);
		} else if ((orientation & 2) != 0) {
			g.fillRect(mapXForOrientation(x, y), mapYForOrientation(x, y) - width, height, width);
		} else if ((orientation & 4) != 0) {
			g.fillRect(mapXForOrientation(x, y) - height, mapYForOrientation(x, y), height, width);
		}
	}

	static void fillRectFlags(Graphics g, int x, int y, int width, int height, int rotFlag) {
		if ((rotFlag & 1) != 0) {
			g.fillRect(x, y, width, height);
		} else if ((rotFlag & 2) != 0) {
			g.fillRect(y, GameView.screenHeight - x - width, height, width);
		} else if ((rotFlag & 4) != 0) {
			g.fillRect(GameView.screenWidth - y - height, x, height, width);
		}
	}

	/**
	 * Must run before any orientation-based mapping, since mapFlagX and mapFlagY read viewWidth
	 * and viewHeight. An orientation with none of bits 1, 2 or 4 leaves the sizes unchanged but
	 * still recomputes the halves.
	 */
	public static void updateViewSize() {
		if ((orientation & 1) != 0) {
			DrawUtil.viewWidth = GameView.designWidth;
			DrawUtil.viewHeight = GameView.designHeight;
		} else if ((orientation & 2) != 0 || (orientation & 4) != 0) {
			DrawUtil.viewWidth = GameView.designHeight;
			DrawUtil.viewHeight = GameView.designWidth;
		}
		DrawUtil.halfViewWidth = (DrawUtil.viewWidth >> 1) + (DrawUtil.viewWidth & 1);
		DrawUtil.halfViewHeight = (DrawUtil.viewHeight >> 1) + (DrawUtil.viewHeight & 1);
	}

	/**
	 * For rotFlag 2 the corner anchors cycle TOP|LEFT (20) to BOTTOM|LEFT (36) to BOTTOM|RIGHT
	 * (40) to TOP|RIGHT (24) and back, and the edge midpoints cycle likewise (17, 6, 33, 10).
	 * rotFlag 4 runs the inverse cycle, so applying one after the other restores the anchor. Other
	 * anchors, such as the centered 3, are returned as given, and a rotFlag without bits 1, 2 or 4
	 * yields 0.
	 */
	private static int rotateAnchor(int anchor, int rotFlag) {
		int result = 0;
		if ((rotFlag & 1) != 0) {
			// identity
			result = anchor;
		} else if ((rotFlag & 2) != 0) {
			// remap the 8 corner/edge anchor values for this rotation
			if (anchor == 20) result = 36;
			else if (anchor == 24) result = 20;
			else if (anchor == 40) result = 24;
			else if (anchor == 36) result = 40;
			else if (anchor == 17) result = 6;
			else if (anchor == 10) result = 17;
			else if (anchor == 33) result = 10;
			else if (anchor == 6) result = 33;
			else result = anchor;
		} else if ((rotFlag & 4) != 0) {
			// remap the 8 corner/edge anchor values for the opposite rotation
			if (anchor == 20) result = 24;
			else if (anchor == 24) result = 40;
			else if (anchor == 40) result = 36;
			else if (anchor == 36) result = 20;
			else if (anchor == 17) result = 10;
			else if (anchor == 10) result = 33;
			else if (anchor == 33) result = 6;
			else if (anchor == 6) result = 17;
			else result = anchor;
		}
		return result;
	}

	/**
	 * Draws the whole image with transform 6 (TRANS_ROT270) for rotFlag 2 or 5 (TRANS_ROT90) for
	 * rotFlag 4. It is placed at (y, screenHeight - x) or (screenWidth - y, x) respectively. A
	 * null image draws nothing.
	 */
	static void drawImageRegion(Graphics g, Image img, int x, int y, int anchor, int rotFlag) {
		int transform = 0;
		if ((rotFlag & 2) != 0) {
			transform = 6;
		}
		if ((rotFlag & 4) != 0) {
			transform |= 5;
		}
		int rotatedAnchor = rotateAnchor(anchor, rotFlag);
		int drawX = (rotFlag & 2) != 0 ? y : ((rotFlag & 4) != 0 ? GameView.screenWidth - y : x);
		int drawY = (rotFlag & 2) != 0 ? GameView.screenHeight - x : ((rotFlag & 4) != 0 ? x : y);
		if (img != null) {
			g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, drawX, drawY, rotatedAnchor);
		}
	}

	/**
	 * drawFlag is a drawRegion transform given in design space. For rotFlag 2 a transform with bit
	 * 2 set becomes 4 and any other transform has 6 ORed in, so 0 becomes 6. For rotFlag 4, 5 is
	 * ORed in.
	 */
	static void drawImageRegionFlags(Graphics g, Image img, int x, int y, int anchor, int drawFlag, int rotFlag) {
		if ((rotFlag & 2) != 0) {
			if ((drawFlag & 2) != 0) {
				drawFlag = 4;
			} else {
				drawFlag |= 6;
			}
		}
		if ((rotFlag & 4) != 0) {
			drawFlag |= 5;
		}
		int rotatedAnchor = rotateAnchor(anchor, rotFlag);
		int drawX = (rotFlag & 2) != 0 ? y : ((rotFlag & 4) != 0 ? GameView.screenWidth - y : x);
		int drawY = (rotFlag & 2) != 0 ? GameView.screenHeight - x : ((rotFlag & 4) != 0 ? x : y);
		if (img != null) {
			g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), drawFlag, drawX, drawY, rotatedAnchor);
		}
	}

	/**
	 * Draws a cached sprite at a design-space point, mapping the point, the anchor and the
	 * transform through the current orientation.
	 */
	static void drawSpriteAligned(Graphics g, int spriteIdx, int x, int y, int anchor) {
		drawSpriteAt(g, spriteIdx, x, y, anchor, 0, true);
	}

	/**
	 * Unlike drawSpriteAligned, this passes x and y to drawRegion and to the router unmapped, with
	 * anchor 20 (TOP|LEFT). Only the anchor and the transform follow the orientation.
	 */
	static void drawSpriteFrame(Graphics g, int spriteIdx, int x, int y, int frame, boolean flip) {
		drawSpriteAt(g, spriteIdx, x, y, 20, 0, false);
	}

	/**
	 * Bit 1 of the cache entry's flags selects TRANS_MIRROR (2) and bit 2 adds TRANS_MIRROR_ROT180
	 * (1), so both bits together give 3, a half turn. The rotation tables then fold the quarter
	 * turn into that value. For rotFlag 2, inputs 3, 2, 1 and 0 become 5, 4, 7 and 6; for rotFlag
	 * 4 the same inputs give 6, 7, 4 and 5. An empty cache slot returns before anything is drawn
	 * or routed.
	 */
	static void drawSpriteTransformed(Graphics g, int spriteIdx, int x, int y, int anchor, int rotFlag) {
		int rotFlipXY = 1;
		int rotFlipY = 0;
		int tempAnchor = anchor;
		int tempY = y;
		int tempX = x;
		int idx = spriteIdx;
		Graphics tempG = g;
		if (GameView.imageCache[idx] == null) {
			return;
		}
		int flags = rotFlipY ^ GameView.imageCache[idx].flags;
		int drawFlag = 0;
		if ((flags & rotFlipXY) != 0) {
			drawFlag = 2;
		}
		if ((flags & 2) != 0) {
			drawFlag |= 1;
		}
		if ((rotFlag & 2) != 0) {
			if ((drawFlag & 2) != 0 && (drawFlag & 1) != 0) {
				drawFlag = 5;
			} else if ((drawFlag & 2) != 0) {
				drawFlag = 4;
			} else if ((drawFlag & 1) != 0) {
				drawFlag = 7;
			} else {
				drawFlag = 6;
			}
		}
		if ((rotFlag & 4) != 0) {
			if ((drawFlag & 2) != 0 && (drawFlag & 1) != 0) {
				drawFlag = 6;
			} else if ((drawFlag & 2) != 0) {
				drawFlag = 7;
			} else if ((drawFlag & 1) != 0) {
				drawFlag = 4;
			} else {
				drawFlag |= 5;
			}
		}
		int rotatedAnchor = rotateAnchor(tempAnchor, rotFlag);
		int drawX = (rotFlag & 2) != 0 ? tempY : ((rotFlag & 4) != 0 ? GameView.screenWidth - tempY : tempX);
		int drawY = (rotFlag & 2) != 0 ? GameView.screenHeight - tempX : ((rotFlag & 4) != 0 ? tempX : tempY);
		int imgW = ((Image) GameView.imageCache[idx].value).getWidth();
		int imgH = ((Image) GameView.imageCache[idx].value).getHeight();
		tempG.drawRegion((Image) GameView.imageCache[idx].value, 0, 0, imgW, imgH, drawFlag, drawX, drawY, rotatedAnchor);
		// Passes the same device-space position and rotated anchor that drawRegion received.
		EventRouter.route(TouchInput.currentIndex, 1, idx, drawX, drawY, -1, rotatedAnchor);
	}

	/**
	 * Uses the same transform folding as drawSpriteTransformed, driven by the shared orientation
	 * instead of a parameter. alignMode decides whether drawRegion and EventRouter.route receive
	 * the mapped point or the raw x and y.
	 */
	private static void drawSpriteAt(Graphics g, int spriteIdx, int x, int y, int anchor, int frame, boolean alignMode) {
		int flipVal = 0;
		if (GameView.imageCache[spriteIdx] == null) {
			return;
		}
		int flags = flipVal ^ GameView.imageCache[spriteIdx].flags;
		int drawFlag = 0;
		if ((flags & 1) != 0) {
			drawFlag = 2;
		}
		if ((flags & 2) != 0) {
			drawFlag |= 1;
		}
		if ((orientation & 2) != 0) {
			if ((drawFlag & 2) != 0 && (drawFlag & 1) != 0) {
				drawFlag = 5;
			} else if ((drawFlag & 2) != 0) {
				drawFlag = 4;
			} else if ((drawFlag & 1) != 0) {
				drawFlag = 7;
			} else {
				drawFlag = 6;
			}
		}
		if ((orientation & 4) != 0) {
			if ((drawFlag & 2) != 0 && (drawFlag & 1) != 0) {
				drawFlag = 6;
			} else if ((drawFlag & 2) != 0) {
				drawFlag = 7;
			} else if ((drawFlag & 1) != 0) {
				drawFlag = 4;
			} else {
				drawFlag |= 5;
			}
		}
		int rotatedAnchor = rotateAnchor(anchor, orientation);
		int drawX = mapXForOrientation(x, y);
		int drawY = mapYForOrientation(x, y);
		int imgW = ((Image) GameView.imageCache[spriteIdx].value).getWidth();
		int imgH = ((Image) GameView.imageCache[spriteIdx].value).getHeight();
		if (alignMode) {
			g.drawRegion((Image) GameView.imageCache[spriteIdx].value, 0, 0, imgW, imgH, drawFlag, drawX, drawY, rotatedAnchor);
			EventRouter.route(TouchInput.currentIndex, 1, spriteIdx, drawX, drawY, -1, rotatedAnchor);
		} else {
			g.drawRegion((Image) GameView.imageCache[spriteIdx].value, 0, 0, imgW, imgH, drawFlag, x, y, rotatedAnchor);
			EventRouter.route(TouchInput.currentIndex, 1, spriteIdx, x, y, -1, rotatedAnchor);
		}
	}

	/**
	 * The tile count is the run length divided by the sprite size, rounded up: count 100 with a
	 * 32-pixel sprite gives 4 tiles. The sprite must be loaded, because an empty slot makes the
	 * size 0 and the modulo throws ArithmeticException.
	 */
	static void drawSpriteRepeat(Graphics g, int spriteIdx, int x, int y, int count, int anchor, boolean horizontal) {
		if (horizontal) {
			int numTiles;
			if (count % getSpriteWidth(spriteIdx) > 0) {
				numTiles = count / getSpriteWidth(spriteIdx) + 1;
			} else {
				numTiles = count / getSpriteWidth(spriteIdx);
			}
			// A centered anchor (3) spreads the run around x. With an even count, half the tiles
			// end at x with anchor 10 and half start at x with anchor 6, so 4 tiles of width 32 at
			// x 100 cover 36 to 164. With an odd count, one tile is centered on x and the rest are
			// centered one width further out on each side.
			if (anchor == 3) {
				if (numTiles % 2 == 0) {
					int lx = x;
					for (int k = 0; k < numTiles / 2; k++) {
						drawSpriteAligned(g, spriteIdx, lx, y, 10);
						lx -= getSpriteWidth(spriteIdx);
					}
					int rx = x;
					for (int k = numTiles / 2; k < numTiles; k++) {
						drawSpriteAligned(g, spriteIdx, rx, y, 6);
						rx += getSpriteWidth(spriteIdx);
					}
				} else {
					drawSpriteAligned(g, spriteIdx, x, y, 3);
					int lx = x;
					for (int k = 0; k < numTiles / 2; k++) {
						lx -= getSpriteWidth(spriteIdx);
						drawSpriteAligned(g, spriteIdx, lx, y, 3);
					}
					int rx = x;
					for (int k = numTiles / 2 + 1; k < numTiles; k++) {
						rx += getSpriteWidth(spriteIdx);
						drawSpriteAligned(g, spriteIdx, rx, y, 3);
					}
				}
			} else {
				// Any other anchor lays the tiles left to right, starting at x.
				for (int k = 0; k < numTiles; k++) {
					drawSpriteAligned(g, spriteIdx, x, y, anchor);
					x += getSpriteWidth(spriteIdx);
				}
			}
		} else {
			int numTiles;
			if (count % getSpriteHeight(spriteIdx) > 0) {
				numTiles = count / getSpriteHeight(spriteIdx) + 1;
			} else {
				numTiles = count / getSpriteHeight(spriteIdx);
			}
			// Vertical runs go downward from y with the anchor unchanged; centering applies only
			// to horizontal runs.
			for (int k = 0; k < numTiles; k++) {
				drawSpriteAligned(g, spriteIdx, x, y, anchor);
				y += getSpriteHeight(spriteIdx);
			}
		}
	}

	/**
	 * Stacks tiles downward at TOP|LEFT, with each step shortened by overlap. The count still
	 * comes from the full height: count 50 with height 16 gives 4 tiles, and with overlap 4 they
	 * sit at y, y+12, y+24 and y+36.
	 */
	static void drawSpriteRepeatOverlap(Graphics g, int spriteIdx, int x, int y, int count, int overlap, int direction, boolean horizontal) {
		int numTiles;
		if (count % getSpriteHeight(spriteIdx) > 0) {
			numTiles = count / getSpriteHeight(spriteIdx) + 1;
		} else {
			numTiles = count / getSpriteHeight(spriteIdx);
		}
		for (int k = 0; k < numTiles; k++) {
			drawSpriteAligned(g, spriteIdx, x, y, 20);
			y += getSpriteHeight(spriteIdx) - overlap;
		}
	}

	/**
	 * Covers the width-by-height area with cached slot 72 at TOP|LEFT, rounding both counts up;
	 * for example, width 100 with a 32-pixel tile gives 4 columns. curX returns to x after each
	 * row.
	 */
	static void drawSpriteGrid(Graphics g, int spriteIdx, int x, int y, int width, int height, int anchor) {
		int numRows = height / getSpriteHeight(72) + (height % getSpriteHeight(72) == 0 ? 0 : 1);
		int numCols = width / getSpriteWidth(72) + (width % getSpriteWidth(72) == 0 ? 0 : 1);
		int curX = x;
		int curY = y;
		for (int row = 0; row < numRows; row++) {
			for (int col = 0; col < numCols; col++) {
				drawSpriteAligned(g, 72, curX, curY, 20);
				curX += getSpriteWidth(72);
			}
			curY += getSpriteHeight(72);
			curX = x;
		}
	}

	/**
	 * An empty cache slot gives 0 rather than throwing.
	 */
	static int getSpriteWidth(int spriteIdx) {
		if (GameView.imageCache[spriteIdx] == null) {
			return 0;
		}
		return ((Image) GameView.imageCache[spriteIdx].value).getWidth();
	}

	static int getSpriteHeight(int spriteIdx) {
		if (GameView.imageCache[spriteIdx] == null) {
			return 0;
		}
		return ((Image) GameView.imageCache[spriteIdx].value).getHeight();
	}

	/**
	 * Clips to the orientation-mapped rectangle from the origin, then tiles from (0,0). Because
	 * the loops use <=, width 100 with 32-pixel tiles draws columns at 0, 32, 64 and 96, and width
	 * 96 adds a column at 96 that lies wholly outside the clip. Each tile gets transform 6 in
	 * orientation 2 and 5 in orientation 4.
	 */
	public static void fillTiled(Graphics g, Image img, int tileX, int tileY, int width, int height) {
		clipRect(g, 0, 0, width, height);
		int imgW = img.getWidth();
		int imgH = img.getHeight();
		for (int x = 0; x <= width; x += imgW) {
			for (int y = 0; y <= height; y += imgH) {
				Image drawImg = img;
				Graphics drawG = g;
				int anchor = 20;
				int drawY = 0 + y;
				int drawX = 0 + x;
				int flags = 0;
				if ((orientation & 2) != 0) {
					flags = 6;
				}
				if ((orientation & 4) != 0) {
					flags |= 5;
				}
				int rotatedAnchor = rotateAnchor(anchor, orientation);
				int mappedX = mapXForOrientation(drawX, drawY);
				int mappedY = mapYForOrientation(drawX, drawY);
				if (drawImg != null) {
					drawG.drawRegion(drawImg, 0, 0, drawImg.getWidth(), drawImg.getHeight(), flags, mappedX, mappedY, rotatedAnchor);
				}
			}
		}
	}

	/**
	 * Colors are stepped in fixed point scaled by 10000 to avoid floats. In the rotated modes,
	 * horizontal is forced off, the origin is mapped from (0, y) and width and height are swapped,
	 * so the color always varies along what was passed as height. The stepped dimension must be
	 * nonzero, or the divisions throw.
	 */
	static void drawGradient(Graphics g, int x, int y, int width, int height, int r1, int g1, int b1, int r2, int g2, int b2, boolean horizontal) {
		if ((orientation & 2) != 0 || (orientation & 4) != 0) {
			horizontal = false;
			int mx = mapFlagX(0, y, orientation);
			int my = mapFlagY(0, y, orientation);
			y = my;
			x = mx;
			int tmp = width;
			width = height;
			height = tmp;
		}
		int steps = horizontal ? height : width;
		int rStep = 10000 * (r2 - r1) / steps;
		int gStep = 10000 * (g2 - g1) / steps;
		int bStep = 10000 * (b2 - b1) / steps;
		int r = r1 * 10000;
		int gg = g1 * 10000;
		int b = b1 * 10000;
		for (int i = 0; i < steps; i++) {
			g.setColor(r / 10000, gg / 10000, b / 10000);
			if (horizontal) {
				if ((orientation & 2) != 0) {
					g.drawLine(x, y - i, x + width, y - i);
				} else if ((orientation & 4) != 0) {
					g.drawLine(x, y + i, x - width, y + i);
				} else {
					g.drawLine(x, y + i, x + width, y + i);
				}
			} else if ((orientation & 2) != 0) {
				g.drawLine(x + i, y, x + i, y - height);
			} else if ((orientation & 4) != 0) {
				g.drawLine(x - i, y, x - i, y + height);
			} else {
				g.drawLine(x + i, y, x + i, y + height);
			}
			r += rStep;
			gg += gStep;
			b += bStep;
		}
	}

	/**
	 * A square view makes both isViewNarrow and isViewWide return false.
	 */
	static boolean isViewNarrow() {
		return DrawUtil.viewWidth < DrawUtil.viewHeight;
	}

	static boolean isViewWide() {
		return DrawUtil.viewWidth > DrawUtil.viewHeight;
	}

	/**
	 * Shifts value by +offset in orientation 2 and by -offset in orientation 4, testing bit 2
	 * first; otherwise the value is returned unchanged.
	 */
	static int offsetByOrientation(int value, int mode, int offset) {
		if ((orientation & 2) != 0) {
			value += offset;
		} else if ((orientation & 4) != 0) {
			value -= offset;
		}
		return value;
	}

	/**
	 * Adds offset only when neither rotation bit is set, so orientation 1 adds it while 2, 4 and
	 * the initial -1 do not.
	 */
	static int offsetIfNotRotated(int value, int mode, int offset) {
		if ((orientation & 2) == 0 && (orientation & 4) == 0) {
			value += offset;
		}
		return value;
	}

}
