/*
 * Robolectric tests with native graphics, so bitmaps hold real pixels, that build the editor on a
 * blank card and check what its background, filter and crop panels do to the picture. Each test
 * opens a panel by clicking the editor's views or by adding the fragment directly, then reads the
 * card's bitmap, the drawn view with its colour filter, or the overlay view. Screens started for a
 * result, such as the background chooser, the gallery, the camera and the two crop screens, are
 * run by taking the intent the editor started, building that activity from it and handing its
 * result back with receiveResult. Static instances of the editor and its fragments,
 * EditorJobsTest's statics and the FileProvider cache are cleared after each test, and the content
 * server on port 8089 supplies the server's backgrounds.
 */
package com.drabelix.maker.greetingcard.design.creator;

import static com.drabelix.maker.greetingcard.design.creator.EditorJobsTest.shows;
import static com.drabelix.maker.greetingcard.design.creator.EditorJobsTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.AddTextFragment;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.BackgroundEditorFragment;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.EditFilterFragment;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.ImageCropperFragment;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.yalantis.ucrop.UCropActivity;
import contentserver.ContentServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The EditImageFunctions editor's background panel (colours, gradients, the server's backgrounds,
 * a gallery or camera picture through the crop screens, filters, overlays and their opacity), its
 * filter panel (brightness, contrast, saturation) and its crop panel, each through the panel's own
 * views, checked on the card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartProgram.DecodingMedia.class)
public class EditImageBackgroundTest {
    /**
     * The application context supplies the cache folder for pictures and output, and the package
     * name for the editor's intent.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Cleared before as well as after, so a test that ran earlier in another class leaves
        // nothing behind.
        EditorJobsTest.freshStatics();
        ContentServer.start(8089);
    }

    @After
    public void stop() throws Exception {
        ContentServer.stop();
        // FileProvider keeps each authority's folders (this test's data folder) for the JVM's life
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, hence setAccessible; clearing the map makes the next test's
        // FileProvider resolve its folders again.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        EditorJobsTest.freshStatics();
        // The editor keeps several static references to itself; all are nulled so the next
        // editor() does not find this test's activity.
        EditImageActivity.firstInstance = EditImageActivity.currentInstance = EditImageActivity.sharedInstance = null;
        EditImageActivity.instance = null;
        // The fragments' static instances are cleared too, since a leftover
        // BackgroundEditorFragment would let the non-null check in backgroundPanel pass without
        // the panel opening.
        AddTextFragment.instance = null;
        BackgroundEditorFragment.instance = null;
    }

    /** The editor in create-own mode: a blank 1200 x 1600 card. */
    private EditImageActivity editor() {
        // The class is named by string under the app's package; CreateOwn_ckeck selects create-own
        // mode and extra_output points into the cache folder. The tests expect the resulting card
        // at 1200 x 1600.
        Intent intent = new Intent().setClassName(c, c.getPackageName() + ".EditImageFunctions.EditImageActivity")
            .putExtra("CreateOwn_ckeck", true).putExtra("image", "Default:600:800").putExtra("template_catagory", "Square")
            .putExtra("extra_output", new File(c.getCacheDir(), "card.png").getPath());
        // setup() runs the activity to resumed, so its views exist and are laid out before any
        // click.
        return Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
    }

    /** The background panel, opened from the main menu. */
    private static EditImageActivity backgroundPanel(EditImageActivity a) {
        // The panel arrives through a fragment transaction, which commits only once the main
        // looper idles.
        a.findViewById(R.id.btn_background).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNotNull(BackgroundEditorFragment.getInstance());
        return a;
    }

    private static Bitmap card(EditImageActivity a) {
        // The raw bitmap behind the background view, without its colour filter; the cast fails if
        // the drawable is not a BitmapDrawable.
        return ((BitmapDrawable) a.backgroundImageView.getDrawable()).getBitmap();
    }

    /** The card as drawn, with its colour filter. */
    private static int shownCentre(EditImageActivity a) {
        // Drawing the view into a bitmap applies its colour filter, which card() would miss; the
        // bitmap takes the view's size, so the pixel read is the view's centre.
        Bitmap b = Bitmap.createBitmap(a.mainImage.getWidth(), a.mainImage.getHeight(), Bitmap.Config.ARGB_8888);
        a.mainImage.draw(new Canvas(b));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Equal within what the card's 4-bit colour channels and JPEG keep. */
    private static boolean near(int expected, int actual) {
        // A 4-bit channel steps in units of 17 (255 / 15), so a gap below 18 allows one step; 0xF5
        // and 0xD9, 28 apart, already count as different.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 18 && Math.abs(Color.green(expected) - Color.green(actual)) < 18
            && Math.abs(Color.blue(expected) - Color.blue(actual)) < 18;
    }

    /** A 100 x 100 picture: a 5-pixel frame of one colour around another. */
    private File picture(String name, int frame, int inside) throws Exception {
        // drawRect leaves out the right and bottom edges, so the inner colour covers pixels 5 to
        // 94 and the frame is 5 pixels wide on every side.
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(frame);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(inside);
        new Canvas(b).drawRect(5, 5, 95, 95, paint);
        File f = new File(c.getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            // PNG keeps the colours exact, so only the crop and the card's own storage can shift
            // them.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** The crop screen that the editor started, cropped with its window as it opens; its result goes back. */
    private static void cropAsItOpens(EditImageActivity a, Class<? extends Activity> screen) {
        // Takes the next activity the editor started for a result and checks it is the expected
        // crop screen, so a wrong screen fails here rather than later.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        Activity crop = Robolectric.buildActivity(screen, asked.intent).setup().get();
        // The crop menu item crops with the window the screen opened with; the screen must finish
        // so that its result code and intent are set.
        crop.findViewById(R.id.crop_image_menu_crop).performClick();
        assertTrue(crop.isFinishing());
        // The result goes back under the original intent, so it is matched to the editor's own
        // request code.
        shadowOf(a).receiveResult(asked.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void aColourSwatchFillsTheCard() {
        EditImageActivity a = backgroundPanel(editor());
        // The colours tab must show the swatch row before a swatch can be tapped.
        a.findViewById(R.id.relativeBGColor).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomLayoutBGColors).getVisibility());
        a.findViewById(R.id.cardColor3BG).performClick();
        Bitmap card = card(a);
        // The card spans the view's width, and both a corner and the centre hold the swatch
        // colour, so the fill is uniform.
        assertEquals(a.backgroundImageView.getWidth(), card.getWidth());
        assertEquals(0xFF8E24AA, card.getPixel(0, 0));
        assertEquals(0xFF8E24AA, centre(card));
    }

    @Test
    public void aGradientSwatchPaintsTheCardTopToBottom() {
        EditImageActivity a = backgroundPanel(editor());
        a.findViewById(R.id.relativeBGGradient).performClick();
        a.findViewById(R.id.linearColorBGGradient2).performClick();
        Bitmap card = card(a);
        // Top and bottom of the middle column are checked; the third assertion shows the bottom
        // differs from the top, for example in blue, where 0xA0 and 0xF5 are 85 apart.
        assertTrue(near(0xFF00F5A0, card.getPixel(card.getWidth() / 2, 0)));
        assertTrue(near(0xFF00D9F5, card.getPixel(card.getWidth() / 2, card.getHeight() - 1)));
        assertFalse(near(0xFF00F5A0, card.getPixel(card.getWidth() / 2, card.getHeight() - 1)));
    }

    @Test
    public void aServerBackgroundTappedOnTheBackgroundScreenBecomesTheCard() throws Exception {
        EditImageActivity a = backgroundPanel(editor());
        RecyclerView categories = a.findViewById(R.id.recyclerViewBackgroundMainInEditor);
        // Position 1 of the category list must be bound before it can be clicked, and the list
        // comes from the server.
        waitFor(() -> shows(categories, 1));
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SelectBackgroundActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The tapped category's index travels in fragmentPosition.
        assertEquals(1, asked.intent.getIntExtra("fragmentPosition", -1));
        SelectBackgroundActivity screen = Robolectric.buildActivity(SelectBackgroundActivity.class, asked.intent).setup().get();
        // Waits for the chooser's second page and its third item, both loaded from the server.
        waitFor(() -> screen.getBackgrounds().size() > 1 && shows(screen.getBackgrounds().get(1).stickerRecycler, 2));
        screen.getBackgrounds().get(1).stickerRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(screen::isFinishing);
        // The chooser's result is passed back under the editor's request.
        shadowOf(a).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The expected picture is read from the server's files on disk; (600, 800) is the centre
        // of the 1200 x 1600 card.
        Bitmap chosen = BitmapFactory.decodeFile("stubs/server/data/images/im_Generic_Bgs/im_Gold/bg3.png");
        // The chosen picture arrives asynchronously, so the check polls until the card's centre
        // matches it.
        waitFor(() -> a.currentBitmap != null && near(centre(chosen), a.currentBitmap.getPixel(600, 800)));
        assertSame(a.currentBitmap, card(a));
        assertEquals(1200, a.currentBitmap.getWidth());
        assertEquals(1600, a.currentBitmap.getHeight());
        // The toolbar title is expected to be visible once a background is set.
        assertEquals(View.VISIBLE, a.toolbarTitle.getVisibility());
    }

    @Test
    public void aGalleryPictureFromTheBackgroundScreenGoesThroughTheBackgroundCrop() throws Exception {
        EditImageActivity a = backgroundPanel(editor());
        RecyclerView categories = a.findViewById(R.id.recyclerViewBackgroundMainInEditor);
        waitFor(() -> shows(categories, 0));
        // Position 0 leads to the chooser's next button, which starts a gallery pick.
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        SelectBackgroundActivity screen = Robolectric.buildActivity(SelectBackgroundActivity.class, asked.intent).setup().get();
        // txtNext starts the picker, and its request is answered with a file URI to the test
        // picture.
        screen.txtNext.performClick();
        File picture = picture("gallery.png", Color.RED, Color.BLUE);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
            new Intent().setData(Uri.fromFile(picture)));
        // The chooser's result reaches the editor, which then starts the background crop screen.
        shadowOf(a).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        cropAsItOpens(a, UCropActivity.class);
        // the crop window (1:1, 80% of the picture) leaves the red frame out; the crop fills the card
        assertEquals(1200, a.currentBitmap.getWidth());
        assertTrue(near(Color.BLUE, a.currentBitmap.getPixel(2, 2)));
        assertSame(a.currentBitmap, card(a));
    }

    /** With the camera permission held, Import and then its gallery or camera button: the request that goes out. */
    private static Intent importVia(EditImageActivity a, int button) {
        // Granting first skips the permission dialog that
        // withoutTheCameraPermissionTheCameraAsksForIt checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.btn_import).performClick();
        a.findViewById(button).performClick();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aGalleryPictureGoesThroughTheCropScreenOntoTheCard() throws Exception {
        EditImageActivity a = editor();
        // The gallery answers with a file URI to a green picture in a red frame; the crop must
        // drop the frame.
        Intent gallery = importVia(a, R.id.relativeImportImage);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("pick.png", Color.RED, Color.GREEN))));
        // This path goes through the other crop screen, CropImageActivity, not UCropActivity.
        cropAsItOpens(a, CropImageActivity.class);
        assertEquals(1200, a.currentBitmap.getWidth());
        assertEquals(1600, a.currentBitmap.getHeight());
        // Green at (2, 2) shows the red frame was cut away, and the card is still 1200 x 1600.
        assertTrue(near(Color.GREEN, a.currentBitmap.getPixel(2, 2)));
        assertSame(a.currentBitmap, card(a));
    }

    @Test
    public void aCameraPictureBecomesTheCard() throws Exception {
        EditImageActivity a = editor();
        Intent camera = importVia(a, R.id.relativeImportCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its photo where the editor asked
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Opening through the content resolver works whatever scheme the editor chose for the
        // output URI.
        try (OutputStream o = a.getContentResolver().openOutputStream(output)) {
            java.nio.file.Files.copy(picture("photo.png", Color.YELLOW, Color.YELLOW).toPath(), o);
        }
        // The camera answers with no data intent, so the editor must read the photo from the
        // output URI.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1200, a.currentBitmap.getWidth());
        // The picture is all yellow, so its centre proves it arrived whatever the scaling.
        assertTrue(near(Color.YELLOW, centre(a.currentBitmap)));
        assertSame(a.currentBitmap, card(a));
    }

    @Test
    public void withoutTheCameraPermissionTheCameraAsksForIt() {
        EditImageActivity a = editor();
        a.findViewById(R.id.btn_import).performClick();
        a.findViewById(R.id.relativeImportCamera).performClick();
        // Without the permission nothing is started; the editor shows its own dialog first, and
        // its allow button makes the system request.
        assertNull(shadowOf(a).getNextStartedActivity());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.txtClearAllMessagesYesAllow).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aFilterPresetTintsTheCardAndNormalTakesItOff() throws Exception {
        EditImageActivity a = backgroundPanel(editor());
        // The drawn centre before any filter, to compare with after Normal.
        int plain = shownCentre(a);
        a.findViewById(R.id.relativeBGFilter).performClick();
        RecyclerView filters = a.findViewById(R.id.recyclerViewFilter);
        waitFor(() -> shows(filters, 3));
        // Preset 3 is one that is not Normal; the check is only that the drawn centre changes.
        filters.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertNotNull(a.backgroundImageView.getColorFilter());
        assertNotEquals(plain, shownCentre(a));
        // Position 0 is Normal, which removes the filter and gives back the exact plain pixel.
        filters.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(a.backgroundImageView.getColorFilter());
        assertEquals(plain, shownCentre(a));
    }

    @Test
    public void anOverlayLiesOverTheCardAtTheChosenOpacity() throws Exception {
        EditImageActivity a = backgroundPanel(editor());
        a.findViewById(R.id.relativeBGOverlays).performClick();
        RecyclerView overlays = a.findViewById(R.id.recyclerViewOverlay);
        waitFor(() -> shows(overlays, 1));
        // Overlay item 1 shows the asset overlay2.png, compared by its centre pixel.
        overlays.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, a.overlayImageView.getVisibility());
        Bitmap overlay = BitmapFactory.decodeFile("src/main/assets/overlay/overlay2.png");
        Bitmap shown = ((BitmapDrawable) a.overlayImageView.getDrawable()).getBitmap();
        assertEquals(centre(overlay), centre(shown));
        // The overlay starts at half opacity; the seek bar's progress maps to alpha as progress /
        // 100, so 80 gives 0.8.
        assertEquals(0.5f, a.overlayImageView.getAlpha(), 0.001f);
        ((SeekBar) a.findViewById(R.id.seekBarOverlayOpacity)).setProgress(80);
        assertEquals(0.8f, a.overlayImageView.getAlpha(), 0.001f);
        // The no-overlay item hides the overlay view.
        a.findViewById(R.id.relativeLayoutSelectNonOverlay).performClick();
        assertEquals(View.GONE, a.overlayImageView.getVisibility());
    }

    /** Adds a panel that no view of the editor opens, as StartProgram's -Dpanel does. */
    private static void addPanel(EditImageActivity a, Fragment panel) {
        // Tagged with the class's simple name, which the crop test uses to check the panel is
        // gone; the back stack entry lets the panel be popped.
        a.getSupportFragmentManager().beginTransaction().add(R.id.work_space, panel, panel.getClass().getSimpleName())
            .addToBackStack(null).commit();
        // Commits the transaction so the panel's seek bars exist before the test looks them up.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void brightnessContrastAndSaturationChangeThePicture() {
        EditImageActivity a = editor();
        // A single 0x3060C0 pixel (red 48, green 96, blue 192), so the drawn view's centre is that
        // colour after filtering.
        a.backgroundImageView.setImageBitmap(Bitmap.createBitmap(new int[]{0xFF3060C0}, 1, 1, Bitmap.Config.ARGB_8888));
        addPanel(a, new EditFilterFragment());
        ((SeekBar) a.findViewById(R.id.seekbar_saturation)).setProgress(0);
        // Saturation 0 turns it grey: the three channels agree within 1.
        int grey = shownCentre(a);
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.green(grey), Color.blue(grey), 1);
        ((SeekBar) a.findViewById(R.id.seekbar_brightness)).setProgress(140);
        int brighter = shownCentre(a);
        assertEquals(Color.red(grey) + 40, Color.red(brighter), 2);
        ((SeekBar) a.findViewById(R.id.seekbar_contrast)).setProgress(10);
        // Example: a grey red of 90 would give 128 + 2 * (90 - 128) + 40 = 92, within a tolerance
        // of 3.
        int contrasted = shownCentre(a);
        // twice the contrast about mid-grey, then the brightness: 128 + 2 * (grey - 128) + 40
        assertEquals(128 + 2 * (Color.red(grey) - 128) + 40, Color.red(contrasted), 3);
    }

    @Test
    public void theCropPanelCropsThePictureSquareAndCloses() {
        EditImageActivity a = editor();
        addPanel(a, ImageCropperFragment.newInstance());
        // The 1:1 ratio starts the crop screen, and cropping with its opening window gives a
        // square result.
        a.findViewById(R.id.ratio1_1).performClick();
        cropAsItOpens(a, CropImageActivity.class);
        assertEquals(a.currentBitmap.getWidth(), a.currentBitmap.getHeight());
        // The square is narrower than the card's 1200 pixels, so the crop really cut the picture.
        assertTrue(a.currentBitmap.getWidth() < 1200);
        assertSame(a.currentBitmap, card(a));
        // The panel closes through a posted transaction, so the looper must idle before the lookup
        // finds it gone.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(a.getSupportFragmentManager().findFragmentByTag(ImageCropperFragment.class.getSimpleName()));
    }
}
