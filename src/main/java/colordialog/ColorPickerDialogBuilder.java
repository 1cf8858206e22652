package colordialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import colorpicker.ColorChangedListener;
import colorpicker.ColorPickerConstants;

/**
 * The EditImageActivity editor's colour picker dialog, built on the colour picker library of the
 * build (skydoves colorpickerview): a round palette with a brightness bar, a title, an ok button
 * that hands over the picked colour and a cancel button.
 */
public class ColorPickerDialogBuilder {
    private final ColorPickerDialog.Builder builder;
    private int initialColor;
    private ColorChangedListener selectedListener;

    private ColorPickerDialogBuilder(Context context) {
        builder = new ColorPickerDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /**
     * The round (hue and saturation) palette, the only shape asked for, is the library's default
     * (setting it again needs a laid-out view).
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerConstants.ShapeType type) {
        return this;
    }

    /** The library's palette is continuous: any density is served by it. */
    public ColorPickerDialogBuilder density(int density) {
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(ColorChangedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                listener.onClick(null, envelope.getColor(), new Integer[]{envelope.getColor()});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        builder.attachBrightnessSlideBar(true);
        builder.getColorPickerView().setInitialColor(initialColor);
        if (selectedListener != null) {
            builder.getColorPickerView().setColorListener(new ColorEnvelopeListener() {
                @Override
                public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                    if (fromUser) {
                        selectedListener.onColorSelected(envelope.getColor());
                    }
                }
            });
        }
        return builder.create();
    }
}
