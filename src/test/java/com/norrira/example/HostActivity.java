/*
 * Builds a vertical screen with a banner on top and a 320 by 160 FrameLayout below it, then starts
 * both ads from onCreate: the banner loads, and the focus is asked for ready content, which is
 * bound into focusGroup when it arrives. Each banner and focus callback appends a short string
 * with its error code to events, and tests follow what happened through that list and the public
 * fields. The ad unit comes from the UNIT extra, with "-banner" and "-focus" appended, so a test's
 * unit can be recognised in what the server receives.
 */
package com.norrira.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norrira.library.api.NorriraBanner;
import com.norrira.library.api.NorriraFocus;
import com.norrira.library.util.AppHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Example host screen: a NorriraBanner across the top and, below it, a group the first
 * NorriraFocus content binds into. Every callback is noted in events.
 */
public class HostActivity extends Activity {

    public static final String EXTRA_UNIT = "UNIT";

    public NorriraBanner banner;
    public NorriraFocus focus;
    public NorriraFocus.NorriraFocusContent focusContent;
    public FrameLayout focusGroup;
    public final List<String> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library needs the application context before its first load.
        AppHolder.context = getApplicationContext();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        banner = new NorriraBanner(this, null);
        // With no extra the unit is "example", which gives "example-banner" and "example-focus".
        String unit = getIntent().getStringExtra(EXTRA_UNIT);
        if (unit == null)
            unit = "example";
        banner.setAdUnitID(unit + "-banner");
        banner.setCallback(new NorriraBanner.Callback() {
            @Override
            public void bannerDidDisplayed(NorriraBanner banner, int errorCode) {
                events.add("banner displayed " + errorCode);
            }

            @Override
            public void bannerDidSelected(NorriraBanner banner) {
                events.add("banner selected");
            }
        });
        root.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        focusGroup = new FrameLayout(this);
        // Sized 320 by 160 px, the same width and height the focus is created with below.
        root.addView(focusGroup, new LinearLayout.LayoutParams(320, 160));
        setContentView(root);

        focus = new NorriraFocus(this, 320, 160);
        focus.setAdUnitID(unit + "-focus");
        focus.setCallback(new NorriraFocus.Callback() {
            @Override
            public void norriraFocusDidPreparedAd(NorriraFocus focus, int errorCode) {
                events.add("focus ready " + errorCode);
            }

            @Override
            public void norriraFocusDidSelected(NorriraFocus focus) {
                events.add("focus selected");
            }
        });

        // Both callbacks are already set by this point, so whatever these two loads report is
        // recorded in events.
        banner.load();
        focus.requestReadyContent(new NorriraFocus.ContentLoadingCallback() {
            @Override
            public void norriraFocusDidPreparedAd(NorriraFocus focus, NorriraFocus.NorriraFocusContent content, int errorCode) {
                events.add("focus prepared " + errorCode);
                // A null content is still noted in events with its code, but nothing is bound and
                // focusContent stays null.
                if (content != null) {
                    focusContent = content;
                    content.bind(focusGroup);
                }
            }
        });
    }
}
