package dialogs;

import android.graphics.Typeface;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.TextStickerView;

import fontmodels.ShaderProvider;

/** The "add neon text" dialog: as the text dialog, with the first neon font and its gradient. */
public class NeonTextDialog extends LoadingDialog {

    public NeonTextDialog(EditImageActivity editor, String text, boolean isNew) {
        super(editor, text, isNew);
    }

    @Override
    protected void style(TextStickerView sticker) {
        sticker.setNeon(true);
        sticker.setFontpath("font/AUTOMANI.TTF");
        sticker.setfontstyle(Typeface.createFromAsset(editor.getAssets(), "font/AUTOMANI.TTF"));
        sticker.getpaint().setShader(ShaderProvider.Companion.getShaders().get(0));
    }
}
