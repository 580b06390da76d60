/*
 * Computes when a reminder entity fires next, plus related status flags. getRemindRemainSecond and
 * the display and notification methods all go through getAllRemindTimes. That method pairs each
 * candidate day from getAllNextRemindDatesWithoutTimeConsiderTodayOrSkip with every clock time of
 * the entity and adds any before-remind offsets. Candidate days come from a BirthdayCalculator for
 * kinds 1 to 3, from the allWorkdaysInOneYear list for workday cycles, or from a first date
 * aligned to its cycle and then stepped forward or tagged with a repeat field. Skip and completed
 * times push the earliest allowed day forward. The remaining seconds and the BirthdayCalculator
 * stay cached until resetExtendInfo clears them, so callers reset after changing the entity.
 */
package com.zalrador.remind.entity;

import android.text.TextUtils;

import com.zalrador.remind.bean.notice.AlarmClockWeekDay;
import com.zalrador.remind.bean.notice.BeforeRemindIntervalList;
import com.zalrador.remind.bean.notice.CalendarType;
import com.zalrador.remind.bean.notice.MonthIntervalCycle;
import com.zalrador.remind.bean.notice.MonthIntervalCycleDate;
import com.zalrador.remind.bean.notice.RemindDate;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.ChineseCalendar;
import com.zalrador.remind.utils.DateHelper;
import com.zalrador.remind.utils.DateUtil;
import com.zalrador.remind.utils.LunarCalendar;
import com.jeek.calendar.widget.calendar.LunarCalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RemindCalculator {

	/**
	 * Moment at which remainSecond was computed; later reads subtract the seconds elapsed since
	 * then.
	 */
	private Date timeStampAtRemainSecondSetted;

	/**
	 * Midnight dates of upcoming workdays, assigned from outside (for example from
	 * getAllWorkdaysInOneYear); while it is null or empty, the workday branch of
	 * getAllNextRemindDatesWithoutTimeConsiderTodayOrSkip is not taken.
	 */
	public ArrayList<Date> allWorkdaysInOneYear;

	// -99999999: not calculated yet; -888888888: next remind time still lies
	// inside the skip/complete phase
	private long remainSecond = -99999999;

	private ReminderEntity reminderEntity;

	/**
	 * Built lazily by getBirthdayCalculator and dropped by resetExtendInfo.
	 */
	private BirthdayCalculator birthdayCalculator;

	public RemindCalculator(ReminderEntity reminderEntity) {
		this.reminderEntity = reminderEntity;
	}

	/**
	 * Only kinds 1 to 3, or kind 5 with a special-day or holiday tag, get a calculator; all others
	 * get null. It is built once from the remind date, clock time and shifted skip/complete time,
	 * so later changes to these need resetExtendInfo first; with no remind date it stays null.
	 */
	public BirthdayCalculator getBirthdayCalculator() {
		boolean isBirthday = false;

		switch (reminderEntity.getKind()) {
		case 1:
		case 2:
		case 3:
			isBirthday = true;
			break;
		case 5:
			if (isSpecialFestivalOrHoliday()) {
				isBirthday = true;
			}
			break;
		default:
			break;
		}

		if (isBirthday) {
			if (birthdayCalculator == null
					&& reminderEntity.getRemindDate() != null) {
				birthdayCalculator = new BirthdayCalculator(
						reminderEntity.getRemindDate(), reminderEntity
								.getTime(), getLaterTimeInSkipAndCompleteByAdd23Hours());
			}
			return birthdayCalculator;
		} else {
			return null;
		}
	}

	/**
	 * Clears every cached value so the next getBirthdayCalculator or getRemindRemainSecond call
	 * recomputes from the current entity state.
	 */
	public void resetExtendInfo() {
		birthdayCalculator = null;
		remainSecond = -99999999;
		timeStampAtRemainSecondSetted = null;
	}

	/**
	 * Moves the solar date of a tagged special day to its next occurrence, unless today already is
	 * that day, so a reminder due today keeps today's date.
	 */
	public void resetDateForSpecialDay() {
		if (!TextUtils.isEmpty(reminderEntity.getTag())
				&& !todayIsTheRemindDay()) {

			ArrayList<SpecailDayRule> rules = getSpecailDayRules();
			Date date = new Date();
			// Counting starts from the later of now and the skip/complete time plus its grace
			// period, so a day already skipped or completed is not picked again.
			Date dateInSkipOrCompleted = getLaterTimeInSkipAndCompleteByAdd23Hours();
			if (dateInSkipOrCompleted != null) {
				if (dateInSkipOrCompleted.compareTo(date) > 0) {
					date = dateInSkipOrCompleted;
				}
			}

			for (SpecailDayRule rule : rules) {
				// Tags with no matching rule leave the solar date untouched.
				if (rule.tag.equals(reminderEntity.getTag())) {
					Date resultDate = DateHelper.getNextDateOfWeekOrdinal(date,
							rule.monthNumber, rule.weekNumber,
							rule.weekDay);
					reminderEntity.setSolarDate(resultDate);
				}
			}
		}
	}

	/**
	 * Builds a new list on each call, holding four fixed rules whose three numbers go to
	 * SpecailDayRule.getInstance; these tags are the only ones isSpecialFestival recognises.
	 */
	public static ArrayList<SpecailDayRule> getSpecailDayRules() {
		ArrayList<SpecailDayRule> rules = new ArrayList<SpecailDayRule>();
		SpecailDayRule rule;
		rule = SpecailDayRule.getInstance("MothersDay", 5, 2, 1);
		rules.add(rule);
		rule = SpecailDayRule.getInstance("FathersDay", 6, 3, 1);
		rules.add(rule);

		rule = SpecailDayRule.getInstance("GanEnCanada", 10, 2, 2);
		rules.add(rule);
		rule = SpecailDayRule.getInstance("GanEnUSA", 11, 4, 5);
		rules.add(rule);
		return rules;
	}

	public boolean infoIsCompleted() {
		return dateIsCompleted();
	}

	/**
	 * Lunar dates need a month and day plus either a year or the flag that the year is unknown;
	 * solar dates need only the solar date string.
	 */
	boolean dateIsCompleted() {
		boolean completed = false;
		if (reminderEntity.isLunar()) {
			if (!TextUtils.isEmpty(reminderEntity.getMonth())
					&& !TextUtils.isEmpty(reminderEntity.getDay())) {
				if (!TextUtils.isEmpty(reminderEntity.getYear())
						|| !reminderEntity.isKnowYear()) {
					completed = true;
				}
			}
		} else {
			if (!TextUtils.isEmpty(reminderEntity.getSolarDate())) {
				completed = true;
			}
		}
		return completed;
	}

	public boolean hasPast() {
		return hasPast(true);
	}

	/**
	 * Only kind 5 entries that are not special festivals can be past, and the two sentinel values
	 * never count. With considerExpired, a reminder is past once it is at least one hour overdue
	 * (remain <= -3600); otherwise it is past as soon as the remaining seconds turn negative.
	 */
	public boolean hasPast(boolean considerExpired) {
		boolean result = false;
		if (reminderEntity.getKind() == 5 && !isSpecialFestival()) {
			long sec = getRemindRemainSecond();
			if (sec != -99999999 && sec != -888888888) {
				if (considerExpired) {
					if (sec <= -60L * 60) {
						result = true;
					}
				} else {
					if (sec < 0) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Holidays are recognised purely by the tag containing "Vacation_"; isHolidayBuBan
	 * additionally checks for "_Work".
	 */
	public boolean isHoliday() {
		if (reminderEntity.getTag() != null
				&& reminderEntity.getTag().contains("Vacation_")) {
			return true;
		}
		return false;
	}

	public boolean isHolidayAndExpired() {
		if (isHoliday() && reminderEntity.getSolarDate() != null) {
			// Both sides are cut to midnight, so the holiday only counts as expired from the
			// following day on.
			Date dateForHoliday = DateHelper.getDateFromYYYY_MM_DD_HH_MM_SS(reminderEntity.getSolarDate() + " 00:00:00");
			Date now = DateHelper.getDateByTimePadding(new Date(), "00:00");
			if (now.compareTo(dateForHoliday) > 0) {
				return true;
			}
		}
		return false;
	}

	public boolean isHolidayBuBan() {
		if (isHoliday()) {
			if (reminderEntity.getTag().contains("_Work")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches the tag exactly against the rule tags from getSpecailDayRules.
	 */
	public boolean isSpecialFestival() {
		boolean yes = false;
		if (reminderEntity.getTag() != null) {
			ArrayList<SpecailDayRule> rules = getSpecailDayRules();

			for (int i = 0; i < rules.size(); i++) {
				if (rules.get(i).tag.equals(reminderEntity.getTag())) {
					yes = true;
					break;
				}
			}
		}
		return yes;
	}

	/**
	 * Returns null when the tag matches no rule.
	 */
	public String getDateForSpecialDays() {
		String result = null;
		ArrayList<SpecailDayRule> rules = getSpecailDayRules();

		for (int i = 0; i < rules.size(); i++) {
			SpecailDayRule rule = rules.get(i);
			if (rule.tag.equals(reminderEntity.getTag())) {
				result = rule.getDisplayName();
				break;
			}
		}

		return result;
	}

	public boolean isSpecialFestivalOrHoliday() {
		return isSpecialFestival() || isHoliday();
	}

	/**
	 * True only for solar entries of kind 2, or with a special-day or holiday tag, whose month and
	 * day equal today's. For special festivals the year must also match, since their date is moved
	 * every year; a kind 2 date from an earlier year still counts.
	 */
	boolean todayIsTheRemindDay() {
		boolean result = false;
		Date date = reminderEntity.getSolarDateEntity();
		if (reminderEntity.getCalendarType() == CalendarType.Solar
				&& date != null) {
			if (reminderEntity.getKind() == 2
					|| isSpecialFestivalOrHoliday()) {
				Date today = new Date();
				if (DateHelper.getMonth(date) == DateHelper.getMonth(today)
						&& DateHelper.getDay(date) == DateHelper.getDay(today)) {
					if (DateHelper.getYear(date) == DateHelper.getYear(today)
							|| !isSpecialFestival()) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns midnight of the later of bigDate and the day after basicDate. Example: basicDate on
	 * the 10th at 15:00 and bigDate on the 8th gives the 11th at 00:00; a null basicDate gives
	 * midnight of bigDate.
	 */
	public Date ealiestStartDate(Date basicDate, Date bigDate) {
		Date startDate = bigDate;
		if (basicDate != null) {
			Date nextDay = DateHelper.getDateByAddDay(basicDate, 1);
			if (nextDay.compareTo(bigDate) > 0) {
				startDate = nextDay;
			}
		}
		return DateHelper.getDateWithZeroClock(startDate);
	}

	/**
	 * Picks the later of the skip and completed times, either of which may be null; returns null
	 * when both are.
	 */
	public Date getLaterTimeInSkipAndComplete() {
		Date later = null;
		if (reminderEntity.getSkip() != null) {
			later = reminderEntity.getSkip();
			if (reminderEntity.getCompletedTime() != null) {
				if (later.compareTo(reminderEntity.getCompletedTime()) < 0) {
					later = reminderEntity.getCompletedTime();
				}
			}
		} else {
			later = reminderEntity.getCompletedTime();
		}
		return later;
	}

	/**
	 * Kinds 1 to 3 (with special festivals counted as festivals) get 24*3600-10 = 86390 seconds
	 * added, just under a day; every other kind gets 3600 seconds.
	 */
	public Date getLaterTimeInSkipAndCompleteByAdd23Hours() {
		Date later = getLaterTimeInSkipAndComplete();
		if (later != null) {
			int seconds = 1 * 60 * 60;
			switch (reminderEntity.getKindConsiderSpecialFestivalAreAlsoFestivel()) {
			case 1:
			case 2:
			case 3:
				seconds *= 24;
				seconds -= 10;
				break;
			default:
				break;
			}

			later = DateHelper.getDateByAddInterval(later, Calendar.SECOND,
					seconds);
		}
		return later;
	}

	/**
	 * Kinds 1 to 3 never count down. Other kinds count down while the remaining time is below an
	 * hour and above -3 seconds, that is from 3599 down to -2; the negative sentinels fall outside
	 * this range.
	 */
	public boolean remainSecondIsInCountDown() {
		boolean result = false;
		switch (reminderEntity.getKind()) {
		case 1:
		case 2:
		case 3:
			break;
		default:
			long sec = getRemindRemainSecond();
			if (sec < (60 * 60) && sec > -3) {
				result = true;
			}
			break;
		}
		return result;
	}

	/**
	 * Computes once and caches the result; later calls return the cached value minus the seconds
	 * since it was stored. Example: 600 stored, then a call 100 seconds later returns 500.
	 * Sentinels are returned unchanged.
	 */
	public long getRemindRemainSecond() {
		if (remainSecond == -99999999) {

			Date nextRemindTime = null;
			// Special festivals use their solar date at the current hour and minute, so the result
			// is close to a whole number of days.
			if (isSpecialFestival() && reminderEntity.getSolarDate() != null) {
				nextRemindTime = DateHelper
						.getDateByTimePadding(reminderEntity.getSolarDate(),
								DateHelper.getCurrentHH_mm());
			}

			if (nextRemindTime == null) {
				nextRemindTime = getNextRemindTime(getLaterTimeInSkipAndComplete());
			}

			long remain = -99999999;
			if (nextRemindTime != null) {
				timeStampAtRemainSecondSetted = new Date();
				remain = DateHelper.calculateSecondsBetween(
						timeStampAtRemainSecondSetted, nextRemindTime);

				if (remain > 0) {
					Date dateInSkipOrCompleted = getLaterTimeInSkipAndCompleteByAdd23Hours();
					if (dateInSkipOrCompleted != null) {
						// A kind 5 reminder whose next time still falls before the end of the
						// skip/complete window gets the in-skip sentinel instead of a countdown.
						if (dateInSkipOrCompleted.compareTo(nextRemindTime) > 0) {
							if (reminderEntity
									.getKindConsiderSpecialFestivalAreAlsoFestivel() == 5) {
								remain = -888888888;
							}
						}
					}
				}
			}

			remainSecond = remain;
		}

		if (remainSecond != -99999999 && remainSecond != -888888888) {
			if (timeStampAtRemainSecondSetted != null) {
				long havePastSecond = DateHelper.calculateSecondsBetween(
						timeStampAtRemainSecondSetted, new Date());
				return remainSecond - havePastSecond;
			}
		}

		return remainSecond;
	}

	public Date getNextRemindTime(Date aLaterTime) {
		return getNextRemindTime(aLaterTime, new Date());
	}

	/**
	 * Takes element 0 of the sorted array; the result is null when reminding is off or no times
	 * exist.
	 */
	public Date getNextRemindTime(Date laterTime, Date now) {
		Date result = null;

		RemindTimeArray array = getAllNextRemindTime(laterTime, now);
		if (array != null && array.size() > 0) {
			result = array.get(0).time;
		}

		return result;
	}

	/**
	 * Incomplete dates give a fixed placeholder text; otherwise the next time is formatted and any
	 * before-remind intervals are appended in parentheses.
	 */
	public String getNextRemindTimeDisplay() {

		String display;
		if (infoIsCompleted()) {
			display = DateHelper
					.getYYYY_MM_DD_E_HH_MMFromDate(getNextRemindTime(getLaterTimeInSkipAndComplete()));

			BeforeRemindIntervalList list = reminderEntity
					.getBeforeRemindIntervalList();
			if (list != null && list.size() > 0) {
				display = display
						+ ("(" + reminderEntity.getBeforeRemindIntervalList()
								.getDisplayString() + ")");
			}
		} else {
			display = "未设置日期";
		}

		return display;
	}

	public RemindTimeArray getAllRemindTimesForSetNotification() {
		return getAllRemindTimes(RemindTime.CalculateScene.ForNotification,
				getLaterTimeInSkipAndComplete(), new Date());
	}

	/**
	 * Uses the display scene and orders the entries by RemindTime's own ordering, so
	 * getNextRemindTime can take the first one.
	 */
	RemindTimeArray getAllNextRemindTime(Date laterTime, Date now) {
		RemindTimeArray array = getAllRemindTimes(
				RemindTime.CalculateScene.ForDisplayOnInfo, laterTime, now);

		if (array != null) {
			Collections.sort(array);
		}

		return array;
	}

	/**
	 * Returns null when reminding is off (except in the display scene) or there is no remind date,
	 * and an empty array when the entity has no clock times.
	 */
	public RemindTimeArray getAllRemindTimes(
			RemindTime.CalculateScene calculateScene, Date skiptime, Date now) {
		RemindTimeArray result = null;
		if ((reminderEntity.isRemindOrNot() || calculateScene == RemindTime.CalculateScene.ForDisplayOnInfo)
				&& reminderEntity.getRemindDate() != null) {
			result = new RemindTimeArray();

			List<String> times = reminderEntity.getAllTimesSorted();
			if (times.size() > 0) {
				addAllRemindTimesIntoArrayConsiderMultiTimesAndBeforeRemind(
						result, times, calculateScene, skiptime, now);
			}
		}
		return result;
	}

	/**
	 * Plain entries carry no before-remind interval, which sets them apart from the items taken
	 * from BeforeRemindIntervalList.
	 */
	void addTimeIntoArray(RemindTimeArray array, Date remindTime,
			int repeatInterval) {
		RemindTime addRemindTime = new RemindTime();
		addRemindTime.time = remindTime;
		addRemindTime.repeatInterval = repeatInterval;
		addRemindTime.beforeRemindInterval = null;
		array.add(addRemindTime);
	}

	void addTimeAndBeforeRemindTimes(RemindTimeArray array, Date remindTime,
			int repeatInterval, int timeIndex, int timesCount,
			RemindTime.CalculateScene calculateScene, Date now) {
		addTimeIntoArray(array, remindTime, repeatInterval);

		// before-remind times are only added for the first time of the day
		boolean considerFirstTimeNoBeforeRemind = ((calculateScene == RemindTime.CalculateScene.ForNotification || calculateScene == RemindTime.CalculateScene.ForUnread)
				&& timeIndex == 0 && !reminderEntity.isGetup());
		if (considerFirstTimeNoBeforeRemind) {
			BeforeRemindIntervalList list = reminderEntity
					.getBeforeRemindIntervalList();
			// Kinds 10 and 4 never get before-remind entries.
			if (list != null
					&& reminderEntity.getKind() != 10
					&& reminderEntity.getKind() != 4) {
				RemindTimeArray beforeRemindArray = list
						.getBeforeRemindTime(remindTime);
				if (beforeRemindArray != null) {
					for (int j = 0; j < beforeRemindArray.size(); j++) {
						RemindTime item = beforeRemindArray.get(j);
						// One-off offsets already in the past are dropped; repeating ones are kept
						// because their repeat field carries them forward.
						if (item.time.compareTo(now) > 0 || repeatInterval > 0) {
							item.repeatInterval = repeatInterval;
							array.add(item);
						}
					}
				}
			}
		}
	}

	/**
	 * Crosses every candidate day with every clock time in order; the index i of the time decides
	 * whether before-remind entries are added.
	 */
	void addAllRemindTimesIntoArrayConsiderMultiTimesAndBeforeRemind(
			RemindTimeArray array, List<String> times,
			RemindTime.CalculateScene calculateScene, Date skiptime, Date now) {

		boolean isDayKind = false;
		if (calculateScene == RemindTime.CalculateScene.ForDisplayOnInfo) {
			switch (reminderEntity.getKind()) {
			case 1:
			case 2:
			case 3:
				isDayKind = true;
				break;

			default:
				break;
			}
			if (isSpecialFestivalOrHoliday()) {
				isDayKind = true;
			}
			// In the display scene, timed reminders keep showing for an hour after they pass,
			// because now is moved back 60 minutes. Day kinds count the whole day by comparing
			// against midnight.
			if (!isDayKind) {
				int minus = 60;
				now = DateHelper.getDateByAddInterval(now, Calendar.MINUTE,
						-minus);
			} else {
				now = DateHelper.getDateWithZeroClock(now);
			}
		}

		ArrayList<TimeAndRepeat> dates = getAllNextRemindDatesWithoutTimeConsiderTodayOrSkip(
				calculateScene, skiptime, now);

		for (int index = 0; index < dates.size(); index++) {
			TimeAndRepeat timeAndRepeatSource = dates.get(index);

			for (int i = 0; i < times.size(); i++) {
				String time = times.get(i);

				Date paddedDate = DateHelper.getDateByTimePadding(timeAndRepeatSource.time, time);
				Date date = paddedDate;

				// In the display scene, day kinds compare on the date alone, so a birthday later
				// today is not pushed forward just because its clock time has passed.
				if (isDayKind) {
					date = DateHelper.getDateWithZeroClock(timeAndRepeatSource.time);
				}

				boolean advancePastNow = true;
				if (calculateScene == RemindTime.CalculateScene.ForDisplayOnInfo) {
					// Kind 5 one-off reminders are shown in the display scene even if already
					// past.
					if (reminderEntity.getKind() == 5) {
						advancePastNow = false;
					}
				}
				if (advancePastNow) {
					if (date.compareTo(now) >= 0) {
						date = paddedDate;
					} else {
						// Past dates with a repeat field step forward one unit at a time until
						// they reach now. The repeat value is used as a java.util.Calendar field,
						// where 1, 2, 3 and 5 are YEAR, MONTH, WEEK_OF_YEAR and DATE. Past dates
						// without a repeat field are dropped.
						if (timeAndRepeatSource.repeatInterval > 0) {
							while (date.compareTo(now) < 0) {
								date = DateHelper.getDateByAddInterval(date,
										timeAndRepeatSource.repeatInterval, 1);
							}
							// The day-kind date was truncated to midnight, so the clock time is
							// put back after stepping.
							if (isDayKind) {
								date = DateHelper.getDateByTimePadding(date, time);

							}
						} else {
							date = null;
						}
					}
				} else {
					date = paddedDate;
				}

				if (date != null) {
					addTimeAndBeforeRemindTimes(array, date,
							timeAndRepeatSource.repeatInterval, i,
							times.size(), calculateScene, now);
				}
			}
		}
	}

	ArrayList<TimeAndRepeat> getAllNextRemindDatesWithoutTimeConsiderTodayOrSkip(
			RemindTime.CalculateScene calculateScene, Date skipTime, Date now) {
		ArrayList<TimeAndRepeat> result = new ArrayList<TimeAndRepeat>();

		// Kinds 1 to 3 yield the next birthday and, if present, its date in the other calendar
		// type. Only the entry whose calendar type is solar repeats yearly (field 1), since a
		// lunar date moves on the solar calendar.
		if (reminderEntity.getKind() == 1
				|| reminderEntity.getKind() == 2
				|| reminderEntity.getKind() == 3) {
			TimeAndRepeat date = TimeAndRepeat.getTimeAndRepeat(
					getBirthdayCalculator().getNextBirthday(),
					(reminderEntity.getRemindDate().getCalendarType() == CalendarType.Solar) ? 1
							: 0);
			result.add(date);

			Date dateAnotherType = getBirthdayCalculator()
					.getNextBirthdayAnotherCalendarType();
			if (dateAnotherType != null) {
				date = TimeAndRepeat.getTimeAndRepeat(dateAnotherType,
						(reminderEntity.getRemindDate().getCalendarType() == CalendarType.Lunar) ? 1
								: 0);
				result.add(date);
			}
		} else if (MarkHelper.RemindKind.isCycleKind(reminderEntity.getKind())
				&& reminderEntity.isForAllWorkdays()
				&& allWorkdaysInOneYear != null
				&& allWorkdaysInOneYear.size() > 0) {
			Date ealiestStartDate = ealiestStartDate(skipTime, now);

			if (reminderEntity.getSolarDate() != null) {
				Date solarDate = DateHelper
						.getDateWithZeroClockForString(reminderEntity
								.getSolarDate());
				if (solarDate.compareTo(ealiestStartDate) > 0) {
					ealiestStartDate = solarDate;
				}
			}

			int yearSpace = 100;
			if (allWorkdaysInOneYear != null) {
				int index = 0;
				for (Date date : allWorkdaysInOneYear) {
					if (ealiestStartDate.compareTo(date) <= 0) {
						index++;

						TimeAndRepeat d = new TimeAndRepeat();
						d.time = date;
						d.repeatInterval = 0;
						result.add(d);
						if (index >= yearSpace) {
							break;
						}
					}
				}
			}
		} else {
			// Number of extra dates computed beyond each first date: 2 for notifications, 3 for
			// display and unread.
			int needDateDrinkPerDate = 2;
			if (calculateScene == RemindTime.CalculateScene.ForDisplayOnInfo
					|| calculateScene == RemindTime.CalculateScene.ForUnread) {
				needDateDrinkPerDate = 3;
			}

			ArrayList<DateAndTrueMonthday> array = getTheFirstRemindDatesConsiderEarlierThanTodayOrSkipOnlyForOnceDrinkPer(
					calculateScene, skipTime, now);
			for (int i = 0; i < array.size(); i++) {
				DateAndTrueMonthday firstRemindDate = array.get(i);
				getAllNextRemindDatesForDateAndTrueMonthday(result,
						firstRemindDate, needDateDrinkPerDate,
						calculateScene, skipTime, now);
			}
		}
		return result;
	}

	/**
	 * Adds the first date with a repeat field when the cycle maps onto one Calendar unit, and
	 * otherwise lists the following dates explicitly. Kind 10 always gets a repeat field. Kinds 6,
	 * 7 and 9 get one only with an interval count of 1 on the solar calendar; kind 8 additionally
	 * needs monthly type 1 and a first date that landed on its wanted day.
	 */
	void getAllNextRemindDatesForDateAndTrueMonthday(
			ArrayList<TimeAndRepeat> array, DateAndTrueMonthday firstRemindDate,
			int needDateCount, RemindTime.CalculateScene calculateScene, Date skipTime,
			Date now) {
		int repeatType = 0;
		if (reminderEntity.getKind() == 10) {
			repeatType = 5;
		} else if (reminderEntity.getPerDateIntervalCount() == 1
				&& reminderEntity.getRemindDate().getCalendarType() == CalendarType.Solar) {
			if (reminderEntity.getKind() == 6) {
				repeatType = 5;
			} else if (reminderEntity.getKind() == 7) {
				repeatType = 3;
			} else if (reminderEntity.getKind() == 8) {
				if (reminderEntity.getMonthIntervalCycleEntity().getType() == 1) {
					if (firstRemindDate.dateIsMatchTrueMonthday() && reminderEntity.getRemindDate().getCalendarType() == CalendarType.Solar) {
						repeatType = 2;
					}
				}
			} else if (reminderEntity.getKind() == 9) {
				repeatType = 1;
			}
		}

		// without a repeat type the following dates are listed explicitly
		boolean needCalculateNext = (repeatType == 0);
		array.add(TimeAndRepeat.getTimeAndRepeat(firstRemindDate.date,
				repeatType));

		if (needCalculateNext) {

			// Example for kind 6 with an interval of 3 and a needed count of 2: a first date on
			// the 1st adds the 4th and the 7th. Kind 10 steps one day at a time.
			if (reminderEntity.getKind() == 6
					|| reminderEntity.getKind() == 10) {
				int minCycleDays2 = 1;
				if (reminderEntity.getKind() == 6) {
					minCycleDays2 = reminderEntity.getPerDateIntervalCount();
				}
				int count = 80;
				count = Math.min(count, needDateCount);
				for (int index = 0; index < count; index++) {
					Date date = DateHelper.getDateByAddDay(
							firstRemindDate.date, minCycleDays2 * (index + 1));
					Date nearlyspecialdate = date;
					addDateWithDistinct(array, TimeAndRepeat.getTimeAndRepeat(
							nearlyspecialdate, 0));
				}
			}

			else if (reminderEntity.getKind() == 7) {
				// Kind 7 steps by interval count times 7 days, at most min(40, needDateCount)
				// times.
				int count = 40;
				count = Math.min(count, needDateCount);
				for (int index = 0; index < count; index++) {
					Date nextRemindDate = DateHelper.getDateByAddDay(
							firstRemindDate.date,
							reminderEntity.getPerDateIntervalCount() * 7 * (index + 1));
					Date nearlyspecialdate = nextRemindDate;
					addDateWithDistinct(array, TimeAndRepeat.getTimeAndRepeat(
							nearlyspecialdate, 0));
				}
			}

			else if (reminderEntity.getKind() == 8) {
				getAllNextRemindDatesForMonthIntervalCycle(
						reminderEntity.getMonthIntervalCycleEntity(),
						firstRemindDate, array, firstRemindDate, needDateCount,
						calculateScene, skipTime, now);
			}

			else if (reminderEntity.getKind() == 9) {
				int count = 5;
				count = Math.min(count, needDateCount);
				for (int index = 0; index < count; index++) {
					Date nextRemindDate;
					// Solar years are added directly; lunar years are added on the lunar calendar
					// and converted back, so the solar date shifts from year to year.
					if (reminderEntity.getRemindDate().getCalendarType() == CalendarType.Solar) {
						nextRemindDate = DateHelper.getDateByAddYear(
								firstRemindDate.date,
								reminderEntity.getPerDateIntervalCount()
										* (index + 1));
					} else {
						nextRemindDate = ChineseCalendar
								.addLunarYearToSolarDateAndReturnSolarDate(
										firstRemindDate.date,
										reminderEntity.getPerDateIntervalCount()
												* (index + 1));
					}
					Date nearlyspecialdate = nextRemindDate;
					addDateWithDistinct(array, TimeAndRepeat.getTimeAndRepeat(
							nearlyspecialdate, 0));
				}
			}
		}
	}

	/**
	 * Type 1 adds months to the first date and restores the wanted day of month. Other types
	 * repeatedly ask for the first date after the previous one, at most 20 times, stopping when
	 * none is found.
	 */
	void getAllNextRemindDatesForMonthIntervalCycle(
			MonthIntervalCycle entity,
			DateAndTrueMonthday cycleTrueMonthday,
			ArrayList<TimeAndRepeat> array,
			DateAndTrueMonthday firstRemindDate,
			int needDateCount,
			RemindTime.CalculateScene calculateScene, Date skipTime, Date now) {
		if (entity != null) {
			if (entity.getType() == 1) {
				int count = 30;
				count = Math.min(count, needDateCount);
				for (int i = 0; i < count; i++) {

					Date nextRemindDate;
					if (reminderEntity.getRemindDate().getCalendarType() == CalendarType.Solar) {
						nextRemindDate = DateHelper.getDateByAddMonth(
								cycleTrueMonthday.date,
								reminderEntity.getPerDateIntervalCount()
										* (i + 1));
						// The first date was clamped to a short month, so the wanted day is
						// restored where the new month is long enough. Example: wanted day 31 and
						// first date Feb 28 gives Mar 28 after one month, then Mar 31; April would
						// give Apr 30.
						if (!cycleTrueMonthday.dateIsMatchTrueMonthday()) {
							int dayOfMonth = DateHelper
									.getDay(DateHelper
											.getLastDayOfMonth(nextRemindDate));
							if (dayOfMonth >= cycleTrueMonthday.trueMonthday) {
								nextRemindDate = DateHelper.getDateWithDay(
										nextRemindDate,
										cycleTrueMonthday.trueMonthday);
							} else {
								nextRemindDate = DateHelper
										.getLastDayOfMonth(nextRemindDate);
							}
						}
					} else {
						nextRemindDate = ChineseCalendar.addMonth(
								cycleTrueMonthday.lunarDate,
								reminderEntity.getPerDateIntervalCount() * (i + 1),
								cycleTrueMonthday.trueMonthday).getSolarDate();
					}

					Date nearlyspecialdate = nextRemindDate;
					addDateWithDistinct(array, TimeAndRepeat.getTimeAndRepeat(
							nearlyspecialdate, 0));
				}
			} else {
				Date nextDate = cycleTrueMonthday.date;

				int index = 0;
				int max = 20;
				while (index < max && nextDate != null) {
					index++;

					// Passing nextDate as the skip time makes the search start the day after it,
					// so each pass finds a strictly later date.
					ArrayList<DateAndTrueMonthday> nextDateTrueMonthdayArray = getTheFirstRemindDatesConsiderEarlierThanTodayOrSkipOnlyForOnceDrinkPer(
							calculateScene, nextDate);

					if (nextDateTrueMonthdayArray.size() > 0) {
						nextDate = nextDateTrueMonthdayArray.get(0).date;
						addDateWithDistinct(array, TimeAndRepeat
								.getTimeAndRepeat(nextDate, 0));
					} else {
						nextDate = null;
					}
				}
			}
		}
	}

	/**
	 * Dates equal to one already in the list are skipped, as are entries with a null time.
	 */
	void addDateWithDistinct(ArrayList<TimeAndRepeat> datesArray,
			TimeAndRepeat date) {
		boolean isDistinctBefore = false;
		Iterator<TimeAndRepeat> iter = datesArray.iterator();
		while (iter.hasNext()) {
			TimeAndRepeat adate = iter.next();
			if (adate.time != null && adate.time.equals(date.time)) {
				isDistinctBefore = true;
				break;
			}
		}
		if (isDistinctBefore == false && date != null && date.time != null) {
			datesArray.add(date);
		}
	}

	/**
	 * Moves forward to the target weekday, with both days numbered so that Sunday is the last day
	 * of the week. If the target lies earlier in the week, the jump is weekStep weeks ahead
	 * instead. Example: source index 3, target 1 and weekStep 2 give -2 + 14 = 12 days ahead.
	 */
	Date getNearlyDateWithThisWeekday(Date dateSource, int weekStep,
			int weekdayTarget) {
		int nextTimeWeekOrdinal0_indexSundayEnd = DateHelper
				.getWeekdayConsiderSundayIsEnd(DateHelper
						.getWeekNumber(dateSource));
		int weekdayTargetOrdinal0_indexSundayEnd = DateHelper
				.getWeekdayConsiderSundayIsEnd(weekdayTarget);

		int spaceDays = weekdayTargetOrdinal0_indexSundayEnd
				- nextTimeWeekOrdinal0_indexSundayEnd;

		if (spaceDays < 0) {
			spaceDays += weekStep * 7;
		}

		return DateHelper.getDateByAddDay(dateSource, spaceDays);
	}

	/**
	 * If the source day is already past the wanted day, the month first advances by monthStep (on
	 * the lunar calendar when isLunar). Example: solar Jan 20, wanted day 15 and step 1 give Feb
	 * 15. The wanted day is stored as trueMonthday even when the date is clamped.
	 */
	DateAndTrueMonthday getNearlyDateWithThisMonthday(Date dateSource,
			int monthStep, int trueMonthday, boolean isLunar) {

		ChineseCalendar lunarDateSource = null;
		int basicDayOfMonth = 0;
		if (isLunar) {
			lunarDateSource = new ChineseCalendar(dateSource);
			basicDayOfMonth = lunarDateSource.day;
		} else {
			basicDayOfMonth = DateHelper.getDay(dateSource);
		}

		if (basicDayOfMonth > trueMonthday) {
			if (isLunar) {
				lunarDateSource = ChineseCalendar.addMonth(lunarDateSource,
						monthStep);
			} else {
				dateSource = DateHelper.getDateByAddMonth(dateSource,
						monthStep);
			}
		}

		DateAndTrueMonthday result = new DateAndTrueMonthday();
		result.trueMonthday = trueMonthday;

		int dayCount = 0;
		Date lastDayDateInMonth = null;
		if (isLunar) {
			dayCount = LunarCalendarUtils
					.daysInMonth(lunarDateSource.year, lunarDateSource.month,
							lunarDateSource.leap);
		} else {
			lastDayDateInMonth = DateHelper.endOfMonth(dateSource);
			dayCount = DateHelper.getDay(lastDayDateInMonth);
		}

		// months shorter than the wanted day fall back to their last day
		if (dayCount < trueMonthday) {

			// Setting the lunar day and converting gives the solar date of the lunar month's last
			// day; in the solar case lastDayDateInMonth already holds the end of the month.
			if (isLunar) {
				lunarDateSource.day = dayCount;
				lastDayDateInMonth = lunarDateSource.getSolarDate();
			}
			result.date = lastDayDateInMonth;
		} else {
			if (isLunar) {
				lunarDateSource.day = trueMonthday;
				result.date = lunarDateSource.getSolarDate();
			} else {
				result.date = DateHelper.getDateWithDay(dateSource, trueMonthday);
			}
		}
		result.lunarDate = lunarDateSource;

		return result;
	}

	/**
	 * Uses the current time as now.
	 */
	ArrayList<DateAndTrueMonthday> getTheFirstRemindDatesConsiderEarlierThanTodayOrSkipOnlyForOnceDrinkPer(
			RemindTime.CalculateScene calculateScene, Date skipTime) {
		return getTheFirstRemindDatesConsiderEarlierThanTodayOrSkipOnlyForOnceDrinkPer(
				calculateScene, skipTime, new Date());
	}

	ArrayList<DateAndTrueMonthday> getTheFirstRemindDatesConsiderEarlierThanTodayOrSkipOnlyForOnceDrinkPer(
			RemindTime.CalculateScene calculateScene, Date skipTime, Date now) {
		Date ealiestStartDate = ealiestStartDate(skipTime, now);
		return getTheFirstRemindDatesConsiderEarlierThanTodayOrSkipOnlyForOnceDrinkPerByEaliest(
				calculateScene, ealiestStartDate, null);
	}

	/**
	 * Finds the first remind date or dates on or after ealiestStartDate by aligning the original
	 * date to its cycle, then expanding it by the weekday or day-of-month settings. A non-null
	 * ceilDate earlier than the aligned start yields an empty list.
	 */
	ArrayList<DateAndTrueMonthday> getTheFirstRemindDatesConsiderEarlierThanTodayOrSkipOnlyForOnceDrinkPerByEaliest(
			RemindTime.CalculateScene calculateScene, Date ealiestStartDate,
			Date ceilDate) {
		Date startDate = ealiestStartDate;
		ArrayList<DateAndTrueMonthday> result = new ArrayList<DateAndTrueMonthday>();

		RemindDate remindDate = reminderEntity.getRemindDate();

		Date firstRemindDate = reminderEntity.getSolarDateEntity();

		if (remindDate.getCalendarType() == CalendarType.Lunar) {
			if (!TextUtils.isEmpty(reminderEntity.getYear())
					&& !TextUtils.isEmpty(reminderEntity.getMonth())
					&& !TextUtils.isEmpty(reminderEntity.getDay())) {
				firstRemindDate = LunarCalendar.lunarToSolarDateWithAB(
						reminderEntity.getYear(), reminderEntity.getMonth(),
						reminderEntity.getDay());
			} else {
				// Lunar entries without a full year, month and day start from the current time.
				firstRemindDate = new Date();
			}
		}

		// Kind 5 is a single date: it is kept when not before the earliest day, and always in the
		// display scene.
		if (reminderEntity.getKind() == 5) {
			if (firstRemindDate.compareTo(ealiestStartDate) >= 0
					|| calculateScene == RemindTime.CalculateScene.ForDisplayOnInfo) {
				DateAndTrueMonthday aInstance = DateAndTrueMonthday
						.getInstance(firstRemindDate);
				result.add(aInstance);
			}
		} else {
			if (firstRemindDate.compareTo(ealiestStartDate) < 0) {
				int interval = -1;
				if (reminderEntity.getKind() == 10) {
					interval = 1;
				} else {
					interval = reminderEntity.getPerDateIntervalCount();
				}

				if (reminderEntity.getKind() == 6
						|| reminderEntity.getKind() == 10) {
					// Keeps the day count from the first date a multiple of the interval. Example:
					// interval 3 and 10 days between gives 10 % 3 = 1, so 2 days are added.
					int spaceDays = DateHelper.differentDays(
							firstRemindDate, ealiestStartDate);
					spaceDays = spaceDays % interval;
					int needPadd = 0;
					if (spaceDays > 0) {
						needPadd = interval - spaceDays;
					}

					startDate = DateHelper.getDateByAddDay(
							ealiestStartDate, needPadd);
				} else if (reminderEntity.getKind() == 9) {
					while (firstRemindDate.compareTo(ealiestStartDate) < 0) {
						if (reminderEntity.getCalendarType() == CalendarType.Solar) {
							firstRemindDate = DateHelper.getDateByAddYear(
									firstRemindDate, interval);
						} else {
							firstRemindDate = ChineseCalendar
									.addLunarYearToSolarDateAndReturnSolarDate(
											firstRemindDate, interval);
						}
					}
					startDate = firstRemindDate;
				} else if (reminderEntity.getKind() == 8) {
					// Counts the months between the first date and the earliest day (on the lunar
					// calendar for lunar entries) and pads to the next multiple of the interval.
					int monthSpace = -1;
					ChineseCalendar oldRemindDateForValidTrueMonthday_lunarDate = null;

					if (reminderEntity.getCalendarType() == CalendarType.Solar) {
						monthSpace = DateHelper.getMonthCountBetweenDates(
								firstRemindDate, ealiestStartDate);
					} else {
						ChineseCalendar oldRemindDate = reminderEntity
								.getLunarDate();

						ChineseCalendar ealiestStartDateLunarDate = ChineseCalendar
								.solarToLunar(ealiestStartDate);

						monthSpace = DateHelper.getMonthCountBetweenDates(
								oldRemindDate, ealiestStartDateLunarDate);

						oldRemindDateForValidTrueMonthday_lunarDate = ealiestStartDateLunarDate;
					}

					monthSpace = monthSpace % interval;

					int needPaddMonth = 0;
					if (monthSpace > 0) {
						needPaddMonth = interval - monthSpace;
					}

					if (needPaddMonth > 0) {
						if (reminderEntity.getCalendarType() == CalendarType.Solar) {
							Date nextSolarDate = DateHelper.getDateByAddMonth(
									ealiestStartDate, needPaddMonth);

							// After padding, the start moves to the 1st of the new month so that
							// every wanted day in it can be picked; if the month did not change,
							// the start stays the earliest day.
							if (DateHelper.getYear(nextSolarDate) > DateHelper.getYear(ealiestStartDate) || DateHelper.getMonth(nextSolarDate) > DateHelper.getMonth(ealiestStartDate)) {
								startDate = DateHelper.getDateWithDay(
										nextSolarDate, 1);
							}
						} else {
							ChineseCalendar lunarDate2 = ChineseCalendar
									.addMonth(
											oldRemindDateForValidTrueMonthday_lunarDate,
											needPaddMonth);
							// Lunar months are compared with leap months shifted by 12, so a leap
							// month counts as later.
							if (lunarDate2.year > oldRemindDateForValidTrueMonthday_lunarDate.year || lunarDate2.monthExpressLeapByAdd12() > oldRemindDateForValidTrueMonthday_lunarDate.monthExpressLeapByAdd12()) {
								lunarDate2.day = 1;
								oldRemindDateForValidTrueMonthday_lunarDate = lunarDate2;
							}

							startDate = oldRemindDateForValidTrueMonthday_lunarDate
									.getSolarDate();
						}
					}
				} else if (reminderEntity.getKind() == 7) {
					// Steps the first date forward by whole cycles of interval weeks until it
					// lands in the same Sunday-ended week as the earliest day, or passes it.
					Date ealiestEndDate = DateHelper
							.endOfWeekConsiderSundayIsEnd(ealiestStartDate);

					Date dateWeekEndForDateSource = DateHelper
							.endOfWeekConsiderSundayIsEnd(firstRemindDate);

					boolean equal = dateWeekEndForDateSource.equals(ealiestEndDate);

					boolean bigger = false;
					while (equal == false && bigger == false) {
						firstRemindDate = DateHelper.getDateByAddDay(
								firstRemindDate, interval * 7);

						dateWeekEndForDateSource = DateHelper
								.endOfWeekConsiderSundayIsEnd(firstRemindDate);

						if (DateUtil.isSameDate(dateWeekEndForDateSource,
								ealiestEndDate)) {
							equal = true;
						} else {
							if (firstRemindDate.compareTo(ealiestStartDate) > 0) {
								bigger = true;
							}
						}
					}

					// When no cycle week contains the earliest day, the start moves to weekday 1
					// of the week reached, so getNearlyDateWithThisWeekday can pick any configured
					// weekday in it.
					if (equal == false) {
						int weekDay = DateHelper
								.weekdayConsiderSundayIsEnd(firstRemindDate);

						int needMoveDay = 1 - weekDay;

						startDate = DateHelper.getDateByAddDay(
								firstRemindDate, needMoveDay);
					}
				} else {
					startDate = firstRemindDate;
				}
			} else {
				startDate = firstRemindDate;
			}

			boolean oversizeCeildate = false;
			if (ceilDate != null) {
				if (ceilDate.compareTo(startDate) < 0) {
					oversizeCeildate = true;
				}
			}
			if (!oversizeCeildate) {
				if (reminderEntity.getKind() == 6
						|| reminderEntity.getKind() == 10
						|| reminderEntity.getKind() == 9) {

					DateAndTrueMonthday aInstance = DateAndTrueMonthday
							.getInstance(startDate);
					result.add(aInstance);
				}

				else if (reminderEntity.getKind() == 7) {
					// Adds one first date per configured weekday; with no weekday list nothing is
					// added.
					List<AlarmClockWeekDay> times = reminderEntity
							.getAlarmClockWeekDayList();

					if (times != null) {
						for (int i = 0; i < times.size(); i++) {
							AlarmClockWeekDay adatestring = times.get(i);

							DateAndTrueMonthday aInstance = DateAndTrueMonthday
									.getInstance(getNearlyDateWithThisWeekday(
											startDate, reminderEntity
													.getPerDateIntervalCount(),
											adatestring.getDay()));
							result.add(aInstance);
						}
					}
				}

				else if (reminderEntity.getKind() == 8) {
					MonthIntervalCycle entity = reminderEntity
							.getMonthIntervalCycleEntity();
					if (entity != null) {
						if (entity.getType() == 1) {
							if (entity.getDates() != null) {
								// Adds one first date per configured day of month, each clamped to
								// its month's length by getNearlyDateWithThisMonthday.
								for (MonthIntervalCycleDate day : entity
										.getDates()) {
									DateAndTrueMonthday aInstance = getNearlyDateWithThisMonthday(
											startDate,
											reminderEntity
													.getPerDateIntervalCount(),
											day.getDay(), reminderEntity
													.isLunar());

									result.add(aInstance);
								}
							}
						} else if (entity.getType() == 2
								&& reminderEntity.getKind() == 8
								&& entity.getWeekday() != null) {
							int fromMonthSource_year = DateHelper
									.getYear(startDate);
							int fromMonthSource_month = DateHelper
									.getMonth(startDate);

							boolean isSourceOffset = true;
							// The n-th given weekday, found from the start date's year and month
							// with the interval count as the month step.
							result.add(DateAndTrueMonthday
									.getInstance(DateHelper
											.getNextDateOfWeekOrdinal(
													startDate,
													fromMonthSource_year,
													fromMonthSource_month,
													entity.getWeekday()
															.getOrdinal(),
													entity.getWeekday()
															.getDay(),
													isSourceOffset,
													reminderEntity
															.getPerDateIntervalCount())));
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Scans 500 days from now. Days marked by holiday entries take their mark; other days are work
	 * days unless they fall on a weekend. Only work days are returned, as midnight dates.
	 */
	public static ArrayList<Date> getAllWorkdaysInOneYear(
			List<ReminderEntity> entitys_onlyContainHoliday) {
		ArrayList<Date> array = new ArrayList<Date>();
		DateAndHolidayArray holidays = getDateAndHoliday(entitys_onlyContainHoliday);

		int daysInOneYear = 500;
		Date now = new Date();
		for (int i = 0; i < daysInOneYear; i++) {
			Date day = DateHelper.getDateByAddDay(now, i);

			DateAndHoliday.Type type = DateAndHoliday.Type.None;
			DateAndHoliday entity = holidays.entityByDate(day);
			if (entity != null) {
				type = entity.type;
			}
			if (type == DateAndHoliday.Type.None) {
				if (DateHelper.isWeekend(day)) {
					type = DateAndHoliday.Type.Vacation;
				} else {
					type = DateAndHoliday.Type.Work;
				}
			}

			if (type == DateAndHoliday.Type.Work) {
				day = DateHelper.getDateWithZeroClock(day);
				array.add(day);
			}
		}
		return array;
	}

	private static DateAndHolidayArray getDateAndHoliday(
			List<ReminderEntity> entitys_onlyContainHoliday) {
		DateAndHolidayArray holidays = new DateAndHolidayArray();
		// Each entry tagged "Vacation_" marks its date, plus following days for multi-day spans,
		// as work or vacation depending on whether the tag contains "_Work".
		for (ReminderEntity entity : entitys_onlyContainHoliday) {
			if (entity.getRemindCalculator().isHoliday()) {

				DateAndHoliday.Type type = DateAndHoliday.Type.None;
				if (entity.getTag().contains("Vacation_")) {
					if (entity.getTag().contains("_Work")) {
						type = DateAndHoliday.Type.Work;
					} else {
						type = DateAndHoliday.Type.Vacation;
					}
				}
				if (type != DateAndHoliday.Type.None) {
					DateAndHoliday item = new DateAndHoliday();
					item.date = entity.getSolarDateEntity();
					item.type = type;
					holidays.add(item);

					// the digit before "天" in the title is the holiday length
					int index = entity.getTitle().indexOf("天");
					if (index > 0) {
						// Only the single character before it is parsed, so spans reach at most 9
						// days; the entry's own date is already added, and the loop adds the
						// remaining days.
						int days = Integer.parseInt(entity.getTitle()
								.substring(index - 1, index));
						if (days > 0) {
							for (int i = 1; i < days; i++) {
								Date date = DateHelper
										.getDateByAddDay(item.date, i);
								DateAndHoliday item2 = new DateAndHoliday();
								item2.date = date;
								item2.type = type;
								holidays.add(item2);
							}
						}
					}
				}
			}
		}
		return holidays;
	}

	/**
	 * Returns hours times 60. Kinds 1 to 3 and 9 get 240 hours (14400 minutes), kind 6 gets 5
	 * hours (300), kind 7 gets 48 hours, kind 8 gets 120 hours and kind 10 gets half an hour (30);
	 * other kinds give -60.
	 */
	public int getMinuteCountDuringCompletedPhase() {
		float hourCount = -1;

		switch (reminderEntity.getKind()) {
		case 1:
		case 2:
		case 3:
		case 9:
			hourCount = 4 * 60;
			break;
		case 6:
			hourCount = 5;
			break;
		case 7:
			hourCount = 2 * 24;
			break;
		case 8:
			hourCount = 5 * 24;
			break;
		case 10:
			hourCount = 0.5f;
			break;

		default:
			break;
		}
		return (int) ((hourCount * 60));
	}

	/**
	 * Kinds 1 to 3 give 365. Cycle kinds scale a base of 1, 7, 30 or 365 days for kinds 6, 7, 8
	 * and 9 by the interval count, so kind 7 with interval 2 gives 14; other cycle kinds give -1
	 * times the interval. Kind 10 gives 1 and any remaining kind gives -1.
	 */
	public int getDayCountBetweenTwoCycle() {
		int result = 365;
		if (reminderEntity.getKind() != 1
				&& reminderEntity.getKind() != 2
				&& reminderEntity.getKind() != 3) {
			if (MarkHelper.RemindKind.isCycleKind(reminderEntity.getKind())) {

				switch (reminderEntity.getKind()) {
				case 6:
					result = 1;
					break;
				case 7:
					result = 7;
					break;
				case 8:
					result = 30;
					break;
				case 9:
					break;

				default:
					result = -1;
					break;
				}
				result *= reminderEntity.getPerDateIntervalCount();
			} else if (reminderEntity.getKind() == 10) {
				result = 1;
			} else {
				result = -1;
			}
		}
		return result;
	}
}
