// Stand-in for the colour picker library (com.android.colorpicker): a dialog of round colour
// swatches; a tap on one tells the OnColorSelectedListener its colour.
package com.android.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerDialog extends AlertDialog {
    private static final int[] PALETTE = {
        0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
        0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
        0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800,
        0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B, Color.WHITE, Color.BLACK};

    private final int selectedColor;
    private final boolean largeSwatches;
    private final int extraColor;
    private OnColorSelectedListener listener;
    private boolean dismissOnPick;
    private boolean markSelected;

    /** extraColor is offered as a swatch of its own when the palette lacks it. */
    public ColorPickerDialog(Context context, int selectedColor, boolean largeSwatches, int extraColor) {
        super(context);
        this.selectedColor = selectedColor;
        this.largeSwatches = largeSwatches;
        this.extraColor = extraColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /** The dialog closes as soon as a colour is picked (otherwise it stays, with an OK button). */
    public void setDismissOnSelect() {
        dismissOnPick = true;
    }

    /** The swatch of the selected colour is ringed. */
    public void setMarkSelected() {
        markSelected = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        float density = getContext().getResources().getDisplayMetrics().density;
        int size = (int) ((largeSwatches ? 56 : 40) * density);
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(5);
        grid.setUseDefaultMargins(true);
        grid.setPadding(size / 3, size / 3, size / 3, size / 3);
        for (int color : PALETTE) {
            grid.addView(swatch(color, density), size, size);
        }
        boolean extraInPalette = false;
        for (int color : PALETTE) {
            extraInPalette |= color == extraColor;
        }
        if (!extraInPalette) {
            grid.addView(swatch(extraColor, density), size, size);
        }
        setView(grid);
        if (!dismissOnPick) {
            setButton(BUTTON_POSITIVE, getContext().getText(android.R.string.ok), (OnClickListener) null);
        }
        super.onCreate(savedInstanceState);
    }

    private View swatch(int color, float density) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        boolean ringed = markSelected && color == selectedColor;
        circle.setStroke((int) ((ringed ? 4 : 1) * density), ringed ? Color.DKGRAY : Color.LTGRAY);
        View view = new View(getContext());
        view.setBackground(circle);
        view.setContentDescription(String.format("#%08X", color));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onColorSelected(color);
            }
            if (dismissOnPick) {
                dismiss();
            }
        });
        return view;
    }
}
