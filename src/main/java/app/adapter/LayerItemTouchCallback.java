/*
 * Adapts ItemTouchHelper gestures on the layer list to a LayerActionListener. Each drag step
 * reports the from and to adapter positions through onItemMoved, so the listener can reorder its
 * data. The start of a drag reports onItemSelected and the end reports onItemCleared, so the
 * listener can highlight the dragged row and then restore it. Swiping is disabled, so onSwiped has
 * no work.
 */
package app.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class LayerItemTouchCallback extends ItemTouchHelper.Callback {
    public final LayerActionListener listener;

    public interface LayerActionListener {
        void onItemCleared(LayerListAdapter.LayerViewHolder layerViewHolder);

        void onItemSelected(LayerListAdapter.LayerViewHolder layerViewHolder);

        void onItemMoved(int fromPosition, int toPosition);
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public LayerItemTouchCallback(LayerActionListener layerActionListener) {
        this.listener = layerActionListener;
    }

    /**
     * The 3 passed as drag flags is ItemTouchHelper.UP (1) ORed with DOWN (2). The 0 swipe flags
     * mean onSwiped is not reached.
     */
    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag up and down only, no swipe
        return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        this.listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move took effect. The listener must already
        // have moved the data and notified the adapter.
        return true;
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof LayerListAdapter.LayerViewHolder) {
            this.listener.onItemCleared((LayerListAdapter.LayerViewHolder) viewHolder);
        }
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag, not the return to idle, highlights a row.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && (viewHolder instanceof LayerListAdapter.LayerViewHolder)) {
            this.listener.onItemSelected((LayerListAdapter.LayerViewHolder) viewHolder);
        }
    }
}
