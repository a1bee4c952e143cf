/*
 * Holds one working order record parsed from JSON: an id, text fields for glass, insurance, other
 * and private entries, a file string, a comment and timestamps. The JSON constructor fills each
 * field with opt lookups, so missing keys give empty strings and a missing id gives NaN. Getters
 * and setters then read or replace single fields.
 */
package zaltavio.customer.model;

import org.json.JSONObject;

public class WorkingOrder {

    private String glass;
    /**
     * NaN when id is absent; the working_order_id that PrivateDamages and InsuranceDamages keep is
     * a string, so matching it to this id needs a conversion.
     */
    private double id;
    private String insurance;
    private String file;
    private String createdAt;
    private String other;
    private String updatedAt;
    /**
     * Named privateProperty because private is a Java keyword; it is filled from the private key.
     */
    private String privateProperty;
    private String comment;
    private String customerId;

    /**
     * Leaves all fields null and id at 0.0.
     */
    public WorkingOrder(){}

    public WorkingOrder(JSONObject json){
        this.glass = json.optString("glass");
        this.id = json.optDouble("id");
        this.insurance = json.optString("insurance");
        // Kept as the raw string under the file key.
        this.file = json.optString("file");
        this.createdAt = json.optString("created_at");
        this.other = json.optString("other");
        this.updatedAt = json.optString("updated_at");
        this.privateProperty = json.optString("private");
        this.comment = json.optString("comment");
        this.customerId = json.optString("customer_id");
    }

    public String getGlass() {
        return glass;
    }

    public void setGlass(String glass) {
        this.glass = glass;
    }

    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getPrivateProperty() {
        return privateProperty;
    }

    public void setPrivateProperty(String privateProperty) {
        this.privateProperty = privateProperty;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
