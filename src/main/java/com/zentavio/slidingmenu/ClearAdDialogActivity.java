/*
 * Shows a dialog-style card with an animated progress ring and a reminder message taken from the
 * launching Intent. Unless the app is ad-free, it also shows one ad from a rotation of four
 * sources: a Facebook native ad, an offer from MobiOfferService, a Batmobi offer and an AdMob
 * express view. onCreate reads the ring's target angle and the message. onAttachedToWindow picks
 * the ad and starts the ring and scale animations, a touch outside the ad container closes the
 * dialog, and onDestroy reports how many seconds it stayed open. A static index carries the
 * rotation position from one dialog to the next.
 */
package com.zentavio.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.batmobi.BatNativeAd;
import com.charging.model.MobiOfferService;
import com.charging.model.OfferItem;
import com.charging.views.FacebookAdRecommendView;
import com.charging.views.NativeAdLoader;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zentavio.R;
import com.zentavio.adtrack.EventReporter;
import com.zentavio.ad.AdManager;
import com.zentavio.launcher.LauncherApplication;
import com.zentavio.launcher.util.AppInstallUtil;
import com.zentavio.launcher.util.ViewBackgroundUtils;
import com.lib.ch.ChargingVersionService;
import com.lib.pick.ads.AdLoader;
import com.lib.pick.ads.AdSourceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONException;

public class ClearAdDialogActivity extends Activity {

    private ClearAdCircle sweepCircle;
    /**
     * onCreate replaces this with the "sweepAngle" extra, which defaults to 180 when absent.
     */
    private float sweepAngle = 270;
    LinearLayout adContainer;
    private FrameLayout outerFrame;
    private RelativeLayout cardLayout;

    NativeExpressAdView admobAdView;
    BatNativeAd batAd;
    private FacebookAdRecommendView fbAdView;
    /**
     * Static, so the rotation resumes across dialog instances for the life of the process. It only
     * grows, and the % 4 checks map it to a source.
     */
    private static int adRotationIndex = 0;
    /**
     * Set in onCreate and read in onDestroy to report the time shown.
     */
    long startTimeMillis;
    String adSource;
    /**
     * Reused by onTouchEvent so each touch does not allocate a new Rect.
     */
    Rect hitRect = new Rect();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sidebar_free_ad_card);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window spans the full display width and keeps the height from its current
        // attributes.
        getWindow().setLayout(dm.widthPixels, getWindow().getAttributes().height);

        outerFrame = (FrameLayout) findViewById(R.id.dialog_container);

        adContainer = (LinearLayout) outerFrame.findViewById(R.id.ad_container);


        cardLayout = (RelativeLayout) findViewById(R.id.cardview);
        TextView remindTextview = (TextView) findViewById(R.id.free_ad_remind_text_view);
        sweepCircle = (ClearAdCircle) findViewById(R.id.progress_circle);
        sweepCircle.setDarkText();
        Intent intent = getIntent();
        sweepAngle = intent.getFloatExtra("sweepAngle", 180);
        remindTextview.setText(intent.getStringExtra("message"));
        startTimeMillis = System.currentTimeMillis();
        adSource = AdSourceHelper.getAdSource(getApplicationContext());
    }

    @Override
    public void onAttachedToWindow() {
        // This only sets the target values; the animation starts after the ad has been chosen,
        // below.
        sweepCircle.animateTo(sweepAngle);
        if (!AppInstallUtil.isAdFree(getApplicationContext())) {
            boolean adShown = false;
            // try the four ad sources in turn, starting where the last dialog stopped
            for (int round = 0; round < 4 && !adShown; round++) {
                if (adRotationIndex % 4 == 0) {
                    // The Facebook slot is used only when its switch is non-empty and not "0". In
                    // that case the round counts as shown even when the manager has no ad to give,
                    // which ends the search.
                    String chargingVersion = ChargingVersionService.getFbAdSwitch(getApplicationContext());
                    if (!TextUtils.equals(chargingVersion, "0") && !TextUtils.isEmpty(chargingVersion)) {
                        boolean isFbShown = false;
                        com.facebook.ads.NativeAdsManager fbAdManager = AdManager.getInstance(getApplicationContext()).getFbAdsManager();
                        com.facebook.ads.NativeAd fbad = null;
                        if (fbAdManager != null) {
                            fbad = fbAdManager.nextNativeAd();
                        }

                        if (fbad != null) {
                            isFbShown = true;
                            adContainer.setVisibility(View.VISIBLE);
                            adContainer.setBackgroundResource(R.drawable.bg_verticalline_oval_gray);
                            ViewGroup adView = (ViewGroup) com.facebook.ads.NativeAdView.render(this, fbad,
                                    com.facebook.ads.NativeAdView.Type.HEIGHT_300);
                            ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            adView.setLayoutParams(layoutParams);
                            adContainer.addView(adView);
                            // These two events record the Facebook impression.
                            EventReporter.reportEvent(getApplicationContext(),
                                    "boost_popup_for_fb_ad");
                            EventReporter.reportTypedEvent(getApplicationContext(),
                                    "fbad_booster_action_para", "show");
                            fbad.setAdListener(new FbAdListener(this));
                        }

                        if (isFbShown) {
                            adContainer.setBackgroundColor(getResources().getColor(R.color.transparent_white));
                            cardLayout.setBackgroundColor(Color.WHITE);
                        } else {
                            adContainer.setBackgroundColor(0);
                            ViewBackgroundUtils.setBackground(cardLayout,
                                    getResources().getDrawable(R.drawable.cardview_light_background));
                        }
                        adShown = true;
                    }
                } else if (adRotationIndex % 4 == 1) {
                    // The offer slot counts as shown only when showOfferAd added a view.
                    adShown = showOfferAd();
                } else if (adRotationIndex % 4 == 2) {
                    // Batmobi is skipped only when its switch is exactly "0"; a null or empty
                    // switch still tries it.
                    if (!TextUtils.equals("0", ChargingVersionService.getBatAdSwitch(getApplicationContext()))) {
                        batAd = AdLoader.getInstance(getApplicationContext()).getBatNativeAd();

                        if (batAd != null) {
                            ArrayList offers = AdLoader.getOffers(batAd);
                            if (offers.size() > 0) {
                                // One offer from the loaded ad is chosen at random, and an empty
                                // offer list makes the round fail.
                                OfferItem offerItem = (OfferItem) offers.get(new Random().nextInt(offers.size()));
                                fbAdView = (FacebookAdRecommendView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.sidebar_facebook_model_view, adContainer, false);
                                fbAdView.bindOffer(offerItem);
                                fbAdView.setupViews();
                                fbAdView.updateViews();
                                fbAdView.setTag(offerItem);

                                fbAdView.setOnClickListener(new FbOfferClickListener(this));
                                adContainer.addView(fbAdView);
                                adContainer.setBackgroundColor(getResources().getColor(R.color.transparent_white));
                                cardLayout.setBackgroundColor(Color.WHITE);
                                adShown = true;
                            } else {
                                adShown = false;
                            }
                        } else {
                            adShown = false;
                        }
                    } else {
                        adShown = false;
                    }
                } else if (adRotationIndex % 4 == 3) {
                    String str = ChargingVersionService.getAdmobSwitch(this);
                    // AdMob is skipped when its switch is empty or "0".
                    if (TextUtils.isEmpty(str) || TextUtils.equals(str, "0")) {
                        adShown = false;
                    } else {
                        admobAdView = NativeAdLoader.getInstance(getApplicationContext()).loadAdView(new AdmobClickListener(
                                this), 0, 0);
                        // A view that is still loading counts as shown but is not added, which
                        // leaves the plain card background; either way the search ends here.
                        if (!admobAdView.isLoading()) {
                            adShown = true;
                            adContainer.setBackgroundColor(getResources().getColor(R.color.transparent_white));
                            cardLayout.setBackgroundColor(Color.WHITE);
                            // A View can have only one parent, so a loaded view that is already
                            // attached elsewhere is detached before it is added.
                            if (admobAdView.getParent() != null) {
                                ((ViewGroup) admobAdView.getParent()).removeView(admobAdView);
                            }
                            adContainer.addView(admobAdView);
                            EventReporter.reportTypedEvent(LauncherApplication.getContext(),
                                    "admob_show_para", "booster");
                        } else {
                            adShown = true;
                            adContainer.setBackgroundColor(0);
                            ViewBackgroundUtils.setBackground(cardLayout,
                                    getResources().getDrawable(R.drawable.cardview_light_background));
                        }
                    }
                }
                adRotationIndex++;
            }
            // The final backgrounds depend only on whether any round counted as shown, and they
            // replace whatever the winning branch set.
            if (adShown) {
                adContainer.setBackgroundColor(getResources().getColor(R.color.transparent_white));
                cardLayout.setBackgroundColor(Color.WHITE);
            } else {
                adContainer.setBackgroundColor(0);
                ViewBackgroundUtils.setBackground(cardLayout, getResources().getDrawable(R.drawable.cardview_light_background));
            }
        } else {
            adContainer.setBackgroundColor(0);
            ViewBackgroundUtils.setBackground(cardLayout, getResources().getDrawable(R.drawable.cardview_light_background));
        }
        // Runs after the ad choice, with the duration derived from the angle that animateTo set.
        sweepCircle.startAnimation();
        // The outer frame animates to full scale over 450 ms.
        outerFrame.animate().scaleX(1f).scaleY(1f).setDuration(450).start();

        super.onAttachedToWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any touch that reaches the activity outside the ad container's hit rectangle closes the
        // dialog; every touch is reported as handled.
        adContainer.getHitRect(hitRect);
        if (!hitRect.contains((int) ev.getX(), (int) ev.getY())) {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Whole seconds since onCreate, with the remainder dropped: 2500 ms reports "2".
        int timeStall = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
        EventReporter.reportTypedEvent(getApplicationContext(),
                "boost_fbad_stay_time_para",
                String.valueOf(timeStall));
        super.onDestroy();
    }

    /**
     * Returns true only when offers are enabled and at least one offer loads; a JSON failure is
     * printed and treated as no offers.
     */
    private boolean showOfferAd() {
        ArrayList offerList;
        boolean adShown = false;
        if (ChargingVersionService.isOfferAdEnabled(getApplicationContext())) {
            offerList = null;
            try {
                offerList = MobiOfferService.getOffers(getApplicationContext());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (offerList == null || offerList.size() <= 0) {
                adShown = false;
            } else {
                // Shuffling the list and then taking the first element picks one offer at random.
                Collections.shuffle(offerList);
                OfferItem offerItem = (OfferItem) offerList.get(0);
                // Offers without an image URL use the compact item layout, which loads the icon
                // through Picasso only when an icon URL exists and also reveals top_space. Offers
                // with an image use the recommendation view instead.
                if (TextUtils.isEmpty(offerItem.imageUrl)) {
                    View offerView = LayoutInflater.from(getApplicationContext()).inflate(
                            R.layout.sidebar_free_ad_offer_item, adContainer, false);
                    offerView.setBackgroundColor(Color.WHITE);
                    ((TextView) offerView.findViewById(R.id.offer_title))
                            .setText(offerItem.title);
                    ImageView adImage = (ImageView) offerView.findViewById(R.id.offer_icon);
                    if (!TextUtils.isEmpty(offerItem.iconUrl)) {
                        com.squareup.picasso.Picasso.with(getApplicationContext()).load(offerItem.iconUrl).into(adImage);
                    }
                    ((TextView) offerView.findViewById(R.id.offer_description))
                            .setText(offerItem.description);
                    offerView.setTag(offerItem);
                    offerView.setOnClickListener(new OfferClickListener(this));
                    ((Space) findViewById(R.id.top_space)).setVisibility(View.VISIBLE);
                    adContainer.addView(offerView);
                } else {
                    fbAdView = (FacebookAdRecommendView) LayoutInflater.from(
                            getApplicationContext()).inflate(R.layout.sidebar_facebook_model_view,
                            adContainer, false);
                    fbAdView.bindOffer(offerItem);
                    fbAdView.setupViews();
                    fbAdView.updateViews();
                    fbAdView.setTag(offerItem);
                    fbAdView.setOnClickListener(new RecommendClickListener(this));
                    adContainer.addView(fbAdView);
                }

                adContainer.setBackgroundColor(getResources().getColor(R.color.transparent_white));
                cardLayout.setBackgroundColor(Color.WHITE);
                adShown = true;
            }
        }

        return adShown;
    }
}
