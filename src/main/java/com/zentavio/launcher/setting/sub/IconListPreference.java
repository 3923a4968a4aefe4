/*
 * A settings row that holds one string value picked from two parallel arrays, entries for labels
 * and entryValues for stored values, which line up by index. A dialog tap or selectValue goes
 * through selectIndex. That method asks the change listener, then stores the value and sets the
 * summary via setSelectedValue, then asks the preview callback to refresh. A preview view may be
 * set before the row is bound: onBindView records the frame, and attachPreview places the view
 * once both exist.
 */
package com.zentavio.launcher.setting.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.AppsCustomizeTabHost;
import com.zentavio.launcher.R;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

/**
 * A list preference whose dialog shows an icon beside each entry, and whose row ends with a
 * preview: a colour dot (setIconColor) or any view (setPreviewView, or built by an
 * IconPreviewCallback). The chosen value is stored under the key in the settings store.
 */
public class IconListPreference extends android.preference.Preference {
    /**
     * Labels shown in the dialog and summary; index i must describe entryValues[i].
     */
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private String selectedValue;
    private View previewView;
    private ViewGroup previewFrame;
    private IconPreviewCallback previewCallback;
    /**
     * The last dialog shown, kept so the item-click handler can dismiss it.
     */
    private MaterialDialog dialog;

    public IconListPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.settings_icon_list_preview);
    }

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.settings_icon_list_preview);
        // getTextArray(0) and getTextArray(1) follow the order of this attribute array; either
        // yields null when the attribute is absent from the XML.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.entries, android.R.attr.entryValues});
        entries = a.getTextArray(0);
        entryValues = a.getTextArray(1);
        a.recycle();
    }

    public void setEntriesRes(int resId) {
        entries = getContext().getResources().getTextArray(resId);
    }

    public void setEntryValuesRes(int resId) {
        entryValues = getContext().getResources().getTextArray(resId);
    }

    public CharSequence[] getEntryLabels() {
        return entries;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    /** Selects and stores (under the key, when there is one) the value, and shows its label. */
    public void setSelectedValue(String value) {
        selectedValue = value;
        // A null value still becomes selectedValue but is not stored; when the value is not found,
        // the previous summary stays.
        if (getKey() != null && value != null) {
            SettingsPrefs.putString(getContext(), getKey(), value);
        }
        int index = indexOfValue(value);
        if (index >= 0 && entries != null && index < entries.length) {
            setSummary(entries[index]);
        }
    }

    public int indexOfValue(String value) {
        if (entryValues != null) {
            // Returns the first matching index, e.g. "grid" stored at position 2 gives 2; missing
            // arrays or no match give -1.
            for (int i = 0; i < entryValues.length; i++) {
                if (TextUtils.equals(entryValues[i], value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setIconColor(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        // A one-pixel grey outline keeps the dot visible when its fill matches the row background.
        dot.setStroke(1, 0xFF9E9E9E);
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(dot);
        setPreviewView(image);
    }

    public void setPreviewView(View view) {
        previewView = view;
        attachPreview();
    }

    public void setPreviewCallback(IconPreviewCallback callback) {
        previewCallback = callback;
        if (callback != null) {
            callback.updatePreview();
        }
    }

    private void attachPreview() {
        if (previewFrame == null || previewView == null) {
            return;
        }
        // A view can have only one parent, so it is detached from an older row first; otherwise
        // addView would throw when the row is rebound.
        if (previewView.getParent() instanceof ViewGroup) {
            ((ViewGroup) previewView.getParent()).removeView(previewView);
        }
        // Drops any earlier preview so the frame holds just the current one.
        previewFrame.removeAllViews();
        previewFrame.addView(previewView);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Rows can be rebound with new views, so the frame is looked up on every bind and the
        // preview is moved into the newest one.
        previewFrame = (ViewGroup) view.findViewById(R.id.settings_icon_preview_frame);
        attachPreview();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // The value is read straight from SettingsPrefs whatever restorePersistedValue says; a
        // missing or empty stored value falls back to the XML default.
        String value = getKey() == null ? null : SettingsPrefs.getString(getContext(), getKey());
        if (TextUtils.isEmpty(value)) {
            value = (String) defaultValue;
        }
        setSelectedValue(value);
    }

    @Override
    protected void onClick() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        // Only a title given as a resource id reaches the dialog.
        if (getTitleRes() != 0) {
            builder.title(getTitleRes());
        }
        showDialog(builder, null, 0);
    }

    /**
     * Shows the entries in the builder's dialog, each with its icon and the selected one checked.
     * A preference without a key stores the value under the drawer setting its dialog id
     * (AppsCustomizeTabHost's menu ids) names. Returns the dialog that shows.
     */
    public MaterialDialog showDialog(MaterialDialog.Builder builder, final Drawable[] icons, int dialogId) {
        // Once a key is set it is kept, so later calls no longer consult dialogId.
        if (getKey() == null) {
            String key = keyForDialog(dialogId);
            if (key != null) {
                setKey(key);
            }
        }
        // Read once when the dialog opens; the check mark shows the selection at that moment.
        final int selected = indexOfValue(selectedValue);
        ListView list = new ListView(getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<CharSequence>(getContext(), R.layout.settings_icon_list_item,
                R.id.settings_icon_list_text, entries == null ? new CharSequence[0] : entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ImageView icon = (ImageView) row.findViewById(R.id.settings_icon_list_icon);
                // The icons array may be shorter than entries or hold nulls; those rows hide the
                // icon (GONE) so the text is not indented.
                boolean hasIcon = icons != null && position < icons.length && icons[position] != null;
                icon.setImageDrawable(hasIcon ? icons[position] : null);
                icon.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
                ((CheckedTextView) row.findViewById(R.id.settings_icon_list_text)).setChecked(position == selected);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closing first means the change listener and preview callback run after the
                // dialog is gone.
                if (dialog != null) {
                    dialog.dismiss();
                }
                selectIndex(position);
            }
        });
        // The dialog has no negative button; the field is assigned here and read by the click
        // handler only when a later tap occurs.
        return dialog = builder.customView(list, false).negativeText(null).show();
    }

    /** Chooses the entry with this value, as a tap in the dialog does. */
    public void selectValue(String value) {
        int index = indexOfValue(value);
        // Unknown values are ignored without calling the change listener.
        if (index >= 0) {
            selectIndex(index);
        }
    }

    private void selectIndex(int index) {
        // The index is an adapter position over entries, so entryValues must be at least as long
        // as entries.
        String value = String.valueOf(entryValues[index]);
        // A listener returning false rejects the choice: nothing is stored and the preview stays
        // as it was.
        if (!callChangeListener(value)) {
            return;
        }
        setSelectedValue(value);
        if (previewCallback != null) {
            previewCallback.updatePreview();
        }
    }

    private static String keyForDialog(int dialogId) {
        // Only these three drawer menu ids give a key; any other id returns null, leaving the
        // preference keyless so selections are not stored.
        switch (dialogId) {
            case AppsCustomizeTabHost.MENU_ICON_LAYOUT:
                return SettingsPrefs.KEY_DRAWER_ICON_LAYOUT;
            case AppsCustomizeTabHost.OVERLAY_LAYOUT_OPTION:
                return SettingsPrefs.KEY_DRAWER_LAYOUT;
            case AppsCustomizeTabHost.OVERLAY_DRAWER_COLOR:
                return SettingsPrefs.KEY_DRAWER_COLOR_TYPE;
            default:
                return null;
        }
    }
}
