/*
 * Routes every click on the editor screen through one listener whose actionId, fixed at
 * construction, picks a branch of the switch in onClick. Each branch reads and writes public
 * fields of the shared EditorActivity directly (its sticker view, canvas layout, background
 * images, watermark views and flags) and calls its helpers, so this class keeps no state beyond
 * the activity and the id. Branches cover leaving the editor, hiding controls, adding stickers,
 * toggling the layer panel, the save flow, preset and custom background colors, preset and custom
 * text shadow colors, and clearing background images. Any id without its own case falls to the
 * default branch, which clears both background image views.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdPreferences;
import ads.InterstitialAdManager;
import app.adapter.LayerItemTouchCallback;
import app.adapter.LayerListAdapter;
import stickers.Sticker;
import stickers.TextSticker;
import template.TemplateAdapter;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;
import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.SelectStickerActivity;
import com.drabelix.maker.greetingcard.design.creator.adapter.WrapContentLinearLayoutManager;
import com.drabelix.maker.greetingcard.design.creator.sticker.StickerView;
import com.skydoves.colorpickerview.ColorPickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.skydoves.colorpickerview.ColorPickerDialog;

/**
 * Click handler for the editor screen; {@code actionId} selects which action runs.
 */
public final class EditorClickListener2 implements View.OnClickListener {

    /**
     * Chooses the switch branch in onClick; ids 0 to 22 have their own cases and any other value,
     * negative ones included, runs the default branch.
     */
    public final int actionId;
    /**
     * Activity whose public fields and helper methods every branch works on; each branch copies it
     * into a local named activity before use.
     */
    public final EditorActivity editor;

    /**
     * The same listener class can be attached to many views, each with its own id, so one instance
     * is made per button and action.
     */
    public EditorClickListener2(EditorActivity editor, int actionId) {
        this.actionId = actionId;
        this.editor = editor;
    }

    /**
     * Runs exactly one branch per click, chosen by actionId, on the thread that delivers the click
     * event.
     */
    @Override
    public final void onClick(View view) {
        switch (actionId) {
            // Exit: logs an analytics event first so it is recorded before finish() tears the
            // activity down.
            case 0: {
                Activity activity = editor;
                AppUtils.logAnalyticsEvent(activity, "Editing_screen_exit");
                activity.finish();
            }
            break;
            // Collapses the editor's secondary controls together with the divider drawn beside
            // them.
            case 1: {
                EditorActivity activity = editor;
                activity.hideSubControls();
                activity.hideDividerView();
            }
            break;
            // Add-sticker action: TemplateAdapter.hasImages is a static flag read at click time,
            // so its value depends on whatever last set it elsewhere.
            case 2: {
                EditorActivity activity = editor;
                if (TemplateAdapter.hasImages) {
                    // With images present an interstitial ad is shown first, and the
                    // EditorResultListener built with code 2 decides what follows once the ad flow
                    // ends.
                    InterstitialAdManager.getInstance().showAd(activity, new EditorResultListener(activity, 2));
                } else {
                    // Without images the sticker picker opens at once through the activity's
                    // launcher, passing null as the launch options.
                    Intent intent = new Intent(activity, SelectStickerActivity.class);
                    activity.permissionLauncher.launch(intent, null);
                }
            }
            break;
            // Delegates to the activity's remove-ads dialog; this listener does nothing else for
            // this id.
            case 3: {
                EditorActivity activity = editor;
                activity.showRemoveAdsDialog();
            }
            break;
            // Layer panel toggle, which only runs while a sticker is selected; with no sticker
            // view, or no selection, the click does nothing.
            case 4: {
                EditorActivity activity = editor;
                StickerView stickerView = activity.stickerView;
                // Boolean.TRUE.equals keeps the check false if isStickerSelected returns null
                // instead of throwing on unboxing.
                if (stickerView != null ? Boolean.TRUE.equals(stickerView.isStickerSelected()) : false) {
                    View findViewById = activity.findViewById(R.id.relativeLayoutForLayering);
                    activity.relativeLayoutForLayering = (RelativeLayout) findViewById;
                    // A fresh panel view and adapter are built on every click, even when the panel
                    // is about to be hidden and the new view is thrown away.
                    View layoutInflater = LayoutInflater.from(activity).inflate(R.layout.demo, null);
                    StickerView stickerView2 = activity.stickerView;
                    // The adapter gets the activity twice, in two parameter roles, and a snapshot
                    // of all stickers, or null when the sticker view is absent.
                    LayerListAdapter adapter = new LayerListAdapter(activity, activity,
                            stickerView2 != null ? stickerView2.getAllSticker() : null);
                    View findViewById2 = layoutInflater.findViewById(R.id.recycler_view_id);
                    RecyclerView recyclerView = (RecyclerView) findViewById2;
                    // Vertical list (orientation 1) not reversed; the wrap-content layout manager
                    // is the project's own class.
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity, 1, false));
                    LayerItemTouchCallback dragCallback = new LayerItemTouchCallback(adapter);
                    // Attaching an ItemTouchHelper with the adapter-backed callback lets the rows
                    // be dragged, so row moves are reported to the adapter holding the sticker
                    // list.
                    new ItemTouchHelper(dragCallback).attachToRecyclerView(recyclerView);
                    recyclerView.setAdapter(adapter);
                    RelativeLayout relativeLayout = activity.relativeLayoutForLayering;
                    // Visibility 0 is View.VISIBLE; INVISIBLE (4) and GONE (8) both count as
                    // hidden, so either state leads to the show path.
                    boolean isVisible = true;
                    if (relativeLayout.getVisibility() != 0) {
                        isVisible = false;
                    }

                    // Toggle the layer panel: slide it out when shown, otherwise fill and slide it in
                    if (isVisible) {
                        // Hide path: starts the slide-out animation, then at once sets INVISIBLE
                        // and removes every child, so the old panel content is dropped while the
                        // container stays in the layout.
                        Animation slideRight = AnimationUtils.loadAnimation(activity, R.anim.right_to_left);
                        RelativeLayout relativeLayout1 = activity.relativeLayoutForLayering;
                        relativeLayout1.startAnimation(slideRight);
                        RelativeLayout relativeLayout2 = activity.relativeLayoutForLayering;
                        relativeLayout2.setVisibility(4);
                        RelativeLayout relativeLayout3 = activity.relativeLayoutForLayering;
                        // removeAllViewsInLayout and removeAllViews are both called; the second
                        // also requests a new layout pass, which the first does not.
                        relativeLayout3.removeAllViewsInLayout();
                        RelativeLayout relativeLayout4 = activity.relativeLayoutForLayering;
                        relativeLayout4.removeAllViews();
                    } else {
                        // Show path: the newly inflated panel is added before the slide-in starts,
                        // so the animation runs on the filled container; the container is expected
                        // to be empty here because the hide path clears it.
                        RelativeLayout relativeLayout5 = activity.relativeLayoutForLayering;
                        relativeLayout5.addView(layoutInflater);
                        Animation slideRight = AnimationUtils.loadAnimation(activity, R.anim.left_to_right);
                        RelativeLayout relativeLayout6 = activity.relativeLayoutForLayering;
                        relativeLayout6.startAnimation(slideRight);
                        RelativeLayout relativeLayout7 = activity.relativeLayoutForLayering;
                        relativeLayout7.setVisibility(0);
                    }
                }
            }
            break;
            // Next button: acts as a two-step control driven by the activity's hasEdits flag.
            case 5: {
                EditorActivity activity = editor;
                // While hasEdits is true the first press only resets the label to Next and clears
                // the flag, so saving needs a second press.
                if (activity.hasEdits) {
                    TextView txtNext = activity.txtNext;
                    txtNext.setText("Next");
                    activity.hasEdits = false;
                } else {
                    AppUtils.logAnalyticsEvent(activity, "editing_screen_next_pressed");
                    // Users who have not purchased and are not in editing mode see an offer dialog
                    // instead, and the return below skips the whole save path.
                    if (!AdPreferences.getInstance(activity).isAppPurchased() && !activity.isEditing) {
                        AppUtils.logMessage("showRemoveAdsDialogBeforeSaving");
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        ViewGroup findViewById = activity.findViewById(android.R.id.content);
                        LayoutInflater layoutInflater = LayoutInflater.from(activity);
                        View inflate = layoutInflater.inflate(R.layout.custom_pre_dialog_on_saved, findViewById, false);
                        builder.setView(inflate);
                        // The dialog is created from the builder before its window is touched,
                        // because getWindow is read from the built dialog.
                        final AlertDialog dialog = builder.create();
                        final Window window = dialog.getWindow();
                        if (window != null) {
                            // A transparent window background lets the rounded or custom edges of
                            // the inflated layout show through.
                            window.setBackgroundDrawableResource(android.R.color.transparent);
                        }
                        dialog.show();
                        ImageView imgItemStorage = (ImageView) inflate.findViewById(R.id.storage);
                        ImageView imgItemStorage2 = (ImageView) inflate.findViewById(R.id.storage1);
                        TextView txtShowAd = (TextView) inflate.findViewById(R.id.txtShowAd);
                        final View itemView = inflate;
                        // Each button in the offer dialog gets its own listener, all sharing this
                        // dialog so any of them can dismiss it; the 1 and 4 are action codes for
                        // those listener classes.
                        txtShowAd.setOnClickListener(new AdDialogClickListener(itemView, activity, dialog, 1));
                        TextView txtBuyPro = (TextView) inflate.findViewById(R.id.txtBuyPro);
                        txtBuyPro.setOnClickListener(new AlertDialogClickListener(activity, dialog, 1));
                        TextView txtClose = (TextView) inflate.findViewById(R.id.txtClose);
                        txtClose.setOnClickListener(new DialogDismissListener2(dialog, 4));
                        TextView txtContinue = (TextView) inflate.findViewById(R.id.txtContinue);
                        txtContinue.setOnClickListener(new DialogClickListener(activity, dialog));
                        RelativeLayout relativeLayout8 = activity.layoutCanvas;
                        // Two previews of the canvas fill the dialog images, taken once with false
                        // and once with true as the capture flag, so the user can compare them
                        // before picking an option.
                        imgItemStorage.setImageBitmap(activity.captureScreenshot(relativeLayout8, false));
                        RelativeLayout relativeLayout9 = activity.layoutCanvas;
                        imgItemStorage2.setImageBitmap(activity.captureScreenshot(relativeLayout9, true));
                        return;
                    }
                    // Purchased users never see the watermark prompt: both its text and image stop
                    // animating and become GONE (8).
                    if (AdPreferences.getInstance(activity).isAppPurchased()) {
                        TextView textView = activity.removeWatermarkText;
                        textView.clearAnimation();
                        ImageView imageView = activity.removeWatermarkImage;
                        imageView.clearAnimation();
                        TextView textView2 = activity.removeWatermarkText;
                        textView2.setVisibility(8);
                        ImageView imageView2 = activity.removeWatermarkImage;
                        imageView2.setVisibility(8);
                    } else {
                        // Non-purchased users reach here only while isEditing is true, since the
                        // gate above returns otherwise; both branches first cancel the pending
                        // hide runnable so it cannot change the watermark views afterwards.
                        boolean isEditing = activity.isEditing;
                        if (isEditing) {
                            activity.getMainView().removeCallbacks(activity.getHideRunnable());
                            TextView textView3 = activity.removeWatermarkText;
                            textView3.clearAnimation();
                            ImageView imageView3 = activity.removeWatermarkImage;
                            imageView3.clearAnimation();
                            TextView textView4 = activity.removeWatermarkText;
                            textView4.setVisibility(8);
                            ImageView imageView4 = activity.removeWatermarkImage;
                            imageView4.setVisibility(8);
                        } else if (!isEditing) {
                            // This branch differs only in its last step, setting the watermark
                            // image to VISIBLE (0) while the text stays GONE.
                            activity.getMainView().removeCallbacks(activity.getHideRunnable());
                            TextView textView5 = activity.removeWatermarkText;
                            textView5.clearAnimation();
                            ImageView imageView5 = activity.removeWatermarkImage;
                            imageView5.clearAnimation();
                            TextView textView6 = activity.removeWatermarkText;
                            textView6.setVisibility(8);
                            ImageView imageView6 = activity.removeWatermarkImage;
                            imageView6.setVisibility(0);
                        }
                    }
                    // Clearing the selection before capture means the saved image is taken with no
                    // sticker selected in the sticker view.
                    StickerView stickerView3 = activity.stickerView;
                    if (stickerView3 != null) {
                        stickerView3.selectedSticker = null;
                    }
                    RelativeLayout relativeLayout10 = activity.layoutCanvas;
                    // The capture is stored on the activity so saveBitmap and later screens can
                    // read the same bitmap; a null capture skips caching, saving and the control
                    // reset.
                    activity.backgroundBitmap = activity.captureScreenshot(relativeLayout10, false);
                    Bitmap backgroundBitmap = activity.backgroundBitmap;
                    if (backgroundBitmap != null) {
                        // Cache the rendered card before moving on to saving
                        try {
                            // Writes to a fixed name in the cache directory, so each save
                            // overwrites the previous cached copy.
                            File file = new File(activity.getCacheDir(), "tempBMP");
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            backgroundBitmap = activity.backgroundBitmap;
                            // JPEG at quality 75 gives a smaller lossy copy; the full bitmap
                            // itself is still passed to saveBitmap below.
                            backgroundBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (FileNotFoundException e) {
                            // Write errors are only printed, and saving still continues with the
                            // in-memory bitmap even if the cache copy failed.
                            e.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        Bitmap bitmap = activity.backgroundBitmap;
                        // The bottom controls are reset only after saveBitmap returns, so they
                        // stay as they were while the save runs.
                        activity.saveBitmap(bitmap);
                        activity.resetBottomControls();
                    }
                }
            }
            break;
            // Preset background color: updateSticker is called with the same arguments as the
            // other preset branches before the background image is replaced.
            case 6: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                CardView cardView = activity.findViewById(R.id.cardColor9BG);
                // The swatch card's own background color is the value used, so changing the card's
                // color in the layout changes what this button applies.
                int colorResId = cardView.getCardBackgroundColor().getDefaultColor();
                ImageView imageView8 = activity.imgBackTheme;
                ColorDrawable colorDrawable = new ColorDrawable(colorResId);
                ImageView imageView9 = activity.imgBackTheme;
                int width = imageView9.getWidth();
                ImageView imageView10 = activity.imgBackTheme;
                // Builds a solid bitmap sized to the background view's current width and height as
                // read at click time, and sets it as the background image.
                imageView8.setImageBitmap(activity.createColorBitmap(colorDrawable, width, imageView10.getHeight()));
                ImageView imageView11 = activity.imgBackTheme;
                // Clearing the color filter stops an earlier tint from changing the new solid
                // color.
                imageView11.setColorFilter(null);
            }
            break;
            // Same steps as the other preset branches, reading its color from the cardColor11BG
            // swatch.
            case 7: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                CardView cardView = activity.findViewById(R.id.cardColor11BG);
                int color = cardView.getCardBackgroundColor().getDefaultColor();
                ImageView image4 = activity.imgBackTheme;

                ColorDrawable colorDrawable = new ColorDrawable(color);
                ImageView image5 = activity.imgBackTheme;
                int width = image5.getWidth();
                ImageView image6 = activity.imgBackTheme;
                image4.setImageBitmap(activity.createColorBitmap(colorDrawable, width, image6.getHeight()));
                ImageView image7 = activity.imgBackTheme;
                image7.setColorFilter(null);
            }
            break;
            // Same steps as the other preset branches, reading its color from the cardColor13BG
            // swatch.
            case 8: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                CardView cardView = activity.findViewById(R.id.cardColor13BG);
                int color = cardView.getCardBackgroundColor().getDefaultColor();
                ImageView image8 = activity.imgBackTheme;

                final ColorDrawable colorDrawable = new ColorDrawable(color);
                ImageView image9 = activity.imgBackTheme;
                int width = image9.getWidth();
                ImageView image10 = activity.imgBackTheme;
                image8.setImageBitmap(activity.createColorBitmap(colorDrawable, width, image10.getHeight()));
                ImageView image11 = activity.imgBackTheme;
                image11.setColorFilter(null);
            }
            break;
            // Custom background color: opens the picker dialog, and ThemeColorCallback applies the
            // confirmed color.
            case 9: {
                EditorActivity activity = editor;
                ColorPickerDialog.Builder aBuilder = new ColorPickerDialog.Builder(activity);
                aBuilder.setTitle("Select Color");
                ColorPickerView colorPickerView = aBuilder.getColorPickerView();
                if (colorPickerView != null) {
                    // The shadow picker below uses the same preference name, so both dialogs share
                    // whatever state the picker library stores under it.
                    colorPickerView.setPreferenceName("MyColorPickerDialog");
                }
                aBuilder.setPositiveButton(activity.getString(R.string.confirm), new ThemeColorCallback(activity));
                // Cancel uses the shared DialogCloseListener instance.
                aBuilder.setNegativeButton(activity.getString(R.string.cancel), DialogCloseListener.INSTANCE);
                aBuilder.attachAlphaSlideBar(true);
                aBuilder.attachBrightnessSlideBar(true);
                aBuilder.setBottomSpace(12);
                // Buttons are looked up only after show(), because an AlertDialog returns null
                // from getButton until it has been created; moving these lines earlier would
                // crash.
                AlertDialog dialog = aBuilder.show();
                // Customize the colors of the OK and Cancel buttons in the AlertDialog
                Button colorPickerDialogOKButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button colorPickerDialogCancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                // Fixed text colors for confirm and cancel, the same pair the shadow picker uses.
                colorPickerDialogOKButton.setTextColor(Color.parseColor("#FF0B8B42"));
                colorPickerDialogCancelButton.setTextColor(Color.parseColor("#FFFF0400"));

            }
            break;
            // Same steps as the other preset branches, reading its color from the cardColor2BG
            // swatch.
            case 10: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                CardView cardView = activity.findViewById(R.id.cardColor2BG);
                int color = cardView.getCardBackgroundColor().getDefaultColor();
                ImageView image4 = activity.imgBackTheme;

                ColorDrawable colorDrawable = new ColorDrawable(color);
                ImageView image5 = activity.imgBackTheme;
                int width = image5.getWidth();
                ImageView image6 = activity.imgBackTheme;
                image4.setImageBitmap(activity.createColorBitmap(colorDrawable, width, image6.getHeight()));
                ImageView image7 = activity.imgBackTheme;
                image7.setColorFilter(null);
            }
            break;
            // Same steps as the other preset branches, reading its color from the cardColor4BG
            // swatch.
            case 11: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                final CardView cardView = activity.findViewById(R.id.cardColor4BG);
                final int color = cardView.getCardBackgroundColor().getDefaultColor();
                ImageView image5 = activity.imgBackTheme;

                ColorDrawable colorDrawable = new ColorDrawable(color);
                ImageView image6 = activity.imgBackTheme;
                int width2 = image6.getWidth();
                ImageView image7 = activity.imgBackTheme;
                image5.setImageBitmap(activity.createColorBitmap(colorDrawable, width2, image7.getHeight()));
                ImageView image8 = activity.imgBackTheme;
                image8.setColorFilter(null);
            }
            break;
            // Same steps as the other preset branches, reading its color from the cardColor6BG
            // swatch.
            case 12: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                CardView cardView = activity.findViewById(R.id.cardColor6BG);
                int color = cardView.getCardBackgroundColor().getDefaultColor();
                ImageView image5 = activity.imgBackTheme;

                ColorDrawable colorDrawable = new ColorDrawable(color);
                ImageView image6 = activity.imgBackTheme;
                int width = image6.getWidth();
                ImageView image7 = activity.imgBackTheme;
                image5.setImageBitmap(activity.createColorBitmap(colorDrawable, width, image7.getHeight()));
                ImageView image8 = activity.imgBackTheme;
                image8.setColorFilter(null);
            }
            break;
            // Same steps as the other preset branches, reading its color from the cardColor8BG
            // swatch.
            case 13: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);

                CardView cardView = activity.findViewById(R.id.cardColor8BG);
                int colorResId = cardView.getCardBackgroundColor().getDefaultColor();
                ImageView imageView = activity.imgBackTheme;

                ColorDrawable colorDrawable = new ColorDrawable(colorResId);

                ImageView imageView2 = activity.imgBackTheme;

                int width = imageView2.getWidth();
                ImageView imageView3 = activity.imgBackTheme;

                imageView.setImageBitmap(activity.createColorBitmap(colorDrawable, width, imageView3.getHeight()));

                ImageView imageView4 = activity.imgBackTheme;

                imageView4.setColorFilter(null);
            }
            break;
            // Preset shadow color: updateSticker runs with the arguments shared by all shadow
            // presets, even when no text sticker ends up changed.
            case 14: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
                Sticker currentSticker = null;
                StickerView stickerView = activity.stickerView;
                if (stickerView != null) {
                    currentSticker = stickerView.getCurrentSticker();
                }
                // Only a TextSticker has a shadow color; with no sticker, or an image sticker,
                // nothing else happens.
                if (currentSticker != null && currentSticker instanceof TextSticker) {
                    CardView cardView = activity.findViewById(R.id.cardShadowColor9);
                    int shadowColor = cardView.getCardBackgroundColor().getDefaultColor();
                    TextSticker textSticker = (TextSticker) currentSticker;
                    // The sticker only stores the new color, so the sticker view is invalidated to
                    // redraw it.
                    textSticker.setShadowColor(shadowColor);
                    FrameLayout stickerLayout = activity.stickerView;
                    if (stickerLayout != null) {
                        stickerLayout.invalidate();
                    }
                }
            }
            break;
            // Same shadow steps, reading its color from the cardShadowColor11 swatch.
            case 15: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
                final Sticker currentSticker;
                final FrameLayout stickerLayout;
                StickerView stickerView = activity.stickerView;
                if (stickerView != null) {
                    currentSticker = stickerView.getCurrentSticker();
                } else {
                    currentSticker = null;
                }
                if (currentSticker != null && currentSticker instanceof TextSticker) {
                    CardView cardView = activity.findViewById(R.id.cardShadowColor11);
                    int shadowColor = cardView.getCardBackgroundColor().getDefaultColor();
                    TextSticker textSticker = (TextSticker) currentSticker;
                    textSticker.setShadowColor(shadowColor);
                    stickerLayout = activity.stickerView;
                    if (stickerLayout != null) {
                        stickerLayout.invalidate();
                    }
                }
            }
            break;
            // Same shadow steps, reading its color from the cardShadowColor13 swatch.
            case 16: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
                Sticker sticker;
                final FrameLayout stickerLayout;
                StickerView stickerView1 = activity.stickerView;
                if (stickerView1 != null) {
                    sticker = stickerView1.getCurrentSticker();
                } else {
                    sticker = null;
                }
                if (sticker != null && sticker instanceof TextSticker) {
                    CardView cardView = activity.findViewById(R.id.cardShadowColor13);
                    int shadowColor = cardView.getCardBackgroundColor().getDefaultColor();
                    TextSticker textSticker = (TextSticker) sticker;
                    textSticker.setShadowColor(shadowColor);
                    stickerLayout = activity.stickerView;
                    if (stickerLayout != null) {
                        stickerLayout.invalidate();
                    }
                }
            }
            break;
            // Custom shadow color: unlike the shadow presets it does not call updateSticker, and
            // it opens the picker only for a current TextSticker.
            case 17: {
                EditorActivity activity = editor;

                Sticker currentSticker = null;
                StickerView stickerView = activity.stickerView;
                if (stickerView != null) {
                    currentSticker = stickerView.getCurrentSticker();
                }

                if (currentSticker != null && currentSticker instanceof TextSticker) {
                    FrameLayout frameLayout = activity.stickerView;
                    if (frameLayout != null) {
                        frameLayout.invalidate();
                    }

                    ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(activity);
                    builder.setTitle("Select Shadow Color");
                    ColorPickerView colorPickerView = builder.getColorPickerView();
                    if (colorPickerView != null) {
                        colorPickerView.setPreferenceName("MyColorPickerDialog");
                    }
                    // The sticker is handed to EditorSizeCallback when the dialog is built, so the
                    // confirmed color goes to the sticker that was current when the picker opened,
                    // even if the selection changes.
                    builder.setPositiveButton(activity.getString(R.string.confirm), new EditorSizeCallback(activity, currentSticker));
                    builder.setNegativeButton(activity.getString(R.string.cancel), DialogCancelListener.INSTANCE);
                    builder.attachAlphaSlideBar(true);
                    builder.attachBrightnessSlideBar(true);
                    builder.setBottomSpace(12);

                    // Same order as the background picker: show first, then fetch the buttons,
                    // which would be null before the dialog exists.
                    AlertDialog dialog = builder.show();
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                    positiveButton.setTextColor(Color.parseColor("#FF0B8B42"));
                    negativeButton.setTextColor(Color.parseColor("#FFFF0400"));
                }
            }
            break;
            // Same shadow steps, reading its color from the cardShadowColor2 swatch.
            case 18: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
                Sticker sticker;
                final FrameLayout stickerLayout;
                StickerView stickerView1 = activity.stickerView;
                if (stickerView1 != null) {
                    sticker = stickerView1.getCurrentSticker();
                } else {
                    sticker = null;
                }
                if (sticker != null && sticker instanceof TextSticker) {
                    CardView cardView = activity.findViewById(R.id.cardShadowColor2);
                    int shadowColor = cardView.getCardBackgroundColor().getDefaultColor();
                    TextSticker textSticker = (TextSticker) sticker;
                    textSticker.setShadowColor(shadowColor);
                    stickerLayout = activity.stickerView;
                    if (stickerLayout != null) {
                        stickerLayout.invalidate();
                    }
                }
            }
            break;
            // Same shadow steps, reading its color from the cardShadowColor4 swatch.
            case 19: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
                Sticker sticker;
                final FrameLayout stickerLayout;
                StickerView stickerView6 = activity.stickerView;
                if (stickerView6 != null) {
                    sticker = stickerView6.getCurrentSticker();
                } else {
                    sticker = null;
                }
                if (sticker != null && sticker instanceof TextSticker) {
                    CardView cardView = activity.findViewById(R.id.cardShadowColor4);
                    int shadowColor = cardView.getCardBackgroundColor().getDefaultColor();
                    TextSticker textSticker = (TextSticker) sticker;
                    textSticker.setShadowColor(shadowColor);
                    stickerLayout = activity.stickerView;
                    if (stickerLayout != null) {
                        stickerLayout.invalidate();
                    }
                }
            }
            break;
            // Same shadow steps, reading its color from the cardShadowColor6 swatch.
            case 20: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
                Sticker sticker;
                final FrameLayout stickerLayout;
                StickerView stickerView6 = activity.stickerView;
                if (stickerView6 != null) {
                    sticker = stickerView6.getCurrentSticker();
                } else {
                    sticker = null;
                }
                if (sticker != null && sticker instanceof TextSticker) {
                    CardView cardView = activity.findViewById(R.id.cardShadowColor6);
                    int shadowColor = cardView.getCardBackgroundColor().getDefaultColor();
                    TextSticker textSticker = (TextSticker) sticker;
                    textSticker.setShadowColor(shadowColor);
                    stickerLayout = activity.stickerView;
                    if (stickerLayout != null) {
                        stickerLayout.invalidate();
                    }
                }
            }
            break;
            // Same shadow steps, reading its color from the cardShadowColor8 swatch.
            case 21: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
                Sticker sticker;
                final FrameLayout stickerLayout;
                StickerView stickerView6 = activity.stickerView;
                if (stickerView6 != null) {
                    sticker = stickerView6.getCurrentSticker();
                } else {
                    sticker = null;
                }
                if (sticker != null && sticker instanceof TextSticker) {
                    CardView cardView = activity.findViewById(R.id.cardShadowColor8);
                    int shadowColor = cardView.getCardBackgroundColor().getDefaultColor();
                    TextSticker textSticker = (TextSticker) sticker;
                    textSticker.setShadowColor(shadowColor);
                    stickerLayout = activity.stickerView;
                    if (stickerLayout != null) {
                        stickerLayout.invalidate();
                    }
                }
            }
            break;
            // Removes only the top overlay image; its updateSticker arguments differ from the
            // background branches, and the base background is left as it is.
            case 22: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, null, Boolean.TRUE, null, null, 108);
                ImageView imageView = activity.imgBackThemeTop;
                imageView.setImageDrawable(null);
                ImageView imageView1 = activity.imgBackThemeTop;
                // GONE rather than INVISIBLE, so the empty overlay takes no room in the layout.
                imageView1.setVisibility(View.GONE);
            }
            break;
            // Any unmatched id clears both layers: the base background loses its image and tint,
            // and the top overlay is emptied and hidden.
            default: {
                EditorActivity activity = editor;
                EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
                ImageView image = activity.imgBackTheme;
                image.setImageDrawable(null);
                ImageView image2 = activity.imgBackTheme;
                image2.setColorFilter(null);
                ImageView imageView = activity.imgBackThemeTop;
                imageView.setImageDrawable(null);
                ImageView imageView2 = activity.imgBackThemeTop;
                imageView2.setVisibility(View.GONE);
            }
        }
    }
}
