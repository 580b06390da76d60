/*
 * Fetches ad data for one position key, turns each returned ad object into a view, and reports
 * progress to a single ActionHandler through numeric action codes. loadByKey stores the key on the
 * fetcher and starts a one-ad request. The Handler callback builds the views and reports the
 * request outcome, while each view's load result arrives through a shared LoadTracker. Taps on a
 * built view come back through the ContentListener methods and open the ad's landing page.
 */
package com.norrira.library.ads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norrira.library.ad.AdInfoWebActivity;
import com.norrira.library.ad.AdItem;
import com.norrira.library.ad.AdListener;
import com.norrira.library.models.rest.NorriraModels;

import java.util.List;

public class AdLoader implements AdListener, BaseAdView.ContentListener {


    private static final String TAG = "com.norrira.library.b.a.a.i";

    private Context context;
    /**
     * Fully qualified because it shares its simple name with this class; it fetches the ad data,
     * and this class adds view creation on top.
     */
    private com.norrira.library.ad.AdLoader fetcher;
    private boolean touchMode;
    private com.norrira.library.geometry.Size adSize;

    private AdListener.ActionHandler listener;

    public AdLoader(Context context, boolean touchMode, com.norrira.library.geometry.Size adSize) {
        this.fetcher = new com.norrira.library.ad.AdLoader();
        this.touchMode = touchMode;

        this.context = context;
        this.adSize = adSize;
    }

    private void startLoading() {
        this.fetcher.setAdCount(1);
        this.fetcher.setSize(this.adSize.width, this.adSize.height);
        // A Handler built with no Looper binds to the calling thread's Looper, so loadByKey must
        // run on a thread that has one, and handleMessage then runs on that same thread.
        this.fetcher.load(new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                List<NorriraModels.Adobj> list = (List<NorriraModels.Adobj>) message.obj;
                // A null list makes createAdViews return without building anything, but the action
                // code below is still sent.
                AdLoader.this.createAdViews(list);

                // what == 1 reports code 2; anything else reports code 1 with arg1. setListener
                // must come before loadByKey, because onAction is called with no null check.
                if (message.what == 1) {
                    listener.onAction(2, null);
                } else {
                    listener.onAction(1, message.arg1);
                }
            }
        });
    }

    private void createAdViews(List<NorriraModels.Adobj> newAds) {
        if (newAds == null) return;
        // One tracker is shared by every view in this batch, so each view's completion goes
        // through the same onComplete.
        AdLoader.LoadTracker loadTracker = new AdLoader.LoadTracker(newAds.size());
        for (NorriraModels.Adobj adObj : newAds) {
            // touchMode overrides the ad type: when it is set every ad becomes a TouchAd,
            // otherwise image ads get ImageAd and the rest get NativeFeedAd.
            if (touchMode) {
                TouchAd touchAd = new TouchAd(this.context, adObj, this.adSize);
                touchAd.setContentListener(this);
                touchAd.load(loadTracker);
            } else if (AdItem.isImageAd(adObj)) {
                ImageAd imageAd = new ImageAd(this.context, adObj, this.adSize);
                imageAd.setContentListener(this);
                imageAd.load(loadTracker);
            } else {
                NativeFeedAd nativeFeedAd = new NativeFeedAd(this.context, adObj, this.adSize);
                nativeFeedAd.setContentListener(this);
                nativeFeedAd.load(loadTracker);
            }
        }


    }


    public void setListener(AdListener.ActionHandler listener) {

        this.listener = listener;
    }

    public boolean loadByKey(String key) {
        fetcher.setPositionId(key);
        startLoading();
        return true;
    }

    @Override
    public void onAdContentClosed(final BaseAdView adView) {

    }

    @Override
    public void onAdContentSelected(final BaseAdView adView, float rX, float rY) {
        // Code 5 is sent before the click URL is resolved, so the handler sees the tap even if URL
        // resolution never calls back.
        listener.onAction(5, null);
        // Exposure tracking stops at the tap; the landing page then opens from the asynchronous
        // URL callback, titled with the ad's title.
        adView.getController().stopExposure();
        adView.getController().resolveClickUrl(new AdItem.UrlCallback() {
            @Override
            public void onUrl(String url) {
                AdInfoWebActivity.displayInfo(AdLoader.this.context, url, adView.getController().getTitle());
            }
        });

    }


    private class LoadTracker implements BaseAdView.LoadListener {

        private int completedCount;
        private int totalCount;

        LoadTracker(int count) {
            this.totalCount = count;
        }

        @Override
        public void onComplete(BaseAdView adView, boolean status) {
            ++this.completedCount;
            // Success sends code 4 with the loaded view and failure sends code 3 with null, so
            // only code 4 carries a view to show.
            listener.onAction(status ? 4 : 3, !status ? null : adView);
        }
    }

}
