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

    /** Puts the sticker's top left corner at (x, y) of its view. */
    public void translate(float x, float y) {
        RectF at = bounds();
        matrix.postTranslate(x - at.left, y - at.top);
    }
}
