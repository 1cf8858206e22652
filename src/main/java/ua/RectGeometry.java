package ua;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

/** Rectangle and point geometry of the text sticker view (its text block, frame and handles). */
public final class RectGeometry {
    private RectGeometry() {
    }

    /**
     * Grows the text block by one line placed below it: as wide as its widest line, and taller by
     * the padding and the line's height (at least minLineHeight).
     */
    public static void appendBelow(Rect block, Rect line, int padding, int minLineHeight) {
        int right = Math.max(block.right, block.left + line.width());
        int bottom = block.bottom + padding + Math.max(line.height(), minLineHeight);
        block.set(block.left, block.top, right, bottom);
    }

    /** Scales the rectangle about its centre. */
    public static void scaleRect(RectF rect, float scale) {
        float w = rect.width() * scale / 2f, h = rect.height() * scale / 2f;
        float cx = rect.centerX(), cy = rect.centerY();
        rect.set(cx - w, cy - h, cx + w, cy + h);
    }

    /** Turns the point about (cx, cy) by degrees. */
    public static void rotatePoint(Point point, float cx, float cy, float degrees) {
        double r = Math.toRadians(degrees), cos = Math.cos(r), sin = Math.sin(r);
        float dx = point.x - cx, dy = point.y - cy;
        point.set((int) Math.round(cx + dx * cos - dy * sin), (int) Math.round(cy + dx * sin + dy * cos));
    }

    /** Moves the rectangle (same size) so that its centre turns about (cx, cy) by degrees. */
    public static void rotateRect(RectF rect, float cx, float cy, float degrees) {
        double r = Math.toRadians(degrees), cos = Math.cos(r), sin = Math.sin(r);
        float dx = rect.centerX() - cx, dy = rect.centerY() - cy;
        rect.offset((float) (cx + dx * cos - dy * sin) - rect.centerX(), (float) (cy + dx * sin + dy * cos) - rect.centerY());
    }
}
