/*
 * Static helpers that inflate a layout resource through LayoutInflater.from(context), passing
 * layoutId, root and attachToRoot on unchanged. With attachToRoot true, the returned view is root
 * rather than the inflated layout.
 */
package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {

    public static View inflate(Context context, int layoutId, ViewGroup root, boolean attachToRoot, String description) {
        return LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
    }

    public static View inflate2(Context context, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
    }
}
