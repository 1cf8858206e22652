package app.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import com.drabelix.maker.greetingcard.design.creator.CustomInvitation;

public final class DatePickerClickListener implements View.OnClickListener {
    public final int year;
    public final int month;
    public final int day;
    public final CustomInvitation activity;

    @Override
    public final void onClick(View view) {
        CustomInvitation activity = this.activity;
        int i = this.year;
        int i2 = this.month;
        int i3 = this.day;
        int i4 = CustomInvitation.NO_SELECTION;
        // The activity is both the context and the date-set listener. DatePickerDialog takes a
        // zero-based month, so January is 0.
        new DatePickerDialog(activity, activity, i, i2, i3).show();
    }

    public DatePickerClickListener(CustomInvitation customInvitation, int i, int i2, int i3) {
        this.activity = customInvitation;
        this.year = i;
        this.month = i2;
        this.day = i3;
    }
}
