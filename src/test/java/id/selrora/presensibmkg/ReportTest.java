/*
 * Robolectric tests of the report tab: each test logs in as andi, switches the bottom navigation
 * to the report item and waits for rvPresensi to get an adapter. A new adapter instance marks a
 * reload, and the same instance marks a list left alone. Rows and popups are compared as their
 * visible texts in order, joined by ' | '.
 */
package id.selrora.presensibmkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private MainActivity main;
    private RecyclerView list;

    @Before
    public void openReport() throws Exception {
        AppHost.startTestStub();
        main = AppHost.openMain(AppHost.login("andi", "andi123"));
        ((android.support.design.widget.BottomNavigationView) main.findViewById(R.id.navigation))
                .setSelectedItemId(R.id.menu_report);
        // rvPresensi is looked up only once the report's swipeRefresh view exists, and the adapter
        // is awaited on its own because the list can exist before it has one.
        AppHost.waitFor(() -> main.findViewById(R.id.swipeRefresh) != null);
        list = main.findViewById(R.id.rvPresensi);
        AppHost.waitFor(() -> list.getAdapter() != null);
    }

    @Test
    public void reportListsThisMonthUpToTodayAndRefreshesOrStopsOnAFailure() throws Exception {
        Calendar today = Calendar.getInstance();
        // The default view is the current month up to today, one row per day: on the 17th the list
        // holds 17 rows, and the last row must show today's date with a 07:05:00 time.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), list.getAdapter().getItemCount());
        String lastRow = AppHost.texts(AppHost.row(list, list.getAdapter().getItemCount() - 1));
        assertTrue(lastRow, lastRow.contains(new SimpleDateFormat("d MMM yyyy").format(today.getTime()) + " - 07:05:00"));

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefresh);
        assertFalse(swipe.isRefreshing());
        RecyclerView.Adapter<?> before = list.getAdapter();
        // The refresh handler the app registered is read from SwipeRefreshLayout's mListener field
        // by reflection, so the test can call it without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
        // Refreshing is switched on first, as a pull would leave it; otherwise the wait below
        // would pass at once and would not prove that the handler turns the spinner off.
        swipe.setRefreshing(true);
        refresh.onRefresh();
        AppHost.waitFor(() -> !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
        assertNotSame(before, list.getAdapter());

        RecyclerView.Adapter<?> refreshed = list.getAdapter();
        // Inside AppHost.offline the refresh must still end with the spinner off, while the
        // adapter from the last successful load stays in place.
        AppHost.offline(() -> {
            swipe.setRefreshing(true);
            refresh.onRefresh();
            AppHost.waitFor(() -> !swipe.isRefreshing());
        });
        assertFalse(swipe.isRefreshing());
        assertSame(refreshed, list.getAdapter());
    }

    @Test
    public void filterCancelKeepsTheMonthAndOkShowsTheChosenOne() {
        RecyclerView.Adapter<?> thisMonth = list.getAdapter();
        // Month 11 and year 2026 are picked; Cancel must reload nothing, so the same adapter
        // instance remains.
        pickMonth(11, 2026, DialogInterface.BUTTON_NEGATIVE);
        assertSame(thisMonth, list.getAdapter());

        pickMonth(11, 2026, DialogInterface.BUTTON_POSITIVE);
        // OK replaces the adapter. November 2026 has 30 days, so there are 30 rows, and its first
        // day is a Sunday, hence 'Minggu, 1 Nov 2026' as a weekend row with code L.
        AppHost.waitFor(() -> list.getAdapter() != thisMonth);
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("Minggu, 1 Nov 2026 | Akhir Pekan | Masuk | - | Pulang | - | L", AppHost.texts(AppHost.row(list, 0)));
        assertEquals("Senin, 2 Nov 2026 | Masuk | 2 Nov 2026 - 07:45:00 | Pulang | 2 Nov 2026 - 16:30:00 | TL",
                AppHost.texts(AppHost.row(list, 1)));
        assertEquals("Selasa, 3 Nov 2026 | Cuti Bersama | Masuk | - | Pulang | - | L", AppHost.texts(AppHost.row(list, 2)));
        assertEquals("Rabu, 4 Nov 2026 | Masuk | - | Pulang | - | TK", AppHost.texts(AppHost.row(list, 3)));
        assertEquals("Kamis, 5 Nov 2026 | Masuk | 5 Nov 2026 - 07:10:00 | Pulang | 5 Nov 2026 - 16:05:00 | H",
                AppHost.texts(AppHost.row(list, 4)));
        // The first entry of each row's code list is coloured by its code: TL on row 1 is red, L
        // on row 2 is tint_mode and H on row 4 is green.
        assertEquals(main.getResources().getColor(R.color.red), codeColor(1));
        assertEquals(main.getResources().getColor(R.color.tint_mode), codeColor(2));
        assertEquals(main.getResources().getColor(R.color.green), codeColor(4));
    }

    @Test
    public void tappingADayOpensItsPopupUntilTutup() {
        pickMonth(11, 2026, DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 30);

        Dialog popup = tap(2);
        assertEquals("Selasa, 3 Nov 2026 | Cuti Bersama | Masuk | - | Pulang | - | L | Keterangan | Libur | Tutup",
                AppHost.texts(popup.getWindow().getDecorView()));
        // Tutup must dismiss the popup before the next tap, so that the wait in tap can tell the
        // new popup from this one.
        popup.findViewById(R.id.tutup).performClick();
        assertFalse(popup.isShowing());

        popup = tap(1);
        assertEquals("Senin, 2 Nov 2026 | Masuk | 2 Nov 2026 - 07:45:00 | Pulang | 2 Nov 2026 - 16:30:00 | TL"
                + " | Keterangan | Terlambat | Tutup", AppHost.texts(popup.getWindow().getDecorView()));
    }

    /**
     * Opens the filter through the options menu item mfilter and takes the dialog of the fragment
     * tagged MonthYearPickerDialog. It sets the month picker (11 gives November) and the year
     * picker, presses the given button and returns once the dialog has closed.
     */
    private void pickMonth(int month, int year, int button) {
        shadowOf(main).clickMenuItem(R.id.mfilter);
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MonthYearPickerDialog") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("MonthYearPickerDialog")).getDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker_month)).setValue(month);
        ((NumberPicker) dialog.findViewById(R.id.picker_year)).setValue(year);
        dialog.getButton(button).performClick();
        AppHost.waitFor(() -> !dialog.isShowing());
    }

    /**
     * Clicks the row and returns the newest dialog once it shows. A popup left open from an
     * earlier tap would satisfy the wait too, so callers close each popup first.
     */
    private Dialog tap(int position) {
        AppHost.row(list, position).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private int codeColor(int position) {
        RecyclerView codes = AppHost.row(list, position).findViewById(R.id.rvCode);
        return ((ColorDrawable) codes.getChildAt(0).getBackground()).getColor();
    }
}
