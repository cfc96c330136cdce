public final class Sorter {
    /** Sorts a[from..to-1] ascending and leaves the rest of the array as it is. */
    static void sort(int[] a, int from, int to) {
        // Insertion sort: equal values keep their order; from >= to - 1 changes nothing.
        for (int i = from + 1; i < to; i++) {
            int key = a[i];
            int j = i - 1;
            while (j >= from && a[j] > key) {
                a[j + 1] = a[j];
                j--;
            }
            a[j + 1] = key;
        }
    }
}
