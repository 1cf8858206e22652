/*
 * Runs one of three click actions chosen by the kind. The reset action, bound to an editor
 * activity and its confirm dialog, does the following: it empties the undo and redo stacks and
 * greys their buttons, removes all stickers, reloads the item list and background from the
 * activity's launch intent, starts a reload coroutine, and then dismisses the dialog. The layer
 * action flips a sticker's visibility and refreshes the list. The overlay action hands the tapped
 * overlay's drawable to the adapter's callback.
 */
package app.listeners;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.adapter.LayerListAdapter;
import app.adapter.OverlayAdapter;
import stickers.Sticker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.drabelix.maker.greetingcard.design.creator.EditorActivity;
import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.sticker.StickerView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * Kind 0 resets the editor from the confirm dialog, kind 1 toggles a layer's visibility, and kind 2
 * applies an overlay.
 */
public final class EditorClickListener3 implements View.OnClickListener {
    /**
     * 0 is reset and 1 is layer toggle; 2 and any other value take the overlay branch.
     */
    public final int kind;
    public final Object target;

    /**
     * The AlertDialog, the Sticker or the overlay view holder, matching kind.
     */
    public final Object payload;

    public EditorClickListener3(EditorActivity editorActivity, AlertDialog alertDialog) {
        this.kind = 0;
        this.target = editorActivity;
        this.payload = alertDialog;
    }

    public EditorClickListener3(LayerListAdapter layerListAdapter, Sticker sticker) {
        this.kind = 1;
        this.target = layerListAdapter;
        this.payload = sticker;
    }

    public EditorClickListener3(OverlayAdapter overlayAdapter, OverlayAdapter.OverlayViewHolder overlayViewHolder) {
        this.kind = 2;
        this.target = overlayAdapter;
        this.payload = overlayViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                EditorActivity editorActivity = (EditorActivity) this.target;
                AlertDialog alertDialog = (AlertDialog) this.payload;
                int i = EditorActivity.DEFAULT_INDEX;
                // Both history stacks are replaced by fresh empty lists, so the size checks below
                // always pass, and undo and redo are always disabled after a reset.
                editorActivity.stackArrayList = new ArrayList<>();
                editorActivity.redoStackArrayList = new ArrayList<>();
                ArrayList<?> arrayList = editorActivity.stackArrayList;
                if (arrayList.size() == 0) {
                    // The undo icon is tinted grey and the button disabled, since the history is
                    // now empty.
                    Drawable drawable = AppCompatResources.getDrawable(editorActivity, R.drawable.ic_undo);
                    Drawable wrapped;
                    if (drawable != null) {
                        wrapped = DrawableCompat.wrap(drawable);
                    }
                    else {
                        wrapped = null;
                    }
                    // If the icon resource cannot be loaded, wrapped stays null and this throws
                    // before any tint or disable happens.
                    Objects.requireNonNull(wrapped);
                    DrawableCompat.setTint(wrapped, Color.parseColor("#8B8B8B"));
                    ImageView imageView = editorActivity.imgUndo;
                    imageView.setImageDrawable(wrapped);
                    ImageView imageView2 = editorActivity.imgUndo;
                    imageView2.setEnabled(false);
                }
                ArrayList<?> arrayList2 = editorActivity.redoStackArrayList;
                if (arrayList2.size() == 0) {
                    // Applies the same greying and disabling to the redo button.
                    Drawable drawable2 = AppCompatResources.getDrawable(editorActivity, R.drawable.ic_redo);
                    Drawable wrapped2;
                    if (drawable2 != null) {
                        wrapped2 = DrawableCompat.wrap(drawable2);
                    }
                    else {
                        wrapped2 = null;
                    }
                    Objects.requireNonNull(wrapped2);
                    DrawableCompat.setTint(wrapped2, Color.parseColor("#8B8B8B"));
                    ImageView imageView3 = editorActivity.imgRedo;
                    imageView3.setImageDrawable(wrapped2);
                    ImageView imageView4 = editorActivity.imgRedo;
                    imageView4.setEnabled(false);
                }
                StickerView stickerView = editorActivity.stickerView;
                if (stickerView != null) {
                    // All stickers are removed, and the selected one is released and cleared
                    // before the view redraws, so no stale selection remains.
                    stickerView.stickerList.clear();
                    Sticker sticker = stickerView.currentSticker;
                    if (sticker != null) {
                        sticker.release();
                        stickerView.currentSticker = null;
                    }
                    stickerView.invalidate();
                }
                editorActivity.intentItems = new ArrayList<>();
                // The "myList" extra is read once to test for null or empty, and again to assign.
                // An absent or empty list leaves intentItems as the new empty list.
                Collection serializable = (ArrayList) editorActivity.getIntent().getSerializableExtra("myList");
                boolean b = true;
                if (serializable != null && !serializable.isEmpty()) {
                    b = false;
                }
                if (!b) {
                    ArrayList itemList = (ArrayList) editorActivity.getIntent().getSerializableExtra("myList");
                    Objects.requireNonNull(itemList);
                    editorActivity.intentItems = itemList;
                }
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                // ReloadScreenCoroutine runs on the default dispatcher in a new scope, so it
                // proceeds in the background while the background image below is set.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new ReloadScreenCoroutine(editorActivity).invoke(cont));
                // Falls back to the test_abc drawable when the intent has no themeId. The id is
                // used only when no background path is given.
                int intExtra = editorActivity.getIntent().getIntExtra("themeId", R.drawable.test_abc);
                String imagePath = editorActivity.getIntent().getStringExtra("bgImagePath");
                // A non-empty bgImagePath takes precedence over themeId. The loader is shown, a
                // progress coroutine is started with 5000L, and Glide loads the path into
                // imgBackTheme with a ThemeLoadListener given the activity's dialog.
                if (imagePath != null && imagePath.length() != 0) {
                    String imagePath2 = editorActivity.getIntent().getStringExtra("bgImagePath");
                    Log.e("bgImagePath", "onCreate2: ");
                    AppUtils.showLoader(editorActivity);
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ProgressDialogCoroutineKt.progressDialogCoroutine(5000L, cont));
                    AlertDialog dialog = editorActivity.dialog;
                    RequestBuilder<Drawable> requestBuilder = Glide.with(editorActivity)
                            .load(imagePath2)
                            .listener(new ThemeLoadListener(editorActivity, dialog));
                    ImageView imgBackTheme = editorActivity.imgBackTheme;
                    requestBuilder.into(imgBackTheme);
                }
                else {
                    ImageView imgBackTheme = editorActivity.imgBackTheme;
                    imgBackTheme.setImageDrawable(ContextCompat.getDrawable(editorActivity, intExtra));
                }
                // The confirm dialog closes only after all of the above has been started; then the
                // reset button is updated with false.
                alertDialog.dismiss();
                editorActivity.updateResetButton(false);
                break;
            case 1:
                LayerListAdapter layerListAdapter = (LayerListAdapter) this.target;
                Sticker sticker2 = (Sticker) this.payload;
                Objects.requireNonNull(layerListAdapter);
                // Visibility is flipped in place on the sticker object itself, so every holder of
                // that sticker sees the change.
                sticker2.isVisible = !sticker2.isVisible;
                // The whole list is rebound, because the toggled row's position is not known here.
                layerListAdapter.notifyDataSetChanged();
                LayerListAdapter.LayerListListener layerListListener = layerListAdapter.listener;
                // The listener is optional; without one, only the list redraws.
                if (layerListListener != null) {
                    layerListListener.onLayersChanged();
                    break;
                }
                break;
            default:
                OverlayAdapter overlayAdapter = (OverlayAdapter) this.target;
                OverlayAdapter.OverlayViewHolder overlayViewHolder = (OverlayAdapter.OverlayViewHolder) this.payload;
                // The overlay at the holder's adapter position in getOverLayDataList is looked up
                // at click time, and its drawable is passed to the callback.
                overlayAdapter.getOverLayCallBack().onOverlaySelected(overlayAdapter.getOverLayDataList().get(overlayViewHolder.getAdapterPosition()).getDrawable());
                break;
        }
    }
}
