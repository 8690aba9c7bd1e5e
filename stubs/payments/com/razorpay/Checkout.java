// Stand-in for Razorpay's Checkout: a billing stand-in that answers every payment unpaid unless a test sets paid.
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {
    /** Only tests set this; while false every checkout ends in onPaymentError. */
    public static boolean paid = false;
    public static final int PAYMENT_CANCELED = 0;
    private String keyId;

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public void open(Activity activity, JSONObject options) {
        PaymentResultListener listener = (PaymentResultListener) activity;
        if (paid && keyId != null) {
            listener.onPaymentSuccess("pay_" + Long.toString(System.currentTimeMillis(), 36));
        } else {
            listener.onPaymentError(PAYMENT_CANCELED, "Payment not completed");
        }
    }
}
