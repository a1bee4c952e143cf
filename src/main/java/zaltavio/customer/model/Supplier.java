package zaltavio.customer.model;

import org.json.JSONObject;

/**
 * One parts supplier. A missing or non-numeric id becomes NaN.
 */
public class Supplier {

    private double id;
    private String name;

    public Supplier(JSONObject json){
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
