/*
 * The root screen: one row for each OptionsType, in the row layout and with the title that the
 * type gives. A tap opens CarDetailsActivity for that type. It also loads the suppliers into
 * Config once, for the parts order screen's supplier dropdown.
 */
package zaltavio.customer.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import zaltavio.customer.Config;
import zaltavio.customer.R;
import zaltavio.customer.enums.OptionsType;
import zaltavio.customer.model.Supplier;
import zaltavio.customer.network.Request;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;

public class OptionsActivity extends BaseActivity {

    @BindView(R.id.optionsListView)
    ListView optionsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        ButterKnife.bind(this);

        // Resource 0 is passed because getView inflates its own layout for each row from the
        // OptionsType. convertView is ignored, so rows with different layouts are never mixed up.
        optionsListView.setAdapter(new ArrayAdapter<OptionsType>(this, 0, OptionsType.values()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                OptionsType type = getItem(position);
                View row = LayoutInflater.from(getContext()).inflate(type.getRowType(), parent, false);
                TextView actionTxt = (TextView) row.findViewById(R.id.actionTxt);
                // Row layouts without an actionTxt view are shown untitled instead of failing.
                if (actionTxt != null) {
                    actionTxt.setText(type.getTitle());
                }
                return row;
            }
        });
        optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(OptionsActivity.this, CarDetailsActivity.class);
                // The position maps straight onto values(), the same array the adapter shows, so
                // index 2 opens the third type; the enum travels as a Serializable extra.
                i.putExtra("type", OptionsType.values()[position]);
                startActivity(i);
            }
        });

        // Suppliers load only while Config's list is empty, so coming back to this screen does not
        // add them twice, and a failed load is retried on the next onCreate.
        if (Config.shared(this).getSuppliers().isEmpty()) {
            loadSuppliers();
        }
    }

    private void loadSuppliers() {
        Request.getInstance(this).getNetworkManager().getSuppliers(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                // One setSupplier call per array entry, in the server's order.
                for (int i = 0; i < response.length(); i++) {
                    Config.shared(OptionsActivity.this).setSupplier(new Supplier(response.optJSONObject(i)));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failure only logs, so the supplier list stays empty until a later onCreate
                // tries again.
                Log.v("Error: ", String.valueOf(statusCode));
            }
        });
    }
}
