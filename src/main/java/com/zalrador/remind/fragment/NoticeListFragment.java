package com.zalrador.remind.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;

/**
 * Shows only the index string given to instance(); there is no list behind it yet.
 */
public class NoticeListFragment extends BaseFragment {

    @BindView(R.id.tv_txt)
    TextView textView;

    private String index;

    public static NoticeListFragment instance(String index) {
        NoticeListFragment noticeListFragment = new NoticeListFragment();
        // Stored in a field and shown as-is by intData.
        noticeListFragment.index = index;
        return noticeListFragment;
    }

    @Override
    public void intData() {
        textView.setText(index);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_notice_list;
    }

    @Override
    public void intListener() {
    }
}
