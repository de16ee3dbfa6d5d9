/*
 * Runs a two-step phone sign-up. Step one checks phone, password, nickname and terms consent, then
 * requests an SMS code and swaps to step two, which shows the phone number and takes the code.
 * Both requests use HttpRequest with this activity as the callback and carry a type tag (1 for
 * send code, 2 for register) that onResponse branches on. A successful send starts a 60-second
 * countdown that locks the next button. Back on step two returns to step one. initData binds
 * listeners to the views that initViews found.
 */
package com.evtalia.android.wifi.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtalia.android.wifi.PalmApplication;
import com.evtalia.android.wifi.R;
import com.evtalia.android.wifi.base.BaseActivity;
import com.evtalia.android.wifi.config.ApiUrls;
import com.evtalia.android.wifi.http.HttpCallbacks;
import com.evtalia.android.wifi.http.HttpRequest;
import com.evtalia.android.wifi.http.ParamEncoder;
import com.evtalia.android.wifi.util.FontUtil;
import com.evtalia.android.wifi.util.Logger;
import com.evtalia.android.wifi.util.NetworkUtil;
import com.evtalia.android.wifi.util.PhoneValidator;
import com.evtalia.android.wifi.util.ScreenUtil;
import com.evtalia.android.wifi.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 注册
 */
public class Register02Activity extends BaseActivity implements View.OnClickListener, HttpCallbacks.ResponseCallback {

    private Button nextButton, registerButton, attemptVerifyButton;
    private EditText phoneInput, pwdInput, codeInput, nickInput;
    private TextView showPwdText, backText, titleText, rightText, termsText;
    private TextView smsPhoneText;
    private LinearLayout leftLayout, step01Layout, step02Layout;
    private Typeface typeface;
    /**
     * Created in initData. onResponse starts it after a code is sent and calls its onFinish
     * directly after a failed send, so the buttons reset without the timer having run.
     */
    private VerifyCountDownTimer countDownTimer;
    private CheckBox agreeCheck;

    /**
     * Type 1 builds the send-code body (phone only) and type 2 builds the register body (phone,
     * password, SMS code, nickname, platform tag). Any other type yields an empty string.
     */
    private String buildParams(int type) {
        // Keys come out in HashMap iteration order, which is unspecified, so the encoded field
        // order is not fixed.
        Map<String, String> params = new HashMap<>();

        switch (type) {
            case 1:
                params.put("phone", phoneInput.getText().toString());
                return ParamEncoder.encode(params);

            case 2:
                params.put("phone", phoneInput.getText().toString());
                params.put("password", pwdInput.getText().toString());
                params.put("code", codeInput.getText().toString());
                params.put("nickname", nickInput.getText().toString());
                params.put("type", "andorid");
                return ParamEncoder.encode(params);

            default:
                break;
        }
        return "";
    }

    /**
     * Runs the same checks as showStepTwo plus a non-empty SMS code, so the register body is built
     * only from inputs that pass them all. The first check that fails shows its toast, and nothing
     * is sent.
     */
    private void submitRegister() {
        if (!PhoneValidator.isValid(phoneInput.getText().toString())) {
            ToastUtil.show(this, "手机号格式不正确!");
        } else if (TextUtils.isEmpty(pwdInput.getText().toString())) {
            ToastUtil.show(this, "请输入密码");
        } else if (pwdInput.getText().toString().length() < 6) {
            ToastUtil.show(this, "密码长度不能小于6位");
        } else if (TextUtils.isEmpty(nickInput.getText().toString())) {
            ToastUtil.show(this, "请输入昵称");
        } else if (!agreeCheck.isChecked()) {
            ToastUtil.show(this, "请勾选用户协议");
        } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
            ToastUtil.show(this, "请输入短信验证码");
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, "暂无网络无法验证，请检查网络!");
        } else {
            register();
        }
    }

    /**
     * passwordShown starts false, so the first tap shows the text and highlights the label, and
     * the second tap masks it again.
     */
    private void togglePasswordVisibility() {
        if (!passwordShown) {
            showPwdText.setTextColor(ContextCompat.getColor(getApplication(), R.color.tab_bottom_selected));
            pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showPwdText.setTextColor(ContextCompat.getColor(getApplication(), R.color.tab_bottom_normal));
            pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordShown = !passwordShown;
        pwdInput.postInvalidate();
    }

    /**
     * The request is asynchronous, and the panels swap whether or not the send succeeds. Only a
     * "1" code in the later response starts the countdown.
     */
    private void showStepTwo() {
        if (!PhoneValidator.isValid(phoneInput.getText().toString())) {
            ToastUtil.show(this, "手机号格式不正确!");
        } else if (TextUtils.isEmpty(pwdInput.getText().toString())) {
            ToastUtil.show(this, "请输入密码");
        } else if (pwdInput.getText().toString().length() < 6) {
            ToastUtil.show(this, "密码长度不能小于6位");
        } else if (TextUtils.isEmpty(nickInput.getText().toString())) {
            ToastUtil.show(this, "请输入昵称");
        } else if (!agreeCheck.isChecked()) {
            ToastUtil.show(this, "请勾选用户协议");
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, "暂无网络无法验证，请检查网络!");
        } else {
            sendVerifyCode();
            step02Layout.setVisibility(View.VISIBLE);
            step01Layout.setVisibility(View.GONE);
            // Copies the number onto step two so the user sees where the code went.
            smsPhoneText.setText(phoneInput.getText().toString());
        }
    }

    private void sendVerifyCode() {
        // The type tag 1 sends the response to the send-code branch of onResponse. The body is the
        // encoded string turned into bytes in the platform default charset.
        new HttpRequest(this, this, 1, true).post(ApiUrls.sendCodeUrl, null, buildParams(1).getBytes());
    }

    private void register() {
        new HttpRequest(this, this, 2, true).post(ApiUrls.registerUrl, null, buildParams(2).getBytes());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_02;
    }

    @Override
    public void onResponse(String responseInfo, int type) throws Exception {
        Logger.debug("register:" + responseInfo);

        JSONObject jsonObject = new JSONObject(responseInfo);
        String code = jsonObject.getString("code");
        String msg = jsonObject.getString("msg");

        if (type == 1) {
            if (code.equals("1")) {
                ToastUtil.show(this, msg);
                countDownTimer.start();
            } else {
                countDownTimer.onFinish();
                ToastUtil.show(this, msg);
            }
        } else if (type == 2) {
            if (code.equals("1")) {
                // On success the dialog opens first and the server message is toasted over it. On
                // failure only the message is shown.
                showSuccessDialog();
                ToastUtil.show(this, msg);
            } else {
                ToastUtil.show(this, msg);
            }
        }
    }

    @Override
    public void initViews() {
        nextButton = (Button) findViewById(R.id.to_step_02);
        registerButton = (Button) findViewById(R.id.btn_register);
        attemptVerifyButton = (Button) findViewById(R.id.btn_attempt_varify);

        phoneInput = (EditText) findViewById(R.id.input_phone);
        codeInput = (EditText) findViewById(R.id.input_varify_code);
        pwdInput = (EditText) findViewById(R.id.input_pwd);
        nickInput = (EditText) findViewById(R.id.input_nick);

        showPwdText = (TextView) findViewById(R.id.font_show_pwd);
        agreeCheck = (CheckBox) findViewById(R.id.chk_agree);
        termsText = (TextView) findViewById(R.id.http);

        leftLayout = (LinearLayout) findViewById(R.id.llayout_left);
        backText = (TextView) findViewById(R.id.font_head_back);
        titleText = (TextView) findViewById(R.id.txt_head_name);
        rightText = (TextView) findViewById(R.id.font_head_right);


        smsPhoneText = (TextView) findViewById(R.id.sms_phone);

        step01Layout = (LinearLayout) findViewById(R.id.step_01);
        step02Layout = (LinearLayout) findViewById(R.id.step_02);

    }

    @Override
    public void initData() {

        PalmApplication.getInstance().addActivity(this);
        typeface = FontUtil.getTypeface(this);
        backText.setTypeface(typeface);

        titleText.setText(R.string.txt_login_register);
        rightText.setText("");

        agreeCheck.setOnClickListener(this);
        termsText.setOnClickListener(this);

        registerButton.setOnClickListener(this);
        showPwdText.setOnClickListener(this);
        showPwdText.setTypeface(typeface);
        nextButton.setOnClickListener(this);
        attemptVerifyButton.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        // 60,000 ms in total with a tick every 1,000 ms, which gives about one label update per
        // second for a minute.
        countDownTimer = new VerifyCountDownTimer(1000 * 60, 1000);
    }

    /**
     * Inner, non-static class, so its callbacks reach this activity's buttons and resources
     * directly.
     */
    class VerifyCountDownTimer extends CountDownTimer {

        public VerifyCountDownTimer(long millsInFuture, long countDownInterval) {
            super(millsInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the next button so it is clickable, has a blue background and its normal
            // label.
            attemptVerifyButton.setText("0s");
            nextButton.setBackgroundResource(R.drawable.shape_blue_bg);
            nextButton.setTextColor(getResources().getColor(R.color.white));
            nextButton.setText(R.string.btn_next);
            nextButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are whole-number division. For example, 45,300 ms left shows 45. Each tick
            // disables next, so going back to step one cannot trigger another send until the
            // window ends.
            attemptVerifyButton.setText("剩余(" + millisUntilFinished / 1000 + "秒)");
            nextButton.setClickable(false);
            nextButton.setText("下一步(" + millisUntilFinished / 1000 + "秒)");
            nextButton.setBackgroundResource(R.color.theme_app);
            nextButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void showSuccessDialog() {


        // The dialog is sized to a square of the screen width less 30 dp. On a 1080 px screen at
        // density 3, 30 dp is 90 px, which gives 990 × 990.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setLayout and setContentView. AlertDialog installs its own content
        // when it is first shown, and setting the window content afterwards replaces it.
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        int width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 30);
        dialog.getWindow().setLayout(width, width);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.activity_register_succ);
        Button closeButton = (Button) window.findViewById(R.id.btn_close);
        // The close listener gets both this activity and the dialog.
        closeButton.setOnClickListener(new CloseDialogListener(this, dialog));
    }

    @Override
    public void onClick(View view) {
        // Clicks from ids with no case here, such as the agree box, do nothing. The box's state is
        // read through isChecked only when the inputs are validated.
        switch (view.getId()) {
            case R.id.to_step_02:
                showStepTwo();
                break;

            case R.id.btn_register:
                submitRegister();
                break;

            case R.id.font_show_pwd:
                togglePasswordVisibility();
                break;

            case R.id.llayout_left:
                // Leaves through the application's activity list, to which initData added this
                // activity.
                PalmApplication.getInstance().finishCurrent();
                break;

            case R.id.http:
                // The "type" extra tells the web screen which page to show.
                startActivity(new Intent(this, CommonWebActivity.class)
                        .putExtra("type", "use_terms"));
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on step two returns to step one instead of leaving
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && step02Layout.getVisibility() == View.VISIBLE) {
            step02Layout.setVisibility(View.GONE);
            step01Layout.setVisibility(View.VISIBLE);
            // Returning true consumes the key, so the activity stays open. The countdown keeps
            // running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * false means the next toggle reveals the password.
     */
    private boolean passwordShown = false;
}
