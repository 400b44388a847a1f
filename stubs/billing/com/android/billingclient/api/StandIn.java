// Stand-in for Google Play Billing (com.android.billingclient.api), not served by the registry:
// by the project's rules the store answers unpaid.
// Part of the Play Billing stand-in (not a Play Billing class): the switch a test uses to make
// the next purchase flow succeed, the purchases so made, and the hook through which the backend
// stand-in hears of a paid purchase (as Play's developer notifications tell a real server). Nothing
// in the app calls it.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class StandIn {
    private static boolean payNext;
    private static final List<Purchase> PURCHASES = new ArrayList<>();
    private static final List<String> TYPES = new ArrayList<>();

    private StandIn() { }

    /** What the store tells the app's server of a paid purchase: the member (the purchase's obfuscatedAccountId), product and token. */
    public interface Webhook {
        boolean purchased(String accountId, String productId, String purchaseToken);
    }

    private static Webhook webhook;

    /** Told of each purchase a paid flow makes, before the app hears of it (the backend stand-in sets it). */
    public static synchronized void setWebhook(Webhook hook) { webhook = hook; }

    /** For tests only: the next purchase flow of any client answers OK with a purchase. */
    public static synchronized void payNextPurchase() { payNext = true; }

    /** Forgets the switch and every purchase made. */
    public static synchronized void reset() {
        payNext = false;
        PURCHASES.clear();
        TYPES.clear();
    }

    static synchronized boolean takePaidFlag() {
        boolean paid = payNext;
        payNext = false;
        return paid;
    }

    static synchronized Purchase recordPurchase(String packageName, ProductDetails product, String accountId) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.standin-" + UUID.randomUUID());
            json.put("packageName", packageName);
            json.put("productId", product.getProductId());
            json.put("productIds", new JSONArray().put(product.getProductId()));
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", "standin-token-" + UUID.randomUUID());
            json.put("acknowledged", false);
            json.put("obfuscatedAccountId", accountId);
            json.put("autoRenewing", BillingClient.ProductType.SUBS.equals(product.getProductType()));
            Purchase purchase = new Purchase(json.toString(), "");
            PURCHASES.add(purchase);
            TYPES.add(product.getProductType());
            if (webhook != null) webhook.purchased(accountId, product.getProductId(), purchase.getPurchaseToken());
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized boolean acknowledge(String token) throws JSONException {
        for (int i = 0; i < PURCHASES.size(); i++) {
            Purchase purchase = PURCHASES.get(i);
            if (purchase.getPurchaseToken().equals(token)) {
                JSONObject json = new JSONObject(purchase.getOriginalJson());
                json.put("acknowledged", true);
                PURCHASES.set(i, new Purchase(json.toString(), purchase.getSignature()));
                return true;
            }
        }
        return false;
    }

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> owned = new ArrayList<>();
        for (int i = 0; i < PURCHASES.size(); i++) {
            if (TYPES.get(i).equals(productType)) owned.add(PURCHASES.get(i));
        }
        return owned;
    }
}
