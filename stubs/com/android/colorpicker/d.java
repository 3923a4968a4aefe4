// Stand-in for the colour picker library (com.android.colorpicker): the listener told the colour
// picked in the b_2 dialog.
package com.android.colorpicker;

public interface d {
    void a(int color);
}
