package com.zentavio.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The clearing widget's number: the used memory share in percent.
 */
public class ClearProgressTextView extends TextView {

    public ClearProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int percent) {
        setText(percent + "%");
    }
}
