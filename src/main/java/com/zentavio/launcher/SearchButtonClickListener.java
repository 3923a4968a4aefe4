/*
 * On click, passes a fixed search URL prefix and the search box's untrimmed text to the view's
 * openSearchUrl.
 */
package com.zentavio.launcher;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
    final AppsSearchView view;


    SearchButtonClickListener(AppsSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openSearchUrl("https://m.v9.com/web?from=PARTNER_ID&q=",view.searchBox.getText().toString());
    }
}
