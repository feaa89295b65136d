package com.draroren.content.base.utils;

import com.draroren.content.base.AppLocale;
import com.draroren.content.base.ContextInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /*
     * Form of every date string the server sends and receives (expiration, creation, assigndate, lastUpdate, event dates), in UTC.
     */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // Display form used when the app locale has none (R.string.default_date_format normally gives it)
    private static final String DEFAULT_DISPLAY_FORMAT = "dd/MM/yyyy";

    private static DateFormat getServerFormat() {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }

    public static Date getDateFromString(String date) {
        if (date == null || date.trim().isEmpty()) {
            return null;
        }
        try {
            return getServerFormat().parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getStringFromDate(Date date) {
        if (date == null) {
            return null;
        }
        return getServerFormat().format(date);
    }

    /*
     * Milliseconds of a server date string; 0 when there is none.
     */
    public static long getLongFromDateString(String date) {
        Date parsed = getDateFromString(date);
        return parsed == null ? 0L : parsed.getTime();
    }

    /*
     * Server date string of a time in milliseconds; null for 0 (never set), so it is left out of the JSON.
     */
    public static String getStringFromLong(long time) {
        if (time <= 0) {
            return null;
        }
        return getStringFromDate(new Date(time));
    }

    /*
     * The date as shown to the user, in the app locale's date format and the device's time zone.
     */
    public static String getDateFormatAsString(Date date) {
        if (date == null) {
            return "";
        }
        String pattern = DEFAULT_DISPLAY_FORMAT;
        Locale locale = Locale.getDefault();
        ContextInfo contextInfo = ContextInfo.getInstance();
        if (contextInfo != null && contextInfo.getAppLocale() != null) {
            AppLocale appLocale = contextInfo.getAppLocale();
            if (appLocale.getDateFormat() != null && !appLocale.getDateFormat().isEmpty()) {
                pattern = appLocale.getDateFormat();
            }
            locale = appLocale.getLocale();
        }
        try {
            return new SimpleDateFormat(pattern, locale).format(date);
        } catch (IllegalArgumentException e) {
            return new SimpleDateFormat(DEFAULT_DISPLAY_FORMAT, locale).format(date);
        }
    }
}
