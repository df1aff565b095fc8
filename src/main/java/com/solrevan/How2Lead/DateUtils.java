/*
 * Converts date strings from three feed formats into one display format. Each public method passes
 * its string and matching parser to convertDateFromFormat, which parses the string and reformats
 * it with APP_DATE_FORMAT. The parsers and the formatter are shared static instances.
 */
package com.solrevan.How2Lead;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static final String LOG_TAG = DateUtils.class.getName();

    // for parsing the different date formats of the different feeds we pull from
    public static final SimpleDateFormat SOURCE_BLOG_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy kk:mm:ss Z", Locale.US);
    /**
     * The trailing Z is quoted, so it is matched as a literal letter rather than read as a zone
     * offset.
     */
    public static final SimpleDateFormat SOURCE_YOUTUBE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss.SSS'Z'", Locale.US);
    public static final SimpleDateFormat SOURCE_TWITTER_DATE_FORMAT = new SimpleDateFormat("EEE MMM dd kk:mm:ss ZZZ yyyy", Locale.US);

    // for formatting the dates to display to the user
    public static final SimpleDateFormat APP_DATE_FORMAT = new SimpleDateFormat("EEE, d MMMM yyyy h:mma");

    static {
        // display dates in the device's current time zone
        TimeZone defaultTZ = Calendar.getInstance().getTimeZone();
        APP_DATE_FORMAT.setTimeZone(defaultTZ);
    }

    public static String convertDateFromBlog(String blogDateString) {
        return convertDateFromFormat(blogDateString, SOURCE_BLOG_DATE_FORMAT);
    }

    public static String convertDateFromYouTube(String youtubeDateString) {
        return convertDateFromFormat(youtubeDateString, SOURCE_YOUTUBE_DATE_FORMAT);
    }

    public static String convertDateFromTwitter(String twitterDateString) {
        return convertDateFromFormat(twitterDateString, SOURCE_TWITTER_DATE_FORMAT);
    }

    /**
     * Logs the input and the parser's message and returns null rather than throwing when the
     * string does not match the pattern, so callers must handle a null result.
     */
    private static String convertDateFromFormat(String sourceDateString, SimpleDateFormat sourceDateFormat) {
        String formattedDateString = null;
        try {
            Date day = sourceDateFormat.parse(sourceDateString);
            // The output uses the device's default locale for day and month names and a 12-hour
            // clock with an AM/PM marker, for example 4:05PM.
            formattedDateString = APP_DATE_FORMAT.format(day);
        } catch (ParseException e) {
            Log.e(LOG_TAG, "Error parsing date " + sourceDateString);
            Log.e(LOG_TAG, e.getMessage());
        }
        return formattedDateString;
    }

}
