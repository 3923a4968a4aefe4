/*
 * Handles the manager's ready messages. Message 1000 moves a drawer load left in LOADING back to
 * IDLE, and 1001 does the same for the desktop and then calls refresh.
 */
package com.zentavio.ad;

import android.os.Handler;
import android.os.Message;

final class AdHandler extends Handler {
    final FbAdManager manager;

    AdHandler(FbAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                if (manager.drawerState == LoadState.LOADING) {
                    manager.drawerState = LoadState.IDLE;
                }
                return;
            case 1001:
                if (manager.desktopState == LoadState.LOADING) {
                    manager.desktopState = LoadState.IDLE;
                    // refresh rewrites desktopState at once, to LOADED or IDLE depending on
                    // whether an ads manager comes back.
                    FbAdManager.refresh();
                }
                break;
            default:
                break;
        }
    }

}
