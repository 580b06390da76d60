package com.norrira.library.ads.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrira.library.ad.AdItem;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.AdLog;

/**
 * Base of the native content ads loaded by AdContentLoader, in the older names: loadContent is
 * load, attachTo and refreshAdView bind to and unbind from a host group, and the set and
 * onContentLoaded hooks receive BaseAdView's styling and ready calls.
 */
public abstract class NativeContentCore extends BaseAdView {

    public NativeContentCore(Context context, NorriraModels.Adobj adobj) {
        super(context, adobj, AdItem.AdStyle.Native);
    }

    public void attachTo(ViewGroup location) {
        AdLog.debug("Attach content " + getId() + " to " + location);
    }

    /**
     * A null location stands for every location the content is attached to.
     */
    public void refreshAdView(ViewGroup location) {
        AdLog.debug("Refresh content " + getId() + " in " + location);
    }

    public abstract void loadContent(LoadListener listener);

    @Override
    public void load(LoadListener listener) {
        loadContent(listener);
    }

    protected abstract void setFooterColor(int color);

    @Override
    public abstract void setTextColors(int titleColor, int contentColor, int subTitleColor);

    protected abstract void setFooterImage(int resourceId, ImageView.ScaleType scaleType);

    protected abstract void onContentLoaded(boolean success);

    @Override
    protected void applyBackgroundColor(int color) {
        setFooterColor(color);
    }

    @Override
    protected void applyTextColors(int titlecolor, int ctacolor, int bodycolor) {
        setTextColors(titlecolor, ctacolor, bodycolor);
    }

    @Override
    protected void applyImageScale(int resource, ImageView.ScaleType scaleType) {
        setFooterImage(resource, scaleType);
    }

    @Override
    protected void onReadyChanged(boolean success) {
        onContentLoaded(success);
    }
}
