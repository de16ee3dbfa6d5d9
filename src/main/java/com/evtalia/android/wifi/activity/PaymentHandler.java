/*
 * Runs on the main looper and handles only PAY_FLAG messages, turning the SDK answer into one of
 * three toasts.
 */
package com.evtalia.android.wifi.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtalia.android.wifi.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the resultStatus of the payment SDK's answer, such as
 * resultStatus={9000};memo={...};result={...}, and toasts it.
 */
public class PaymentHandler extends Handler {

    private final BillActivity activity;

    public PaymentHandler(BillActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != BillActivity.PAY_FLAG) {
            return;
        }
        // String.valueOf turns a null obj into "null", which has no match and so counts as a
        // failure.
        Matcher matcher = Pattern.compile("resultStatus=\\{(\\d*)\\}").matcher(String.valueOf(msg.obj));
        // Missing or empty braces give "", resultStatus={6001} gives 6001, and every status other
        // than 9000 and 8000 toasts a failure.
        String resultStatus = matcher.find() ? matcher.group(1) : "";
        if ("9000".equals(resultStatus)) {
            ToastUtil.show(activity, "支付成功");
        } else if ("8000".equals(resultStatus)) {
            ToastUtil.show(activity, "支付结果确认中");
        } else {
            ToastUtil.show(activity, "支付失败");
        }
    }
}
