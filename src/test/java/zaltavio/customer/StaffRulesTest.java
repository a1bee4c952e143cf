/*
 * Checks what the workshop's jobs rely on, with no activity open. First, how Damages parses each
 * damage key when it holds an array, one object, a string or nothing. Second, how DamagesAdapter
 * mixes section headers with checkbox rows and fills recycled views. Third, how the button status
 * is kept apart for each current plate.
 */
package zaltavio.customer;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import zaltavio.customer.model.Damages;
import zaltavio.customer.model.Plate;
import zaltavio.customer.model.QADamage;
import zaltavio.customer.ui.adapters.DamagesAdapter;

/** The rules that the workshop's jobs rest on: damages, the checklist's sections, the button status. */
public class StaffRulesTest extends AppTest {

    @Test
    public void damagesComeFromArraysSingleObjectsAndMissingKeys() throws Exception {
        // In insurance_damages the bare 7 is dropped, leaving the two objects, even the one with
        // no location. other_damages keeps the string and turns the number 3 into "3".
        Damages arrays = new Damages(new JSONObject("{\"insurance_damages\":[{\"id\":4,\"location\":\"Hood\"},7,{\"id\":5}],"
                + "\"private_damages\":[],\"other_damages\":[\"Worn tyres\",3]}"));
        assertEquals(2, arrays.getInsuranceDamages().size());
        assertEquals("Hood", arrays.getInsuranceDamages().get(0).getLocation());
        assertEquals("3", arrays.getOtherDamages().get(1));
        assertTrue(arrays.getPrivateDamages().isEmpty());
        // An empty array and an absent key, as glass_damages is here, both give an empty list.
        assertTrue(arrays.getGlassDamages().isEmpty());

        // A single object or string in place of an array becomes a one-item list.
        Damages single = new Damages(new JSONObject("{\"glass_damages\":{\"id\":2,\"glass_type\":\"Windshield\"},\"other_damages\":\"Dent\"}"));
        assertEquals("Windshield", single.getGlassDamages().get(0).getGlassType());
        assertEquals("Dent", single.getOtherDamages().get(0));
        // An empty JSON object gives an empty list, not null.
        assertTrue(new Damages(new JSONObject()).getOtherDamages().isEmpty());
    }

    @Test
    public void checklistShowsSectionHeadersAndCheckedItems() {
        DamagesAdapter adapter = new DamagesAdapter(RuntimeEnvironment.getApplication());
        adapter.addSectionHeaderItem("Insurance Damages");
        // Items get view type 0 and headers view type 1, so positions 0 and 3 are headers and
        // position 2 is Roof.
        adapter.addItem(new QADamage(1, "Hood", 1, "insurance_id", "insurance_status"));
        adapter.addItem(new QADamage(2, "Roof", 0, "insurance_id", "insurance_status"));
        adapter.addSectionHeaderItem("Private Damages");
        assertEquals(2, adapter.getViewTypeCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(2));
        assertEquals(1, adapter.getItemViewType(3));
        // The checkbox text is upper-cased. The image tag reads checked when the QADamage's third
        // argument is 1 and unchecked when it is 0.
        assertEquals("Insurance Damages", ((TextView) adapter.getView(0, null, null).findViewById(R.id.titleTxt)).getText().toString());
        View hood = adapter.getView(1, null, null);
        assertEquals("HOOD", ((TextView) hood.findViewById(R.id.checkboxTxt)).getText().toString());
        assertEquals("checked", hood.findViewById(R.id.checkboxImg).getTag());
        assertEquals("unchecked", adapter.getView(2, null, null).findViewById(R.id.checkboxImg).getTag());
        // A row view that the list recycles shows the item of its new position.
        View roof = adapter.getView(2, hood, null);
        assertEquals("ROOF", ((TextView) roof.findViewById(R.id.checkboxTxt)).getText().toString());
        assertEquals("unchecked", roof.findViewById(R.id.checkboxImg).getTag());
        View header = adapter.getView(3, adapter.getView(0, null, null), null);
        assertEquals("Private Damages", ((TextView) header.findViewById(R.id.titleTxt)).getText().toString());
    }

    @Test
    public void buttonStatusIsKeptForEachCar() throws Exception {
        ZaltaVioApplication app = (ZaltaVioApplication) RuntimeEnvironment.getApplication();
        Plate first = new Plate(server.find("cars", 1));
        Plate second = new Plate(server.find("cars", 2));
        Config.shared(app).setCurrentPlate(first);
        // No status is stored for a plate at first.
        assertNull(Utilities.getButtonStatus(app));
        app.setParam("activity", "pause");
        // setButtonStatus stores the activity param, pause here, so getButtonStatus returns it
        // while the first plate is current.
        Utilities.setButtonStatus("1", app);
        assertEquals("pause", Utilities.getButtonStatus(app));
        Config.shared(app).setCurrentPlate(second);
        // Switching to the second car shows no status, and storing stop for it leaves the first
        // car's pause intact.
        assertNull(Utilities.getButtonStatus(app));
        app.setParam("activity", "stop");
        Utilities.setButtonStatus("2", app);
        Config.shared(app).setCurrentPlate(first);
        assertEquals("pause", Utilities.getButtonStatus(app));
    }
}
