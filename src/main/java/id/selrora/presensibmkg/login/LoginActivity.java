/*
 * Collects a username and password, checks that both are filled in, that phone-state permission is
 * granted and that the device is online, then passes them with the login endpoint to
 * LoginPresenter. The presenter answers through the three LoginView callbacks, which either open
 * MainActivity or show an alert dialog.
 */
package id.selrora.presensibmkg.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;

import id.selrora.presensibmkg.BaseActivity;
import id.selrora.presensibmkg.MainActivity;
import id.selrora.presensibmkg.R;
import id.selrora.presensibmkg.login.presenter.LoginPresenter;
import id.selrora.presensibmkg.login.presenter.LoginView;
import id.selrora.presensibmkg.service.API;
import id.selrora.presensibmkg.utils.DialogUtil;
import id.selrora.presensibmkg.utils.InternetUtils;

public class LoginActivity extends BaseActivity implements LoginView {

    private TextInputEditText etUser, etPass;
    private Button btLogin;
    private LoginPresenter presenter;

    /**
     * Passed to requestPermissions, and holds only the phone-state permission the presenter needs
     * to read the device identifier.
     */
    private String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initClick();

        // The click listener reads presenter only when tapped, and taps are not delivered until
        // onCreate returns, so setting it after initClick is fine.
        presenter = new LoginPresenter(this, this);
    }

    private void initClick(){
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: empty fields, then permission, then connectivity, so
                // each tap gives at most one alert or request.
                if(etUser.getText().toString().isEmpty() || etPass.getText().toString().isEmpty()){
                    DialogUtil.showAlert(LoginActivity.this, getResources().getString(R.string.user_pass_not_empty));
                }else{
                    if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED){
                        // This tap ends after the request, and the login call is made only on a
                        // tap after the permission is granted.
                        ActivityCompat.requestPermissions(LoginActivity.this, PERMISSIONS, 1);
                    }else{
                        if(InternetUtils.isConnectedToInternet(LoginActivity.this)){
                            presenter.login(API.LOGIN,
                                    etUser.getText().toString(), etPass.getText().toString());
                        }else{
                            DialogUtil.showAlert(LoginActivity.this, getResources().getString(R.string.info_no_koneksi));
                        }
                    }
                }
            }
        });
    }

    private void initView(){
        etUser = findViewById(R.id.etusername);
        etPass = findViewById(R.id.etpassword);
        btLogin = findViewById(R.id.login);
    }

    @Override
    public void onSuccessLogin() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the login screen, so pressing back from MainActivity does not return
        // here.
        finish();
    }

    @Override
    public void onFailedLogin(String message) {
        DialogUtil.showAlert(this, message);
    }

    @Override
    public void onFailedFromServer() {
        // Generic error alert, used by the presenter for a non-200 status, an unreadable error
        // body, network errors and a missing permission.
        DialogUtil.showAlert(this, getResources().getString(R.string.error));
    }
}
