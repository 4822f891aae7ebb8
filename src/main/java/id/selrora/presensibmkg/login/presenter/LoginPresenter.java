/*
 * Performs the login request: it shows a progress dialog, reads the device identifier,
 * manufacturer and model, and posts them with the credentials as a JSON body through the app's
 * Volley queue. On status "200" it stores the token, credentials, device details and employee
 * profile in MyPref, then calls onSuccessLogin. Other outcomes end in onFailedLogin or
 * onFailedFromServer. The device values are kept in fields because the request's getBody reads
 * them after login has returned.
 */
package id.selrora.presensibmkg.login.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import id.selrora.presensibmkg.R;
import id.selrora.presensibmkg.login.model.ResponLogin;
import id.selrora.presensibmkg.service.AppController;
import id.selrora.presensibmkg.utils.DialogUtil;
import id.selrora.presensibmkg.utils.MyPref;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LoginPresenter {
    private Context context;
    private LoginView loginView;
    private MyPref pref;

    private TelephonyManager telephonyManager;
    private String imei, brand, series;

    public LoginPresenter(Context context, LoginView loginView) {
        this.context = context;
        this.loginView = loginView;
        pref = new MyPref(context);
    }

    public void login(String url, final String username, final String password) {
        DialogUtil.showProgressDialog(context, context.getResources().getString(R.string.loading));
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The permission is checked again because getDeviceId throws a SecurityException without
        // READ_PHONE_STATE, and the dialog is dismissed first so it does not stay on screen.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            DialogUtil.dialogDismiss();
            loginView.onFailedFromServer();
            return;
        }

        // These are fields shared with the anonymous request, so a second login call made before
        // this request's body is built would overwrite them.
        imei = telephonyManager.getDeviceId();
        brand = Build.MANUFACTURER;
        series = Build.MODEL;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Each exit from login dismisses the progress dialog shown at its start before it
                // tells the view.
                DialogUtil.dialogDismiss();
                // the body carries the login token, so it is not logged
                Timber.e("RESPONSE received");
                ResponLogin responLogin = new Gson().fromJson(response, ResponLogin.class);
                // Status is compared as text, so only the exact string 200 counts as success. The
                // first entry of data supplies the token and the profile.
                if(responLogin.getStatus().equals("200")){
                    pref.setKeyIsLogin(true);
                    pref.setKeyLoginToken(responLogin.getData().get(0).getToken());
                    pref.setKeyLoginUser(username);
                    pref.setKeyLoginPassword(password);
                    pref.setKeyLoginImei(imei);
                    pref.setKeyLoginBrand(brand);
                    pref.setKeyLoginSeri(series);

                    pref.setKeyUserName(responLogin.getData().get(0).getEmpName());
                    pref.setKeyUserPic(responLogin.getData().get(0).getEmpPhoto());
                    pref.setKeyUserNumber(responLogin.getData().get(0).getEmpNumber());

                    loginView.onSuccessLogin();
                }else{
                    loginView.onFailedFromServer();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dialogDismiss();
                Timber.e("RESPONSE ERROR " + error.getMessage());
                NetworkResponse response = error.networkResponse;
                // Only a ServerError that carries a response is read for a message. Timeouts, lost
                // connections and other errors go to the generic callback.
                if (error instanceof ServerError && response != null) {
                    try {
                        // Decodes with the charset named in the response headers, and falls back
                        // to UTF-8 when none is given.
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        JSONObject obj = new JSONObject(res);
                        // A body that is not JSON, or has no message field, throws JSONException
                        // and ends in onFailedFromServer instead.
                        loginView.onFailedLogin(obj.getString("message"));
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not a JSON object
                        e2.printStackTrace();
                        loginView.onFailedFromServer();
                    }
                }else{
                    loginView.onFailedFromServer();
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // built with JSONObject so quotes in the credentials are escaped
                JSONObject body = new JSONObject();
                try {
                    body.put("user_name", username);
                    body.put("user_password", password);
                    // String.valueOf turns a null identifier into the text "null" rather than a
                    // JSON null, for example when getDeviceId returns null.
                    body.put("device_imei", String.valueOf(imei));
                    body.put("device_phone_brand", String.valueOf(brand));
                    body.put("device_phone_series", String.valueOf(series));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String param = body.toString();
                // Encoded with the platform default charset.
                return param.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Declares the JSON body built in getBody.
                headers.put("Content-Type", "application/json");
                Timber.e("HEADERS " + headers);
                return headers;
            }
        };
        // The request runs asynchronously. login returns at once, and the listeners above deliver
        // the outcome later.
        AppController.getInstance().addToRequestQueue(request);
    }
}
