/*
 * Runs the test actions of a TestAddSticker screen by reading and writing that activity's public
 * fields: textSticker, stickerView, minStep, maxStep and stepSize. Type 0 places a new sticker by
 * hand. It sets the text, typeface, colour and alignment, offsets and scales the matrix, makes the
 * sticker current, appends it to stickers and notifies the listener. The shadow types act only
 * when the view's current sticker is a TextSticker, and types above 2 raise maxStep by 2 before
 * applying the shadow.
 */
package app.listeners;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.view.View;

import com.drabelix.maker.greetingcard.design.creator.TestAddSticker;
import com.drabelix.maker.greetingcard.design.creator.sticker.StickerView;

import stickers.Sticker;
import stickers.TextSticker;

import java.util.Objects;

/**
 * A single listener class serves several buttons, and type picks the action. Type 0 adds a sample
 * text sticker, type 1 applies alignment 2, and higher types set the current text sticker's shadow.
 */
public final class StickerActionClickListener implements View.OnClickListener {
    public final int type;
    public final TestAddSticker sticker;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                TestAddSticker host = this.sticker;
                int i = TestAddSticker.BASE_INDEX;
                Objects.requireNonNull(host);
                TextSticker textSticker = new TextSticker(host, null);
                host.textSticker = textSticker;
                textSticker.setText("hello Robin");
                host.textSticker.setTypeface(Typeface.SERIF);
                host.textSticker.setTextColor(-16777216);
                host.textSticker.alignment = Layout.Alignment.ALIGN_NORMAL;
                host.textSticker.resizeText();
                StickerView stickerView = host.stickerView;
                TextSticker textSticker3 = host.textSticker;
                stickerView.getWidth();
                stickerView.getHeight();
                textSticker3.getWidth();
                textSticker3.getHeight();
                // The fixed offset is applied before the scale, and postScale pivots on the view
                // centre, so the offset is also scaled about that centre.
                textSticker3.matrix.postTranslate(186.0f, 161.4f);
                // Before layout the view's width and height are 0, which makes both ratios, and so
                // the scale, 0.
                float widthRatio = ((float) stickerView.getWidth()) / ((float) textSticker3.getWidth());
                float heightRatio = ((float) stickerView.getHeight()) / ((float) textSticker3.getHeight());
                // The scale is half the ratio that fits the text on its tighter axis. Example:
                // a 1080x1920 view and a 540x480 text give ratios 2.0 and 4.0, so the scale is
                // 2.0 / 2 = 1.0.
                float min = (widthRatio > heightRatio ? heightRatio : widthRatio) / 2.0f;
                // The pivot uses integer division before the cast, so a 1081-pixel-wide view
                // pivots at 540, not 540.5.
                textSticker3.matrix.postScale(min, min, (float) (stickerView.getWidth() / 2), (float) (stickerView.getHeight() / 2));
                stickerView.currentSticker = textSticker3;
                stickerView.stickers.add(textSticker3);
                StickerView.StickerListener listener = stickerView.stickerListener;
                // The listener is optional; when none is set, the sticker is still added and the
                // view redrawn.
                if (listener != null) {
                    listener.onStickerAdded(textSticker3);
                }
                stickerView.invalidate();
                this.sticker.stickerView.invalidate();
                return;
            }
            case 1: {
                TestAddSticker host = this.sticker;
                int i2 = TestAddSticker.BASE_INDEX;
                host.applyTextAlignment(2);
                return;
            }
            case 2: {
                Sticker currentSticker = this.sticker.stickerView.getCurrentSticker();
                // instanceof is false for null, so with no current sticker, or an image sticker,
                // nothing changes.
                if (currentSticker instanceof TextSticker) {
                    TestAddSticker host = this.sticker;
                    Objects.requireNonNull((TextSticker) currentSticker).setShadow(host.minStep, host.maxStep, host.stepSize, Color.GRAY);
                    host.stickerView.invalidate();
                }
                return;
            }
            default: {
                TestAddSticker host = this.sticker;
                Sticker currentSticker = host.stickerView.getCurrentSticker();
                if (currentSticker instanceof TextSticker) {
                    // The increase is kept on the host, so taps add up: a maxStep of 4 becomes 10
                    // after three taps.
                    host.maxStep += 2;
                    Objects.requireNonNull((TextSticker) currentSticker).setShadow(host.minStep, host.maxStep, host.stepSize, Color.GRAY);
                    host.stickerView.invalidate();
                }
                return;
            }
        }
    }

    public StickerActionClickListener(TestAddSticker sticker, int type) {
        this.type = type;
        this.sticker = sticker;
    }
}
