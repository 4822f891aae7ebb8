/*
 * Static helpers for a one-button alert and for a single tracked progress dialog, which callers
 * show and later dismiss.
 */
package id.selrora.presensibmkg.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import id.selrora.presensibmkg.R;

public class DialogUtil {

    private static ProgressDialog progressDialog;

    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void showProgressDialog(Context context, String message) {
        // Closing any earlier progress dialog first means at most one is tracked at a time.
        dialogDismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The dialog cannot be cancelled, so it stays on screen until dialogDismiss is called.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so a second dismiss does
        // nothing.
        progressDialog = null;
    }
}
