/*
 * Base for the blessing list screens. It sets up the view lazily, hooks pull-to-refresh to a host
 * activity, and hands the bean list to a subclass adapter. Subclasses fill mRecyclerView in
 * initContentView, then build their adapter in setAdapter, and onCreateViewLazy calls these two in
 * that order. Refresh asks the parent activity to reload message kinds, and both outcomes end the
 * refresh spinner.
 */
package com.zalrador.remind.fragment;

import android.os.Bundle;

import com.zalrador.remind.bean.MessageKindsBean;
import com.zalrador.remind.bean.MessagesBean;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.views.indicatorview.fragment.LazyFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Subclasses must be built through initFragment so that the list and the parent reference are set
 * before the view is created.
 */
public abstract class BlessInfoListFragment extends LazyFragment {

    /**
     * Assigned by the subclass in initContentView. It is null until then.
     */
    XRecyclerView mRecyclerView;

    /**
     * Starts empty, so a fragment built without initFragment shows an empty list rather than
     * failing.
     */
    public ArrayList<MessagesBean> messagesBeans = new ArrayList<MessagesBean>();

    /**
     * Weak, so the fragment does not keep the host activity alive. It may be null or cleared.
     */
    public WeakReference<ParentActivity> parentActivity;

    /**
     * Static helper shared by subclass factories. It stores the caller's list object itself, so
     * the adapter shows that same list.
     */
    public static void initFragment(BlessInfoListFragment fragment, ArrayList<MessagesBean> messagesBeans, WeakReference<ParentActivity> parentActivity) {
        fragment.messagesBeans = messagesBeans;
        fragment.parentActivity = parentActivity;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Must come before the listener setup below, because it is what assigns mRecyclerView.
        initContentView();

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            public void onRefresh() {
                // If the host is gone, no refresh is requested and refreshComplete is not called
                // from here.
                if (parentActivity != null && parentActivity.get() != null) {
                    parentActivity.get().refreshView(new MyHttpRequest.DownloadMessageKindsCallBack() {
                        @Override
                        public void onResult(MessageKindsBean messageKindsBean) {
                            // Only stops the spinner. The returned kinds are applied by the parent
                            // activity, not here.
                            mRecyclerView.refreshComplete();
                        }

                        @Override
                        public void onError() {
                            mRecyclerView.refreshComplete();
                        }
                    });
                }
            }

            public void onLoadMore() {
                // No paging. Load-more ends at once without adding items.
                mRecyclerView.loadMoreComplete();
            }
        });
        setAdapter(messagesBeans);

    }

    abstract void setAdapter(ArrayList<MessagesBean> messagesBeans);

    abstract void initContentView();

    /**
     * Implemented by the host activity to reload data and report back through the given callback.
     */
    public interface ParentActivity {
        void refreshView(MyHttpRequest.DownloadMessageKindsCallBack callBack);
    }

}
