/*
 * Loads ads for a position, picks one at random, prepares it as an image or titled ad view, and
 * shows it full screen in an activity started by an intent. The controller and the activity share
 * the ad through an id stored in the intent and looked up again with BaseAdView.findById. Events
 * flow back through two broadcasts, selected and closed, which the constructor registers on the
 * application context. Typical order is construct, setListener, optionally setFooterImage, loadAd,
 * wait for code 4 or check isAdReady, then launchAd. Closing the activity unregisters both
 * receivers, so one controller follows one display.
 */
package com.norrira.library.ads.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrira.library.ad.AdInfoWebActivity;
import com.norrira.library.ad.AdItem;
import com.norrira.library.ad.AdListener;
import com.norrira.library.ad.AdLoader;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.AdLog;
import com.norrira.library.util.AndroidUtils;
import com.norrira.library.util.AppHolder;
import com.norrira.library.util.DensityUtils;

import java.util.List;
import java.util.Random;

public class AdDisplayController implements AdListener, BaseAdView.LoadListener {
    private AdLoader adLoader = new AdLoader();
    private AdListener.ActionHandler contentListener;
    private boolean hasFooterImage = false;
    private Intent launchIntent;
    /**
     * Both action names derive from the activity class name, so the broadcasts sent in
     * AdContentActivity match the filters registered in the constructor.
     */
    private static String selectedBroadcastAction = AdContentActivity.class.getName() + ".BROAD_SELECTED";
    private static String closedBroadcastAction = AdContentActivity.class.getName() + ".BROAD_CLOSED";
    private BaseAdView currentAd;
    /**
     * Requested creative size in pixels; loadAd swaps the two values for landscape.
     */
    private static int shortSide = 720, longSide = 1280;

    private void loadAds() {
        adLoader.load(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<NorriraModels.Adobj> ads = (List<NorriraModels.Adobj>) msg.obj;
                // A random ad is shown only when at least one arrived; for example, with 3 ads
                // nextInt(3) picks index 0, 1 or 2.
                if (ads.size() > 0) {
                    AdLog.log("Load " + ads.size() + " ads, load prepare the random one");
                    int randomIndex = new Random().nextInt(ads.size());
                    showAd(ads.get(randomIndex));
                }
                // Status codes are forwarded only when a listener is set; what values other than 1
                // and 2 forward nothing.
                if (msg.what == 1) {
                    if (contentListener != null) {
                        contentListener.onAction(2, null);
                    }
                }
                if (msg.what == 2) {
                    if (contentListener != null) {
                        contentListener.onAction(1, msg.arg1);
                    }
                }
            }
        });
    }

    /**
     * Replaces currentAd with a new view built on the application context, then starts its load,
     * which reports back to onComplete.
     */
    private void showAd(NorriraModels.Adobj ad) {
        if (AdItem.isImageAd(ad)) {
            currentAd = new ImageAdView(AppHolder.context, ad);
        } else {
            currentAd = new TitledAdView(AppHolder.context, ad);
        }
        // The activity looks the ad up again by this id
        launchIntent.putExtra(AdContentActivity.ADID_KEY, currentAd.getId());
        currentAd.register();
        currentAd.load(this);
    }

    /**
     * Values reach the activity only as intent extras. The footer appears only when the id is
     * positive and the ad has an icon, so 0 turns it off.
     */
    public void setFooterImage(int resourceId, ImageView.ScaleType scale) {
        hasFooterImage = resourceId > 0;
        launchIntent.putExtra(AdContentActivity.AD_FOOTER_IMAGE_KEY, resourceId);
        launchIntent.putExtra(AdContentActivity.AD_FOOTER_IMAGE_SCALE_KEY, AndroidUtils.scaleTypeToInt(scale));
    }

    public void setListener(AdListener.ActionHandler l) {
        contentListener = l;
    }

    /**
     * The intent targets the given class, while the broadcasts it listens for are sent by
     * AdContentActivity. The first close unregisters both receivers, so later selections or closes
     * are not forwarded. contentListener is used unchecked, so it must be set before either
     * broadcast arrives.
     */
    public AdDisplayController(Class<?> adDisplayActivityClazz) {
        launchIntent = new Intent(AppHolder.context, adDisplayActivityClazz);
        BroadcastReceiver selectedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                contentListener.onAction(5, null);
            }
        };
        BroadcastReceiver closedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                contentListener.onAction(8, null);
                AppHolder.context.unregisterReceiver(this);
                AppHolder.context.unregisterReceiver(selectedReceiver);
            }
        };
        AppHolder.context.registerReceiver(closedReceiver, new IntentFilter(closedBroadcastAction));
        AppHolder.context.registerReceiver(selectedReceiver, new IntentFilter(selectedBroadcastAction));
    }

    @Override
    public void onComplete(BaseAdView adView, boolean ready) {
        // Reports currentAd rather than the adView argument: code 4 with the view when ready,
        // otherwise code 3 with null.
        contentListener.onAction(ready ? 4 : 3, ready ? currentAd : null);
    }

    /**
     * Stays false before any load and until the ad's controller holds content.
     */
    public boolean isAdReady() {
        return currentAd != null && currentAd.getController().hasContent();
    }

    /**
     * The size follows the orientation at call time: landscape requests 1280x720 and portrait
     * requests 720x1280.
     */
    public boolean loadAd(String positionId) {
        adLoader.setAdCount(1);
        adLoader.setPositionId(positionId);
        // Request the creative in the screen's current orientation
        if (AndroidUtils.isLandscape(AppHolder.context)) {
            adLoader.setSize(AdDisplayController.longSide, AdDisplayController.shortSide);
        } else {
            adLoader.setSize(AdDisplayController.shortSide, AdDisplayController.longSide);
        }
        loadAds();
        return true;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context rather than from an activity.
     */
    public void launchAd() {
        launchIntent.putExtra("", "");
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppHolder.context.startActivity(launchIntent);
    }

    /**
     * Full-screen host for the ad; it reads the ad id and the footer settings from its intent.
     */
    public static class AdContentActivity extends Activity implements BaseAdView.ContentListener {
        public final static String ADID_KEY = "AD_CONTENT";
        public final static String AD_FOOTER_IMAGE_KEY = "AD_FOOTER_IMAGE";
        public final static String AD_FOOTER_IMAGE_SCALE_KEY = "AD_FOOTER_IMAGE_SCALE";
        private LinearLayout mLayout;
        private LinearLayout mContentLayout;
        private LinearLayout mFooterLayout;
        private BaseAdView mContent;

        /**
         * Builds a vertical layout in which the content area has weight 1 and fills the space
         * above an optional footer. The footer is 80dp tall in landscape and 128dp in portrait,
         * and its image is sized and scaled as the intent extras specify.
         */
        private void setupContentView(BaseAdView adView) {
            mContent.setContentListener(this);
            mLayout = new LinearLayout(this);
            mLayout.setBackgroundColor(Color.WHITE);
            mLayout.setOrientation(LinearLayout.VERTICAL);
            mContentLayout = new LinearLayout(this);
            LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            contentLp.weight = 1;
            mLayout.addView(mContentLayout, contentLp);
            ImageView.ScaleType scaleImage = AndroidUtils.toScaleType(getIntent().getIntExtra(AD_FOOTER_IMAGE_SCALE_KEY, 0));
            int footerImageResId = getIntent().getIntExtra(AD_FOOTER_IMAGE_KEY, 0);
            if (footerImageResId > 0 && adView.getController().hasIcon()) {
                mFooterLayout = new LinearLayout(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, AndroidUtils.isLandscape(this) ? 80.0F : 128.0F));
                mLayout.addView(mFooterLayout, params);
                ImageView brandLogo = new ImageView(this);
                brandLogo.setImageResource(footerImageResId);
                brandLogo.setScaleType(scaleImage);
                mFooterLayout.addView(brandLogo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            mContentLayout.addView(adView.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            setContentView(mLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        /**
         * API 12 to 18 hides the navigation bar and status bar; API 19 and above also makes this
         * sticky immersive; API 11 and below changes nothing.
         */
        protected void hideBottomUIMenu() {
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= 19) {
                View decorView = getWindow().getDecorView();
                // Sticky immersive full screen without the navigation bar
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        @Override
        public void onAdContentClosed(BaseAdView adView) {
            // Finishing leads to onDestroy, which sends the closed broadcast back to the
            // controller.
            finish();
        }

        @Override
        public void onAdContentSelected(final BaseAdView adView, float x, float y) {
            // Broadcasting first lets the controller report code 5 before exposure stops and the
            // URL is resolved. The info page then opens with this activity as its context.
            sendBroadcast(new Intent(selectedBroadcastAction));
            mContent.getController().stopExposure();
            mContent.getController().resolveClickUrl(new AdItem.UrlCallback() {
                @Override
                public void onUrl(String s) {
                    AdInfoWebActivity.displayInfo(AdContentActivity.this, s, mContent.getController().getTitle());
                }
            });
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideBottomUIMenu();
            // If the id is missing or not found, no content view is set and the activity stays
            // empty until it is closed.
            mContent = BaseAdView.findById(getIntent().getStringExtra(ADID_KEY));
            if (mContent != null) {
                setupContentView(mContent);
                // Exposure tracking starts only after the view has been placed in the layout.
                mContent.getController().trackExposure(800, mContent.getView());
            }
        }

        /**
         * Clears the listener and detaches the view, since a view can have only one parent, then
         * resets exposure. The closed broadcast is sent even without content, so the controller's
         * receivers are still unregistered.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (mContent != null) {
                mContent.setContentListener(null);
                mContentLayout.removeView(mContent.getView());
                mContent.getController().resetExposure();
            }
            sendBroadcast(new Intent(closedBroadcastAction));
        }
    }
}
