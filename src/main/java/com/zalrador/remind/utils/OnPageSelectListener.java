package com.zalrador.remind.utils;

/**
 * 页面切换监听器
 */
public interface OnPageSelectListener {

    /**
     * 页面切换
     *
     * @param position
     */
    void select(int position);
}
