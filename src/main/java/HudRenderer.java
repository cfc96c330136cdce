import javax.microedition.lcdui.Graphics;

public final class HudRenderer implements Renderable, Drawable, Resettable {
    static void drawSelector(Graphics g, int x, int y, int offX, int offY) {
        if (GameWorld.phase == 2 && GameWorld.waiting &&
                GameWorld.spawnTimer % 2 == 0) {
            return;
        }
        int attackImg = GameWorld.getSpeed();
        int attackW = GameView.getImageWidth(attackImg);
        int attackH = GameView.getImageHeight(GameWorld.getSpeed());
        int skillsX = x - attackW / 2;
        int skillsY = y - attackH;
        if (GameWorld.stage == 4) {
            g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
            Coords.drawSprite(g, 101, x - attackW / 6 + offX, y + offY, Graphics.VCENTER | Graphics.RIGHT);
        } else if (GameWorld.stage == 6) {
            g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
            GameView.getImageWidth(130);
            int bottomImgH = GameView.getImageHeight(130);
            int arrowTopY = y - 4 + bottomImgH / 2;
            int arrowBottomY = y + 4 - bottomImgH / 2;
            Coords.drawSprite(g, 130, x + offX, arrowBottomY + offY, Graphics.VCENTER | Graphics.HCENTER);
            Coords.drawSprite(g, 131, x + offX, arrowTopY + offY, Graphics.VCENTER | Graphics.HCENTER);
        }
        g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
        Coords.drawSprite(g, attackImg, skillsX + offX, skillsY + offY, Graphics.TOP | Graphics.LEFT);
        Coords.drawSprite(g, GameWorld.getRange(), skillsX + offX, skillsY + attackH + offY, Graphics.TOP | Graphics.LEFT);
        int labelW = GameView.getImageWidth(GameWorld.cueE) / 2;
        if (GameWorld.cueF >= 0) {
            int compassY = GameWorld.aimMinY;
            int compassW = GameWorld.aimMaxY;
            boolean active = GameWorld.stage == 0;
            if (active && GameWorld.ammoH == 0) {
                drawLabel(g, labelW, compassY + offX, compassW + offY);
            }
            SymbolRenderer.drawBordered(g, GameWorld.cueF, compassY + offX, compassW + offY, GameWorld.ammoH);
        }
        if (GameWorld.cueG >= 0) {
            int compassX = GameWorld.aimMinX;
            int compassX2 = GameWorld.aimMaxX;
            boolean active = GameWorld.stage == 0;
            if (active && GameWorld.ammoI == 0) {
                drawLabel(g, labelW, compassX + offX, compassX2 + offY);
            }
            SymbolRenderer.drawBordered(g, GameWorld.cueG, compassX + offX, compassX2 + offY, GameWorld.ammoI);
        }
        if (GameWorld.stage == 1 && !GameWorld.isIdle()) {
            g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
            int spacing = attackW / 8;
            if (EnemyPool.hasSpecialA()) {
                int doorX = x + -(attackW / 2 + spacing);
                Coords.drawSprite(g, 452, doorX + offX, y + offY, Graphics.BOTTOM | Graphics.LEFT);
                Coords.drawSprite(g, 453, doorX + offX, y + offY, Graphics.TOP | Graphics.LEFT);
            }
            if (EnemyPool.hasSpecialB()) {
                int doorY = -(attackW / 2 + spacing * 2);
                Coords.drawSprite(g, 449, x + doorY + offX, y + offY, Graphics.BOTTOM | Graphics.LEFT);
                Coords.drawSprite(g, 450, x + doorY + offX, y + offY, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (GameWorld.stage == 7) {
            g.setClip(0, 0, GameView.designWidth, GameView.designHeight);
            int subOrbW = GameView.getImageWidth(276);
            int offsetY = -(subOrbW / 2 + attackW / 3);
            Coords.drawSprite(g, 276, x + offsetY + offX, y + offY, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    private static void drawLabel(Graphics g, int labelW, int labelX, int labelY) {
        Coords.drawSprite(g, GameWorld.cueE, labelX + -labelW, labelY, Graphics.VCENTER | Graphics.HCENTER);
    }
}
