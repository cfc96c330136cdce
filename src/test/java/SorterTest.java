import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** TouchInput sorts its key arrays with Sorter.sort(a, from, to): ascending, only [from, to) touched. */
public class SorterTest {
    /**
     * Only indices 1..4 (5, 3, 8, 1) become 1, 3, 5, 8; the 9, 7 and 0 outside the range must stay
     * put.
     */
    @Test
    public void sortsOnlyTheSubRangeAscending() {
        int[] a = {9, 5, 3, 8, 1, 7, 0};
        Sorter.sort(a, 1, 5);
        assertArrayEquals(new int[] {9, 1, 3, 5, 8, 7, 0}, a);
    }

    @Test
    public void ordersTouchKeysTopThenLeft() {
        // keys are top << 20 | left << 10 | entry, sorted over the first count entries
        int[] a = {
            40 << 20 | 10 << 10 | 0,
            10 << 20 | 200 << 10 | 1,
            10 << 20 | 20 << 10 | 2,
            32767 << 16 | 3,
            -1
        };
        // The -1 at index 4 lies outside the range, so it stays last even though it is the
        // smallest value.
        Sorter.sort(a, 0, 4);
        assertArrayEquals(new int[] {
            10 << 20 | 20 << 10 | 2,
            10 << 20 | 200 << 10 | 1,
            40 << 20 | 10 << 10 | 0,
            32767 << 16 | 3,
            -1
        }, a);
    }

    @Test
    public void emptyRangeChangesNothing() {
        int[] a = {3, 2, 1};
        // When from equals to, the range is empty and nothing may move.
        Sorter.sort(a, 0, 0);
        assertArrayEquals(new int[] {3, 2, 1}, a);
    }
}
