/*
 * Long-press handler that toggles the selection of one saved item. It keeps SavedItemsAdapter's
 * selectedCount and the row's checkmark in step with the item's selected flag. After each toggle
 * it reports the new count, and whether every item is now selected, to the adapter's listener. It
 * then refreshes the whole list.
 */
package app.adapter;

import android.view.View;

public final class SelectionLongClickListener implements View.OnLongClickListener {
    public final SavedItemsAdapter savedItemsAdapter;
    public final SavedItemsAdapter.SavedViewHolder holder;

    public SelectionLongClickListener(SavedItemsAdapter savedItemsAdapter, SavedItemsAdapter.SavedViewHolder savedViewHolder) {
        this.savedItemsAdapter = savedItemsAdapter;
        this.holder = savedViewHolder;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Toggle the selection of the pressed item
        if (savedItemsAdapter.items.get(holder.getAdapterPosition()).selected) {
            savedItemsAdapter.selectedCount--;
            holder.checkmark.setVisibility(View.GONE);
            savedItemsAdapter.items.get(holder.getAdapterPosition()).selected = false;
        } else {
            savedItemsAdapter.selectedCount++;
            holder.checkmark.setVisibility(View.VISIBLE);
            savedItemsAdapter.items.get(holder.getAdapterPosition()).selected = true;
        }
        // Example: with 3 items, selecting the third makes selectedCount 3, so the listener gets
        // (3, true); deselecting one then sends (2, false).
        if (savedItemsAdapter.selectedCount == savedItemsAdapter.items.size()) {
            savedItemsAdapter.listener.onSelectionCountChanged(savedItemsAdapter.selectedCount, true);
        } else {
            savedItemsAdapter.listener.onSelectionCountChanged(savedItemsAdapter.selectedCount, false);
        }
        savedItemsAdapter.notifyDataSetChanged();
        return true;
    }
}
