package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.LinkedHashMap;
import java.util.List;

import shape.StickerShape;
import stickers.Sticker;

/**
 * The EditImageActivity editor's picture stickers: the program's sticker view (move, scale,
 * rotate, delete by touch), which also keeps each added picture under an id (stickerMap), the
 * last added one as matrixHelper, and shows the handles only on a selected shape.
 */
public class StickerView extends com.drabelix.maker.greetingcard.design.creator.sticker.StickerView {
    public final LinkedHashMap<Integer, StickerShape> stickerMap = new LinkedHashMap<>();
    public StickerShape matrixHelper;
    private int nextId = 0;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the picture as a selected sticker in the middle of the view; fit scales it to half the view. */
    public void addBitmapSticker(Bitmap bitmap, boolean fit, boolean locked) {
        StickerShape shape = new StickerShape(new BitmapDrawable(getResources(), bitmap));
        shape.isLocked = locked;
        shape.selected = true;
        stickerMap.put(nextId++, shape);
        matrixHelper = shape;
        addSticker(shape, fit);
    }

    /** Every sticker on the view, in drawing order. */
    public List<Sticker> getBank() {
        return getAllSticker();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (currentSticker instanceof StickerShape) {
            ((StickerShape) currentSticker).selected = true;
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A shape whose selection was cleared loses its handles.
        if (currentSticker instanceof StickerShape && !((StickerShape) currentSticker).selected) {
            currentSticker = null;
        }
        super.dispatchDraw(canvas);
    }
}
