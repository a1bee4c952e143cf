/*
 * Turns each app action into one HTTP call on the AsyncHttpClient held by Request. The URL is
 * built from the endpoint constants plus ids taken from Utilities, from the current plate in
 * Config, or from arguments. JSONObject payloads go as UTF-8 JSON bodies and RequestParams as form
 * or multipart posts. Most methods first add a Bearer header with the stored access token;
 * addHeader sets it on the client itself, so it stays on for later calls, including those that add
 * none. Results arrive only through the given JsonHttpResponseHandler, so each method returns at
 * once.
 */
package zaltavio.customer.network;

import android.content.Context;

import zaltavio.customer.Config;
import zaltavio.customer.Utilities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class NetworkManager implements APIConstants{

    /**
     * The Request whose client every call uses; Request passes itself in when it builds this
     * manager.
     */
    Request request;
    /**
     * Used for the token and user-id lookups and to tag the form posts. AsyncHttpClient can cancel
     * requests by context, and the JSON-body calls are tagged with the Request's context instead.
     */
    Context context;
    private static final String CONTENT_TYPE_JSON = "application/json";

    public NetworkManager(Request request,Context context) {
        this.request = request;
        this.context = context;
    }

    /**
     * No Authorization header is added here, but one left on the shared client by an earlier call
     * is still sent.
     */
    public void register(JSONObject params, JsonHttpResponseHandler responseHandler) {
        StringEntity entity = new StringEntity(params.toString(),"UTF-8");
        request.getAsyncHttpClient()
                .post(request.getContext(),REGISTER,entity,CONTENT_TYPE_JSON,responseHandler);
    }

    /**
     * Staff log in at a separate endpoint: with Utilities.isStaff() true the body goes to
     * .../api/staff/login, otherwise to .../api/login.
     */
    public void login(JSONObject params, JsonHttpResponseHandler responseHandler) {
         StringEntity entity = new StringEntity(params.toString(),"UTF-8");
         request.getAsyncHttpClient()
                 .post(request.getContext(),
                      Utilities.isStaff() ? STAFF_LOGIN:LOGIN,
                         entity,CONTENT_TYPE_JSON,responseHandler);
    }

    /**
     * A slash is added because INSURANCE has no trailing one, so customerId 42 posts to
     * .../api/insurance/42.
     */
    public void insuranceDamage(int customerId, RequestParams params, JsonHttpResponseHandler responseHandler) {
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+ Utilities.getAccessToken(context));

        request.getAsyncHttpClient()                // SyncHttpClient is also available
                .post(context,
                     INSURANCE + "/" + customerId,
                  params,responseHandler);
    }

    /**
     * Same shape as insuranceDamage, so customerId 42 posts to .../api/glass-damage/42.
     */
    public void glassDamage(int customerId, RequestParams params, JsonHttpResponseHandler responseHandler) {
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+ Utilities.getAccessToken(context));

        request.getAsyncHttpClient()                // SyncHttpClient is also available
                .post(context,
                      GLASS_DAMAGE + "/" + customerId,
                      params,responseHandler);
    }

    /**
     * The path holds both the signed-in user id and the car. User 7 and carId "15" give
     * .../api/service-reparation/7/15, with the first slash coming from the constant's tail.
     */
    public void bookService(JSONObject params, String carId, JsonHttpResponseHandler responseHandler){
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+ Utilities.getAccessToken(context));
        StringEntity entity = new StringEntity(params.toString(),"UTF-8");
        request.getAsyncHttpClient().post(request.getContext(),
                SERVICE_REPARATION+Utilities.getUserId(context)+"/"+carId,
                entity,CONTENT_TYPE_JSON,
                responseHandler);
    }

    public void addNewDamage(RequestParams params,JsonHttpResponseHandler responseHandler){
        // The car comes from the plate stored in Config, not from a parameter, so a plate must be
        // set before this call. Its id is cast to int, so an id of 15 posts to
        // .../api/staff/insurance/15.
        String carId = String.valueOf((int)Config.shared(context).getPlate().getId());

        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().post(context,ADD_NEW_DAMAGE+carId,params,responseHandler);

    }

    /**
     * Posts to the signed-in user's own record, so user 7 gives .../api/customer/7.
     */
    public void customerDetails( JSONObject params, JsonHttpResponseHandler responseHandler) {
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+ Utilities.getAccessToken(context));

        StringEntity entity = new StringEntity(params.toString(),"UTF-8");
        request.getAsyncHttpClient().post(request.getContext(),
                CUSTOMER_DETAILS + "/" + Utilities.getUserId(context),
                entity,
                CONTENT_TYPE_JSON,
                responseHandler);
    }

    /**
     * partId is appended as given, so "3" posts the condition to .../api/staff/parts/defect/3.
     */
    public void setCondition(JSONObject params,String partId, JsonHttpResponseHandler responseHandler) {
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+ Utilities.getAccessToken(context));
        StringEntity entity = new StringEntity(params.toString(),"UTF-8");
        request.getAsyncHttpClient().post(request.getContext(),
                DEFECT+partId,
                entity,
                CONTENT_TYPE_JSON,
                responseHandler);
    }

    public void orderParts(RequestParams params, JsonHttpResponseHandler responseHandler) {
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().post(context,ORDER_PARTS,params,responseHandler);
    }

    /**
     * Staff search all plates by query alone, while customers search under their own id. Query
     * "AB12" gives .../api/staff/plates/AB12 for staff and .../api/plates/7/AB12 for user 7. The
     * null argument is the request entity, so the GET has no body.
     */
    public void searchForPlates(String query,JsonHttpResponseHandler responseHandler){
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().get(request.getContext(),
                                         Utilities.isStaff() ? STAFF_SEARCH_PLATES+query:
                                         SEARCH_PLATES+Utilities.getUserId(context)+"/"+query,null,
               CONTENT_TYPE_JSON,responseHandler);
    }

    /**
     * carId is appended directly, so "15" reads .../api/plates/details/15.
     */
    public void getPlateDetails(String carId,JsonHttpResponseHandler responseHandler){
           request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
           request.getAsyncHttpClient()
                  .get(request.getContext(),
                  PLATE_DETAILS+carId,null,
                  CONTENT_TYPE_JSON,responseHandler);
    }

    public void getDamages(String carId,JsonHttpResponseHandler responseHandler){
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));

        request.getAsyncHttpClient()
                .get(request.getContext(),
                DAMAGES+carId,null,
                CONTENT_TYPE_JSON,responseHandler);
    }

    public void getDeliveredParts(JsonHttpResponseHandler responseHandler){

        // As in addNewDamage, the car is Config's current plate rather than an argument.
        String carId = String.valueOf((int)Config.shared(context).getPlate().getId());
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().get(request.getContext(),
                                         DELIVERED_PARTS+carId,null,
                                         CONTENT_TYPE_JSON,
                responseHandler);
    }

    public void setProduction(RequestParams params,JsonHttpResponseHandler responseHandler){
        String carId = String.valueOf((int)Config.shared(context).getPlate().getId());
        // setButtonStatus runs before the request is sent, not from the response.
        Utilities.setButtonStatus(carId,context);
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().post(context,PRODUCTION+carId,params,responseHandler);
    }

    /**
     * No Bearer header of its own; the request carries whatever header an earlier call left on the
     * shared client.
     */
    public void sendMessage(JSONObject params,String carId,JsonHttpResponseHandler responseHandler){
        StringEntity entity = new StringEntity(params.toString(),"UTF-8");
        request.getAsyncHttpClient().post(request.getContext(),MESSAGE+carId,entity,
                                          CONTENT_TYPE_JSON,responseHandler);
    }

    /**
     * Uses the same MESSAGE+carId path that sendMessage posts to, with GET instead of POST.
     */
    public void getMessages(String carId,JsonHttpResponseHandler responseHandler){
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().get(request.getContext(),MESSAGE+carId,null,
             CONTENT_TYPE_JSON,responseHandler);
    }

    public void getSuppliers(JsonHttpResponseHandler responseHandler){
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().get(request.getContext(),SUPPLIERS,null,
                CONTENT_TYPE_JSON,responseHandler);
    }

    public void getAdmins(JsonHttpResponseHandler responseHandler){
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().get(request.getContext(),ADMINS,null,
                CONTENT_TYPE_JSON,responseHandler);
    }

    /**
     * Feedback is filed against Config's current plate, so plate id 15 posts to
     * .../api/feedback/15.
     */
    public void feedback(JSONObject params,JsonHttpResponseHandler responseHandler){
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        StringEntity entity = new StringEntity(params.toString(),"UTF-8");
        request.getAsyncHttpClient().post(request.getContext(),
                                          FEEDBACK+String.valueOf((int)Config.shared(context).getPlate().getId()),
                                          entity,CONTENT_TYPE_JSON,responseHandler);


    }
}
