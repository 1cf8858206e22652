/*
 * Draws text as a sticker. The text is laid out as a StaticLayout as wide as its widest line, and
 * the sticker's size is that layout plus shadow margins on every side. Drawing centres the layout
 * in that box under the matrix. The chosen colour is kept in textColor, apart from the paint, and
 * opacityValue scales its alpha. A non-zero stroke colour adds an outline pass under the fill.
 */
package stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text sticker: one or more lines drawn with its own paint, shadow, stroke and opacity.
 */
public class TextSticker extends Sticker {
    private final Context context;
    /**
     * This is never null: a transparent ColorDrawable is used when none is given.
     */
    private Drawable drawable;
    public String text = "";
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public boolean isNeon;
    public int shadowDx;
    public int shadowDy;
    public float shadowRadius;
    public int shadowColor;
    public float shadowOpacity = 1f;
    /** How the lines of a text of several lines sit against each other. */
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private int textColor = Color.BLACK;
    private int strokeColor;
    /**
     * This stays null until the first resizeText; getWidth and getHeight call resizeText while it
     * is null.
     */
    private StaticLayout layout;
    /**
     * Width and height are set only by resizeText, and they include the shadow margins on both
     * sides.
     */
    private int width = 1;
    private int height = 1;

    public TextSticker(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable != null ? drawable : new ColorDrawable(Color.TRANSPARENT);
        textPaint.setColor(textColor);
        // This size is in raw pixels; setMaxTextSize converts from sp instead.
        textPaint.setTextSize(48f);
    }

    public Context getContext() {
        return context;
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    /** The text size in sp. */
    public void setMaxTextSize(float sp) {
        // For example, 20 sp at a scaled density of 2 gives 40 px.
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
        // The paint's alpha is the colour's alpha times opacity / 255, truncated; alpha 255 at
        // opacity 128 gives 128.
        textPaint.setAlpha(Color.alpha(color) * opacityValue / 255);
    }

    public int getTextColor() {
        return textColor;
    }

    /** Neon texts: the glow colour (a shadow of the same colour behind the text). */
    public void setColor(int color) {
        setTextColor(color);
        if (isNeon) {
            // The glow radius is at least 20, so a neon text still glows when no shadow was set; a
            // larger radius is kept.
            setShadow(0, 0, Math.max(shadowRadius, 20f), color);
        }
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setTextOpacity(int alpha) {
        // Unlike the base setOpacity, this leaves the drawable's alpha alone.
        opacityValue = alpha;
        textPaint.setAlpha(Color.alpha(textColor) * alpha / 255);
    }

    @Override
    public void setOpacity(int alpha) {
        setTextOpacity(alpha);
    }

    public void setShadow(int dx, int dy, float radius, int color) {
        shadowDx = dx;
        shadowDy = dy;
        shadowRadius = radius;
        shadowColor = color;
        // shadowColor keeps the full alpha, and only the paint gets the value scaled by
        // shadowOpacity.
        textPaint.setShadowLayer(radius, dx, dy, colorWithOpacity(color, shadowOpacity));
    }

    public void setShadowColor(int color) {
        setShadow(shadowDx, shadowDy, shadowRadius, color);
    }

    /** The colour with its alpha multiplied by opacity (0..1). */
    public int colorWithOpacity(int color, float opacity) {
        // Opacity is clamped to 0..1 first: alpha 200 at 0.5 gives 100, and at 1.5 it stays 200.
        int alpha = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, opacity)));
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public boolean isUnderlined() {
        return textPaint.isUnderlineText();
    }

    /** Lays the text out again, giving the sticker the size of its text. */
    public TextSticker resizeText() {
        String t = text == null ? "" : text;
        int w = 1;
        // The limit of -1 keeps trailing empty lines, so "Hi\n" gives two lines. Because w starts
        // at 1, empty text still gets a positive layout width.
        for (String line : t.split("\n", -1)) {
            w = Math.max(w, (int) Math.ceil(textPaint.measureText(line)));
        }
        // Because w fits the widest line, lines break only at newlines; alignment places shorter
        // lines within w.
        layout = new StaticLayout(t, textPaint, w, alignment, 1f, 0f, false);
        // Each side gets the shadow radius plus its offset, rounded up: a width of 100 with radius
        // 5 and dx 3 gives 100 + 2·8 = 116.
        width = w + 2 * (int) Math.ceil(shadowRadius + Math.abs(shadowDx));
        height = Math.max(layout.getHeight(), 1) + 2 * (int) Math.ceil(shadowRadius + Math.abs(shadowDy));
        return this;
    }

    @Override
    public int getWidth() {
        if (layout == null) {
            resizeText();
        }
        return width;
    }

    @Override
    public int getHeight() {
        if (layout == null) {
            resizeText();
        }
        return height;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // Layout is rebuilt on every draw, so text or paint changes show without a separate
        // resizeText call.
        resizeText();
        canvas.save();
        canvas.concat(matrix);
        // This centres the layout in the box, leaving the shadow margin around it; a box of 116
        // holding a layout of 100 shifts it by 8.
        canvas.translate((width - layout.getWidth()) / 2f, (height - layout.getHeight()) / 2f);
        // A strokeColor of 0 draws no outline.
        if (strokeColor != 0) {
            int color = textPaint.getColor();
            Paint.Style style = textPaint.getStyle();
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(4f);
            textPaint.setColor(strokeColor);
            // The outline's alpha is opacityValue itself; it replaces the stroke colour's own
            // alpha.
            textPaint.setAlpha(opacityValue);
            layout.draw(canvas);
            textPaint.setStyle(style);
            // The saved colour includes its alpha, so the fill pass below draws exactly as before
            // the outline.
            textPaint.setColor(color);
        }
        // The fill is drawn after the outline, so it covers the inner half of the stroke.
        layout.draw(canvas);
        canvas.restore();
    }
}
