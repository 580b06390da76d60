package com.zalrador.remind.adapter;

import android.content.Context;

import com.zalrador.remind.R;
import com.zalrador.remind.views.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Wheel adapter over a list of strings, each shown with a suffix (e.g. "年") in
 * R.id.country_name of country_layout.
 */
public class CountryAdapter extends AbstractWheelTextAdapter {
    private final List<String> itemList;
    private final String suffix;

    public CountryAdapter(Context context, List<String> itemList, String suffix) {
        super(context, R.layout.country_layout, 0);
        setItemTextResource(R.id.country_name);
        this.itemList = itemList;
        this.suffix = suffix;
    }

    @Override
    public int getItemsCount() {
        return itemList.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return itemList.get(index) + suffix;
    }
}
