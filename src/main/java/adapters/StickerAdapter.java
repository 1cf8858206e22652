/*
 * Lists one asset folder's files as "folder/name" paths and shows each as a decoded bitmap;
 * loadStickers replaces the whole list, and a tap passes the row's path to the fragment.
 */
package adapters;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.StickerFragment;
import com.drabelix.maker.greetingcard.design.creator.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid of one asset sticker folder (loadStickers): each sticker's picture; a tap adds it to
 * the card through the fragment.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    private final StickerFragment fragment;
    /**
     * Paths are relative to the assets root, the form AssetManager.open expects.
     */
    private final List<String> paths = new ArrayList<>();

    public StickerAdapter(StickerFragment fragment) {
        this.fragment = fragment;
    }

    static class StickerHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        StickerHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgSticker);
        }
    }

    /** Shows the stickers of that asset folder. */
    public void loadStickers(String folder) {
        // Cleared first, so a folder that cannot be listed leaves an empty grid rather than the
        // previous folder's stickers.
        paths.clear();
        try {
            for (String name : fragment.getResources().getAssets().list(folder)) {
                // For folder "stickers/a" and file "b.png", the path becomes "stickers/a/b.png".
                paths.add(folder + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_bg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        final String path = paths.get(position);
        // The bitmap is decoded on every bind; try-with-resources closes the asset stream even
        // when decoding fails.
        try (InputStream in = fragment.getResources().getAssets().open(path)) {
            holder.image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // Clearing the image keeps a recycled row from showing the sticker it held before.
            holder.image.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is captured per bind, so the tap adds the sticker this row currently
                // shows.
                fragment.addStickerFromAsset(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
