package com.evtalia.android.wifi.activity;

import android.app.Dialog;
import android.view.View;

/**
 * The success dialog's close button: closes the dialog and the register screen.
 */
public class CloseDialogListener implements View.OnClickListener {

    private final Register02Activity activity;
    private final Dialog dialog;

    public CloseDialogListener(Register02Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the screen finishes, so its window isn't left attached to
        // a finishing activity.
        dialog.dismiss();
        activity.finish();
    }
}
