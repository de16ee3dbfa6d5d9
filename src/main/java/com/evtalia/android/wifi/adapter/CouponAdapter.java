/*
 * Shows one checkable row per coupon in a JSONArray and checks the row whose index was last passed
 * to setSelected. A click on a row only reports its position to PayActivity.selectCoupon;
 * setSelected stores the index, which rows show when getView binds them again.
 */
package com.evtalia.android.wifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.evtalia.android.wifi.R;
import com.evtalia.android.wifi.activity.PayActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponAdapter extends BaseAdapter {

    private final Context context;
    private final JSONArray coupons;
    private final PayActivity activity;
    /**
     * -1 matches no position, so no row is checked until setSelected is called.
     */
    private int selected = -1;

    public CouponAdapter(Context context, JSONArray coupons, PayActivity activity) {
        this.context = context;
        this.coupons = coupons;
        this.activity = activity;
    }

    public void setSelected(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        return coupons.length();
    }

    @Override
    public Object getItem(int position) {
        return coupons.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false));
        JSONObject coupon = coupons.optJSONObject(position);
        // A coupon_type of "1" with reach_rmb 100 and less_rmb 20 reads 满100元减20元; any other type,
        // including a missing one since optString returns "", shows eq_rmb.
        if ("1".equals(coupon.optString("coupon_type"))) {
            view.setText("满" + coupon.optString("reach_rmb") + "元减" + coupon.optString("less_rmb") + "元");
        } else {
            view.setText("抵用" + coupon.optString("eq_rmb") + "元");
        }
        view.setChecked(position == selected);
        // A new listener is set on every bind, so a recycled row reports its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectCoupon(position);
            }
        });
        return view;
    }
}
