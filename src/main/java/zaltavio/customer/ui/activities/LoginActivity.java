/*
 * The launcher: logs a user in with email and password. The fields are checked for emptiness,
 * then posted through the network manager. On success the returned API token and user id are
 * saved as RegisterActivity saves them and the options screen opens. On failure the progress
 * dialog closes and the user stays here. A button opens the registration screen.
 */
package zaltavio.customer.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zaltavio.customer.R;
import zaltavio.customer.Utilities;
import zaltavio.customer.network.Request;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Writes the session that Utilities.getAccessToken and getUserId later read, and uses the pd
 * progress dialog from BaseActivity.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.emailTxt)
    EditText emailTxt;
    @BindView(R.id.passTxt)
    EditText passTxt;
    @BindView(R.id.loginBtn)
    TextView loginBtn;
    @BindView(R.id.registerBtn)
    TextView registerBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays in the back stack, so Back from registration returns to the
                // login form.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    private void login(){
        // Only emptiness is checked, and whitespace counts as content, so a single space passes.
        if(emailTxt.getText().length() == 0 || passTxt.getText().length() == 0){
            Utilities.showToast("All fields are required.", this);
            return;
        }
        JSONObject params = new JSONObject();
        // put throws only for a null key or a non-finite number, and neither can occur here with
        // string values.
        try{
            params.put("email", emailTxt.getText().toString());
            params.put("password", passTxt.getText().toString());
        } catch (Exception e){
            e.printStackTrace();
        }

        // Shown before the request; each callback overridden below dismisses it.
        pd.show();

        Request.getInstance(this).getNetworkManager().login(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                pd.dismiss();
                try{
                    // The token is saved before the id, and both before navigating. A response
                    // without api_token stores nothing and stays here. One with a token but no id
                    // keeps the token, saves no id and does not open the options screen.
                    Utilities.setAccessToken(LoginActivity.this, response.getString("api_token"));
                    // getInt accepts a number or a numeric string, and the result is turned into
                    // text for the string-typed store.
                    Utilities.setUserID(LoginActivity.this, ""+response.getInt("id"));
                    // No finish() follows, so Back from the options screen returns to the login
                    // form.
                    startActivity(new Intent(LoginActivity.this, OptionsActivity.class));
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                pd.dismiss();
                // This overload logs the status code, while the one below logs the raw response
                // body.
                Log.v("Error: ", String.valueOf(statusCode));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                pd.dismiss();
                Log.v("Error: ", String.valueOf(responseString));
            }
        });
    }
}
