package com.evtalia.android.wifi.activity;

import android.content.DialogInterface;

/**
 * The install dialog's cancel button: closes the dialog.
 */
public class NegativeClickListener implements DialogInterface.OnClickListener {

    public NegativeClickListener(ShowShopInMapActivity activity) {
    }

    /**
     * Only the dialog is closed; the activity stays as it was.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
