package slideshowbinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The view binding of layout fragment_slideshow: its text_slideshow view.
 */
public final class FragmentSlideshowBinding {
    public final TextView textSlideshow;

    public FragmentSlideshowBinding(ConstraintLayout rootView, TextView textSlideshow) {
        this.textSlideshow = textSlideshow;
    }
}
