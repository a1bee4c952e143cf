/*
 * Drives RegisterActivity through its form. One test checks that a new account reaches the
 * server's accounts with its email and company, and that logging in with it works. The other
 * checks that an empty field and mismatched passwords each show their own toast.
 */
package zaltavio.customer;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zaltavio.customer.ui.activities.OptionsActivity;
import zaltavio.customer.ui.activities.RegisterActivity;

/** Register a new account, then log in with it. */
public class RegisterTest extends AppTest {

    /**
     * Each call builds a new RegisterActivity and types all five fields before tapping Register,
     * so two calls in one test share no field state.
     */
    private RegisterActivity fill(String password, String confirm) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.nameTxt, "Olle Holm");
        type(register, R.id.emailTxt, "olle@customer.example");
        type(register, R.id.companyTxt, "Holm AB");
        type(register, R.id.passTxt, password);
        type(register, R.id.confirmPassTxt, confirm);
        tap(register, R.id.registerBtn);
        return register;
    }

    @Test
    public void newAccountRegistersThenLogsIn() {
        RegisterActivity register = fill("secret1", "secret1");
        // Valid input must lead on to OptionsActivity, where the stored user id is read and used
        // as the account's index in the server's accounts.
        OptionsActivity options = next(register, OptionsActivity.class);
        String id = Utilities.getUserId(options);
        assertEquals("olle@customer.example", server.find("accounts", Integer.parseInt(id)).optString("email"));
        assertEquals("Holm AB", server.find("accounts", Integer.parseInt(id)).optString("company"));

        // Logging in with the new credentials must yield the same user id that registration
        // stored.
        assertEquals(id, Utilities.getUserId(logIn("olle@customer.example", "secret1")));
    }

    @Test
    public void emptyFieldAndDifferentPasswordsGetTheirToasts() {
        fill("secret1", "");
        assertEquals("All fields are required.", ShadowToast.getTextOfLatestToast());
        RegisterActivity register = fill("secret1", "secret2");
        assertEquals("Password doesn't match.", ShadowToast.getTextOfLatestToast());
        // After the mismatch toast, the progress dialog must not be showing.
        assertFalse(register.pd.isShowing());
    }
}
