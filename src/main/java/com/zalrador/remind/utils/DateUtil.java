/*
 * Static date helpers built on Calendar and SimpleDateFormat. They parse and format with explicit
 * patterns or DateStyle values, read and add fields, compare days, count down to a "yy-MM-dd
 * HH:mm" time, build relative timestamps and find holidays given as the nth weekday of a month.
 * When no pattern is known, a string is parsed with every DateStyle and getAccurateDate chooses
 * among the successful results; getDateStyle, StringToString and getWeek(String) depend on that
 * choice. No fields exist, so each call builds its own Calendar and formatter.
 */
package com.zalrador.remind.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DateUtil {

	/**
	 * A new formatter per call, in the default locale, means no SimpleDateFormat instance is
	 * shared between threads, which that class does not tolerate. A null or malformed pattern
	 * throws here, and the callers' catch blocks turn that into a null result.
	 */
	private static SimpleDateFormat getDateFormat(String partten)
			throws RuntimeException {
			return new SimpleDateFormat(partten);
	}

	private static int getInteger(Date date, int dateType) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(dateType);
	}

	/**
	 * A null date gives null. Calendar.add carries into larger fields and clamps smaller ones, so
	 * adding 1 MONTH to Jan 31 gives the last day of February.
	 */
	private static Date addInteger(Date date, int dateType, int amount) {
		Date myDate = null;
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(dateType, amount);
			myDate = calendar.getTime();
		}
		return myDate;
	}

	/**
	 * Picks one instant from the times that several patterns produced. A null or empty list gives
	 * null, and a single entry is returned as is. With more entries the gap of every pair is
	 * stored, and the map keeps only the last pair seen for a given gap. Example: 1000, 1500 and
	 * 5000 give gaps 500, 4000 and 3500; the smallest maps to (1000, 1500), and 1500 is returned.
	 */
	private static Date getAccurateDate(List<Long> timeList) {
		long  date = 0;
		Map<Long, long[]> map = new HashMap< Long, long[]>();
		List<Long> timeDistance =new ArrayList<Long>();
		if (timeList != null && timeList.size() > 0) {
			if (timeList.size() <= 1)
				date = timeList.get(0);
			else {
				for (int i = 0; i < timeList.size(); i++) {
					for (int j = i + 1; j < timeList.size(); j++) {
						long distance = Math.abs(timeList.get(i) - timeList.get(j));
						
						timeDistance.add(distance);
						long[] times = { timeList.get(i), timeList.get(j) };
						map.put(distance, times);
					}
				}
				// The start value plus the inner loop together cover every gap, so minDate ends as
				// the smallest gap. -1 only marks an empty list.
				long  minDate = -1;
				if(!timeDistance.isEmpty())
					minDate=timeDistance.get(0);
				for (int n = 0; n < timeDistance.size(); n++) {
					for(int m=n + 1; m< timeDistance.size(); m++){
					minDate=Math.min(minDate, timeDistance.get(m)); 
					}
				}
						
				
				if (minDate!=-1) {
					long[] times = map.get(minDate);
					if(timeDistance.size()>1)
					    date = Math.max(times[0], times[1]);
					else if(timeDistance.size()==1){
						long distanceDate0=times[0],distanceDate1=times[1];
						if(Math.abs(distanceDate0 - distanceDate1) < 100000000000L)
							date = Math.max(times[0], times[1]);
						else{
                            long now = (new Date()).getTime();
                            if (Math.abs((distanceDate0-now)) > Math.abs((distanceDate1 -now))) {
                                date = distanceDate1;
                            }else{
                                date = distanceDate0;
                            }
						}
					}
				}
			}
		}
		// A chosen time of 0 ms, the epoch itself, is reported as null, just like no match.
		return date != 0 ? new Date(date):null;
	}

	/**
	 * Maps the time chosen by getAccurateDate back to the style that produced it. If two styles
	 * parse to the same instant, the later enum constant overwrites the earlier one in timeMap.
	 */
	public static DateStyle getDateStyle(String strDate){
		Map<Long, DateStyle> timeMap=new HashMap< Long, DateStyle>();
		List<Long> timeList=new ArrayList<Long>();
		for (DateStyle dateStyle : DateStyle.values()) {
			Date myDate=StringToDate(strDate, dateStyle.getValue());
			if(myDate!=null){
				timeList.add(myDate.getTime());
				timeMap.put(myDate.getTime(), dateStyle);
			}
		}
		
		Date accurateDate = DateUtil.getAccurateDate(timeList);
		return accurateDate != null ? timeMap.get(accurateDate.getTime()) : null;
	}

	public static Date StringToDate(String strDate) {
		return StringToDate(strDate, (DateStyle) null);
	}

	/**
	 * DateFormat.parse(String) needs only a leading match, so a pattern shorter than the input can
	 * still succeed; this is why several styles may parse one string. A null strDate or any
	 * exception yields null.
	 */
	public static Date StringToDate(String strDate, String partten) {
		Date myDate = null;
		if (strDate != null) {
			try {
				myDate = getDateFormat(partten).parse(strDate);
			} catch (Exception e) {
			}

		}
		return myDate;
	}

	public static Date StringToDate(String strDate, DateStyle dateStyle) {
		Date myDate = null;
		// A null style tries every pattern; unlike getDateStyle, this returns the chosen Date
		// itself.
		if (dateStyle == null) {
			List<Long> timeList =new ArrayList<Long>();
			for (DateStyle style : DateStyle.values()) {
				Date date=StringToDate(strDate, style.getValue());
				if(date!=null)
					timeList.add(date.getTime());
			}
			myDate=getAccurateDate(timeList);
		} else {
			myDate = StringToDate(strDate, dateStyle.getValue());
		}
		return myDate;
	}

	public static String DateToString(Date date, String partten) {
		String strDate = null;
		if (date != null) {
			try {
				strDate = getDateFormat(partten).format(date);
			} catch (Exception e) {
			}
		}
		return strDate;
	}

	public static String DateToString(Date date, DateStyle dateStyle) {
		if (dateStyle != null) {
			return DateToString(date, dateStyle.getValue());
		} else {
			return null;
		}
	}

	public static String StringToString(String strDate, DateStyle dateStyle) {
		return StringToString(strDate, null, dateStyle);
	}

	public static String StringToString(String strDate, String oldPartten,
			String newPattern) {
		String resultDate = null;
		// Without an old pattern the source style is detected first, and the string is parsed
		// again with that style's pattern. The result is null if no style matches.
		if (oldPartten == null) {
			DateStyle oldDateStyle = getDateStyle(strDate);
			if (oldDateStyle != null) {
				resultDate = DateToString(StringToDate(strDate, oldDateStyle.getValue()),newPattern);
			}
		} else {
			resultDate = DateToString(StringToDate(strDate, oldPartten),newPattern);
		}
		return resultDate;
	}

	public static String StringToString(String strDate, DateStyle oldDateStyle,
			DateStyle newDateStyle) {
		if (oldDateStyle == null) {
			oldDateStyle = getDateStyle(strDate);
		}
		return StringToString(strDate, oldDateStyle.getValue(),
				newDateStyle.getValue());
	}

	public static Date addYear(Date date, int yearAmount) {
		return addInteger(date, Calendar.YEAR, yearAmount);
	}

	public static Date addMonth(Date date, int monthAmount) {
		return addInteger(date, Calendar.MONTH, monthAmount);
	}

	public static Date addDay(Date date, int dayAmount) {
		return addInteger(date, Calendar.DATE, dayAmount);
	}

	public static int getYear(String strDate) {
		return getYear(StringToDate(strDate));
	}

	public static int getYear(Date date) {
		return getInteger(date, Calendar.YEAR);
	}

	/**
	 * Zero-based: January gives 0.
	 */
	public static int getMonth(Date date) {
		return getInteger(date, Calendar.MONTH);
	}

	public static int getDay(String strDate) {
		return getDay(StringToDate(strDate));
	}

	public static int getDay(Date date) {
		return getInteger(date, Calendar.DATE);
	}

	public static String getTime(String strDate) {
		return StringToString(strDate, DateStyle.HH_MM_SS);
	}

	public static String getTime(Date date) {
		return DateToString(date, DateStyle.HH_MM_SS);
	}

	public static Week getWeek(String strDate) {
		Week week = null;
		DateStyle dateStyle = getDateStyle(strDate);
		if (dateStyle != null) {
			Date myDate = StringToDate(strDate, dateStyle);
			week = getWeek(myDate);
		}
		return week;
	}

	/**
	 * 需要同时满足年月日相同的情况下才会返回true
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameDate(Date date1, Date date2){
		boolean result = false;
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		  
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		  
		if(cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)&&cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)){
			if(cal1.get(Calendar.DAY_OF_MONTH)==cal2.get(Calendar.DAY_OF_MONTH)){
				result=true;
			}
		}
		return result;
	}

	/**
	 * 返回date2 是否在date1的周之内
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameWeek(Date date1, Date date2) {
		boolean result = false;
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		//当前日期加7天
		Long weekTime = 7*24*60*60*1000L;
		cal1.setTimeInMillis(cal1.getTimeInMillis()+weekTime);
		if(cal2.getTimeInMillis()<=cal1.getTimeInMillis()){
			result = true;
		}
		return result;
	}

	/**
	 * 返回date2 是否在date1的月之内
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameMonth(Date date1, Date date2) {
		boolean result = false;
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		//当前日期加30天
		Long monthTime = 30*24*60*60*1000L;
		cal1.setTimeInMillis(cal1.getTimeInMillis()+monthTime);
		if(cal2.getTimeInMillis()<=cal1.getTimeInMillis()){
			result = true;
		}
		return result;
	}

	/**
	 * date2 与 date1 的第二天年月日相同时返回true
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isTomorrow(Date date1, Date date2){
		boolean result = false;
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		// The lenient Calendar normalises a day past the month end, so Dec 31 becomes Jan 1 of the
		// next year before the comparison.
		cal1.set(Calendar.DAY_OF_MONTH,cal1.get(Calendar.DAY_OF_MONTH)+1);  // 切换到明天
		if(cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)&&cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)){
			if(cal1.get(Calendar.DAY_OF_MONTH)==cal2.get(Calendar.DAY_OF_MONTH)){
				result=true;
			}
		}
		return result;
	}

	/**
	 * Returns a kind code and two amounts for the time until the given moment: {3, minutes,
	 * seconds} within the hour, {1, hours, minutes} within the day, {2, days, hours} beyond that,
	 * and {0,0,0} when the time is not in the future or does not parse. Example: exactly 90
	 * minutes ahead gives {1,1,30}.
	 */
	public static long[] differenceTime(String date){
		// With a two-letter year, SimpleDateFormat places the parsed year within 80 years before
		// and 20 years after the present.
		SimpleDateFormat formats = new SimpleDateFormat("yy-MM-dd HH:mm");
		//当前时间 
		Calendar cal1 = Calendar.getInstance();
		try {
			Date date1 = formats.parse(date);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(date1);
			if(cal2.getTimeInMillis() <= cal1.getTimeInMillis()){
				return new long[]{0,0,0};
			}
			long[] ds = formatTime(cal2.getTimeInMillis() - cal1.getTimeInMillis());

			if(ds[0]==0&&ds[1]==0){
				return new long[]{3,ds[2],ds[3]}; //本小时内
			}else if(ds[0]==0){
				return new long[]{1,ds[1],ds[2]}; //今天内
			}else{
				return new long[]{2,ds[0],ds[1]}; //还剩下多少天
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new long[]{0,0,0};
	}


	/**
	 * Uses the same parsing as differenceTime but returns the raw millisecond gap, or 0.
	 */
	public static long getBetweenMs(String date){
		SimpleDateFormat formats = new SimpleDateFormat("yy-MM-dd HH:mm");
		//当前时间
		Calendar cal1 = Calendar.getInstance();
		try {
			Date date1 = formats.parse(date);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(date1);
			if(cal2.getTimeInMillis() <= cal1.getTimeInMillis()){
				return 0;
			}
			//返回两个时间的毫秒差值
			return cal2.getTimeInMillis() - cal1.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Each unit is taken from what remains after the larger units. Example: 90061000 ms gives
	 * {1,1,1,1}. One day, 86400000 ms, still fits in an int.
	 */
	public static long[] formatTime(long ms) {
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;
		long day = ms / dd;
		long hour = (ms - day * dd) / hh;
		long minute = (ms - day * dd - hour * hh) / mi;
		long second = (ms - day * dd - hour * hh - minute * mi) / ss;

		String strDay = day < 10 ? "0" + day : "" + day; //天
		String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
		String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟

		return new long[]{day,hour,minute,second};
	}

	public static Week getWeek(Date date) {
		Week week = null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 maps Sunday to case 0.
		switch (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
		case 0:
			week = Week.SUNDAY;
			break;
		case 1:
			week = Week.MONDAY;
			break;
		case 2:
			week = Week.TUESDAY;
			break;
		case 3:
			week = Week.WEDNESDAY;
			break;
		case 4:
			week = Week.THURSDAY;
			break;
		case 5:
			week = Week.FRIDAY;
			break;
		case 6:
			week = Week.SATURDAY;
			break;
		}
		return week;
	}

	/**
	 * Finds the week-th occurrence of a weekday in a month. month is 1-based and day counts from 0
	 * for Sunday. From the first of the month, the code adds the days to the first such weekday
	 * and then (week-1) weeks.
	 */
	public static String getDate(int year,int month,int week,int day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month-1, 1);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		int date=0;
		// Example: second Sunday of May when May 1 is a Tuesday (3 > 0+1): 1+7-3+7+0+1 = 13.
		// Fourth Thursday of November when Nov 1 is a Monday (2, not > 5): 1+21-2+4+1 = 25.
		if(dayOfWeek==1){
			date=1+(week-1)*7+day;
		}else if(dayOfWeek>day+1){
			date=1+(week-1)*7-dayOfWeek+7+day+1;
		}else{
			date=1+(week-1)*7-dayOfWeek+day+1;
		}
		calendar.set(Calendar.DATE, date);
		return sdf.format(calendar.getTime());
	}

	public static int getMonthDayNumWithMonthFrom1(String year,int month) {
		int y = Integer.parseInt(year);
		Calendar c = Calendar.getInstance();
		// Day 1 is set before year and month, so today's day of month cannot roll over, as a 31st
		// applied to February would.
		c.set(Calendar.DATE, 1);
		c.set(Calendar.YEAR, y);
		c.set(Calendar.MONTH, month - 1);
		int day = c.getActualMaximum(Calendar.DATE);
		return day;
	}

	public static String specialHoliday(String remindDate){
		// Uses the current year. Any key other than the four gives null.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		if(TextUtils.isEmpty(remindDate)) return null;
		if(remindDate.equals("MothersDay")){
			return getDate(year,5,2,0);
		}else if(remindDate.equals("FathersDay")){
			return getDate(year,6,3,0);
		}else if(remindDate.equals("GanEnUSA")){
			return getDate(year,11,4,4);
		}else if(remindDate.equals("GanEnCanada")){
			return getDate(year,10,2,1);
		}
		return null;
	}

	public static String getNextSpecialHoliday(String remindDate){
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		if(TextUtils.isEmpty(remindDate)) return null;
		if(remindDate.equals("MothersDay")){
			return getDate(year,5,2,0);
		}else if(remindDate.equals("FathersDay")){
			return getDate(year,6,3,0);
		}else if(remindDate.equals("GanEnUSA")){
			return getDate(year,11,4,4);
		}else if(remindDate.equals("GanEnCanada")){
			return getDate(year,10,2,1);
		}
		return null;
	}

	public static boolean isSpecialHoliday(String remindDate){
		if(TextUtils.isEmpty(remindDate)) return false;
		if(remindDate.equals("MothersDay")){
			return true;
		}else if(remindDate.equals("FathersDay")){
			return true;
		}else if(remindDate.equals("GanEnUSA")){
			return true;
		}else if(remindDate.equals("GanEnCanada")){
			return true;
		}
		return false;
	}

	public static String getSpecialStr(String remindDate){
		if(remindDate.equals("MothersDay")){
			return "每年5月第2个星期日";
		}else if(remindDate.equals("FathersDay")){
			return "每年6月第3个星期日";
		}else if(remindDate.equals("GanEnUSA")){
			return "每年11月第4个星期四";
		}else if(remindDate.equals("GanEnCanada")){
			return "每年10月第2个星期一";
		}
		return remindDate;
	}

	public final static String getAffineTimestamp(long time){

		String format="";
		// Each branch reads the clock again. A future time gives a negative difference and falls
		// into the first branch. Example: 125 minutes ago gives 2 with the hours suffix.
		if (System.currentTimeMillis()-time<60*1000) {
			format="刚刚";
		}else if (System.currentTimeMillis()-time<60*60*1000) {
			format=(System.currentTimeMillis()-time)/(60*1000)+"分钟前";
		}else if (System.currentTimeMillis()-time<24*60*60*1000) {
			format=(System.currentTimeMillis()-time)/(60*60*1000)+"小时前";
		}else {
			format=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date(time));
		}

		return format;
	}

	public final static String getCurrentDay(){
		// SimpleDateFormat prints the full year for any count of y other than two.
		return new SimpleDateFormat("yyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis()));
	}

	public final static Date CutTimeToZeroClock(Date date){
		// Formats and then re-parses with the YYYY_MM_DD style, so fields missing from that
		// pattern are reset. A null date gives null.
		String date1 = DateUtil.DateToString(date,DateStyle.YYYY_MM_DD);
		Date date2 = DateUtil.StringToDate(date1,DateStyle.YYYY_MM_DD);
		return date2;
	}
}
