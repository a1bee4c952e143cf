/*
 * The messages of Config's current plate, with a field and a button that send a new one and then
 * show the list again.
 */
package zaltavio.customer.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import zaltavio.customer.Config;
import zaltavio.customer.R;
import zaltavio.customer.network.Request;
import zaltavio.customer.ui.adapters.PlatesAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Needs Config's current plate to be set before it starts, because onCreate reads that plate's id
 * directly.
 */
public class ChatActivity extends BaseActivity {

    @BindView(R.id.messagesListView)
    ListView messagesListView;
    @BindView(R.id.messageTxt)
    EditText messageTxt;
    @BindView(R.id.sendBtn)
    TextView sendBtn;

    /**
     * The plate id cut to an int string, so 42.0 gives "42", the same key form that
     * getButtonStatus uses.
     */
    private String carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        ButterKnife.bind(this);
        carId = String.valueOf((int) Config.shared(this).getPlate().getId());

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // The first load runs once in each onCreate; after that, only a successful send reloads
        // the list.
        loadMessages();
    }

    private void loadMessages() {
        Request.getInstance(this).getNetworkManager().getMessages(carId, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                ArrayList<String> messages = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    messages.add(response.optJSONObject(i).optString("message"));
                }
                // A new adapter replaces the old one each time, so a reload after sending shows
                // the whole fresh list instead of appending to it.
                messagesListView.setAdapter(new PlatesAdapter(messages, ChatActivity.this));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failure only logs the status code, and the list already shown stays on screen.
                Log.v("Error: ", String.valueOf(statusCode));
            }
        });
    }

    private void send() {
        // Empty text sends nothing and shows no progress dialog.
        if (messageTxt.getText().length() == 0) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("message", messageTxt.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // pd comes from BaseActivity; each callback overridden below dismisses it.
        pd.show();
        Request.getInstance(this).getNetworkManager().sendMessage(params, carId, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                pd.dismiss();
                // The field is cleared only on success, so a failed send keeps the text for
                // another try.
                messageTxt.setText("");
                loadMessages();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                pd.dismiss();
                Log.v("Error: ", String.valueOf(statusCode));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                pd.dismiss();
                Log.v("Error: ", String.valueOf(statusCode));
            }
        });
    }
}
