/*
 * Declares one no-argument callback that implementers run to save the search word.
 */
package com.zalrador.remind.interfaces;

public interface ISearchActivity {
    /**
     * 回调调用本方法来实现将搜索词放入缓存
     */
    void saveSearchWord();
}
