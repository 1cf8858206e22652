/*
 * Bottom sheet form for creating or editing a reminder. setupDialog inflates the form, gets the
 * AlarmManager, and wires the date and time fields to pickers whose results go to DateSetListener
 * and TimeSetListener. In edit mode it first starts ReminderLoadTask. The add button's
 * ActionClickListener is given this fragment, and SaveReminderTask later reads its public fields
 * to store the reminder and schedule alarms: the view text, alarmManager, hostActivity, listener
 * and the static requestCode.
 */
package com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm;

import app.calendar2.DateSetListener;
import app.calendar2.ReminderLoadTask;
import app.calendar2.TimeSetListener;
import app.click.ActionClickListener;

import model.Reminder2;

import java.util.Calendar;

public class NewReminderFragment extends BottomSheetDialogFragment {

    public EditText addTaskTitle;
    public EditText addTaskDescription;
    public TextView taskDate;
    public TextView taskTime;
    public EditText taskEvent;
    /**
     * When true, setupDialog starts ReminderLoadTask, and SaveReminderTask updates the row with
     * taskId instead of inserting a new one.
     */
    public boolean isUpdate;
    public int taskId;
    /**
     * Set to the current date just before the date picker opens, as the picker's starting values.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    public MainActivityAlarm hostActivity;
    /**
     * Set to the current hour and minute just before the time picker opens, as its starting
     * values.
     */
    public int selectedHour;
    public int selectedMinute;
    public TimePickerDialog timePickerDialog;
    public TextView addTaskButton;
    public DatePickerDialog datePickerDialog;
    /**
     * SaveReminderTask casts this to MainActivityAlarm and requires it to be non-null.
     */
    public ReminderListener listener;
    public Reminder2 task;
    public AlarmManager alarmManager;
    /**
     * Set by each save from the reminder's row id, twice the id, so that a reminder keeps its own
     * two request codes, one for each of its two alarms, and a new save for it replaces them.
     */
    public static int requestCode;

    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility"})
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // No parent view is given, so the layout is inflated detached and then set as the dialog's
        // content.
        View contentView = View.inflate(requireContext(), R.layout.fragment_create_task, null);
        dialog.setContentView(contentView);

        alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

        taskDate = contentView.findViewById(R.id.taskDate);

        addTaskTitle = contentView.findViewById(R.id.addTaskTitle);
        addTaskDescription = contentView.findViewById(R.id.addTaskDescription);
        taskDate = contentView.findViewById(R.id.taskDate);
        taskTime = contentView.findViewById(R.id.taskTime);
        taskEvent = contentView.findViewById(R.id.taskEvent);

        addTaskButton = contentView.findViewById(R.id.addTask);
        addTaskButton.setOnClickListener(new ActionClickListener(this));

        if (isUpdate) {
            new ReminderLoadTask(this).execute();//AsyncTask
        }

        taskDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                selectedYear = calendar.get(Calendar.YEAR);
                selectedMonth = calendar.get(Calendar.MONTH);
                selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(getActivity(),
                        R.style.MaterialCalendarTheme,
                        new DateSetListener(NewReminderFragment.this),
                        selectedYear, selectedMonth, selectedDay);
                // The minimum date is one second before now, so today stays selectable while
                // earlier days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        taskTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
                selectedMinute = calendar.get(Calendar.MINUTE);
                // The final false opens the picker in 12-hour mode rather than 24-hour mode.
                timePickerDialog = new TimePickerDialog(
                        getActivity(),
                        R.style.DialogTheme,
                        new TimeSetListener(NewReminderFragment.this),
                        selectedHour,
                        selectedMinute,
                        false);
                timePickerDialog.show();
            }
        });
    }


    /**
     * Declares no methods; it only marks the host, and MainActivityAlarm implements it.
     */
    public interface ReminderListener {
    }
}
