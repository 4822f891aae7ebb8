/*
 * Wraps one private SharedPreferences file holding the login flag, the credentials and device
 * details sent at login, the session token, and profile fields. Each setter writes one key and
 * commits through a single shared Editor. Getters return false or an empty string for an absent
 * key. logout resets every key to those same defaults, so after logout the getters return what a
 * fresh install would.
 */
package id.selrora.presensibmkg.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPref {

    private static final String PREF_NAME = "PrefName";
    private static final String KEY_IS_LOGIN = "login";
    private static final String KEY_LOGIN_TOKEN = "token";
    private static final String KEY_LOGIN_USER = "uname";
    private static final String KEY_LOGIN_PASSWORD = "password";
    private static final String KEY_LOGIN_IMEI = "imei";
    private static final String KEY_LOGIN_BRAND = "brand";
    private static final String KEY_LOGIN_SERI = "seri";

    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_PIC = "user_pic";
    private static final String KEY_USER_NUMBER = "user_number";

    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    private SharedPreferences pref;
    /**
     * One Editor is created in the constructor and reused for every write.
     */
    private SharedPreferences.Editor editor;
    private Context _context;

    public MyPref(Context context) {
        this._context = context;
        // MODE_PRIVATE limits the file to this app.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void logout() {
        setKeyIsLogin(false);
        setKeyLoginToken("");
        setKeyLoginUser("");
        setKeyLoginPassword("");
        setKeyLoginImei("");
        setKeyLoginBrand("");
        setKeyLoginSeri("");

        setKeyUserName("");
        setKeyUserPic("");
        setKeyUserNumber("");

        pref.edit().remove(PREF_NAME).commit();
    }

    /**
     * commit writes to disk synchronously before returning, so the value is saved when the setter
     * ends.
     */
    public void setKeyIsLogin(boolean isLogin) {
        editor.putBoolean(KEY_IS_LOGIN, isLogin);
        editor.commit();
    }

    /**
     * This is never null, because a missing key yields the default false.
     */
    public Boolean getKeyIsLogin() {
        return pref.getBoolean(KEY_IS_LOGIN, false);
    }

    public void setKeyLoginToken(String token) {
        editor.putString(KEY_LOGIN_TOKEN, token);
        editor.commit();
    }

    /**
     * MenuReportPresenter reads this for its Authorization header, and RefreshToken overwrites it
     * after a successful login.
     */
    public String getKeyLoginToken() {
        return pref.getString(KEY_LOGIN_TOKEN, "");
    }

    public void setKeyLoginUser(String user) {
        editor.putString(KEY_LOGIN_USER, user);
        editor.commit();
    }

    public String getKeyLoginUser() {
        return pref.getString(KEY_LOGIN_USER, "");
    }

    /**
     * The stored password is what RefreshToken sends when it logs in again.
     */
    public void setKeyLoginPassword(String password) {
        editor.putString(KEY_LOGIN_PASSWORD, password);
        editor.commit();
    }

    public String getKeyLoginPassword() {
        return pref.getString(KEY_LOGIN_PASSWORD, "");
    }

    public void setKeyLoginImei(String imei) {
        editor.putString(KEY_LOGIN_IMEI, imei);
        editor.commit();
    }
    public String getKeyLoginImei() {
        return pref.getString(KEY_LOGIN_IMEI, "");
    }

    public void setKeyLoginBrand(String brand) {
        editor.putString(KEY_LOGIN_BRAND, brand);
        editor.commit();
    }
    public String getKeyLoginBrand() {
        return pref.getString(KEY_LOGIN_BRAND, "");
    }

    public void setKeyLoginSeri(String seri) {
        editor.putString(KEY_LOGIN_SERI, seri);
        editor.commit();
    }
    public String getKeyLoginSeri() {
        return pref.getString(KEY_LOGIN_SERI, "");
    }

    public void setKeyUserName(String userName) {
        editor.putString(KEY_USER_NAME, userName);
        editor.commit();
    }

    public String getKeyUserName() {
        return pref.getString(KEY_USER_NAME, "");
    }

    public void setKeyUserPic(String userPic) {
        editor.putString(KEY_USER_PIC, userPic);
        editor.commit();
    }

    public String getKeyUserPic() {
        return pref.getString(KEY_USER_PIC, "");
    }

    public void setKeyUserNumber(String userNumber) {
        editor.putString(KEY_USER_NUMBER, userNumber);
        editor.commit();
    }

    public String getKeyUserNumber() {
        return pref.getString(KEY_USER_NUMBER, "");
    }
}
