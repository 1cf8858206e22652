package com.drabelix.maker.greetingcard.design.creator.sticker;

import android.view.MotionEvent;

import stickers.StickerIcon;

/** Scales and turns the current sticker about its centre while its corner icon is dragged. */
public class StickerRotateScaleHandler implements StickerIcon.IconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        view.startIconZoom(view.getCurrentSticker(), event.getX(), event.getY());
    }
}
