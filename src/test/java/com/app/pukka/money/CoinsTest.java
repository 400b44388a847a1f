/*
 * Buys the 100-coin pack from the gift hub twice. The first try has no completed payment and must
 * leave the balance at 0. The second completes, so the balance, the wallet's 100 credits and a
 * history entry all appear.
 */
package com.app.pukka.money;

import static org.junit.Assert.assertEquals;

import com.app.pukka.R;
import com.stripe.android.paymentsheet.StandIn;
import java.time.Duration;
import org.junit.Test;

/** Coins. */
public class CoinsTest extends MoneyTestCase {
    @Test
    public void aTopUpAddsThePacksCoinsOnlyWhenPaidAndTheHistoryListsIt() {
        newUser();
        menu(R.string.st_gift_hub);
        tap(R.id.tvBuyMore);
        waitUntil("the coin packs", () -> shows("100") && "0".equals(text(R.id.tvBalance)));
        tapText("100");
        tap(R.id.btnBuy);
        // Two seconds let the unpaid purchase settle, and the balance must still read 0.
        host.run(Duration.ofSeconds(2));
        assertEquals("0", text(R.id.tvBalance));

        StandIn.completeNextPayment();
        tap(R.id.btnBuy);
        waitUntil("the paid coins", () -> "100".equals(text(R.id.tvBalance)));
        tap(R.id.btnSubmit);
        tap(R.id.ivCancel);
        waitUntil("the wallet", () -> "100 credits".equals(text(R.id.tvCoinValue)));
        tapText(host.top().getString(R.string.st_history));
        waitUntil("the purchase in the history", () -> shows("100") && shows("- $0"));
    }
}
