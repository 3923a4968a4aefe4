// Stand-in for the colour picker library (com.android.colorpicker): the listener told the colour
// picked in the ColorPickerDialog.
package com.android.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
