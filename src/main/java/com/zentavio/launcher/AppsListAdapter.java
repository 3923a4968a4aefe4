package com.zentavio.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.zentavio.launcher.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The drawer's app list: the apps in rows of a fixed number of icons, each section (first letter
 * of the name) starting a new row. It indexes the rows by section and filters the apps by name.
 * Outside the Launcher (the desktop search) it lists only the apps that match a typed name, and a
 * tap starts the app.
 */
public final class AppsListAdapter extends BaseListAdapter implements Filterable, View.OnClickListener {
    private final LayoutInflater inflater;
    private final Context context;
    private final AppsCustomizePagedView drawer;
    private final int rowSize;
    private final ArrayList<AppItemInfo> allApps;
    private final ArrayList<ArrayList<AppItemInfo>> rows = new ArrayList<>();
    /** For each row, the index of its first app in the shown apps. */
    private final ArrayList<Integer> rowStarts = new ArrayList<>();
    private final ArrayList<String> sections = new ArrayList<>();
    private final ArrayList<Integer> sectionRows = new ArrayList<>();
    private Filter filter;

    /** The owner is the drawer page or the view that shows the list. */
    AppsListAdapter(View owner, ArrayList apps) {
        context = owner.getContext();
        inflater = LayoutInflater.from(context);
        if (owner instanceof PagedViewBase) {
            drawer = ((PagedViewBase) owner).owner;
            rowSize = Math.max(1, ((PagedViewBase) owner).columns);
        } else {
            drawer = context instanceof Launcher ? ((Launcher) context).appsCustomizeView : null;
            rowSize = 1;
        }
        allApps = new ArrayList<AppItemInfo>(apps);
        buildRows(drawer != null ? allApps : new ArrayList<AppItemInfo>());
    }

    private void buildRows(ArrayList<AppItemInfo> apps) {
        rows.clear();
        rowStarts.clear();
        sections.clear();
        sectionRows.clear();
        ArrayList<AppItemInfo> row = null;
        for (int i = 0; i < apps.size(); i++) {
            AppItemInfo info = apps.get(i);
            String section = AppsCustomizePagedView.sectionOf(info.title);
            boolean newSection = sections.isEmpty() || !sections.get(sections.size() - 1).equals(section);
            if (newSection) {
                sections.add(section);
                sectionRows.add(rows.size());
            }
            if (row == null || newSection || row.size() == rowSize) {
                row = new ArrayList<>(rowSize);
                rows.add(row);
                rowStarts.add(i);
            }
            row.add(info);
        }
    }

    /** The row that shows the app at this index of the shown apps. */
    int getRowOfItem(int index) {
        int row = 0;
        while (row + 1 < rowStarts.size() && rowStarts.get(row + 1) <= index) {
            row++;
        }
        return row;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppsPageCellLayout rowView = convertView instanceof AppsPageCellLayout ? (AppsPageCellLayout) convertView
                : new AppsPageCellLayout(context);
        rowView.setGridSize(rowSize, 0);
        ArrayList<AppItemInfo> row = rows.get(position);
        // A recycled row that already shows these items keeps its views (and their animations).
        boolean shown = rowView.getChildCount() == row.size();
        for (int i = 0; shown && i < row.size(); i++) {
            shown = rowView.getChildAt(i).getTag() == row.get(i);
        }
        if (shown) {
            return rowView;
        }
        rowView.removeAllViews();
        for (AppItemInfo info : row) {
            if (drawer != null) {
                rowView.addView(drawer.createItemView(info, rowView));
            } else {
                PagedViewIcon icon = (PagedViewIcon) inflater.inflate(R.layout.apps_customize_application, rowView, false);
                icon.applyAppInfo((AppInfo) info, null);
                icon.setOnClickListener(this);
                rowView.addView(icon);
            }
        }
        return rowView;
    }

    /** A result outside the Launcher starts its app by the launch intent a drawer tap starts. */
    @Override
    public void onClick(View view) {
        Launcher.launchTarget(context, ((AppInfo) view.getTag()).intent, null, null, 0);
    }

    @Override
    public Object[] getSections() {
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int section) {
        if (sectionRows.isEmpty()) {
            return 0;
        }
        return sectionRows.get(Math.max(0, Math.min(section, sectionRows.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= rows.size()) {
            return -1;
        }
        int section = 0;
        while (section + 1 < sectionRows.size() && sectionRows.get(section + 1) <= position) {
            section++;
        }
        return section;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new TitleFilter();
        }
        return filter;
    }

    /**
     * Keeps the apps whose name contains the typed text, ignoring case; empty text keeps all in the
     * Launcher and none outside it.
     */
    private final class TitleFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
            ArrayList<AppItemInfo> matches = new ArrayList<>();
            for (AppItemInfo info : allApps) {
                if (text.isEmpty() ? drawer != null : (info.title != null && info.title.toString().toLowerCase(Locale.getDefault()).contains(text))) {
                    matches.add(info);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            buildRows((ArrayList<AppItemInfo>) results.values);
            notifyDataSetChanged();
        }
    }
}
