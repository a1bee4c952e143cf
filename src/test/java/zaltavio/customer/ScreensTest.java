/*
 * Opens CarDetailsActivity for every OptionsType, and IssueActivity for every type whose issue
 * rows are not empty. Each activity is built through Robolectric with the type as its "type"
 * extra, and its last row is then requested, so a screen that fails to build or show its rows
 * fails the test. Before the issue screens open, the application is given the server's first car
 * as the current plate, along with a supplier, a part and the car's damages.
 */
package zaltavio.customer;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zaltavio.customer.enums.CarDetailsType;
import zaltavio.customer.enums.IssueType;
import zaltavio.customer.enums.OptionsType;
import zaltavio.customer.model.Damages;
import zaltavio.customer.model.Part;
import zaltavio.customer.model.Plate;
import zaltavio.customer.ui.activities.CarDetailsActivity;
import zaltavio.customer.ui.activities.IssueActivity;

/** Car details and issue screens open with their resources, for each row set that the app opens them with. */
public class ScreensTest extends AppTest {

    @Test
    public void carDetailsOpensForEveryOption() {
        for (OptionsType type : OptionsType.values()) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailsActivity.class).putExtra("type", type);
            CarDetailsActivity screen = Robolectric.buildActivity(CarDetailsActivity.class, intent).setup().get();
            ListView list = screen.findViewById(R.id.detailsListView);
            // The details list must have as many rows as rows(false) gives, so each screen opens
            // with the false row set.
            assertEquals(type.rows(false).size(), list.getCount());
            // Requesting the last row carries the check to the end of the row set.
            row(list, list.getCount() - 1);
        }
    }

    @Test
    public void issueScreenOpensForEveryRowSet() throws Exception {
        // The state the issue screens run with is set up here: the first car as the current plate,
        // the first supplier, that car's first part as the parts list, and its damages.
        ZaltaVioApplication app = (ZaltaVioApplication) RuntimeEnvironment.getApplication();
        JSONObject car = server.find("cars", 1);
        Config.shared(app).setCurrentPlate(new Plate(car));
        Config.shared(app).setSupplier(new zaltavio.customer.model.Supplier(server.find("suppliers", 1)));
        ArrayList<Part> parts = new ArrayList<>();
        parts.add(new Part(car.getJSONArray("parts").getJSONObject(0)));
        Config.shared(app).setParts(parts);
        app.damages = new Damages(car);

        // Every OptionsType, CarDetailsType and IssueType with non-empty issue rows is gathered as
        // an extra to open IssueActivity with.
        List<Serializable> rowSets = new ArrayList<>();
        for (OptionsType type : OptionsType.values()) {
            if (!type.issueRows(false).isEmpty()) rowSets.add(type);
        }
        for (CarDetailsType type : CarDetailsType.values()) {
            if (!type.issueRows().isEmpty()) rowSets.add(type);
        }
        for (IssueType type : IssueType.values()) {
            // No screen opens the delivered and control out lists.
            if (!type.issueRows(false).isEmpty() && type != IssueType.deliveredList && type != IssueType.controlOutList) rowSets.add(type);
        }
        for (Serializable type : rowSets) {
            Intent intent = new Intent(app, IssueActivity.class).putExtra("type", type);
            IssueActivity screen = Robolectric.buildActivity(IssueActivity.class, intent).setup().get();
            ListView list = screen.findViewById(R.id.issueListView);
            row(list, list.getCount() - 1);
            // resetParams runs after each screen, so params from one screen do not carry over into
            // the next.
            app.resetParams();
        }
    }
}
