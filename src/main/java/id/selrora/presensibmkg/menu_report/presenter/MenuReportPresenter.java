/*
 * Fetches the report for a date range by sending a Volley POST with a JSON body and a bearer token
 * read from MyPref. The response is parsed with Gson into ResponReport, and each outcome goes to
 * the MenuReportView given at construction. A body status of "200" delivers the data. Any other
 * body status, a network failure or an unreadable error body delivers a generic error string. An
 * HTTP 401 calls the token-expiry callback, and other server errors pass on the server's "message"
 * field. getReport only queues the request and returns, so results arrive later on Volley's
 * delivery thread.
 */
package id.selrora.presensibmkg.menu_report.presenter;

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
import id.selrora.presensibmkg.menu_report.model.ResponReport;
import id.selrora.presensibmkg.service.AppController;
import id.selrora.presensibmkg.utils.MyPref;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MenuReportPresenter {

    private MenuReportView menuReportView;
    private Context context;
    private MyPref pref;

    public MenuReportPresenter(Context context, MenuReportView menuReportView) {
        this.context = context;
        this.menuReportView = menuReportView;
        pref = new MyPref(context);
    }

    /**
     * start and end are written into the body as given, so the caller must pass them in the format
     * the server expects.
     */
    public void getReport(String url, String start, String end) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.e("RESPONSE " + response);
                        ResponReport result = new Gson().fromJson(response, ResponReport.class);
                        // This checks the status field inside the JSON body, which is compared as
                        // a string and is separate from the HTTP status code.
                        if(result.getStatus().equals("200")){
                            menuReportView.onSuccessGetLog(result.getData());
                        } else {
                            menuReportView.onFailedGetLog(context.getString(R.string.error));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Timber.e("RESPONSE ERROR " + error.getMessage());
                        NetworkResponse response = error.networkResponse;
                        // Only these two error types with a response attached carry a status code
                        // and body worth reading. Timeouts and connection failures have no
                        // response and go to the generic branch.
                        if ((error instanceof ServerError || error instanceof AuthFailureError) && response != null) {
                            // A 401 is reported on its own so the view can react to an expired
                            // token apart from other failures.
                            if(response.statusCode == 401){
                                menuReportView.onFailedBcsTokenExp();
                            } else {
                                try {
                                    // The body is decoded with the charset named in the response
                                    // headers, or utf-8 when none is named, and must be a JSON
                                    // object with a "message" key.
                                    String res = new String(response.data,
                                            HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                                    JSONObject obj = new JSONObject(res);
                                    menuReportView.onFailedGetLog(obj.getString("message"));
                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                    menuReportView.onFailedGetLog(context.getString(R.string.error));
                                }
                            }
                        } else {
                            menuReportView.onFailedGetLog(context.getString(R.string.error));
                        }
                    }
                }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Produces a two-field JSON object, start_date and end_date. getBytes uses the
                // platform default charset, which is UTF-8 on Android.
                String requestBody = "{\n" +
                        "\t\"start_date\": \"" + start + "\",\n" +
                        "\t\"end_date\": \"" + end + "\"\n" +
                        "}";
                Timber.e("PARAMS " + requestBody);
                return requestBody.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for headers when it sends the request, so the token is read from
                // MyPref at that moment and not when getReport was called.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + pref.getKeyLoginToken());
                return headers;
            }

        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

}
