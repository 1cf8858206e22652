package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;

/**
 * The work space that the editor's zoom buttons scale and pan (scale, panX, panY are kept here).
 * A touch that no sticker takes lands here and clears the selection.
 */
public class ZoomLayout extends RelativeLayout {
    public float scale = 1f;
    public float panX = 0f;
    public float panY = 0f;

    public ZoomLayout(Context context) {
        super(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A touch on the work space outside the stickers: no sticker stays selected, the menus go back to the main one. */
    public void handleTouch(EditImageActivity activity) {
        activity.clearStickerSelection();
        activity.updateMenuVisibility();
    }
}
