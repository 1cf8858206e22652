/*
 * One click listener serves two adapters, and the constructor used decides which branch onClick
 * takes. For a template row, a click flips the item's favorite flag, swaps the heart icon to
 * match, and reports the item's id as an int to the adapter's FavListener. For a reminder row, a
 * click opens the options popup menu anchored to the clicked view, with a short lockout against
 * repeated taps. Target, holder and position are captured at bind time and cast back on each
 * click.
 */
package app.template;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import app.alarm.ui.MenuItemClickListener;
import app.alarm.ui.ReminderAdapter;
import model.Reminder2;

import androidx.core.content.ContextCompat;

import com.drabelix.maker.greetingcard.design.creator.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class TemplateClickListener implements View.OnClickListener {
    /**
     * 0 marks a template click and 1 a reminder click; onClick sends every value other than 0 down
     * the reminder branch.
     */
    public final int type;
    /**
     * Holds the owning adapter as Object, so each onClick branch must cast it to the type its
     * constructor stored.
     */
    public final Object target;
    public final Object holder;
    /**
     * Adapter index captured when the listener is built; it is used as-is on click, so it must
     * still be valid in the adapter's list then.
     */
    public final int position;

    public TemplateClickListener(TemplateAdapter templateAdapter, int position, TemplateAdapter.ChildHolder childHolder) {
        this.type = 0;
        this.target = templateAdapter;
        this.position = position;
        this.holder = childHolder;
    }

    public TemplateClickListener(ReminderAdapter reminderAdapter, ReminderAdapter.ViewHolder viewHolder, int position) {
        this.type = 1;
        this.target = reminderAdapter;
        this.holder = viewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                TemplateAdapter templateAdapter = (TemplateAdapter) this.target;
                int templatePosition = this.position;
                TemplateAdapter.ChildHolder childHolder = (TemplateAdapter.ChildHolder) this.holder;
                Intrinsics.checkNotNullParameter(templateAdapter, "this$0");
                Intrinsics.checkNotNullParameter(childHolder, "$holder");
                // The flag is flipped in place on the shared item object, so the adapter's list
                // reflects the new state right away without a rebind.
                if (!templateAdapter.items.get(templatePosition).favorite) {
                    templateAdapter.items.get(templatePosition).favorite = true;
                    ImageView imageView = childHolder.favIcon;
                    Context context = templateAdapter.context;
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_template_fav_selected));
                } else {
                    templateAdapter.items.get(templatePosition).favorite = false;
                    ImageView imageView = childHolder.favIcon;
                    Context context = templateAdapter.context;
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_template_fav));
                }
                TemplateAdapter.FavListener favListener = templateAdapter.listener;
                // The id must be a non-null decimal string: null fails the check below, and any
                // non-numeric text makes parseInt throw NumberFormatException after the flag and
                // icon have already changed.
                String str = templateAdapter.items.get(templatePosition).id;
                Intrinsics.checkNotNull(str);
                favListener.onFavoriteClick(Integer.parseInt(str));

                return;
            default:
                ReminderAdapter reminderAdapter = (ReminderAdapter) this.target;
                ReminderAdapter.ViewHolder viewHolder = (ReminderAdapter.ViewHolder) this.holder;
                int reminderPosition = this.position;
                Objects.requireNonNull(reminderAdapter);
                // The options view is disabled before the popup opens. A task posted to run 2000 ms
                // later enables it again.
                viewHolder.optionsView.setEnabled(false);
                // The no-argument Handler binds to the looper of the calling thread, which is the
                // UI thread for a click, so the re-enable runs there too.
                Handler handler = new Handler();
                Reminder2 reminder2 = reminderAdapter.reminders.get(reminderPosition);
                PopupMenu popupMenu = new PopupMenu(reminderAdapter.activity, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
                // The menu listener gets the adapter, the reminder object and its position, so
                // item actions act on the row that was tapped.
                popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(reminderAdapter, reminder2, reminderPosition));
                popupMenu.show();
                handler.postDelayed(() -> viewHolder.optionsView.setEnabled(true), 2000);
                return;
        }
    }
}
