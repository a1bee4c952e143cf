/*
 * Drives each customer job end to end from a real login, through the screens the app opens,
 * against the WorkshopServer, then reads the server's records to check what was stored. Two
 * helpers carry the shared steps: customerAndCar fills the customer rows and the car rows and
 * proceeds, and searchAndTap searches a car number and taps the first hit. Each step waits for the
 * activity that the step before it starts, so the screens are driven in the order a user meets
 * them.
 */
package zaltavio.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import zaltavio.customer.enums.OptionsType;
import zaltavio.customer.ui.activities.CarDetailsActivity;
import zaltavio.customer.ui.activities.ChatActivity;
import zaltavio.customer.ui.activities.IssueActivity;
import zaltavio.customer.ui.activities.OptionsActivity;

/** The customer's jobs, each from the login screen against the stand-in. */
public class CustomerJobsTest extends AppTest {

    /** Fills the customer page and the car page of a customer option, then proceeds. */
    private static <T extends Activity> T customerAndCar(OptionsActivity options, OptionsType type, String carNumber, Class<T> then) {
        CarDetailsActivity customer = open(options, type);
        ListView rows = customer.findViewById(R.id.detailsListView);
        // Rows 0 to 4 of the customer page get these five values in order; leaving any of them
        // empty blocks the next page, as missingRowGetsTheMandatoryToast shows.
        String[] values = {"Maria Svensson", "0701234567", "maria@customer.example", "Storgatan 1", "800101-1234"};
        for (int i = 0; i < values.length; i++) {
            input(rows, i, values[i]);
        }
        tap(customer, R.id.actionBtn);
        CarDetailsActivity car = next(customer, CarDetailsActivity.class);
        rows = car.findViewById(R.id.detailsListView);
        // The car page has four rows for every option; a reparation adds rows 4 and 5, which are
        // stored as the booking's service_type and text.
        input(rows, 0, carNumber);
        input(rows, 1, "Volvo");
        input(rows, 2, "V60");
        input(rows, 3, "45000");
        if (type == OptionsType.reparation) {
            input(rows, 4, "Oil change");
            input(rows, 5, "Also check the brakes");
        }
        tap(car, R.id.actionBtn);
        // With no class given, the helper returns null without waiting for a started activity.
        return then == null ? null : next(car, then);
    }

    @Test
    public void insuranceDamagesUploadedWithPhotosForANewCar() throws Exception {
        OptionsActivity options = logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD);
        IssueActivity first = customerAndCar(options, OptionsType.insurance, "NEW111", IssueActivity.class);
        // The customer page has already saved the name into the customer preferences before any
        // damage is sent.
        assertEquals("Maria Svensson", options.getSharedPreferences("customer", 0).getString("name", null));

        ListView rows = first.findViewById(R.id.issueListView);
        // Finish with no location and nothing queued sends nothing and stays.
        tapRow(rows, 5, R.id.actionBtn);
        // No progress dialog and no started activity mean that nothing was sent.
        assertFalse(first.pd.isShowing());
        assertNull(shadowOf(first).getNextStartedActivity());
        input(rows, 0, "Rear bumper");
        // Checking the box inserts two rows at 2 and 3, so the count grows from 6 to 8 and later
        // rows shift by two: the photo grid moves from 2 to 4, take picture from 3 to 5, the
        // next-page row from 4 to 6 and finish from 5 to 7.
        tapRow(rows, 1, R.id.checkboxBtn);
        assertEquals(8, rows.getCount());
        input(rows, 2, "Folksam");
        input(rows, 3, "4711");
        addPhotoFromLibrary(first, rows, 5);
        assertEquals(1, ((GridView) row(rows, 4).findViewById(R.id.photosGrid)).getCount());
        // Row 6 opens a fresh IssueActivity for another damage instead of sending; the second page
        // has no box checked, so its finish row is back at 5.
        tapRow(rows, 6, R.id.actionBtn);

        IssueActivity second = next(first, IssueActivity.class);
        rows = second.findViewById(R.id.issueListView);
        input(rows, 0, "Left mirror");
        tapRow(rows, 5, R.id.actionBtn);
        next(second, OptionsActivity.class);

        // The issue screen carries the car's record id as customer_id, so a car number the server
        // did not know gets a record of its own.
        JSONObject car = server.find("cars", first.getIntent().getIntExtra("customer_id", 0));
        assertEquals("NEW111", car.getString("car_number"));
        JSONArray damages = car.getJSONArray("insurance_damages");
        assertEquals(2, damages.length());
        assertEquals("Rear bumper", damages.getJSONObject(0).getString("location"));
        // is_insurance comes back as the strings 1 and 0, one entry per damage, in the order the
        // pages were filled.
        assertEquals("1", damages.getJSONObject(0).getString("is_insurance"));
        assertEquals("Folksam", damages.getJSONObject(0).getString("company"));
        assertEquals("4711", damages.getJSONObject(0).getString("number"));
        assertEquals(1, damages.getJSONObject(0).getJSONArray("images").length());
        assertEquals("Left mirror", damages.getJSONObject(1).getString("location"));
        assertEquals("0", damages.getJSONObject(1).getString("is_insurance"));
    }

    @Test
    public void missingRowGetsTheMandatoryToast() {
        // Only the first of the five customer rows is filled.
        CarDetailsActivity customer = open(logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD), OptionsType.insurance);
        input(customer.findViewById(R.id.detailsListView), 0, "Maria Svensson");
        tap(customer, R.id.actionBtn);
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(customer).getNextStartedActivity());
    }

    @Test
    public void glassDamagesStoredOnAKnownCar() {
        OptionsActivity options = logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD);
        // The lowercase abc123 is matched to the existing car 1, ABC123, so the damages are stored
        // on that record.
        IssueActivity first = customerAndCar(options, OptionsType.glass, "abc123", IssueActivity.class);
        ListView rows = first.findViewById(R.id.issueListView);
        // Index 1 of the damage type dropdown is Cracked; the glass dropdown stays untouched and
        // is stored as Windshield.
        tapRow(rows, 0, R.id.dropdownBtn);
        pick(1);
        assertEquals("Cracked", ((TextView) row(rows, 0).findViewById(R.id.dropdownTxt)).getText().toString());
        // Row 4 opens the next damage page; finish on these pages is row 5.
        tapRow(rows, 4, R.id.actionBtn);
        IssueActivity second = next(first, IssueActivity.class);
        rows = second.findViewById(R.id.issueListView);
        tapRow(rows, 1, R.id.dropdownBtn);
        // On the second page only the glass dropdown changes, to index 2, Rear window, while the
        // damage type left untouched is stored as Crushed.
        pick(2);
        // The refused first finish must neither drop nor repeat the queued damages: the server
        // ends with exactly two entries.
        finishAgainAfterARefusal(second, rows, 5);
        next(second, OptionsActivity.class);

        JSONArray damages = server.find("cars", 1).optJSONArray("glass_damages");
        assertEquals(2, damages.length());
        assertEquals("Cracked", damages.optJSONObject(0).optString("damage_type"));
        assertEquals("Windshield", damages.optJSONObject(0).optString("glass_type"));
        assertEquals("Crushed", damages.optJSONObject(1).optString("damage_type"));
        assertEquals("Rear window", damages.optJSONObject(1).optString("glass_type"));
    }

    @Test
    public void serviceBookedForAKnownCarAndForANewOne() {
        OptionsActivity options = logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD);
        options = customerAndCar(options, OptionsType.reparation, "XYZ789", OptionsActivity.class);
        // A reparation on a known car ends on the options screen with the reparation toast, one
        // booking on car 2 and the car's status set to booked.
        assertEquals(options.getString(R.string.alert_reparation), ShadowToast.getTextOfLatestToast());
        JSONObject booking = server.find("cars", 2).optJSONArray("bookings").optJSONObject(0);
        assertEquals("Oil change", booking.optString("service_type"));
        assertEquals("Also check the brakes", booking.optString("text"));
        assertEquals("booked", server.find("cars", 2).optString("status"));

        // Cleared so that the next toast check cannot pass on the first booking's toast.
        ShadowToast.reset();
        customerAndCar(options, OptionsType.reparation, "GTL550", OptionsActivity.class);
        assertEquals(options.getString(R.string.alert_reparation), ShadowToast.getTextOfLatestToast());
        JSONObject car = server.find("cars", booking.optInt("id") + 1); // the stand-in's next record
        assertEquals("GTL550", car.optString("car_number"));
        // user_id 3 is the logged-in customer's id, the one LoginTest reads back after login.
        assertEquals(3, car.optInt("user_id"));
        assertEquals("booked", car.optString("status"));
        assertEquals("Oil change", car.optJSONArray("bookings").optJSONObject(0).optString("service_type"));
    }

    /** Searches a car number on the option's screen and taps the first car found. */
    private static <T extends Activity> T searchAndTap(CarDetailsActivity screen, String carNumber, Class<T> then) {
        ListView rows = screen.findViewById(R.id.detailsListView);
        // The search field is in row 0 and its results are listed inside row 1; item 0 is the
        // first car found.
        search(rows, 0, carNumber);
        tapItem(rows, 1, 0);
        return then == null ? null : next(screen, then);
    }

    @Test
    public void carStatusShowsNumberStatusAndPreliminaryDate() {
        CarDetailsActivity status = open(logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD), OptionsType.status);
        // A partial lowercase search, abc, finds ABC123.
        ListView rows = searchAndTap(status, "abc", IssueActivity.class).findViewById(R.id.issueListView);
        assertEquals("ABC123", ((TextView) row(rows, 0).findViewById(R.id.titleTxt)).getText().toString());
        assertEquals("In production", ((TextView) row(rows, 0).findViewById(R.id.detailsTxt)).getText().toString());
        assertEquals("2027-01-15", ((TextView) row(rows, 1).findViewById(R.id.detailsTxt)).getText().toString());

        rows = searchAndTap(status, "xyz", IssueActivity.class).findViewById(R.id.issueListView);
        assertEquals("XYZ789", ((TextView) row(rows, 0).findViewById(R.id.titleTxt)).getText().toString());
        // A car with no status shows an empty detail and a notice in place of a date.
        assertEquals("", ((TextView) row(rows, 0).findViewById(R.id.detailsTxt)).getText().toString());
        assertEquals("There is no preliminary date yet. Please check again later.", ((TextView) row(rows, 1).findViewById(R.id.detailsTxt)).getText().toString());

        // A search that fails, as an empty one does, leaves no car to tap.
        ListView searchRows = status.findViewById(R.id.detailsListView);
        search(searchRows, 0, "");
        // The results list is emptied rather than left holding the previous search's cars.
        assertEquals(0, ((ListView) row(searchRows, 1).findViewById(R.id.listView)).getCount());
    }

    @Test
    public void messagesListedAndSent() throws Exception {
        ChatActivity chat = searchAndTap(open(logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD), OptionsType.message), "abc123", ChatActivity.class);
        ListView messages = chat.findViewById(R.id.messagesListView);
        // The list gets an adapter only once the message fetch answers, so the count is read after
        // that.
        await(() -> messages.getAdapter() != null);
        assertEquals(0, messages.getCount());
        type(chat, R.id.messageTxt, "Is my car ready?");
        tap(chat, R.id.sendBtn);
        // The sent text appears in the list once the send answers, and it is stored on car 1.
        await(() -> messages.getCount() == 1);
        assertEquals("Is my car ready?", messages.getAdapter().getItem(0));
        assertEquals("Is my car ready?", server.find("cars", 1).getJSONArray("messages").getJSONObject(0).getString("message"));
    }

    @Test
    public void feedbackRatedAndSent() {
        CarDetailsActivity feedback = open(logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD), OptionsType.feedback);
        IssueActivity questions = searchAndTap(feedback, "ABC", IssueActivity.class);
        ListView rows = questions.findViewById(R.id.issueListView);
        int[] buttons = {R.id.zeroBtn, R.id.oneBtn, R.id.twoBtn, R.id.threeBtn, R.id.fourBtn, R.id.fiveBtn};
        for (int q = 0; q < 6; q++) {
            // 5 - q % 2 picks fiveBtn on even rows and fourBtn on odd ones, so q1 starts at 5 and
            // q6, the sixth row, gets 4.
            tapRow(rows, q, buttons[5 - q % 2]);
        }
        // A rating row checks only the rating tapped last, and a second tap keeps it.
        tapRow(rows, 0, R.id.threeBtn);
        tapRow(rows, 0, R.id.threeBtn);
        // Each rating image's tag reads checked or unchecked, so the tags show which rating is
        // selected.
        assertEquals("checked", row(rows, 0).findViewById(R.id.threeImg).getTag());
        assertEquals("unchecked", row(rows, 0).findViewById(R.id.fiveImg).getTag());
        // Row 7 sends the six ratings; q1 is stored as 3, the last tap, not the 5 tapped first.
        tapRow(rows, 7, R.id.actionBtn);
        next(questions, OptionsActivity.class);
        JSONObject stored = server.find("cars", 1).optJSONObject("feedback");
        assertEquals(3, stored.optInt("q1"));
        assertEquals(4, stored.optInt("q6"));
    }

    @Test
    public void pickupWithDateAndPhotosBackToOptions() throws Exception {
        CarDetailsActivity pickup = open(logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD), OptionsType.pickup);
        ListView rows = pickup.findViewById(R.id.detailsListView);
        input(rows, 0, "ABC123");
        tapRow(rows, 1, R.id.dropdownBtn);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 1 shows as 02 in the dropdown text.
        picker.updateDate(2027, 1, 3);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("2027-02-03", ((TextView) row(rows, 1).findViewById(R.id.dropdownTxt)).getText().toString());
        tap(pickup, R.id.actionBtn);

        IssueActivity panel = next(pickup, IssueActivity.class);
        rows = panel.findViewById(R.id.issueListView);
        // The pickup's issue page takes three texts in rows 0 to 2, a photo through row 4, and
        // finish at row 6.
        input(rows, 0, "Hood");
        input(rows, 1, "Polish");
        input(rows, 2, "Small scratches");
        addPhotoFromLibrary(panel, rows, 4);
        tapRow(rows, 6, R.id.actionBtn);
        next(panel, OptionsActivity.class);
    }

    @Test
    public void monitorShowsTheNoticeAndGoesBack() {
        CarDetailsActivity monitor = open(logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD), OptionsType.monitor);
        // The monitor screen hides the action button, so tapping a found car is the only way on.
        assertEquals(android.view.View.GONE, monitor.findViewById(R.id.actionBtn).getVisibility());
        searchAndTap(monitor, "xyz", OptionsActivity.class);
        assertEquals(monitor.getString(R.string.alert_reparation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photosFromCameraAndLibraryAtMostFive() throws Exception {
        OptionsActivity options = logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD);
        IssueActivity issue = customerAndCar(options, OptionsType.insurance, "ABC123", IssueActivity.class);
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the capture intent resolve, so the
        // app can launch a camera.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(options.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // As on a device, the public Pictures folder lies in the external storage that the provider shares.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ListView rows = issue.findViewById(R.id.issueListView);

        // Row 3 is take picture on a page without the insurance box checked; item 0 of its dialog
        // is the camera, and item 1 is the library that addPhotoFromLibrary uses.
        tapRow(rows, 3, R.id.actionBtn);
        pick(0);
        ShadowActivity.PermissionsRequest asked = shadowOf(issue).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric records the permission request as a started activity; reading it here leaves
        // the capture intent next in the queue.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(issue).getNextStartedActivity().getAction());
        // A fresh int array holds zeros, which is PERMISSION_GRANTED, for every permission asked.
        issue.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        Intent capture = shadowOf(issue).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("zaltavio.customer.provider", output.getAuthority());
        // The camera app writes the photo into the shared file.
        File shared = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external_files/", ""));
        assertTrue(shared.isFile());
        try (OutputStream out = new FileOutputStream(shared)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the app must read the photo from the file it passed as
        // EXTRA_OUTPUT.
        shadowOf(issue).receiveResult(capture, Activity.RESULT_OK, null);
        for (int i = 0; i < 4; i++) {
            addPhotoFromLibrary(issue, rows, 3);
        }
        // One camera photo plus four from the library reach the limit of five.
        assertEquals(5, ((GridView) row(rows, 2).findViewById(R.id.photosGrid)).getCount());

        // A sixth attempt only shows the limit toast and adds nothing to the grid.
        tapRow(rows, 3, R.id.actionBtn);
        assertEquals(issue.getString(R.string.issue_picture_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(5, ((GridView) row(rows, 2).findViewById(R.id.photosGrid)).getCount());
    }
}
