/*
 * Abstract search screen over a reminder list. Subclasses supply the full list through
 * getAllRemindersSorted and build the list adapter. childInit loads that list into
 * sectionsAndEntities, fills the kind-keyword grid and the history grid from SystemDataDBManager,
 * and then attaches the text watcher. Each edit filters the full list by exact kind keyword or by
 * title substring into a new container, and rebinds the single adapter through reloadView. Leaving
 * always returns RESULT_OK with lastCheckedUUID.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.adapter.RemindListAdapter;
import com.zalrador.remind.adapter.SortAdapter;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.dao.SystemDataDBManager;
import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.entity.SortedReminderEntity;
import com.zalrador.remind.interfaces.ISearchActivity;
import com.zalrador.remind.utils.InputTools;
import com.zalrador.remind.utils.RemindDataUtil;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.CustomDialog;
import com.zalrador.remind.views.MainListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索页面
 */

public abstract class SearchActivity extends BaseActivity implements ISearchActivity, TextWatcher {
    @BindView(R.id.tv_kindKeywords)
    TextView tv_kindKeywords;
    @BindView(R.id.gv_kindKeywords)
    GridView gv_kindKeywords;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.gv_history)
    GridView gvHistory;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_search)
    LinearLayout llSearchLayout;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.list_notice)
    MainListView mainListView;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    /**
     * Parallel to kinds: kinds[i] is the kind searched for when the text equals kindKeywords[i].
     * Both arrays must keep the same length and order.
     */
    String[] kindKeywords = {"单次提醒", "生日", "按日提醒", "按周提醒", "按月提醒", "按年提醒", "纪念日", "起床提醒", "喝水吃药", "节日"};
    /**
     * Example: kindKeywords[1] maps to kinds[1] = 1, and kindKeywords[7] maps to 4.
     */
    int[] kinds = {5, 1, 6, 7, 8, 9, 3, 4, 10, 2};
    SortAdapter kindKeywordsAdapter;
    /**
     * Full, unfiltered set; filtered results live in new containers and are never stored here.
     */
    protected RemindSectionsAndEntities sectionsAndEntities;
    SortAdapter historyAdapter;
    /**
     * Created once, on the first reloadView, and rebound afterwards.
     */
    private RemindListAdapter remindListAdapter;
    /**
     * Stays null until a subclass's check listener sets it.
     */
    String lastCheckedUUID = null;
    /**
     * Holds the first visible row index, not a pixel offset, and is updated only when scrolling
     * stops.
     */
    private int scrollX = 0;
    /**
     * Top pixel offset of the first visible child, or 0 when no child exists.
     */
    int scrollY = 0;

    /**
     * Called only from the first reloadView.
     */
    abstract RemindListAdapter generateRemindListAdapter(RemindSectionsAndEntities sectionsAndEntities);

    /**
     * onActivityResult removes items from whatever this returns. The removal reaches
     * sectionsAndEntities only if the same object comes back on each call.
     */
    abstract RemindSectionsAndEntities getAllRemindersSorted();

    /**
     * Request code RESULT_SEARCH is what SecondaryCheckRemindActivity checks on return. hideKind
     * hides the kind keyword grid.
     */
    protected static void showActivityBase(Activity activity, Class<?> cls, boolean hideKind) {
        Intent it = new Intent(activity, cls);
        it.putExtra("hideKind",hideKind);
        activity.startActivityForResult(it, MarkHelper.RESULT_SEARCH);
    }

    /**
     * 决定是否隐藏 顶部的 "搜索类型" 布局
     */
    public void hideKindKeyWords(boolean hide) {
            if (hide) {
                tv_kindKeywords.setVisibility(View.GONE);
                gv_kindKeywords.setVisibility(View.GONE);
            } else {
                tv_kindKeywords.setVisibility(View.VISIBLE);
                gv_kindKeywords.setVisibility(View.VISIBLE);
            }
        }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void childInit() {
        // Order matters: the list data must be loaded before initListener attaches the text
        // watcher, because afterTextChanged reads sectionsAndEntities. historyAdapter must exist
        // before saveSearchWord or the clear dialog use it.
        etSearch.setFocusable(true);
        InputTools.ShowKeyboard(etSearch);
        kindKeywordsAdapter = new SortAdapter(this, Arrays.asList(kindKeywords));
        // -1 leaves every keyword cell unselected.
        kindKeywordsAdapter.setSelectedPosition(-1);
        gv_kindKeywords.setAdapter(kindKeywordsAdapter);
        gv_kindKeywords.setSelector(new ColorDrawable(Color.TRANSPARENT));
        reloadDataAndView();
        getHistory();
        initListener();
        // 获取跳转该类型页面时的Intent
        Intent currIntent = getIntent();
        // Defaults to showing the keyword grid when the extra is absent.
        boolean hideKinds = currIntent.getBooleanExtra("hideKind",false);
        hideKindKeyWords(hideKinds);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only redraws the adapter's current data; nothing is fetched again from
        // getAllRemindersSorted.
        if (RemindDataUtil.getNeedRefresh()) {
            if (remindListAdapter != null) {
                remindListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void reloadDataAndView() {
        sectionsAndEntities = getAllRemindersSorted();
        reloadView(sectionsAndEntities);
    }


    private void initListener() {
        etSearch.addTextChangedListener(this);
        mainListView.setSwipeMode(0);
        mainListView.setAnimationTime(0);
        mainListView.setSwipeOpenOnLongPress(false);
        mainListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // scrollY is refreshed on every scroll-state change, but scrollX only on idle.
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrollX = mainListView.getFirstVisiblePosition();
                }
                if (sectionsAndEntities != null) {
                    View v = mainListView.getChildAt(0);
                    scrollY = v == null ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        gv_kindKeywords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text fires the watcher, so a tap searches by that kind at once.
                etSearch.setText(kindKeywords[position]);
            }
        });
    }

    @OnClick({R.id.iv_delete, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clearing history waits for confirmation in the dialog.
                showChoiceDialog("是否清空搜索记录？");
                break;
            case R.id.tv_cancel:
                handleBack();
                break;
        }
    }

    void handleBack() {
        if (InputTools.KeyBoard(etSearch)) {
            InputTools.HideKeyboard(etSearch);
        }
        Intent it = new Intent();
        // Null when nothing was checked; the receiver skips scrolling in that case.
        it.putExtra("lastCheckedUUID", lastCheckedUUID);
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same path, so the result is RESULT_OK, not a cancel.
        handleBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17/RESULT_DELETE carries a removed reminder's uuid. It is removed from both the source
        // list and the adapter's current list so the two stay consistent.
        if (requestCode == 17 && resultCode == MarkHelper.RESULT_DELETE) {
            String uuid = data.getStringExtra("remove_uuid");
            if (!TextUtils.isEmpty(uuid)) {
                RemindSectionsAndEntities sectionsEntities = getAllRemindersSorted();
                if (sectionsEntities != null) {
                    sectionsEntities.removeReminderByUUID(uuid);
                    sectionsEntities.rebuildSections();
                    remindListAdapter.sectionsAndEntities.removeReminderByUUID(uuid);
                    remindListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void showChoiceDialog(String content) {
        // setCanceledOnTouchOutside(false) means only the two buttons close the dialog.
        final CustomDialog dialog = new CustomDialog(this, R.style.CustomDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout
                .dialog_remind_delete, null);
        dialog.setContentView(dialogView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) dialogView.findViewById(R.id.tv_sure);

        tv_title.setText(content);
        tvCancel.setText("取消");
        tv_sure.setText("清空");


        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the stored words and the in-memory list, then hides the history area
                // the same way setHistoryLayout does for an empty list.
                SystemDataDBManager.getInstance(SearchActivity.this).clearAllSearchWord();
                historyAdapter.mList.clear();
                historyAdapter.notifyDataSetChanged();
                dialog.dismiss();
                mToast("历史搜索记录已清空");
                rlHistory.setVisibility(View.GONE);
                gvHistory.setVisibility(View.GONE);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String string = s.toString();
        // Empty text shows the keyword and history panel; any text shows the results list instead.
        if (TextUtils.isEmpty(string)) {
            llSearchLayout.setVisibility(View.VISIBLE);
            mainListView.setVisibility(View.GONE);
        } else {
            // Keeps the cursor at the end, for example after a grid tap replaces the text.
            etSearch.setSelection(string.length());
            llSearchLayout.setVisibility(View.GONE);
            mainListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so input made only of spaces counts as empty and restores the full list.
        String searchString = etSearch.getText().toString().trim();               //获取String输入
        if (!TextUtils.isEmpty(searchString)) {
            // Keeps the full list's sort type, and leaves this.sectionsAndEntities unchanged.
            RemindSectionsAndEntities sectionsAndEntities = new RemindSectionsAndEntities(this.sectionsAndEntities.getSortedType());
            sectionsAndEntities.entities = new ArrayList<>();
            // Stays -1 unless the whole text equals a keyword. Example: kindKeywords[1] gives
            // searchID 1, matching entities of kind 1 or titles containing that text.
            int searchID = -1;
            // 遍历搜索关键词列表
            for (int i = 0; i < kindKeywords.length; i++) {
                // 判断当前搜索词是否是指定的关键词 如果是，则保存该种关键词所对应的kind
                if (kindKeywords[i].equals(searchString)) {
                    searchID = kinds[i];
                    break;
                }
            }
            // 循环遍历要搜索的提醒事件列表
            for (SortedReminderEntity entity : this.sectionsAndEntities.entities) {
                // 类型匹配或标题包含搜索词即加入结果；搜索起床提醒时还包括起床类的提醒
                if (entity.reminder.getKindConsiderSpecialFestivalAreAlsoFestivel() == searchID
                        || entity.reminder.getTitle().contains(searchString)) {
                    sectionsAndEntities.entities.add(entity);
                } else if (searchID == 4 && entity.reminder.isGetup()) {
                    sectionsAndEntities.entities.add(entity);
                }
            }
            // The filtered container is bound to the same adapter; the full set remains in the
            // field for the next edit.
            reloadView(sectionsAndEntities);
        } else {
            // Rebinds the full set once the text is cleared.
            reloadView(this.sectionsAndEntities);
        }
    }

    /**
     * 设置历史记录layout显示
     *
     * @param historyList
     */
    void setHistoryLayout(List<String> historyList) {
        // An empty list hides both the header and the grid.
        if (historyList.size() == 0) {
            rlHistory.setVisibility(View.GONE);
            gvHistory.setVisibility(View.GONE);
        } else {
            rlHistory.setVisibility(View.VISIBLE);
            gvHistory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取历史搜索数据
     */
    private void getHistory() {
        List<String> historyKeywords = SystemDataDBManager.getInstance(this).queryAllSeachWord();
        setHistoryLayout(historyKeywords);
        gvHistory.setSelector(new ColorDrawable(Color.TRANSPARENT));
        historyAdapter = new SortAdapter(this, historyKeywords);
        historyAdapter.setSelectedPosition(-1);
        gvHistory.setAdapter(historyAdapter);
        gvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a word fills the field, and the watcher runs the search.
                etSearch.setText(historyKeywords.get(position));
            }
        });
    }

    void reloadView(RemindSectionsAndEntities sectionsAndEntities) {
        // The first call builds the adapter through the subclass; later calls only rebind and
        // redraw.
        if (remindListAdapter == null) {
            remindListAdapter = generateRemindListAdapter(sectionsAndEntities);
            remindListAdapter.setSearchActivity(this);
            mainListView.setAdapter(remindListAdapter);
        } else {
            remindListAdapter.bindReminders(sectionsAndEntities);
            remindListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveSearchWord() {
        String searchString = etSearch.getText().toString().trim();
        // 如果要保存的字符串为空或者字符串为搜索类型关键词，则不需要保存
        if (searchString == null || searchString.equals("") || Arrays.asList(kindKeywords).contains(searchString)) {
            return;
        }
        // The database insert runs whether or not the word is already shown; the duplicate check
        // below guards only the displayed list.
        SystemDataDBManager.getInstance(this).insertSearchWord(searchString);
        boolean isContains = false;
        for (String historyString : historyAdapter.mList) {
            if (historyString.equals(searchString)) {
                isContains = true;
                break;
            }
        }
        if (!isContains) {
            // The newest word goes first.
            historyAdapter.mList.add(0, searchString);
            historyAdapter.notifyDataSetChanged();
            // Shows the history area again if it was hidden while empty.
            setHistoryLayout(historyAdapter.mList);
        }
    }

}
