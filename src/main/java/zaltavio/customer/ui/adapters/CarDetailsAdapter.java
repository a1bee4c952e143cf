/*
 * Builds a settings-style list in which each CarDetailsType item picks its own row layout and is
 * wired up once, when its view is first inflated. Most rows read their starting value from the
 * application's parameter store under type.parameter() and write user edits back to it, so the
 * store, not the views, holds the chosen values. The search row sends the typed text to the
 * network manager, refills the shared plate list in Config and asks the callback to reload. The
 * list row then rebuilds from those plates, and tapping a plate passes the plate at the same index
 * to the callback.
 */
package zaltavio.customer.ui.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zaltavio.customer.ZaltaVioApplication;
import zaltavio.customer.Config;
import zaltavio.customer.R;
import zaltavio.customer.Utilities;
import zaltavio.customer.enums.CarDetailsType;
import zaltavio.customer.events.AlertDialogListener;
import zaltavio.customer.events.DatePickedEvent;
import zaltavio.customer.model.Plate;
import zaltavio.customer.network.Request;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarDetailsAdapter extends ArrayAdapter<CarDetailsType> {

    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Implemented by the owner of the list; it receives button taps, checkbox state changes and
     * picked plates, and is asked to rebuild the rows after a plate search succeeds or fails.
     */
    public interface CarDetailsAdapterCallback {
        void onDetailPressed(CarDetailsType type);
        void onCheckboxPressed(boolean state);
        void onPlatePressed(Plate p, CarDetailsType type);
        void reload();
    }

    /**
     * The same list handed to super, so getCount, getViewTypeCount and the lookup by position all
     * read the list the adapter was built with.
     */
    private ArrayList<CarDetailsType> items;
    private Context context;
    private CarDetailsAdapterCallback callback;

    /**
     * Resource 0 is passed to super because getView inflates each row itself from its type's
     * layout.
     */
    public CarDetailsAdapter(Context c, ArrayList<CarDetailsType> items, CarDetailsAdapterCallback callback) {
        super(c, 0, items);
        this.items = items;
        this.context = c;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All setup happens only for a new view. Because getItemViewType returns the position, a
        // view handed back here was built for this same position and already holds its listeners
        // and values.
        if (convertView == null) {
            final CarDetailsType type = items.get(position);
            final ZaltaVioApplication app = (ZaltaVioApplication) context.getApplicationContext();
            // The layout comes from type.getRowType(). The branches below match on that layout id,
            // except the rental row, which is matched first by its enum value.
            convertView = LayoutInflater.from(context).inflate(type.getRowType(), parent, false);
            if (type == CarDetailsType.rental) {
                final ImageView checkboxImg = (ImageView) convertView.findViewById(R.id.checkboxImg);
                final TextView checkboxTxt = (TextView) convertView.findViewById(R.id.checkboxTxt);
                checkboxTxt.setText(type.getTitle());
                RelativeLayout checkboxBtn = (RelativeLayout) convertView.findViewById(R.id.checkboxBtn);
                checkboxBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image tag holds the state as "checked" or "unchecked" and each tap
                        // flips it; this row only changes the view and neither stores nor reports
                        // the state.
                        String tag = (String) checkboxImg.getTag();
                        if (tag.equalsIgnoreCase("unchecked")) {
                            checkboxImg.setTag("checked");
                            checkboxImg.setImageResource(R.drawable.checked);
                        } else {
                            checkboxImg.setTag("unchecked");
                            checkboxImg.setImageResource(R.drawable.unchecked);
                        }
                    }
                });
            } else if(type.getRowType() ==  R.layout.row_search) {
                final ImageView closeBtn = (ImageView) convertView.findViewById(R.id.closeBtn);
                TextView titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
                titleTxt.setText(type.getTitle());
                final EditText searchTxt = (EditText) convertView.findViewById(R.id.searchTxt);
                searchTxt.setHint(type.getHint());
                searchTxt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // INVISIBLE rather than GONE, so the close button keeps its space and the
                        // field does not shift as text comes and goes.
                        closeBtn.setVisibility((s.toString().length() == 0)?View.INVISIBLE:View.VISIBLE);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting empty text fires onTextChanged, which hides the close button
                        // again.
                        searchTxt.setText("");
                    }
                });
                searchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the search action is consumed; returning false for any other action
                        // leaves it to the default handling.
                        boolean isEnter = false;
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            // Focus is cleared and the keyboard hidden before the request starts,
                            // so the keyboard does not stay open over the results.
                            searchTxt.clearFocus();
                            InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(searchTxt.getWindowToken(), 0);
                            search(searchTxt.getText().toString());
                            isEnter = true;
                        }
                        return isEnter;
                    }
                });
            } else if(type.getRowType() == R.layout.row_dropdown) {
                final TextView titleText = (TextView) convertView.findViewById(R.id.titleTxt);
                titleText.setText(type.getTitle());
                final TextView dropdownTxt = (TextView) convertView.findViewById(R.id.dropdownTxt);
                // Initial text is chosen in order: the stored parameter, else today's date for the
                // date row, else the first dropdown option.
                if (app.hasParam(type.parameter())) {
                    dropdownTxt.setText((String) app.getParam(type.parameter()));
                } else if (type == CarDetailsType.date) {
                    dropdownTxt.setText(Utilities.getTodaysDate());
                } else {
                    dropdownTxt.setText(type.dropdownOptions(context.getResources(), getContext())[0]);
                }
                LinearLayout dropdownBtn = (LinearLayout) convertView.findViewById(R.id.dropdownBtn);
                if (type == CarDetailsType.date) {
                    dropdownBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picked date is both shown and stored under the row's parameter,
                            // so the stored value matches the label.
                            Utilities.showDatePicker(context, new DatePickedEvent() {
                                @Override
                                public void datePicked(String date) {
                                    dropdownTxt.setText(date);
                                    app.setParam(type.parameter(), date);
                                }
                            });
                        }
                    });
                } else {
                    // Options are built once, when the row is created; the dialog gets the first
                    // option and the whole array, and reports the chosen index back into this same
                    // array.
                    final String[] options = type.dropdownOptions(context.getResources(), getContext());
                    dropdownBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utilities.createAlertDialog(context, options[0], options, new AlertDialogListener() {
                                @Override
                                public void onIndex(Integer index) {
                                    // For options {"A","B","C"}, index 1 shows "B" and stores "B"
                                    // under the row's parameter.
                                    String pickedItem = options[index];
                                    dropdownTxt.setText(pickedItem);
                                    app.setParam(type.parameter(), pickedItem);
                                }
                            });
                        }
                    });
                }
            } else if(type.getRowType() == R.layout.row_button) {
                LinearLayout actionBtn = (LinearLayout) convertView.findViewById(R.id.actionBtn);
                TextView actionTxt = (TextView) convertView.findViewById(R.id.actionTxt);
                actionTxt.setText(type.getTitle());
                actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Button rows do nothing themselves; the owner decides what a press on
                        // this type means.
                        callback.onDetailPressed(type);
                    }
                });
            } else if(type.getRowType() == R.layout.row_list) {
                ListView lv = (ListView) convertView.findViewById(R.id.listView);
                // One upper-cased string per plate, in Config's order, so position n here is plate
                // n in Config.
                ArrayList<String> plates = new ArrayList<>();
                for (Plate p : Config.shared(context).getPlates()) {
                    plates.add(p.getCarNumber().toUpperCase());
                }
                lv.setAdapter(new PlatesAdapter(plates, context));
                // The inner list is sized from its items because it sits inside another scrolling
                // list.
                Utilities.setListViewHeightBasedOnItems(lv, -1);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Plates are read from Config again at click time, relying on the same
                        // order used when the rows were built.
                        callback.onPlatePressed(Config.shared(context).getPlates().get(position), type);
                    }
                });
            } else if(type.getRowType() == R.layout.row_checkbox) {
                final ImageView checkboxImg = (ImageView) convertView.findViewById(R.id.checkboxImg);
                TextView checkboxTxt = (TextView) convertView.findViewById(R.id.checkboxTxt);
                checkboxTxt.setText(type.getTitle());
                RelativeLayout checkboxBtn = (RelativeLayout) convertView.findViewById(R.id.checkboxBtn);
                // The stored value is an Integer, 1 for checked and 0 for not. If none is stored,
                // 0 is seeded, so the parameter exists even before the first tap.
                if (app.hasParam(type.parameter())) {
                    boolean state = (Integer) app.getParam(type.parameter()) == 1;
                    checkboxImg.setTag((state)?"checked":"unchecked");
                    checkboxImg.setImageResource((state)?R.drawable.checked:R.drawable.unchecked);
                } else {
                    app.setParam(type.parameter(), 0);
                }
                checkboxBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String) checkboxImg.getTag();
                        if (tag.equalsIgnoreCase("unchecked")) {
                            checkboxImg.setTag("checked");
                            checkboxImg.setImageResource(R.drawable.checked);
                        } else {
                            checkboxImg.setTag("unchecked");
                            checkboxImg.setImageResource(R.drawable.unchecked);
                        }
                        // The tag was read before the flip, so it holds the old state: an old
                        // "unchecked" means the box is now checked, so 1 is stored and true is
                        // reported.
                        int value = (tag.equalsIgnoreCase("unchecked"))?1:0;
                        app.setParam(type.parameter(), value);
                        callback.onCheckboxPressed(tag.equalsIgnoreCase("unchecked"));
                    }
                });
            } else if(type.getRowType() == R.layout.row_feedback) {
                TextView titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
                titleTxt.setText(type.getTitle());
            } else {
                // Any remaining row type is a free-text field prefilled from the store.
                final EditText inputTxt = (EditText) convertView.findViewById(R.id.inputTxt);
                inputTxt.setHint(type.getHint());
                if (app.hasParam(type.parameter())) {
                    inputTxt.setText((String) app.getParam(type.parameter()));
                }
                inputTxt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The store is updated on every keystroke, so it always matches the field
                        // and no separate save step is needed.
                        app.setParam(type.parameter(), s.toString());
                        Log.v("Param: ", type.parameter()+" : "+s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Paired with getItemViewType returning the position, this gives every item its own view
        // type; positions run from 0 to size-1, so each type stays below this count.
        return items.size();
    }

    // Each row has its own view type, so row views are never recycled between positions.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up plates matching the text and replaces Config's plate list with the result; in every
     * outcome the owner is asked to reload so the list row rebuilds.
     */
    private void search(String text) {
        Request.getInstance(context).getNetworkManager().searchForPlates(text, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Clearing first makes the new results replace earlier ones instead of adding
                    // to them.
                    Config.shared(context).clearPlates();
                    for (int i = 0; i < response.length(); i++) {
                        try{
                            // Each element is parsed on its own, so one element that fails is
                            // skipped and the rest are still stored.
                            Plate p = new Plate((JSONObject)response.get(i));
                            Config.shared(context).setPlate(p);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reload comes only after all plates are stored, so the rebuilt list row sees
                    // the full result.
                    callback.reload();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure the plates are cleared and the owner reloads, so the list row shows
                // them cleared.
                Config.shared(context).clearPlates();
                callback.reload();
                Log.v("Error: ", String.valueOf(statusCode));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failure with a plain-text body is handled the same way as one with a JSON
                // body.
                Config.shared(context).clearPlates();
                callback.reload();
                Log.v("Error: ", responseString);
            }
        });
    }
}
