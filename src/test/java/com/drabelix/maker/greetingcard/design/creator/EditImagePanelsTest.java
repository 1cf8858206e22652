/*
 * Exercises the editor's panels on template 101 or on a blank create-own card by clicking its own
 * buttons and sending touches to its views, then checking the card's sticker bank, its text views
 * and what they draw. Setup and teardown reuse the fresh statics, the port 8089 server and the
 * stopEditor teardown of EditImageJobsTest. touch and drag build MotionEvents by hand. drawn and
 * inked render a view into a bitmap so a test can tell whether a text is painted, and shown and
 * collect find the visible views with a given id under a fragment's view. Most steps idle the main
 * looper after a click so that posted work finishes before an assert.
 */
package com.drabelix.maker.greetingcard.design.creator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import ads.AdPreferences;
import com.android.billingclient.api.TestStore;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.TextStickerView;
import com.google.android.material.tabs.TabLayout;
import contentserver.ContentServer;
import dialogs.NeonTextDialog;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
import shape.StickerShape;

/**
 * The EditImageFunctions editor, part 2: its main menu, poster size, stickers, layers,
 * undo and redo, reset and watermark, through the editor's own views, checked on the card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditImagePanelsTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        EditorJobsTest.freshStatics();
        ContentServer.start(8089);
    }

    @After
    public void stop() {
        // A throwaway instance runs the other class's teardown; it needs no setup because its stop
        // only calls the static stopEditor.
        new EditImageJobsTest().stop(); // the server stops; the app's and the editor's statics are reset
    }

    private Intent intent() {
        // Every test here saves to the same card.png in the cache, unlike EditImageJobsTest, which
        // uses a fresh file for each test.
        return new Intent().setClassName(c, c.getPackageName() + ".EditImageFunctions.EditImageActivity")
            .putExtra("extra_output", new File(c.getCacheDir(), "card.png").getPath()).putExtra("template_catagory", "Square");
    }

    /** The editor with the server's template 101 (two texts, two pictures) on its card. */
    private EditImageActivity template101() throws Exception {
        // Unlike EditImageJobsTest.template, this sets no freeORLock extra.
        EditImageActivity a = Robolectric.buildActivity(EditImageActivity.class, intent().putExtra("templateId", "101")
            .putExtra("location", "templates").putExtra("x", -1).putExtra("y", -1)).setup().get();
        EditorJobsTest.waitFor(() -> a.stickerNames.size() == 2 && a.stickerView.getBank().size() == 2);
        return a;
    }

    private static void touch(View v, int action, float x, float y) {
        // The down time and the event time are the same instant, and the meta state is 0.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A finger put down at (x, y) of the view, moved by (dx, dy) and lifted. */
    private static void drag(View v, float x, float y, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        // The view gets one move part-way and one at the full distance, as well as the down and
        // the up.
        touch(v, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        inked(v); // a frame is drawn before the finger lifts
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
        // Idling runs anything the lift posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Idling first lets the list lay out its rows, since findViewHolderForAdapterPosition
        // returns null for a row that has not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aStickerFromTheServersCatalogueGoesOntoTheCard() throws Exception {
        EditImageActivity a = template101();
        a.mainMenuFragment.btnStickers.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sticker picker is found by its fragment tag, not through a field.
        Fragment picker = a.getSupportFragmentManager().findFragmentByTag("fragment_select_sticker_new");
        TabLayout tabs = picker.getView().findViewById(R.id.tabLayout);
        // The catalogue's tabs come from the server, three of them here.
        EditorJobsTest.waitFor(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(1).select();
        // the "Stars" page of the server's catalogue (the pager's page n is its fragment "f" + n)
        EditorJobsTest.waitFor(() -> picker.getChildFragmentManager().findFragmentByTag("f1") != null
            && shown(picker.getChildFragmentManager().findFragmentByTag("f1").getView(), R.id.imgSticker).size() == 3);
        // This is the second visible sticker on the Stars page, and the click goes to its parent,
        // the row.
        View star = shown(picker.getChildFragmentManager().findFragmentByTag("f1").getView(), R.id.imgSticker).get(1);
        ((View) star.getParent()).performClick();
        // A third shape in the bank, after the template's two, is the picked star.
        EditorJobsTest.waitFor(() -> a.stickerView.getBank().size() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // the picker has closed on the editor, and the star lies on the card
        assertFalse(picker.isAdded());
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.bottomViewPager.getVisibility());
        RectF at = ((StickerShape) a.stickerView.getBank().get(2)).bounds();
        // The star's bounds must lie wholly inside the sticker view, and the star must be 96
        // pixels wide.
        assertTrue(at + " on the card", new RectF(0, 0, a.stickerView.getWidth(), a.stickerView.getHeight()).contains(at));
        assertEquals(96, Math.round(at.width()));
    }

    @Test
    public void aStickerOnTheCardMovesAndIsDeleted() throws Exception {
        EditImageActivity a = template101();
        // Both template pictures are kept so that identity checks can show which one remains.
        StickerShape first = (StickerShape) a.stickerView.getBank().get(0), second = (StickerShape) a.stickerView.getBank().get(1);
        RectF was = first.bounds();
        // a finger on the first picture drags it 100 px right and 50 down (through the texts over it)
        drag(a.contentFrame, was.centerX(), was.centerY(), 100, 50);
        // A tolerance of 1 pixel allows for rounding in the shape's bounds.
        assertEquals(was.left + 100, first.bounds().left, 1);
        assertEquals(was.top + 50, first.bounds().top, 1);
        // a tap selects the second; a tap on its top left handle deletes it
        RectF other = second.bounds();
        // A zero-length drag acts as a tap: a down, moves in place, then an up.
        drag(a.contentFrame, other.centerX(), other.centerY(), 0, 0);
        // The second tap lands on the selected shape's top-left corner, where its delete handle
        // is; afterwards the bank holds one shape, the moved first picture.
        drag(a.contentFrame, other.left, other.top, 0, 0);
        assertEquals(1, a.stickerView.getBank().size());
        assertSame(first, a.stickerView.getBank().get(0));
    }

    @Test
    public void theLayersPanelHidesDeletesAndReordersTheTexts() throws Exception {
        EditImageActivity a = template101();
        TextStickerView title = a.textStickers[0], invite = a.textStickers[1];
        // The title paints pixels before it is hidden, so the zero below shows that hiding worked.
        assertTrue(inked(title) > 0);
        a.findViewById(R.id.toolBarLayers).performClick();
        RecyclerView list = a.findViewById(R.id.recycler_view_id);
        // The list has one row for each of the template's two texts.
        assertEquals(2, list.getAdapter().getItemCount());
        // hide the title: it leaves the card; its row says so
        row(list, 0).itemView.findViewById(R.id.imgVisible).performClick();
        assertEquals(0, inked(title));
        assertEquals(R.drawable.ic_layer_invisiblity, shadowOf(((ImageView) row(list, 0).itemView.findViewById(R.id.imgVisible)).getDrawable()).getCreatedFromResId());
        // Hiding leaves the view VISIBLE: it stops painting its text instead of leaving the
        // layout.
        assertEquals(View.VISIBLE, title.getVisibility());
        // drag the invitation's row above the title's: the invitation goes behind it on the card
        assertTrue(a.contentFrame.indexOfChild(invite) > a.contentFrame.indexOfChild(title));
        View second = row(list, 1).itemView;
        // The touches go to the list itself, 20 pixels into the second row.
        touch(list, MotionEvent.ACTION_DOWN, 100, second.getTop() + 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)); // a long press picks the row up
        // The finger climbs in steps of 10 pixels to the top of the list, carrying the row past
        // the first one.
        for (int y = second.getTop() + 20; y > 0; y -= 10) touch(list, MotionEvent.ACTION_MOVE, 100, y);
        touch(list, MotionEvent.ACTION_UP, 100, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // After the drop the title is the later child of the content frame, so it is drawn over
        // the invitation, and the invitation's row is now first.
        assertTrue(a.contentFrame.indexOfChild(title) > a.contentFrame.indexOfChild(invite));
        assertEquals("You are invited", ((TextView) row(list, 0).itemView.findViewById(R.id.sticker_text_type_id)).getText().toString());
        // delete the invitation from its row, tapped twice quickly: it is gone from the card and the list
        View delete = row(list, 0).itemView.findViewById(R.id.relativeDelete);
        delete.performClick();
        delete.performClick();
        // After the clicks the text is hidden and flagged as deleted, and the list drops to one
        // row.
        assertEquals(View.GONE, invite.getVisibility());
        assertTrue(invite.deleted);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void undoAndRedoAMovedTextStopAtTheTemplateAsLoaded() throws Exception {
        EditImageActivity a = template101();
        TextStickerView title = a.textStickers[0];
        // Only the vertical position should change, so the starting x is kept for comparison.
        int x = title.centerX;
        assertTrue(inked(title) > 0); // drawn, it knows where its text lies
        RectF text = title.getTextRect();
        // The drag starts in the middle of the text's drawn rectangle and moves 120 pixels down.
        drag(a.contentFrame, text.centerX(), text.centerY(), 0, 120);
        int movedY = title.centerY;
        assertEquals(x, title.centerX);
        a.undoButton.performClick();
        int loadedY = title.centerY;
        // Undo puts the text back 120 pixels higher, to within a pixel.
        assertEquals(movedY - 120, loadedY, 1);
        a.redoButton.performClick();
        assertEquals(movedY, title.centerY);
        // undo as often as one likes: the template's texts and pictures stay on the card
        for (int i = 0; i < 4; i++) a.undoButton.performClick();
        assertEquals(loadedY, title.centerY);
        assertEquals(View.VISIBLE, a.textStickers[1].getVisibility());
        assertEquals(2, a.stickerView.getBank().size());
    }

    /** A text added, then Undo and Redo: the card is as it was with the text, in its place and look. */
    @Test
    public void undoThenRedoOfANewTextGiveBackTheCard() throws Exception {
        EditImageActivity a = template101();
        a.mainMenuFragment.btnText.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.edStickerText)).setText("Hi Anna");
        d.findViewById(R.id.linearSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // back_edit leaves the text panel before the card is rendered.
        a.findViewById(R.id.back_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new text is the third text view, after the template's two.
        TextStickerView hi = a.textStickers[2];
        // The whole content frame is rendered after the text is added and compared pixel for pixel
        // after Redo, so the text's place, font and colour must all come back.
        Bitmap added = drawn(a.contentFrame);
        a.undoButton.performClick();
        assertEquals(View.GONE, hi.getVisibility());
        a.redoButton.performClick();
        assertTrue(added.sameAs(drawn(a.contentFrame)));
    }

    @Test
    public void resetAsksThenOpensTheTemplateAfresh() throws Exception {
        EditImageActivity a = template101();
        // The first picture's loaded bounds are recorded before it is moved by 80 and 80.
        StickerShape first = (StickerShape) a.stickerView.getBank().get(0);
        RectF loaded = first.bounds();
        drag(a.contentFrame, loaded.centerX(), loaded.centerY(), 80, 80);
        a.resetButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels, and the editor stays open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        a.resetButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // Reset restarts the editor with an intent that names the same template.
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals("101", again.getStringExtra("templateId"));
        // A second editor built from that intent loads template 101 again, with the first picture
        // back at its loaded bounds rather than where it was dragged.
        EditImageActivity b = Robolectric.buildActivity(EditImageActivity.class, again).setup().get();
        EditorJobsTest.waitFor(() -> b.stickerNames.size() == 2 && b.stickerView.getBank().size() == 2);
        assertEquals(loaded, ((StickerShape) b.stickerView.getBank().get(0)).bounds());
    }

    @Test
    public void aPosterSizeGivesTheCardItsRatio() throws Exception {
        // A blank 600 by 800 create-own card, whose size list is then opened.
        EditImageActivity a = Robolectric.buildActivity(EditImageActivity.class, intent().putExtra("CreateOwn_ckeck", true)
            .putExtra("image", "Default:600:800")).setup().get();
        a.sizeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "Banner:1920:640" is the list's last size
        RecyclerView sizes = a.shapeRecyclerView;
        // The row is scrolled into view so that its holder exists.
        sizes.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        View banner = sizes.findViewHolderForAdapterPosition(12).itemView;
        assertEquals("Banner", ((TextView) banner).getText().toString());
        banner.performClick();
        // The bitmap switches to the banner size doubled: 1920 by 640 becomes 3840 by 1280.
        EditorJobsTest.waitFor(() -> a.currentBitmap.getWidth() == 3840);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1280, a.currentBitmap.getHeight());
        // Mapping the drawable's bounds through the image matrix gives the on-screen rectangle,
        // whose width over height must be 3, the 3840:1280 ratio, within 0.02.
        RectF shown = new RectF(a.mainImage.getDrawable().getBounds());
        a.mainImage.getImageMatrix().mapRect(shown);
        assertEquals(3f, shown.width() / shown.height(), 0.02f);
        // Picking a size closes the size list.
        assertEquals(View.GONE, sizes.getVisibility());
    }

    @Test
    public void eachMainMenuButtonOpensItsPanel() throws Exception {
        EditImageActivity a = template101();
        // Each button is clicked in turn and its panel checked; opening Text hides the import
        // panel again.
        a.mainMenuFragment.btnImport.performClick();
        assertEquals(View.VISIBLE, a.importLayout.getVisibility());
        a.mainMenuFragment.btnText.performClick();
        assertEquals(View.GONE, a.importLayout.getVisibility());
        Dialog text = ShadowDialog.getLatestDialog();
        assertTrue(text.isShowing());
        assertEquals("Add Text", ((TextView) text.findViewById(R.id.txtDialogTitle)).getText().toString());
        text.dismiss();
        a.mainMenuFragment.relativeNeonAddText.performClick();
        Dialog neon = ShadowDialog.getLatestDialog();
        assertTrue(neon.isShowing());
        // The neon button opens a NeonTextDialog rather than the plain text dialog.
        assertTrue(neon instanceof NeonTextDialog);
        neon.dismiss();
        a.mainMenuFragment.btnBackground.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.backgroundFrame.getVisibility());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("fragment_background_editor").isVisible());
        // Back closes the background panel.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.backgroundFrame.getVisibility());
        a.mainMenuFragment.btnStickers.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("fragment_select_sticker_new").isVisible());
        // The sticker picker covers the bottom pager, which is hidden.
        assertEquals(View.GONE, a.bottomViewPager.getVisibility());
    }

    @Test
    public void aPaidUsersCardHasNoWatermark() throws Exception {
        // TestStore reports the monthly subscription as bought; MainActivity is then started, and
        // the test waits until AdPreferences reports the purchase before the editor opens.
        TestStore.paid("com.im.monthly", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        EditorJobsTest.waitFor(() -> AdPreferences.getInstance(c).isAppPurchased());
        EditImageActivity a = template101();
        // Five seconds of looper time give any watermark timing the chance to show a watermark,
        // yet both views must stay gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, a.waterMarkImage.getVisibility());
        assertEquals(View.GONE, a.watermarkText.getVisibility());
    }

    /** What a view draws. */
    private static Bitmap drawn(View v) {
        // ARGB_8888 keeps the alpha channel that inked counts on.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // The view must already be laid out, because a width or height of zero makes createBitmap
        // fail.
        v.draw(new Canvas(b));
        return b;
    }

    /** The pixels that a view draws. */
    private static int inked(View v) {
        Bitmap b = drawn(v);
        int n = 0;
        // Every second pixel in each direction is sampled, so a 100 by 100 view gives at most
        // 2500; any pixel whose alpha is not zero counts.
        for (int y = 0; y < b.getHeight(); y += 2) for (int x = 0; x < b.getWidth(); x += 2) if (Color.alpha(b.getPixel(x, y)) != 0) n++;
        return n;
    }

    /** The views with that id which show under root (as StartProgram finds them). */
    private static List<View> shown(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View v, int id, List<View> found) {
        // A view that is not VISIBLE is skipped along with all its children, so nothing under a
        // hidden parent is found.
        if (v.getVisibility() != View.VISIBLE) return;
        // A match still has its children searched.
        if (v.getId() == id) found.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), id, found);
        }
    }
}
