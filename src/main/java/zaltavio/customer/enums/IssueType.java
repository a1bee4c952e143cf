/*
 * Describes every kind of row that an issue screen can show, giving each a numeric id plus a title
 * string, a hint string, a value key, dropdown choices, a layout and, for some, an ordered list of
 * child rows. A screen calls issueRows on a parent constant and gets its child types. For each
 * child it picks a view with getRowType and fills that view from getTitle, getHint and
 * dropdownOptions. parameter supplies the string key for the row's value, and fromId turns a
 * stored id back into a constant. A constant that a method does not list gets R.string.empty, "",
 * an empty array, an empty list or the row_input layout.
 */
package zaltavio.customer.enums;

import android.content.Context;
import android.content.res.Resources;

import zaltavio.customer.Config;
import zaltavio.customer.R;
import zaltavio.customer.model.Supplier;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The int values are not the ordinals. pickupGlass and sign take the values after supervisor, so
 * from pickupPrivate on each value is lower than its position, and lookups must use
 * getValue()/fromId rather than ordinal().
 */
public enum IssueType {
    takePicture(0),
    nextDamage(1),
    finish(2),
    insurance(3),
    located(4),
    company(5),
    claim(6),
    imageGrid(7),
    damageType(8),
    glassType(9),
    status(10),
    preliminary(11),
    panel(12),
    action(13),
    text(14),
    orderNew(15),
    carNumber(16),
    part(17),
    supplier(18),
    search(19),
    deliveredList(20),
    plate(21),
    play(22),
    orderParts(23),
    controlList(24),
    plateNumber(25),
    insuranceDamage(26),
    privateDamage(27),
    pdf(28),
    comment(29),
    controlOutList(30),
    stage(31),
    partsDeliveredList(32),
    partsButtons(33),
    partsDropdown(34),
    pickupList(35),
    pickupInsurance(36),
    /**
     * Declared beside the other pickup constants, so values() keeps them together, but numbered
     * after supervisor. Its ordinal is 37 and its value is 61. Likewise supervisor has ordinal 62,
     * which is sign's value, so fromId(supervisor.ordinal()) would return sign.
     */
    pickupGlass(61),
    pickupPrivate(37),
    pickupOther(38),
    addNewDamage(39),
    sign(62),
    resultList(40),
    deliverList(41),
    start(42),
    stop(43),
    finishProd(44),
    qualifier(45),
    nextStage(46),
    finishNext(47),
    q1(48),
    q2(49),
    q3(50),
    q4(51),
    q5(52),
    q6(53),
    sendFeedback(54),
    previewComment(55),
    damages(56),
    damageSize(57),
    partsList(58),
    partsOrderList(59),
    supervisor(60);

    /**
     * Stable id read by getValue and matched by fromId. The values 0 to 62 each occur once, so
     * fromId can match at most one constant.
     */
    private final int value;

    private IssueType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over all 63 constants. An id that no constant has, such as 63 or -1, gives null,
     * so callers must check the result before using it.
     */
    public static IssueType fromId(int id) {
        for (IssueType type : IssueType.values()) {
            if (type.getValue() == id) {
                return type;
            }
        }
        return null;
    }

    /**
     * Several constants share a title: insuranceDamage and pickupInsurance, privateDamage and
     * pickupPrivate, finish with finishProd and finishNext, and stage with nextStage. Input-style
     * constants such as located, panel or comment are not listed and get R.string.empty, so their
     * text comes from getHint instead.
     */
    public int getTitle() {
        switch (this) {
            case takePicture: return R.string.issue_take_picture;
            case nextDamage: return R.string.issue_next_damage;
            case finish: return R.string.issue_finish;
            case insurance: return R.string.issue_is_insurance;
            case damageType: return R.string.issue_title_damage_type;
            case glassType: return R.string.issue_title_glass_type;
            case status: return R.string.issue_title_status;
            case preliminary: return R.string.issue_title_preliminary;
            case orderNew: return R.string.issue_order_new;
            case supplier: return R.string.issue_title_pick_supplier;
            case play: return R.string.issue_title_play;
            case orderParts: return R.string.issue_title_order_parts;
            case insuranceDamage: return R.string.issue_title_insurance_damage;
            case privateDamage: return R.string.issue_title_private_damage;
            case pdf: return R.string.issue_title_pdf;
            case pickupInsurance: return R.string.issue_title_insurance_damage;
            case pickupPrivate: return R.string.issue_title_private_damage;
            case pickupOther: return R.string.issue_other_damage;
            case pickupGlass: return R.string.issue_glass_damage;
            case addNewDamage: return R.string.issue_add_damage;
            case sign: return R.string.issue_sign;
            case start: return R.string.issue_start;
            case finishNext: case finishProd: return R.string.issue_finish;
            case nextStage: return R.string.issue_title_next_stage;
            case stage: return R.string.issue_title_next_stage;
            case qualifier: return R.string.issue_title_qualifier;
            case q1: return R.string.car_details_q1;
            case q2: return R.string.car_details_q2;
            case q3: return R.string.car_details_q3;
            case q4: return R.string.car_details_q4;
            case q5: return R.string.car_details_q5;
            case q6: return R.string.car_details_q6;
            case sendFeedback: return R.string.save_feedback;
            case damageSize: return R.string.issue_damage_size;
            case supervisor: return R.string.issue_supervisor;
            default:
                return R.string.empty;
        }
    }

    /**
     * Mostly covers the constants that getRowType sends to row_input or row_dropdown. damageSize
     * returns the same string as its title. Unlisted constants get R.string.empty.
     */
    public int getHint() {
        switch (this) {
            case damageType: return R.string.issue_damage_type;
            case glassType: return R.string.issue_glass_type;
            case damageSize: return R.string.issue_damage_size;
            case located: return R.string.issue_located_hint;
            case company: return R.string.issue_company_hint;
            case claim: return R.string.issue_claim_hint;
            case panel: return R.string.issue_title_panel;
            case action: return R.string.issue_title_action;
            case text: return R.string.issue_title_text;
            case carNumber: return R.string.issue_title_car_number;
            case part: return R.string.issue_title_part;
            case search: return R.string.car_details_search_hint;
            case comment: return R.string.issue_hint_comment;
            default:
                return R.string.empty;
        }
    }

    /**
     * Only constants whose row holds a value have a key, and every other constant returns "", so
     * callers must treat "" as no key. Some keys differ from the constant name: insurance gives
     * is_insurance, supplier gives supplier_id, located gives location and damageSize gives
     * damage.
     */
    public String parameter() {
        switch (this) {
            case insurance: return "is_insurance";
            case damageType: return "damage_type";
            case glassType: return "glass_type";
            case supplier: return "supplier_id";
            case q1: return "q1";
            case q2: return "q2";
            case q3: return "q3";
            case q4: return "q4";
            case q5: return "q5";
            case q6: return "q6";
            case damageSize: return "damage";
            case supervisor: return "supervisor";
            case located: return "location";
            case company: return "company";
            case claim: return "claim";
            case panel: return "panel";
            case action: return "action";
            case text: return "text";
            case carNumber: return "car_number";
            case part: return "part";
            case comment: return "comment";
            default:
                return "";
        }
    }

    /**
     * Every constant that getRowType maps to row_dropdown has choices here: damageType, supplier,
     * glassType, stage, nextStage, qualifier, partsDropdown and damageSize. stage and nextStage
     * share one array. res serves the fixed arrays, and context is only read for supplier, to
     * reach the shared Config. Any other constant gets a zero-length array.
     */
    public String[] dropdownOptions(Resources res, Context context) {
        switch (this) {
            case damageType:
                return res.getStringArray(R.array.damage_types);
            case glassType:
                return res.getStringArray(R.array.glass_types);
            case supplier:
                // Supplier names are built at call time from the shared Config, so the choices
                // follow whatever list Config holds at that moment.
                ArrayList<Supplier> suppliers = Config.shared(context).getSuppliers();
                // The array is sized to the list, so an empty supplier list yields a zero-length
                // array. Position i holds the name of suppliers.get(i), so a chosen index maps
                // back to the Supplier at that index only while the list stays unchanged.
                String[] names = new String[suppliers.size()];
                for (int i = 0; i < suppliers.size(); i++) {
                    Supplier supplier = suppliers.get(i);
                    names[i] = supplier.getName();
                }
                return names;
            case stage:
                return res.getStringArray(R.array.stages);
            case nextStage:
                return res.getStringArray(R.array.stages);
            case qualifier:
                return res.getStringArray(R.array.qualifiers);
            case damageSize:
                return res.getStringArray(R.array.damage_sizes);
            case partsDropdown:
                return res.getStringArray(R.array.delivered);
            default:
                return new String[0];
        }
    }

    /**
     * Returns a layout resource id per constant, and each id groups the constants that share a row
     * shape. Anything not listed, for example located, company, claim, panel, action, text,
     * carNumber or part, falls through to row_input.
     */
    public int getRowType() {

        switch (this) {
            case insurance:
                return R.layout.row_checkbox;
            case insuranceDamage:
                return R.layout.row_checkbox;
            case privateDamage:
                return R.layout.row_checkbox;
            case supervisor:
                return R.layout.row_checkbox;
            // All of these render with the same button layout and differ only in the title that
            // getTitle gives them.
            case orderParts:
            case orderNew:
            case pdf:
            case pickupInsurance:
            case pickupPrivate:
            case pickupOther:
            case pickupGlass:
            case addNewDamage:
            case takePicture:
            case nextDamage:
            case finish:
            case start:
            case finishProd:
            case finishNext:
            case sign:
            case sendFeedback:
                return R.layout.row_button;
            case status:
                return R.layout.row_text_details;
            case preliminary:
                return R.layout.row_text_details;
            case plate:
                return R.layout.row_text_details;
            case plateNumber:
                return R.layout.row_text;
            case play:
                return R.layout.row_play;
            case controlList:
                return R.layout.row_list;
            case partsDeliveredList:
                return R.layout.row_list;
            case partsList:
                return R.layout.row_list;
            case partsOrderList:
                return R.layout.row_list;
            case deliveredList:
                return R.layout.row_list;
            case damages:
                return R.layout.row_list;
            case controlOutList:
                return R.layout.row_list;
            case resultList:
                return R.layout.row_list;
            case pickupList:
                return R.layout.row_list;
            case deliverList:
                return R.layout.row_list;
            case imageGrid:
                return R.layout.row_grid;
            case damageType:
                return R.layout.row_dropdown;
            case supplier:
                return R.layout.row_dropdown;
            case glassType:
                return R.layout.row_dropdown;
            case stage:
                return R.layout.row_dropdown;
            case nextStage:
                return R.layout.row_dropdown;
            case qualifier:
                return R.layout.row_dropdown;
            case search:
                return R.layout.row_search;
            case comment:
                return R.layout.row_description;
            case previewComment:
                return R.layout.row_description;
            case partsDropdown:
                return R.layout.row_dropdown;
            case damageSize:
                return R.layout.row_dropdown;
            case partsButtons:
                return R.layout.row_buttons;
            case q1:
                return R.layout.row_feedback;
            case q2:
                return R.layout.row_feedback;
            case q3:
                return R.layout.row_feedback;
            case q4:
                return R.layout.row_feedback;
            case q5:
                return R.layout.row_feedback;
            case q6:
                return R.layout.row_feedback;
            default:
                return R.layout.row_input;
        }
    }

    /**
     * Only the two control lists map to in or out. Every other constant, including the rows listed
     * under those two in issueRows, maps to other.
     */
    public ControlType controlType() {
        switch (this) {
            case controlList: return ControlType.in;
            case controlOutList: return ControlType.out;
            default:
                return ControlType.other;
        }
    }

    /**
     * Builds a new list on each call, in the order of the Arrays.asList arguments. Constants
     * without a case return an empty list. The flag only matters for addNewDamage: with true it
     * gives 8 rows (located, insurance, company, claim, imageGrid, takePicture, nextDamage,
     * finish), and with false it drops company and claim, leaving 6.
     */
    public ArrayList<IssueType> issueRows(boolean insurance) {
        ArrayList<IssueType> types = new ArrayList<>();
        switch (this) {
            case orderParts:
                // orderParts and partsOrderList give the same eight rows, and deliveredList gives
                // the same rows minus supervisor.
                types.addAll(Arrays.asList(carNumber, part, supplier, supervisor, imageGrid, orderNew, takePicture, finish));
                break;
            case partsOrderList:
                types.addAll(Arrays.asList(carNumber, part, supplier, supervisor, imageGrid, orderNew, takePicture, finish));
                break;
            case deliveredList:
                types.addAll(Arrays.asList(carNumber, part, supplier, imageGrid, orderNew, takePicture, finish));
                break;
            case controlList:
                types.addAll(Arrays.asList(plateNumber, damages, pdf, comment, stage, damageSize, takePicture, imageGrid));
                break;
            case partsDeliveredList:
                types.addAll(Arrays.asList(plateNumber, partsList));
                break;
            case controlOutList:
                types.addAll(Arrays.asList(plateNumber, insuranceDamage, privateDamage, pdf, comment, stage, takePicture, imageGrid));
                break;
            case play:
                types.addAll(Arrays.asList(imageGrid, takePicture, start));
                break;
            case stop:
                types.addAll(Arrays.asList(imageGrid, takePicture, finishProd));
                break;
            case finishProd:
                types.addAll(Arrays.asList(qualifier, nextStage, finishNext));
                break;
            case pickupList:
                // pickupList and deliverList give identical rows, so a change to one case does not
                // carry over to the other.
                types.addAll(Arrays.asList(plateNumber, pickupInsurance, pickupGlass, pickupPrivate, pickupOther, addNewDamage, resultList, sign));
                break;
            case deliverList:
                types.addAll(Arrays.asList(plateNumber, pickupInsurance, pickupGlass, pickupPrivate, pickupOther, addNewDamage, resultList, sign));
                break;
            case addNewDamage:
                if (insurance) {
                    // The constant must be written as IssueType.insurance because the boolean
                    // parameter named insurance hides it inside this method.
                    types.addAll(Arrays.asList(located, IssueType.insurance, company, claim, imageGrid, takePicture, nextDamage, finish));
                } else {
                    types.addAll(Arrays.asList(located, IssueType.insurance, imageGrid, takePicture, nextDamage, finish));
                }
                break;
            default:
                break;
        }
        return types;
    }
}
