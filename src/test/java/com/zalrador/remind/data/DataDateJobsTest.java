package com.zalrador.remind.data;

import static org.junit.Assert.assertEquals;

import com.zalrador.remind.bean.notice.RemindDate;
import com.zalrador.remind.entity.BirthdayCalculator;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Next remind time, days left and age of a lunar, a solar and a weekly reminder, built the way the
 * app builds them. Expected dates come from the official Chinese calendar, not from the app's
 * conversion.
 */
@RunWith(RobolectricTestRunner.class)
public class DataDateJobsTest {

    /** Spring Festival (lunar month 1 day 1) of 2025 to 2035. */
    private static final String[] SPRING_FESTIVALS = {"2025-01-29", "2026-02-17", "2027-02-06", "2028-01-26",
            "2029-02-13", "2030-02-03", "2031-01-23", "2032-02-11", "2033-01-31", "2034-02-19", "2035-02-08"};

    /** Lunar 12-30 up to 2035: the twelfth month of the years between has only 29 days. */
    private static final String[] TWELFTH_MONTH_THIRTIETHS = {"2030-02-02", "2033-01-30", "2034-02-18", "2035-02-07"};

    private static Date date(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text.length() == 10 ? text + " 00:00" : text);
    }

    private static Date today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The first month-day (MM-dd) on or after today; 02-29 falls on 02-28 in common years. */
    private static Date nextSolar(String monthDay) throws Exception {
        for (int year = Calendar.getInstance().get(Calendar.YEAR); ; year++) {
            String md = monthDay.equals("02-29") && year % 4 != 0 ? "02-28" : monthDay;
            Date d = date(year + "-" + md);
            if (!d.before(today())) return d;
        }
    }

    private static int daysFromToday(Date d) {
        return (int) Math.round((d.getTime() - today().getTime()) / 86400000.0);
    }

    private static int year(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.YEAR);
    }

    /** A birthday as GuideActivity saves "my birthday" from the date dialog's RemindDate. */
    private static ReminderEntity birthday(RemindDate date) {
        ReminderEntity entity = new ReminderEntity();
        entity.setTitle("生日");
        entity.setRemindDate(date);
        entity.setKind(1);
        return entity;
    }

    @Test
    public void lunarBirthdayGivesNextLunarDateAgeAndTheSolarOneToo() throws Exception {
        // The date dialog: born on solar 1990-01-27, switched to lunar, both calendars reminded
        RemindDate date = new RemindDate();
        date.setYear("1990");
        date.setMonth("1");
        date.setDay("27");
        date.transferSolarToLunar();
        date.setSolarLunarBothRemind(true);
        assertEquals("1990 a-1 1", date.getYear() + " " + date.getMonth() + " " + date.getDay());

        ReminderEntity entity = birthday(date);
        BirthdayCalculator calculator = entity.getRemindCalculator().getBirthdayCalculator();
        Date nextLunar = null;
        for (String d : SPRING_FESTIVALS) {
            if (nextLunar == null && !date(d).before(today())) nextLunar = date(d);
        }
        assertEquals(nextLunar, calculator.getNextBirthday());
        assertEquals(daysFromToday(nextLunar), calculator.getDaysRemain());
        assertEquals(year(nextLunar) - 1990, calculator.getNextAge());
        Date nextSolar = nextSolar("01-27");
        assertEquals(nextSolar, calculator.getNextBirthdayAnotherCalendarType());
        assertEquals(daysFromToday(nextSolar), calculator.getDaysRemainAnotherCanlendarType());

        // The next remind is the earlier of the two birthdays at the reminder's time
        Date first = nextLunar.before(nextSolar) ? nextLunar : nextSolar;
        assertEquals(new Date(first.getTime() + 10 * 3600000L), entity.getRemindCalculator().getNextRemindTime(null));
    }

    @Test
    public void solarBirthdayOnFebruary29FallsOnThe28thInCommonYears() throws Exception {
        // A contact's birthday as ContactActivity saves it
        ReminderEntity entity = new ReminderEntity();
        entity.setTime("10:00");
        entity.setSolarDate("2000-02-29");
        entity.setKind(1);
        entity.setKnowYear(true);
        entity.setIsLunar(false);

        BirthdayCalculator calculator = entity.getRemindCalculator().getBirthdayCalculator();
        Date next = nextSolar("02-29");
        assertEquals(next, calculator.getNextBirthday());
        assertEquals(daysFromToday(next), calculator.getDaysRemain());
        assertEquals(year(next) - 2000, calculator.getNextAge());
        assertEquals(new Date(next.getTime() + 10 * 3600000L), entity.getRemindCalculator().getNextRemindTime(null));
    }

    @Test
    public void weeklyReminderGivesTheNextListedWeekday() throws Exception {
        // Every week on Monday and Thursday at 08:00 from Tuesday 2026-12-01, as the server sends it
        ReminderEntity entity = ReminderEntity.parseJson("{\"kind\":7,\"title\":\"健身\",\"time\":\"08:00\","
                + "\"remindOrNot\":true,\"perDateIntervalCount\":1,\"alarmClockWeekDays\":[{\"day\":2},{\"day\":5}],"
                + "\"date\":{\"calendarType\":0,\"knowYear\":true,\"solarDate\":\"2026-12-01\"}}");

        // Thursday noon: today's 08:00 is over, so Monday comes next
        assertEquals(date("2026-12-21 08:00"), entity.getRemindCalculator().getNextRemindTime(null, date("2026-12-17 12:00")));
        // Thursday early morning: today's 08:00
        assertEquals(date("2026-12-17 08:00"), entity.getRemindCalculator().getNextRemindTime(null, date("2026-12-17 06:00")));
        // Sunday: Monday
        assertEquals(date("2027-01-04 08:00"), entity.getRemindCalculator().getNextRemindTime(null, date("2027-01-03 09:00")));
    }

    @Test
    public void fortnightlyReminderComesBackInTheNextCycleWeek() throws Exception {
        // Every 2 weeks on Thursday at 08:00 from Tuesday 2026-12-01, as the server sends it
        ReminderEntity entity = ReminderEntity.parseJson("{\"kind\":7,\"title\":\"开会\",\"time\":\"08:00\","
                + "\"remindOrNot\":true,\"perDateIntervalCount\":2,\"alarmClockWeekDays\":[{\"day\":5}],"
                + "\"date\":{\"calendarType\":0,\"knowYear\":true,\"solarDate\":\"2026-12-01\"}}");

        // Thursday noon of the first week: today's 08:00 is over, so two weeks on
        assertEquals(date("2026-12-17 08:00"), entity.getRemindCalculator().getNextRemindTime(null, date("2026-12-03 12:00")));
    }

    @Test
    public void daysToALunarDayCountToTheNextYearThatHasIt() throws Exception {
        Date next = null;
        for (String day : TWELFTH_MONTH_THIRTIETHS) {
            if (next == null && !date(day).before(today())) next = date(day);
        }
        assertEquals(daysFromToday(next), DateHelper.getShowTime("12", "30"));
    }
}
