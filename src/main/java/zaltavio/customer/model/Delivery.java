/*
 * Holds one delivery record parsed from a JSON object: a numeric id plus string fields for
 * addresses, dates, statuses, control notes, free text and timestamps. The JSON constructor maps
 * each snake_case key to a field with opt lookups, so missing keys become empty strings and a
 * missing id becomes NaN. The getters and setters then read and overwrite single fields without
 * any checks. Dates and statuses stay as the raw strings in the JSON and are never parsed.
 */
package zaltavio.customer.model;

import org.json.JSONObject;

public class Delivery {

    /**
     * Kept as a double because it is read with optDouble; NaN marks an absent or non-numeric id,
     * and since NaN never equals itself, test it with Double.isNaN rather than ==.
     */
    private double id;
    /**
     * Most fields come in in/out pairs (date, address, status, control, text), each read from the
     * matching _in or _out key.
     */
    private String dateOut;
    private String addressIn;
    private String dateIn;
    private String createdAt;
    private String statusOut;
    private String controlIn;
    private String addressOut;
    private String textIn;
    private String damage;
    private String updatedAt;
    private String textOut;
    private String customerId;
    private String statusIn;
    private String controlOut;
    /**
     * From preliminary_date, stored as an unparsed string like the other dates.
     */
    private String preliminaryDate;

    /**
     * Leaves every string field null and id at 0.0 until setters run; unlike the JSON constructor,
     * it sets no empty-string defaults.
     */
    public Delivery(){}

    public Delivery(JSONObject json){
        this.id = json.optDouble("id");
        this.dateOut = json.optString("date_out");
        this.addressIn = json.optString("address_in");
        this.dateIn = json.optString("date_in");
        this.createdAt = json.optString("created_at");
        this.statusOut = json.optString("status_out");
        this.controlIn = json.optString("control_in");
        this.addressOut = json.optString("address_out");
        this.textIn = json.optString("text_in");
        this.damage = json.optString("damage");
        this.updatedAt = json.optString("updated_at");
        this.textOut = json.optString("text_out");
        this.customerId = json.optString("customer_id");
        // AppCustomer reads this same status_in key into its deliveryType.
        this.statusIn = json.optString("status_in");
        this.controlOut = json.optString("control_out");
        this.preliminaryDate = json.optString("preliminary_date");
    }

    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    public String getDateOut() {
        return dateOut;
    }

    public void setDateOut(String dateOut) {
        this.dateOut = dateOut;
    }

    public String getAddressIn() {
        return addressIn;
    }

    public void setAddressIn(String addressIn) {
        this.addressIn = addressIn;
    }

    public String getDateIn() {
        return dateIn;
    }

    public void setDateIn(String dateIn) {
        this.dateIn = dateIn;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getStatusOut() {
        return statusOut;
    }

    public void setStatusOut(String statusOut) {
        this.statusOut = statusOut;
    }

    public String getControlIn() {
        return controlIn;
    }

    public void setControlIn(String controlIn) {
        this.controlIn = controlIn;
    }

    public String getAddressOut() {
        return addressOut;
    }

    public void setAddressOut(String addressOut) {
        this.addressOut = addressOut;
    }

    public String getTextIn() {
        return textIn;
    }

    public void setTextIn(String textIn) {
        this.textIn = textIn;
    }

    public String getDamage() {
        return damage;
    }

    public void setDamage(String damage) {
        this.damage = damage;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getTextOut() {
        return textOut;
    }

    public void setTextOut(String textOut) {
        this.textOut = textOut;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getStatusIn() {
        return statusIn;
    }

    public void setStatusIn(String statusIn) {
        this.statusIn = statusIn;
    }

    public String getControlOut() {
        return controlOut;
    }

    public void setControlOut(String controlOut) {
        this.controlOut = controlOut;
    }

    public String getPreliminaryDate() {
        return preliminaryDate;
    }

    public void setPreliminaryDate(String preliminaryDate) {
        this.preliminaryDate = preliminaryDate;
    }
}
