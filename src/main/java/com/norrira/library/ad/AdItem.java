/*
 * Holds one ad object with its display style and fetches what is needed to show it: bitmaps, a
 * layout template and a resolved click URL. initLoader must run before loadIcon, loadImage,
 * loadCreative, loadStyleTemplate or awaitLoaded, since each of these enters or waits on the
 * TaskGroup that initLoader creates. awaitLoaded's callback fires once the started loads have
 * left. loadImages is a separate path that reports through the listener instead. Exposure tracking
 * keeps one ExposureTracker per impression URL, and resolveClickUrl caches its answer in
 * resolvedUrl.
 */
package com.norrira.library.ad;

import android.graphics.Bitmap;
import android.view.View;

import com.norrira.library.ad.layout.ConfigCache;
import com.norrira.library.http.Downloader;
import com.norrira.library.http.ExposureUtils;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.AndroidUtils;
import com.norrira.library.util.TaskGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AdItem {

  private NorriraModels.Adobj ad = null;
  private AdStyle style;
  /**
   * Keyed by impression URL. A tracker stays in the map after it reports, so startExposure does
   * not start it again.
   */
  private HashMap<String, ExposureTracker> exposureTrackers = new HashMap<>();
  private Bitmap iconBitmap;
  private Bitmap creativeBitmap;
  private Bitmap imageBitmap;
  private String nativeContent;
  private String resolvedUrl;
  private Downloader imageLoader = new Downloader();
  private ResultCallback listener;
  /**
   * Null until initLoader runs. The load methods call enter before fetching and leave in the
   * callback, which keeps the group's count balanced.
   */
  private TaskGroup contentFetcher;

  public enum AdStyle {
    None,
    Banner,
    InterstitialFull,
    Interstitial,
    Native,
    Focus,
  }

  public interface ResultCallback {
    void onResult(boolean success);
  }

  public interface ReadyCallback {
    void onReady();
  }

  public AdItem(NorriraModels.Adobj ad, AdStyle style) {
    this.ad = ad;
    this.style = style;
  }

  public static boolean isIconAd(NorriraModels.Adobj ad) {
    if (ad == null)
      return false;

    // Adtype 2 marks an icon ad; hasContent and loadImages branch on this value.
    return ad.getAdtype() == 2;
  }

  public static boolean isImageAd(NorriraModels.Adobj ad) {
    if (ad == null)
      return false;

    // Adtype 1 marks an image ad. An ad of any other type never has content according to
    // hasContent.
    return ad.getAdtype() == 1;
  }

  public void loadIcon(int minWidth) {
    String path = AndroidUtils.sizedImageUrl(ad.getIconurl(), minWidth);
    // Entering before the request starts means awaitLoaded cannot complete until this bitmap's
    // callback has run.
    contentFetcher.enter();

    AndroidUtils.loadBitmap(path, new AndroidUtils.BitmapCallback() {
      @Override
      public void onBitmap(Bitmap bitmap) {
        iconBitmap = bitmap;
        contentFetcher.leave();
      }
    });
  }

  public void loadImages(int minIconWidth, int minImageWidth) {
    if (ad == null)
      return;

    // Only one branch can apply because adtype is a single value. Each finished load reports
    // hasContent to the listener, which is true once the matching bitmap is non-null.
    if (isIconAd(ad)) {
      String path = AndroidUtils.sizedImageUrl(ad.getIconurl(), minIconWidth);
      AndroidUtils.loadBitmap(path, new AndroidUtils.BitmapCallback() {
        @Override
        public void onBitmap(Bitmap bitmap) {
          iconBitmap = bitmap;
          if (listener != null)
            listener.onResult(hasContent());
        }
      });
    }

    if (isImageAd(ad)) {
      String path = AndroidUtils.sizedImageUrl(ad.getImgpath(), minImageWidth);
      AndroidUtils.loadBitmap(path, new AndroidUtils.BitmapCallback() {
        @Override
        public void onBitmap(Bitmap bitmap) {
          imageBitmap = bitmap;
          if (listener != null)
            listener.onResult(hasContent());
        }
      });
    }
  }

  public void trackExposure(int delay, View view) {
    ArrayList<WeakReference<View>> arrayList = new ArrayList<>();
    // The view is held through a weak reference, so tracking does not keep a detached view alive.
    arrayList.add(new WeakReference<>(view));
    startExposure(delay, arrayList);
  }

  public void startExposure(int delay, ArrayList<WeakReference<View>> views) {
    for (NorriraModels.AdImpurl adImpurl : getImpressionUrls()) {
      ExposureTracker tracker = exposureTrackers.get(adImpurl.getUrl());
      // Trackers that already reported are skipped. An unfinished tracker has its polling
      // cancelled through reset and is replaced, so its timing restarts from zero.
      if (tracker == null || !tracker.done) {
        if (tracker != null)
          tracker.reset();
        tracker = new ExposureTracker(adImpurl.getUrl());
        // The impression's offset is added to delay and clamped at zero. Delay 1000 with offset
        // 1.5 gives 2500; delay 0 with offset -2 gives -2000, which becomes 0.
        int duration = (int) (delay + adImpurl.getTimeoffset() * 1000);
        duration = Math.max(duration, 0);
        // The view must be at least two-thirds visible (0.666) for time to count toward the
        // threshold.
        tracker.start(duration, views, 0.666f);
        exposureTrackers.put(adImpurl.getUrl(), tracker);
      }
    }
  }

  public void setListener(ResultCallback listener) {
    this.listener = listener;
  }

  public void awaitLoaded(final ReadyCallback callback) {
    // Requires initLoader first. The callback runs when TaskGroup reports that every entered load
    // has left.
    contentFetcher.notify(new TaskGroup.Listener() {
      @Override
      public void onComplete() {
        callback.onReady();
      }
    });
  }

  public boolean hasContent() {
    if (isIconAd(ad)) {
      return !(getIconBitmap() == null);
    }

    if (isImageAd(ad)) {
      return !(getImageBitmap() == null);
    }

    return false;
  }

  public void stopExposure() {
    for (NorriraModels.AdImpurl adImpurl : getImpressionUrls()) {
      ExposureTracker tracker = exposureTrackers.get(adImpurl.getUrl());
      if (tracker != null) {
        // stop cancels pending checks and reports only if the threshold was already reached.
        tracker.stop();
      }
    }
  }

  public void loadImage(int minWidth) {
    String path = AndroidUtils.sizedImageUrl(ad.getImgpath(), minWidth);
    contentFetcher.enter();
    AndroidUtils.loadBitmap(path, new AndroidUtils.BitmapCallback() {
      @Override
      public void onBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        contentFetcher.leave();
      }
    });
  }

  public void resetExposure() {
    for (NorriraModels.AdImpurl adImpurl : getImpressionUrls()) {
      ExposureTracker tracker = exposureTrackers.get(adImpurl.getUrl());
      if (tracker != null) {
        // reset cancels pending checks and drops the views without reporting; the tracker's done
        // flag is left as it is.
        tracker.reset();
      }
    }
  }

  public void loadCreative(int minWidth) {
    String path = AndroidUtils.sizedImageUrl(ad.getCrtimgurl(), minWidth);
    contentFetcher.enter();

    AndroidUtils.loadBitmap(path, new AndroidUtils.BitmapCallback() {
      @Override
      public void onBitmap(Bitmap bitmap) {
        creativeBitmap = bitmap;
        contentFetcher.leave();
      }
    });
  }

  public void initLoader() {
    contentFetcher = new TaskGroup();
  }

  public void loadStyleTemplate() {
    // Each style loads its own layout through ConfigCache into nativeContent. Interstitial and
    // InterstitialFull pass a fixed default layout location; the other styles pass an empty one.
    // Style None enters nothing, so awaitLoaded is not held up by it.
    if (style == AdStyle.Native) {
      contentFetcher.enter();
      ConfigCache.getInstance().load("",
        ConfigCache.AdType.Native, new ConfigCache.LoadCallback() {
          @Override
          public void onLoaded(String content) {
            nativeContent = content;
            contentFetcher.leave();
          }
        });
    } else if (style == AdStyle.Focus) {
      contentFetcher.enter();
      ConfigCache.getInstance().load("",
        ConfigCache.AdType.Focus, new ConfigCache.LoadCallback() {
          @Override
          public void onLoaded(String content) {
            nativeContent = content;
            contentFetcher.leave();
          }
        });
    } else if (style == AdStyle.Banner) {
      contentFetcher.enter();
      ConfigCache.getInstance().load("",
        ConfigCache.AdType.Banner, new ConfigCache.LoadCallback() {
          @Override
          public void onLoaded(String content) {
            nativeContent = content;
            contentFetcher.leave();
          }
        });
    } else if (style == AdStyle.Interstitial) {
      contentFetcher.enter();
      ConfigCache.getInstance().load("http://cdn.orbit.example/plaque_default.layout",
        ConfigCache.AdType.Interstitial, new ConfigCache.LoadCallback() {
          @Override
          public void onLoaded(String content) {
            nativeContent = content;
            contentFetcher.leave();
          }
        });
    } else if (style == AdStyle.InterstitialFull) {
      contentFetcher.enter();
      ConfigCache.getInstance().load("http://cdn.orbit.example/imax_default.layout",
        ConfigCache.AdType.InterstitialFull, new ConfigCache.LoadCallback() {
          @Override
          public void onLoaded(String content) {
            nativeContent = content;
            contentFetcher.leave();
          }
        });
    }
  }

  public Bitmap getIconBitmap() {
    return iconBitmap;
  }

  public Bitmap getCreativeBitmap() {
    return creativeBitmap;
  }

  public Bitmap getImageBitmap() {
    return imageBitmap;
  }

  public String getNativeContent() {
    return nativeContent;
  }

  public String getTitle() {
    if (ad != null)
      return ad.getAdtitle();
    return null;
  }

  public String getSubtitle() {
    if (ad != null)
      return ad.getSubtitle();
    return null;
  }

  public String getContent() {
    if (ad != null)
      return ad.getAdcontent();
    return null;
  }

  public int getAdType() {
    if (ad != null)
      return ad.getAdtype();
    return 0;
  }

  protected String getClickUrl() {
    if (ad != null)
      return ad.getClkurl();
    return null;
  }

  protected String getImpressionUrl() {
    if (ad != null)
      return ad.getImpurl();
    return null;
  }

  /**
   * When the ad has no impression set, or no ad is set, this falls back to a single entry built
   * from the ad's single impression URL with offset 0.
   */
  protected ArrayList<NorriraModels.AdImpurl> getImpressionUrls() {
    ArrayList<NorriraModels.AdImpurl> urls = new ArrayList<>();
    if (ad != null)
      urls.addAll(ad.getImpurlsetList());
    if (urls.size() == 0)
      urls.add(NorriraModels.AdImpurl.newBuilder().setTimeoffset(0).setUrl(getImpressionUrl()).build());
    return urls;
  }

  public float getStayOffset() {
    if (ad != null)
      return ad.getStayoffset();
    return 0;
  }

  public boolean hasIcon() {
    if (ad == null)
      return false;

    return isIconAd(ad);
  }

  public interface UrlCallback {
    void onUrl(String url);
  }

  /**
   * The first call resolves through ExposureUtils and caches the result; later calls answer at
   * once. A null callback does nothing.
   */
  public void resolveClickUrl(final UrlCallback callback) {
    if (callback == null)
      return;

    if (resolvedUrl != null) {
      callback.onUrl(resolvedUrl);
    } else {
      // Calls made before the first answer arrives each start their own resolve, and each answer
      // overwrites the cached URL.
      ExposureUtils.resolveRedirect(getClickUrl(), new ExposureUtils.RedirectCallback() {
        @Override
        public void onRedirect(String resolvedUrl) {
          AdItem.this.resolvedUrl = resolvedUrl;
          callback.onUrl(resolvedUrl);
        }
      });
    }
  }
}
