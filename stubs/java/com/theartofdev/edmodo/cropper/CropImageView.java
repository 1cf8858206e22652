// Stand-in for Android Image Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper,
// not served by Maven Central): shows a bitmap fitted to the view with a crop window over it (dimmed
// outside, border, corners, rule-of-thirds guidelines), which a drag moves (inside) or resizes (at a
// corner or, without a fixed ratio, at an edge), kept inside the image, at least the minimum size and,
// when set, at the aspect ratio; getCroppedImage cuts that window out of the bitmap. Also holds the
// Guidelines and CropResult types the callers name.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    /** When the rule-of-thirds lines show: never, while the window is dragged, always. */
    public enum Guidelines { OFF, ON_TOUCH, ON }

    /** The outcome of a crop: the Uri of the written image, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private Bitmap bitmap;
    /** Where the bitmap is drawn and the crop window, in view pixels. */
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    /** Width / height of the crop window; 0 leaves it free. */
    private float aspectRatio;
    private boolean showCropFrame = true;
    private float minWindowWidth, minWindowHeight;
    private int minResultWidth, minResultHeight;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float density;
    private int handle;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * density);
        borderPaint.setColor(0xAAFFFFFF);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * density);
        cornerPaint.setColor(0xFFFFFFFF);
        guidelinePaint.setStrokeWidth(density);
        guidelinePaint.setColor(0xAAFFFFFF);
        dimPaint.setColor(0xB0000000);
        minWindowWidth = minWindowHeight = 42 * density;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** Fixes the crop window to the ratio x:y and puts it back in the middle of the image. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        setAspectRatio((float) aspectRatioX, (float) aspectRatioY);
    }

    public void setAspectRatio(float aspectRatioX, float aspectRatioY) {
        aspectRatio = aspectRatioX / aspectRatioY;
        resetCropRect();
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
        invalidate();
    }

    /** The smallest crop window, in view pixels. */
    public void setMinCropWindowSize(int width, int height) {
        minWindowWidth = width;
        minWindowHeight = height;
    }

    /** The smallest cropped image, in bitmap pixels. */
    public void setMinCropResultSize(int width, int height) {
        minResultWidth = width;
        minResultHeight = height;
    }

    public void setBorderLineColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderCornerColor(int color) {
        cornerPaint.setColor(color);
        invalidate();
    }

    public void setGuidelinesColor(int color) {
        guidelinePaint.setColor(color);
        invalidate();
    }

    /** The crop window, in bitmap pixels. */
    public RectF getCropRect() {
        float scale = bitmap.getWidth() / imageRect.width();
        return new RectF((cropRect.left - imageRect.left) * scale, (cropRect.top - imageRect.top) * scale,
                (cropRect.right - imageRect.left) * scale, (cropRect.bottom - imageRect.top) * scale);
    }

    /** The part of the bitmap under the crop window. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        RectF r = getCropRect();
        int x = Math.max(0, Math.min(Math.round(r.left), bitmap.getWidth() - 1));
        int y = Math.max(0, Math.min(Math.round(r.top), bitmap.getHeight() - 1));
        int w = Math.max(1, Math.min(Math.round(r.width()), bitmap.getWidth() - x));
        int h = Math.max(1, Math.min(Math.round(r.height()), bitmap.getHeight() - y));
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCropRect();
    }

    /** Fits the bitmap into the view and sets the window to the largest one at the ratio inside 80% of it. */
    private void resetCropRect() {
        invalidate();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        float cw = w * 0.8f, ch = h * 0.8f;
        if (aspectRatio > 0) {
            if (cw / aspectRatio > ch) {
                cw = ch * aspectRatio;
            } else {
                ch = cw / aspectRatio;
            }
        }
        cropRect.set(imageRect.centerX() - cw / 2, imageRect.centerY() - ch / 2,
                imageRect.centerX() + cw / 2, imageRect.centerY() + ch / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        RectF c = cropRect;
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, c.top, dimPaint);
        canvas.drawRect(imageRect.left, c.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, c.top, c.left, c.bottom, dimPaint);
        canvas.drawRect(c.right, c.top, imageRect.right, c.bottom, dimPaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && handle != 0)) {
            for (int i = 1; i < 3; i++) {
                float x = c.left + c.width() * i / 3, y = c.top + c.height() * i / 3;
                canvas.drawLine(x, c.top, x, c.bottom, guidelinePaint);
                canvas.drawLine(c.left, y, c.right, y, guidelinePaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(c, borderPaint);
            float l = 14 * density;
            canvas.drawLine(c.left, c.top, c.left + l, c.top, cornerPaint);
            canvas.drawLine(c.left, c.top, c.left, c.top + l, cornerPaint);
            canvas.drawLine(c.right, c.top, c.right - l, c.top, cornerPaint);
            canvas.drawLine(c.right, c.top, c.right, c.top + l, cornerPaint);
            canvas.drawLine(c.left, c.bottom, c.left + l, c.bottom, cornerPaint);
            canvas.drawLine(c.left, c.bottom, c.left, c.bottom - l, cornerPaint);
            canvas.drawLine(c.right, c.bottom, c.right - l, c.bottom, cornerPaint);
            canvas.drawLine(c.right, c.bottom, c.right, c.bottom - l, cornerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle = pickHandle(x, y);
                if (handle == 0) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handle == MOVE) {
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(x - lastX, imageRect.right - cropRect.right));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(y - lastY, imageRect.bottom - cropRect.bottom));
                    cropRect.offset(dx, dy);
                } else if (handle != 0) {
                    resize(x - lastX, y - lastY);
                }
                break;
            default:
                handle = 0;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** The edges (or corner) within reach of the touch; with a fixed ratio only corners resize. Else MOVE inside the window. */
    private int pickHandle(float x, float y) {
        float reach = 24 * density;
        RectF c = cropRect;
        boolean inX = x > c.left - reach && x < c.right + reach, inY = y > c.top - reach && y < c.bottom + reach;
        int h = 0;
        if (inY && Math.abs(x - c.left) < reach) h |= LEFT;
        else if (inY && Math.abs(x - c.right) < reach) h |= RIGHT;
        if (inX && Math.abs(y - c.top) < reach) h |= TOP;
        else if (inX && Math.abs(y - c.bottom) < reach) h |= BOTTOM;
        boolean corner = (h & (LEFT | RIGHT)) != 0 && (h & (TOP | BOTTOM)) != 0;
        if (h != 0 && (corner || aspectRatio == 0)) {
            return h;
        }
        return c.contains(x, y) ? MOVE : 0;
    }

    private void resize(float dx, float dy) {
        float perPixel = imageRect.width() / bitmap.getWidth();
        float minW = Math.min(Math.max(minWindowWidth, minResultWidth * perPixel), imageRect.width());
        float minH = Math.min(Math.max(minWindowHeight, minResultHeight * perPixel), imageRect.height());
        if (aspectRatio > 0) {
            minW = Math.max(minW, minH * aspectRatio);
        }
        RectF r = new RectF(cropRect);
        if ((handle & LEFT) != 0) r.left = Math.max(imageRect.left, Math.min(r.left + dx, r.right - minW));
        if ((handle & RIGHT) != 0) r.right = Math.min(imageRect.right, Math.max(r.right + dx, r.left + minW));
        if ((handle & TOP) != 0) r.top = Math.max(imageRect.top, Math.min(r.top + dy, r.bottom - minH));
        if ((handle & BOTTOM) != 0) r.bottom = Math.min(imageRect.bottom, Math.max(r.bottom + dy, r.top + minH));
        if (aspectRatio > 0) {
            // The height follows the width, from the corner opposite the one dragged; where that
            // leaves the image, the width follows the height instead.
            boolean top = (handle & TOP) != 0;
            float height = r.width() / aspectRatio;
            float room = top ? r.bottom - imageRect.top : imageRect.bottom - r.top;
            if (height > room) {
                height = room;
                if ((handle & LEFT) != 0) r.left = r.right - height * aspectRatio;
                else r.right = r.left + height * aspectRatio;
            }
            if (top) r.top = r.bottom - height;
            else r.bottom = r.top + height;
        }
        cropRect.set(r);
    }
}
