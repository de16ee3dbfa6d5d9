/*
 * Shows a checkout screen for an order passed in through intent extras. When the pay button is
 * pressed, it turns that order into a signed payment string and hands it to a background thread.
 * initViews reads the extras, finds the views and calls bindData, which fills the labels and
 * routes clicks to onClick. initData then registers the activity and applies the icon font to the
 * back icon. onClick keeps the two payment checkboxes mutually exclusive, and sends the pay button
 * through submitPayment, which calls pay only when both the amount and the trade number are
 * present.
 */
package com.evtalia.android.wifi.activity;

import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtalia.android.wifi.PalmApplication;
import com.evtalia.android.wifi.R;
import com.evtalia.android.wifi.base.BaseActivity;
import com.evtalia.android.wifi.pay.OrderInfoBuilder;
import com.evtalia.android.wifi.pay.RsaSigner;
import com.evtalia.android.wifi.util.FontUtil;
import com.evtalia.android.wifi.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BillActivity extends BaseActivity implements OnClickListener {
    private TextView backIcon,titleText;
    private LinearLayout leftLayout;
    private TextView shopNameText, orderCodeText, priceText;
    private CheckBox alipayCheck, weixinCheck;
    private Button payButton;
    private String payMoney;
    private String outTradeNo;
    private String shopName;

	@Override
	public int getLayoutId() {
		return R.layout.activity_bill;
	}
    
	@Override
	public void initViews() {
		// The three keys match the extras PayActivity puts on a successful order; an absent extra
		// yields null, which submitPayment later rejects for the amount and the trade number.
		payMoney = getIntent().getStringExtra("payMoney");
        outTradeNo = getIntent().getStringExtra("out_trade_no");
        shopName = getIntent().getStringExtra("shopName");
        backIcon=(TextView) findViewById(R.id.font_head_back);
        titleText=(TextView) findViewById(R.id.txt_head_name);
        titleText.setText("收银台");
        leftLayout = (LinearLayout) findViewById(R.id.llayout_left);
        shopNameText = (TextView) findViewById(R.id.shop_name);
        orderCodeText = (TextView) findViewById(R.id.order_code);
        priceText = (TextView) findViewById(R.id.price);
        alipayCheck = (CheckBox) findViewById(R.id.pay_zhifub);
        weixinCheck = (CheckBox) findViewById(R.id.pay_weixin);
        payButton = (Button) findViewById(R.id.to_pay);
        // Runs last because bindData dereferences every view field found above.
        bindData();
	}
	
	@Override
	public void initData() {
		PalmApplication.getInstance().addActivity(BillActivity.this);
		applyFont();
	}
	
	public void applyFont()
	{
		Typeface iconfont = FontUtil.getTypeface(BillActivity.this);
        backIcon.setTypeface(iconfont);
	}
	
	
	private void bindData() {
        shopNameText.setText(shopName);
        orderCodeText.setText(outTradeNo);
        priceText.setText(payMoney);

        leftLayout.setOnClickListener(this);
        alipayCheck.setOnClickListener(this);
        alipayCheck.setEnabled(false);
        weixinCheck.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The checkboxes behave like radio buttons: checking one clears the other, while
            // unchecking leaves both clear.
            case R.id.pay_zhifub:
                if (alipayCheck.isChecked()) {
                    weixinCheck.setChecked(false);
                }
                break;
            case R.id.pay_weixin:
                if (weixinCheck.isChecked()) {
                    alipayCheck.setChecked(false);
                }
                break;
            case R.id.to_pay:
                submitPayment();
                break;
            case R.id.llayout_left:
                PalmApplication.getInstance().exit();
                break;
            default:
                break;
        }
    }

    private void submitPayment() {
        // TextUtils.isEmpty treats null as empty, so a missing extra shows the error toast instead
        // of reaching pay.
        if (!TextUtils.isEmpty(payMoney) && !TextUtils.isEmpty(outTradeNo)) {
            pay(payMoney);
        } else {
            ToastUtil.show(BillActivity.this, "支付信息有误，无法支付");
        }
    }


    static final int PAY_FLAG = 1;
	Handler handler = new PaymentHandler(this);

    private void pay(String price) {
        String orderInfo = OrderInfoBuilder.build(getString(R.string.app_name) + "到店消费", "支付费用", price, outTradeNo);

        String sign = RsaSigner.sign(orderInfo, "RSA_PRIVATE_KEY_PLACEHOLDER");
        try {
            // UTF-8 is a charset every Java platform must support, so this catch does not run in
            // practice and sign ends up URL-encoded.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Example: orderInfo a=1 with encoded sign xyz gives a=1&sign="xyz"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

        // The payment string goes to a new thread, so whatever PayRunnable does with it runs off
        // the UI thread.
        new Thread(new PayRunnable(this, payInfo)).start();
    }
}
