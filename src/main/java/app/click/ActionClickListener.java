/*
 * Routes a click to one of several screen actions, chosen by the kind fixed at construction. Each
 * constructor stores its host object as target with a matching kind, and onClick casts target back
 * to that type. The actions are: back navigation through the host's back-pressed dispatcher,
 * opening Wi-Fi settings or starting a background coroutine, opening the alarm screen, showing a
 * new-reminder sheet, checking and saving reminder input, and showing a premium dialog. Both
 * fields are final, so one listener can serve repeated clicks.
 */
package app.click;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drabelix.maker.greetingcard.design.creator.FinishActivity;
import com.drabelix.maker.greetingcard.design.creator.PrivacyPolicy;
import com.drabelix.maker.greetingcard.design.creator.SelectBackgroundActivity;
import com.drabelix.maker.greetingcard.design.creator.Setting;
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm;
import com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout.NewReminderFragment;
import com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout.SaveReminderTask;

import app.calendar2.EnableCalendarRunnable;
import app.favourite.BackgroundFragment;
import app.billing.PremiumDialog;
import app.listeners.AppUtils;
import app.listeners.SelectBackgroundCoroutine;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener {

    // Selects which click action runs; set by the constructor that was used.
    public final int kind;
    /**
     * Host object that onClick casts according to kind. It is typed as Object so that one listener
     * class can serve several unrelated screens.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        // Starts at 1 and becomes 0 at the first failed reminder check in case 7. Only a non-zero
        // value lets the save run.
        int valid = 1;
        // Kinds 1 and 3 to 7 have their own cases; kind 8, and any other value, falls to default
        // and is treated as a BackgroundFragment.
        switch (kind) {
            case 1:
                FinishActivity activity = (FinishActivity) this.target;
                int code = FinishActivity.DEFAULT_INDEX;
                // checkNotNullParameter throws if target is null, so the back-navigation call
                // never runs on a missing host. Cases 3, 4, 5 and the default case guard their
                // targets in the same way.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 3:
                PrivacyPolicy activity2 = (PrivacyPolicy) this.target;
                int code3 = PrivacyPolicy.defaultIndex;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 4:
                SelectBackgroundActivity activity3 = (SelectBackgroundActivity) this.target;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                TextView textView = activity3.txtBtnRefresh;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtBtnRefresh");
                    throw null;
                }
                // Wi-Fi settings open only when the refresh button shows exactly "Turn on
                // internet" and AppUtils reports no network. If the label matches but the network
                // is back, the reload below runs instead.
                if (textView.getText().toString().equals("Turn on internet") && !AppUtils.isNetworkAvailable(activity3)) {
                    activity3.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                    return;
                } else {
                    // Runs SelectBackgroundCoroutine for the activity on the IO dispatcher, in a
                    // new scope created for this click, so onClick returns at once.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SelectBackgroundCoroutine(activity3).invoke(continuation));
                    return;
                }
            case 5:
                Setting setting = (Setting) this.target;
                Intrinsics.checkNotNullParameter(setting, "this$0");
                setting.startActivity(new Intent(setting, MainActivityAlarm.class));
                return;
            case 6:
                MainActivityAlarm activity4 = (MainActivityAlarm) this.target;
                int code6 = MainActivityAlarm.DEFAULT_VALUE;
                Objects.requireNonNull(activity4);
                // Builds a reminder sheet for a new entry: taskId 0 and isUpdate false, with the
                // alarm activity as both host and listener. It is then shown through the
                // activity's support fragment manager.
                NewReminderFragment newReminderFragment = new NewReminderFragment();
                newReminderFragment.taskId = 0;
                newReminderFragment.isUpdate = false;
                newReminderFragment.hostActivity = activity4;
                newReminderFragment.listener = activity4;
                newReminderFragment.show(activity4.getSupportFragmentManager(), newReminderFragment.getTag());
                return;
            case 7:
                NewReminderFragment newReminderFragment2 = (NewReminderFragment) this.target;
                // The checks run in order and stop at the first failure, so only one toast
                // appears. For example, a 51-character title with an empty date shows only "Title
                // is too large". Comparing with "" by equalsIgnoreCase is the same as an emptiness
                // test, so text made only of spaces passes.
                if (newReminderFragment2.addTaskTitle.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(newReminderFragment2.hostActivity, "Please enter a valid title", 0).show();
                    valid = 0;
                } else if (newReminderFragment2.addTaskTitle.getText().toString().length() > 50) {
                    Toast.makeText(newReminderFragment2.hostActivity, "Title is too large", 0).show();
                    valid = 0;
                } else if (newReminderFragment2.addTaskDescription.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(newReminderFragment2.hostActivity, "Please enter a valid description", 0).show();
                    valid = 0;
                } else if (newReminderFragment2.taskDate.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(newReminderFragment2.hostActivity, "Please enter date", 0).show();
                    valid = 0;
                } else if (newReminderFragment2.taskTime.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(newReminderFragment2.hostActivity, "Please enter time", 0).show();
                    valid = 0;
                } else if (newReminderFragment2.taskEvent.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(newReminderFragment2.hostActivity, "Please enter an event", 0).show();
                    valid = 0;
                }
                if (valid != 0) {
                    // SaveReminderTask is executed with no arguments and reads its input from the
                    // fragment it is given.
                    new SaveReminderTask(newReminderFragment2).execute(new Void[0]);
                }
                // The add button is disabled on every click, whether or not the input passed.
                // EnableCalendarRunnable is then posted for 3000 ms later on a Handler for the
                // current thread.
                newReminderFragment2.addTaskButton.setEnabled(false);
                new Handler().postDelayed(new EnableCalendarRunnable(newReminderFragment2), 3000L);
                return;
            default:
                BackgroundFragment backgroundFragment = (BackgroundFragment) this.target;
                int code7 = BackgroundFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(backgroundFragment, "this$0");
                PremiumDialog premiumDialog = backgroundFragment.premiumDialog;
                if (premiumDialog != null) {
                    // The host activity must be an AppCompatActivity; requireActivity throws if
                    // the fragment is not attached.
                    premiumDialog.show((AppCompatActivity) backgroundFragment.requireActivity(), true, 2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("premiumDialog");
                    throw null;
                }
        }
    }

    /**
     * Each constructor pairs a fixed kind with its own target type, so the cast in onClick matches
     * for every instance built here. No constructor produces kind 2.
     */
    public ActionClickListener(FinishActivity finishActivity) {
        this.kind = 1;
        this.target = finishActivity;
    }

    public ActionClickListener(PrivacyPolicy privacyPolicy) {
        this.kind = 3;
        this.target = privacyPolicy;
    }

    public ActionClickListener(SelectBackgroundActivity selectBackgroundActivity) {
        this.kind = 4;
        this.target = selectBackgroundActivity;
    }

    public ActionClickListener(Setting setting) {
        this.kind = 5;
        this.target = setting;
    }

    public ActionClickListener(MainActivityAlarm mainActivityAlarm) {
        this.kind = 6;
        this.target = mainActivityAlarm;
    }

    public ActionClickListener(NewReminderFragment newReminderFragment) {
        this.kind = 7;
        this.target = newReminderFragment;
    }

    public ActionClickListener(BackgroundFragment backgroundFragment) {
        this.kind = 8;
        this.target = backgroundFragment;
    }
}
