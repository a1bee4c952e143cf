/*
 * Runs the workshop's jobs end to end from login: production with its pause, play and stop
 * buttons, the working order PDF, and ordering and marking parts. It also covers delivery with
 * damages and a signature, and quality control. Most tests reach their screen through production
 * or searchedFrom, which open an option's CarDetailsActivity, search a car number and tap the
 * first hit. They then act on rows by position and check what the server object recorded. The row
 * positions come from each screen's row set, so a change there shifts the indexes these tests use.
 */
package zaltavio.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import zaltavio.customer.enums.OptionsType;
import zaltavio.customer.network.APIConstants;
import zaltavio.customer.ui.activities.BrowserActivity;
import zaltavio.customer.ui.activities.CarDetailsActivity;
import zaltavio.customer.ui.activities.IssueActivity;
import zaltavio.customer.ui.activities.OptionsActivity;
import zaltavio.customer.ui.activities.SignActivity;

/** The workshop's jobs, each from the login screen against the stand-in. */
public class StaffJobsTest extends AppTest {

    /**
     * Reads the TextView with the given id in the row at the position. It fails with an exception
     * if the row has no such view.
     */
    private static String text(ListView rows, int position, int id) {
        return ((TextView) row(rows, position).findViewById(id)).getText().toString();
    }

    /** The texts of the list inside the row at the position: items, headers and checklist rows. */
    private static String items(ListView rows, int position) {
        // Section headers are plain TextViews and checklist rows hold a checkboxTxt. Each text is
        // followed by "|", so two items give "A|B|". Only the inner list's laid-out children are
        // read, so items it has not laid out are left out.
        ListView inner = row(rows, position).findViewById(R.id.listView);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < inner.getChildCount(); i++) {
            View item = inner.getChildAt(i);
            items.append(((TextView) (item instanceof TextView ? item : item.findViewById(R.id.checkboxTxt))).getText()).append("|");
        }
        return items.toString();
    }

    /** Production: the car searched and tapped, its damages loaded, its production screen open. */
    private static IssueActivity production() {
        // Searching "abc" and tapping the first hit in row 1 picks car ABC123, whose production
        // screen the next IssueActivity is.
        CarDetailsActivity production = open(logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD), OptionsType.production);
        ListView rows = production.findViewById(R.id.detailsListView);
        search(rows, 0, "abc");
        tapItem(rows, 1, 0);
        return next(production, IssueActivity.class);
    }

    /** Opens a button row of the option's screen, then searches the car and taps it. */
    private static IssueActivity searchedFrom(OptionsType option, int button, String carNumber, boolean opensNext) {
        // button is the position of the details row whose actionBtn opens the search screen. With
        // opensNext false, the search screen itself is returned, for searches that should open
        // nothing.
        CarDetailsActivity screen = open(logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD), option);
        tapRow(screen.findViewById(R.id.detailsListView), button, R.id.actionBtn);
        IssueActivity search = next(screen, IssueActivity.class);
        ListView rows = search.findViewById(R.id.issueListView);
        search(rows, 0, carNumber);
        tapItem(rows, 1, 0);
        return opensNext ? next(search, IssueActivity.class) : search;
    }

    @Test
    public void productionShowsTheCarAndRunsPausePlayStopAndOrderParts() throws Exception {
        IssueActivity screen = production();
        ListView rows = screen.findViewById(R.id.issueListView);
        // Row 0 shows the plate and status, row 2 the damages grouped under section headers, and
        // row 4 the work description.
        assertEquals("ABC123", text(rows, 0, R.id.titleTxt));
        assertEquals("In production", text(rows, 0, R.id.detailsTxt));
        assertEquals("Insurance Damages|FRONT BUMPER|Private Damages|SCRATCH ON THE LEFT DOOR|", items(rows, 2));
        assertEquals("Replace the front bumper and paint the left door.", text(rows, 4, R.id.inputTxt));

        // Pause adds a production entry to the car. The test waits until that entry exists, then
        // checks its activity, admin id 3 and the car's status of painting.
        tapRow(rows, 1, R.id.pauseBtn);
        await(() -> server.find("cars", 1).has("production"));
        JSONObject paused = server.find("cars", 1).getJSONArray("production").getJSONObject(0);
        assertEquals("pause", paused.getString("activity"));
        assertEquals("3", paused.getString("admin_id"));
        assertEquals("painting", server.find("cars", 1).getString("status"));
        // Once the dialog closes, the pressed pause button is dimmed to alpha 0.5 and play stays
        // at 1.
        await(() -> !screen.pd.isShowing());
        assertEquals(0.5f, row(rows, 1).findViewById(R.id.pauseBtn).getAlpha(), 0);
        assertEquals(1f, row(rows, 1).findViewById(R.id.playBtn).getAlpha(), 0);

        // Play opens a screen where a photo from the library is added through row 1; its row 2
        // button then finishes that screen.
        tapRow(rows, 1, R.id.playBtn);
        IssueActivity play = next(screen, IssueActivity.class);
        ListView playRows = play.findViewById(R.id.issueListView);
        addPhotoFromLibrary(play, playRows, 1);
        tapRow(playRows, 2, R.id.actionBtn);
        assertTrue(play.isFinishing());

        // Stop leads through two screens. First comes the row 2 button, then two dropdowns set
        // with pick(1) and pick(4), showing Needs rework and Ready. Finally row 2's button returns
        // to the options screen.
        tapRow(rows, 1, R.id.stopBtn);
        IssueActivity stop = next(screen, IssueActivity.class);
        tapRow(stop.findViewById(R.id.issueListView), 2, R.id.actionBtn);
        IssueActivity finish = next(stop, IssueActivity.class);
        ListView finishRows = finish.findViewById(R.id.issueListView);
        tapRow(finishRows, 0, R.id.dropdownBtn);
        pick(1);
        assertEquals("Needs rework", text(finishRows, 0, R.id.dropdownTxt));
        tapRow(finishRows, 1, R.id.dropdownBtn);
        pick(4);
        assertEquals("Ready", text(finishRows, 1, R.id.dropdownTxt));
        tapRow(finishRows, 2, R.id.actionBtn);
        next(finish, OptionsActivity.class);

        // Row 5's button opens a screen whose list must have eight rows.
        tapRow(rows, 5, R.id.actionBtn);
        assertEquals(8, ((ListView) next(screen, IssueActivity.class).findViewById(R.id.issueListView)).getCount());
    }

    @Test
    public void workingOrderPdfOpensFromTheUploads() throws Exception {
        IssueActivity screen = production();
        // Row 3's button opens BrowserActivity, whose WebView must have loaded order-1.pdf under
        // APIConstants.FILE_URL.
        tapRow(screen.findViewById(R.id.issueListView), 3, R.id.actionBtn);
        BrowserActivity browser = next(screen, BrowserActivity.class);
        String url = shadowOf((android.webkit.WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(APIConstants.FILE_URL + "order-1.pdf", url);
        // The URL is then fetched, and its first four bytes must be %PDF.
        try (InputStream pdf = new URL(url).openStream()) {
            assertEquals("%PDF", new String(pdf.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void partsOrderedWithTheChosenSuppliers() throws Exception {
        // Button 0 of the parts option, after searching "abc", opens the order form for ABC123.
        IssueActivity order = searchedFrom(OptionsType.parts, 0, "abc", true);
        ListView rows = order.findViewById(R.id.issueListView);
        // Row 0 is prefilled with the plate. Rows 1 to 3 take the name, the supplier from pick(1)
        // and the supervisor checkbox, and row 6 adds a photo. Row 5's button then opens a second
        // form.
        assertEquals("ABC123", ((TextView) row(rows, 0).findViewById(R.id.inputTxt)).getText().toString());
        input(rows, 1, "Brake pads");
        tapRow(rows, 2, R.id.dropdownBtn);
        pick(1);
        tapRow(rows, 3, R.id.checkboxBtn);
        addPhotoFromLibrary(order, rows, 6);
        tapRow(rows, 5, R.id.actionBtn);

        IssueActivity second = next(order, IssueActivity.class);
        rows = second.findViewById(R.id.issueListView);
        input(rows, 1, "Oil filter");
        // The second part keeps the supplier the form starts with and is finished through row 7.
        finishAgainAfterARefusal(second, rows, 7);
        next(second, OptionsActivity.class);

        // The car now has three parts. The one it had comes first, then Brake pads with supplier
        // 2, supervisor 1 and one image, then Oil filter with supplier 1.
        JSONArray parts = server.find("cars", 1).getJSONArray("parts");
        assertEquals(3, parts.length());
        assertEquals("Brake pads", parts.getJSONObject(1).getString("name"));
        assertEquals(2, parts.getJSONObject(1).getInt("supplier_id"));
        assertEquals(1, parts.getJSONObject(1).getInt("supervisor"));
        assertEquals(1, parts.getJSONObject(1).getJSONArray("images").length());
        assertEquals("Oil filter", parts.getJSONObject(2).getString("name"));
        assertEquals(1, parts.getJSONObject(2).getInt("supplier_id"));
    }

    @Test
    public void deliveredPartMarkedDefect() throws Exception {
        // Button 1 leads to the car's delivered parts. Tapping the first part and picking choice 1
        // marks it defect, and the test waits until the server has defect 1 and the app no longer
        // holds a defect param.
        IssueActivity parts = searchedFrom(OptionsType.parts, 1, "abc", true);
        ListView rows = parts.findViewById(R.id.issueListView);
        assertEquals("ABC123", text(rows, 0, R.id.titleTxt));
        tapItem(rows, 1, 0);
        pick(1);
        await(() -> server.find("cars", 1).optJSONArray("parts").optJSONObject(0).optInt("defect") == 1);
        await(() -> !((ZaltaVioApplication) parts.getApplication()).hasParam("defect"));
    }

    @Test
    public void carWithNoPartsGetsItsToast() {
        // Car xyz has no parts, so the search screen stays open, shows the toast and starts
        // nothing.
        IssueActivity search = searchedFrom(OptionsType.parts, 1, "xyz", false);
        await(() -> !search.pd.isShowing());
        assertEquals("There are no parts for this plate", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // A search that fails, as an empty one does, leaves no car to tap.
        ListView rows = search.findViewById(R.id.issueListView);
        search(rows, 0, "");
        assertEquals(0, ((ListView) row(rows, 1).findViewById(R.id.listView)).getCount());
    }

    @Test
    public void deliveryListsDamageKindsAddsNewDamagesAndSigns() throws Exception {
        // Delivery's button 0 opens the pickup screen. The buttons in rows 1, 3 and 4 each fill
        // row 6's list with one damage kind, replacing what was shown before.
        IssueActivity pickup = searchedFrom(OptionsType.delivery, 0, "abc", true);
        ListView rows = pickup.findViewById(R.id.issueListView);
        tapRow(rows, 1, R.id.actionBtn);
        assertEquals("Front bumper|", items(rows, 6));
        // The damages listed are no cars: a tap on one opens nothing.
        tapItem(rows, 6, 0);
        assertNull(shadowOf(pickup).getNextStartedActivity());
        tapRow(rows, 3, R.id.actionBtn);
        assertEquals("Scratch on the left door|", items(rows, 6));
        tapRow(rows, 4, R.id.actionBtn);
        assertEquals("Worn tyres|", items(rows, 6));

        // Row 7's button opens the signature screen.
        tapRow(rows, 7, R.id.actionBtn);
        next(pickup, SignActivity.class);

        // Row 5's button opens a new-damage form: location Roof with one photo from row 3, and row
        // 4's button opens a second form. There Trunk is entered and row 5's button returns to the
        // options screen.
        tapRow(rows, 5, R.id.actionBtn);
        IssueActivity damage = next(pickup, IssueActivity.class);
        ListView damageRows = damage.findViewById(R.id.issueListView);
        input(damageRows, 0, "Roof");
        addPhotoFromLibrary(damage, damageRows, 3);
        tapRow(damageRows, 4, R.id.actionBtn);
        IssueActivity second = next(damage, IssueActivity.class);
        damageRows = second.findViewById(R.id.issueListView);
        input(damageRows, 0, "Trunk");
        tapRow(damageRows, 5, R.id.actionBtn);
        next(second, OptionsActivity.class);

        // The two new damages follow the car's existing insurance damage, in the order entered.
        JSONArray damages = server.find("cars", 1).getJSONArray("insurance_damages");
        assertEquals(3, damages.length());
        assertEquals("Roof", damages.getJSONObject(1).getString("location"));
        assertEquals(1, damages.getJSONObject(1).getJSONArray("images").length());
        assertEquals("Trunk", damages.getJSONObject(2).getString("location"));
    }

    @Test
    public void qualityControlShowsTheChecklist() throws Exception {
        // Quality control shows the plate, the damages checklist under section headers in row 1
        // and the work description in row 3.
        IssueActivity control = searchedFrom(OptionsType.quality, 0, "abc", true);
        ListView rows = control.findViewById(R.id.issueListView);
        assertEquals("ABC123", text(rows, 0, R.id.titleTxt));
        assertEquals("Insurance Damages|FRONT BUMPER|Private Damages|SCRATCH ON THE LEFT DOOR|", items(rows, 1));
        ListView checklist = row(rows, 1).findViewById(R.id.listView);
        // Child 3, the door scratch, is tagged checked, and child 1, the front bumper, is tagged
        // unchecked.
        assertEquals("checked", ((android.view.ViewGroup) checklist.getChildAt(3)).findViewById(R.id.checkboxImg).getTag());
        assertEquals("unchecked", ((android.view.ViewGroup) checklist.getChildAt(1)).findViewById(R.id.checkboxImg).getTag());
        assertEquals("Replace the front bumper and paint the left door.", text(rows, 3, R.id.inputTxt));
        // Choice 2 of the dropdowns in rows 4 and 5 shows Assembly and Large.
        tapRow(rows, 4, R.id.dropdownBtn);
        pick(2);
        assertEquals("Assembly", text(rows, 4, R.id.dropdownTxt));
        tapRow(rows, 5, R.id.dropdownBtn);
        pick(2);
        assertEquals("Large", text(rows, 5, R.id.dropdownTxt));
        // A photo added through row 6 must appear in row 7's grid.
        addPhotoFromLibrary(control, rows, 6);
        assertEquals(1, ((android.widget.GridView) row(rows, 7).findViewById(R.id.photosGrid)).getCount());
        // The list rebuilt for the photo keeps the control type, which a checklist row's tap reads.
        assertTrue(((ListView) row(rows, 1).findViewById(R.id.listView)).getChildAt(1).performClick());
        assertEquals("CAN", ShadowLog.getLogsForTag("CLick: ").get(0).msg);
    }
}
