// Stand-in for Android Image Cropper (com.theartofdev.edmodo:android-image-cropper, not served by
// Maven Central): CropImage.activity(uri) builds the intent of the crop screen (CropImageActivity)
// with the options the callers set, and getActivityResult reads the cropped image's Uri (or the
// error) from the result that screen hands back.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";
    static final String GUIDELINES = "guidelines";
    static final String ASPECT_X = "aspectX";
    static final String ASPECT_Y = "aspectY";
    static final String MIN_WINDOW_W = "minWindowW";
    static final String MIN_WINDOW_H = "minWindowH";
    static final String MIN_RESULT_W = "minResultW";
    static final String MIN_RESULT_H = "minResultH";
    static final String TITLE = "title";
    static final String MENU_ICON_COLOR = "menuIconColor";
    static final String BORDER_LINE_COLOR = "borderLineColor";
    static final String BORDER_CORNER_COLOR = "borderCornerColor";
    static final String GUIDELINES_COLOR = "guidelinesColor";
    static final String CROP_ICON = "cropIcon";

    private CropImage() {
    }

    /** The builder of the crop screen for the image at uri. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result the crop screen handed back; null when it was left without one (cancelled). */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_SOURCE)) {
            return null;
        }
        return new CropImageView.CropResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        private ActivityBuilder(Uri source) {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra(GUIDELINES, guidelines.name());
            return this;
        }

        /** Fixes the crop window to the ratio x:y. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            intent.putExtra(ASPECT_X, aspectRatioX).putExtra(ASPECT_Y, aspectRatioY);
            return this;
        }

        /** The smallest crop window, in screen pixels. */
        public ActivityBuilder setMinCropWindowSize(int width, int height) {
            intent.putExtra(MIN_WINDOW_W, width).putExtra(MIN_WINDOW_H, height);
            return this;
        }

        /** The smallest cropped image, in image pixels. */
        public ActivityBuilder setMinCropResultSize(int width, int height) {
            intent.putExtra(MIN_RESULT_W, width).putExtra(MIN_RESULT_H, height);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            intent.putExtra(TITLE, title);
            return this;
        }

        public ActivityBuilder setActivityMenuIconColor(int color) {
            intent.putExtra(MENU_ICON_COLOR, color);
            return this;
        }

        public ActivityBuilder setBorderLineColor(int color) {
            intent.putExtra(BORDER_LINE_COLOR, color);
            return this;
        }

        public ActivityBuilder setBorderCornerColor(int color) {
            intent.putExtra(BORDER_CORNER_COLOR, color);
            return this;
        }

        public ActivityBuilder setGuidelinesColor(int color) {
            intent.putExtra(GUIDELINES_COLOR, color);
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonIcon(int drawableRes) {
            intent.putExtra(CROP_ICON, drawableRes);
            return this;
        }

        /** Opens the crop screen; its result comes back with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(intent).setClass(activity, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        /** Opens the crop screen; its result comes back to fragment's onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(new Intent(intent).setClass(context, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
