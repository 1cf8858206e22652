/*
 * Applies each colour from the colour picker as a text sticker's text colour, then redraws the
 * editor's sticker view when it exists. The move flag is ignored, so colours reported while the
 * picker is dragged are applied too. The sticker must be a TextSticker, or the cast fails.
 */
package app.listeners;

import android.widget.FrameLayout;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import stickers.Sticker;
import stickers.TextSticker;

public final class EditorColorCallback implements ColorEnvelopeListener {
    public final Sticker sticker;
    public final EditorActivity activity;

    @Override
    public final void onColorSelected(ColorEnvelope rgb, boolean move) {
        ((TextSticker) sticker).setTextColor(rgb.getColor());
        FrameLayout frameLayout = activity.stickerView;
        if (frameLayout != null) {
            frameLayout.invalidate();
        }
    }

    public EditorColorCallback(Sticker sticker, EditorActivity activity) {
        this.sticker = sticker;
        this.activity = activity;
    }
}
