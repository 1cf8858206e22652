// Stand-in for Android Image Cropper's crop screen (com.theartofdev.edmodo:android-image-cropper,
// not served by Maven Central): shows the image at the source Uri in a CropImageView with the
// options CropImage.ActivityBuilder put into the intent; "Crop" writes the part under the crop
// window as a JPEG in the cache folder and hands its Uri back (RESULT_OK), a failure hands the error
// back (CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE), "Cancel" or Back return no result. The views carry
// the ids crop_image_menu_crop, crop_image_menu_cancel and cropImageView (res/values/cropper.xml).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Builds the crop screen in code: a bar with Cancel, the title and Crop sits above a
 * CropImageView, and each option is applied only when its extra is present in the starting intent.
 * The source bitmap is loaded from the EXTRA_SOURCE Uri. Crop writes the cut-out region as a JPEG
 * at quality 90 to a new temporary file in the cache folder, then finishes with RESULT_OK and that
 * file's Uri. If loading or writing throws, the screen finishes with
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the error. Either result intent also carries the
 * source Uri.
 */
public class CropImageActivity extends Activity {
    protected LinearLayout root;
    protected LinearLayout toolbar;
    protected TextView cancelButton;
    protected TextView cropButton;
    protected CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(getIntent());
    }

    /** Builds the screen from the ActivityBuilder's options and loads the source image. */
    protected void setUp(Intent in) {
        buildScreen(in.getCharSequenceExtra(CropImage.TITLE), 0xFF212121,
                in.getIntExtra(CropImage.MENU_ICON_COLOR, Color.WHITE), 0, in.getIntExtra(CropImage.CROP_ICON, 0));
        if (in.hasExtra(CropImage.GUIDELINES)) {
            cropImageView.setGuidelines(CropImageView.Guidelines.valueOf(in.getStringExtra(CropImage.GUIDELINES)));
        }
        if (in.hasExtra(CropImage.ASPECT_X)) {
            cropImageView.setAspectRatio(in.getIntExtra(CropImage.ASPECT_X, 1), in.getIntExtra(CropImage.ASPECT_Y, 1));
        }
        if (in.hasExtra(CropImage.MIN_WINDOW_W)) {
            cropImageView.setMinCropWindowSize(in.getIntExtra(CropImage.MIN_WINDOW_W, 0), in.getIntExtra(CropImage.MIN_WINDOW_H, 0));
        }
        if (in.hasExtra(CropImage.MIN_RESULT_W)) {
            cropImageView.setMinCropResultSize(in.getIntExtra(CropImage.MIN_RESULT_W, 0), in.getIntExtra(CropImage.MIN_RESULT_H, 0));
        }
        if (in.hasExtra(CropImage.BORDER_LINE_COLOR)) {
            cropImageView.setBorderLineColor(in.getIntExtra(CropImage.BORDER_LINE_COLOR, 0));
        }
        if (in.hasExtra(CropImage.BORDER_CORNER_COLOR)) {
            cropImageView.setBorderCornerColor(in.getIntExtra(CropImage.BORDER_CORNER_COLOR, 0));
        }
        if (in.hasExtra(CropImage.GUIDELINES_COLOR)) {
            cropImageView.setGuidelinesColor(in.getIntExtra(CropImage.GUIDELINES_COLOR, 0));
        }
        loadImage((Uri) in.getParcelableExtra(CropImage.EXTRA_SOURCE));
    }

    /**
     * A bar (Cancel, title, Crop) over the crop view. Each button shows its word in textColor, after
     * its icon when the drawable resource exists.
     */
    protected void buildScreen(CharSequence title, int barColor, int textColor, int cancelIcon, int cropIcon) {
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        toolbar = new LinearLayout(this);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setBackgroundColor(barColor);
        cancelButton = barButton("Cancel", cancelIcon, textColor, "crop_image_menu_cancel");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(textColor);
        titleView.setTextSize(18);
        cropButton = barButton("Crop", cropIcon, textColor, "crop_image_menu_crop");
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCropClicked();
            }
        });
        toolbar.addView(cancelButton);
        toolbar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        toolbar.addView(cropButton);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(56)));
        cropImageView = new CropImageView(this);
        cropImageView.setId(idNamed("cropImageView"));
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private TextView barButton(String word, int icon, int color, String idName) {
        TextView button = new TextView(this);
        button.setId(idNamed(idName));
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setText(word);
        Drawable drawable = null;
        try {
            drawable = icon != 0 ? getResources().getDrawable(icon, getTheme()).mutate() : null;
        } catch (RuntimeException notADrawable) {
            // An id that names no drawable leaves the word alone.
        }
        if (drawable != null) {
            drawable.setTint(color);
            drawable.setBounds(0, 0, dp(24), dp(24));
            button.setCompoundDrawables(drawable, null, null, null);
            button.setCompoundDrawablePadding(dp(4));
        }
        return button;
    }

    protected int idNamed(String name) {
        int id = getResources().getIdentifier(name, "id", getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    protected int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    protected void loadImage(Uri source) {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
            if (bitmap == null) {
                throw new IOException("cannot read an image from " + source);
            }
            cropImageView.setImageBitmap(bitmap);
        } catch (IOException | RuntimeException e) {
            onCropFailed(e);
        }
    }

    /** Writes the cropped image to a new file in the cache folder and hands its Uri back. */
    protected void onCropClicked() {
        try {
            Uri output = Uri.fromFile(File.createTempFile("cropped", ".jpg", getCacheDir()));
            writeBitmap(cropImageView.getCroppedImage(), output, Bitmap.CompressFormat.JPEG, 90);
            setResult(RESULT_OK, result(output, null));
            finish();
        } catch (IOException | RuntimeException e) {
            onCropFailed(e);
        }
    }

    protected void onCropFailed(Exception error) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result(null, error));
        finish();
    }

    protected void writeBitmap(Bitmap bitmap, Uri output, Bitmap.CompressFormat format, int quality) throws IOException {
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            if (out == null || !bitmap.compress(format, quality, out)) {
                throw new IOException("cannot write the cropped image to " + output);
            }
        }
    }

    private Intent result(Uri uri, Exception error) {
        return new Intent()
                .putExtra(CropImage.EXTRA_SOURCE, (Uri) getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE))
                .putExtra(CropImage.EXTRA_RESULT_URI, uri)
                .putExtra(CropImage.EXTRA_RESULT_ERROR, error);
    }
}
