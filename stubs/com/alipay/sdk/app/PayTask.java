/*
 * Stand-in for the Alipay SDK's PayTask (a billing service that can't be had here). It takes the
 * order, charges nothing and answers unpaid; only a test's own call to setResult gives another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Looper;

public class PayTask {

    private static String result = "resultStatus={4000};memo={未支付};result={}";

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setResult(String answer) {
        result = answer;
    }

    public String pay(String orderInfo, boolean showLoading) {
        // Like the SDK, it must not be called on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("pay() called on the main thread");
        }
        return result;
    }
}
