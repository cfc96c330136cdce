final class TouchInput implements SpriteSlots {
   static boolean ready = false;
   static int[] pressPoint;
   static int[] releasePoint;
   private static int[] dragPoints;
   private static int[] lastPoint;
   static int dragHead;
   static int dragTail;
   static boolean dragPending;
   static boolean holdActive;
   private static int holdTicks;
   private static short[] pickedSlots;
   private static int pickedCount;
   static int currentIndex = -1;
   private static int grabbedId;
   private static int pendingFlags;
   private static int flagsAccum;
   private static int flagsLatched;
   private static int flagsPrev;
   private static boolean needsSort;
   // queued rectangles: left, top, right and bottom packed 16 bits each
   private static long[] entries;
   private static short[] entryIds;
   private static int entryCount;
   private static int slotStart;
   private static int slotCount;
   static int mode;
   private static int slotEnd;
   private static int hitCount;
   private static int[] hitKeys;
   private static int[] sortKeys;
   private static long[] entryScratch;
   private static long pendingRect;
   private static boolean rectPending;

   static void init() {
      pressPoint = new int[2];
      releasePoint = new int[2];
      dragPoints = new int[12];
      lastPoint = new int[2];
      resetTracking();
      entries = new long[11];
      entryIds = new short[11];
      hitKeys = new int[11];
      hitCount = 0;
      pickedSlots = new short[11];
      pickedCount = 0;

      for (int n = 0; n < 11; n++) {
         entries[n] = -1L;
         entryIds[n] = -1;
         hitKeys[n] = -1;
         pickedSlots[n] = -1;
      }

      entryCount = 0;
      slotStart = -1;
      slotCount = -1;
      slotEnd = -1;
      mode = 0;
      sortKeys = new int[11];
      entryScratch = new long[11];
      grabbedId = -1;
      ready = true;
   }

   static void resetTracking() {
      for (int axis = 0; axis < 2; axis++) {
         pressPoint[axis] = -1;
         releasePoint[axis] = -1;

         for (int point = 0; point < 6; point++) {
            dragPoints[(point << 1) + axis] = -1;
         }

         lastPoint[axis] = -1;
      }

      dragHead = 0;
      dragTail = 0;
      dragPending = false;
      holdActive = false;
      holdTicks = 0;
   }

   private static void clearEntries() {
      if (entryCount > 0) {
         for (int n = 0; n < 11; n++) {
            entries[n] = -1L;
            entryIds[n] = -1;
         }

         entryCount = 0;
      }

      needsSort = false;
   }

   static void clearSlots() {
      for (int screen = 0; screen < 46; screen++) {
         int start = slotRangeStart(screen);
         int end = start + slotRangeCount(screen);

         for (int slot = start; slot < end; slot++) {
            if (slotState[slot] != 2) {
               rectTop[slot] = -1;
               rectLeft[slot] = -1;
               rectBottom[slot] = -1;
               rectRight[slot] = -1;
            }
         }
      }
   }

   static void clearUnsticky(boolean unused) {
      for (int slot = slotStart; slot < slotEnd; slot++) {
         if ((slotFlags[slot] & 4) != 0) {
            rectLeft[slot] = -1;
            rectTop[slot] = -1;
            rectRight[slot] = -1;
            rectBottom[slot] = -1;
         }
      }
   }

   static void clearLastSlot(int unused) {
      rectLeft[207] = -1;
      rectTop[207] = -1;
      rectRight[207] = -1;
      rectBottom[207] = -1;
   }

   private static int computeMode() {
      byte result = 0;
      boolean onlyOptional = slotCount != 0;

      for (int slot = slotStart; slot < slotEnd; slot++) {
         if ((slotFlags[slot] & 4) != 0) {
            if (rectLeft[slot] != -1) {
               onlyOptional = false;
            }
         } else {
            onlyOptional = false;
            if (rectLeft[slot] == -1) {
               result = 1;
               break;
            }
         }

         if ((slotFlags[slot] & 1) != 0) {
            result = 2;
         }
      }

      if (onlyOptional && result == 0) {
         result = 1;
      }

      return result;
   }

   static void queueRect(int id, int x, int y, int width, int height, int anchor) {
      if (mode == 2 && id != -1 && (slotFlags[id] & 1) == 0) {
         return;
      }

      if ((anchor & 1) != 0) {
         x -= width / 2;
      }

      if ((anchor & 2) != 0) {
         y -= height / 2;
      }

      if ((anchor & 8) != 0) {
         x -= width;
      }

      if ((anchor & 32) != 0) {
         y -= height;
      }

      pushEntry(id, x, y, x + width, y + height);
   }

   static void queueRectAligned(int id, int x, int y, int width, int height, int align) {
      if (mode == 2 && id != -1 && (slotFlags[id] & 1) == 0) {
         return;
      }

      if (align == 2) {
         x -= width / 2;
      } else if (align == 3) {
         x -= width;
      }

      if (!SettingsLoader.isModeTwo() && !SettingsLoader.isModeFour()) {
         pushEntry(id, x, y, x + width, y + height);
      } else {
         int w = SettingsLoader.rotatedWidth(width, height);
         int h = SettingsLoader.rotatedHeight(width, height);
         int left = SettingsLoader.rotatedX(x, y);
         int top = SettingsLoader.rotatedY(x, y);
         if (SettingsLoader.isModeTwo()) {
            top -= h;
         } else if (SettingsLoader.isModeFour()) {
            left -= w;
         }

         pushEntry(id, left, top, left + w, top + h);
      }
   }

   private static void pushEntry(int id, int left, int top, int right, int bottom) {
      if (entryCount < 11) {
         entries[entryCount] = pack(left, top, right, bottom);
         entryIds[entryCount] = (short)id;
         if (id == -1) {
            needsSort = true;
         }

         entryCount++;
      }
   }

   // Four edges, 16 bits each, left in the top bits.
   private static long pack(int left, int top, int right, int bottom) {
      return (left & 65535L) << 48 | (top & 65535L) << 32 | (right & 65535L) << 16 | bottom & 65535L;
   }

   static void setSlotRect(int slot, int left, int top, int right, int bottom) {
      rectLeft[slot] = (short)(left + slotLeft(slot));
      rectTop[slot] = (short)(top + slotTop(slot));
      rectRight[slot] = (short)(right + slotRight(slot));
      rectBottom[slot] = (short)(bottom + slotBottom(slot));
   }

   private static short slotLeft(int slot) {
      if (SettingsLoader.isModeTwo()) {
         return (short)((int)(slotMargins[slot] >> 32 & 65535L));
      } else if (SettingsLoader.isModeFour()) {
         return (short)((int)(slotMargins[slot] & 65535L));
      } else {
         return (short)((int)(slotMargins[slot] >> 48 & 65535L));
      }
   }

   private static short slotRight(int slot) {
      if (SettingsLoader.isModeTwo()) {
         return (short)((int)(slotMargins[slot] & 65535L));
      } else if (SettingsLoader.isModeFour()) {
         return (short)((int)(slotMargins[slot] >> 32 & 65535L));
      } else {
         return (short)((int)(slotMargins[slot] >> 16 & 65535L));
      }
   }

   private static short slotTop(int slot) {
      if (SettingsLoader.isModeTwo()) {
         return (short)((int)(slotMargins[slot] >> 16 & 65535L));
      } else if (SettingsLoader.isModeFour()) {
         return (short)((int)(slotMargins[slot] >> 48 & 65535L));
      } else {
         return (short)((int)(slotMargins[slot] >> 32 & 65535L));
      }
   }

   private static short slotBottom(int slot) {
      if (SettingsLoader.isModeTwo()) {
         return (short)((int)(slotMargins[slot] >> 48 & 65535L));
      } else if (SettingsLoader.isModeFour()) {
         return (short)((int)(slotMargins[slot] >> 16 & 65535L));
      } else {
         return (short)((int)(slotMargins[slot] & 65535L));
      }
   }

   static void setPendingRect(int x, int y, int width, int height) {
      if (!SettingsLoader.isModeTwo() && !SettingsLoader.isModeFour()) {
         pendingRect = pack(x, y, x + width, y + height);
      } else {
         int w = SettingsLoader.rotatedWidth(width, height);
         int h = SettingsLoader.rotatedHeight(width, height);
         int left = SettingsLoader.rotatedX(x, y);
         int top = SettingsLoader.rotatedY(x, y);
         if (SettingsLoader.isModeTwo()) {
            top -= h;
         } else if (SettingsLoader.isModeFour()) {
            left -= w;
         }

         pendingRect = pack(left, top, left + w, top + h);
      }

      rectPending = true;
   }

   static void setPressPoint(int x, int y) {
      pressPoint[0] = x;
      pressPoint[1] = y;
      lastPoint[0] = x;
      lastPoint[1] = y;
   }

   static void setReleasePoint(int x, int y) {
      releasePoint[0] = x;
      releasePoint[1] = y;
   }

   // ring buffer of six points; drops the point when full
   static void pushDragPoint(int x, int y) {
      if (dragHead != dragTail || !dragPending) {
         dragPoints[dragHead << 1] = x;
         dragPoints[(dragHead << 1) + 1] = y;
         dragHead = (dragHead + 1) % 6;
         dragPending = true;
      }
   }

   static void selectIndex(int index) {
      currentIndex = index;
      clearEntries();
      slotStart = slotRangeStart(index);
      slotCount = slotRangeCount(index);
      slotEnd = slotStart + slotCount;
      pendingRect = -1L;
      rectPending = false;
      resetTracking();
      hitCount = 0;
      pickedCount = 0;
      boolean manual;
      if (GameFlow.navLocked && (currentIndex == -1 || currentIndex == 45)) {
         manual = false;
      } else {
         manual = GameFlow.getScreenType(currentIndex) != 6 && "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000" .charAt(index) != '\n' ? GameFlow.usesManualLayout(index) : true;
      }

      if (manual) {
         clearUnsticky(true);
         mode = 1;
      } else {
         mode = computeMode();
      }
   }

   static void flushEntries() {
      if (entryCount > 0 && mode != 0) {
         if (needsSort) {
            // entries without an id get the free slots in top-then-left order
            int unassigned = 0;

            for (int entry = 0; entry < entryCount; entry++) {
               if (entryIds[entry] == -1) {
                  int left = (int)(entries[entry] >>> 48 & 65535L);
                  int top = (int)(entries[entry] >>> 32 & 65535L);
                  sortKeys[unassigned] = top << 20 | left << 10 | entry;
                  unassigned++;
               }
            }

            Sorter.sort(sortKeys, 0, unassigned);
            System.arraycopy(entries, 0, entryScratch, 0, entryCount);
            int nextSlot = slotStart;
            int order = 0;

            for (int entry = 0; entry < entryCount; entry++) {
               if (entryIds[entry] == -1) {
                  int source = sortKeys[order] & 1023;
                  order++;
                  if (entry != source) {
                     entries[entry] = entryScratch[source];
                  }

                  while (nextSlot < slotEnd) {
                     if ((slotFlags[nextSlot] & 8) != 0) {
                        entryIds[entry] = slotTable[nextSlot];
                        nextSlot++;
                        break;
                     }

                     nextSlot++;
                  }
               }
            }
         }

         int entry;
         short slot;
         if (mode == 1) {
            for (entry = 0; entry < entryCount; entry++) {
               slot = entryIds[entry];
               short left = slotLeft(slot);
               short top = slotTop(slot);
               short right = slotRight(slot);
               short bottom = slotBottom(slot);
               rectLeft[slot] = (short)((int)((entries[entry] >>> 48 & 65535L) - (long)left));
               rectTop[slot] = (short)((int)((entries[entry] >>> 32 & 65535L) - (long)top));
               rectRight[slot] = (short)((int)((entries[entry] >>> 16 & 65535L) + (long)right));
               rectBottom[slot] = (short)((int)((entries[entry] & 65535L) + (long)bottom));
            }
         } else if (mode == 2) {
            for (entry = 0; entry < entryCount; entry++) {
               slot = entryIds[entry];
               if ((slotFlags[slot] & 1) != 0) {
                  short left = slotLeft(slot);
                  short top = slotTop(slot);
                  short right = slotRight(slot);
                  short bottom = slotBottom(slot);
                  rectLeft[slot] = (short)((int)((entries[entry] >>> 48 & 65535L) - (long)left));
                  rectTop[slot] = (short)((int)((entries[entry] >>> 32 & 65535L) - (long)top));
                  rectRight[slot] = (short)((int)((entries[entry] >>> 16 & 65535L) + (long)right));
                  rectBottom[slot] = (short)((int)((entries[entry] & 65535L) + (long)bottom));
               }
            }
         }

         clearEntries();
         mode = computeMode();
      }

      if (holdActive) {
         holdTicks++;
      }
   }

   static void dispatch() {
      if (pressPoint[0] > -1) {
         firePress();
      } else if (dragPending) {
         fireDrag();
      } else if (releasePoint[0] > -1 && holdActive) {
         fireRelease();
      }

      SettingsLoader.mergeTouchKeys();
   }

   static void firePress() {
      collectHits(pressPoint[0], pressPoint[1], true);

      for (int hit = 0; hit < hitCount; hit++) {
         short slot = (short)hitKeys[hit];
         handleCommand(pressCommand[slot], slot, pressPoint[0], pressPoint[1]);
      }

      pressPoint[0] = -1;
      pressPoint[1] = -1;
   }

   static void fireRelease() {
      collectHits(releasePoint[0], releasePoint[1], false);
      if (pickedCount > 0) {
         dropStaleHits();
      }

      for (int hit = 0; hit < hitCount; hit++) {
         short slot;
         if (isPickable(slot = (short)hitKeys[hit])) {
            handleCommand(releaseCommand[slot], slot, releasePoint[0], releasePoint[1]);
         }
      }

      releasePoint[0] = -1;
      releasePoint[1] = -1;
      lastPoint[0] = -1;
      lastPoint[1] = -1;
      holdActive = false;
      holdTicks = 0;
      if (grabbedId != -1) {
         releaseGrab();
      }

      pickedCount = 0;
   }

   static void fireDrag() {
      boolean first = true;
      int point = dragTail;

      while (dragPending) {
         if (!first && point == dragHead) {
            dragTail = point;
            dragPending = false;
            return;
         }

         int x = dragPoints[point << 1];
         int y = dragPoints[(point << 1) + 1];
         collectHits(x, y, false);
         if (pickedCount > 0) {
            dropStaleHits();
         }

         if (hitCount > 0) {
            for (int hit = 0; hit < hitCount; hit++) {
               short slot;
               if (isPickable(slot = (short)hitKeys[hit])) {
                  handleCommand(dragCommand[slot], slot, x, y);
               }
            }
         }

         if (rectPending) {
            int left = (short)(pendingRect >>> 48);
            int top = (short)(pendingRect >>> 32);
            int right = (short)(pendingRect >>> 16);
            int bottom = (short)pendingRect;
            int lastX = lastPoint[0];
            int lastY = lastPoint[1];
            if (x > left && x < right && y < bottom && y > top) {
               int deltaX = 0;
               int deltaY = 0;
               if (!first) {
                  int prevX = (point - 1 + 6) % 6 << 1;
                  int prevY = ((point - 1 + 6) % 6 << 1) + 1;
                  deltaX = x - dragPoints[prevX];
                  deltaY = y - dragPoints[prevY];
               } else if (lastX != -1 && lastX > left && lastX < right && lastY < bottom && lastY > top) {
                  deltaX = x - lastX;
                  deltaY = y - lastY;
               }

               if (!SettingsLoader.isModeTwo() && !SettingsLoader.isModeFour()) {
                  scrollBy(deltaX, deltaY, false);
               } else {
                  scrollBy(deltaX, deltaY, true);
               }
            }
         }

         first = false;
         lastPoint[0] = x;
         lastPoint[1] = y;
         point = (point + 1) % 6;
      }
   }

   private static void scrollBy(int deltaX, int deltaY, boolean rotated) {
      int delta;
      if (rotated) {
         if (SettingsLoader.isModeFour()) {
            delta = deltaX;
         } else {
            delta = -deltaX;
         }
      } else {
         delta = -deltaY;
      }

      int step = delta >> 3;
      TextPager.scrollBy(step);
   }

   private static void collectHits(int x, int y, boolean press) {
      int topmost = -1;
      hitCount = 0;

      for (int slot = slotStart; slot < slotEnd; slot++) {
         if (x > rectLeft[slot] && x < rectRight[slot] && y < rectBottom[slot] && y > rectTop[slot]) {
            short depth = (short)(~slotDepth[slot] & 32767);
            hitKeys[hitCount] = depth << 16 | slotTable[slot];
            hitCount = Math.min(hitCount + 1, 11);
            if (topmost == -1 || slotDepth[topmost] < slotDepth[slot]) {
               topmost = slot;
            }

            if (press && (slotFlags[slot] & 16) != 0) {
               pickedSlots[pickedCount] = (short)slot;
               pickedCount++;
            }
         }
      }

      if (hitCount > 1) {
         if ((slotFlags[topmost] & 2) != 0) {
            Sorter.sort(hitKeys, 0, hitCount);

            for (int hit = 1; hit < hitCount; hit++) {
               short slot = (short)hitKeys[hit];
               if ((slotFlags[slot] & 2) == 0) {
                  hitCount = hit + 1;
                  break;
               }
            }
         } else {
            hitKeys[0] = topmost;
            hitCount = 1;
         }
      }

      boolean stillGrabbed = false;

      for (int hit = 0; hit < hitCount; hit++) {
         if (grabbedId == (hitKeys[hit] & '\uffff')) {
            stillGrabbed = true;
            break;
         }
      }

      if (!stillGrabbed && grabbedId != -1) {
         releaseGrab();
      }
   }

   static void latchGrab(int slot, int flags) {
      if (grabbedId == -1) {
         grabbedId = slot;
         pendingFlags |= flags;
         flagsAccum |= flags;
         flagsLatched |= flags;
      }
   }

   private static void releaseGrab() {
      grabbedId = -1;
      flagsPrev = flagsAccum;
      flagsAccum = 0;
      flagsLatched = 0;
   }

   static int takeFlags() {
      int flags = pendingFlags;
      pendingFlags = 0;
      return flags;
   }

   static int getLatchedFlags() {
      return flagsLatched;
   }

   static int takeFlagsPrev() {
      int flags = flagsPrev;
      flagsPrev = 0;
      return flags;
   }

   private static void dropStaleHits() {
      for (int picked = 0; picked < pickedCount; picked++) {
         boolean found = false;

         for (int hit = 0; hit < hitCount; hit++) {
            short slot = (short)hitKeys[hit];
            if (pickedSlots[picked] == slot) {
               found = true;
               break;
            }
         }

         if (!found) {
            pickedSlots[picked] = -1;
         }
      }
   }

   private static boolean isPickable(int slot) {
      if ((slotFlags[slot] & 16) != 0) {
         for (int picked = 0; picked < pickedCount; picked++) {
            if (pickedSlots[picked] == slot) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   private static void handleCommand(int command, int slot, int x, int y) {
      switch(command) {
      case -1:
         return;
      case 73:
         short key = slotKey[slot];
         if (key == 53) {
            key = 54;
         } else if (key == 56) {
            key = 55;
         }

         int first = GameFlow.itemStart(currentIndex);
         int end = first + GameFlow.itemCount(currentIndex);

         for (int item = first; item < end; item++) {
            if ("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000" .charAt(item) == (char)key) {
               GameFlow.selectedItems[currentIndex] = item - first;
               return;
            }
         }

         return;
      case 76:
         GameFlow.adjustItem(currentIndex, GameFlow.focusItem[currentIndex], -GameFlow.adjustStep, false);
         return;
      case 77:
         GameFlow.adjustItem(currentIndex, GameFlow.focusItem[currentIndex], GameFlow.adjustStep, false);
         return;
      default:
         boolean handled = false;
         switch(command) {
         case -1:
            handled = true;
            break;
         case 74:
            if (slot != ViewScroller.pendingValue) {
               GridLayout.cursorCol += slot - ViewScroller.pendingValue;
               GridLayout.cellIndex = GridLayout.cursorRow * GridLayout.rowLength + GridLayout.cursorCol;
               GridLayout.settled = false;
               ViewScroller.pendingValue = slot;
            }

            handled = true;
            break;
         case 75:
            if (Navigator.mode == 1) {
               ViewScroller.scrollTo(y);
            } else {
               int dx = FixedMath.toFixed(x - Navigator.tileX);
               int dy = FixedMath.toFixed(Navigator.tileY - y);
               int angle = FixedMath.fixedAtan2(dy, dx);
               int wrapped = -angle % 102942;
               Navigator.setAngle(wrapped);
            }

            handled = true;
            break;
         case 78:
            latchGrab(slot, GameController.getKeyMask()[6]);
            hitCount = 0;
            handled = true;
            break;
         case 79:
            if (GameController.levelUnlocked[1] && GridLayout.cursorRow < GameController.maxUnlocked / 10) {
               LevelSelect.open();
            } else {
               GameFlow.showScreen(12);
            }

            LevelSelect.savedCursor[0] = GridLayout.cursorRow;
            LevelSelect.savedCursor[1] = GridLayout.cursorCol;
            handled = true;
            break;
         case 80:
            PageScroller.moveCursor(0, false, false);
            GridLayout.settled = false;
            LevelSelect.savedCursor[0] = GridLayout.cursorRow;
            LevelSelect.savedCursor[1] = GridLayout.cursorCol;
            handled = true;
            break;
         case 81:
            PageScroller.moveCursor(2, false, false);
            GridLayout.settled = false;
            LevelSelect.savedCursor[0] = GridLayout.cursorRow;
            LevelSelect.savedCursor[1] = GridLayout.cursorCol;
            handled = true;
            break;
         case 82:
            PageScroller.moveCursor(3, false, false);
            GridLayout.settled = false;
            LevelSelect.savedCursor[0] = GridLayout.cursorRow;
            LevelSelect.savedCursor[1] = GridLayout.cursorCol;
            handled = true;
            break;
         case 83:
            PageScroller.moveCursor(1, false, false);
            GridLayout.settled = false;
            LevelSelect.savedCursor[0] = GridLayout.cursorRow;
            LevelSelect.savedCursor[1] = GridLayout.cursorCol;
            handled = true;
            break;
         case 85:
            latchGrab(slot, GameController.getKeyMask()[2]);
            clearUnsticky(true);
            mode = 1;
            handled = true;
            break;
         case 86:
            latchGrab(slot, GameController.getKeyMask()[3]);
            clearUnsticky(true);
            mode = 1;
            handled = true;
            break;
         case 87:
            if (Navigator.mode == 1) {
               ViewScroller.dirty = true;
            } else {
               ViewScroller.finishScroll();
            }

            handled = true;
            break;
         case 88:
            if (Navigator.swapped && (Navigator.tileX < rectLeft[slot] || Navigator.tileX > rectRight[slot] || Navigator.tileY < rectTop[slot] || Navigator.tileY >= rectBottom[slot])) {
               Navigator.swapPositions();
            } else {
               Navigator.swapTargets();
            }

            hitCount = 0;
            handled = true;
         }

         if (!handled && currentIndex == GameFlow.currentScreen) {
            GameFlow.onCommand(command);
         }

      }
   }

   // the slot table holds, per screen, a count followed by that many slots
   private static int slotRangeStart(int screen) {
      int pos = 0;

      for (int n = 0; n < screen; n++) {
         pos += slotTable[pos] + 1;
      }

      return pos + 1;
   }

   private static int slotRangeCount(int screen) {
      int pos = 0;

      for (int n = 0; n < screen; n++) {
         pos += slotTable[pos] + 1;
      }

      return slotTable[pos];
   }
}
