package com.zentavio.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app search: a search box over the list of apps. Typing narrows the list to the apps whose
 * names match; the search button or the keyboard's action searches the web for the text.
 */
public class AppsSearchView extends LinearLayout {
    public TextView searchBox;
    public AppsListAdapter appsAdapter;
    private ListView resultList;

    public AppsSearchView(Context context) {
        this(context, null);
    }

    public AppsSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchBox = (TextView) findViewById(R.id.search_box);
        resultList = (ListView) findViewById(R.id.search_results);
        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
        findViewById(R.id.search_button).setOnClickListener(new SearchButtonClickListener(this));
    }

    /** The apps to search; the text already typed is applied to them. */
    public void setApps(List apps) {
        appsAdapter = new AppsListAdapter(this, new ArrayList(apps));
        resultList.setAdapter(appsAdapter);
        String text = searchBox.getText().toString().trim();
        if (text.length() > 0) {
            appsAdapter.getFilter().filter(text);
        }
    }

    /** Opens the search page for the text (URL-encoded after the base URL) in a browser. */
    public void openSearchUrl(String baseUrl, String text) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + Uri.encode(text)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No browser: nothing to open the page with.
        }
    }
}
