/*
 * Registers a user from a form of name, email, company and password. The fields are checked for
 * emptiness and matching passwords, then stored as shared application parameters and posted
 * through the network manager. On success the returned API token and user id are saved and the
 * options screen opens. On failure the progress dialog closes and only a log entry is written.
 */
package zaltavio.customer.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zaltavio.customer.ZaltaVioApplication;
import zaltavio.customer.R;
import zaltavio.customer.Utilities;
import zaltavio.customer.network.Request;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.nameTxt)
    EditText nameTxt;
    @BindView(R.id.emailTxt)
    EditText emailTxt;
    @BindView(R.id.companyTxt)
    EditText companyTxt;
    @BindView(R.id.passTxt)
    EditText passTxt;
    @BindView(R.id.confirmPassTxt)
    EditText confirmPassTxt;
    @BindView(R.id.registerBtn)
    TextView registerBtn;

    private ZaltaVioApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        application =  (ZaltaVioApplication) getApplicationContext();

        ButterKnife.bind(this);
        listeners();
    }

    private void listeners(){
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /**
     * Empty fields are checked first, so a blank form shows only the required-fields toast, not
     * the mismatch toast.
     */
    private void register(){
        if(nameTxt.getText().length() == 0 || emailTxt.getText().length() == 0 ||
                companyTxt.getText().length() == 0 || passTxt.getText().length() == 0 ||
                confirmPassTxt.getText().length() == 0){

            Utilities.showToast("All fields are required.", this);
        }
        else if(!passTxt.getText().toString().equals(confirmPassTxt.getText().toString())){

            Utilities.showToast("Password doesn't match.", this);
        }
        else{
            // The values go into the application's shared parameter store, and getJSONParams builds
            // the request body from it. Any parameters already there are sent along too.
            application.setParam("username", nameTxt.getText().toString());
            application.setParam("email", emailTxt.getText().toString());
            application.setParam("company", companyTxt.getText().toString());
            application.setParam("password", passTxt.getText().toString());

            pd.show();

            Request.getInstance(this).getNetworkManager().register(application.getJSONParams(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.v("Success: ", String.valueOf(statusCode));
                    pd.dismiss();

                    try{
                        // A reply without "api_token" makes getString throw. That exception is
                        // caught, so the token and id are not saved, but OptionsActivity still
                        // opens below.
                        if(response.getString("api_token") != null){
                            Utilities.setAccessToken(RegisterActivity.this, response.getString("api_token"));
                            // The numeric id is stored as a string.
                            Utilities.setUserID(RegisterActivity.this, ""+response.getInt("id"));
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    Intent i = new Intent(RegisterActivity.this, OptionsActivity.class);
                    startActivity(i);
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
                    Log.v("Error: ", responseString);
                }
            });
        }
    }

}
