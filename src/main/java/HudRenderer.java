/*
 * Draws a composite figure whose bottom centre is (x, y), shifted by (offX, offY): upper and lower
 * GameWorld images, per-stage extra sprites, two optional bordered markers and stage 1 sprite
 * pairs. The clip is reset to the full design area before each group, because other drawing may
 * leave it narrowed. Stage 4 and 6 extras are drawn before the body, so the body covers them where
 * they overlap.
 */
import javax.microedition.lcdui.Graphics;

public final class HudRenderer implements Renderable, Drawable, Resettable {
    static void drawBoss(Graphics g, int x, int y, int offX, int offY) {
        // In phase 2 while waiting, frames with an even spawnTimer draw nothing, so the figure
        // blinks.
        if (GameWorld.phase == 2 && GameWorld.waiting &&
                GameWorld.spawnTimer % 2 == 0) {
            return;
        }
        int bodyImg = GameWorld.getTopImage();
        int bodyW = GameView.getImageWidth(bodyImg);
        int bodyH = GameView.getImageHeight(bodyImg);
        // bodyLeft centres the upper image on x, and bodyTop puts its bottom edge at y, which is
        // where the lower image starts.
        int bodyLeft = x - bodyW / 2;
        int bodyTop = y - bodyH;
        if (GameWorld.stage == 4) {
            g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
            Coords.drawSprite(g, 101, x - bodyW / 6 + offX, y + offY, Graphics.VCENTER | Graphics.RIGHT);
        } else if (GameWorld.stage == 6) {
            g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
            int bottomImgH = GameView.getImageHeight(130);
            // For an image height of 20, sprite 130 is centred at y-6 and sprite 131 at y+6, 12
            // pixels apart.
            int arrowBottomY = y - 4 + bottomImgH / 2;
            int arrowTopY = y + 4 - bottomImgH / 2;
            Coords.drawSprite(g, 130, x + offX, arrowTopY + offY, Graphics.VCENTER | Graphics.HCENTER);
            Coords.drawSprite(g, 131, x + offX, arrowBottomY + offY, Graphics.VCENTER | Graphics.HCENTER);
        }
        g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
        Coords.drawSprite(g, bodyImg, bodyLeft + offX, bodyTop + offY, Graphics.TOP | Graphics.LEFT);
        Coords.drawSprite(g, GameWorld.getBottomImage(), bodyLeft + offX, bodyTop + bodyH + offY, Graphics.TOP | Graphics.LEFT);
        int labelW = GameView.getImageWidth(GameWorld.shotImage) / 2;
        if (GameWorld.upperMarker >= 0) {
            if (GameWorld.stage == 0 && GameWorld.upperMarkerFrame == 0) {
                drawLabel(g, labelW, GameWorld.upperMarkerX + offX, GameWorld.upperMarkerY + offY);
            }
            SymbolRenderer.drawBordered(g, GameWorld.upperMarker, GameWorld.upperMarkerX + offX, GameWorld.upperMarkerY + offY, GameWorld.upperMarkerFrame);
        }
        if (GameWorld.lowerMarker >= 0) {
            if (GameWorld.stage == 0 && GameWorld.lowerMarkerFrame == 0) {
                drawLabel(g, labelW, GameWorld.lowerMarkerX + offX, GameWorld.lowerMarkerY + offY);
            }
            SymbolRenderer.drawBordered(g, GameWorld.lowerMarker, GameWorld.lowerMarkerX + offX, GameWorld.lowerMarkerY + offY, GameWorld.lowerMarkerFrame);
        }
        if (GameWorld.stage == 1 && !GameWorld.isDefeated()) {
            g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
            int spacing = bodyW / 8;
            if (EnemyPool.doorShut()) {
                // Each pair is drawn bottom-anchored and top-anchored at y, so the halves meet on
                // that line. The second pair sits one spacing (bodyW/8) further left.
                int doorX = x + -(bodyW / 2 + spacing);
                Coords.drawSprite(g, 452, doorX + offX, y + offY, Graphics.BOTTOM | Graphics.LEFT);
                Coords.drawSprite(g, 453, doorX + offX, y + offY, Graphics.TOP | Graphics.LEFT);
            }
            if (EnemyPool.hasCarrier()) {
                int doorOffsetX = -(bodyW / 2 + spacing * 2);
                Coords.drawSprite(g, 449, x + doorOffsetX + offX, y + offY, Graphics.BOTTOM | Graphics.LEFT);
                Coords.drawSprite(g, 450, x + doorOffsetX + offX, y + offY, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (GameWorld.stage == 7) {
            g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
            int subOrbW = GameView.getImageWidth(276);
            // Sprite 276's centre sits half its width plus bodyW/3 left of x, so its right edge
            // lands bodyW/3 left of x.
            int orbOffsetX = -(subOrbW / 2 + bodyW / 3);
            Coords.drawSprite(g, 276, x + orbOffsetX + offX, y + offY, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * Centres the shot image at labelX minus half its width, so its right edge lands on labelX;
     * for example, a 30-pixel image spans labelX-30 to labelX.
     */
    private static void drawLabel(Graphics g, int labelW, int labelX, int labelY) {
        Coords.drawSprite(g, GameWorld.shotImage, labelX + -labelW, labelY, Graphics.VCENTER | Graphics.HCENTER);
    }
}
