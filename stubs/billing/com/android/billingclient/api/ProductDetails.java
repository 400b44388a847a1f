// Stand-in for Google Play Billing (com.android.billingclient.api), not served by the registry:
// by the project's rules the store answers unpaid.
// The stand-in store has no catalogue of its own: it describes each product the app asks for,
// with a period and price taken from the words of its id (week, month, three months, year).
package com.android.billingclient.api;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String name;
    private final String title;
    private final String description;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        String lower = productId.toLowerCase();
        String period;
        long micros;
        String label;
        // Unlike Play Billing, which returns the price and billing period set for the product on
        // Google Play, this stub fixes them by the order of these checks: "three_month" is tested
        // before "month", which it contains, so an id "pro_3_month" gives P3M at 19,990,000
        // micros, while "pro_monthly" gives P1M at 9,990,000.
        if (lower.contains("week")) {
            period = "P1W"; micros = 2_990_000L; label = "1 Week";
        } else if (lower.contains("three_month") || lower.contains("3_month") || lower.contains("quarter")) {
            period = "P3M"; micros = 19_990_000L; label = "3 Months";
        } else if (lower.contains("month")) {
            period = "P1M"; micros = 9_990_000L; label = "1 Month";
        } else if (lower.contains("year") || lower.contains("annual")) {
            period = "P1Y"; micros = 49_990_000L; label = "1 Year";
        } else {
            period = "P1M"; micros = 9_990_000L; label = productId;
        }
        this.name = label;
        this.title = label;
        this.description = label;
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            PricingPhase phase = new PricingPhase(micros, period);
            this.subscriptionOfferDetails = Collections.singletonList(
                    new SubscriptionOfferDetails("standin-offer-" + productId, productId,
                            new PricingPhases(Collections.singletonList(phase))));
            this.oneTimePurchaseOfferDetails = null;
        } else {
            this.subscriptionOfferDetails = null;
            this.oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(micros);
        }
    }

    public String getProductId() { return productId; }

    public String getProductType() { return productType; }

    public String getName() { return name; }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    @Nullable
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return subscriptionOfferDetails; }

    @Nullable
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return oneTimePurchaseOfferDetails; }

    static String formatMicros(long micros) {
        // Play Billing formats a price in the user's currency and locale; this stub always gives
        // US dollars with two decimals, so 49,990,000 micros becomes "$49.99".
        return String.format(java.util.Locale.US, "$%.2f", micros / 1_000_000.0);
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;

        OneTimePurchaseOfferDetails(long priceAmountMicros) { this.priceAmountMicros = priceAmountMicros; }

        public String getFormattedPrice() { return formatMicros(priceAmountMicros); }

        public long getPriceAmountMicros() { return priceAmountMicros; }

        public String getPriceCurrencyCode() { return "USD"; }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final String basePlanId;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, String basePlanId, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.basePlanId = basePlanId;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() { return offerToken; }

        public String getBasePlanId() { return basePlanId; }

        @Nullable
        public String getOfferId() { return null; }

        public List<String> getOfferTags() { return Collections.emptyList(); }

        public PricingPhases getPricingPhases() { return pricingPhases; }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) { this.pricingPhaseList = pricingPhaseList; }

        public List<PricingPhase> getPricingPhaseList() { return pricingPhaseList; }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String billingPeriod;

        PricingPhase(long priceAmountMicros, String billingPeriod) {
            this.priceAmountMicros = priceAmountMicros;
            this.billingPeriod = billingPeriod;
        }

        public String getFormattedPrice() { return formatMicros(priceAmountMicros); }

        public long getPriceAmountMicros() { return priceAmountMicros; }

        public String getPriceCurrencyCode() { return "USD"; }

        public String getBillingPeriod() { return billingPeriod; }

        public int getBillingCycleCount() { return 0; }

        public int getRecurrenceMode() { return RecurrenceMode.INFINITE_RECURRING; }
    }

    public @interface RecurrenceMode {
        int INFINITE_RECURRING = 1;
        int FINITE_RECURRING = 2;
        int NON_RECURRING = 3;
    }
}
