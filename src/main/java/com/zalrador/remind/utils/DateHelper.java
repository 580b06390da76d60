/*
 * Date and time helpers that format and parse strings with SimpleDateFormat in the default locale
 * and time zone. They do day, week, month and year arithmetic with Calendar, and they find the
 * next solar occurrence of a recurring solar or lunar date. The lunar paths hand year and month
 * numbers to LunarCalendar for conversion. getShowTime instead builds a target lunar name with
 * getNongString and lets getTheDays scan solar days until LunarUtil produces that same name.
 * Shared state is the static dateFormat plus the static LunarUtil.month and LunarUtil.day fields
 * written by getNongString; many methods also read the clock on each call.
 */
package com.zalrador.remind.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The lint suppression covers the SimpleDateFormat instances built without a Locale, so names from
 * patterns such as E and EEEE follow the device's default language.
 */
@SuppressLint("SimpleDateFormat")
public class DateHelper {
	/**
	 * TIME, YEAR, MONTH, DAY, HOUR, MINUTE and SEC back the current-clock getters further down;
	 * most other methods spell their patterns out inline.
	 */
	public static final String DATE = "yyyy-MM-dd";
	public static final String DATETIME = "yyyy-MM-dd HH:mm:ss";
	public static final String TIME = "HH:mm:ss";

	public static final String YEAR = "yyyy";
	public static final String MONTH = "MM";
	public static final String DAY = "dd";
	public static final String HOUR = "HH";
	public static final String MINUTE = "mm";
	public static final String SEC = "ss";

	public static final String DATETIMECHINESE = "yyyy年MM月dd日 HH时mm分ss秒";
	public static final String DATE_CHINA = "yyyy年MM月dd日";
	public static final String DATECHINESE = "yyyy年MM月dd日";
	public static final String DATEHOUR = "yyyy-MM-dd HH:mm";
	public static final String SIMPLEDATECHINESE = "MM月dd日";

	/**
	 * Result of getDayNoBefor: a display string of the Chinese-style date plus weekday, and the
	 * Date it was built from.
	 */
	public static class SolarBirthday {
		private String bithdayString;
		private Date bithdayDate;

		public String getBithdayString() {
			return bithdayString;
		}

		public void setBithdayString(String bithdayString) {
			this.bithdayString = bithdayString;
		}

		public Date getBithdayDate() {
			return bithdayDate;
		}

		public void setBithdayDate(Date bithdayDate) {
			this.bithdayDate = bithdayDate;
		}
	}

	/**
	 * Result of getTimeBoth: the composed lunar and solar display text, plus the lunar year
	 * reported by LunarUtil for that date.
	 */
	public static class LunarBirthday {
		private String bithdayString;
		private int lunarYear;

		public String getBithdayString() {
			return bithdayString;
		}

		public void setBithdayString(String bithdayString) {
			this.bithdayString = bithdayString;
		}

		public int getLunarYear() {
			return lunarYear;
		}

		public void setLunarYear(int lunarYear) {
			this.lunarYear = lunarYear;
		}

	}

	/**
	 * Shared formatter reused across calls; in this class only getTimeBoth reads it, while every
	 * other method builds its own SimpleDateFormat.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
	 */
	public static String getCurrentTime(String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		String datetime = dateFormat.format(new Date());
		return datetime;
	}

	public static long getShowTimeLunar(int lunYear, int lunMonth, int lunDay) {
		LunarCalendar.lunarToSolar(lunYear, lunMonth, lunDay);
		return 0;
	}

	/**
	 * Finds the next solar occurrence of a 1-based month and day. Example: on 2024-06-10 at 10:00,
	 * ("03","05") first gives 2024-03-05 10:00, which is before today's midnight, so
	 * DateUtil.addYear moves it on one year.
	 */
	public static SolarBirthday getDayNoBefor(String monthofYear, String dayofMonth) {
		String now = getCurrentTime("yyyy-MM-dd");
		// Non-numeric input throws NumberFormatException; the month is made 0-based for
		// Date.setMonth.
		int month = Integer.parseInt(monthofYear) - 1;
		int day = Integer.parseInt(dayofMonth);
		Date date = new Date(System.currentTimeMillis());
		// The day is set to 1 before the month changes so that today's day number cannot overflow
		// a shorter target month. A day past the month's end still rolls forward, e.g. Feb 30
		// becomes early March.
		date.setDate(1);
		date.setMonth(month);
		date.setDate(day);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
		Date nowDate = getDateFromYYYY_MM_DD(now);
		if (date.getYear() == nowDate.getYear()) {
			// The candidate keeps the current clock time while nowDate is today's midnight, so
			// today's own date counts as upcoming, not past.
			if (date.getTime() < nowDate.getTime()) {
				date = DateUtil.addYear(date, 1);
			} else {
				date.setYear(date.getYear());
			}
		} else {
			if (date.getTime() < nowDate.getTime()) {
				date = DateUtil.addYear(date, 1);
			} else {
				date.setYear(date.getYear());
			}

		}
        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd");
        SolarBirthday birthday = new SolarBirthday();
        // sf2 re-renders the date as yyyy-MM-dd because getCurrentWeek parses only that form.
        birthday.setBithdayString(sf.format(date) + " " + getCurrentWeek(sf2.format(date)));
        birthday.setBithdayDate(date);
        return birthday;
    }

    /**
     * Uses add 0 with the time-cut comparison enabled.
     */
    public static Date getShowTimeLunarDate(String lunYear, String lunMonth, String time, boolean isLeap) {
        return getShowTimeLunarDate(0, lunYear, lunMonth, time, isLeap, true);
    }

	/**
	 * Converts through LunarCalendar.lunarToSolarAddYear, then adds an HH:mm offset, then checks
	 * against now. If the result is already past, it recurses with add set to 1 to ask for the
	 * following year's date.
	 */
	public static Date getShowTimeLunarDate(int add, String lunYear, String lunMonth, String time, boolean isLeap, boolean iscutzero) {

        int[] s = LunarCalendar.lunarToSolarAddYear(add, Integer.parseInt(lunYear), Integer.parseInt(lunMonth),
                isLeap);

        // The array parts are not zero-padded (e.g. "2024-3-5"); lenient parsing still reads them
        // as year, month and day at midnight.
        Date newDate = getDateFromYYYY_MM_DD(s[0] + "-" + s[1] + "-" + s[2]);

		if (time != null) {
			String[] timeArr = time.split(":");
			int hour = Integer.parseInt(timeArr[0]);
			int minute = Integer.parseInt(timeArr[1]);

			// The long literals keep the product out of int range. Example: "07:00" gives 7 ×
			// 3,600,000 = 25,200,000 ms added to midnight.
			long resultTime = hour * 60L * 60L * 1000+ minute * 60L * 1000;
			newDate.setTime(newDate.getTime() + resultTime);
		}

		Date d = new Date();
		long newDateTime=0;
		// With iscutzero, both now and the result pass through DateUtil.CutTimeToZeroClock before
		// comparing, and the processed date is what is returned. Otherwise the raw date gets an
		// hour of grace: a 07:00 date is still returned at 07:59 but moves on at 08:01.
		if (iscutzero) {
			d = DateUtil.CutTimeToZeroClock(d);
			newDate = DateUtil.CutTimeToZeroClock(newDate);
			newDateTime = newDate.getTime();
		}else{
			newDateTime=newDate.getTime()+3600000;
		}
		if (newDateTime < d.getTime()) {
            return getShowTimeLunarDate(1, lunYear, lunMonth, time, isLeap, iscutzero);
		}
		return newDate;
	}

	public static String getTimeLunar(String lunYear, String lunMonth, boolean isLeap) {
		int year = Integer.parseInt(lunYear);
		int month = Integer.parseInt(lunMonth);

		// Takes this year's solar date for the lunar month; isLeap selects the leap month. If it
		// is already before today, next lunar year's date is used instead. Otherwise the date
		// keeps its own year.
		int[] solar = LunarCalendar.lunarToSolar(year, month, isLeap);

		String now = getCurrentTime("yyyy-MM-dd");
		// The solar parts come back unpadded; getDateFromYYYY_MM_DD parses them leniently.
		Date newDate = getDateFromYYYY_MM_DD(solar[0] + "-" + solar[1] + "-" + solar[2]);
		Date nowDate = getDateFromYYYY_MM_DD(now);
		if (newDate.getYear() == nowDate.getYear()) {
			if (newDate.getTime() < nowDate.getTime()) {
				// 已早于今天，取下一年的日期
				solar = LunarCalendar.lunarToSolarAddYear(1, year, month, isLeap);
				newDate = getDateFromYYYY_MM_DD(solar[0] + "-" + solar[1] + "-" + solar[2]);
			} else {
				// now < birthday
				newDate.setYear(nowDate.getYear());
			}
		} else {
			if (newDate.getTime() < nowDate.getTime()) {
				solar = LunarCalendar.lunarToSolarAddYear(1, year, month, isLeap);
				newDate = getDateFromYYYY_MM_DD(solar[0] + "-" + solar[1] + "-" + solar[2]);
			}

		}
		// Output is zero-padded, e.g. parsed "2024-3-5" is returned as "2024-03-05".
		SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd");
		return sf2.format(newDate);

	}

	public static LunarBirthday getTimeBoth(String lunYear, String lunMonth, boolean isLeap) {
		// The "07:00" offset is only used for the past-check input; with the time cut, the date
		// handed to LunarUtil is the processed one.
		Date newDate = getShowTimeLunarDate(lunYear, lunMonth, "07:00", isLeap);
		String strDate = dateFormat.format(newDate);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(newDate);
		LunarUtil lunar = new LunarUtil(calendar);
		LunarBirthday birthday = new LunarBirthday();

		// The text joins LunarUtil's animalsYear() and cyclical() values, "闰" when isLeap is set,
		// and getChinaString(). A second line holds the solar date and the short weekday.
		birthday.setBithdayString(
				lunar.animalsYear() + "(" + lunar.cyclical() + ")年" + (isLeap ? "闰" : "") + lunar.getChinaString() + "\n(" + getChinaTime(strDate) + " " + getCurrentWeek(strDate) + ")");
		birthday.setLunarYear(lunar.getYear());
		return birthday;
	}

	/**
	 * A string without exactly three dash parts gets the current year prefixed, e.g. "03-05"
	 * becomes "2024年03月05日". A single part such as "5" still leaves only two parts and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getChinaTime(String date) {
		String[] dateArr = date.split("-");
		if (dateArr.length != 3) {
			date = getYear() + "-" + date;
		}
		String[] resultArr = date.split("-");
		return resultArr[0] + "年" + resultArr[1] + "月" + resultArr[2] + "日";
	}

	/**
	 * Returns the number of days from today to the next solar date in this calendar year whose
	 * lunar month/day name matches. If that date is already past, or no day of the year matches,
	 * the search repeats over the following year.
	 */
	public static long getShowTime(String lunMonth, String lunDay) {
		// A numeric month loses leading zeros, e.g. "05" becomes "5", before the lunar name is
		// built. This only happens when AppUtil.isNumber accepts it.
		if (AppUtil.isNumber(lunMonth)) {
			lunMonth = Integer.parseInt(lunMonth) + "";
		}
		String findNong = getNongString(lunMonth, lunDay);
		String now = getCurrentTime("yyyy-MM-dd");
		Date nowDate = getDateFromYYYY_MM_DD(now);

		// Both bounds keep the current time of day and span Jan 1 to Dec 31 of today's year;
		// getTheDays steps from dateStart in 24-hour increments.
		Date dateStart = new Date();
		Date dateEnd = new Date();
		dateStart.setYear(nowDate.getYear());
		dateStart.setMonth(0);
		dateStart.setDate(1);
		dateEnd.setYear(nowDate.getYear());
		dateEnd.setMonth(11);
		dateEnd.setDate(31);
		String date = getTheDays(dateStart, dateEnd, findNong);
		Date resultDate = null;
		try {
			// A match parsed from yyyy-MM-dd lands at midnight, so a match falling today equals
			// nowDate, is accepted, and yields 0 days.
			while (date.isEmpty() || parseDateTime(date).getTime() < nowDate.getTime()) {
				dateStart.setYear(dateStart.getYear() + 1);
				dateEnd.setYear(dateEnd.getYear() + 1);
				date = getTheDays(dateStart, dateEnd, findNong);
			}
			resultDate = parseDateTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Whole days by integer division, e.g. midnight 2024-03-01 to midnight 2024-03-11 gives
		// 864,000,000 / 86,400,000 = 10.
		long betweenDays = (resultDate.getTime() - nowDate.getTime()) / (24L * 60L * 60L * 1000L);

		return betweenDays;
	}

	/**
	 * Parsing is lenient, so "2024-2-30" yields March 1. A ParseException is logged through
	 * LogUtils and printed, and null is returned.
	 */
	public static Date getDateFromYYYY_MM_DD(String date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date result = null;
		try {
			result = dateFormat.parse(date);
		} catch (ParseException e) {
            LogUtils.e(e);
            e.printStackTrace();
		}
		return result;
	}

	public static Date getDateFromYYYY_MM_DD_HH_MM_SS(String date) {
		Date d = null;
		// Null or empty input returns null. Fewer than three dash parts gets the current year
		// prefixed, e.g. "03-05 08:00:00" becomes "2024-03-05 08:00:00". Seconds are required, or
		// the parse fails and null is returned.
		if (!TextUtils.isEmpty(date)) {
			String[] dateArr = date.split("-");
			if (dateArr.length < 3) {
				date = getYear() + "-" + date;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				d = sdf.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return d;
	}

	public static String getYYYY_MM_DD_E_HH_MMFromDate(Date d) {
		String result = null;
		if (d != null) {
			// E adds the short weekday in the default locale; a null date gives null.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd(E) HH:mm");
			result = sf.format(d);
		}
		return result;
	}

	public static String getYYYY_MM_DD_HH_MMFromDate(Date d) {
		String result = null;
		if (d != null) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			result = sf.format(d);
		}
		return result;
	}

	public static String getYYYY_MM_DD_HH_MM_SSFromDate(Date d) {
		String result = null;
		if (d != null) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			result = sf.format(d);
		}
		return result;
	}

	/**
	 * Formatting to yyyy-MM-dd drops the time of day before the new HH:mm time is attached.
	 */
	public static Date getDateByTimePadding(Date date, String time) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = sf.format(date);
		return getDateByTimePadding(strDate, time);

	}

	public static Date getDateWithZeroClock(Date date) {
		return getDateByTimePadding(date, "00:00");
	}

	/**
	 * Keeps the text before the first space, e.g. "2024-03-05 08:30:00" gives 2024-03-05 00:00.
	 */
	public static Date getDateWithZeroClockForString(String date) {
		String[] dArr = date.split(" ");
		return getDateByTimePadding(dArr[0], "00:00");

	}

	public static Date getDateByTimePadding(String date, String time) {
		String strDateTime = date + " " + time;
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date result = null;
		try {
			// SimpleDateFormat.parse need not consume all text, so a time like "07:00:30" parses
			// with its seconds ignored. A malformed string is printed and returns null.
			result = sf.parse(strDateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

    public static Date getDate(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        // Month is 1-based here. set() leaves the milliseconds field untouched, so the result
        // carries the current clock's milliseconds.
        c.set(year, month - 1, date, 0, 0, 0);
        return c.getTime();
    }

    /**
     * 给当前时间增加几天
     *
     * @return
     */
    public static Date getDateByAddDay(Date currentDate, int add) {
        return getDateByAddInterval(currentDate, Calendar.DAY_OF_MONTH, add);
    }

    /**
     * 给当前时间增加几周
     *
     * @return
     */
    public static Date getDateByAddWeek(Date currentDate, int add) {
        return getDateByAddInterval(currentDate, Calendar.WEEK_OF_YEAR, add);
    }

    /**
     * 给当前时间增加几月
     *
     * @return
     */
    public static Date getDateByAddMonth(Date currentDate, int add) {
        return getDateByAddInterval(currentDate, Calendar.MONTH, add);
    }

    /**
     * 给当前时间增加几年
     *
     * @return
     */
    public static Date getDateByAddYear(Date currentDate, int add) {
        return getDateByAddInterval(currentDate, Calendar.YEAR, add);
    }

    /**
     * 给当前时间增加间隔单位
     *
     * @param currentDate
     * @param field
     * @param add
     * @return
     */
    public static Date getDateByAddInterval(Date currentDate, int field, int add) {
        Date result = null;
        // A null date gives null. Calendar.add clamps the day where needed, e.g. Jan 31 plus one
        // MONTH gives the last day of February.
        if (currentDate != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(currentDate);
            c.add(field, add);
            result = c.getTime();
        }

        return result;
    }

    /**
     * 获取date对象所在月份的最后一天
     *
     * @param currentDate
     * @return
     */
    public static Date getLastDayOfMonth(Date currentDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);

        // Calendar.MONTH is 0-based, hence the +1 to match the 1-based overload.
        return getLastDayOfMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    /**
     * 获取某年某月的最后一天
     *
     * @param year  年
     * @param month 月
     * @return
     */
    public static Date getLastDayOfMonth(final int year, final int month) {
        Calendar cal = Calendar.getInstance();
        // 设置年份
        cal.set(Calendar.YEAR, year);
        // 先设为1号，避免切换月份时日期溢出到下个月
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // 设置月份
        cal.set(Calendar.MONTH, month - 1);

        // 获取某月最大天数
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 设置日历中月份的最大天数
        cal.set(Calendar.DAY_OF_MONTH, lastDay);

        // Time of day stays at the moment Calendar.getInstance() was taken. Example: (2024, 2)
        // gives Feb 29, 2024 at the current clock time.
        return cal.getTime();
    }

    public static String getGongDateString(long betweenDays) {
        Date nowDate = getDateFromYYYY_MM_DD(getCurrentTime("yyyy-MM-dd"));

        // Adds whole 24-hour steps to today's midnight, e.g. betweenDays 10 gives the date ten
        // days on; this mirrors the day count from getShowTime. EEEE then appends the full weekday
        // name.
        Date resultDate = new Date(nowDate.getTime() + betweenDays * 24L * 60L * 60L * 1000);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat ef = new SimpleDateFormat("EEEE");
        return sf.format(resultDate) + "(" + ef.format(resultDate) + ")";

    }

    public static String getSolarDateYYYY_MM_DD(String year, String month, String day) {
        // Only single-character parts are padded, e.g. ("2024","3","5") gives "2024-03-05".
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        return year + "-" + month + "-" + day;
    }

    public static String getSolarDateChinese(boolean isShowWeek, String year, String month, String day) {
        if (isShowWeek) {
            String result = year + "年" + month + "月" + day + "日";
            // getCurrentWeek parses the unpadded parts leniently, so "3" and "5" work; without the
            // week flag, the year is dropped too.
            result += "(" + getCurrentWeek(year, month, day) + ")";
            return result;
        } else {
            return month + "月" + day + "日";
        }

    }

    /**
     * A month string containing a dash is read as the part after the first dash, e.g.
     * "2020-5" gives 5. The values go into static fields on LunarUtil, so every caller shares that
     * state. Returns null if either argument is empty.
     */
    public static String getNongString(String lunMonth, String lunDay) {
        if (!TextUtils.isEmpty(lunMonth) && !TextUtils.isEmpty(lunDay)) {
            LunarUtil lunarUtil = new LunarUtil();
            if (lunMonth.contains("-")) {
                LunarUtil.month = Integer.valueOf(lunMonth.split("-")[1]);
            } else {
                LunarUtil.month = Integer.valueOf(lunMonth);

            }
            LunarUtil.day = Integer.valueOf(lunDay);
            // getTheDays compares this text with getNongString(String) for each scanned day, so a
            // match needs both LunarUtil paths to yield identical text.
            return lunarUtil.getChinaString();
        }
        return null;
    }

    public static String getNongString(String d) {
        String result = "";
        try {
            // A string that fails to parse makes this return "", which cannot match a non-empty
            // lunar name.
            Date date = parseDateTime(d);
            LunarUtil lunar = new LunarUtil(date);
            result = lunar.getChinaString();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Walks one day at a time from dateStart to dateEnd, both included, and returns the first
     * "yyyy-MM-dd" whose lunar name equals findNong, or "" when none matches.
     */
    private static String getTheDays(Date dateStart, Date dateEnd, String findNong) {
        String strCurDate = "";
        // Starting one day early lets the first loop increment land exactly on dateStart.
        long milCurDate = dateStart.getTime() - 24 * 60 * 60 * 1000;
        // Whole-day span: Jan 1 to Dec 31 at the same clock time gives 364 in a common year, so
        // the loop checks 365 days.
        long spaceDays = (dateEnd.getTime() - dateStart.getTime()) / (24 * 60 * 60 * 1000);
        for (int i = 0; i <= spaceDays; i++) {
            milCurDate += 24 * 60 * 60 * 1000;
            strCurDate = getFormatDate(milCurDate);
            String nong = getNongString(strCurDate);
            if (findNong.equals(nong)) {
                return strCurDate;
            }
        }

        return "";
    }

    // 将整型月和日转换成两位字符串
    private static String toDoubleString(int nPre) {
        // Example: 7 gives "07", 12 gives "12".
        if (nPre < 10) {
            return "0" + nPre;
        }
        return "" + nPre;
    }

    private static String getFormatDate(long milliseconds) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // A value of 0 gives "" rather than the epoch date.
        if (0 == milliseconds) return "";
        return dateFormat.format(new Date(milliseconds));
    }

    public static int getWeekNumber(Date date) {
        // Null means now. The result uses Calendar numbering, 1 for Sunday through 7 for Saturday.
        if (date == null) {
            date = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // 获取星期
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static String getCurrentWeek() {
        return getCurrentWeek(new Date());
    }

    public static String getCurrentWeek(Date date) {
        // The full weekday name is returned unshortened, unlike getCurrentWeek(String).
        SimpleDateFormat sf = new SimpleDateFormat("EEEE");
        return sf.format(date);
    }

    public static String getCurrentWeek(int year, int month, int day) {
        // The parts are not padded; getCurrentWeek(String) parses them leniently.
        return getCurrentWeek(Integer.toString(year), Integer.toString(month), Integer.toString(day));
    }

    public static String getCurrentWeek(String year, String month, String day) {
        return getCurrentWeek(year + "-" + month + "-" + day);
    }

    public static String getCurrentWeek(String dateStr) {
        String week = "";
        if (!TextUtils.isEmpty(dateStr)) {
            Date date;
            SimpleDateFormat formatWeek = new SimpleDateFormat("EEEE");
            try {
                date = parseDateTime(dateStr);
                week = formatWeek.format(date);
                // Shortens Chinese-locale names, e.g. 星期一 becomes 周一; names in other locales pass
                // through unchanged. Empty input or a parse failure returns "".
                week = week.replace("星期", "周");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return week;
    }

    // 判断当前时间是否在起止时间之间
    public static int isOutOfDate(String startTime, String endTime) throws ParseException {
        Date d = new Date();
        long nowTime = d.getTime();
        long sTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime).getTime();
        long eTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime).getTime();
        // Returns 1 only when now lies strictly between the two instants, and 0 otherwise, equal
        // boundaries included. Both strings need the full seconds pattern, or ParseException
        // propagates.
        if (nowTime > sTime && nowTime < eTime) {
            return 1;
        }
        return 0;
    }

    public static int isOutOfDate(String checkTime, String startTime, String endTime) throws ParseException {
        long checkTimes = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(checkTime).getTime();
        long sTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime).getTime();
        long eTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime).getTime();
        // Same strict comparison, but against checkTime instead of the clock.
        if (checkTimes > sTime && checkTimes < eTime) {
            return 1;
        }
        return 0;
    }

    public static String crateTimeFromNowTimeByDay(int amount) {
        // The calendar is rebuilt from formatted current fields, so its milliseconds are zero.
        // Example: amount -1 gives yesterday at the same clock time.
        Calendar calendar = new GregorianCalendar(Integer.parseInt(getYear()), Integer.parseInt(getMonth()) - 1, Integer.parseInt(getDay()),
                Integer.parseInt(getHour()), Integer.parseInt(getMinute()), Integer.parseInt(getSec()));
        calendar.add(Calendar.DATE, amount);
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return s.format(calendar.getTime());

    }

    public static long calculateSecondsBetween(Date date, Date date2) {
        // Truncating division toward zero; negative when date2 is earlier, e.g. -1500 ms gives -1.
        long betweenSeconds = (date2.getTime() - date.getTime()) / 1000;
        return betweenSeconds;
    }

    /**
     * Lenient and date-only: "2024-03-05 08:00" parses to midnight of 2024-03-05, and unparsable
     * text throws ParseException.
     */
    public static Date parseDateTime(String time) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(time);
    }

    public static String getTime() {
        SimpleDateFormat sf = new SimpleDateFormat(TIME);
        return sf.format(new Date());
    }

    public static String getCurrentHH_mm() {
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        return sf.format(new Date());
    }

    /**
     * 获取DateTime的年
     *
     * @param date DateTime
     * @return Year
     */
    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取DateTime的月
     *
     * @param date DateTime
     * @return Month
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Returns a 0-based month (January is 0), unlike getMonth() and getCurMonth(), which are
        // 1-based.
        return calendar.get(Calendar.MONTH);
    }

    /**
     * 获取DateTime的日
     *
     * @param date DateTime
     * @return Day
     */
    public static int getDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static Date getDateWithDay(Date current, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(current);
        // Lenient Calendar rolls overflow forward, e.g. day 31 in April gives May 1.
        calendar.set(Calendar.DAY_OF_MONTH, day);

        return calendar.getTime();
    }

    public static String getYear() {
        SimpleDateFormat sf = new SimpleDateFormat(YEAR);
        return sf.format(new Date());
    }

    /**
     * Two-digit 1-based text, "01" to "12".
     */
    public static String getMonth() {
        SimpleDateFormat sf = new SimpleDateFormat(MONTH);
        return sf.format(new Date());
    }

    public static String getDay() {
        SimpleDateFormat sf = new SimpleDateFormat(DAY);
        return sf.format(new Date());
    }

    public static long differentSeconds(Date begin, Date end) {
        long endTime = end.getTime();
        long beginTime = begin.getTime();
        // Same arithmetic as calculateSecondsBetween, with the arguments named begin and end.
        return (endTime - beginTime) / 1000;
    }

    /**
     * 计算与当日相差天数
     *
     * @param dateStr
     * @return
     */
    public static int differentDaysFromToday(String dateStr) {

        // A bad string gives null from getDateFromYYYY_MM_DD, which is passed on as is.
        Date date = DateHelper.getDateFromYYYY_MM_DD(dateStr);

        return differentDaysFromToday(date);
    }

    /**
     * 计算与当日相差天数
     *
     * @return
     */
    public static int differentDaysFromToday(Date date) {

        Date curDate = new Date();

        // The result is positive when date is after today; the time of day is ignored.
        return differentDays(curDate, date);
    }

    /**
     * 计算相差天数
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // Counts calendar days and ignores time of day. Example: 2023-12-31 to 2024-01-01 adds 365
        // for 2023, then 1 − 365 = −364, giving 1. The years between are counted and negated when
        // year1 > year2.
        int days1 = cal1.get(Calendar.DAY_OF_YEAR);
        int days2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) // 不同年
        {
            int eachYearDays = 0;// 每年的天数
            // Sums the length of each year from the earlier year up to, but not including, the
            // later one, using the Gregorian leap rule.
            for (int i = Math.min(year1, year2); i < Math.max(year1, year2); i++) {
                if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) // 闰年
                {
                    eachYearDays += 366;
                } else {
                    eachYearDays += 365;
                }
            }
            // Reverse example: 2024-01-01 to 2023-12-31 gives -365 + (365 - 1) = -1.
            return (year1 < year2 ? eachYearDays : -eachYearDays) + (days2 - days1);
        } else {
            return (days2 - days1);
        }
    }


    /**
     * @param date  date 0
     * @param date2 date 1
     * @return
     */
    public static int getMonthCountBetweenDates(Date date, Date date2) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int firstYear = c.get(Calendar.YEAR);
        int firstMonth = c.get(Calendar.MONTH);

        c.setTime(date2);
        int secondYear = c.get(Calendar.YEAR);
        int secondMonth = c.get(Calendar.MONTH);

        // Calendar months, ignoring days. Example: 2023-11-30 to 2024-01-01 gives 12 + (0 - 10) =
        // 2.
        int count = (secondYear - firstYear) * 12 + (secondMonth - firstMonth);

        return count;
    }


    /**
     * 计算农历date和date2相差的月数
     *
     * @param firstCalendar  date 0
     * @param secondCalendar date 1
     * @return
     */
    public static int getMonthCountBetweenDates(ChineseCalendar firstCalendar, ChineseCalendar secondCalendar) {
        int count = 0;
        int firstYear = firstCalendar.year;
        int secondYear = secondCalendar.year;
        int firstConsiderLeapMonthNumber = firstCalendar.monthNumberConsiderLeap();
        int secondConsiderLeapMonthNumber = secondCalendar.monthNumberConsiderLeap();

        // The same-year branch returns a signed difference. The other branches always hand
        // ChineseCalendar.getMonthCountBetweenDatesNotSameYear the earlier year first.
        if (firstYear == secondYear) {
            count = secondConsiderLeapMonthNumber - firstConsiderLeapMonthNumber;
        } else if (firstYear < secondYear) {
            count = ChineseCalendar.getMonthCountBetweenDatesNotSameYear(firstYear, secondYear, firstConsiderLeapMonthNumber, secondConsiderLeapMonthNumber);
        } else {
            count = ChineseCalendar.getMonthCountBetweenDatesNotSameYear(secondYear, firstYear, secondConsiderLeapMonthNumber, firstConsiderLeapMonthNumber);
        }

        return count;
    }

    public static Date endOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Moving to day 1 before adding a month avoids day overflow. Example: 2024-02-10 becomes
        // 02-01, then 03-01, then 02-29, keeping the time of day.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.DAY_OF_MONTH, -1);

        return c.getTime();
    }

    /**
     * 以每周最后一天为周日
     *
     * @param date
     * @return
     */
    public static Date endOfWeekConsiderSundayIsEnd(Date date) {
        // Sunday returns the same Date object. Other days move 8 - weekday days, e.g. Wednesday
        // (4) plus 4 gives the following Sunday.
        int weekday = getWeekNumber(date);
        if (weekday == Calendar.SUNDAY) {
            return date;
        } else {
            return DateHelper.getDateByAddDay(date, Calendar.SATURDAY - weekday + 1);
        }
    }

    public static boolean isWeekend(Date date) {
        int weekday = getWeekNumber(date);
        if (weekday == Calendar.SUNDAY || weekday == Calendar.SATURDAY) {
            return true;
        }
        return false;
    }

    /**
     * 获取星期几（周一为1，周日为7）
     *
     * @param date
     * @return
     */
    public static int weekdayConsiderSundayIsEnd(Date date) {
        int weekday = getWeekNumber(date);

        // Converts Calendar numbering to Monday 1 through Sunday 7.
        return getWeekdayConsiderSundayIsEnd(weekday);
    }

    public static Date getNextDateOfWeekOrdinal(Date date, int month, int week, int day) {
        if (date == null) {
            date = new Date();
        }

        // The search starts in the current year and moves on by one year per miss.
        int year = getYear(new Date());

        return getNextDateOfWeekOrdinal(date, year, month, week, day, false, 1);

    }

    /**
     * Finds the week-th occurrence of weekday day (Calendar numbering) in year/month, or the last
     * one when week is -1. If it falls outside the month or before date, it moves on by add months
     * or add years and recurses.
     */
    public static Date getNextDateOfWeekOrdinal(Date date, int year, int month, int week, int day, boolean isAddMonth, int add) {
        Date next = null;
        // The current time of day is attached so the built string matches the full yyyy-MM-dd
        // HH:mm:ss pattern.
        String time = DateUtil.DateToString(new Date(), "HH:mm:ss");
        String myMonth = month < 10 ? "0" + month : "" + month;
        String myDate = year + "-" + myMonth + "-" + "01" + " " + time;
        Date myMonthFirstDate = DateUtil.StringToDate(myDate, "yyyy-MM-dd HH:mm:ss");
        if (week != -1) {
            int firstWeek = getWeekNumber(myMonthFirstDate);
            // Example: a month starting on Thursday (5), looking for Monday (2): 2 - 5 = -3, plus
            // 7 gives 4, so the first Monday is the 5th. Week 2 adds 7 more, giving the 12th.
            int offset = day - firstWeek;
            if (offset < 0) {
                offset += 7;
            }

            next = getDateByAddDay(myMonthFirstDate, offset + (week - 1) * 7);
        } else {
            Date lastWeekDateOfMonth = endOfMonth(myMonthFirstDate);
            // Walks back from the month's last day. Example: last day Wednesday (4), looking for
            // Friday (6): 2 becomes -5, five days earlier.
            int offset = day - getWeekNumber(lastWeekDateOfMonth);
            if (offset > 0) {
                offset -= 7;
            }
            next = getDateByAddDay(lastWeekDateOfMonth, offset);
        }

        // A week count past the month's end, such as a fifth Monday, lands in another month and is
        // treated as a miss.
        boolean outOfDate = getMonth(next) != getMonth(myMonthFirstDate);
        if (!outOfDate) {
            // yyyyMMdd strings sort in date order, so the comparison ignores time, and a match on
            // date's own day is kept.
            String nextDateString = DateUtil.DateToString(next, "yyyyMMdd");
            String currentDateString = DateUtil.DateToString(date, "yyyyMMdd");
            if (nextDateString.compareTo(currentDateString) < 0) {
                outOfDate = true;
            }
        }
        if (outOfDate) {
            if (isAddMonth) {
                month += add;
                // Wraps the month once, e.g. 12 + 1 gives month 1 of the next year.
                if (month > 12) {
                    month -= 12;
                    year += 1;
                }
            } else {
                year += add;
            }

            next = getNextDateOfWeekOrdinal(date, year, month, week, day, isAddMonth, add);
        }

        return next;
    }

    public static int getWeekdayConsiderSundayIsEnd(int weekDay) {
        // Example: Sunday (1) gives 0, which becomes 7; Monday (2) gives 1.
        weekDay -= 1;
        if (weekDay == 0) {
            weekDay = 7;
        }

        return weekDay;
    }

    public static String getHour() {
        SimpleDateFormat sf = new SimpleDateFormat(HOUR);
        return sf.format(new Date());
    }

    public static String getMinute() {
        SimpleDateFormat sf = new SimpleDateFormat(MINUTE);
        return sf.format(new Date());
    }

    public static String getSec() {
        SimpleDateFormat sf = new SimpleDateFormat(SEC);
        return sf.format(new Date());
    }

    public static String getYestday() {
        Calendar calendar = Calendar.getInstance();
        // One calendar day back from now, keeping the current time of day.
        calendar.add(Calendar.DATE, -1);
        Date date = calendar.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format1.format(date);
    }

    public static int getCurYear() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        return year;
    }

    public static int getCurMonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so +1 gives 1 to 12.
        int month = cal.get(Calendar.MONTH) + 1;
        return month;
    }

    public static int getCurDay() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return day;
    }

}
