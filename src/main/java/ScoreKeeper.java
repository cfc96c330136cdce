public final class ScoreKeeper implements Renderable, Drawable 
{
	static int baseScore;

	static int pendingScore;

	static int totalScore;

	private static int bonusScore;

	static int streak;

	static int combo;

	private static int roundBonus;

	static int shotCount;

	private static int maxCombo;

	private static int maxStreak;

	static int frameCount;

	private static int bonusHits;

	private static int callCount;

	static int bonusTaken;

	static int[][][] cellData;

	static int peakCombo;

	static int peakStreak;

	static int peakTotal;

	static int bonusCount;

	static int shotsFired;

	static int runCount;

	static int comboCount;

	static int scoreEvents;

	static int burstCount;

	static int strikeCount;

	static int volleyCount;

	static int errorCount;

	static int roundCount;

	static int playTime;

	private static int[] levelBonuses;

	static void resetRound() 
	{
		resetScore();
		peakCombo = 0;
		peakStreak = 0;
		peakTotal = 0;
		bonusCount = 0;
		shotsFired = 0;
		runCount = 0;
		comboCount = 0;
		scoreEvents = 0;
		burstCount = 0;
		strikeCount = 0;
		volleyCount = 0;
		errorCount = 0;
		roundCount = 0;
		playTime = 0;
	}

	static void resetScore() 
	{
		baseScore = 0;
		totalScore = 0; 
		bonusScore = 0;
		resetRoundStats();
		bonusTaken = 0;
	}

	static void resetRoundStats() 
	{
		pendingScore = 0;
		totalScore = baseScore;
		bonusScore = 0;
		streak = 0;
		combo = 0;
		roundBonus = 0;
		shotCount = 0;
		maxCombo = 0;
		maxStreak = 0;
		frameCount = 0;
		bonusHits = 0;
		callCount = 0;
	}

	static void updatePeaks() 
	{
		if (GameController.state == 1) 
		{
			++frameCount;
		}
		maxCombo = Math.max(maxCombo, combo);
		maxStreak = Math.max(streak, maxStreak);
		peakCombo = Math.max(combo, peakCombo);
		peakStreak = Math.max(streak, peakStreak);
	}

	static int awardPoints(final int ballCount, final int gapDistance, final int gapCount) 
	{
		int n = ballCount * 10;
		n += Math.max(0, (streak - 1) * 100);
		int levelBonus = 0;
		if (ScoreKeeper.combo >= 6) 
		{
			levelBonus = 100 + 10 * (ScoreKeeper.combo - 6);
		}
		final int bonus = computeBonus(gapDistance, gapCount);
		if (bonus > 0) 
		{
			++bonusHits;
		}
		final int total = n + levelBonus + bonus;
		addScore(total);
		peakTotal = Math.max(total, peakTotal);
		return total;
	}

	static int computeBonus(final int gapDistance, final int gapCount) 
	{
		int n;
		if (GameController.mode == 0 && !GameWorld.active)
		{
			n = 500;
		}
		else 
		{
			n = 250;
		}
		// scale down linearly over 300, rounded down to a multiple of 10
		final int scaled = n *(300 -Math.min(gapDistance,300))/300/10*10;
		final int min = Math.min(scaled * gapCount, n);
		if (min > 0) 
		{
			++bonusCount;
		}
		return min;
	}

	static int awardHitBonus() 
	{
		++shotCount;
		++scoreEvents;
		int n = 0;
		if (GameController.mode == 0) 
		{
			n = Math.max(500, Player.points / 600 * 100);
		}
		else if (GameController.mode == 1) 
		{
			n = 500 * shotCount;
		}
		addScore(n);
		++callCount;
		return n;
	}

	static void addScore(final int n) 
	{
		if (!GameWorld.active) 
		{
			pendingScore += n;
			updateTotal();
		}
	}

	private static void updateTotal() 
	{
		totalScore = baseScore + pendingScore + bonusScore;
		ScoreDisplay.updateScoreDigits();
	}

	static int getTotalScore() 
	{
		if (GameController.mode == 0) 
		{
			return totalScore + computeTimeBonus() + getStartBonus();
		}
		return totalScore;
	}

	static void endRound() 
	{
		++roundCount;
		totalScore = getTotalScore();
		baseScore = totalScore;
		bonusTaken = 0;
		playTime += frameCount / 24;
	}

	static int computeTimeBonus() 
	{
		final int seconds = frameCount / 24;
		final int limit = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(Player.levelIndex(GameController.level));
		int bonus = 0;
		if (seconds < limit) 
		{
			bonus = 100 + FixedMath.toIntTruncated((16384 - FixedMath.fixedDivide(seconds * 16384, limit * 16384)) * 25000);
		}
		return bonus / 100 * 100;
	}

	static int getStartBonus() 
	{
		int n = 0;
		if (bonusTaken == 0) 
		{
			n = 2000;
		}
		return n;
	}

	static void awardLevelBonus() 
	{
		int n = 0;
		if (GameController.mode == 0) 
		{
			if (!GameWorld.active) 
			{
				final int min = Math.min(GameController.level / 11, ScoreKeeper.levelBonuses.length - 1);
				n += ScoreKeeper.levelBonuses[min];
			}
		}
		else 
		{
			n += (Player.round + 1) * 1000;
		}
		if (n != 0) 
		{
			final int cx = DrawUtil.halfViewWidth;
			final int cy = DrawUtil.halfViewHeight;
			HudDrawer.showText(cx, cy, TextPager.strings[21], 0, 1, 6);
			HudDrawer.showNumber(cx, cy + FontMetrics.height(FloatingText.fonts[0].charAt(0)), n, 0, 1, 6);
			bonusScore += n;
			updateTotal();
		}
	}

	static {
		ScoreKeeper.cellData = new int[Drawable.levelOffsets.length][3][2];
		ScoreKeeper.levelBonuses = new int[] { 2000, 4000, 6000, 8000, 10000, 11000 };
	}
}
