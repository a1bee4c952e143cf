/*
 * Keeps one shared holder for the push token, the current plate, the customer type and the lists
 * of suppliers, plates, parts and queued request params that screens pass around. Callers reach it
 * through shared(context), which builds the instance on its first call. Every list getter returns
 * the live list, so an add or clear is seen by every holder of it. getCustomer copies the saved
 * "customer" preferences into the application's parameter object and builds its AppCustomer from
 * that object.
 */
package zaltavio.customer;

import android.content.Context;
import android.content.SharedPreferences;

import zaltavio.customer.model.AppCustomer;
import zaltavio.customer.model.Part;
import zaltavio.customer.model.Plate;
import zaltavio.customer.model.Supplier;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Map;

public class Config {
    private static Config instance = null;
    private String type = "customer";
    private String token = null;
    private Plate plate = null;
    private Context context;
    private ArrayList<Supplier> suppliers = new ArrayList<>();
    private ArrayList<Plate> plates = new ArrayList<>();
    private ArrayList<Part> parts = new ArrayList<>();
    private ArrayList<RequestParams> multipleItems = new ArrayList<>();


    protected Config(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static Config shared(Context context) {
        if (instance == null) {
            instance = new Config(context);
        }
        return instance;
    }

    public void setPNToken(String token) {
        this.token = token;
    }

    public String getPNToken() {
        return this.token;
    }

    public void setCurrentPlate(Plate plate){
        this.plate = plate;
    }

    public Plate getPlate(){
        return this.plate;
    }

    public void setType(String type){
        this.type = type;
    }

    public String getType(){
        return this.type;
    }

    /**
     * Returns nothing: it merges each stored entry into the application params, which overwrites
     * keys of the same name but keeps any others. The application context must be a
     * ZaltaVioApplication or the cast throws.
     */
    public void getCustomer(){
        ZaltaVioApplication application = ((ZaltaVioApplication)this.context.getApplicationContext());
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("customer", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            application.setParam(entry.getKey(), entry.getValue());
        }
        application.customer = new AppCustomer(application.getJSONParams());
    }

    public void setSupplier(Supplier supplier) {
        this.suppliers.add(supplier);
    }

    public ArrayList<Supplier> getSuppliers() {
        return this.suppliers;
    }

    /**
     * Appends to the plates list, unlike setCurrentPlate, which replaces the single current plate.
     */
    public void setPlate(Plate plate) {
        this.plates.add(plate);
    }

    public ArrayList<Plate> getPlates() {
        return this.plates;
    }

    public void clearPlates() {
        this.plates.clear();
    }

    public void setMultipleItems(RequestParams jsonObject) {
        this.multipleItems.add(jsonObject);
    }

    public ArrayList<RequestParams> getMultipleItems() {
        return this.multipleItems;
    }

    public void clearMultipleItems() {
        this.multipleItems.clear();
    }

    public ArrayList<Part> getParts() {
        return parts;
    }

    public void setParts(ArrayList<Part> parts) {
        this.parts = parts;
    }
}
