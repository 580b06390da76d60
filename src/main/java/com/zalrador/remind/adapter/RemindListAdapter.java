/*
 * Feeds a sticky-header list of reminders from a shared RemindSectionsAndEntities holder, where
 * `entities` gives one row per reminder and `sections` groups row positions under headers. getView
 * fills each recycled row from the reminder at its position, while getHeaderView, getHeaderId and
 * the SectionIndexer methods all map a position to a section through getSectionForPosition. Every
 * notifyDataSetChanged call first rebuilds the sections, so entity changes must be followed by it
 * before the list redraws. scrollToReminderUUID and responseForCountDown start off the UI thread
 * or may be called from one, and hand their view work to the UI thread.
 */
package com.zalrador.remind.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.entity.LeftTimeInterval;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.entity.SortedReminderEntity;
import com.zalrador.remind.interfaces.ISearchActivity;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.AppUtil;
import com.zalrador.remind.utils.DateHelper;
import com.zalrador.remind.utils.ImageUtils;
import com.zalrador.remind.views.CircleImage;
import com.zalrador.remind.views.MainListView;
import com.zalrador.remind.views.StickyListHeadersAdapter;

public class RemindListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Replaced only by bindReminders; getCount is the one member that checks the holder itself for
     * null, the rest assume it is set.
     */
    public RemindSectionsAndEntities sectionsAndEntities;

    protected Activity context;

    private LayoutInflater inflater;

    protected MainListView mainListView;
    private ISearchActivity searchActivity;

    public ISearchActivity getSearchActivity() {
        return searchActivity;
    }

    public void setSearchActivity(ISearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    /**
     * Binds the holder as given without rebuilding sections; that first happens on the first
     * notifyDataSetChanged or clear.
     */
    public RemindListAdapter(Activity context, RemindSectionsAndEntities sectionsAndEntities, MainListView mainListView) {
        this.context = context;

        inflater = LayoutInflater.from(context);

        this.mainListView = mainListView;

        bindReminders(sectionsAndEntities);
    }

    /**
     * Only swaps the reference; call notifyDataSetChanged afterwards so sections are rebuilt and
     * rows redrawn.
     */
    public void bindReminders(RemindSectionsAndEntities sectionsAndRemindItems) {
        this.sectionsAndEntities = sectionsAndRemindItems;
    }

    /**
     * Written by getHeaderView with the y offset of the last header view it bound, relative to its
     * parent.
     */
    protected int mesureHeight;

    /**
     * Sleeps 500 ms on a new thread so the caller is not blocked, then does the search and
     * selection on the UI thread, where ListView calls must run.
     */
    public void scrollToReminderUUID(final String uuid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt only logs; the scroll still goes ahead after the shortened
                    // wait.
                    e.printStackTrace();
                }

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int index = -1;

                        // Linear search by uuid; the first match wins, and no match leaves index
                        // at -1 so nothing is selected.
                        for (int i = 0; i < sectionsAndEntities.entities.size(); i++) {
                            if (sectionsAndEntities.entities.get(i).reminder.getUuid().equals(uuid)) {
                                index = i;
                                break;
                            }
                        }

                        // Selects the row above the match, so a match at index 5 selects row 4; a
                        // match at 0 stays at 0 through Math.max.
                        if (index >= 0)
                            mainListView.setSelection(Math.max(0, index - 1));
                    }
                });
            }
        }).start();
    }

    /**
     * Scans on the calling thread but posts the redraw to the UI thread, so a timer thread can
     * call it.
     */
    public void responseForCountDown() {
        boolean countDownFlag = false;

        if (sectionsAndEntities.entities != null) {
            for (SortedReminderEntity entity : sectionsAndEntities.entities) {
                // One reminder in countdown is enough, because notifyDataSetChanged redraws every
                // visible row.
                if (entity.reminder.getRemindCalculator().remainSecondIsInCountDown()) {
                    countDownFlag = true;
                    break;
                }
            }
        }

        if (countDownFlag) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getPositionForSection(int i) {
        // No sections maps to position 0; otherwise the index is clamped, so with 3 sections 7
        // becomes 2 and -1 becomes 0.
        if (sectionsAndEntities.sections.size() == 0)
            return 0;

        if (i >= sectionsAndEntities.sections.size())
            i = sectionsAndEntities.sections.size() - 1;
        else if (i < 0)
            i = 0;

        return sectionsAndEntities.sections.get(i).position;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Returns the last section whose start position is at or below i; with starts 0, 4, 9,
        // position 5 stops at j=2 and returns 1, and 12 runs off the end and returns 2. A position
        // before the first start returns -1.
        for (int j = 0; j < sectionsAndEntities.sections.size(); j++) {
            if (i < sectionsAndEntities.sections.get(j).position)
                return j - 1;
        }
        return sectionsAndEntities.sections.size() - 1;
    }

    @Override
    public int getCount() {
        if (sectionsAndEntities != null && sectionsAndEntities.entities != null)
            return sectionsAndEntities.entities.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        return sectionsAndEntities.entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(final int position, View mView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflate and look up child views only for new rows; recycled rows reuse the holder stored
        // in the tag.
        if (mView == null) {
            mView = inflater.inflate(R.layout.adapter_main_list, viewGroup, false);
            holder = new ViewHolder(mView);
            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();
        }

        ReminderEntity remind = sectionsAndEntities.entities.get(position).reminder;
        setDisplayImage(position, holder, remind.getImage(), remind);
        isObtainFile(position, holder);
        holder.itemName.setText(remind.getTitle());

        // Sorted by completion time: show the completion date or nothing, and hide the time-left
        // text while keeping its space with INVISIBLE.
        if (sectionsAndEntities.getSortedType() == RemindEnum.ReminderSortedType.ByCompleteTime) {
            if (remind.getCompletedTime() != null) {
                holder.itemTime.setText("完成时间:" + DateHelper.getYYYY_MM_DD_E_HH_MMFromDate(remind.getCompletedTime()));
            } else {
                holder.itemTime.setText("");
            }
            holder.tv_leftTime.setVisibility(View.INVISIBLE);
        } else {
            // Only reminders whose calculator reports complete date info get the date string,
            // strike-through handling and time-left text.
            if (remind.getRemindCalculator().infoIsCompleted()) {
                holder.itemTime.setText(remind.getDisplayStringForDateAndTime(false));
                // Rows are recycled, so the strike-through flag is cleared when reminding is on.
                // This clears a strike-through left by an earlier row.
                if (remind.isRemindOrNot()) {
                    holder.itemTime.setPaintFlags(holder.itemTime.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                } else
                    holder.itemTime.setPaintFlags(holder.itemTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                LeftTimeInterval leftTime = LeftTimeInterval.getLeftTimeIntervalByReminder(remind);

                holder.tv_leftTime.setText(leftTime.displayText);

                // Red when shouldShowRed(true) holds, otherwise the grey text color.
                int timeColor = leftTime.shouldShowRed(true) ? R.color.red_base : R.color.text_grey;
                holder.tv_leftTime.setTextColor(ContextCompat.getColor(context, timeColor));
                // Set visible every time, because a recycled row may have been made invisible by
                // an earlier branch.
                holder.tv_leftTime.setVisibility(View.VISIBLE);
            } else {
                holder.tv_leftTime.setVisibility(View.INVISIBLE);
                // No date info: hide the time-left text and show the "date not set" label instead.
                holder.itemTime.setText("未设置日期");
            }
        }

        return mView;
    }

    /**
     * 设置显示的图片
     *
     * @param holder
     * @param image
     * @param remind
     */
    private void setDisplayImage(int position, ViewHolder holder, String image, ReminderEntity remind) {
        // Only kind 1 asks ImageUtils for a square image; every other kind passes false.
        boolean isSquare = true;
        if (remind.getKind() != 1) {
            isSquare = false;
        }
        ImageUtils.setRemindImage(context, image, holder.itemImage, remind.getKind(), isSquare);
        // When ImageUtils leaves the image view GONE and the kind is 1, a text head showing the
        // title's first character takes its place; a visible image hides that head.
        if (holder.itemImage.getVisibility() == View.GONE) {
            if (remind.getKind() == 1) {
                holder.rlBirthHead.setVisibility(View.VISIBLE);
                holder.tvBirthHead.setText(remind.getTitle().substring(0, 1));
            }
        } else {
            holder.rlBirthHead.setVisibility(View.GONE);
        }
    }

    /**
     * 是否有文件(图片，录音)
     *
     * @param holder
     */
    private void isObtainFile(int position, ViewHolder holder) {
        // The icon shows only when the photo string is non-empty and AppUtil.parseToFile yields at
        // least one file; every other case hides it so recycled rows don't keep it.
        String images = sectionsAndEntities.entities.get(position).reminder.getPhotoes();//获得的图片数据
        if (!TextUtils.isEmpty(images)) {
            if (AppUtil.parseToFile(images).size() > 0) {//有图片
                holder.ivImgIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivImgIcon.setVisibility(View.GONE);
            }
        } else {
            holder.ivImgIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public View getHeaderView(int position, View mView, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (mView == null) {
            holder = new HeaderViewHolder();
            mView = inflater.inflate(R.layout.custom_title_head, viewGroup, false);
            holder.titleHead = (TextView) mView.findViewById(R.id.title_head);
            mView.setTag(holder);
        } else
            holder = (HeaderViewHolder) mView.getTag();

        // The header title comes from the section the position falls in, found through
        // getSectionForPosition.
        int section = getSectionForPosition(position);
        String headerTitle = sectionsAndEntities.sections.get(section).displayTitle();
        holder.titleHead.setText(headerTitle);
        //获取坐标

        int[] location = new int[2];
        mView.getLocationOnScreen(location);
        int x = location[0];//获取组件当前位置的横坐标

        // Stores the header's y offset within its parent in mesureHeight.
        mesureHeight = (int) mView.getY();//获取组件当前位置的纵坐标

        mView.getPivotY();
        return mView;
    }

    @Override
    public long getHeaderId(int position) {

        int section = getSectionForPosition(position);
        // The section's days value is the header id, so all rows in one section share one header.
        return sectionsAndEntities.sections.get(section).days;
    }

    @Override
    public Object[] getSections() {
        // Returns the section objects themselves as the indexer's section array.
        return sectionsAndEntities.sections.toArray();
    }

    class HeaderViewHolder {
        TextView titleHead;
    }

    /**
     * Caches child views looked up once per inflated row; getView here does not touch isCheck,
     * ivMore, llDelete or ivNew.
     */
    public class ViewHolder {
        public RelativeLayout llItem;
        CircleImage itemImage;
        RelativeLayout rlBirthHead;
        TextView tvBirthHead;
        TextView itemName;
        TextView itemTime;
        public CheckBox isCheck;
        public ImageView ivMore;
        LinearLayout llDelete;
        TextView tv_leftTime;
        ImageView ivImgIcon;
        public ImageView ivNew;

        public ViewHolder(View view) {
            llItem = (RelativeLayout) view.findViewById(R.id.ll_item);
            itemImage = (CircleImage) view.findViewById(R.id.item_image);
            tvBirthHead = (TextView) view.findViewById(R.id.tv_birth_head);
            rlBirthHead = (RelativeLayout) view.findViewById(R.id.rl_birth_head);
            itemName = (TextView) view.findViewById(R.id.item_name);
            itemTime = (TextView) view.findViewById(R.id.item_time);
            isCheck = (CheckBox) view.findViewById(R.id.cb_is_check);
            ivMore = (ImageView) view.findViewById(R.id.iv_more);
            llDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
            tv_leftTime = (TextView) view.findViewById(R.id.tv_left_time);
            ivImgIcon = (ImageView) view.findViewById(R.id.iv_home_icon);
            ivNew = (ImageView) view.findViewById(R.id.iv_new);
        }

    }

    /**
     * Empties the holder and notifies, which also rebuilds sections over the now empty data.
     */
    public void clear() {
        sectionsAndEntities.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Sections are rebuilt before the base notify so the redraw and header lookups see the
        // current grouping.
        sectionsAndEntities.rebuildSections();
        super.notifyDataSetChanged();
    }

}
