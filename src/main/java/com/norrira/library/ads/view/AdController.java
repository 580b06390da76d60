/*
 * Loads one ad for a position and shows it in a separate activity, reporting each stage to an
 * ActionHandler as a numeric action code. The constructor fixes the display size, prepares the
 * launch Intent and registers two broadcast receivers. load() asks AdLoader for ads, then
 * createContent() builds a view for a random pick, stores its id in the Intent and loads it, and
 * onComplete() reports the outcome. show() starts the activity, which finds the view by that id
 * and sends the selected and closed broadcasts back to these receivers.
 */
package com.norrira.library.ads.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrira.library.ad.AdInfoWebActivity;
import com.norrira.library.ad.AdItem;
import com.norrira.library.ad.AdListener;
import com.norrira.library.ad.AdLoader;
import com.norrira.library.geometry.Size;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.AdLog;
import com.norrira.library.util.AppHolder;

import java.util.List;
import java.util.Random;

/**
 * 广告弹层的内容加载控制器
 */
public class AdController implements	AdListener, BaseAdView.LoadListener {
	/**
	 * Both actions derive from AdActivity's name, not from the class passed to the constructor, so
	 * only broadcasts with exactly these actions reach the receivers.
	 */
	private static String		selectedAction	= AdActivity.class
														.getName()
														+ ".BROAD_SELECTED";
	private static String		closedAction	= AdActivity.class.getName()
														+ ".BROAD_CLOSED";
	/**
	 * Filled in stages: size extras in the constructor, AD_CONTENT once createContent runs.
	 */
	private Intent				intent;

	private BaseAdView			adContent;
	/**
	 * A zero in either field lets computeSize derive the shown size from the screen.
	 */
	private int					width;
	private int					height;

	private AdLoader			adLoader;
	private ActionHandler	listener;

	/**
	 * Receivers are registered at construction, before load() or show(), on the shared
	 * AppHolder.context.
	 */
	public AdController(int width, int height, Class<?> ad_activity) {
		this.width = width;
		this.height = height;

		intent = new Intent(AppHolder.context, ad_activity);
		Size size = computeSize(width, height);
		intent.putExtra("AD_WIDTH", size.width);
		intent.putExtra("AD_HEIGHT", size.height);

		// 创建内部广播，以回调选中和关闭事件
		final BroadcastReceiver selected = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent _intent) {
				// Action 5 reports a selection; listener is used without a null check, so
				// setListener must run before the user can tap the ad.
				listener.onAction(5, null);
			}
		};
		final BroadcastReceiver closed = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent _intent) {
				// Action 8 reports the close; both receivers are then unregistered, so one
				// controller reports at most one close and no selections after it.
				listener.onAction(8, null);

				AppHolder.context.unregisterReceiver(this);
				AppHolder.context.unregisterReceiver(selected);
			}
		};

		// 注册内部广播
		AppHolder.context.registerReceiver(closed, new IntentFilter(closedAction));
		AppHolder.context.registerReceiver(selected, new IntentFilter(selectedAction));
	}

	/**
	 * Falls back to 250x300 only when both sides are zero; 0x400 passes through unchanged. This
	 * size goes to AdLoader, while the displayed size comes from computeSize.
	 */
	private static Size sizeOrDefault(int width, int height) {
		if (width == 0 && height == 0)
			return new Size(250, 300);
		return new Size(width, height);
	}

	// 生成广告内容视图（ImageOnlyAd和ImageTitleAd二选一）
	private void createContent(NorriraModels.Adobj adobj) {
		Size size = computeSize(this.width, this.height);
		adContent = AdItem.isImageAd(adobj) ? new ImageOnlyAd(AppHolder.context,
				adobj, size.width, size.height) : new ImageTitleAd(AppHolder.context, adobj, size.width, size.height);
		// AdActivity looks this id up with BaseAdView.findById, and onAdContentClosed later calls
		// unregister() on the same view.
		adContent.register();
		intent.putExtra("AD_CONTENT", adContent.getId());
		// Passing this makes the view's load end in onComplete below.
		adContent.load(this);
	}

	private static Size computeSize(int width, int height) {
		WindowManager manager = (WindowManager) AppHolder.context
				.getSystemService(Context.WINDOW_SERVICE);

		int phoneWidth = manager.getDefaultDisplay().getWidth() ;
		int phoneHeight = manager.getDefaultDisplay().getHeight();

		// Either side being zero replaces both with a screen-based size of width:height 5:6. A
		// 1080x1920 screen has ratio 1.78 > 1.2, so width 864 and height (int) 1036.8 = 1036. A
		// 1920x1080 screen (ratio 0.56) gives height 864 and width 720.
		if (width == 0 || height == 0) {
			float ratio = (float)phoneHeight / (float)phoneWidth;
			if (ratio > 1.2f) {
				width = (int) (phoneWidth * 0.8);
				height = (int) (width * 1.2);
			} else {
				height = (int) (phoneHeight * 0.8);
				width = (int) (height / 1.2);
			}
		}

		return new Size(width, height);
	}

	private void loadAds() {
		// new Handler() binds to the calling thread's Looper, so load() must run on a thread that
		// has one, and handleMessage runs there.
		adLoader.load(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				@SuppressWarnings("unchecked")
				List<NorriraModels.Adobj> ads = (List<NorriraModels.Adobj>) msg.obj;

				// An empty list builds no view, but the what checks below still report.
				if (ads.size() > 0) {
					AdLog.info("Load " + ads.size()
							+ " ads, load prepare the random one");
					Random r = new Random();
					// nextInt(n) yields 0 to n-1, e.g. 0, 1 or 2 for three ads.
					int index = r.nextInt(ads.size());
					createContent(ads.get(index));
				}
				// what 1 becomes action 2; what 2 becomes action 1 carrying arg1. Other what
				// values report nothing.
				if (msg.what == 1 && listener != null)
					listener.onAction(2, null);
				if (msg.what == 2 && listener != null)
					listener.onAction(1, msg.arg1);
			}
		});
	}

	public void setListener(ActionHandler _listener) {
		listener = _listener;
	}

	public boolean isReady() {
		return adContent != null && adContent.getController().hasContent();
	}

	public boolean load(String position_id) {
		// AdLoader is created once, so position_id and the count of 1 apply only on the first
		// call; later calls reuse the first id. The method always returns true.
		if (adLoader == null) {
			adLoader = new AdLoader();
			adLoader.setAdCount(1);
			adLoader.setPositionId(position_id);
		}
		Size size = sizeOrDefault(this.width, this.height);
		adLoader.setSize(size.width, size.height);
		loadAds();
		return true;
	}

	public void show() {
		// This flag lets startActivity work when AppHolder.context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppHolder.context.startActivity(intent);
	}

	@Override
	public void onComplete(BaseAdView sender, boolean isLoaded) {
		// Action 4 carries the loaded view, action 3 carries null.
		listener.onAction(isLoaded ? 4 : 3,
				isLoaded ? adContent : null);
	}

	/**
	 * Shows the content whose id came in the AD_CONTENT extra. If no view is found under that id,
	 * the activity finishes.
	 */
	public static class AdActivity extends Activity implements BaseAdView.ContentListener {
		private BaseAdView			mContent;
		private RelativeLayout	mLayout;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Together with onKeyDown, neither an outside touch nor Back dismisses the window; the
			// content's close path does.
			setFinishOnTouchOutside(false);

			mContent = BaseAdView.findById(getIntent().getStringExtra(
					"AD_CONTENT"));
			if (mContent != null) {
				int w = getIntent().getIntExtra("AD_WIDTH", 0);
				int h = getIntent().getIntExtra("AD_HEIGHT", 0);
				setupContentView(w, h, mContent);
				mContent.getController().trackExposure(800, mContent.getView());
			} else {
				finish();
			}
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			if (mContent != null) {
				mContent.setContentListener(null);
				// A View has at most one parent; removing it here frees it from this activity's
				// layout.
				mLayout.removeView(mContent.getView());
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK)
				return true;
			return super.onKeyDown(keyCode, event);
		}

		private void setupContentView(int width, int height, BaseAdView content) {
			mContent.setContentListener(this);

			mLayout = new RelativeLayout(this);
			mLayout.addView(content.getView(), new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

			// Window content takes the size the controller's constructor put in AD_WIDTH and
			// AD_HEIGHT, and the ad view fills it.
			setContentView(mLayout, new LinearLayout.LayoutParams(width, height));
		}

		@Override
		public void onAdContentSelected(BaseAdView sender, float xp, float yp) {
			// Reaches the controller's selected receiver (action 5); exposure stops before the
			// click URL is resolved.
			sendBroadcast(new Intent(selectedAction));
			mContent.getController().stopExposure();

			mContent.getController().resolveClickUrl(new AdItem.UrlCallback() {
				@Override
				public void onUrl(String mUrl) {
					// The info page opens only when the URL arrives through this callback.
					AdInfoWebActivity.displayInfo(AdActivity.this, mUrl,
							mContent.getController().getTitle());
				}
			});
		}

		@Override
		public void onAdContentClosed(BaseAdView sender) {
			finish();

			if (mContent != null) {
				// finish() only schedules the end, so this cleanup still runs; unregister() pairs
				// with register() in createContent.
				mContent.getController().resetExposure();
				mContent.unregister();
			}

			// Sent last; the controller reports action 8 and drops both receivers.
			sendBroadcast(new Intent(closedAction));
		}
	}
}
