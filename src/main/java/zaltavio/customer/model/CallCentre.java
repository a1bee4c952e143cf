package zaltavio.customer.model;

import org.json.JSONObject;

/**
 * One call centre entry of a car; its status is the car's next status in production.
 */
public class CallCentre {

    private String status;

    public CallCentre(JSONObject json){
        this.status = json.optString("status");
    }

    public String getStatus() {
        return status;
    }
}
