/*
 * Backs a drag-sortable list of text stickers. Each row is bound from the shared layers list, and
 * its visibility and delete buttons both change the sticker and tell the Listener, passing the
 * sticker's identifier. LayerTouchCallback drives moveLayer while a row is dragged, which reorders
 * the list and then restacks the stickers in list order. The list is the caller's own, so every
 * remove and swap here changes it too.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.TextStickerView;
import com.drabelix.maker.greetingcard.design.creator.R;

import java.util.Collections;
import java.util.List;

/**
 * The EditImageActivity editor's layers panel: one row per text sticker with its text, a
 * show/hide button and a delete button; rows are reordered by dragging (LayerTouchCallback), which
 * also moves the stickers in front of one another.
 */
public class LayerAdapter extends RecyclerView.Adapter<LayerAdapter.LayerHolder> {
    private final Context context;
    private final Listener listener;
    private final List<TextStickerView> layers;

    public interface Listener {
        void toggleStickerVisibility(int index);

        void removeLayer(int index);
    }

    public LayerAdapter(Context context, Listener listener, List<TextStickerView> layers) {
        this.context = context;
        this.listener = listener;
        this.layers = layers;
    }

    static class LayerHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final ImageView visible;
        final View delete;

        LayerHolder(View view) {
            super(view);
            text = view.findViewById(R.id.sticker_text_type_id);
            visible = view.findViewById(R.id.imgVisible);
            delete = view.findViewById(R.id.relativeDelete);
        }
    }

    @Override
    public LayerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LayerHolder(LayoutInflater.from(context).inflate(R.layout.layer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final LayerHolder holder, int position) {
        // The click handlers capture this sticker, not the position, so a tap acts on the sticker
        // bound here even after rows have moved.
        final TextStickerView layer = layers.get(position);
        holder.text.setText(layer.text);
        holder.visible.setImageResource(layer.isVisible() ? R.drawable.ic_layer_visiblity : R.drawable.ic_layer_invisiblity);
        holder.visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layer.setVisible(!layer.isVisible());
                listener.toggleStickerVisibility(layer.getIdentifier());
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because earlier removals or moves shift rows
                // without rebinding; NO_POSITION means the row is already leaving the list.
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.removeLayer(layer.getIdentifier());
                layers.remove(at);
                notifyItemRemoved(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return layers.size();
    }

    /** A dragged row: the list and the stickers' front-to-back order follow it. */
    public void moveLayer(int from, int to) {
        // ItemTouchHelper calls onMove as the dragged row passes a neighbour, so from and to are
        // normally adjacent, and a swap then equals a move; for rows 2 and 3, the two trade
        // places.
        Collections.swap(layers, from, to);
        notifyItemMoved(from, to);
        // Each sticker is brought to the front in list order, so the last row's sticker is raised
        // last and ends up frontmost, assuming bringToFront raises it above its siblings as View's
        // does.
        for (TextStickerView layer : layers) {
            layer.bringToFront();
        }
    }
}
