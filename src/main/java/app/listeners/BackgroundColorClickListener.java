/*
 * Click handler that paints an editor's background image view with a gradient. On each click it
 * calls the editor's static updateSticker with a fixed set of arguments. It then renders the
 * gradient into a bitmap sized to the background view, shows that bitmap there and removes any
 * color filter. The index chosen at construction only picks a switch branch, and each branch,
 * including the default, runs these same steps.
 */
package app.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

public final class BackgroundColorClickListener implements View.OnClickListener {
    public final EditorActivity activity;
    public final GradientDrawable gradient;
    /**
     * Any int is accepted, negatives included, because the default branch catches every value that
     * is not 0, 1 or 2.
     */
    public final int index;

    public BackgroundColorClickListener(EditorActivity activity, GradientDrawable gradient, int index) {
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
                // Called before the new background is set, with the same arguments in every
                // branch.
                EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                ImageView imageView = activity.imgBackTheme;
                // Width and height are read from the view at click time, so the bitmap matches the
                // background's current laid-out size. A view that has not been laid out yet
                // reports 0 for both.
                imageView.setImageBitmap(activity.drawableToBitmap(gradient, imageView.getWidth(), activity.imgBackTheme.getHeight()));
                // Clears any tint left on the view so the gradient bitmap shows in its own colors.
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
