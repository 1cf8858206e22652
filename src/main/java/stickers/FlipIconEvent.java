/*
 * When the flip icon is touched, mirrors the current sticker left to right, redraws the view and
 * tells the listener.
 */
package stickers;

import android.view.MotionEvent;

import com.drabelix.maker.greetingcard.design.creator.sticker.StickerView;

/** Mirrors the current sticker left to right about its centre. */
public class FlipIconEvent implements StickerIcon.IconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        Sticker sticker = view.getCurrentSticker();
        float[] c = sticker.getMappedCenter();
        // Scaling x by -1 about the mapped centre keeps the centre fixed; with the centre at x
        // 100, a point at 60 moves to 140, and a second flip restores it.
        sticker.matrix.postScale(-1f, 1f, c[0], c[1]);
        view.invalidate();
        if (view.stickerListener != null) {
            view.stickerListener.onStickerFlipped(sticker);
        }
    }
}
