/*
 * Stores one reminder as an ActiveAndroid row and holds the logic that reads and rewrites its
 * fields: date parts, remind times, cycle settings, completion, skip and read state. Several
 * columns hold JSON text (photos, weekdays, month cycle, extra times, before-remind intervals),
 * and paired getters and setters convert between that text and typed objects. Date-dependent
 * questions such as the next remind, whether the reminder is past, and whether it is unread go to
 * a RemindCalculator that is created lazily and built from this entity. toString and parseJson
 * form a round trip that clone depends on. saveByUuid writes the row keyed by uuid through SQLite
 * rather than by the framework id.
 */
package com.zalrador.remind.table;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.serializer.TypeSerializer;
import com.activeandroid.util.Log;
import com.activeandroid.util.ReflectionUtils;
import com.zalrador.remind.bean.RemindLater;
import com.zalrador.remind.bean.notice.AlarmClockWeekDay;
import com.zalrador.remind.bean.notice.BeforeRemindIntervalList;
import com.zalrador.remind.bean.notice.CalendarType;
import com.zalrador.remind.bean.notice.CyclePeriod;
import com.zalrador.remind.bean.notice.CyclePeriodPickedValue;
import com.zalrador.remind.bean.notice.MonthIntervalCycle;
import com.zalrador.remind.bean.notice.MonthIntervalCycleDate;
import com.zalrador.remind.bean.notice.MusicItem;
import com.zalrador.remind.bean.notice.RemindDate;
import com.zalrador.remind.dao.SystemDataDBManager;
import com.zalrador.remind.data.KindUtils;
import com.zalrador.remind.data.SortListTimeUtils;
import com.zalrador.remind.entity.AttachmentPath;
import com.zalrador.remind.entity.BatchSettingsResult;
import com.zalrador.remind.entity.RemindCalculator;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.entity.RemindTime;
import com.zalrador.remind.entity.RemindTimeArray;
import com.zalrador.remind.utils.AppUtil;
import com.zalrador.remind.utils.BirthdayUtil;
import com.zalrador.remind.utils.ChineseCalendar;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.DateHelper;
import com.zalrador.remind.utils.DateStyle;
import com.zalrador.remind.utils.DateUtil;
import com.zalrador.remind.utils.LunarCalendar;
import com.zalrador.remind.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jeek.calendar.widget.calendar.LunarCalendarUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("NewApi")
@Table(name = "CostomNoticeTable")
public class ReminderEntity extends Model implements Comparable<ReminderEntity>{

	/**
	 * The initial value of time for new objects and the value setTimeAsDefault restores.
	 */
	public static final String DEFAULT_TIME = "10:00";
	
	/**
	 * 缓存上次编辑的行的uuid
	 */
	private static String previousEditUuid;
	/**
	 * Declared unique with REPLACE on conflict, so a framework insert with an existing reminderID
	 * replaces that row; saveByUuid never writes this column.
	 */
	@Column(name = "reminderID", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
	private long reminderID;
	/**
	 * Numeric reminder type that drives most branches below; getKindForBatchSettings, the display
	 * methods and transformForAlarmAndBeginDateIntoCycle show which values get special handling.
	 */
	@Column(name = "kind")
	private int kind;
	@Column(name = "title")
	private String title; // 提醒内容
	/**
	 * 如果服务器没有设置正日期，就设置为false，否则为true
	 */
	@Column(name = "explicitDateInServer")
	private boolean explicitDateInServer;
	
	public boolean isCheck;
	
	/**
	 * 按日期计算的提醒的缓存信息
	 */
	private RemindCalculator remindCalculator;

	
	/**
	 * Created on first use and kept for the life of this object; a clone starts with no calculator
	 * and builds its own.
	 */
	public RemindCalculator getRemindCalculator() {
		if (remindCalculator == null) {
			remindCalculator = new RemindCalculator(this);			
		}
		return remindCalculator;
	}
	
	/**
	 * Both reset methods do nothing while no calculator has been created, because nothing has been
	 * cached yet.
	 */
	public void resetExtendInfo() {
		if (remindCalculator != null) {
			remindCalculator.resetExtendInfo();
		}
	}
	
	public void resetDateForSpecialDay() {
		if (remindCalculator != null) {
			remindCalculator.resetDateForSpecialDay();
		}
	}
	
	/**
	 * Removes every occurrence of the suffix characters 年, 月 and 日 from year, month and day in
	 * place, so "1990年" becomes "1990"; returns true when at least one of the three fields
	 * changed.
	 */
	public boolean trimNianYueRi() {
		boolean hasReplace = false;
		if (year != null && year.contains("年")) {
			year  = year.replace("年", "");
			hasReplace = true;
		}
		if (month != null && month.contains("月")) {
			month  = month.replace("月", "");
			hasReplace = true;
		}
		if (day != null && day.contains("日")) {
			day  = day.replace("日", "");
			hasReplace = true;
		}
		return hasReplace;
	}
	
	/**
	 * Linear scan that returns the first match or null, including for a null list; equals is
	 * called on each element's tag, so every element is expected to have a non-null tag.
	 */
	public static ReminderEntity entityByTag(List<ReminderEntity> list, String tag) {
		if (list != null) {
			for (ReminderEntity entity : list) {
				if (entity.getTag().equals(tag)) {
					return entity;
				}
			}
		}
		return null;
	}
	
	/**
	 * 包含重复日期明细的cycle
	 */
	@Column(name = "monthIntervalCycle")
	private String monthIntervalCycle; //按月间隔提醒的类型，JSON字符串
	
	public String getMonthIntervalCycle() {
		return monthIntervalCycle;
	}
	
	public void setMonthIntervalCycle(String monthIntervalCycle) {
		this.monthIntervalCycle = monthIntervalCycle;
	}
	
	/**
	 * Builds a new MonthIntervalCycle from the stored JSON on each call; edits to the returned
	 * object reach the column only through setMonthIntervalCycleEntity.
	 */
	public MonthIntervalCycle getMonthIntervalCycleEntity() {
		return new MonthIntervalCycle(monthIntervalCycle);
	}
	
	/**
	 * A null cycle sets the column to null rather than to an empty JSON object.
	 */
	public void setMonthIntervalCycleEntity(MonthIntervalCycle cycle) {
		monthIntervalCycle = cycle != null ? cycle.toJson() : null;
	}
	/**
	 * 是否当农历节日和阳历节日同时存在时，同时提醒
	 */
	@Column(name = "solarLunarBothRemind", index = false)
	private boolean solarLunarBothRemind;
	
	/**
	 * JSON array of photo file names, read by getPhotoList and getImageAttachmentPaths and written
	 * by setPhotoList or parseJson.
	 */
	@Column(name = "photoes")
	private String photoes;
	
	public String getPhotoes() {
		return photoes;
	}
	
	/**
	 * Returns null, not an empty list, when the column is null or empty or the text is not a JSON
	 * array; if reading an element fails partway, the names read so far are returned.
	 */
	public ArrayList<String> getPhotoList() {
		ArrayList<String> photoList = null;
		if (!TextUtils.isEmpty(photoes)) {
			try {
				JSONArray photoArray = new JSONArray(photoes);
				photoList = new ArrayList<String>();
				for (int i = 0; i < photoArray.length(); i++) {
					photoList.add(photoArray.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return photoList;
	}
	
	/**
	 * Builds the array text by hand, e.g. two names a.jpg and b.jpg give ["a.jpg","b.jpg"]; a null
	 * list stores null and an empty list stores "[]".
	 */
	public void setPhotoList(List<String> photoList) {
		String ret = null;
		if (photoList != null) {
			ret = "[";
			for (int i = 0; i < photoList.size(); i++) {
				ret += "\"" + photoList.get(i) + "\"";
				if (i < photoList.size() - 1) {
					ret += ",";
				}
			}
			ret += "]";
		}
		photoes = ret;
	}
	
	public void setPhotoes(String photoes) {
		this.photoes = photoes;
	}
	
	
	/**
	 * Gathers the cycle-related columns (workday flag, lunar flag, kind, interval count, month
	 * cycle, weekdays) into one value; getPerDateIntervalCount here may raise a stored count below
	 * 1 to 1 on the field.
	 */
	public CyclePeriodPickedValue getCyclePeriodPickedValue() {
		CyclePeriodPickedValue value = new CyclePeriodPickedValue();
		value.setForAllWorkdays(isForAllWorkdays());
		value.setLunar(isLunar());
		CyclePeriod period = new CyclePeriod();
		period.setKind(getKind());
		period.setPerDateIntervalCount(getPerDateIntervalCount());
		value.setCycle(period);
		value.setMonthIntervalCycle(getMonthIntervalCycleEntity());
		List<AlarmClockWeekDay> weekdays = getAlarmClockWeekDayList();
		if (weekdays != null) {
			value.setWeekdays(weekdays.toArray(new AlarmClockWeekDay[weekdays.size()]));
		}
		return value;
	}
	
	/**
	 * Expects value and value.getCycle() to be non-null; the weekday array is copied into a new
	 * list before it is serialised.
	 */
	public void setCyclePeriodPickedValue(CyclePeriodPickedValue value) {
		setForAllWorkdays(value.isForAllWorkdays());
		setIsLunar(value.isLunar());
		setKind(value.getCycle().getKind());
		setPerDateIntervalCount(value.getCycle().getPerDateIntervalCount());
		setMonthIntervalCycleEntity(value.getMonthIntervalCycle());
		setAlarmClockWeekDayList(value.getWeekdays() != null ? new ArrayList<AlarmClockWeekDay>(Arrays.asList(value.getWeekdays())) : null);
	}
	
	public String getCyclePeriodPickedDisplay() {
		return getCyclePeriodPickedValue().toString();
	}
	
	/**
	 * Reads the raw field instead of getPerDateIntervalCount, so a stored 0 counts as not
	 * effective rather than being raised to 1.
	 */
	public boolean hasEffectivePerDateIntervalCount() {
		return KindUtils.isPerIntervalKind(this.kind) && perDateIntervalCount > 0;
	}
	
	/**
	 * 按周，按月，按间隔日提醒时的，时间间隔
	 */
	@Column(name = "perDateIntervalCount")
	private int perDateIntervalCount = 0;

	/**
	 * Returns 2 instead of the stored kind when the calculator reports a special festival or
	 * holiday, creating the calculator if needed; the stored kind is not changed.
	 */
	public int getKindConsiderSpecialFestivalAreAlsoFestivel() {
		int finalKind = getKind();
		// 特殊节日按节日(2)处理
		if (getRemindCalculator().isSpecialFestivalOrHoliday()) {
			finalKind = 2;
		}
		return finalKind;
	}
	
	/**
	 * Getup reminders map to 4 before any kind check. Otherwise kinds 1 to 3 pass through and
	 * every other value becomes 11; for example a kind-7 reminder titled with a getup word gives
	 * 4, while a plain kind-7 reminder gives 11.
	 */
	public int getKindForBatchSettings() {
		int finalKind;
		if (isGetup()) {
			return 4;
		}
		else {
			finalKind = getKindConsiderSpecialFestivalAreAlsoFestivel();
		}
		// 生日、节日、计划保持原类型，其余归为11
		switch (finalKind) {
		case 1:
		case 2:
		case 3:
			return finalKind;
		default:
			return 11;
		}
	}

	/**
	 * 暂时涉及自动发送祝福的节日类型：Birthday和Holiday
	 * @return
	 */
	public String getBlessType() {
		// Only kind 1 maps to "Birthday"; every other kind, including ones that are not festivals,
		// returns "Festival".
		return getKindConsiderSpecialFestivalAreAlsoFestivel() == 1 ? "Birthday" : "Festival";
	}

	/**
	 * isGetup searches this for "Getup", and DateUtil.isSpecialHoliday uses it to choose special
	 * display text.
	 */
	@Column(name = "tag")
	private String tag;
	@Column(name = "notificationTitle")
	private String notificationTitle; //通知标题
	
	/**
	 * Gregorian date as yyyy-MM-dd text; setRemindDate writes it only for solar dates, while lunar
	 * dates go into year, month and day.
	 */
	@Column(name = "solarDate")
	private String solarDate;
	/**
	 * Calls trimNianYueRi first, which edits the stored fields, so Integer.parseInt can read year;
	 * year must then be numeric. Only kind 1 fills anything. Lunar dates fill both values only
	 * when the year is known, while solar dates always get a constellation and get shengXiao only
	 * with a known year, taken from the lunar year of that solar date.
	 */
	public ConstellationAndShengXiao getConstellationAndShengXiao() {
		trimNianYueRi();
		ConstellationAndShengXiao csx = new ConstellationAndShengXiao();
		if (this.kind == 1) {//生日阳历、阴历生肖、星座都可以显示
			if (this.isLunar) {
				if (this.knowYear) {
					csx.shengXiao = (BirthdayUtil.getShengXiao(Integer
							.parseInt(this.year)));
					Date date = LunarCalendar.lunarToSolarDateWithAB(
							this.year, this.month, this.day);
					csx.constellation = (BirthdayUtil
							.getConstellation(date));
				}				
			} else {
				Date date = getSolarDateEntity();
				if (date != null) {
					csx.constellation = (BirthdayUtil.getConstellation(date));
					if (this.knowYear) {
						csx.shengXiao = (BirthdayUtil
								.getShengXiao(LunarCalendarUtils
										.solarToLunar(date).lunarYear));
					}
				}
			}
		}
		return csx;
	}
	/**
	 * Wraps the raw year, month and day strings without trimming suffixes or checking isLunar.
	 */
	public ChineseCalendar getLunarDate() {
		String year = this.getYear();
		String month = this.getMonth();
		String day = this.getDay();
		LunarCalendarUtils.Lunar lunar = new LunarCalendarUtils.Lunar(year, month, day);
		return new ChineseCalendar(lunar);
	}

	public String getSolarDate() {
		return solarDate;
	}
	/**
	 * Returns null for a null or empty string; otherwise parses with the same yyyy-MM-dd pattern
	 * the Date setter writes.
	 */
	public Date getSolarDateEntity() {
		return !TextUtils.isEmpty(solarDate) ? DateUtil.StringToDate(solarDate, "yyyy-MM-dd") : null;
	}
	/**
	 * Sets today's date as the solar date, formatted with DateStyle.YYYY_MM_DD.
	 */
	public void setSolarDateByDefault() {
		setSolarDate(DateUtil.DateToString(new Date(), DateStyle.YYYY_MM_DD));
	}
	
	public void setSolarDate(String date) {
		this.solarDate = date;
	}

	public void setSolarDate(Date date) {
		setSolarDate(DateUtil.DateToString(date, "yyyy-MM-dd"));
	}

	@Column(name = "year")
	private String year;
	@Column(name = "month")
	private String month;
	@Column(name = "day")
	private String day;
	/**
	 * First remind time; any further times are kept in timesExceptFirst. parseJson sets it to null
	 * when the input has no usable time, replacing this default.
	 */
	@Column(name = "time")
	private String time = DEFAULT_TIME;	//提醒时间

	@Column(name = "interval")
	private String interval;

	@Column(name = "isLunar", index = false)
	private boolean isLunar;
    public CalendarType getCalendarType() {
		if (isLunar) {
			return CalendarType.Lunar;
		}
		return CalendarType.Solar;
	}
	@Column(name = "contactBoundID")
	private String contactBoundID;

	@Column(name = "music")
	private String music;

	@Column(name = "remark")
	private String remark;

	/**
	 * Starts as true on new objects; saveByUuid also sets it to true when it assigns a first uuid,
	 * and parseJson overwrites it with the parsed value.
	 */
	@Column(name = "remindOrNot")
	private boolean remindOrNot = true;		//总开关
	/**
	 * 提前多天/小时/分钟提醒
	 */
	@Column(name = "beforeRemindIntervals")
	private String beforeRemindIntervals;
	
	/**
	 * 网络图片地址
	 */
	@Column(name = "image")
	private String image;

	/**
	 * 大图地址
	 */
	@Column(name = "bigImage")
	private String bigImage;

	/**
	 * 从服务器获取到的云备注
	 */
	@Column(name = "remarkFromServer")
	private String remarkFromServer;

	@Column(name = "syncToServer")
	private boolean syncToServer;

	@Column(name = "noticeID")
	private int ID;

	/**
	 * isRecommendDefaultChecked uses this together with uuid to look for a matching local
	 * reminder.
	 */
	@Column(name = "serverReminderID")
	private long serverReminderID;
	
	@Column(index = false, name = "recommendDefaultChecked")
	private boolean recommendDefaultChecked;

	/**
	 * Unique with REPLACE on conflict; saveByUuid generates it when empty and uses it both for the
	 * existence check and in the update's where clause.
	 */
	@Column(name = "uuid", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
	private String uuid;

	/**
	 * getRemindDate passes true instead of this value for kind 5 and for interval kinds.
	 */
	@Column(index = false, name = "knowYear")
	private boolean knowYear;

	/**
	 * The timestamps below are stored as text and converted through DateHelper's
	 * YYYY_MM_DD_HH_MM_SS helpers; the String setters store the text without parsing it, as
	 * parseJson does.
	 */
	@Column(name = "createTime")
	private String createTime;
	
	@Column(name = "completedTime")
	private String completedTime;
	
	@Column(name = "completedUUID")
	private String completedUUID;
	
	@Column(name = "previousCompletedTime")
	private String previousCompletedTime;
	
	@Column(name = "deleteTime")
	private String deleteTime;
	
	@Column(name = "lastReadedTime")
	private String lastReadedTime;

	/**
	 * 是否是置顶
	 */
	@Column(index = false, name = "isTop")
	private boolean isTop;

	/**
	 * Text timestamp that getSkipStatus compares with the current time.
	 */
	@Column(name = "skip")
	private String skip;
	
	@Column(name = "calDate")
	private String calDate;
	
	/**
	 * JSON text parsed by AppUtil.parseToClock; for kind 7, transformForAlarmAndBeginDateIntoCycle
	 * fills it from solarDate when it is null or empty.
	 */
	@Column(name = "alarmClockWeekDays")
	private String alarmClockWeekDays;	//一周中提醒的各天，JSON字符串
	
	/**
	 * 是否所有的Workday
	 */
	@Column(name = "forAllWorkdays")
	private boolean forAllWorkdays;

	public boolean isForAllWorkdays() {
		return forAllWorkdays;
	}
	public void setForAllWorkdays(boolean forAllWorkdays) {
		this.forAllWorkdays = forAllWorkdays;
	}
	
	public Date getSkip() {
		return DateHelper.getDateFromYYYY_MM_DD_HH_MM_SS(skip);
	}
	
	public void setSkip(Date date) {
		skip = DateHelper.getYYYY_MM_DD_HH_MM_SSFromDate(date);
	}

	/**
	 * Stores the text as given, without the Date round trip that setSkip applies.
	 */
	public void setSkipString(String date) {
		skip = date;
	}
	
	/**
	 * UnSetSkip is the default. Invalid wins when the calculator reports incomplete info or a
	 * reminder already past, and AlreadySetSkip needs a skip time strictly after now; a skip time
	 * in the past falls back to UnSetSkip.
	 */
	public RemindEnum.SkipStatus getSkipStatus() {
		RemindEnum.SkipStatus status = RemindEnum.SkipStatus.UnSetSkip;
		RemindCalculator remindCalculator = getRemindCalculator();
		
		if (remindCalculator.infoIsCompleted()){
			if (remindCalculator.hasPast(false)) {
				status = RemindEnum.SkipStatus.Invalid;
			} else {
				Date skipDate = getSkip();
				Date now = new Date();
				if (skipDate != null && skipDate.compareTo(now) > 0) {
					status = RemindEnum.SkipStatus.AlreadySetSkip;
				}
			}
		} else {
			status = RemindEnum.SkipStatus.Invalid;
		}
		return status;
	}
	
	public Date getCompletedTime() {
		return DateHelper.getDateFromYYYY_MM_DD_HH_MM_SS(completedTime);
	}
	
	public void setCompletedTime(Date date) {
		completedTime = DateHelper.getYYYY_MM_DD_HH_MM_SSFromDate(date);
	}
	
	public void setCompletedTimeString(String date) {
		completedTime = date;
	}
	
	public Date getPreviousCompletedTime() {
		return DateHelper.getDateFromYYYY_MM_DD_HH_MM_SS(previousCompletedTime);
	}
	
	public void setPreviousCompletedTime(Date date) {
		previousCompletedTime = DateHelper.getYYYY_MM_DD_HH_MM_SSFromDate(date);
	}
	
	public void setPreviousCompletedTimeString(String date) {
		previousCompletedTime = date;
	}
	
	/**
	 * Clears the current and previous completion times and the completion uuid together.
	 */
	public void clearAllCompletedInfo() {
		setCompletedTime(null);
		setPreviousCompletedTime(null);
		setCompletedUUID(null);
	}
	
	public String getCompletedUUID() {
		return completedUUID;
	}
	
	public void setCompletedUUID(String completedUUID) {
		this.completedUUID = completedUUID;
	}
	
	/**
	 * Example of the ten-hour rule: with date at 08:00, a completion at 15:00 the same day is
	 * 25,200 seconds away, under the 36,000 limit, so it counts, while one at 19:00 (39,600
	 * seconds) does not. Once a completion exists, a null date gives false for any kind except 5.
	 */
	private boolean hasCompletedInThisCycle(Date date) {
		Date completedTime = getCompletedTime();
		boolean hasCompletedInThisCycle = completedTime != null;
		// 类型5只要有完成时间就算完成，其余需与给定时间相差不到10小时
		if (hasCompletedInThisCycle && getKind() != 5) {
			hasCompletedInThisCycle = date != null
					&& Math.abs(DateHelper.differentSeconds(date, completedTime)) < 10 * 3600;
		}
		return hasCompletedInThisCycle;
	}
	
	/**
	 * 切换本周期的完成状态
	 * @param date
	 * @return 是否标记为已完成
	 */
	public boolean markComplete(Date date) {
		// When a completion already falls in this cycle it is cleared; otherwise the later of date
		// and now is recorded, so a past occurrence records now and a future one records its own
		// time. date must be non-null on the marking path, and previousCompletedTime is never
		// touched here.
		boolean hasCompletedInThisCycle = hasCompletedInThisCycle(date);
		if (hasCompletedInThisCycle) {
			setCompletedTime(null);
		} else {
			Date now = new Date();
			setCompletedTime(date.compareTo(now) <= 0 ? now : date);
		}
		return !hasCompletedInThisCycle;
	}
	
	public Date getCreateTime() {
		return DateHelper.getDateFromYYYY_MM_DD_HH_MM_SS(createTime);
	}
	
	public void setCreateTime(Date date) {
		createTime = DateHelper.getYYYY_MM_DD_HH_MM_SSFromDate(date);
	}
	
	public void setCreateTimeString(String date) {
		createTime = date;
	}
	
	public Date getDeleteTime() {
		return DateHelper.getDateFromYYYY_MM_DD_HH_MM_SS(deleteTime);
	}
	
	public void setDeleteTime(Date date) {
		deleteTime = DateHelper.getYYYY_MM_DD_HH_MM_SSFromDate(date);
	}
	
	public void setDeleteTimeString(String date) {
		deleteTime = date;
	}
	
	public Date getLastReadedTime() {
		return DateHelper.getDateFromYYYY_MM_DD_HH_MM_SS(lastReadedTime);
	}
	
	public void setLastReadedTime(Date date) {
		lastReadedTime = DateHelper.getYYYY_MM_DD_HH_MM_SSFromDate(date);
	}
	
	public void setLastReadedTimeString(String date) {
		lastReadedTime = date;
	}
	
	/**
	 * Getup reminders are never unread. Otherwise it asks the calculator for remind times after
	 * the later of the skip or complete time and lastReadedTime, and reports unread when any of
	 * them is at or after that bound and not after now. A missing lastReadedTime is treated as the
	 * current moment, which leaves no earlier times to count.
	 */
	public boolean isUnread() {
		if (isGetup()) {
			return false;
		}
		Date lastReadedTime = getLastReadedTime();
		if (lastReadedTime == null) {
			lastReadedTime = new Date();
		}
		boolean hasUnread = false;
		RemindCalculator remindCalculator = getRemindCalculator();
		RemindTimeArray timeArray = remindCalculator.getAllRemindTimes(RemindTime.CalculateScene.ForUnread, remindCalculator.getLaterTimeInSkipAndComplete(), lastReadedTime);

		if (timeArray != null) {
			Date now = new Date();
			Date later = remindCalculator.getLaterTimeInSkipAndComplete(); //和当前时间比较，要早于当前时间，才算是错过
			// The lower bound is raised to lastReadedTime so reminders that fired before the user
			// last read the list are not counted.
			if (later == null || later.compareTo(lastReadedTime) < 0) {
				later = lastReadedTime;
			}
			for (Iterator<RemindTime> iterator = timeArray.iterator(); iterator.hasNext();) {
				RemindTime t = iterator.next();
				if (t.time != null) {
					boolean isLater = true;
					if (later != null) {
						isLater = t.time.compareTo(later) >= 0;
					}
					if (isLater && t.time.compareTo(now) <= 0) {
						hasUnread = true;
						break;
					} 
				}
			}
		}
		return hasUnread;
	}
	
	@Column(name = "phone")
	private String phone;
	
	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	/**
	 * 总开关
	 * @return
	 */
	public boolean isRemindOrNot() {
		return remindOrNot;
	}

	public void setRemindOrNot(boolean isYesOrNot) {
		remindOrNot = isYesOrNot;
	}

	public long getServerReminderID() {
		return serverReminderID;
	}

	public void setServerReminderID(long serverReminderID) {
		this.serverReminderID = serverReminderID;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Replaces any existing uuid with a new random one; saveByUuid calls it only when uuid is null
	 * or empty.
	 */
	public void addUuid(){
		uuid = UUID.randomUUID().toString();
	}

	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

	public String getContactBoundID() {
		return contactBoundID;
	}

	public void setContactBoundID(String contactBoundID) {
		this.contactBoundID = contactBoundID;
	}

	@Column(name = "timesExceptFirst")
	private String timesExceptFirst;	//除第一个以外的提醒时间，JSON数组
	/**
	 * Null, empty and the literal text "null" all come back as "", so callers such as isMatch can
	 * use TextUtils.isEmpty to mean no extra times.
	 */
	public String getTimesExceptFirst() {
		if (TextUtils.isEmpty(timesExceptFirst) || timesExceptFirst.equals("null")) {
			return "";
		}
		return timesExceptFirst;
	}
	public void setTimesExceptFirst(String timesExceptFirst) {
		this.timesExceptFirst = timesExceptFirst;
	}
	
	/**
	 * Leaves out an empty first time, appends the parsed extra times and sorts the combined list
	 * in place with SortListTimeUtils.
	 */
	public List<String> getAllTimesSorted() {
		List<String> times = new ArrayList<String>();
		if (!TextUtils.isEmpty(getTime())) {
			times.add(getTime());
		}
		List<String> timesExceptFirst = AppUtil.parseTimesExceptFirst(getTimesExceptFirst());
		if (timesExceptFirst != null) {
			times.addAll(timesExceptFirst);
		}
		SortListTimeUtils.sortTimesExceptFirsts(times);
		return times;
	}
	
	/**
	 * Joins with single spaces, e.g. 08:00 and 20:00 give "08:00 20:00"; an empty list gives "".
	 */
	public String getAllTimesSortedString() {
		String timesStr = "";
		List<String> times = getAllTimesSorted();
		for (int i = 0; i < times.size(); i++) {
			timesStr += times.get(i);
			if (i < times.size() - 1) {
				timesStr += " ";
			}
		}
		return timesStr;
	}
	
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Null, empty and the literal text "null" all come back as "".
	 */
	public String getRemark() {
		if (!TextUtils.isEmpty(remark) && !remark.equals("null") ) {
			return remark;
		}
		return "";
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	@Column(index = false, name = "isRead")
	private boolean isRead;
	public boolean isRead() {
		return isRead;
	}
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	/**
	 * A stored 0 or negative count is raised to 1 on the field itself and returned, so a later
	 * save writes 1.
	 */
	public int getPerDateIntervalCount() {
		if (perDateIntervalCount < 1) {
			perDateIntervalCount = 1;
		}
		return perDateIntervalCount;
	}

	public void setPerDateIntervalCount(int perDateIntervalCount) {
		this.perDateIntervalCount = perDateIntervalCount;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public long getReminderID() {
		return reminderID;
	}

	public void setReminderID(long reminderID) {
		this.reminderID = reminderID;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNotificationTitle() {
		return notificationTitle;
	}
	
	public void setNotificationTitle(String notificationTitle) {
		this.notificationTitle = notificationTitle;
	}

	public boolean isKnowYear() {
		return knowYear;
	}

	public boolean getExplicitDateInServer() {
		return this.explicitDateInServer;
	}
	
	public void setExplicitDateInServer(boolean explicitDateInServer) {
		this.explicitDateInServer = explicitDateInServer;
	}
	
	public void setKnowYear(boolean knowYear) {
		this.knowYear = knowYear;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getInterval() {
		return interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public boolean isLunar() {
		return isLunar;
	}

	public void setIsLunar(boolean isLunar) {
		this.isLunar = isLunar;
	}
	public boolean isSolarLunarBothRemind() {
		return solarLunarBothRemind;
	}
	public void setSolarLunarBothRemind(boolean solarLunarBothRemind) {
		this.solarLunarBothRemind = solarLunarBothRemind;
	}

	public String getCalDate() {
		return calDate;
	}
	
	/**
	 * Lunar reminders return their stored parts as they are. Known-year solar reminders are
	 * converted from solarDate and also overwrite year, month and day with the lunar values, with
	 * month prefixed "b-" for a leap month and "a-" otherwise, so leap month 4 becomes "b-4".
	 * Other solar reminders return null and leave the fields alone.
	 */
	public LunarCalendarUtils.Lunar getCalDateConsiderIsSolar() {
		LunarCalendarUtils.Lunar lunar = null;
		if (isLunar()) {
			lunar = new LunarCalendarUtils.Lunar(year, month, day);
		}
		else if (isKnowYear()) {
			lunar = LunarCalendarUtils.solarToLunar(new LunarCalendarUtils.Solar(solarDate));
			year = Integer.toString(lunar.lunarYear);
			month = lunar.isLeap ? ("b-" + lunar.lunarMonth) : ("a-" + lunar.lunarMonth);
			day = Integer.toString(lunar.lunarDay);
		}
		return lunar;
	}
	
	public void setCalDate(String calDate) {
		this.calDate = calDate;
	}

	/**
	 * Changes to the returned list reach the column only through setAlarmClockWeekDayList.
	 */
	public List<AlarmClockWeekDay> getAlarmClockWeekDayList() {
		return AppUtil.parseToClock(alarmClockWeekDays);
	}
	
	public void setAlarmClockWeekDayList(List<AlarmClockWeekDay> list) {
		setAlarmClockWeekDays(AppUtil.clockToJson(list));
	}
	
	public String getAlarmClockWeekDays() {
		return alarmClockWeekDays;
	}

	public void setAlarmClockWeekDays(String alarmClockWeekDays) {
		this.alarmClockWeekDays = alarmClockWeekDays;
	}
	
	/**
	 * Checks the tag for "Getup" first, then the title for several getup phrases in Chinese and
	 * English; the checks are case-sensitive, so a lower-case "get up" does not match.
	 */
	public boolean isGetup() {
		boolean ret = (tag != null && tag.contains("Getup"));
		if (!ret && !TextUtils.isEmpty(title)) {
			ret = title.contains("起床") || title.contains("早起") || title.contains("Get up") || title.contains("Getup"); 
		}
		return ret;
	}
	
	/**
	 * Keeps the input order; allReminders must be non-null.
	 */
	public static List<ReminderEntity> allGetupReminders(List<ReminderEntity> allReminders) {
		List<ReminderEntity> getupReminders = new ArrayList<ReminderEntity>();
		for (ReminderEntity reminder : allReminders) {
			if (reminder.isGetup()) {
				getupReminders.add(reminder);
			}
		}
		return getupReminders;
	}

	/**
	 * knowYear is passed as true for kind 5 and for the interval kinds KindUtils recognises; every
	 * other kind passes the stored flag.
	 */
	public RemindDate getRemindDate() {
		return RemindDate.getInstance((kind == 5 || KindUtils.isPerIntervalKind(kind)) ? true : knowYear, isLunar, solarLunarBothRemind, solarDate, year, month, day);
	}
	
	/**
	 * Lunar dates write year, month and day and leave solarDate unchanged, while solar dates write
	 * only solarDate and leave the lunar parts as they were. A null date resets to a known-year
	 * solar date with every date field cleared.
	 */
	public void setRemindDate(RemindDate date) {
		if (date != null) {
			setIsLunar(date.isLunar());
			setSolarLunarBothRemind(date.isSolarLunarBothRemind());
			setKnowYear(date.isKnowYear());
			if (date.isLunar()) {
				setYear(date.getYear());
				setMonth(date.getMonth());
				setDay(date.getDay());
			}
			else {
				setSolarDate(date.getSolarDateYYYY_MM_DD());
			}
		}
		else {
			setIsLunar(false);
			setSolarLunarBothRemind(false);
			setKnowYear(true);
			setYear(null);
			setMonth(null);
			setDay(null);
			// The cast selects the String overload; a bare null would match both
			// setSolarDate(String) and setSolarDate(Date).
			setSolarDate((String)null);
		}
	}
	
	/**
	 * Special holiday tags take their text from DateUtil; for kinds 6 to 9 the date is shown as a
	 * start date with the prefix "开始于:".
	 */
	public String getDisplayStringForDate() {
		String displayString = null;
		if (DateUtil.isSpecialHoliday(tag)) {
			displayString = DateUtil.getSpecialStr(tag);
		}
		else {
			RemindDate remindDate = getRemindDate();
			if (remindDate != null) {
				displayString = remindDate.toString();
				switch (kind) {
				case 6:
				case 7:
				case 8:
				case 9:
					displayString = "开始于:" + displayString;
					break;
				default:
					break;
				}
			}
		}
		return displayString;
	}
	
	/**
	 * Builds the text in two passes. The first chooses the date part: the cycle description for
	 * kinds 6 to 9, with kind 9 also adding its begin date without a year, the fixed text "每天" for
	 * 10, and otherwise the date, shown with the other calendar when needAnotherCalendar is set
	 * and the kind is 1. The second pass appends the sorted times for kinds 5 to 10; special
	 * holiday tags skip both passes.
	 */
	public String getDisplayStringForDateAndTime(boolean needAnotherCalendar) {
		String displayString = null;
		if (DateUtil.isSpecialHoliday(tag)) {
			displayString = DateUtil.getSpecialStr(tag);
		}
		else {
			switch (kind) {
			case 6:
			case 7:
			case 8:
			case 9:	
				displayString = getCyclePeriodPickedDisplay();
				if (kind == 9) {
					RemindDate remindDate = getRemindDate();
					if (remindDate != null) {
						// Cloning first keeps setKnowYear(false) limited to this display string.
						RemindDate beginRemindDate = remindDate.clone();
						beginRemindDate.setKnowYear(false);
						displayString +=  ("," + beginRemindDate.toString());
					}
				}
				break;
			case 10:
				displayString = "每天";
				break;
			default: {
				RemindDate remindDate = getRemindDate();
				if (remindDate != null) {
					if (needAnotherCalendar && this.kind == 1) {
						displayString = remindDate.toStringWithAnotherCalendar();
					}
					else {
						displayString = remindDate.toString();
					}
				}
				break;
			}
			}
			switch (kind) {
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:	
			case 10: {
				String times = getAllTimesSortedString();
				if (!TextUtils.isEmpty(times)) {
					displayString += (" " + times);
				}
				break;
			}
			default:
				break;
			}
		}
		return displayString;
	}

    // 序列化自定义提醒
    @Override
    public String toString() {
        // Builds the JSON text that parseJson, clone and toListJson read. Fields not written here,
        // such as notificationTitle, contactBoundID, interval, isRead and forAllWorkdays, come
        // back with their defaults after clone; the date fields come back only through the date
        // entry.
        String json = "{";
        json += StringUtils.getJsonKeyValueLine("reminderID", reminderID, true);
        json += StringUtils.getJsonKeyValueLine("kind", kind, true);
        json += StringUtils.getJsonKeyValueLine("tag", tag, true);
        json += StringUtils.getJsonKeyValueLine("skip", skip, true);
        json += StringUtils.getJsonKeyValueLine("completedTime", completedTime, true);
        json += StringUtils.getJsonKeyValueLine("previousCompletedTime", previousCompletedTime, true);
        json += StringUtils.getJsonKeyValueLine("completedUUID", completedUUID, true);
        json += StringUtils.getJsonKeyValueLine("createTime", createTime, true);
        json += StringUtils.getJsonKeyValueLine("deleteTime", deleteTime, true);
        json += StringUtils.getJsonKeyValueLine("lastReadedTime", lastReadedTime, true);
        json += StringUtils.getJsonKeyValueLine("remindOrNot", remindOrNot, true);
        json += StringUtils.getJsonKeyValueLine("time", time, true);
        json += StringUtils.getJsonKeyValueLine("title", title, true);
        json += StringUtils.getJsonKeyValueLine("uuid", uuid, true);
        json += StringUtils.getJsonKeyValueLine("image", image, true);
        json += StringUtils.getJsonKeyValueLine("bigImage", bigImage, true);
        json += StringUtils.getJsonKeyValueLine("remarkFromServer", remarkFromServer, true);
        json += StringUtils.getJsonKeyValueLine("isTop", isTop, true);
        // The four-argument form is used for values that are already JSON arrays or objects, here
        // and for the other JSON columns below.
        json += StringUtils.getJsonKeyValueLine("timesExceptFirst", timesExceptFirst, true, true);
        json += StringUtils.getJsonKeyValueLine("remark", remark, true);
        json += StringUtils.getJsonKeyValueLine("perDateIntervalCount", perDateIntervalCount, true);
        // Optional entries are written only when the parsed object is non-null and are absent from
        // the output otherwise.
        BeforeRemindIntervalList list = getBeforeRemindIntervalList();
        if (list != null) {
        	json += StringUtils.getJsonKeyValueLine("beforeRemindIntervals", list.toJson(), true, true);
        }
        // The music column is written under the key ringtoneKey, which parseJson reads back into
        // music.
        json += StringUtils.getJsonKeyValueLine("ringtoneKey", music, true);
        // Written as 1 or 0; parseJson accepts this form as well as true.
        json += StringUtils.getJsonKeyValueLine("explicitDateInServer", explicitDateInServer ? 1 : 0, true);
        List<AlarmClockWeekDay> clockList = this.getAlarmClockWeekDayList();
        if (clockList != null) {
        	json += StringUtils.getJsonKeyValueLine("alarmClockWeekDays", new Gson().toJson(clockList), true, true);
        }
        MonthIntervalCycle monthIntervalCycleEntity = getMonthIntervalCycleEntity();
        if (monthIntervalCycleEntity != null) {
        	json += StringUtils.getJsonKeyValueLine("monthIntervalCycle", monthIntervalCycleEntity.toJson(), true, true);
        }
        json += StringUtils.getJsonKeyValueLine("phone", phone, true);
        json += StringUtils.getJsonKeyValueLine("photoes", photoes, true, true);
        json += StringUtils.getJsonKeyValueLine("serverReminderID", serverReminderID, true);
        RemindDate remindDate = getRemindDate();
        if (remindDate != null) {
        	// A failure while building the date JSON is logged and the date entry is left out.
        	try {
				json += StringUtils.getJsonKeyValueLine("date", remindDate.toJson(), true, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        // syncToServer is the only entry written with false as the third argument; keep it last
        // when adding keys.
        json += StringUtils.getJsonKeyValueLine("syncToServer", syncToServer, false);
        json += "}";
        return json;
    }

    // 反序列化自定义提醒
    public static ReminderEntity parseJson(JsonObject json) {
        // Fills a new, unsaved entity one key at a time. knowYear, solarLunarBothRemind and date
        // are applied only when present, so otherwise the field defaults stay. The date is applied
        // after the two flags, and setRemindDate then overwrites knowYear and solarLunarBothRemind
        // with the values from the date object.
        ReminderEntity reminder = new ReminderEntity();
        reminder.setReminderID(StringUtils.parseInt(json, "reminderID"));
        reminder.setKind(StringUtils.parseInt(json, "kind"));
        reminder.setTag(StringUtils.parseString(json, "tag"));
        reminder.setTitle(StringUtils.parseString(json, "title"));
        reminder.setSkipString(StringUtils.parseString(json, "skip"));
        reminder.setCompletedTimeString(StringUtils.parseString(json, "completedTime"));
        reminder.setPreviousCompletedTimeString(StringUtils.parseString(json, "previousCompletedTime"));
        reminder.setCompletedUUID(StringUtils.parseString(json, "completedUUID"));
        reminder.setCreateTimeString(StringUtils.parseString(json, "createTime"));
        reminder.setDeleteTimeString(StringUtils.parseString(json, "deleteTime"));
        reminder.setLastReadedTimeString(StringUtils.parseString(json, "lastReadedTime"));

        reminder.setRemindOrNot(StringUtils.parseBoolean(json, "remindOrNot"));
        reminder.setUuid(StringUtils.parseString(json, "uuid"));
        if (json.has("knowYear")) {
        	reminder.setKnowYear(StringUtils.parseBoolean(json, "knowYear"));
        }
        if (json.has("solarLunarBothRemind")) {
        	reminder.setSolarLunarBothRemind(StringUtils.parseBoolean(json, "solarLunarBothRemind"));
        }
        if (json.has("date")) {
        	// A date that does not parse to a RemindDate is skipped, leaving the date fields at
        	// their defaults.
        	RemindDate date = RemindDate.parseJson(StringUtils.parseJSONObject(json, "date"));
        	if (date != null) {
        		reminder.setRemindDate(date);
        	}
        }
        reminder.setImage(StringUtils.parseString(json, "image"));
        reminder.setBigImage(StringUtils.parseString(json, "bigImage"));
        reminder.setRemarkFromServer(StringUtils.parseString(json, "remarkFromServer"));
        reminder.setTop(StringUtils.parseBoolean(json, "isTop"));
        // time, remark and phone treat the literal text "null" like a missing value and store
        // null, so a reminder without a time loses the DEFAULT_TIME default.
        String time = StringUtils.parseString(json, "time");
        if (!TextUtils.isEmpty(time) && !time.equals("null")) {
            reminder.setTime(time);
        } else {
            reminder.setTime(null);
        }

        // Array and object values are stored as their Gson-serialised JSON text.
        JsonArray timesExceptFirst = StringUtils.parseJSONArray(json, "timesExceptFirst");
        if (timesExceptFirst == null) {
            reminder.setTimesExceptFirst(null);
        } else {
            reminder.setTimesExceptFirst(timesExceptFirst.toString());
        }
        
        String remark = StringUtils.parseString(json, "remark");
        if (!TextUtils.isEmpty(remark) && !remark.equals("null") ) {
            reminder.setRemark(remark);
        } else {
            reminder.setRemark(null);
        }
        // A stored 0 is later read as 1 by getPerDateIntervalCount.
        reminder.setPerDateIntervalCount(StringUtils.parseInt(json, "perDateIntervalCount"));

        JsonArray beforeRemindIntervals = StringUtils.parseJSONArray(json, "beforeRemindIntervals");
        if (beforeRemindIntervals == null) {
            reminder.setBeforeRemindIntervals(null);
        } else {
            reminder.setBeforeRemindIntervals(beforeRemindIntervals.toString());
        }

        reminder.setMusic(StringUtils.parseString(json, "ringtoneKey"));
        
        // Read as text so both true and the 1 that toString writes set the flag; any other value
        // leaves it false.
        String explicitDateInServer = StringUtils.parseString(json, "explicitDateInServer");
        if (null != explicitDateInServer && (explicitDateInServer.equals("true") || explicitDateInServer.equals("1"))) {
        	reminder.setExplicitDateInServer(true);
        }
        
        JsonArray alarmClockWeekDays = StringUtils.parseJSONArray(json, "alarmClockWeekDays");
        if (alarmClockWeekDays == null) {
            reminder.setAlarmClockWeekDays(null);
        } else {
            reminder.setAlarmClockWeekDays(alarmClockWeekDays.toString());
        }
        
        JsonObject monthIntervalCycle = StringUtils.parseJSONObject(json, "monthIntervalCycle");
        if (monthIntervalCycle == null) {
            reminder.setMonthIntervalCycle(null);
        } else {
            reminder.setMonthIntervalCycle(monthIntervalCycle.toString());
        }
        
        JsonArray photoes = StringUtils.parseJSONArray(json, "photoes");
        if (photoes == null) {
            reminder.setPhotoes(null);
        } else {
            reminder.setPhotoes(photoes.toString());
        }
        
        String phone = StringUtils.parseString(json, "phone");
        if (!TextUtils.isEmpty(phone) && !phone.equals("null")) {
            reminder.setPhone(phone);
        } else {
            reminder.setPhone(null);
        }
        
        return reminder;
    }
    
    /**
     * Only JsonIOException is caught; malformed text or a top level that is not an object escapes
     * as a runtime exception from Gson or the cast.
     */
    public static ReminderEntity parseJson(String jsonString) {
    	try {
			JsonObject reminderJson = (JsonObject) new JsonParser().parse(jsonString);
			return parseJson(reminderJson);
		} catch (JsonIOException e) {
			e.printStackTrace();
		}
    	return null;
    }

    /**
     * Returns the same text as toString.
     */
    public String toJson() {
        return toString();
    }

    /**
     * The input must be a JSON array; any other top level makes getAsJsonArray throw
     * IllegalStateException, which is not caught here.
     */
    public static List<ReminderEntity> parseListJson(String json){
    	try {
			JsonElement element = new JsonParser().parse(json);
			if (element != null) {
				return parseListJson(element.getAsJsonArray());
			}
		} catch (JsonIOException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    /**
     * Each element must be a JSON object; entities are returned in array order and are not saved.
     */
    public static List<ReminderEntity> parseListJson(JsonArray jsonArray) {
    	try {
			List<ReminderEntity> list = new ArrayList<ReminderEntity>();
			for (int i = 0; i < jsonArray.size(); i++) {
				JsonObject obj = jsonArray.get(i).getAsJsonObject();
				list.add(parseJson(obj));
			}
			return list;
		} catch (JsonIOException e) {
			e.printStackTrace();
		}
    	return null;
	}

    /**
     * Concatenates each entity's toJson inside brackets; a null list gives null and an empty list
     * gives "[]".
     */
    public static String toListJson(List<ReminderEntity> list) {
    	String listJson = null;
    	if (list != null) {
    		listJson = "[";
    		for (int i = 0; i < list.size(); i++) {
    			listJson += list.get(i).toJson();
    			if (i < list.size() - 1) {
    				listJson += ",";
				}
			}
    		listJson += "]";
    	}
    	return listJson;
    }
    
    /**
     * Deep copy through the JSON round trip: the result is a new unsaved Model with no calculator,
     * and only fields written by toString carry over.
     */
    @Override
    public ReminderEntity clone() {
    	return ReminderEntity.parseJson(this.toJson());
    }

	/**
	 * Unlike getAllTimesSorted, keeps the stored order and always adds the first time, even when
	 * it is null.
	 */
	public List<String> getAllTimes() {
		List<String> times = new ArrayList<String>();
		times.add(getTime());
 		String timesStr = getTimesExceptFirst();
		if (!TextUtils.isEmpty(timesStr)) {
			times.addAll(AppUtil.parseTimesExceptFirst(timesStr));
		}
		return times;
	}
	public String getAllTimesString() {
		String timesStr = "";
		List<String> times = getAllTimes();
		for (int i = 0; i < times.size(); i++) {
			timesStr += times.get(i);
			if (i < times.size() - 1) {
				timesStr += " ";
			}
		}
		return timesStr;
	}
	
	/**
	 * Clears both fields first, so a call with no arguments leaves time null rather than the
	 * default. The first value becomes time and the rest a JSON array, e.g. 08:00, 12:00, 20:00
	 * set time to "08:00" and timesExceptFirst to ["12:00","20:00"].
	 */
	public void setAllTimes(String... allTimes) {
		setTime(null);
		setTimesExceptFirst(null);
		if (allTimes != null && allTimes.length > 0) {
			setTime(allTimes[0]);
			if (allTimes.length > 1) {
				String timesExceptFirst = "[";
				for (int i = 1; i < allTimes.length; i++) {
					timesExceptFirst += "\"" + allTimes[i] + "\"";
					if (i < allTimes.length - 1) {
						timesExceptFirst += ",";
					}
				}
				timesExceptFirst += "]";
				setTimesExceptFirst(timesExceptFirst);
			}
		}
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public void setTimeAsDefault(){
		this.time = DEFAULT_TIME;
	}
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getBigImage() {
		return bigImage;
	}
	public void setBigImage(String bigImage) {
		this.bigImage = bigImage;
	}
	public String getRemarkFromServer() {
		// Null, empty and the literal text "null" all come back as "".
		if (TextUtils.isEmpty(remarkFromServer) || remarkFromServer.equals("null")) {
			return "";
		}
		return remarkFromServer;
	}
	public void setRemarkFromServer(String remarkFromServer) {
		this.remarkFromServer = remarkFromServer;
	}
	
	/**
	 * 是否已经向服务器同步过
	 * @return
	 */
	public boolean getSyncToServer() {
		return syncToServer;
	}

	public void setSyncToServer(boolean syncToServer) {
		this.syncToServer = syncToServer;
	}
	
	/**
	 * 是否已经标记过本地提醒
	 * @return
	 */
	public boolean isRecommendDefaultChecked() {
		// Queries the database through DBManager on every call, matching on serverReminderID and
		// uuid.
		return DBManager.hasLocalReminderByServerId(serverReminderID, this.uuid);
	}
	
	public void setRecommendDefaultChecked(boolean checked) {
		this.recommendDefaultChecked = checked;
	}
	
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getBeforeRemindIntervals() {
		return beforeRemindIntervals;
	}
	public void setBeforeRemindIntervals(String beforeRemindIntervals) {
		this.beforeRemindIntervals = beforeRemindIntervals;
	}
	
	public String getBeforeRemindIntervalListString() {
		return BeforeRemindIntervalList.getDisplayString(getBeforeRemindIntervalList());
	}
	
	/**
	 * Non-static inner class, so each instance keeps a reference to its entity; a field stays null
	 * when getConstellationAndShengXiao has nothing to fill for it.
	 */
	public class ConstellationAndShengXiao {
		public String shengXiao;
		public String constellation;
	}
	
	/**
	 * Parsed from beforeRemindIntervals on each call; toString and isMatch both read the list
	 * through this method.
	 */
	public BeforeRemindIntervalList getBeforeRemindIntervalList() {
		return BeforeRemindIntervalList.parseListJson(this.beforeRemindIntervals);
	}
	
	public void setBeforeRemindIntervalList(BeforeRemindIntervalList list) {
		if (list != null) {
			setBeforeRemindIntervals(list.toJson());
		}
		else {
			setBeforeRemindIntervals(null);
		}
	}
	
	public String getMusic() {
		return music;
	}
	public MusicItem getMusicItem() {
		return MusicItem.getItemByKey(music, kind);
	}
	/**
	 * Expects MusicItem.getItemByKey to return an item for the stored key and kind, since
	 * getFilePath is called on it directly.
	 */
	public String getValidMusicFileName() {
		MusicItem musicItem = getMusicItem();
		String musicFileName = musicItem.getFilePath();
		return musicFileName;
	}
	public void setMusic(String music) {
		this.music = music;
	}

	/**
	 * Uses the uuid of entity, not of this object; expired rows are deleted before each insert.
	 */
	public void setRemindLater(Context context, ReminderEntity entity, long medicineContinue) {
		SystemDataDBManager.getInstance(context).deleteExpiredRemindLater();
		SystemDataDBManager.getInstance(context).insertRemindLater(entity.getUuid(), medicineContinue);
	}
	
	public List<RemindLater> getRemindLaters(Context context) {
		return SystemDataDBManager.getInstance(context).queryRemindLaterByUuid(this.uuid);
	}
	
	public void deleteRemindLaters(Context context) {
		SystemDataDBManager.getInstance(context).deleteRemindLater(this.uuid);
	}
	
	@Override
	public int compareTo(ReminderEntity another) {
		// Pinned reminders sort before unpinned ones, and within the same pinned state fewer
		// remaining seconds sorts first, so 120 seconds comes before 3,600. The longs are compared
		// with < and > rather than subtracted, because their difference may not fit the int
		// result. Both calculators are created if needed.
		int result = 0;
		boolean ownIsTop = this.isTop();
		boolean anotherIsTop = another.isTop();
		if (ownIsTop && !anotherIsTop) {
			result = -1;
		} else if (!ownIsTop && anotherIsTop) {
			result = 1;
		} else {
			long ownRemindSeconds = this.getRemindCalculator().getRemindRemainSecond();
			long anotherRemindSeconds = another.getRemindCalculator().getRemindRemainSecond();
			if (ownRemindSeconds < anotherRemindSeconds) {
				result = -1;
			} else if (ownRemindSeconds > anotherRemindSeconds) {
				result = 1;
			} else {
				result = 0;
			}
		}
		return result;
	}
	public static String getPreviousEditUuid() {
		return previousEditUuid;
	}
	public static void setPreviousEditUuid(String previousEditUuid) {
		ReminderEntity.previousEditUuid = previousEditUuid;
	}
	/**
	 * 逻辑：1、若缺少uuid，设置uuid，createTime、RemindOrNot
	 * @param bySave
	 */
	public final void saveByUuid(boolean bySave) {
		// Stamps lastReadedTime on first save so isUnread has a stored lower bound instead of
		// using the current moment on each call.
		if (this.getLastReadedTime() == null) {
			this.setLastReadedTime(new Date());
		}
		String uuid = this.getUuid();
		if (TextUtils.isEmpty(uuid)) {
			addUuid();
			uuid = getUuid();
			this.setCreateTime(new Date());
			this.setRemindOrNot(true);
		}
		
		// Builds ContentValues by reflection over the table's columns and writes them with a plain
		// SQLite insert or update, so rows are keyed by uuid, not by the framework id.
		SQLiteDatabase db = Cache.openDatabase();
		ContentValues values = new ContentValues();
		
		TableInfo tableInfo = Cache.getTableInfo(getClass());
		// 这些列不写入
		List<String> excludeFields = new ArrayList<String>();
		// The excluded columns are never written by this method: reminderID, noticeID,
		// explicitDateInServer, the ActiveAndroid primary key Id, and calendarType and theDays,
		// which no @Column in this class uses.
		excludeFields.add("reminderID");
		excludeFields.add("noticeID");
		excludeFields.add("explicitDateInServer");
		excludeFields.add("calendarType");
		excludeFields.add("theDays");
		excludeFields.add("Id");
		for (Field field : tableInfo.getFields()) {
			String fieldName = tableInfo.getColumnName(field);
			if (excludeFields.contains(fieldName)) {
				continue;
			}
			Class<?> fieldType = field.getType();

			field.setAccessible(true);

			try {
				Object value = field.get(this);

				if (value != null) {
					// A registered TypeSerializer converts the value first; the class of the
					// converted value then selects the ContentValues overload below.
					TypeSerializer typeSerializer = Cache.getParserForType(fieldType);
					if (typeSerializer != null) {
						value = typeSerializer.serialize(value);

						if (value != null) {
							fieldType = value.getClass();
							if (!fieldType.equals(typeSerializer.getSerializedType())) {
								Log.w(String.format("TypeSerializer returned wrong groupByLeftDays: expected a %s but got a %s", typeSerializer.getSerializedType(), fieldType));
							}
						}
					}
				}

				// Null values are written as SQL NULL, so an update clears the column instead of
				// keeping its old value.
				if (value == null) {
					values.putNull(fieldName);
				}
				else if (fieldType.equals(Byte.class) || fieldType.equals(byte.class)) {
					values.put(fieldName, (Byte) value);
				}
				else if (fieldType.equals(Short.class) || fieldType.equals(short.class)) {
					values.put(fieldName, (Short) value);
				}
				else if (fieldType.equals(Integer.class) || fieldType.equals(int.class)) {
					values.put(fieldName, (Integer) value);
				}
				else if (fieldType.equals(Long.class) || fieldType.equals(long.class)) {
					values.put(fieldName, (Long) value);
				}
				else if (fieldType.equals(Float.class) || fieldType.equals(float.class)) {
					values.put(fieldName, (Float) value);
				}
				else if (fieldType.equals(Double.class) || fieldType.equals(double.class)) {
					values.put(fieldName, (Double) value);
				}
				else if (fieldType.equals(Boolean.class) || fieldType.equals(boolean.class)) {
					values.put(fieldName, (Boolean) value);
				}
				else if (fieldType.equals(Character.class) || fieldType.equals(char.class)) {
					values.put(fieldName, value.toString());
				}
				else if (fieldType.equals(String.class)) {
					values.put(fieldName, value.toString());
				}
				else if (fieldType.equals(Byte[].class) || fieldType.equals(byte[].class)) {
					values.put(fieldName, (byte[]) value);
				}
				else if (ReflectionUtils.isModel(fieldType)) {
					values.put(fieldName, ((Model) value).getId());
				}
				else if (ReflectionUtils.isSubclassOf(fieldType, Enum.class)) {
					values.put(fieldName, ((Enum<?>) value).name());
				}
			}
			catch (IllegalArgumentException e) {
				Log.e(e.getClass().getName(), e);
			}
			catch (IllegalAccessException e) {
				Log.e(e.getClass().getName(), e);
			}
		}
		
		// Insert or update is chosen by a uuid lookup through DBManager; only the update is
		// wrapped in a try, and its failure is logged.
		if (!DBManager.existsReminder(uuid)) {
			db.insert(tableInfo.getTableName(), null, values);
		} else {
			String[] whereArgs = new String[1];
			whereArgs[0] = uuid;
			try {
				db.update(tableInfo.getTableName(), values, "uuid=?", whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Only saves with bySave set record this uuid as the last edited one;
		// transformForAlarmAndBeginDateIntoCycle saves with false.
		if (bySave) {
			setPreviousEditUuid(uuid);
		}
	}
	
	/**
	 * Looks up the batch result for this reminder's batch kind and flags it when this reminder's
	 * value differs.
	 */
	public void setHasDifferentToBatchSettings(BatchSettingsResult.ResultList list) {
		if (list != null) {
			BatchSettingsResult r = list.getByRemindKind(this.getKindForBatchSettings());
			setHasDifferentToBatchSettings(r);
		}
	}
	
	/**
	 * Once hasDifferentReminders is true it stays true, and later calls skip the match check.
	 */
	public void setHasDifferentToBatchSettings(BatchSettingsResult result) {
		if (result != null) {
			if (!result.hasDifferentReminders) {
				result.hasDifferentReminders = !isMatch(result);
			}
		}
	}
	
	/**
	 * Returns true only when the batch value is non-null and equals this reminder's current value.
	 * For remind time, any extra time prevents a match, so 08:00 plus 20:00 differs from a batch
	 * time of 08:00; all other operate kinds return false.
	 */
	public boolean isMatch(BatchSettingsResult result) {
		if (result != null) {
			switch (result.operateKind) {
			case Ringtone:
				if (result.ringtoneKey != null && result.ringtoneKey.equals(getMusic())) {
					return true;
				}
				break;
			case RemindTime:
				if (result.remindTime != null && result.remindTime.equals(this.getTime()) && TextUtils.isEmpty(this.getTimesExceptFirst())) {
					return true;
				}
				break;
			case BeforeRemindInterval:
				if (result.beforeRemindIntervals != null && result.beforeRemindIntervals.equals(getBeforeRemindIntervalList())) {
					return true;
				}
				break;
			default:
				break;
			}
		}
		return false;
	}
	
	/**
	 * Runs the per-entity change with saving on for each element; list must be non-null.
	 */
	public static void transformAllRemindersForAlarmAndBeginDateIntoCycle(List<ReminderEntity> list) {
		for (ReminderEntity entity : list) {
			entity.transformForAlarmAndBeginDateIntoCycle(true);
		}
	}
	
	/**
	 * Moves kinds onto the cycle model. Kind 4 becomes a kind-7 solar reminder starting today with
	 * interval 1; kinds 7 and 8 gain one weekday or day of month from solarDate when their cycle
	 * JSON is empty; kind 9 is marked year-known; kind 10 starts today on the solar calendar. A
	 * save follows only when one of these changes ran and needSaveByUuid is set.
	 */
	public void transformForAlarmAndBeginDateIntoCycle(boolean needSaveByUuid) {
		boolean validTransform = false;
		Date now = new Date();
		switch (this.kind) {
		case 4:
			// Kind 4 does not fall through to the kind 7 case, so its weekday list stays as it was
			// until a later call runs that case.
			this.kind = 7;
			this.perDateIntervalCount = 1;
			isLunar = false;
			solarDate = DateUtil.DateToString(now, DateStyle.YYYY_MM_DD);
			validTransform = true;
			break;
    	case 7:
    	{
    		// An empty string counts the same as null for both the weekday JSON and solarDate.
    		if ((alarmClockWeekDays == null || alarmClockWeekDays.isEmpty()) && solarDate != null && !solarDate.isEmpty()) {
    			Date date = DateUtil.StringToDate(solarDate, DateStyle.YYYY_MM_DD);
                int day = DateHelper.getWeekNumber(date);
                
                AlarmClockWeekDay model = new AlarmClockWeekDay();
                model.setDay(day);
                ArrayList<AlarmClockWeekDay> list = new ArrayList<AlarmClockWeekDay>();
                list.add(model);
                setAlarmClockWeekDayList(list);
                
                validTransform = true;
    		}
			break;
    	}
		case 8:
		{
			if ((monthIntervalCycle == null || monthIntervalCycle.isEmpty()) && solarDate != null && !solarDate.isEmpty()) {
    			Date date = DateUtil.StringToDate(solarDate, DateStyle.YYYY_MM_DD);
                // The day of month from solarDate becomes the only date of a type-1 month cycle,
                // so a start on the 15th gives a single entry for day 15.
                int day = DateHelper.getDay(date);
                MonthIntervalCycle cycle = new MonthIntervalCycle();
                cycle.setType(1);
                MonthIntervalCycleDate[] dates = new MonthIntervalCycleDate[1];
                dates[0] = new MonthIntervalCycleDate();
                dates[0].setDay(day);
                cycle.setDates(dates);
                this.setMonthIntervalCycleEntity(cycle);
              
                validTransform = true;
    		}
			break;
		}
		case 9:
			knowYear = true;
			validTransform = true;
			break;
		case 10:	
		{
			solarDate = DateUtil.DateToString(now, DateStyle.YYYY_MM_DD);
			isLunar = false;
			validTransform = true;
			break;
		}
		default:
			break;
		}
		if (validTransform && needSaveByUuid) {
			saveByUuid(false);
		}
	}
	/**
	 * Collects the main image first, then the photo-list entries with their list index; names that
	 * pathWithFileName rejects are skipped, so indexInPhotoList keeps each photo's original
	 * position even after earlier photos were skipped.
	 */
	public ArrayList<AttachmentPath> getImageAttachmentPaths() {
		ArrayList<AttachmentPath> paths = new ArrayList<AttachmentPath>();
		
		AttachmentPath path = pathWithFileName(image);
		if (path != null) {
			path.reminderEntity = this;
			paths.add(path);
		}
		
		ArrayList<String> photoList = getPhotoList();
		if (photoList != null) {
			for (int i = 0; i < photoList.size(); i++) {
				String fileName = photoList.get(i);
				path = pathWithFileName(fileName);
				if (path != null) {
					path.reminderEntity = this;
					path.indexInPhotoList = i;
					paths.add(path);
				}
			}
		}
		return paths;
	}
	/**
	 * Only names containing "ServerID_" or a "/" produce a path. The server id is the text after
	 * "ServerID_" up to the first "." after it, or to the end if there is none;
	 * "ServerID_42.jpg" gives 42. Non-numeric text there throws NumberFormatException.
	 */
	AttachmentPath pathWithFileName(String fileName) {
		AttachmentPath path = null;
		// A name that has "/" but not "ServerID_" still gives a path, with withServerID and
		// serverID left at their defaults.
		if (fileName != null && (fileName.contains("ServerID_") || fileName.contains("/"))) {
			path = new AttachmentPath();
			path.reminderEntity = this;
			path.fileName = fileName;
			int startIndex = fileName.indexOf("ServerID_");
			if (startIndex >= 0) {
				startIndex += "ServerID_".length();
				path.withServerID = true;
				int endIndex = fileName.indexOf(".", startIndex);
				// The "." search starts after the prefix, so endIndex is either -1 or past the id,
				// and the > 0 test tells these apart.
				if (endIndex > 0) {
					String idString = fileName.substring(startIndex, endIndex);
					path.serverID = Integer.parseInt(idString);
				}
				else {
					String idString = fileName.substring(startIndex);
					path.serverID = Integer.parseInt(idString);
				}
			}
		}
		return path;
	}
}
