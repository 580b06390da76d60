/*
 * Computes, from a birthday stored as a solar or lunar date, how many days remain until the next
 * birthday, its solar date, and the age reached then. All the work runs once in the constructor
 * through calculateAge. That method turns a lunar birthday into solar dates for the current and
 * next lunar years and hands them to calculateOneDaysRemain, which sets the next-birthday and age
 * fields besides returning the day count. When the year is known and both calendars are wanted,
 * the same path repeats for the other calendar type into the AnotherCalendarType fields. A begin
 * date later than today moves the comparison point forward.
 */
package com.zalrador.remind.entity;

import com.zalrador.remind.bean.notice.CalendarType;
import com.zalrador.remind.bean.notice.RemindDate;
import com.zalrador.remind.utils.ChineseCalendar;
import com.zalrador.remind.utils.DateHelper;
import com.zalrador.remind.utils.DateUtil;
import com.zalrador.remind.utils.LunarCalendar;
import com.jeek.calendar.widget.calendar.LunarCalendarUtils;

import java.util.Calendar;
import java.util.Date;

public class BirthdayCalculator {
	private Date _nextBirthday;
	private int _daysRemain;
	private String _time;
	private int _nextAge;
	private Date _beginDate;

	private Date _nextBirthdayAnotherCalendarType;
	private int _daysRemainAnotherCalendarType;
	private int _nextAgeAnotherCalendarType;

	private RemindDate _date;

	/**
	 * Both day counts start at 99999999 and keep that value if date is null and calculateAge
	 * returns early.
	 */
	public BirthdayCalculator(RemindDate date, String time, Date beginDate) {
		this._date = date;
		this._time = time;
		this._beginDate = beginDate;
		this._daysRemain = 99999999;
		this._daysRemainAnotherCalendarType = 99999999;
		calculateAge();
	}

	public int getDaysRemain() {
		return _daysRemain;
	}

	public int getDaysRemainAnotherCanlendarType() {
		return _daysRemainAnotherCalendarType;
	}

	/**
	 * Returns -1 when the birth year is unknown, since no age can be derived.
	 */
	public int getNextAge() {
		if (_date.isKnowYear())
			return _nextAge;
		else
			return -1;
	}

	public int getNextAgeAnotherCalendarType() {
		if (_date.isKnowYear())
			return _nextAgeAnotherCalendarType;
		else
			return -1;
	}

	public Date getNextBirthday() {
		return _nextBirthday;
	}

	public Date getNextBirthdayAnotherCalendarType() {
		return _nextBirthdayAnotherCalendarType;
	}

	private void calculateAge() {
		if (_date == null)
			return;
		Date nextSolarBirthday;
		Date nextSolarBirthdayForColebrateToday = null;
		// Today at midnight, so that differences from it come out in whole days.
		Date currentDate = DateHelper.getDateWithZeroClock(new Date());
		if (_date.getCalendarType() == CalendarType.Solar)
		{
			nextSolarBirthday = _date.getSolarDate();
		} else
		{
			// For a lunar birthday, the month first goes through changeMonthWithLeapByAdd12. The
			// returned pair gives this year's solar date, which is null if it falls in an earlier
			// solar year, and the next lunar year's date as a fallback.
			CalSolarDateReturnRef birthDayCal = calThisAndNextSolarDateOfLunarBirthday(_date.changeMonthWithLeapByAdd12(),
					Integer.valueOf(_date.getDay()), currentDate);
			nextSolarBirthday = birthDayCal.thisYearSolaryyyyMMdd;
			nextSolarBirthdayForColebrateToday = birthDayCal.solarBirthOfNextYear;
		}
		_daysRemain = calculateOneDaysRemain(nextSolarBirthday, currentDate, nextSolarBirthdayForColebrateToday, false);
		// Recomputes the age from the actual birthday date, overwriting the age set inside
		// calculateOneDaysRemain. A solar age is the difference in calendar years; a lunar age is
		// the difference in Chinese calendar years.
		Date nextBirthdayTemp = DateHelper.getDateByAddDay(currentDate, _daysRemain);
		if (_date.isKnowYear()) {
			if (_date.getCalendarType() == CalendarType.Solar) {
				_nextAge = DateHelper.getYear(nextBirthdayTemp) - DateHelper.getYear(_date.getSolarDate());
			} else {
				int birthChineseYear = ChineseCalendar.getChineseCalendarYear(_date.getYear(), _date.getMonth(),
						_date.getDay());
				_nextAge = ChineseCalendar.getChineseCalendarYear(nextBirthdayTemp) - birthChineseYear;
			}
		}
		if ((_date.isKnowYear() && _date.isSolarLunarBothRemind())) {
			{
				Date nextSolarBirthday2;
				Date nextSolarBirthdayForColebrateToday2 = null;
				if (_date.getCalendarType() == CalendarType.Solar)
				{
					// A solar birthday is converted to its lunar month and day, so that its lunar
					// anniversary can be located.
					LunarCalendarUtils.Lunar currentLunar = LunarCalendarUtils.solarToLunar(_date.getSolarDate());
					CalSolarDateReturnRef ref2 = calThisAndNextSolarDateOfLunarBirthday(currentLunar.lunarMonth,
							currentLunar.lunarDay, currentDate);
					nextSolarBirthday2 = ref2.thisYearSolaryyyyMMdd;
					nextSolarBirthdayForColebrateToday2 = ref2.solarBirthOfNextYear;
				} else
				{
					// A lunar birthday's solar equivalent is moved into the current year, keeping
					// its month and day.
					nextSolarBirthday2 = LunarCalendar.lunarToSolarDateWithAB(_date.getYear(), _date.getMonth(),
							_date.getDay());

					Calendar cal2 = Calendar.getInstance();
					cal2.setTime(nextSolarBirthday2);
					int currentYear = DateHelper.getYear(currentDate);
					cal2.set(Calendar.YEAR, currentYear);

					nextSolarBirthday2 = cal2.getTime();
				}


				_daysRemainAnotherCalendarType = calculateOneDaysRemain(
						nextSolarBirthday2, currentDate,
						nextSolarBirthdayForColebrateToday2, true);

				Date nextbirthday3 = DateHelper.getDateByAddDay(currentDate, _daysRemainAnotherCalendarType);
				// For lunar birthdays, the other-calendar age stays the one set inside
				// calculateOneDaysRemain.
				if (_date.getCalendarType() == CalendarType.Solar) {
					int cSolarYear = ChineseCalendar.getChineseCalendarYear(_date.getSolarDate());
					_nextAgeAnotherCalendarType = ChineseCalendar.getChineseCalendarYear(nextbirthday3) - cSolarYear;
				}
			}
		}
	}

	public class CalSolarDateReturnRef {
		public Date thisYearSolaryyyyMMdd;
		public Date solarBirthOfNextYear;
	}

	/**
	 * Converts the lunar month and day to a solar date in the lunar year of the comparison date.
	 * If that lands in a later solar year, it becomes the next-year date and the previous lunar
	 * year is tried, kept only if it does not fall in an earlier solar year. Otherwise, a date in
	 * an earlier solar year is dropped and the following lunar year supplies the next-year date.
	 */
	private CalSolarDateReturnRef calThisAndNextSolarDateOfLunarBirthday(int birthDayCheckMonth, int birthDay,
			Date fromDate) {

		Date comparedDate = getBeginDateForCompared(fromDate);

		int currentYear = LunarCalendarUtils.solarToLunar(comparedDate).lunarYear;
		CalSolarDateReturnRef dateRef = new CalSolarDateReturnRef();
		dateRef.thisYearSolaryyyyMMdd = LunarCalendar.lunarToSolarDate(currentYear, birthDayCheckMonth, birthDay, false);
		int solarYearOfThisYear = DateHelper.getYear(comparedDate);
		int solarYearOfSolarOfLunarCorrespondingDate = DateHelper.getYear(dateRef.thisYearSolaryyyyMMdd);

		if (DateHelper.getYear(dateRef.thisYearSolaryyyyMMdd) > DateHelper.getYear(comparedDate))
		{
			dateRef.solarBirthOfNextYear = dateRef.thisYearSolaryyyyMMdd;

			--currentYear;
			Date solarlyyyyMMdd2 = LunarCalendar.lunarToSolarDate(currentYear, birthDayCheckMonth, birthDay, false);

			if (DateHelper.getYear(solarlyyyyMMdd2) < DateHelper.getYear(comparedDate)) {
				dateRef.thisYearSolaryyyyMMdd = null;
			}
			else {
				dateRef.thisYearSolaryyyyMMdd = solarlyyyyMMdd2;
			}

		}
		else {
			if (solarYearOfSolarOfLunarCorrespondingDate < solarYearOfThisYear) {
				dateRef.thisYearSolaryyyyMMdd = null;
			}

			++currentYear;
			dateRef.solarBirthOfNextYear = LunarCalendar.lunarToSolarDate(currentYear, birthDayCheckMonth, birthDay,
					false);
		}
		return dateRef;
	}

	/**
	 * Returns the later of the begin date and the given date; a null begin date yields the given
	 * date.
	 */
	private Date getBeginDateForCompared(Date methodStartTimeIfIsNewRemember) {
		if (_beginDate == null)
			return methodStartTimeIfIsNewRemember;
		else {
			if (_beginDate.compareTo(methodStartTimeIfIsNewRemember) > 0)
				return _beginDate;
			else
				return methodStartTimeIfIsNewRemember;
		}
	}

	/**
	 * Maps the birthday's month and day onto fromDate's year, then measures seconds from fromDate
	 * and from the compared date. It steps forward a year at a time until the compared-date
	 * difference is non-negative, adding one to the age on each step when the year is known. A
	 * 02-29 birthday becomes 02-28 in years not divisible by 4. The result is rounded days from
	 * fromDate; for example, 129600 seconds is 1.5 days, which rounds to 2.
	 */
	private int calculateOneDaysRemain(Date nextSolarBirhthday, Date fromDate, Date shouldPrepareSolarBirthday,
			boolean isRevert) {
		Date comparedDate = getBeginDateForCompared(fromDate);
		long toNextBirth = -11111111;
		long toNextBirthForColebrateToday = -11111111;
		String dateString = null;
		int nextYear = DateHelper.getYear(fromDate);

		if (nextSolarBirhthday != null) {
			dateString = DateUtil.DateToString(nextSolarBirhthday, "MM-dd");
			String monthDayThisYear = dateString;
			if (dateString.equals("02-29") && nextYear % 4 != 0) {
				monthDayThisYear = "02-28";
			}
			Date inputMyNextSolarBirthdayByMonthDayThisYear = DateUtil.StringToDate(nextYear + "-" + monthDayThisYear,
					"yyyy-MM-dd");
			toNextBirth = DateHelper.differentSeconds(fromDate, inputMyNextSolarBirthdayByMonthDayThisYear);
			toNextBirthForColebrateToday = DateHelper.differentSeconds(comparedDate,
					inputMyNextSolarBirthdayByMonthDayThisYear);

			if (isRevert)
				_nextBirthdayAnotherCalendarType = inputMyNextSolarBirthdayByMonthDayThisYear;
			else
				_nextBirthday = inputMyNextSolarBirthdayByMonthDayThisYear;
		}
		// The age at the birthday in fromDate's year. For the main type it uses the solar year
		// difference or the Chinese calendar year difference; for the other type it uses the lunar
		// year difference or the solar year difference of the converted birthday.
		int age = -1;
		if (_date.isKnowYear()) {
			if (!isRevert) {

				if (_date.getCalendarType() == CalendarType.Solar) {

					age = nextYear - Integer.valueOf(_date.getYear());

				} else {
					int birthChineseYear = ChineseCalendar.getChineseCalendarYear(_date.getYear(), _date.getMonth(),
							_date.getDay());
					age = ChineseCalendar.getChineseCalendarYear(fromDate) - birthChineseYear;
				}
			} else {
				if (_date.getCalendarType() == CalendarType.Solar) {

					age = LunarCalendarUtils.solarToLunar(fromDate).lunarYear
							- LunarCalendarUtils.solarToLunar(_date.getSolarDate()).lunarYear;
				} else {

					age = nextYear - DateHelper.getYear(LunarCalendar.lunarToSolarDateWithAB(
							_date.getYear(), _date.getMonth(), _date.getDay()));
				}
			}
		}

		int currentYear = nextYear + 1;
		// Move forward until the birthday is not before the compared date
		while (toNextBirthForColebrateToday < 0)
		{
			Date nextDate;
			// When a next-year date was precomputed, it is used instead of building a date from
			// the month-day string.
			if (shouldPrepareSolarBirthday != null) {
				nextDate = shouldPrepareSolarBirthday;
			} else {
				String dateStrThisYear;
				if (dateString.equals("02-29") && currentYear % 4 != 0) {
					dateStrThisYear = "02-28";
				} else {
					dateStrThisYear = dateString;
				}
				if (dateStrThisYear != null) {
					nextDate = DateUtil.StringToDate(currentYear + "-" + dateStrThisYear, "yyyy-MM-dd");
				} else {
					nextDate = null;
				}
			}
			if (nextDate == null)
				break;

			toNextBirth = DateHelper.differentSeconds(fromDate, nextDate);
			toNextBirthForColebrateToday = DateHelper.differentSeconds(comparedDate, nextDate);

			if (isRevert)
				_nextBirthdayAnotherCalendarType = nextDate;
			else
				_nextBirthday = nextDate;

			if (nextSolarBirhthday != null && _date.isKnowYear()) {
				age = age + 1;
			}
			++currentYear;
		}
		// Converts the seconds to days, rounding to the nearest whole day.
		if (toNextBirth < 99999999)
			toNextBirth = (long) Math.round(toNextBirth / 3600.0 / 24);
		if (isRevert)
			_nextAgeAnotherCalendarType = age;
		else
			_nextAge = age;

		return (int) toNextBirth;
	}

}
