/*
 * Shows blessing cards as a two-column image grid. A tap on a card returns that card's full image
 * URL to the calling activity and closes it. Loading, pull-to-refresh and the shared bean list
 * come from BlessInfoListFragment. This class supplies only the layout and the adapter, through
 * the initContentView and setAdapter hooks that the base calls in that order.
 */
package com.zalrador.remind.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zalrador.remind.R;
import com.zalrador.remind.bean.MessagesBean;
import com.zalrador.remind.utils.AutoUtils;
import com.zalrador.remind.utils.SystemUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Card-grid variant of the blessing list, whose items are image thumbnails rather than text.
 */
public class BlessCardListFragment extends BlessInfoListFragment {

    private MyAdapter mAdapter;

    /**
     * Hands the list and the weak parent reference to the shared initFragment helper, so the base
     * class can use them when its view is created lazily.
     */
    public static BlessCardListFragment newInstance(ArrayList<MessagesBean> messagesBeans, WeakReference<ParentActivity> parentActivity) {
        BlessCardListFragment blessCardListFragment = new BlessCardListFragment();
        initFragment(blessCardListFragment, messagesBeans, parentActivity);
        return blessCardListFragment;
    }

    /**
     * Called by the base after initContentView, so mRecyclerView is already set here.
     */
    @Override
    void setAdapter(ArrayList<MessagesBean> messagesBeans) {
        mAdapter = new MyAdapter(messagesBeans);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    void initContentView() {
        // The view id looked up below must exist in this layout, or mRecyclerView stays null and
        // the base's listener setup fails.
        setContentView(R.layout.fragment_image_list);
        mRecyclerView = (XRecyclerView) findViewById(R.id.xv_reminders);
        // Two columns, which matches the half-screen-width sizing in onBindViewHolder.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Binds each MessagesBean to one card. It keeps the fragment's own list rather than a copy, so
     * changes to that list show after a notify.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.Holder> {
        private List<MessagesBean> list;

        public MyAdapter(List<MessagesBean> list) {
            this.list = list;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bless_card
                    , parent, false);
            // Scales the inflated card view with the project's AutoUtils before the holder caches
            // its child.
            AutoUtils.auto(view);
            Holder holder = new Holder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final MessagesBean messagesBean = list.get(position);

            // The cast assumes the image view's parent in the card layout is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivBg.getLayoutParams();

            // Each card takes half the screen width minus 60 px, with a 3:4 aspect ratio. For
            // example, a 1080 px wide screen gives 1080 / 2 - 60 = 480 px wide and 480 * 4 / 3 =
            // 640 px high.
            int width = SystemUtils.getDestricsWidth(getActivity()) / 2 - 60;
            int height = width * 4 / 3;
            layoutParams.width = width;
            layoutParams.height = height;
            holder.ivBg.setLayoutParams(layoutParams);

            // The thumbnail URL is shown in the grid, while the click below returns the full image
            // URL.
            Glide.with(getActivity()).load(messagesBean.getThumbImageUrl()).into(holder.ivBg).onStart();
            holder.ivBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Puts the image URL under the key "image" and finishes with result code 2183,
                    // which the starting activity must check for.
                    Intent intent=new Intent();
                    intent.putExtra("image",messagesBean.getImageUrl());
                    getActivity().setResult(2183,intent);
                    getActivity().finish();

                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the live list size, so every index in 0..size-1 is valid in
            // onBindViewHolder.
            return list.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView ivBg;

            public Holder(View itemView) {
                super(itemView);
                ivBg = (ImageView) itemView.findViewById(R.id.iv_bg);

            }
        }
    }


}
