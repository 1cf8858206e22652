/*
 * Turns taps on the sticker test screen's buttons into edits on the text sticker. Alignment
 * actions go to TestAddSticker. The shadow actions change counters on TestAddSticker and reapply
 * them to the current sticker.
 */
package app.listeners;

import android.graphics.Color;
import android.view.View;

import com.drabelix.maker.greetingcard.design.creator.TestAddSticker;

import stickers.Sticker;
import stickers.TextSticker;

import java.util.Objects;

/**
 * kind picks the action. Kind 0 applies text alignment 1, kind 1 applies alignment 3, and kinds 2
 * and above move (2) or blur (3) the shadow of a TextSticker.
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
        // Default covers every value other than 0, 1 and 2, including negatives, so each of those
        // increases stepSize.
        switch (this.kind) {
            case 0:
                TestAddSticker testAddSticker2 = testAddSticker;
                int i = TestAddSticker.BASE_INDEX;
                testAddSticker2.applyTextAlignment(1);
                return;
            case 1:
                TestAddSticker testAddSticker3 = testAddSticker;
                int i2 = TestAddSticker.BASE_INDEX;
                testAddSticker3.applyTextAlignment(3);
                return;
            case 2:
                TestAddSticker testAddSticker4 = testAddSticker;
                Sticker currentSticker = testAddSticker4.stickerView.getCurrentSticker();
                // When no sticker is selected or the selection is not text, instanceof is false.
                // The click then does nothing and the counter is left unchanged.
                if (currentSticker instanceof TextSticker) {
                    // minStep grows by 2 on each click, for example 0 to 2 to 4. Nothing here caps
                    // or resets it. The new value is applied together with the current maxStep and
                    // stepSize, so the earlier blur setting is kept.
                    testAddSticker4.minStep += 2;
                    Objects.requireNonNull((TextSticker) currentSticker).setShadow(testAddSticker4.minStep, testAddSticker4.maxStep, testAddSticker4.stepSize, Color.GRAY);
                    // Invalidating redraws the view so the new shadow appears immediately.
                    testAddSticker4.stickerView.invalidate();
                }
                return;
            default:
                TestAddSticker testAddSticker5 = testAddSticker;
                Sticker currentSticker2 = testAddSticker5.stickerView.getCurrentSticker();
                if (currentSticker2 instanceof TextSticker) {
                    // stepSize grows by 5 on each click, for example 0 to 5 to 10, and is applied
                    // with the current minStep and maxStep.
                    testAddSticker5.stepSize += 5.0f;
                    Objects.requireNonNull((TextSticker) currentSticker2).setShadow(testAddSticker5.minStep, testAddSticker5.maxStep, testAddSticker5.stepSize, Color.GRAY);
                    testAddSticker5.stickerView.invalidate();
                }
                return;
        }
    }
}
