package com.zentavio.ad;

/**
 * Load states of FbAdManager's drawer and desktop ads.
 */
final class LoadState {
    static final int IDLE = 0;
    static final int LOADING = 1;
    static final int LOADED = 2;
    static final int CLOSED = 3;

    private LoadState() {
    }
}
