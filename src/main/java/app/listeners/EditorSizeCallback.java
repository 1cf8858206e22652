/*
 * Applies a picked colour as a text sticker's stroke colour. Each callback first calls
 * EditorActivity.updateSticker with false and null arguments and 124. It then sets the stroke
 * colour on the sticker, cast unchecked to TextSticker, and redraws stickerView when it is not
 * null.
 */
package app.listeners;

import android.widget.FrameLayout;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import stickers.Sticker;
import stickers.TextSticker;

public final class EditorSizeCallback implements ColorEnvelopeListener {
    public final EditorActivity activity;
    public final Sticker sticker;

    @Override
    public final void onColorSelected(ColorEnvelope rgb, boolean move) {
        EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
        ((TextSticker) sticker).setStrokeColor(rgb.getColor());
        FrameLayout frameLayout = activity.stickerView;
        if (frameLayout != null) {
            frameLayout.invalidate();
        }
    }

    public EditorSizeCallback(EditorActivity editorActivity, Sticker sticker) {
        this.activity = editorActivity;
        this.sticker = sticker;
    }
}
