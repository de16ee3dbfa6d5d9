/*
 * Checks that phone and password are filled in, posts them as a form body to LOGIN_URL with a
 * progress dialog, and reads the JSON answer on the main thread. A code of "1" stores the token
 * and user id in preferences and closes the screen; any other code shows the server's msg as a
 * toast.
 */
package com.evtalia.android.wifi.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtalia.android.wifi.PalmApplication;
import com.evtalia.android.wifi.R;
import com.evtalia.android.wifi.base.BaseActivity;
import com.evtalia.android.wifi.config.ApiUrls;
import com.evtalia.android.wifi.config.PrefKeys;
import com.evtalia.android.wifi.http.HttpCallbacks;
import com.evtalia.android.wifi.http.HttpRequest;
import com.evtalia.android.wifi.http.ParamEncoder;
import com.evtalia.android.wifi.util.FontUtil;
import com.evtalia.android.wifi.util.PrefUtil;
import com.evtalia.android.wifi.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener, HttpCallbacks.ResponseCallback {

    private LinearLayout leftLayout;
    private TextView backIcon, titleText;
    private EditText phoneEdit, pwdEdit;
    private Button loginButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        leftLayout = (LinearLayout) findViewById(R.id.llayout_left);
        backIcon = (TextView) findViewById(R.id.font_head_back);
        titleText = (TextView) findViewById(R.id.txt_head_name);
        phoneEdit = (EditText) findViewById(R.id.input_phone);
        pwdEdit = (EditText) findViewById(R.id.input_pwd);
        loginButton = (Button) findViewById(R.id.btn_login);
    }

    @Override
    public void initData() {
        PalmApplication.getInstance().addActivity(this);
        titleText.setText("登录");
        backIcon.setTypeface(FontUtil.getTypeface(this));
        leftLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    private void login() {
        // Only emptiness is checked, phone first: with both fields empty only the phone prompt
        // shows, and text made of spaces passes.
        if (phoneEdit.getText().toString().isEmpty()) {
            ToastUtil.show(this, "请输入手机号");
        } else if (pwdEdit.getText().toString().isEmpty()) {
            ToastUtil.show(this, "请输入密码");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("phone", phoneEdit.getText().toString());
            map.put("password", pwdEdit.getText().toString());
            // Request type 1 comes back as requestType; headers are null, so only the form
            // Content-Type is sent, and getBytes uses the platform charset, which is UTF-8 on
            // Android.
            new HttpRequest(this, this, 1, true).post(ApiUrls.LOGIN_URL, null, ParamEncoder.encode(map).getBytes());
        }
    }

    @Override
    public void onResponse(String responseData, int requestType) throws Exception {
        // On a failed request responseData is "", this constructor throws, and HttpRequest catches
        // and prints the exception, so the user only sees the progress dialog close.
        JSONObject responseObject = new JSONObject(responseData);
        if (responseObject.getString("code").equals("1")) {
            JSONObject data = responseObject.getJSONObject("data");
            // The stored token and user id outlive this screen; PrefUtil.get returns "" for them
            // until a login succeeds.
            PrefUtil.getInstance(this).put(PrefKeys.TOKEN, data.getString("token"));
            PrefUtil.getInstance(this).put(PrefKeys.USER_ID, data.getString("user_id"));
            finish();
        } else {
            ToastUtil.show(this, responseObject.getString("msg"));
        }
    }

    @Override
    public void onClick(View view) {
        // The header's left area goes back without logging in.
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.llayout_left:
                finish();
                break;
            default:
                break;
        }
    }
}
