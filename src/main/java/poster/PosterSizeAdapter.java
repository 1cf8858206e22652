/*
 * Shows one row per poster-size string, with only the part before the first ':' visible. A tap
 * hands the whole string to the editor to resize the card, then asks the editor to close the
 * bottom list.
 */
package poster;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import com.drabelix.maker.greetingcard.design.creator.R;

/**
 * The poster sizes of the create-own mode ("label:halfWidth:halfHeight", see
 * EditImageActivity.getPosterSizes): each row shows its label; a tap resizes the card to that size
 * and closes the list.
 */
public class PosterSizeAdapter extends RecyclerView.Adapter<PosterSizeAdapter.SizeHolder> {
    private final EditImageActivity editor;
    private final String[] sizes;

    public PosterSizeAdapter(EditImageActivity editor, String[] sizes) {
        this.editor = editor;
        this.sizes = sizes;
    }

    static class SizeHolder extends RecyclerView.ViewHolder {
        final TextView label;

        SizeHolder(View view) {
            super(view);
            label = view.findViewById(R.id.txtPosterSize);
        }
    }

    @Override
    public SizeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SizeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.poster_size_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SizeHolder holder, int position) {
        // The string is final so that the click listener, which is made anew on each bind,
        // captures the size of this position.
        final String size = sizes[position];
        // For "A4:300:420" the split gives ["A4", "300", "420"] and the row shows "A4"; a string
        // with no ':' is shown whole.
        holder.label.setText(size.split(":")[0]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor gets the full string, label included, not the parsed numbers.
                editor.resizeBackgroundAsync(size);
                editor.toggleBottomRecycler(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Rows follow the array order, one per string.
        return sizes.length;
    }
}
