/*
 * Fixes the setup order for subclasses: onCreate sets the layout from getLayoutId, then calls
 * initViews, then initData, so initData can use the views initViews found.
 */
package com.evtalia.android.wifi.base;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();
}
