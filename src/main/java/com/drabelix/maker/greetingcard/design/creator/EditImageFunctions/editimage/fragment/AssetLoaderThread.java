/*
 * Turns one asset folder's listing into entries of a list that the caller already holds, then
 * hands control to the UI thread. The caller passes an empty list along with three views. run
 * appends to that same list, and AssetsReadyTask reads it later through this object's fields, so
 * every addition happens before the task is posted.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import app.model.OverlayItem;

/**
 * Worker thread that decodes every file in one asset folder into OverlayItems, then posts
 * AssetsReadyTask to the UI thread. Only that posted task touches views.
 */
class AssetLoaderThread extends Thread {  //  Class to load assets

    ArrayList assets; //  List of assets
    LinearLayout loadingView;
    ConstraintLayout contentLayout;
    String assetFolder;
    RecyclerView recyclerView;
    final BackgroundEditorFragment fragment;

    AssetLoaderThread(BackgroundEditorFragment fragment, final String assetFolder, final ArrayList assets, final LinearLayout loadingView, final ConstraintLayout contentLayout, final RecyclerView recyclerView) {
        this.fragment = fragment;
        this.assetFolder = assetFolder;
        this.assets = assets;
        this.loadingView = loadingView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
    }

    public void run() {
        try {
            // count drives the loop over files. For an empty folder the loop is skipped and the
            // task is still posted, with an empty list.
            int count = this.fragment.getResources().getAssets().list(this.assetFolder).length;
            String[] files = this.fragment.getResources().getAssets().list(this.assetFolder);
            Log.d("Check_assets",files.length+"");
            if (count > 0) {
                for (int j = 0; j < count; j++) {
                    // Example: folder "overlay" and entry "a.png" give the asset path
                    // "overlay/a.png". The stream is closed after each decode.
                    String path = this.assetFolder + File.separator + files[j];
                    Log.d("Check_assets",files[j]+"");
                    try (InputStream in = this.fragment.getActivity().getAssets().open(path)) {
                        this.assets.add(new OverlayItem(Drawable.createFromStream(in, null)));
                    }
                }
            }

            this.fragment.getActivity().runOnUiThread(new AssetsReadyTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
