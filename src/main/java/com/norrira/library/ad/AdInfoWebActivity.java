/*
 * Shows an ad's landing page in a full-screen WebView, or sends download links straight to the
 * download helper. displayInfo puts the URL and title into extras. onCreate builds the view and
 * reads those extras back. When a page starts a download, the WebView's download listener reuses
 * the same title.
 */
package com.norrira.library.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.norrira.library.util.AndroidUtils;
import com.norrira.library.util.DateUtils;
import com.norrira.library.util.DownloadHelper;
import com.norrira.library.util.StringUtils;

public class AdInfoWebActivity extends Activity
{
  private String mAdURL;
  private String mAdTitle;
  private WebView mWebView;

  /**
   * Download URLs go straight to DownloadHelper without opening a screen; other URLs open
   * this activity with the URL and title as extras.
   */
  public static void displayInfo(Context context, String adURL, String adTitle) {
    if (AndroidUtils.isDownloadUrl(adURL)) {
      DownloadHelper.download(context, adURL, adTitle);
    } else {
      Intent intent = new Intent(context, AdInfoWebActivity.class);
      // NEW_TASK lets this start from a context that is not an activity, such as the application
      // context.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("INFO_URL", adURL);
      intent.putExtra("INFO_NAME", adTitle);
      context.startActivity(intent);
    }
  }

  private void setupViews() {
    RelativeLayout view = new RelativeLayout(this);
    setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT));

    mWebView = new WebView(this);
    mWebView.getSettings().setDomStorageEnabled(true);
    mWebView.getSettings().setAppCacheEnabled(true);
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                     SslError error) {
        // Any certificate error cancels the load instead of going on, so a page with a bad
        // certificate stays blank.
        handler.cancel();
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
      }
    });
    mWebView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        String adTitle = mAdTitle;
        // A missing or empty ad title falls back to the current time string, so the download still
        // gets a name.
        if (StringUtils.isEmpty(adTitle)) {
          adTitle = DateUtils.currentTimeString();
        }
        DownloadHelper.download(AdInfoWebActivity.this, url, adTitle);
      }
    });
    view.addView(mWebView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
      RelativeLayout.LayoutParams.MATCH_PARENT));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must run before loadUrl below, because it creates mWebView.
    setupViews();

    Intent intent = getIntent();
    if (intent != null) {
      mAdURL = intent.getStringExtra("INFO_URL");
      mAdTitle = intent.getStringExtra("INFO_NAME");
    }

    // With no intent, or with no INFO_URL extra, the URL stays null and nothing is loaded.
    if (mAdURL != null)
      mWebView.loadUrl(mAdURL);
  }
}
