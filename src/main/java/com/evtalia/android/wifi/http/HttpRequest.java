/*
 * Sends one form POST per post call on a new thread, optionally behind a progress dialog, and
 * delivers the body text, or "" on any failure, to the callback on the main thread with the type
 * given to the constructor. Exceptions thrown by the callback are caught and printed, so they
 * never reach the caller.
 */
package com.evtalia.android.wifi.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evtalia.android.wifi.util.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

public class HttpRequest {

    private final Context context;
    private final HttpCallbacks.ResponseCallback callback;
    private final int type;
    private final boolean showProgress;
    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread built this
     * object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpRequest(Context context, HttpCallbacks.ResponseCallback callback, int type, boolean showProgress) {
        this.context = context;
        this.callback = callback;
        this.type = type;
        this.showProgress = showProgress;
    }

    /**
     * Posts body to url off the main thread and hands the answer, or "" on failure, to the
     * callback on the main thread.
     */
    public void post(final String url, final Map<String, String> headers, final byte[] body) {
        // Shown before the worker starts and dismissed in the main-thread runnable before the
        // callback, whether the request succeeded or not.
        final ProgressDialog dialog = showProgress ? ProgressDialog.show(context, null, "加载中...") : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = request(url, headers, body);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            callback.onResponse(response, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Gives 10 seconds to connect and 10 to read; any exception, such as a timeout or an error
     * status that makes getInputStream throw, is logged and becomes "".
     */
    private static String request(String url, Map<String, String> headers, byte[] body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Extra headers are set after the default, so an entry named Content-Type replaces it.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            InputStream in = conn.getInputStream();
            try {
                // The \A delimiter makes the whole stream one token; an empty body makes next
                // throw, which the catch turns into "".
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.debug("request failed: " + url + " " + e);
            return "";
        }
    }
}
