/*
 * Builds every server endpoint as a string constant from one host root. NetworkManager and Request
 * implement this interface so they can use the names directly, appending ids or queries to them.
 */
package zaltavio.customer.network;

public interface APIConstants {
    /**
     * The server's root, from the system property "zaltavio.api.host", so that runs and tests can
     * point the app at another server.
     */
    String HOST = System.getProperty("zaltavio.api.host", "https://api.workshop.example/");
     /**
      * HOST must end in a slash, as the default does, because paths are joined with no separator.
      * Entries ending in '/' take an id appended directly; the others are used as they are or get
      * a '/' added by the caller.
      */
     String BASE_URL = HOST + "api/";
    String REGISTER = BASE_URL + "register";
    String LOGIN = BASE_URL + "login";
    String INSURANCE = BASE_URL + "insurance";
    String GLASS_DAMAGE = BASE_URL + "glass-damage";
    String SERVICE_REPARATION = BASE_URL + "service-reparation/";
    String CUSTOMER_DETAILS = BASE_URL + "customer";
    String STAFF_LOGIN = BASE_URL + "staff/login";
    String DEFECT = BASE_URL + "staff/parts/defect/";
    String ORDER_PARTS = BASE_URL + "staff/parts/order";
    String SEARCH_PLATES = BASE_URL + "plates/";
    String STAFF_SEARCH_PLATES = BASE_URL + "staff/plates/";
    String ADD_NEW_DAMAGE = BASE_URL + "staff/insurance/";
    String PLATE_DETAILS = BASE_URL + "plates/details/";
    String DELIVERED_PARTS = BASE_URL + "staff/parts/delivered/";
    String DAMAGES = BASE_URL + "staff/damages/";
    String PRODUCTION = BASE_URL + "staff/production/";
    String FEEDBACK = BASE_URL + "feedback/";
    String MESSAGE = BASE_URL + "message/";
    String SUPPLIERS = BASE_URL + "staff/suppliers";
    String ADMINS = BASE_URL + "admins";

    /**
     * Uploaded files are served from the host root, outside the api/ path.
     */
    String FILE_URL = HOST + "uploads/";
}
