/*
 * Forwards each text change to PayActivity.calculate from afterTextChanged, when the Editable
 * already holds the new text; the other two callbacks are left empty, so each edit triggers one
 * recalculation.
 */
package com.evtalia.android.wifi.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recalculates the amount to pay after each change of the total.
 */
public class AmountWatcher implements TextWatcher {

    private final PayActivity activity;

    public AmountWatcher(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.calculate();
    }
}
