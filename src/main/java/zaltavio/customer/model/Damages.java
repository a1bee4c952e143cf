/*
 * Groups a record's damages into four lists, built from one JSON object whose keys other_damages,
 * private_damages, glass_damages and insurance_damages may each hold an array or a single value.
 * Object entries become PrivateDamages, GlassDamages or InsuranceDamages through their JSON
 * constructors, while other_damages entries stay strings. The JSON constructor creates all four
 * lists, and the no-argument constructor leaves them null until the setters fill them.
 */
package zaltavio.customer.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Damages {

    private ArrayList<String> otherDamages;
    private ArrayList<PrivateDamages> privateDamages;
    private ArrayList<GlassDamages> glassDamages;
    private ArrayList<InsuranceDamages> insuranceDamages;

    public Damages(){}

    /**
     * Each key is first tried as an array and, failing that, as a single object that becomes a
     * one-element list. For example, {"glass_damages": {...}} gives one GlassDamages,
     * {"glass_damages": [{...}, 5]} also gives one because non-object elements are skipped, and a
     * missing key gives an empty list.
     */
    public Damages(JSONObject json){
        String item;
        JSONObject subItem;

        otherDamages = new ArrayList<>();
        JSONArray arrayOtherDamages = json.optJSONArray("other_damages");
        if(arrayOtherDamages != null){
            int otherDamagesLength = arrayOtherDamages.length();
            for(int i = 0; i<otherDamagesLength; i++){
                item = arrayOtherDamages.optString(i);
                if(item != null){
                    otherDamages.add(item);
                }
            }
        }else{
            // When other_damages is not an array, its value is added as one string; a missing key
            // adds nothing.
            item = json.optString("other_damages", null);
            if(item != null){
                otherDamages.add(item);
            }
        }

        privateDamages = new ArrayList<>();
        JSONArray arrayPrivateDamages = json.optJSONArray("private_damages");
        if(arrayPrivateDamages != null){
            int privateDamagesLength = arrayPrivateDamages.length();
            for(int i = 0; i<privateDamagesLength; i++){
                subItem = arrayPrivateDamages.optJSONObject(i);
                if(subItem != null){
                    privateDamages.add(new PrivateDamages(subItem));
                }
            }
        }else{
            // Reached when private_damages is absent or not an array; a value that is neither an
            // array nor an object adds nothing.
            subItem = json.optJSONObject("private_damages");
            if(subItem != null){
                privateDamages.add(new PrivateDamages(subItem));
            }
        }

        glassDamages = new ArrayList<>();
        JSONArray arrayGlassDamages = json.optJSONArray("glass_damages");
        if(arrayGlassDamages != null){
            int glassDamagesLength = arrayGlassDamages.length();
            for(int i = 0; i<glassDamagesLength; i++){
                subItem = arrayGlassDamages.optJSONObject(i);
                if(subItem != null){
                    glassDamages.add(new GlassDamages(subItem));
                }
            }
        }else{
            subItem = json.optJSONObject("glass_damages");
            if(subItem != null){
                glassDamages.add(new GlassDamages(subItem));
            }
        }

        insuranceDamages = new ArrayList<>();
        JSONArray arrayInsuranceDamages = json.optJSONArray("insurance_damages");
        if(arrayInsuranceDamages != null){
            int insuranceDamagesLength = arrayInsuranceDamages.length();
            for(int i = 0; i<insuranceDamagesLength; i++){
                subItem = arrayInsuranceDamages.optJSONObject(i);
                if(subItem != null){
                    insuranceDamages.add(new InsuranceDamages(subItem));
                }
            }
        }else{
            subItem = json.optJSONObject("insurance_damages");
            if(subItem != null){
                insuranceDamages.add(new InsuranceDamages(subItem));
            }
        }
    }

    /**
     * Getters return the live list, so changes a caller makes to it change this object.
     */
    public ArrayList<String> getOtherDamages() {
        return otherDamages;
    }

    /**
     * Setters replace the list reference outright; passing null makes the matching getter return
     * null.
     */
    public void setOtherDamages(ArrayList<String> otherDamages) {
        this.otherDamages = otherDamages;
    }

    public ArrayList<PrivateDamages> getPrivateDamages() {
        return privateDamages;
    }

    public void setPrivateDamages(ArrayList<PrivateDamages> privateDamages) {
        this.privateDamages = privateDamages;
    }

    public ArrayList<GlassDamages> getGlassDamages() {
        return glassDamages;
    }

    public void setGlassDamages(ArrayList<GlassDamages> glassDamages) {
        this.glassDamages = glassDamages;
    }

    public ArrayList<InsuranceDamages> getInsuranceDamages() {
        return insuranceDamages;
    }

    public void setInsuranceDamages(ArrayList<InsuranceDamages> insuranceDamages) {
        this.insuranceDamages = insuranceDamages;
    }
}
