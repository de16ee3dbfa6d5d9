package com.evtalia.android.wifi.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Hands the signed order to the payment SDK off the main thread and sends its answer to the
 * activity's handler.
 */
public class PayRunnable implements Runnable {

    private final BillActivity activity;
    private final String payInfo;

    public PayRunnable(BillActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // PayTask.pay blocks until the SDK answers, so this runs on its own thread, never the main
        // one.
        String result = new PayTask(activity).pay(payInfo, true);
        Message msg = new Message();
        msg.what = BillActivity.PAY_FLAG;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
