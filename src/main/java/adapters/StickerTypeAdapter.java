/*
 * Lists the subfolders of the assets "stickers" folder once, in the constructor, and shows one
 * name per row. A tap hands "stickers/" plus that name to the fragment, which fills the sticker
 * grid.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.StickerFragment;
import com.drabelix.maker.greetingcard.design.creator.R;

import java.io.IOException;

/**
 * The sticker types of the EditImageActivity editor's asset stickers: one row per folder under
 * the app's assets "stickers/"; a tap shows that folder's stickers in the fragment's grid.
 */
public class StickerTypeAdapter extends RecyclerView.Adapter<StickerTypeAdapter.TypeHolder> {
    public static final String FOLDER = "stickers";
    private final StickerFragment fragment;
    private final String[] types;

    public StickerTypeAdapter(StickerFragment fragment) {
        this.fragment = fragment;
        String[] found;
        try {
            // Read once here, so the folders stay fixed for this adapter's life; a failed listing
            // becomes an empty array, giving a row count of 0 rather than an exception.
            found = fragment.getResources().getAssets().list(FOLDER);
        } catch (IOException e) {
            found = new String[0];
        }
        types = found;
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TypeHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtPosterSize);
        }
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.poster_size_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        // A folder named "x" is sent as "stickers/x", a path relative to the assets root.
        final String type = types[position];
        holder.name.setText(type);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showStickerPreview(FOLDER + "/" + type);
            }
        });
    }

    @Override
    public int getItemCount() {
        // This is zero when the listing failed, so the list then stays empty.
        return types.length;
    }
}
