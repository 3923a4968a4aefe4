/*
 * Forwards clicks on the handle container to SidebarHandle.handleClick, for clicks that the
 * container's touch listener leaves unconsumed.
 */
package com.zentavio.sidebar.ui;

import android.view.View;

final class HandleClickListener implements View.OnClickListener {
    final SidebarHandle owner;

    HandleClickListener(SidebarHandle sidebarHandle) {
		owner = sidebarHandle;
	}

    @Override
    public final void onClick(View view) {
        owner.handleClick();
    }
}
