/*
 * Calls the network manager's and Request's HTTP methods directly after a real login, with no
 * screen involved. Each call hands its answer to an Answer handler, which keeps the status and
 * body, and await idles the main looper until a body arrives.
 */
package zaltavio.customer;

import static org.junit.Assert.*;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import zaltavio.customer.network.APIConstants;
import zaltavio.customer.network.Request;
import zaltavio.customer.ui.activities.OptionsActivity;

/** The calls that no screen makes. */
public class CallsTest extends AppTest {

    /** Keeps what a call answered, success or failure. */
    static class Answer extends JsonHttpResponseHandler {
        volatile Object body;
        volatile int status;

        /**
         * Each callback writes status before body, and both fields are volatile, so a test that
         * has seen body also sees the status written with it.
         */
        public void onSuccess(int code, Header[] headers, JSONObject response) { status = code; body = response; }
        public void onSuccess(int code, Header[] headers, JSONArray response) { status = code; body = response; }
        public void onFailure(int code, Header[] headers, Throwable error, JSONObject response) { status = code; body = response; }
        /**
         * String.valueOf turns a null text into "null", so this failure still sets body and ends
         * await.
         */
        public void onFailure(int code, Header[] headers, String response, Throwable error) { status = code; body = String.valueOf(response); }

        Answer await() {
            AppTest.await(() -> body != null);
            return this;
        }
    }

    @Test
    public void networkManagerAndRequestReachTheStandIn() throws Exception {
        OptionsActivity options = logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD);
        Request request = Request.getInstance(options);

        // Plate id 1 comes back as ABC123; id 999 has no record and arrives through a failure
        // callback as 404.
        Answer plate = new Answer();
        request.getNetworkManager().getPlateDetails("1", plate);
        assertEquals("ABC123", ((JSONObject) plate.await().body).getString("car_number"));
        Answer unknown = new Answer();
        request.getNetworkManager().getPlateDetails("999", unknown);
        assertEquals(404, unknown.await().status);

        Answer admins = new Answer();
        request.getNetworkManager().getAdmins(admins);
        JSONArray staff = (JSONArray) admins.await().body;
        assertEquals(2, staff.length());
        assertEquals("anna@workshop.example", staff.getJSONObject(0).getString("email"));

        Answer get = new Answer();
        // A raw GET on the same path that getPlateDetails uses returns the same kind of record,
        // here car 2.
        request.httpGet(APIConstants.PLATE_DETAILS + "2", get);
        assertEquals("XYZ789", ((JSONObject) get.await().body).getString("car_number"));

        Answer post = new Answer();
        // The POST is answered with the stored message, which also shows up in car 2's messages on
        // the server.
        request.httpPost(APIConstants.MESSAGE + "2", "{\"message\":\"Hello\"}", post);
        assertEquals("Hello", ((JSONObject) post.await().body).getString("message"));
        assertEquals("Hello", server.find("cars", 2).getJSONArray("messages").getJSONObject(0).getString("message"));

        Answer put = new Answer();
        // Neither PUT nor DELETE has a route on the message path; the server's error body names
        // the method and the path.
        request.httpPut(APIConstants.MESSAGE + "2", "{}", put);
        assertEquals(404, put.await().status);
        assertTrue(((JSONObject) put.body).getString("error").contains("PUT api/message/2"));

        Answer delete = new Answer();
        request.httpDelete(APIConstants.MESSAGE + "2", delete);
        assertEquals(404, delete.await().status);

        // After clear the same message call is refused with 401, so the earlier calls relied on
        // the session from the login.
        request.clear();
        Answer anonymous = new Answer();
        request.getNetworkManager().sendMessage(new JSONObject().put("message", "x"), "2", anonymous);
        assertEquals(401, anonymous.await().status);
    }
}
