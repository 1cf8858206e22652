package model;

import com.google.gson.annotations.SerializedName;

/**
 * One element of a template, as TemplateDownloader places it on the editor's card: a text (type
 * "text": text, font (a path under the app's assets), colour, size, style) or a picture (type "image", a picture of the template, or
 * "sticker", one of the sticker catalogue's), whose image is a path under the server's images/
 * folder. Position (top left), size and text size are in pixels of the template's background image.
 */
public class TemplateElement {
    public static final String TEXT = "text";

    @SerializedName("type")
    private String type;

    @SerializedName("text")
    private String text;

    @SerializedName("font_path")
    private String fontPath;

    @SerializedName("text_color")
    private String textColor;

    @SerializedName("text_size")
    private float textSize;

    @SerializedName("isBold")
    private int isBold;

    @SerializedName("isItalic")
    private int isItalic;

    @SerializedName("isUnderline")
    private int isUnderline;

    @SerializedName("image")
    private String image;

    @SerializedName("position_x")
    private float positionX;

    @SerializedName("position_y")
    private float positionY;

    @SerializedName("width")
    private float width;

    @SerializedName("height")
    private float height;

    @SerializedName("rotate")
    private float rotate;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontPath() {
        return fontPath;
    }

    public String getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return isBold == 1;
    }

    public boolean isItalic() {
        return isItalic == 1;
    }

    public boolean isUnderline() {
        return isUnderline == 1;
    }

    public String getImage() {
        return image;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getRotate() {
        return rotate;
    }

    @Override
    public String toString() {
        return type + (TEXT.equals(type) ? " \"" + text + "\"" : " " + image) + " at " + positionX + "," + positionY;
    }
}
