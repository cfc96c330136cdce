/**
 * Opponent state for the current stage: movement, projectiles, hit tests and scripted events.
 * Positions are fixed point with 14 fraction bits unless noted otherwise.
 */
public final class GameWorld implements Renderable, Drawable, Resettable {
    static int posX, posY;
    static int energy;
    public static boolean active;
    public static int stage;
    public static int shotImage, upperMarker, lowerMarker; // image / sprite ids for the projectile and the two aim markers
    public static int upperMarkerFrame;                    // animation frame of the upperMarker sprite
    public static int lowerMarkerFrame;                    // animation frame of the lowerMarker sprite
    private static boolean chasing, fleeing;
    public static boolean dormant;
    // Hazard ids launched by stage type 2, -1 while unused.
    public static int[] hazardIds = new int[4];
    // Ticks until each hazard slot is launched or shown again.
    private static int[] slotCooldown = new int[4];
    // Damage hits left until the next pair of minions.
    private static int hitsToMinions;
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
    public static int lowerMarkerX = -1, lowerMarkerY = -1, upperMarkerX = -1, upperMarkerY = -1;
    public static int sceneMode;
    public static boolean waiting;

    /** Reset all gameplay state. */
    static void resetState() {
        EnemyPool.reset();
        Projectiles.reset();
        loadLevel(0);
        lowerMarkerFrame = upperMarkerFrame = 0;
        energy = 0;
        streak = hitCount = 0;
        shotImage = upperMarker = lowerMarker = -1;
        lowerMarkerX = lowerMarkerY = upperMarkerX = upperMarkerY = -1;
        GameTicker.destY = GameTicker.destX = 0;
        phase = 0;
        spawnTimer = 0;
        eventDelay = pendingEvent = -1;
        sideFlag = 0;
        steerDelta = drift = 0;
        waypointCount = 0;
        ArrayUtil.fill(hazardIds, -1);
        ArrayUtil.fill(slotCooldown, -1);
        chasing = false;
        fleeing = false;
        firstHit = false;
        hitsToMinions = 0;
        dormant = false;
        ArrayUtil.fill(bullets, 0);
        ArrayUtil.fill(alive, false);
        ArrayUtil.fill(enemyX, Integer.MIN_VALUE);
        ArrayUtil.fill(enemyY, Integer.MIN_VALUE);
        ArrayUtil.fill(enemyTimer, Integer.MIN_VALUE);
        ArrayUtil.fill(waypointX, Integer.MIN_VALUE);
        ArrayUtil.fill(waypointY, Integer.MIN_VALUE);
        sceneMode = 0;
        waiting = false;
    }

    /**
     * Load the stage configuration of a level into the working fields.
     * @param idx level index
     */
    static void loadLevel(int idx) {
        stage = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(idx);
        posX = posY = 0;
        energy = 100;
        spawnTimer = 48;
        if (stage != -1) {
            final int mode = (short) "\u0001\u0001\u0000\u0000\u0000\u0000\u0000\u0000".charAt(stage);
            sceneMode = (short) "\u0000\u0000\u0000\u0002\u0000\u0001\u0000\u0000".charAt(stage);
            dormant = (mode == 1);
            active = true;
            if ("\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(stage) == 0) {
                firstHit = true;
                hitsToMinions = 1;
            }
        } else {
            active = false;
            phase = 0;
        }
    }

    /** Place the opponent on a tile and make it the movement target. */
    public static void setPosition(int col, int row) {
        GameTicker.destX = posX = col * 16384;
        GameTicker.destY = posY = row * 16384;
    }

    /** Add a teleport waypoint (at most three). */
    public static void addWaypoint(int col, int row) {
        if (waypointCount < 3) {
            waypointX[waypointCount] = col * 16384;
            waypointY[waypointCount++] = row * 16384;
        }
    }

    /** Set the projectile image id. */
    public static void setShotImage(int idx) {
        shotImage = idx;
    }

    /** Set the two aim marker sprite ids. */
    public static void setMarkers(int idx1, int idx2) {
        upperMarker = idx1;
        lowerMarker = idx2;
    }

    /** Change the AI phase; phase 2 picks a vertical target on the far side of the player. */
    public static void setPhase(int newPhase) {
        if (newPhase < 0 || newPhase >= 11) {
            return;
        }

        phase = newPhase;
        // 400/1000 = 2/5 of the field away from the player.
        if (newPhase == 2) {
            if (sceneMode != 2) {
                int fieldW = GameView.designWidth;
                int mid = GameView.halfHeight;
                if (GameView.screenWidth > GameView.screenHeight) {
                    fieldW = GameView.designHeight;
                    mid = GameView.halfWidth;
                }

                int offsetX = 400;
                offsetX = (fieldW * offsetX) / 1000;
                int offsetY = Navigator.tileY << 14;
                GameTicker.destX = posX;
                if (posY > (mid << 14)) {
                    GameTicker.destY = offsetY - (offsetX << 14);
                } else {
                    GameTicker.destY = offsetY + (offsetX << 14);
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
        EnemyPool.update();
        if (isDefeated()) {
            waiting = false;
            // the boss is beaten: the defeat (state 4), whose tick goes on to the milestones
            GameController.startBossDefeat();
            GameTicker.checkMilestone();
            return;
        }

        if (sceneMode == 2) {
            // Teleports between waypoints and fires on a timer.
            if (phase == 0) {
                if (spawnTimer < 0) {
                    if (stage == 3 && energy > 60) {
                        spawnTimer = 96 + ArrayUtil.random(72);
                        spawnBullet();
                    } else {
                        int tmp = lastWaypoint;
                        while (lastWaypoint == tmp) {
                            tmp = ArrayUtil.random(waypointCount);
                        }

                        GameTicker.destY = posY = waypointY[tmp];
                        GameTicker.destX = posX = waypointX[tmp];
                        lastWaypoint = tmp;
                        spawnTimer = 96 + ArrayUtil.random(72);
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
                setPhase(0);
            } else if (phase == 4) {
                if (spawnTimer < 0) {
                    spawnTimer = 48 + ArrayUtil.random(120);
                    setPhase(0);
                }
            }
            spawnTimer--;
        } else {
            if (sceneMode == 3) {
                // Target the mirror of the player's row, no drift.
                GameTicker.destY = GameView.halfHeight + (GameView.halfHeight - Navigator.tileY) << 14;
                GameTicker.destX = posX;
                drift = 0;
            }
            boolean reachedDst = Math.abs(posX - GameTicker.destX) < 16384 && Math.abs(posY - GameTicker.destY) < 16384;
            if (!reachedDst) {
                steerToward();
            }

            if (sceneMode == 1) {
                tryFire(48);
            } else if (sceneMode == 3) {
                tryFire(12);
            }
            int hw = GameView.halfWidth;
            if (GameView.screenWidth > GameView.screenHeight) {
                hw = GameView.halfHeight;
            }

            if ("\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(stage) == 1) {
                int cycleLen = 310;
                int maxH = GameView.getImageHeight(cycleLen);
                if (!EnemyPool.hasActive() || EnemyPool.minPosY() > (maxH * 3) << 14) {
                    if (Navigator.pendingSpawns > 0 || ArrayUtil.random(100) < 50) {
                        EnemyPool.spawn(hw, -maxH, cycleLen, -1, 2);
                    } else {
                        EnemyPool.spawn(hw, -maxH, cycleLen, 366, 2);
                    }
                }
            } else if ("\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(stage) == 3) {
                if (!EnemyPool.hasActive()) {
                    final int m118 = 118;
                    final int hp = 83;
                    EnemyPool.spawn(hw, -GameView.getImageHeight(m118), m118, hp, 2);
                }
            } else if ("\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(stage) == 2) {
                // Advances the 4 hazard slots.
                for (int i = 0; i < 4; i++) {
                    if (slotCooldown[i] < 0) {
                        if (hazardIds[i] < 0) {
                            hazardIds[i] = Projectiles.launch(i * 60);
                        } else {
                            if (!SlotChain.frozen) {
                                Projectiles.show(hazardIds[i]);
                            }
                        }
                        slotCooldown[i] = 192;
                    } else {
                        if (!Projectiles.projectileVisible[hazardIds[i]]) {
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
                        boolean suppress = Navigator.isSlotActive(0) || phase == 2;
                        if (!suppress) {
                            spawnBullet();
                        } else {
                            spawnTimer = 48;
                        }
                    } else if (sceneMode == 1) {
                        // Move to the far edge of the field.
                        int target = GameView.designHeight;
                        int mid = GameView.halfHeight;
                        if (GameView.screenWidth > GameView.screenHeight) {
                            target = GameView.designWidth;
                            mid = GameView.halfWidth;
                        }

                        int worldTarget = target * 16384;
                        int top = worldTarget - (worldTarget / 20);
                        if (posY <= (mid << 14)) {
                            GameTicker.destX = posX;
                            GameTicker.destY = top;
                            drift = 0;

                            steerToward();
                        } else if (posY > (mid << 14)) {
                            GameTicker.destX = posX;
                            GameTicker.destY = worldTarget / 20;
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
                        setPhase(0);
                    }
                } else if (phase == 4) {
                    spawnTimer--;
                    if (chasing && spawnTimer < 12) {
                        spawnBullet();
                        recenterOnTarget();
                        spawnTimer = 48;
                        setPhase(0);
                    } else if (spawnTimer <= 0) {
                        recenterOnTarget();
                        spawnTimer = 48;
                        setPhase(0);
                    }
                }
            }
            if (isDormant()) {
                drift = 0;
                steerDelta = 0;
            }
            posX += drift;
            posY += steerDelta;
            Projectiles.setOrigin(posX - 10, posY);
            lowerMarkerY += FixedMath.toIntRounded(steerDelta);
            upperMarkerY += FixedMath.toIntRounded(steerDelta);
        }

        if (stage == 0) {
            if (phase == 4) {
                int idleFrames = SymbolRenderer.frameCount(31);
                int period = 24 / (idleFrames * 2);
                if (sideFlag == 1) {
                    if (spawnTimer > 12) {
                        lowerMarkerFrame = (spawnTimer / period) % idleFrames;
                    } else {
                        lowerMarkerFrame = 0;
                    }
                } else if (sideFlag == 2) {
                    if (spawnTimer > 12) {
                        upperMarkerFrame = (spawnTimer / period) % idleFrames;
                    } else {
                        upperMarkerFrame = 0;
                    }
                }
            }
        } else if (stage == 1) {
            if (phase == 4) {
                if (spawnTimer > 12) {
                    lowerMarkerX = FixedMath.toIntRounded(posX) + spawnTimer / 4;
                } else {
                    lowerMarkerX = FixedMath.toIntRounded(posX);
                }
            }
        } else if (stage == 4 || stage == 6) {
            if (GameController.frameCount % 8 == 0) {
                upperMarkerFrame = (upperMarkerFrame + 1) % SymbolRenderer.frameCount(upperMarker);
                lowerMarkerFrame = (lowerMarkerFrame + 1) % SymbolRenderer.frameCount(lowerMarker);
            }
        }
        // --- bullets ---
        if (!isDefeated()) {
            int iw = GameScreen.shooterImages[0].getWidth();
            int ih = GameScreen.shooterImages[0].getHeight();
            int coreW = (2 * iw) / 3;
            int coreH = (2 * ih) / 3;
            int coreX = Navigator.tileX - coreW / 2;
            int coreY = Navigator.tileY - coreH / 2;
            for (int b = 0; b < bullets.length; b += 6) {
                if (bullets[b] == 0) {
                    continue;
                }

                int cueWorldIdx = shotImage;
                int iconH = GameView.getImageHeight(cueWorldIdx);
                int sx = FixedMath.toIntTruncated(bullets[b + 1]);
                int sy = FixedMath.toIntTruncated(bullets[b + 2]);
                int trailAlpha = iconH / 4;
                boolean stageN0 = stage == 0;
                boolean stageN1 = stage == 1;
                boolean stageN5 = stage == 5;
                boolean stageN6 = stage == 6;
                boolean stageN2 = stage == 2;
                boolean stageN7 = stage == 7;
                boolean stageN3 = stage == 3;
                if (stageN0) {
                    Drawing.spawnTrail(7, sx, sy, trailAlpha, 2);
                } else if (stageN1) {
                    Drawing.spawnTrail(10, sx, sy, trailAlpha, 2);
                } else if (stageN5) {
                    Drawing.spawnTrail(11, sx, sy, trailAlpha, 2);
                } else if (stageN6) {
                    Drawing.spawnTrail(5, sx, sy, trailAlpha, 1);
                    Drawing.spawnTrail(8, sx, sy, trailAlpha, 1);
                    Drawing.spawnTrail(11, sx, sy, trailAlpha, 1);
                } else if (stageN2) {
                    Drawing.spawnTrail(7, sx, sy, trailAlpha, 2);
                } else if (stageN7) {
                    Drawing.spawnTrail(6, sx, sy, trailAlpha, 1);
                    Drawing.spawnTrail(12, sx, sy, trailAlpha, 1);
                    Drawing.spawnTrail(10, sx, sy, trailAlpha, 1);
                } else if (stageN3) {
                    Drawing.spawnTrail(2, sx, sy, trailAlpha, 2);
                }
                bullets[b + 3]++;
                bullets[b + 1] += bullets[b + 4];
                bullets[b + 2] += bullets[b + 5];
                // Scaled projectile box against the player's core box.
                final int bx = bullets[b + 1];
                final int by = bullets[b + 2];
                int imgW = GameView.getImageWidth(cueWorldIdx);
                int projW = imgW / (short) "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(stage);
                projW = (projW * (short) "\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064".charAt(stage)) / 100;
                iconH = (iconH * (short) "\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064".charAt(stage)) / 100;
                if (Geometry.rectsOverlap(FixedMath.toIntRounded(bx) - projW / 2, FixedMath.toIntRounded(by) - iconH / 2, projW, iconH, coreX, coreY, coreW, coreH)) {
                    if ("\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(stage) == 0) {
                        Navigator.enableSlot(0);
                    } else if ("\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(stage) == 1) {
                        Navigator.enableSlot(1);
                    } else if ("\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(stage) == 2) {
                        Navigator.enableSlot(2);
                    } else if ("\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(stage) == 3) {
                        Navigator.enableSlot(3);
                    } else if ("\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(stage) == 4) {
                        // Spawns six enemies at random points of the field.
                        int spawnW = GameView.designWidth;
                        int spawnH = GameView.designHeight;
                        if (GameView.screenWidth > GameView.screenHeight) {
                            spawnW = GameView.designHeight;
                            spawnH = GameView.designWidth;
                        }

                        for (int i = 0; i < 6; i++) {
                            int px2 = ArrayUtil.random(spawnW);
                            int py2 = ArrayUtil.random(spawnH);
                            spawnEnemy(px2, py2);
                        }
                    }

                    EventBus.post(24);
                    bullets[b] = 0;
                }
                if (bx < 0 || by < 0 || bx > 16384 * GameView.designWidth || by > 16384 * GameView.designHeight) {
                    bullets[b] = 0;
                    bullets[b + 3] = Integer.MIN_VALUE;
                }
            }
        }
        // Stage type 4: enemies expire.
        if ("\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(stage) == 4) {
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
        return Navigator.tileX;
    }

    static int getCenterY() {
        return Navigator.tileY;
    }

    private static void spawnBullet() {
        if (dormant) return;

        if (stage == 0) {
            sideFlag = sideFlag == 1 ? 2 : 1;
        } else if (stage == 1) {
            sideFlag = 1;
        }
        boolean hasWarmed = isDefeated() || Navigator.isSlotActive(1) || Navigator.isSlotActive(3) || Navigator.isSlotActive(0) || Navigator.isSlotActive(2);
        if (hasWarmed) return;

        for (int b = 0; b < bullets.length; b += 6) {
            if (bullets[b] != 0) {
                continue;
            }

            bullets[b] = 1;
            bullets[b + 3] = 0;
            if (sideFlag == 1) {
                bullets[b + 1] = FixedMath.toFixed(lowerMarkerX);
                bullets[b + 2] = FixedMath.toFixed(lowerMarkerY);
            } else if (sideFlag == 2) {
                bullets[b + 1] = FixedMath.toFixed(upperMarkerX);
                bullets[b + 2] = FixedMath.toFixed(upperMarkerY);
            } else {
                bullets[b + 1] = posX;
                bullets[b + 2] = posY;
            }
            if ("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(stage) == 0) {
                // Aimed shot: velocity along the direction to the player.
                int dx = (Navigator.tileX << 14) - posX;
                int dy = (Navigator.tileY << 14) - posY;
                Vector2.normalize(dx, dy);
                int spd = (short) "\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004".charAt(stage) << 14;
                bullets[b + 4] = FixedMath.fixedMultiply(Vector2.vectorX, spd);
                bullets[b + 5] = FixedMath.fixedMultiply(Vector2.vectorY, spd);
            } else if ("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(stage) == 1) {
                int spd = (short) "\u0004\u0004\u0004\u0004\u0004\u0004\u0004\u0004".charAt(stage) << 14;
                bullets[b + 4] = -spd;
                bullets[b + 5] = 0;
            }
            if (sceneMode == 1) {
                spawnTimer = 24;
                setPhase(0);
            } else {
                spawnTimer = 24;
                setPhase(4);
            }

            EventBus.post(38);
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

    public static boolean isDormant() {
        return stage == 0 && dormant;
    }

    private static void tryFire(int prob) {
        if (isDefeated()) {
            return;
        }

        for (int b = 0; b < bullets.length; b += 6) {
            if (bullets[b] > 0) {
                prob <<= 1;
            }
        }

        if (ArrayUtil.random(prob) == 1) {
            spawnBullet();
        }
    }

    public static void steerToward() {
        if (isDefeated()) {
            return;
        }

        int dy = GameTicker.destY - posY;
        int r;
        short val = (short) "\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064".charAt(stage);
        if (chasing) {
            r = 16384 * (val * 6 / 100);
        } else if (fleeing) {
            r = 16384 * (val * 8 / 100);
        } else {
            r = 16384 * (val * 4 / 100);
        }
        if (Math.abs(dy) < r) {
            steerDelta = dy;
        } else if (GameTicker.destY < posY) {
            steerDelta = -r;
        } else if (GameTicker.destY > posY) {
            steerDelta = r;
        }
        // Frozen at full energy on stage 4: no movement.
        if (stage == 4 && SlotChain.frozen && energy >= 100) {
            steerDelta = 0;
        }
    }

    // Clamps the vertical target inside the field, inset by a tenth of its height plus the sprite height.
    private static void clampPosition() {
        int fieldH = GameView.designHeight;
        if (GameView.screenWidth > GameView.screenHeight) {
            fieldH = GameView.designWidth;
        }

        int margin = fieldH / 10;
        int spd = getTopImage();
        int height = GameView.getImageHeight(spd) + margin;
        height <<= 14;
        if (GameTicker.destY < height) {
            GameTicker.destY = height;
        } else {
            final int bottom = fieldH << 14;
            if (GameTicker.destY > bottom - height) {
                GameTicker.destY = bottom - height;
            }
        }
    }

    // Picks a random vertical target in the half of the field opposite the current one.
    private static void recenterOnTarget() {
        int targetY = Navigator.tileY << 14;
        int fieldH = GameView.designHeight;
        int mid = GameView.halfHeight;
        if (GameView.screenWidth > GameView.screenHeight) {
            fieldH = GameView.designWidth;
            mid = GameView.halfWidth;
        }

        if (posY != targetY) {
            GameTicker.destX = posX;
            int prev = mid * 16384;
            if (posY < prev) {
                int delta = ArrayUtil.random(fieldH / 2);
                GameTicker.destY = mid + delta;
                GameTicker.destY <<= 14;
            } else if (posY >= prev) {
                int delta = ArrayUtil.random(fieldH / 2);
                GameTicker.destY = delta;
                GameTicker.destY <<= 14;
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

        boolean g1 = "\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(stage) == 1 && EnemyPool.hasActive();
        boolean g2 = "\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(stage) == 3;
        boolean g3 = "\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(stage) == 2 && rad != 1;
        int boxW, boxH;
        int wx, wy;
        // Body box: sprite width by twice its height, scaled by the stage percentage.
        if (g1) {
            boxW = GameView.getImageWidth(getTopImage());
            boxH = GameView.getImageHeight(getTopImage()) * 2;
            boxW = boxW * (short) "\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064".charAt(stage) / 100;
            boxH = boxH * (short) "\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064".charAt(stage) / 100;
            boxW <<= 14;
            boxH <<= 14;
            wx = posX + -(boxW / 2);
            int offsetY = boxH / 2;
            wy = GameWorld.posY + (-offsetY);
            if (fpY >= wy && fpY <= wy + boxH) {
                final int dx = fpX - (wx - boxW / 4);
                int dist = FixedMath.toIntTruncated(dx);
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
            boxW = GameView.getImageWidth(getTopImage());
            boxH = GameView.getImageHeight(getTopImage()) * 2;
            boxW = boxW * (short) "\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064".charAt(stage) / 100;
            boxH = boxH * (short) "\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064".charAt(stage) / 100;
            boxW <<= 14;
            boxH <<= 14;
            wx = posX - boxW / 2;
            wy = GameWorld.posY - boxH / 2;
            // Probe square of 18 units centred on the attack point.
            int probeX = fpX - 147456;
            int probeY = fpY - 147456;
            int probeSize = 294912;
            boolean lineHit = false;
            if (lowerMarker >= 0) {
                int tx = FixedMath.toFixed(SymbolRenderer.cellSize(lowerMarker));
                int ty = FixedMath.toFixed(SymbolRenderer.cellExtent(lowerMarker));
                int cx = FixedMath.toFixed(lowerMarkerX) - tx / 2;
                int cy = FixedMath.toFixed(lowerMarkerY) - ty / 2;
                lineHit = Geometry.rectsOverlap(probeX, probeY, probeSize, probeSize, cx, cy, tx, ty);
            }
            if (upperMarker >= 0) {
                int tx = FixedMath.toFixed(SymbolRenderer.cellSize(upperMarker));
                int ty = FixedMath.toFixed(SymbolRenderer.cellExtent(upperMarker));
                int cx = FixedMath.toFixed(upperMarkerX) - tx / 2;
                int cy = FixedMath.toFixed(upperMarkerY) - ty / 2;
                lineHit = lineHit || Geometry.rectsOverlap(probeX, probeY, probeSize, probeSize, cx, cy, tx, ty);
            }

            boolean hitBody = lineHit || Geometry.rectsOverlap(probeX, probeY, probeSize, probeSize, wx, wy, boxW, boxH);
            if (hitBody) {
                // A hit while frozen ends the freeze and shows the hazards again.
                if (stage == 4 && SlotChain.frozen) {
                    SlotChain.frozen = false;
                    for (int i = 0; i < 4; i++) {
                        final int id = hazardIds[i];
                        Projectiles.show(id);
                    }
                }

                hitCount++;
                if (!g2 && !g3) {
                    applyDamage((short) "\12\12\12\12\12\12\12\12".charAt(stage));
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
        if (dormant) {
            if (stage == 0) {
                scheduleEvent(128, 0);
            } else if (stage == 1) {
                scheduleEvent(135, 0);
            }

            dormant = false;
        }

        if ("\u0000\u0001\u0004\u0003\u0002\u0000\u0001\u0003".charAt(stage) == 0) {
            // Every third hit spawns a pair of minions.
            if (--hitsToMinions == 0) {
                if (streak == 2) {
                    scheduleEvent(137, 0);
                }

                int fw = GameView.halfWidth;
                int fh = GameView.halfHeight;
                if (GameView.screenWidth > GameView.screenHeight) {
                    fw = GameView.halfHeight;
                    fh = GameView.halfWidth;
                }

                EnemyPool.spawn(fw, fh, 642, -1, 0);
                EnemyPool.spawn(fw, fh, 641, -1, 1);
                hitsToMinions = 3;
            }
        }
        if (stage != 0) {
            if (energy <= (short) "\u0032\u0032\u0032\u0032\u0032\u0032\u0032\u0032".charAt(stage)) {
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
        EventBus.post(37);
        setPhase(2);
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

        final int px = FixedMath.toIntRounded(GameWorld.posX);
        final int py = FixedMath.toIntRounded(GameWorld.posY);
        int w = GameView.getImageWidth(getTopImage());
        int h = GameView.getImageHeight(getTopImage()) * 2;
        int col = w * (short) "\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064".charAt(stage) / 100;
        int row = h * (short) "\u0064\u0064\u0064\u0064\u0064\u0064\u0064\u0064".charAt(stage) / 100;
        int wx = px - col / 2;
        int wy = py - row / 2;
        if (Geometry.lineHitsRect(wx, wy, col, row, px, py, fpX, fpY, false, true)) {
            int dx = Geometry.intersection[0] - fpX;
            int dy = Geometry.intersection[1] - fpY;
            int distSq = dx * dx + dy * dy;
            if (distSq <= 3600)// dist <= 60
            {
                applyDamage((short) "\12\12\12\12\12\12\12\12".charAt(stage));
            }
        }
    }

    static boolean isDefeated() {
        if (active && GameWorld.energy <= 0) {
            ArrayUtil.fill(bullets, 0);
            return true;
        }

        return false;
    }

    public static void onLand() {
        // Move half a sprite right, center vertically and place the aim markers.
        int cardW = GameView.getImageWidth((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(stage));
        int cardH = GameView.getImageHeight((short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(stage));
        int h = GameView.designHeight;
        if (GameView.screenWidth > GameView.screenHeight) {
            h = GameView.designWidth;
        }

        posX += cardW << 13;
        posY = (h / 2) << 14;
        GameTicker.destX = posX;
        if (upperMarker >= 0 && lowerMarker >= 0) {
            GameWorld.lowerMarkerX = GameWorld.upperMarkerX = FixedMath.toIntRounded(posX);
            if (stage == 1) {
                upperMarkerY = FixedMath.toIntRounded(posY) - cardH + 5;
                lowerMarkerY = FixedMath.toIntRounded(posY) + cardH - 5;
            } else if (stage == 4) {
                upperMarkerY = FixedMath.toIntRounded(posY) - cardH - 6;
                lowerMarkerY = FixedMath.toIntRounded(posY) + cardH - -6;
            } else if (stage == 6) {
                upperMarkerY = FixedMath.toIntRounded(posY) - cardH + 6;
                lowerMarkerY = FixedMath.toIntRounded(posY) + cardH - 6;
            } else {
                upperMarkerY = FixedMath.toIntRounded(posY) - cardH - SymbolRenderer.cellExtent(upperMarker) / 2;
                lowerMarkerY = FixedMath.toIntRounded(posY) + cardH + SymbolRenderer.cellExtent(lowerMarker) / 2;
            }
        }

        // Stage 3: the landing position is the first waypoint.
        if (stage == 3) {
            waypointX[0] = posX;
            waypointY[0] = posY;
        }

        if (stage == 4) {
            Projectiles.activate(2);
            int len = cardW + cardW / 2 + cardW / 3;
            Projectiles.buildPath(len << 13);
            Projectiles.setOrigin(posX, posY);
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

    public static int getTopImage() {
        short val = (short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(GameWorld.stage);
        if (phase == 2) {
            val = (short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(GameWorld.stage);
        } else if (phase == 4) {
            val = (short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(GameWorld.stage);
        }

        return val;
    }

    public static int getBottomImage() {
        short r = (short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(GameWorld.stage);
        if (phase == 2) {
            r = (short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(GameWorld.stage);
        } else if (phase == 4) {
            r = (short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(GameWorld.stage);
        }

        return r;
    }
}
