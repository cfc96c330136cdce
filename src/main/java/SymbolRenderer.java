import javax.microedition.lcdui.Graphics;

public final class SymbolRenderer implements Renderable, Drawable, Resettable {
    static void draw(Graphics g, int cellType, int centerX, int centerY) {
        drawSymbol(g, cellType, centerX, centerY, GameController.frameCount);
    }

    static void drawSymbol(Graphics g, int cellType, int px, int py, int frameTick) {
        short imgIndex = (short) ("\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\12\u000b\u000c\15\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\42\u0023\u0024\u0025\u0026\u0027\u0028".charAt(cellType));
        int w = cellSize(cellType);
        int h = cellExtent(cellType);
        int frame = frameIndex(cellType, frameTick);
        Coords.drawFrame(g, imgIndex, px, py, w, h, frame * w);
    }

    static void drawOriented(Graphics g, int cellType, int centerX, int centerY, int frameTick) {
        short imgIndex = (short) ("\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\12\u000b\u000c\15\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\42\u0023\u0024\u0025\u0026\u0027\u0028".charAt(cellType));
        int w = cellSize(cellType);
        int h = cellExtent(cellType);
        int symbolIndex = frameIndex(cellType, frameTick);
        if ((GameView.imageCache[imgIndex].flags & 1) != 0) {
            symbolIndex = mirroredIndex(cellType, symbolIndex);
        }
        int offset = symbolIndex * w;
        int sx = centerX - (w / 2);
        int sy = centerY - (h / 2);
        if (DrawUtil.orientation == 1) {
            g.setClip(sx, sy, w, h);
            GameView.drawCachedImage(g, imgIndex, sx - offset, sy, 20);
        } else if (DrawUtil.orientation == 2) {
            g.setClip(centerX - (h / 2), centerY - (w / 2), h, w);
            DrawUtil.drawSpriteFrame(g, imgIndex, centerX - (h / 2), centerY + (w / 2) + offset, 20, false);
        } else if (DrawUtil.orientation == 4) {
            g.setClip(centerX - (h / 2), centerY - (w / 2), h, w);
            DrawUtil.drawSpriteFrame(g, imgIndex, centerX + (h / 2), centerY - (w / 2) - offset, 20, false);
        }
    }

    static void drawBordered(Graphics g, int cellType, int centerX, int centerY, int frameNumber) {
        short imgIndex = (short) ("\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\12\u000b\u000c\15\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\42\u0023\u0024\u0025\u0026\u0027\u0028".charAt(cellType));
        int w = cellSize(cellType);
        int h = cellExtent(cellType);
        int frame = frameNumber;
        if ((GameView.imageCache[imgIndex].flags & 1) != 0) {
            frame = mirroredIndex(cellType, frameNumber);
        }
        int frameOffset = frame * w;
        int px = centerX - (w / 2);
        int py = centerY - (h / 2);
        Coords.setClip(g, px, py, w, h);
        Coords.drawSprite(g, imgIndex, px - frameOffset, py, 20);
        DrawUtil.setClipRect(g, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
    }

    private static int mirroredIndex(int cellType, int frameTick) {
        int frameCount = frameCount(cellType);
        return (frameCount - 1) - frameTick;
    }

    // Mode 1 plays the frames backwards in a loop, mode 2 ping-pongs them
    static int frameIndex(int cellType, int frameTick) {
        int frame = frameTick / ("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(cellType));
        int frameCount = frameCount(cellType);
        if (("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(cellType)) == 1) {
            return (frameCount - 1) - (frame % frameCount);
        }
        if (("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(cellType)) != 2) {
            return frame;
        }
        return (frameCount - 1) - GameFlow.pingPong(frameCount, frame);
    }

    static int frameCount(int cellType) {
        short imgIndex = (short) ("\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\12\u000b\u000c\15\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\42\u0023\u0024\u0025\u0026\u0027\u0028".charAt(cellType));
        int w = cellSize(cellType);
        return GameView.getImageWidth(imgIndex) / w;
    }

    // Image width split into frames, else the fixed size or the image height
    static int cellSize(int cellType) {
        int size = (short) ("\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(cellType));
        short fc = (short) ("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(cellType));
        return fc != -1 ? GameView.getImageWidth((short) "\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\12\u000b\u000c\15\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\42\u0023\u0024\u0025\u0026\u0027\u0028".charAt(cellType)) / fc : size == -1 ? GameView.getImageHeight((short) "\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\12\u000b\u000c\15\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\42\u0023\u0024\u0025\u0026\u0027\u0028".charAt(cellType)) : size;
    }

    static int cellExtent(int cellType) {
        return GameView.getImageHeight((short) "\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\12\u000b\u000c\15\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\42\u0023\u0024\u0025\u0026\u0027\u0028".charAt(cellType));
    }
}
