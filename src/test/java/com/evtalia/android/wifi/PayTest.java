/*
 * Tests the pay screen against the ApiServer, whose only shop "1" has a name and two coupons. The
 * first test walks the whole path: with no token the login screen opens, and after logging in and
 * a pause-to-resume cycle the screen shows the shop, prices the bill with a coupon and opens the
 * bill screen for the created order. The other tests cover the amount checks, a rejected token and
 * an unreachable server.
 */
package com.evtalia.android.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evtalia.android.wifi.activity.BillActivity;
import com.evtalia.android.wifi.activity.LoginActivity;
import com.evtalia.android.wifi.activity.PayActivity;
import com.evtalia.android.wifi.config.PrefKeys;
import com.evtalia.android.wifi.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends ServerTest {

    /**
     * Runs create, start and resume with shop "1", the one id that ApiServer's SHOPS holds; any
     * other id gets its not-found answer.
     */
    private static ActivityController<PayActivity> open() {
        Intent intent = new Intent().putExtra("shopId", "1").putExtra("sellerId", "7");
        return Robolectric.buildActivity(PayActivity.class, intent).setup();
    }

    private static String shown(PayActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view the adapter builds for that position rather than a ListView item click;
     * positions follow ApiServer's coupon order, so the reach-100, less-20 coupon comes first.
     */
    private static void tapCoupon(PayActivity pay, int position) {
        ListView list = (ListView) pay.findViewById(R.id.pref_list);
        list.getAdapter().getView(position, null, list).performClick();
    }

    private static PayActivity openLoggedIn() throws Exception {
        logIn("13800138000", "123456");
        PayActivity pay = open().get();
        awaitAnswer();
        return pay;
    }

    @Test
    public void logsInLoadsTheShopAndCreatesTheOrder() throws Exception {
        ActivityController<PayActivity> controller = open();
        PayActivity pay = controller.get();
        assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        logIn("13800138000", "123456");
        // Brings the activity back through stop and restart, as on returning from login, so the
        // shop request can go out with the token that logIn stored.
        controller.pause().stop().restart().start().resume();
        awaitAnswer();
        assertEquals("一号咖啡店", shown(pay, R.id.txt_head_name));
        assertEquals(2, ((ListView) pay.findViewById(R.id.pref_list)).getAdapter().getCount());

        type(pay, R.id.count_money, "150");
        assertEquals("实付150.0元", shown(pay, R.id.to_pay));
        tapCoupon(pay, 0);
        // 150 reaches the coupon's 100 threshold, so 20 comes off, giving 130.
        assertEquals("实付130.0元", shown(pay, R.id.to_pay));
        click(pay, R.id.to_pay);
        awaitAnswer();
        Intent bill = shadowOf(pay).getNextStartedActivity();
        assertEquals(BillActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("130.00", bill.getStringExtra("payMoney"));
        assertEquals("一号咖啡店", bill.getStringExtra("shopName"));
        assertFalse(bill.getStringExtra("out_trade_no").isEmpty());
    }

    @Test
    public void couponsLeaveOutTheNonDiscountedAmount() throws Exception {
        PayActivity pay = openLoggedIn();
        type(pay, R.id.count_money, "150");
        click(pay, R.id.open_no_pref);
        type(pay, R.id.count_no_pref_money, "200");
        assertEquals("不优惠金额不能大于总金额,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", shown(pay, R.id.count_no_pref_money));

        type(pay, R.id.count_no_pref_money, "60");
        // With 60 left out, only 90 of the 150 can be discounted, which is under the 100
        // threshold, so the coupon is refused and the label stays at 150.
        tapCoupon(pay, 0);
        assertEquals("消费金额低于优惠劵的使用金额，请使用其他优惠劵", ShadowToast.getTextOfLatestToast());
        assertEquals("实付150.0元", shown(pay, R.id.to_pay));
        type(pay, R.id.count_no_pref_money, "");
        assertEquals("实付150.0元", shown(pay, R.id.to_pay));

        type(pay, R.id.count_money, "15");
        type(pay, R.id.count_no_pref_money, "10");
        // The expected 10 is just the 10 left out, so nothing is charged on the 5 that coupon 1
        // (eq_rmb 10) covers.
        tapCoupon(pay, 1);
        assertEquals("实付10.0元", shown(pay, R.id.to_pay));

        type(pay, R.id.count_money, "");
        click(pay, R.id.to_pay);
        assertEquals("请先计算费用", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.count_money, ".");
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownTokenOpensLoginAndNoAnswerIsToasted() throws Exception {
        PrefUtil.getInstance(RuntimeEnvironment.getApplication()).put(PrefKeys.TOKEN, "unknown");
        PayActivity pay = open().get();
        awaitAnswer();
        assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // Clearing the field stops stopServer from stopping the server again; the next open then
        // gets no answer, and that is toasted.
        server.stop();
        server = null;
        open();
        awaitAnswer();
        assertEquals("登录失败请重试", ShadowToast.getTextOfLatestToast());
    }
}
