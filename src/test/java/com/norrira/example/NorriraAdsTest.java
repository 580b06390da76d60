/*
 * Runs HostActivity, and some bare activities, under Robolectric against AdServer, which is
 * started on a free port before each test; its address is published through the norrira.server
 * property and cleared afterwards. Every asynchronous step goes through waitFor, which alternates
 * real sleeps with advancing the main looper, because the network answers arrive on real time
 * while the library's timers run on the looper's clock. The tests then check three things: what
 * the server was asked (the last bid request and the recorded pings), what the host's events list
 * heard, and the views the banner and focus leave in the tree.
 */
package com.norrira.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrira.library.ad.AdInfoWebActivity;
import com.norrira.library.ads.view.AdController;
import com.norrira.library.api.NorriraBanner;
import com.norrira.library.api.NorriraFocus;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.AppHolder;
import com.norrira.standin.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The example host screen against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NorriraAdsTest {

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port. The returned value is used as the server's base
        // address, and the tap test expects ad pages directly under it.
        System.setProperty("norrira.server", AdServer.start(0));
    }

    @After
    public void stopServer() {
        AdServer.stop();
        System.clearProperty("norrira.server");
    }

    /**
     * Runs the main looper alongside real time (network answers and the exposure timer both need
     * it) until the condition holds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 15 s of wall-clock time. Each pass sleeps 20 ms and also moves the
        // looper 20 ms, so the looper's clock keeps roughly in step with real time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static HostActivity host(String unit) {
        Intent intent = new Intent().putExtra(HostActivity.EXTRA_UNIT, unit);
        // setup() takes the activity through create, start and resume, so both ad loads are
        // already under way when this returns.
        return Robolectric.buildActivity(HostActivity.class, intent).setup().get();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and the point (10, 10) in the view's own coordinates.
        // Both go through dispatchTouchEvent, so the view receives a complete tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static boolean pinged(String path, String unit) {
        for (String ping : AdServer.pings()) {
            // A ping matches when it is the path followed by a query and ends with the unit. For
            // example, "/imp?…&pos=show-banner" matches pinged("/imp", "show-banner"). The "?"
            // keeps "/imp" from also matching a longer path that starts with it.
            if (ping.startsWith(path + "?") && ping.endsWith("&pos=" + unit))
                return true;
        }
        return false;
    }

    /**
     * The ad view on top of the banner's rotator.
     */
    private static View shownAd(HostActivity host) {
        ViewGroup rotator = (ViewGroup) host.banner.getChildAt(0);
        // A ViewGroup draws its later children above its earlier ones, so the last child is the ad
        // on top.
        return rotator.getChildAt(rotator.getChildCount() - 1);
    }

    @Test
    public void bannerShowsAdCountsImpressionAndRotates() throws Exception {
        final HostActivity host = host("show");
        waitFor(() -> host.events.contains("banner displayed 0"));
        // The banner's bid asks for a single ad of width 320.
        assertEquals(320, AdServer.lastBidRequest().getPosition().getWidth());
        assertEquals(1, AdServer.lastBidRequest().getPosition().getAdmaxcount());
        View first = shownAd(host);

        // Visible for 2 s: the impression is pinged.
        waitFor(() -> pinged("/imp", "show-banner"));

        // After the 10 s stay the next ad is requested and shown in its place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The last index lies past the first only once "banner displayed 0" has been recorded at
        // least twice.
        waitFor(() -> host.events.lastIndexOf("banner displayed 0") > host.events.indexOf("banner displayed 0"));
        // The rotator must be back to exactly one child, the new ad, with the first ad gone.
        waitFor(() -> shownAd(host) != first && ((ViewGroup) host.banner.getChildAt(0)).getChildCount() == 1);
        assertNotSame(first, shownAd(host));
    }

    @Test
    public void bidMadeOnWifiDoesNotSayCellular() throws Exception {
        // The permission is granted and an active Wi-Fi network is set before the host starts, so
        // the first bid is built with this connectivity in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host("wifi");
        waitFor(() -> AdServer.lastBidRequest() != null);
        // With Wi-Fi active, the network the bid reports is UNKNOWN.
        assertEquals(NorriraModels.NetworkType.UNKNOWN, AdServer.lastBidRequest().getNetwork());
    }

    @Test
    public void bannerTapOpensTheResolvedAdPage() throws Exception {
        final HostActivity host = host("tap");
        waitFor(() -> host.events.contains("banner displayed 0"));

        tap(shownAd(host));
        // This is checked straight after the tap, with no waiting, so the selection callback must
        // run during dispatchTouchEvent.
        assertTrue(host.events.contains("banner selected"));
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);

        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(AdInfoWebActivity.class.getName(), page.getComponent().getClassName());
        // The page address the activity receives starts with the server's /page?ad= path.
        assertTrue(page.getStringExtra("INFO_URL").startsWith(System.getProperty("norrira.server") + "/page?ad="));
        waitFor(() -> pinged("/click", "tap-banner"));
    }

    @Test
    public void bannerReportsAnEmptyAnswerAsError4() throws Exception {
        // The server's empty answer reaches the banner callback as error code 4, and the rotator
        // is left with no ad view.
        AdServer.setNoFill(true);
        final HostActivity host = host("empty");
        waitFor(() -> host.events.contains("banner displayed 4"));
        assertEquals(0, ((ViewGroup) host.banner.getChildAt(0)).getChildCount());
    }

    @Test
    public void focusContentBindsIntoTheHostGroupAndReportsTaps() throws Exception {
        final HostActivity host = host("focus");
        // This also stops waiting on any "focus prepared" event, so if no content arrives, the
        // assert below fails with the events listed rather than with a timeout.
        waitFor(() -> host.focusContent != null || host.events.toString().contains("focus prepared"));
        assertTrue(host.events.toString(), host.focusContent != null);
        assertEquals(NorriraFocus.NorriraFocusContentType.Image, host.focusContent.contentType);
        assertEquals(1, host.focusGroup.getChildCount());

        tap(host.focusGroup.getChildAt(0));
        assertTrue(host.events.contains("focus selected"));
    }

    @Test
    public void bannerAdSizeGoesToItsNextBids() throws Exception {
        // A bare Activity does not set the library context the way HostActivity does, so it is set
        // here by hand.
        AppHolder.context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NorriraBanner banner = new NorriraBanner(activity, null);
        activity.setContentView(banner);
        banner.setAdUnitID("size");
        banner.load();
        waitFor(() -> AdServer.lastBidRequest() != null);
        // The default size bids with height 50.
        assertEquals(50, AdServer.lastBidRequest().getPosition().getHeight());

        banner.setAdSize(NorriraBanner.Size.Banner640x100);
        banner.load();
        // lastBidRequest still returns the earlier bid until the new one arrives, so the wait keys
        // on the new width of 640 before the height is read.
        waitFor(() -> AdServer.lastBidRequest().getPosition().getWidth() == 640);
        assertEquals(100, AdServer.lastBidRequest().getPosition().getHeight());
    }

    @Test
    public void focusLoadTellsTheCallbackAndReadiesAnAdForRequestReadyContent() throws Exception {
        final HostActivity host = host("preload");
        // The request for ready content made in onCreate is allowed to finish first, so the load
        // below is a separate, second fetch.
        waitFor(() -> host.events.contains("focus prepared 0"));
        host.focus.load();
        waitFor(() -> host.events.contains("focus ready 0"));
        NorriraFocus.NorriraFocusContent ready = host.focus.requestReadyContent();
        FrameLayout group = new FrameLayout(host);
        ready.bind(group);
        // The bound group's first child is itself a group, and its first child is the ImageView
        // that holds the loaded bitmap.
        ImageView image = (ImageView) ((ViewGroup) group.getChildAt(0)).getChildAt(0);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        // No fill: the callback hears 4.
        AdServer.setNoFill(true);
        host.focus.load();
        waitFor(() -> host.events.contains("focus ready 4"));
    }

    @Test
    public void bannerBelowAnotherViewKeepsItsRotatorInsideIt() {
        AppHolder.context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        NorriraBanner banner = new NorriraBanner(activity, null);
        root.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        // The banner sits 100 px down; its rotator fills it from the banner's own top.
        View rotator = banner.getChildAt(0);
        // The banner sits under a 100 px spacer, yet its rotator's top is 0 and its bottom equals
        // the banner's height, because child positions are measured from the banner's own top.
        assertEquals(100, banner.getTop());
        assertEquals(0, rotator.getTop());
        assertEquals(banner.getHeight(), rotator.getBottom());
    }

    @Test
    public void adShownBeforeItsContentIsReadyClosesItself() {
        AppHolder.context = RuntimeEnvironment.getApplication();
        // show() is called with nothing loaded, and the screen it opens is read back from the
        // application's started intents.
        new AdController(0, 0, AdController.AdActivity.class).show();

        // Nothing is loaded yet: the ad screen that opens has nothing to show and finishes.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AdController.AdActivity ad = Robolectric.buildActivity(AdController.AdActivity.class, started).setup().get();
        assertTrue(ad.isFinishing());
    }
}
