/*
 * Click handler that switches an editor's background image view to a gradient. Each click calls
 * the editor's static updateSticker with fixed arguments, sets the gradient on the background view
 * and removes any color filter. Index 1 hands the drawable to the view directly. Every other index
 * first renders it into a bitmap sized to the view.
 */
package app.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

public final class DrawableThemeClickListener implements View.OnClickListener {
    public final EditorActivity activity;
    public final GradientDrawable gradient;
    public final int index;

    public DrawableThemeClickListener(EditorActivity activity, GradientDrawable gradient, int index) {
        this.index = index;
        this.activity = activity;
        this.gradient = gradient;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                EditorActivity activity = this.activity;
                GradientDrawable gradient = this.gradient;
                int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
                EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                ImageView imageView = activity.imgBackTheme;
                // The bitmap is sized from the view's width and height at click time and stays at
                // that size afterwards. A view not yet laid out reports 0 for both.
                imageView.setImageBitmap(activity.drawableToBitmap(gradient, imageView.getWidth(), activity.imgBackTheme.getHeight()));
                imageView.setColorFilter(null);
                return;
            case 1:
                EditorActivity activity2 = this.activity;
                GradientDrawable gd = this.gradient;
                int DEFAULT_INDEX2 = EditorActivity.DEFAULT_INDEX;
                EditorActivity.updateSticker(activity2, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                ImageView imageView2 = activity2.imgBackTheme;
                // Unlike the other branches, this one sets the drawable itself, so the view sizes
                // it and no width or height is read.
                imageView2.setImageDrawable(gd);
                // This is the same view as imageView2. Clearing the filter shows the gradient in
                // its own colors.
                activity2.imgBackTheme.setColorFilter(null);
                return;
            case 2:
                EditorActivity activity3 = this.activity;
                GradientDrawable gradient3 = this.gradient;
                int DEFAULT_INDEX3 = EditorActivity.DEFAULT_INDEX;
                EditorActivity.updateSticker(activity3, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                ImageView imageView3 = activity3.imgBackTheme;
                imageView3.setImageBitmap(activity3.drawableToBitmap(gradient3, imageView3.getWidth(), activity3.imgBackTheme.getHeight()));
                imageView3.setColorFilter(null);
                return;
            default:
                EditorActivity activity4 = this.activity;
                GradientDrawable gradient4 = this.gradient;
                int DEFAULT_INDEX4 = EditorActivity.DEFAULT_INDEX;
                EditorActivity.updateSticker(activity4, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                ImageView imageView4 = activity4.imgBackTheme;
                imageView4.setImageBitmap(activity4.drawableToBitmap(gradient4, imageView4.getWidth(), activity4.imgBackTheme.getHeight()));
                imageView4.setColorFilter(null);
                return;
        }
    }
}
