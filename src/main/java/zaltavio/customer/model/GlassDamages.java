/*
 * Holds one glass damage entry, built by Damages for each object under glass_damages. The JSON
 * constructor copies each key into a field with opt lookups, so missing keys become empty strings
 * and a missing id becomes NaN. The getters and setters then read and replace single fields.
 */
package zaltavio.customer.model;

import org.json.JSONObject;

public class GlassDamages {

    private String controlIn;
    /**
     * Read with optDouble, so an absent or non-numeric id is NaN; check it with Double.isNaN
     * rather than ==.
     */
    private double id;
    private String createdAt;
    private String damageType;
    private String claim;
    private String company;
    private String glassType;
    private String updatedAt;
    private String customerId;
    private String controlOut;
    /**
     * Kept as the raw is_insurance string rather than a boolean, so callers compare the text
     * themselves.
     */
    private String isInsurance;

    /**
     * Leaves every field null and id at 0.0, unlike the JSON constructor's empty-string defaults.
     */
    public GlassDamages(){}

    public GlassDamages(JSONObject json){
        this.controlIn = json.optString("control_in");
        this.id = json.optDouble("id");
        this.createdAt = json.optString("created_at");
        // damage_type and glass_type are stored verbatim, and no set of allowed values is enforced
        // here.
        this.damageType = json.optString("damage_type");
        this.claim = json.optString("claim");
        this.company = json.optString("company");
        this.glassType = json.optString("glass_type");
        this.updatedAt = json.optString("updated_at");
        this.customerId = json.optString("customer_id");
        // control_in and control_out are the same pair of keys that Delivery, PrivateDamages and
        // InsuranceDamages read.
        this.controlOut = json.optString("control_out");
        this.isInsurance = json.optString("is_insurance");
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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDamageType() {
        return damageType;
    }

    public void setDamageType(String damageType) {
        this.damageType = damageType;
    }

    public String getClaim() {
        return claim;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getGlassType() {
        return glassType;
    }

    public void setGlassType(String glassType) {
        this.glassType = glassType;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getControlOut() {
        return controlOut;
    }

    public void setControlOut(String controlOut) {
        this.controlOut = controlOut;
    }

    public String getIsInsurance() {
        return isInsurance;
    }

    public void setIsInsurance(String isInsurance) {
        this.isInsurance = isInsurance;
    }
}
