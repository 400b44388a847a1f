// Stand-in for Google Play Billing (com.android.billingclient.api), not served by the registry:
// by the project's rules the store answers unpaid.
// The client behind BillingClient.newBuilder(): connecting succeeds, product queries describe the
// products asked for, a purchase flow answers USER_CANCELED unless a test called
// StandIn.payNextPurchase(), and purchases made that way are owned until StandIn.reset().
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class StandInBillingClient extends BillingClient {
    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = ConnectionState.DISCONNECTED;

    StandInBillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesUpdatedListener = listener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult ok() { return result(BillingResponseCode.OK, ""); }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    @Override
    public boolean isReady() { return state == ConnectionState.CONNECTED; }

    @Override
    public int getConnectionState() { return state; }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        if (state == ConnectionState.CLOSED) {
            main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client was already closed and can't be reused. Please create another instance.")));
            return;
        }
        // Unlike Play Billing, where a connection first goes through CONNECTING and can fail (for
        // example with BILLING_UNAVAILABLE), this stub becomes CONNECTED at once, before the
        // listener is told, so isReady() is already true when the call returns.
        state = ConnectionState.CONNECTED;
        main.post(() -> listener.onBillingSetupFinished(ok()));
    }

    @Override
    public void endConnection() { state = ConnectionState.CLOSED; }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!isReady()) {
            main.post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // Play Billing leaves out ids the store does not know; here every id asked for gets a
            // details object, so a misspelt id still comes back with a price.
            details.add(new ProductDetails(product.productId, product.productType));
        }
        main.post(() -> listener.onProductDetailsResponse(ok(), details));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return disconnected();
        }
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        if (StandIn.takePaidFlag()) {
            Purchase purchase = StandIn.recordPurchase(context.getPackageName(), product, params.obfuscatedAccountId);
            main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(ok(), Collections.singletonList(purchase)));
        } else {
            main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null));
        }
        return ok();
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            main.post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        boolean found;
        try {
            found = StandIn.acknowledge(params.getPurchaseToken());
        } catch (JSONException e) {
            found = false;
        }
        BillingResult answer = found ? ok() : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        main.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.productType, listener);
    }

    @Override
    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        if (!isReady()) {
            main.post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> owned = StandIn.owned(productType);
        main.post(() -> listener.onQueryPurchasesResponse(ok(), owned));
    }
}
