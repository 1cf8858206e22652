// Stand-in for uCrop (com.yalantis:ucrop, not served by Maven Central): UCrop.of(source, destination)
// with its Options opens the crop screen (UCropActivity); getOutput / getError read what that screen
// hands back (the destination Uri, which then holds the cropped image, or the error).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination);
    }

    /** A crop of the image at source, written to destination. */
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.bundle);
        return this;
    }

    /** Opens the crop screen; its result comes back to activity with REQUEST_CROP. */
    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(intent).setClass(activity, UCropActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        static final String QUALITY = "com.yalantis.ucrop.CompressionQuality";
        static final String STATUS_BAR_COLOR = "com.yalantis.ucrop.StatusBarColor";
        static final String TOOLBAR_COLOR = "com.yalantis.ucrop.ToolbarColor";
        static final String RATIO_SELECTED = "com.yalantis.ucrop.AspectRatioSelectedByDefault";
        static final String RATIO_TITLES = "com.yalantis.ucrop.AspectRatioTitles";
        static final String RATIO_X = "com.yalantis.ucrop.AspectRatioX";
        static final String RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
        static final String FREE_STYLE = "com.yalantis.ucrop.FreeStyleCrop";
        static final String SHOW_FRAME = "com.yalantis.ucrop.ShowCropFrame";
        static final String GRID_COLOR = "com.yalantis.ucrop.CropGridColor";
        static final String SHOW_GRID = "com.yalantis.ucrop.ShowCropGrid";
        static final String CANCEL_DRAWABLE = "com.yalantis.ucrop.UcropToolbarCancelDrawable";
        static final String CROP_DRAWABLE = "com.yalantis.ucrop.UcropToolbarCropDrawable";
        static final String TITLE = "com.yalantis.ucrop.UcropToolbarTitleText";

        final Bundle bundle = new Bundle();

        /** JPEG quality of the written crop, 0 to 100. */
        public void setCompressionQuality(int quality) {
            bundle.putInt(QUALITY, quality);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt(STATUS_BAR_COLOR, color);
        }

        public void setToolbarColor(int color) {
            bundle.putInt(TOOLBAR_COLOR, color);
        }

        /** The ratio row of the crop screen; the one at selectedByDefault is chosen at start. */
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatios) {
            String[] titles = new String[aspectRatios.length];
            float[] x = new float[aspectRatios.length], y = new float[aspectRatios.length];
            for (int i = 0; i < aspectRatios.length; i++) {
                titles[i] = aspectRatios[i].getAspectRatioTitle();
                x[i] = aspectRatios[i].getAspectRatioX();
                y[i] = aspectRatios[i].getAspectRatioY();
            }
            bundle.putInt(RATIO_SELECTED, selectedByDefault);
            bundle.putStringArray(RATIO_TITLES, titles);
            bundle.putFloatArray(RATIO_X, x);
            bundle.putFloatArray(RATIO_Y, y);
        }

        /** With free-style crop the window is not held to the chosen ratio. */
        public void setFreeStyleCropEnabled(boolean enabled) {
            bundle.putBoolean(FREE_STYLE, enabled);
        }

        public void setShowCropFrame(boolean show) {
            bundle.putBoolean(SHOW_FRAME, show);
        }

        public void setCropGridColor(int color) {
            bundle.putInt(GRID_COLOR, color);
        }

        public void setShowCropGrid(boolean show) {
            bundle.putBoolean(SHOW_GRID, show);
        }

        public void setToolbarCancelDrawable(int drawable) {
            bundle.putInt(CANCEL_DRAWABLE, drawable);
        }

        public void setToolbarCropDrawable(int drawable) {
            bundle.putInt(CROP_DRAWABLE, drawable);
        }

        public void setToolbarTitle(String text) {
            bundle.putString(TITLE, text);
        }
    }
}
