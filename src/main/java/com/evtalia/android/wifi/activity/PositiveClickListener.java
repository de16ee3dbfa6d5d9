package com.evtalia.android.wifi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The install dialog's confirm button: opens the Baidu Maps app's store page.
 */
public class PositiveClickListener implements DialogInterface.OnClickListener {

    private final ShowShopInMapActivity activity;

    public PositiveClickListener(ShowShopInMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Needs an installed app that handles market: URIs; without one, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.baidu.BaiduMap")));
    }
}
