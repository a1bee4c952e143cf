/*
 * Checks the application-level rules directly on the Application object, with no screen: how
 * AppCustomer filters and saves its fields, how getCustomer loads them back into the params, how
 * params turn into request parameters, and how canSend reports missing fields and a bad email.
 */
package zaltavio.customer;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import zaltavio.customer.model.AppCustomer;

/** The rules that the customer's jobs rest on: the saved customer, the input check, the upload. */
public class CustomerRulesTest extends AppTest {

    @Test
    public void customerKeepsCompanyFieldsOnlyForACompanyCarAndComesBackFromPreferences() throws Exception {
        ZaltaVioApplication app = (ZaltaVioApplication) RuntimeEnvironment.getApplication();
        JSONObject fields = new JSONObject().put("name", "Maria").put("company_car", 0).put("company_name", "Svensson AB")
                .put("organization_number", "556677-8899").put("car_number", "ABC123").put("rent", 1).put("status_in", "Pickup");
        // With company_car 0 the company name is dropped even though the JSON carries one; the
        // same fields with company_car 1 keep it.
        assertEquals("", new AppCustomer(fields).getCompanyName());
        AppCustomer companyCar = new AppCustomer(fields.put("company_car", 1));
        assertEquals("Svensson AB", companyCar.getCompanyName());
        companyCar.save(app);

        SharedPreferences prefs = app.getSharedPreferences("customer", 0);
        assertEquals(1, prefs.getInt("rent", 0));
        assertEquals("Pickup", prefs.getString("status_in", null));

        // getCustomer loads the saved customer into the params without clearing the others, so
        // stale survives next to car_number.
        app.setParam("stale", "kept");
        Config.shared(app).getCustomer();
        assertEquals("kept", app.getParam("stale"));
        assertEquals("ABC123", app.getParam("car_number"));
        assertEquals(1, app.customer.getIsCompanyCar());
        assertEquals("556677-8899", app.customer.getOrgNumber());
    }

    @Test
    public void requestParamsSendImagesAsJpegPartsAndBooleansAsNumbers() {
        ZaltaVioApplication app = (ZaltaVioApplication) RuntimeEnvironment.getApplication();
        app.setParam("location", "Hood");
        // Booleans go out as 1 and 0, and an InputStream appears as a STREAM part in the params'
        // text.
        app.setParam("rent", true);
        app.setParam("supervisor", false);
        app.setParam("images[0]", new ByteArrayInputStream(new byte[]{1, 2, 3}));
        String params = app.getRequestParams().toString();
        assertTrue(params, params.contains("location=Hood"));
        assertTrue(params, params.contains("rent=1"));
        assertTrue(params, params.contains("supervisor=0"));
        assertTrue(params, params.contains("images[0]=STREAM"));
    }

    @Test
    public void canSendNamesTheMandatoryFieldsAndChecksTheEmail() {
        ZaltaVioApplication app = (ZaltaVioApplication) RuntimeEnvironment.getApplication();
        String[] mandatory = {"name", "phone", "e-mail"};
        app.setParam("name", "Maria");
        // The message names every mandatory field, even Name, which is already set, with the
        // hyphen in e-mail shown as a space.
        assertEquals("Name, Phone and E mail are mandatory fields.", app.canSend(mandatory));
        app.setParam("phone", "0701234567");
        app.setParam("e-mail", "x");
        assertNull(app.canSend(mandatory));
        // The email check reads the email param, not e-mail, so it only fails once email holds a
        // bad address.
        app.setParam("email", "not an address");
        assertEquals("Invalid email address", app.canSend(mandatory));
        app.setParam("email", "maria@customer.example");
        // Removing phone brings the mandatory message back, even with a valid email.
        app.removeParam("phone");
        assertEquals("Name, Phone and E mail are mandatory fields.", app.canSend(mandatory));
    }
}
