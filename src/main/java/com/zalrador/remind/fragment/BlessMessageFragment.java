/*
 * Shows blessing texts as a vertical list and acts on a tapped text in one of two ways, chosen
 * when the fragment is created. When opened from a card screen, it returns the text to the calling
 * activity. Otherwise it opens a share popup. The list, parent reference and refresh handling come
 * from BlessInfoListFragment through initFragment, and this class fills in the layout and adapter
 * hooks.
 */
package com.zalrador.remind.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.MessagesBean;
import com.zalrador.remind.utils.ShareWindow;
import com.zalrador.remind.views.BaseActivity;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Text variant of the blessing list, which renders message content as HTML.
 */
public class BlessMessageFragment extends BlessInfoListFragment {

    private MyAdapter mAdapter;

    /**
     * Chooses the tap behaviour. True returns the text as an activity result, and false opens a
     * share window.
     */
    private boolean fromCard;

    /**
     * Sets fromCard after the shared setup. It lives only in a field, not in the arguments bundle.
     */
    public static BlessMessageFragment newInstance(ArrayList<MessagesBean> messagesBeans, WeakReference<ParentActivity> parentActivity, boolean fromCard) {
        BlessMessageFragment blessMessageFragment = new BlessMessageFragment();
        initFragment(blessMessageFragment, messagesBeans, parentActivity);
        blessMessageFragment.fromCard = fromCard;
        return blessMessageFragment;
    }

    @Override
    void setAdapter(ArrayList<MessagesBean> messagesBeans) {
        // Built with the fragment's context for inflation. The list is the same object held by the
        // base class.
        mAdapter = new MyAdapter(getContext(), messagesBeans);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    void initContentView() {
        setContentView(R.layout.fragment_bless_message);
        mRecyclerView = (XRecyclerView) findViewById(R.id.lv_item);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.Holder> {

        private Context mContext;
        private List<MessagesBean> mList;

        MyAdapter(Context context, List<MessagesBean> list) {
            // Logs the whole list as JSON each time an adapter is built, so the cost grows with
            // the list size.
            LogUtils.d("========>" + new Gson().toJson(list));
            this.mContext = context;
            this.mList = list;

        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item's root layout parameters from XML are not
            // applied.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_sms_content, null);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final MessagesBean messagesBean = mList.get(position);

            // Null or empty content clears the text view. Non-empty content is rendered
            // as HTML.
            if (!TextUtils.isEmpty(messagesBean.getMessageContent())) {
                holder.tvName.setText(Html.fromHtml(messagesBean.getMessageContent()));

            } else {
                holder.tvName.setText("");
            }

            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Decided per click from the fragment field, so every item in one fragment
                    // behaves the same way.
                    if (fromCard) {
                        Intent intent = new Intent();
                        // Returns the raw content string, not the HTML-rendered text, under the
                        // key "data" with result code 0x111.
                        intent.putExtra("data", messagesBean.getMessageContent());
                        getActivity().setResult(0x111, intent);
                        getActivity().finish();
                    } else {
                        // The cast requires the host activity to be a BaseActivity.
                        ShareWindow shareWindow = new ShareWindow((BaseActivity) getActivity(), messagesBean.getMessageContent());
                        shareWindow.showPopupWindow();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The size of the shared list, read at each call.
            return mList.size();
        }

        /**
         * Caches the single text view, which shows the content and takes the click.
         */
        class Holder extends RecyclerView.ViewHolder {
            TextView tvName;

            public Holder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
    }


}
