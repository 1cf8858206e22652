/*
 * Lays out a RecyclerView list as LinearLayoutManager does, but an IndexOutOfBoundsException
 * thrown during layout is logged and swallowed instead of crashing the app.
 */
package com.drabelix.maker.greetingcard.design.creator.adapter;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {


        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout pass
            // still propagates.
            Log.e("TAG", "meet a IOOBE in RecyclerView");
        }
    }
}
