/*
 * Callbacks ChangePasPresenter uses to report a password change's outcome.
 */
package id.selrora.presensibmkg.change_password.presenter;

public interface ChangePasView {
    void onSuccessChangePas(String msg);

    void onFailedChangePas(String msg);

    void onFailedBcsTokenExp();
}
