package app.listeners;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class ClickListenerBinder {
    /**
     * action is passed on unchanged. Each call replaces the text view's click listener with a new
     * one bound to this dialog.
     */
    public static void bindClickListener(AlertDialog alertDialog, int action, TextView textView) {
        textView.setOnClickListener(new DialogDismissListener2(alertDialog, action));
    }
}
