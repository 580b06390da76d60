/*
 * A ListView that, when given a StickyListHeadersAdapter, wraps it so each row is a vertical pair
 * of a header view and an item view. The wrapper passes counts, items and ids straight through. It
 * also forwards the wrapped adapter's change notices, so the list refreshes when the underlying
 * data changes.
 */
package com.zalrador.remind.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * The reminder list. It keeps the swipe settings its screens give it; every screen turns swiping
 * off (mode 0), so rows are plain list rows. With a {@link StickyListHeadersAdapter} the first row
 * of each group carries the group's header view above it.
 */
public class MainListView extends ListView {

    /** 0: rows cannot be swiped open. */
    private int swipeMode;
    private int animationTime;
    private boolean swipeOpenOnLongPress;

    public MainListView(Context context) {
        super(context);
    }

    public MainListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setAnimationTime(int animationTime) {
        this.animationTime = animationTime;
    }

    public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
        this.swipeOpenOnLongPress = swipeOpenOnLongPress;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter is passed through unchanged, so only header adapters get the row
        // wrapper.
        super.setAdapter(adapter instanceof StickyListHeadersAdapter
                ? new HeaderAdapter((StickyListHeadersAdapter) adapter) : adapter);
    }

    /** Rows of the wrapped adapter, each with its header view above it where a new group starts. */
    private class HeaderAdapter extends BaseAdapter implements WrapperListAdapter {
        private final StickyListHeadersAdapter adapter;

        HeaderAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
            // The list observes only the wrapper, so without forwarding these notices, changes to
            // the wrapped adapter's data would not redraw the list.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is one this method built, holding the header at index 0 and the item
            // at index 1. Both are detached and handed back to the wrapped adapter for reuse.
            LinearLayout row = (LinearLayout) convertView;
            View header = null;
            View item = null;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
            } else {
                header = row.getChildAt(0);
                item = row.getChildAt(1);
                row.removeAllViews();
            }
            header = adapter.getHeaderView(position, header, row);
            // A header shows only where the header id differs from the row above. For ids A, A, B,
            // rows 0 and 2 show their header and row 1 hides it, so each group's header appears
            // once.
            boolean firstOfGroup = position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
            // GONE rather than INVISIBLE, so a hidden header takes no space in the row.
            header.setVisibility(firstOfGroup ? VISIBLE : GONE);
            row.addView(header);
            row.addView(adapter.getView(position, item, row));
            return row;
        }
    }
}
