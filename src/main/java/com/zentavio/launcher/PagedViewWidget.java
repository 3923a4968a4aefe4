package com.zentavio.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentavio.launcher.widget.WidgetItem;

/**
 * A tile of the edit mode's widget list: the widget's preview, its name and its size in cells.
 */
public class PagedViewWidget extends LinearLayout {
    private ImageView preview;
    private final int[] previewSize = new int[2];

    public PagedViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        preview = (ImageView) findViewById(R.id.widget_preview);
    }

    void applyFromWidgetItem(WidgetItem item) {
        setTag(item);
        ((TextView) findViewById(R.id.widget_name)).setText(item.label);
        ((TextView) findViewById(R.id.widget_dims)).setText(
                getContext().getString(R.string.widget_dims_format, item.spanX, item.spanY));
    }

    void applyPreview(Bitmap bitmap) {
        preview.setImageBitmap(bitmap);
    }

    /** The room the preview has inside its image view: width and height. */
    int[] getPreviewSize() {
        previewSize[0] = preview.getWidth() - preview.getPaddingLeft() - preview.getPaddingRight();
        previewSize[1] = preview.getHeight() - preview.getPaddingTop() - preview.getPaddingBottom();
        return previewSize;
    }
}
