package colordialog;

import android.content.DialogInterface;

/** Told the colour picked when the picker dialog's positive button is pressed. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
