/*
 * Static helpers that parse date strings with a caller-supplied SimpleDateFormat pattern and
 * either reformat them or turn them into milliseconds and durations. Parse errors are printed and
 * swallowed. The string methods then return an empty string, while durasiText, durasiLong and
 * timeLong use the current time for any value left unparsed. Each call builds new formatters in
 * the default locale and time zone.
 */
package id.selrora.presensibmkg.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatUtil {

    public static String durasiText(String startDate, String endDate, String formatDate){
        Date date1 = new Date();
        Date date2 = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatDate);
        try {
            date1 = dateFormat.parse(startDate);
            date2 = dateFormat.parse(endDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        long different = date2.getTime() - date1.getTime();
        String result;
        // 86400000 ms is 24 hours. At or above that the text is "24h+"; below it, 5,400,000 ms
        // gives 1 hour and 30 minutes, shown as "1h 30m".
        if(different >= 86400000){
            result = "24h+";
        } else {
            // Integer division drops seconds instead of rounding, so 119,999 ms shows as "0h 1m".
            int minut = (int)(different / (1000L * 60) % 60);
            result = (int)(different / (1000L * 60 * 60) % 24) + "h" + " " + minut + "m";
        }
        return result;
    }

    public static long durasiLong(String startDate, String endDate, String formatDate){
        Date date1 = new Date();
        Date date2 = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatDate);
        try {
            date1 = dateFormat.parse(startDate);
            date2 = dateFormat.parse(endDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // The result is positive when the end is later than the start.
        return date2.getTime() - date1.getTime();

    }

    public static String formatJam(String dateTime, String format) {
        String hasil = "";
        SimpleDateFormat df = new SimpleDateFormat(format);
        try {
            Date date = df.parse(dateTime);
            // Output is 24-hour time, for example a parsed 14:05:30 becomes "14:05".
            SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
            hasil = outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hasil;
    }

    public static String formatHari(String dateTime, String format) {
        String hasil = "";
        SimpleDateFormat df = new SimpleDateFormat(format);
        try {
            Date date = df.parse(dateTime);
            // Output is a two-digit day and a short month name in the default locale.
            SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM");
            hasil = outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hasil;
    }

    public static long timeLong(String dateTime, String format) {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat(format);
        try {
            date = df.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String formatDisplay(String dateTime, String input, String output) {
        String date = "";
        // If parsing fails, the output formatter is never reached and the empty string is
        // returned.
        Date actualDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(input);
        try {
            actualDate = sdf.parse(dateTime);
            SimpleDateFormat sdf2 = new SimpleDateFormat(output);
            date = sdf2.format(actualDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return date;
    }

    /**
     * Formats the epoch milliseconds in the device's default time zone with the zone name
     * appended.
     */
    public static String localTime(long time){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        df.setTimeZone(TimeZone.getDefault());
        return df.format(new Date(time));
    }

}
