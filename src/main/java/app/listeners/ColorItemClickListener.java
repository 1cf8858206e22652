/*
 * Handles a tap on one color or font item, with the kind fixed by the constructor: kind 0 binds an
 * editor activity and a swatch index, and kind 1 binds a font adapter and a position. For the
 * editor, onClick moves the highlight to the tapped swatch and stores it as selectedIndex. It then
 * colors the current text sticker: index 0 uses the black resource, index 1 opens a color picker
 * dialog, and any higher index copies the background color of the card view at that same index.
 * For the font adapter, the position is simply handed to the adapter's listener.
 */
package app.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.adapter.FontAdapter;
import com.skydoves.colorpickerview.ColorPickerDialog;
import stickers.Sticker;
import stickers.TextSticker;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;
import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.sticker.StickerView;
import com.skydoves.colorpickerview.ColorPickerView;

import java.util.ArrayList;

public final class ColorItemClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick. 0 is set only by the EditorActivity constructor and 1 only by
     * the FontAdapter constructor; any value other than 0 takes the font branch.
     */
    public final int kind;
    /**
     * Either the EditorActivity or the FontAdapter, cast back in onClick according to kind.
     */
    public final Object target;
    /**
     * For kind 0 this is the swatch index, used for imgViewArray, cardViewArray and selectedIndex
     * alike, so those lists must share indices. For kind 1 it is the font position.
     */
    public final int index;

    public ColorItemClickListener(EditorActivity editorActivity, int i) {
        this.kind = 0;
        this.target = editorActivity;
        this.index = i;
    }

    public ColorItemClickListener(FontAdapter fontAdapter, int i) {
        this.kind = 1;
        this.target = fontAdapter;
        this.index = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                EditorActivity editorActivity = (EditorActivity) this.target;
                int i = this.index;
                int i2 = EditorActivity.DEFAULT_INDEX;
                // Calls the activity's updateSticker with these fixed arguments before any swatch
                // state changes.
                EditorActivity.updateSticker(editorActivity, false, false, null, null, null, null, null, 124);
                ArrayList<ImageView> arrayList = editorActivity.imgViewArray;
                Sticker sticker = null;
                // The new swatch gets the rounded highlight first, then the previously selected
                // one is cleared. With selectedIndex 2 and a tap on 4, view 4 is highlighted, view
                // 2 loses its background and selectedIndex becomes 4.
                arrayList.get(i).setBackground(ContextCompat.getDrawable(editorActivity, R.drawable.round_color_items));
                ArrayList<ImageView> arrayList2 = editorActivity.imgViewArray;
                arrayList2.get(editorActivity.selectedIndex).setBackground(null);
                editorActivity.selectedIndex = i;
                // The index chooses the coloring rule: 0 goes to the else branch below, 1 opens
                // the picker, and anything else reads a card color. Every branch ends with break,
                // so kind 0 never reaches the font branch.
                if (i != 0) {
                    if (i == 1) {
                        // second item opens a color picker for the current text sticker
                        StickerView stickerView2 = editorActivity.stickerView;
                        if (stickerView2 != null) {
                            sticker = stickerView2.getCurrentSticker();
                        }
                        // The instanceof test is false for null, so only a selected TextSticker
                        // opens the dialog. With no sticker or a non-text sticker, the tap changes
                        // only the highlight.
                        if (sticker != null && (sticker instanceof TextSticker)) {
                            FrameLayout frameLayout = editorActivity.stickerView;
                            if (frameLayout != null) {
                                frameLayout.invalidate();
                            }
                            ColorPickerDialog.Builder colorPickerDialog = new ColorPickerDialog.Builder(editorActivity);
                            colorPickerDialog.setTitle("Select Color");
                            ColorPickerView colorPickerView = colorPickerDialog.getColorPickerView();
                            if (colorPickerView != null) {
                                // The picker library keeps its last chosen color under this
                                // preference name, so reopening the dialog restores it.
                                colorPickerView.setPreferenceName("MyColorPickerDialog");
                            }
                            // The confirm button gets an EditorColorCallback holding the sticker
                            // that was current when the dialog opened. Cancel uses the shared
                            // dismiss listener.
                            colorPickerDialog.setPositiveButton(editorActivity.getString(R.string.confirm), new EditorColorCallback(sticker, editorActivity));
                            colorPickerDialog.setNegativeButton(editorActivity.getString(R.string.cancel), DialogDismissListener.INSTANCE);
                            colorPickerDialog.attachAlphaSlideBar(true);
                            colorPickerDialog.attachBrightnessSlideBar(true);
                            colorPickerDialog.setBottomSpace(12);
                            // show() returns the created AlertDialog, and its buttons can be
                            // fetched only after it is shown, so text colors are applied here.
                            AlertDialog aBuilder = colorPickerDialog.show();
                            // -1 and -2 are the platform's positive and negative button ids, i.e.
                            // the confirm and cancel buttons set above.
                            Button button = aBuilder.getButton(-1);
                            Button button2 = aBuilder.getButton(-2);
                            button.setTextColor(Color.parseColor("#FF0B8B42"));
                            button2.setTextColor(Color.parseColor("#FFFF0400"));
                        }
                        break;
                    }
                    StickerView stickerView3 = editorActivity.stickerView;
                    if (stickerView3 != null) {
                        sticker = stickerView3.getCurrentSticker();
                    }
                    if (sticker != null && (sticker instanceof TextSticker)) {
                        ArrayList<CardView> cardViews = editorActivity.cardViewArray;
                        // The color comes from the default color of the card view's background
                        // ColorStateList, so changing a card's background changes the text color
                        // applied for that swatch.
                        int defaultColor = cardViews.get(i).getCardBackgroundColor().getDefaultColor();
                        ((TextSticker) sticker).setColor(defaultColor);
                        FrameLayout frameLayout2 = editorActivity.stickerView;
                        if (frameLayout2 != null) {
                            frameLayout2.invalidate();
                        }
                    }
                    break;
                }
                else {
                    // Index 0 always applies the black color resource instead of reading a card.
                    StickerView stickerView4 = editorActivity.stickerView;
                    if (stickerView4 != null) {
                        sticker = stickerView4.getCurrentSticker();
                    }
                    if (sticker != null && (sticker instanceof TextSticker)) {
                        ((TextSticker) sticker).setColor(ContextCompat.getColor(editorActivity, R.color.black));
                        FrameLayout frameLayout3 = editorActivity.stickerView;
                        if (frameLayout3 != null) {
                            frameLayout3.invalidate();
                        }
                    }
                    break;
                }
            default:
                FontAdapter fontAdapter = (FontAdapter) this.target;
                int i3 = this.index;
                // Kind 1 does no highlighting; it only passes the stored position to the adapter's
                // listener.
                fontAdapter.listener.onFontSelected(i3);
                break;
        }
    }
}
