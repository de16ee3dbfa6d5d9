/*
 * Computes what the user pays at a shop and creates the order. initData either opens login when no
 * token is stored, or loads seller info and coupons as request type 1. The user enters a total and
 * an optional amount exempt from discounts, picks a coupon through selectCoupon, and calculate
 * derives payAmount. The pay button sends request type 2 with that amount and the coupon id, and a
 * successful reply opens BillActivity with the returned fee and trade number. couponArray,
 * selectedCoupon and payAmount are the state these steps share; -1 means no coupon or no computed
 * amount.
 */
package com.evtalia.android.wifi.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtalia.android.wifi.PalmApplication;
import com.evtalia.android.wifi.R;
import com.evtalia.android.wifi.adapter.CouponAdapter;
import com.evtalia.android.wifi.base.BaseActivity;
import com.evtalia.android.wifi.config.ApiUrls;
import com.evtalia.android.wifi.config.PrefKeys;
import com.evtalia.android.wifi.http.HttpCallbacks;
import com.evtalia.android.wifi.http.HttpRequest;
import com.evtalia.android.wifi.http.ParamEncoder;
import com.evtalia.android.wifi.util.FontUtil;
import com.evtalia.android.wifi.util.NetworkUtil;
import com.evtalia.android.wifi.util.PrefUtil;
import com.evtalia.android.wifi.util.ToastUtil;
import com.evtalia.android.wifi.widget.DefineListView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements OnClickListener,HttpCallbacks.ResponseCallback{

	private TextView backIcon,titleText,rightText;
	private LinearLayout leftLayout;
	EditText countEdit;
	private CheckBox prefCheck;
	private LinearLayout noPrefLayout;
	EditText noPrefMoneyEdit;
	private CheckBox prefMoneyCheck;
	private Button payButton;
	private DefineListView couponList;
	private String shopId,sellerId;
	private JSONArray couponArray;
	private CouponAdapter couponAdapter;
	/**
	 * Index into couponArray; -1 means no coupon applies.
	 */
	private int selectedCoupon=-1;
	private double payAmount=-1;
	/**
	 * Set once the login screen has been launched, so onRestart does not launch it a second time.
	 */
	private boolean needLogin = false;
	
	private void setPayEnabled(boolean enabled){
		if(enabled)payButton.setBackgroundResource(R.drawable.app_shape_button_red_bg);
		else{
			payButton.setText("实付");
			payButton.setBackgroundResource(R.drawable.app_shape_button_no_enable);
		}
		payButton.setEnabled(enabled);
	}
	
	private void bindListeners(){
		leftLayout.setOnClickListener(this);
        prefCheck.setOnClickListener(this);
        prefMoneyCheck.setOnClickListener(this);
        payButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        // calculate and both edit fields are package-visible, so classes in this package, such as
        // these watchers, can reach them.
        countEdit.addTextChangedListener(new AmountWatcher(this));
        noPrefMoneyEdit.addTextChangedListener(new NoPrefMoneyWatcher(this));
	}
	
	final void calculate(){
		String countStr = this.countEdit.getText().toString();
		String noPrefStr = noPrefMoneyEdit.getText().toString();
		// A lone dot is treated like empty input because Double.parseDouble would throw on it;
		// both cases clear the coupon and reset payAmount to -1.
		if(TextUtils.isEmpty(countStr) || countStr.equals(".")){
			ToastUtil.show(this,"请输入支付金额");
			selectedCoupon=-1;
			payAmount=-1;
			if(couponAdapter!=null){	
				couponAdapter.setSelected(-1);
				couponAdapter.notifyDataSetChanged();
			}
			payButton.setText("实付");
			return;
		}else{
			payAmount = Double.parseDouble(countStr);
			double payed = payAmount;
			double noPrefMoney = 0;
			if(!TextUtils.isEmpty(noPrefStr) && !noPrefStr.equals(".")){
				noPrefMoney = Double.parseDouble(noPrefStr);
				// On this early return, payAmount already holds the raw total rather than -1.
				if(noPrefMoney > payAmount){
					ToastUtil.show(this,"不优惠金额不能大于总金额,请重新输入");
					noPrefMoneyEdit.setText("");
					return;
				}
				// A BigDecimal built from decimal strings keeps the result exact: 0.3 minus 0.1 as
				// doubles gives 0.19999999999999998, while this route gives 0.2.
				payed = new BigDecimal(Double.toString(payAmount)).subtract(new BigDecimal(Double.toString(noPrefMoney))).doubleValue();
			}
			// Only payed, the discountable part, is reduced by a coupon; noPrefMoney is added back
			// afterwards.
			if(couponArray!=null && couponArray.length()>0 && selectedCoupon!=-1){ 
				try{
				    JSONObject coupon = (JSONObject)couponArray.get(selectedCoupon);
				    String couponType = coupon.getString("coupon_type");
				    // Type 1 subtracts less_rmb once the discountable part reaches reach_rmb. For
				    // example, a total of 100 with 20 exempt gives 80, and reach 50 with less 10
				    // leaves 70. Below the threshold, the coupon is deselected and payed stays
				    // unchanged.
				    if(couponType.equals("1")){
				    	double reachRmb = Double.parseDouble(coupon.getString("reach_rmb"));
				    	double lessRmb = Double.parseDouble(coupon.getString("less_rmb"));
				    	if(payed >= reachRmb) payed = new BigDecimal(Double.toString(payed)).subtract(new BigDecimal(coupon.getString("less_rmb"))).doubleValue();
				    	else {
				    		selectedCoupon=-1;
				    		if(couponAdapter!=null) {
				    			couponAdapter.setSelected(-1);
				    			couponAdapter.notifyDataSetChanged();
				    		}
				    		ToastUtil.show(this,"消费金额低于优惠劵的使用金额，请使用其他优惠劵");
				    	}
				    }
				    // Type 2 subtracts eq_rmb and floors the result at zero, so 30 against 50
				    // gives 0 and the final amount is just the exempt part.
				    if(couponType.equals("2")) {
				    	payed =new BigDecimal(Double.toString(payed)).subtract(new BigDecimal(coupon.getString("eq_rmb"))).doubleValue();
				    	if(payed < 0) payed=0;
				    }
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			// Continuing the type 1 example, 70 plus the exempt 20 gives 90, and the label shows
			// it through the double's toString as 90.0.
			payAmount = new BigDecimal(Double.toString(payed)).add(new BigDecimal(Double.toString(noPrefMoney))).doubleValue();
			payButton.setText("实付"+payAmount+"元");
		}
	}
	
	private void loadSellerInfo(){
		// The type 1 here selects both the parameters in buildParams and the branch in onResponse;
		// createOrder uses 2 the same way.
		new HttpRequest(this, this, 1,true).post(ApiUrls.PAY_INFO_URL, null, buildParams(1).getBytes());
	}
	
	private void createOrder(){
		new HttpRequest(this, this, 2,true).post(ApiUrls.CREATE_ORDER_URL, null, buildParams(2).getBytes());
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_pay;
	}
	
	public String buildParams(int type){
		Map<String, String> map = new HashMap<String, String>();
		String result = "";
		if(type==1){
			map.put("shop_id", shopId);
		    // Concatenating with an empty string turns a null token into the text null.
		    map.put("token", PrefUtil.getInstance(this).get(PrefKeys.TOKEN)+"");
		    result= ParamEncoder.encode(map);
		}else if(type==2){
			map.put("token", PrefUtil.getInstance(this).get(PrefKeys.TOKEN)+"");
			map.put("shop_id", shopId);
		    map.put("seller_id", sellerId);
		    // price is payAmount as a double string, for example 90.0; coupon_id is sent only when
		    // a coupon is selected.
		    map.put("price", payAmount+"");
		    if(selectedCoupon!=-1)
				try
				{
					map.put("coupon_id", ((JSONObject)couponArray.get(selectedCoupon)).getString("cid"));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
		    result= ParamEncoder.encode(map);
		   }
		return result;
	}
	
	@Override
    public void onResponse(String responseData, int requestType) throws Exception
	{
		// An empty reply is treated as a failure, and the toast shown depends on whether the
		// network is available.
		if (!responseData.isEmpty()){
        	JSONObject responseObject = new JSONObject(responseData);
        	if (requestType == 1){
        		// optString returns an empty string for a missing key, so a reply without code
        		// falls through to the message toast; code -99 opens the login screen instead.
        		if(responseObject.optString("code").equals("1")){
        			JSONObject data=responseObject.getJSONObject("data");
        	        JSONObject sellerInfo = data.getJSONObject("seller_info");
        	        String sellerName = sellerInfo.optString("name");
        	        titleText.setText(sellerName);
        	        couponArray = data.getJSONArray("coupon_list");
        	        couponAdapter = new CouponAdapter(this,couponArray,this);
        	        couponList.setAdapter(couponAdapter);
        		}else if(responseObject.optString("code").equals("-99")){
        			startActivity(new Intent(PayActivity.this, LoginActivity.class));
        		}else
        			ToastUtil.show(PayActivity.this, responseObject.optString("msg"));
        	}//if request 1
        	if(requestType==2){
        		if(responseObject.optString("code").equals("1")){
    				JSONObject data = responseObject.getJSONObject("data");
    				// The extra keys match those BillActivity reads, and the shop name comes from
    				// the title that the type 1 reply set to the seller name.
    				Intent intent = new Intent(getApplication(), BillActivity.class);
    				intent.putExtra("payMoney", data.getString("total_fee"));
    				intent.putExtra("out_trade_no", data.getString("out_trade_no"));
    				intent.putExtra("shopName", titleText.getText().toString());
    				startActivity(intent);
    				PalmApplication.getInstance().exit();
    				}else ToastUtil.show(PayActivity.this, responseObject.optString("msg"));
        		}
        }else{
	        if (!NetworkUtil.isNetworkAvailable(this)){
	            ToastUtil.show(this, "网络检测失败，请检查网络是否正常...");
	        }else
	            ToastUtil.show(this, "登录失败请重试");
        }
    }
	
	
	@Override
	public void initViews() {
		 Intent intent = getIntent() ;
         shopId=intent.getStringExtra("shopId");
         sellerId=intent.getStringExtra("sellerId");
         
			backIcon=(TextView) findViewById(R.id.font_head_back);
			titleText=(TextView) findViewById(R.id.txt_head_name);
			rightText=(TextView) findViewById(R.id.font_head_right);
			rightText.setText("消费提示");
			leftLayout = (LinearLayout) findViewById(R.id.llayout_left);
			countEdit = (EditText) findViewById(R.id.count_money);
			prefCheck = (CheckBox) findViewById(R.id.open_no_pref);
			noPrefLayout = (LinearLayout) findViewById(R.id.no_pref_money_lay);
			noPrefMoneyEdit = (EditText) findViewById(R.id.count_no_pref_money);
			prefMoneyCheck = (CheckBox) findViewById(R.id.pref_money);
			payButton = (Button) findViewById(R.id.to_pay);
			couponList = (DefineListView) findViewById(R.id.pref_list);
			bindListeners();
	}
	
	public void selectCoupon(final int sel)
	{
		// With an empty amount, no coupon is stored, though the adapter still marks sel until
		// calculate finds the amount empty and resets the mark to -1.
		if(TextUtils.isEmpty(countEdit.getText().toString()))
		this.selectedCoupon = -1;
		else this.selectedCoupon = sel;
		couponAdapter.setSelected(sel);
		couponAdapter.notifyDataSetChanged();	
		calculate();
	}

	@Override
	public void initData() {
		 PalmApplication.getInstance().addActivity(PayActivity.this);
		 applyFont();
		 // An empty stored token means the user is not logged in, so login opens and needLogin
		 // records that; otherwise seller info is requested.
		 if(PrefUtil.getInstance(this).get(PrefKeys.TOKEN).equals("")){
				needLogin = true;
				startActivity(new Intent(this,LoginActivity.class));
		 }else loadSellerInfo();
	}
	
	public void applyFont()
	{
		Typeface iconfont = FontUtil.getTypeface(PayActivity.this);
        backIcon.setTypeface(iconfont);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
        {
			case R.id.to_pay:
				// Ordering needs a computed amount; payAmount stays -1 until calculate parses one.
				if(payAmount!=-1)createOrder();
				else ToastUtil.show(this,"请先计算费用");
				break;
            case R.id.open_no_pref:
                if (prefCheck.isChecked())
                    noPrefLayout.setVisibility(View.VISIBLE);
                else{
                    noPrefLayout.setVisibility(View.GONE);
                    // Hiding the exempt field also clears it, so its old value is not left in the
                    // hidden field.
                    noPrefMoneyEdit.setText("");
                }
                break;
            case R.id.llayout_left:
            	PalmApplication.getInstance().exit();
                break;
            default:
              break;
        }
	}
	
	@Override
    protected void onRestart(){
        super.onRestart();
        // The first branch launches login once while the token is still empty. The second reloads
        // seller info when a token now exists but the title is still empty, as it is before a
        // successful type 1 reply sets it.
        if(!needLogin && PrefUtil.getInstance(this).get(PrefKeys.TOKEN).equals("")){
			needLogin = true;
			startActivity(new Intent(this,LoginActivity.class));
        }else if (!TextUtils.isEmpty(PrefUtil.getInstance(this).get(PrefKeys.TOKEN)) 
        		&& TextUtils.isEmpty(titleText.getText().toString())){
        	loadSellerInfo();
        }
   }
}
