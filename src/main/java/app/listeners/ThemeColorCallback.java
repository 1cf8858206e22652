/*
 * Applies a colour picked in the colour picker as the editor's background. It updates the sticker
 * state, wraps the colour in a ColorDrawable sized by the background view's width, and hands it to
 * ThemeImageUpdater. It then removes any colour filter from that view.
 */
package app.listeners;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

public final class ThemeColorCallback implements ColorEnvelopeListener {
    public final EditorActivity editor;

    public ThemeColorCallback(EditorActivity editorActivity) {
        this.editor = editorActivity;
    }

    @Override
    public final void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
        EditorActivity.updateSticker(editor, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
        ImageView imageView = editor.imgBackTheme;
        // throw null raises a NullPointerException when imgBackTheme is unset. Each later null
        // check does the same.
        if (imageView == null) {
            throw null;
        }
        ColorDrawable colorDrawable = new ColorDrawable(envelope.getColor());
        ImageView imageView2 = editor.imgBackTheme;
        if (imageView2 != null) {
            // getWidth returns 0 before the view has been laid out, so a colour chosen before
            // layout passes a width of 0.
            int width = imageView2.getWidth();
            ImageView imageView3 = editor.imgBackTheme;
            if (imageView3 != null) {
                ThemeImageUpdater.applyBitmap(imageView3, editor, colorDrawable, width, imageView);
                ImageView imageView5 = editor.imgBackTheme;
                if (imageView5 != null) {
                    // The filter is cleared after the new image is applied, so an earlier tint
                    // does not change the chosen colour.
                    imageView5.setColorFilter(null);
                } else {
                    throw null;
                }
            } else {
                throw null;
            }
        } else {
            throw null;
        }
    }
}
