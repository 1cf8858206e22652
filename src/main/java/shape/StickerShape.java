package shape;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import stickers.DrawableSticker;

/**
 * A picture sticker of the EditImageActivity editor: the program's drawable sticker, with the
 * selection flag that editor clears and its placement helpers.
 */
public class StickerShape extends DrawableSticker {
    public boolean selected;

    public StickerShape(Drawable drawable) {
        super(drawable);
    }

    /** Where the sticker shows on its view. */
    public RectF bounds() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }
}
