/**
 * Plain holder pairing an object value with byte flags, a start index and a length.
 */
public final class Slot {
    Object value;
    byte flags;
    int startIndex;
    int length;
}
