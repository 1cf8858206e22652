package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drabelix.maker.greetingcard.design.creator.R;

/**
 * The editor's card (linearView): as large as the work space lets it be, in its picture's
 * aspect, so that the picture fills it from edge to edge and the texts, stickers and watermark
 * over it lie on the picture. Save writes this frame.
 */
public class CardFrame extends FrameLayout {

    public CardFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable picture = ((ImageView) findViewById(R.id.main_image)).getDrawable();
        if (picture != null && picture.getIntrinsicWidth() > 0 && picture.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
            float scale = Math.min(width / (float) picture.getIntrinsicWidth(), height / (float) picture.getIntrinsicHeight());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(picture.getIntrinsicWidth() * scale), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(picture.getIntrinsicHeight() * scale), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
