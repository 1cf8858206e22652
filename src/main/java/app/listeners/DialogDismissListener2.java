/*
 * Dismisses the AlertDialog handed to the constructor when the clicked view is tapped. Every
 * action value, whether 0 to 11 or any other, ends the same way: the stored dialog is null-checked
 * through Kotlin's Intrinsics and then dismissed. The branches differ only in which static
 * constant, if any, they read first.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.favourite.MyWorkFragment;
import com.drabelix.maker.greetingcard.design.creator.EditorActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dismisses the given dialog; the action selects one of 13 variants.
 */
public final class DialogDismissListener2 implements View.OnClickListener {

    /**
     * Fixed at construction and read only by onClick to pick a branch; values outside 0 to 11 fall
     * to the default branch.
     */
    public final int action;
    /**
     * Set in the constructor's only branch, so every instance holds the dialog it was built with,
     * whatever its action.
     */
    public final AlertDialog dialog;

    /**
     * The switch has no case labels, only default, so the dialog is stored for any action,
     * negative or out of range included.
     */
    public DialogDismissListener2(AlertDialog dialog, int action) {
        this.action = action;
        switch (action) {
            default:
                this.dialog = dialog;
        }
    }

    /**
     * The clicked view is ignored; the result depends only on the stored dialog.
     */
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                AlertDialog dialog = this.dialog;
                // Reading a static field of EditorActivity makes the JVM initialize that class
                // first if it has not run yet; the value itself is not used afterwards.
                int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
                // Throws before dismiss is reached if the dialog was null, so a null dialog fails
                // on click rather than at construction.
                Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
                dialog.dismiss();
                return;
            }
            case 1: {
                AlertDialog dialog = this.dialog;
                int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
                dialog.dismiss();
                return;
            }
            case 2: {
                AlertDialog dialog = this.dialog;
                int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
                dialog.dismiss();
                return;
            }
            case 3: {
                AlertDialog dialog = this.dialog;
                int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
                dialog.dismiss();
                return;
            }
            case 4: {
                AlertDialog dialog = this.dialog;
                int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
                dialog.dismiss();
                return;
            }
            case 5: {
                AlertDialog dialog = this.dialog;
                int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
                dialog.dismiss();
                return;
            }
            // Cases 6 to 11 skip the static read and go straight to the null check and dismiss.
            case 6: {
                AlertDialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
                dialog.dismiss();
                return;
            }
            case 7: {
                AlertDialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
                dialog.dismiss();
                return;
            }
            case 8: {
                AlertDialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
                dialog.dismiss();
                return;
            }
            case 9: {
                AlertDialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
                dialog.dismiss();
                return;
            }
            case 10: {
                AlertDialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
                dialog.dismiss();
                return;
            }
            case 11: {
                AlertDialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
                dialog.dismiss();
                return;
            }
            // Catches 12 and every other value not matched above.
            default: {
                AlertDialog alertDialog = this.dialog;
                // This branch reads a constant from MyWorkFragment instead, which likewise
                // initializes that class on first use.
                int DEFAULT_FLAG = MyWorkFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(alertDialog, "$alertDialog");
                alertDialog.dismiss();
                return;
            }
        }
    }
}
