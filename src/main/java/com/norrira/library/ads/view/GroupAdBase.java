package com.norrira.library.ads.view;

import android.content.Context;
import android.view.ViewGroup;

import com.norrira.library.ad.AdItem;
import com.norrira.library.geometry.Size;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.AdLog;

/**
 * Base of the focus ads, which show in groups the host gives them instead of a view of their own.
 * Subclasses extend bindToGroup and unbindFromGroup to add or remove their views there.
 */
public abstract class GroupAdBase extends BaseAdView {
    protected Context context;
    protected Size adSize;

    public GroupAdBase(Context context, NorriraModels.Adobj adobj, Size size) {
        super(context, adobj, AdItem.AdStyle.Focus);
        this.context = context;
        this.adSize = size;
    }

    public void bindToGroup(ViewGroup group) {
        AdLog.debug("Bind ad " + getId() + " to group " + group);
    }

    /**
     * A null group stands for every group the ad is bound to.
     */
    public void unbindFromGroup(ViewGroup group) {
        AdLog.debug("Unbind ad " + getId() + " from group " + group);
    }
}
