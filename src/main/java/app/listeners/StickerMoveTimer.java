/*
 * Moves or resizes the current sticker of a TestAddSticker screen by one step on each tick of a
 * countdown. Each tick posts work through runOnUiThread. That work reads the action name
 * ("PlusSize", "MinusSize", "Up", "Down", "Left", "Right"), changes the matching value stored on
 * the host by 1, logs the new values and applies them to the sticker view. Image stickers use
 * stickerWidth, stickerHeight, stickerX and stickerY, and text stickers use textSize, textX and
 * textY. The stored values are turned into pixels by screen width / 512 horizontally and measured
 * view height / 512 vertically.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.util.Log;

import com.drabelix.maker.greetingcard.design.creator.TestAddSticker;

import stickers.DrawableSticker;
import stickers.TextSticker;

import java.util.Objects;

public class StickerMoveTimer extends CountDownTimer {
    public final TestAddSticker sticker;
    /**
     * Must be non-null, as requireNonNull checks. Any name other than the six listed changes no
     * stored value, but the sticker is still rescaled and placed from the current values.
     */
    public final String action;

    @Override
    public void onFinish() {
    }

    public StickerMoveTimer(TestAddSticker sticker, long millisInFuture, long countDownInterval, String action) {
        super(millisInFuture, countDownInterval);
        this.sticker = sticker;
        this.action = action;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // runOnUiThread runs the block at once when the tick already arrives on the UI thread and
        // queues it otherwise, so the view calls happen on that thread.
        this.sticker.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StickerMoveTimer.this.sticker.stickerView.getCurrentSticker() instanceof DrawableSticker) {
                    StickerMoveTimer timer = StickerMoveTimer.this;
                    TestAddSticker sticker = timer.sticker;
                    String action = timer.action;
                    Objects.requireNonNull(sticker);
                    Objects.requireNonNull(action);
                    // 65535 is the largest char value and matches no case in the next switch, so
                    // an unknown action leaves every field as it was.
                    char c = 65535;
                    switch (action) {
                        case "PlusSize":
                            c = 0;
                            break;
                        case "MinusSize":
                            c = 1;
                            break;
                        case "Up":
                            c = 2;
                            break;
                        case "Down":
                            c = 3;
                            break;
                        case "Left":
                            c = 4;
                            break;
                        case "Right":
                            c = 5;
                            break;
                        default:
                            break;
                    }
                    switch (c) {
                        case 0:
                            sticker.stickerWidth += 1.0f;
                            sticker.stickerHeight += 1.0f;
                            break;
                        case 1:
                            sticker.stickerWidth = sticker.stickerWidth - 1.0f;
                            // No lower bound is applied, so repeated MinusSize ticks can take the
                            // stored size to zero and below.
                            sticker.stickerHeight = sticker.stickerHeight - 1.0f;
                            break;
                        case 2:
                            // Up lowers Y because screen Y grows downward.
                            sticker.stickerY--;
                            break;
                        case 3:
                            sticker.stickerY++;
                            break;
                        case 4:
                            sticker.stickerX--;
                            break;
                        case 5:
                            sticker.stickerX++;
                            break;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("sticker22: WidthNew: ");
                    sb.append(sticker.stickerWidth);
                    Log.d("TAG", sb.toString());
                    Log.d("TAG", "sticker22: HeightNew: " + sticker.stickerHeight);
                    Log.d("TAG", "sticker22: XValue: " + sticker.stickerX);
                    Log.d("TAG", "sticker22: YValue: " + sticker.stickerY);
                    if (sticker.stickerView.getCurrentSticker() instanceof DrawableSticker) {
                        DrawableSticker imageSticker = (DrawableSticker) sticker.stickerView.getCurrentSticker();
                        // The mean of the stored-to-actual ratios on each axis: a stored 256x128
                        // against a 512x512 drawable gives (0.5 + 0.25) / 2 = 0.375.
                        float calculateScale = ((sticker.stickerWidth / imageSticker.getWidth()) + (sticker.stickerHeight / imageSticker.getHeight())) / 2.0f;
                        // Pixels per unit: a 1080-pixel-wide screen gives 1080 / 512 ≈ 2.11.
                        // Height uses the measured sticker view instead of the screen, so the two
                        // factors can differ.
                        float width = ((float) sticker.getResources().getDisplayMetrics().widthPixels) / 512.0f;
                        float height = ((float) sticker.stickerView.getMeasuredHeight()) / 512.0f;
                        // The mean of the two factors times the mean ratio: factors 2.0 and 3.0
                        // with 0.375 give 2.5 * 0.375 = 0.9375.
                        sticker.stickerView.scaleSticker(imageSticker, ((height + width) / 2.0f) * calculateScale);
                        // Each call sets one axis. Matrix indices 2 and 5 are Android's MTRANS_X
                        // and MTRANS_Y, so the first call keeps the current Y and the second keeps
                        // the X just written.
                        sticker.stickerView.setStickerPosition(imageSticker, width * sticker.stickerX, imageSticker.getMatrixValue(imageSticker.matrix, 5));
                        sticker.stickerView.setStickerPosition(imageSticker, imageSticker.getMatrixValue(imageSticker.matrix, 2), sticker.stickerY * height);
                        sticker.stickerView.currentSticker = imageSticker;
                        sticker.stickerView.focusSticker(imageSticker);
                        sticker.stickerView.invalidate();
                        return;
                    }
                    return;
                } else if (StickerMoveTimer.this.sticker.stickerView.getCurrentSticker() instanceof TextSticker) {
                    StickerMoveTimer timer2 = StickerMoveTimer.this;
                    TestAddSticker sticker2 = timer2.sticker;
                    String action2 = timer2.action;
                    Objects.requireNonNull(sticker2);
                    Objects.requireNonNull(action2);
                    action2.hashCode();
                    switch (action2) {
                        case "PlusSize":
                            sticker2.textSize++;
                            break;
                        case "MinusSize":
                            // textSize is an int, so each tick changes it by a whole unit, with no
                            // lower bound.
                            sticker2.textSize--;
                            break;
                        case "Up":
                            sticker2.textY--;
                            break;
                        case "Down":
                            sticker2.textY++;
                            break;
                        case "Left":
                            sticker2.textX--;
                            break;
                        case "Right":
                            sticker2.textX++;
                            break;
                        default:
                            break;
                    }
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("textsticker22: XValue: ");
                    sb2.append(sticker2.textX);
                    Log.d("TAG", sb2.toString());
                    Log.d("TAG", "textsticker22: YValue: " + sticker2.textY);
                    Log.d("TAG", "textsticker22: font_sizeNew: " + sticker2.textSize);
                    int widthPixels = sticker2.getResources().getDisplayMetrics().widthPixels;
                    int measuredHeight = sticker2.stickerView.getMeasuredHeight();
                    // Integer division drops the remainder, so a textSize of 15 gives 7.
                    int halfTextSize = sticker2.textSize / 2;
                    TextSticker textSticker = Objects.requireNonNull((TextSticker) sticker2.stickerView.getCurrentSticker());
                    // Size and position in the 512-unit space, as TestAddSticker.addTextSticker sets them.
                    float scaleX = widthPixels / 512.0f, scaleY = measuredHeight / 512.0f;
                    // Mean factor times half the size, truncated: factors 2.0 and 3.0 with
                    // textSize 30 give 2.5 * 15 = 37.5, stored as 37.
                    textSticker.setMaxTextSize((float) (int) ((scaleX + scaleY) / 2 * halfTextSize));
                    textSticker.resizeText();
                    // Same one-axis-per-call placement as for image stickers, with textX and textY
                    // mapped by the same two factors.
                    sticker2.stickerView.setStickerPosition(textSticker, sticker2.textX * scaleX, textSticker.getMatrixValue(textSticker.matrix, 5));
                    sticker2.stickerView.setStickerPosition(textSticker, textSticker.getMatrixValue(textSticker.matrix, 2), sticker2.textY * scaleY);
                }
            }
        });
    }
}
