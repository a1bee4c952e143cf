/*
 * Shows the detail rows of one option type, which the caller passes as the "type" extra, and
 * drives what follows from the action button. Row values are collected into the application's
 * shared parameters. The button checks that there is a value for every row, then either reopens
 * this activity for the additional rows or moves to IssueActivity. For the insurance, glass and
 * reparation types it first looks up the car number over the network. A matching plate leads
 * either to booking a service (reparation) or to IssueActivity with that plate's id. Without a
 * match, the parameters are posted as customer details to obtain an id. Plate taps go to chat, to
 * a production-damage fetch, or straight to IssueActivity, with the current plate stored in
 * Config.
 */
package zaltavio.customer.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zaltavio.customer.ZaltaVioApplication;
import zaltavio.customer.Config;
import zaltavio.customer.R;
import zaltavio.customer.Utilities;
import zaltavio.customer.enums.CarDetailsType;
import zaltavio.customer.enums.OptionsType;
import zaltavio.customer.model.AppCustomer;
import zaltavio.customer.model.Damages;
import zaltavio.customer.model.Plate;
import zaltavio.customer.network.Request;
import zaltavio.customer.ui.adapters.CarDetailsAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarDetailsActivity extends BaseActivity implements CarDetailsAdapter.CarDetailsAdapterCallback {

    @BindView(R.id.detailsListView)
    ListView detailsListView;

    private CarDetailsAdapter detailsAdapter;

    /**
     * Current row set shown by the adapter; its size is the number of values that must be filled
     * before the button proceeds.
     */
    private ArrayList<CarDetailsType> rows;

    @BindView(R.id.actionBtn)
    RelativeLayout actionBtn;

    @BindView(R.id.actionTxt)
    TextView actionTxt;

    private OptionsType optionsType;

    private ZaltaVioApplication application;

    /**
     * True only when this activity was started by itself with the "additional" extra. It selects
     * additionalRows and stops the chaining to a further additional page.
     */
    private boolean isAdditional = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_details);

        ButterKnife.bind(this);
        application =  (ZaltaVioApplication) getApplicationContext();

        boolean isChecked = false;

        if (getIntent().getExtras() != null) {
            // The "type" extra is a precondition: without extras, optionsType stays null and the
            // buttonTitle call below throws.
            optionsType = (OptionsType) getIntent().getExtras().get("type");
            isAdditional = getIntent().getExtras().getBoolean("additional");

            if(hasCustomer()){
                Config.shared(this).getCustomer();
                // A company-car flag of 1 on the application customer pre-selects the checked row
                // set from rows(isChecked).
                if(application.customer.getIsCompanyCar() == 1){
                    isChecked = true;
                }
                else{
                    isChecked = false;
                }
            }
        }

        // A title of -1 means the type has no action button.
        if(optionsType.buttonTitle() == -1){
            actionBtn.setVisibility(View.INVISIBLE);
        }
        else{
            actionBtn.setVisibility(View.VISIBLE);
            actionTxt.setText(getResources().getString(optionsType.buttonTitle()).toUpperCase());
            // Overrides the visibility just set: staff users and the monitor type never see the
            // button.
            actionBtn.setVisibility((Utilities.isStaff() || optionsType == OptionsType.monitor ?  View.GONE : View.VISIBLE));
        }

        rows = !isAdditional ? optionsType.rows(isChecked) : optionsType.additionalRows();

        detailsAdapter = new CarDetailsAdapter(this, rows, this);
        detailsListView.setAdapter(detailsAdapter);

        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts rows against collected values. For example, 5 rows with 4 stored values
                // shows the toast. The monitor type skips this check.
                if ((rows.size() > application.getJSONParams().length()) && optionsType != OptionsType.monitor) {
                    Utilities.showToast("All fields are mandatory", getApplicationContext());
                } else {
                // Types with additional rows first show them on a second page of this same
                // activity; only that page continues below.
                if(optionsType.additionalRows().size() != 0 && !isAdditional){
                    Intent i = new Intent(CarDetailsActivity.this, CarDetailsActivity.class);
                    i.putExtra("type", optionsType);
                    i.putExtra("additional", true);
                    startActivity(i);
                }
                else{
                    // Types with issue rows go straight to IssueActivity unless they are customer
                    // types. Types without issue rows always go through the car-number lookup.
                    if(optionsType.issueRows(true).size() != 0){
                        if(hasCustomer()){
                            checkCustomer();
                        }
                        else{
                            Intent i = new Intent(CarDetailsActivity.this, IssueActivity.class);
                            i.putExtra("type", optionsType);
                            startActivity(i);
                        }
                    }
                    else{
                        checkCustomer();
                    }
                }
            }
            }
        });
    }

    /**
     * Only for insurance, glass and reparation types: it persists the current parameters as an
     * AppCustomer. It must run before resetParams clears them.
     */
    private void saveCustomer(){
        if(hasCustomer()){
            AppCustomer customer = new AppCustomer(application.getJSONParams());
            customer.save(this);
        }
    }

    /**
     * Only these three types involve a customer lookup and a saved customer.
     */
    private boolean hasCustomer(){
        if(optionsType == OptionsType.insurance || optionsType == OptionsType.glass || optionsType == OptionsType.reparation){
            return true;
        }
        else{
            return false;
        }

    }


    /**
     * Passes the tapped row's own type, not optionsType, to IssueActivity.
     */
    @Override
    public void onDetailPressed(CarDetailsType type) {
        Intent i = new Intent(this, IssueActivity.class);
        i.putExtra("type", type);
        startActivity(i);
    }

    @Override
    public void onPlatePressed(final Plate plate, final CarDetailsType type) {
        if(optionsType == OptionsType.monitor){
            Utilities.showToast(getResources().getString(R.string.alert_reparation), this);
            backToRoot();
        }
        else if(optionsType == OptionsType.message){

            Config.shared(this).setCurrentPlate(plate);
            Intent i = new Intent(this, ChatActivity.class);
            startActivity(i);
        }
        else{
            // Production plates need their damages loaded before IssueActivity opens; other plates
            // open it at once.
            if(type == CarDetailsType.productionPlates){
                getProduction(plate, type);
            }
            else{
                Config.shared(this).setCurrentPlate(plate);

                Intent i = new Intent(this, IssueActivity.class);
                i.putExtra("type", type);
                startActivity(i);
            }
        }
    }

    /**
     * Plate id is cut to an int for the request. On success the damages are kept on the
     * application and the plate in Config before IssueActivity starts. On either failure the
     * dialog closes and the user stays here.
     */
    private void getProduction(final Plate plate, final CarDetailsType type){
        pd.show();
        Request.getInstance(this).getNetworkManager().getDamages(String.valueOf((int) plate.getId()), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                pd.dismiss();
                application.damages = new Damages(response);
                Config.shared(CarDetailsActivity.this).setCurrentPlate(plate);
                Intent i = new Intent(CarDetailsActivity.this, IssueActivity.class);
                i.putExtra("type", type);
                startActivity(i);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                pd.dismiss();
                Log.v("Errorr: ", String.valueOf(errorResponse));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.v("Error: ", String.valueOf(statusCode));
                pd.dismiss();
            }
        });
    }

    @Override
    public void onCheckboxPressed(boolean isChecked) {
        // The checkbox switches between the two rows(isChecked) sets, so the row count used for
        // validation changes too.
        rows = !isAdditional ? optionsType.rows(isChecked) : optionsType.additionalRows();

        // A new adapter is set rather than the old one notified, because the row list itself is
        // replaced.
        detailsAdapter = new CarDetailsAdapter(this, rows, this);
        detailsListView.setAdapter(detailsAdapter);
    }

    @Override
    public void reload() {
        detailsAdapter = new CarDetailsAdapter(this, rows, this);
        detailsListView.setAdapter(detailsAdapter);
    }

    private void checkCustomer(){
        // Without a "car_number" value nothing happens: no dialog, no request.
        if(application.hasParam("car_number")){
            pd.show();
            final String q = (String) application.getParam("car_number");
            Request.getInstance(this).getNetworkManager().searchForPlates(q, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    Plate existingPlate = null;
                    // Takes the first plate whose car number matches the query ignoring case.
                    // Items that fail to parse are printed and skipped.
                    for (int i=0; i<response.length(); i++){
                        try {
                            JSONObject item = response.getJSONObject(i);
                            Plate plate = new Plate(item);

                            if(plate.getCarNumber().equalsIgnoreCase(q)){
                                existingPlate = plate;
                                break;
                            }

                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // A matched plate either books a service with its id (reparation) or opens
                    // IssueActivity with the plate id used as the customer id. No match falls to
                    // customerDetails. The dialog closes first, as each of those shows its own.
                    pd.dismiss();
                    if(existingPlate != null){
                        if(optionsType == OptionsType.reparation){
                            bookService(String.valueOf((int) existingPlate.getId()));
                        }
                        else{
                            customer((int) existingPlate.getId());
                        }
                    }
                    else{
                        customerDetails();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if(optionsType == OptionsType.reparation){
                        bookService("");
                    }
                    else{
                        customerDetails();
                    }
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

    private void customerDetails(){
        pd.show();
        // Posts all collected parameters. On success the dialog closes, and a reply with an "id"
        // continues to customer(id).
        Request.getInstance(this).getNetworkManager().customerDetails(application.getJSONParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                pd.dismiss();

                try{
                    if(response.has("id")){
                        int customerId = response.getInt("id");
                        customer(customerId);
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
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

    /**
     * carId may be an empty string when no plate matched. Success shows the reparation alert and
     * returns to the options screen.
     */
    private void bookService(String carId){
        pd.show();
        Request.getInstance(this).getNetworkManager().bookService(application.getJSONParams(), carId, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                pd.dismiss();
                Utilities.showToast(getResources().getString(R.string.alert_reparation), CarDetailsActivity.this);
                backToRoot();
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

    /**
     * The order matters: the customer is saved from the parameters before resetParams clears them.
     * The id then goes to IssueActivity as "customer_id".
     */
    private void customer(int customerId) {
        saveCustomer();

        pd.dismiss();

        application.resetParams();

        Intent i = new Intent(this, IssueActivity.class);
        i.putExtra("type", optionsType);
        i.putExtra("customer_id", customerId);
        startActivity(i);
    }
}
