package com.zentavio.launcher;

import android.view.View;
import android.widget.TabHost;

/**
 * Every drawer tab shows the same paged view; the tab only chooses which of its pages is current.
 */
final class AppsTabContentFactory implements TabHost.TabContentFactory {
    final AppsCustomizeTabHost host;
    final AppsCustomizePagedView pagedView;

    AppsTabContentFactory(AppsCustomizeTabHost host, AppsCustomizePagedView pagedView) {
        this.host = host;
        this.pagedView = pagedView;
    }

    @Override
    public View createTabContent(String tag) {
        return pagedView;
    }
}
