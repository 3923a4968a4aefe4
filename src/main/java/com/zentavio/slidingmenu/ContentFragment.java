/*
 * Inflates the sidebar layout, finds the cleanup and favourite-app pages and initialises both;
 * startPages and stopPages then switch the two pages on and off as a pair, and the fragment's own
 * onStop stops them as well.
 */
package com.zentavio.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentavio.R;

/**
 * The sidebar's pages: the cleanup card and the favourite apps. They run their tasks only while
 * the sidebar is open (startPages/stopPages).
 */
public class ContentFragment extends Fragment {
    FavoriteAppContainerView contentPage;
    CleanupToolView cleanupPage;
    /**
     * Guards against starting or stopping twice in a row, so each page's onStart and onStop
     * alternate.
     */
    private boolean pagesStarted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sidebar_content_fragment, container, false);
        cleanupPage = (CleanupToolView) root.findViewById(R.id.sidebar_cleanup_page);
        contentPage = (FavoriteAppContainerView) root.findViewById(R.id.sidebar_favorite_page);
        cleanupPage.onInit();
        contentPage.onInit();
        return root;
    }

    final void startPages() {
        // A null page means the view has not been created yet, so nothing is started.
        if (cleanupPage != null && !pagesStarted) {
            pagesStarted = true;
            cleanupPage.onStart();
            contentPage.onStart();
        }
    }

    final void stopPages() {
        if (cleanupPage != null && pagesStarted) {
            pagesStarted = false;
            cleanupPage.onStop();
            contentPage.onStop();
        }
    }

    @Override
    public void onStop() {
        stopPages();
        super.onStop();
    }
}
