package com.beltatix.dealer.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date patterns used across the app and conversions between them. Dates on screen are
 * LOCAL_DATE_FORMAT (dd-MM-yyyy); dates sent to and stored from the server are
 * SERVER_DOB_DATE_FORMAT (yyyy-MM-dd) or one of the server date-time forms.
 */
public class DateTimeFormatter {

    private static DateTimeFormatter instance;

    /** Date fields and pickers, e.g. 05-03-2024. */
    public final String LOCAL_DATE_FORMAT = "dd-MM-yyyy";
    /** Date-time shown on screen, e.g. 05-03-2024 02:30 PM. */
    public final String LOCAL_DATE_TIME_FORMAT = "dd-MM-yyyy hh:mm a";
    /** Server dates and the date part of server date-times, e.g. 2024-03-05. */
    public final String SERVER_DOB_DATE_FORMAT = "yyyy-MM-dd";
    /** Dates shown in detail screens and lists, e.g. 05/03/2024. */
    public final String LOCAL_DOB_DATE_FORMAT = "dd/MM/yyyy";
    /** Dates in report and filter summaries, e.g. 05 Mar 2024. */
    public final String CONTEST_DATE_TO_SHOW = "dd MMM yyyy";
    /** Follow-up and claim dates as the server sends them in those lists, e.g. 05-Mar-2024. */
    public final String FOLLOWUP_DATE_TO_SHOW = "dd-MMM-yyyy";
    /** Server date-time with the 'T' already replaced by a space, e.g. 2024-03-05 14:30:00. */
    public final String SERVER_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Server date-time as sent, e.g. 2024-03-05T14:30:00. */
    public final String SERVER_DATETIME_FORMAT_WITH_T = "yyyy-MM-dd'T'HH:mm:ss";
    /** Notification dates as the server sends them, e.g. 2024-03-05T14:30:00. */
    public final String SERVER_NOTIFICATION_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /** Notification dates shown in the list, e.g. 05 Mar 2024, 02:30 PM. */
    public final String RECORDING_SERVER_FORMAT = "dd MMM yyyy, hh:mm a";
    /** Complaint date-times as the server sends them, e.g. 2024-03-05 14:30:00. */
    public final String PICKUP_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public DateTimeFormatter() {
    }

    public static DateTimeFormatter getInstance(Context context) {
        if (instance == null)
            instance = new DateTimeFormatter();
        return instance;
    }

    /**
     * Reads value in fromFormat and writes it in toFormat. A value that does not parse (including
     * "" or null) is returned unchanged.
     */
    public String formatDate(String fromFormat, String value, String toFormat) {
        if (value == null || value.length() == 0)
            return value;
        try {
            SimpleDateFormat from = new SimpleDateFormat(fromFormat, Locale.ENGLISH);
            SimpleDateFormat to = new SimpleDateFormat(toFormat, Locale.ENGLISH);
            return to.format(from.parse(value));
        } catch (ParseException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Claim dates arrive as yyyy-MM-dd, possibly followed by a time ("yyyy-MM-ddTHH:mm:ss"); only
     * the date part is read and written in toFormat.
     */
    public String formatClaimDate(String value, String toFormat) {
        if (value == null || value.length() == 0)
            return value;
        return formatDate(SERVER_DOB_DATE_FORMAT, value.replace("T", " ").split(" ")[0], toFormat);
    }

    /**
     * Today in the given pattern.
     */
    public String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(Calendar.getInstance().getTime());
    }

    /**
     * The current month, zero-based (January is 0).
     */
    public int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public int getCurrentDayofMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
