package com.zentavio.ad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One App Picks page: a short text and a button that opens its screen (the offer list or the
 * shuffle).
 */
public class AppPickPageFragment extends Fragment implements View.OnClickListener {
    static final String ARG_PAGE = "page";

    static AppPickPageFragment newInstance(int page) {
        AppPickPageFragment fragment = new AppPickPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isShufflePage() {
        return getArguments() != null && getArguments().getInt(ARG_PAGE) == 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.app_pick_page, container, false);
        ((TextView) root.findViewById(R.id.app_pick_page_text)).setText(
                isShufflePage() ? R.string.app_pick_shuffle_text : R.string.app_pick_picks_text);
        TextView button = (TextView) root.findViewById(R.id.app_pick_page_button);
        button.setText(isShufflePage() ? R.string.app_pick_shuffle_open : R.string.app_pick_picks_open);
        button.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(getActivity(),
                isShufflePage() ? ShuffleActivity.class : AdAppRecommendActivity.class));
    }
}
