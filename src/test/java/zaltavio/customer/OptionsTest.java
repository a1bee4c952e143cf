/*
 * Logs in as the customer account, then walks each OptionsType row of the options list. Each row's
 * actionTxt must show the type's title string, except the message row, which has no such view. A
 * click on each row must start CarDetailsActivity with that type as the "type" extra. The
 * suppliers held by Config are checked last.
 */
package zaltavio.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import zaltavio.customer.enums.OptionsType;
import zaltavio.customer.ui.activities.CarDetailsActivity;
import zaltavio.customer.ui.activities.OptionsActivity;

/** The options screen, the root. */
public class OptionsTest extends AppTest {

    @Test
    public void rowForEachOptionOpensItsCarDetails() {
        OptionsActivity options = logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD);
        ListView list = options.findViewById(R.id.optionsListView);
        // The list must have exactly one row per OptionsType value.
        assertEquals(OptionsType.values().length, list.getCount());
        for (OptionsType type : OptionsType.values()) {
            TextView title = row(list, type.getValue()).findViewById(R.id.actionTxt);
            if (type == OptionsType.message) {
                assertNull(title);
            } else {
                assertEquals(options.getString(type.getTitle()), title.getText().toString());
            }
            // A type's value serves as its row position and as the click's id, so the values must
            // match the list positions.
            list.performItemClick(row(list, type.getValue()), type.getValue(), type.getValue());
            Intent started = shadowOf(options).getNextStartedActivity();
            assertEquals(CarDetailsActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(type, started.getSerializableExtra("type"));
        }
        // The test waits until Config holds two suppliers before it reads the second one, at index
        // 1, by name.
        await(() -> Config.shared(options).getSuppliers().size() == 2);
        assertEquals("Glass Direct", Config.shared(options).getSuppliers().get(1).getName());
    }
}
