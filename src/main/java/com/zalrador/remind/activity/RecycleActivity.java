/*
 * Shows the recycle bin: reminders from the favorite-reminder DB manager's recycle store, sorted
 * by delete time, reusing the list and check handling of FavoriteRemindActivity. handleOperation
 * builds a menu from the adapter's current check list and offers restore, permanent delete or
 * emptying the bin. Each action first updates the in-memory sections, then the store, then the
 * list and check-count views. It also sets shouldRefreshParentAfterFinish so the caller knows to
 * reload.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.views.ConfirmDialog;

import java.util.List;

public class RecycleActivity extends FavoriteRemindActivity {
    public static void showInstance(Activity activity){
        // Request code RESULT_RECYCLE identifies this screen to the caller.
        activity.startActivityForResult(new Intent(activity, RecycleActivity.class),MarkHelper.RESULT_RECYCLE);
    }

    @Override
    protected void childInit() {
        super.childInit();
        tvTitle.setText("回收站");
    }

    @Override
    void setNoViewLayout() {
        super.setNoViewLayout();
        tv_noview.setText("回收站没有数据");
    }

    @Override
    RemindSectionsAndEntities getSectionsAndEntities() {
        // Data comes from the recycle store rather than DBManager, ordered ByDeleteTime.
        return RemindSectionsAndEntities.getSections(favoriteReminderDBManager.getRecycleReminders(), RemindEnum.ReminderSortedType.ByDeleteTime);
    }

    @Override
    void handleOperation() {
        // Without an adapter there is no check list to act on, so no menu is shown.
        if(mainAdapter == null){
            return;
        }

        // The check list is read once when the menu opens, and the labels and actions both use it;
        // 2 checked items show "恢复勾选项(2个)" and restore exactly those 2.
        final List checkList = mainAdapter.getCheckList();

        String[] items = new String[]{
                "恢复勾选项(" + checkList.size() + "个)",
                "删除勾选项(" + checkList.size() + "个)",
                "清空回收站(" + sectionsAndEntities.entities.size() + "个)",
                "取消"};

        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The index follows the items array; 3 ("取消") falls to default and does nothing.
                switch (which) {
                    case 0:// 恢复勾选项
                        if (checkList.size() == 0) {
                            mToast("请选择要恢复的数据");
                            return;
                        }

                        // Checked reminders leave the in-memory sections before the store restores
                        // them, so the list no longer shows them once the views are notified.
                        sectionsAndEntities.removeAllReminders(checkList);
                        favoriteReminderDBManager.restoreRecycle(checkList);
                        notifyMainAndCheckCountPromptAdapter(null, null);
                        mToast("恢复成功");
                        shouldRefreshParentAfterFinish = true;
                        break;
                    case 1:// 删除勾选项
                        if (checkList.size() == 0) {
                            mToast("请选择要删除的数据");
                            return;
                        }

                        sectionsAndEntities.removeAllReminders(checkList);
                        favoriteReminderDBManager.deleteRecycle(checkList);
                        notifyMainAndCheckCountPromptAdapter(null, null);
                        mToast("删除成功");
                        shouldRefreshParentAfterFinish = true;
                        break;
                    case 2:// 清空回收站
                        // Emptying counts all entities, not the check list, so it works with
                        // nothing checked but is refused on an empty bin.
                        if (sectionsAndEntities.entities.size() == 0) {
                            mToast("没有要清空的数据");
                            return;
                        }

                        new ConfirmDialog(RecycleActivity.this, "在回收站中删除将无法恢复，是否删除？", new ConfirmDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                // Only after confirmation are the store and the in-memory list
                                // cleared, in that order, followed by the view update.
                                favoriteReminderDBManager.clearRecycle();
                                sectionsAndEntities.clear();
                                notifyMainAndCheckCountPromptAdapter(null, null);
                                mToast("回收站已清空");
                                shouldRefreshParentAfterFinish = true;
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                        break;
                    default:
                        break;
                }
            }
        }).show();

    }
}
