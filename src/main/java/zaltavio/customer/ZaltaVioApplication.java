package zaltavio.customer;

import android.app.Application;
import android.util.Log;

import zaltavio.customer.model.AppCustomer;
import zaltavio.customer.model.Damages;

import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class for maintaining global application state.
 * 
 */
public class ZaltaVioApplication extends Application {
    public AppCustomer customer = null;
	public Damages damages = null;
    public JSONObject params;

    @Override
    public void onCreate() {
        super.onCreate();
        this.params = new JSONObject();
    }

    /**
     * Sets the given parameter with name and value.
     *
     * @param name The parameter name.
     * @param value The parameter Value.
     */
    public void setParam(String name, Object value) {
        try {
            this.params.put(name, value);
        } catch (Exception e) {
            // do nothing here...
        }
    }

    /**
     * Gets the parameter Object.
     *
     * @param name: The parameter name.
     * @return params: The parameter value to return if no error.
     */
    public Object getParam(String name) {
        // Yields null both for a missing key and for any lookup failure, so callers cannot tell
        // the two apart.
        Object params = null;
        try {
            params = this.params.get(name);
        } catch (Exception e) {
            // do nothing here...
        }
        return params;
    }

    /**
     * Removes parameter from JSONObject.
     *
     * @param name The parameter name
     */
    public void removeParam(String name) {
        try {
            if (this.params.has(name)) {
                this.params.remove(name);
            }
        } catch (Exception e) {
            // do nothing here...
        }
    }

    /**
     * Checks the parameters key exists.
     *
     * @param name The parameter name.
     * @return Whether the parameter exists.
     */
    public boolean hasParam(String name) {
        return this.params.has(name);
    }

    /**
     * Removes all parameters from JSONObject.
     *
     */
    public void resetParams() {
        // Removing through the key iterator empties the shared object in place, so anything
        // already holding getJSONParams() sees it empty too.
        Iterator<String> iter = this.params.keys();
        while (iter.hasNext()) {
            iter.next();
            iter.remove();
        }
    }

    /**
     * To get Parameter.
     *
     * @return params
     */
    public JSONObject getJSONParams() {
        return this.params;
    }

    /**
     * To check input parameters process.
     */
    public String canSend(String[] mandatory) {
        // The alert text is built up front and returned unless every check below passes, so any
        // failure reports the full mandatory list.
        String availability = mandatoryAlert(mandatory);
        try {
            // Only a count check: extra non-mandatory keys can satisfy it, which is why each
            // mandatory key is still checked one by one.
            if (this.params.length() >= mandatory.length) {
                // An email is validated only when one is present, whether or not it is mandatory.
                if (this.params.has("email")) {
                   boolean validEmail = Utilities.isValidEmailAddress(this.params.getString("email"));
                   if (!(validEmail)) {
                       return "Invalid email address";
                   }
                }
                boolean containsEmptyFields = false;
                for (int i = 0; i < mandatory.length; i++) {
                    String m = mandatory[i];
                    if (!this.params.has(m)) {
                        containsEmptyFields = true;
                    }
                }
                if (!containsEmptyFields) {
                    availability = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availability;
    }

    /**
     * To Display mandatory field with capitalize first character.
     *
     * @param mandatory The mandatory fields.
     * @return mandatoryAlert The output format of mandatory text.
     */
    private String mandatoryAlert(String[] mandatory) {
        String mandatoryAlert = "";
        // For {"name","phone","e-mail"} this builds "Name, Phone and E mail are mandatory
        // fields."; a single entry gives just "Name".
        for (int i = 0; i < mandatory.length; i++) {
            String m = Utilities.capitalize(mandatory[i]);
            if (i == (mandatory.length - 2)) {
                mandatoryAlert += m + " and ";
            } else if (i == (mandatory.length - 1)) {
                mandatoryAlert += m;
            } else {
                mandatoryAlert += m + ", ";
            }
        }
        return mandatoryAlert.replace("-", " ") + " are mandatory fields.";
    }

    /**
     * Builds the multipart request from all current params.
     */
    public RequestParams getRequestParams() {
        RequestParams parameters = new RequestParams();
        Iterator<String> iter = this.getJSONParams().keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                Object value = this.getJSONParams().get(key);
                // Any key containing "images" must hold a ByteArrayInputStream, or the cast throws
                // ClassCastException, which the JSONException handler does not catch.
                if (key.contains("images")) {
                    ByteArrayInputStream bais = (ByteArrayInputStream)value;
                    parameters.put(key, bais, "image.jpg", "image/jpeg");
                } else if (value instanceof Boolean) {
                    boolean val = ((Boolean) value).booleanValue();
                    parameters.put(key, val ? 1 : 0);
                } else {
                    parameters.put(key, value);
                }
            } catch (JSONException e) {
                Log.v("RequestParams: ", e.getMessage());
                e.printStackTrace();
            }
        }
        return parameters;
    }
}
