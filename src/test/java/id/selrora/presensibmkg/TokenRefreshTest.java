/*
 * Robolectric tests of MainActivity started straight from saved preferences, without the login
 * screen, holding andi's name, a chosen password and the stale token 'token-lama'. With the right
 * password the first load must end with a new token and the log shown; with a wrong one it must
 * end with the app's error alert.
 */
package id.selrora.presensibmkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v7.widget.RecyclerView;

import id.selrora.presensibmkg.utils.MyPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    @Test
    public void anUnknownTokenIsRefreshedAndTheLogAskedAgain() throws Exception {
        MyPref pref = storeLogin("andi123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rvPresensi);
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The stale token must have been replaced in MyPref by a new one of 36 characters.
        assertNotEquals("token-lama", pref.getKeyLoginToken());
        assertEquals(36, pref.getKeyLoginToken().length());
    }

    @Test
    public void aRefusedRefreshShowsTheError() throws Exception {
        storeLogin("salah");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.waitFor(() -> AppHost.alertMessage() != null);
        assertEquals(main.getString(R.string.error), AppHost.alertMessage());
    }

    private static MyPref storeLogin(String password) throws Exception {
        // AppHost.startTestStub runs before anything is written, and the returned MyPref lets a
        // test read the token afterwards.
        AppHost.startTestStub();
        MyPref pref = new MyPref(RuntimeEnvironment.getApplication());
        pref.setKeyIsLogin(true);
        pref.setKeyLoginUser("andi");
        pref.setKeyLoginPassword(password);
        pref.setKeyLoginToken("token-lama");
        return pref;
    }
}
