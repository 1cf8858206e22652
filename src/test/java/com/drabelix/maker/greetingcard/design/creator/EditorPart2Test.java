/*
 * More editor tests, covering picture stickers from the sticker screen and the gallery,
 * backgrounds from colours, gradients, categories, gallery and camera, colour filters, overlays,
 * the layer list, undo/redo with reset, and the watermark. They reuse the first editor test
 * class's static reset, content server start, editor builder and polling helpers, so each test
 * starts unpaid with images served on port 8089. Tests deliver activity results by hand with
 * receiveResult, feed raw MotionEvents to the sticker view, and read colours from a screenshot of
 * the canvas.
 */
package com.drabelix.maker.greetingcard.design.creator;

import static org.junit.Assert.*;
import static com.drabelix.maker.greetingcard.design.creator.EditorJobsTest.shows;
import static com.drabelix.maker.greetingcard.design.creator.EditorJobsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.LayerItemTouchCallback;
import app.adapter.LayerListAdapter;
import app.model.Detail;
import com.drabelix.maker.greetingcard.design.creator.sticker.StickerView;
import contentserver.ContentServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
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
import stickers.DrawableSticker;
import stickers.Sticker;
import stickers.TextSticker;

/** The editor's jobs, part 2: stickers, backgrounds, filters, overlays, layers, undo/redo, reset, watermark. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorPart2Test {
  /**
   * Generic backgrounds on the local content server; each category sits in a folder named with an
   * "im_" prefix.
   */
  static final String IMAGES = "http://127.0.0.1:8089/invitation_maker/jb//images/im_Generic_Bgs/";

  @Before
  public void up() throws Exception {
    EditorJobsTest.freshStatics();
    ContentServer.start(8089);
  }

  @After
  public void down() {
    ContentServer.stop();
    EditorJobsTest.freshStatics();
  }

  /**
   * A null argument leaves that extra out, so tests can open the editor with no background path or
   * no template texts.
   */
  static EditorActivity editor(String bg, ArrayList<Detail> texts) throws Exception {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class);
    if (bg != null) i.putExtra("bgImagePath", bg);
    if (texts != null) i.putExtra("myList", texts);
    return EditorJobsTest.editor(i);
  }

  static void click(RecyclerView rv, int position) {
    // Throws NullPointerException if the row is not bound yet, so callers first wait with shows.
    rv.findViewHolderForAdapterPosition(position).itemView.performClick();
  }

  static void touch(StickerView v, int action, float x, float y) {
    long t = SystemClock.uptimeMillis();
    // Down and event time are equal and meta state is 0. The event goes straight to onTouchEvent,
    // not through view dispatch.
    v.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
  }

  /** The background's bitmap, null while none is shown. */
  static Bitmap bg(EditorActivity a) {
    // A null drawable fails instanceof, so this returns null while nothing is shown.
    return a.imgBackTheme.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) a.imgBackTheme.getDrawable()).getBitmap() : null;
  }

  static int centerPixel(EditorActivity a) {
    Bitmap b = a.captureScreenshot(a.layoutCanvas, true);
    // The colour at the middle of the captured canvas, used to see which layer or background is on
    // top.
    return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
  }

  @Test
  public void stickerFromServerIsAddedMovedScaledAndDeleted() throws Exception {
    EditorActivity a = editor(IMAGES + "im_Floral/bg1.png", null);
    a.findViewById(R.id.btnSticker).performClick();
    // The sticker button starts the sticker screen for a result.
    Intent pick = shadowOf(a).getNextStartedActivity();
    assertEquals(SelectStickerActivity.class.getName(), pick.getComponent().getClassName());
    SelectStickerActivity s = Robolectric.buildActivity(SelectStickerActivity.class, pick).setup().get();
    // Waits until the pages exist and the first page has bound its first row.
    waitFor(() -> !s.getItems().isEmpty() && shows(s.getItems().get(0).stickerRecycler, 0));
    app.favourite.BackgroundSubFragment first = s.getItems().get(0);
    assertTrue(s.tabLayout.getTabCount() > 0);
    assertEquals(s.getItems().size(), s.tabLayout.getTabCount());
    // Selecting a tab moves the pager, and moving the pager selects the tab.
    s.tabLayout.getTabAt(1).select(); // tabs and pages follow each other
    assertEquals(1, s.viewPager.getCurrentItem());
    s.viewPager.setCurrentItem(0);
    assertEquals(0, s.tabLayout.getSelectedTabPosition());
    click(first.stickerRecycler, 0);
    assertTrue(s.isFinishing());
    Intent result = shadowOf(s).getResultIntent();
    // The result path is IMAGES + "im_" + category + "/" + image name, the same scheme the server
    // serves.
    assertEquals(IMAGES + "im_" + first.getCategoryName() + "/" + first.getStickers().get(0).getImagesName(),
        result.getStringExtra("imageName"));
    // The image loads asynchronously, so the test waits for the sticker to appear. It becomes one
    // undo step.
    shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
    StickerView v = a.stickerView;
    waitFor(() -> !v.stickerList.isEmpty());
    assertEquals(1, v.stickerList.size());
    Sticker st = v.stickerList.get(0);
    assertTrue(st instanceof DrawableSticker);
    assertEquals(1, a.stackArrayList.size());
    float[] c = st.getMappedCenter();
    touch(v, MotionEvent.ACTION_DOWN, c[0], c[1]);
    touch(v, MotionEvent.ACTION_MOVE, c[0] + 60, c[1] + 40);
    touch(v, MotionEvent.ACTION_UP, c[0] + 60, c[1] + 40);
    // A drag of (60, 40) from the centre moves the centre by the same amount.
    assertEquals(c[0] + 60, st.getMappedCenter()[0], 0.5f);
    // the corner icon scales and rotates around the centre
    float[] p = st.getMappedPoints();
    float[] m = st.getMappedCenter();
    // (w, h) is the vector from the centre to the fourth corner, which holds the scale and rotate
    // icon.
    float w = p[6] - m[0], h = p[7] - m[1];
    touch(v, MotionEvent.ACTION_DOWN, p[6], p[7]);
    // Moving the corner to centre + (-2h, 2w) turns that vector 90 degrees and doubles it, so the
    // distance from the centre doubles and the corner ends at x = m[0] - 2h.
    touch(v, MotionEvent.ACTION_MOVE, m[0] - h * 2, m[1] + w * 2);
    touch(v, MotionEvent.ACTION_UP, m[0] - h * 2, m[1] + w * 2);
    float[] q = st.getMappedPoints();
    assertEquals(2 * Math.hypot(w, h), Math.hypot(q[6] - m[0], q[7] - m[1]), 1);
    assertEquals(m[0] - h * 2, q[6], 1);
    // the delete corner removes it
    touch(v, MotionEvent.ACTION_DOWN, q[0], q[1]);
    assertTrue(v.stickerList.isEmpty());
    // a picture from the gallery comes back as a sticker
    SelectStickerActivity s2 = Robolectric.buildActivity(SelectStickerActivity.class, pick).setup().get();
    s2.txtNext.performClick();
    shadowOf(s2).receiveResult(shadowOf(s2).getNextStartedActivity(), Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    assertTrue(s2.isFinishing());
    shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(s2).getResultIntent());
    assertTrue(v.stickerList.get(0) instanceof DrawableSticker);
    // The gallery sticker is the second undo step.
    assertEquals(2, a.stackArrayList.size());
    // a sticker image the server does not have adds nothing
    shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imageName", IMAGES + "im_None/x.png"));
    Dialog loader = ShadowDialog.getLatestDialog();
    waitFor(() -> !loader.isShowing());
    assertEquals(1, v.stickerList.size());
    assertEquals(2, a.stackArrayList.size());
  }

  @Test
  public void backgroundColoursGradientsPickerClearCategoriesGalleryAndCamera() throws Exception {
    EditorActivity a = editor(IMAGES + "im_Floral/bg1.png", null);
    a.findViewById(R.id.btnBackground).performClick();
    waitFor(() -> shows(a.recyclerViewBackgroundMainInEditor, 1));
    a.findViewById(R.id.cardColor2BG).performClick();
    // Preset 2 fills the background, so the canvas centre is red.
    assertEquals(0xFFF44336, centerPixel(a));
    ((android.view.ViewGroup) a.findViewById(R.id.linearGradients)).getChildAt(1).performClick();
    Bitmap g = ((BitmapDrawable) a.imgBackTheme.getDrawable()).getBitmap();
    // The second gradient's colour at the top middle of the bitmap.
    assertEquals(0xFF2193B0, g.getPixel(g.getWidth() / 2, 0));
    a.findViewById(R.id.relativeColorPickerBG).performClick();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    ShadowDialog.getLatestDialog().dismiss();
    a.findViewById(R.id.relativeNoColorBG).performClick();
    // No colour leaves a BitmapDrawable with a null bitmap.
    assertNull(((BitmapDrawable) a.imgBackTheme.getDrawable()).getBitmap());
    // a category opens the background screen for the editor; its pick comes back and loads
    click(a.recyclerViewBackgroundMainInEditor, 1);
    Intent open = shadowOf(a).getNextStartedActivity();
    assertTrue(open.getBooleanExtra("isFromEditor", false));
    // Category row 1 opens the background screen with isFromEditor set and page position 1.
    assertEquals(1, open.getIntExtra("fragmentPosition", -1));
    SelectBackgroundActivity sb = Robolectric.buildActivity(SelectBackgroundActivity.class, open).setup().get();
    waitFor(() -> sb.getBackgrounds().size() > 1 && shows(sb.getBackgrounds().get(1).stickerRecycler, 0));
    app.favourite.BackgroundSubFragment page = sb.getBackgrounds().get(1);
    click(page.stickerRecycler, 0);
    waitFor(() -> shadowOf(sb).getResultIntent() != null);
    Intent back = shadowOf(sb).getResultIntent();
    String chosen = IMAGES + "im_" + page.getCategoryName() + "/" + page.getStickers().get(0).getImagesName();
    assertEquals(chosen, back.getStringExtra("bgImagePath"));
    shadowOf(a).receiveResult(open, Activity.RESULT_OK, back);
    assertEquals(chosen, a.bgImagePath);
    waitFor(() -> bg(a) != null);
    // Changing the background is an undo step, and undo restores the previous path.
    a.imgUndo.performClick(); // undo gives back the earlier path
    assertEquals(IMAGES + "im_Floral/bg1.png", a.bgImagePath);
    // the background screen's own gallery pick comes back as a picture a third of its size
    SelectBackgroundActivity sb2 = Robolectric.buildActivity(SelectBackgroundActivity.class, open).setup().get();
    sb2.txtNext.performClick();
    shadowOf(sb2).receiveResult(shadowOf(sb2).getNextStartedActivity(), Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://media/external/images/media/8")));
    shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(sb2).getResultIntent());
    Bitmap picked = android.provider.MediaStore.Images.Media.getBitmap(a.getContentResolver(), Uri.parse("content://media/external/images/media/8"));
    Bitmap third = bg(a);
    // A gallery pick made in the background screen comes back scaled to a third of the picked
    // image's width.
    assertEquals(picked.getWidth() / 3, third.getWidth());
    // a gallery picture: portrait passes unrotated, cut to a third
    File png = new File(a.getCacheDir(), "gallery.png");
    // A 90 x 150 blue PNG is portrait, so it is used unrotated.
    Bitmap src = Bitmap.createBitmap(90, 150, Bitmap.Config.ARGB_8888);
    src.eraseColor(Color.BLUE);
    try (FileOutputStream o = new FileOutputStream(png)) { src.compress(Bitmap.CompressFormat.PNG, 100, o); }
    a.findViewById(R.id.btnImport).performClick();
    a.findViewById(R.id.relativeImportImage).performClick();
    Intent gallery = shadowOf(a).getNextStartedActivity();
    shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    // Waits for a new bitmap object, because the old one is still shown while the new one decodes.
    waitFor(() -> bg(a) != null && bg(a) != third);
    assertEquals(Color.BLUE, centerPixel(a));
    // the camera: a landscape photo with EXIF 90 comes up portrait, a third of its size
    a.findViewById(R.id.relativeImportCamera).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.txtClearAllMessagesYesAllow).performClick();
    // Request code 123 with an all-zero result array, where 0 is PERMISSION_GRANTED for every
    // camera permission, lets the editor start the capture intent.
    a.onRequestPermissionsResult(123, a.cameraPermissions, new int[a.cameraPermissions.length]);
    Intent camera = shadowOf(a).getNextStartedActivity();
    assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    Bitmap photo = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.RED);
    // Writes the photo to the file the editor handed to the camera, as the camera app would.
    try (FileOutputStream o = new FileOutputStream(a.photoFile)) { photo.compress(Bitmap.CompressFormat.JPEG, 90, o); }
    ExifInterface exif = new ExifInterface(a.photoFile.getAbsolutePath());
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
    exif.saveAttributes();
    Bitmap fromGallery = bg(a);
    // The result has no data; the editor reads its own photoFile.
    shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    waitFor(() -> bg(a) != fromGallery); // decoded off the main thread
    // The 300 x 150 photo with EXIF rotate 90 becomes 150 x 300, and a third of that is 50 x 100.
    assertEquals(50, bg(a).getWidth());
    assertEquals(100, bg(a).getHeight());
  }

  @Test
  public void filtersSetTheColourMatrixAndOverlaysGoOnTop() throws Exception {
    EditorActivity a = editor(IMAGES + "im_Floral/bg1.png", null);
    a.findViewById(R.id.btnBackground).performClick();
    RecyclerView filters = a.findViewById(R.id.recyclerViewFilter);
    waitFor(() -> shows(filters, 1));
    click(filters, 1); // Color1: red 0.7, green 1.2, blue 1.6, saturation 0
    ColorMatrix m = new ColorMatrix();
    ((ColorMatrixColorFilter) a.imgBackTheme.getColorFilter()).getColorMatrix(m);
    float[] v = m.getArray();
    // Saturation 0 makes every colour row the grey weights 0.213, 0.715 and 0.072, and each
    // channel's factor scales its row. So the red row's first entry is 0.7 * 0.213 and the blue
    // row's third is 1.6 * 0.072.
    assertEquals(0.7f * 0.213f, v[0], 1e-4);
    assertEquals(0.7f * 0.715f, v[1], 1e-4);
    assertEquals(1.2f * 0.715f, v[6], 1e-4);
    assertEquals(1.6f * 0.072f, v[12], 1e-4);
    // The alpha row is left as 1.
    assertEquals(1f, v[18], 1e-4);
    assertEquals(1.6f, a.scaleRatio, 0f);
    click(filters, 0);
    // Filter 0 removes the colour filter.
    assertNull(a.imgBackTheme.getColorFilter());
    // overlays
    a.findViewById(R.id.txtBGOverlays).performClick();
    RecyclerView overlays = a.recyclerViewOverlay;
    waitFor(() -> shows(overlays, 2));
    assertEquals(5, overlays.getAdapter().getItemCount());
    click(overlays, 2);
    // An overlay shows on the upper image view above the background.
    assertEquals(View.VISIBLE, a.imgBackThemeTop.getVisibility());
    assertNotNull(a.imgBackThemeTop.getDrawable());
    ((SeekBar) a.findViewById(R.id.seekBarOverlayOpacity)).setProgress(40);
    assertEquals(0.4f, a.imgBackThemeTop.getAlpha(), 0.01f);
    a.findViewById(R.id.relativeLayoutSelectNonOverlay).performClick();
    // Choosing no overlay hides the upper view and clears its drawable.
    assertEquals(View.GONE, a.imgBackThemeTop.getVisibility());
    assertNull(a.imgBackThemeTop.getDrawable());
    // without a picture background the overlay list gives way to the notice
    a.findViewById(R.id.relativeNoColorBG).performClick();
    a.findViewById(R.id.txtBGOverlays).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // With no picture background, the overlay tab shows the notice instead of the list.
    assertEquals(View.VISIBLE, a.findViewById(R.id.linearBGMissingOverlay).getVisibility());
    assertEquals(View.GONE, a.findViewById(R.id.overLayMain).getVisibility());
  }

  /** The list has finished its moves and rebinds. */
  static boolean settled(RecyclerView rv) {
    // Row positions are only stable after animations, pending updates and layout have all
    // finished.
    return !rv.isAnimating() && !rv.hasPendingAdapterUpdates() && !rv.isLayoutRequested();
  }

  static BitmapDrawable solid(int color) {
    // A 40 x 40 single-colour drawable whose colour is easy to find with centerPixel.
    Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    b.eraseColor(color);
    return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), b);
  }

  @Test
  public void layersReorderLockHideAndDelete() throws Exception {
    EditorActivity a = editor(null, null);
    a.findViewById(R.id.cardColor1BG).performClick(); // white
    StickerView v = a.stickerView;
    // Both stickers go at the same point near the middle, so the later one covers the canvas
    // centre.
    float cx = v.getWidth() / 2f - 60, cy = v.getHeight() / 2f - 60;
    a.addDrawableSticker(solid(Color.RED), 60, 60, cx, cy);
    a.addDrawableSticker(solid(Color.GREEN), 60, 60, cx, cy);
    Sticker red = v.stickerList.get(0), green = v.stickerList.get(1);
    assertEquals(Color.GREEN, centerPixel(a));
    a.findViewById(R.id.imgLayers).performClick();
    RecyclerView rv = a.relativeLayoutForLayering.findViewById(R.id.recycler_view_id);
    assertEquals(2, rv.getAdapter().getItemCount());
    waitFor(() -> shows(rv, 1));
    // dragging row 1 onto row 0 puts the green sticker under the red one
    new LayerItemTouchCallback((LayerListAdapter) rv.getAdapter()).onMove(rv,
        rv.findViewHolderForAdapterPosition(1), rv.findViewHolderForAdapterPosition(0));
    assertSame(green, v.stickerList.get(0));
    assertSame(red, v.stickerList.get(1));
    assertEquals(Color.RED, centerPixel(a));
    // Waits for the move to finish, since view holders are read by position next.
    waitFor(() -> settled(rv));
    // hide the red one: the green one shows
    LayerListAdapter.LayerViewHolder row = (LayerListAdapter.LayerViewHolder) rv.findViewHolderForAdapterPosition(1);
    row.visibilityButton.performClick();
    // Adapter position 1 now holds the red sticker.
    assertFalse(red.isVisible);
    assertEquals(Color.GREEN, centerPixel(a));
    // lock the green one: a touch no longer selects or moves it, and its row hides delete
    waitFor(() -> settled(rv));
    row = (LayerListAdapter.LayerViewHolder) rv.findViewHolderForAdapterPosition(0);
    row.lockButton.performClick();
    assertTrue(green.isLocked);
    waitFor(() -> settled(rv));
    row = (LayerListAdapter.LayerViewHolder) rv.findViewHolderForAdapterPosition(0);
    assertEquals(View.INVISIBLE, row.deleteButton.getVisibility());
    float[] c = green.getMappedCenter();
    // Clears the selection so the null check below shows the touch did not select the locked
    // sticker.
    v.currentSticker = null;
    touch(v, MotionEvent.ACTION_DOWN, c[0], c[1]);
    touch(v, MotionEvent.ACTION_MOVE, c[0] + 50, c[1]);
    assertNull(v.currentSticker);
    // The locked sticker's centre stays put after the move.
    assertEquals(c[0], green.getMappedCenter()[0], 0.1f);
    // delete the red one's row
    ((LayerListAdapter.LayerViewHolder) rv.findViewHolderForAdapterPosition(1)).deleteButton.performClick();
    // Only green is left.
    assertEquals(1, v.stickerList.size());
    assertSame(green, v.stickerList.get(0));
  }

  @Test
  public void undoRedoStacksAndReset() throws Exception {
    ArrayList<Detail> texts = new ArrayList<>();
    texts.add(new com.google.gson.Gson().fromJson("{\"font_family\":\"Roboto\",\"text_color\":\"#000000\","
        + "\"position_x\":\"120\",\"position_y\":\"300\",\"text_size\":\"60\",\"text\":\"Hello\",\"isBold\":0,"
        + "\"isItalic\":0,\"isUnderline\":0,\"horizontalSpacing\":0,\"text_shadow_dx\":0,\"text_shadow_dy\":0,"
        + "\"text_shadow_color\":\"#000000\",\"text_shadow_blur\":0,\"text_shadow_opacity\":0,\"rotate\":0}", Detail.class));
    EditorActivity a = editor(null, texts);
    StickerView v = a.stickerView;
    assertEquals(1, v.stickerList.size());
    // The template text is no undo step, so undo starts disabled.
    assertFalse(a.imgUndo.isEnabled());
    a.findViewById(R.id.cardColor2BG).performClick();       // step 1: red background
    a.findViewById(R.id.cardColor4BG).performClick();       // step 2: purple background
    a.addDrawableSticker(solid(Color.GREEN), 60, 60, 10, 10);
    EditorActivity.updateSticker(a, true, false, null, null, null, null, null, 124); // step 3: sticker
    assertEquals(3, a.stackArrayList.size());
    assertTrue(a.imgUndo.isEnabled());
    a.imgUndo.performClick();
    // The first undo removes the added sticker and moves the step onto the redo stack.
    assertEquals(1, v.stickerList.size());
    assertEquals(1, a.redoStackArrayList.size());
    a.imgUndo.performClick();
    // The second undo brings back the red background.
    assertEquals(0xFFF44336, centerPixel(a));
    a.imgRedo.performClick();
    assertEquals(0xFF9C27B0, centerPixel(a));
    assertEquals(2, a.stackArrayList.size());
    assertEquals(1, a.redoStackArrayList.size());
    a.imgRedo.performClick();
    assertEquals(2, v.stickerList.size());
    // After both redos the redo stack is empty and its button is disabled.
    assertFalse(a.imgRedo.isEnabled());
    a.imgUndo.performClick();
    a.findViewById(R.id.cardColor6BG).performClick();       // a new step drops the redo
    assertTrue(a.redoStackArrayList.isEmpty());
    assertFalse(a.imgRedo.isEnabled());
    // reset asks, then restores the template's text and background
    ((TextSticker) v.stickerList.get(0)).text = "Changed";
    a.findViewById(R.id.imgReset).performClick();
    Dialog ask = ShadowDialog.getLatestDialog();
    ask.findViewById(R.id.txtClearAllMessagesYes).performClick();
    waitFor(() -> !v.stickerList.isEmpty()); // the template's texts come back after 700 ms
    assertFalse(ask.isShowing());
    assertEquals(1, v.stickerList.size());
    assertEquals("Hello", ((TextSticker) v.stickerList.get(0)).text);
    // Reset clears the undo stack and disables both undo and reset.
    assertTrue(a.stackArrayList.isEmpty());
    assertFalse(a.imgUndo.isEnabled());
    assertFalse(a.findViewById(R.id.imgReset).isEnabled());
    assertNotNull(a.imgBackTheme.getDrawable());
  }

  @Test
  public void watermarkBlinksAndItsDialogOffersTheAdOrThePaywall() throws Exception {
    EditorActivity a = editor(IMAGES + "im_Floral/bg1.png", null);
    boolean imageShown = a.removeWatermarkImage.getVisibility() == View.VISIBLE;
    // Exactly one of the two watermark views is visible at a time.
    assertNotEquals(imageShown, a.removeWatermarkText.getVisibility() == View.VISIBLE);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    // After 2 s of looper time the two views have swapped.
    assertEquals(!imageShown, a.removeWatermarkImage.getVisibility() == View.VISIBLE);
    // Clicks whichever view is visible now.
    a.findViewById(imageShown ? R.id.removeWatermarkText : R.id.removeWatermarkImage).performClick();
    Dialog ad = ShadowDialog.getLatestDialog();
    assertTrue(ad.isShowing());
    // the rewarded stand-in has no fill: the dialog closes, the watermark stays
    ad.findViewById(R.id.txtShowAd).performClick();
    waitFor(() -> !ad.isShowing());
    assertFalse(a.isEditing);
    // performClick works on a hidden view, so the image always opens the offer.
    a.findViewById(R.id.removeWatermarkImage).performClick();
    Dialog buy = ShadowDialog.getLatestDialog();
    buy.findViewById(R.id.txtBuyPro).performClick();
    // Buying pro closes this dialog and opens another one.
    waitFor(() -> ShadowDialog.getLatestDialog() != buy);
    assertFalse(buy.isShowing());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    // a paid user has no watermark
    ads.AdPreferences.getInstance(a).setAppPurchased(true);
    EditorActivity paid = editor(null, null);
    // 4 s is two blink periods; for a paid user both views stay gone.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
    assertEquals(View.GONE, paid.removeWatermarkImage.getVisibility());
    assertEquals(View.GONE, paid.removeWatermarkText.getVisibility());
  }
}
