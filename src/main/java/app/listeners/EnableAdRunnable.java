/*
 * Re-enables the txtShowAd view inside a dialog layout when run, so it can be posted as a delayed
 * task. Every kind branch does exactly the same thing. The kind value therefore has no effect on
 * behaviour.
 */
package app.listeners;

import android.view.View;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;
import com.drabelix.maker.greetingcard.design.creator.R;

import kotlin.jvm.internal.Intrinsics;

public final class EnableAdRunnable implements Runnable {
    public final int kind;
    public final View dialogView;

    public EnableAdRunnable(View dialogView, int i) {
        this.kind = i;
        this.dialogView = dialogView;
    }

    @Override
    public final void run() {
        // All six branches, including default, are identical. A new kind value needs no new case
        // unless its behaviour should differ.
        switch (this.kind) {
            case 0:
                View dialogView = this.dialogView;
                int i = EditorActivity.DEFAULT_INDEX;
                // Throws at once if dialogView is null, rather than failing later inside
                // findViewById.
                Intrinsics.checkNotNullParameter(dialogView, "$dialogView");
                // findViewById searches dialogView and its descendants and returns null when no
                // view has this id. The following setEnabled would then throw a
                // NullPointerException. The same holds for every branch.
                View track = dialogView.findViewById(R.id.txtShowAd);
                track.setEnabled(true);
                return;
            case 1:
                View dialogView2 = this.dialogView;
                Intrinsics.checkNotNullParameter(dialogView2, "$dialogView");
                View track2 = dialogView2.findViewById(R.id.txtShowAd);
                track2.setEnabled(true);
                return;
            case 2:
                View dialogView3 = this.dialogView;
                Intrinsics.checkNotNullParameter(dialogView3, "$dialogView");
                View track3 = dialogView3.findViewById(R.id.txtShowAd);
                track3.setEnabled(true);
                return;
            case 3:
                View dialogView4 = this.dialogView;
                Intrinsics.checkNotNullParameter(dialogView4, "$dialogView");
                View track4 = dialogView4.findViewById(R.id.txtShowAd);
                track4.setEnabled(true);
                return;
            case 4:
                View dialogView5 = this.dialogView;
                Intrinsics.checkNotNullParameter(dialogView5, "$dialogView");
                View track5 = dialogView5.findViewById(R.id.txtShowAd);
                track5.setEnabled(true);
                return;
            default:
                View dialogView6 = this.dialogView;
                Intrinsics.checkNotNullParameter(dialogView6, "$dialogView");
                View track6 = dialogView6.findViewById(R.id.txtShowAd);
                track6.setEnabled(true);
                return;
        }
    }
}
