/*
 * Fetches the attendance log for a date range from the server and reports the outcome to a
 * LogPresensiView. A single POST request carries the start and end dates as a JSON body and a
 * bearer token read from MyPref. Volley runs the request from the shared AppController queue and
 * calls the listeners below. Success or failure is decided first by the "status" field in the
 * response body, then, for HTTP errors, by the status code. A 401 goes to a separate token-expiry
 * callback so the view can refresh the token and retry.
 */
package id.selrora.presensibmkg.menu_presensi.presenter;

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
import id.selrora.presensibmkg.menu_presensi.model.DataLogPresensi;
import id.selrora.presensibmkg.menu_presensi.model.ResponLogPresensi;
import id.selrora.presensibmkg.service.AppController;
import id.selrora.presensibmkg.utils.MyPref;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LogPresensiPresenter {

    private Context context;
    private LogPresensiView logPresensiView;
    private MyPref pref;
    public LogPresensiPresenter(Context context, LogPresensiView logPresensiView) {
        this.context = context;
        this.logPresensiView = logPresensiView;
        pref = new MyPref(context);
    }

    /**
     * Only queues the request and returns at once; start and end are put into the body exactly as
     * given.
     */
    public void getLogPresensi(String url, final String start, final String end){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.e("RESPONSE "+response);
                ResponLogPresensi result = new Gson().fromJson(response, ResponLogPresensi.class);
                // The outcome comes from the JSON "status" string, not the HTTP code. "200" passes
                // the data list on. "204" passes the server's message together with whatever data
                // came back. Any other value reports the generic error string with an empty list.
                if (result.getStatus().equals("200")){
                    logPresensiView.onSuccessGetLog(result.getData());
                }else if (result.getStatus().equals("204")){
                    logPresensiView.onFailedGetLog(result.getMessage(), result.getData());
                }else {
                    logPresensiView.onFailedGetLog(context.getString(R.string.error), new ArrayList<DataLogPresensi>());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Timber.e("RESPONSE ERROR "+error.getMessage());
                NetworkResponse response = error.networkResponse;
                // Only server and auth errors that carry a response are inspected. Timeouts,
                // connection failures and errors without a response fall through to the generic
                // error at the bottom.
                if ((error instanceof ServerError || error instanceof AuthFailureError) && response != null) {
                    // A 401 status gets its own callback instead of a message.
                    if (response.statusCode == 401){
                        logPresensiView.onFailedBcsTokenExp();
                    }else {
                        try {
                            // Decodes the error body using the charset named in the Content-Type
                            // header, or UTF-8 when none is given, then shows its "message" field.
                            String jsonError = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                            JSONObject obj = new JSONObject(jsonError);
                            logPresensiView.onFailedGetLog(obj.getString("message"), new ArrayList<DataLogPresensi>());
                        } catch (UnsupportedEncodingException e1) {
                            // Couldn't properly decode data to string
                            e1.printStackTrace();
                        } catch (JSONException e2) {
                            // returned data is not JSONObject?
                            e2.printStackTrace();
                            logPresensiView.onFailedGetLog(context.getString(R.string.error), new ArrayList<DataLogPresensi>());
                        }
                    }
                }else {
                    logPresensiView.onFailedGetLog(context.getString(R.string.error), new ArrayList<DataLogPresensi>());
                }
            }
        }){

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body has the shape {"start_date": start, "end_date": end}, spread over
                // tab-indented lines.
                String params = "{\n" +
                        "\t\"start_date\": \""+start+"\",\n" +
                        "\t\"end_date\": \""+end+"\"\n" +
                        "}";
                Timber.e("PARAMS "+params);
                return params.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer "+pref.getKeyLoginToken());
                // only header names are logged so the token stays out of the log
                Timber.e("HEADERS "+headers.keySet());
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
