package homebinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The view binding of layout fragment_home: its root and its text_home view.
 */
public final class FragmentHomeBinding {
    private final ConstraintLayout rootView;
    public final TextView textHome;

    public FragmentHomeBinding(ConstraintLayout rootView, TextView textHome) {
        this.rootView = rootView;
        this.textHome = textHome;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
