package dialogs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.TextStickerView;
import com.drabelix.maker.greetingcard.design.creator.R;

import model.TemplateElement;

/**
 * The EditImageActivity editor's "add text" dialog: the text typed (an empty one is refused)
 * becomes a text sticker in the next free slot of the editor's text stickers, over the card, and
 * the text panel opens on it. With isNew false the typed text replaces the selected sticker's.
 */
public class LoadingDialog extends Dialog {
    protected final EditImageActivity editor;
    private final String text;
    private final boolean isNew;

    public LoadingDialog(EditImageActivity editor, String text, boolean isNew) {
        super(editor);
        this.editor = editor;
        this.text = text;
        this.isNew = isNew;
    }

    /** The content is set when the dialog is first shown, after the callers' window features. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_text);
        ((TextView) findViewById(R.id.txtDialogTitle)).setText(isNew ? "Add Text" : "Edit Text");
        final EditText input = findViewById(R.id.edStickerText);
        input.setText(text);
        findViewById(R.id.linearSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = input.getText().toString();
                if (typed.trim().isEmpty()) {
                    Toast.makeText(editor, "Text can't be empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isNew) {
                    TextStickerView added = addText(editor, typed);
                    style(added);
                    // A new text takes its place on the card at its first layout: it is recorded then.
                    added.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                            v.removeOnLayoutChangeListener(this);
                            editor.undoRedoManager.saveState(true);
                        }
                    });
                } else {
                    editor.textStickers[editor.currentTextIndex].setText(typed);
                    editor.stickerNames.set(editor.currentTextIndex, typed);
                    editor.undoRedoManager.saveState(true);
                }
                dismiss();
                editor.mainMenuFragment.openAddText();
            }
        });
    }

    /** A text sticker of the typed text in the next free slot, on the card and selected (the panel's copy adds one so too). */
    public static TextStickerView addText(EditImageActivity editor, String typed) {
        TemplateElement element = new TemplateElement();
        element.setText(typed);
        TextStickerView sticker = place(editor, typed, element);
        editor.selectTextSticker(typed, editor.stickerNames.size() - 1);
        return sticker;
    }

    /** A text sticker of that text in the next free slot of the editor's text stickers, on the card (a template's texts come so too). */
    public static TextStickerView place(EditImageActivity editor, String text, TemplateElement element) {
        int index = editor.stickerNames.size();
        TextStickerView sticker = new TextStickerView(editor);
        sticker.setIdentifier(index);
        sticker.setText(text);
        editor.textStickers[index] = sticker;
        editor.stickerNames.add(text);
        editor.stickerItems.add(element);
        editor.contentFrame.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return sticker;
    }

    /**
     * The look of a new text: black, in the app's Roboto font, whose asset path the text panel
     * rebuilds bold and italic from; the neon dialog gives its own.
     */
    protected void style(TextStickerView sticker) {
        sticker.setTextColor(editor.getResources().getColor(R.color.black));
        sticker.setFontpath("font/roboto_regular.ttf");
        sticker.setfontstyle(Typeface.createFromAsset(editor.getAssets(), "font/roboto_regular.ttf"));
    }
}
