/*
 * Drives the EditImageActivity editor under Robolectric by building it from explicit intents whose
 * extras select template, create-own or picture mode, with a local ContentServer on port 8089
 * supplying templates and pictures. Each test starts from fresh statics and a running server in
 * start, and stop tears both down through stopEditor, which EditImagePanelsTest and
 * EditImageTextTest also use. The intent helpers build on each other: intent sets the output path
 * and category, template adds the template id and location, and template101 opens the editor and
 * waits until both texts and both pictures of template 101 have loaded. Assertions read the
 * activity's fields directly and read the latest dialog or toast through Robolectric shadows.
 */
package com.drabelix.maker.greetingcard.design.creator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import ads.AdPreferences;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import contentserver.ContentServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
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
 * The EditImageFunctions editor, part 1: started by an explicit intent with its extras,
 * as a host would, in template, create-own and picture mode; unknown template, offline, save, exit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartProgram.DecodingMedia.class)
public class EditImageJobsTest {
    /**
     * The application context, used for the cache directory and for the package name in every
     * intent.
     */
    private final Context c = RuntimeEnvironment.getApplication();
    private File output;

    @Before
    public void start() throws Exception {
        EditorJobsTest.freshStatics();
        // Port 8089 is shared by the other editor test classes, so stop must shut the server down
        // before the next start.
        ContentServer.start(8089);
        // The nanosecond time in the name gives each test its own output file, so the save test
        // reads only what its own editor wrote.
        output = new File(c.getCacheDir(), "card-" + System.nanoTime() + ".png");
    }

    @After
    public void stop() {
        stopEditor();
    }

    /** The server stops and the editor's statics are reset for the next test. */
    static void stopEditor() {
        ContentServer.stop();
        EditorJobsTest.freshStatics();
        // Clearing the activity and fragment statics stops a finished test's editor from being
        // reached through these fields by the next test.
        EditImageActivity.firstInstance = EditImageActivity.currentInstance = EditImageActivity.sharedInstance = null;
        EditImageActivity.instance = null;
        com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.AddTextFragment.instance = null;
        com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.BackgroundEditorFragment.instance = null;
    }

    private Intent intent() {
        // The class name is joined to the package name at runtime, so the intent names
        // EditImageActivity the way an outside host would; the extra keys are used exactly as
        // spelled here.
        return new Intent().setClassName(c, c.getPackageName() + ".EditImageFunctions.EditImageActivity")
            .putExtra("extra_output", output.getPath()).putExtra("template_catagory", "Square");
    }

    /** Template mode: the template with that id from the server; x = y = -1 loads it by name. */
    private Intent template(String id, int freeOrLock) {
        // freeORLock is 0 for a free template and 1 for a locked one, as the watermark test uses
        // it.
        return intent().putExtra("templateId", id).putExtra("location", "templates").putExtra("freeORLock", freeOrLock)
            .putExtra("x", -1).putExtra("y", -1);
    }

    private static EditImageActivity open(Intent intent) {
        // setup runs create, start and resume, so the editor is on screen when returned, though
        // loading from the server may still be under way.
        return Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
    }

    /** The editor with the server's template 101 on its card. */
    private EditImageActivity template101(int freeOrLock) throws Exception {
        EditImageActivity a = open(template("101", freeOrLock));
        // Loading is asynchronous, so the helper waits until both texts are named and both
        // pictures are in the sticker view's bank before returning the editor.
        EditorJobsTest.waitFor(() -> a.stickerNames.size() == 2 && a.stickerView.getBank().size() == 2);
        return a;
    }

    private static Dialog dialog() {
        // Robolectric's most recently shown dialog; every caller uses it right after the click
        // that opens the dialog it wants.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void templateModeShowsTheServersTemplate() throws Exception {
        EditImageActivity a = template101(0);
        assertEquals(View.VISIBLE, a.workSpace.getVisibility());
        assertNotNull(a.currentBitmap);
        // The bitmap on the main image is the same object as currentBitmap, not a copy.
        assertSame(a.currentBitmap, ((android.graphics.drawable.BitmapDrawable) a.mainImage.getDrawable()).getBitmap());
        // the texts of data/template/101.json, on the card
        assertEquals("Birthday card 1", a.stickerNames.get(0));
        assertEquals("You are invited", a.stickerNames.get(1));
        // The first text is a child of the card's content frame, so it is drawn and saved with the
        // card.
        assertSame(a.contentFrame, a.textStickers[0].getParent());
        assertTrue(a.applyButton.isEnabled());
    }

    @Test
    public void lockedTemplateKeepsTheWatermarkForAnUnpaidUser() throws Exception {
        EditImageActivity a = template101(1);
        // Either of the two watermark views may be the one shown at a given moment, so the check
        // accepts either.
        assertTrue(a.waterMarkImage.getVisibility() == View.VISIBLE || a.watermarkText.getVisibility() == View.VISIBLE);
        // Two seconds of main-looper time let any blinking run, and one of the two views must
        // still be showing afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("it keeps blinking", a.waterMarkImage.getVisibility() == View.VISIBLE || a.watermarkText.getVisibility() == View.VISIBLE);
        a.waterMarkImage.performClick();
        Dialog d = dialog();
        // Show ad goes to the rewarded ad, which has no fill in this environment.
        d.findViewById(R.id.txtShowAd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the rewarded ad has no fill: no reward, so the watermark stays
        assertFalse(a.isAdWatched);
        assertTrue(a.waterMarkImage.getVisibility() == View.VISIBLE || a.watermarkText.getVisibility() == View.VISIBLE);
        // Buy pro replaces the latest dialog with another one, recognised by its continue button.
        d.findViewById(R.id.txtBuyPro).performClick();
        assertNotNull(dialog().findViewById(R.id.contiue_btn_id)); // the paywall
        // Opening the paywall alone does not mark the app as bought.
        assertFalse(AdPreferences.getInstance(c).isAppPurchased());
    }

    @Test
    public void createOwnModeShowsABlankCardOfTheChosenSize() {
        // Default:600:800 asks for a blank card, and the asserts expect a bitmap twice each
        // number: 600 becomes 1200 wide and 800 becomes 1600 high.
        EditImageActivity a = open(intent().putExtra("CreateOwn_ckeck", true).putExtra("image", "Default:600:800"));
        assertEquals(View.VISIBLE, a.workSpace.getVisibility());
        assertEquals(1200, a.currentBitmap.getWidth());
        assertEquals(1600, a.currentBitmap.getHeight());
        assertEquals(1200, a.canvasWidth);
        // no template to reset to; the poster sizes are offered instead
        assertEquals(View.GONE, a.resetButton.getVisibility());
        a.sizeButton.performClick();
        assertEquals(View.VISIBLE, a.shapeRecyclerView.getVisibility());
        // The size list has one row for each poster size the editor offers.
        assertEquals(a.getPosterSizes().length, a.shapeRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void pictureModeShowsThePicture() {
        // A file from the server's stub data, passed as a file URI with custum_chk set, so the
        // editor opens this picture instead of a template.
        File picture = new File("stubs/server/data/images/im_Generic_Bgs/im_Floral/bg1.png");
        Bitmap expected = BitmapFactory.decodeFile(picture.getPath());
        EditImageActivity a = open(intent().putExtra("CreateOwn_ckeck", true).putExtra("custum_chk", true)
            .putExtra("image", "file://" + picture.getAbsolutePath()));
        assertEquals(View.VISIBLE, a.workSpace.getVisibility());
        assertEquals(expected.getWidth(), a.canvasWidth);
        assertEquals(expected.getHeight(), a.canvasHeight);
        // One pixel is compared with the file's own decode, showing the card holds this picture
        // and not a blank one.
        assertEquals(expected.getPixel(5, 5), a.currentBitmap.getPixel(5, 5));
        assertEquals(output.getPath(), a.outputPath);
    }

    @Test
    public void unknownTemplateSaysNothingFoundAndGoesBack() throws Exception {
        // The server has no template 999.
        EditImageActivity a = open(template("999", 0));
        // The editor finishes on its own, and waitFor gives the server's answer time to arrive.
        EditorJobsTest.waitFor(a::isFinishing);
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
        // Every dialog shown is checked, not only the last, so the exit question must never have
        // appeared.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertNull("no exit question", d.findViewById(R.id.txtExitYes));
        }
    }

    @Test
    public void aTemplateWhosePictureCannotBeHadOffersTheServerIssueRetry() throws Exception {
        // the server has template 101 but not its picture
        File data = new File(c.getCacheDir(), "data");
        // A data folder holding only template 101's JSON; contentserver.data points the server at
        // it, so the template is found but its picture is not.
        new File(data, "template").mkdirs();
        Files.copy(Paths.get("stubs/server/data/template/101.json"), new File(data, "template/101.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("contentserver.data", data.getPath());
        try {
            EditImageActivity a = open(template("101", 0));
            EditorJobsTest.waitFor(() -> !a.loadingDialog.isShowing());
            // Loading has ended by this point, so the latest dialog is the server issue dialog,
            // and its yes button restarts the editor.
            dialog().findViewById(R.id.txtExitYes).performClick(); // Retry
            assertTrue(a.isFinishing());
            // Retrying finishes this editor and starts a new EditImageActivity.
            assertEquals(EditImageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The property is cleared even when an assert fails, so it does not stay set for later
            // tests.
            System.clearProperty("contentserver.data");
        }
    }

    @Test
    public void offlinePanelShowsWhenTheServerDoesNotAnswer() throws Exception {
        // The server is stopped before the editor opens, so its first request gets no answer.
        ContentServer.stop();
        EditImageActivity a = open(template("101", 0));
        View panel = a.findViewById(R.id.relativeNoInternet);
        EditorJobsTest.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.workSpace.getVisibility());
        assertEquals(View.GONE, a.bottomViewPager.getVisibility());
        // The loading dialog is closed once the offline panel shows.
        assertFalse(a.loadingDialog.isShowing());
    }

    @Test
    public void saveWritesTheCardToTheOutputAndGoesOnToTheFinishedCard() throws Exception {
        EditImageActivity a = template101(0);
        // Apply saves the card.
        a.applyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The saved file is read back from the output path given in extra_output.
        Bitmap saved = BitmapFactory.decodeFile(output.getPath());
        assertEquals(a.contentFrame.getWidth(), saved.getWidth());
        assertEquals(a.contentFrame.getHeight(), saved.getHeight());
        // the card is the 3:4 picture from edge to edge: no empty bands
        assertEquals(saved.getWidth() * 4 / 3f, saved.getHeight(), 1);
        // Full alpha along the top and bottom rows shows the picture reaches both edges; a
        // transparent pixel there would mean an empty band.
        for (int x = 0; x < saved.getWidth(); x++) {
            assertEquals(255, android.graphics.Color.alpha(saved.getPixel(x, 0)));
            assertEquals(255, android.graphics.Color.alpha(saved.getPixel(x, saved.getHeight() - 1)));
        }
        assertFalse("no selection handles on the card", a.stickerView.matrixHelper.selected);
        // A tempBMP file is also left in the cache directory.
        assertTrue(new File(c.getCacheDir(), "tempBMP").exists());
        // The result intent hands the absolute output path back to whoever started the editor,
        // together with RESULT_OK.
        assertEquals(output.getAbsolutePath(), shadowOf(a).getResultIntent().getStringExtra("extra_output"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The finished card is started for a result, and that result is what closes the editor
        // below.
        org.robolectric.shadows.ShadowActivity.IntentForResult finish = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FinishActivity.class.getName(), finish.intent.getComponent().getClassName());
        // back from the finished card, the editor closes
        shadowOf(a).receiveResult(finish.intent, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitAsksAndLeaves() throws Exception {
        EditImageActivity a = template101(0);
        // Back on the card asks before leaving; No dismisses the question and keeps the editor
        // open.
        a.onBackPressed();
        Dialog d = dialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.txtNo).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // Asked again, Yes finishes the editor once the main looper has run.
        dialog().findViewById(R.id.txtExitYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
