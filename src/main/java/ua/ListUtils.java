package ua;

import java.util.List;

/** List helpers of the text sticker view. */
public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
