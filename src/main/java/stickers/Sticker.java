package stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * One item on the card's sticker canvas: a drawable or a text, placed by its matrix.
 */
public abstract class Sticker {
    public final Matrix matrix = new Matrix();
    public boolean isLocked;
    public boolean isVisible = true;
    protected int opacityValue = 255;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    public abstract void draw(Canvas canvas);

    /** The drawable shown for this sticker in the layers list. */
    public Drawable getIcon() {
        return getDrawable();
    }

    public void setOpacity(int alpha) {
        opacityValue = alpha;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    public int getOpacity() {
        return opacityValue;
    }

    public void release() {
    }

    /** The sticker's corners mapped by its matrix: x0,y0 (top left) .. x3,y3 (bottom right). */
    public float[] getMappedPoints() {
        float[] pts = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    public float[] getMappedCenter() {
        float[] c = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }

    /** One value of the given matrix: index 2 is its x translation, 5 its y translation. */
    public float getMatrixValue(Matrix matrix, int index) {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[index];
    }

    /** Current scale of the matrix (uniform). */
    public float getCurrentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }
}
