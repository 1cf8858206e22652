package app.calendar;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.drabelix.maker.greetingcard.design.creator.ui.home.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Copies each emitted String into the captured TextView. The int constructor argument is not kept.
 */
public final class TextViewUpdater implements Observer {
    public final TextView textView;

    @Override
    public void onChanged(Object obj) {
        TextView textView2 = this.textView;
        String str = (String) obj;
        int i = HomeFragment.DEFAULT_INDEX;
        // A null TextView fails here, naming the captured variable.
        Intrinsics.checkNotNullParameter(textView2, "$textView");
        textView2.setText(str);
    }

    public TextViewUpdater(TextView textView, int i) {
        this.textView = textView;
    }
}
