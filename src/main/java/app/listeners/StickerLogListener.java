/*
 * Implements StickerView.StickerListener by writing one debug line under the tag MainAct for each
 * sticker event. Sticker activity on the TestAddSticker screen can then be followed in the log,
 * and no state is changed.
 */
package app.listeners;

import android.util.Log;

import com.drabelix.maker.greetingcard.design.creator.TestAddSticker;
import com.drabelix.maker.greetingcard.design.creator.sticker.StickerView;

import stickers.Sticker;
import stickers.TextSticker;

import java.util.Objects;

public class StickerLogListener implements StickerView.StickerListener {
    /**
     * The activity argument is accepted but not stored, so no callback can reach the screen.
     */
    public StickerLogListener(TestAddSticker activity) {
    }

    @Override
    public void onStickerDeleted(Sticker sticker) {
        Log.d("MainAct", "onStickerDeleted");
    }

    @Override
    public void onStickerAdded(Sticker sticker) {
        Log.d("MainAct", "onStickerAdded");
    }

    @Override
    public void onStickerDoubleTapped(Sticker sticker) {
        Log.d("MainAct", "onDoubleTapped: double tap will be with two click");
    }

    @Override
    public void onStickerZoomFinished(Sticker sticker) {
        Log.d("MainAct", "onStickerZoomFinished");
    }

    @Override
    public void onStickerFlipped(Sticker sticker) {
        Log.d("MainAct", "onStickerFlipped");
    }

    @Override
    public void onStickerDragFinished(Sticker sticker) {
        Log.d("MainAct", "onStickerDragFinished");
    }

    @Override
    public void onStickerTouchedDown(Sticker sticker) {
        Log.d("MainAct", "onStickerTouchedDown");
    }

    @Override
    public void onStickerClicked(Sticker sticker) {
        if (sticker instanceof TextSticker) {
            Objects.requireNonNull((TextSticker) sticker);
        }
        Log.d("MainAct", "onStickerClicked");
    }

    @Override
    public void onTextModeChanged(Boolean textMode) {
    }
}
