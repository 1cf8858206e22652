/*
 * Routes clicks in the editor screen to one of 21 private handlers, picked by the action value
 * fixed at construction. Every handler works on state owned by the shared EditorActivity: its
 * dialog, bottom controls, background image views and sticker view. One group fills the background
 * with the color of a swatch card, and another sets the shadow color of the selected text sticker.
 * Each of these first calls EditorActivity.updateSticker and then reads the swatch color from a
 * CardView looked up by id. The rest dismiss a dialog, hide or reset controls, or open a dialog,
 * possibly after an interstitial ad.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import ads.InterstitialAdManager;
import com.drabelix.maker.greetingcard.design.creator.EditorActivity;
import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.sticker.StickerView;
import stickers.Sticker;
import stickers.TextSticker;
import template.TemplateAdapter;

/**
 * Click listener for the editor; the action selects one of 21 variants.
 */
public final class EditorClickListener implements View.OnClickListener {

    /**
     * Chosen once per instance, so each view needing a different behavior gets its own listener
     * with its own action.
     */
    public final int action;
    /**
     * Assigned in the constructor's only switch branch, so every instance holds the activity
     * whatever its action.
     */
    public final EditorActivity activity;

    public EditorClickListener(EditorActivity activity, int action) {
        this.action = action;
        switch (action) {
            default:
                this.activity = activity;
        }
    }

    /**
     * Actions 0 to 19 map one to one onto handlers; 20 and any other value, negatives included,
     * run editorClick20.
     */
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                editorClick0();
                break;
            case 1:
                editorClick1();
                break;
            case 2:
                editorClick2();
                break;
            case 3:
                editorClick3();
                break;
            case 4:
                editorClick4();
                break;
            case 5:
                editorClick5();
                break;
            case 6:
                editorClick6();
                break;
            case 7:
                editorClick7();
                break;
            case 8:
                editorClick8();
                break;
            case 9:
                editorClick9();
                break;
            case 10:
                editorClick10();
                break;
            case 11:
                editorClick11();
                break;
            case 12:
                editorClick12();
                break;
            case 13:
                editorClick13();
                break;
            case 14:
                editorClick14();
                break;
            case 15:
                editorClick15();
                break;
            case 16:
                editorClick16();
                break;
            case 17:
                editorClick17();
                break;
            case 18:
                editorClick18();
                break;
            case 19:
                editorClick19();
                break;
            default:
                editorClick20();
                break;
        }
    }

    // Dialog dismissal
    private void editorClick0() {
        // Every handler reads this static field first, which initializes EditorActivity if needed;
        // the value is not used afterwards.
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        // A finishing activity is left alone, and a null dialog means there is nothing to dismiss.
        if (!activity.isFinishing()) {
            AlertDialog alertDialog = activity.dialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }
    }

    private void editorClick1() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        activity.hideSubControls();
        activity.hideViewDivider();
    }

    private void editorClick2() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        // When the template flag is set, the interstitial ad runs first and EditorResultListener,
        // built with action 3, is handed over as its callback; otherwise the add-text dialog opens
        // at once.
        if (TemplateAdapter.hasImages) {
            // The ad manager is a process-wide singleton, so all screens share its ad state.
            InterstitialAdManager manager = InterstitialAdManager.getInstance();
            manager.showAd(activity, new EditorResultListener(activity, 3));
        } else {
            activity.showAddTextDialog();
        }
    }

    private void editorClick3() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        activity.showRemoveAdsDialog();
    }

    private void editorClick4() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        activity.resetBottomControls();
    }

    private void editorClick5() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        // Called before the background changes, with the same argument list used by every
        // color-swatch handler.
        EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
        ImageView imageView = activity.imgBackThemeTop;
        // Clears both the drawable and, below, the visibility of the top overlay; 8 is View.GONE,
        // so the overlay also stops taking layout space.
        imageView.setImageDrawable(null);
        imageView = activity.imgBackThemeTop;
        imageView.setVisibility(8);
        imageView = activity.imgBackTheme;
        // The base image loses its bitmap and any tint, leaving the background empty instead of
        // filled with a color.
        imageView.setImageBitmap(null);
        imageView = activity.imgBackTheme;
        imageView.setColorFilter(null);
    }

    private void editorClick6() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
        // The swatch color is the card's default background color, taken from its ColorStateList
        // regardless of pressed or other states, then drawn into a bitmap sized to the background
        // view's current width and height.
        Bitmap bitmap = activity.createBackgroundBitmap(
                new ColorDrawable(((CardView) activity.findViewById(R.id.cardColor10BG))
                        .getCardBackgroundColor().getDefaultColor()),
                activity.imgBackTheme.getWidth(), activity.imgBackTheme.getHeight());
        // Replaces whatever bitmap was there before.
        activity.imgBackTheme.setImageBitmap(bitmap);
        // Removing the color filter keeps an earlier tint from changing how the new solid color
        // looks.
        activity.imgBackTheme.setColorFilter(null);
    }

    private void editorClick7() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
        // Same steps as editorClick6, but the color comes from the cardColor12BG swatch.
        Bitmap bitmap = activity.createBackgroundBitmap(
                new ColorDrawable(((CardView) activity.findViewById(R.id.cardColor12BG))
                        .getCardBackgroundColor().getDefaultColor()),
                activity.imgBackTheme.getWidth(), activity.imgBackTheme.getHeight());
        activity.imgBackTheme.setImageBitmap(bitmap);
        activity.imgBackTheme.setColorFilter(null);
    }

    private void editorClick8() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
        // Same steps again, with the color taken from the cardColor14BG swatch.
        Bitmap bitmap = activity.createBackgroundBitmap(
                new ColorDrawable(((CardView) activity.findViewById(R.id.cardColor14BG))
                        .getCardBackgroundColor().getDefaultColor()),
                activity.imgBackTheme.getWidth(), activity.imgBackTheme.getHeight());
        activity.imgBackTheme.setImageBitmap(bitmap);
        activity.imgBackTheme.setColorFilter(null);
    }

    private void editorClick9() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
        // Same steps again, with the color taken from the cardColor1BG swatch.
        Bitmap bitmap = activity.createBackgroundBitmap(
                new ColorDrawable(((CardView) activity.findViewById(R.id.cardColor1BG))
                        .getCardBackgroundColor().getDefaultColor()),
                activity.imgBackTheme.getWidth(), activity.imgBackTheme.getHeight());
        activity.imgBackTheme.setImageBitmap(bitmap);
        activity.imgBackTheme.setColorFilter(null);
    }

    private void editorClick10() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
        // Same steps again, with the color taken from the cardColor3BG swatch.
        Bitmap bitmap = activity.createBackgroundBitmap(
                new ColorDrawable(((CardView) activity.findViewById(R.id.cardColor3BG))
                        .getCardBackgroundColor().getDefaultColor()),
                activity.imgBackTheme.getWidth(), activity.imgBackTheme.getHeight());
        activity.imgBackTheme.setImageBitmap(bitmap);
        activity.imgBackTheme.setColorFilter(null);
    }

    private void editorClick11() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
        // Same steps again, with the color taken from the cardColor5BG swatch.
        Bitmap bitmap = activity.createBackgroundBitmap(
                new ColorDrawable(((CardView) activity.findViewById(R.id.cardColor5BG))
                        .getCardBackgroundColor().getDefaultColor()),
                activity.imgBackTheme.getWidth(), activity.imgBackTheme.getHeight());
        activity.imgBackTheme.setImageBitmap(bitmap);
        activity.imgBackTheme.setColorFilter(null);
    }

    private void editorClick12() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        EditorActivity.updateSticker(activity, false, false, null, Boolean.FALSE, Boolean.TRUE, null, null, 96);
        // Same steps again, with the color taken from the cardColor7BG swatch.
        Bitmap bitmap = activity.createBackgroundBitmap(
                new ColorDrawable(((CardView) activity.findViewById(R.id.cardColor7BG))
                        .getCardBackgroundColor().getDefaultColor()),
                activity.imgBackTheme.getWidth(), activity.imgBackTheme.getHeight());
        activity.imgBackTheme.setImageBitmap(bitmap);
        activity.imgBackTheme.setColorFilter(null);
    }

    private void editorClick13() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        // The shadow color branches 13 to 20 all pass 124 with nulls for the middle arguments,
        // unlike the background branches, which pass 96.
        EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
        // Stays null when the sticker view is absent, which makes the instanceof test below fail
        // and leaves every sticker unchanged.
        Sticker sticker = null;
        StickerView stickerView = activity.stickerView;
        if (stickerView != null) {
            sticker = stickerView.getCurrentSticker();
        }
        // Only text stickers take a shadow color; any other sticker type, or no selection, is
        // ignored.
        if ((sticker instanceof TextSticker) && sticker != null) {
            ((TextSticker) sticker).setShadowColor(ContextCompat.getColor(activity, R.color.black));
            FrameLayout frameLayout = activity.stickerView;
            if (frameLayout != null) {
                // The sticker view is redrawn so the new shadow color shows at once. It is skipped
                // when the view is absent.
                frameLayout.invalidate();
            }
        }
    }

    private void editorClick14() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        // Each shadow handler from here on repeats editorClick13 and differs only in which swatch
        // card supplies the color.
        EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
        Sticker sticker = null;
        StickerView stickerView = activity.stickerView;
        if (stickerView != null) {
            sticker = stickerView.getCurrentSticker();
        }
        // Unlike editorClick13, which resolves a color resource through ContextCompat, the color
        // here is the default color of the cardShadowColor10 card.
        if ((sticker instanceof TextSticker) && sticker != null) {
            ((TextSticker) sticker).setShadowColor(((CardView) activity.findViewById(R.id.cardShadowColor10))
                    .getCardBackgroundColor().getDefaultColor());
            // The sticker view is read a second time, through its FrameLayout supertype, only to
            // redraw it.
            FrameLayout frameLayout = activity.stickerView;
            if (frameLayout != null) {
                frameLayout.invalidate();
            }
        }
    }

    private void editorClick15() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        // Same update call as the other shadow handlers.
        EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
        Sticker sticker = null;
        StickerView stickerView = activity.stickerView;
        if (stickerView != null) {
            sticker = stickerView.getCurrentSticker();
        }
        // The color comes from the cardShadowColor12 card.
        if ((sticker instanceof TextSticker) && sticker != null) {
            ((TextSticker) sticker).setShadowColor(((CardView) activity.findViewById(R.id.cardShadowColor12))
                    .getCardBackgroundColor().getDefaultColor());
            FrameLayout frameLayout = activity.stickerView;
            if (frameLayout != null) {
                frameLayout.invalidate();
            }
        }
    }

    private void editorClick16() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        // Same update call as the other shadow handlers.
        EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
        Sticker sticker = null;
        StickerView stickerView = activity.stickerView;
        if (stickerView != null) {
            sticker = stickerView.getCurrentSticker();
        }
        // The color comes from the cardShadowColor14 card.
        if ((sticker instanceof TextSticker) && sticker != null) {
            ((TextSticker) sticker).setShadowColor(((CardView) activity.findViewById(R.id.cardShadowColor14))
                    .getCardBackgroundColor().getDefaultColor());
            FrameLayout frameLayout = activity.stickerView;
            if (frameLayout != null) {
                frameLayout.invalidate();
            }
        }
    }

    private void editorClick17() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        // Same update call as the other shadow handlers.
        EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
        Sticker sticker = null;
        StickerView stickerView = activity.stickerView;
        if (stickerView != null) {
            sticker = stickerView.getCurrentSticker();
        }
        // The color comes from the cardShadowColor1 card.
        if ((sticker instanceof TextSticker) && sticker != null) {
            ((TextSticker) sticker).setShadowColor(((CardView) activity.findViewById(R.id.cardShadowColor1))
                    .getCardBackgroundColor().getDefaultColor());
            FrameLayout frameLayout = activity.stickerView;
            if (frameLayout != null) {
                frameLayout.invalidate();
            }
        }
    }

    private void editorClick18() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        // Same update call as the other shadow handlers.
        EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
        Sticker sticker = null;
        StickerView stickerView = activity.stickerView;
        if (stickerView != null) {
            sticker = stickerView.getCurrentSticker();
        }
        // The color comes from the cardShadowColor3 card.
        if ((sticker instanceof TextSticker) && sticker != null) {
            ((TextSticker) sticker).setShadowColor(((CardView) activity.findViewById(R.id.cardShadowColor3))
                    .getCardBackgroundColor().getDefaultColor());
            FrameLayout frameLayout = activity.stickerView;
            if (frameLayout != null) {
                frameLayout.invalidate();
            }
        }
    }

    private void editorClick19() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        // Same update call as the other shadow handlers.
        EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
        Sticker sticker = null;
        StickerView stickerView = activity.stickerView;
        if (stickerView != null) {
            sticker = stickerView.getCurrentSticker();
        }
        // The color comes from the cardShadowColor5 card.
        if ((sticker instanceof TextSticker) && sticker != null) {
            ((TextSticker) sticker).setShadowColor(((CardView) activity.findViewById(R.id.cardShadowColor5))
                    .getCardBackgroundColor().getDefaultColor());
            FrameLayout frameLayout = activity.stickerView;
            if (frameLayout != null) {
                frameLayout.invalidate();
            }
        }
    }

    private void editorClick20() {
        int DEFAULT_INDEX = EditorActivity.DEFAULT_INDEX;
        // Reached for action 20 and any value onClick did not match.
        EditorActivity.updateSticker(activity, false, false, null, null, null, null, null, 124);
        Sticker sticker = null;
        StickerView stickerView = activity.stickerView;
        if (stickerView != null) {
            sticker = stickerView.getCurrentSticker();
        }
        // The color comes from the cardShadowColor7 card.
        if ((sticker instanceof TextSticker) && sticker != null) {
            ((TextSticker) sticker).setShadowColor(((CardView) activity.findViewById(R.id.cardShadowColor7))
                    .getCardBackgroundColor().getDefaultColor());
            // The view is redrawn only when it exists, so the new shadow shows without waiting for
            // another redraw.
            FrameLayout frameLayout = activity.stickerView;
            if (frameLayout != null) {
                frameLayout.invalidate();
            }
        }
    }
}
