package zaltavio.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import workshop.WorkshopServer;
import zaltavio.customer.enums.OptionsType;
import zaltavio.customer.network.Request;
import zaltavio.customer.ui.activities.CarDetailsActivity;
import zaltavio.customer.ui.activities.IssueActivity;
import zaltavio.customer.ui.activities.LoginActivity;
import zaltavio.customer.ui.activities.OptionsActivity;

/**
 * Base of the app's tests: the workshop stand-in on a free port, the app pointed at it, the
 * process singletons reset for each new Application, and helpers that act as a user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public abstract class AppTest {
    public static final String CUSTOMER_EMAIL = "maria@customer.example";
    public static final String CUSTOMER_PASSWORD = "customer-pass";

    protected static WorkshopServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = WorkshopServer.start(0);
            System.setProperty("zaltavio.api.host", server.host());
        }
        server.reset();
        for (Class<?> singleton : new Class<?>[]{Request.class, zaltavio.customer.Config.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Idles the main looper until the condition holds, as the app waits for the stand-in. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity that the given one starts, and opens it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue("opened " + started[0].getComponent(), started[0].getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Logs in on the launcher screen as a user does, and gives the options screen it opens. */
    protected static OptionsActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.emailTxt, email);
        type(login, R.id.passTxt, password);
        tap(login, R.id.loginBtn);
        return next(login, OptionsActivity.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    /** Opens the option's screen from the options screen, as a tap on its row does. */
    protected static CarDetailsActivity open(OptionsActivity options, OptionsType type) {
        ListView list = options.findViewById(R.id.optionsListView);
        list.performItemClick(row(list, type.getValue()), type.getValue(), type.getValue());
        return next(options, CarDetailsActivity.class);
    }

    /** Types into the text field of the row at the position. */
    protected static void input(ListView list, int position, String text) {
        ((EditText) row(list, position).findViewById(R.id.inputTxt)).setText(text);
    }

    protected static void tapRow(ListView list, int position, int id) {
        assertTrue(row(list, position).findViewById(id).performClick());
    }

    /** Picks the item of the list dialog that is showing. */
    protected static void pick(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** Types a car number into the search row and searches, as the keyboard's search key does. */
    protected static void search(ListView list, int position, String text) {
        Object before = list.getAdapter();
        EditText field = row(list, position).findViewById(R.id.searchTxt);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getAdapter() != before);
    }

    /** Taps the item of the list inside the row at the position. */
    protected static void tapItem(ListView list, int position, int item) {
        ListView inner = row(list, position).findViewById(R.id.listView);
        assertTrue(inner.performItemClick(inner.getChildAt(item), item, item));
    }

    /** Adds a photo from the photo library through the take picture row, with storage granted. */
    protected static void addPhotoFromLibrary(IssueActivity issue, ListView rows, int takePictureRow) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapRow(rows, takePictureRow, R.id.actionBtn);
        pick(1);
        Intent pickIntent = shadowOf(issue).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(issue).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /**
     * Taps finish while the session has expired, so the server refuses the upload, then taps it
     * again with the session back: what the queue held goes once, not twice.
     */
    protected static void finishAgainAfterARefusal(IssueActivity issue, ListView rows, int finishRow) {
        String token = Utilities.getAccessToken(issue);
        Utilities.setAccessToken(issue, "expired");
        tapRow(rows, finishRow, R.id.actionBtn);
        await(() -> !issue.pd.isShowing());
        Utilities.setAccessToken(issue, token);
        tapRow(rows, finishRow, R.id.actionBtn);
    }

    /** The laid-out row view at the position of a ListView. */
    protected static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("no row " + position, row);
        return row;
    }
}
