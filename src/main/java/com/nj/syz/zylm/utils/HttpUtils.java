package com.nj.syz.zylm.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.application.MyApplication;
import com.nj.syz.zylm.callback.VolleyResponseHandler;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The app's server calls: a form POST, or a GET, of a path under the base URL that the string
 * resource base_url holds, answered through the handler's listeners on the main thread.
 */
public class HttpUtils {

    /** Makes sure the shared request queue exists before a request is sent. */
    public static void init() {
        // Does nothing while the application instance is not created yet.
        if (MyApplication.requestQueue == null && MyApplication.getInstance() != null) {
            MyApplication.requestQueue = Volley.newRequestQueue(MyApplication.getInstance());
        }
    }

    public static String getBaseUrl(Context context) {
        return context.getString(R.string.base_url);
    }

    /**
     * Form POST; the tag lets the caller cancel the request with the queue's cancelAll.
     */
    public static void sendRequest(Context context, String url, String tag, final Map<String, String> params,
                                   VolleyResponseHandler handler) {
        send(new StringRequest(Request.Method.POST, address(context, url), handler.getResponseListener(), handler.getErrorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        }, tag);
    }

    public static void get(Context context, String url, String tag, VolleyResponseHandler handler) {
        send(new StringRequest(Request.Method.GET, address(context, url), handler.getResponseListener(), handler.getErrorListener()), tag);
    }

    /** The path's address as a device's HTTP stack sends it: each character outside ASCII percent-encoded as UTF-8. */
    private static String address(Context context, String path) {
        StringBuilder address = new StringBuilder();
        // Java bytes are signed, so every ASCII byte is non-negative and kept as it is.
        for (byte b : (getBaseUrl(context) + path).getBytes(StandardCharsets.UTF_8)) {
            // b & 0xff gives the unsigned value: "é" is bytes C3 A9 and becomes "%C3%A9".
            address.append(b >= 0 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
        }
        return address.toString();
    }

    private static void send(Request<String> request, String tag) {
        // Called on every send, so the queue exists even if init was never called.
        init();
        request.setTag(tag);
        MyApplication.getRequestQueue().add(request);
    }
}
