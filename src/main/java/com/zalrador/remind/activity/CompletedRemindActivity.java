/*
 * Lists the completion records of reminders and lets the user delete them, using the list,
 * selection and operation menu of FavoriteRemindActivity. Records are read through
 * favoriteReminderDBManager for the uuid passed in the intent and are grouped by completion time.
 * When that uuid names a stored reminder, the search bar is hidden and a clear bar shows the last
 * completion time and offers a forced clear. Every change updates the database and the in-memory
 * sectionsAndEntities, then refreshes the adapters. It also sets shouldRefreshParentAfterFinish,
 * so onBackPressed can report the change to the caller.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.DateHelper;
import com.zalrador.remind.views.ConfirmDialog;

import java.util.Date;
import java.util.List;

public class CompletedRemindActivity extends FavoriteRemindActivity {
	// reminderEntity不为null表明这是具体某个提醒的历史完成记录
	ReminderEntity reminderEntity = null;

	/**
	 * Started for result with request code RESULT_COMPLETE. The uuid comes back to the caller from
	 * onBackPressed, and only when something was changed.
	 */
	public static void showInstance(final Activity activity, String uuid) {
		Intent intent = new Intent(activity, CompletedRemindActivity.class);
		intent.putExtra("uuid", uuid);
		activity.startActivityForResult(intent, MarkHelper.RESULT_COMPLETE);
	}

	protected void childInit() {
		super.childInit();
		tvTitle.setText("历史完成记录");
		String uuid = getUuid();

		// A missing or empty uuid keeps the search bar and skips the clear bar entirely, so the
		// screen behaves as a plain record list.
		if (!TextUtils.isEmpty(uuid)) {
			llSearch.setVisibility(View.GONE);
			reminderEntity = DBManager.getReminder(uuid);
			if (reminderEntity != null) {
				// Must run after reminderEntity is loaded, because setClearLayout returns at once
				// while it is null.
				setClearLayout();
				ll_clear_completed.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String confirmTitle = "该操作将清除当前提醒的所有完成记录，并重置为\"未完成\"";
						ConfirmDialog dialog = new ConfirmDialog(
								CompletedRemindActivity.this, confirmTitle,
								new ConfirmDialog.Listener() {
									@Override
									public void onConfirm() {
										// Confirming performs the same forced clear as the "clear
										// history" menu item; cancelling leaves everything
										// unchanged.
										clearCompletedByForce();
									}

									@Override
									public void onCancel() {

									}
								});
						dialog.setConfirmText("一键清除");
						dialog.show();
					}
				});
			}
		}
	}

	/**
	 * Reloads the held reminder and shows the clear bar only while it has a completed time, and hides it
	 * otherwise. It does nothing when no reminder was loaded.
	 */
	void setClearLayout() {
		if (reminderEntity != null) {
			// The reminder is read again because deleting records may have changed or removed its
			// completed time since the last load; if the reminder is gone, the time is null and
			// the bar is hidden.
			reminderEntity = DBManager.getReminder(getUuid());
			Date lastCompleteTime = reminderEntity == null ? null
					: reminderEntity.getCompletedTime();
			if (lastCompleteTime != null) {
				ll_clear_completed.setVisibility(View.VISIBLE);
				String completedtime = DateHelper
						.getYYYY_MM_DD_E_HH_MMFromDate(lastCompleteTime);
				tv_last_completed_time.setText("最后完成时间:" + completedtime);
				tv_clear_completed.getPaint().setFlags(
						Paint.UNDERLINE_TEXT_FLAG);
				tv_clear_completed.getPaint().setAntiAlias(true);
			} else {
				ll_clear_completed.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Keeps the base empty-state layout and only replaces its message with one about completion
	 * history.
	 */
	void setNoViewLayout() {
		super.setNoViewLayout();
		tv_noview.setText("没有历史完成记录");
	}

	private String getUuid() {
		return getIntent().getStringExtra("uuid");
	}

	/**
	 * 清除当前提醒的所有完成记录
	 */
	void clearCompletedByForce() {
		// The completion records are cleared first, then the reminder's own completed fields are
		// reset and saved, and only then is the clear bar refreshed. The refresh therefore reads
		// the saved state and hides the bar. If the reminder no longer exists, only the record
		// table and the list are cleared.
		String uuid = getUuid();
		favoriteReminderDBManager.clearCompleted(uuid);
		ReminderEntity entity = reminderEntity = DBManager.getReminder(uuid);
		if (entity != null) {
			entity.clearAllCompletedInfo();
			entity.saveByUuid(false);
			setClearLayout();
		}

		// The in-memory sections are emptied directly instead of being reloaded from the database,
		// and the adapters are then told to redraw.
		sectionsAndEntities.clear();
		notifyMainAndCheckCountPromptAdapter(null, null);
		mToast("完成记录已清空");
		// Makes onBackPressed return RESULT_OK with the uuid so the calling screen reloads.
		shouldRefreshParentAfterFinish = true;
	}

	@Override
	RemindSectionsAndEntities getSectionsAndEntities() {
		// 按uuid读取完成记录，并按完成时间排序
		List<ReminderEntity> grayListNotExpired = favoriteReminderDBManager
				.getCompletedReminders(getUuid());
		RemindSectionsAndEntities sectionsAndEntities = RemindSectionsAndEntities
				.getSections(grayListNotExpired,
						RemindEnum.ReminderSortedType.ByCompleteTime);
		return sectionsAndEntities;
	}

	/**
	 * Nothing is shown until the base class has created mainAdapter. The counts in the labels are
	 * taken when the menu is built: the checked count for the first two items and the total record
	 * count for the third.
	 */
	void handleOperation() {
		if (mainAdapter != null) {
			final List<ReminderEntity> checkList = mainAdapter.getCheckList();
			String[] items = {
					"删除勾选项(" + checkList.size() + "个)",
					"删除并标记为\"未完成\"(" + checkList.size() + "个)",
					"清空历史记录(" + sectionsAndEntities.entities.size() + "个)",
					"取消" };

			new AlertDialog.Builder(this).setItems(items,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							// Items 0 and 1 differ only in the flag passed to markUncompleted:
							// true for a plain delete and false for the item whose label says the
							// reminder is also set back to "uncompleted".
							case 0:
								if (checkList.size() == 0) {
									mToast("请选择要删除的完成记录");
									return;
								}

								// The records are removed from memory before the database call so
								// that the later notify redraws a list that already lacks them.
								sectionsAndEntities.removeAllReminders(checkList);
								favoriteReminderDBManager.markUncompleted(
										checkList, true);
								// Deleting the latest record can change or clear the reminder's
								// last completed time, so the clear bar is recomputed.
								setClearLayout();
								notifyMainAndCheckCountPromptAdapter(null, null);
								mToast("删除成功");
								shouldRefreshParentAfterFinish = true;
								break;
							case 1:
								if (checkList.size() == 0) {
									mToast("请选择要删除的完成记录");
									return;
								}

								sectionsAndEntities.removeAllReminders(checkList);
								favoriteReminderDBManager.markUncompleted(
										checkList, false);
								setClearLayout();
								notifyMainAndCheckCountPromptAdapter(null, null);
								mToast("删除成功，并已将提醒标记为\"未完成\"");
								shouldRefreshParentAfterFinish = true;
								break;
							case 2: {
								// An empty history only shows a toast, without opening the confirm
								// dialog.
								if (sectionsAndEntities.entities.size() == 0) {
									mToast("没有要清空的完成记录");
									return;
								}

								String confirmTitle = "所有完成记录都将清除，是否继续？";
								ConfirmDialog confirmDialog = new ConfirmDialog(
										CompletedRemindActivity.this,
										confirmTitle, new ConfirmDialog.Listener() {
											@Override
											public void onConfirm() {
												clearCompletedByForce();
											}

											@Override
											public void onCancel() {

											}
										});
								confirmDialog.show();
								break;
							}
							// Index 3, "cancel", falls here and just closes the menu.
							default:
								break;
							}
						}
					}).show();
		}
	}

	@Override
	public void onBackPressed() {
		// MainActivity.isSet is set on every back press, whether or not anything changed; the
		// result intent is attached only after a change.
		MainActivity.isSet = true;
		if (shouldRefreshParentAfterFinish)// 需要通知父页面刷新
		{
			Intent data = new Intent();
			data.putExtra("uuid", getUuid());
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
