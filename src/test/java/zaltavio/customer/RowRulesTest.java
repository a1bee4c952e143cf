/*
 * Checks the enum rules that the screens build their rows from, with no login or server. These
 * cover fromId lookups by value, and which rows an option or issue type lists for each value of
 * its boolean argument. They also cover the parameter name each row sends, and the layout, title
 * and button resources each row kind uses.
 */
package zaltavio.customer;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zaltavio.customer.enums.CarDetailsType;
import zaltavio.customer.enums.ControlType;
import zaltavio.customer.enums.IssueType;
import zaltavio.customer.enums.OptionsType;

/** The rules that the screens' rows rest on: row sets, parameters, layouts and ids. */
@RunWith(RobolectricTestRunner.class)
public class RowRulesTest {

    @Test
    public void fromIdFindsEachValueByItsIdAndNullForUnknown() {
        // Every value must round-trip through fromId, so no two values of one enum may share an
        // id.
        for (OptionsType type : OptionsType.values()) {
            assertEquals(type, OptionsType.fromId(type.getValue()));
        }
        for (CarDetailsType type : CarDetailsType.values()) {
            assertEquals(type, CarDetailsType.fromId(type.getValue()));
        }
        for (IssueType type : IssueType.values()) {
            assertEquals(type, IssueType.fromId(type.getValue()));
        }
        // ControlType is checked only for id 1, which maps to out.
        assertEquals(ControlType.out, ControlType.fromId(1));
        // Unknown ids give null rather than throwing, as 12 does for OptionsType and -1 does for
        // the other two enums.
        assertNull(OptionsType.fromId(12));
        assertNull(CarDetailsType.fromId(-1));
        assertNull(IssueType.fromId(-1));
    }

    @Test
    public void insuranceRowsGainCompanyFieldsWhenChecked() {
        // With false, glass lists six rows. With true, reparation has companyName and orgNumber at
        // indexes 6 and 7, since subList(6, 8) excludes its end.
        assertEquals(6, OptionsType.glass.rows(false).size());
        assertEquals(Arrays.asList(CarDetailsType.companyName, CarDetailsType.orgNumber), OptionsType.reparation.rows(true).subList(6, 8));
        // With true, the insurance issue rows have company and claim at indexes 2 and 3.
        assertEquals(Arrays.asList(IssueType.company, IssueType.claim), OptionsType.insurance.issueRows(true).subList(2, 4));
        // addNewDamage must list exactly the insurance issue rows for both flag values, so a
        // change to one set has to be made to the other as well.
        assertEquals(OptionsType.insurance.issueRows(true), IssueType.addNewDamage.issueRows(true));
        assertEquals(OptionsType.insurance.issueRows(false), IssueType.addNewDamage.issueRows(false));
        // The additional rows differ at index 4: reparation has serviceType and insurance has
        // deliveryType. Status has no additional rows at all.
        assertEquals(CarDetailsType.serviceType, OptionsType.reparation.additionalRows().get(4));
        assertEquals(CarDetailsType.deliveryType, OptionsType.insurance.additionalRows().get(4));
        assertTrue(OptionsType.status.additionalRows().isEmpty());
        // The message option lists only the monitor and the status plates, and the delivered parts
        // list only the plate and the parts.
        assertEquals(Arrays.asList(CarDetailsType.monitor, CarDetailsType.statusPlates), OptionsType.message.rows(false));
        assertEquals(Arrays.asList(IssueType.plateNumber, IssueType.partsList), IssueType.partsDeliveredList.issueRows(false));
        // The third issue row of finishProd, at index 2, is finishNext.
        assertEquals(IssueType.finishNext, IssueType.finishProd.issueRows(false).get(2));
        // Each list type maps to its own ControlType: controlList to in and pickupList to other.
        assertEquals(ControlType.in, IssueType.controlList.controlType());
        assertEquals(ControlType.other, IssueType.pickupList.controlType());
    }

    @Test
    public void parametersNameTheFieldsThatTheServerReads() {
        // Both service and serviceType send service_type, so the two rows write the same server
        // field.
        assertEquals("service_type", CarDetailsType.service.parameter());
        assertEquals("service_type", CarDetailsType.serviceType.parameter());
        // Parameter names need not follow the constant names: deliveryType sends status_in and
        // needRental sends rent.
        assertEquals("status_in", CarDetailsType.deliveryType.parameter());
        assertEquals("rent", CarDetailsType.needRental.parameter());
        assertEquals("car_number", CarDetailsType.plate.parameter());
        // statusPlates and play return an empty string, not null, as their parameter.
        assertEquals("", CarDetailsType.statusPlates.parameter());
        assertEquals("damage", IssueType.damageSize.parameter());
        assertEquals("is_insurance", IssueType.insurance.parameter());
        assertEquals("supplier_id", IssueType.supplier.parameter());
        assertEquals("location", IssueType.located.parameter());
        assertEquals("", IssueType.play.parameter());
    }

    @Test
    public void layoutsFollowTheRowKind() {
        // getRowType returns a layout resource id, checked here for each CarDetailsType row kind:
        // checkbox, button, search, dropdown, list and input.
        assertEquals(R.layout.row_checkbox, CarDetailsType.rental.getRowType());
        assertEquals(R.layout.row_button, CarDetailsType.pickup.getRowType());
        assertEquals(R.layout.row_search, CarDetailsType.search.getRowType());
        assertEquals(R.layout.row_dropdown, CarDetailsType.date.getRowType());
        assertEquals(R.layout.row_list, CarDetailsType.messagePlates.getRowType());
        assertEquals(R.layout.row_input, CarDetailsType.name.getRowType());
        // The message option uses row_message while the others use row_button, which fits
        // OptionsTest finding no actionTxt in the message row.
        assertEquals(R.layout.row_message, OptionsType.message.getRowType());
        assertEquals(R.layout.row_button, OptionsType.quality.getRowType());
        assertEquals(R.layout.row_checkbox, IssueType.supervisor.getRowType());
        assertEquals(R.layout.row_play, IssueType.play.getRowType());
        assertEquals(R.layout.row_input, IssueType.located.getRowType());
        assertEquals(R.layout.row_description, IssueType.previewComment.getRowType());
        // The message option's title is the empty string resource.
        assertEquals(R.string.empty, OptionsType.message.getTitle());
        // buttonTitle gives -1 for status, where no button title is set, and a string resource
        // such as save for reparation.
        assertEquals(-1, OptionsType.status.buttonTitle());
        assertEquals(R.string.save, OptionsType.reparation.buttonTitle());
    }
}
