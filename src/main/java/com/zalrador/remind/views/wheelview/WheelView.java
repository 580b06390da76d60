/*
 * Draws its items itself instead of holding child views. Each onDraw fills the detached
 * itemsLayout with adapter rows around currentItem, lays it out and paints it shifted by
 * scrollingOffset. A GestureDetector handles touches: drags call doScroll directly, while flings
 * and the final snap run through the Scroller, stepped by the animation runnable. doScroll turns
 * whole rows of offset into item changes, so the offset stays within about a row. The scrolling
 * and justifying flags track the phase of a turn, so each turn sends one started notice and one
 * finished notice.
 */
package com.zalrador.remind.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zalrador.remind.R;
import com.zalrador.remind.views.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker. It shows visibleItems rows of its adapter around the current item,
 * which sits between two lines in the middle. Dragging or flinging turns the wheel; when it comes
 * to rest it snaps to the nearest item. A cyclic wheel wraps around from the last item to the
 * first. Item changes (also by setCurrentItem) go to the changed listeners, the start and the end
 * of a turn to the scrolling listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int SNAP_DURATION_MS = 300;

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;

    /**
     * The cached row height in pixels. Zero means it is not yet known, and getItemHeight then
     * works it out.
     */
    private int itemHeight;
    /** How far the rows are moved down from their resting place, in pixels. */
    private int scrollingOffset;
    private boolean scrolling;
    private boolean justifying;
    /**
     * The Scroller's last y, so each animation step passes on only the change since the previous
     * step.
     */
    private int lastScrollY;

    private final List<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /** Holds the rows of one frame; drawn at the wheel's place, never attached. */
    private final LinearLayout itemsLayout;
    /**
     * Rows taken out of itemsLayout, kept to be offered back to the adapter as convertView.
     */
    private final List<View> recycledRows = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private final Paint linePaint = new Paint();

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            // Feeds the Scroller's movement into doScroll, one frame at a time.
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // Once the scroller stops, a fling goes on to justify to snap onto an item, and a
            // finished snap (justifying set) ends the turn.
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is positive when the finger moves up, so it is negated. Moving up
                // makes the offset negative, which moves towards later items.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                justifying = false;
                lastScrollY = 0;
                // The scroller's y range is made wide so that it does not stop the fling; doScroll
                // holds the ends of a wheel that is not cyclic.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                postOnAnimation(animation);
                return true;
            }
        });
        // With long press off, holding a finger still before dragging does not stop onScroll
        // events.
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(getResources().getColor(R.color.views_divider));
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Cached rows and the height belong to the old adapter, so they are dropped. currentItem
        // is pulled into the new range without a changed notice; for example, item 7 with 5 items
        // becomes 4.
        recycledRows.clear();
        itemsLayout.removeAllViews();
        itemHeight = 0;
        scrollingOffset = 0;
        int count = viewAdapter.getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item. Outside the items it wraps round on a cyclic wheel and is
     * ignored otherwise.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into the range 0 to count - 1, negative numbers included: -1 with 5 items
            // gives ((-1 % 5) + 5) % 5 = 4, and 12 gives 2.
            index = ((index % count) + count) % count;
        }
        // Dropping any part-way offset makes the item sit exactly between the lines.
        scrollingOffset = 0;
        if (index != currentItem) {
            currentItem = index;
            notifyChanged();
        }
        invalidate();
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void notifyChanged() {
        for (OnWheelChangedListener listener : changedListeners) {
            listener.onChanged(this, currentItem);
        }
    }

    private int getItemHeight() {
        // The first row, measured with no limits, sets the height of every row. It is then kept in
        // the pool for reuse.
        if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            View row = viewAdapter.getItem(0, null, itemsLayout);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = row.getMeasuredHeight();
            recycledRows.add(row);
        }
        // With no items, or a first row that measures zero high, the default height in dp is used.
        if (itemHeight == 0) {
            itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    DEFAULT_ITEM_HEIGHT_DP, getResources().getDisplayMetrics());
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = getSuggestedMinimumWidth();
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            // The wheel's width comes from the first row, at least the suggested minimum. This row
            // is used for measuring and is not kept.
            View row = viewAdapter.getItem(0, null, itemsLayout);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            wantedWidth = Math.max(wantedWidth, row.getMeasuredWidth());
        }
        // The height asks for visibleItems rows, within what the parent allows; for example, 5
        // rows of 40 px ask for 200 px.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int height = getItemHeight();
        // Draws half rows on each side of the current item, one more than fit, so rows coming in
        // during a scroll are already in place. With visibleItems 5, half is 3 and 7 rows are
        // drawn.
        int half = visibleItems / 2 + 1;
        int width = getWidth();
        int centerY = getHeight() / 2;

        // The last frame's rows go back to the pool before the rebuild. Blank filler rows are left
        // out because the adapter did not make them.
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View row = itemsLayout.getChildAt(i);
            if (!(row.getTag() instanceof EmptyRow)) {
                recycledRows.add(row);
            }
        }
        itemsLayout.removeAllViews();
        for (int k = -half; k <= half; k++) {
            int index = currentItem + k;
            if (cyclic) {
                index = ((index % count) + count) % count;
            }
            View row = null;
            if (index >= 0 && index < count) {
                View convertView = recycledRows.isEmpty() ? null : recycledRows.remove(recycledRows.size() - 1);
                row = viewAdapter.getItem(index, convertView, itemsLayout);
            }
            // Beyond the ends of a wheel that is not cyclic, or when the adapter returns null, a
            // tagged blank view fills the slot so the rows stay evenly spaced.
            if (row == null) {
                row = new View(getContext());
                row.setTag(new EmptyRow());
            }
            itemsLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        int layoutHeight = height * (2 * half + 1);
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY));
        itemsLayout.layout(0, 0, width, layoutHeight);

        canvas.save();
        // Rows that lie outside the view are cut off.
        canvas.clipRect(0, 0, width, getHeight());
        // Places row number half, the current item, centred on centerY, then moves it by
        // scrollingOffset. For example, view height 200, row height 40 and half 3 give 100 - 20 -
        // 120 = -40, so the current row spans 80 to 120.
        canvas.translate(0, centerY - height / 2 - half * height + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();

        // These two lines frame the centre row, the selected slot.
        canvas.drawLine(0, centerY - height / 2, width, centerY - height / 2, linePaint);
        canvas.drawLine(0, centerY + height / 2, width, centerY + height / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any fling or snap in progress. It also asks the parent not to take
            // the gesture, so an enclosing scroller does not take vertical drags.
            scroller.forceFinished(true);
            removeCallbacks(animation);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // An up or cancel that the detector did not consume snaps the wheel. An up that ends in a
        // fling is consumed, and the fling snaps when it ends.
        if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    /** Moves the rows by delta pixels, changing the current item for each full row passed. */
    private void doScroll(int delta) {
        int count = viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int height = getItemHeight();
        scrollingOffset += delta;
        // Integer division cuts toward zero, so only full rows count: an offset of 95 with row
        // height 40 gives 2 steps and leaves 15, and -95 gives -2 and leaves -15.
        int steps = scrollingOffset / height;
        int pos = currentItem - steps;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - (count - 1);
            pos = count - 1;
        }
        scrollingOffset -= steps * height;
        // Any pull left past that end is cleared, so the first item cannot be dragged below the
        // centre slot, nor the last item above it.
        if (!cyclic) {
            // the wheel stops at its first and last item
            if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
                scrollingOffset = 0;
            }
        }
        // Listeners are told of each change of item, which can happen several times in one drag.
        if (pos != currentItem) {
            currentItem = pos;
            notifyChanged();
        }
        invalidate();
    }

    private void startScrolling() {
        // The flag means one started notice per turn, however many scroll events follow, until
        // finishScrolling clears it.
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** Turns the wheel the rest of the way onto the nearest item. */
    private void justify() {
        int height = getItemHeight();
        int delta;
        // Snaps whichever way is shorter. With row height 40, an offset of 25 needs 15 more
        // (doScroll then moves one item), an offset of 10 goes back by 10, and -25 goes a further
        // -15; exactly 20 goes back.
        if (scrollingOffset > height / 2) {
            delta = height - scrollingOffset;
        } else if (scrollingOffset < -height / 2) {
            delta = -height - scrollingOffset;
        } else {
            delta = -scrollingOffset;
        }
        // If the wheel already sits on an item, the turn ends at once without animating.
        if (delta == 0) {
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        // The snap runs through the same animation runnable, which calls finishScrolling when it
        // ends because justifying is set.
        scroller.startScroll(0, 0, 0, delta, SNAP_DURATION_MS);
        postOnAnimation(animation);
    }

    private void finishScrolling() {
        justifying = false;
        invalidate();
        // Only a turn that started through startScrolling sends a finished notice, so a tap that
        // needs no snap sends none.
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** Marks the blank rows shown beyond the ends of a wheel that is not cyclic. */
    private static final class EmptyRow {
    }
}
