/*
 * Shows the reminders stored in one cloud backup record and writes either all of them or only the
 * checked ones into the local database. childInit sets the title, then initDatas fetches the
 * record named by the "recordID" extra. The JSON is parsed into a RemindSectionsAndEntities sorted
 * by left time, and the list adapter is built from it, with its check callback feeding the
 * checked-count prompt. The restore button opens a three-item dialog. Both restore choices save on
 * a background thread inside one ActiveAndroid transaction, then post SAVE_COMPLETE to the
 * handler, which raises the refresh flag, shows a toast and closes the screen.
 */
package com.zalrador.remind.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.activeandroid.ActiveAndroid;
import com.zalrador.remind.R;
import com.zalrador.remind.adapter.CheckCountPromptAdapter;
import com.zalrador.remind.adapter.CheckRemindListAdapter;
import com.zalrador.remind.adapter.RestoreDetailAdapter;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.httpentity.BackupResult;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.NotificationSendUtil;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.RemindDataUtil;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.MainListView;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class RestoreDetailActivity extends BaseActivity implements View.OnClickListener
{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.list_notice)
    MainListView mainListView;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_checkcount_prompt)
    LinearLayout ll_checkcount_prompt;

    /**
     * Stays null until a response with at least one entity arrives. While it is null, the restore
     * button does nothing.
     */
    private RestoreDetailAdapter mainAdapter;

    /**
     * Created on the first bind and reused afterwards, so the prompt keeps a single give-up
     * listener.
     */
    CheckCountPromptAdapter checkCountPromptAdapter;

    /**
     * Assigned in the network callback and null before it. The search row and the "restore all"
     * path both read it.
     */
    RemindSectionsAndEntities sectionsAndEntities;


    @Override
    protected void childInit()
    {
        initViews();
        initDatas();
    }

    @Override
    protected int getChildContentViewLayout()
    {
        return R.layout.activity_restore_detail;
    }

    @Override
    @OnClick({R.id.tv_right, R.id.iv_back, R.id.ll_search})
    public void onClick(View view)
    {
        int id = view.getId();
        switch (id)
        {

            case R.id.title_right:

                break;
            case R.id.tv_right://恢复

                // mainAdapter is null before data loads and when the backup has no entities, so
                // the dialog cannot open then.
                if (mainAdapter != null)
                {

                    // The checked list is read once, when the dialog is built. The count in the
                    // second item, for example "(3)" for three checks, shows that moment, and the
                    // chosen action uses this same final list inside its thread.
                    final List<ReminderEntity> checkList = mainAdapter.getCheckList();
                    String[] arrays = new String[3];
                    arrays[0] = "全部恢复";
                    arrays[1] = "仅恢复选中的(" + checkList.size() + ")";
                    arrays[2] = "取消";
                    new AlertDialog.Builder(this).setItems(arrays, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // which is the index of the tapped item. Index 2 (cancel) matches no
                            // case, so the dialog just closes.
                            switch (which)
                            {
                                case 0://全部恢复

                                    // The progress dialog is shown on the UI thread before the
                                    // thread starts. The finally block closes it through
                                    // runOnUiThread, whether or not saving throws.
                                    showProgressDialog();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run()
                                        {
                                            // All saves share one transaction. They are committed
                                            // together only when setTransactionSuccessful is
                                            // reached; otherwise endTransaction in finally ends
                                            // the transaction without marking it successful.
                                            ActiveAndroid.beginTransaction();
                                            try
                                            {


                                                // Walks every entity of the fetched backup, not only
                                                // the checked ones, and saves the reminder wrapped
                                                // in each entry with the two-argument overload.
                                                for (int k = 0; k < sectionsAndEntities.entities.size(); k++)
                                                {
                                                    ReminderEntity entity = sectionsAndEntities.entities.get(k).reminder;
                                                    DBManager.saveReminder(entity, false);
                                                }
                                                // Alarms and notifications are cleared once, after
                                                // the loop and before the commit.
                                                NotificationSendUtil.cancelAllAndNotifications(RestoreDetailActivity.this);
                                                ActiveAndroid.setTransactionSuccessful();
                                            } finally
                                            {
                                                ActiveAndroid.endTransaction();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run()
                                                    {
                                                        dismissProgressDialog();
                                                    }
                                                });

                                            }
                                            // Reached only if the try block finished without
                                            // throwing. An exception leaves the screen open after
                                            // the progress dialog closes.
                                            handler.sendEmptyMessage(SAVE_COMPLETE);
                                        }
                                    }).start();
                                    break;
                                case 1://仅恢复选中的

                                    // An empty selection only shows a prompt and starts no thread.
                                    if (checkList.size() == 0)
                                    {
                                        mToast("请选择要恢复的数据");
                                    } else
                                    {
                                        showProgressDialog();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run()
                                            {
                                                ActiveAndroid.beginTransaction();
                                                try
                                                {
                                                    for (int k = 0; k < checkList.size(); k++)
                                                    {
                                                        ReminderEntity entity = checkList.get(k);

                                                        // Unlike the full restore, each reminder uses the
                                                        // one-argument save and gets its alarm set at once,
                                                        // which also clears its older one.
                                                        DBManager.saveReminder(entity);
                                                        NotificationSendUtil.setOneAlarmAndClearOld(RestoreDetailActivity.this, entity);
                                                    }
                                                    ActiveAndroid.setTransactionSuccessful();
                                                } finally
                                                {
                                                    ActiveAndroid.endTransaction();
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run()
                                                        {
                                                            dismissProgressDialog();
                                                        }
                                                    });

                                                }
                                                // As in the full restore, SAVE_COMPLETE is sent only
                                                // when every checked reminder was saved without an
                                                // exception.
                                                handler.sendEmptyMessage(SAVE_COMPLETE);
                                            }
                                        }).start();
                                    }
                                    break;
                            }
                        }
                    }).show();

                }
                break;
            case R.id.iv_back:
                // Result code 15 equals the request code RestoreListActivity uses to open this
                // screen. That list reloads on any result.
                setResult(15);
                finish();
                break;
            case R.id.ll_search://搜索
                // The search screen receives the sections object loaded here; the checks it makes
                // are read back in onActivityResult.
                RestoreSearchActivity.showActivity(this, sectionsAndEntities);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code RESULT_SEARCH is handled. The list is redrawn to show changed checks,
        // then scrolled to the reminder given by lastCheckedUUID, if one came back.
        if (requestCode == MarkHelper.RESULT_SEARCH)
        {

            mainAdapter.notifyDataSetChanged();
            List<ReminderEntity> checkedList = mainAdapter.getCheckList();
            if (data != null)
            {
                String uuid = data.getStringExtra("lastCheckedUUID");
                if (uuid != null)
                {
                    mainAdapter.scrollToReminderUUID(uuid);
                }
            }
            // The prompt is rebound to the adapter's current checked list, so its count matches
            // the checks made in search.
            bindCheckCountPromptAdapter(checkedList);

        }

    }


    public void initViews()
    {
        tvTitle.setText("云恢复");
    }

    /**
     * Creates the prompt adapter on the first call, then rebinds it to the given list on every
     * call. The give-up callback only redraws the main list.
     */
    void bindCheckCountPromptAdapter(List<ReminderEntity> checkList)
    {

        if (checkCountPromptAdapter == null)
        {
            checkCountPromptAdapter = new CheckCountPromptAdapter(RestoreDetailActivity.this, ll_checkcount_prompt, new CheckCountPromptAdapter.Listener() {
                @Override
                public void onGiveup()
                {
                    mainAdapter.notifyDataSetChanged();

                }
            });
        }


        checkCountPromptAdapter.bind(checkList);
    }


    public void initDatas()
    {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("恢复");

        // Defaults to 0 when the extra is missing. The id is sent as a decimal string, for example
        // 42 becomes "42".
        int recordID = getIntent().getIntExtra("recordID", 0);//记录的ID

        showProgressDialog();
        MyHttpRequest.getRecodeItem(recordID + "", false, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e)
            {
                dismissProgressDialog();
                mToast(getString(R.string.text_error_network));
            }

            @Override
            public void onResponse(String res)
            {
                LogUtils.d("response:" + res);

                Gson gson = new Gson();
                // The response is parsed twice: Gson reads the envelope, then the record's data
                // field, itself reminder JSON, goes through ReminderEntity.parseListJson before
                // being grouped by left time.
                BackupResult backupResult = gson.fromJson(res, BackupResult.class);
                List<ReminderEntity> allReminders = ReminderEntity.parseListJson(backupResult.getBackupRecord().getData());
                sectionsAndEntities = RemindSectionsAndEntities.getSections(allReminders, RemindEnum.ReminderSortedType.ByLeftTime);
                dismissProgressDialog();

                // With no entities, no adapter is created and mainAdapter stays null, so the
                // restore button stays inert.
                if (sectionsAndEntities.entities == null || sectionsAndEntities.entities.size() == 0)
                {

                } else
                {

                    mainAdapter = new RestoreDetailAdapter(RestoreDetailActivity.this, sectionsAndEntities, mainListView);
                    mainListView.setAdapter(mainAdapter);
                    // Each check change rebinds the prompt with the adapter's checked list, so its
                    // count follows the user's taps.
                    mainAdapter.listener = new CheckRemindListAdapter.Listener() {

                        @Override
                        public void onChecked(boolean saveChecked, List<ReminderEntity> checkedList, ReminderEntity changeReminder)
                        {

                            bindCheckCountPromptAdapter(checkedList);
                        }
                    };

                }
                // The search row shows the entity total, for example "…:12" for twelve entities.
                tvSearch.setText("搜索|总数:" + sectionsAndEntities.entities.size());
                for (int i = 0; i < sectionsAndEntities.entities.size(); i++)
                {
                    Log.d("allRemindersj", sectionsAndEntities.entities.get(i).toString());
                }
            }
        });
        // The swipe settings are applied at once, before the asynchronous response arrives.
        mainListView.setSwipeMode(0);
        // 设置setmAnimationTime 让动画关闭

        mainListView.setAnimationTime(0);

        // 设置是否可以通过长按进行sweep
        mainListView.setSwipeOpenOnLongPress(false);

    }

    /**
     * Message code used between the save threads and the handler below.
     */
    public static final int SAVE_COMPLETE = 0x0037;

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and can show a toast and call finish.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == SAVE_COMPLETE)
            {
                // The refresh flag in RemindDataUtil is raised before the screen closes.
                RemindDataUtil.setNeedRefresh(true);
                mToast("恢复成功！");
                finish();
            }
        }
    };

    @Override
    public void onActionModeFinished(ActionMode mode)
    {
        super.onActionModeFinished(mode);

    }


}
