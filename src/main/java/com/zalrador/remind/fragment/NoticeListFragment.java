/*
 * Shows one string passed in at creation in a single text view. The string is kept in a field and
 * in the arguments, so intData can restore it from the arguments when the field is empty.
 */
package com.zalrador.remind.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;

public class NoticeListFragment extends BaseFragment {

    @BindView(R.id.tv_txt)
    TextView textView;

    private String index;

    /**
     * Factory that the caller must use so that the arguments bundle holds the index.
     */
    public static NoticeListFragment instance(String index) {
        NoticeListFragment noticeListFragment = new NoticeListFragment();
        // Stored in a field and in the arguments, and shown as-is by intData.
        noticeListFragment.index = index;
        Bundle args = new Bundle();
        args.putString("index", index);
        noticeListFragment.setArguments(args);
        return noticeListFragment;
    }

    @Override
    public void intData() {
        // A fragment recreated by the system has a null field but keeps its arguments, so the
        // value is read back from the bundle.
        if (index == null && getArguments() != null) {
            index = getArguments().getString("index");
        }
        // A null index here leaves the text view empty.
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
