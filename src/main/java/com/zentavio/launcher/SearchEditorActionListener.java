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
        // Any editor action, not only the search key, opens a web search for the untrimmed text;
        // a hardware Enter opens it on key down only. Returning true consumes the action.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        view.openSearchUrl("https://m.v9.com/web?from=PARTNER_ID&q=",string);
        return true;
    }
}
