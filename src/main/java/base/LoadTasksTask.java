package base;

import android.os.AsyncTask;
import android.view.View;

import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm;

import database.AppDatabase;
import model.Reminder2;

import java.util.List;

/**
 * Reads every stored reminder off the main thread, then puts them in the screen's list and shows
 * the empty state when there are none.
 */
public class LoadTasksTask extends AsyncTask<Void, Void, List<Reminder2>> {

    public final MainActivityAlarm activity;

    public LoadTasksTask(MainActivityAlarm activity) {
        this.activity = activity;
    }

    @Override
    public List<Reminder2> doInBackground(Void... params) {
        return AppDatabase.getInstance(activity).alarmDao().getAllTasks();
    }

    @Override
    public void onPostExecute(List<Reminder2> result) {
        super.onPostExecute(result);
        activity.tasks.clear();
        activity.tasks.addAll(result);
        activity.noDataImage.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
        activity.taskRecycler.setVisibility(result.isEmpty() ? View.GONE : View.VISIBLE);
        activity.taskAdapter.notifyDataSetChanged();
    }
}
