/*
 * Keeps an image in step with a rating bar by showing one of five star drawables for the current
 * rating.
 */
package app.listeners;

import android.widget.ImageView;
import android.widget.RatingBar;

import com.drabelix.maker.greetingcard.design.creator.R;

public final class RatingStarListener implements RatingBar.OnRatingBarChangeListener {
    public final ImageView image;

    public RatingStarListener(ImageView imageView) {
        this.image = imageView;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ratings are matched exactly, and each half step goes with the whole number below it, so
        // 2.5 shows star2 and 0.5 shows star1. A rating of 0, or any value not listed, leaves the
        // image unchanged.
        if (rating == 0.5f || rating == 1.0f || rating == 1.5f) {
            image.setImageResource(R.drawable.star1);
        } else if (rating == 2.0f || rating == 2.5f) {
            image.setImageResource(R.drawable.star2);
        } else if (rating == 3.0f || rating == 3.5f) {
            image.setImageResource(R.drawable.star3);
        } else if (rating == 4.0f || rating == 4.5f) {
            image.setImageResource(R.drawable.star4);
        } else if (rating == 5.0f) {
            image.setImageResource(R.drawable.star5);
        }
    }
}
