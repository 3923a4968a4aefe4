package com.zentavio.launcher;

/**
 * A tab change that could not be applied at once: it shows the tab's content type, reloads the
 * current page and fades the pages in over the tab transition duration.
 */
final class TabChangeRunnable implements Runnable {
    final AppsCustomizeTabHost host;
    final TabType type;
    final int duration;

    TabChangeRunnable(AppsCustomizeTabHost host, TabType type, int duration) {
        this.host = host;
        this.type = type;
        this.duration = duration;
    }

    @Override
    public void run() {
        host.showPage(type);
        host.pagedView.setAlpha(0f);
        AppsCustomizeTabHost.refreshAndFocusCurrentPage(host);
        host.pagedView.animate().alpha(1f).setDuration(duration).start();
        Launcher.sTabSwitching = false;
    }
}
