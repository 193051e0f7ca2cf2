/*
 * Formats and checks dates as yyyy-MM-dd strings in the default time zone, using one shared
 * formatter.
 */
package com.selnolix.advert.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    public static String getToday() {
        return format.format(new Date());
    }

    /**
     * Null and unparseable strings give false. Default lenient parsing accepts out-of-range values
     * such as "2017-13-01" and rolls them into the next year.
     */
    public static boolean isDateValid(String dateStr) {
        if(dateStr != null) {
                try {
                    Date date = format.parse(dateStr);
                    return isDateValid(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
        }
        return false;
    }

    // Valid only when the current system year is 2017 or later
    public static boolean isDateValid(Date date) {
        if(date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            Calendar currTime = Calendar.getInstance();
            int currYear = currTime.get(Calendar.YEAR);
            if(currYear >= 2017) {
                return true;
            }
        }
        return false;
    }

    public static boolean isToday(String dateStr) {
        if(dateStr != null) {
            // A plain string comparison with today's formatted date, so "2017-1-5" never matches
            // "2017-01-05".
            return dateStr.equals(getToday());
        }
        return false;
    }

}
