// Stand-in for Razorpay's PaymentResultListener, implemented by the Activity that opens Checkout.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String response);
}
