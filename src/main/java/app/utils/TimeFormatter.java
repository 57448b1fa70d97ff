/*
 * Static helpers that format epoch-millisecond values as text and compare one with the current
 * time. Each SimpleDateFormat is built per call from a pattern alone, so it uses the device's
 * default time zone and locale.
 */
package app.utils;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

    /**
     * Example: 3 600 000 ms in a UTC zone gives "01:00", since HH runs 0 to 23. The result is also
     * printed to standard output.
     */
    public  static String formatHourMinute(long utcMillis) {
        final Date currDate = new Date(utcMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String date = dateFormat.format(currDate);

        System.out.println(date);

        return date;
    }

    public static String formatTimestamp(String input, String dateFormat){

        // null, blank text and the word "null" in any case all return an empty string before any
        // parsing.
        if(input==null||input.trim().length()<1||input.equalsIgnoreCase("null")){

            return "";
        }

        SimpleDateFormat outDateFormat = new SimpleDateFormat("dd/MM/yy");
        SimpleDateFormat beforDateFormat = new SimpleDateFormat("dd MMM");

        try {

            // input must be whole epoch milliseconds in decimal; text such as "abc" throws
            // NumberFormatException, which is caught so the method returns an empty string.
            return DateFormat.format(dateFormat, Long.parseLong(input)).toString();

        }
        catch (NumberFormatException nfe){

            nfe.printStackTrace();
        }
                return "";
    }

    /**
     * Returns only the two-digit minute of the hour: 90 000 ms past a full hour gives "01".
     */
    public static final String formatMinutes(final long utcTime) {
        final Date date = new Date(utcTime);
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return new SimpleDateFormat("mm").format(date);
    }

    /**
     * @param utcTime
     * @return true if utcTime is before current time else false.
     */
    public static boolean isBeforeNow(final long utcTime) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Strictly less than now, so a time equal to the current millisecond counts as not before.
        return utcTime < cal.getTimeInMillis();
    }

}
