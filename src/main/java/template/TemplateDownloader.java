package template;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.StickerView;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.TextStickerView;
import com.drabelix.maker.greetingcard.design.creator.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import dialogs.LoadingDialog;
import model.TemplateElement;

/**
 * Loads a template onto the editor's card: downloads its background (the template's name is that
 * image's path under the content server's images/) and the pictures of its elements
 * (editor.templateItems), then, on the main thread, makes the background the card's picture and
 * places each element over it: a text as a TextStickerView in the text frame, a picture as a sticker
 * on the sticker view, at its position scaled from background pixels to the picture on screen.
 */
public class TemplateDownloader {
    private final EditImageActivity editor;

    public TemplateDownloader(EditImageActivity editor) {
        this.editor = editor;
    }

    /** Runs the downloads on the calling (background) thread; throws when the background cannot be had. */
    public void loadTemplate(String templateName) throws IOException {
        final Bitmap background = download(templateName);
        if (background == null) {
            throw new IOException("no image at " + templateName);
        }
        final List<TemplateElement> elements = new ArrayList<>(editor.templateItems);
        final List<Bitmap> pictures = new ArrayList<>();
        for (TemplateElement element : elements) {
            pictures.add(TemplateElement.TEXT.equals(element.getType()) ? null : download(element.getImage()));
        }
        editor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editor.setMainBitmap(background, false);
                // The picture's place on screen is known once the image view has laid it out.
                editor.mainImage.post(new Runnable() {
                    @Override
                    public void run() {
                        placeElements(background, elements, pictures);
                    }
                });
            }
        });
    }

    private Bitmap download(String path) throws IOException {
        try (InputStream in = new URL(editor.getString(R.string.content_base_url) + "images/" + path).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private void placeElements(Bitmap background, List<TemplateElement> elements, List<Bitmap> pictures) {
        // Where the background shows inside the image view, whatever its scale type.
        RectF shown = new RectF(editor.mainImage.getDrawable().getBounds());
        editor.mainImage.getImageMatrix().mapRect(shown);
        float scaleX = shown.width() / background.getWidth(), scaleY = shown.height() / background.getHeight();
        StickerView stickers = editor.stickerView;
        for (int i = 0; i < elements.size(); i++) {
            TemplateElement element = elements.get(i);
            float x = shown.left + element.getPositionX() * scaleX, y = shown.top + element.getPositionY() * scaleY;
            if (TemplateElement.TEXT.equals(element.getType())) {
                addText(element, x, y, scaleY);
            } else if (pictures.get(i) != null) {
                Bitmap picture = Bitmap.createScaledBitmap(pictures.get(i), Math.max(1, Math.round(element.getWidth() * scaleX)),
                        Math.max(1, Math.round(element.getHeight() * scaleY)), true);
                stickers.addBitmapSticker(picture, false, false);
                stickers.matrixHelper.translate(x, y);
            }
        }
        stickers.invalidate();
        // Undo goes back as far as the template as loaded, elements and all.
        editor.undoRedoManager.clearHistory();
        editor.undoRedoManager.addState();
    }

    /** A text sticker of the element in the next free slot, in the element's look, fixed at (x, y). */
    private void addText(TemplateElement element, float x, float y, float scale) {
        TextStickerView text = LoadingDialog.place(editor, element.getText(), element);
        text.setTextColor(Color.parseColor(element.getTextColor()));
        text.setTextSize(element.getTextSize() * scale);
        int style = (element.isBold() ? Typeface.BOLD : 0) | (element.isItalic() ? Typeface.ITALIC : 0);
        text.setFontpath(element.getFontPath());
        text.setfontstyle(Typeface.create(Typeface.createFromAsset(editor.getAssets(), element.getFontPath()), style));
        text.setbold(element.isBold());
        text.setitelic(element.isItalic());
        text.setunderlineCheck(element.isUnderline());
        if (element.isUnderline()) {
            text.addUnderline();
        }
        text.rotateAngle = element.getRotate();
        text.setPositionFixed(Math.round(x), Math.round(y), true);
    }
}
