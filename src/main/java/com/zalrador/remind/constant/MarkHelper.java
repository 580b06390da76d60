/*
 * Holds shared string keys and integer codes: a preference file name and key names, network status
 * codes, request and result codes for screens, and the reminder kind numbers. A helper tells which
 * kinds repeat. Callers compare these numbers directly, so a new code must not reuse a value that
 * the same receiver already handles.
 */
package com.zalrador.remind.constant;

public class MarkHelper {
	/**
	 * Preference file name, followed by key names; lookups use the string values, not the constant
	 * names.
	 */
	public static final String SP_FILE_NAME = "sp_file_name";
	public static final String IS_LOGIN = "is_login";
	public static final String IS_FIRST_START = "is_first_start";
	public static final String TITLE_IMAGE = "title_image";
	public static final String TITLE_TYPE = "title_type";
	public static final String TITLE_NOTICE = "title_notice";
	public static final String BIRTHDAY = "birthday";

	// 用来记录上次提醒了几版更新，
	// 如果为当前版，表明已经更新，可以提醒当前版的信息；
	public static final String NOTICE_VERSION = "notice_version";

	/**
	 * Network status codes: 0 means success, and the others mark specific failures such as an
	 * existing user, an empty user or a wrong password.
	 */
	public static final int NETWORK_SUCCESS = 0;
	public static final int NETWORK_USER_ISEXIST = 1;

	public static final int NETWORK_USER_EMPTY = 11;
	public static final int NETWORK_PWD_ERROR = 12;

	/**
	 * Request and result codes, matched by value when a result comes back.
	 */
	public static final int RESULT_REGISTER = 2;
	public static final int RESULT_BIRTH = 3;
	public static final int RESULT_TIME = 4;
	public static final int RESULT_INTERVAL = 5;
	public static final int RESULT_PRE_TIME = 6;
	public static final int RESULT_RINGTONE = 7;
	public static final int RESULT_IMAGE_NORMAL = 8;
	public static final int RESULT_EDIT = 9;

	public static final int RESULT_NINE = 10;
	public static final int RESULT_TELVE = 11;
	public static final int RESULT_EIGHTEEN = 12;
	public static final int RESULT_CLOCK_TIME = 13;
	public static final int RESULT_ACCOUNT = 14;
	public static final int RESULT_LOGIN = 15;
	public static final int RESULT_REMARK = 21;
	public static final int DETAIL_FRAGMET = 17;
	public static final int RESULT_SEARCH = 18;
	public static final int RESULT_NOTICE = 19;
	public static final int RESULT_RESTORE = 20;
	public static final int RESULT_MORE = 21;
	public static final int RESULT_TITLE = 22;



	public static final int RESULT_BEFORE_REMIND_INTERVAL = 23;

	public static final int RESULT_SAVE = 272;

	public static final int RESULT_SETTINGS_REMIND = 0x1f9;
	public static final int RESULT_BATCH_SETTINGS=0x1fa;
	public static final int RESULT_SETTINGS_SLEEP_REMIND=0x1fb;

	public static final int RESULT_SETTINGS_NO_REMIND_IGNORE_BATTERY=0x231;
	public static final int RESULT_SETTINGS_NO_REMIND_OPEN_NOTIFICATION=0x232;
	public static final int RESULT_SETTINGS_NO_REMIND_RUN_BACKGROUND=0x233;

	public static final int RESULT_GUIDE=0x64;

	public static final int RESULT_DELETE=0xc9;
	//回收站
	public static final int RESULT_RECYCLE=0x25a;
	public static final int RESULT_COMPLETE=0x259;
	//过去提醒
	public static final int RESULT_PAST_REMIND=0x25b;
	//未签到
	public static final int RESULT_UNREAD=0x25c;


	/**
	 * Kind numbers 1 through 11 name the default reminder kinds, while Cycle at 100 sits apart
	 * from them.
	 */
	public static class RemindKind {
		// 默认属性的提醒Kind
		// 生日提醒
		public static final int Birthday = 1;
		// 节日提醒
		public static final int Festival = 2;
		// 纪念日提醒
		public static final int Anniversary = 3;
		// 闹铃
		public static final int Alarm = 4;
		// 单次提醒
		public static final int Once = 5;
		// 每天、每周、每月、每年
		public static final int PerDay = 6;
		public static final int PerWeek = 7;
		public static final int PerMonth = 8;
		public static final int PerYear = 9;

		public static final int IsDrink = 10;
		// 其他
		public static final int Other = 11;

		public static final int Cycle = 100;
		/**
		 * True for Cycle and the four periodic kinds PerDay, PerWeek, PerMonth and PerYear. Once,
		 * Alarm, Birthday and every other value give false, so isCycleKind(8) is true and
		 * isCycleKind(5) is false.
		 */
		public static boolean isCycleKind(int kind) {
			if (kind == Cycle || kind == PerDay || kind == PerWeek
					|| kind == PerMonth || kind == PerYear ) {
				return true;
			}
			return false;
		}
	}
}
