package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;

/**
 * Theme colour lookup and the two typefaces of a selectable grid: plain for the unselected
 * children, bold for the selected one.
 */
public final class ThemeHelper {
    public static final Typeface defaultTypeface = Typeface.DEFAULT;
    public static final Typeface selectedTypeface = Typeface.DEFAULT_BOLD;

    private ThemeHelper() {
    }

    /**
     * The colour that the context's theme gives the attribute, or 0 when the theme sets none.
     */
    public static int resolveColor(Context context, int attr) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        try {
            return typedArray.getColor(0, 0);
        } finally {
            typedArray.recycle();
        }
    }
}
