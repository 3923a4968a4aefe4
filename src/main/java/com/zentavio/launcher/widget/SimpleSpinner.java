/*
 * Opens a new ListPopupWindow over the item adapter when clicked, anchored to the spinner, and
 * keeps at most one open popup in the popup field. A row tap reads its SpinnerItem, closes the
 * popup, which fires the selection (dismiss) listener, and then hands the item to the menu
 * listener, so the dismiss listener always hears first.
 */
package com.zentavio.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.zentavio.launcher.R;

/**
 * A menu button: a click opens a popup list of SpinnerItems; the chosen entry goes to the menu
 * listener, and the selection listener hears when the popup closes.
 */
public class SimpleSpinner extends ImageView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private SpinnerItemAdapter adapter;
    private OnMenuItemSelectedListener menuListener;
    private PopupWindow.OnDismissListener selectionListener;
    private ListPopupWindow popup;

    public SimpleSpinner(Context context) {
        this(context, null);
    }

    public SimpleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setItemAdapter(SpinnerItemAdapter adapter) {
        this.adapter = adapter;
    }

    public void setMenuListener(OnMenuItemSelectedListener listener) {
        this.menuListener = listener;
    }

    public void setSelectionListener(PopupWindow.OnDismissListener listener) {
        this.selectionListener = listener;
    }

    public void showPopup(View anchor) {
        // Without an adapter a click does nothing.
        if (adapter == null) {
            return;
        }
        // Closes any open popup so two never stack.
        dismissPopup();
        popup = new ListPopupWindow(getContext());
        popup.setAdapter(adapter);
        popup.setAnchorView(anchor);
        popup.setModal(true);
        popup.setContentWidth(getResources().getDimensionPixelSize(R.dimen.drawer_menu_width));
        popup.setOnItemClickListener(this);
        // Bound when the popup is built, so a listener set later reaches only the next popup; it
        // fires on every close, by row tap, outside touch or dismissPopup.
        popup.setOnDismissListener(selectionListener);
        popup.show();
    }

    public void dismissPopup() {
        if (popup != null) {
            ListPopupWindow shown = popup;
            // The field is cleared before dismissing, so a call back into this method from the
            // dismiss listener finds nothing to close.
            popup = null;
            if (shown.isShowing()) {
                shown.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        showPopup(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read before dismissing, while the position still matches the shown list.
        SpinnerItem item = adapter.getItem(position);
        dismissPopup();
        if (menuListener != null) {
            menuListener.onMenuItemSelected(item);
        }
    }
}
