// Stand-in for the material-dialogs library (com.afollestad.materialdialogs): a dialog built on
// Android's AlertDialog with a title, content, positive and negative buttons, a list (plain or
// single choice) or a custom view. The short names h, m, n are the same dialog, builder, callback.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MaterialDialog extends h {
    private final Builder builder;
    private int checkedIndex;

    MaterialDialog(Builder builder) {
        super(builder.context, builder.theme);
        this.builder = builder;
        checkedIndex = builder.selectedIndex;
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, this::onButton);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, this::onButton);
        }
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setView(builder.items != null || builder.adapter != null ? createList() : builder.customView);
    }

    private void onButton(DialogInterface dialog, int which) {
        if (builder.callback == null) {
            return;
        }
        if (which == BUTTON_POSITIVE) {
            builder.callback.a(this);
        } else {
            builder.callback.b(this);
        }
    }

    private ListView createList() {
        ListView list = new ListView(getContext());
        boolean single = builder.singleChoiceCallback != null;
        list.setAdapter(builder.adapter != null ? builder.adapter : new ArrayAdapter<CharSequence>(getContext(), single
                ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, builder.items));
        if (single) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setItemChecked(checkedIndex, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (!single) {
                if (builder.listCallback != null) {
                    builder.listCallback.a(this, position);
                }
            } else if (builder.singleChoiceCallback.a(position)) {
                checkedIndex = position;
            } else if (checkedIndex >= 0) {
                list.setItemChecked(checkedIndex, true);
            } else {
                list.setItemChecked(position, false);
            }
        });
        return list;
    }

    public static class Builder {
        final Context context;
        int theme;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        View customView;
        ButtonCallback callback;
        CharSequence[] items;
        q listCallback;
        ListAdapter adapter;
        s singleChoiceCallback;
        int selectedIndex = -1;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Title. */
        public Builder a(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        /** Content text. */
        public Builder b(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        /** Positive button text. */
        public Builder c(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        /** Negative button text. */
        public Builder d(int textRes) {
            return d(context.getText(textRes));
        }

        /** Negative button text; null: no negative button. */
        public Builder d(CharSequence text) {
            negativeText = text;
            return this;
        }

        /** A touch outside does not cancel the dialog. */
        public Builder b() {
            canceledOnTouchOutside = false;
            return this;
        }

        /** The back key does not cancel the dialog: a button must be chosen. */
        public Builder c() {
            cancelable = false;
            return this;
        }

        /** Custom view shown as the dialog's body. */
        public Builder a(View view) {
            customView = view;
            return this;
        }

        public Builder a(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder e(u theme) {
            this.theme = theme.style;
            return this;
        }

        /** A list whose tapped item goes to the callback. */
        public Builder items(CharSequence[] items, q callback) {
            this.items = items;
            listCallback = callback;
            return this;
        }

        /** A list whose rows come from the adapter; the tapped row goes to the callback. */
        public Builder adapter(ListAdapter adapter, q callback) {
            this.adapter = adapter;
            listCallback = callback;
            return this;
        }

        /** A single-choice list with selectedIndex checked (-1: none). */
        public Builder singleChoice(CharSequence[] items, int selectedIndex, s callback) {
            this.items = items;
            this.selectedIndex = selectedIndex;
            singleChoiceCallback = callback;
            return this;
        }

        /** Builds and shows the dialog. */
        public MaterialDialog i() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }

    public abstract static class ButtonCallback {
        /** Positive button; closes the dialog. */
        public void a(MaterialDialog dialog) {
            dialog.dismiss();
        }

        /** Negative button; closes the dialog. */
        public void b(MaterialDialog dialog) {
            dialog.dismiss();
        }
    }
}
