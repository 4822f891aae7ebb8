/*
 * Callbacks LoginPresenter uses to report a login outcome to the screen.
 */
package id.selrora.presensibmkg.login.presenter;

public interface LoginView {

    void onSuccessLogin();
    void onFailedLogin(String message);
    void onFailedFromServer();
}
