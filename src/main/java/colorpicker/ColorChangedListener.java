package colorpicker;

/** Told of the colour under the picker while the user moves over it. */
public interface ColorChangedListener {
    void onColorSelected(int selectedColor);
}
