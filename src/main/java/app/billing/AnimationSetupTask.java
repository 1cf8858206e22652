/*
 * Fills the dialog's rv_animation auto-scrolling list with a single background-image item in a
 * vertical layout and starts it looping. PremiumDialog.show calls run directly, not through a
 * handler, and only for layout variant 1. So it executes synchronously on the caller's thread,
 * after the content view is set and before the dialog is shown.
 */
package app.billing;

import android.app.Dialog;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.util.AutoScrollRecyclerView;

import java.util.ArrayList;

import app.adapter.ProItemAdapter;
import androidx.appcompat.app.AppCompatActivity;
import app.model.AnimationItem;

public class AnimationSetupTask implements Runnable {
    public final Dialog dialog;
    public final AppCompatActivity activity;

    public AnimationSetupTask(PremiumDialog premiumDialog, Dialog dialog, AppCompatActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void run() {
        AutoScrollRecyclerView autoScrollRecyclerView =
                dialog.findViewById(R.id.rv_animation);
        ArrayList<AnimationItem> items = new ArrayList<>();
        // Only one item exists, so the looping scroll keeps repeating this same drawable.
        items.add(new AnimationItem("", R.drawable.pro_items_bg));
        ProItemAdapter proItemAdapter = new ProItemAdapter(items, 1);
        // A LinearLayoutManager built from just a context lays items out vertically.
        autoScrollRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        autoScrollRecyclerView.setAdapter(proItemAdapter);
        autoScrollRecyclerView.startAutoScroll();
        autoScrollRecyclerView.setLoopEnabled(true);
    }
}
