// Stand-in for uCrop's AspectRatio (com.yalantis:ucrop, not served by Maven Central): one choice of
// the crop screen's ratio row, a title and the ratio x:y.
package com.yalantis.ucrop.model;

public class AspectRatio {
    private final String title;
    private final float x;
    private final float y;

    public AspectRatio(String title, float aspectRatioX, float aspectRatioY) {
        this.title = title;
        this.x = aspectRatioX;
        this.y = aspectRatioY;
    }

    public String getAspectRatioTitle() {
        return title;
    }

    public float getAspectRatioX() {
        return x;
    }

    public float getAspectRatioY() {
        return y;
    }
}
