package com.evtalia.android.wifi.activity;

/**
 * Recalculates the amount to pay after each change of the non-discounted amount.
 */
public class NoPrefMoneyWatcher extends AmountWatcher {

    /**
     * Adds no behaviour; edits to either field trigger the same recalculation.
     */
    public NoPrefMoneyWatcher(PayActivity activity) {
        super(activity);
    }
}
