/*
 * Handles the submit button of an add-text dialog in EditorActivity. The type is fixed by which
 * constructor runs, and the two differ only in the order of the dialog and layout parameters. With
 * text present, type 0 builds a neon-styled TextSticker with a gradient shader and an asset font,
 * then switches the editor to its neon style panel. Type 1 hands the text to
 * EditorActivity.addTextSticker and turns on text and edit mode. Either path redraws, calls
 * updateSticker and dismisses the dialog; empty text instead shows a toast and disables submit for
 * 3000 ms.
 */
package app.listeners;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;
import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.sticker.StickerView;

import stickers.Sticker;
import stickers.TextSticker;

public final class StickerTextSubmitListener implements View.OnClickListener {
    public final EditText editText;
    public final EditorActivity activity;
    public final LinearLayout submit;
    /**
     * Read only by onClick's switch: 0 takes the neon path and any other value takes the plain
     * one.
     */
    private final int type;
    public final AlertDialog alertDialog;


    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0 :
                EditText editText = this.editText;
                EditorActivity editor = this.activity;
                AlertDialog alertDialog = this.alertDialog;
                LinearLayout submit = this.submit;
                int i = EditorActivity.DEFAULT_INDEX;
                // Only an empty field is rejected, so whitespace such as " " passes and becomes a
                // sticker.
                if (editText.getText().toString().length() > 0) {
                    TextSticker textSticker = new TextSticker(editor.getApplicationContext(), null);
                    textSticker.text = editText.getText().toString();
                    textSticker.setTextSize(34.0f);
                    textSticker.resizeText();
                    StickerView stickerView = editor.stickerView;
                    // The sticker is added to the view before isNeon, the shader and the typeface
                    // are set, so those changes act on a sticker already shown.
                    stickerView.addSticker(textSticker, Boolean.FALSE);
                    textSticker.isNeon = true;
                    // A vertical gradient running from y 90 (first colour) to y 0 (second colour);
                    // REPEAT tiles it every 90 units down taller text.
                    LinearGradient gradient = new LinearGradient(0.0f, 90.0f, 0.0f, 0.0f, new int[]{Color.parseColor("#0096ff"), Color.parseColor("#00ffea")}, new float[]{0.0f, 1.0f}, Shader.TileMode.REPEAT);
                    // Typeface.createFromAsset throws if font/AUTOMANI.TTF is missing from the app
                    // assets, and it runs before the shader is set.
                    textSticker.setTypeface(Typeface.createFromAsset(editor.getAssets(), "font/AUTOMANI.TTF"));
                    textSticker.textPaint.setShader(gradient);
                    textSticker.resizeText();
                    StickerView stickerView2 = editor.stickerView;
                    if (stickerView2 != null) {
                        stickerView2.focusSticker(textSticker);
                    }
                    // Swaps the regular font-style panel for the neon one, to match the isNeon
                    // flag set above.
                    editor.hideViewById(R.id.relativeFontStyle);
                    editor.makeViewVisible(R.id.relativeNeonFontStyle);
                    StickerView stickerView3 = editor.stickerView;
                    if (stickerView3 != null) {
                        stickerView3.setShowBorder(true);
                    }
                    StickerView stickerView4 = editor.stickerView;
                    if (stickerView4 != null) {
                        stickerView4.setShowIcons(true);
                    }
                    FrameLayout frameLayout = editor.stickerView;
                    if (frameLayout != null) {
                        frameLayout.invalidate();
                    }
                    EditorActivity.updateSticker(editor, true, false, null, Boolean.TRUE, null, null, null, 112);
                    // The dialog is dismissed only on this success path; with empty text it stays
                    // open for another try.
                    alertDialog.dismiss();
                    return;
                }
                submit.setEnabled(false);
                // Handler() with no looper binds to the calling thread, here the UI thread that
                // delivers clicks, so submit is re-enabled 3000 ms later and taps before then do
                // nothing.
                new Handler().postDelayed(() -> submit.setEnabled(true), 3000);
                AppUtils.showToast(editor, "Field must not be empty");
                return;

            default:
                EditText editText2 = this.editText;
                EditorActivity editor2 = this.activity;
                LinearLayout submit2 = this.submit;
                AlertDialog alertDialog2 = this.alertDialog;
                int i2 = EditorActivity.DEFAULT_INDEX;
                if (editText2.getText().toString().length() > 0) {
                    // Passes fixed defaults to EditorActivity.addTextSticker, including #000000
                    // colours and roboto_regular.ttf.
                    editor2.addTextSticker(editText2.getText().toString(), 14, 100, 100, "#000000", "roboto_regular.ttf", false, false, false, 0.0f, 0.0f, 0.0f, 1.0f, "#000000", 1.0f, 0, false);
                    StickerView stickerView5 = editor2.stickerView;
                    if (stickerView5 != null) {
                        // Text and edit mode are switched on directly, and the listener hears of
                        // it only when one is attached.
                        stickerView5.textMode = true;
                        stickerView5.editMode = true;
                        StickerView.StickerListener listener = stickerView5.stickerListener;
                        if (listener != null) {
                            listener.onTextModeChanged(Boolean.TRUE);
                        }
                        Sticker sticker = stickerView5.stickers.get(stickerView5.stickers.size() - 1);
                    }
                    FrameLayout frameLayout2 = editor2.stickerView;
                    if (frameLayout2 != null) {
                        frameLayout2.invalidate();
                    }
                    EditorActivity.updateSticker(editor2, true, false, null, null, null, null, null, 124);
                    alertDialog2.dismiss();
                    return;
                }
                AppUtils.showToast(editor2, "Text can't be empty");
                submit2.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(() -> submit2.setEnabled(true), 3000);
                return;
        }
    }

    /**
     * Parameter order selects the mode: with the layout before the dialog, this is the type 1
     * (plain text) form.
     */
    public StickerTextSubmitListener(EditText editText, EditorActivity editorActivity, LinearLayout linearLayout, AlertDialog alertDialog) {
        this.type = 1;
        this.editText = editText;
        this.activity = editorActivity;
        this.submit = linearLayout;
        this.alertDialog = alertDialog;
    }

    /**
     * With the dialog before the layout, this is the type 0 (neon) form; swapping the arguments at
     * a call site changes which path runs.
     */
    public StickerTextSubmitListener(EditText editText, EditorActivity editorActivity, AlertDialog alertDialog, LinearLayout linearLayout) {
        this.type = 0;
        this.editText = editText;
        this.activity = editorActivity;
        this.alertDialog = alertDialog;
        this.submit = linearLayout;
    }
}
