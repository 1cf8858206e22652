/*
 * Click handler that replaces an editor's background image with a gradient. A click calls the
 * editor's static updateSticker with fixed arguments, renders the gradient into a bitmap as large
 * as the background view, sets it on that view and clears the color filter. Indexes 0 and 1 and
 * the default branch all do the same.
 */
package app.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

public final class GradientClickListener implements View.OnClickListener {
    public final EditorActivity activity;
    public final GradientDrawable gradient;
    public final int index;

    public GradientClickListener(EditorActivity activity, GradientDrawable gradient, int index) {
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
                // Called ahead of the image change, with the same arguments in every branch.
                EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                ImageView imageView = activity.imgBackTheme;
                // Width and height are taken at click time, so the bitmap fits the laid-out view.
                // Before layout both are 0.
                imageView.setImageBitmap(activity.drawableToBitmap(gradient, imageView.getWidth(), activity.imgBackTheme.getHeight()));
                // Drops any earlier tint so the gradient keeps its own colors.
                imageView.setColorFilter(null);
                return;
            case 1:
                EditorActivity activity2 = this.activity;
                GradientDrawable gradient2 = this.gradient;
                int DEFAULT_INDEX2 = EditorActivity.DEFAULT_INDEX;
                EditorActivity.updateSticker(activity2, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                ImageView imageView2 = activity2.imgBackTheme;
                imageView2.setImageBitmap(activity2.drawableToBitmap(gradient2, imageView2.getWidth(), activity2.imgBackTheme.getHeight()));
                imageView2.setColorFilter(null);
                return;
            default:
                EditorActivity activity3 = this.activity;
                GradientDrawable gradient3 = this.gradient;
                int DEFAULT_INDEX3 = EditorActivity.DEFAULT_INDEX;
                EditorActivity.updateSticker(activity3, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                ImageView imageView3 = activity3.imgBackTheme;
                imageView3.setImageBitmap(activity3.drawableToBitmap(gradient3, imageView3.getWidth(), activity3.imgBackTheme.getHeight()));
                imageView3.setColorFilter(null);
                return;
        }
    }
}
