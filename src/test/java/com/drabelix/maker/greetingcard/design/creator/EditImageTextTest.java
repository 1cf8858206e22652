/*
 * Checks the editor's text panel, opened in start on a blank 600 by 800 create-own card with the
 * local server on port 8089. add clicks Text or Neon, types into the dialog and submits, then
 * returns the TextStickerView at currentTextIndex. The panel's controls are reached through
 * AddTextFragment's static instance, with tap for buttons and drag for seek bars, and drag calls a
 * seek bar's listener directly. draw renders the whole window so that a text has worked out its
 * frame before touches aim at it. Teardown goes through EditImageJobsTest.stopEditor, which also
 * clears that fragment instance.
 */
package com.drabelix.maker.greetingcard.design.creator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;
import app.model.ColorItem;
import app.model.FontItem;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.AddTextFragment;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.TextStickerView;
import contentserver.ContentServer;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The EditImageFunctions editor's text panel: a text added through the Text button's
 * dialog onto a create-own card, then each control of AddTextFragment, checked on the card's
 * TextStickerView.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditImageTextTest {
    private final Context c = RuntimeEnvironment.getApplication();
    /**
     * The editor under test, built fresh for each test.
     */
    private EditImageActivity a;

    @Before
    public void start() throws Exception {
        EditorJobsTest.freshStatics();
        ContentServer.start(8089);
        a = Robolectric.buildActivity(EditImageActivity.class, new Intent()
            .setClassName(c, c.getPackageName() + ".EditImageFunctions.EditImageActivity")
            .putExtra("template_catagory", "Square").putExtra("CreateOwn_ckeck", true).putExtra("image", "Default:600:800")
            .putExtra("extra_output", c.getCacheDir() + "/own.png")).setup().get();
    }

    @After
    public void stop() {
        EditImageJobsTest.stopEditor();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text (or Neon) on the main menu, the text typed into its dialog, Done. */
    private TextStickerView add(View button, String text) {
        button.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edStickerText)).setText(text);
        d.findViewById(R.id.linearSubmit).performClick();
        idle();
        // currentTextIndex points at the text just added, so the newest sticker is returned.
        return a.textStickers[a.currentTextIndex];
    }

    /** Draws the screen, as the phone does between touches (a text finds its frame and icons when drawn). */
    private void draw() {
        View root = a.getWindow().getDecorView();
        // The drawn bitmap is thrown away; only the drawing pass matters.
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    private TextStickerView hello() {
        return add(a.mainMenuFragment.btnText, "Hello");
    }

    /** Taps a view of the text panel. */
    private void tap(int id) {
        // AddTextFragment.instance is static and set by an open panel, so a test taps a panel's
        // own button before its inner controls.
        AddTextFragment.instance.getView().findViewById(id).performClick();
        idle();
    }

    private void drag(int id, int progress) {
        SeekBar bar = AddTextFragment.instance.getView().findViewById(id);
        // The listener is called with fromUser true and the bar's own progress is never moved, so
        // only the editor's reaction is tested.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void addedTextLiesOnTheCardAndThePanelOpens() {
        TextStickerView t = hello();
        assertEquals("Hello", t.gettext());
        assertSame(a.contentFrame, t.getParent());
        // test_frame shows while the panel is open, and the bottom pager is made invisible rather
        // than gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.test_frame).getVisibility());
        assertTrue(AddTextFragment.instance.getView().isShown());
        assertEquals(View.INVISIBLE, a.bottomViewPager.getVisibility());
    }

    @Test
    public void anEmptyTextIsRefused() {
        a.mainMenuFragment.btnText.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edStickerText)).setText("  ");
        d.findViewById(R.id.linearSubmit).performClick();
        assertEquals("Text can't be empty", ShadowToast.getTextOfLatestToast());
        // The dialog stays open so the text can be fixed, and no sticker name is recorded.
        assertTrue(d.isShowing());
        assertTrue(a.stickerNames.isEmpty());
    }

    @Test
    public void editChangesTheText() {
        TextStickerView t = hello();
        ((EditText) AddTextFragment.instance.getView().findViewById(R.id.text_input)).setText("Hi there");
        assertEquals("Hi there", t.gettext());
        tap(R.id.relativeEditText);
        Dialog d = ShadowDialog.getLatestDialog();
        // The edit dialog opens with the current text.
        assertEquals("Hi there", ((EditText) d.findViewById(R.id.edStickerText)).getText().toString());
        ((EditText) d.findViewById(R.id.edStickerText)).setText("Bye");
        d.findViewById(R.id.linearSubmit).performClick();
        assertEquals("Bye", t.gettext());
        // Editing replaces the text rather than adding a sticker.
        assertEquals(1, a.stickerNames.size());
    }

    @Test
    public void fontAndNeonFont() throws Exception {
        TextStickerView t = hello();
        tap(R.id.relativeFontStyle);
        RecyclerView fonts = AddTextFragment.instance.getView().findViewById(R.id.fontFamilyRecyclerView);
        // The font list is filled asynchronously, so the test waits until EditorJobsTest.shows
        // reports row 2.
        EditorJobsTest.waitFor(() -> EditorJobsTest.shows(fonts, 2));
        fonts.findViewHolderForAdapterPosition(2).itemView.performClick();
        FontItem font = (FontItem) AddTextFragment.instance.fontList.get(2);
        // Picking row 2 gives the text that font's Typeface object and records the font's name as
        // its font path.
        assertSame(font.getTypeface(), t.textPaint.getTypeface());
        assertEquals(font.getName(), t.getFontpath());

        // A neon text is a second sticker, drawn with a shader.
        TextStickerView neon = add(a.mainMenuFragment.relativeNeonAddText, "Glow");
        assertTrue(neon.isNeon());
        assertNotNull(neon.textPaint.getShader());
        tap(R.id.relativeNeonFontStyle);
        RecyclerView list = AddTextFragment.instance.getView().findViewById(R.id.neonFontFamilyRecyclerView);
        EditorJobsTest.waitFor(() -> EditorJobsTest.shows(list, 2));
        android.graphics.Typeface before = neon.textPaint.getTypeface();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A neon font row brings its own shader, and the typeface changes as well.
        assertSame(((ColorItem) AddTextFragment.instance.neonFontList.get(2)).getShader(), neon.textPaint.getShader());
        assertNotSame(before, neon.textPaint.getTypeface());
        assertSame(font.getTypeface(), t.textPaint.getTypeface()); // the other text keeps its font
    }

    @Test
    public void colourFromTheSwatches() {
        TextStickerView t = hello();
        tap(R.id.relativeColor);
        // cardColor2 and cardColor0 are fixed swatches, while cardColor1 opens a colour picker.
        tap(R.id.cardColor2);
        assertEquals(Color.parseColor("#F44336"), t.textPaint.getColor());
        tap(R.id.cardColor0);
        assertEquals(Color.parseColor("#373737"), t.textPaint.getColor());
        // the picker opens on green; ok takes it
        tap(R.id.cardColor1);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.GREEN, t.textPaint.getColor());
    }

    @Test
    public void shadowColourAngleBlurOpacityAndOff() {
        TextStickerView t = hello();
        tap(R.id.relativeShadow);
        // Turning the shadow on sets a blur radius of 3.
        assertEquals(3f, t.textPaint.getShadowLayerRadius(), 0f);
        tap(R.id.txtShadowColor);
        // Shadow swatch 1 is the same red as text swatch 2.
        tap(R.id.cardShadowColor1);
        assertEquals(Color.parseColor("#F44336"), t.textPaint.getShadowLayerColor());
        tap(R.id.txtShadowAngle);
        drag(R.id.seekBarShadowAngleX, 70);
        drag(R.id.seekBarShadowAngleY, 60);
        // The asserts pin progress 70 to a dx of 20 and progress 60 to a dy of 10, each 50 below
        // its progress.
        assertEquals(20f, t.textPaint.getShadowLayerDx(), 0f);
        assertEquals(10f, t.textPaint.getShadowLayerDy(), 0f);
        tap(R.id.txtShadowBlur);
        drag(R.id.seekBarShadowBlur, 50);
        // Blur progress 50 gives a radius of 10.
        assertEquals(10f, t.textPaint.getShadowLayerRadius(), 0f);
        tap(R.id.txtShadowOpacity);
        drag(R.id.seekBarShadowOpacity, 40);
        // Opacity 40 gives alpha 102, which is 40 percent of 255, and the angle set earlier is
        // kept with dx still 20.
        assertEquals(102, Color.alpha(t.textPaint.getShadowLayerColor()));
        assertEquals(20f, t.textPaint.getShadowLayerDx(), 0f);
        tap(R.id.txtShadowOff);
        // Off clears the shadow radius to 0.
        assertEquals(0f, t.textPaint.getShadowLayerRadius(), 0f);
    }

    @Test
    public void spacing() {
        TextStickerView t = hello();
        tap(R.id.relativeSpacing);
        drag(R.id.seekBarSpacing, 25);
        // Progress 25 becomes a letter spacing of 0.25 em.
        assertEquals(0.25f, t.textPaint.getLetterSpacing(), 0.001f);
    }

    @Test
    public void alignment() {
        TextStickerView t = hello();
        tap(R.id.relativeAlignment);
        // Each alignment button sets the paint's alignment, and the last one pressed wins.
        tap(R.id.imgAlignCenter);
        assertEquals(Paint.Align.CENTER, t.textPaint.getTextAlign());
        tap(R.id.imgAlignRight);
        assertEquals(Paint.Align.RIGHT, t.textPaint.getTextAlign());
        tap(R.id.imgAlignLeft);
        assertEquals(Paint.Align.LEFT, t.textPaint.getTextAlign());
    }

    @Test
    public void boldItalicAndUnderline() {
        TextStickerView t = hello();
        tap(R.id.relativeStyle);
        tap(R.id.imgBold);
        // Bold and italic toggle independently: bold, then italic added on top, then bold again
        // removes only the bold.
        assertTrue(t.textPaint.getTypeface().isBold());
        assertFalse(t.textPaint.getTypeface().isItalic());
        tap(R.id.imgItalic);
        assertTrue(t.textPaint.getTypeface().isBold());
        assertTrue(t.textPaint.getTypeface().isItalic());
        tap(R.id.imgBold);
        assertFalse(t.textPaint.getTypeface().isBold());
        // Underline is toggled on and off by the same button.
        tap(R.id.imgUnderline);
        assertTrue(t.textPaint.isUnderlineText());
        tap(R.id.imgUnderline);
        assertFalse(t.textPaint.isUnderlineText());
    }

    @Test
    public void upperAndLowerCase() {
        TextStickerView t = hello();
        tap(R.id.relativeStyle);
        tap(R.id.imgMakeTxtCapital);
        // The case buttons rewrite the text itself, not just the way it is drawn.
        assertEquals("HELLO", t.gettext());
        tap(R.id.imgMakeTxtSmallCase);
        assertEquals("hello", t.gettext());
    }

    @Test
    public void opacity() {
        TextStickerView t = hello();
        tap(R.id.relativeOpacity);
        drag(R.id.seekBarOpacity, 50);
        // Progress 50 becomes alpha 127, half of 255 rounded down.
        assertEquals(127, t.textPaint.getAlpha());
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Carries the text's corner handle on the card about the text's middle: turned by deg, drawn out by times. */
    private void carryHandle(TextStickerView t, double deg, float times) {
        draw();
        // boundRect is set by drawing, so draw comes first; (vx, vy) runs from the text's middle
        // to its bottom-right corner, where the handle is.
        float cx = t.boundRect.centerX(), cy = t.boundRect.centerY(), vx = t.boundRect.right - cx, vy = t.boundRect.bottom - cy;
        double r = Math.toRadians(deg);
        // The corner is turned by deg about the middle and scaled by times; for deg 90 and times
        // 1, (vx, vy) becomes (-vy, vx), and for deg 0 and times 1.5 it becomes (1.5vx, 1.5vy).
        float x = cx + times * (float) (vx * Math.cos(r) - vy * Math.sin(r)), y = cy + times * (float) (vx * Math.sin(r) + vy * Math.cos(r));
        // The finger starts on the corner itself.
        touch(t, MotionEvent.ACTION_DOWN, cx + vx, cy + vy);
        touch(t, MotionEvent.ACTION_MOVE, x, y);
        touch(t, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void rotate() {
        TextStickerView t = hello();
        tap(R.id.relativeRotate);
        drag(R.id.seekBarRotate, 45);
        // Seek bar progress 45 gives an angle of 45 degrees; progress 0 resets it before the
        // handle is tried.
        assertEquals(45f, t.getRotateAngle(), 0f);
        drag(R.id.seekBarRotate, 0);
        // the card's corner handle, carried a quarter turn, turns it so too
        carryHandle(t, 90, 1);
        // Half a degree of slack allows for float rounding in the handle maths.
        assertEquals(90f, t.getRotateAngle(), 0.5f);
    }

    @Test
    public void size() {
        TextStickerView t = hello();
        tap(R.id.relativeSize);
        drag(R.id.seekBar, 80);
        // Size progress 80 gives a text size of 80.
        assertEquals(80f, t.textPaint.getTextSize(), 0f);
        // the card's corner handle, drawn out half as far again, scales it by 1.5
        carryHandle(t, 0, 1.5f);
        // The handle scales through t.scale, and a corner vector 1.5 times as long gives 1.5
        // within 0.01.
        assertEquals(1.5f, t.scale, 0.01f);
    }

    @Test
    public void moveWithTheArrowsAndByDragging() {
        TextStickerView t = hello();
        // imgControl opens the controls that hold the arrows, copy and delete.
        tap(R.id.imgControl);
        int x = t.centerX, y = t.centerY;
        tap(R.id.imgMoveRight);
        tap(R.id.imgMoveDown);
        // Each arrow tap moves the text 5 pixels: right and down give (+5, +5), then left and two
        // ups leave (0, -5).
        assertEquals(x + 5, t.centerX);
        assertEquals(y + 5, t.centerY);
        tap(R.id.imgMoveLeft);
        tap(R.id.imgMoveUp);
        tap(R.id.imgMoveUp);
        assertEquals(x, t.centerX);
        assertEquals(y - 5, t.centerY);
        // a finger on the text drags it
        draw();
        // Drawing first sets boundRect; the drag starts at its middle and moves by (40, 20), which
        // the text's centre follows exactly.
        float fx = t.boundRect.centerX(), fy = t.boundRect.centerY();
        touch(t, MotionEvent.ACTION_DOWN, fx, fy);
        touch(t, MotionEvent.ACTION_MOVE, fx + 40, fy + 20);
        touch(t, MotionEvent.ACTION_UP, fx + 40, fy + 20);
        assertEquals(x + 40, t.centerX);
        assertEquals(y - 5 + 20, t.centerY);
    }

    @Test
    public void copyAddsALikeTextBesideIt() {
        TextStickerView t = hello();
        tap(R.id.relativeColor);
        // Colour swatch 5 is the blue checked at the end.
        tap(R.id.cardColor5);
        tap(R.id.imgControl);
        tap(R.id.imgCopySticker);
        assertEquals(2, a.stickerNames.size());
        TextStickerView copy = a.textStickers[1];
        assertSame(copy, a.textStickers[a.currentTextIndex]);
        assertSame(a.contentFrame, copy.getParent());
        assertEquals("Hello", copy.gettext());
        assertEquals(t.textPaint.getColor(), copy.textPaint.getColor());
        assertSame(t.getfontstyle(), copy.getfontstyle());
        // The copy is placed 60 pixels right of and below the original, with the same text, colour
        // and font style.
        assertEquals(t.centerX + 60, copy.centerX);
        assertEquals(t.centerY + 60, copy.centerY);
        // the panel now works on the copy
        tap(R.id.relativeColor);
        tap(R.id.cardColor2);
        // After the copy the panel acts on the copy only: it turns red while the original stays
        // blue.
        assertEquals(Color.parseColor("#F44336"), copy.textPaint.getColor());
        assertEquals(Color.parseColor("#2196F3"), t.textPaint.getColor());
    }

    @Test
    public void deleteTakesTheTextOffTheCard() {
        TextStickerView first = hello();
        TextStickerView t = add(a.mainMenuFragment.btnText, "Bye");
        tap(R.id.imgControl);
        tap(R.id.imgDelete);
        // Delete acts on the current text, the later Bye, which is flagged and hidden while Hello
        // remains.
        assertTrue(t.isDeleted());
        assertEquals(View.GONE, t.getVisibility());
        assertFalse(first.isDeleted());
        // the card's cross deletes too
        a.selectTextSticker("Hello", first.getIdentifier());
        draw();
        touch(first, MotionEvent.ACTION_DOWN, first.boundRect.left, first.boundRect.top);
        assertTrue(first.isDeleted());
    }
}
