/*
 * Lists the reminders of one category and lets the user add or remove each one from local storage,
 * share it, or open its detail. Each row prefers the locally saved copy of a server reminder, so
 * the check state and time come from the local database once saved. Toggling writes to the
 * database and rebinds all rows, which re-reads that state. Pull-to-refresh downloads the common
 * reminders again and hands the result to the host activity through the ParentActivity interface.
 */
package com.zalrador.remind.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.activity.RemindDetailActivity;
import com.zalrador.remind.bean.notice.RemindCategory;
import com.zalrador.remind.bean.notice.RemindCategoryListEntity;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.AutoUtils;
import com.zalrador.remind.utils.BackupOperation;
import com.zalrador.remind.utils.CommonReminderUtils;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.ImageUtils;
import com.zalrador.remind.utils.RemindDataUtil;
import com.zalrador.remind.views.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommonReminderFragment extends BaseFragment {

    @BindView(R.id.xv_reminders)
    XRecyclerView xv_reminders;

    private ReminderAdapter mAdapter;

    /**
     * Weak reference to the host. It may be null or cleared, and is checked before each use.
     */
    WeakReference<ParentActivity> parentActivity;

    /**
     * Source of the rows. When it is null, intData shows an empty list.
     */
    RemindCategory remindCategory;

    /**
     * Stores the category and the host in fields, not arguments.
     */
    public static CommonReminderFragment getInstance(RemindCategory remindCategory, WeakReference<ParentActivity> parentActivity) {
        CommonReminderFragment commonReminderFragment = new CommonReminderFragment();
        commonReminderFragment.remindCategory = remindCategory;
        commonReminderFragment.parentActivity = parentActivity;
        return commonReminderFragment;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds rows when returning, for example from the detail screen, so check states re-read
        // the database. This relies on intData having created mAdapter.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void intData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xv_reminders.setLayoutManager(layoutManager);
        // The adapter keeps this list object itself. Refreshed data reaches the screen only
        // through the host's refreshView.
        List<ReminderEntity> list = remindCategory != null ? remindCategory.getReminderEntities() : new ArrayList<ReminderEntity>();

        mAdapter = new ReminderAdapter(list);
        xv_reminders.setAdapter(mAdapter);
        xv_reminders.setLoadingListener(new XRecyclerView.LoadingListener() {
            public void onRefresh() {
                CommonReminderUtils.downloadCommonReminders(new CommonReminderUtils.DownloadCallBack() {
                    @Override
                    public void onResult(CommonReminderUtils.DownloadResult downloadResult, String error, RemindCategoryListEntity remindCategoryListEntity) {
                        // Stops the spinner before notifying the host, whether or not the download
                        // succeeded.
                        xv_reminders.refreshComplete();
                        if (parentActivity != null && parentActivity.get() != null) {
                            // The final true marks this result as coming from a pull-to-refresh.
                            parentActivity.get().refreshView(downloadResult, error, remindCategoryListEntity, true);
                        }

                    }
                });
            }

            public void onLoadMore() {
                if (xv_reminders != null) {
                    // No paging. Load-more turns off further loading at once.
                    xv_reminders.setNoMore(true);
                }
            }
        });
    }

    /**
     * Shares the grid fragment's layout, which holds xv_reminders, but uses a vertical linear
     * manager here.
     */
    @Override
    public int getContentView() {
        return R.layout.fragment_image_list;
    }

    @Override
    public void intListener() {
    }

    /**
     * Binds ReminderEntity rows. Each bind can query the database for a local copy.
     */
    class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.Holder> {
        private List<ReminderEntity> reminderEntities;

        public ReminderAdapter(List<ReminderEntity> list) {
            this.reminderEntities = list;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_common_reminder_item
                    , parent, false);
            // Scales the inflated row with the project's AutoUtils before the views are cached.
            AutoUtils.auto(view);
            Holder holder = new Holder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            ReminderEntity entity = reminderEntities.get(position);
            // Prefer the locally saved copy of this server reminder, if any
            ReminderEntity localEntity = DBManager.getLocalReminderByServerId(entity.getServerReminderID(), entity.getUuid());
            if (localEntity != null) {
                entity = localEntity;
            }
            // Final copy so the listeners below act on the entity that was shown, local or server.
            final ReminderEntity clickedEntity = entity;

            holder.tvName.setText(clickedEntity.getTitle());

            // The check icon follows this flag on whichever entity was chosen above.
            if (clickedEntity.isRecommendDefaultChecked()) {
                holder.ivAdd.setImageResource(R.mipmap.list_icon_gou);
            } else {
                holder.ivAdd.setImageResource(R.mipmap.list_icon_add_press);
            }

            // The time shows only when the reminder has an explicit server date or a uuid, and its
            // calculator has complete info. Otherwise the row hides the time.
            if ((clickedEntity.getExplicitDateInServer() || !TextUtils.isEmpty(clickedEntity.getUuid())) && clickedEntity.getRemindCalculator().infoIsCompleted()) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(clickedEntity.getDisplayStringForDateAndTime(true));
            } else {
                holder.tvTime.setVisibility(View.GONE);
            }

            holder.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "Info_ServerReminderChecked");
                    // Checked means saved locally, so the tap deletes by server id. Unchecked
                    // saves the reminder as a local copy.
                    if (clickedEntity.isRecommendDefaultChecked()) {//勾
                        DBManager.deleteLocalReminderByServerId(clickedEntity.getServerReminderID());
                    } else {
                        DBManager.saveCommonReminderToLocal(getContext(), clickedEntity);
                    }
                    // Rebinds every row so the lookup above reflects the new database state.
                    notifyDataSetChanged();
                }
            });

            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the host activity to be a BaseActivity.
                    BackupOperation.shareReminder((BaseActivity) getActivity(), clickedEntity);
                }
            });

            // Uses entity, which is the same object as clickedEntity.
            ImageUtils.setRemindImageNotEmpy(getContext(), entity.getBigImage(), holder.ivBg, true);

            holder.ivBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RemindDetailActivity.class);
                    // Passes the whole original list to the detail screen through RemindDataUtil,
                    // along with the tapped index.
                    RemindDataUtil.setRemindersForDetail(reminderEntities);
                    intent.putExtra("isFromList", true);
                    intent.putExtra("position", position);
                    // The uuid comes from the original list entry at this position, not from the
                    // local copy shown in the row.
                    intent.putExtra("reminderId", reminderEntities.get(position).getUuid());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The size of the category's list, or 0 for the empty fallback.
            return reminderEntities.size();
        }

        /**
         * Caches the row views. llItem is looked up but not used by the adapter.
         */
        class Holder extends RecyclerView.ViewHolder {
            ImageView ivBg;
            ImageView ivShare;
            ImageView ivAdd;
            TextView tvName;
            TextView tvTime;
            LinearLayout llItem;

            public Holder(View itemView) {
                super(itemView);
                llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);

                ivBg = (ImageView) itemView.findViewById(R.id.iv_bg);
                ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
                ivAdd = (ImageView) itemView.findViewById(R.id.iv_add);
                tvName = (TextView) itemView.findViewById(R.id.tv_title);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);

            }
        }
    }

    /**
     * Implemented by the host to apply a downloaded category list. The last argument tells it
     * whether the call came from a refresh.
     */
    public interface ParentActivity {

        void refreshView(CommonReminderUtils.DownloadResult downloadResult, String error, RemindCategoryListEntity remindCategoryListEntity, boolean fromRefresh);
    }
}
