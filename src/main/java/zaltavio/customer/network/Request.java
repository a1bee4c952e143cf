/*
 * Holds one process-wide pair of loopj HTTP clients that share a persistent cookie store, plus the
 * NetworkManager bound to them. Callers get it through getInstance and then use either
 * NetworkManager's endpoint methods or the generic get, post, put and delete helpers. All of these
 * go through getAsyncHttpClient, so clients removed by clear() are rebuilt on demand.
 */
package zaltavio.customer.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.entity.StringEntity;

public class Request implements APIConstants {

    AsyncHttpClient asyncHttpClient;
    SyncHttpClient syncHttpClient;
    Context context;
    NetworkManager networkManager;
    private static Request instance = null;
    private static final String CONTENT_TYPE_JSON = "application/json";

    protected Request(Context context){
        this.context = context;
        initHttpClients();
        // The manager gets this instance, so its calls reach the clients through
        // getAsyncHttpClient and keep working after clear().
        networkManager = new NetworkManager(this,context);
    }

    /**
     * The context given on the first call is kept for the life of the process; contexts passed
     * later are ignored.
     */
    public static Request getInstance(Context context) {
        if (instance == null) {
            instance = new Request(context);
        }
        return instance;
    }

    public void initHttpClients(){
        // Both clients are replaced on every call, so a rebuild through either getter also drops
        // headers added to the old async client.
        AsyncHttpClient client = new AsyncHttpClient();
        syncHttpClient = new SyncHttpClient();
        // One PersistentCookieStore backs both clients, so cookies set by a response to either
        // client are sent by the other and kept across app restarts.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        client.setCookieStore(myCookieStore);
        syncHttpClient.setCookieStore(myCookieStore);
        setAsyncHttpClient(client);
    }

    /**
     * The next getter call builds fresh clients, which lack any headers added before, while
     * cookies stay in the shared store.
     */
    public void clear(){
        asyncHttpClient = null;
        syncHttpClient =  null;
    }

    public AsyncHttpClient getAsyncHttpClient() {
        if (asyncHttpClient == null){
            initHttpClients();
        }
        return asyncHttpClient;
    }

    public SyncHttpClient getSyncHttpClient(){
        if (syncHttpClient == null){
            initHttpClients();
        }

        return syncHttpClient;
    }

    public void setAsyncHttpClient(AsyncHttpClient asyncHttpClient){
        this.asyncHttpClient = asyncHttpClient;
    }

    /**
     * Encodes the JSON text as UTF-8; callers pass the content type separately.
     */
    private StringEntity toStringEntity(String jsonString){
        return new StringEntity(jsonString,"UTF-8");
    }

    public void httpGet(String url,JsonHttpResponseHandler responseHandler){
        getAsyncHttpClient().get(context,url,responseHandler);
    }

    public void httpPost(String url, String jsonString, JsonHttpResponseHandler responseHandler){
        StringEntity entity = toStringEntity(jsonString);
        getAsyncHttpClient().post(context,url,entity,CONTENT_TYPE_JSON,responseHandler);
    }

    public void httpPost(String url,RequestParams requestParams, JsonHttpResponseHandler responseHandler){
        getAsyncHttpClient().post(context,url,requestParams,responseHandler);
    }

    public void httpPut(String url,String jsonString,JsonHttpResponseHandler responseHandler){
        StringEntity entity = toStringEntity(jsonString);
        getAsyncHttpClient().put(context,url,entity,CONTENT_TYPE_JSON,responseHandler);
    }

    /**
     * This put and the RequestParams delete pass no context, so those requests are not tagged with
     * one.
     */
    public void httpPut(String url,RequestParams requestParams,JsonHttpResponseHandler responseHandler){
        getAsyncHttpClient().put(url,requestParams,responseHandler);
    }

    public void httpDelete(String url,JsonHttpResponseHandler responseHandler){
        getAsyncHttpClient().delete(context,url,responseHandler);
    }

    public void httpDelete(String url,RequestParams requestParams,JsonHttpResponseHandler responseHandler){
        getAsyncHttpClient().delete(url,requestParams,responseHandler);
    }

    public NetworkManager getNetworkManager(){
        return networkManager;
    }

    public Context getContext(){
        return context;
    }
}
