package colorpicker;

/** The picker's palette shapes. */
public final class ColorPickerConstants {
    private ColorPickerConstants() {
    }

    public enum ShapeType { CIRCLE }
}
