package zaltavio.customer.network;

import android.content.Context;

import zaltavio.customer.Config;
import zaltavio.customer.Utilities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * Builds endpoint URLs and sends requests through the shared client of the given Request.
 */
public class NetworkManager implements APIConstants{

    Request request;
    Context context;
    private static final String CONTENT_TYPE_JSON = "application/json";

    public NetworkManager(Request request,Context context) {
        this.request = request;
        this.context = context;
    }

    public void register(JSONObject params, JsonHttpResponseHandler todo) {
        StringEntity entity = new StringEntity(params.toString(),"UTF-8");
        request.getAsyncHttpClient()
                .post(request.getContext(),REGISTER,entity,CONTENT_TYPE_JSON,todo);
    }

    /**
     * Endpoint is chosen at call time from Utilities.isStaff(), so the same params go to the staff
     * or customer login route.
     */
    public void login(JSONObject params, JsonHttpResponseHandler todo) {
         StringEntity entity = new StringEntity(params.toString(),"UTF-8");
         request.getAsyncHttpClient()
                 .post(request.getContext(),
                      Utilities.isStaff() ? STAFF_LOGIN:LOGIN,
                         entity,CONTENT_TYPE_JSON,todo);
    }

    /**
     * addHeader is set on the shared client, so the Authorization header stays on every later
     * request made with that client, including ones from methods that don't set it.
     */
    public void insuranceDamage(int customerId, RequestParams params, JsonHttpResponseHandler todo) {
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+ Utilities.getAccessToken(context));

        request.getAsyncHttpClient()                // SyncHttpClient is also available
                .post(context,
                     INSURANCE + "/" + customerId,
                  params,todo);
    }

    public void glassDamage(int customerId, RequestParams params, JsonHttpResponseHandler todo) {
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+ Utilities.getAccessToken(context));

        request.getAsyncHttpClient()                // SyncHttpClient is also available
                .post(context,
                      GLASS_DAMAGE + "/" + customerId,
                      params,todo);
    }

    public void bookService(JSONObject params, String carId, JsonHttpResponseHandler todo){
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+ Utilities.getAccessToken(context));
        StringEntity entity = new StringEntity(params.toString(),"UTF-8");
        request.getAsyncHttpClient().post(request.getContext(),
                SERVICE_REPARATION+Utilities.getUserId(context)+"/"+carId,
                entity,CONTENT_TYPE_JSON,
                todo);
    }

    public void addNewDamage(RequestParams params,JsonHttpResponseHandler todo){
        // The id is cast to int before formatting, so for example 42.0 becomes "42" rather than
        // "42.0"; fractional parts are dropped. Fails with a NullPointerException if no plate is
        // stored in Config.
        String carId = String.valueOf((int)Config.shared(context).getPlate().getId());

        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().post(context,ADD_NEW_DAMAGE+carId,params,todo);

    }

    public void customerDetails( JSONObject params, JsonHttpResponseHandler todo) {
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+ Utilities.getAccessToken(context));

        StringEntity entity = new StringEntity(params.toString(),"UTF-8");
        request.getAsyncHttpClient().post(request.getContext(),
                CUSTOMER_DETAILS + "/" + Utilities.getUserId(context),
                entity,
                CONTENT_TYPE_JSON,
                todo);
    }

    public void setCondition(JSONObject params,String partId, JsonHttpResponseHandler todo) {
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+ Utilities.getAccessToken(context));
        StringEntity entity = new StringEntity(params.toString(),"UTF-8");
        request.getAsyncHttpClient().post(request.getContext(),
                DEFECT+partId,
                entity,
                CONTENT_TYPE_JSON,
                todo);
    }

    public void orderParts(RequestParams params, JsonHttpResponseHandler todo) {
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().post(context,ORDER_PARTS,params,todo);
    }

    /**
     * Staff search uses only the query; customer search puts the user id in the path before the
     * query. The query is appended unencoded.
     */
    public void searchForPlates(String query,JsonHttpResponseHandler todo){
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().get(request.getContext(),
                                         Utilities.isStaff() ? STAFF_SEARCH_PLATES+query:
                                         SEARCH_PLATES+Utilities.getUserId(context)+"/"+query,null,
               CONTENT_TYPE_JSON,todo);
    }

    public void getPlateDetails(String carId,JsonHttpResponseHandler todo){
           request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
           request.getAsyncHttpClient()
                  .get(request.getContext(),
                  PLATE_DETAILS+carId,null,
                  CONTENT_TYPE_JSON,todo);
    }

    public void getDamages(String carId,JsonHttpResponseHandler todo){
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));

        request.getAsyncHttpClient()
                .get(request.getContext(),
                DAMAGES+carId,null,
                CONTENT_TYPE_JSON,todo);
    }

    public void getDeliveredParts(JsonHttpResponseHandler todo){

        String carId = String.valueOf((int)Config.shared(context).getPlate().getId());
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().get(request.getContext(),
                                         DELIVERED_PARTS+carId,null,
                                         CONTENT_TYPE_JSON,
                todo);
    }

    /**
     * setButtonStatus runs before the request is sent, so it takes effect even if the request
     * later fails.
     */
    public void setProduction(RequestParams params,JsonHttpResponseHandler todo){
        String carId = String.valueOf((int)Config.shared(context).getPlate().getId());
        Utilities.setButtonStatus(carId,context);
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().post(context,PRODUCTION+carId,params,todo);
    }

    /**
     * No Authorization header is added here; the request carries whatever header an earlier call
     * left on the shared client.
     */
    public void sendMessage(JSONObject params,String carId,JsonHttpResponseHandler todo){
        StringEntity entity = new StringEntity(params.toString(),"UTF-8");
        request.getAsyncHttpClient().post(request.getContext(),MESSAGE+carId,entity,
                                          CONTENT_TYPE_JSON,todo);
    }

    public void getMessages(String carId,JsonHttpResponseHandler todo){
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().get(request.getContext(),MESSAGE+carId,null,
             CONTENT_TYPE_JSON,todo);
    }

    public void getSuppliers(JsonHttpResponseHandler todo){
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().get(request.getContext(),SUPPLIERS,null,
                CONTENT_TYPE_JSON,todo);
    }

    public void getAdmins(JsonHttpResponseHandler todo){
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        request.getAsyncHttpClient().get(request.getContext(),ADMINS,null,
                CONTENT_TYPE_JSON,todo);
    }

    /**
     * Uses the currently stored plate id, cast to int like addNewDamage.
     */
    public void feedback(JSONObject params,JsonHttpResponseHandler todo){
        request.getAsyncHttpClient().addHeader("Authorization","Bearer "+Utilities.getAccessToken(context));
        StringEntity entity = new StringEntity(params.toString(),"UTF-8");
        request.getAsyncHttpClient().post(request.getContext(),
                                          FEEDBACK+String.valueOf((int)Config.shared(context).getPlate().getId()),
                                          entity,CONTENT_TYPE_JSON,todo);


    }
}
