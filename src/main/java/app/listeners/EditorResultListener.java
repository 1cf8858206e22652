/*
 * Receives results for the editor screen from two sources: activity results and interstitial ad
 * outcomes. An activity result is applied by checking four string extras in a fixed order, and
 * only the first one present is used. It can become a sticker loaded off the main thread, a
 * sticker decoded from a content URI, or a new background from a file path or a URI. The ad
 * outcome opens the text dialog, the neon text dialog or sticker selection, chosen by kind.
 */
package app.listeners;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.drabelix.maker.greetingcard.design.creator.EditorActivity;
import com.drabelix.maker.greetingcard.design.creator.SelectStickerActivity;

import ads.InterstitialAdManager;
import template.TemplateAdapter;

import java.io.IOException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EditorResultListener implements ActivityResultCallback<ActivityResult>, InterstitialAdManager.ShowResultListener {
    /**
     * Only onResult reads kind. onActivityResult handles results the same way for every kind.
     */
    public final int kind;
    public final EditorActivity editor;

    public EditorResultListener(EditorActivity editorActivity, int i) {
        this.kind = i;
        this.editor = editorActivity;
    }

    @Override
    public void onActivityResult(ActivityResult obj) {
        try {
            EditorActivity editorActivity = this.editor;
            ActivityResult activityResult = (ActivityResult) obj;
            int i = EditorActivity.DEFAULT_INDEX;
            // -1 is Activity.RESULT_OK. Cancelled or failed results leave the editor unchanged.
            if (activityResult.getResultCode() == -1) {
                Intent data = activityResult.getData();
                String stringExtra = data == null ? null : data.getStringExtra("imageName");
                Intent data2 = activityResult.getData();
                String stringExtra2 = data2 == null ? null : data2.getStringExtra("imageUri");
                Intent data3 = activityResult.getData();
                String stringExtra3 = data3 == null ? null : data3.getStringExtra("imageUriBackground");
                Intent data4 = activityResult.getData();
                String stringExtra4 = data4 == null ? null : data4.getStringExtra("bgImagePath");
                Log.e("bgImagePath", "onCreate3: ");
                // imageName takes priority over the other three extras. The image is loaded on a
                // single background thread by StickerImageLoader, which gets a main-looper Handler
                // so it can post back to the UI thread. A coroutine on the default dispatcher runs
                // the progress dialog with 5000 ms.
                if (stringExtra != null) {
                    AppUtils.showLoader(editorActivity);
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ProgressDialogCoroutineKt.progressDialogCoroutine(5000L, cont));
                    ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    newSingleThreadExecutor.execute(new StickerImageLoader(stringExtra, editorActivity, handler));
                    // Shutting down after queuing still lets the queued loader finish, and the
                    // executor's thread ends once the loader is done.
                    newSingleThreadExecutor.shutdown();
                    new BitmapDrawable(editorActivity.backgroundBitmap);
                    return;
                }
                boolean z = true;
                // A non-empty imageUri becomes a sticker. An empty string counts as absent, so the
                // check falls through to the later extras.
                if (!(stringExtra2 == null || stringExtra2.length() == 0)) {
                    ContentResolver contentResolver = editorActivity.getContentResolver();
                    Uri parse = Uri.parse(stringExtra2);
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, parse);
                    // Integer division scales the image to a third. For example, 900x600 becomes
                    // 300x200. A source smaller than 3 pixels on a side gives 0, and
                    // createScaledBitmap rejects a 0 size.
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 3, bitmap.getHeight() / 3, false);
                    editorActivity.addDrawableSticker(new BitmapDrawable(editorActivity.getResources(), createScaledBitmap), 150, 150, 100.0f, 100.0f);
                    EditorActivity.updateSticker(editorActivity, true, false, null, null, null, null, null, 124);
                } else if (stringExtra4 != null) {
                    EditorActivity.updateSticker(editorActivity, false, false, null, null, Boolean.TRUE, null, editorActivity.bgImagePath, 44);
                    editorActivity.bgImagePath = stringExtra4;
                    RequestBuilder<Drawable> asDrawable = Glide.with(editorActivity).asDrawable();
                    RequestBuilder<Drawable> load = asDrawable.load(stringExtra4);
                    ImageView imageView2 = editorActivity.imgBackTheme;
                    // throw null raises a NullPointerException when imgBackTheme has not been set.
                    // The same pattern appears further down.
                    if (imageView2 != null) {
                        load.into(imageView2);
                    } else {
                        throw null;
                    }
                } else {
                    // z stays true only when imageUriBackground is null or empty. In that case the
                    // method returns, so a result with none of the four extras changes nothing.
                    if (!(stringExtra3 == null || stringExtra3.length() == 0)) {
                        z = false;
                    }
                    if (z) {
                        return;
                    }
                    EditorActivity.updateSticker(editorActivity, false, false, null, null, Boolean.TRUE, null, null, 108);
                    Uri parse2 = Uri.parse(stringExtra3);
                    Log.e("", ":" + parse2 + " ");
                    ContentResolver contentResolver2 = editorActivity.getContentResolver();
                    Uri parse3 = Uri.parse(stringExtra3);
                    // This decode is scaled to a third like the sticker path above, but it is
                    // shown directly as the background image instead of being added as a sticker.
                    Bitmap bitmap2 = MediaStore.Images.Media.getBitmap(contentResolver2, parse3);
                    Bitmap createScaledBitmap2 = Bitmap.createScaledBitmap(bitmap2, bitmap2.getWidth() / 3, bitmap2.getHeight() / 3, false);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(editorActivity.getResources(), createScaledBitmap2);
                    ImageView imageView4 = editorActivity.imgBackTheme;
                    if (imageView4 != null) {
                        imageView4.setImageDrawable(bitmapDrawable);
                    } else {
                        throw null;
                    }
                }
            }
        } catch (IOException e) {
            // getBitmap declares IOException. It is rethrown unchecked so the callback signature,
            // which declares no checked exceptions, still compiles.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onResult(boolean z) {
        EditorActivity editorActivity;
        // Kind 1 opens the neon text dialog. Kind 2 opens sticker selection. Any other value opens
        // the plain text dialog.
        switch (this.kind) {
            case 1:
                editorActivity = this.editor;
                int i = EditorActivity.DEFAULT_INDEX;
                // A true ad result resets template state before the chosen action. Each branch
                // repeats this step.
                if (z) {
                    TemplateAdapter.hasImages = false;
                    editorActivity.getBottomNavigation().selectItem(1);
                }
                editorActivity.showAddNeonTextDialog();
                return;
            case 2:
                editorActivity = this.editor;
                int i2 = EditorActivity.DEFAULT_INDEX;
                if (z) {
                    TemplateAdapter.hasImages = false;
                    editorActivity.getBottomNavigation().selectItem(1);
                }
                Intent intent = new Intent(editorActivity, SelectStickerActivity.class);
                // The screen that picks the sticker is launched through permissionLauncher with no
                // launch options. Its result comes back through that launcher's callback.
                editorActivity.permissionLauncher.launch(intent, null);
                return;
            default:
                editorActivity = this.editor;
                int i3 = EditorActivity.DEFAULT_INDEX;
                if (z) {
                    TemplateAdapter.hasImages = false;
                    editorActivity.getBottomNavigation().selectItem(1);
                }
                editorActivity.showAddTextDialog();
                return;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type, so the cast passes compilation and
        // the original exception propagates unchanged. The RuntimeException return type lets
        // callers write throw sneakyThrow(e), so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}
