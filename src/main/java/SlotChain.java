/** Pool of slots linked into chains that move along the TrailPath.
 *
 * Each slot links to the slot in front of it and the slot behind it,
 * has a velocity that eases toward a target, a group, and flag bits for
 * its trail and state. The class spawns new slots at the chain heads,
 * moves the chains, inserts slots and removes runs of three or more
 * slots of one group.
 */
public final class SlotChain implements Renderable, Drawable, Resettable {
   /** Maximum number of simultaneous slot nodes in the pool. */
   static final int MAX_SLOTS = 150;

   /** Position of each slot along its trail (fixed point). */
   static int[] scores = new int[150];

   /** Position of each slot in the previous frame. */
   static int[] prevScores = new int[150];

   /** Distance an inserted slot still pushes its chain forward; drained in `tick()`. */
   static int[] delays = new int[150];

   /** Index of the slot behind (151 at the chain's end, -1 when free). */
   static int[] prevLinks = new int[150];

   /** Index of the slot in front (152 at the chain's head, -1 when free). */
   static int[] nextLinks = new int[150];

   /** Velocity (fixed‑point units per tick). */
   private static int[] trends = new int[150];

   /** Target velocity — movement ramps toward this. */
   static int[] targets = new int[150];

   /** True if this slot touches the slot in front of it. */
   private static boolean[] merged = new boolean[150];

   /** True if this slot touches the slot behind it. */
   private static boolean[] tied = new boolean[150];

   /** True if this slot index is allocated. */
   static boolean[] active = new boolean[150];

   /** Group of the slot; runs of three or more of one group are cleared. */
   static int[] groups = new int[150];

   static int[] ballX = new int[150];

   static int[] ballY = new int[150];

   static int[] angles = new int[150];

   static int[] pointIndices = new int[150];

   /** X offset between the insertion point and the slot's trail position. */
   static int[] offsetsX = new int[150];

   /** Y offset between the insertion point and the slot's trail position. */
   static int[] offsetsY = new int[150];

   static int[] sizes = new int[150];

   static int[] tags = new int[150];

   /** Ticks a stopped slot waits before its velocity changes again. */
   private static int[] holdTimers = new int[150];

   static int[] fakeGroups = new int[150];

   /** Set while the leading chain is sped up fivefold. */
   private static boolean boosted;

   /** Kind of each slot, picked at random on reset. */
   public static final int[] rollFrames = new int[150];

   public static final int[] appearTicks = new int[150];

   /** Bit flags per slot: its trail (512 or 1024) and state bits. */
   public static final int[] flagBits = new int[150];

   private static int pending;
   private static int cooldown;
   static boolean busy;
   static boolean frozen;
   private static int runFront;
   private static boolean chainsMarked;

   /** Initialise/reset all slot data and build the initial chain.
    * Also seeds the chain(s) along the trail using `buildChain`.
    */
   static void initialize() {
      pending = 0;
      cooldown = 0;
      busy = false;

      for (int slot = 0; slot < MAX_SLOTS; slot++) {
         cleanup(slot);
      }

      boosted = false;
      chainsMarked = false;
      frozen = false;

      for (int slot = 0; slot < scores.length; slot++) {
         active[slot] = false;
      }

      buildChain(512);
      if (TrailPath.segIndex > 1) {
         buildChain(1024);
      }
   }

   /** Create the starting chain of five slots on the trail with the given flag. */
   private static void buildChain(int trailFlag) {
      int position = -18;
      int group = 0;

      for (int n = 0; n < 5; n++) {
         int slot = freeSlot();
         active[slot] = true;
         scores[slot] = position << 14;
         position -= 18;
         nextLinks[slot] = slot + 1;
         prevLinks[slot] = slot - 1;
         merged[slot] = true;
         tied[slot] = true;
         trends[0] = 0;
         targets[0] = 0;
         groups[slot] = Player.chooseGroup(group, 1, 1);
         setFlag(slot, trailFlag);
         group = groups[slot];
         if (n == 0) {
            prevLinks[slot] = 151;
            tied[slot] = false;
         }

         if (n == 4) {
            nextLinks[slot] = 152;
            targets[slot] = 327680;
            trends[slot] = 327680;
            merged[slot] = false;
         }
      }
   }

   /** Per-frame update: moves the chains, drains insertion pushes,
    * clears matched runs and spawns new slots at the chain heads.
    */
   static void tick() {
      if (countActive() > 0) {
         // when the pending countdown runs out, release the held-back targets
         if (pending > 0 && --pending == 0) {
            for (int slot = 0; slot < MAX_SLOTS; slot++) {
               if (active[slot]) {
                  if (targets[slot] == -16384) {
                     targets[slot] = 0;
                  }

                  // the head of a chain gets the rush speed
                  if (nextLinks[slot] == 152) {
                     targets[slot] = Player.rushSpeed;
                  }
               }
            }
         }

         // just decrement cooldown timer
         if (cooldown > 0) {
            cooldown--;
         }

         // remember the positions of the previous frame
         for (int slot = 0; slot < MAX_SLOTS; slot++) {
            prevScores[slot] = scores[slot];
         }

         // advance each chain from its head
         if (findHead(512) != -1) {
            moveChains(512, 0);
         }

         if (TrailPath.segIndex > 1 && findHead(1024) != -1) {
            moveChains(1024, 1);
         }

         // let inserted slots push their chains forward
         for (int slot = 0; slot < MAX_SLOTS; slot++) {
            if (delays[slot] > 0) {
               int step = Math.min(delays[slot], 58982);
               delays[slot] -= 58982;
               if (!hasFlag(slot, 2048)) {
                  shift(slot, step);
               }

               // the push closed a gap into a run that took this ball too
               if (!active[slot]) {
                  continue;
               }

               int seg;
               TrailPath.fillPositionAt(seg = TrailPath.findSegment(trailIndexOf(slot), scores[slot]), scores[slot], 0, GameScreen.tmpPoint);
               if (TrailPath.isKindNine(seg) || TrailPath.isKindThreeOrFour(seg)) {
                  shift(slot, delays[slot]);
                  delays[slot] = 0;
               }

               // push finished: check for a run to clear
               if (delays[slot] <= 0) {
                  clearFlag(slot, 2048);
                  if (tryClearRun(slot)) {
                     Hints.showHint(4);
                     ScoreKeeper.combo++;
                     ScoreKeeper.streak = 1;
                     EventBus.post(12);
                  } else {
                     ScoreKeeper.streak = 0;
                     tags[slot] = 0;
                     sizes[slot] = 0;
                  }
               }
            } else {
               tags[slot] = 0;
               sizes[slot] = 0;
            }
         }

         if (Player.endReached && !GameWorld.active && GameController.mode != 1) {
            // flag every slot that lies before the start of its trail
            for (int slot = 0; slot < scores.length; slot++) {
               if (active[slot] && scores[slot] < 0) {
                  setFlag(slot, 256);
                  setFlag(slot, 65536);
               }
            }
         }

         if (!Player.endReached && !GameWorld.active && GameController.mode != 1) {
            if (chainsMarked) {
               for (int slot = 0; slot < scores.length; slot++) {
                  if (active[slot] && scores[slot] > 0) {
                     chainsMarked = false;
                  }
               }
            } else {
               boolean allBehind = true;

               for (int slot = 0; slot < scores.length; slot++) {
                  if (active[slot] && scores[slot] > 0) {
                     allBehind = false;
                  }
               }

               if (allBehind) {
                  ScoreKeeper.awardLevelBonus();
                  chainsMarked = true;
               }
            }
         }
      }

      // Try up to 3 times to spawn a node at each chain head.
      for (int attempt = 0; attempt < 3 && spawn(false, 512); attempt++) {
      }

      if (TrailPath.segIndex > 1) {
         for (int attempt = 0; attempt < 3 && spawn(false, 1024); attempt++) {
         }
      }
   }

   // Moves every chain of one trail, easing each velocity toward its target.
   private static void moveChains(int trailFlag, int trailIndex) {
      if (!busy) {
         int index = trailIndex;
         int flag = trailFlag;
         int limit = TrailPath.getTrailLength(index) * Player.rushPercent / 100;
         int tail;
         if ((tail = findTailWithFlag(flag)) != -1 && scores[tail] > limit) {
            busy = true;
            if (GameWorld.stage == 0) {
               Events.trigger(129);
            } else {
               Hints.triggerStartHints();
            }

            int head;
            if ((head = findHead(512)) != -1) {
               targets[head] = Player.rushSpeed;
            }

            int secondHead = findHead(1024);
            if (TrailPath.segIndex > 1 && findHead(1024) != -1) {
               targets[secondHead] = Player.rushSpeed;
            }
         }
      }

      int current = findHead(trailFlag);

      while (true) {
         int slot = current;

         int back;
         for (back = current; tied[back]; back = prevLinks[back]) {
         }

         int distance = TrailPath.getTrailLength(trailIndexOf(back)) - scores[back];
         if (trends[slot] == 0 && holdTimers[slot] > 0) {
            holdTimers[slot]--;
         } else {
            int step = 655;
            if (trends[slot] > targets[slot]) {
               if (targets[slot] > 0) {
                  step = 26208;
                  step = Math.max(655, Math.min(step, Math.abs(trends[slot] / 4)));
                  trends[slot] = Math.max(targets[slot], trends[slot] - step);
               } else {
                  step = 6552;
                  step = Math.max(655, Math.min(step, Math.abs(trends[slot] / 4)));
                  trends[slot] = Math.max(targets[slot], trends[slot] - step);
               }
            } else if (trends[slot] < targets[slot]) {
               int rise;
               if (trends[slot] < 0) {
                  rise = Math.max(step, Math.abs(trends[slot] / 6));
               } else {
                  rise = Math.max(step, Math.min(3276, Math.abs(trends[slot] / 10)));
               }

               trends[slot] = Math.min(targets[slot], trends[slot] + rise);
            }
         }

         int speed = trends[slot];
         int slotFlag = trailFlagOf(slot);
         int slotTrail = trailIndexOf(slot);
         if (frozen) {
            speed = 0;
         } else if (busy && nextLinks[slot] == 152 && scoreOf(slotFlag) < TrailPath.getTrailLength(slotTrail) / 100 * 3 && !Player.endReached) {
            boosted = true;
         }

         if (boosted && speed > 0) {
            if (nextLinks[slot] == 152 && scoreOf(slotFlag) > TrailPath.getTrailLength(slotTrail) / 100 * 20) {
               boosted = false;
            } else {
               speed *= 5;
            }
         }

         if (speed > 0 && Navigator.pendingStrikes > 0) {
            speed /= Player.speedFactor;
         } else if (speed > 0 && cooldown > 0) {
            int elapsed = Math.max(10 - cooldown, 0);
            int slowdown = FixedMath.fixedDivide(Player.speedFactor * elapsed << 14, 163840);
            speed = FixedMath.fixedDivide(speed, Math.max((Player.speedFactor << 14) - slowdown, 16384));
         } else if (speed > 0 && distance < Player.slowDistance) {
            int full = Player.speedFactor << 14;
            int divisor = full - FixedMath.fixedMultiply(full, FixedMath.fixedDivide(distance, Player.slowDistance));
            speed = FixedMath.fixedDivide(speed, Math.max(divisor, 16384));
         }

         int next;
         if ((next = shift(slot, speed)) == 151 || next == -1) {
            return;
         }

         current = next;
      }
   }

   private static boolean isTail(int slot) {
      int back;
      for (back = slot; tied[back]; back = prevLinks[back]) {
      }

      if (prevLinks[back] == 151) {
         return true;
      } else {
         return false;
      }
   }

   /** Shift a node and the nodes tied behind it by `amount` along the path,
    * then check for contact with the neighbouring slots (see `merge`).
    * Returns the slot behind the moved group.
    */
   private static int shift(int slot, int amount) {
      int start = slot;
      scores[slot] = scores[slot] + amount;

      while (tied[slot] && active[slot]) {
         slot = prevLinks[slot];
         scores[slot] = scores[slot] + amount;
      }

      if (amount > 0) {
         merge(start, slot);
      } else {
         int front;
         if ((front = nextLinks[start]) != 152) {
            merge(root(front), front);
         }
      }

      return prevLinks[slot];
   }

   /** Join a moved group to the slot behind it when they touch.
    *
    * If the touching slots share a group and form a run of three or
    * more, the run is cleared; otherwise the slot behind is pushed back.
    */
   private static void merge(int lead, int rear) {
      int behind;
      if ((behind = prevLinks[rear]) != 151) {
         int gap;
         if ((gap = Math.abs(scores[rear] - scores[behind])) < 294912) {
            trends[lead] = trends[behind];
            int joined = behind;
            int joiner = rear;
            int head = lead;
            merged[joined] = true;
            tied[joiner] = true;
            trends[joined] = 0;
            targets[joined] = 0;
            if (isTail(joined) && pending > 0) {
               targets[head] = -16384;
            }

            if (groups[rear] == groups[behind] && tryClearRun(rear)) {
               ++ScoreKeeper.streak;
               if (ScoreKeeper.streak == 1) {
                  EventBus.post(12);
               } else if (ScoreKeeper.streak == 2) {
                  EventBus.post(13);
               } else if (ScoreKeeper.streak == 3) {
                  EventBus.post(14);
               } else {
                  EventBus.post(15);
               }
            } else {
               shift(behind, 294912 - gap);
               if (Math.abs(trends[lead]) > Math.abs(-65536)) {
                  EventBus.post(17);
               } else {
                  EventBus.post(18);
               }
            }
         }
      }
   }

   /** Insert a new node linked behind `slot` in its chain.
    *
    * The screen offset is taken from the given point relative to the
    * node's position on the trail.
    */
   static void insertAfter(int slot, int group, int x, int y, int size, int tag) {
      int behind = prevLinks[slot];
      int added = freeSlot();
      tied[added] = tied[slot];
      merged[added] = true;
      tied[slot] = true;
      active[added] = true;
      prevLinks[slot] = added;
      nextLinks[added] = slot;
      prevLinks[added] = behind;
      tags[added] = tag;
      sizes[added] = size;
      groups[added] = group;
      setFlag(added, trailFlagOf(slot));
      if (behind != 151) {
         nextLinks[behind] = added;
      }

      updateCombo(added);
      checkChain(added);
      if (behind != 151 && tied[added]) {
         SlotChain.delays[added] = 235930;
         scores[added] = scores[slot] + 58982;
         shift(behind, 58982);
      } else {
         SlotChain.delays[added] = 235930;
         scores[added] = scores[slot] + 58982;
         if (behind != 151) {
            if (groups[added] == groups[behind]) {
               targets[behind] = initialTrend();
            } else {
               markFresh(behind);
            }
         }
      }

      int seg;
      TrailPath.computePosition(seg = TrailPath.findSegment(trailIndexOf(slot), scores[added]), scores[added], 0, GameScreen.tmpPoint, true);
      offsetsX[added] = x - GameScreen.tmpPoint[0];
      offsetsY[added] = y - GameScreen.tmpPoint[1];
   }

   /** Insert a new node linked in front of `slot` in its chain.
    *
    * If the new node touches the slot ahead it pushes the chain;
    * otherwise it takes over the velocity of `slot`.
    */
   static void insertBefore(int slot, int group, int x, int y, int size, int tag) {
      int ahead = nextLinks[slot];
      int added;
      cleanup(added = freeSlot());
      merged[added] = merged[slot];
      tied[added] = true;
      merged[slot] = true;
      active[added] = true;
      nextLinks[slot] = added;
      prevLinks[added] = slot;
      nextLinks[added] = ahead;
      tags[added] = tag;
      sizes[added] = size;
      groups[added] = group;
      setFlag(added, trailFlagOf(slot));
      if (ahead != 152) {
         prevLinks[ahead] = added;
      }

      updateCombo(added);
      checkChain(added);
      if (ahead != 152 && merged[added]) {
         SlotChain.delays[added] = 235930;
         scores[added] = scores[ahead] + 58982;
         shift(slot, 58982);
      } else {
         SlotChain.delays[added] = 235930;
         setFlag(added, 2048);
         scores[added] = scores[slot] - 294912;
         trends[added] = trends[slot];
         targets[added] = targets[slot];
         targets[slot] = 0;
         trends[slot] = 0;
         relink(ahead, added);
      }

      int seg;
      TrailPath.computePosition(seg = TrailPath.findSegment(trailIndexOf(slot), scores[added]), scores[added], 0, GameScreen.tmpPoint, true);
      offsetsX[added] = x - GameScreen.tmpPoint[0];
      offsetsY[added] = y - GameScreen.tmpPoint[1];
   }

   // Counts the slots of the same group around `start`; `ignoreGaps` also counts slots that do not touch.
   private static void scan(int start, boolean ignoreGaps) {
      countBefore = 0;
      countAfter = 0;
      runFront = start;
      int group = groups[start];

      int ahead;
      for (ahead = nextLinks[start]; ahead != 152 && (tied[ahead] || ignoreGaps) && groups[ahead] == group; ahead = nextLinks[ahead]) {
         countBefore++;
         runFront = ahead;
      }

      for (int behind = prevLinks[start]; behind != 151 && (merged[behind] || ignoreGaps) && groups[behind] == group; behind = prevLinks[behind]) {
         countAfter++;
      }
   }

   private static boolean tryClearRun(int slot) {
      scan(slot, false);
      int runLength;
      if ((runLength = countBefore + countAfter + 1) >= 3) {
         int current = runFront;

         for (int n = 0; n < runLength; n++) {
            int behind = prevLinks[current];
            Player.popSlot(current);
            current = behind;
         }

         ScoreKeeper.runCount++;
         return true;
      } else {
         return false;
      }
   }

   private static void checkChain(int slot) {
      scan(slot, false);
      int runLength;
      if ((runLength = countBefore + countAfter + 1) < 3) {
         EventBus.post(16);
      }
   }

   private static int countBefore;
   private static int countAfter;

   private static void updateCombo(int slot) {
      scan(slot, true);
      int looseRun = countBefore + countAfter + 1;
      scan(slot, false);
      int touchingRun = countBefore + countAfter + 1;
      if (looseRun < 3) {
         ScoreKeeper.combo = 0;
      } else if (touchingRun < 3) {
         ScoreKeeper.combo++;
      }
   }

   /**
    * Returns the trail flag of the slot (512 for the first trail, 1024 for the second).
    */
   static int trailFlagOf(int slot) {
      return hasFlag(slot, 512) ? 512 : 1024;
   }

   /** Return 0 for the first trail or 1 for the second trail. */
   static int trailIndexOf(int slot) {
      return hasFlag(slot, 512) ? 0 : 1;
   }

   /** Detach a node from its chain and link its neighbours to each other. */
   static void unlink(int slot) {
      int ahead;
      if (merged[slot]) {
         int front;
         for (front = slot; merged[front]; front = nextLinks[front]) {
         }

         if (tied[slot]) {
            trends[prevLinks[slot]] = trends[front];
         }
      } else if (tied[slot]) {
         trends[prevLinks[slot]] = trends[slot];
      }

      if ((ahead = nextLinks[slot]) != 152) {
         prevLinks[ahead] = prevLinks[slot];
         tied[ahead] = false;
      }

      int behind = prevLinks[slot];
      cleanup(slot);
      relink(ahead, behind);
   }

   /**
    * @param ahead The slot that becomes the next one of `slot`.
    * @param slot The slot behind the gap.
    */
   private static void relink(int ahead, int slot) {
      if (slot != 151) {
         int front;
         int next;
         int trailFlag = trailFlagOf(slot);
         nextLinks[slot] = ahead;
         merged[slot] = false;
         if (ahead != 152) {
            if (targets[front = root(ahead)] < 0 && (nextLinks[front] == 152 || groups[front] != groups[nextLinks[front]])) {
               if (!hasFlag(slot, 256) && active[slot]) {
                  targets[front] = 0;
               }
            }

            if (groups[ahead] == groups[slot]) {
               if (!hasFlag(ahead, 256) && !hasFlag(slot, 256)) {
                  targets[slot] = initialTrend();
                  trends[slot] = 0;
               }
            } else {
               markFresh(slot);
            }
         } else if (spawn(true, trailFlag)) {
            if (groups[next = nextLinks[slot]] != groups[slot]) {
               markFresh(slot);
            } else if (!hasFlag(next, 256) && !hasFlag(slot, 256)) {
               targets[slot] = initialTrend();
               trends[slot] = 0;
            }
         } else {
            markFresh(slot);
         }
      }
   }

   private static int initialTrend() {
      int trend = -262144;

      // each step of the streak pulls the chain back harder
      for (int n = 0; n < ScoreKeeper.streak; n++) {
         trend += -262144 / (n + 1);
      }

      return trend;
   }

   private static void markFresh(int slot) {
      if (pending > 0 && isTail(slot)) {
         targets[slot] = -16384; // move backward while pending is active
      } else if (nextLinks[slot] == 152 && busy) {
         targets[slot] = Player.rushSpeed;
         if (Player.endReached) {
            holdTimers[slot] = 36;
         }
      } else if (busy || nextLinks[slot] != 152) {
         targets[slot] = 0;
      } else {
         // push the head forward
         targets[slot] = 327680;
         trends[slot] = 327680;
      }
   }

   private static void cleanup(int slot) {
      scores[slot] = 0;
      prevLinks[slot] = -1;
      nextLinks[slot] = -1;
      merged[slot] = false;
      tied[slot] = false;
      active[slot] = false;
      groups[slot] = 0;
      trends[slot] = 0;
      targets[slot] = 0;
      flagBits[slot] = 0;
      delays[slot] = 0;
      rollFrames[slot] = (byte)ArrayUtil.random(8);
      appearTicks[slot] = 0;
      sizes[slot] = 0;
      tags[slot] = 0;
      offsetsX[slot] = 0;
      offsetsY[slot] = 0;
      ballX[slot] = 0;
      ballY[slot] = 0;
      holdTimers[slot] = 0;
   }

   static int countActive() {
      int count = 0;

      for (int slot = 0; slot < MAX_SLOTS; slot++) {
         if (active[slot]) {
            count++;
         }
      }

      return count;
   }

   static int root(int slot) {
      while (merged[slot]) {
         slot = nextLinks[slot];
      }

      return slot;
   }

   static boolean hasSlotFor(int group) {
      for (int slot = 0; slot < groups.length; slot++) {
         if (active[slot] && groups[slot] == group) {
            return true;
         }
      }

      return false;
   }

   private static int freeSlot() {
      int slot = 0;

      while (active[slot]) {
         slot++;
      }

      return slot;
   }

   public static final boolean hasFlag(int slot, int flag) {
      if ((flagBits[slot] & flag) != 0) {
         return true;
      } else {
         return false;
      }
   }

   public static final void setFlag(int slot, int flag) {
      flagBits[slot] = flagBits[slot] | flag;
   }

   public static final void clearFlag(int slot, int flag) {
      flagBits[slot] = flagBits[slot] & ~flag;
   }

   private static int findHead(int trailFlag) {
      for (int slot = 0; slot < scores.length; slot++) {
         if (active[slot] && nextLinks[slot] == 152 && hasFlag(slot, trailFlag)) {
            return slot;
         }
      }

      return -1;
   }

   public static int tailStamp(int trailFlag) {
      int seg = TrailPath.findSegment(trailFlag == 512 ? 0 : 1, scoreOf(trailFlag));
      return TrailPath.points[seg + 9];
   }

   /**
    * @return The last slot (nothing behind it) on the trail with the given flag, or -1.
    */
   public static int findTailWithFlag(int trailFlag) {
      for (int slot = 0; slot < scores.length; slot++) {
         if (active[slot] && prevLinks[slot] == 151 && hasFlag(slot, trailFlag)) {
            return slot;
         }
      }

      return -1;
   }

   private static boolean spawn(boolean detached, int trailFlag) {
      int head = findHead(trailFlag);
      if (head != -1 && scores[head] > -1 && Player.canSpawn()) {
         int headGroup = groups[head];
         int added = freeSlot();
         active[added] = true;
         int group = groups[head];

         int walker = head;
         int sameCount;
         for (sameCount = 1; prevLinks[walker] != 151 && groups[prevLinks[walker]] == group; walker = prevLinks[walker]) {
            sameCount++;
         }

         int runLength = sameCount;
         int cursor = head;
         int cursorGroup = groups[cursor];

         int changes;
         for (changes = 0; prevLinks[cursor] != 151 && groups[prevLinks[cursor]] != cursorGroup; cursorGroup = groups[cursor = prevLinks[cursor]]) {
            changes++;
         }

         groups[added] = Player.chooseGroup(headGroup, runLength, changes);
         setFlag(added, trailFlag);
         prevLinks[added] = head;
         nextLinks[head] = added;
         nextLinks[added] = 152;
         merged[added] = false;
         if (detached) {
            tied[added] = false;
            merged[head] = false;
            scores[added] = 0;
            markFresh(added);
         } else {
            trends[added] = trends[head];
            targets[added] = targets[head];
            targets[head] = 0;
            trends[head] = 0;
            tied[added] = true;
            merged[head] = true;
            scores[added] = scores[head] - 294912;
            ChainLinker.attach(added);
         }

         return true;
      } else if (head == -1 && Player.canSpawn()) {
         int added = freeSlot();
         active[added] = true;
         groups[added] = Player.chooseGroup(0, 1, 1);
         setFlag(added, trailFlag);
         prevLinks[added] = 151;
         tied[added] = false;
         nextLinks[added] = 152;
         targets[added] = 327680;
         trends[added] = 327680;
         merged[added] = false;
         scores[added] = 0;
         markFresh(added);
         return true;
      } else {
         return false;
      }
   }

   public static int scoreOf(int trailFlag) {
      int tail;
      if ((tail = findTailWithFlag(trailFlag)) != -1) {
         return scores[tail];
      } else {
         return -1;
      }
   }

   static void setPending(int ticks) {
      pending = ticks;
      int tail;
      if ((tail = findTailWithFlag(512)) != -1) {
         int front;
         if (targets[front = root(tail)] >= 0) {
            targets[front] = -16384;
         }
      }

      int secondTail;
      if ((secondTail = findTailWithFlag(1024)) != -1) {
         int front;
         if (targets[front = root(secondTail)] >= 0) {
            targets[front] = -16384;
         }
      }
   }

   static void setCooldown(int ticks) {
      cooldown = ticks;
   }

   static int indexOfNthActive() {
      int target = ArrayUtil.random(countActive());
      int slot = 0;

      int seen;
      for (seen = 0; seen != target || !active[slot]; slot++) {
         if (active[slot]) {
            seen++;
         }
      }

      return slot;
   }

   public static int findNearest(int value) {
      int best = -1;
      int bestDistance = Integer.MAX_VALUE;

      for (int slot = 0; slot < MAX_SLOTS; slot++) {
         if (active[slot] && !hasFlag(slot, 4096)) {
            int distance;
            if ((distance = ballY[slot] - value) <= bestDistance) {
               best = slot;
               bestDistance = distance;
            }
         }
      }

      return best;
   }

   static boolean isOverLimit(int slot) {
      int trailIndex = trailIndexOf(slot);
      if (scores[slot] > TrailPath.getTrailLength(trailIndex)) {
         return true;
      } else {
         return false;
      }
   }

   static void clearSameGroup(int slot) {
      int group = groups[slot];
      int trailFlag = trailFlagOf(slot);

      for (int other = 0; other < scores.length; other++) {
         if (active[other] && groups[other] == group && trailFlagOf(other) == trailFlag) {
            Player.destroySlot(other);
            setFlag(other, 32768);
         }
      }
   }

   static boolean hasDelayed() {
      for (int slot = 0; slot < scores.length; slot++) {
         if (active[slot] && delays[slot] > 0) {
            return true;
         }
      }

      return false;
   }
}
