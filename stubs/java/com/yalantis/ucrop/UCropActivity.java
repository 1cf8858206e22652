// Stand-in for uCrop's crop screen (com.yalantis:ucrop, not served by Maven Central), built on the
// Image Cropper stand-in's screen and view: the toolbar and status bar take the Options' colours,
// title and icons, a row of the Options' aspect ratios (ids crop_aspect_ratio) sets the crop window's
// ratio (held to it unless free-style crop is on), the frame and grid show as the Options say; "Crop"
// writes the cropped image to the destination Uri as a JPEG at the Options' quality (90 by default)
// and hands that Uri back (RESULT_OK), a failure hands the error back (UCrop.RESULT_ERROR), "Cancel"
// or Back return no result.
package com.yalantis.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

public class UCropActivity extends CropImageActivity {
    private final java.util.List<TextView> ratioViews = new java.util.ArrayList<>();

    @Override
    protected void setUp(Intent in) {
        int toolbarColor = in.getIntExtra(UCrop.Options.TOOLBAR_COLOR, 0xFF212121);
        buildScreen(in.getStringExtra(UCrop.Options.TITLE), toolbarColor, Color.WHITE,
                in.getIntExtra(UCrop.Options.CANCEL_DRAWABLE, 0), in.getIntExtra(UCrop.Options.CROP_DRAWABLE, 0));
        getWindow().setStatusBarColor(in.getIntExtra(UCrop.Options.STATUS_BAR_COLOR, toolbarColor));
        cropImageView.setShowCropFrame(in.getBooleanExtra(UCrop.Options.SHOW_FRAME, true));
        cropImageView.setGuidelines(in.getBooleanExtra(UCrop.Options.SHOW_GRID, true)
                ? CropImageView.Guidelines.ON : CropImageView.Guidelines.OFF);
        if (in.hasExtra(UCrop.Options.GRID_COLOR)) {
            cropImageView.setGuidelinesColor(in.getIntExtra(UCrop.Options.GRID_COLOR, 0));
        }
        String[] titles = in.getStringArrayExtra(UCrop.Options.RATIO_TITLES);
        if (titles != null) {
            addRatioRow(titles, in.getFloatArrayExtra(UCrop.Options.RATIO_X), in.getFloatArrayExtra(UCrop.Options.RATIO_Y),
                    in.getIntExtra(UCrop.Options.RATIO_SELECTED, 0), !in.getBooleanExtra(UCrop.Options.FREE_STYLE, false));
        }
        loadImage((Uri) in.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    private void addRatioRow(String[] titles, final float[] x, final float[] y, int selected, final boolean fixed) {
        LinearLayout row = new LinearLayout(this);
        row.setBackgroundColor(0xFF212121);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView ratio = new TextView(this);
            ratio.setId(idNamed("crop_aspect_ratio"));
            ratio.setText(titles[i]);
            ratio.setGravity(Gravity.CENTER);
            ratio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRatio(index, x[index], y[index], fixed);
                }
            });
            ratioViews.add(ratio);
            row.addView(ratio, new LinearLayout.LayoutParams(0, dp(48), 1));
        }
        root.addView(row);
        selectRatio(selected, x[selected], y[selected], fixed);
    }

    /** Marks the chosen ratio in the row and, unless the crop is free-style, holds the window to it. */
    private void selectRatio(int index, float x, float y, boolean fixed) {
        for (int i = 0; i < ratioViews.size(); i++) {
            ratioViews.get(i).setTextColor(i == index ? Color.WHITE : 0xFF9E9E9E);
            ratioViews.get(i).setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (fixed) {
            cropImageView.setAspectRatio(x, y);
        }
    }

    @Override
    protected void onCropClicked() {
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            writeBitmap(cropImageView.getCroppedImage(), output, Bitmap.CompressFormat.JPEG,
                    in.getIntExtra(UCrop.Options.QUALITY, 90));
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
            finish();
        } catch (java.io.IOException | RuntimeException e) {
            onCropFailed(e);
        }
    }

    @Override
    protected void onCropFailed(Exception error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }
}
