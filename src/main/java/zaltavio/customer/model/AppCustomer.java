/*
 * Holds one customer's contact, company and car details, filled from a JSON object and written out
 * to the private "customer" SharedPreferences file. The constructor reads each field with opt
 * lookups, so absent keys give empty strings or zero rather than exceptions. Setters let callers
 * change the contact and company fields before save persists the whole record. save writes under
 * the same keys the constructor reads, so the stored prefs mirror the JSON shape.
 */
package zaltavio.customer.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class AppCustomer {


    String name;
    String phone;
    String email;
    String address;
    String socialNumber;
    /**
     * Read from company_car and compared only against 1; any other value, including the 0 that
     * optInt returns for a missing key, is treated as a private car.
     */
    int isCompanyCar;

    String companyName;
    String orgNumber;
    /**
     * The car fields from plate through deliveryType have no getters or setters here; they are set
     * from JSON and leave the object only through save.
     */
    String plate;
    String brand;
    String milage;
    String model;
    int rent;
    String deliveryType;

    public AppCustomer(JSONObject customer){
        try{
            this.name = customer.optString("name");
            this.phone = customer.optString("phone");
            this.email = customer.optString("email");
            this.address = customer.optString("address");
            this.socialNumber = customer.optString("social_number");
            this.isCompanyCar = customer.optInt("company_car");

            // company_name and organization_number are kept only when company_car is exactly 1;
            // for example, company_car 0 or 2 blanks both to empty strings, so save then writes
            // empty company data.
            if(isCompanyCar == 1){
                this.companyName = customer.optString("company_name");
                this.orgNumber = customer.optString("organization_number");
            }else{
                this.companyName ="";
                this.orgNumber = "";
            }

            this.plate = customer.optString( "car_number");
            this.brand = customer.optString("brand");
            this.milage = customer.optString("milage");
            this.model = customer.optString("model");
            this.rent = customer.optInt("rent");
            // Reads status_in, the same key Delivery stores as statusIn.
            this.deliveryType = customer.optString("status_in");

        }catch(Exception e){
            e.printStackTrace();
        }


    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Setting a value other than 1 does not clear companyName or orgNumber; only the constructor
     * blanks them.
     */
    public void setCompanyCar(int companyCar) {
        isCompanyCar = companyCar;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOrgNumber(String orgNumber) {
        this.orgNumber = orgNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSocialNumber(String socialNumber) {
        this.socialNumber = socialNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getOrgNumber() {
        return orgNumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getSocialNumber() {
        return socialNumber;
    }

    public int getIsCompanyCar() {
        return isCompanyCar;
    }

    public void save(Context context){


        SharedPreferences prefs;
        prefs  = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor= prefs.edit();
        // clear() drops every key already in the file, so values from an earlier customer that are
        // not rewritten below do not survive.
        prefsEditor.clear();
        prefsEditor.putString("name",this.name);
        prefsEditor.putString("address",this.address);
        prefsEditor.putString("phone",this.phone);
        prefsEditor.putString("email",this.email);
        prefsEditor.putString("social_number",this.socialNumber);
        prefsEditor.putInt("company_car",this.isCompanyCar);
        prefsEditor.putString("company_name",this.companyName);
        prefsEditor.putString("organization_number",this.orgNumber);
        prefsEditor.putString("car_number",this.plate);
        prefsEditor.putString("milage",this.milage);
        prefsEditor.putString("brand",this.brand);
        prefsEditor.putString("model",this.model);
        prefsEditor.putInt("rent",this.rent);
        prefsEditor.putString("status_in",this.deliveryType);
        // commit writes synchronously and blocks the calling thread until the file is stored.
        prefsEditor.commit();



    }
}
