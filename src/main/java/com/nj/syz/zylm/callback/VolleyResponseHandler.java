/*
 * Wraps Volley success and error listeners. The success listener logs the body and passes it to
 * the subclass's onSuccess. The error listener shows a toast for known error classes, logs the
 * error, then calls onError. The listener fields are static, so all instances share them, and each
 * getter call replaces them with a new listener tied to the current instance.
 */
package com.nj.syz.zylm.callback;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.nj.syz.zylm.utils.DebugLog;

public abstract class VolleyResponseHandler {

    public Context context;
    /**
     * Static and shared across instances, so the constructor's arguments land here but are
     * overwritten once getResponseListener or getErrorListener runs.
     */
    public static Response.Listener<String> responseListener;
    public static Response.ErrorListener errorListener;
    public static final String TAG = VolleyResponseHandler.class.getSimpleName();

    public VolleyResponseHandler(Context context, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        this.context = context;
        VolleyResponseHandler.responseListener = responseListener;
        VolleyResponseHandler.errorListener = errorListener;
    }


    public Response.Listener<String> getResponseListener() {
        // Builds a new listener on each call, and that listener keeps a reference to this
        // instance, whose onSuccess it calls.
        responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                DebugLog.logError("请求成功返回的数据：", response);
                onSuccess(response);
            }

        };
        return responseListener;
    }

    public abstract void onSuccess(String result);

    public Response.ErrorListener getErrorListener() {
        errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Compares the exact class, not instanceof, so a subclass matches only its own
                // branch. A NoConnectionError, which Volley derives from NetworkError, reaches its
                // own toast, and a subclass with no branch gets no toast.
                Class<?> aClass=error.getClass();
                 if (aClass==AuthFailureError.class){
                    DebugLog.logDebug(TAG, "AuthFailureError");
                    Toast.makeText(context, "未授权", Toast.LENGTH_LONG).show();
                }
                else if (aClass==NetworkError.class){
                    DebugLog.logDebug(TAG, "NetworkError");
                    Toast.makeText(context, "网络连接错误", Toast.LENGTH_LONG).show();
                }
                else if (aClass==NoConnectionError.class){
                    DebugLog.logDebug(TAG, "NoConnectionError");
                    Toast.makeText(context, "网络连接失败,请检查网络设置", Toast.LENGTH_LONG).show();
                }
                else if (aClass==ServerError.class){
                    DebugLog.logDebug(TAG, "ServerError");
                    Toast.makeText(context, "服务器未知错误", Toast.LENGTH_LONG).show();
                }
                else if (aClass==TimeoutError.class) {
                    DebugLog.logDebug(TAG, "TimeoutError");
                    Toast.makeText(context, "连接超时", Toast.LENGTH_LONG).show();
                }
                else if (aClass==ParseError.class) {
	                DebugLog.logDebug(TAG, "ParseError");
                }
                else if (aClass==VolleyError.class) {
	                DebugLog.logDebug(TAG, "General error");
                }
                // Runs for every error whatever branch matched, so onError always follows.
                DebugLog.logError("请求失败返回的数据：", error.toString());
                onError(error);
            }

        };
        return errorListener;
    }

    public abstract void onError(VolleyError error);

}
