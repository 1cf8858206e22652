/*
 * Test screen for a StickerView. onCreate gives the view three icons, with DeleteIconEvent,
 * StickerRotateScaleHandler and FlipIconEvent handlers, and wires every button. The add button
 * places one drawable sticker and two text stickers. Positions and sizes are given in a 512-unit
 * design space and scaled to the device: X by the screen width, Y by the view's measured height.
 * Holding a move or size button starts a repeating timer through onMoveTouch, and releasing it
 * cancels the timer.
 */
package com.drabelix.maker.greetingcard.design.creator;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.drabelix.maker.greetingcard.design.creator.sticker.StickerRotateScaleHandler;
import com.drabelix.maker.greetingcard.design.creator.sticker.StickerView;

import stickers.DeleteIconEvent;
import stickers.DrawableSticker;
import stickers.FlipIconEvent;
import stickers.Sticker;
import stickers.StickerIcon;
import stickers.TextSticker;

import java.util.Arrays;
import java.util.Objects;

import app.listeners.NoOpClickListener;
import app.listeners.StickerActionClickListener;
import app.listeners.StickerClickListener;
import app.listeners.StickerLogListener;
import app.listeners.StickerMoveTimer;

import util.EnumOrdinals;

public class TestAddSticker extends BaseActivity {

    public static final int BASE_INDEX = 0;
    public int minStep = 10, maxStep = 10;

    /**
     * Design-space position of the drawable sticker, set only by the add button before scaling.
     */
    public int stickerY, stickerX;
    /**
     * The unscaled font size and design coordinates from the latest addTextSticker call, so after
     * the add button they hold 38, 143 and 179.
     */
    public int textSize, textX, textY;
    /**
     * Target sticker size in design units; the add button sets both to 132.
     */
    public float stickerHeight, stickerWidth;
    public TextSticker textSticker;
    public StickerView stickerView;

    public Button addTextButton;
    public Button moveBackButton;
    public Button adShadowButton;
    public Button addBlurButton;
    public Button addAlphaButton;

    public Button leftAlignButton;
    public Button rightAlignButton;
    public Button centerAlignButton;

    public Button xAxisButton;
    public Button yAxisButton;


    public float stepSize = 6;
    /**
     * Holds the timer started by a press in onMoveTouch so the matching release can cancel it; it
     * is null until the first press.
     */
    public CountDownTimer repeatTimer = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_add_sticker);
        stickerView = (StickerView) findViewById(R.id.sticker_view);


        leftAlignButton = (Button) findViewById(R.id.left_align_id);

        rightAlignButton = (Button) findViewById(R.id.right_align_id);

        centerAlignButton = (Button) findViewById(R.id.center_align_id);

        addTextButton = (Button) findViewById(R.id.add_text_btn_id);

        moveBackButton = (Button) findViewById(R.id.move_back_btn_id);

        adShadowButton = (Button) findViewById(R.id.ad_shadow_id);

        xAxisButton = (Button) findViewById(R.id.ad_x_axis_id);

        yAxisButton = (Button) findViewById(R.id.ad_y_axis_id);

        addBlurButton = (Button) findViewById(R.id.add_blur_id);
        addAlphaButton = (Button)findViewById(R.id.add_alpha_id);


        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp);
        StickerIcon deleteIcon = new StickerIcon(drawable, 0);
        deleteIcon.iconEvent = new DeleteIconEvent();

        // zoom
        drawable = ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp);
        StickerIcon zoomIcon = new StickerIcon(drawable, 3);
        zoomIcon.iconEvent = new StickerRotateScaleHandler();

        // flip
        drawable = ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp);
        StickerIcon flipIcon = new StickerIcon(drawable, 1);
        flipIcon.iconEvent = new FlipIconEvent();

        // The icons are handed over as one list in the order delete, zoom, flip, each with its
        // drawable, a constructor value (0, 3 and 1) and its event handler.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.locked = false;
        stickerView.invalidate();
        stickerView.setShowBorder(true);
        stickerView.postInvalidate();


        stickerView.stickerListener = new StickerLogListener(this);

        // These buttons alternate between StickerActionClickListener and StickerClickListener,
        // each built with this activity and an index from 0 to 3. A button's action therefore
        // depends on both the class and the index.
        addTextButton.setOnClickListener(new StickerActionClickListener(this, 0));

        leftAlignButton.setOnClickListener(new StickerClickListener(this, 0));

        rightAlignButton.setOnClickListener(new StickerActionClickListener(this, 1));

        centerAlignButton.setOnClickListener(new StickerClickListener(this, 1));

        moveBackButton.setOnClickListener(NoOpClickListener.INSTANCE);

        adShadowButton.setOnClickListener(new StickerActionClickListener(this, 2));

        xAxisButton.setOnClickListener(new StickerClickListener(this, 2));

        yAxisButton.setOnClickListener(new StickerActionClickListener(this, 3));

        addBlurButton.setOnClickListener(new StickerClickListener(this, 3));
        
        addAlphaButton.setOnClickListener(NoOpClickListener.INSTANCE);

        // The six move and size buttons use touch instead of click so that holding one keeps
        // repeating; each passes its own direction string, which onMoveTouch hands unchanged to
        // StickerMoveTimer.
        findViewById(R.id.btnRightMove).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onMoveTouch(TestAddSticker.this, event, "Right");
            }
        });

        findViewById(R.id.btnLeftMove).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onMoveTouch(TestAddSticker.this, event, "Left");
            }
        });

        findViewById(R.id.btnDownMove).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onMoveTouch(TestAddSticker.this, event, "Down");
            }
        });

        findViewById(R.id.btnUpMove).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onMoveTouch(TestAddSticker.this, event, "Up");
            }
        });

        findViewById(R.id.btnMinusSize).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onMoveTouch(TestAddSticker.this, event, "MinusSize");
            }
        });

        findViewById(R.id.btnPlusSize).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onMoveTouch(TestAddSticker.this, event, "PlusSize");
            }
        });

        findViewById(R.id.addSticker).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Design values in the 512-unit space; the scaling below turns them into pixels.
                stickerX = 136;
                stickerWidth = 132;
                stickerHeight = 132;
                stickerY = 18;
                Drawable drawable = ContextCompat.getDrawable(TestAddSticker.this, R.drawable.haizewang_215);
                DrawableSticker drawableSticker = new DrawableSticker(drawable);

                stickerView.addSticker(drawableSticker, false);
                stickerView.invalidate();
                float width = TestAddSticker.this.stickerWidth;
                float height = TestAddSticker.this.stickerHeight;
                // Worked example: a 264-pixel square drawable gives mSx = mSy = 0.5. On a
                // 1080-pixel-wide screen mS = 2.109375, and with a 1536-pixel view height mS1 =
                // 3.0. The scale is then 0.5 × (2.109375 + 3.0) / 2 ≈ 1.277.
                float mSx = width / drawableSticker.getWidth();
                float mSy = height / drawableSticker.getHeight();
                float scaleChange = (mSx + mSy) / 2;
                float mS = TestAddSticker.this.getResources().getDisplayMetrics().widthPixels / 512f;
                // getMeasuredHeight is 0 before the view has been laid out, which would make mS1
                // and the Y position 0 and halve finalStickerScale.
                float mS1 = TestAddSticker.this.stickerView.getMeasuredHeight() / 512f;
                float finalStickerScale = (mS + mS1) / 2;
                stickerView.scaleSticker(drawableSticker, scaleChange * finalStickerScale);

                // X and Y are set in two calls, each passing the sticker's current translation on
                // the other axis as read back from its matrix. The second call reads MTRANS_X only
                // after the first has set it. With the numbers above, X = 136 × 2.109375 ≈ 286.9
                // and Y = 18 × 3.0 = 54.
                stickerView.setStickerPosition(drawableSticker, TestAddSticker.this.stickerX * mS, drawableSticker.getMatrixValue(drawableSticker.matrix, Matrix.MTRANS_Y));
                stickerView.setStickerPosition(drawableSticker, drawableSticker.getMatrixValue(drawableSticker.matrix, Matrix.MTRANS_X), TestAddSticker.this.stickerY * mS1);

                stickerView.currentSticker = drawableSticker;
                stickerView.invalidate();

                StickerView.StickerListener listener = stickerView.stickerListener;
                if (listener != null) {
                    listener.onStickerAdded(drawableSticker);
                }

                stickerView.invalidate();

                // Both text stickers use the same text but different font sizes and design
                // positions.
                TestAddSticker.addTextSticker(TestAddSticker.this, "hello Alex", 37, 104, 68);
                TestAddSticker.addTextSticker(TestAddSticker.this, "hello Alex", 38, 143, 179);
            }
        });

    }

    // Starts a repeating timer while a move/resize button is held down and cancels it on release.
    public static boolean onMoveTouch(TestAddSticker activity, MotionEvent event, String type) {
        // ACTION_UP and ACTION_CANCEL must both stop the timer, or it keeps firing after the
        // finger is gone or the gesture is taken away.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && activity.repeatTimer != null) {
            // Both ACTION_UP and ACTION_CANCEL end the repeat, so a gesture taken away by a parent
            // stops the timer just as a lifted finger does.
            activity.repeatTimer.cancel();
            // Every branch returns false, so the button still receives the event through its own
            // touch handling.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each press stores a newly started StickerMoveTimer, built with the activity, 9000, 1
            // and the direction string, so the next release can find it.
            activity.repeatTimer = new StickerMoveTimer(activity, 9000, 1, type).start();
            return false;
        }
        // Other actions, such as ACTION_MOVE, leave the timer running.
        return false;
    }

    public final void applyTextAlignment(final int textAlignment) {
        // A null current sticker also fails the instanceof test, so having no selection shows the
        // toast instead of throwing.
        final Sticker sticker = stickerView.getCurrentSticker();

        if (!(sticker instanceof TextSticker)) {
            Toast.makeText(this, "Not a Text Sticker", Toast.LENGTH_SHORT).show();
            return;
        }

        // 1 aligns the lines left, 2 right, 3 centres them.
        switch (EnumOrdinals.ordinal(textAlignment)) {
            // The value is passed through EnumOrdinals.ordinal first. Ordinal 0 sets ALIGN_NORMAL,
            // 1 sets ALIGN_OPPOSITE and 2 sets ALIGN_CENTER. Any other ordinal leaves the
            // alignment as it was but still redraws.
            case 0:
                Objects.requireNonNull((TextSticker) sticker).alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 1:
                Objects.requireNonNull((TextSticker) sticker).alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case 2:
                Objects.requireNonNull((TextSticker) sticker).alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            default:
                break;
        }

        stickerView.invalidate();
    }

    public static void addTextSticker(TestAddSticker activity, String text, int fontSize, int x, int y) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int viewHeight = activity.stickerView.getMeasuredHeight();
        // Dividing by 512.0 is done in double, so the fraction survives; for example 1080 / 512.0
        // = 2.109375.
        float scaleX = (float) (screenWidth / 512.0);
        float scaleY = (float) (viewHeight / 512.0);
        float scaleChange = (scaleX + scaleY) / 2;

        // fontSize / 2 is integer division, so 37 and 36 both give 18. With scaleChange ≈ 2.555,
        // the result is 18 × 2.555 ≈ 45.98, which the int cast truncates to 45.
        int scaleTextSize = (int) (scaleChange * (fontSize / 2));
        activity.textSize = fontSize;

        TextSticker textSticker = new TextSticker(activity.stickerView.getContext(), null);
        textSticker.setText(text);
        textSticker.setTextColor(Color.parseColor("#000000"));
        // The scaled size is set as the maximum before resizeText runs, so the resize works within
        // that limit.
        textSticker.setMaxTextSize((float) scaleTextSize);
        textSticker.resizeText();

        activity.stickerView.addSticker(textSticker, false);
        // As with the drawable sticker, X is set first and Y second, each keeping the other axis
        // from the matrix. For example, x = 104 becomes about 219.4 pixels on a 1080-pixel-wide
        // screen.
        activity.stickerView.setStickerPosition(textSticker, x * scaleX, textSticker.getMatrixValue(textSticker.matrix, Matrix.MTRANS_Y));
        activity.stickerView.setStickerPosition(textSticker, textSticker.getMatrixValue(textSticker.matrix, Matrix.MTRANS_X), y * scaleY);

        // The unscaled design values are stored, and each call overwrites the previous one.
        activity.textX = x;
        activity.textY = y;
    }
}
