// Every member is only declared so far; the power-ups on balls (which ball gets one, its badge and
// its ticks left) come with issue 6. targets and timestamps are left unallocated: their length is
// not known yet.
public final class ChainLinker {
    static int[] targets;
    static int[] timestamps;

    static void reset() {
    }

    static void attach(int slot) {
    }

    static int badgeFor(int flagBits) {
        return -1;
    }
}
