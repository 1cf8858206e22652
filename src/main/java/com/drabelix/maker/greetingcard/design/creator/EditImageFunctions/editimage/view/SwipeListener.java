/*
 * Classifies a fling by whichever of its horizontal or vertical travel between the down and up
 * events is larger, and returns what the subclass's onSwipe returns for that direction.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Turns a fling into the direction it went (the larger of its horizontal and vertical moves). */
public abstract class SwipeListener extends GestureDetector.SimpleOnGestureListener {

    public enum Direction { up, down, left, right }

    public abstract boolean onSwipe(Direction direction);

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Either event can be null, so such a fling is not consumed.
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
        // A tie, including a fling with no travel, counts as vertical, and zero dy then reports
        // up.
        if (Math.abs(dx) > Math.abs(dy)) {
            return onSwipe(dx > 0 ? Direction.right : Direction.left);
        }
        return onSwipe(dy > 0 ? Direction.down : Direction.up);
    }
}
