/**
 * Opponent state for the current stage: movement, projectiles, hit tests and scripted events.
 * Positions are fixed point with 14 fraction bits unless noted otherwise.
 */
public final class GameWorld implements Renderable, Drawable, Resettable {
    static int posX, posY;
    static int energy;
    public static boolean active;
    public static int stage;
    public static int cueE, cueF, cueG;                   // image / sprite ids for the projectile and the two aim markers
    public static int ammoH;                               // animation frame of the cueF sprite
    public static int ammoI;                               // animation frame of the cueG sprite
    private static boolean chasing, fleeing;
    public static boolean boosting;
    // Hazard ids launched by stage type 2, -1 while unused.
    public static int[] slotX = new int[4];
    // Ticks until each hazard slot is launched or shown again.
    private static int[] slotCooldown = new int[4];
    // Damage hits left until the next flash burst.
    private static int flashTimer;
    // Ticks left before pendingEvent fires, -1 = idle.
    private static int eventDelay;
    private static int pendingEvent;        // queued event id, -1 = none
    private static boolean firstHit;
    private static int hitCount;
    public static int streak;
    // Six ints per projectile: in use, x, y, age, dx, dy.
    public static final int[] bullets = new int[24];
    public static boolean[] alive = new boolean[6];
    public static int[] enemyX = new int[6], enemyY = new int[6];
    public static int[] enemyTimer = new int[6];
    private static int[] waypointX = new int[3], waypointY = new int[3];
    private static int waypointCount, lastWaypoint;
    private static int drift;
    private static int steerDelta;
    public static int phase;
    public static int spawnTimer;
    private static int sideFlag;
    public static int aimMinX = -1, aimMaxX = -1, aimMinY = -1, aimMaxY = -1;
    public static int sceneMode;
    public static boolean waiting;

    /** Reset all gameplay state. */
    static void resetState() {
        Enemies.reset();
        Hazards.reset();
        loadLevel(0);
        ammoI = ammoH = 0;
        energy = 0;
        streak = hitCount = 0;
        cueE = cueF = cueG = -1;
        aimMinX = aimMaxX = aimMinY = aimMaxY = -1;
        GameTicker.selection = GameTicker.selected = 0;
        phase = 0;
        spawnTimer = 0;
        eventDelay = pendingEvent = -1;
        sideFlag = 0;
        steerDelta = drift = 0;
        waypointCount = 0;
        Util.fill(slotX, -1);
        Util.fill(slotCooldown, -1);
        chasing = false;
        fleeing = false;
        firstHit = false;
        flashTimer = 0;
        boosting = false;
        Util.fill(bullets, 0);
        Util.fill(alive, false);
        Util.fill(enemyX, Integer.MIN_VALUE);
        Util.fill(enemyY, Integer.MIN_VALUE);
        Util.fill(enemyTimer, Integer.MIN_VALUE);
        Util.fill(waypointX, Integer.MIN_VALUE);
        Util.fill(waypointY, Integer.MIN_VALUE);
        sceneMode = 0;
        waiting = false;
    }

    /**
     * Load the stage configuration of a level into the working fields.
     * @param idx level index
     */
    static void loadLevel(int idx) {
        stage = (short) "".charAt(idx);
        posX = posY = 0;
        energy = 100;
        spawnTimer = 48;
        if (stage != -1) {
            final int mode = (short) "".charAt(stage);
            sceneMode = (short) "".charAt(stage);
            boosting = (mode == 1);
            active = true;
            if ("".charAt(stage) == 0) {
                firstHit = true;
                flashTimer = 1;
            }
        } else {
            active = false;
            phase = 0;
        }
    }

    /** Place the opponent on a tile and make it the movement target. */
    public static void setPosition(int col, int row) {
        GameTicker.selected = posX = col * 16384;
        GameTicker.selection = posY = row * 16384;
    }

    /** Add a teleport waypoint (at most three). */
    public static void addWaypoint(int col, int row) {
        if (waypointCount < 3) {
            waypointX[waypointCount] = col * 16384;
            waypointY[waypointCount++] = row * 16384;
        }
    }

    /** Set the projectile image id. */
    public static void setCueE(int idx) {
        cueE = idx;
    }

    /** Set the two aim marker sprite ids. */
    public static void setCue(int idx1, int idx2) {
        cueF = idx1;
        cueG = idx2;
    }

    /** Change the AI phase; phase 2 picks a vertical target on the far side of the player. */
    public static void onKey(int newPhase) {
        if (newPhase < 0 || newPhase >= 11) {
            return;
        }

        phase = newPhase;
        // 400/1000 = 2/5 of the field away from the player.
        if (newPhase == 2) {
            if (sceneMode != 2) {
                int fieldW = ScreenInfo.gameWidth;
                int mid = ScreenInfo.centerY;
                if (ScreenInfo.screenWidth > ScreenInfo.screenHeight) {
                    fieldW = ScreenInfo.gameHeight;
                    mid = ScreenInfo.centerX;
                }

                int offsetX = 400;
                offsetX = (fieldW * offsetX) / 1000;
                int offsetY = Player.tileY << 14;
                GameTicker.selected = posX;
                if (posY > (mid << 14)) {
                    GameTicker.selection = offsetY - (offsetX << 14);
                } else {
                    GameTicker.selection = offsetY + (offsetX << 14);
                }

                clampPosition();
            }
        }
        if (phase == 8) {
            GameTicker.tickCounter = -1;
            return;
        }

        if (phase == 7) {
            GameTicker.announced = false;
            GameTicker.tickCounter = -1;
        }
    }

    /** Apply one tick of level logic. */
    static void update() {
        if (!active) return;
        if (isIdle()) {
            waiting = false;
            GameTicker.checkMilestone();
            return;
        }

        if (sceneMode == 2) {
            // Teleports between waypoints and fires on a timer.
            if (phase == 0) {
                if (spawnTimer < 0) {
                    if (stage == 3 && energy > 60) {
                        spawnTimer = 96 + Util.random(72);
                        spawnBullet();
                    } else {
                        int tmp = lastWaypoint;
                        while (lastWaypoint == tmp) {
                            tmp = Util.random(waypointCount);
                        }

                        GameTicker.selection = posY = waypointY[tmp];
                        GameTicker.selected = posX = waypointX[tmp];
                        lastWaypoint = tmp;
                        spawnTimer = 96 + Util.random(72);
                        spawnBullet();
                    }
                } else {
                    if (stage == 3 && energy <= 60) {
                        if (spawnTimer <= 24) {
                            waiting = true;
                        } else {
                            waiting = false;
                        }
                    }
                }
            } else if (phase == 2) {
                onKey(0);
            } else if (phase == 4) {
                if (spawnTimer < 0) {
                    spawnTimer = 48 + Util.random(120);
                    onKey(0);
                }
            }
            spawnTimer--;
        } else {
            if (sceneMode == 3) {
                // Target the mirror of the player's row, no drift.
                GameTicker.selection = ScreenInfo.centerY + (ScreenInfo.centerY - Player.tileY) << 14;
                GameTicker.selected = posX;
                drift = 0;
            }
            boolean reachedDst = Math.abs(posX - GameTicker.selected) < 16384 && Math.abs(posY - GameTicker.selection) < 16384;
            if (!reachedDst) {
                steerToward();
            }

            if (sceneMode == 1) {
                tryFire(48);
            } else if (sceneMode == 3) {
                tryFire(12);
            }
            int hw = ScreenInfo.centerX;
            if (ScreenInfo.screenWidth > ScreenInfo.screenHeight) {
                hw = ScreenInfo.centerY;
            }

            if ("".charAt(stage) == 1) {
                int cycleLen = 310;
                int maxH = ScreenInfo.getImageHeight(cycleLen);
                if (!Enemies.hasActive() || Enemies.minPosY() > (maxH * 3) << 14) {
                    if (Player.pendingSpawns > 0 || Util.random(100) < 50) {
                        Enemies.spawn(hw, -maxH, cycleLen, -1, 2);
                    } else {
                        Enemies.spawn(hw, -maxH, cycleLen, 366, 2);
                    }
                }
            } else if ("".charAt(stage) == 3) {
                if (!Enemies.hasActive()) {
                    final int m118 = 118;
                    final int hp = 83;
                    Enemies.spawn(hw, -ScreenInfo.getImageHeight(m118), m118, hp, 2);
                }
            } else if ("".charAt(stage) == 2) {
                // Advances the 4 hazard slots.
                for (int i = 0; i < 4; i++) {
                    if (slotCooldown[i] < 0) {
                        if (slotX[i] < 0) {
                            slotX[i] = Hazards.launch(i * 60);
                        } else {
                            if (!WorldState.frozen) {
                                Hazards.show(slotX[i]);
                            }
                        }
                        slotCooldown[i] = 192;
                    } else {
                        if (!Hazards.visible[slotX[i]]) {
                            slotCooldown[i]--;
                        }
                    }
                }
            }
            if (reachedDst) {
                steerDelta = 0;
                if (--spawnTimer <= 0) {
                    if (sceneMode == 0) {
                        recenterOnTarget();
                        boolean suppress = Player.isSlotActive(0) || phase == 2;
                        if (!suppress) {
                            spawnBullet();
                        } else {
                            spawnTimer = 48;
                        }
                    } else if (sceneMode == 1) {
                        // Move to the far edge of the field.
                        int target = ScreenInfo.gameHeight;
                        int mid = ScreenInfo.centerY;
                        if (ScreenInfo.screenWidth > ScreenInfo.screenHeight) {
                            target = ScreenInfo.gameWidth;
                            mid = ScreenInfo.centerX;
                        }

                        int worldTarget = target * 16384;
                        int top = worldTarget - (worldTarget / 20);
                        if (posY <= (mid << 14)) {
                            GameTicker.selected = posX;
                            GameTicker.selection = top;
                            drift = 0;

                            steerToward();
                        } else if (posY > (mid << 14)) {
                            GameTicker.selected = posX;
                            GameTicker.selection = worldTarget / 20;
                            drift = 0;

                            steerToward();
                        }
                        clampPosition();
                    }
                }
            }
            if (phase != 0) {
                if (phase == 2) {
                    if (reachedDst) {
                        steerDelta = 0;
                        onKey(0);
                    }
                } else if (phase == 4) {
                    spawnTimer--;
                    if (chasing && spawnTimer < 12) {
                        spawnBullet();
                        recenterOnTarget();
                        spawnTimer = 48;
                        onKey(0);
                    } else if (spawnTimer <= 0) {
                        recenterOnTarget();
                        spawnTimer = 48;
                        onKey(0);
                    }
                }
            }
            if (isBoosting()) {
                drift = 0;
                steerDelta = 0;
            }
            posX += drift;
            posY += steerDelta;
            Hazards.setOrigin(posX - 10, posY);
            aimMaxX += FixedPoint.toIntRounded(steerDelta);
            aimMaxY += FixedPoint.toIntRounded(steerDelta);
        }

        if (stage == 0) {
            if (phase == 4) {
                int idleFrames = SpriteSheet.frameCount(31);
                int period = 24 / (idleFrames * 2);
                if (sideFlag == 1) {
                    if (spawnTimer > 12) {
                        ammoI = (spawnTimer / period) % idleFrames;
                    } else {
                        ammoI = 0;
                    }
                } else if (sideFlag == 2) {
                    if (spawnTimer > 12) {
                        ammoH = (spawnTimer / period) % idleFrames;
                    } else {
                        ammoH = 0;
                    }
                }
            }
        } else if (stage == 1) {
            if (phase == 4) {
                if (spawnTimer > 12) {
                    aimMinX = FixedPoint.toIntRounded(posX) + spawnTimer / 4;
                } else {
                    aimMinX = FixedPoint.toIntRounded(posX);
                }
            }
        } else if (stage == 4 || stage == 6) {
            if (GameLoop.frameCount % 8 == 0) {
                ammoH = (ammoH + 1) % SpriteSheet.frameCount(cueF);
                ammoI = (ammoI + 1) % SpriteSheet.frameCount(cueG);
            }
        }
        // --- bullets ---
        if (!isIdle()) {
            int iw = Resources.uiImages[0].getWidth();
            int ih = Resources.uiImages[0].getHeight();
            int coreW = (2 * iw) / 3;
            int coreH = (2 * ih) / 3;
            int coreX = Player.tileX - coreW / 2;
            int coreY = Player.tileY - coreH / 2;
            for (int b = 0; b < bullets.length; b += 6) {
                if (bullets[b] == 0) {
                    continue;
                }

                int cueWorldIdx = cueE;
                int iconH = ScreenInfo.getImageHeight(cueWorldIdx);
                int sx = FixedPoint.toIntTruncated(bullets[b + 1]);
                int sy = FixedPoint.toIntTruncated(bullets[b + 2]);
                int trailAlpha = iconH / 4;
                boolean stageN0 = stage == 0;
                boolean stageN1 = stage == 1;
                boolean stageN5 = stage == 5;
                boolean stageN6 = stage == 6;
                boolean stageN2 = stage == 2;
                boolean stageN7 = stage == 7;
                boolean stageN3 = stage == 3;
                if (stageN0) {
                    Particles.spawnTrail(7, sx, sy, trailAlpha, 2);
                } else if (stageN1) {
                    Particles.spawnTrail(10, sx, sy, trailAlpha, 2);
                } else if (stageN5) {
                    Particles.spawnTrail(11, sx, sy, trailAlpha, 2);
                } else if (stageN6) {
                    Particles.spawnTrail(5, sx, sy, trailAlpha, 1);
                    Particles.spawnTrail(8, sx, sy, trailAlpha, 1);
                    Particles.spawnTrail(11, sx, sy, trailAlpha, 1);
                } else if (stageN2) {
                    Particles.spawnTrail(7, sx, sy, trailAlpha, 2);
                } else if (stageN7) {
                    Particles.spawnTrail(6, sx, sy, trailAlpha, 1);
                    Particles.spawnTrail(12, sx, sy, trailAlpha, 1);
                    Particles.spawnTrail(10, sx, sy, trailAlpha, 1);
                } else if (stageN3) {
                    Particles.spawnTrail(2, sx, sy, trailAlpha, 2);
                }
                bullets[b + 3]++;
                bullets[b + 1] += bullets[b + 4];
                bullets[b + 2] += bullets[b + 5];
                // Scaled projectile box against the player's core box.
                final int bx = bullets[b + 1];
                final int by = bullets[b + 2];
                int imgW = ScreenInfo.getImageWidth(cueWorldIdx);
                int projW = imgW / (short) "".charAt(stage);
                projW = (projW * (short) "".charAt(stage)) / 100;
                iconH = (iconH * (short) "".charAt(stage)) / 100;
                if (Geometry.rectsOverlap(FixedPoint.toIntRounded(bx) - projW / 2, FixedPoint.toIntRounded(by) - iconH / 2, projW, iconH, coreX, coreY, coreW, coreH)) {
                    if ("".charAt(stage) == 0) {
                        Player.enableSlot(0);
                    } else if ("".charAt(stage) == 1) {
                        Player.enableSlot(1);
                    } else if ("".charAt(stage) == 2) {
                        Player.enableSlot(2);
                    } else if ("".charAt(stage) == 3) {
                        Player.enableSlot(3);
                    } else if ("".charAt(stage) == 4) {
                        // Spawns six enemies at random points of the field.
                        int spawnW = ScreenInfo.gameWidth;
                        int spawnH = ScreenInfo.gameHeight;
                        if (ScreenInfo.screenWidth > ScreenInfo.screenHeight) {
                            spawnW = ScreenInfo.gameHeight;
                            spawnH = ScreenInfo.gameWidth;
                        }

                        for (int i = 0; i < 6; i++) {
                            int px2 = Util.random(spawnW);
                            int py2 = Util.random(spawnH);
                            spawnEnemy(px2, py2);
                        }
                    }

                    Sound.play(24);
                    bullets[b] = 0;
                }
                if (bx < 0 || by < 0 || bx > 16384 * ScreenInfo.gameWidth || by > 16384 * ScreenInfo.gameHeight) {
                    bullets[b] = 0;
                    bullets[b + 3] = Integer.MIN_VALUE;
                }
            }
        }
        // Stage type 4: enemies expire.
        if ("".charAt(stage) == 4) {
            for (int i = 0; i < alive.length; i++) {
                if (alive[i]) {
                    enemyTimer[i]--;
                    if (enemyTimer[i] < 0) {
                        alive[i] = false;
                    }
                }
            }
        }
        if (eventDelay >= 0) {
            eventDelay--;
        }

        // Fire the queued event once its delay runs out, then queue any follow-up.
        if (eventDelay < 0) {
            if (pendingEvent >= 0) {
                Events.trigger(pendingEvent);
                if (stage == 0) {
                    if (pendingEvent == 128) {
                        scheduleEvent(130, 1440);
                    } else if (pendingEvent == 130) {
                        scheduleEvent(131, 1440);
                    } else if (pendingEvent == 131) {
                        scheduleEvent(-1, -1);
                    }
                } else if (stage == 1) {
                    scheduleEvent(-1, -1);
                } else if (stage == 2) {
                    if (pendingEvent == 141) {
                        scheduleEvent(-1, -1);
                    } else if (pendingEvent == 142) {
                        scheduleEvent(-1, -1);
                    }
                } else if (stage == 3) {
                    scheduleEvent(-1, -1);
                } else if (stage == 4) {
                    scheduleEvent(-1, -1);
                }
            }
        }
    }

    static int getCenterX() {
        return Player.tileX;
    }

    static int getCenterY() {
        return Player.tileY;
    }

    private static void spawnBullet() {
        if (boosting) return;

        if (stage == 0) {
            sideFlag = sideFlag == 1 ? 2 : 1;
        } else if (stage == 1) {
            sideFlag = 1;
        }
        boolean hasWarmed = isIdle() || Player.isSlotActive(1) || Player.isSlotActive(3) || Player.isSlotActive(0) || Player.isSlotActive(2);
        if (hasWarmed) return;

        for (int b = 0; b < bullets.length; b += 6) {
            if (bullets[b] != 0) {
                continue;
            }

            bullets[b] = 1;
            bullets[b + 3] = 0;
            if (sideFlag == 1) {
                bullets[b + 1] = FixedPoint.toFixed(aimMinX);
                bullets[b + 2] = FixedPoint.toFixed(aimMaxX);
            } else if (sideFlag == 2) {
                bullets[b + 1] = FixedPoint.toFixed(aimMinY);
                bullets[b + 2] = FixedPoint.toFixed(aimMaxY);
            } else {
                bullets[b + 1] = posX;
                bullets[b + 2] = posY;
            }
            if ("".charAt(stage) == 0) {
                // Aimed shot: velocity along the direction to the player.
                int dx = (Player.tileX << 14) - posX;
                int dy = (Player.tileY << 14) - posY;
                VectorMath.normalize(dx, dy);
                int spd = (short) "".charAt(stage) << 14;
                bullets[b + 4] = FixedPoint.fixedMultiply(VectorMath.vectorX, spd);
                bullets[b + 5] = FixedPoint.fixedMultiply(VectorMath.vectorY, spd);
            } else if ("".charAt(stage) == 1) {
                int spd = (short) "".charAt(stage) << 14;
                bullets[b + 4] = -spd;
                bullets[b + 5] = 0;
            }
            if (sceneMode == 1) {
                spawnTimer = 24;
                onKey(0);
            } else {
                spawnTimer = 24;
                onKey(4);
            }

            Sound.play(38);
            return;
        }
    }

    /** True while any projectile is in flight. */
    public static boolean hasBullets() {
        for (int i = 0; i < bullets.length; i += 6) {
            if (bullets[i] != 0) {
                return true;
            }
        }

        return false;
    }

    public static boolean isBoosting() {
        return stage == 0 && boosting;
    }

    private static void tryFire(int prob) {
        if (isIdle()) {
            return;
        }

        for (int b = 0; b < bullets.length; b += 6) {
            if (bullets[b] > 0) {
                prob <<= 1;
            }
        }

        if (Util.random(prob) == 1) {
            spawnBullet();
        }
    }

    public static void steerToward() {
        if (isIdle()) {
            return;
        }

        int dy = GameTicker.selection - posY;
        int r;
        short val = (short) "".charAt(stage);
        if (chasing) {
            r = 16384 * (val * 6 / 100);
        } else if (fleeing) {
            r = 16384 * (val * 8 / 100);
        } else {
            r = 16384 * (val * 4 / 100);
        }
        if (Math.abs(dy) < r) {
            steerDelta = dy;
        } else if (GameTicker.selection < posY) {
            steerDelta = -r;
        } else if (GameTicker.selection > posY) {
            steerDelta = r;
        }
        // Frozen at full energy on stage 4: no movement.
        if (stage == 4 && WorldState.frozen && energy >= 100) {
            steerDelta = 0;
        }
    }

    // Clamps the vertical target inside the field, inset by a tenth of its height plus the sprite height.
    private static void clampPosition() {
        int fieldH = ScreenInfo.gameHeight;
        if (ScreenInfo.screenWidth > ScreenInfo.screenHeight) {
            fieldH = ScreenInfo.gameWidth;
        }

        int margin = fieldH / 10;
        int spd = getSpeed();
        int height = ScreenInfo.getImageHeight(spd) + margin;
        height <<= 14;
        if (GameTicker.selection < height) {
            GameTicker.selection = height;
        } else {
            final int bottom = fieldH << 14;
            if (GameTicker.selection > bottom - height) {
                GameTicker.selection = bottom - height;
            }
        }
    }

    // Picks a random vertical target in the half of the field opposite the current one.
    private static void recenterOnTarget() {
        int targetY = Player.tileY << 14;
        int fieldH = ScreenInfo.gameHeight;
        int mid = ScreenInfo.centerY;
        if (ScreenInfo.screenWidth > ScreenInfo.screenHeight) {
            fieldH = ScreenInfo.gameWidth;
            mid = ScreenInfo.centerX;
        }

        if (posY != targetY) {
            GameTicker.selected = posX;
            int prev = mid * 16384;
            if (posY < prev) {
                int delta = Util.random(fieldH / 2);
                GameTicker.selection = mid + delta;
                GameTicker.selection <<= 14;
            } else if (posY >= prev) {
                int delta = Util.random(fieldH / 2);
                GameTicker.selection = delta;
                GameTicker.selection <<= 14;
            }
            drift = 0;
        }
        clampPosition();
    }

    /**
     * Tests an attack point against the opponent and its aim markers, applying damage on a hit.
     * @param fpX attack X (fixed)
     * @param fpY attack Y (fixed)
     * @param rad attack kind; 1 is handled differently by stage type 2
     * @return true on a hit
     */
    static boolean hitTest(int fpX, int fpY, int rad) {
        if (!active) return false;

        boolean g1 = "".charAt(stage) == 1 && Enemies.hasActive();
        boolean g2 = "".charAt(stage) == 3;
        boolean g3 = "".charAt(stage) == 2 && rad != 1;
        int boxW, boxH;
        int wx, wy;
        // Body box: sprite width by twice its height, scaled by the stage percentage.
        if (g1) {
            boxW = ScreenInfo.getImageWidth(getSpeed());
            boxH = ScreenInfo.getImageHeight(getSpeed()) * 2;
            boxW = boxW * (short) "".charAt(stage) / 100;
            boxH = boxH * (short) "".charAt(stage) / 100;
            boxW <<= 14;
            boxH <<= 14;
            wx = posX + -(boxW / 2);
            int offsetY = boxH / 2;
            wy = GameWorld.posY + (-offsetY);
            if (fpY >= wy && fpY <= wy + boxH) {
                final int dx = fpX - (wx - boxW / 4);
                int dist = FixedPoint.toIntTruncated(dx);
                if (dist * dist <= 81) {
                    if (stage == 1 && firstHit) {
                        firstHit = false;
                        scheduleEvent(136, 0);
                    }

                    return true;
                }
            }
        }

        if (!g1) {
            boxW = ScreenInfo.getImageWidth(getSpeed());
            boxH = ScreenInfo.getImageHeight(getSpeed()) * 2;
            boxW = boxW * (short) "".charAt(stage) / 100;
            boxH = boxH * (short) "".charAt(stage) / 100;
            boxW <<= 14;
            boxH <<= 14;
            wx = posX - boxW / 2;
            wy = GameWorld.posY - boxH / 2;
            // Probe square of 18 units centred on the attack point.
            int probeX = fpX - 147456;
            int probeY = fpY - 147456;
            int probeSize = 294912;
            boolean lineHit = false;
            if (cueG >= 0) {
                int tx = FixedPoint.toFixed(SpriteSheet.cellSize(cueG));
                int ty = FixedPoint.toFixed(SpriteSheet.cellExtent(cueG));
                int cx = FixedPoint.toFixed(aimMinX) - tx / 2;
                int cy = FixedPoint.toFixed(aimMaxX) - ty / 2;
                lineHit = Geometry.rectsOverlap(probeX, probeY, probeSize, probeSize, cx, cy, tx, ty);
            }
            if (cueF >= 0) {
                int tx = FixedPoint.toFixed(SpriteSheet.cellSize(cueF));
                int ty = FixedPoint.toFixed(SpriteSheet.cellExtent(cueF));
                int cx = FixedPoint.toFixed(aimMinY) - tx / 2;
                int cy = FixedPoint.toFixed(aimMaxY) - ty / 2;
                lineHit = lineHit || Geometry.rectsOverlap(probeX, probeY, probeSize, probeSize, cx, cy, tx, ty);
            }

            boolean hitBody = lineHit || Geometry.rectsOverlap(probeX, probeY, probeSize, probeSize, wx, wy, boxW, boxH);
            if (hitBody) {
                // A hit while frozen ends the freeze and shows the hazards again.
                if (stage == 4 && WorldState.frozen) {
                    WorldState.frozen = false;
                    for (int i = 0; i < 4; i++) {
                        final int id = slotX[i];
                        Hazards.show(id);
                    }
                }

                hitCount++;
                if (!g2 && !g3) {
                    applyDamage((short) "".charAt(stage));
                }

                if (g3 && stage == 2) {
                    applyDamage(5);
                }

                // Queue the scripted event for this hit.
                if (hitCount == 1) {
                    if (stage == 2) {
                        if (rad != 1) {
                            scheduleEvent(141, 0);
                        } else {
                            scheduleEvent(-1, -1);
                        }
                    } else if (stage == 3) {
                        scheduleEvent(146, 0);
                    }
                } else if (hitCount == 2) {
                    if (stage == 3) {
                        scheduleEvent(147, 0);
                    }
                } else if (hitCount == 3) {
                    if (stage == 3) {
                        scheduleEvent(148, 0);
                    }
                }

                return true;
            }
            return false;
        }

        return false;
    }

    /**
     * Apply damage, run the stage's damage effects and switch to phase 2.
     * @param dmg damage delta
     */
    public static void applyDamage(int dmg) {
        energy -= dmg;
        if (boosting) {
            if (stage == 0) {
                scheduleEvent(128, 0);
            } else if (stage == 1) {
                scheduleEvent(135, 0);
            }

            boosting = false;
        }

        if ("".charAt(stage) == 0) {
            // Every third hit spawns a flash burst.
            if (--flashTimer == 0) {
                if (streak == 2) {
                    scheduleEvent(137, 0);
                }

                int fw = ScreenInfo.centerX;
                int fh = ScreenInfo.centerY;
                if (ScreenInfo.screenWidth > ScreenInfo.screenHeight) {
                    fw = ScreenInfo.centerY;
                    fh = ScreenInfo.centerX;
                }

                Enemies.spawn(fw, fh, 642, -1, 0);
                Enemies.spawn(fw, fh, 641, -1, 1);
                flashTimer = 3;
            }
        }
        if (stage != 0) {
            if (energy <= (short) "".charAt(stage)) {
                chasing = true;
                fleeing = false;
                if (stage == 5) {
                    sceneMode = 0;
                }
            }
            if (energy <= (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(stage)) {
                fleeing = true;
                chasing = false;
            }
        }
        Sound.play(37);
        onKey(2);
    }

    static void scheduleEvent(int type, int duration) {
        pendingEvent = type;
        eventDelay = duration;
    }

    /**
     * Damages the opponent when the segment from its centre to the attack point crosses its box
     * within 60 pixels of that point.
     * @param fpX attacker X (pixels)
     * @param fpY attacker Y (pixels)
     * @param atkRadius unused
     */
    static void tryAttack(int fpX, int fpY, int atkRadius) {
        if (!active || stage == 4) return;

        final int px = FixedPoint.toIntRounded(GameWorld.posX);
        final int py = FixedPoint.toIntRounded(GameWorld.posY);
        int w = ScreenInfo.getImageWidth(getSpeed());
        int h = ScreenInfo.getImageHeight(getSpeed()) * 2;
        int col = w * (short) "".charAt(stage) / 100;
        int row = h * (short) "".charAt(stage) / 100;
        int wx = px - col / 2;
        int wy = py - row / 2;
        if (Geometry.lineHitsRect(wx, wy, col, row, px, py, fpX, fpY, false, true)) {
            int dx = Geometry.intersection[0] - fpX;
            int dy = Geometry.intersection[1] - fpY;
            int distSq = dx * dx + dy * dy;
            if (distSq <= 3600)// dist <= 60
            {
                applyDamage((short) "".charAt(stage));
            }
        }
    }

    static boolean isIdle() {
        if (active && GameWorld.energy <= 0) {
            Util.fill(bullets, 0);
            return true;
        }

        return false;
    }

    public static void onLand() {
        // Move half a sprite right, center vertically and place the aim markers.
        int cardW = ScreenInfo.getImageWidth((short) "".charAt(stage));
        int cardH = ScreenInfo.getImageHeight((short) "".charAt(stage));
        int h = ScreenInfo.gameHeight;
        if (ScreenInfo.screenWidth > ScreenInfo.screenHeight) {
            h = ScreenInfo.gameWidth;
        }

        posX += cardW << 13;
        posY = (h / 2) << 14;
        GameTicker.selected = posX;
        if (cueF >= 0 && cueG >= 0) {
            GameWorld.aimMinX = GameWorld.aimMinY = FixedPoint.toIntRounded(posX);
            if (stage == 1) {
                aimMaxY = FixedPoint.toIntRounded(posY) - cardH + 5;
                aimMaxX = FixedPoint.toIntRounded(posY) + cardH - 5;
            } else if (stage == 4) {
                aimMaxY = FixedPoint.toIntRounded(posY) - cardH - 6;
                aimMaxX = FixedPoint.toIntRounded(posY) + cardH - -6;
            } else if (stage == 6) {
                aimMaxY = FixedPoint.toIntRounded(posY) - cardH + 6;
                aimMaxX = FixedPoint.toIntRounded(posY) + cardH - 6;
            } else {
                aimMaxY = FixedPoint.toIntRounded(posY) - cardH - SpriteSheet.cellExtent(cueF) / 2;
                aimMaxX = FixedPoint.toIntRounded(posY) + cardH + SpriteSheet.cellExtent(cueG) / 2;
            }
        }

        // Stage 3: the landing position is the first waypoint.
        if (stage == 3) {
            waypointX[0] = posX;
            waypointY[0] = posY;
        }

        if (stage == 4) {
            Hazards.activate(2);
            int len = cardW + cardW / 2 + cardW / 3;
            Hazards.buildPath(len << 13);
            Hazards.setOrigin(posX, posY);
        } else if (stage == 2) {
            scheduleEvent(142, 1440);
        }
    }

    public static int getStage() {
        return GameWorld.stage;
    }

    static boolean isChasing() {
        return active && (stage == 3 || stage == 4);
    }

    private static void spawnEnemy(int fpX, int fpY) {
        for (int i = 0; i < alive.length; i++) {
            if (alive[i]) {
                continue;
            }

            alive[i] = true;
            enemyX[i] = fpX;
            enemyY[i] = fpY;
            enemyTimer[i] = 72;
            return;
        }
    }

    public static int getSpeed() {
        short val = (short) "".charAt(GameWorld.stage);
        if (phase == 2) {
            val = (short) "".charAt(GameWorld.stage);
        } else if (phase == 4) {
            val = (short) "".charAt(GameWorld.stage);
        }

        return val;
    }

    public static int getRange() {
        short r = (short) "".charAt(GameWorld.stage);
        if (phase == 2) {
            r = (short) "".charAt(GameWorld.stage);
        } else if (phase == 4) {
            r = (short) "".charAt(GameWorld.stage);
        }

        return r;
    }
}
