/*
 * Gets a new session token by replaying the login request with the user name, password and device
 * details saved in MyPref. On a body status of "200" it stores the returned token and calls
 * RefreshTokenView. A failure, whether another status or a Volley error, shows a generic alert
 * through DialogUtil and does not call the view. refreshToken only queues the request on the
 * shared AppController queue and returns at once.
 */
package id.selrora.presensibmkg.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import id.selrora.presensibmkg.R;
import id.selrora.presensibmkg.login.model.ResponLogin;
import id.selrora.presensibmkg.service.API;
import id.selrora.presensibmkg.service.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RefreshToken {

    private RefreshTokenView refreshTokenView;
    private Context context;
    private MyPref pref;

    public RefreshToken(Context context, RefreshTokenView refreshTokenView) {
        this.context = context;
        this.refreshTokenView = refreshTokenView;
        pref = new MyPref(context);
    }

    public void refreshToken(){
        // No Authorization header is sent here, because the credentials travel in the body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, API.LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ResponLogin result = new Gson().fromJson(response, ResponLogin.class);
                        if(result.getStatus().equals("200")){
                            // The token is taken from the first element of the data list. It is
                            // saved before onSuccessRefresh runs, so a request retried from that
                            // callback picks up the new token when its headers are built.
                            String token = result.getData().get(0).getToken();
                            pref.setKeyLoginToken(token);
                            refreshTokenView.onSuccessRefresh();
                        } else {
                            DialogUtil.showAlert(context, context.getString(R.string.error));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error gives the same generic alert, whatever its cause.
                        DialogUtil.showAlert(context, context.getString(R.string.error));
                    }
                }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // stored values are quoted so that special characters keep the JSON valid
                String requestBody = "{\n" +
                        "\t\"user_name\": " + JSONObject.quote(pref.getKeyLoginUser()) + ",\n" +
                        "\t\"user_password\": " + JSONObject.quote(pref.getKeyLoginPassword()) + ",\n" +
                        "\t\"device_imei\": " + JSONObject.quote(pref.getKeyLoginImei()) + ",\n" +
                        "\t\"device_phone_brand\": " + JSONObject.quote(pref.getKeyLoginBrand()) + ",\n" +
                        "\t\"device_phone_series\": " + JSONObject.quote(pref.getKeyLoginSeri()) + "\n" +
                        "\t\n" +
                        "}";
                // JSONObject.quote wraps each value in double quotes and escapes characters such
                // as quotes and backslashes, so a"b is sent as "a\"b". The bytes use the platform
                // default charset.
                return requestBody.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        //making the request to volley singleton

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Only success is reported to the view, since failures are shown directly as alerts.
     */
    public interface RefreshTokenView {
        void onSuccessRefresh();
    }

}
