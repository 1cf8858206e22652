package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;

import app.adapter.OverlayAdapter;

/**
 * Runs on the UI thread once the loader has finished. Builds the overlay strip only when the
 * background holds a bitmap; otherwise it shows loadingView.
 */
class AssetsReadyTask implements Runnable {

    final AssetLoaderThread loader;

    AssetsReadyTask(AssetLoaderThread loader) {
        this.loader = loader;
    }

    public void run() {
        // Same precondition as the filter tab: the background drawable must be a BitmapDrawable.
        Bitmap s = ((BitmapDrawable) EditImageActivity.instance.backgroundImageView.getDrawable()).getBitmap();
        if (s != null) {
            // 8 and 0 are View.GONE and View.VISIBLE.
            this.loader.loadingView.setVisibility(8);
            this.loader.contentLayout.setVisibility(0);
            OverlayAdapter overlayAdapter = new OverlayAdapter(this.loader.assets, this.loader.fragment.getActivity(), s, EditImageActivity.instance);
            this.loader.recyclerView.setLayoutManager(new LinearLayoutManager(this.loader.fragment.getActivity(), RecyclerView.HORIZONTAL, false));
            this.loader.recyclerView.setAdapter(overlayAdapter);
            return;
        }
        this.loader.loadingView.setVisibility(0);
        this.loader.contentLayout.setVisibility(8);
    }
}
