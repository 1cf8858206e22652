/*
 * Observer that writes each emitted String into the TextView captured at construction. The int
 * constructor argument is not stored.
 */
package app.calendar;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class TextViewUpdater implements Observer {
    public final TextView textView;

    @Override
    public void onChanged(Object value) {
        String text = (String) value;
        Intrinsics.checkNotNullParameter(textView, "$textView");
        textView.setText(text);
    }

    public TextViewUpdater(TextView textView, int i) {
        this.textView = textView;
    }
}
