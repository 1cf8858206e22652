/*
 * Shows one row per filter preset, each a preview of the same card picture under that preset's
 * colour filter. A tap sets the tapped preset's filter on the editor's background image, and row 0
 * clears it.
 */
package db;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import com.drabelix.maker.greetingcard.design.creator.EditorActivity;
import com.drabelix.maker.greetingcard.design.creator.R;

import java.util.List;

/**
 * The filter list of the EditImageActivity editor's background panel: each preset previewed on
 * the card's picture; a tap puts that filter on the card's picture (the first, "Normal", takes it
 * off).
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private final List<EditorActivity.FilterPreset> presets;
    /**
     * One bitmap is shared by every row; only the colour filter on each row's ImageView differs.
     */
    private final Bitmap picture;

    public FilterAdapter(List<EditorActivity.FilterPreset> presets, Bitmap picture) {
        this.presets = presets;
        this.picture = picture;
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        FilterHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgFilter);
            name = view.findViewById(R.id.txtFilterName);
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        final EditorActivity.FilterPreset preset = presets.get(position);
        holder.name.setText(preset.getName());
        holder.image.setImageBitmap(picture);
        // The filter is set on every bind, null included, because a recycled holder may still
        // carry the filter of the row it showed before.
        holder.image.setColorFilter(position == 0 ? null : preset.colorFilter());
        // The listener keeps the preset bound here but checks the holder's position when tapped,
        // so the first row still clears the filter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change goes to the editor reached through EditImageActivity's static
                // instance, not to a view this adapter holds.
                EditImageActivity.instance.backgroundImageView.setColorFilter(
                        holder.getAdapterPosition() == 0 ? null : preset.colorFilter());
            }
        });
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }
}
