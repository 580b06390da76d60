/*
 * Ad content that adds no view of its own: it turns a caller-supplied container into the ad's
 * touch target when TouchAd.hasMatchingView accepts it. Accepted containers are tracked through
 * weak references in adViews, and the same list is handed to exposure tracking. loadContent
 * fetches icon, image and creative, and reports ready only when all three bitmaps exist. Taps
 * become relative coordinates passed to the content listener. The footer, text colour and load
 * hooks do nothing here.
 */
package com.norrira.library.ads.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrira.library.ad.AdItem;
import com.norrira.library.models.rest.NorriraModels;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GroupTouchAdContent extends NativeContentCore {
    /**
     * Weak references keep tracked containers collectable; the same list is passed to
     * startExposure.
     */
    private ArrayList<WeakReference<View>> adViews;
    private Context context;

    public GroupTouchAdContent(final Context context, NorriraModels.Adobj adobj) {
        super(context, adobj);
        this.context = context;
        adViews = new ArrayList<>();
    }

    /**
     * A null location clears every entry; otherwise only the entries for location and cleared
     * references are removed. Collecting matches first avoids changing the list while iterating
     * over it.
     */
    private void removeTouchListeners(ViewGroup location) {
        ArrayList<WeakReference<View>> remove = new ArrayList<>();
        for (WeakReference<View> wref : adViews) {
            if (location == null || wref.get() == null || location == wref.get()) {
                remove.add(wref);
            }
        }
        for (WeakReference<View> w : remove) {
            if (w.get() != null) {
                w.get().setOnTouchListener(null);
            }
            adViews.remove(w);
        }
    }

    @Override
    public void attachTo(ViewGroup location) {
        super.attachTo(location);
        // Drops any earlier registration for this container, so repeated attaches do not stack
        // entries.
        removeTouchListeners(location);
        // Only an accepted container gets tracking and a touch listener; otherwise attachTo leaves
        // it untouched apart from the earlier cleanup.
        if (TouchAd.hasMatchingView(location, getController())) {
            adViews.add(new WeakReference<>(location));
            getController().startExposure(2000, adViews);
            location.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float x = event.getX();
                        float y = event.getY();
                        // Coordinates are normalised to the container size; for example, a tap at
                        // x=150 on a 300px-wide view gives 0.5.
                        float relativeX = x / v.getWidth();
                        float relativeY = y / v.getHeight();
                        if (getContentListener() != null) {
                            getContentListener().onAdContentSelected(GroupTouchAdContent.this, relativeX, relativeY);
                        }
                    }
                    // Returning true consumes every event, including ACTION_DOWN, which is what
                    // lets this listener receive the later ACTION_UP.
                    return true;
                }
            });
        }
    }

    @Override
    public void loadContent(final BaseAdView.LoadListener listener) {
        // The loader is initialised before the three asset loads are queued, and awaitLoaded runs
        // its callback once they finish.
        getController().initLoader();
        getController().loadIcon(85);
        getController().loadImage(612);
        getController().loadCreative(816);
        getController().awaitLoaded(new AdItem.ReadyCallback() {
            @Override
            public void onReady() {
                // Ready requires all three bitmaps. The listener is told before onContentLoaded
                // runs.
                boolean ready = getController().getIconBitmap() != null && getController().getImageBitmap() != null && getController().getCreativeBitmap() != null;
                listener.onComplete(GroupTouchAdContent.this, ready);
                GroupTouchAdContent.this.onContentLoaded(ready);
            }
        });
    }

    @Override
    protected void setFooterColor(int color) {

    }

    @Override
    public void setTextColors(int title, int content, int subtitle) {

    }

    @Override
    protected void setFooterImage(int resourceId, ImageView.ScaleType scaleType) {

    }

    @Override
    protected void onContentLoaded(boolean success) {

    }

    /**
     * Removes the entry for this container, then restarts exposure tracking over the containers
     * still tracked.
     */
    @Override
    public void refreshAdView(ViewGroup location) {
        super.refreshAdView(location);
        removeTouchListeners(location);
        getController().resetExposure();
        getController().startExposure(2000, adViews);
    }
}
