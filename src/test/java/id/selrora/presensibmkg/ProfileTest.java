/*
 * Tests of the profile tab and the change-password sheet against the stub. The profile shows the
 * logged-in user and hides the action bar. Logout asks for confirmation, and only the positive
 * answer clears MyPref and starts LoginActivity as a fresh task. The sheet flags empty and
 * mismatched fields and shows an alert for a wrong old password. A successful change saves the new
 * password, closes the sheet and lets the next login use it.
 */
package id.selrora.presensibmkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import id.selrora.presensibmkg.login.LoginActivity;
import id.selrora.presensibmkg.utils.MyPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Each call writes a new data file, but the stub from the first call keeps serving. Changes
     * such as a new password therefore last for later tests in the same JVM, and only the
     * successful password-change test logs in as its user.
     */
    @Before
    public void stub() throws Exception {
        AppHost.startTestStub();
    }

    @Test
    public void profileShowsTheUserAndLogoutAsksThenClearsIt() {
        MainActivity main = openProfile("dewi", "dewi123");
        assertEquals("Dewi Lestari", ((TextView) main.findViewById(R.id.namaUser)).getText().toString());
        assertEquals("1002", ((TextView) main.findViewById(R.id.numberuser)).getText().toString());
        // The profile tab hides the action bar.
        assertFalse(main.getSupportActionBar().isShowing());

        main.findViewById(R.id.conlogout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.logoutinfo), String.valueOf(shadowOf(confirm).getMessage()));
        // Cancelling keeps the session and starts no activity.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitFor(() -> !confirm.isShowing());
        assertTrue(new MyPref(main).getKeyIsLogin());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.conlogout).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming clears the session values to empty and opens login.
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> !sure.isShowing());
        MyPref pref = new MyPref(main);
        assertFalse(pref.getKeyIsLogin());
        assertEquals("", pref.getKeyLoginToken());
        assertEquals("", pref.getKeyUserName());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // New task plus clear task leaves login as the only activity in its task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_presensi);
        // Returning to the presensi tab shows the action bar again; the wait covers the tab
        // switch.
        AppHost.waitFor(() -> main.getSupportActionBar().isShowing());
        assertTrue(main.getSupportActionBar().isShowing());
    }

    @Test
    public void changePasswordStoresTheNewOne() {
        MainActivity main = openProfile("sari", "sari123");
        // Stores a token other than the one the login saved, so the change must still succeed with
        // it in place.
        new MyPref(main).setKeyLoginToken("token-lama");
        DialogFragment sheet = openSheet(main);
        change(sheet, "sari123", "baru456", "baru456");
        AppHost.waitFor(() -> "Password berhasil diubah".equals(AppHost.alertMessage()));
        assertEquals("Password berhasil diubah", AppHost.alertMessage());
        // On success the sheet is dismissed.
        assertFalse(sheet.isAdded());
        // The new password is saved locally, and a fresh login with it succeeds on the stub.
        assertEquals("baru456", new MyPref(main).getKeyLoginPassword());
        assertTrue(AppHost.login("sari", "baru456").isFinishing());
    }

    @Test
    public void changePasswordMistakes() {
        MainActivity main = openProfile("dewi", "dewi123");
        DialogFragment sheet = openSheet(main);
        // An empty old password gives the not_empty alert.
        change(sheet, "", "baru456", "baru456");
        assertEquals(main.getString(R.string.not_empty), AppHost.alertMessage());

        // Mismatched new passwords put pass_not_match on both input layouts.
        change(sheet, "dewi123", "baru456", "lain789");
        TextInputLayout layNew = sheet.getDialog().findViewById(R.id.laynewpassword);
        TextInputLayout layNewRe = sheet.getDialog().findViewById(R.id.laynewrepassword);
        assertEquals(main.getString(R.string.pass_not_match), String.valueOf(layNew.getError()));
        assertEquals(main.getString(R.string.pass_not_match), String.valueOf(layNewRe.getError()));
        ((EditText) sheet.getDialog().findViewById(R.id.etnewrepas)).setText("baru456");
        // Typing a matching confirmation clears both errors without pressing the button.
        assertNull(layNew.getError());
        assertNull(layNewRe.getError());

        // A wrong old password gives its alert and leaves the saved password unchanged.
        change(sheet, "keliru", "baru456", "baru456");
        AppHost.waitFor(() -> "Password lama salah".equals(AppHost.alertMessage()));
        assertEquals("Password lama salah", AppHost.alertMessage());
        assertEquals("dewi123", new MyPref(main).getKeyLoginPassword());
    }

    /**
     * Logs in, opens the main screen and switches to the profile tab, waiting until its name view
     * exists.
     */
    private static MainActivity openProfile(String user, String password) {
        MainActivity main = AppHost.openMain(AppHost.login(user, password));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_profile);
        AppHost.waitFor(() -> main.findViewById(R.id.namaUser) != null);
        return main;
    }

    /**
     * Presses the change-password row, then waits for a DialogFragment whose view has been created
     * before returning it.
     */
    private static DialogFragment openSheet(MainActivity main) {
        main.findViewById(R.id.changepascon).performClick();
        AppHost.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment && f.getView() != null));
        return (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
    }

    /**
     * Fills the old, new and repeated password fields of the sheet and presses its button; it does
     * not wait for the result.
     */
    private static void change(DialogFragment sheet, String old, String fresh, String repeat) {
        ((EditText) sheet.getDialog().findViewById(R.id.etoldpas)).setText(old);
        ((EditText) sheet.getDialog().findViewById(R.id.etnewpas)).setText(fresh);
        ((EditText) sheet.getDialog().findViewById(R.id.etnewrepas)).setText(repeat);
        sheet.getDialog().findViewById(R.id.btchangepass).performClick();
    }
}
