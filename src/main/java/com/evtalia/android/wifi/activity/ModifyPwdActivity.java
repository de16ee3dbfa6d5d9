/*
 * Changes the user's password. submit checks the three fields locally and, only if all checks
 * pass, posts the stored token with the old and new passwords as request type 1. onResponse
 * handles that type: on code 1 it clears the stored token and user ID, calls the application exit
 * and opens the login screen; otherwise it shows the server's message. Listeners are attached in
 * initData, after initViews has found the views.
 */
package com.evtalia.android.wifi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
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

public class ModifyPwdActivity extends BaseActivity implements OnClickListener,HttpCallbacks.ResponseCallback
{
	
	private LinearLayout leftLayout;
	private TextView backIcon,titleText;
	private EditText oldPwdEdit,newPwdEdit,confirmPwdEdit;
	private Button confirmButton;
	
	private void submit(){
		// The keyboard is hidden before validation, so it is dismissed on every submit whatever
		// the outcome.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(oldPwdEdit.getWindowToken(), 0); //强制隐藏键盘
		
		String oldpwd = oldPwdEdit.getText().toString();
		String newpwd = newPwdEdit.getText().toString();
		String cfnewpwd = confirmPwdEdit.getText().toString();
		
		// Checks run in order, and the first failing one shows its toast and stops; the comparison
		// is exact, so any extra space in either new-password field counts as a mismatch.
		if(oldpwd.isEmpty()){
			ToastUtil.show(this,"请输入原密码");
		}else if(newpwd.isEmpty()){
			ToastUtil.show(this,"请输入新密码");
		}else if(cfnewpwd.isEmpty()){
			ToastUtil.show(this,"请再次输入您的密码");
		}else if(!newpwd.equals(cfnewpwd)){
			ToastUtil.show(this,"两次输入密码不一致，请重新输入");
		}else{
			// The 1 passed here is the requestType that onResponse branches on; the body is
			// buildParams(1) encoded with the platform default charset, since getBytes takes no
			// argument.
			new HttpRequest(this, this,1,true).post(ApiUrls.MODIFY_PWD_URL, null, buildParams(1).getBytes());
		}
	}
	
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_modify_pwd;
	}
	
	public String buildParams(int type){
		Map<String, String> map = new HashMap<String, String>();
		// Only type 1 builds parameters; any other type returns an empty string.
		if(type==1){
			map.put("token",PrefUtil.getInstance(this).get(PrefKeys.TOKEN));
			map.put("oldpwd",oldPwdEdit.getText().toString());
			map.put("newpwd",newPwdEdit.getText().toString());
			return ParamEncoder.encode(map);
		}
		return "";
	}
	
	@Override
    public void onResponse(String responseData, int requestType) throws Exception
	{
        // getString throws a JSONException when code or msg is absent, and since onResponse
        // declares Exception, that failure passes to its caller.
        JSONObject responseObject = new JSONObject(responseData);
        String code = responseObject.getString("code");
        String msg = responseObject.getString("msg");
        if( requestType == 1){
        	if (code.equals("1")){
        		ToastUtil.show(ModifyPwdActivity.this, "密码修改成功,请重新登录");
        		// The stored token and user ID are removed before the login screen opens, so the
        		// next login starts without the old credentials.
        		PrefUtil.getInstance(ModifyPwdActivity.this).remove(PrefKeys.TOKEN);
        		PrefUtil.getInstance(ModifyPwdActivity.this).remove(PrefKeys.USER_ID);
        		PalmApplication.getInstance().exit();
        		startActivity(new Intent(this,LoginActivity.class));
        	}else{
        		ToastUtil.show(ModifyPwdActivity.this, msg);
        	}
        }
    }

	@Override
	public void initViews() {
		leftLayout = (LinearLayout) findViewById(R.id.llayout_left);
		backIcon=(TextView) findViewById(R.id.font_head_back);
		titleText=(TextView) findViewById(R.id.txt_head_name);
		oldPwdEdit = (EditText) findViewById(R.id.txt_old_pwd);
		newPwdEdit = (EditText) findViewById(R.id.txt_new_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.txt_confirm_pwd);
		confirmButton=(Button) findViewById(R.id.btn_to_confirm);
	}

	@Override
	public void initData() {
		PalmApplication.getInstance().addActivity(ModifyPwdActivity.this);
		confirmButton.setOnClickListener(this);
		leftLayout.setOnClickListener(this);
		titleText.setText(R.string.txt_modify);
		applyFont();
	}
	
	public void applyFont()
	{
		Typeface iconfont = FontUtil.getTypeface(ModifyPwdActivity.this);
        backIcon.setTypeface(iconfont);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
        {
			case R.id.btn_to_confirm:
				submit();
				break;
            case R.id.llayout_left:
            	PalmApplication.getInstance().exit();
                break;
            default:
              break;
        }
	}
	
	
}
