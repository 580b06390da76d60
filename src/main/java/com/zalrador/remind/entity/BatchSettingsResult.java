/*
 * Holds the chosen value of one batch setting (ringtone, remind time or advance intervals) for one
 * remind kind, with defaults built by getInstance. ResultList gathers the results of one setting
 * kind across remind kinds, and ResultGroup gathers those lists. getDefault builds ringtone
 * results for kinds 1, 2, 3, 4 and 11, and time and interval results for kinds 1 to 3. When
 * hasDifferentReminders is set, the WithoutDifferent getters return null, so getDisplayName shows
 * no shared value.
 */
package com.zalrador.remind.entity;

import android.text.TextUtils;

import com.zalrador.remind.bean.notice.BeforeRemindIntervalList;
import com.zalrador.remind.bean.notice.MusicItem;

import java.util.ArrayList;

public class BatchSettingsResult {
	public int remindKind;
	public RemindEnum.BatchSettingsKind operateKind;

	public String ringtoneKey;
	public String remindTime;
	public BeforeRemindIntervalList beforeRemindIntervals;

	/**
	 * Marked transient, so Java serialization, and serializers that honor the modifier, skip this
	 * flag.
	 */
	public transient boolean hasDifferentReminders;

	public String getRingtoneKeyWithoutDifferent() {
		if (hasDifferentReminders)
			return null;
		return ringtoneKey;
	}

	public String getRemindTimeWithoutDifferent() {
		if (hasDifferentReminders)
			return null;
		return remindTime;
	}

	public BeforeRemindIntervalList getBeforeRemindIntervalsWithoutDifferent() {
		if (hasDifferentReminders)
			return null;
		return beforeRemindIntervals;
	}

	/**
	 * Picks the value that matches operateKind. For Ringtone, the key is looked up together with
	 * remindKind and the item's name is used; if no item matches, the label stays empty. For
	 * RemindTime, the raw time string is returned, which is null when reminders differ.
	 */
	public String getDisplayName() {
		String displayName = "";
		switch (operateKind) {
		case Ringtone:
			String r = getRingtoneKeyWithoutDifferent();
			if (!TextUtils.isEmpty(r)) {
				MusicItem mi = MusicItem.getItemByKey(r, remindKind);
				if (mi != null)
					displayName = mi.getName();
			}
			break;
		case RemindTime:
			displayName = getRemindTimeWithoutDifferent();
			break;
		case BeforeRemindInterval:
			BeforeRemindIntervalList bs = getBeforeRemindIntervalsWithoutDifferent();
			if (bs != null) {
				displayName = bs.getDisplayString();
			}
			break;
		}
		return displayName;
	}

	/**
	 * The ringtone default comes from the kind's default music item, if there is one, and the time
	 * defaults to "10:00". Intervals get a single addInterval(2, 1) entry only for kinds 1 to 3
	 * and stay null for every other kind.
	 */
	public static BatchSettingsResult getInstance(int remindKind, RemindEnum.BatchSettingsKind operateKind) {
		BatchSettingsResult result = new BatchSettingsResult();
		result.remindKind = remindKind;
		result.operateKind = operateKind;

		switch (operateKind) {
		case Ringtone:
			MusicItem mi = MusicItem.getDefaultMusicItem(remindKind);
			if (mi != null) {
				result.ringtoneKey = mi.getKeyPath();
			}
			break;
		case RemindTime:
			result.remindTime = "10:00";
			break;
		case BeforeRemindInterval:
			switch (remindKind) {
			case 1:
			case 2:
			case 3:
				result.beforeRemindIntervals = new BeforeRemindIntervalList();
				result.beforeRemindIntervals.addInterval(2, 1);
				break;
			}
			break;
		}

		return result;
	}

	public static class ResultGroup {
		private ArrayList<ResultList> lists;

		public ArrayList<ResultList> getLists() {
			return lists;
		}

		public ResultGroup() {
			lists = new ArrayList<ResultList>();
		}

		/**
		 * Returns the first list whose operateKind matches, or null when none does.
		 */
		public ResultList getByKind(RemindEnum.BatchSettingsKind kind) {
			for (int i = 0; i < lists.size(); i++) {
				ResultList l = lists.get(i);
				if (l.operateKind == kind)
					return l;
			}
			return null;
		}

		public static ResultGroup getDefault() {
			ResultGroup g = new ResultGroup();
			ResultList q = new ResultList(RemindEnum.BatchSettingsKind.Ringtone);
			g.lists.add(q);
			q.results.add(BatchSettingsResult.getInstance(1, q.operateKind));
			q.results.add(BatchSettingsResult.getInstance(2, q.operateKind));
			q.results.add(BatchSettingsResult.getInstance(3, q.operateKind));
			q.results.add(BatchSettingsResult.getInstance(4, q.operateKind));
			q.results.add(BatchSettingsResult.getInstance(11, q.operateKind));

			q = new ResultList(RemindEnum.BatchSettingsKind.RemindTime);
			g.lists.add(q);
			q.results.add(BatchSettingsResult.getInstance(1, q.operateKind));
			q.results.add(BatchSettingsResult.getInstance(2, q.operateKind));
			q.results.add(BatchSettingsResult.getInstance(3, q.operateKind));

			q = new ResultList(RemindEnum.BatchSettingsKind.BeforeRemindInterval);
			g.lists.add(q);
			q.results.add(BatchSettingsResult.getInstance(1, q.operateKind));
			q.results.add(BatchSettingsResult.getInstance(2, q.operateKind));
			q.results.add(BatchSettingsResult.getInstance(3, q.operateKind));
			return g;
		}
	}

	public static class ResultList {
		public RemindEnum.BatchSettingsKind operateKind;
		private ArrayList<BatchSettingsResult> results;

		public ArrayList<BatchSettingsResult> getResults() {
			return results;
		}

		public ResultList(RemindEnum.BatchSettingsKind operateKind) {
			this.operateKind = operateKind;
			this.results = new ArrayList<BatchSettingsResult>();
		}

		/**
		 * Returns the first result with that remindKind, or null.
		 */
		public BatchSettingsResult getByRemindKind(int remindKind) {
			for (BatchSettingsResult r : results) {
				if (r.remindKind == remindKind) {
					return r;
				}
			}
			return null;
		}
	}
}
