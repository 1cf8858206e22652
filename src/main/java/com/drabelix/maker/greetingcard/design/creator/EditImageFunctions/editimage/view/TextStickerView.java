/*
 * Draws an editable text sticker on a canvas and handles its touch gestures: dragging the body,
 * scaling and rotating from a corner handle, and deleting from the opposite corner. Each draw
 * splits the text into lines and measures them into textBounds. It pads or widens that into
 * boundRect, then draws the background, text and optional stroke under the sticker's scale and
 * rotation. Finally it moves the two handle rectangles that onTouchEvent hit-tests. Style setters
 * change the shared textPaint and strokeTextPaint and request a redraw, while many other setters
 * only record values for the hosting EditImageActivity to read back; gestures flow through
 * touchMode, lastX/lastY and a geometry snapshot that decides when an undo state is saved.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import com.drabelix.maker.greetingcard.design.creator.R;

import java.util.ArrayList;
import java.util.List;

import ua.ListUtils;
import ua.RectGeometry;

/**
 * Instances need an EditImageActivity context because initView casts to it. clone() relies on
 * Object.clone, so a copy shares paints, bitmaps, the lines list and the rectangles with the
 * original.
 */
public class TextStickerView extends View implements Cloneable {
    /**
     * Static, so every sticker shares it; initView multiplies it by 3, giving a starting text size
     * of 60 px.
     */
    public static float baseTextSize = 20f;
    /**
     * Milliseconds between a body touch-down and its release below which the tap opens the
     * add-text editor.
     */
    private static int singleClickDelay = 200;
    /**
     * Corner radii for the solid background round rect; cornerRadiusX is also rounded and passed
     * to toRoundedBitmap for image backgrounds.
     */
    public float cornerRadiusX;
    public float cornerRadiusY;
    public Typeface fontStyle;
    public Bitmap cancelIcon;
    public Bitmap rotateIcon;
    /**
     * Horizontal gap between text and frame in normal mode. It is also subtracted in the center
     * and right alignment offsets and in getTextRect, so changing it moves the text as well as the
     * frame.
     */
    public int hrPadding = 10;
    public int vrPadding = 0;
    public TextPaint textPaint = new TextPaint();
    public Paint framePaint = new Paint();
    public Paint outlinePaint = new Paint();
    public Rect textBounds = new Rect();//文字边框
    public RectF boundRect = new RectF();//矩形边框
    /**
     * cancelSrc and rotateSrc cover the whole icon bitmaps; cancelDst and rotateDst are the
     * on-screen draw and hit rects, rebuilt in initView and moved to boundRect's corners on every
     * draw.
     */
    public Rect cancelSrc = new Rect();
    public Rect rotateSrc = new Rect();
    private RectF cancelDst = new RectF();
    private RectF rotateDst = new RectF();
    /**
     * Sticker anchor in view coordinates, passed as textX/textY to drawTextLayout; drags add the
     * finger delta here.
     */
    public int centerX = 0;
    public int centerY = 0;
    public boolean deleted = false;
    public boolean neon = false;
    /**
     * Degrees, accumulated by scaleAndRotate without wrapping; only the percentage label shows it
     * modulo 360.
     */
    public float rotateAngle = 0f;
    /**
     * Gesture-driven multiplier used when drawing; scaleFactor holds the value last drawn.
     */
    public float scale = 1f;
    /**
     * When false, drawControls still moves the handles but draws no outline or icons, and a touch
     * on a hidden handle only turns the controls back on.
     */
    public boolean showControls = true;
    int identifier = -1;
    public Boolean strokeEnabled = false;
    public int defaultIconRes = R.drawable.f1_mirror;
    public int defaultColor = Color.RED;//bg color
    public int txtbgColorRadius = 0;
    public int alpha = 255;
    public Boolean circleMode = false;
    /**
     * Stays true until the first interaction that snapshots geometry and saves an undo state, so
     * that initial save happens once per sticker.
     */
    public boolean firstTouch = true;
    /**
     * savedRotate and the prev* fields form the geometry snapshot compared on touch-up; a save
     * happens only when one of them differs from the current rotateAngle or getTextRect.
     */
    float savedRotate = 0;
    int textX;//文字显示的X坐标
    int textY;//文字显示的Y坐标
    int baselineY;//文字显示的基准线Y坐标
    Rect bgRect;
    float prevWidth;
    float prevHeight;
    float prevTop;
    float pathHOffset;
    float pathVOffset;
    float prevLeft;
    float circleRadius;
    Path.Direction pathDirection;
    float canvasWidth;
    boolean gridVisible = false;
    public Paint strokeTextPaint;
    /**
     * Sum of the absolute font-metric top and bottom, used both as line pitch and as the fallback
     * height for empty lines.
     */
    int textLineHeight;
    /**
     * When true, the first onMeasure keeps the position set by setPositionFixed instead of moving
     * to the default spot.
     */
    boolean positionFixed = false;
    float scaleFactor = 1f;
    /**
     * Set on a body touch-down and read on release to decide whether the tap opens the text
     * editor.
     */
    boolean doubleClickPending = false;
    EditImageActivity activity;
    public Boolean touchedFlag = false;
    private List<String> lines;
    private Point touchPoint;
    Paint bgPaint;
    Bitmap bgBitmap;
    public String text;
    private EditText editText;
    private boolean visible = true;
    private boolean locked;
    private boolean autoNewline;
    private int align;
    private float size;
    private String fontPath;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private int style;
    private float topValue;
    private float leftValue;
    private int shadowColor;
    private float shadowRadius;
    private float shadowDx;
    private float shadowFactor;
    private float shadowDy;
    private boolean textShadowEnabled;
    private boolean bgColorChecked;
    private boolean bgImgEnabled;
    private float txtbgRadiusProgress;
    private float txtbgAlphaProgress;
    private float txtbgHrProgress;
    private float txtbgVrProgress;
    private String bgContentType;
    private String bgFill;
    private String textFill;
    private String textFillType;
    private Path circlePath;

    /**
     * Time of the last body touch-down, compared against singleClickDelay on release.
     */
    private long lastTouchDownTime;
    private long touchStartTime;
    private long touchDuration;
    /**
     * Time of the previous touch-down of any kind; two downs within doubleTapTimeout count as a
     * double tap.
     */
    private long prevTouchTime = 0;
    /**
     * Marks that the current touch already resolved as a double or long press, which cancels the
     * delayed single-click message.
     */
    private boolean longPressHandled = false;

    private long doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    private long longPressTimeout = ViewConfiguration.getLongPressTimeout();

    boolean solidColorEnabled = false;
    boolean bgImageEnabled = false;
    /**
     * 2 is idle, 3 drags the body, 4 scales and rotates from the handle, 5 deletes from the cancel
     * icon.
     */
    private int touchMode = 2;
    private float lastX = 0;
    private float lastY = 0;
    private boolean firstMeasure = true;
    /**
     * Gates ACTION_MOVE handling and the undo logic on release.
     */
    boolean selected = false;

    /**
     * Both constructors run the same setup; initView then replaces strokeTextPaint again and casts
     * the context to EditImageActivity.
     */
    public TextStickerView(Context context) {
        super(context);


        lines = new ArrayList<>(2);
        text = "";
        touchPoint = new Point(0, 0);
        this.strokeTextPaint = new Paint();

        shadowColor = Color.parseColor("#000000");
        shadowRadius = 0;
        shadowDx = 0;
        shadowDy = 0;
        shadowFactor = 1f;

        touchMode = 2;


        bgPaint = new Paint();
        bgBitmap = null;
        initView(context);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);


        lines = new ArrayList<>(2);
        text = "";
        touchPoint = new Point(0, 0);
        this.strokeTextPaint = new Paint();

        shadowColor = Color.parseColor("#000000");
        shadowRadius = 0;
        shadowDx = 0;
        shadowDy = 0;
        shadowFactor = 1f;

        touchMode = 2;


        bgPaint = new Paint();
        bgBitmap = null;
        initView(context);
    }

    /**
     * Clears only the EditText attached through setEditText, if any; the sticker's own text stays
     * as it is.
     */
    public void clearText() {
        if (this.editText != null) {
            this.editText.setText(null);
        }
    }

    @Override
    public TextStickerView clone() throws CloneNotSupportedException {
        return (TextStickerView) super.clone();
    }

    /**
     * Measures lines into textBounds, derives boundRect, and draws at (textX, textY) scaled and
     * rotated about boundRect's center. It writes textX, textY, baselineY, textLineHeight,
     * scaleFactor, bgRect and boundRect, which drawControls and the touch code then read. It does
     * nothing when lines is empty.
     */
    public void drawTextLayout(Canvas canvas, int textX, int textY, float scale, float rotateAngle) {
        if (ListUtils.isEmpty(lines))
            return;

        this.textX = textX;
        this.textY = textY;
        // Reset so bounds from the previous frame do not pile into this one.
        textBounds.set(0, 0, 0, 0);

        Rect bounds = new Rect();

        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // Example: top -60 and bottom 16 give a 76 px line. It is measured before the typeface is
        // set on the next line, so it uses whatever typeface the paint already had.
        textLineHeight = Math.abs(metricsInt.top) + Math.abs(metricsInt.bottom);

        textPaint.setTypeface(getfontstyle());
        String line;
        for (int i = 0; i < lines.size(); i++) {
            line = lines.get(i);
            textPaint.getTextBounds(line, 0, line.length(), bounds);
            // An empty line measures zero height; giving it a full line height keeps blank lines
            // taking up space.
            if (bounds.height() <= 0) {
                bounds.set(0, 0, 0, textLineHeight);
            }
            RectGeometry.appendBelow(textBounds, bounds, 0, textLineHeight);
        }
        // Bounds are measured at the origin and only now moved to the sticker anchor.
        textBounds.offset(this.textX, this.textY);

        // Circle mode draws text along a circle, so the frame grows by the radius plus a fixed 70
        // px margin instead of the padding.
        if (circleMode) {

            // Example: left 100, width 200, radius 50 gives left -20 and right 50 - 20 + 200 + 140
            // = 370, which the next set widens by the radius to 420.
            float boundRectLeft = textBounds.left - circleRadius - 70.0f;
            float boundRectRight = circleRadius + boundRectLeft + textBounds.width() + 70.0f + 70.0f;

            float boundRectTop = textBounds.top - 70 - circleRadius;
            float boundRectBottom = circleRadius + boundRectTop + textBounds.height() + 70.0f + 70.0f + circleRadius;

            boundRect.set(boundRectLeft, boundRectTop, boundRectRight + circleRadius, boundRectBottom);

        } else
            boundRect.set(textBounds.left - hrPadding, textBounds.top - vrPadding, textBounds.right + hrPadding, textBounds.bottom + vrPadding);

        // The x position depends on alignment because the paint anchors LEFT text at its start,
        // CENTER at its middle and RIGHT at its end.
        if (textPaint.getTextAlign() == Paint.Align.LEFT) {
            this.textX = textX;
            this.textY = textY;
        } else if (textPaint.getTextAlign() == Paint.Align.CENTER) {

            // Example: a 220 px wide boundRect with hrPadding 10 shifts x by 110 - 10 = 100, the
            // middle of the text.
            this.textX = textX + Math.round(boundRect.width() / 2) - hrPadding;
            this.textY = textY;
        } else if (textPaint.getTextAlign() == Paint.Align.RIGHT) {
            // With the same width this gives 220 - 20 = 200, the text's right edge.
            this.textX = textX + Math.round(boundRect.width()) - hrPadding * 2;
            this.textY = textY;
        }

        this.scaleFactor = scale;
        // boundRect is scaled so the handle positions and hit tests match the scaled drawing,
        // while textBounds stays unscaled.
        RectGeometry.scaleRect(boundRect, scale);

        canvas.save();
        // Scale then rotate about the same center, which is the transform drawControls applies to
        // the handles.
        canvas.scale(scale, scale, boundRect.centerX(), boundRect.centerY());
        canvas.rotate(rotateAngle, boundRect.centerX(), boundRect.centerY());


        // The baseline sits half a line below the anchor plus a small share of the block height;
        // for 2 lines with a block 150 px tall that adds 11.25 px before the int cast.
        baselineY = (int) (this.textY + (textLineHeight >> 1) + (textBounds.height() * 0.15 / lines.size()));

        if (circleMode) {
            canvas.save();

            // The path is rebuilt every frame around the current frame center, and the whole text,
            // not the split lines, is drawn along it.
            circlePath = new Path();
            circlePath.addCircle(boundRect.centerX(), boundRect.centerY(), circleRadius, pathDirection);

            canvas.drawTextOnPath(text, circlePath, pathHOffset, pathVOffset, textPaint);
            if (strokeEnabled)
                canvas.drawTextOnPath(text, circlePath, pathHOffset, pathVOffset, strokeTextPaint);

            canvas.restore();

        } else {


            // bgRect is textBounds grown by the padding on each side, in unscaled coordinates.
            bgRect = new Rect();
            bgRect.set((textBounds.left - hrPadding), (textBounds.top - vrPadding), textBounds.width() + (textBounds.left - hrPadding) + hrPadding + hrPadding, textBounds.height() + (textBounds.top - vrPadding) + vrPadding + vrPadding);
            // A solid color takes priority over the image when both flags are set.
            if (solidColorEnabled) {
                canvas.drawRoundRect(new RectF(bgRect), cornerRadiusX, cornerRadiusY, bgPaint);
            } else if (bgImageEnabled) {
                // A new rounded bitmap is made on each draw from bgBitmap, which setBgBitmap must
                // have loaded.
                Bitmap outputBitmap = toRoundedBitmap(bgBitmap, Math.round(cornerRadiusX));
                canvas.drawBitmap(outputBitmap, null, bgRect, bgPaint);
            }


            for (int i = 0; i < lines.size(); i++) {

                canvas.drawText(lines.get(i), this.textX, baselineY, textPaint);
                if (strokeEnabled) {
                    // The stroke pass is drawn after the fill so the outline sits on top of the
                    // glyphs.
                    canvas.drawText(lines.get(i), this.textX, baselineY, strokeTextPaint);
                }
                baselineY += textLineHeight;//移向下一行
            }

        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvasWidth = canvas.getWidth();


        if (TextUtils.isEmpty(text)) return;


        // The grid shows only while the body is being touched, and its height follows the
        // activity's main image.
        if (this.gridVisible) {
            canvas.drawBitmap(getGrid(), null, new RectF(0, 0, getWidth(), activity.mainImage.getHeight()), new Paint(Paint.ANTI_ALIAS_FLAG));
        }
        splitLines();
        drawControls(canvas);
    }

    /**
     * Example: "Hi\nthere" gives two lines; String.split drops trailing empty strings, so "Hi\n"
     * gives one. Empty text leaves lines untouched.
     */
    protected void splitLines() {
        if (TextUtils.isEmpty(text)) return;
        lines.clear();
        String[] textArr = text.split("\n");
        for (String s : textArr) {
            lines.add(s);
        }
    }

    /**
     * Clears the underline flag on both paints so fill and stroke stay in step; the underline
     * field is not changed here.
     */
    public void removeUnderline() {
        textPaint.setFlags(textPaint.getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        strokeTextPaint.setFlags(strokeTextPaint.getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        invalidate();
    }

    public void addUnderline() {
        textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        strokeTextPaint.setFlags(strokeTextPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        invalidate();
    }

    /**
     * Letter spacing, in ems, goes to both paints; the sticker argument is not read.
     */
    public void applyLetterSpacing(TextStickerView txtStkr, float value) {

        textPaint.setLetterSpacing(value);
        strokeTextPaint.setLetterSpacing(value);
        invalidate();

    }

    /**
     * The default spot is centered horizontally and one third down the measured view; lines is
     * emptied until the next onDraw splits the text again.
     */
    public void resetPosition() {
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 3;
        rotateAngle = 0;
        scale = 1f;
        lines.clear();
    }

    public void setLeft(boolean b) {
    }

    public void setRight(boolean b) {
    }

    public void setCenter(boolean b) {
    }

    public void setSmall(boolean b) {
    }

    public void setCapital(boolean b) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (firstMeasure) {
            firstMeasure = false;
            if (positionFixed) return;
            resetPosition();
        }
    }

    /**
     * The three click handlers only log; single clicks reach this one through a delayed Handler
     * message from onTouchEvent.
     */
    private void handleShortClick(MotionEvent event) {
        Log.i("clicks", "onShortClick: ");
    }

    private void handleLongClick(MotionEvent event) {
        Log.i("clicks", "onLongClick: ");
    }

    private void handleDoubleClick(MotionEvent event) {
        Log.i("clicks", "onDoubleClick: ");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        activity.hideKeyboard();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartTime = System.currentTimeMillis();  //get time when the finger touches the screen
                // Example: with a 300 ms timeout, downs at 1000 and 1250 ms count as a double tap
                // and stop the pending single-click message.
                if (touchStartTime - prevTouchTime <= doubleTapTimeout) {  // detect the interval between two touches
                    longPressHandled = true;
                    handleDoubleClick(event);
                    selected = true;
                    Log.d("touchclick", "double");
                } else {
                    longPressHandled = false;
                }
                prevTouchTime = touchStartTime;


                // A locked sticker consumes the down after the timing bookkeeping, so it can't be
                // selected, moved or deleted.
                if (locked) {
                    return true;
                }
                selected = true;
                touchedFlag = false;
                // Cancel icon: when controls are showing, touchMode 5 makes this same down event
                // remove the sticker further below.
                if (cancelDst.contains(x, y)) {//删除
                    if (!showControls) {
                        showControls = true;
                    } else {
                        if (firstTouch) {
                            firstTouch = false;
                            savedRotate = rotateAngle;
                            prevLeft = getTextRect().left;
                            prevTop = getTextRect().top;
                            prevWidth = getTextRect().width();
                            prevHeight = getTextRect().height();
                            // The delete path passes true to saveState; the other first-touch
                            // saves pass false.
                            activity.undoRedoManager.saveState(true);

                        }
                        touchMode = 5;


                    }


                } else if (rotateDst.contains(x, y)) {//旋转或者缩放
                    // Rotate handle: the label shows the angle while dragging, and the drag is
                    // measured from the handle's center rather than the finger.
                    activity.percentageText.setVisibility(VISIBLE);
                    if (!showControls) {
                        showControls = true;
                    } else {
                        touchMode = 4;
                        lastX = rotateDst.centerX();
                        lastY = rotateDst.centerY();
                        if (firstTouch) {
                            firstTouch = false;
                            savedRotate = rotateAngle;
                            prevLeft = getTextRect().left;
                            prevTop = getTextRect().top;
                            prevWidth = getTextRect().width();
                            prevHeight = getTextRect().height();
                            activity.undoRedoManager.saveState(false);

                        }
                        return true;
                    }


                } else if (!isTouchInside(x, y)) {

                    // A touch outside the rotated frame deselects the sticker and hides the
                    // controls; the menu refresh is skipped while the undo manager is restoring.
                    showControls = false;

                    selected = false;
                    if (!activity.undoRedoManager.isRestoring) {
                        activity.updateMenuVisibility();

                    }
                    invalidate();


                } else {//单击
                    //clicks on the textsticker
                    activity.hasPendingChanges = true;
                    // Body touch starts a drag in mode 3, shows the grid and controls, and tells
                    // the activity which sticker is active.
                    gridVisible = true;
                    showControls = true;
                    touchMode = 3;
                    lastX = x;
                    lastY = y;
                    doubleClickPending = true;
                    lastTouchDownTime = System.currentTimeMillis();

                    activity.currentMode = 5;

                    touchedFlag = true;


                    activity.selectTextSticker(text, getIdentifier());


                    if (firstTouch) {
                        firstTouch = false;
                        savedRotate = rotateAngle;
                        prevLeft = getTextRect().left;
                        prevTop = getTextRect().top;
                        prevWidth = getTextRect().width();
                        prevHeight = getTextRect().height();
                        activity.undoRedoManager.saveState(false);

                    }


                    invalidate();
                    return true;
                }
                // Reached for cancel-icon and hidden-handle downs; only mode 5 removes the
                // sticker.
                if (touchMode == 5) {
                    touchMode = 2;
                    activity.removeTextSticker(text, identifier);
                    activity.undoRedoManager.saveState(true);
                    invalidate();
                }
                return result;
            case MotionEvent.ACTION_MOVE:
                if (selected) {
                    // Moves the anchor by the finger delta since the last event; centerX and
                    // centerY are ints, so each compound add truncates the fraction.
                    if (touchMode == 3) {//移动
                        touchMode = 3;
                        float dx = x - lastX;
                        float dy = y - lastY;

                        centerX += dx;
                        centerY += dy;

                        invalidate();

                        lastX = x;
                        lastY = y;


                    } else if (touchMode == 4) {//缩放和旋转
                        touchMode = 4;
                        // The delta runs from the previous finger position, which starts at the
                        // handle center, and feeds scaleAndRotate.
                        float dx = x - lastX;
                        float dy = y - lastY;

                        scaleAndRotate(dx, dy);
                        invalidate();

                        lastX = x;
                        lastY = y;
                    }
                    return true;
                }
                break;
            // UP falls through to CANCEL, so both finish the gesture the same way.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:

                activity.hasPendingChanges = false;
                activity.percentageText.setVisibility(GONE);
                if (selected) {
                    if (!activity.undoRedoManager.isRestoring) {
                        if (touchMode == 3 || touchMode == 4) {
                            Log.d("undoredo", "adding text on action up");
                            // Saves an undo state only if the frame moved, resized or rotated
                            // since the last snapshot, then refreshes the snapshot.
                            if (savedRotate != rotateAngle || prevLeft != getTextRect().left || prevTop != getTextRect().top
                                    || prevWidth != getTextRect().width() || prevHeight != getTextRect().height()) {


                                savedRotate = rotateAngle;
                                prevLeft = getTextRect().left;
                                prevTop = getTextRect().top;
                                prevWidth = getTextRect().width();
                                prevHeight = getTextRect().height();
                                activity.undoRedoManager.saveState(false);

                            }


                        }
                    }

                    this.gridVisible = false;
                    invalidate();

                    touchMode = 2;

                    // A body tap released within singleClickDelay of its down opens the add-text
                    // editor.
                    if ((System.currentTimeMillis() - lastTouchDownTime) < singleClickDelay && doubleClickPending) {
                        {
                            activity.mainMenuFragment.openAddText();
                            Log.d("textclick", "text Clicked");
                        }
                    }

                }

                // Example: a hold longer than longPressTimeout logs a long click on release; a
                // shorter one posts a message that logs a single click after doubleTapTimeout
                // unless a later down has set longPressHandled first.
                if (!longPressHandled) {

                    touchDuration = System.currentTimeMillis() - touchStartTime; //get the total time touched

                    if (touchDuration > longPressTimeout) { //compare touching time with long press time
                        longPressHandled = true;
                        handleLongClick(event);
                        Log.d("touchclick", "long");
                    } else { //launch handler after DOUBLE_TAP_TIMEOUT
                        // The no-argument Handler binds to the looper of the thread delivering
                        // touches, so the delayed check runs on the UI thread.
                        Handler h = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (!longPressHandled) {
                                    longPressHandled = true;
                                    Log.d("touchclick", "single");
                                    handleShortClick(event);
                                }
                            }
                        };
                        h.sendMessageDelayed(new Message(), doubleTapTimeout);
                    }
                }


                break;

            default:
                return result;
        }
        // UP, CANCEL and an unselected MOVE all end here and return false.
        return false;
    }

    /**
     * The frame is stored unrotated, so the touch point is rotated by the negated sticker angle
     * around the frame center before the containment test; it overwrites touchPoint.
     */
    private boolean isTouchInside(float x, float y) {
        touchPoint.set((int) x, (int) y);
        RectGeometry.rotatePoint(touchPoint, boundRect.centerX(), boundRect.centerY(), -rotateAngle);
        return boundRect.contains(touchPoint.x, touchPoint.y);
    }


    /**
     * Treats the handle center as a point on a circle around the frame center: the distance ratio
     * after moving by (dx, dy) scales the sticker, and the angle between the two radius vectors
     * rotates it. Example: center (0,0), handle (100,0), delta (0,100) gives lengths 100 and
     * 141.4, a scale of 1.414, cosine 0.707 and thus 45 degrees, kept positive by the positive
     * cross product.
     */
    public void scaleAndRotate(float dx, float dy) {
        float cx = boundRect.centerX();
        float cy = boundRect.centerY();
        float x = rotateDst.centerX();
        float y = rotateDst.centerY();


        float srcLen = (float) Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy));
        float curLen = (float) Math.sqrt((x + dx - cx) * (x + dx - cx) + (y + dy - cy) * (y + dy - cy));
        float scale = curLen / srcLen;
        this.scale *= scale;

        // Rejects a step that would make the frame narrower than 70 px, undoing the scale and
        // skipping the rotation for this event.
        if (boundRect.width() * scale < 70f) {
            this.scale /= scale;//widthlimit
            return;
        }
        float newLen = (float) Math.sqrt((x + dx - cx) * (x + dx - cx) + (y + dy - cy) * (y + dy - cy));
        float oriLen = (float) Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy));
        double angleCos = ((x + dx - cx) * (x - cx) + (y + dy - cy) * (y - cy)) / (newLen * oriLen);

        // Rounding can push the cosine just outside [-1, 1], where acos returns NaN; such steps
        // keep the scale but skip the rotation.
        if (angleCos > 1 || angleCos < -1)
            return;
        double radian = Math.acos(angleCos);
        float newRotateAngle = (float) Math.toDegrees(radian);

        float diffX1 = x - cx;
        float diffY1 = y - cy;
        float diffX2 = x + dx - cx;
        float diffY2 = y + dy - cy;
        // The sign of the 2D cross product gives the turn direction; zero means the angle is 0 or
        // 180, where the sign makes no difference.
        if ((diffX1 * diffY2 - diffX2 * diffY1) <= 0) {
            newRotateAngle = -newRotateAngle;
        }
        rotateAngle += newRotateAngle;
        // Example: 370 degrees shows as 10.0°; Java's % keeps the sign, so -30 shows as -30.0°.
        float newRot = rotateAngle % 360;

        activity.percentageText.setText(String.format("%.1f", newRot) + "°");
    }

    /**
     * Draws the content first because drawTextLayout sets boundRect, which the handle placement
     * needs. Handles are centered on the frame's top-left and bottom-right corners and rotated
     * with the frame. They are moved even when controls are hidden, so hit tests stay aligned.
     */
    private void drawControls(Canvas canvas) {
        drawContent(canvas);

        // Half the cancel icon's width centers both icons on their corners.
        int halfWidth = (int) cancelDst.width() >> 1;
        cancelDst.offsetTo(boundRect.left - halfWidth, boundRect.top - halfWidth);
        rotateDst.offsetTo(boundRect.right - halfWidth, boundRect.bottom - halfWidth);

        RectGeometry.rotateRect(cancelDst, boundRect.centerX(), boundRect.centerY(), rotateAngle);
        RectGeometry.rotateRect(rotateDst, boundRect.centerX(), boundRect.centerY(), rotateAngle);

        if (!showControls) {
            return;
        }

        canvas.save();
        canvas.rotate(rotateAngle, boundRect.centerX(), boundRect.centerY());

        // The outline appears only when no background fill is drawn.
        if (!solidColorEnabled && !bgImageEnabled) {
            canvas.drawRect(boundRect, outlinePaint);
        }

        canvas.restore();

        canvas.drawBitmap(cancelIcon, cancelSrc, this.cancelDst, null);
        canvas.drawBitmap(rotateIcon, rotateSrc, rotateDst, null);
    }

    private void drawContent(Canvas canvas) {
        drawTextLayout(canvas, centerX, centerY, scale, rotateAngle);
    }

    /**
     * Loads the icon bitmaps, sizes their source and destination rects to them, sets up the
     * default text and outline paints, and starts the sticker selected.
     */
    private void initView(Context context) {
        strokeTextPaint = new Paint();
        this.strokeTextPaint.setTextAlign(Paint.Align.LEFT);

        this.activity = (EditImageActivity) context;

        framePaint.setColor(Color.parseColor("#66ff0000"));

        cancelIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.cancle);
        rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.rotate);

        cancelSrc.set(0, 0, cancelIcon.getWidth(), cancelIcon.getHeight());
        rotateSrc.set(0, 0, rotateIcon.getWidth(), rotateIcon.getHeight());

        cancelDst = new RectF(0, 0, cancelIcon.getWidth(), cancelIcon.getHeight());
        rotateDst = new RectF(0, 0, rotateIcon.getWidth(), rotateIcon.getHeight());

        textPaint.setColor(Color.BLACK);
        // The CENTER set here is replaced by LEFT a few lines below, so stickers start
        // left-aligned.
        textPaint.setTextAlign(Paint.Align.CENTER);
        // text size in pixels
        textPaint.setTextSize((baseTextSize) * 3);

        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2.0f);
        outlinePaint.setAntiAlias(true);


        this.setLeft(true);
        this.setRight(false);
        this.setCenter(false);
        selected = true;


    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {

        return underline;

    }

    /**
     * Redraws only when the value changes; nothing else in this class reads the flag.
     */
    public void setAutoNewline(boolean autoNewline) {
        if (this.autoNewline != autoNewline) {
            this.autoNewline = autoNewline;
            postInvalidate();
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String gettext() {
        return text;
    }

    public String getmText() {
        return text;
    }

    public String getText_fill() {
        return this.textFill;
    }

    public void setText_fill(String fill) {
        this.textFill = fill;

    }

    public String getText_fill_type() {
        return this.textFillType;
    }

    public void setText_fill_type(String fillType) {
        this.textFillType = fillType;

    }

    public void setTextColor(final int color) {
        if (textPaint != null) {
            textPaint.setColor(color);
            invalidate();
        }
    }

    public void setTextTexture(final Shader shader) {
        if (textPaint != null) {
            textPaint.setShader(shader);
            invalidate();
        }
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLock(boolean locked) {
        this.locked = locked;
    }

    /**
     * Derives the code from the paint, not the stored field: LEFT is 1, CENTER 2, RIGHT 3. A value
     * stored by setAlign is overwritten on the next call.
     */
    public int getAlign() {
        if (textPaint.getTextAlign() == Paint.Align.LEFT) {
            align = 1;
        } else if (textPaint.getTextAlign() == Paint.Align.RIGHT) {
            align = 3;
        } else if (textPaint.getTextAlign() == Paint.Align.CENTER) {
            align = 2;
        }
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    /**
     * Text size as a percentage of the view height; example: size 60 in a 600 px tall view gives
     * 10, and a zero height gives infinity.
     */
    public float getSize() {
        size = ((textPaint.getTextSize() * 100) / getHeight());
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public String getFontpath() {
        return fontPath;
    }

    public void setFontpath(String font) {
        this.fontPath = font;
    }

    public void setbold(boolean bold) {
        this.bold = bold;
    }

    public void setitelic(boolean italic) {
        this.italic = italic;
    }

    public void setunderlineCheck(boolean underline) {
        this.underline = underline;
    }

    /**
     * Packs the three stored flags: 0 none, 1 bold, 2 italic, 3 underline, 4 bold and italic, 5
     * bold and underline, 6 italic and underline, 7 all three. It reads the fields, not the paint.
     */
    public int getStyle() {
        if (this.isBold() == false && this.isItalic() == false && this.isUnderline() == false) {
            style = 0;
        } else if (this.isBold() == true && this.isItalic() == false && this.isUnderline() == false) {
            style = 1;
        } else if (this.isBold() == false && this.isItalic() == true && this.isUnderline() == false) {
            style = 2;
        } else if (this.isBold() == false && this.isItalic() == false && this.isUnderline() == true) {
            style = 3;
        } else if (this.isBold() == true && this.isItalic() == true && this.isUnderline() == false) {
            style = 4;
        } else if (this.isBold() == true && this.isItalic() == false && this.isUnderline() == true) {
            style = 5;
        } else if (this.isBold() == false && this.isItalic() == true && this.isUnderline() == true) {
            style = 6;
        } else if (this.isBold() == true && this.isItalic() == true && this.isUnderline() == true) {
            style = 7;
        }
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * boundRect with the padding removed and an extra 10 px off the bottom. Each call returns a
     * new object, which the touch code compares field by field.
     */
    public RectF getTextRect() {
        return new RectF(boundRect.left + hrPadding, boundRect.top + vrPadding, boundRect.right - hrPadding, boundRect.bottom - vrPadding - 10.0f);
    }

    /**
     * Recomputed from boundRect on each call, so a value from the setter lasts only until the next
     * get.
     */
    public float getTop_value() {
        topValue = boundRect.top + vrPadding;
        return topValue;
    }

    public void setTop_value(float top_val) {
        this.topValue = top_val;
    }

    public float getLeft_value() {
        leftValue = boundRect.left + hrPadding;
        return leftValue;
    }

    public void setLeft_value(float left_val) {
        this.leftValue = left_val;

    }


    /**
     * Width of the canvas from the last onDraw.
     */
    public float getCanvasWidth() {
        return canvasWidth;
    }

    /**
     * The scale last passed to drawTextLayout.
     */
    public float getmScale() {
        return scaleFactor;
    }

    public float getmRotateAngle() {
        return rotateAngle;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public float getShadowFactor() {
        return shadowFactor;
    }

    public void setShadowFactor(float shadowFactor) {
        this.shadowFactor = shadowFactor;
    }

    public boolean isTextShadowEnabled() {
        return textShadowEnabled;
    }

    public void setTextShadow(boolean checked) {
        this.textShadowEnabled = checked;
    }

    public boolean isBgColorChecked() {
        return bgColorChecked;
    }

    public void setBgColorChk(boolean bgColorChecked) {
        this.bgColorChecked = bgColorChecked;
    }

    public float getTxtbgRadiusProgress() {
        return txtbgRadiusProgress;
    }

    public void setTxtbgRadiusProgress(float txtbgRadiusProgress) {
        this.txtbgRadiusProgress = txtbgRadiusProgress;
    }

    public boolean isBgImgEnabled() {
        return bgImgEnabled;
    }

    public void setBg_img(boolean bgImgEnabled) {
        this.bgImgEnabled = bgImgEnabled;
    }

    public String getBg_contenttype() {
        return bgContentType;
    }

    public void setBg_contenttype(String bgContentType) {
        this.bgContentType = bgContentType;
    }

    public float getTxtbgAlphaProgress() {
        return txtbgAlphaProgress;
    }

    public void setTxtbgAlphaProgress(float progress) {
        txtbgAlphaProgress = progress;
    }

    public String getBg_fill() {
        return bgFill;
    }

    public void setBg_fill(String bgFill) {
        this.bgFill = bgFill;
    }

    public int getTxtbg_color_radius() {
        return txtbgColorRadius;
    }

    public Paint getpaint() {
        return textPaint;
    }

    public Paint getStrokePaint() {
        return strokeTextPaint;
    }

    public void setNeon(boolean neon) {
        this.neon = neon;
    }

    public boolean isNeon() {
        return this.neon;
    }

    public float getTxtbgHrProgress() {
        return txtbgHrProgress;
    }

    public void setTxtbgHrProgress(float progressHorizontal) {
        txtbgHrProgress = progressHorizontal;
    }

    public float getTxtbgVrProgress() {
        return txtbgVrProgress;
    }

    public void setTxtbgVrProgress(float txtbgVrProgress) {
        this.txtbgVrProgress = txtbgVrProgress;
    }

    /**
     * Applied to both paints; nothing happens when textPaint is null.
     */
    public void setfontstyle(Typeface typeface) {
        if (textPaint != null) {
            this.fontStyle = typeface;
            textPaint.setTypeface(this.fontStyle);
            strokeTextPaint.setTypeface(this.fontStyle);
            invalidate();
        }

    }

    public Typeface getfontstyle() {
        return this.fontStyle;
    }

    /**
     * Keeps the stroke paint the same size as the fill, unlike setFontSize, which only changes
     * textPaint.
     */
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        strokeTextPaint.setTextSize(textSize);
        invalidate();
    }

    public void setFontSize(int fontSize) {
        if (textPaint != null) {
            textPaint.setTextSize(fontSize);
            invalidate();
        }
    }

    /**
     * Both paints share the alignment so the stroke lines up with the fill; drawTextLayout then
     * shifts x to match.
     */
    public void setalignment(Paint.Align alignment) {
        if (alignment == Paint.Align.LEFT) {
            this.setLeft(true);
            this.setRight(false);
            this.setCenter(false);
        } else if (alignment == Paint.Align.RIGHT) {
            this.setLeft(false);
            this.setRight(true);
            this.setCenter(false);
        } else if (alignment == Paint.Align.CENTER) {
            this.setLeft(false);
            this.setRight(false);
            this.setCenter(true);
        }
        strokeTextPaint.setTextAlign(alignment);
        textPaint.setTextAlign(alignment);
        invalidate();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int id) {
        identifier = id;
    }

    public float getScale() {
        return scaleFactor;
    }

    /**
     * Builds a new bitmap of the view's size with a border and seven lines each way at eighths.
     * The fourth pair, at the middle, is solid and 3 px wide; the rest are dashed 10 on, 10 off at
     * 2 px. Example: width 800 puts vertical lines at 100 through 700, with the solid one at 400.
     */
    public Bitmap getGrid() {
        int height = getHeight();                                  //height of bitmap to be created
        int width = getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        final int lineCountX, lineCountY;                    //number of lines in the grid


        Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int x = 0;                                                  //line X offset for draw methods
        int y = 0;

        int gridLineWidth = 4;
        gridPaint.setARGB(0xff, 0x0, 0x0, 0x0);
        gridPaint.setStyle(Paint.Style.STROKE);
        // Replaces the black set just above.
        gridPaint.setColor(activity.getResources().getColor(R.color.grey));
        gridPaint.setStrokeWidth(gridLineWidth);

        canvas.drawRect(0, 0, width, height, gridPaint);
        lineCountY = 7;
        lineCountX = 7;

        for (int i = 0; i < lineCountY; ++i)
        {
            //pattern to draw lines
            y += (height / 8);
            x += (width / 8);

            if (i == 3) {
                gridPaint.setPathEffect(null);
                int lineWidth = 3;
                gridPaint.setStrokeWidth(lineWidth);

                canvas.drawLine(0, y, width, y, gridPaint);
                canvas.drawLine(x, 0, x, height, gridPaint);

            } else {
                int lineWidth = 2;
                gridPaint.setStrokeWidth(lineWidth);
                gridPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                canvas.drawLine(0, y, width, y, gridPaint);
                canvas.drawLine(x, 0, x, height, gridPaint);
            }

        }
        canvas.save();
        return bitmap;
    }

    public void setVrPadding(int vrPadding) {
        this.vrPadding = vrPadding;
        invalidate();
    }

    public void setHrPadding(int hrPadding) {
        this.hrPadding = hrPadding;
        invalidate();
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isStrokeEnabled() {
        return this.strokeEnabled;
    }

    /**
     * Makes strokeTextPaint a 2 px outline at the current text size and records an undo step
     * unless the undo manager is restoring or a template is loading.
     */
    public void setStrokeColor(int color, boolean checked) {
        this.strokeEnabled = checked;
        this.strokeTextPaint.setColor(color);
        strokeTextPaint.setTextSize(textPaint.getTextSize());
        this.strokeTextPaint.setAntiAlias(true);
        this.strokeTextPaint.setStyle(Paint.Style.STROKE);
        this.strokeTextPaint.setStrokeWidth(2f);
        invalidate();

        if (!activity.undoRedoManager.isRestoring) {
            if (!activity.isLoadingTemplate) {
                activity.undoRedoManager.saveState(false);
            }
        }


    }

    /**
     * Only styles bgPaint and the corner radii; the color shows once solidColorEnabled is set
     * through setsolidcolorenable.
     */
    public void setBgColor(int color, float radius, int alpha) {
        this.bgPaint.setStyle(Paint.Style.FILL);
        this.bgPaint.setColor(color);
        this.bgPaint.setAntiAlias(true);
        this.bgPaint.setAlpha(alpha);
        this.cornerRadiusX = radius;
        this.cornerRadiusY = radius;
        invalidate();

    }

    /**
     * Decodes the resource on each call; it is drawn, rounded by toRoundedBitmap, only while
     * bgImageEnabled is set.
     */
    public void setBgBitmap(int resid, int alpha) {
        this.bgPaint.setStyle(Paint.Style.FILL);
        this.bgPaint.setAntiAlias(true);
        this.bgPaint.setAlpha(alpha);
        this.bgBitmap = BitmapFactory.decodeResource(getResources(), resid);
        invalidate();

    }

    /**
     * Draws an opaque rounded rectangle, then draws the source with SRC_IN so only pixels inside
     * it remain. The corner radius is 1.5 times the argument, rounded, so 20 gives 30. The result
     * has the source's size.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = Math.round(radius * 1.5);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Records the shadow values and applies them to textPaint only; the stroke paint gets no
     * shadow.
     */
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        setShadowColor(color);
        setShadowDx(dx);
        setShadowDy(dy);
        setShadowRadius(radius);
        textPaint.setShadowLayer(radius, dx, dy, color);
        invalidate();
    }


    /**
     * Places the sticker at the given anchor and hides its controls; with val true, the first
     * onMeasure leaves it there.
     */
    public void setPositionFixed(int centerX, int centerY, boolean val) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.positionFixed = val;
        showControls = false;
        invalidate();
    }

    /**
     * Scales the stored shadow color's alpha by the factor through withAlpha; no redraw is
     * requested.
     */
    public void applyShadowFactor(float factor) {
        setShadowFactor(factor);
        textPaint.setShadowLayer(shadowRadius, getShadowDx(), getShadowDy(), withAlpha(getShadowColor(), factor));

    }


    public void setShadowParams(float shadowdx, float shadowdy, float shadowblur, int shadowColor) {
        setShadowDx(shadowdx);
        setShadowDy(shadowdy);
        setShadowColor(shadowColor);
        setShadowRadius(shadowblur);
        textPaint.setShadowLayer(shadowblur, shadowdx, shadowdy, shadowColor);
        invalidate();

    }

    /**
     * Offsets must lie strictly between -30 and 30, otherwise the paint and stored values stay as
     * they were, though textShadowEnabled is still updated; dx 30, for example, is ignored.
     * Turning the shadow off zeroes the paint shadow and shadowRadius but keeps dx and dy.
     */
    public void applyShadow(final float shadowBlur, final float shadowDx, final float shadowDy, final int color, final boolean isChecked) {
        this.textShadowEnabled = isChecked;
        if (textShadowEnabled) {
            if (-30f < shadowDx && shadowDx < 30f &&
                    -30f < shadowDy && shadowDy < 30f) {

                textPaint.setShadowLayer(shadowBlur, shadowDx, shadowDy, color);
                shadowRadius = shadowBlur;
                this.shadowDx = shadowDx;
                this.shadowDy = shadowDy;
                setShadowRadius(shadowBlur);
                setShadowDx(shadowDx);
                setShadowDy(shadowDy);

            }
        } else {
            shadowRadius = 0;
            textPaint.setShadowLayer(0, 0, 0, color);
        }

        invalidate();
    }


    /**
     * Example: alpha 255 with factor 0.5 gives round(127.5) = 128, with RGB unchanged.
     */
    public int withAlpha(int color, float alphaFactor) {
        int alpha = Math.round(Color.alpha(color) * alphaFactor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public boolean isBold() {
        return bold;
    }

    /**
     * The two background modes exclude each other: enabling either clears the other flag.
     */
    public void setbgimgenable(boolean enabled) {
        this.bgImageEnabled = enabled;
        this.solidColorEnabled = false;

        invalidate();
    }

    public void setsolidcolorenable(boolean enabled) {
        this.solidColorEnabled = enabled;
        this.bgImageEnabled = false;
    }
}
