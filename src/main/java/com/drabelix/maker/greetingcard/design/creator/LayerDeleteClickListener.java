package com.drabelix.maker.greetingcard.design.creator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LayerListAdapter;

/**
 * The delete button of a row in the layers panel: removes that sticker from the list the adapter
 * shares with the sticker view, then tells the listener so the canvas is redrawn.
 */
public final class LayerDeleteClickListener implements View.OnClickListener {
    private final LayerListAdapter adapter;
    private final RecyclerView.ViewHolder holder;

    public LayerDeleteClickListener(LayerListAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= adapter.items.size()) {
            return;
        }
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        if (adapter.listener != null) {
            adapter.listener.onLayersChanged();
        }
    }
}
