/*
 * Holds one private damage entry with a price and free text, built by Damages for each object
 * under private_damages. The JSON constructor copies keys into fields with opt lookups, so missing
 * keys give empty strings and a missing id gives NaN.
 */
package zaltavio.customer.model;

import org.json.JSONObject;

public class PrivateDamages {

    private String controlIn;
    private double id;
    /**
     * Price is kept as text from optString, so it must be parsed before any sum; an absent price
     * is an empty string, which Double.parseDouble rejects.
     */
    private String price;
    /**
     * As in InsuranceDamages, the working order link is a string, while WorkingOrder's id is a
     * double.
     */
    private String workingOrderId;
    private String createdAt;
    private String text;
    private String updatedAt;
    private String controlOut;

    /**
     * Leaves all fields null and id at 0.0.
     */
    public PrivateDamages(){}

    public PrivateDamages(JSONObject json){
        this.controlIn = json.optString("control_in");
        this.id = json.optDouble("id");
       this.price = json.optString("price");
        this.workingOrderId = json.optString("working_order_id");
        this.createdAt = json.optString("created_at");
        this.text = json.optString("text");
        this.updatedAt = json.optString("updated_at");
        this.controlOut = json.optString("control_out");
    }

    public String getControlIn() {
        return controlIn;
    }

    public void setControlIn(String controlIn) {
        this.controlIn = controlIn;
    }

    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWorkingOrderId() {
        return workingOrderId;
    }

    public void setWorkingOrderId(String workingOrderId) {
        this.workingOrderId = workingOrderId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getControlOut() {
        return controlOut;
    }

    public void setControlOut(String controlOut) {
        this.controlOut = controlOut;
    }
}
