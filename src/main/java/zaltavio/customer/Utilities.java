/*
 * Keeps the login session and per-car production state in two private SharedPreferences files, and
 * holds the small UI and image chores the screens share. The "session" file holds the API token
 * and user id that the login writes. The "production" file maps a car id to the last production
 * activity sent for it: setButtonStatus writes it from the application param, and getButtonStatus
 * reads it back for Config's current plate. The rest shows toasts, list dialogs and a date picker,
 * hides the keyboard, sizes a nested ListView, and turns bitmaps into rotated copies or JPEG
 * bytes.
 */
package zaltavio.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import zaltavio.customer.events.AlertDialogListener;
import zaltavio.customer.events.DatePickedEvent;
import zaltavio.customer.model.Plate;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: the stored session, dialogs, toasts and image handling.
 */
public class Utilities {
    /**
     * Name of the preferences file that holds api_token and user_id, shared by the four session
     * accessors.
     */
    private static final String SESSION = "session";
    /**
     * Name of the preferences file keyed by car id written as an integer string, for example "42",
     * with the last production activity as its value.
     */
    private static final String PRODUCTION = "production";
    /**
     * Zero-padded year-month-day, used both for today's date and for the date picked in the
     * dialog.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public static boolean isValidEmailAddress(String email) {
        // Null is rejected before matching, because Pattern.matcher throws on a null input.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Upper-cases the first letter only, so "e-mail" gives "E-mail".
     */
    public static String capitalize(String text) {
        // Null and empty strings come back unchanged, because substring(0, 1) would throw on an
        // empty string.
        if (text == null || text.length() == 0) {
            return text;
        }
        // Only the first character changes and the rest is kept as is, so "eMAIL" gives "EMAIL".
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * True for the staff build; this build's flavour is "customer".
     */
    public static boolean isStaff() {
        // The constant string comes first, so the comparison cannot throw on a null flavor.
        return "staff".equals(BuildConfig.FLAVOR);
    }

    public static String getAccessToken(Context context) {
        // Gives null when no token has been saved yet, for example before the first successful
        // login.
        return context.getSharedPreferences(SESSION, Context.MODE_PRIVATE).getString("api_token", null);
    }

    public static void setAccessToken(Context context, String token) {
        // commit() writes synchronously, so the token is stored before LoginActivity goes on to
        // start the next screen.
        context.getSharedPreferences(SESSION, Context.MODE_PRIVATE).edit().putString("api_token", token).commit();
    }

    public static String getUserId(Context context) {
        // Gives null when no user id has been saved.
        return context.getSharedPreferences(SESSION, Context.MODE_PRIVATE).getString("user_id", null);
    }

    public static void setUserID(Context context, String userId) {
        // The id is stored as text; LoginActivity turns the server's integer id into a string
        // before calling this.
        context.getSharedPreferences(SESSION, Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
    }

    /**
     * Keeps the production activity about to be sent (the application param "activity") for the
     * given car.
     */
    public static void setButtonStatus(String carId, Context context) {
        // The cast holds only when ZaltaVioApplication is the app's Application class; otherwise
        // it throws ClassCastException.
        ZaltaVioApplication application = (ZaltaVioApplication) context.getApplicationContext();
        Object activity = application.getParam("activity");
        // When the param is missing, putString with a null value removes the car's key, so
        // getButtonStatus then returns null for that car.
        context.getSharedPreferences(PRODUCTION, Context.MODE_PRIVATE).edit()
                .putString(carId, activity == null ? null : activity.toString()).commit();
    }

    /**
     * The production activity last sent for Config's current plate, or null when none is stored.
     */
    public static String getButtonStatus(Context context) {
        // Without a current plate there is no key to look up.
        Plate plate = Config.shared(context).getPlate();
        if (plate == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PRODUCTION, Context.MODE_PRIVATE);
        // The key is the plate id cut to an int, so 42.0 becomes "42"; setButtonStatus must be
        // given the car id in the same form, or this lookup misses.
        return prefs.getString(String.valueOf((int) plate.getId()), null);
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A list dialog; picking item i calls onIndex(i).
     */
    public static void createAlertDialog(Context context, String title, String[] items, final AlertDialogListener listener) {
        // The dialog closes itself after a tap, and the listener gets the index into items.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onIndex(which);
                    }
                })
                .show();
    }

    public static String getTodaysDate() {
        // A new formatter is built on each call, and Locale.US keeps the digits ASCII whatever the
        // device locale is.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * A date picker starting today; the picked date goes out in the format of getTodaysDate.
     */
    public static void showDatePicker(Context context, final DatePickedEvent event) {
        // Today's year, month and day seed the dialog's initial selection.
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The month is zero-based both as DatePicker gives it and as Calendar.set takes
                // it, so no adjustment is needed; the time of day kept in picked never reaches the
                // formatted string.
                picked.set(year, month, dayOfMonth);
                event.datePicked(new SimpleDateFormat(DATE_FORMAT, Locale.US).format(picked.getTime()));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Sizes a ListView inside a list row to show its first itemCount items, or all of them for -1.
     */
    public static void setListViewHeightBasedOnItems(ListView listView, int itemCount) {
        ListAdapter adapter = listView.getAdapter();
        // A negative itemCount means all rows; otherwise it is capped at the adapter size, so 3
        // with 5 items measures 3 rows and 10 with 5 items measures 5.
        int count = itemCount < 0 ? adapter.getCount() : Math.min(itemCount, adapter.getCount());
        // The width is capped at the screen width, so wrapping text gets a realistic measured
        // height.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getContext().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < count; i++) {
            // Each row is built fresh, with no convertView, just to be measured.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows: 3 rows of 40 px with 1 px dividers give 120 + 2 = 122.
        // Math.max keeps zero rows at a height of 0.
        height += listView.getDividerHeight() * Math.max(0, count - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }

    public static Bitmap rotateImage(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        // postRotate turns the image around its origin; createBitmap then fits the bounds again,
        // so a 90-degree turn of a 100x50 image gives a 50x100 bitmap, smoothed because filter is
        // true.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * JPEG bytes, as the uploads send them with type image/jpeg.
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The quality is 90 out of 100, and whatever the compression writes into the stream is
        // returned.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }
}
