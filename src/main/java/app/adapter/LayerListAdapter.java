/*
 * RecyclerView adapter that lists editor stickers as layers, each with lock, visibility and delete
 * buttons. It implements LayerActionListener so LayerItemTouchCallback can drive it: drags reorder
 * the sticker list in place and recolor the dragged row. Each reorder is reported through
 * onLayersChanged. The constructor stores the caller's list directly, so reorders act on that same
 * list. Binding picks each row's look from the sticker's lock and visibility flags and from
 * whether it is a TextSticker.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActionClickListener;
import app.listeners.EditorClickListener3;

import stickers.Sticker;
import stickers.TextSticker;

import com.drabelix.maker.greetingcard.design.creator.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LayerItemTouchCallback.LayerActionListener {
    public final Context context;
    /**
     * Not final because getItemCount replaces a null list with an empty ArrayList, after which the
     * adapter no longer shares a list with the caller.
     */
    public List<Sticker> items;
    /**
     * May be null; onItemMoved checks it before calling onLayersChanged.
     */
    public final LayerListListener listener;

    public interface LayerListListener {
        void onLayerDeleted(int position);

        void onLayersChanged();
    }

    public LayerListAdapter(LayerListListener listener, Context context, List<Sticker> list) {
        this.items = list;
        this.listener = listener;
        this.context = context;
    }

    @Override // app.adapter.LayerItemTouchCallback.LayerActionListener
    public void onItemMoved(int fromPosition, int toPosition) {
        // Moving with adjacent swaps shifts every item between the two positions by one, as
        // remove-then-insert would. Example: from 1 to 3 on [A,B,C,D] swaps 1 with 2, then 2 with
        // 3, giving [A,C,D,B].
        if (fromPosition < toPosition) {
            int index = fromPosition;
            while (index < toPosition) {
                Collections.swap(this.items, index, index + 1);
                index++;
            }
        } else {
            // Upward move: from 3 to 1 on [A,B,C,D] swaps 3 with 2, then 2 with 1, giving
            // [A,D,B,C]. When both positions are equal neither loop runs, yet the move is still
            // notified.
            for (int index = fromPosition; index > toPosition; index--) {
                Collections.swap(this.items, index, index - 1);
            }
        }
        // One notifyItemMoved covers the whole shift the swaps made to the list.
        notifyItemMoved(fromPosition, toPosition);
        LayerListListener layerListListener = this.listener;
        if (layerListListener != null) {
            layerListListener.onLayersChanged();
        }
    }

    @Override // app.adapter.LayerItemTouchCallback.LayerActionListener
    public void onItemCleared(LayerViewHolder layerViewHolder) {
        // Restores the normal row background when a drag ends, undoing onItemSelected's teal
        // highlight.
        layerViewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(layerViewHolder.itemLayout.getContext(), R.color.dark_background_app_theme));
    }

    @Override // app.adapter.LayerItemTouchCallback.LayerActionListener
    public void onItemSelected(LayerViewHolder layerViewHolder) {
        layerViewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(layerViewHolder.itemLayout.getContext(), R.color.teal_200));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // A null list becomes an empty one instead of throwing, so the count is 0.
        if (this.items == null) {
            this.items = new ArrayList();
        }
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Reads the holder's adapter position rather than the position argument.
        Sticker sticker = this.items.get(viewHolder.getAdapterPosition());
        LayerViewHolder layerViewHolder = (LayerViewHolder) viewHolder;
        if (sticker.isLocked) {
            // Locked layers hide the visibility and delete buttons (INVISIBLE) but keep their
            // space. The lock button stays usable so the layer can be unlocked.
            layerViewHolder.visibilityButton.setVisibility(View.INVISIBLE);
            layerViewHolder.deleteButton.setVisibility(View.INVISIBLE);
            layerViewHolder.lockIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_layer_lock));
            layerViewHolder.lockButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.round_layer_items));
        } else {
            layerViewHolder.visibilityButton.setVisibility(View.VISIBLE);
            layerViewHolder.deleteButton.setVisibility(View.VISIBLE);
            layerViewHolder.lockIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_layer_unlock));
            layerViewHolder.lockButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.round_layer_items_light));
        }
        // Hidden layers stay in the list. Only the icon and background of the visibility button
        // change.
        if (sticker.isVisible) {
            layerViewHolder.visibilityIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_layer_visiblity));
            layerViewHolder.visibilityButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.round_layer_items_light));
        } else {
            layerViewHolder.visibilityButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.round_layer_items));
            layerViewHolder.visibilityIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_layer_invisiblity));
        }
        // Text, color, typeface and underline are copied to the label on every bind, because a
        // recycled row still carries the previous item's state.
        if (sticker instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) sticker;
            String text = textSticker.text;
            int textColor = textSticker.getTextColor();
            Typeface typeface = textSticker.textPaint.getTypeface();
            Boolean isUnderlined = textSticker.isUnderlined();
            layerViewHolder.label.setText(text);
            layerViewHolder.label.setTextColor(textColor);
            layerViewHolder.label.setTypeface(typeface);
            if (isUnderlined.booleanValue()) {
                // setFlags replaces all paint flags, so 0 clears the underline along with any
                // other flag.
                layerViewHolder.label.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            } else {
                layerViewHolder.label.getPaint().setFlags(0);
            }
            // Text layers show their text in the layer's own color and font. Other stickers show
            // their icon instead.
            layerViewHolder.stickerIcon.setVisibility(View.GONE);
            layerViewHolder.label.setVisibility(View.VISIBLE);
        } else {
            layerViewHolder.stickerIcon.setVisibility(View.VISIBLE);
            layerViewHolder.label.setVisibility(View.GONE);
            layerViewHolder.label.setText("Sticker");
            layerViewHolder.stickerIcon.setImageDrawable(sticker.getIcon());
        }
        // New listeners are attached on every bind and replace those from the row's previous item.
        // The lock and visibility listeners capture the sticker, while the delete listener gets
        // the holder instead.
        layerViewHolder.lockButton.setOnClickListener(new ActionClickListener(this, sticker, layerViewHolder));
        layerViewHolder.visibilityButton.setOnClickListener(new EditorClickListener3(this, sticker));
        layerViewHolder.deleteButton.setOnClickListener(new com.drabelix.maker.greetingcard.design.creator.ActionClickListener(this, viewHolder));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout parameters.
        return new LayerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layer_item, viewGroup, false));
    }

    /**
     * Inner, non-static class that looks up the row's views once per inflated layer_item, so
     * binding avoids repeated findViewById calls.
     */
    public class LayerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView lockIcon;
        public final RelativeLayout lockButton;
        public final TextView label;
        public final RelativeLayout itemLayout;
        public final RelativeLayout visibilityButton;
        public final RelativeLayout deleteButton;
        public final ImageView stickerIcon;
        public final ImageView visibilityIcon;

        public LayerViewHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(R.id.sticker_text_type_id);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.main_item_layout_id);
            this.lockButton = (RelativeLayout) view.findViewById(R.id.relativeLock);
            this.visibilityButton = (RelativeLayout) view.findViewById(R.id.relativeVisibility);
            this.deleteButton = (RelativeLayout) view.findViewById(R.id.relativeDelete);
            this.lockIcon = (ImageView) view.findViewById(R.id.imgLock);
            this.visibilityIcon = (ImageView) view.findViewById(R.id.imgVisible);
            this.stickerIcon = (ImageView) view.findViewById(R.id.imgSticker);
        }
    }
}
