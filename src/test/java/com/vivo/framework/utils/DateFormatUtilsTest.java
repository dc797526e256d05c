package com.vivo.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateFormatUtilsTest {

    private static long local(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void formatDate_readsTheDateAndTimeOfAPhrase() {
        assertEquals("2024-05-18 15:00", DateFormatUtils.formatDate("2024年5月18日下午3点开会", ""));
        // 晚上 with a time moves it to the evening; an inner 点 becomes ':'
        assertEquals("2024-05-18 20:30", DateFormatUtils.formatDate("2024/5/18 晚上8点30", ""));
        // no day in the phrase: the given date supplies it
        assertEquals("2024-05-18 15:00", DateFormatUtils.formatDate("下午3点", "2024-05-18"));
        // neither a day nor a time
        assertEquals("", DateFormatUtils.formatDate("开会", "2024-05-18"));
    }

    @Test
    public void formatDate_countsRelativeDaysFromToday() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar today = Calendar.getInstance();
        // 今天 is today, not the given date
        assertEquals(day.format(today.getTime()) + " 15:00", DateFormatUtils.formatDate("今天下午3点", "2024-05-18"));
        // weeks run from Monday, so 下周日 is the Sunday after this week's
        Calendar nextSunday = Calendar.getInstance();
        nextSunday.add(Calendar.DAY_OF_MONTH, (8 - nextSunday.get(Calendar.DAY_OF_WEEK)) % 7 + 7);
        assertEquals(day.format(nextSunday.getTime()) + " 00:00", DateFormatUtils.formatDate("下周日", ""));
    }

    @Test
    public void durationsAndPaces() {
        assertEquals("01:02:05", DateFormatUtils.getTimeStrBySecond(3725));
        assertEquals("00:00:00", DateFormatUtils.getTimeStrBySecond(0));
        assertEquals("01:02:03", DateFormatUtils.formatDuring(3_723_000L));
        assertEquals("100:00:00", DateFormatUtils.formatDuring(360_000_000L));
        assertEquals("5'30''", DateFormatUtils.getRunSpeed(330));
        assertEquals("1'05''", DateFormatUtils.getRunSpeed(65));
        // a pace of an hour or more is not shown
        assertEquals("0'00''", DateFormatUtils.getRunSpeed(3600));
    }

    @Test
    public void week_runsFromMondayMidnight_SundayBelongsToThePastWeek() {
        long monday = local(2024, 5, 13, 0, 0);
        // Thursday, Sunday and the Monday itself
        assertEquals(monday, DateFormatUtils.getWeekStartTime(local(2024, 5, 16, 10, 30)));
        assertEquals(monday, DateFormatUtils.getWeekStartTime(local(2024, 5, 19, 22, 0)));
        assertEquals(monday, DateFormatUtils.getWeekStartTime(local(2024, 5, 13, 8, 0)));
        assertEquals(monday + 7 * 24 * 3600_000L, DateFormatUtils.getWeekEndTime(local(2024, 5, 16, 10, 30)));
    }

    @Test
    public void isSameDay_comparesLocalDaysOfTheZone() {
        // 2024-05-18 15:30 and 16:10 UTC: 23:30 on the 18th and 00:10 on the 19th at UTC+8
        long t1 = 1_716_046_200_000L;
        long t2 = t1 + 40 * 60_000L;
        assertTrue(DateFormatUtils.isSameDay(t1, t2, TimeZone.getTimeZone("UTC")));
        assertFalse(DateFormatUtils.isSameDay(t1, t2, TimeZone.getTimeZone("GMT+08:00")));
    }

    @Test
    public void parsingAndFormattingText() {
        // trailing text after a match is ignored; nothing parsed gives -1
        assertEquals(local(2024, 5, 18, 7, 30), DateFormatUtils.getTimeFromString("2024-05-18 07:30 run", "yyyy-MM-dd HH:mm"));
        assertEquals(-1L, DateFormatUtils.getTimeFromString("run", "yyyy-MM-dd HH:mm"));
        assertEquals("2024/05/18 07:30", DateFormatUtils.formatMS2String(local(2024, 5, 18, 7, 30), "yyyy/MM/dd HH:mm"));
        assertEquals(null, DateFormatUtils.formatString2Date("18.05.2024", "yyyy-MM-dd"));
    }
}
