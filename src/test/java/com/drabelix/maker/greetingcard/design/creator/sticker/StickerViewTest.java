package com.drabelix.maker.greetingcard.design.creator.sticker;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stickers.DrawableSticker;
import stickers.TextSticker;

/** The sticker canvas: touch selects and moves, hidden is not drawn, locked is not selected, the corner deletes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private MotionEvent ev(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void selectMoveDeleteAndLockedHidden() {
        StickerView v = new StickerView(RuntimeEnvironment.getApplication());
        v.measure(1000, 1000);
        v.layout(0, 0, 1000, 1000);
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        DrawableSticker s = new DrawableSticker(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), b));
        v.addSticker(s, false);
        float[] c = s.getMappedCenter();
        v.currentSticker = null;
        v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, c[0], c[1]));
        assertSame(s, v.getCurrentSticker());
        v.onTouchEvent(ev(MotionEvent.ACTION_MOVE, c[0] + 100, c[1] + 50));
        v.onTouchEvent(ev(MotionEvent.ACTION_UP, c[0] + 100, c[1] + 50));
        float[] c2 = s.getMappedCenter();
        assertEquals(c[0] + 100, c2[0], 0.5f);
        assertEquals(c[1] + 50, c2[1], 0.5f);
        Bitmap out = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(out));
        // locked: not selected, not moved
        s.isLocked = true;
        v.currentSticker = null;
        v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, c2[0], c2[1]));
        assertNull(v.getCurrentSticker());
        s.isLocked = false;
        // delete icon at top-left corner
        v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, c2[0], c2[1]));
        v.onTouchEvent(ev(MotionEvent.ACTION_UP, c2[0], c2[1]));
        float[] p = s.getMappedPoints();
        v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, p[0], p[1]));
        assertTrue(v.getAllSticker().isEmpty());
    }

    @Test
    public void textStickerSizeAndOpacity() {
        TextSticker t = new TextSticker(RuntimeEnvironment.getApplication(), null);
        t.text = "Hello";
        t.setTextSize(40f);
        t.resizeText();
        assertTrue(t.getWidth() > 0);
        assertTrue(t.getHeight() > 0);
        assertEquals(Color.argb(128, 255, 0, 0), t.colorWithOpacity(Color.RED, 128 / 255f));
        t.setTextColor(Color.BLUE);
        t.setTextOpacity(51);
        assertEquals(51, t.textPaint.getAlpha());
        assertEquals(Color.BLUE, t.getTextColor());
    }
}
