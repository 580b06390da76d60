/*
 * Holds one LinearLayout of tab views inside a horizontal scroller and keeps it in step with an
 * IndicatorFragmentPagerAdapter. IndicatorViewPager wires it up: setAdapter builds the tabs,
 * setOnTabClickListener receives tab clicks, and setCurrentItem marks a tab and scrolls it to the
 * middle. selectedItem is the shared state that colourTabs turns into each tab's selected flag
 * and, when a transition listener is set, its text colour.
 */
package com.zalrador.remind.views.indicatorview.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalrador.remind.views.indicatorview.view.indicator.transition.OnTransitionTextListener;

/**
 * A horizontal, scrollable strip of tabs, one per page of an IndicatorViewPager. Clicking a tab
 * selects its page; the selected tab is scrolled into view and coloured by the transition
 * listener.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    private final LinearLayout tabsLayout;
    private OnTransitionTextListener onTransitionListener;
    private IndicatorViewPager.IndicatorFragmentPagerAdapter adapter;
    private OnTabClickListener onTabClickListener;
    private int selectedItem;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The strip wraps its tabs' width, so it can grow wider than the view and scroll, and it
        // fills the scroller's height.
        addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
        colourTabs();
    }

    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        // Clearing first means notifyDataSetChanged offers no tab of the previous adapter to the
        // new one for reuse.
        tabsLayout.removeAllViews();
        notifyDataSetChanged();
    }

    void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /** Makes the tabs match the adapter's pages again, reusing the tab views there are. */
    void notifyDataSetChanged() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The tab already at this index is offered for reuse, and the adapter returns either
            // it or another view.
            View old = i < tabsLayout.getChildCount() ? tabsLayout.getChildAt(i) : null;
            View tab = adapter.getViewForTab(i, old, tabsLayout);
            // A replaced tab is removed first so that the new one takes its index. A returned view
            // that already has a parent is not added again.
            if (tab != old) {
                if (old != null) {
                    tabsLayout.removeViewAt(i);
                }
                if (tab.getParent() == null) {
                    tabsLayout.addView(tab, i, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
            // The index is copied into a final, so each listener reports the position its tab has
            // after this rebuild, including tabs that were reused.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClickListener.onTabClick(position);
                }
            });
        }
        // Extra tabs are dropped from the end; for example, 5 tabs and a count of 3 remove indices
        // 4 and then 3.
        while (tabsLayout.getChildCount() > count) {
            tabsLayout.removeViewAt(tabsLayout.getChildCount() - 1);
        }
        // Keeps the selection on a tab that exists: with count 3, selectedItem 4 becomes 2, and
        // with count 0 it becomes 0.
        if (selectedItem >= count) {
            selectedItem = Math.max(0, count - 1);
        }
        colourTabs();
    }

    void setCurrentItem(int item) {
        selectedItem = item;
        colourTabs();
        final View tab = tabsLayout.getChildAt(item);
        if (tab != null) {
            // Posting defers the scroll to a later turn of the UI thread instead of using the
            // tab's position at call time.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab in the view. A tab at left 400 that is 120 wide, in a view
                    // 320 wide, scrolls to 400 - 100 = 300. smoothScrollTo keeps the value within
                    // the scrollable range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    private void colourTabs() {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            View tab = tabsLayout.getChildAt(i);
            tab.setSelected(i == selectedItem);
            if (onTransitionListener != null) {
                onTransitionListener.onSelectChanged(tab, i == selectedItem);
            }
        }
    }

    interface OnTabClickListener {
        void onTabClick(int position);
    }
}
