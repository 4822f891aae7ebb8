/*
 * Checks the main screen after login: the toolbar name and photo, and that bottom navigation swaps
 * fragments in fragment_container. Choosing the profile tab again must keep the same profile
 * fragment.
 */
package id.selrora.presensibmkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import id.selrora.presensibmkg.menu_presensi.MenuPresensi;
import id.selrora.presensibmkg.menu_profile.MenuProfile;
import id.selrora.presensibmkg.menu_report.MenuReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void toolbarShowsTheUserAndTheTabsSwitch() throws Exception {
        AppHost.startTestStub();
        MainActivity main = AppHost.openMain(AppHost.login("andi", "andi123"));
        assertEquals("Andi Pratama", ((TextView) main.findViewById(R.id.toolbar_text)).getText().toString());
        ImageView photo = main.findViewById(R.id.toolbar_image);
        // The drawable may arrive after setup, so the test waits for it.
        AppHost.waitFor(() -> photo.getDrawable() != null);
        // Every test user has an empty photo field, so the cicrle_gray drawable is expected.
        assertEquals(R.drawable.cicrle_gray, shadowOf(photo.getDrawable()).getCreatedFromResId());

        assertTrue(shown(main) instanceof MenuPresensi);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.menu_report);
        assertTrue(shown(main) instanceof MenuReport);
        navigation.setSelectedItemId(R.id.menu_profile);
        Fragment profile = shown(main);
        assertTrue(profile instanceof MenuProfile);
        navigation.setSelectedItemId(R.id.menu_profile);
        // Choosing the already selected tab again must not replace the fragment.
        assertSame(profile, shown(main));
        navigation.setSelectedItemId(R.id.menu_presensi);
        // Switching back replaces the profile fragment with a presensi one.
        assertNotSame(profile, shown(main));
        assertTrue(shown(main) instanceof MenuPresensi);
    }

    /**
     * Drains pending fragment transactions while idling the looper, then returns the fragment in
     * the container.
     */
    private static Fragment shown(MainActivity main) {
        // executePendingTransactions returns true while it still ran something, so the loop ends
        // once none remain.
        AppHost.waitFor(() -> !main.getSupportFragmentManager().executePendingTransactions());
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
