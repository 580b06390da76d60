/*
 * Loads ads for a position and turns each returned ad into a content object that loads its own
 * assets, reporting every step to one ActionHandler. loadAd sets the position id. loadAds then
 * requests one ad at the fixed Constants.AdSize. The Handler callback builds contents in
 * createAdViews, and each content reports completion through a shared AdLoadCounter. Taps on a
 * content come back through onAdContentSelected. The listener is used without null checks, so
 * setListener has to be called before loadAd.
 */
package com.norrira.library.ads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norrira.library.ad.AdInfoWebActivity;
import com.norrira.library.ad.AdItem;
import com.norrira.library.ad.AdListener;
import com.norrira.library.ad.AdLoader;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.Constants;

import java.util.List;

public class AdContentLoader implements AdListener, BaseAdView.ContentListener {
    private AdListener.ActionHandler listener;
    private AdLoader adLoader = new AdLoader();
    private static final String TAG = "com.norrira.library.b.a.a.s";
    private boolean useGroupMode;
    private Context context;

    public AdContentLoader(Context context, boolean useGroup) {
        useGroupMode = useGroup;
        this.context = context;
    }

    /**
     * Always asks for exactly one ad at the constant size; the position id must already have been
     * set by loadAd.
     */
    private void loadAds() {
        adLoader.setAdCount(1);
        adLoader.setSize(Constants.AdSize.width, Constants.AdSize.height);
        adLoader.load(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The list travels untyped in msg.obj; createAdViews returns early when it is
                // null.
                List<NorriraModels.Adobj> ads = (List<NorriraModels.Adobj>) msg.obj;
                // Contents are created before the status is reported: msg.what 1 yields code 2,
                // and any other what yields code 1 carrying msg.arg1.
                createAdViews(ads);
                if (msg.what == 1) {
                    listener.onAction(2, null);
                } else {
                    listener.onAction(1, msg.arg1);
                }
            }
        });
    }

    /**
     * A null list builds nothing, and an empty list creates a counter with total 0 and no
     * contents.
     */
    private void createAdViews(List<NorriraModels.Adobj> ads) {
        if (ads == null) {
            return;
        }
        AdLoadCounter counter = new AdLoadCounter(ads.size());

        for (NorriraModels.Adobj ad : ads) {
            // The mode fixed in the constructor picks the content type, and both types register
            // this object so their taps reach onAdContentSelected.
            if (useGroupMode) {
                GroupTouchAdContent adContent = new GroupTouchAdContent(context, ad);
                adContent.setContentListener(this);
                adContent.loadContent(counter);
            } else {
                ViewAdContent adContent = new ViewAdContent(context, ad);
                adContent.setContentListener(this);
                adContent.loadContent(counter);
            }
        }
    }

    /**
     * Reports code 5 and stops exposure tracking, then resolves the click URL asynchronously and
     * opens AdInfoWebActivity with the ad's title.
     */
    @Override
    public void onAdContentSelected(final BaseAdView adView, float x, float y) {
        listener.onAction(5, null);
        adView.getController().stopExposure();
        adView.getController().resolveClickUrl(new AdItem.UrlCallback() {
            @Override
            public void onUrl(String s) {
                AdInfoWebActivity.displayInfo(context, s, adView.getController().getTitle());
            }
        });
    }

    @Override
    public void onAdContentClosed(BaseAdView adView) {

    }

    public void setListener(ActionHandler aListener) {
        listener = aListener;
    }

    /**
     * Always returns true; the outcome arrives later through the listener.
     */
    public boolean loadAd(String positionId) {
        adLoader.setPositionId(positionId);
        loadAds();
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }


    /**
     * One counter is shared by every content of a single load. Each completion forwards code 4
     * with the view on success, or code 3 with null on failure.
     */
    private class AdLoadCounter implements BaseAdView.LoadListener {
        private int loadedCount = 0;
        private int totalCount = 0;

        AdLoadCounter(int totalCount) {
            this.totalCount = totalCount;
        }

        @Override
        public void onComplete(BaseAdView baseAdView, boolean success) {
            loadedCount++;
            listener.onAction(success ? 4 : 3, success ? baseAdView : null);
        }
    }
}
