/*
 * Builds per-sprite frame tables and draws sprite frames made from a cached sheet that is rotated
 * or scaled in software. initFrameData fills the shared frameData table with eight ints per frame,
 * and it must run first because every other method indexes that table through frameOffsets.
 * loadFrames reads the sheet's pixels and passes them through transformPixels to make one Image
 * per frame that owns its image, and it writes each rotated frame's crop rectangle back into
 * frameData. drawFrame picks the frame whose stored angle is closest to the requested one, and
 * drawReference places that frame, letting drawRegion turn a reused image. transformPixels takes
 * its input only from the static transformParams array and reports its result only through the two
 * result-size fields.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteFrames implements Drawable, Resettable
{
	/** Parameters of the next transformPixels call. [0] is the mode: 0 = crop, 1 = rotate, 2 = scale. */
	private static int[] transformParams = new int[8];

	/** Size of the result of the last transformPixels call. */
	private static int transformationResultWidth;
	/**
	 * Each transformPixels call overwrites both values, so callers read them before the next call.
	 */
	private static int transformationResultHeight;

	/** Eight ints per frame: { image index, transform, angle, scale, crop x, crop y, full width, full height }.
	 * A transform of -1 means the frame has its own image. */
	private static int[] frameData;

	/** Offset of each sprite's first frame in frameData. */
	private static int[] frameOffsets;

	/** Crop data of the frame being built. */
	private static int cropX;
	/**
	 * transformPixels never reads these fields. loadFrames sets them beside the crop parameters
	 * and then copies them into slots 4 to 7 of the frame.
	 */
	private static int cropY;
	private static int cropSourceWidth;
	private static int cropSourceHeight;

	/**
	 * Each sprite's frame count is one char of the count string, and the table gets eight ints per
	 * frame. For example, sprites with 3 and 5 frames give offsets 0 and 24 and a table of 64
	 * ints.
	 */
	static void initFrameData()
	{
		int totalFrames = 0;
		int spriteCount = "    ".length();
		for (int i = 0; i < spriteCount; i++) {
			totalFrames += "    ".charAt(i);
		}
		frameData = new int[totalFrames << 3];
		frameOffsets = new int[spriteCount];
		int offset = 0;
		for (int framesID = 0; framesID < "    ".length(); framesID++) {
			frameOffsets[framesID] = offset;
			int base = offset;
			char frameCount = "    ".charAt(framesID);
			// The entry is read as a signed short, so a negative entry gives a range of 0 and
			// every frame keeps angle 0. Otherwise the step spreads the range over the frames: a
			// range of 40 over 8 frames gives 40 * 285 / 8 = 1425 per frame.
			int angleRange = Math.max((short) "\u0168\u0168\u0168\u0168".charAt(framesID), 0);
			int angleStep = angleRange * 285 / frameCount;
			// The scale step follows the same rule, with a negative entry giving 0. Only a zero
			// step lets the reuse search run, and scale starts at 100 and grows by the step each
			// frame.
			int scaleStep = Math.max((short) "\uffff\uffff\uffff\uffff".charAt(framesID), 0);
			int angle = 0;
			int scale = 100;
			int imageIndex = 0;
			// j is declared outside the search so that after a break it still holds the index of
			// the earlier frame whose image is reused.
			int j = 0;
			for (int frame = 0; frame < frameCount; frame++) {
				int transform = -1;
				if (scaleStep == 0) {
					// a frame a quarter turn away from an earlier one reuses that frame's image, drawn rotated
					for (j = 0; j < frame; j++) {
						// Angles are compared modulo 25650 and count as equal when they are within
						// 285 of each other; the first such earlier frame wins. The thresholds
						// then pick 6, 3 or 5, which drawRegion reads as the MIDP Sprite 270, 180
						// and 90 degree turns. Below 25650 the loop breaks with transform still
						// -1, so the frame gets its own image.
						if (j != frame && Math.abs(frameData[base + (j << 3) + 2] % 25650 - angle % 25650) < 285) {
							if (angle >= 76950) {
								transform = 6;
								break;
							}
							if (angle >= 51300) {
								transform = 3;
								break;
							}
							if (angle >= 25650) {
								transform = 5;
							}
							break;
						}
					}
				}
				int slot = frame << 3;
				// Own-image frames are numbered in order, so image k of the loadFrames result
				// belongs to the k-th frame with transform -1. A reusing frame stores the index of
				// the frame whose image it reuses.
				if (transform == -1) {
					frameData[base + slot] = imageIndex;
					imageIndex++;
				} else {
					frameData[base + slot] = j;
				}
				frameData[base + slot + 2] = angle;
				frameData[base + slot + 3] = scale;
				frameData[base + slot + 1] = transform;
				angle += angleStep;
				scale += scaleStep;
			}
			offset += "    ".charAt(framesID) << 3;
		}
	}

	/**
	 * The sheet must already be in GameView.imageCache. The method returns one Image per frame
	 * with transform -1, in frame order. With removeImage set, the cache entry is cleared
	 * afterwards.
	 */
	static Image[] loadFrames(int framesID, boolean removeImage)
	{
		char sheetIndex = "\u020f\u024a\u024b\u0183".charAt(framesID);
		Image originalImage = (Image) GameView.imageCache[sheetIndex].value;
		int originalImageWidth = originalImage.getWidth();
		int originalImageHeight = originalImage.getHeight();
		int[] originalImagePixels = new int[originalImageWidth * originalImageHeight];
		originalImage.getRGB(originalImagePixels, 0, originalImageWidth, 0, 0, originalImageWidth, originalImageHeight);

		int maxOriginalSide = Math.max(originalImageWidth, originalImageHeight);
		int resultFramesCount = 0;
		for (int i = 0; i < "    ".charAt(framesID); i++) {
			if (frameData[frameOffsets[framesID] + (i << 3) + 1] == -1) resultFramesCount++;
		}
		Image[] images = new Image[resultFramesCount];
		if ((short) "\u0168\u0168\u0168\u0168".charAt(framesID) != -1) { // rotated frames, each cropped to its visible pixels
			// A single buffer, whose side comes from the larger source side, is reused for every
			// rotated frame of this sprite.
			int side = FixedMath.toIntTruncated(maxOriginalSide * 11585 + maxOriginalSide * 11585) + 1;
			int[] transformedPixels = new int[side * side];
			int imageIndex = 0;
			int base = frameOffsets[framesID];
			for (int j = 0; j < "    ".charAt(framesID); j++) {
				int slot = j << 3;
				if (frameData[base + slot + 1] == -1) {
					// Angles below 285, including the 0 of the first frame, are raised to 285
					// before sin and cos are taken.
					int angle = Math.max(285, frameData[base + slot + 2]);
					transformParams[0] = 1;
					transformParams[1] = FixedMath.fixedSin(angle) << 2;
					transformParams[2] = FixedMath.fixedCos(angle) << 2;
					transformParams[3] = 0;
					// Smooth rotation fills the area outside the source with transformParams[3],
					// here 0, which leaves the corners fully transparent so the bounds search
					// below finds only the drawn area.
					transformPixels(originalImagePixels, originalImageWidth, originalImageHeight, transformedPixels, true);
					int w = transformationResultWidth;
					int h = transformationResultHeight;

					int[] croppedPixels = new int[transformedPixels.length];

					// bounds of the visible pixels of the rotated frame
					int minX = Integer.MAX_VALUE;
					int maxX = Integer.MIN_VALUE;
					int minY = Integer.MAX_VALUE;
					int maxY = Integer.MIN_VALUE;
					for (int y = 0; y < transformationResultHeight; y++) {
						for (int x = 0; x < transformationResultWidth; x++) {
							int px = transformedPixels[y * transformationResultWidth + x];
							// Pixels with alpha below 4 count as empty, so nearly transparent
							// pixels do not widen the crop.
							if ((px >>> 24) >= 4) {
								minX = Math.min(minX, x);
								maxX = Math.max(maxX, x);
								minY = Math.min(minY, y);
								maxY = Math.max(maxY, y);
							}
						}
					}

					transformParams[0] = 0;
					transformParams[1] = minX;
					transformParams[2] = minY;
					transformParams[3] = maxX - minX + 1;
					transformParams[4] = maxY - minY + 1;
					// The crop origin and the uncropped rotated size are kept so drawReference can
					// centre the full rotated box and add the offset back.
					cropX = minX;
					cropY = minY;
					cropSourceWidth = w;
					cropSourceHeight = h;
					// The crop reads from the rotated buffer into a new array of the same
					// capacity, so the cropped width times height always fits.
					transformPixels(transformedPixels, w, h, croppedPixels, false);
					images[imageIndex] = Image.createRGBImage(croppedPixels, transformationResultWidth, transformationResultHeight, true);

					frameData[base + slot + 4] = cropX;
					frameData[base + slot + 5] = cropY;
					frameData[base + slot + 6] = cropSourceWidth;
					frameData[base + slot + 7] = cropSourceHeight;
					imageIndex++;
				}
			}
		}
		else if ((short) "\uffff\uffff\uffff\uffff".charAt(framesID) != -1) { // scaled frames
			// The buffer holds up to (4w + 4h) squared pixels, and each scaled frame is written
			// with a stride equal to its own width.
			int side = originalImageWidth * 4 + originalImageHeight * 4;
			int[] transformedPixels = new int[side * side];
			int imageIndex = 0;
			int base = frameOffsets[framesID];
			for (int j = 0; j < "    ".charAt(framesID); j++) {
				int slot = j << 3;
				if (frameData[base + slot + 1] == -1) {
					int scale = frameData[base + slot + 3];
					transformParams[0] = 2;
					transformParams[1] = scale;
					transformParams[2] = scale;
					transformParams[3] = 0;
					// Scale is in percent on both axes, so 150 gives a frame of w * 150 / 100 by h
					// * 150 / 100 pixels. This branch writes no crop data, so slots 4 to 7 keep
					// their initial zeros.
					transformPixels(originalImagePixels, originalImageWidth, originalImageHeight, transformedPixels, true);
					images[imageIndex] = Image.createRGBImage(transformedPixels, transformationResultWidth, transformationResultHeight, true);
					imageIndex++;
				}
			}
		}
		if (removeImage) {
			GameView.imageCache[sheetIndex] = null;
		}
		System.gc();
		return images;
	}

	/**
	 * The angle is in the same units as the stored frame angles. The shift adds 25735 and wraps at
	 * 102942, and it is skipped while GameController.state is 8 or 9.
	 */
	static void drawFrame(Graphics graphics, int framesID, Image[] sprites, int viewX, int viewY, int angle)
	{
		// landscape screens show the frames turned by a quarter
		if (GameView.screenWidth > GameView.screenHeight
				&& GameController.state != 8 && GameController.state != 9) {
			angle = (angle + 25735) % 102942;
		}

		int registry = findNearestFrame(framesID, angle);
		drawReference(graphics, framesID, sprites, viewX, viewY, registry);
	}

	/** Returns the angle of the frame of the first sprite nearest to the given angle. */
	static int nearestFrameAngle(int framesID, int addedAngle)
	{
		int idx = findNearestFrame(0, addedAngle);
		return frameData[frameOffsets[0] + (idx << 3) + 2];
	}

	/**
	 * This is a linear search. The requested angle is wrapped at 102942, and each stored angle is
	 * compared both directly and shifted up by 102600, keeping the smaller distance. Only a
	 * strictly smaller distance replaces the best, so ties keep the earlier frame. For example,
	 * with stored angles 0 and 1425 and a request of 102000, frame 0 scores 600 and frame 1 scores
	 * 2025, so frame 0 wins.
	 */
	private static int findNearestFrame(int framesID, int addedAngle)
	{
		int addedRot_ = addedAngle % 102942;
		char frameCount = "    ".charAt(framesID);
		int base = frameOffsets[framesID];
		int index = 0;
		int minDiff = Integer.MAX_VALUE;
		for (int i = 0; i < frameCount; i++) {
			int rot = frameData[base + (i << 3) + 2];
			int diff = Math.min(Math.abs(rot - addedRot_), Math.abs(rot + 102600 - addedRot_));
			if (diff < minDiff) {
				index = i;
				minDiff = diff;
			}
		}
		return index;
	}

	/** Draws frame i centered at (absX, absY), rotating the referenced image when the frame reuses another one. */
	private static void drawReference(Graphics graphics, int framesID, Image[] images, int absX, int absY, int i)
	{
		int base = frameOffsets[framesID];
		int ox = frameData[base + (i << 3) + 1];
		int ox_ = frameData[base + (i << 3)];
		int slot = ox_ << 3;
		int offs0 = frameData[base + slot + 4];
		int offs1 = frameData[base + slot + 5];
		int w = frameData[base + slot + 6];
		int h = frameData[base + slot + 7];
		// x0 and y0 are the top-left corner of the uncropped w by h box centred on (absX, absY).
		int x0 = absX - w / 2;
		int y0 = absY - h / 2;
		int width = images[ox_].getWidth();
		int height = images[ox_].getHeight();
		// An own-image frame is drawn at the box corner plus its crop offset, and outside states 8
		// and 9 the Coords offset for that position is added as well.
		if (ox == -1) {
			int drawX = x0 + offs0;
			int drawY = y0 + offs1;
			if (GameController.state != 8 && GameController.state != 9) {
				graphics.drawImage(images[ox_], drawX + Coords.offsetX(absX, absY), drawY + Coords.offsetY(absX, absY), Graphics.TOP | Graphics.LEFT);
				return;
			}
			graphics.drawImage(images[ox_], drawX, drawY, Graphics.TOP | Graphics.LEFT);
			return;
		}
		// For a reused image the crop offset is mirrored to where the turned image lands. Under
		// the 180 degree turn the left edge moves to w - offs0 - imageWidth, so w 40, offs0 5 and
		// width 20 give 15. The 90 and 270 degree turns swap the axes, so height terms feed x and
		// width terms feed y.
		if (ox == 3) {
			x0 += w - offs0 - images[ox_].getWidth();
			y0 += h - offs1 - images[ox_].getHeight();
		} else if (ox == 5) {
			x0 += h - offs1 - images[ox_].getHeight();
			y0 += offs0;
		} else if (ox == 6) {
			x0 += offs1;
			y0 += w - offs0 - images[ox_].getWidth();
		}
		// States 8 and 9 draw without the Coords offset here too, as own-image frames do.
		if (GameController.state != 8 && GameController.state != 9) {
			x0 += Coords.offsetX(absX, absY);
			y0 += Coords.offsetY(absX, absY);
		}
		// drawRegion turns the whole referenced image, using the width and height read before the
		// branch.
		graphics.drawRegion(images[ox_], 0, 0, width, height, ox, x0, y0, Graphics.TOP | Graphics.LEFT);
	}

	/** Transforms src into dst according to transformParams and stores the result size. */
	private static void transformPixels(int[] src, int srcWidth, int srcHeight, int[] dst, boolean smooth)
	{
		int mode = transformParams[0];
		if (mode == 0) { // crop
			int left = transformParams[1];
			int top = transformParams[2];
			int cropWidth = transformParams[3];
			int cropHeight = transformParams[4];
			// Rows are copied with source stride srcWidth and packed into dst with stride
			// cropWidth.
			int start = top * srcWidth + left;
			for (int row = 0; row < cropHeight; row++) {
				System.arraycopy(src, start + row * srcWidth, dst, row * cropWidth, cropWidth);
			}
			transformationResultWidth = cropWidth;
			transformationResultHeight = cropHeight;
			return;
		}
		if (mode == 2) { // scale in percent
			int scaleX = transformParams[1];
			int scaleY = transformParams[2];
			// Steps are source pixels per result pixel, in hundredths. A scale of 200 gives a step
			// of 50, so result x maps to source x * 50 / 100 and every source column is used
			// twice.
			int stepX = 10000 / scaleX;
			int stepY = 10000 / scaleY;
			transformationResultWidth = srcWidth * scaleX / 100;
			transformationResultHeight = srcHeight * scaleY / 100;
			if (!smooth) {
				for (int y = 0; y < transformationResultHeight; y++) {
					for (int x = 0; x < transformationResultWidth; x++) {
						int srcX = x * stepX / 100;
						int srcY = y * stepY / 100;
						dst[y * transformationResultWidth + x] = src[srcY * srcWidth + srcX];
					}
				}
				return;
			}
			int fillColor = transformParams[3];
			if (fillColor < 0) {
				fillColor = 0;
			}
			for (int y = 0; y < transformationResultHeight; y++) {
				for (int x = 0; x < transformationResultWidth; x++) {
					int fx = x * stepX;
					int fy = y * stepY;
					// x1 and y1 are the top-left source sample. At the last column or row the
					// neighbour is clamped to that same pixel.
					int x1 = fx / 100;
					int y1 = fy / 100;
					int x2;
					if (x1 >= srcWidth - 1) {
						x2 = x1;
					} else {
						x2 = x1 + 1;
					}
					int y2;
					if (y1 >= srcHeight - 1) {
						y2 = y1;
					} else {
						y2 = y1 + 1;
					}
					if (x2 >= 0 && x1 < srcWidth && y2 >= 0 && y1 < srcHeight) {
						// bilinear blend weighted by alpha
						int dx = fx - x1 * 100;
						int dy = fy - y1 * 100;
						int rdx = 100 - dx;
						int rdy = 100 - dy;
						int p11 = src[y1 * srcWidth + x1];
						int p21 = src[y1 * srcWidth + x2];
						int p12 = src[y2 * srcWidth + x1];
						int p22 = src[y2 * srcWidth + x2];
						long b11 = p11 & 0xff;
						long g11 = p11 >> 8 & 0xff;
						long r11 = p11 >> 16 & 0xff;
						long b21 = p21 & 0xff;
						long g21 = p21 >> 8 & 0xff;
						long r21 = p21 >> 16 & 0xff;
						long b12 = p12 & 0xff;
						long g12 = p12 >> 8 & 0xff;
						long r12 = p12 >> 16 & 0xff;
						long b22 = p22 & 0xff;
						long g22 = p22 >> 8 & 0xff;
						long r22 = p22 >> 16 & 0xff;
						long a11 = p11 >>> 24;
						long a12 = p12 >>> 24;
						long a21 = p21 >>> 24;
						long a22 = p22 >>> 24;
						byte blue = (byte) (int) ((rdy * (rdx * b11 * a11 + dx * b21 * a21)
								+ dy * (rdx * b12 * a12 + dx * b22 * a22)) / 2550000L);
						byte red = (byte) (int) ((rdy * (rdx * r11 * a11 + dx * r21 * a21)
								+ dy * (rdx * r12 * a12 + dx * r22 * a22)) / 2550000L);
						byte green = (byte) (int) ((rdy * (rdx * g11 * a11 + dx * g21 * a21)
								+ dy * (rdx * g12 * a12 + dx * g22 * a22)) / 2550000L);
						byte alpha = (byte) (int) ((rdy * (rdx * a11 + dx * a21) + dy * (rdx * a12 + dx * a22)) / 10000L);
						dst[y * transformationResultWidth + x] = (alpha & 0xff) << 24 | (red & 0xff) << 16 | (green & 0xff) << 8 | blue & 0xff;
					} else {
						dst[y * transformationResultWidth + x] = fillColor;
					}
				}
			}
		} else if (mode == 1) { // rotate, sin and cos in 16.16 fixed point
			int sin = transformParams[1];
			int cos = transformParams[2];
			int fillColor = transformParams[3];
			if (fillColor < 0) {
				fillColor = 0;
			}
			// The result size is the bounding box of the source corners rotated in 16.16, rounded
			// up. With cos 65536, sin 0 and a 10 by 6 source, boundW is 655360, so the width is
			// exactly 10 and no extra pixel is added.
			long cosW = (long) cos * srcWidth;
			long cosH = (long) cos * srcHeight;
			long sinW = (long) sin * srcWidth;
			long sinH = (long) sin * srcHeight;
			long boundW = Math.max(Math.max(Math.max(Math.abs(cosW + sinH), Math.abs(cosW - sinH)), Math.abs(-cosW + sinH)),
					Math.abs(-cosW - sinH));
			long boundH = Math.max(Math.max(Math.max(Math.abs(sinW + cosH), Math.abs(sinW - cosH)), Math.abs(-sinW + cosH)),
					Math.abs(-sinW - cosH));
			transformationResultWidth = (int) (boundW >> 16);
			transformationResultHeight = (int) (boundH >> 16);
			if ((boundW & 0xffffL) != 0L) {
				transformationResultWidth++;
			}
			if ((boundH & 0xffffL) != 0L) {
				transformationResultHeight++;
			}
			if (smooth) {
				// The half-size terms put the rotation centre in the middle of both images, so
				// each result pixel is mapped back into source coordinates by the inverse
				// rotation.
				int halfWCos = transformationResultWidth * cos / 2 - 65536;
				int halfWSin = transformationResultWidth * sin / 2 - 65536;
				int halfHCos = transformationResultHeight * cos / 2 - 65536;
				int halfHSin = transformationResultHeight * sin / 2 - 65536;
				int centerX = (srcWidth << 16) / 2 - 65536 - 65536;
				int centerY = (srcHeight << 16) / 2 - 65536;
				for (int y = 0; y < transformationResultHeight; y++) {
					for (int x = 0; x < transformationResultWidth; x++) {
						int fx = x * cos - halfWCos + y * sin - halfHSin + centerX;
						int fy = -x * sin + halfWSin + y * cos - halfHCos + centerY;
						int x1 = fx >> 16;
						int y1 = fy >> 16;
						int x2;
						if (x1 >= srcWidth - 1) {
							x2 = x1;
						} else {
							x2 = x1 + 1;
						}
						int y2;
						if (y1 >= srcHeight - 1) {
							y2 = y1;
						} else {
							y2 = y1 + 1;
						}
						if (x2 >= 0 && x1 < srcWidth && y2 >= 0 && y1 < srcHeight) {
							int dx = fx - (x1 << 16);
							int dy = fy - (y1 << 16);
							int rdx = 65536 - dx;
							int rdy = 65536 - dy;
							// A sample partly outside at the top or left edge reuses the
							// neighbouring row or column, which keeps the array index
							// non-negative.
							if (y1 < 0) {
								y1 = y2;
							}
							if (x1 < 0) {
								x1 = x2;
							}
							int p11 = src[y1 * srcWidth + x1];
							int p21 = src[y1 * srcWidth + x2];
							int p12 = src[y2 * srcWidth + x1];
							int p22 = src[y2 * srcWidth + x2];
							long b11 = p11 & 0xff;
							long g11 = p11 >> 8 & 0xff;
							long r11 = p11 >> 16 & 0xff;
							long b21 = p21 & 0xff;
							long g21 = p21 >> 8 & 0xff;
							long r21 = p21 >> 16 & 0xff;
							long b12 = p12 & 0xff;
							long g12 = p12 >> 8 & 0xff;
							long r12 = p12 >> 16 & 0xff;
							long b22 = p22 & 0xff;
							long g22 = p22 >> 8 & 0xff;
							long r22 = p22 >> 16 & 0xff;
							// samples on the image border are treated as transparent
							long a11;
							if (x1 == 0 && x2 == x1 || y1 == 0 && y1 == y2) {
								a11 = 0L;
							} else {
								a11 = p11 >>> 24;
							}
							long a12;
							if (x1 == 0 && x2 == x1 || y1 == srcHeight - 1 && y1 == y2) {
								a12 = 0L;
							} else {
								a12 = p12 >>> 24;
							}
							long a21;
							if (x1 == srcWidth - 1 && x2 == x1 || y1 == 0 && y1 == y2) {
								a21 = 0L;
							} else {
								a21 = p21 >>> 24;
							}
							long a22;
							if (x1 == srcWidth - 1 && x2 == x1 || y1 == srcHeight - 1 && y1 == y2) {
								a22 = 0L;
							} else {
								a22 = p22 >>> 24;
							}
							// The weights are 16-bit fractions whose pair products sum to 2^32, so
							// the premultiplied sum is divided by 255 and shifted right by 32.
							// Four opaque samples with blue 100 give 100 again. Alpha uses the
							// same weights without the divisor.
							byte blue = (byte) (int) ((rdy * (rdx * b11 * a11 + dx * b21 * a21)
									+ dy * (rdx * b12 * a12 + dx * b22 * a22)) / 255L >>> 32);
							byte green = (byte) (int) ((rdy * (rdx * g11 * a11 + dx * g21 * a21)
									+ dy * (rdx * g12 * a12 + dx * g22 * a22)) / 255L >>> 32);
							byte red = (byte) (int) ((rdy * (rdx * r11 * a11 + dx * r21 * a21)
									+ dy * (rdx * r12 * a12 + dx * r22 * a22)) / 255L >>> 32);
							dst[y * transformationResultWidth + x] = ((byte) (int) (rdy * (rdx * a11 + dx * a21)
									+ dy * (rdx * a12 + dx * a22) >>> 32) & 0xff) << 24 | (red & 0xff) << 16
									| (green & 0xff) << 8 | blue & 0xff;
						} else {
							dst[y * transformationResultWidth + x] = fillColor;
						}
					}
				}
				return;
			}
			// nearest neighbour rotation
			int halfH = transformationResultHeight / 2;
			int offsetX = (srcWidth - transformationResultWidth) << 15;
			int offsetY = (srcHeight - transformationResultHeight) << 15;
			int startX = (transformationResultWidth << 15) - cos * ((transformationResultWidth - 1) >> 1);
			int startY = (transformationResultHeight << 15) - sin * ((transformationResultWidth - 1) >> 1);
			int maxX = (srcWidth << 16) - 1;
			int maxY = (srcHeight << 16) - 1;
			for (int y = 0; y < transformationResultHeight; y++) {
				int fx = startX + sin * (halfH - y) + offsetX;
				int fy = startY - cos * (halfH - y) + offsetY;
				for (int x = 0; x < transformationResultWidth; x++) {
					if (fx >= 0 && fy >= 0 && fx <= maxX && fy <= maxY) {
						dst[y * transformationResultWidth + x] = src[(fy >> 16) * srcWidth + (fx >> 16)];
					} else {
						dst[y * transformationResultWidth + x] = fillColor;
					}
					fx += cos;
					fy += sin;
				}
			}
		}
	}
} // SpriteFrames class
