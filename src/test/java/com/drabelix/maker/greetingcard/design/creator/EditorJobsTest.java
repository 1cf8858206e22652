/*
 * Robolectric tests that drive the editor activity end to end, the way a user would: opening a
 * template from intent extras, adding and editing text stickers, styling them, saving to a media
 * provider kept in this class, and leaving the editor. Each test builds the activity from an
 * intent whose text details are parsed by Gson. It then idles the main looper until the background
 * drawable is set and sticker locking is off. A local content server on port 8089 is started
 * before each test and stopped after it, and static app state is reset on both sides so purchase
 * and ad flags never carry over between tests. The static helpers here are also called by the
 * second editor test class.
 */
package com.drabelix.maker.greetingcard.design.creator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import ads.AdPreferences;
import ads.InterstitialAdManager;
import app.model.Detail;
import com.android.billingclient.api.TestStore;
import com.google.gson.Gson;
import com.skydoves.colorpickerview.ColorPickerView;
import contentserver.ContentServer;
import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stickers.Sticker;
import stickers.TextSticker;
import template.TemplateAdapter;

/** The editor's jobs: open a template, add and edit texts, style them, save, exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorJobsTest {
    /**
     * Application context, used to build intents, read string resources and load drawables for
     * comparison.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    /** Stands in for the device's media provider: an inserted image is the file RELATIVE_PATH/DISPLAY_NAME-n.jpg under external storage. */
    public static class MediaStand extends ContentProvider {
        /**
         * Files in insertion order; the id appended to each returned uri is the file's index in
         * this list, which is how openFile finds it again.
         */
        private final List<File> files = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues v) {
            // Resolves RELATIVE_PATH under external storage, and mkdirs creates the folder so that
            // opening the file for writing can succeed.
            File dir = new File(Environment.getExternalStorageDirectory(), v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            dir.mkdirs();
            // The suffix is the list size before the add, so two inserts with the same display
            // name get distinct files, for example "-0.jpg" and then "-1.jpg".
            files.add(new File(dir, v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + "-" + files.size() + ".jpg"));
            // size() - 1 is the index of the file just added, so the first insert returns id 0.
            return ContentUris.withAppendedId(uri, files.size() - 1);
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseId turns the uri back into the list index; an id that insert never issued makes
            // List.get throw IndexOutOfBoundsException.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        /**
         * Every uri reports the same JPEG type, matching the ".jpg" names that insert gives.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void start() throws Exception {
        // Reset happens before the server starts, so statics left behind by an earlier test class
        // cannot change how the editor behaves.
        freshStatics();
        ContentServer.start(8089);
        TemplateAdapter.hasImages = true; // set by the template list the editor is opened from
    }

    @After
    public void stop() {
        // Stops the server first, then resets the statics, so the next test class also starts from
        // an unpaid app with no pending ad.
        ContentServer.stop();
        freshStatics();
    }

    /** The app keeps these in statics: each test starts as a new, unpaid app and leaves it so for the next class. */
    static void freshStatics() {
        // Clears the test billing store so that no purchase is reported.
        TestStore.none();
        // Dropping the cached instances and the prefs makes the next use of these classes start
        // without the previous test's state.
        AdPreferences.instance = null;
        AdPreferences.prefs = null;
        InterstitialAdManager.instance = null;
        // Ad state goes back to 0 and the pending flag is cleared, so no interstitial flow carries
        // over from the last test.
        InterstitialAdManager.adState = 0;
        MainActivity.adPending = false;
        TemplateAdapter.hasImages = false;
    }

    /**
     * Builds a Detail by parsing JSON. The position values are quoted strings while rotate is a
     * bare number, matching what Detail expects. Font, red colour and size 120 are the same for
     * every call.
     */
    private static Detail detail(String x, String y, String text, int rotate) {
        return new Gson().fromJson("{\"font_family\":\"roboto_regular.ttf\",\"text_color\":\"#FF0000\",\"position_x\":\"" + x
            + "\",\"position_y\":\"" + y + "\",\"text_size\":\"120\",\"text\":\"" + text + "\",\"rotate\":" + rotate + "}", Detail.class);
    }

    private Intent template(Detail... details) {
        // The details go in as an ArrayList under "myList", and the background path is formed from
        // the content_base_url string.
        return new Intent(c, EditorActivity.class).putExtra("myList", new ArrayList<>(Arrays.asList(details)))
            .putExtra("bgImagePath", c.getString(R.string.content_base_url) + "jb//images/im_Categories/im_Birthday/101");
    }

    /** Idles the main looper until cond holds; loads and the restore's 700 ms delay run on other threads in real time. */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Up to 1000 rounds, and each round sleeps 10 ms of real time. That gives background loads
        // at least 10 s of wall time before the test fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked after idling, so callbacks that other threads posted to the
            // main looper run before it is tested.
            if (cond.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The editor once its background is shown and its template texts are restored. */
    static EditorActivity editor(Intent intent) throws InterruptedException {
        // setup() runs the activity through create, start and resume, and makes it visible so its
        // views are measured.
        EditorActivity a = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // Both conditions are needed: the background image must be shown and the template texts
        // restored, and only the latter clears isStickerLocked.
        waitFor(() -> !a.isStickerLocked && a.imgBackTheme.getDrawable() != null);
        return a;
    }

    static boolean shows(RecyclerView rv, int position) {
        // A null view holder means the row has not been laid out or bound yet. A null list counts
        // as not showing, so callers can poll before the view exists.
        return rv != null && rv.findViewHolderForAdapterPosition(position) != null;
    }

    private static AlertDialog dialog() {
        // The cast throws ClassCastException if the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void drag(SeekBar bar, int progress) {
        // Calls the listener directly with fromUser true. Only the editor's reaction runs; the
        // bar's own progress does not change.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void templateOpensWithBackgroundAndTextsAtRestorePositions() throws Exception {
        // Two texts: one at the middle of the 1440 x 2504 template space, and one at its
        // bottom-left corner turned 90 degrees.
        EditorActivity a = editor(template(detail("720", "1252", "Centre", 0), detail("0", "2504", "Turned", 90)));
        assertTrue(a.imgBackTheme.getDrawable().getIntrinsicWidth() > 0);
        List<Sticker> s = a.stickerView.stickerList;
        assertEquals(2, s.size());
        assertFalse(a.isStickerLocked);
        assertTrue("template texts are no undo step", a.stackArrayList.isEmpty());
        // The sticker view's measured size is the canvas that the template's coordinates are
        // scaled into.
        int w = a.stickerView.getMeasuredWidth(), h = a.stickerView.getMeasuredHeight();
        // top left at x / 1440 and y / 2504 of the canvas
        float[] p = s.get(0).getMappedPoints();
        // 720 / 1440 is 0.5, so the left edge sits at half the width; on a 720 px wide view that
        // is 360.
        assertEquals((int) (720 / 1440f * w), p[0], 0.5f);
        // 1252 / 2504 is also 0.5, so the top edge sits at half the height.
        assertEquals((int) (1252 / 2504f * h), p[1], 0.5f);
        assertEquals("Centre", ((TextSticker) s.get(0)).text);
        // the rotation turns the text about its own centre
        Sticker turned = s.get(1);
        float[] q = turned.getMappedPoints(); // the top edge points down
        // The angle of the vector from the first mapped corner to the second is 90 degrees, so the
        // top edge points straight down.
        assertEquals(90, Math.toDegrees(Math.atan2(q[3] - q[1], q[2] - q[0])), 0.01);
        // Before turning, the second text's top-left is (0, h), so its centre is (width / 2, h +
        // height / 2). Turning about that centre leaves it in place.
        assertEquals(turned.getWidth() / 2f, turned.getMappedCenter()[0], 0.5f);
        assertEquals(h + turned.getHeight() / 2f, turned.getMappedCenter()[1], 0.5f);

        // without a path: the themeId drawable, and no texts without myList
        EditorActivity b = editor(new Intent(c, EditorActivity.class).putExtra("themeId", R.drawable.watermark_without_close));
        Bitmap expected = ((BitmapDrawable) ContextCompat.getDrawable(c, R.drawable.watermark_without_close)).getBitmap();
        // sameAs compares the pixels, not the bitmap objects.
        assertTrue(((BitmapDrawable) b.imgBackTheme.getDrawable()).getBitmap().sameAs(expected));
        assertTrue(b.stickerView.stickerList.isEmpty());
    }

    @Test
    public void addTextAndNeonTextRefuseEmptyText() throws Exception {
        EditorActivity a = editor(template());
        a.findViewById(R.id.btnAddText).performClick();
        AlertDialog d = dialog();
        View submit = d.findViewById(R.id.linearSubmit);
        // An empty submit shows the toast, keeps the dialog open and disables the button.
        submit.performClick();
        assertEquals("Text can't be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertFalse(submit.isEnabled());
        // After 3 s of looper time the submit button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(submit.isEnabled());
        ((EditText) d.findViewById(R.id.edStickerText)).setText("Hello");
        submit.performClick();
        assertFalse(d.isShowing());
        assertEquals("Hello", ((TextSticker) a.stickerView.getCurrentSticker()).text);
        // Adding a text puts the sticker view into text mode.
        assertTrue(a.stickerView.textMode);

        a.findViewById(R.id.btnNeonText).performClick();
        d = dialog();
        d.findViewById(R.id.linearSubmit).performClick();
        // The neon dialog uses its own message for empty input.
        assertEquals("Field must not be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.edStickerText)).setText("Glow");
        d.findViewById(R.id.linearSubmit).performClick();
        TextSticker neon = (TextSticker) a.stickerView.getCurrentSticker();
        assertEquals("Glow", neon.text);
        assertTrue(neon.isNeon);
        // A neon text gets a shader on its paint, and the neon font panel is shown.
        assertNotNull(neon.textPaint.getShader());
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeNeonFontStyle).getVisibility());
        assertEquals(2, a.stickerView.stickerList.size());
        // Both added texts count as undo steps, unlike the template texts in the first test.
        assertEquals(2, a.stackArrayList.size());
    }

    @Test
    public void editTextStickerKeepsTextWhenEmpty() throws Exception {
        EditorActivity a = editor(template(detail("100", "100", "Old", 0)));
        TextSticker t = (TextSticker) a.stickerView.getCurrentSticker();
        a.findViewById(R.id.btnTextStyle).performClick();
        // The edit dialog opens already filled with the current text.
        a.findViewById(R.id.txtEditText).performClick();
        EditText e = dialog().findViewById(R.id.edStickerText);
        assertEquals("Old", e.getText().toString());
        e.setText("");
        dialog().findViewById(R.id.linearSubmit).performClick();
        assertEquals("Text can't be empty", ShadowToast.getTextOfLatestToast());
        // Submitting empty text leaves the sticker's text unchanged.
        assertEquals("Old", t.text);
        a.findViewById(R.id.txtEditText).performClick();
        ((EditText) dialog().findViewById(R.id.edStickerText)).setText("New words");
        dialog().findViewById(R.id.linearSubmit).performClick();
        assertEquals("New words", t.text);
        // A valid edit updates the same sticker object and closes the dialog.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void fontsColoursShadowOpacityAndSize() throws Exception {
        EditorActivity a = editor(template(detail("100", "100", "Styled", 0)));
        TextSticker t = (TextSticker) a.stickerView.getCurrentSticker();
        a.findViewById(R.id.btnTextStyle).performClick();
        assertEquals(6, a.fontFamilyArrayList.size());
        RecyclerView fonts = a.findViewById(R.id.fontFamilyRecyclerView);
        // Waits until the font list has bound row 1 before clicking it.
        waitFor(() -> shows(fonts, 1));
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertSame(a.fontFamilyArrayList.get(1).getTypeface(), t.textPaint.getTypeface());
        // Shows the neon font panel directly instead of through its button.
        a.makeViewVisible(R.id.relativeNeonFontStyle);
        RecyclerView neon = a.findViewById(R.id.neonFontFamilyRecyclerView);
        waitFor(() -> shows(neon, 0));
        neon.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a neon font replaces the font chosen from the normal list.
        assertNotSame(a.fontFamilyArrayList.get(1).getTypeface(), t.textPaint.getTypeface());

        a.findViewById(R.id.textColorCard2).performClick();
        assertEquals(0xFFF44336, t.getTextColor());
        a.findViewById(R.id.textColorCard1).performClick();
        AlertDialog picker = dialog();
        ColorPickerView view = picker.findViewById(com.skydoves.colorpickerview.R.id.colorPickerView);
        // Idles the looper so the picker can lay out before its colour is read.
        shadowOf(Looper.getMainLooper()).idle(); // the picker lays out and selects its centre
        int picked = view.getColorEnvelope().getColor();
        // The picker's colour differs from the preset red, so the assert below proves the picker's
        // colour was applied and not the earlier one.
        assertNotEquals(0xFFF44336, picked);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        assertEquals(picked, t.getTextColor());

        a.findViewById(R.id.cardShadowColor2).performClick();
        assertEquals(0xFFF44336, t.shadowColor);
        // Progress 80 and 20 give offsets 30 and -30, and blur 50 gives radius 10. The radius is
        // set on the sticker field and on the paint's shadow layer alike.
        drag(a.findViewById(R.id.seekBarShadowAngleX), 80);
        drag(a.findViewById(R.id.seekBarShadowAngleY), 20);
        drag(a.findViewById(R.id.seekBarShadowBlur), 50);
        assertEquals(30, t.shadowDx);
        assertEquals(-30, t.shadowDy);
        assertEquals(10f, t.shadowRadius, 0.01f);
        assertEquals(10f, t.textPaint.getShadowLayerRadius(), 0.01f);

        drag(a.findViewById(R.id.seekBarOpacity), 50);
        // Opacity 50 gives alpha 127, since half of 255 is 127.5, truncated.
        assertEquals(127, t.textPaint.getAlpha());
        drag(a.findViewById(R.id.seekBarSize), 50);
        // Size 50 gives a scale of 2.
        assertEquals(2f, t.getCurrentScale(), 0.001f);
        // a picture sticker (as the sticker picker's result adds it) takes the opacity on its drawable
        a.addDrawableSticker(ContextCompat.getDrawable(c, R.drawable.test_abc).mutate(), 60, 60, 10f, 10f);
        drag(a.findViewById(R.id.seekBarOpacity), 40);
        // Opacity 40 gives a drawable alpha of 102 (0.4 * 255). The text keeps 127 because only
        // the current sticker changes.
        assertEquals(102, a.stickerView.getCurrentSticker().getDrawable().getAlpha());
        assertEquals(127, t.textPaint.getAlpha());
    }

    @Test
    public void colourWithOpacity() throws Exception {
        EditorActivity a = editor(template(detail("100", "100", "Faded", 0)));
        TextSticker t = (TextSticker) a.stickerView.getCurrentSticker();
        a.findViewById(R.id.cardShadowColor2).performClick();
        drag(a.findViewById(R.id.seekBarShadowBlur), 50);
        drag(a.findViewById(R.id.seekBarShadowOpacity), 40);
        // the shadow keeps its colour at 40 % alpha: 0.4 * 255 = 102, also when it changes later
        assertEquals(0x66F44336, t.textPaint.getShadowLayerColor());
        assertEquals(0.4f, t.shadowOpacity, 0.001f);
        // Changing the blur rebuilds the shadow layer but keeps the colour's alpha.
        drag(a.findViewById(R.id.seekBarShadowBlur), 100);
        assertEquals(0x66F44336, t.textPaint.getShadowLayerColor());
        // a text at half opacity keeps it through a colour change
        drag(a.findViewById(R.id.seekBarOpacity), 50);
        a.findViewById(R.id.textColorCard3).performClick();
        // Blue preset 3 keeps the text's alpha of 127 from the earlier opacity change.
        assertEquals(0xFF2196F3, t.getTextColor());
        assertEquals(127, t.textPaint.getAlpha());
    }

    @Test
    public void saveAsUnpaidShowsPreSaveDialogThenSavesAndFinishShowsIt() throws Exception {
        // Registers the media provider under the MediaStore authority "media", so saved images
        // become files under external storage.
        Robolectric.setupContentProvider(MediaStand.class, "media");
        EditorActivity a = editor(template(detail("100", "100", "Saved", 0)));
        File temp = new File(a.getCacheDir(), "tempBMP");
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Invitation Maker");
        // For an unpaid user, Next only shows the pre-save dialog: no temp bitmap is written and
        // no activity is started yet.
        a.txtNext.performClick();
        AlertDialog d = dialog();
        assertTrue(d.isShowing());
        assertNotNull(((ImageView) d.findViewById(R.id.storage)).getDrawable());
        assertNotNull(((ImageView) d.findViewById(R.id.storage1)).getDrawable());
        assertFalse(temp.exists());
        assertNull(shadowOf(a).getNextStartedActivity());

        d.findViewById(R.id.txtContinue).performClick(); // then the interstitial stand-in (no fill)
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(temp.length() > 0);
        // One JPEG was written to the DCIM folder through the provider.
        assertEquals(1, folder.list().length);
        assertTrue(folder.list()[0].endsWith(".jpg"));
        Intent finish = shadowOf(a).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());

        FinishActivity f = Robolectric.buildActivity(FinishActivity.class, finish).setup().get();
        Bitmap shown = ((BitmapDrawable) f.imageView.getDrawable()).getBitmap();
        // The finish screen shows the saved image at the width of the editor's captured bitmap.
        assertEquals(a.backgroundBitmap.getWidth(), shown.getWidth());
        f.findViewById(R.id.relativeSave).performClick();
        // Saving again from the finish screen adds a second file; the provider's index suffix
        // keeps the names distinct.
        assertEquals(2, folder.list().length);
        f.findViewById(R.id.imgBack).performClick();
        assertTrue(f.isFinishing());

        // The home screen opened with pos 2; after loading, its saved list shows both files.
        ActivityController<Category> home = Robolectric.buildActivity(Category.class, new Intent(c, Category.class).putExtra("pos", 2)).setup();
        waitFor(() -> home.get().myWorkFragment.getView() != null);
        home.get().myWorkFragment.loadSavedImages();
        assertEquals(2, home.get().myWorkFragment.savedAdapterChild.getItemCount());
        home.destroy(); // its fragments take their observers off the app's static LiveData
    }

    @Test
    public void saveWithTheTextPanelOpenKeepsTheWholeCard() throws Exception {
        Robolectric.setupContentProvider(MediaStand.class, "media");
        EditorActivity a = editor(template(detail("100", "2200", "Low text", 0)));
        // The holder's size is taken before the text panel opens, for comparison with the saved
        // bitmap.
        int w = a.linearViewHoldingInvitationView.getWidth(), h = a.linearViewHoldingInvitationView.getHeight();
        a.findViewById(R.id.btnAddText).performClick();
        ((EditText) dialog().findViewById(R.id.edStickerText)).setText("Added");
        dialog().findViewById(R.id.linearSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel is still showing when Next is pressed.
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeFontStyle).getVisibility());
        a.txtNext.performClick();
        dialog().findViewById(R.id.txtContinue).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The saved bitmap keeps the holder's full size even with the panel open, so the low text
        // is not cut off.
        assertEquals(w, a.backgroundBitmap.getWidth());
        assertEquals(h, a.backgroundBitmap.getHeight());
    }

    @Test
    public void paidUserSavesWithoutPreSaveDialog() throws Exception {
        Robolectric.setupContentProvider(MediaStand.class, "media");
        // A paid monthly purchase in the test store; building MainActivity lets the app read it
        // into AdPreferences.
        TestStore.paid("com.im.monthly", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> AdPreferences.getInstance(c).isAppPurchased());
        EditorActivity a = editor(template(detail("100", "100", "Paid", 0)));
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        a.txtNext.performClick();
        // No new dialog appeared, so saving went straight to the temp file and the finish screen.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(new File(a.getCacheDir(), "tempBMP").length() > 0);
        assertEquals(FinishActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitAndBackCloseTheEditor() throws Exception {
        EditorActivity a = editor(template());
        // The back icon and the system back press both finish the editor.
        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());
        EditorActivity b = editor(template());
        b.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(b.isFinishing());
    }
}
