/*
 * Before each draw, compares the rotation of host's w with the value cached in host's p. When they
 * differ, it stores the new value and calls host's v. It always returns true, so drawing goes
 * ahead.
 */
package renvanex;

import android.view.ViewTreeObserver;

public class RotationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final com.google.android.material.floatingactionbutton.d_2 host;

    public RotationPreDrawListener(
            com.google.android.material.floatingactionbutton.d_2 host) {
        this.host = host;
    }

    @Override
    public boolean onPreDraw() {
        com.google.android.material.floatingactionbutton.d_2 s = host;
        float currentRotation = s.w.getRotation();
        if (s.p != currentRotation) {
            s.p = currentRotation;
            s.v();
        }
        return true;
    }
}
