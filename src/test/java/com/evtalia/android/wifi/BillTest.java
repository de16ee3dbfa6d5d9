/*
 * Opens BillActivity with payMoney, out_trade_no and shopName extras, checks the labels, that the
 * two payment checkboxes act as one choice, and which toast follows each resultStatus that
 * PayTask.setResult makes it return; a separate test checks the order string and that RsaSigner's
 * signature verifies under the matching public key.
 */
package com.evtalia.android.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evtalia.android.wifi.activity.BillActivity;
import com.evtalia.android.wifi.pay.OrderInfoBuilder;
import com.evtalia.android.wifi.pay.RsaSigner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BillTest extends ServerTest {

    private static BillActivity open(String payMoney, String outTradeNo) {
        Intent intent = new Intent().putExtra("payMoney", payMoney).putExtra("out_trade_no", outTradeNo)
                .putExtra("shopName", "一号咖啡店");
        return Robolectric.buildActivity(BillActivity.class, intent).setup().get();
    }

    private static String payAndWait(BillActivity bill) throws InterruptedException {
        // Clearing earlier toasts makes waitFor wait for the one this payment produces.
        ShadowToast.reset();
        click(bill, R.id.to_pay);
        // The toast comes from PaymentHandler after the payment thread posts its result, so it
        // appears asynchronously.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @After
    public void unpaid() {
        // Puts back status 4000 after each test, so a test that sets no result sees a failure.
        PayTask.setResult("resultStatus={4000};memo={};result={}");
    }

    @Test
    public void showsTheOrderAndHandsItToThePaymentSdk() throws Exception {
        BillActivity bill = open("130.00", "17000001");
        assertEquals("一号咖啡店", ((TextView) bill.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("17000001", ((TextView) bill.findViewById(R.id.order_code)).getText().toString());
        assertEquals("130.00", ((TextView) bill.findViewById(R.id.price)).getText().toString());
        CheckBox alipay = (CheckBox) bill.findViewById(R.id.pay_zhifub);
        CheckBox weixin = (CheckBox) bill.findViewById(R.id.pay_weixin);
        // Each click checks its own box and clears the other.
        weixin.performClick();
        assertTrue(weixin.isChecked() && !alipay.isChecked());
        alipay.performClick();
        assertTrue(alipay.isChecked() && !weixin.isChecked());
        // Status 4000 is neither 9000 nor 8000, so the handler toasts a failure.
        assertEquals("支付失败", payAndWait(bill));
    }

    @Test
    public void missingOrderIsRefusedAndAnswersAreRead() throws Exception {
        // A null out_trade_no is answered at once with a toast, without waiting for any payment
        // thread.
        click(open("130.00", null), R.id.to_pay);
        assertEquals("支付信息有误，无法支付", ShadowToast.getTextOfLatestToast());
        PayTask.setResult("resultStatus={9000};memo={};result={ok}");
        assertEquals("支付成功", payAndWait(open("1.00", "1")));
        PayTask.setResult("resultStatus={8000};memo={};result={}");
        assertEquals("支付结果确认中", payAndWait(open("1.00", "1")));
    }

    @Test
    public void signsTheOrderWithSha1WithRsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String order = OrderInfoBuilder.build("到店消费", "支付费用", "1.00", "42");
        assertEquals("out_trade_no=\"42\"&subject=\"到店消费\"&body=\"支付费用\"&total_fee=\"1.00\"", order);
        // java.util.Base64's basic encoder produces unwrapped text, which the signer decodes with
        // android.util.Base64.DEFAULT.
        String sign = RsaSigner.sign(order, Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(order.getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));
        // verify resets the verifier, so this update alone is checked against the order's
        // signature and must fail.
        verifier.update("tampered".getBytes("UTF-8"));
        assertFalse(verifier.verify(Base64.getDecoder().decode(sign)));
    }
}
