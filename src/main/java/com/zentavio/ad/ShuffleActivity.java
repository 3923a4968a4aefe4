package com.zentavio.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.batmobi.BatNativeAd;
import com.charging.model.OfferItem;
import com.lib.pick.ads.AdLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The shuffle ("lucky") screen: each round shows the result one source gives, a Facebook ad, a
 * Batmobi offer, an app offer, or nothing. The shuffle button starts a new round; a tap on a
 * shown offer opens it and records the click.
 */
public class ShuffleActivity extends Activity implements View.OnClickListener {
    Handler handler;
    ShuffleAdLoader adLoader;
    ShuffleAdLoader extraAdLoader;
    com.facebook.ads.NativeAdsManager fbAdsManager;
    ViewGroup adContainer;
    private TextView resultView;
    private View offerView;
    private OfferItem shownOffer;
    private final Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuffle_activity);
        handler = new ShuffleHandler(this);
        adLoader = new ShuffleAdLoader(this, ShuffleAdLoader.FACEBOOK);
        extraAdLoader = new ShuffleAdLoader(this, ShuffleAdLoader.BATMOBI);
        adContainer = (ViewGroup) findViewById(R.id.shuffle_ad_container);
        resultView = (TextView) findViewById(R.id.shuffle_result);
        offerView = findViewById(R.id.shuffle_offer);
        offerView.setOnClickListener(this);
        findViewById(R.id.shuffle_button).setOnClickListener(new ShuffleClickListener(this));
        // The first round: the reset runs before the loaders' messages, which queue behind it.
        handler.post(new ShuffleRefreshRunnable(this));
        adLoader.loadAd();
        extraAdLoader.loadAd();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Clears the last round's result. */
    final void resetShuffle() {
        adContainer.removeAllViews();
        offerView.setVisibility(View.GONE);
        shownOffer = null;
        resultView.setText(R.string.shuffle_running);
    }

    /**
     * Starts a round. The ad networks' loaders send their own messages; without any network ad an
     * app offer is drawn, and without one either the round ends with no result.
     */
    static void startRound(ShuffleActivity activity) {
        if (activity.adLoader.hasAd() || activity.extraAdLoader.hasAd()) {
            return;
        }
        List offers = AdAppLoader.loadPromotedApps(activity);
        if (offers.isEmpty()) {
            activity.handler.sendEmptyMessage(102);
        } else {
            activity.showOffer((OfferItem) offers.get(activity.random.nextInt(offers.size())));
            activity.resultView.setText(R.string.shuffle_result_offer);
        }
    }

    /** Shows the round's result: "FB", "BAT", "yeah" (an offer was opened) or null (none). */
    final void showAdResult(String source) {
        if ("FB".equals(source)) {
            resultView.setText(R.string.shuffle_result_facebook);
        } else if ("BAT".equals(source)) {
            BatNativeAd ad = AdLoader.getInstance(this).getBatNativeAd();
            ArrayList offers = ad != null ? AdLoader.getOffers(ad) : new ArrayList();
            if (offers.isEmpty()) {
                resultView.setText(R.string.shuffle_result_none);
            } else {
                showOffer((OfferItem) offers.get(random.nextInt(offers.size())));
                resultView.setText(R.string.shuffle_result_offer);
            }
        } else if ("yeah".equals(source)) {
            resultView.setText(R.string.shuffle_result_opened);
        } else {
            resultView.setText(R.string.shuffle_result_none);
        }
    }

    private void showOffer(OfferItem offer) {
        shownOffer = offer;
        ((TextView) offerView.findViewById(R.id.shuffle_offer_title)).setText(offer.title);
        ((TextView) offerView.findViewById(R.id.shuffle_offer_desc)).setText(offer.description);
        ImageView icon = (ImageView) offerView.findViewById(R.id.shuffle_offer_icon);
        icon.setImageResource(R.drawable.ic_default_app_icon);
        if (offer.iconUrl != null && offer.iconUrl.length() > 0) {
            com.squareup.picasso.Picasso.with(getApplicationContext()).load(offer.iconUrl).placeholder(R.drawable.ic_default_app_icon).into(icon);
        }
        offerView.setVisibility(View.VISIBLE);
    }

    /** A tap on the shown offer opens it. */
    @Override
    public void onClick(View view) {
        if (shownOffer != null) {
            handler.post(new AdAppClickRunnable(this, shownOffer));
        }
    }
}
