package com.zentavio.notificationtoolbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zentavio.R;

/**
 * The toast shown after the toolbar's clean button: the cleaning result on a dark rounded card.
 */
public class CleanToastView extends TextView {

    public CleanToastView(Context context) {
        super(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.clean_toast_padding);
        setPadding(padding, padding / 2, padding, padding / 2);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.clean_toast_text));
        setBackgroundResource(R.drawable.clean_toast_background);
    }
}
