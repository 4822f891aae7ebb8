/*
 * Tests of the presensi tab against the stub. It checks today's records for one test user listed
 * oldest first, the server's message for a user with no records, and the error text when no server
 * can be reached.
 */
package id.selrora.presensibmkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresenceLogTest {

    @Before
    public void stub() throws Exception {
        AppHost.startTestStub();
    }

    @Test
    public void presensiTabListsTodaysRecordsOldestFirst() {
        MainActivity main = AppHost.openMain(AppHost.login("andi", "andi123"));
        // The date part of each row is expected in this pattern, in the default locale.
        String today = new SimpleDateFormat("d MMM yyyy").format(new Date());
        String rows = AppHost.rows(main.findViewById(R.id.rvPresensi));
        // The stub data lists the 16:10 record before the 07:05 one, so this expected order shows
        // the rows are sorted by time.
        assertTrue(rows, rows.matches("\\w+, " + today + " - 07:05:00 WIB \\| Kantor Pusat\n"
                + "\\w+, " + today + " - 16:10:00 WIB \\| Gerbang Timur\n"));
        assertEquals(View.GONE, main.findViewById(R.id.emptyList).getVisibility());
    }

    @Test
    public void noRecordsShowTheServersMessageAndAFailedRequestTheError() throws Exception {
        MainActivity main = AppHost.openMain(AppHost.login("dewi", "dewi123"));
        TextView empty = main.findViewById(R.id.emptyList);
        AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Belum ada data presensi", empty.getText().toString());
        // The adapter is set even when there is nothing to show.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvPresensi)).getAdapter().getItemCount());

        AppHost.offline(() -> {
            // Built without an intent while every connection goes to a closed port, so the request
            // fails and the error string fills the empty-list text.
            MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView error = offline.findViewById(R.id.emptyList);
            AppHost.waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(offline.getString(R.string.error), error.getText().toString());
        });
    }
}
