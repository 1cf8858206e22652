// androidx.databinding:viewbinding (needed by colorpickerview's dialog binding) is published on
// Google's repository only, not on Maven Central: its one interface, as the library declares it.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
