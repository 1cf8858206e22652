package stickers;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.drabelix.maker.greetingcard.design.creator.sticker.StickerView;

/**
 * A handle drawn at one corner of the selected sticker (gravity 0 top left, 1 top right, 2 bottom
 * left, 3 bottom right); a touch on it runs its event.
 */
public class StickerIcon {

    /** What a touch on the icon does to the view's current sticker. */
    public interface IconEvent {
        void onActionDown(StickerView view, MotionEvent event);
    }

    public final Drawable drawable;
    public final int gravity;
    public IconEvent iconEvent;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }
}
