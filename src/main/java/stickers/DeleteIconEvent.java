/*
 * When the delete icon is touched, removes the view's current sticker and then tells the view's
 * listener, if one is set.
 */
package stickers;

import android.view.MotionEvent;

import com.drabelix.maker.greetingcard.design.creator.sticker.StickerView;

/** Deletes the current sticker. */
public class DeleteIconEvent implements StickerIcon.IconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        Sticker sticker = view.getCurrentSticker();
        // The listener still gets the removed sticker object.
        view.removeSticker(sticker);
        if (view.stickerListener != null) {
            view.stickerListener.onStickerDeleted(sticker);
        }
    }
}
