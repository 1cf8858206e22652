/*
 * RecyclerView adapter for a list of pro features built from AnimationItem entries. Each row
 * inflates pro_item_layout, and mode decides what every row shows. Mode 1 gives badge-only rows.
 * Any other mode shows the item's name with its icon and hides the badge. The item count follows
 * the list size in every mode.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AnimationItem;

import com.drabelix.maker.greetingcard.design.creator.R;

import java.util.ArrayList;

public class ProItemAdapter extends RecyclerView.Adapter {
    /**
     * Public and not final, so it can change after construction; a change shows only once rows are
     * rebound.
     */
    public int mode;
    public ArrayList<AnimationItem> items;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    public ProItemAdapter(ArrayList<AnimationItem> items, int mode) {
        this.items = items;
        this.mode = mode;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ProItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pro_item_layout, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProItemViewHolder proItemViewHolder = (ProItemViewHolder) viewHolder;
        // Mode 1 shows only the pro badge
        if (this.mode == 1) {
            proItemViewHolder.title.setVisibility(View.GONE);
            proItemViewHolder.icon.setVisibility(View.GONE);
            proItemViewHolder.proIcon.setVisibility(View.VISIBLE);
            return;
        }
        // Each visibility is set on both paths, so a recycled row never keeps the other path's
        // layout.
        proItemViewHolder.title.setVisibility(View.VISIBLE);
        proItemViewHolder.icon.setVisibility(View.VISIBLE);
        proItemViewHolder.proIcon.setVisibility(View.GONE);
        // position indexes items directly, so it must be below items.size().
        proItemViewHolder.title.setText(this.items.get(position).name);
    }

    /**
     * Static nested class, so holders keep no reference to the adapter.
     */
    public static class ProItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView proIcon;
        public ImageView icon;

        public ProItemViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.proIcon = (ImageView) view.findViewById(R.id.iv_pro);
            this.icon = (ImageView) view.findViewById(R.id.iv);
        }
    }
}
