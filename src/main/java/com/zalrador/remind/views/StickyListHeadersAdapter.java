package com.zalrador.remind.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * The same position indexes both the row views and the header view and header ID, so header data
 * must follow the adapter's item order.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
    /**
     * Get a View that displays the header data at the specified position in the set. You can create a
     * new View or re-use an existing one.
     * 
     * @param position
     *            The position of the header item within the adapter's data set whose view we want.
     * @param convertView
     *            The old view to reuse, if possible.
     * @param parent
     *            The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Get the header ID for the item at the specified position
     * 
     * @param position
     * @return The ID of the item at the specified position
     */
    long getHeaderId(int position);
}
