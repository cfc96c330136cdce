/** Counts down the milestone announcements shown at the end of a stage. */
public final class GameTicker implements Renderable, Drawable, Resettable {
   static int tickCounter;
   static int countdown;
   public static int destX;
   public static int destY;
   static boolean announced;

   static int lookupA(int stage, int step) {
      if (step == 0) {
         return (short)"\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
            .charAt(stage);
      } else if (step == 1) {
         return (short)"\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
            .charAt(stage);
      } else if (step == 2) {
         return (short)"\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
            .charAt(stage);
      } else {
         return step == 3
            ? (short)"\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
               .charAt(stage)
            : -1;
      }
   }

   static int lookupB(int stage, int step) {
      if (step == 0) {
         return (short)"\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
            .charAt(stage);
      } else if (step == 1) {
         return (short)"\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
            .charAt(stage);
      } else if (step == 2) {
         return (short)"\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
            .charAt(stage);
      } else {
         return step == 3
            ? (short)"\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff"
               .charAt(stage)
            : -1;
      }
   }

   static boolean tickDown() {
      if (--countdown == 0) {
         countdown = 20;
         boolean hasNext;
         if (GameWorld.phase == 8) {
            tickCounter++;
            if (lookupA(GameWorld.stage, tickCounter) == -1) {
               hasNext = false;
            } else {
               EventBus.post(41);
               hasNext = true;
            }
         } else {
            tickCounter++;
            if (lookupB(GameWorld.stage, tickCounter) == -1) {
               hasNext = false;
            } else {
               EventBus.post(43);
               hasNext = true;
            }
         }

         if (!hasNext) {
            return true;
         }
      }

      return false;
   }

   static void checkMilestone() {
      if (GameWorld.phase == 7 && tickDown()) {
         if (!announced && GameWorld.stage == 0) {
            announced = true;
            Hints.showHint(16);
            countdown = 4;
         } else if (!announced && GameWorld.stage == 1) {
            announced = true;
            Hints.showHint(17);
            countdown = 4;
         } else if (!announced && GameWorld.stage == 2) {
            announced = true;
            Hints.showHint(18);
            countdown = 4;
         } else if (!announced && GameWorld.stage == 3) {
            announced = true;
            Hints.showHint(19);
            countdown = 4;
         } else if (!announced && GameWorld.stage == 4) {
            announced = true;
            Hints.showHint(20);
            countdown = 4;
         } else if (!announced && GameWorld.stage == 5) {
            announced = true;
            Hints.showHint(21);
            countdown = 4;
         } else if (GameWorld.stage != 7) {
            GameFlow.nextStage();
         } else {
            GameController.setState(7);
         }
      }
   }

   static void resetState() {
      GameController.setState(0);
      GameWorld.setPhase(0);
   }

}
