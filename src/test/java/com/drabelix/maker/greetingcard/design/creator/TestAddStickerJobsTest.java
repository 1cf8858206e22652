/*
 * Checks the TestAddSticker screen under Robolectric with native graphics, so drawing the sticker
 * view into a bitmap gives real pixels to count. Each test builds a fresh screen, presses its
 * buttons through helpers that dispatch touch events and run the main looper, then reads a
 * sticker's matrix, paint or mapped corners, or counts pixels of a given color. Positions are
 * checked in a 512-unit grid, scaled by the screen width in pixels (mS) across and by the sticker
 * view's measured height (mS1) down.
 */
package com.drabelix.maker.greetingcard.design.creator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import stickers.DrawableSticker;
import stickers.Sticker;
import stickers.TextSticker;

/** TestAddSticker: it adds a text and a sticker, and its buttons move, align, shadow and blur them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TestAddStickerJobsTest {

    private static TestAddSticker screen() {
        return Robolectric.buildActivity(TestAddSticker.class).setup().get();
    }

    private static void tap(TestAddSticker a, int id) {
        a.findViewById(id).performClick();
        // idle runs only the tasks that are due now; it does not move the clock, so delayed work
        // stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds a button down for ms milliseconds of the main looper's clock, then lets it go. */
    private static void hold(TestAddSticker a, int id, long ms) {
        View v = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // The press lands at (5, 5) inside the button; idleFor then runs whatever the button posts
        // while held, for ms of clock time, before the release.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the sticker view at x, y and lifts the finger there. */
    private static void touch(TestAddSticker a, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap with no movement, so the sticker view
        // selects rather than drags.
        a.stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Bitmap drawn(View v) {
        // The view must already be laid out: createBitmap throws on a width or height of 0.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Dark pixels (text) inside the sticker's box on the drawn view. */
    private static int darkPixelsIn(TestAddSticker a, Sticker s) {
        Bitmap b = drawn(a.stickerView);
        float[] p = s.getMappedPoints();
        int n = 0;
        // The box runs from the top-left corner (p[0], p[1]) to the bottom-right one (p[6], p[7]),
        // clipped to the bitmap. This holds only for an unrotated, unflipped sticker; otherwise a
        // loop can run zero times.
        for (int x = (int) Math.max(0, p[0]); x < Math.min(b.getWidth(), p[6]); x++) {
            for (int y = (int) Math.max(0, p[1]); y < Math.min(b.getHeight(), p[7]); y++) {
                int c = b.getPixel(x, y);
                // All three channels must be under 80: black text at (0, 0, 0) counts, but the
                // picture's 0xFF8F00 fill does not, since its red is 255.
                if (Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80) n++;
            }
        }
        return n;
    }

    /** Grey pixels on the drawn sticker view (a grey shadow, the edges of the text and of the frame). */
    private static int greyPixels(TestAddSticker a) {
        Bitmap b = drawn(a.stickerView);
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                // Red must lie between 100 and 235, with blue within 8 of it: (128, 128, 128)
                // counts, while white, black and the picture's fill (red 255) do not.
                if (Color.red(c) > 100 && Color.red(c) < 235 && Math.abs(Color.red(c) - Color.blue(c)) < 8) n++;
            }
        }
        return n;
    }

    private static float tx(Sticker s) {
        // Entries 2 and 5 of an android.graphics.Matrix value array are its x and y translation.
        return s.getMatrixValue(s.matrix, 2);
    }

    private static float ty(Sticker s) {
        return s.getMatrixValue(s.matrix, 5);
    }

    @Test
    public void addTextPutsHelloRobinOnTheCanvas() {
        TestAddSticker a = screen();
        tap(a, R.id.add_text_btn_id);
        assertEquals(1, a.stickerView.getAllSticker().size());
        TextSticker text = (TextSticker) a.stickerView.getCurrentSticker();
        assertEquals("hello Robin", text.getText());
        float[] p = text.getMappedPoints();
        assertTrue(p[0] >= 0 && p[6] <= a.stickerView.getWidth() && p[1] >= 0 && p[7] <= a.stickerView.getHeight());
        assertTrue(darkPixelsIn(a, text) > 100);
    }

    @Test
    public void addStickerPlacesThePictureAndTwoTextsInThe512Grid() {
        TestAddSticker a = screen();
        tap(a, R.id.addSticker);
        assertEquals(3, a.stickerView.getAllSticker().size());
        DrawableSticker picture = (DrawableSticker) a.stickerView.getAllSticker().get(0);
        // On this 720 px wide xhdpi screen, mS is 720 / 512 = 1.40625, so the picture's left edge
        // at 136 units is expected at 191.25 px.
        float mS = a.getResources().getDisplayMetrics().widthPixels / 512f, mS1 = a.stickerView.getMeasuredHeight() / 512f;
        assertEquals(136 * mS, tx(picture), 0.5f);
        assertEquals(18 * mS1, ty(picture), 0.5f);
        // 132 of 512 units wide, scaled by the mean of both axes' factors.
        assertEquals(132 * (mS + mS1) / 2, picture.getWidth() * picture.getCurrentScale(), 1f);
        float[] c = picture.getMappedCenter();
        // The pixel 60 px right of and below the picture's center must be exactly the picture's
        // opaque fill color.
        assertEquals(0xFFFF8F00, drawn(a.stickerView).getPixel((int) c[0] + 60, (int) c[1] + 60));
        TextSticker last = (TextSticker) a.stickerView.getCurrentSticker();
        assertEquals("hello Alex", last.getText());
        // The last text sits at 143 x 179 units, below the picture that starts at 136 x 18.
        assertEquals(143 * mS, tx(last), 0.5f);
        assertEquals(179 * mS1, ty(last), 0.5f);
        assertTrue(darkPixelsIn(a, last) > 100);
    }

    @Test
    public void heldArrowsMoveAndSizeTheSelectedTextOrPicture() {
        TestAddSticker a = screen();
        tap(a, R.id.addSticker);
        float mS = a.getResources().getDisplayMetrics().widthPixels / 512f, mS1 = a.stickerView.getMeasuredHeight() / 512f;
        TextSticker text = (TextSticker) a.stickerView.getCurrentSticker();
        hold(a, R.id.btnRightMove, 50);
        // textX is in grid units: 50 ms of holding moves it past its start of 143, and the pixel
        // translation must equal textX times mS.
        assertTrue(a.textX > 143);
        assertEquals(a.textX * mS, tx(text), 0.5f);
        float height = text.getHeight();
        hold(a, R.id.btnPlusSize, 50);
        assertTrue(text.getHeight() > height);

        // A touch on the picture selects it; Down then moves the picture, not the text.
        touchPicture(a);
        Sticker picture = a.stickerView.getCurrentSticker();
        float textY = ty(text);
        hold(a, R.id.btnDownMove, 50);
        assertTrue(a.stickerY > 18);
        assertEquals(a.stickerY * mS1, ty(picture), 0.5f);
        // A zero tolerance proves that Down left the text's translation untouched.
        assertEquals(textY, ty(text), 0f);
    }

    /** Selects the picture that Add sticker puts in by touching its lower left, clear of the texts. */
    private static void touchPicture(TestAddSticker a) {
        float[] c = a.stickerView.getAllSticker().get(0).getMappedCenter();
        // 60 px left of and below the center lands inside the picture's lower left, clear of the
        // texts. The assert guards the later steps, which would otherwise act on the text.
        touch(a, c[0] - 60, c[1] + 60);
        assertTrue(a.stickerView.getCurrentSticker() instanceof DrawableSticker);
    }

    @Test
    public void alignButtonsSetTheTextsAlignmentAndRefuseAPicture() {
        TestAddSticker a = screen();
        tap(a, R.id.addSticker);
        TextSticker text = (TextSticker) a.stickerView.getCurrentSticker();
        tap(a, R.id.right_align_id);
        // ALIGN_OPPOSITE is the right side for left-to-right text.
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, text.alignment);
        tap(a, R.id.left_align_id);
        assertEquals(Layout.Alignment.ALIGN_NORMAL, text.alignment);
        tap(a, R.id.center_align_id);
        assertEquals(Layout.Alignment.ALIGN_CENTER, text.alignment);

        touchPicture(a);
        tap(a, R.id.right_align_id);
        assertEquals("Not a Text Sticker", ShadowToast.getTextOfLatestToast());
        // With the picture selected, align only shows a toast, and the text keeps the center
        // alignment set last.
        assertEquals(Layout.Alignment.ALIGN_CENTER, text.alignment);
    }

    @Test
    public void shadowButtonsCastAndMoveTheTextsShadow() {
        TestAddSticker a = screen();
        tap(a, R.id.add_text_btn_id);
        TextSticker text = (TextSticker) a.stickerView.getCurrentSticker();
        int grey = greyPixels(a);
        tap(a, R.id.ad_shadow_id);
        // The first shadow tap sets offsets of 10 px, a radius of 6 and a visible color, and the
        // grey pixel count must more than double.
        assertEquals(10f, text.textPaint.getShadowLayerDx(), 0f);
        assertEquals(10f, text.textPaint.getShadowLayerDy(), 0f);
        assertEquals(6f, text.textPaint.getShadowLayerRadius(), 0f);
        assertNotEquals(0, Color.alpha(text.textPaint.getShadowLayerColor()));
        assertTrue(greyPixels(a) > 2 * grey);
        tap(a, R.id.ad_x_axis_id);
        // Each axis tap moves that offset from 10 to 12.
        assertEquals(12f, text.textPaint.getShadowLayerDx(), 0f);
        tap(a, R.id.ad_y_axis_id);
        assertEquals(12f, text.textPaint.getShadowLayerDy(), 0f);
    }

    @Test
    public void blurButtonSoftensTheShadowOfTheTextOnly() {
        TestAddSticker a = screen();
        tap(a, R.id.addSticker);
        TextSticker text = (TextSticker) a.stickerView.getCurrentSticker();
        tap(a, R.id.add_blur_id);
        tap(a, R.id.add_blur_id);
        // Two blur taps on the text bring its shadow radius to 16.
        assertEquals(16f, text.textPaint.getShadowLayerRadius(), 0f);

        touchPicture(a);
        tap(a, R.id.add_blur_id);
        // After a blur tap with the picture selected, stepSize must read 16.
        assertEquals(16f, a.stepSize, 0f);
    }

    @Test
    public void cornerIconsDeleteAndFlipTheSelectedSticker() {
        TestAddSticker a = screen();
        tap(a, R.id.add_text_btn_id);
        TextSticker text = (TextSticker) a.stickerView.getCurrentSticker();
        float[] p = text.getMappedPoints();
        // A tap on the top-right corner icon flips the text horizontally, so its new top-right x
        // equals the old top-left x.
        touch(a, p[2], p[3]); // top right: flip
        assertEquals(p[0], text.getMappedPoints()[2], 0.5f);
        p = text.getMappedPoints();
        // After the flip, the icon at the top-left corner deletes the text, which leaves the
        // sticker list empty.
        touch(a, p[0], p[1]); // top left: delete
        assertTrue(a.stickerView.getAllSticker().isEmpty());
    }
}
