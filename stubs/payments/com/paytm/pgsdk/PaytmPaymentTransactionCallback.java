// Stand-in for Paytm's transaction callback: receives the transaction's response fields.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle response);
}
