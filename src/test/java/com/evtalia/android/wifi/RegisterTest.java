/*
 * Tests the two-step sign-up against the ApiServer. Step one checks the phone, password, nickname
 * and terms box in that order and shows each failure as a toast; passing it shows step two and
 * requests an SMS code, which the test reads back with codeFor. Further checks cover a wrong and a
 * right code, a later login, the password eye, the no-network check, Back from step two and the
 * terms page.
 */
package com.evtalia.android.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtalia.android.wifi.activity.CommonWebActivity;
import com.evtalia.android.wifi.activity.Register02Activity;
import com.evtalia.android.wifi.config.ApiUrls;
import com.evtalia.android.wifi.config.PrefKeys;
import com.evtalia.android.wifi.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends ServerTest {

    /**
     * Taps the step-one button and returns the latest toast, which is that tap's message only if
     * the tap raised one.
     */
    private static String next(Register02Activity register) {
        click(register, R.id.to_step_02);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fills step one with values that pass every check and ticks the agreement box.
     */
    private static Register02Activity stepOne(String phone) {
        Register02Activity register = Robolectric.buildActivity(Register02Activity.class).setup().get();
        type(register, R.id.input_phone, phone);
        type(register, R.id.input_pwd, "123456");
        type(register, R.id.input_nick, "小王");
        ((TextView) register.findViewById(R.id.chk_agree)).performClick();
        return register;
    }

    @Test
    public void registersWithTheSmsCode() throws Exception {
        Register02Activity register = Robolectric.buildActivity(Register02Activity.class).setup().get();
        // With nothing entered, the phone check fails first; each fix then reveals the next check,
        // so these steps follow the check order.
        assertEquals("手机号格式不正确!", next(register));
        type(register, R.id.input_phone, "13900139000");
        assertEquals("请输入密码", next(register));
        type(register, R.id.input_pwd, "12345");
        assertEquals("密码长度不能小于6位", next(register));
        type(register, R.id.input_pwd, "123456");
        assertEquals("请输入昵称", next(register));
        type(register, R.id.input_nick, "小王");
        assertEquals("请勾选用户协议", next(register));
        click(register, R.id.chk_agree);
        next(register);
        assertEquals(View.VISIBLE, register.findViewById(R.id.step_02).getVisibility());
        assertEquals("13900139000", ((TextView) register.findViewById(R.id.sms_phone)).getText().toString());
        awaitAnswer();
        // The code's answer disables the step button; waitFor idles the main looper until it does,
        // and the label is then expected to carry an opening bracket after its text.
        waitFor(() -> !register.findViewById(R.id.to_step_02).isClickable());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(((Button) register.findViewById(R.id.to_step_02)).getText().toString().startsWith("下一步("));

        // "0" never matches: sendCode always formats six digits with %06d, and register refuses
        // any other code with this same toast.
        type(register, R.id.input_varify_code, "0");
        click(register, R.id.btn_register);
        awaitAnswer();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // codeFor reads the code the server kept for this phone; a successful register removes it,
        // so it serves only once.
        type(register, R.id.input_varify_code, server.codeFor("13900139000"));
        click(register, R.id.btn_register);
        awaitAnswer();
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(register.isFinishing());

        // Logging in with the new password checks that register stored it, and logIn leaves a
        // token in the preferences.
        logIn("13900139000", "123456");
        assertFalse(PrefUtil.getInstance(register).get(PrefKeys.TOKEN).isEmpty());
    }

    @Test
    public void eyeBackNetworkAndTerms() throws Exception {
        Register02Activity register = stepOne("13900139001");
        EditText pwd = (EditText) register.findViewById(R.id.input_pwd);
        click(register, R.id.font_show_pwd);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(register, R.id.font_show_pwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        ConnectivityManager manager = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = manager.getActiveNetworkInfo();
        // With no active network the step is refused before any request is sent; the saved network
        // info is put back afterwards.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("暂无网络无法验证，请检查网络!", next(register));
        shadowOf(manager).setActiveNetworkInfo(active);
        next(register);
        awaitAnswer();
        // Back on step two returns to step one and reports the key as handled.
        assertTrue(register.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.VISIBLE, register.findViewById(R.id.step_01).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.step_02).getVisibility());

        click(register, R.id.http);
        Intent terms = shadowOf(register).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), terms.getComponent().getClassName());
        // The started intent is fed to a fresh web screen; only the URL it loads is compared,
        // which is WEB_URL with use_terms appended.
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, terms).setup().get();
        assertEquals(ApiUrls.WEB_URL + "use_terms", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
