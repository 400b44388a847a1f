// Stand-in for Google Play Billing (com.android.billingclient.api), not served by the registry:
// by the project's rules the store answers unpaid.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult);
}
