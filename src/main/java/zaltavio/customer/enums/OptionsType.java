/*
 * Defines the top-level options that lead into the car-detail and issue screens, each with a
 * numeric id, a title, a button caption and a row layout. rows gives the main CarDetailsType rows
 * for an option, and additionalRows gives extra vehicle rows for insurance, glass and reparation
 * only. issueRows gives the IssueType rows for insurance, glass, status and pickup. The insurance
 * flag passed to rows and issueRows adds company and claim-related rows. Options without a case
 * get an empty list.
 */
package zaltavio.customer.enums;

import zaltavio.customer.R;

import java.util.ArrayList;
import java.util.Arrays;

public enum OptionsType {
    insurance(0),
    glass(1),
    reparation(2),
    status(3),
    message(4),
    pickup(5),
    monitor(6),
    production(7),
    delivery(8),
    parts(9),
    quality(10),
    feedback(11);

    private final int value;

    private OptionsType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Here each value equals its ordinal (0 to 11 in declaration order), but the lookup still
     * scans by value and returns null for an unknown id.
     */
    public static OptionsType fromId(int id) {
        for (OptionsType type : OptionsType.values()) {
            if (type.getValue() == id) {
                return type;
            }
        }
        return null;
    }

    /**
     * message has no case and so gets R.string.empty.
     */
    public int getTitle() {
        switch (this) {
            case insurance: return R.string.insurance;
            case glass: return R.string.glass;
            case reparation: return R.string.service;
            case status: return R.string.status;
            case pickup: return R.string.pickup;
            case monitor: return R.string.monitor;
            case production: return R.string.production;
            case delivery: return R.string.delivery;
            case parts: return R.string.parts;
            case quality: return R.string.quality_control;
            case feedback: return R.string.feedback;
            default:
                return R.string.empty;
        }
    }

    /**
     * Returns a new list each call. insurance and glass get the same six rows, while reparation
     * swaps deliveryType for serviceType and adds text, giving seven. Every other option gets an
     * empty list.
     */
    public ArrayList<CarDetailsType> additionalRows() {
        ArrayList<CarDetailsType> types = new ArrayList<>();
        switch (this) {
            case insurance:
                types.addAll(Arrays.asList(CarDetailsType.plate, CarDetailsType.brand, CarDetailsType.model, CarDetailsType.milage, CarDetailsType.deliveryType, CarDetailsType.needRental));
                break;
            case glass:
                types.addAll(Arrays.asList(CarDetailsType.plate, CarDetailsType.brand, CarDetailsType.model, CarDetailsType.milage, CarDetailsType.deliveryType, CarDetailsType.needRental));
                break;
            case reparation:
                types.addAll(Arrays.asList(CarDetailsType.plate, CarDetailsType.brand, CarDetailsType.model, CarDetailsType.milage, CarDetailsType.serviceType,
                        CarDetailsType.text, CarDetailsType.needRental));
                break;
            default:
                break;
        }
        return types;
    }

    /**
     * status returns -1 rather than a string resource, so callers must test for -1 before
     * resolving the title. reparation gets save, and every other option gets proceed.
     */
    public int buttonTitle() {
        if (this == OptionsType.reparation) return R.string.save;
        if (this == OptionsType.status) return -1;
        return R.string.proceed;
    }

    /**
     * insurance, glass and reparation share one customer-row list. With the flag set they add
     * companyName and orgNumber, giving 8 rows instead of 6. The other options list two fixed rows
     * each, and feedback, message, monitor and production all start with CarDetailsType.monitor.
     */
    public ArrayList<CarDetailsType> rows(boolean insurance) {
        ArrayList<CarDetailsType> types = new ArrayList<>();
        switch (this) {
            case insurance:
            case glass:
            case reparation:
                // Here insurance is the boolean parameter, not the enum constant used in the case
                // label above, so the branch depends on the caller's flag for all three options.
                if (insurance) {
                    types.addAll(Arrays.asList(CarDetailsType.name, CarDetailsType.phone, CarDetailsType.email, CarDetailsType.address, CarDetailsType.socialNumber, CarDetailsType.companyCar,
                            CarDetailsType.companyName, CarDetailsType.orgNumber));
                } else {
                    types.addAll(Arrays.asList(CarDetailsType.name, CarDetailsType.phone, CarDetailsType.email, CarDetailsType.address, CarDetailsType.socialNumber, CarDetailsType.companyCar));
                }
                break;
            case status:
                types.addAll(Arrays.asList(CarDetailsType.search, CarDetailsType.statusPlates));
                break;
            case pickup:
                types.addAll(Arrays.asList(CarDetailsType.plate, CarDetailsType.date));
                break;
            case delivery:
                types.addAll(Arrays.asList(CarDetailsType.pickup, CarDetailsType.deliver));
                break;
            case parts:
                types.addAll(Arrays.asList(CarDetailsType.order, CarDetailsType.delivered));
                break;
            case monitor:
                types.addAll(Arrays.asList(CarDetailsType.monitor, CarDetailsType.monitorPlates));
                break;
            case quality:
                types.addAll(Arrays.asList(CarDetailsType.controlIn, CarDetailsType.controlOut));
                break;
            case production:
                types.addAll(Arrays.asList(CarDetailsType.monitor, CarDetailsType.productionPlates));
                break;
            case feedback:
                types.addAll(Arrays.asList(CarDetailsType.monitor, CarDetailsType.feedbackPlates));
                break;
            case message:
                types.addAll(Arrays.asList(CarDetailsType.monitor, CarDetailsType.statusPlates));
                break;
            default:
                break;
        }
        return types;
    }

    /**
     * The insurance case builds the same rows, in the same order, as
     * IssueType.addNewDamage.issueRows, but as a separate list, so editing one does not change the
     * other.
     */
    public ArrayList<IssueType> issueRows(boolean insurance) {
        ArrayList<IssueType> types = new ArrayList<>();
        switch (this) {
            case insurance:
               if (insurance) {
                   types.addAll(Arrays.asList(IssueType.located, IssueType.insurance, IssueType.company, IssueType.claim, IssueType.imageGrid, IssueType.takePicture, IssueType.nextDamage, IssueType.finish));
               } else {
                   types.addAll(Arrays.asList(IssueType.located, IssueType.insurance, IssueType.imageGrid, IssueType.takePicture, IssueType.nextDamage, IssueType.finish));
               }
                break;
            case glass:
                types.addAll(Arrays.asList(IssueType.damageType, IssueType.glassType, IssueType.imageGrid, IssueType.takePicture, IssueType.nextDamage, IssueType.finish));
                break;
            case status:
                types.addAll(Arrays.asList(IssueType.status, IssueType.preliminary));
                break;
            case pickup:
                types.addAll(Arrays.asList(IssueType.panel, IssueType.action, IssueType.text, IssueType.imageGrid, IssueType.takePicture, IssueType.nextDamage, IssueType.finish));
                break;
            default:
                break;
        }
        return types;
    }

    /**
     * Only message uses the message layout, and every other option renders as a button row.
     */
    public int getRowType() {
        switch (this) {
            case message:
                return R.layout.row_message;
            default:
                return R.layout.row_button;
        }
    }
}
