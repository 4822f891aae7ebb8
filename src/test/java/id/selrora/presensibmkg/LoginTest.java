/*
 * Robolectric tests of the login screen against the presence stub. A good login must finish the
 * activity, save the session in MyPref and show the user on the main screen. Bad input must leave
 * an alert on screen and keep the user logged out.
 */
package id.selrora.presensibmkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import id.selrora.presensibmkg.login.LoginActivity;
import id.selrora.presensibmkg.utils.MyPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs before each test; the stub itself starts only once per JVM, because startStub returns
     * early once the base URL property is set.
     */
    @Before
    public void stub() throws Exception {
        AppHost.startTestStub();
    }

    @Test
    public void goodLoginStoresTheUserAndOpensMain() {
        LoginActivity login = AppHost.login("andi", "andi123");
        assertTrue(login.isFinishing());
        MyPref pref = new MyPref(login);
        assertTrue(pref.getKeyIsLogin());
        // Only the token's length is checked, since its value comes from the stub.
        assertEquals(36, pref.getKeyLoginToken().length());
        assertEquals("andi123", pref.getKeyLoginPassword());
        // This is the device id that AppHost.login gives the shadow telephony service.
        assertEquals("358240051111110", pref.getKeyLoginImei());
        assertEquals("Andi Pratama", pref.getKeyUserName());
        assertEquals("1001", pref.getKeyUserNumber());
        MainActivity main = AppHost.openMain(login);
        assertEquals("Andi Pratama", ((android.widget.TextView) main.findViewById(R.id.toolbar_text)).getText().toString());
    }

    @Test
    public void checkedMistakesShowAnAlertAndStay() {
        LoginActivity login = AppHost.login("andi", "");
        assertEquals(login.getString(R.string.user_pass_not_empty), AppHost.alertMessage());

        // A wrong password shows this exact alert text and saves no login flag.
        login = AppHost.login("andi", "salah");
        assertEquals("Password salah", AppHost.alertMessage());
        assertFalse(login.isFinishing());
        assertFalse(new MyPref(login).getKeyIsLogin());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even good credentials are refused with the no-connection alert.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login = AppHost.login("andi", "andi123");
        assertEquals(login.getString(R.string.info_no_koneksi), AppHost.alertMessage());
        assertFalse(login.isFinishing());
    }
}
