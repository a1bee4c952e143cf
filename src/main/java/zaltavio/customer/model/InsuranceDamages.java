/*
 * Holds one insurance damage entry, built by Damages for each object under insurance_damages. Its
 * JSON constructor fills each field from the matching snake_case key with opt lookups, leaving
 * empty strings for missing keys and NaN for a missing id. Plain getters and setters follow, with
 * no validation.
 */
package zaltavio.customer.model;

import org.json.JSONObject;

public class InsuranceDamages {

    /**
     * Stored as text through optString; a numeric JSON value is turned into its string form, and
     * no arithmetic is done on it here.
     */
    private String number;
    private String controlIn;
    private String location;
    private double id;
    private String createdAt;
    private String company;
    /**
     * The working order link is only a string; WorkingOrder keeps its id as a double, so matching
     * the two needs a conversion.
     */
    private String workingOrderId;
    /**
     * The raw date string, neither parsed nor checked.
     */
    private String date;
    private String isInsurance;
    private String updatedAt;
    private String controlOut;

    /**
     * Leaves all fields null and id at 0.0 until setters fill them.
     */
    public InsuranceDamages(){}

    public InsuranceDamages(JSONObject json){
        this.number = json.optString("number");
        this.controlIn = json.optString("control_in");
        this.location = json.optString("location");

        // optDouble returns NaN for an absent or non-numeric id.
        this.id = json.optDouble("id");
        this.createdAt = json.optString("created_at");
        this.company = json.optString("company");
        this.workingOrderId = json.optString("working_order_id");
        this.date = json.optString("date");
        this.isInsurance = json.optString("is_insurance");
        this.updatedAt = json.optString("updated_at");
        this.controlOut = json.optString("control_out");
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getControlIn() {
        return controlIn;
    }

    public void setControlIn(String controlIn) {
        this.controlIn = controlIn;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getWorkingOrderId() {
        return workingOrderId;
    }

    public void setWorkingOrderId(String workingOrderId) {
        this.workingOrderId = workingOrderId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsInsurance() {
        return isInsurance;
    }

    public void setIsInsurance(String isInsurance) {
        this.isInsurance = isInsurance;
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
