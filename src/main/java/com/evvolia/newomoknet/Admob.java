/*
 * Wraps Google Mobile Ads and UMP consent for one Activity. It manages a positioned adaptive
 * banner, a second "middle" banner, an interstitial and a rewarded ad, each held in a field. Both
 * banners are added over the activity content, start hidden, and are shown or hidden on the UI
 * thread. The interstitial and rewarded ads are single-use, so the code loads a fresh one from the
 * stored unit ids after each is shown or dismissed. Impressions and clicks are reported through
 * the optional analytics callback with the mediation adapter class name. consentRequest must run
 * first: once ads may be requested it calls init_admob on the activity, and consentProcessEnd
 * marks when the consent flow has finished.
 */
package com.evvolia.newomoknet;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class Admob {
    public final boolean _ump_debug = false;

    public ConsentInformation consentInformation;
    /**
     * Set false when consentRequest starts. Set true when the consent form flow ends, when the
     * consent update fails, or when ads can already be requested. Callers poll it through
     * getConsentProcessEnd.
     */
    public boolean consentProcessEnd = false;

    /**
     * Limits middle banner reloads. createMiddleAd resets it to 0 and the first retry sets it to
     * 1, so each createMiddleAd allows at most one extra loadAd.
     */
    private int requestCount = 0;
    /**
     * Becomes true on the middle banner's first onAdLoaded. Only createMiddleAd sets it back to
     * false.
     */
    private boolean bMiddleLoaded = false;
    private boolean bInterAdReady= false; //fullview가 유휴 준비완료인지 알림 isReady()같은거 없고 콜백을 받아야함

    /**
     * Built with no Looper argument, so it is bound to the thread that first loads this class.
     * showPrivacyOptions posts to it.
     */
    public static Handler handler = new Handler();
    private final String TAG = "Admob";
    protected Activity mAct;

    protected AdView adview;
    protected AdView admiddleview;
    /**
     * Null until a load succeeds. It is cleared again on load failure, on show failure and on
     * dismissal.
     */
    protected InterstitialAd fullview;
    /**
     * Null while a load is in flight or after a failure. isRewardAdLoad reads it.
     */
    protected RewardedAd rewardedad;

    private adListenerCallback adListenerMiddle;
    private adRewardListenerCallback adListenerReward;
    /**
     * Kept so the no-argument createFullAd can reload with the same unit id. While it is null,
     * fullOnlyView and admobsView skip the interstitial.
     */
    private String mFullAdId;
    /**
     * Kept so the no-argument createRewardAd can reload after each show.
     */
    private String mRewardAdId;
    private adfirebaseCallback mAdfirebaseCallback;

    public AdView getBannerAd()
    {
        return adview;
    }
    public AdView getMiddleAd()
    {
        return admiddleview;
    }
    public InterstitialAd getFullAd()
    {
        return fullview;
    }
    public Admob(Activity act) {
        mAct = act;
        adview = null;
        admiddleview = null;
        fullview = null;
        rewardedad = null;
        adListenerMiddle = null;
        adListenerReward = null;
        mFullAdId = null;
        mRewardAdId = null;
        mAdfirebaseCallback = null;
    }
    /**
     * The banner height comes from getBannerAdSize. When the adaptive size would exceed the scaled
     * height limit, it falls back to the fixed BANNER size.
     */
    public void createBannerAd (AdSize _size, int _pos, String adid, int heightLimit, int designHeight)
    {
        if (mAct == null) return;
        // _pos is passed as the FrameLayout gravity, which places the banner inside the content
        // frame.
        FrameLayout.LayoutParams lpView 	= new FrameLayout.LayoutParams (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, _pos);
        try {
            AdSize nSize = getBannerAdSize(heightLimit, designHeight);
            if (nSize == null)
            {
                nSize = AdSize.BANNER;
            }
            adview = new AdView(mAct);
            adview.setAdSize(nSize);
            adview.setAdUnitId(adid);
            // addContentView stacks the banner above the existing content instead of replacing it.
            mAct.addContentView(adview, lpView);
            AdRequest adRequest = getAdRequest ();
            adview.loadAd(adRequest);
            adview.setVisibility(View.VISIBLE);
            // The view ends GONE. It stays hidden until bannerOnlyView(true) or admobsView with
            // bBanner true.
            adview.setVisibility(View.GONE);
            adview.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Keeps the banner above any content views added after it.
                    adview.bringToFront();

                    if (mAdfirebaseCallback != null) {
                        // getResponseInfo names the mediation adapter class that served this ad,
                        // which is passed to analytics.
                        String sadapter = adview.getResponseInfo().getMediationAdapterClassName();
                        mAdfirebaseCallback.onAnalyticsLogEvent("custom_ad_impression", "Banner", sadapter);
                    }
                }
                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                    if (mAdfirebaseCallback != null) {
                        String sadapter = adview.getResponseInfo().getMediationAdapterClassName();
                        mAdfirebaseCallback.onAnalyticsLogEvent("custom_ad_click", "Banner", sadapter);
                    }
                }
            });
        } catch (Exception e)
        {
            // Any exception destroys the partly built view and nulls the field, so later show,
            // hide, pause and resume calls skip the banner.
            if (adview != null)
            {
                adview.destroy();
                adview = null;
            }
        }
    }
    /**
     * Uses the caller's _size as given, with no height fitting. It resets the retry state so a new
     * middle banner gets one fresh retry.
     */
    public void createMiddleAd (AdSize _size, int _pos, String adid, adListenerCallback callback)
    {
        if (mAct == null) return;
        requestCount = 0;
        bMiddleLoaded = false;
        adListenerMiddle = callback;
        FrameLayout.LayoutParams lpView 	= new FrameLayout.LayoutParams (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, _pos);
        try {
            admiddleview = new AdView(mAct);
            admiddleview.setAdSize(_size);
            admiddleview.setAdUnitId(adid);
            mAct.addContentView(admiddleview, lpView);
            AdRequest adRequest = getAdRequest ();
            admiddleview.loadAd(adRequest);
            admiddleview.setVisibility(View.VISIBLE);
            admiddleview.setVisibility(View.GONE);
            admiddleview.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Once set, the show paths no longer issue the one-time retry load.
                    bMiddleLoaded = true;

                    admiddleview.bringToFront();

                    if (mAdfirebaseCallback != null) {
                        String sadapter = admiddleview.getResponseInfo().getMediationAdapterClassName();
                        mAdfirebaseCallback.onAnalyticsLogEvent("custom_ad_impression", "MidBanner", sadapter);
                    }
                }
                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                    if (mAdfirebaseCallback != null) {
                        String sadapter = admiddleview.getResponseInfo().getMediationAdapterClassName();
                        mAdfirebaseCallback.onAnalyticsLogEvent("custom_ad_click", "MidBanner", sadapter);
                    }
                }
            });
        } catch (Exception e)
        {
            if (admiddleview != null)
            {
                admiddleview.destroy();
                admiddleview = null;
            }
        }
    }
    /**
     * Returns before storing the id when there is no activity. In that case mFullAdId stays null
     * and every interstitial show request does nothing.
     */
    public void createFullAd(String admid)
    {
        if (mAct == null) return;
        mFullAdId = admid;
        bInterAdReady = false;
        createFullAd();
    }
    /**
     * Loads with the stored mFullAdId. It is called at setup, after a dismissal, and whenever a
     * show is requested before an ad is ready.
     */
    protected void createFullAd()
    {
        try {
            AdRequest adRequest = getAdRequest();
            InterstitialAd.load(mAct, mFullAdId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    fullview = interstitialAd;
                    // Set only here, after the ad object is stored, so a show call never sees a
                    // ready flag without an ad.
                    bInterAdReady = true;

                    fullview.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError)
                        {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // A failed show drops the ad without reloading. The next fullOnlyView
                            // finds the flag false and calls createFullAd.
                            bInterAdReady = false;
                            fullview = null;
                        }
                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            // Only the flag is cleared here. fullview stays set until dismissal,
                            // so onAdClicked can still read its response info.
                            bInterAdReady = false;

                            if (mAdfirebaseCallback != null) {
                                String sadapter = fullview.getResponseInfo().getMediationAdapterClassName();
                                mAdfirebaseCallback.onAnalyticsLogEvent("custom_ad_impression", "Interstitial", sadapter);
                            }
                        }
                        @Override
                        public void onAdDismissedFullScreenContent()
                        {
                            super.onAdDismissedFullScreenContent();
                            fullview = null;
                            // Preloads the next interstitial right after the current one closes,
                            // so the next show request can find it ready.
                            createFullAd();
                        }
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();

                            if (mAdfirebaseCallback != null) {
                                String sadapter = fullview.getResponseInfo().getMediationAdapterClassName();
                                mAdfirebaseCallback.onAnalyticsLogEvent("custom_ad_click", "Interstitial", sadapter);
                            }
                        }
                    });
                }
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // No automatic retry follows a failed load. The next fullOnlyView, or
                    // admobsView with bFull, starts another load.
                    bInterAdReady = false;
                    fullview = null;
                }
            });
        } catch (Exception e)
        {
            bInterAdReady = false;
            fullview = null;
        }
    }
    /**
     * Stores the id and the listener even when there is no activity. It clears any earlier ad
     * first, so isRewardAdLoad reports false until the new load finishes.
     */
    public void createRewardAd(String admid, adRewardListenerCallback callback)
    {
        rewardedad = null;
        mRewardAdId = admid;
        adListenerReward = callback;
        if (mAct == null) return;
        createRewardAd();
    }
    /**
     * Builds a plain AdRequest instead of using getAdRequest, so the rewarded request carries no
     * AdMob extras bundle.
     */
    public void createRewardAd()
    {
        rewardedad = null;
        try {
            AdRequest request = new AdRequest.Builder().build();
            RewardedAd.load(mAct, mRewardAdId,
                    request, new RewardedAdLoadCallback()
                    {
                        @Override
                        public void onAdLoaded(RewardedAd loadedAd)
                        {
                            super.onAdLoaded(loadedAd);
                            rewardedad = loadedAd;
                            // Fires after every successful load, including the reload that
                            // showRewardAd starts, so the listener can re-enable its reward
                            // button.
                            adListenerReward.onRewardedAdLoaded();
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError)
                        {
                            super.onAdFailedToLoad(loadAdError);
                            rewardedad = null;
                        }
                    });
        } catch (Exception e)
        {
            rewardedad = null;
        }
    }

    public void showRewardAd() {
        if (mAct == null) return;
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (rewardedad == null || adListenerReward == null) return;
                try {
                    // createRewardAd()가 rewardedad를 비우므로 보여준 광고를 따로 보관
                    final RewardedAd shownAd = rewardedad;
                    shownAd.show(mAct, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Passes the amount from the RewardItem. The analytics below logs this
                            // moment as a click event.
                            adListenerReward.onRewarded(rewardItem.getAmount());
                            Toast.makeText(mAct, "Success", Toast.LENGTH_LONG).show();

                            if (mAdfirebaseCallback != null) {
                                String sadapter = shownAd.getResponseInfo().getMediationAdapterClassName();
                                mAdfirebaseCallback.onAnalyticsLogEvent("custom_ad_click", "RewardVideo", sadapter);
                            }
                        }
                    });
                    // Starts the next load while the current ad plays. rewardedad becomes null at
                    // once and stays null until that load completes.
                    createRewardAd();

                    if (mAdfirebaseCallback != null) {
                        String sadapter = shownAd.getResponseInfo().getMediationAdapterClassName();
                        mAdfirebaseCallback.onAnalyticsLogEvent("custom_ad_impression", "RewardVideo", sadapter);
                    }
                }
                catch(Exception e)
                {
                }
            }
        });

    }

    public boolean isRewardAdLoad()
    {
        // Both the ad and the listener are required, matching the guard in showRewardAd.
        if (rewardedad == null || adListenerReward == null) return false;
        return true;
    }
    /**
     * Visibility changes are posted to the UI thread. Nothing happens when the banner was never
     * created or its creation failed.
     */
    public void bannerOnlyView(boolean visible)
    {
        if (mAct == null) return;
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adview != null) {
                    if (visible)
                        adview.setVisibility(View.VISIBLE);
                    else
                        adview.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Example: the first load of the middle banner fails, so bMiddleLoaded is false and
     * requestCount is 0. The first middleOnlyView(true) reloads and sets requestCount to 1. Later
     * calls only make the view visible while it is still unloaded.
     */
    public void middleOnlyView(boolean visible)
    {
        if (mAct == null) return;
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (admiddleview != null) {
                    if (visible) {
                        if (bMiddleLoaded == false && requestCount == 0) {
                            requestCount = 1; //재요청은 한 번만
                            AdRequest adRequest = getAdRequest();
                            admiddleview.loadAd(adRequest);
                        }
                        admiddleview.setVisibility(View.VISIBLE);
                    } else {
                        admiddleview.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * When no interstitial is ready, this only starts a load. The ad is shown on a later call, not
     * as soon as it finishes loading.
     */
    public void fullOnlyView()
    {
        if (mAct == null) return;
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFullAdId != null) {
                    if (bInterAdReady == true)
                        fullview.show(mAct);
                    else
                        createFullAd();
                }
            }
        });
    }
    /**
     * Applies the middle, interstitial and banner requests in that order in one UI-thread pass.
     * Each part is skipped when its ad was never set up.
     */
    public void admobsView(boolean bBanner, boolean bMiddle, boolean bFull)
    {
        if (mAct == null) return;
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (admiddleview != null) {
                    if (bMiddle) {
                        if (bMiddleLoaded == false && requestCount == 0) {
                            requestCount = 1; //재요청은 한 번만
                            AdRequest adRequest = getAdRequest();
                            admiddleview.loadAd(adRequest);
                        }
                        admiddleview.setVisibility(View.VISIBLE);
                    } else {
                        admiddleview.setVisibility(View.GONE);
                    }
                }
                if (mFullAdId != null) {
                    if (bFull) {
                        if (bInterAdReady == true)
                            fullview.show(mAct);
                        else
                            createFullAd();
                    }
                }
                if (adview != null) {
                    if (bBanner) {
                        adview.setVisibility(View.VISIBLE);
                    } else {
                        adview.setVisibility(View.GONE);
                    }
                }

            }
        });
    }
    public interface adfirebaseCallback {
        /**
         * eventType is either custom_ad_impression or custom_ad_click. adtext names the ad kind:
         * Banner, MidBanner, Interstitial or RewardVideo.
         */
        public void onAnalyticsLogEvent(String eventType,String adtext, String adapterClassName);
    }
    public void createfirebaselistener(adfirebaseCallback callback)
    {
        // Optional; every event site checks it for null before calling. Ads already loaded report
        // to it from their next event.
        mAdfirebaseCallback = callback;
    }
    /**
     * Stored as adListenerMiddle by createMiddleAd.
     */
    public interface adListenerCallback {
        public void adLoaded();
        public void adFailedToLoad();
        public void adOpened();
        public void adClosed();
        public void adLeftApplication();
    }
    /**
     * onRewarded receives the RewardItem amount. onRewardedAdLoaded follows each successful
     * rewarded load.
     */
    public interface adRewardListenerCallback {
        public void onRewarded(int amount);
        public void onRewardedAdLoaded();
    }

    /**
     * Forwards activity pause to both banner views. The interstitial and rewarded ads have no
     * pause here.
     */
    public void pause()
    {
        if (adview != null)
        {
            adview.pause();
        }
        if (admiddleview != null)
        {
            admiddleview.pause();
        }
    }
    /**
     * Forwards activity resume to both banner views, matching pause.
     */
    public void resume()
    {
        if (adview != null)
        {
            adview.resume();
        }
        if (admiddleview != null)
        {
            admiddleview.resume();
        }
    }
    /**
     * Releases both banner views. The fields keep their references.
     */
    public void destroy()
    {
        if (adview != null)
        {
            adview.destroy();
        }
        if (admiddleview != null)
        {
            admiddleview.destroy();
        }
    }
    /**
     * All banner and interstitial loads share this builder, so request options added here apply to
     * all three.
     */
    protected AdRequest getAdRequest () {
        Bundle extras = new Bundle();
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    /**
     * Example: heightPixels 1920 and designHeight 1280 give a scale of 1.5, so a heightLimit of
     * 100 becomes 150 px. A width of 1080 px at density 3 gives 360 dp for the adaptive size. If
     * that size were 168 px tall, this returns null and the caller uses BANNER. If designHeight is
     * 0 the scale is infinite, so any positive limit accepts the size, while a limit of 0 gives
     * NaN and returns null.
     */
    private AdSize getBannerAdSize(int heightLimit, int designHeight) {
        float resolutionscale = (float)mAct.getResources().getDisplayMetrics().heightPixels / designHeight;
        float scaledheightLimit = heightLimit * resolutionscale;
        Display display = mAct.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        AdSize ad_size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mAct, adWidth);
        if (ad_size.getHeightInPixels(mAct) <= scaledheightLimit)
        {
            return ad_size;
        }
        return null;
    }

    /**
     * Runs on the static handler's thread. Errors from the form are ignored by the empty listener.
     */
    public void showPrivacyOptions() { //UMP
        if (handler != null)
        {
            handler.post(new Runnable() {
                public void run() {
                    UserMessagingPlatform.showPrivacyOptionsForm(mAct, e -> {
                    });
                }
            });
        }
    }

    /**
     * The update request is asynchronous. On success it shows the consent form only if one is
     * required, then starts ads if allowed. On failure it only logs and ends the flow.
     */
    public void consentRequest()
    {
        consentProcessEnd = false;
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(mAct)
                .build();


        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(mAct);
        consentInformation.requestConsentInfoUpdate(
                mAct,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            mAct,
                            e -> {
                                // mAct must be a NewOmokActivity, or this cast throws.
                                if (consentInformation.canRequestAds()) {
                                    ((NewOmokActivity) mAct).init_admob();
                                }
                                consentProcessEnd = true;
                            }
                    );
                },
                e -> {
                    Log.w(TAG, String.format("%s: %s", e.getErrorCode(), e.getMessage()));
                    consentProcessEnd = true;
                });
        // This synchronous check uses consent saved from an earlier session, so returning users
        // get ads without waiting. When it passes, init_admob can run both here and again in the
        // form callback.
        if (consentInformation.canRequestAds()) {
            ((NewOmokActivity) mAct).init_admob();
            consentProcessEnd = true;
        }
    }
    public boolean getConsentProcessEnd()
    {
        return consentProcessEnd;
    }
    /**
     * consentInformation is set only by consentRequest, so call this after it. Returns true when
     * the privacy options entry point must be offered.
     */
    public boolean getConsentOn()
    {
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

}
