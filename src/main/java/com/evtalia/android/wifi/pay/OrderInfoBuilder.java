package com.evtalia.android.wifi.pay;

public class OrderInfoBuilder {

    /**
     * The order string handed to the payment SDK: key="value" pairs joined by &amp;. The caller
     * signs it and appends the sign and sign_type pairs.
     */
    public static String build(String subject, String body, String price, String outTradeNo) {
        // The pairs' order and quoting are part of the signed text, so changing either changes the
        // signature.
        return "out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\"";
    }
}
