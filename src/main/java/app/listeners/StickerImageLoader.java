package app.listeners;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

/**
 * Loads the sticker image chosen in SelectStickerActivity (its path or URL) off the main thread,
 * then adds it to the editor as a picture sticker and records the step.
 */
public final class StickerImageLoader implements Runnable {
    private final String imageName;
    private final EditorActivity activity;
    private final Handler handler;

    public StickerImageLoader(String imageName, EditorActivity activity, Handler handler) {
        this.imageName = imageName;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Drawable drawable = Glide.with(activity).load(imageName).submit().get();
            handler.post(() -> {
                AppUtils.dismissLoader();
                activity.addDrawableSticker(drawable, 150, 150, 100.0f, 100.0f);
                EditorActivity.updateSticker(activity, true, false, null, null, null, null, null, 124);
            });
        } catch (Exception e) {
            Log.e("StickerImageLoader", "sticker image not loaded: " + imageName, e);
            handler.post(AppUtils::dismissLoader);
        }
    }
}
