package zaltavio.customer.model;

import org.json.JSONObject;

/**
 * One part ordered for a car. A missing or non-numeric id becomes NaN.
 */
public class Part {

    private double id;
    private String name;

    public Part(JSONObject json){
        this.id = json.optDouble("id");
        this.name = json.optString("name");
    }

    public double getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
