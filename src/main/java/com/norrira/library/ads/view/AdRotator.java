/*
 * Rotates a queue of ads inside this layout. start stores the position id and size on the AdLoader
 * and calls requestAds, which waits for the view to be visible, loads ad objects and turns each
 * one into a BaseAdView. prepareNext then loads the head of the queue, onComplete displays it or
 * skips it, and display schedules the next prepareNext after the ad's stay time. Every timer goes
 * through the one shared handler, and each scheduling step clears that handler first, so at most
 * one of these tasks is pending. The running flag, cleared by stop, ends the cycle at the next
 * check.
 */
package com.norrira.library.ads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.norrira.library.ad.AdInfoWebActivity;
import com.norrira.library.ad.AdItem;
import com.norrira.library.ad.AdListener;
import com.norrira.library.ad.AdLoader;
import com.norrira.library.geometry.Size;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.AdLog;
import com.norrira.library.util.AppStateTracker;
import com.norrira.library.util.animation.Animator;

import java.util.ArrayList;
import java.util.List;

public class AdRotator extends RelativeLayout implements AdListener, BaseAdView.ContentListener, BaseAdView.LoadListener {
    private BaseAdView displayedAd;
    /**
     * One loader is reused for every request; start sets its count, position id and size, and
     * requestAds refreshes the size before each load.
     */
    private AdLoader loader = new AdLoader();
    /**
     * Queue of views waiting to be shown, consumed from the front by prepareNext; it stays null
     * until the first successful load.
     */
    private List<BaseAdView> ads;
    /**
     * Shared timer for visibility polling, retries and rotation; removeCallbacksAndMessages(null)
     * on it cancels whichever of these is pending.
     */
    private Handler handler = new Handler();
    /**
     * This size goes only to the ad request, from the next request on; setAdSize changes it. The
     * ad views themselves take this layout's current width and height.
     */
    private Size adSize = new Size(320, 50);
    /**
     * Set by start and cleared by stop; requestAds, prepareNext and onComplete check it before
     * doing anything.
     */
    private boolean running = false;
    /**
     * May be null, in which case display swaps the views at once without animation.
     */
    private Animator switchAnimator;

    /**
     * Receives numeric event codes: 1 load failed (with msg.arg1), 2 load succeeded, 3 and 4 ad
     * preparation failed or succeeded, 5 ad selected. It is called without a null check, so it
     * must be set before start.
     */
    private ActionHandler actionHandler;

    public AdRotator(Context context, Animator switchAnimator) {
        super(context);
        this.switchAnimator = switchAnimator;
    }

    /**
     * Builds one view per ad object, in list order. Each view takes this layout's width and height
     * at the moment of the call, so a rotator that has not been laid out yet passes a 0 by 0 size.
     * Image ads become ImageBannerAd and all others become BannerAd.
     */
    private List<BaseAdView> createAds(List<NorriraModels.Adobj> objlist) {
        List<BaseAdView> list = new ArrayList<BaseAdView>();
        for(NorriraModels.Adobj adobj : objlist) {
            BaseAdView ad;
            Size size = new Size(this.getWidth(), this.getHeight());
            if(AdItem.isImageAd(adobj)) {
                ad = new ImageBannerAd(this.getContext(), adobj, size);
            } else {
                ad = new BannerAd(this.getContext(), adobj, size);
            }
            // Taps on the ad come back to this rotator through onAdContentSelected.
            ad.setContentListener(this);
            list.add(ad);
        }
        return list;
    }

    private void scheduleNext(int delayMills) {
        // Clears any pending poll, retry or rotation, so only this task stays scheduled.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                prepareNext();
            }
        }, delayMills);
    }

    private void display(final BaseAdView ad) {
        if(ad == null) {
            AdLog.debug("Got null content when display, load new ads");
            requestAds();
            return;
        }

        AdLog.debug("displayAd: display an ad");
        // The new view is added before the swap, so both views are children while the animator
        // runs.
        addAdView(ad);

        if(switchAnimator != null) {
            // With an animator, the old view is removed and displayedAd is replaced only when the
            // animation ends; displayedAd is read at that moment.
            switchAnimator.switchViews(displayedAd == null ? null : displayedAd.getView(), ad.getView(), new Animator.AnimationListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onEnd() {
                    removeAdView(displayedAd);
                    displayedAd = ad;
                }
            });
        } else {
            removeAdView(displayedAd);
            displayedAd = ad;
        }

        // Stay time in seconds is the stay offset plus 10, never below 5. An offset of 3 gives 13
        // s, so 13000 ms; an offset of -8 gives 2, which is raised to 5, so 5000 ms.
        float latency = Math.max(ad.getController().getStayOffset() + 10.0f, 5.0f);
        AdLog.debug("displayAd: post an delayed runnable to display next ad with "+latency+" s");
        scheduleNext((int)(latency*1000.0f));
    }

    private void requestAds() {
        // After stop no request starts, which also ends the visibility polling below.
        if(!running) {
            return;
        }

        // Wait until the view is visible before loading
        if(!AppStateTracker.isViewVisible(this)) {
            // Polls once a second until the view is visible, replacing any other pending task.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAds();
                }
            }, 1000);
            return;
        }

        // Sends the current size from setAdSize, which may have changed since start.
        this.loader.setSize(adSize.width, adSize.height);
        // The result arrives on a new Handler rather than the shared one, so clearing the shared
        // handler does not cancel a load already sent.
        this.loader.load((new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<NorriraModels.Adobj> list = (List)msg.obj;

                // A what of 1 means success: the queue is replaced with fresh views and the first
                // one is prepared at once. Any other value reports code 1 with msg.arg1 and
                // retries after 10 s. This callback does not check running; after stop, the chain
                // ends in prepareNext.
                if(msg.what == 1) {
                    AdLog.debug("handleMessage: load "+list.size()+" NorriraModels.Adobj");
                    actionHandler.onAction(2, null);
                    ads = createAds(list);
                    scheduleNext(0);
                } else {
                    actionHandler.onAction(1, msg.arg1);

                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestAds();
                        }
                    }, 10000);
                }
            }
        }));
    }

    private void addAdView(BaseAdView ad) {
        // Fills the rotator, then starts the controller's exposure tracking for the ad, passing
        // 2000 and this layout.
        this.addView(ad.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ad.getController().trackExposure(2000, this);
    }

    private void prepareNext() {
        if(!running) {
            return;
        }

        // ads has been set by this point, because this method is scheduled only after a successful
        // load. An empty queue triggers a new request.
        if(ads.size() == 0) {
            AdLog.debug("There is no ad can be prepare, load new ads");
            requestAds();
            return;
        }

        // The head is removed before loading, so an ad that fails to load is dropped and not
        // retried.
        BaseAdView ad = ads.get(0);
        ads.remove(0);
        AdLog.debug("Start to prepare an ad...");
        // Loading ends in onComplete on this rotator.
        ad.load(this);
    }

    private void removeAdView(BaseAdView ad) {
        // Null is ignored, which covers the first display, when nothing is shown yet.
        if(ad != null) {
            this.removeView(ad.getView());
            ad.getController().resetExposure();
        }
    }

    @Override
    public void onComplete(BaseAdView adView, boolean isSuccess) {
        AdLog.debug("Prepare an ad complete, success "+isSuccess);
        // Results that arrive after stop are ignored and report no action.
        if(!running) {
            return;
        }

        actionHandler.onAction(isSuccess ? 4 : 3,
                isSuccess ? adView : null);

        // A failed ad is skipped and the next one is prepared at once; when the queue is empty,
        // that leads to a new request.
        if(isSuccess) {
            display(adView);
        } else {
            scheduleNext(0);
        }

    }

    @Override
    public void onAdContentSelected(final BaseAdView adView, float x, float y) {
        // Stops exposure tracking and resolves the click URL through a callback that opens
        // AdInfoWebActivity with the ad's title. It then reports code 5 and rotates to the next ad
        // at once, without waiting for the URL.
        adView.getController().stopExposure();
        adView.getController().resolveClickUrl(new AdItem.UrlCallback() {
            @Override
            public void onUrl(final String urlString) {
                AdInfoWebActivity.displayInfo(getContext(), urlString, adView.getController().getTitle());
            }
        });

        actionHandler.onAction(5, null);
        scheduleNext(0);
    }

    @Override
    public void onAdContentClosed(BaseAdView adView) {

    }

    /**
     * Can be called again to restart, since it clears pending tasks before requesting. It always
     * returns true.
     */
    public boolean start(String positionId) {
        running = true;
        handler.removeCallbacksAndMessages(null);

        loader.setAdCount(1);
        loader.setPositionId(positionId);
        loader.setSize(adSize.width, adSize.height);

        requestAds();

        return true;
    }

    public boolean stop() {
        // Cancels pending timers. A load already sent still reports its action and rebuilds the
        // queue, and an ad preparation still calls back, but prepareNext and onComplete stop
        // there.
        running = false;
        handler.removeCallbacksAndMessages(null);

        return true;
    }

    /**
     * On garbage collection, detaches the displayed ad's view and resets its exposure.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        this.removeAdView(displayedAd);
    }

    public void setActionHandler(ActionHandler handler) {
        this.actionHandler = handler;
    }

    public void setSwitchAnimator(Animator animator) {this.switchAnimator = animator; }

    public void setAdSize(Size size) {this.adSize = size; }
}
