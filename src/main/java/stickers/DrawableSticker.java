/*
 * Wraps a Drawable as a sticker that takes its drawable's intrinsic size and is drawn through the
 * sticker's matrix.
 */
package stickers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A picture sticker (catalogue sticker or gallery picture).
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // The bounds are set at once, so the drawable has a size before the first draw.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        // A drawable with no intrinsic size reports -1, such as a ColorDrawable; the floor makes
        // that 1.
        return Math.max(drawable.getIntrinsicWidth(), 1);
    }

    @Override
    public int getHeight() {
        return Math.max(drawable.getIntrinsicHeight(), 1);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The matrix maps the box from 0,0 to width,height onto the view; save and restore keep it
        // from affecting later drawing.
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
