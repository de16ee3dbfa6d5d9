/*
 * Drives the login and password change screens against the server and checks their toasts, stored
 * preferences and next screen. One test walks a failed login, a successful one, a rejected and an
 * accepted password change, and a login with the new password; the other checks the local field
 * checks that come before any request.
 */
package com.evtalia.android.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evtalia.android.wifi.activity.LoginActivity;
import com.evtalia.android.wifi.activity.ModifyPwdActivity;
import com.evtalia.android.wifi.config.PrefKeys;
import com.evtalia.android.wifi.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ServerTest {

    /**
     * Reads through a new PrefUtil on the test application, so it sees what the screens stored.
     */
    private static String pref(String key) {
        return PrefUtil.getInstance(RuntimeEnvironment.getApplication()).get(key);
    }

    @Test
    public void changesPasswordThenLogsInWithTheNewOne() throws Exception {
        logIn("13800138000", "wrong");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logIn("13800138000", "123456").isFinishing());
        // Kept to show that the later login issues a different token.
        String token = pref(PrefKeys.TOKEN);
        assertEquals("1000", pref(PrefKeys.USER_ID));

        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(modify, R.id.txt_old_pwd, "000000");
        type(modify, R.id.txt_new_pwd, "654321");
        type(modify, R.id.txt_confirm_pwd, "654321");
        click(modify, R.id.btn_to_confirm);
        // The answer arrives from a worker thread through the main looper, so the toast is read
        // only after waiting.
        awaitAnswer();
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        // Only the old password is retyped; the new and confirm fields still hold 654321.
        type(modify, R.id.txt_old_pwd, "123456");
        click(modify, R.id.btn_to_confirm);
        awaitAnswer();
        assertEquals("密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // "" is PrefUtil.get's default, so these check that both keys were removed.
        assertEquals("", pref(PrefKeys.TOKEN));
        assertEquals("", pref(PrefKeys.USER_ID));
        assertTrue(modify.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(modify).getNextStartedActivity().getComponent().getClassName());

        logIn("13800138000", "654321");
        assertTrue(!pref(PrefKeys.TOKEN).isEmpty() && !pref(PrefKeys.TOKEN).equals(token));
    }

    @Test
    public void emptyOrMismatchedFieldsPostNothing() {
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        click(modify, R.id.btn_to_confirm);
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.txt_old_pwd, "123456");
        type(modify, R.id.txt_new_pwd, "654321");
        click(modify, R.id.btn_to_confirm);
        assertEquals("请再次输入您的密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.txt_confirm_pwd, "654320");
        click(modify, R.id.btn_to_confirm);
        assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // No dialog at all was shown during these three clicks.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
