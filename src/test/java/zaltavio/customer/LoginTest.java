/*
 * Logs in through the launcher screen against the WorkshopServer and checks what is stored or
 * shown for a good login, an empty field, a wrong password and the register button.
 */
package zaltavio.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zaltavio.customer.ui.activities.LoginActivity;
import zaltavio.customer.ui.activities.OptionsActivity;
import zaltavio.customer.ui.activities.RegisterActivity;

/** Log in on the launcher screen. */
public class LoginTest extends AppTest {

    @Test
    public void seededCustomerLogsInAndReachesOptions() {
        OptionsActivity options = logIn(CUSTOMER_EMAIL, CUSTOMER_PASSWORD);
        // A good login stores the user id, 3 for this customer, and an access token.
        assertEquals("3", Utilities.getUserId(options));
        assertNotNull(Utilities.getAccessToken(options));
    }

    @Test
    public void emptyFieldGetsToastAndSendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.emailTxt, CUSTOMER_EMAIL);
        tap(login, R.id.loginBtn);
        assertEquals("All fields are required.", ShadowToast.getTextOfLatestToast());
        // The empty password is caught before any request, so the progress dialog never opens.
        assertFalse(login.pd.isShowing());
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.emailTxt, CUSTOMER_EMAIL);
        type(login, R.id.passTxt, "wrong");
        tap(login, R.id.loginBtn);
        // The dialog opens at once and closes when the server refuses; the screen stays and no
        // token is saved.
        assertTrue(login.pd.isShowing());
        await(() -> !login.pd.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Utilities.getAccessToken(login));
    }

    @Test
    public void registerButtonOpensRegistration() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register button starts RegisterActivity without any login.
        tap(login, R.id.registerBtn);
        next(login, RegisterActivity.class);
    }
}
