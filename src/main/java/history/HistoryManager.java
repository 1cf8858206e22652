package history;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view.TextStickerView;

import java.util.ArrayList;
import java.util.List;

import stickers.Sticker;

/**
 * Undo and redo of the EditImageActivity editor: each recorded state is the whole card (the
 * background picture, every text sticker's text, place and look, and every picture sticker's
 * place). The editor's files record under several names (addState, record, updateState,
 * saveState); their flags say what changed, and every record keeps the whole card. While a state
 * is being put back, isApplying, isPaused, isRestoring and the editor's isRestoring are true, so the changes it
 * makes are not recorded again.
 */
public class HistoryManager {
    private final EditImageActivity editor;
    private final List<CardState> states = new ArrayList<>();
    private int current = -1;
    public boolean isApplying;
    public boolean isPaused;
    public boolean isRestoring;

    public HistoryManager(EditImageActivity editor) {
        this.editor = editor;
    }

    private static final class TextState {
        final TextStickerView view;
        final String text;
        final int centerX, centerY, color, visibility;
        final float rotateAngle, scale, size;
        final boolean deleted;
        final Typeface typeface;
        final Shader shader;

        TextState(TextStickerView v) {
            view = v;
            text = v.text;
            centerX = v.centerX;
            centerY = v.centerY;
            color = v.textPaint.getColor();
            visibility = v.getVisibility();
            rotateAngle = v.rotateAngle;
            scale = v.scale;
            size = v.textPaint.getTextSize();
            deleted = v.deleted;
            typeface = v.textPaint.getTypeface();
            shader = v.textPaint.getShader();
        }

        void apply() {
            view.setText(text);
            view.centerX = centerX;
            view.centerY = centerY;
            view.textPaint.setColor(color);
            view.setVisibility(visibility);
            view.rotateAngle = rotateAngle;
            view.scale = scale;
            view.setTextSize(size);
            view.setDeleted(deleted);
            view.textPaint.setTypeface(typeface);
            view.textPaint.setShader(shader);
            view.invalidate();
        }
    }

    private static final class CardState {
        Bitmap background;
        final List<TextState> texts = new ArrayList<>();
        final List<Sticker> stickers = new ArrayList<>();
        final List<Matrix> matrices = new ArrayList<>();
    }

    public void addState() {
        saveState(false);
    }

    public void record(boolean text, boolean sticker, boolean background) {
        saveState(false);
    }

    public void updateState(boolean text, boolean sticker, boolean background) {
        saveState(false);
    }

    /** Records the card as it is now; the states after the current one (redo) are dropped. */
    public void saveState(boolean textChanged) {
        if (isApplying || isPaused) {
            return;
        }
        CardState state = new CardState();
        state.background = editor.currentBitmap;
        for (TextStickerView text : editor.textStickers) {
            if (text != null) {
                state.texts.add(new TextState(text));
            }
        }
        if (editor.stickerView != null) {
            for (Sticker sticker : editor.stickerView.getBank()) {
                state.stickers.add(sticker);
                state.matrices.add(new Matrix(sticker.matrix));
            }
        }
        while (states.size() > current + 1) {
            states.remove(states.size() - 1);
        }
        states.add(state);
        current = states.size() - 1;
    }

    public void undo() {
        if (current > 0) {
            apply(states.get(--current));
        }
    }

    public void redo() {
        if (current < states.size() - 1) {
            apply(states.get(++current));
        }
    }

    public void clearHistory() {
        states.clear();
        current = -1;
    }

    private void apply(CardState state) {
        isApplying = isPaused = isRestoring = editor.isRestoring = true;
        try {
            if (state.background != null) {
                editor.setMainBitmap(state.background, false);
            }
            for (TextStickerView text : editor.textStickers) {
                if (text != null) {
                    // A text added after this state was recorded is not part of it.
                    text.setVisibility(View.GONE);
                }
            }
            for (TextState text : state.texts) {
                text.apply();
            }
            if (editor.stickerView != null) {
                editor.stickerView.getBank().clear();
                for (int i = 0; i < state.stickers.size(); i++) {
                    state.stickers.get(i).matrix.set(state.matrices.get(i));
                    editor.stickerView.getBank().add(state.stickers.get(i));
                }
                editor.stickerView.invalidate();
            }
        } finally {
            isApplying = isPaused = isRestoring = editor.isRestoring = false;
        }
    }
}
