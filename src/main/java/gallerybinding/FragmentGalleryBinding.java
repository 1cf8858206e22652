package gallerybinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The view binding of layout fragment_gallery: its text_gallery view.
 */
public final class FragmentGalleryBinding {
    public final TextView textGallery;

    public FragmentGalleryBinding(ConstraintLayout rootView, TextView textGallery) {
        this.textGallery = textGallery;
    }
}
