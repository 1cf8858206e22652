/*
 * Binds reminders to RecyclerView rows built from item_task. Each row shows the title,
 * description, time, a status word, and the date split into weekday, day and month labels. The
 * list is shared by reference: DeleteReminderTask removes entries from it directly and then
 * notifies this adapter. Each row's options icon gets a TemplateClickListener holding this
 * adapter, the holder and the bind position.
 */
package app.alarm.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm;
import com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout.NewReminderFragment;

import app.template.TemplateClickListener;

import model.Reminder2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ViewHolder> {
    public MainActivityAlarm activity;
    /**
     * Not copied, so any change made elsewhere must be followed by a notify call on this adapter.
     */
    public List<Reminder2> reminders;
    /**
     * DeleteReminderTask casts this to MainActivityAlarm to reload tasks.
     */
    public NewReminderFragment.ReminderListener listener;
    public LayoutInflater inflater;
    /**
     * Parsing pattern for the stored date text; the single M accepts one- or two-digit months.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy", Locale.US);
    /**
     * Locale.US fixes English abbreviated weekday and month names whatever the device language.
     */
    public SimpleDateFormat dayFormat = new SimpleDateFormat("EE dd MMM yyyy", Locale.US);

    public ReminderAdapter(MainActivityAlarm mainActivityAlarm, List<Reminder2> reminders, NewReminderFragment.ReminderListener reminderListener) {
        this.activity = mainActivityAlarm;
        this.reminders = reminders;
        this.listener = reminderListener;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) mainActivityAlarm.getSystemService("layout_inflater");
    }

    /**
     * Looks up each label once, when the row view is created, so binding only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView dayView;
        public TextView descriptionView;
        public TextView monthView;
        public ImageView optionsView;
        public TextView statusView;
        public TextView timeView;
        public TextView titleView;

        public ViewHolder(View view) {
            super(view);
            this.dayView = (TextView) view.findViewById(R.id.day);
            this.dateView = (TextView) view.findViewById(R.id.date);
            this.monthView = (TextView) view.findViewById(R.id.month);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.descriptionView = (TextView) view.findViewById(R.id.description);
            this.statusView = (TextView) view.findViewById(R.id.status);
            this.optionsView = (ImageView) view.findViewById(R.id.options);
            this.timeView = (TextView) view.findViewById(R.id.time);
        }
    }

    @Override
    public int getItemCount() {
        return this.reminders.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Reminder2 reminder2 = this.reminders.get(position);
        viewHolder.titleView.setText(reminder2.title);
        viewHolder.descriptionView.setText(reminder2.description);
        viewHolder.timeView.setText(reminder2.time);
        viewHolder.statusView.setText(reminder2.completed ? "COMPLETED" : "UPCOMING");
        // The listener keeps the bind-time position, which stays correct only while the rows are
        // rebound after removals.
        viewHolder.optionsView.setOnClickListener(new TemplateClickListener(this, viewHolder, position));
        // The stored date is parsed, reformatted as weekday, day, month and year, and split on
        // spaces; the year part goes unused. A parse failure or an unexpected shape is printed and
        // skipped. The three date labels then keep whatever the recycled row showed before.
        try {
            Date date = this.dateFormat.parse(reminder2.date);
            String[] split = this.dayFormat.format(date).split(" ");
            String weekday = split[0];
            String day = split[1];
            String month = split[2];
            viewHolder.dayView.setText(weekday);
            viewHolder.dateView.setText(day);
            viewHolder.monthView.setText(month);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(this.inflater.inflate(R.layout.item_task, viewGroup, false));
    }
}
