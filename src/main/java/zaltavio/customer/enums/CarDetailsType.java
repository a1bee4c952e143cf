/*
 * Lists the kinds of detail rows, each tagged with a fixed int id, and maps each kind to what a
 * screen needs to show and send it: a title and hint string resource, an icon, a row layout,
 * dropdown options, the IssueType rows behind it and the request key its value is sent under. Each
 * lookup is a switch over the constant that sets a fallback first, so a kind with no case gets
 * that default instead of failing. fromId turns a stored id back into a constant.
 */
package zaltavio.customer.enums;

import android.content.Context;
import android.content.res.Resources;

import zaltavio.customer.R;

import java.util.ArrayList;
import java.util.Arrays;

public enum CarDetailsType {
    /**
     * The ids run from 0 to 32 in declaration order with no gaps or repeats, so fromId finds
     * exactly one constant for each id in that range.
     */
    plate(0),
    phone(1),
    email(2),
    milage(3),
    rental(4),
    service(5),
    text(6),
    search(7),
    date(8),
    monitor(9),
    pickup(10),
    deliver(11),
    order(12),
    delivered(13),
    controlIn(14),
    controlOut(15),
    plates(16),
	name(17),
	address(18),
	socialNumber(19),
    companyCar(20),
	companyName(21),
    orgNumber(22),
    brand(23),
    model(24),
    serviceType(25),
    statusPlates(26),
    deliveryType(27),
	needRental(28),
	feedbackPlates(29),
    productionPlates(30),
    monitorPlates(31),
    messagePlates(32);

    /**
     * fromId matches on this number, not on the constant's position.
     */
    private final int value;
    private CarDetailsType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    } 
    /**
     * Scans every constant in turn; for example fromId(16) gives plates, while an id outside 0 to
     * 32, such as 33 or -1, gives null, which callers must check for.
     */
    public static CarDetailsType fromId(int id) {
        for (CarDetailsType type : CarDetailsType.values()) {
            if (type.getValue() == id) {
                return type;
            }
        }
        return null;
    }

    /**
     * Starts from R.string.empty, so only the eleven kinds listed below get a real title; plate,
     * phone and the list kinds such as plates return the empty string resource.
     */
    public int getTitle() {
        int title = R.string.empty;
        switch (this) {
            case search: title = R.string.car_details_search_title;
                break;
            case rental: title = R.string.car_details_rental;
                break;
            case date: title = R.string.car_details_pick_date;
                break;
            case pickup: title = R.string.car_details_pickup;
                break;
            case deliver: title = R.string.car_details_deliver;
                break;
            case order: title = R.string.car_details_order;
                break;
            case delivered: title = R.string.car_details_delivered;
                break;
            case controlIn: title = R.string.car_details_control_in;
                break;
            case controlOut: title = R.string.car_details_control_out;
                break;
            case companyCar: title = R.string.car_details_company_car;
                break;
            case needRental: title = R.string.car_details_need_rental;
                break;
        }
        return title;   
    }

    /**
     * Starts from R.string.empty; monitor reuses the search hint, and kinds such as date, rental
     * or the plate lists keep the empty one.
     */
    public int getHint() {
        int hint = R.string.empty;
        switch (this) {
            case plate: hint = R.string.car_details_hint_plate;
                break;
            case search: hint = R.string.car_details_search_hint;
                break;
            case phone: hint = R.string.car_details_hint_phone;
                break;
            case email: hint = R.string.car_details_hint_email;
                break;
            case milage: hint = R.string.car_details_hint_milage;
                break;
            case service: hint = R.string.car_details_hint_service;
                break;
            case text: hint = R.string.car_details_hint_text;
                break;
            case monitor: hint = R.string.car_details_search_hint;
                break;
			case name: hint = R.string.car_details_name;
                break;
            case address: hint = R.string.car_details_address;
                break;
            case socialNumber: hint = R.string.car_details_social_number;
                break;
            case companyName: hint = R.string.car_details_company_name;
                break;
    		case orgNumber: hint = R.string.car_details_org_number;
                break;
            case brand: hint = R.string.car_details_brand;
                break;
            case model: hint = R.string.car_details_model;
                break;
            case serviceType: hint = R.string.issue_title_service_type;
                break;
        }
        return hint;   
    }

    /**
     * Only date gets the calendar drawable; every other kind shows the right arrow.
     */
    public int icon() {
        int icon = R.drawable.right_arrow_black;
        switch (this) {
            case date: icon = R.drawable.calendar;
                break;
        }
        return icon;   
    }

    /**
     * Builds a new list on each call, so callers may change it; kinds with no case, such as plate
     * or messagePlates, get an empty list.
     */
    public ArrayList<IssueType> issueRows() {
        ArrayList<IssueType> rows = new ArrayList<IssueType>();
        switch (this) {
            case pickup: rows.addAll(Arrays.asList(IssueType.search, IssueType.pickupList)); 
                break;
            case deliver: rows.addAll(Arrays.asList(IssueType.search, IssueType.deliverList)); 
                break;
            case order: rows.addAll(Arrays.asList(IssueType.search, IssueType.partsOrderList)); 
                break;
            case delivered: rows.addAll(Arrays.asList(IssueType.search, IssueType.partsDeliveredList)); 
                break;
            // controlIn and controlOut give the same search and control list rows, so these rows
            // do not tell the two apart.
            case controlIn: rows.addAll(Arrays.asList(IssueType.search, IssueType.controlList)); 
                break;
            case controlOut: rows.addAll(Arrays.asList(IssueType.search, IssueType.controlList)); 
                break;
            case plates: rows.addAll(Arrays.asList(IssueType.plate, IssueType.play, IssueType.orderParts)); 
                break;
			case statusPlates: rows.addAll(Arrays.asList(IssueType.plate, IssueType.preliminary)); 
                break;
			// Six question rows come first, then the comment row and finally the send row.
			case feedbackPlates: rows.addAll(Arrays.asList(IssueType.q1, IssueType.q2, IssueType.q3, IssueType.q4, IssueType.q5, IssueType.q6, IssueType.comment, IssueType.sendFeedback));
                break;
            case productionPlates: rows.addAll(Arrays.asList(IssueType.plate, IssueType.play, IssueType.damages, IssueType.pdf, IssueType.previewComment, IssueType.orderParts));
                break;
            case monitorPlates: rows.addAll(Arrays.asList(IssueType.plate, IssueType.preliminary));
                break;
        }
        return rows;
    }

    /**
     * Only deliveryType reads a string array from resources; every other kind returns a new empty
     * array, never null.
     */
    public String[] dropdownOptions(Resources resources, Context context) {
        String[] options = new String[]{};
        switch (this) {
            case deliveryType:
                options = resources.getStringArray(R.array.delivery_types);
                break;
        }
        return options;
    }

    /**
     * Gives the key a row's value is sent under; kinds with no case, such as pickup or plates,
     * return an empty string rather than null. service and serviceType both map to service_type,
     * so both rows write to the same key.
     */
    public String parameter() {
        String parameter = "";
        switch (this) {
            case search: parameter = "search"; 
                break;
            case rental: parameter = "rental";
                break;
            // date is sent as pickup_date and deliveryType as status_in, not under their own
            // names.
            case date: parameter = "pickup_date";
                break;
            case companyCar: parameter = "company_car"; 
                break;
            case needRental: parameter = "rent"; 
                break;
            case monitor: parameter = "monitor";
                break;
            case plate: parameter = "car_number";
                break;
            case phone: parameter = "phone";
                break;
            case email: parameter = "email";
                break;
            case milage: parameter = "milage";
                break;
            case service: parameter = "service_type";
                break;
            case text: parameter = "text";
                break;
            case name: parameter = "name";
                break;
            case address: parameter = "address";
                break;
            case socialNumber: parameter = "social_number";
                break;
            case companyName: parameter = "company_name";
                break;
            case orgNumber: parameter = "organization_number";
                break;
            case brand: parameter = "brand";
                break;
            case model: parameter = "model";
                break;
            case serviceType: parameter = "service_type";
                break;
            case deliveryType: parameter = "status_in";
                break;
        }
        return parameter;   
    }

    /**
     * Defaults to row_input, which is what name, address, socialNumber, companyName, orgNumber,
     * brand, model and serviceType get, since they have no case.
     */
    public int getRowType() {
        int layout = R.layout.row_input;
        switch (this) {
            // rental has no break and falls into the needRental case, which sets the same
            // row_checkbox before breaking.
            case rental: layout = R.layout.row_checkbox;
			case needRental: layout = R.layout.row_checkbox;
                break;
            case companyCar: layout = R.layout.row_checkbox;
                break;
            case date: layout = R.layout.row_dropdown;
                break;
            // pickup through controlIn fall through to the controlOut case, so all six of these
            // kinds end on row_button.
            case pickup: layout = R.layout.row_button;
            case deliver: layout = R.layout.row_button;
            case order: layout = R.layout.row_button;
            case delivered: layout = R.layout.row_button;
            case controlIn: layout = R.layout.row_button;
            case controlOut: layout = R.layout.row_button;
                break;
            // search falls into the monitor case; both end on row_search.
            case search: layout = R.layout.row_search;
            case monitor: layout = R.layout.row_search;
                break;
            // These cases set the same layout as the default, so removing them would not change
            // the result.
            case plate: layout = R.layout.row_input;
                break;
            case phone: layout = R.layout.row_input;
                break;
            case email: layout = R.layout.row_input;
                break;
            case milage: layout = R.layout.row_input;
                break;
            case service: layout = R.layout.row_input;
                break;
            case text: layout = R.layout.row_input;
                break;
            case deliveryType: layout = R.layout.row_dropdown;
                break;
            // plates and all five kinds ending in Plates use row_list.
            case plates: layout = R.layout.row_list;
				break;
			case statusPlates: layout = R.layout.row_list;
				break;
			case feedbackPlates: layout = R.layout.row_list;
                break;
            case productionPlates: layout = R.layout.row_list;
                break;
            case monitorPlates: layout = R.layout.row_list;
                break;
            case messagePlates: layout = R.layout.row_list;
                break;
        }
        return layout;   
    }
}
