/*
 * Forwards each drag step to LayerAdapter.moveLayer with the current adapter positions of the two
 * rows.
 */
package adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Drag (up and down) to reorder the layers panel's rows; no swipe. */
public class LayerTouchCallback extends ItemTouchHelper.Callback {
    private final LayerAdapter adapter;

    public LayerTouchCallback(LayerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        adapter.moveLayer(from.getAdapterPosition(), to.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move happened, so it keeps tracking the row
        // from its new position.
        return true;
    }

    /**
     * Swipe flags are 0 in getMovementFlags, so ItemTouchHelper starts no swipe that would land
     * here.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
