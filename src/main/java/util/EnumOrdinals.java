package util;

/** Enum constants passed as ints that count from 1: the first constant is 1. */
public final class EnumOrdinals {
    public static int ordinal(int value) {
        return value - 1;
    }
}
