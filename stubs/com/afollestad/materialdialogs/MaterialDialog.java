// Stand-in for the material-dialogs library (com.afollestad.materialdialogs): a dialog built on
// Android's AlertDialog with a title, content, positive and negative buttons, a list (plain or
// single choice) or a custom view.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

public class MaterialDialog extends AlertDialog {
    protected final Builder builder;
    private int checkedIndex;

    protected MaterialDialog(Builder builder) {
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
            builder.callback.onPositive(this);
        } else {
            builder.callback.onNegative(this);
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
            CharSequence text = builder.items != null ? builder.items[position] : null;
            if (!single) {
                if (builder.listCallback != null) {
                    builder.listCallback.onSelection(this, view, position, text);
                }
            } else if (builder.singleChoiceCallback.onSelection(this, view, position, text)) {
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
        protected final Context context;
        int theme;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        View customView;
        ButtonCallback callback;
        CharSequence[] items;
        ListCallback listCallback;
        ListAdapter adapter;
        ListCallbackSingleChoice singleChoiceCallback;
        int selectedIndex = -1;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        /** Negative button text; null: no negative button. */
        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        /** Whether a touch outside cancels the dialog. */
        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** Whether the back key cancels the dialog (if not, a button must be chosen). */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Custom view shown as the dialog's body, inside a ScrollView if wrapInScrollView. */
        public Builder customView(View view, boolean wrapInScrollView) {
            if (wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(view);
                view = scrollView;
            }
            customView = view;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder theme(Theme theme) {
            this.theme = theme.style;
            return this;
        }

        /** The items of a list dialog. */
        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        /** A list whose rows come from the adapter; the tapped row goes to the callback. */
        public Builder adapter(ListAdapter adapter, ListCallback callback) {
            this.adapter = adapter;
            listCallback = callback;
            return this;
        }

        /** The items become a single-choice list with selectedIndex checked (-1: none). */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            singleChoiceCallback = callback;
            return this;
        }

        /** Builds and shows the dialog. */
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }

    public abstract static class ButtonCallback {
        /** Positive button; closes the dialog. */
        public void onPositive(MaterialDialog dialog) {
            dialog.dismiss();
        }

        /** Negative button; closes the dialog. */
        public void onNegative(MaterialDialog dialog) {
            dialog.dismiss();
        }
    }

    /** Told which item of a list dialog was tapped. */
    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /** Told the index tapped in a single-choice list; true keeps that choice checked, false the previous one. */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }
}
