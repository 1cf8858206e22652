/*
 * Runs on the UI thread after AssetLoaderThread has filled its list, and sets the panel from the
 * current background picture. With a bitmap it hides loadingView, shows contentLayout and binds an
 * OverlayAdapter to a horizontal list. Without one it does the reverse and binds nothing.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;

import app.adapter.OverlayAdapter;

class AssetsReadyTask implements Runnable {

    final AssetLoaderThread loader;

    AssetsReadyTask(AssetLoaderThread loader) {
        this.loader = loader;
    }

    public void run() {
        // The cast assumes the background view holds a BitmapDrawable. Its bitmap is also passed
        // to OverlayAdapter.
        Bitmap background = ((BitmapDrawable) EditImageActivity.instance.backgroundImageView.getDrawable()).getBitmap();
        if (background != null) {
            this.loader.loadingView.setVisibility(View.GONE);
            this.loader.contentLayout.setVisibility(View.VISIBLE);
            OverlayAdapter overlayAdapter = new OverlayAdapter(this.loader.assets, this.loader.fragment.getActivity(), background, EditImageActivity.instance);
            this.loader.recyclerView.setLayoutManager(new LinearLayoutManager(this.loader.fragment.getActivity(), RecyclerView.HORIZONTAL, false));
            this.loader.recyclerView.setAdapter(overlayAdapter);
            return;
        }
        // In the fragment, loadingView is the missing-overlay notice, so this branch shows that
        // notice.
        this.loader.loadingView.setVisibility(View.VISIBLE);
        this.loader.contentLayout.setVisibility(View.GONE);
    }
}
