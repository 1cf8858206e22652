/*
 * Stickers are kept in one public list and drawn over the child views, and currentSticker is the
 * one shown with a border and corner handles. Touch handling is a small state machine in mode.
 * Each gesture snapshots the sticker's matrix into downMatrix at its start. Every move resets the
 * matrix to that snapshot and applies the total change since the start, so errors do not build up
 * between moves. The handles come from the icons list when one is set; otherwise two built-in
 * circles at opposite corners delete and zoom.
 */
package com.drabelix.maker.greetingcard.design.creator.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import stickers.Sticker;
import stickers.StickerIcon;

/**
 * The card's sticker canvas: draws its stickers in list order (hidden ones are skipped), lets the
 * user select one by touch, move it with one finger, scale and rotate it with two fingers or with
 * the corner handle, and delete it with the other corner handle. Locked stickers are drawn but
 * neither selected nor moved.
 */
public class StickerView extends FrameLayout {

    /** Told when the text mode changes (a text sticker is being added or edited). */
    public interface StickerListener {
        void onTextModeChanged(Boolean textMode);

        // Sticker events: a listener leaves alone those it does not follow.
        default void onStickerAdded(Sticker sticker) {
        }

        default void onStickerClicked(Sticker sticker) {
        }

        default void onStickerDeleted(Sticker sticker) {
        }

        default void onStickerDragFinished(Sticker sticker) {
        }

        default void onStickerTouchedDown(Sticker sticker) {
        }

        default void onStickerZoomFinished(Sticker sticker) {
        }

        default void onStickerFlipped(Sticker sticker) {
        }

        default void onStickerDoubleTapped(Sticker sticker) {
        }
    }

    /**
     * Drawn half-size of each handle in pixels; touches count as hitting a handle up to 1.5 times
     * this, 45 px.
     */
    public static final float ICON_RADIUS = 30f;

    public final List<Sticker> stickerList = new ArrayList<>();
    /** The same list as stickerList. */
    public final List<Sticker> stickers = stickerList;
    /**
     * Cleared by removeSticker and set to null when a touch-down lands on no sticker.
     */
    public Sticker currentSticker;
    /**
     * Nothing in this class sets it; removeSticker only clears it.
     */
    public Sticker selectedSticker;
    public boolean textMode;
    public boolean editMode;
    public StickerListener stickerListener;
    /** A locked view takes no touches. */
    public boolean locked;
    /** Corner icons that take the place of the delete and zoom handles; null keeps those. */
    private List<StickerIcon> icons;
    private boolean showBorder = true;
    private boolean showIcons = true;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint zoomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * NONE ignores moves. DRAG moves the sticker. ZOOM_ROTATE follows two fingers. ICON_ZOOM
     * follows one finger around the sticker's centre.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ZOOM_ROTATE = 2, MODE_ICON_ZOOM = 3;
    private int mode = MODE_NONE;
    /**
     * Touch-down point; a drag translates by the offset from it.
     */
    private float downX, downY;
    /**
     * Finger distance and angle when the zoom or rotate began, the baseline for applyZoomRotate.
     */
    private float oldDistance, oldRotation;
    /**
     * Pivot for scale and rotation: the midpoint of the two fingers, or the sticker's centre for
     * an icon zoom.
     */
    private final PointF midPoint = new PointF();
    private final android.graphics.Matrix downMatrix = new android.graphics.Matrix();

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.WHITE);
        // The dark shadow keeps the white border visible on light backgrounds.
        borderPaint.setShadowLayer(2f, 0, 0, Color.BLACK);
        deletePaint.setColor(Color.RED);
        zoomPaint.setColor(Color.BLUE);
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public List<Sticker> getAllSticker() {
        return stickerList;
    }

    public Boolean isStickerSelected() {
        return currentSticker != null;
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
        invalidate();
    }

    public void setShowIcons(boolean show) {
        showIcons = show;
        invalidate();
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** Moves the sticker so that its matrix translates by x, y. */
    public void setStickerPosition(Sticker sticker, float x, float y) {
        // postTranslate adds straight to the translation terms, so adding the difference makes
        // them equal x and y. For example, MTRANS_X 10 and x 50 add 40 and give 50.
        sticker.matrix.postTranslate(x - sticker.getMatrixValue(sticker.matrix, android.graphics.Matrix.MTRANS_X), y - sticker.getMatrixValue(sticker.matrix, android.graphics.Matrix.MTRANS_Y));
        invalidate();
    }

    /** Adds a sticker centred in the view; when fitted, scales it to half the view. */
    public StickerView addSticker(Sticker sticker, Boolean fit) {
        // Before layout the size is 0, so placement waits for a posted runnable. The sticker is
        // still listed and selected at once, with its matrix unchanged until that runs.
        if (getWidth() > 0 && getHeight() > 0) {
            // A null fit counts as false.
            placeSticker(sticker, Boolean.TRUE.equals(fit));
        } else {
            post(() -> placeSticker(sticker, Boolean.TRUE.equals(fit)));
        }
        stickerList.add(sticker);
        currentSticker = sticker;
        invalidate();
        return this;
    }

    private void placeSticker(Sticker sticker, boolean fit) {
        // Adds to whatever the matrix already holds. A 1000x800 view and a 200x100 sticker give dx
        // 400 and dy 350.
        float dx = (getWidth() - sticker.getWidth()) / 2f;
        float dy = (getHeight() - sticker.getHeight()) / 2f;
        sticker.matrix.postTranslate(dx, dy);
        if (fit) {
            // Half the largest scale that fits, which may enlarge. With the sizes above, min(5, 8)
            // / 2 = 2.5, making a 500x250 sticker. The pivot is the view centre, which is now the
            // sticker's centre, so it stays centred.
            float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2f;
            sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        }
        invalidate();
    }

    public void focusSticker(Sticker sticker) {
        currentSticker = sticker;
        invalidate();
    }

    /** Scales the sticker about its centre to the given absolute scale. */
    public void scaleSticker(Sticker sticker, float scale) {
        // Non-positive targets are ignored, and a current scale of 0 would divide by zero.
        if (sticker == null || scale <= 0f) {
            return;
        }
        float current = sticker.getCurrentScale();
        if (current <= 0f) {
            return;
        }
        float[] c = sticker.getMappedCenter();
        // Scales by the ratio so the result equals the target: current 2 and target 3 give a
        // factor of 1.5 about the mapped centre.
        sticker.matrix.postScale(scale / current, scale / current, c[0], c[1]);
        invalidate();
    }

    public boolean removeSticker(Sticker sticker) {
        // The selection fields are cleared even when the sticker was not in the list, in which
        // case this returns false.
        boolean removed = stickerList.remove(sticker);
        if (currentSticker == sticker) {
            currentSticker = null;
        }
        if (selectedSticker == sticker) {
            selectedSticker = null;
        }
        invalidate();
        return removed;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers sit on top of any child view.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickerList) {
            if (sticker.isVisible) {
                sticker.draw(canvas);
            }
        }
        Sticker sticker = currentSticker;
        // The list is public, so a current sticker removed from it directly gets no border or
        // handles.
        if (sticker != null && sticker.isVisible && stickerList.contains(sticker)) {
            // Corner x,y pairs. The border joins them as a quadrilateral with pairs 0 and 3
            // diagonally opposite, which is where the built-in handles go.
            float[] p = sticker.getMappedPoints();
            if (showBorder) {
                canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
                canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
                canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
                canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
            }
            if (showIcons && !sticker.isLocked && icons != null) {
                for (StickerIcon icon : icons) {
                    // gravity is used as a corner index, picking one of the four x,y pairs in p.
                    float ix = p[icon.gravity * 2], iy = p[icon.gravity * 2 + 1];
                    icon.drawable.setBounds((int) (ix - ICON_RADIUS), (int) (iy - ICON_RADIUS), (int) (ix + ICON_RADIUS), (int) (iy + ICON_RADIUS));
                    icon.drawable.draw(canvas);
                }
            } else if (showIcons && !sticker.isLocked) {
                // Red at pair 0 deletes and blue at pair 3 zooms, matching the hit tests in
                // ACTION_DOWN.
                canvas.drawCircle(p[0], p[1], ICON_RADIUS, deletePaint);
                canvas.drawCircle(p[6], p[7], ICON_RADIUS, zoomPaint);
            }
        }
    }

    private Sticker findStickerAt(float x, float y) {
        // Searches from the end because later stickers are drawn on top. Hidden and locked ones
        // are skipped, so a touch reaches the sticker beneath them.
        for (int i = stickerList.size() - 1; i >= 0; i--) {
            Sticker s = stickerList.get(i);
            if (s.isVisible && !s.isLocked && s.contains(x, y)) {
                return s;
            }
        }
        return null;
    }

    private static boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= ICON_RADIUS * 1.5f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch goes to onTouchEvent; child views never receive any.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Returning false on the down event means the rest of that gesture is not delivered
            // here.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mode = MODE_NONE;
                downX = x;
                downY = y;
                Sticker cur = currentSticker;
                // Handles are tested before sticker bodies, under the same conditions used to draw
                // them, so only a visible handle reacts.
                if (cur != null && cur.isVisible && !cur.isLocked && showIcons && stickerList.contains(cur)) {
                    float[] p = cur.getMappedPoints();
                    if (icons != null) {
                        for (StickerIcon icon : icons) {
                            if (near(x, y, p[icon.gravity * 2], p[icon.gravity * 2 + 1])) {
                                // The icon's handler takes over. StickerRotateScaleHandler, for
                                // instance, calls startIconZoom.
                                icon.iconEvent.onActionDown(this, event);
                                return true;
                            }
                        }
                    } else if (near(x, y, p[0], p[1])) {
                        removeSticker(cur);
                        return true;
                    } else if (near(x, y, p[6], p[7])) {
                        startIconZoom(cur, x, y);
                        return true;
                    }
                }
                // Touching empty space clears the selection.
                Sticker hit = findStickerAt(x, y);
                currentSticker = hit;
                if (hit != null) {
                    downMatrix.set(hit.matrix);
                    mode = MODE_DRAG;
                    if (stickerListener != null) {
                        stickerListener.onStickerTouchedDown(hit);
                    }
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                Sticker cur = currentSticker;
                // Only pointers 0 and 1 are read, so further fingers are ignored. Nothing happens
                // unless the first touch selected a sticker.
                if (cur != null && !cur.isLocked && event.getPointerCount() >= 2) {
                    float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
                    midPoint.set((x0 + x1) / 2f, (y0 + y1) / 2f);
                    oldDistance = distance(x0, y0, x1, y1);
                    oldRotation = rotation(x0, y0, x1, y1);
                    downMatrix.set(cur.matrix);
                    mode = MODE_ZOOM_ROTATE;
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                Sticker cur = currentSticker;
                if (cur == null || cur.isLocked) {
                    return true;
                }
                // Uses pointer 0's position, measured against the touch-down point.
                if (mode == MODE_DRAG) {
                    cur.matrix.set(downMatrix);
                    cur.matrix.postTranslate(x - downX, y - downY);
                } else if (mode == MODE_ZOOM_ROTATE && event.getPointerCount() >= 2) {
                    float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
                    applyZoomRotate(cur, distance(x0, y0, x1, y1), rotation(x0, y0, x1, y1));
                } else if (mode == MODE_ICON_ZOOM) {
                    applyZoomRotate(cur, distance(midPoint.x, midPoint.y, x, y), rotation(midPoint.x, midPoint.y, x, y));
                }
                invalidate();
                return true;
            }
            // Lifting one of two fingers also resets mode to NONE, so the remaining finger moves
            // nothing until a new touch-down. A drag is reported only if the finger ended away
            // from its down point. The following ACTION_UP, with mode NONE, reports nothing.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stickerListener != null && currentSticker != null && mode == MODE_DRAG && (x != downX || y != downY)) {
                    stickerListener.onStickerDragFinished(currentSticker);
                } else if (stickerListener != null && currentSticker != null && mode != MODE_NONE && mode != MODE_DRAG) {
                    stickerListener.onStickerZoomFinished(currentSticker);
                }
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /** Starts scaling and turning the sticker about its centre by a drag from x, y. */
    void startIconZoom(Sticker cur, float x, float y) {
        // The baseline runs from the sticker's mapped centre to the touch point, so moving away
        // from the centre enlarges the sticker and circling it rotates it.
        float[] c = cur.getMappedCenter();
        midPoint.set(c[0], c[1]);
        oldDistance = distance(c[0], c[1], x, y);
        oldRotation = rotation(c[0], c[1], x, y);
        downMatrix.set(cur.matrix);
        mode = MODE_ICON_ZOOM;
    }

    private void applyZoomRotate(Sticker sticker, float newDistance, float newRotation) {
        // A zero baseline, such as a touch exactly on the centre, would divide by zero, so the
        // gesture does nothing.
        if (oldDistance <= 0f) {
            return;
        }
        // A baseline of 100 px at 0° and a current 150 px at 30° give a 1.5 scale and a 30° turn
        // about the pivot, both applied to the snapshot.
        float scale = newDistance / oldDistance;
        sticker.matrix.set(downMatrix);
        sticker.matrix.postScale(scale, scale, midPoint.x, midPoint.y);
        sticker.matrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    private static float rotation(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
