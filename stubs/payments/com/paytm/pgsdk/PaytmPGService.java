// Stand-in for Paytm's PG SDK service: a billing stand-in that answers every transaction unpaid unless a test sets paid.
package com.paytm.pgsdk;

import android.os.Bundle;

public class PaytmPGService {
    /** Only tests set this; while false every transaction comes back as a failure. */
    public static boolean paid = false;
    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order) {
        this.order = order;
    }

    public void startPaymentTransaction(PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        response.putString("CHECKSUMHASH", order.params.get("CHECKSUMHASH"));
        if (paid) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("TXNID", "TXN" + System.currentTimeMillis());
            response.putString("RESPMSG", "Txn Success");
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("TXNID", "");
            response.putString("RESPMSG", "Transaction not completed");
        }
        callback.onTransactionResponse(response);
    }
}
