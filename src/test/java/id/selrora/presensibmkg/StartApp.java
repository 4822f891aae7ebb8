package id.selrora.presensibmkg;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import id.selrora.presensibmkg.login.LoginActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric against stubs/ (README's start command; not a test by default).
 * It logs in with -Dpresensi.user and -Dpresensi.password and prints what the screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startStub(Paths.get(System.getProperty("presensi.data", "stubs/data.json")));
        LoginActivity login = AppHost.login(System.getProperty("presensi.user", ""),
                System.getProperty("presensi.password", ""));
        if (!login.isFinishing()) {
            System.out.println("Alert: " + AppHost.alertMessage());
            return;
        }
        MainActivity main = AppHost.openMain(login);
        System.out.println("Toolbar: " + ((TextView) main.findViewById(R.id.toolbar_text)).getText());
        RecyclerView list = main.findViewById(R.id.rvPresensi);
        TextView empty = main.findViewById(R.id.emptyList);
        AppHost.waitFor(() -> list.getAdapter() != null);
        System.out.println("Presensi: " + (empty.getVisibility() == TextView.VISIBLE ? empty.getText() : "\n" + AppHost.rows(list)));
    }
}
