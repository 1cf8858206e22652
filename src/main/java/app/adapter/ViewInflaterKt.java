/*
 * Inflates a layout with the context of a view group that must be non-null, which may differ from
 * the root the new view attaches to.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

public final class ViewInflaterKt {
    public static View inflateView(ViewGroup viewGroup, String paramName, int layoutRes, ViewGroup root, boolean attachToRoot) {
        // paramName names the checked parameter in the exception message
        Objects.requireNonNull(viewGroup, paramName);
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, root, attachToRoot);
    }
}
