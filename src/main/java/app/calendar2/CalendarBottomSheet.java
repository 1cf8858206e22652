/*
 * Shows a bottom sheet holding a calendar that puts a dot on each stored reminder's day.
 * setupDialog builds the view first and then starts EventLoadTask, which loads the reminders into
 * events in the background and passes the marks to calendarView.
 */
package app.calendar2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.applandeo.materialcalendarview.CalendarView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.drabelix.maker.greetingcard.design.creator.R;

import app.click.ClickHandler;
import model.Reminder2;

import java.util.ArrayList;
import java.util.List;

public class CalendarBottomSheet extends BottomSheetDialogFragment {

    public ImageView backButton;
    public CalendarView calendarView;
    public static final int DEFAULT_TAB = 0;
    /**
     * Starts empty and is replaced by the list EventLoadTask reads from the database.
     */
    public List<Reminder2> events = new ArrayList<>();

    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility"})
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        @SuppressLint("InflateParams") View contentView = View.inflate(requireContext(), R.layout.fragment_calendar_view, null);
        backButton = contentView.findViewById(R.id.back);
        calendarView = contentView.findViewById(R.id.calendarView);
        dialog.setContentView(contentView);
        calendarView.setHeaderColor(R.color.colorAccent);
        // Started only after calendarView is assigned, because the task's post-execute step calls
        // setEvents on it.
        new EventLoadTask(this).execute();
        backButton.setOnClickListener(new ClickHandler(dialog));
    }
}
