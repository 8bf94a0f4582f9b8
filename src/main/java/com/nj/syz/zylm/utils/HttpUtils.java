package com.nj.syz.zylm.utils;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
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
        if (MyApplication.requestQueue == null && MyApplication.getInstance() != null) {
            MyApplication.requestQueue = Volley.newRequestQueue(MyApplication.getInstance());
        }
    }

    public static String getBaseUrl(Context context) {
        return context.getString(R.string.base_url);
    }

    public static void sendRequest(Context context, String url, String tag, final Map<String, String> params,
                                   VolleyResponseHandler handler) {
        send(context, new Utf8StringRequest(Request.Method.POST, address(context, url), handler) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        }, tag);
    }

    public static void get(Context context, String url, String tag, VolleyResponseHandler handler) {
        send(context, new Utf8StringRequest(Request.Method.GET, address(context, url), handler), tag);
    }

    /** The path's address as a device's HTTP stack sends it: each character outside ASCII percent-encoded as UTF-8. */
    private static String address(Context context, String path) {
        StringBuilder address = new StringBuilder();
        for (byte b : (getBaseUrl(context) + path).getBytes(StandardCharsets.UTF_8)) {
            address.append(b >= 0 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
        }
        return address.toString();
    }

    private static void send(Context context, Request<String> request, String tag) {
        init();
        RequestQueue queue = MyApplication.getRequestQueue();
        if (queue == null) {
            queue = MyApplication.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        request.setTag(tag);
        queue.add(request);
    }

    /** The server answers in UTF-8 whatever its headers say. */
    private static class Utf8StringRequest extends StringRequest {

        Utf8StringRequest(int method, String url, VolleyResponseHandler handler) {
            super(method, url, handler.getResponseListener(), handler.getErrorListener());
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            return Response.success(new String(response.data, StandardCharsets.UTF_8),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
