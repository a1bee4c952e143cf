/*
 * Builds one car from its server JSON, using opt getters so that missing keys do not throw.
 * Delivery, WorkingOrder and CallCentre objects are built from their sub-objects. Every field is
 * set once in the constructor and only read afterwards, and getCallCentres hands out the live
 * list.
 */
package zaltavio.customer.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One car as the server sends it, with its delivery, working order and call centres.
 */
public class Plate {

    /**
     * A missing or non-numeric id becomes NaN, and the (int) casts in Utilities and ChatActivity
     * then turn it into 0.
     */
    private double id;
    private String carNumber;
    private String status;
    private Delivery delivery;
    private WorkingOrder workingOrder;
    /**
     * The list starts empty, so the getter never returns null, even when call_centres is absent.
     */
    private ArrayList<CallCentre> callCentres = new ArrayList<>();

    /**
     * A missing or null delivery or working_order stays null.
     */
    public Plate(JSONObject json){
        this.id = json.optDouble("id");
        this.carNumber = json.optString("car_number");
        this.status = json.optString("status");
        JSONObject deliveryJson = json.optJSONObject("delivery");
        if(deliveryJson != null){
            this.delivery = new Delivery(deliveryJson);
        }
        JSONObject workingOrderJson = json.optJSONObject("working_order");
        if(workingOrderJson != null){
            this.workingOrder = new WorkingOrder(workingOrderJson);
        }
        JSONArray callCentresJson = json.optJSONArray("call_centres");
        if(callCentresJson != null){
            for(int i = 0; i < callCentresJson.length(); i++){
                // Entries that are not objects, such as null or a number, are skipped, so the list
                // can be shorter than the array.
                JSONObject item = callCentresJson.optJSONObject(i);
                if(item != null){
                    callCentres.add(new CallCentre(item));
                }
            }
        }
    }

    public double getId() {
        return id;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getStatus() {
        return status;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public WorkingOrder getWorkingOrder() {
        return workingOrder;
    }

    public ArrayList<CallCentre> getCallCentres() {
        return callCentres;
    }
}
