/*
 * Filters the search view's apps adapter with the trimmed text on every text change, so "  ma "
 * filters as "ma". The before and after callbacks do nothing. If no adapter is set, typing has no
 * effect.
 */
package com.zentavio.launcher;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final AppsSearchView view;

    SearchTextWatcher(AppsSearchView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s,
                                  int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s,
                              int start, int before, int count) {
        if (view.appsAdapter != null) {
            view.appsAdapter.getFilter().filter(String.valueOf(s).trim());
        }
    }
}
