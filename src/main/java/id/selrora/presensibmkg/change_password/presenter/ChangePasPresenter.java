/*
 * Sends one password-change request through the app's shared Volley queue and turns the result
 * into a single ChangePasView callback. A progress dialog is shown before the request is queued,
 * and each response path dismisses it before acting. A JSON status of "201" counts as success; any
 * other status, or an error body's "message", is passed on as a failure. An HTTP 401 is sent to
 * onFailedBcsTokenExp so the caller can refresh the token and retry.
 */
package id.selrora.presensibmkg.change_password.presenter;

import android.content.Context;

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
import id.selrora.presensibmkg.change_password.model.ResponChangePas;
import id.selrora.presensibmkg.service.AppController;
import id.selrora.presensibmkg.utils.DialogUtil;
import id.selrora.presensibmkg.utils.MyPref;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ChangePasPresenter {

    private Context context;
    private ChangePasView changePasView;
    private MyPref pref;

    /**
     * MyPref is built from the same context, which supplies the bearer token for each request.
     */
    public ChangePasPresenter(Context context, ChangePasView changePasView) {
        this.context = context;
        this.changePasView = changePasView;
        pref = new MyPref(context);
    }

    public void changePas(String url, final String oldPas, final String newPas) {
        DialogUtil.showProgressDialog(context, context.getResources().getString(R.string.loading));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DialogUtil.dialogDismiss();
                        Timber.e("RESPONSE " + response);
                        ResponChangePas responChangePas = new Gson().fromJson(response, ResponChangePas.class);
                        // Status is compared as text, so the JSON must carry the code as "201" to
                        // count as success.
                        if (responChangePas.getStatus().equals("201")) {
                            changePasView.onSuccessChangePas(responChangePas.getMessage());
                        } else {
                            changePasView.onFailedChangePas(responChangePas.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogUtil.dialogDismiss();
                        Timber.e("RESPONSE ERROR " + error.getMessage());
                        NetworkResponse response = error.networkResponse;
                        // Only server and auth errors that carry a response body are examined;
                        // timeouts, network errors and other failures get the generic error text.
                        if ((error instanceof ServerError || error instanceof AuthFailureError) && response != null) {
                            if (response.statusCode == 401) {
                                changePasView.onFailedBcsTokenExp();
                            } else {
                                try {
                                    String res = new String(response.data,
                                            HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                                    JSONObject jsonError = new JSONObject(res);
                                    changePasView.onFailedChangePas(jsonError.getString("message"));
                                } catch (UnsupportedEncodingException e1) {
                                    // On an unknown charset the error is only logged and no view
                                    // callback fires, though the dialog is already gone.
                                    e1.printStackTrace();
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                    // A body that is not JSON, or has no "message" key, falls back
                                    // to the generic error text.
                                    changePasView.onFailedChangePas(context.getString(R.string.error));
                                }
                            }
                        } else {
                            changePasView.onFailedChangePas(context.getString(R.string.error));
                        }

                    }
                }
        ) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // JSONObject escapes the passwords so they cannot break the body
                JSONObject params = new JSONObject();
                try {
                    params.put("new_password", newPas);
                    params.put("old_password", oldPas);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Encodes with the platform default charset, while the header declares JSON
                // without a charset.
                return params.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // The token is read from MyPref each time Volley builds the headers, not when the
                // presenter is created.
                headers.put("Authorization", "Bearer " + pref.getKeyLoginToken());

                return headers;
            }
        };

        // Sends the request on the app-wide queue; the callbacks above then run and report to the
        // view.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
