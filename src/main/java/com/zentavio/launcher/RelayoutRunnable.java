package com.zentavio.launcher;

/**
 * Lays the drawer's tab strip out again after its width changed, and shows the tabs container,
 * which starts transparent until the strip has its final width.
 */
final class RelayoutRunnable implements Runnable {
    final AppsCustomizeTabHost host;

    RelayoutRunnable(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.tabWidgetView.requestLayout();
        host.appsContainer.setAlpha(1f);
    }
}
