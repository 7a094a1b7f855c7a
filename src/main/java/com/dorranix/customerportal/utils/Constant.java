package com.dorranix.customerportal.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dorranix.customerportal.DQTApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared constants, preference helpers and date formatting. Its public static fields are mutable
 * and shared across the whole process.
 */
public class Constant {

    private static final String TAG = "CustomerPortal";

    /**
     * Signed-in session: written at login, cleared at logout.
     */
    private static final String SESSION_PREFERENCES = "DQT_SESSION_PREFERENCES";
    /**
     * Kept across logout: remember-me, FCM_TOKEN, SELECT_LOCATION_ID.
     */
    private static final String RECIEVE_DATA_PREFERENCES = "DQT_RECIEVE_DATA_PREFERENCES";
    /**
     * Holds boolean flags; a flag that was never set reads as false.
     */
    private static final String APPLICATION_PREFERENCES = "DQT_APPLICATION_PREFERENCES";

    public static final String PROCESSING_REQUEST = "Processing request...";

    /**
     * The order screens' refresh timers: first load after a second (the pager makes the Today tab
     * visible before the tab is attached to its activity), then every minute.
     */
    public static long delayTimer = 1000;
    /**
     * 60 * 1000 ms is one minute.
     */
    public static long periodTimer = 60 * 1000;

    /**
     * Time part of a date that carries no time (midnight); showDateAccordingStatus ends with it,
     * so callers cut these last 11 characters.
     */
    public static final String removeTime = "12:00:00 AM";

    public static boolean isComingDashsboard = false;

    /**
     * Customer data API: base URL and basic-auth credentials from the login answer.
     */
    public static String domainStr = "";
    /**
     * Empty until login sets them. Being static fields, they are lost when the process ends.
     */
    public static String userName = "";
    public static String password = "";

    /**
     * Equipment-type filter of the truck schedule: current ticks and the last saved ones.
     */
    public static HashMap<String, Boolean> filterHashSet = new HashMap<>();
    public static HashMap<String, Boolean> savedFilterOnClickHashSet = new HashMap<>();

    /**
     * Server dates look like /Date(1700000000000-0600)/: epoch milliseconds and the zone offset
     * they were written in.
     */
    private static final Pattern SERVER_DATE = Pattern.compile("/Date\\((-?\\d+)(?:([+-])(\\d{2})(\\d{2}))?\\)/");

    public static void displayToast(String msg) {
        // Uses the application context, so it needs no activity; shown for Toast.LENGTH_LONG.
        Toast.makeText(DQTApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLog(String tag, String msg) {
        // The "" prefix turns a null msg into the text null, because Log.d throws on a null
        // message.
        Log.d(tag, "" + msg);
    }

    public static void showExceptionLog(Exception e) {
        // getMessage can be null; the prefix keeps Log.e from throwing.
        Log.e(TAG, "" + e.getMessage(), e);
    }

    /**
     * An alert with one OK button; colour is a colour int written as decimal text and tints the
     * title.
     */
    public static void showAlertDialogWithOneAction(String title, String message, String colour, Context context) {
        SpannableString titleText = new SpannableString(title);
        // Integer.parseInt throws NumberFormatException on text that is not a decimal int, such as
        // "#FF0000"; "-65536" is opaque red (0xFFFF0000). A null title throws before the dialog is
        // built.
        titleText.setSpan(new ForegroundColorSpan(Integer.parseInt(colour.trim())), 0, title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleText);
        builder.setMessage(message);
        // Back presses and outside taps do not close it; only OK does.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so it is checked before use.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setStringPreferences(Context context, String key, String value) {
        // apply writes to disk in the background, but this process can read the new value at once.
        context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getStringPreferences(Context context, String key) {
        // A missing key reads as "". Storing null removes the key, so this never returns null.
        return context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void clearStringPreferences(Context context) {
        // Clears only the session file; the receive-data and application preferences stay.
        context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void setRecieveDataPreferences(Context context, String key, String value) {
        context.getSharedPreferences(RECIEVE_DATA_PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getRecieveDataPreferences(Context context, String key) {
        return context.getSharedPreferences(RECIEVE_DATA_PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setBooleanApplicationPreferences(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(APPLICATION_PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanApplicationPreferences(Context context, String key) {
        return context.getSharedPreferences(APPLICATION_PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * A server date as MM/dd/yyyy hh:mm:ss a in the zone it was written in; a date without time
     * ends with removeTime.
     */
    public static String showDateAccordingStatus(String date) {
        // /Date(21600000-0600)/ is 06:00 UTC, which is midnight at -06:00, so the text ends with
        // 12:00:00 AM.
        return formatServerDate(date, "MM/dd/yyyy hh:mm:ss a");
    }

    public static String showDateAccordingTrackingStatus(String date, String pattern) {
        return formatServerDate(date, pattern);
    }

    public static String getOrderDateComparator(long milliseconds, String pattern) {
        // Formats in the device's default time zone, unlike formatServerDate, which uses the
        // offset found in the text.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        return dateFormat.format(new Date(milliseconds));
    }

    public static String getRefreshTime() {
        // Current device time in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
        return dateFormat.format(new Date());
    }

    /**
     * M/d/yyyy (or MM/dd/yyyy) as e.g. "Mar 07, 2024".
     */
    public static String getMonthNameFormat(String date) {
        try {
            // Parsing is lenient: one- or two-digit month and day both parse, month 13 rolls into
            // the next year, and text after the year is ignored.
            Date parsed = new SimpleDateFormat("M/d/yyyy", Locale.US).parse(date);
            return new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(parsed);
        } catch (Exception e) {
            showExceptionLog(e);
            // On any failure, null included, the input comes back unchanged.
            return date;
        }
    }

    private static String formatServerDate(String date, String pattern) {
        if (date == null) {
            // null gives ""; text without the /Date(...)/ form comes back as it was.
            return "";
        }
        // find, not matches, so the form may sit inside longer text; the first match is used.
        Matcher matcher = SERVER_DATE.matcher(date.trim());
        if (!matcher.find()) {
            return date;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        // Without an offset, the device's default time zone is used.
        if (matcher.group(2) != null) {
            // -0600 becomes GMT-06:00. An offset TimeZone cannot read falls back to GMT.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT" + matcher.group(2) + matcher.group(3) + ":" + matcher.group(4)));
        }
        // The milliseconds are used as they are; the offset only picks the zone to print in. A
        // number past the long range throws NumberFormatException.
        return dateFormat.format(new Date(Long.parseLong(matcher.group(1))));
    }
}
