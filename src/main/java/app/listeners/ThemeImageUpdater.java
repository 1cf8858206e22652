package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

public final class ThemeImageUpdater {
    public static void applyBitmap(ImageView target, EditorActivity activity, ColorDrawable gradient, int width, ImageView imageView) {
        // The bitmap takes its height from target, which is still 0 before layout.
        Bitmap bitmap = activity.drawableToBitmap(gradient, width, target.getHeight());
        imageView.setImageBitmap(bitmap);
    }
}
