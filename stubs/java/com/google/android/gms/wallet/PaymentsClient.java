// Stand-in for Google Pay's PaymentsClient: NOT ready to pay and every payment declined (status 8), no network; only test code may set standInReadyToPay / standInPaymentDataJson (the PaymentData JSON a payment then returns).
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    public static boolean standInReadyToPay = false;
    public static String standInPaymentDataJson = null;

    PaymentsClient() {
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(standInReadyToPay);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (standInPaymentDataJson == null) return Tasks.forException(new ApiException(new Status(8)));
        return Tasks.forResult(new PaymentData(standInPaymentDataJson));
    }
}
