package app.listeners;

import android.view.View;

import com.drabelix.maker.greetingcard.design.creator.TestAddSticker;

import stickers.Sticker;
import stickers.TextBoxSticker;

import java.util.Objects;

/**
 * kind picks the action. Kind 0 applies text alignment 1, kind 1 applies alignment 3, and kinds 2
 * and above act only on a TextBoxSticker.
 */
public final class StickerClickListener implements View.OnClickListener {
    public final int kind;
    public final TestAddSticker sticker;

    public StickerClickListener(TestAddSticker testAddSticker, int i) {
        this.kind = i;
        this.sticker = testAddSticker;
    }

    @Override
    public final void onClick(View view) {
        TestAddSticker testAddSticker = this.sticker;
        switch (this.kind) {
            case 0:
                TestAddSticker testAddSticker2 = testAddSticker;
                int i = TestAddSticker.DEFAULT_INDEX;
                testAddSticker2.applyTextAlignment(1);
                return;
            case 1:
                TestAddSticker testAddSticker3 = testAddSticker;
                int i2 = TestAddSticker.DEFAULT_INDEX;
                testAddSticker3.applyTextAlignment(3);
                return;
            case 2:
                TestAddSticker testAddSticker4 = testAddSticker;
                Sticker currentSticker = testAddSticker4.stickerView.getCurrentSticker();
                // With no current sticker, or one that is not a TextBoxSticker, the click changes
                // nothing.
                if (currentSticker instanceof TextBoxSticker) {
                    testAddSticker4.minStep += 2;
                    Objects.requireNonNull((TextBoxSticker) currentSticker);
                    throw null;
                }
                return;
            default:
                TestAddSticker testAddSticker5 = testAddSticker;
                Sticker currentSticker2 = testAddSticker5.stickerView.getCurrentSticker();
                if (currentSticker2 instanceof TextBoxSticker) {
                    testAddSticker5.stepSize += 5.0f;
                    Objects.requireNonNull((TextBoxSticker) currentSticker2);
                    throw null;
                }
                return;
        }
    }
}
