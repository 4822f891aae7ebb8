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
        AppHost.startTestStub();
        MyPref pref = new MyPref(RuntimeEnvironment.getApplication());
        pref.setKeyIsLogin(true);
        pref.setKeyLoginUser("andi");
        pref.setKeyLoginPassword("andi123");
        pref.setKeyLoginToken("token-lama");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rvPresensi);
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotEquals("token-lama", pref.getKeyLoginToken());
        assertEquals(36, pref.getKeyLoginToken().length());
    }
}
