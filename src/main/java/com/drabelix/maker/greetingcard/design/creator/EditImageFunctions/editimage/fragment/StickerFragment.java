/*
 * Sticker picker with a horizontal list of categories above a three-column sticker grid, both
 * wired up in onActivityCreated once the view exists. The category adapter and StickerAdapter
 * receive this fragment, and showStickerPreview asks the grid's adapter to load a given category.
 * addStickerFromAsset decodes an asset image, places it on the host's StickerView, records undo
 * state and pops the back stack. The back button and closeStickerList return the editor to its
 * main pager.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.StickerView;
import com.drabelix.maker.greetingcard.design.creator.R;

import java.io.IOException;
import java.io.InputStream;

import adapters.StickerAdapter;
import adapters.StickerTypeAdapter;

public class StickerFragment extends BaseEditFragment {
    public RecyclerView stickersList;
    public RecyclerView stickersTypeList = null;
    Button backButton;
    private StickerAdapter stickerAdapter;
    private StickerView stickerView;
    private View rootView;

    public StickerFragment() {
    }

    /**
     * Opens the asset and decodes it. On IOException the trace is printed and null is returned,
     * and decodeStream itself yields null for data it cannot decode.
     */
    private Bitmap loadAssetBitmap(String assetPath) {
        AssetManager assetManager = getResources().getAssets();
        InputStream is;
        Bitmap bmp = null;
        try {
            is = assetManager.open(assetPath);
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public static StickerFragment newInstance() {

        StickerFragment fragment = new StickerFragment();

        return fragment;
    }

    /**
     * Returns early before onActivityCreated has set stickersTypeList, and does nothing while the
     * list is not visible. Otherwise it restores the pager on page 0 with currentMode 0, hides the
     * text editor, shows the banner and pops once.
     */
    public void closeStickerList() {
        if (stickersTypeList == null)
            return;
        if (stickersTypeList.getVisibility() == View.VISIBLE) {
            EditImageActivity.currentInstance.currentMode = 0;
            EditImageActivity.currentInstance.bottomViewPager.setCurrentItem(0);
            EditImageActivity.currentInstance.bottomViewPager.setVisibility(View.VISIBLE);
            EditImageActivity.currentInstance.textEditorLayout.setVisibility(View.INVISIBLE);
            EditImageActivity.currentInstance.bannerLayout.setVisibility(View.VISIBLE);
            // The pop runs only when getBackStackEntryCount() reports entries.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                EditImageActivity.currentInstance.getSupportFragmentManager().popBackStack();
            }
        }
    }

    public void popBackStack() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Adds the bitmap through addBitmapSticker(sticker, false, false), then shifts the matrix by
     * the left and top of its own bounds; for bounds starting at (40, 60), that is a translate of
     * 40 and 60. It then redraws, returns the pager to page 0 with its bottom-bar background and
     * banner, records state through updateState(false, true, false) and pops the back stack if it
     * has entries.
     */
    public void addStickerFromAsset(String assetPath) {
        EditImageActivity.currentInstance.textEditorLayout.setVisibility(View.INVISIBLE);
        Bitmap sticker = loadAssetBitmap(assetPath);

        stickerView.addBitmapSticker(sticker, false, false);
        stickerView.matrixHelper.translate(stickerView.matrixHelper.bounds().left, stickerView.matrixHelper.bounds().top);

        stickerView.invalidate();

        EditImageActivity.currentInstance.bottomViewPager.setCurrentItem(0);
        EditImageActivity.currentInstance.bottomViewPager.setVisibility(View.VISIBLE);
        EditImageActivity.currentInstance.bottomViewPager.setBackgroundResource(R.drawable.ic_editor_bottombar_background);
        EditImageActivity.currentInstance.bannerLayout.setVisibility(View.VISIBLE);
        EditImageActivity.currentInstance.undoRedoManager.updateState(false, true, false);
        popBackStack();
    }

    public void showStickerPreview(String filename) {
        stickerAdapter.loadStickers(filename);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cached from the host activity here; addStickerFromAsset draws on this view, so it needs
        // this callback to have run.
        stickerView = EditImageActivity.currentInstance.stickerView;

        backButton = (Button) rootView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeStickerList();
            }
        });

        stickersTypeList = (RecyclerView) rootView.findViewById(R.id.stickers_type_list);
        stickersTypeList.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager =
            new LinearLayoutManager(EditImageActivity.currentInstance);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickersTypeList.setLayoutManager(horizontalLayoutManager);
        stickersTypeList.setAdapter(new StickerTypeAdapter(this));

        stickersList = (RecyclerView) rootView.findViewById(R.id.stickers_list);
        stickersList.setHasFixedSize(true);
        // Three columns; the adapter is kept in a field so showStickerPreview can reload it with
        // another category.
        stickersList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        stickerAdapter = new StickerAdapter(this);
        stickersList.setAdapter(stickerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent and kept in rootView for onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_edit_image_sticker_type, null);

        Log.d("fragmentpreload", "sticker");

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
