/**
 * Runs a launcher that turns through an angle, fires shots into ten parallel per-shot arrays and
 * advances them each tick against chain balls, enemies and several hit tests. tick does the
 * per-frame work: it counts down timers, runs the lowest-numbered active timed slot effect and
 * picks an aim target through findTarget. It then moves every shot in sub-steps, lets normal shots
 * join the chain through SlotChain insertBefore/insertAfter, refreshes the current and next group
 * and steps the swap and recoil animations. fireTarget spends a pending spawn, strike or burst, in
 * that order, before it will fire a normal shot. Shot coordinates are tile coordinates shifted
 * left by 14, as in spawnSlot and the field test.
 */
public final class Navigator implements Renderable, Drawable, Resettable
{
	/**
	 * Shot x in tile units shifted left by 14; spawnSlot, tick and findTarget all use this shift.
	 */
	static int[] xPos;

	static int[] yPos;

	/**
	 * Per-shot velocity; each tick moves a shot twelve times by dxStep/6, so about twice dxStep in
	 * total.
	 */
	private static int[] dxStep;

	private static int[] dyStep;

	/**
	 * Group the shot was fired with; it picks the hit effect in hitMarker and is passed on when
	 * the shot joins the chain.
	 */
	static int[] facing;

	/**
	 * 0 for a normal shot, 1 for the spawn-mode shots; kind 1 removes balls in reach instead of
	 * joining the chain and keeps flying through enemies.
	 */
	static int[] kind;

	static boolean[] active;

	/**
	 * Number of chain crossings counted for a normal shot, handed to the chain insert.
	 */
	private static int[] hitCount;

	/**
	 * Last path cache point this shot crossed, so the same crossing is not counted twice.
	 */
	private static int[] lastTargetX;

	private static int[] lastTargetY;

	/**
	 * Sum of score gaps the shot crossed; passed truncated to the chain insert.
	 */
	private static int[] orbitOffset;

	/**
	 * In mode 1 advance ignores input, and setModeIndex picks the angle from the launcher's half
	 * of the screen.
	 */
	public static int mode = 0;

	/**
	 * advance turns by currentSpeed, which starts at baseSpeed and grows by speedStep up to
	 * maxSpeed while turning is held: 142, 284, 426 and so on, reaching 4260 after 30 steps and
	 * then clamping at 4275.
	 */
	private static int baseSpeed = 142;

	private static int maxSpeed = 4275;

	private static int currentSpeed;

	private static int speedStep = 142;

	public static int tileX;

	public static int tileY;

	/**
	 * Aim direction from fixedCos/fixedSin of angle; setAngle keeps it in step with angle.
	 */
	public static int aimX;

	public static int aimY;

	public static int angle;

	/**
	 * Vertical step that updateZoom applies to tileY, grown while the input is held.
	 */
	public static int zoom;

	/**
	 * Group of the loaded shot and of the one after it; -1 when no chain is in play.
	 */
	static int currentGroup;

	static int nextGroup;

	public static int cooldown;

	/**
	 * fireTarget waits until this drops to 0; spawnSlot sets it to 6 ticks.
	 */
	private static int lockTimer;

	/**
	 * tileY is clamped to minOffset..minOffset+maxOffset, so maxOffset is a range, not an upper
	 * bound.
	 */
	private static int minOffset;

	private static int maxOffset;

	/**
	 * Set to 300 by setBoostMode; while above 0 new shots move twice as fast and targeting also
	 * looks at enemies.
	 */
	public static int boostTicks;

	public static int pendingSpawns;

	public static int pendingStrikes;

	public static int pendingBursts;

	public static boolean swapped = false;

	public static int startTileX;

	public static int startTileY;

	/**
	 * Swap animation progress from 0 to 100; below 100 the screen position is interpolated from
	 * startTile towards tile.
	 */
	static int swapProgress;

	private static boolean[] slotActive;

	/**
	 * Ticks left for each timed slot effect; -1 when the slot is off.
	 */
	private static int[] slotTimers;

	/**
	 * -1 no target, -2 an enemy (its index in targetSlot), -3 an overlay hit, otherwise a chain
	 * ball index.
	 */
	static int targetIndex;

	static int targetX;

	static int targetY;

	private static int targetSlot;

	/**
	 * Drift direction picked at random in reset; applyRotationStep adds four steps of it to
	 * offsetX/offsetY.
	 */
	private static int offsetXStep;

	private static int offsetYStep;

	private static int offsetX;

	private static int offsetY;

	/**
	 * Recoil frame index into pulseTable (after a normal shot) or shakeTable (after a spawn shot),
	 * -1 when idle.
	 */
	static int pulseIndex;

	private static int shakeIndex;

	private static int[] pulseTable;

	private static int[] shakeTable;

	static
	{
		xPos = new int[10];
		yPos = new int[10];
		dxStep = new int[10];
		dyStep = new int[10];
		facing = new int[10];
		kind = new int[10];
		active = new boolean[10];
		hitCount = new int[10];
		lastTargetX = new int[10];
		lastTargetY = new int[10];
		orbitOffset = new int[10];
		slotActive = new boolean[4];
		slotTimers = new int[4];
		pulseTable = new int[] { 0, -5, -2 };
		shakeTable = new int[] { 0, -7, -4, -2 };
	}

	/**
	 * Groups go to -1 before updateTargets runs, so a fresh pair is drawn when a chain is in play.
	 */
	static void reset()
	{
		ArrayUtil.fill(xPos, 0);
		ArrayUtil.fill(yPos, 0);
		ArrayUtil.fill(dxStep, 0);
		ArrayUtil.fill(dyStep, 0);
		ArrayUtil.fill(facing, 0);
		ArrayUtil.fill(active, false);
		ArrayUtil.fill(kind, 0);
		ArrayUtil.fill(hitCount, 0);
		ArrayUtil.fill(orbitOffset, 0);
		ArrayUtil.fill(slotActive, false);
		ArrayUtil.fill(slotTimers, -1);
		boostTicks = 0;
		currentSpeed = baseSpeed;
		currentGroup = -1;
		nextGroup = -1;
		startTileX = startTileY = 0;
		swapped = false;
		swapProgress = 100;
		targetIndex = -1;
		targetX = targetY = 0;
		targetSlot = 0;
		lockTimer = 0;
		boostTicks = 0;
		pendingSpawns = 0;
		pendingStrikes = 0;
		pendingBursts = 0;
		pulseIndex = -1;
		shakeIndex = -1;
		updateTargets();
		int angleSeed;
		// A random angle below 6*17157 sets the drift direction, and the offsets start from zero.
		offsetXStep = FixedMath.fixedCos(angleSeed = ArrayUtil.random(6 * 17157));
		offsetYStep = FixedMath.fixedSin(angleSeed);
		offsetX = 0;
		offsetY = 0;
	}

	public static void enableSlot(int slot)
	{
		// Durations are 48 ticks for slots 0 and 1, 72 for slot 2 and 120 for slot 3.
		if (slot >= 0 && slot <= 4)
		{
			slotActive[slot] = true;
			if (slot == 0)
			{
				slotTimers[slot] = 48;
				return;
			}

			if (slot == 1)
			{
				slotTimers[slot] = 48;
				return;
			}

			if (slot == 2)
			{
				// Slot 2 also fills SlotChain.fakeGroups with random picks below
				// ImageBlender.choiceCount.
				for (int extra = 0; extra < SlotChain.MAX_SLOTS; ++extra)
				{
					SlotChain.fakeGroups[extra] = ArrayUtil.random(ImageBlender.choiceCount);
				}

				slotTimers[slot] = 72;
				return;
			}

			if (slot == 3)
			{
				slotTimers[slot] = 120;
				return;
			}
		}

	}

	public static boolean isSlotActive(int slot)
	{
		return slotActive[slot];
	}

	static void tick()
	{
		// cooldown and lockTimer run down to -1, while boostTicks stops at 0.
		if (cooldown >= 0)
		{
			--cooldown;
		}

		if (lockTimer >= 0)
		{
			--lockTimer;
		}

		if (boostTicks > 0)
		{
			--boostTicks;
		}

		// The else-if chain means only the lowest-numbered active slot counts down; later slots
		// wait until it ends.
		if (slotActive[0])
		{
			if (slotTimers[0] > 0)
			{
				// Slot 0 spins the launcher by 11400 each tick for its 48 ticks.
				setAngle(angle += 11400);
				--slotTimers[0];
			}
			else
			{
				disableSlot(0);
			}
		}
		else if (slotActive[1])
		{
			if (slotTimers[1] > 0)
			{
				--slotTimers[1];
			}
			else
			{
				disableSlot(1);
			}
		}
		else if (slotActive[2])
		{
			if (slotTimers[2] > 0)
			{
				--slotTimers[2];
			}
			else
			{
				disableSlot(2);
			}
		}
		else if (slotActive[3])
		{
			if (slotTimers[3] > 0)
			{
				--slotTimers[3];
			}
			else
			{
				disableSlot(3);
			}
		}

		boolean anySlotActive = false;
		for (int slot = 0; slot < slotActive.length; ++slot)
		{
			if (slotActive[slot])
			{
				anySlotActive = true;
				break;
			}
		}

		// While any slot effect is on, a particle burst is drawn at the launcher every fourth
		// frame.
		if (anySlotActive)
		{
			if (GameController.frameCount % 4 == 0)
			{
				Drawing.spawnBurst(20, getScreenX(), getScreenY(), 36, 4, 2, 1);
			}
		}

		// Boost or strikes aim at balls and enemies, bursts at balls only, and otherwise only the
		// overlay ray test runs.
		if (boostTicks > 0 || pendingStrikes > 0)
		{
			findTarget(true, false);
		}
		else if (pendingBursts > 0)
		{
			findTarget(false, false);
		}
		else
		{
			findTarget(false, true);
		}

		for (int shot = 0; shot < xPos.length; ++shot)
		{
			int stepX = dxStep[shot] / 6;
			int stepY = dyStep[shot] / 6;

			// each shot moves in 12 sub-steps per tick
			for (int subStep = 0; subStep < 12; ++subStep)
			{
				if (!active[shot])
				{
					break;
				}

				int shotX = FixedMath.toIntTruncated(xPos[shot]);
				int shotY = FixedMath.toIntTruncated(yPos[shot]);
				// Squared reach of 12 px (144) for normal shots and 19 px (361) for kind 1.
				int hitRange = 12;
				if (kind[shot] == 1)
				{
					hitRange = 19;
				}

				hitRange *= hitRange;
				int nearestDist = Integer.MAX_VALUE;
				int nearest = -1;

				for (int ball = 0; ball < SlotChain.scores.length; ++ball)
				{
					if (SlotChain.active[ball] && SlotChain.scores[ball] >= 0)
					{
						// This pass also refreshes SlotChain.ballX/ballY, which findTarget reads
						// for its ray test.
						int segment = TrailPath.findSegment(SlotChain.trailIndexOf(ball), SlotChain.scores[ball]);
						TrailPath.fillPositionAt(segment, SlotChain.scores[ball], 0, GameScreen.tmpPoint);

						if (TrailPath.isKindBelowThree(segment))
						{
							SlotChain.ballX[ball] = GameScreen.tmpPoint[0];
							SlotChain.ballY[ball] = GameScreen.tmpPoint[1];
							int dx = shotX - GameScreen.tmpPoint[0];
							int dy = shotY - GameScreen.tmpPoint[1];
							int distSq = dx * dx + dy * dy;
							// A kind 1 shot removes every ball within reach and resets the streak,
							// and it keeps flying.
							if (distSq < hitRange && kind[shot] == 1)
							{
								Player.removeAt(ball);
								ScoreKeeper.streak = 0;
							}
							else if (distSq < nearestDist && kind[shot] != 1)
							{
								nearestDist = distSq;
								nearest = ball;
							}
						}
					}
				}

				int insertedAt = -1;
				// Normal shots join the nearest ball when its squared distance is under twice
				// hitRange, 288 or about 17 px; with no ball, nearestDist stays MAX and nothing
				// joins.
				if (nearestDist < (hitRange << 1) && kind[shot] != 1)
				{
					int segment = TrailPath.findSegment(SlotChain.trailIndexOf(nearest), SlotChain.scores[nearest]);
					Vector2.normalize(FixedMath.toFixed(TrailPath.points[segment + 2]), FixedMath.toFixed(TrailPath.points[segment + 3]));
					int dirX = Vector2.vectorX;
					int dirY = Vector2.vectorY;
					TrailPath.computePosition(segment, SlotChain.scores[nearest], 0, GameScreen.tmpPoint, true);
					int ballX = GameScreen.tmpPoint[0];
					int ballY = GameScreen.tmpPoint[1];
					// the side of the ball along the path decides where the shot joins the chain
					if (Vector2.scaledSum(xPos[shot] - ballX, yPos[shot] - ballY, dirX, dirY) < 0)
					{
						SlotChain.insertBefore(nearest, facing[shot], xPos[shot], yPos[shot], FixedMath.toIntTruncated(orbitOffset[shot]), hitCount[shot]);
					}
					else
					{
						SlotChain.insertAfter(nearest, facing[shot], xPos[shot], yPos[shot], FixedMath.toIntTruncated(orbitOffset[shot]), hitCount[shot]);
					}

					insertedAt = nearest;
				}

				// A joined shot is cleared here; the sub-step loop stops at the active check
				// further down.
				if (insertedAt != -1 && kind[shot] != 1)
				{
					clearSlot(shot);
				}
				else
				{
					xPos[shot] += stepX;
					yPos[shot] += stepY;
					int fieldWidth = GameView.designWidth;
					int fieldHeight = GameView.designHeight;
					// In landscape the design width and height swap places before the field test.
					if (GameView.screenWidth > GameView.screenHeight)
					{
						fieldWidth = GameView.designHeight;
						fieldHeight = GameView.designWidth;
					}

					boolean outOfField = false;
					// Field bounds are compared in shifted units, so fieldWidth is shifted left by
					// 14 as well.
					if (xPos[shot] < 0 || xPos[shot] > fieldWidth << 14 || yPos[shot] < 0 || yPos[shot] > fieldHeight << 14)
					{
						outOfField = true;
						ScoreKeeper.combo = 0;
						if (kind[shot] != 1)
						{
							ScoreKeeper.combo = 0;
						}
					}

					if (outOfField)
					{
						clearSlot(shot);
						break;
					}
				}

				int centerX = FixedMath.toIntTruncated(xPos[shot]);
				int centerY = FixedMath.toIntTruncated(yPos[shot]);
				// Squared enemy reach of 18 px (324) for normal shots and 22 px (484) for kind 1,
				// measured from the centre of the enemy cell.
				int enemyRange = 18;
				if (kind[shot] == 1)
				{
					enemyRange = 22;
				}

				enemyRange *= enemyRange;

				for (int enemy = 0; enemy < 4; ++enemy)
				{
					if (Enemies.counters[enemy] > 0)
					{
						int halfCell = SymbolRenderer.cellExtent(Enemies.selectedIndex) / 2;
						int enemyX = Enemies.posX[enemy] + halfCell;
						int enemyY = Enemies.posY[enemy] + halfCell;
						int dx = centerX - enemyX;
						int dy = centerY - enemyY;
						if (dx * dx + dy * dy < enemyRange)
						{
							Enemies.showEffect(enemy);
							// A normal shot stops at the first enemy it reaches; kind 1 triggers
							// the effect and flies on.
							if (kind[shot] != 1)
							{
								hitMarker(xPos[shot], yPos[shot], facing[shot]);
								clearSlot(shot);
								break;
							}
						}
					}
				}

				// The enemy break only leaves the enemy loop, so a shot cleared above must stop
				// the sub-steps here.
				if (!active[shot])
				{
					break;
				}

				if (GameWorld.hitTest(xPos[shot], yPos[shot], kind[shot]))
				{
					if (kind[shot] != 1)
					{
						hitMarker(xPos[shot], yPos[shot], facing[shot]);
					}

					clearSlot(shot);
					break;
				}

				if (EnemyPool.shotHits(xPos[shot], yPos[shot]))
				{
					// Kind 1 is not cleared by EnemyPool; it only ends this tick's sub-steps and
					// moves on next tick.
					if (kind[shot] != 1)
					{
						hitMarker(xPos[shot], yPos[shot], facing[shot]);
						clearSlot(shot);
					}
					break;
				}

				if (Projectiles.checkHit(xPos[shot], yPos[shot]))
				{
					if (kind[shot] != 1)
					{
						hitMarker(xPos[shot], yPos[shot], facing[shot]);
					}

					clearSlot(shot);
					break;
				}

				if (OverlayRenderer.hitTest(xPos[shot], yPos[shot]))
				{
					if (kind[shot] != 1)
					{
						hitMarker(xPos[shot], yPos[shot], facing[shot]);
					}

					clearSlot(shot);
					break;
				}

				// a normal shot crossing the path between two balls adds their score gap to its orbit offset
				if (kind[shot] == 0)
				{
					boolean crossedChain = false;

					// Only the first cached path point within 9 px (81 squared) of the rounded
					// shot position is looked at, because every path through the body ends in a
					// break.
					for (int point = 0; point < TrailPath.cacheCount; ++point)
					{
						int pointX = TrailPath.cacheX[point];
						int pointY = TrailPath.cacheY[point];
						int pointDist = TrailPath.cacheDist[point];
						int dx = pointX - FixedMath.toIntRounded(xPos[shot]);
						int dy = pointY - FixedMath.toIntRounded(yPos[shot]);
						if (dx * dx + dy * dy > 81)
						{
							continue;
						}

						if (lastTargetX[shot] == pointX && lastTargetY[shot] == pointY)
						{
							break;
						}

						int after = -1;
						int before = -1;
						int bestGap = Integer.MAX_VALUE;

						// before is the ball with the highest score at or below pointDist, and
						// after the one with the lowest score at or above it.
						for (int ball = 0; ball < SlotChain.scores.length; ++ball)
						{
							int score = SlotChain.scores[ball];
							int gap;
							if (SlotChain.scores[ball] <= pointDist && (gap = pointDist - score) < bestGap)
							{
								before = ball;
								bestGap = gap;
							}
						}

						bestGap = Integer.MAX_VALUE;

						for (int ball = 0; ball < SlotChain.scores.length; ++ball)
						{
							int score;
							int gap;
							if ((score = SlotChain.scores[ball]) >= pointDist && (gap = score - pointDist) < bestGap)
							{
								after = ball;
								bestGap = gap;
							}
						}

						if (after >= 0 && before >= 0)
						{
							// No gap is added when before's next link is 152 or its previous link
							// is 151.
							if (SlotChain.nextLinks[before] == 152 || SlotChain.prevLinks[before] == 151)
							{
								break;
							}

							// With scores 100 and 160 around a point at 130 the offset grows by
							// 60; a point exactly on a ball's score makes before and after the
							// same ball, so nothing is added.
							if (after != before)
							{
								lastTargetX[shot] = pointX;
								lastTargetY[shot] = pointY;
								orbitOffset[shot] += SlotChain.scores[after] - SlotChain.scores[before];
								crossedChain = true;
							}
						}
						break;
					}

					if (crossedChain)
					{
						hitCount[shot]++;
					}
				}
			}
		}

		updateTargets();
		if (swapped)
		{
			// Progress gains 10 per tick in state 0 and 20 otherwise, capped at 100.
			if (GameController.state == 0)
			{
				swapProgress += 10;
			}
			else
			{
				swapProgress += 20;
			}

			if (swapProgress > 100)
			{
				swapProgress = 100;
			}

			// In state 0, reaching 100 starts the next swap at once, so the launcher keeps moving
			// between the two points.
			if (GameController.state == 0 && swapProgress == 100)
			{
				swapPositions();
			}
		}

		// Recoil lasts three ticks for a pulse and four for a shake, then the index returns to -1.
		if (pulseIndex != -1)
		{
			++pulseIndex;
			if (pulseIndex == pulseTable.length)
			{
				pulseIndex = -1;
			}
		}

		if (shakeIndex != -1)
		{
			++shakeIndex;
			if (shakeIndex == shakeTable.length)
			{
				shakeIndex = -1;
			}
		}

	}

	static void applyRotationStep()
	{
		// Turns the launcher by 7125 and moves the drift offset four steps along its direction.
		setAngle(angle += 7125);
		offsetX += offsetXStep << 2;
		offsetY += offsetYStep << 2;
	}

	private static void disableSlot(int slot)
	{
		slotActive[slot] = false;
		slotTimers[slot] = -1;
		// When the slot 0 spin ends, setModeIndex puts back the resting angle for the current
		// mode.
		if (slot == 0)
		{
			setModeIndex(mode);
		}

	}

	private static void hitMarker(int x, int y, int colour)
	{
		// The colour value picks the sprite from Renderable.hitEffects; x and y are converted back
		// from shifted units.
		Drawing.addSprite(Renderable.hitEffects[colour], FixedMath.toIntTruncated(x), FixedMath.toIntTruncated(y), 0, 0);
	}

	private static void clearSlot(int slot)
	{
		// Resets every per-shot array so spawnSlot can reuse the slot.
		active[slot] = false;
		hitCount[slot] = 0;
		orbitOffset[slot] = 0;
		lastTargetX[slot] = 0;
		lastTargetY[slot] = 0;
		xPos[slot] = 0;
		yPos[slot] = 0;
		dxStep[slot] = 0;
		dyStep[slot] = 0;
		facing[slot] = 0;
		kind[slot] = 0;
	}

	static void advance(boolean forward, boolean accelerate)
	{
		if (mode != 1)
		{
			// Without acceleration each call turns by baseSpeed, so single taps move 142.
			if (!accelerate)
			{
				currentSpeed = baseSpeed;
			}

			if (forward)
			{
				angle = (angle + currentSpeed) % (6 * 17157);
			}
			else
			{
				// A full turn is added before the modulo so the result stays non-negative: angle
				// 100 turning back 142 gives 102900.
				angle = (angle + 6 * 17157 - currentSpeed) % (6 * 17157);
			}

			if (accelerate)
			{
				currentSpeed += speedStep;
				if (currentSpeed > maxSpeed)
				{
					currentSpeed = maxSpeed;
				}
			}

			setAngle(angle);
		}
	}

	static void setAngle(int newAngle)
	{
		// Every angle change goes through here so aimX/aimY match angle.
		aimX = FixedMath.fixedCos(newAngle);
		aimY = FixedMath.fixedSin(newAngle);
		angle = newAngle;
	}

	static void setOffsetBounds(int minPercent, int rangePercent)
	{
		int fieldHeight = GameView.designHeight;
		if (GameView.screenWidth > GameView.screenHeight)
		{
			fieldHeight = GameView.designWidth;
		}

		// Both values are percentages of the field height: with height 480, values 20 and 60 give
		// 96 and 288, so tileY is kept within 96..384.
		minOffset = minPercent * fieldHeight / 100;
		maxOffset = rangePercent * fieldHeight / 100;
	}

	static int getMaxOffset()
	{
		return maxOffset;
	}

	static int getMinOffset()
	{
		return minOffset;
	}

	static void fireTarget()
	{
		// No firing while the slot 0 spin runs or within six ticks of the last spawn.
		if (!slotActive[0] && lockTimer <= 0)
		{
			if (pendingSpawns > 0)
			{
				if (!GameWorld.active)
				{
					// With GameWorld inactive, three kind 1 shots fan out at angle-4275, angle and
					// angle+4275; the aim is then put back.
					int savedAngle = angle;
					int spreadAngle = angle - 4275;
					shakeIndex = 0;

					// three shots fanned around the current angle
					for (int shot = 0; shot < 3; ++shot)
					{
						setAngle(spreadAngle);
						spawnSlot(aimX, aimY, 1);
						spreadAngle += 4275;
					}

					setAngle(savedAngle);
					ScoreKeeper.volleyCount++;
				}
				else
				{
					spawnSlot(aimX, aimY, 1);
					shakeIndex = 0;
				}

				--pendingSpawns;
				EventBus.post(32);
				return;
			}

			if (pendingStrikes > 0)
			{
				// A strike is only used up when a target is locked; with no target or an overlay
				// hit it returns without firing, so pending strikes block normal shots.
				if (targetIndex == -2)
				{
					--pendingStrikes;
					Enemies.showEffect(targetSlot);
					ScoreKeeper.strikeCount++;
					EventBus.post(34);
				}
				else if (targetIndex != -1 && targetIndex != -3)
				{
					--pendingStrikes;
					// The removed ball's group becomes the loaded group.
					currentGroup = SlotChain.groups[targetIndex];
					Player.removeAt(targetIndex);
					targetIndex = -1;
					ScoreKeeper.strikeCount++;
					ScoreKeeper.streak = 0;
					EventBus.post(34);
				}
				return;
			}

			if (pendingBursts > 0)
			{
				if (targetIndex == -2)
				{
					--pendingBursts;
					Enemies.showEffect(targetSlot);
					ScoreKeeper.burstCount++;
					EventBus.post(36);
				}
				else if (targetIndex != -1 && targetIndex != -3)
				{
					--pendingBursts;
					SlotChain.clearSameGroup(targetIndex);
					targetIndex = -1;
					ScoreKeeper.burstCount++;
					ScoreKeeper.streak = 0;
					EventBus.post(36);
				}
				return;
			}

			// The shot takes the old currentGroup, because the queue moves forward only after the
			// spawn.
			spawnSlot(aimX, aimY, 0);
			currentGroup = nextGroup;
			nextGroup = -1;
			pulseIndex = 0;
			ScoreKeeper.shotsFired++;
			EventBus.post(11);
		}

	}

	private static void spawnSlot(int dirX, int dirY, int shotKind)
	{
		// Uses the first free slot of ten; when all are busy nothing is fired and the timers stay
		// as they are.
		for (int slot = 0; slot < xPos.length; ++slot)
		{
			if (!active[slot])
			{
				clearSlot(slot);
				// The shot starts 18 aim units in front of the launcher.
				xPos[slot] = (tileX << 14) + dirX * 18;
				yPos[slot] = (tileY << 14) + dirY * 18;
				// Slot 3 fires at a tenth of the normal speed, and boost doubles either speed.
				if (slotActive[3])
				{
					dxStep[slot] = dirX;
					dyStep[slot] = dirY;
				}
				else
				{
					dxStep[slot] = dirX * 10;
					dyStep[slot] = dirY * 10;
				}

				if (boostTicks > 0)
				{
					dxStep[slot] <<= 1;
					dyStep[slot] <<= 1;
				}

				active[slot] = true;
				facing[slot] = currentGroup;
				kind[slot] = shotKind;
				hitCount[slot] = 0;
				cooldown = 6;
				lockTimer = 6;
				return;
			}
		}

	}

	private static void updateTargets()
	{
		boolean playing = GameController.state == 1;
		if (SlotChain.countActive() > 0 && playing)
		{
			// The rerolls draw from 0..5 and end only once hasSlotFor accepts a value.
			while (currentGroup == -1 || !SlotChain.hasSlotFor(currentGroup))
			{
				currentGroup = ArrayUtil.random(6);
			}

			while (nextGroup == -1 || !SlotChain.hasSlotFor(nextGroup))
			{
				nextGroup = ArrayUtil.random(6);
			}
		}
		else
		{
			nextGroup = -1;
			currentGroup = -1;
		}

		// Shows hint 1 in game mode 0, level 1, while the chain is busy, both groups are equal and
		// GameWorld is inactive.
		if (!(GameController.mode != 0 || GameController.level != 1 || !SlotChain.busy || currentGroup == nextGroup) && !GameWorld.active)
		{
			Hints.showHint(1);
		}

	}

	public static void clearPending()
	{
		boostTicks = 0;
		pendingStrikes = 0;
		pendingBursts = 0;
		pendingSpawns = 0;
	}

	public static void setBoostMode()
	{
		// Each power-up setter clears the others, so only one kind is pending at a time: 300 boost
		// ticks, 4 strikes, or 1 spawn or burst.
		boostTicks = 300;
		pendingStrikes = 0;
		pendingBursts = 0;
		pendingSpawns = 0;
	}

	public static void setSpawnMode()
	{
		pendingSpawns = 1;
		pendingStrikes = 0;
		pendingBursts = 0;
		boostTicks = 0;
	}

	public static void setStrikeMode()
	{
		pendingStrikes = 4;
		pendingBursts = 0;
		pendingSpawns = 0;
		boostTicks = 0;
	}

	public static void setBurstMode()
	{
		pendingBursts = 1;
		pendingStrikes = 0;
		pendingSpawns = 0;
		boostTicks = 0;
	}

	public static void setModeIndex(int newMode)
	{
		mode = newMode;
		if (newMode == 1)
		{
			// In mode 1 the angle depends on which half of the screen the launcher is in; in other
			// modes orientations other than 1, 2 or 4 keep the current angle.
			if (tileX > GameView.halfWidth)
			{
				angle = 51471;
			}
			else
			{
				angle = 6 * 17157;
			}
		}
		else if (DrawUtil.orientation == 1)
		{
			angle = 77206;
		}
		else if (DrawUtil.orientation == 2)
		{
			angle = 51471;
		}
		else if (DrawUtil.orientation == 4)
		{
			angle = 102941;
		}

		setAngle(angle);
	}

	static boolean isMode1Active()
	{
		return mode == 1 && tileX < GameView.halfWidth;
	}

	public static void swapPositions()
	{
		if (swapped && swapProgress == 100)
		{
			// XOR swap exchanges tile and start positions without a temporary. Starting at
			// progress 0, getScreenX goes from the old tile to the new one: start 40 and tile 200
			// become tile 40 and start 200, and at 50 the screen x is 120.
			tileX ^= startTileX;
			startTileX = startTileX ^ tileX;
			tileX ^= startTileX;
			tileY ^= startTileY;
			startTileY = startTileY ^ tileY;
			tileY ^= startTileY;
			swapProgress = 0;
			EventBus.post(23);
		}

	}

	static final int getScreenX()
	{
		if (swapProgress != 100)
		{
			return startTileX - (startTileX - tileX) * swapProgress / 100 + FixedMath.toIntTruncated(offsetX);
		}
		else
		{
			int baseX = tileX;
			int kick = 0;
			// Recoil pushes along the aim by the table value, e.g. -5 times aimX, and a pulse wins
			// over a shake.
			if (pulseIndex != -1)
			{
				kick = aimX * pulseTable[pulseIndex];
			}
			else if (shakeIndex != -1)
			{
				kick = aimX * shakeTable[shakeIndex];
			}

			return baseX + FixedMath.toIntTruncated(kick) + FixedMath.toIntTruncated(offsetX);
		}
	}

	static final int getScreenY()
	{
		if (swapProgress != 100)
		{
			return startTileY - (startTileY - tileY) * swapProgress / 100 + FixedMath.toIntTruncated(offsetY);
		}
		else
		{
			int baseY = tileY;
			int kick = 0;
			if (pulseIndex != -1)
			{
				kick = aimY * pulseTable[pulseIndex];
			}
			else if (shakeIndex != -1)
			{
				kick = aimY * shakeTable[shakeIndex];
			}

			return baseY + FixedMath.toIntTruncated(kick) + FixedMath.toIntTruncated(offsetY);
		}
	}

	static boolean isOutOfBounds()
	{
		int screenX = getScreenX();
		int screenY = getScreenY();
		int fieldWidth = GameView.designWidth;
		int fieldHeight = GameView.designHeight;
		if (GameView.screenWidth > GameView.screenHeight)
		{
			fieldWidth = GameView.designHeight;
			fieldHeight = GameView.designWidth;
		}

		// Points exactly on the field edge still count as inside.
		if (screenX < 0 || screenX > fieldWidth || screenY < 0 || screenY > fieldHeight)
		{
			return true;
		}
		return false;
	}

	public static void swapTargets()
	{
		// With any power-up pending, swapping cancels it instead of swapping groups.
		if (pendingBursts <= 0 && pendingStrikes <= 0 && pendingSpawns <= 0)
		{
			if (currentGroup != -1 && nextGroup != -1 && currentGroup != nextGroup)
			{
				int previous = currentGroup;
				currentGroup = nextGroup;
				nextGroup = previous;
				Hints.showHint(1);
				EventBus.post(22);
			}

		}
		else
		{
			pendingBursts = 0;
			pendingSpawns = 0;
			pendingStrikes = 0;
		}
	}

	public static void updateZoom(boolean held, boolean upward)
	{
		// Slot 1 flips the move direction.
		if (slotActive[1])
		{
			upward = !upward;
		}

		if (held)
		{
			// Holding adds three times the base step on every call, so movement speeds up;
			// releasing resets to the base step.
			zoom += FixedMath.fixedDivide(FixedMath.toFixed(75), 1638400);
		}
		else
		{
			zoom = FixedMath.fixedDivide(FixedMath.toFixed(25), 1638400);
		}

		tileY += upward ? -FixedMath.toIntRounded(zoom) : FixedMath.toIntRounded(zoom);
		if (tileY < minOffset)
		{
			tileY = minOffset;
		}

		int maxTileY = minOffset + maxOffset;
		if (tileY > maxTileY)
		{
			tileY = maxTileY;
		}

	}

	private static void findTarget(boolean includeEnemies, boolean skipBalls)
	{
		int bestDist = Integer.MAX_VALUE;
		int found = -1;
		int foundX = 0;
		int foundY = 0;
		int originX = tileX << 14;
		int originY = tileY << 14;
		// The ray runs from the launcher along the aim for the larger design side, in shifted
		// units.
		int reach = Math.max(GameView.designHeight, GameView.designWidth);
		int rayX = aimX * reach;
		int rayY = aimY * reach;
		int radius = 147456;
		if (!skipBalls)
		{
			for (int ball = 0; ball < SlotChain.scores.length; ++ball)
			{
				if (SlotChain.active[ball] && SlotChain.scores[ball] >= 0)
				{
					int type = TrailPath.getTypeAt(ball);
					// Balls on path types 3 and 9 cannot be targeted.
					if (type != 3 && type != 9)
					{
						int dist = computeDistance(originX, originY, rayX, rayY, SlotChain.ballX[ball] << 14, SlotChain.ballY[ball] << 14, radius);
						// Keeps the nearest hit ahead of the launcher; hits at or behind the
						// origin give values of zero or below and are ignored.
						if (dist > 0 && dist < bestDist)
						{
							bestDist = dist;
							found = ball;
							foundX = SlotChain.ballX[found];
							foundY = SlotChain.ballY[found];
						}
					}
				}
			}
		}

		if (!skipBalls && includeEnemies)
		{
			for (int enemy = 0; enemy < 4; ++enemy)
			{
				if (Enemies.counters[enemy] > 0)
				{
					int halfCell = SymbolRenderer.cellExtent(Enemies.selectedIndex) / 2;
					int enemyX = Enemies.posX[enemy] + halfCell;
					int enemyY = Enemies.posY[enemy] + halfCell;
					int dist = computeDistance(originX, originY, rayX, rayY, enemyX << 14, enemyY << 14, radius);
					if (dist > 0 && dist < bestDist)
					{
						bestDist = dist;
						found = -2;
						foundX = enemyX;
						foundY = enemyY;
						targetSlot = enemy;
					}
				}
			}
		}

		// The overlay test gets the best distance scaled by reach as its limit, or MAX when
		// nothing was found.
		int limit = Integer.MAX_VALUE;
		if (found != -1)
		{
			limit = bestDist * reach;
		}

		if (OverlayRenderer.rayHits(FixedMath.toIntTruncated(originX), FixedMath.toIntTruncated(originY), FixedMath.toIntTruncated(originX + rayX), FixedMath.toIntTruncated(originY + rayY), reach, limit))
		{
			found = -3;
			foundX = Geometry.intersection[0];
			foundY = Geometry.intersection[1];
		}

		targetIndex = found;
		// targetX/targetY keep their old values when nothing is found.
		if (found != -1)
		{
			targetX = foundX;
			targetY = foundY;
		}

	}

	// ray/circle test against a fixed radius; returns the ray parameter of the first hit or -1
	private static int computeDistance(int originX, int originY, int rayX, int rayY, int pointX, int pointY, int radius)
	{
		// Every input is shifted right by 5, which keeps the fixed-point products smaller; 4608 is
		// the radius 147456 after the same shift.
		int fromX = originX >> 5;
		int fromY = originY >> 5;
		int dirX = rayX >> 5;
		int dirY = rayY >> 5;
		int diffX = fromX - (pointX >> 5);
		int diffY = fromY - (pointY >> 5);
		int radiusSq = FixedMath.fixedMultiply(4608, 4608);
		int distSq = FixedMath.fixedMultiply(diffX, diffX) + FixedMath.fixedMultiply(diffY, diffY);
		// Quick reject when the point lies farther from the origin on either axis than the ray
		// reaches plus the radius.
		if (Math.abs(diffX) - 4608 > Math.abs(dirX))
		{
			return -1;
		}
		else if (Math.abs(diffY) - 4608 > Math.abs(dirY))
		{
			return -1;
		}
		else
		{
			int dirLenSq = Vector2.scaledSum(dirX, dirY, dirX, dirY);
			int projection = Vector2.scaledSum(diffX, diffY, dirX, dirY);
			int discriminant;
			// Half-b form of the ray/circle quadratic, with a = |d|², b = f·d and c = |f|² - r²; a
			// negative discriminant means a miss.
			if ((discriminant = FixedMath.fixedMultiply(projection, projection) - FixedMath.fixedMultiply(dirLenSq, distSq - radiusSq)) < 0)
			{
				return -1;
			}
			else
			{
				int hit;
				if (dirLenSq != 0)
				{
					// The smaller root gives the entry point; a zero-length ray returns 0, which
					// findTarget ignores.
					hit = FixedMath.fixedDivide(-projection - FixedMath.fixedSqrt(discriminant), dirLenSq);
				}
				else
				{
					hit = 0;
				}

				return hit;
			}
		}
	}

	static boolean hasNoShots()
	{
		return !hasActiveSlot();
	}

	static boolean hasActiveSlot()
	{
		// True while any of the ten shot slots is in flight.
		for (int slot = 0; slot < active.length; ++slot)
		{
			if (active[slot])
			{
				return true;
			}
		}

		return false;
	}
}
