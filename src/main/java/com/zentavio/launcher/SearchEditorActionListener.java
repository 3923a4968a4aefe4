package com.zentavio.launcher;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final AppsSearchView view;


    SearchEditorActionListener(AppsSearchView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String string = v.getText().toString();
        // Any editor action, not only the search key, opens a web search for the untrimmed text.
        // Returning true consumes the action.
        view.openSearchUrl("http://m.v9.com/web?from=PARTNER_ID&q=",string);
        return true;
    }
}
