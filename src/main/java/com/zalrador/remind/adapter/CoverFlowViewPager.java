package com.zalrador.remind.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalrador.remind.utils.OnPageSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a fixed list of views (the first-run guide) by swiping, and reports each page
 * that becomes selected.
 */
public class CoverFlowViewPager extends ViewPager {

    private final List<View> viewList = new ArrayList<>();
    private OnPageSelectListener onPageSelectListener;

    public CoverFlowViewPager(Context context) {
        this(context, null);
    }

    public CoverFlowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onPageSelectListener != null) {
                    onPageSelectListener.select(position);
                }
            }
        });
    }

    public void setViewList(List<View> views) {
        viewList.clear();
        viewList.addAll(views);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = viewList.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnPageSelectListener(OnPageSelectListener onPageSelectListener) {
        this.onPageSelectListener = onPageSelectListener;
    }
}
