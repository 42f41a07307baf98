/*
 * Converts a publication timestamp string into relative-age text and formats numbers for the app
 * language's locale. getTime calls getTimeDifferences, which parses the timestamp as GMT and
 * subtracts it from the current clock. It then walks nested range checks built on TimeValue to
 * pick a string resource, inserting counts by replacing "*" with the output of
 * getIntNumberInLocaleFormat. Every number formatter builds its Locale from MyUtility's current
 * language id, so the digits follow the selected language. All methods are static and keep no
 * state.
 */
package com.lanlelor.android.raw;

import android.app.Activity;
import android.util.Log;

import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.utils.MyUtility;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("ShowToast")
public class Since {

    public static boolean isMinute(long diff) {
        // True for an age in [60000, 120000) ms: at least one minute and under two.
        return diff >= TimeValue.Minute.getValue() && diff < TimeValue.TwoMinutes.getValue();
    }

    public static boolean isTwoMinute(long diff) {
        // True for an age in [120000, 180000) ms.
        return diff >= TimeValue.TwoMinutes.getValue() && diff < 3 * TimeValue.Minute.getValue();
    }

    public static boolean lessThanTwoMinutes(long diff) {
        // True for any age below 180000 ms (three minutes), including negative ages.
        return diff < 3 * TimeValue.Minute.getValue();
    }

    public static boolean lessThanTenMinutes(long diff) {
        // True below 660000 ms (eleven minutes), so an age of 10.9 minutes still passes.
        return diff < 11 * TimeValue.Minute.getValue();
    }

    public static boolean isHour(long diff) {
        // True for an age in [3600000, 7200000) ms.
        return diff >= TimeValue.Hour.getValue() && diff < TimeValue.TwoHours.getValue();
    }

    public static boolean isTwoHours(long diff) {
        // True for an age in [7200000, 10800000) ms.
        return diff >= TimeValue.TwoHours.getValue() && diff < 3 * TimeValue.Hour.getValue();
    }

    public static boolean isLessThanTwoHours(long diff) {
        // True for any age below 10800000 ms (three hours).
        return diff < 3 * TimeValue.Hour.getValue();
    }

    public static boolean isLessThanTenHours(long diff) {
        // True for any age below 39600000 ms (eleven hours).
        return diff < 11 * TimeValue.Hour.getValue();
    }

    public static boolean isLessThanTwentyFourHours(long diff) {
        // Uses <=, so an age of exactly 86400000 ms still counts as within a day.
        return diff <= TimeValue.Day.getValue();
    }

    /**
     * Returns the current time minus the publish time in milliseconds, so a future timestamp gives
     * a negative value. A ParseException or a null input is caught and printed instead of
     * propagating.
     */
    public static long getTimeDifferences(String pubDate) {
        long currentDate;
        // Twelve-hour clock with an AM/PM marker. The US locale makes the marker parse in English
        // whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = sdf.parse(pubDate);
            long publishTime = date.getTime();
            currentDate = System.currentTimeMillis();
            return currentDate - publishTime;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // On failure the method returns the raw current epoch milliseconds, which is far larger
        // than a day, so getTime falls through to the mtad string.
        currentDate = System.currentTimeMillis();
        return currentDate;
    }

    /**
     * Parses the timestamp as GMT and re-formats it with a weekday, day, month, year and 12-hour
     * time, in the locale for languageId.
     */
    public static String getArticleDetailsTimeFormat(String pubDate, int languageId) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = sdf.parse(pubDate);
            // No time zone is set on this formatter, so the output shows the time in the device's
            // default zone rather than GMT.
            SimpleDateFormat format = new SimpleDateFormat("EEE dd MMM yyyy hh:mm a", new Locale(MyUtility.getStringLocaleDependingOnLanguage(languageId)));
            return format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException; null input is not caught in this method.
        return "";
    }

    /**
     * Example: an age of 150000 ms passes the day, eleven-hour and three-hour checks. It fails
     * isTwoHours and isHour, then passes the eleven-minute and three-minute checks and
     * isTwoMinute, giving two_minutes. An age under one minute, or a negative one, ends at now.
     */
    public static String getTime(Activity activity, String pubDate) {
        String result;
        long timeDifference = getTimeDifferences(pubDate);

        if (isLessThanTwentyFourHours(timeDifference)) {
            if (isLessThanTenHours(timeDifference)) {
                if (isLessThanTwoHours(timeDifference)) {
                    if (isTwoHours(timeDifference)) {
                        result = activity.getString(R.string.two_hours);
                        Log.i("", "the time is sa3atayn");
                    } else if (isHour(timeDifference)) {
                        result = activity.getString(R.string.hour);
                        Log.i("", "the time is sa3a");
                    } else if (lessThanTenMinutes(timeDifference)) {
                        if (lessThanTwoMinutes(timeDifference)) {
                            if (isTwoMinute(timeDifference)) {
                                result = activity.getString(R.string.two_minutes);
                                Log.i("", "the time is   dakeekatayn");
                            } else if (isMinute(timeDifference)) {
                                result = activity.getString(R.string.minute);
                                Log.i("", "the time is   dakeeka");
                            } else {
                                result = activity.getString(R.string.now);
                                Log.i("", "the time is   now");
                            }
                        } else {
                            // Covers ages from 3 up to just under 11 minutes. Integer division
                            // truncates, so 300000 ms gives "5" and 10.9 minutes gives "10".
                            result = activity.getString(R.string.x_minutes).replace("*",
                                    getIntNumberInLocaleFormat(timeDifference / TimeValue.Minute.getValue()));
                            Log.i("", "the time is  " + timeDifference / TimeValue.Minute.getValue() + " daka2ek");
                        }
                    } else {
                        // Covers ages from 11 minutes up to just under one hour. For example,
                        // 1800000 / 60000 gives "30" in the x_minute resource.
                        result = activity.getString(R.string.x_minute).replace("*",
                                getIntNumberInLocaleFormat(timeDifference / TimeValue.Minute.getValue()));
                        Log.i("", "the time is  " + timeDifference / TimeValue.Minute.getValue() + " dakeeka");
                    }
                } else {
                    // Covers ages from three up to just under eleven hours. For example, 18000000
                    // ms divided by one hour gives "5".
                    result = activity.getString(R.string.x_hours).replace("*",
                            getIntNumberInLocaleFormat(timeDifference / TimeValue.Hour.getValue()));
                    Log.i("", "the time is " + timeDifference / TimeValue.Hour.getValue() + " sa3at");
                }
            } else {
                // Covers ages from eleven hours through exactly one day. For example, 43200000 ms
                // gives "12".
                result = activity.getString(R.string.x_hour).replace("*",
                        getIntNumberInLocaleFormat(timeDifference / TimeValue.Hour.getValue()));
                Log.i("", "the time is " + timeDifference / TimeValue.Hour.getValue() + " sa3a ");
            }
        } else {
            // Ages over one day, and failed parses, land here.
            result = activity.getString(R.string.mtad);
        }
        return result;
    }

    /**
     * NumberFormat applies the locale's digits and grouping, so 1234.5 may come out with a
     * grouping separator, depending on the locale.
     */
    public static String getNumberInLocaleFormat(float number) {
        return NumberFormat.getInstance(new Locale(MyUtility.getStringLocaleDependingOnLanguage(MyUtility.getLanguageId()))).format(number);
    }

    /**
     * Rewrites a numeric string character by character. ASCII and Arabic decimal and grouping
     * separators are normalized to '.' and ',', and each digit is replaced by its locale form.
     * Output separators are always ASCII, whatever the locale.
     */
    public static String getNumberInLocaleFormat(String numberStr) {
        String result = "";
        for (int index = 0; index < numberStr.length(); index++) {
            if (numberStr.charAt(index) == '.' || numberStr.charAt(index) == '٫') {
                result = result + ".";
            } else if (numberStr.charAt(index) == ',' || numberStr.charAt(index) == '٬') {
                result = result + ",";
            } else {
                // Any character that is not a digit and not one of the four separators, such as
                // '-' or a space, makes Integer.parseInt throw NumberFormatException, which is not
                // caught.
                int value = Integer.parseInt(String.valueOf(numberStr.charAt(index)));
                result = result + getIntNumberInLocaleFormat(value);
            }
        }
        return result;
    }

    /**
     * The long variant used for the counts in getTime.
     */
    public static String getIntNumberInLocaleFormat(long number) {
        return NumberFormat.getInstance(new Locale(MyUtility.getStringLocaleDependingOnLanguage(MyUtility.getLanguageId()))).format(number);
    }
}
