/*
 * Base for the ad views. Each wraps an AdItem controller built from the ad object and style. The
 * default load stores the listener, makes this object the controller's result callback and asks
 * for images at width by height. onResult first updates the subclass's ready state and then tells
 * the listener. Style setters forward to abstract hooks, and a static registry can map an id back
 * to its view.
 */
package com.norrira.library.ads.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norrira.library.ad.AdItem;
import com.norrira.library.models.rest.NorriraModels;

import java.util.HashMap;

public abstract class BaseAdView implements AdItem.ResultCallback {
    private AdItem controller;
    private View view;
    private LoadListener loadListener;
    private ContentListener contentListener;
    // Ads registered by their id, so they can be looked up again later
    private static HashMap<String, BaseAdView> registry = new HashMap<>();

    /**
     * Sizes used by the default load; subclasses may change them before calling super.load.
     */
    protected int width = 200;
    protected int height = 720;

    public BaseAdView(Context context, NorriraModels.Adobj adobj, AdItem.AdStyle style) {
        controller = new AdItem(adobj, style);
    }

    public AdItem getController() {
        return controller;
    }

    public void setBackgroundColor(int color) {
        applyBackgroundColor(color);
    }

    public void setTextColors(int titlecolor, int ctacolor, int bodycolor) {
        applyTextColors(titlecolor, ctacolor, bodycolor);
    }

    public void setImageScale(int resource, ImageView.ScaleType scaleType) {
        applyImageScale(resource, scaleType);
    }

    protected void setView(View view) {
        // getView returns this view; it stays null unless a subclass calls setView or overrides
        // getView.
        this.view = view;
    }

    public void setContentListener(ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    public void load(LoadListener loadListener) {
        this.loadListener = loadListener;
        controller.setListener(this);
        controller.loadImages(width, height);
    }

    @Override
    public void onResult(boolean success) {
        // onReadyChanged runs before the listener, so the subclass has finished its updates when
        // the listener hears the result.
        this.onReadyChanged(success);
        if(this.loadListener != null) {
            loadListener.onComplete(this, success);
        }
    }

    public View getView() {
        return view;
    }

    protected abstract void applyBackgroundColor(int color);
    protected abstract void applyTextColors(int titlecolor, int ctacolor, int bodycolor);
    protected abstract void applyImageScale(int resource, ImageView.ScaleType scaleType);
    protected abstract void onReadyChanged(boolean success);

    public interface ContentListener {
        void onAdContentSelected(BaseAdView adView, float x, float y);
        void onAdContentClosed(BaseAdView adView);
    }

    public interface LoadListener {
        void onComplete(BaseAdView adView, boolean isSuccess);
    }

    public ContentListener getContentListener() {
        return contentListener;
    }

    public String getId() {
        // The id is the decimal form of this object's hash code.
        return ""+hashCode();
    }

    public void register() {
        // The registry is static and shared by all views, and it keeps each view until unregister
        // removes it.
        registry.put(getId(), this);
    }

    public void unregister() {
        registry.remove(getId());
    }

    public static BaseAdView findById(String id) {
        // A null id returns null without a lookup; an id that was never registered also gives
        // null.
        if(id == null) {
            return null;
        }

        return registry.get(id);
    }
}
