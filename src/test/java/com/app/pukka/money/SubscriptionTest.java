/*
 * Buys the one-month plan twice. The first, unpaid purchase must leave the member without premium,
 * both in the saved preferences and on the server, with 25 remaining likes. The second, paid
 * purchase makes them premium in both places with 9999 remaining likes, and premium survives a
 * fresh start of the app.
 */
package com.app.pukka.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.StandIn;
import com.app.pukka.R;
import com.app.pukka.repository.preferences.AppPreferences;
import com.app.pukka.views.activities.HomeActivity;
import com.app.pukka.views.activities.SubscriptionActivity;
import java.io.IOException;
import java.time.Duration;
import org.junit.Test;

/** Subscription through the store; only a paid purchase makes a member premium, on the phone and on the server. */
public class SubscriptionTest extends MoneyTestCase {
    /**
     * Reads premium from the user saved in the app's preferences, not from the server.
     */
    private boolean premium() {
        return new AppPreferences(host.top()).getUserData().getUser().isPremium();
    }

    @Test
    public void aPurchaseThatIsNotPaidLeavesTheMemberWithoutPremiumAPaidOneMakesThemPremium() throws IOException {
        newUser();
        menu(R.string.st_upgrade);
        waitUntil("the plans", () -> showing(SubscriptionActivity.class) && shows("1 Month"));
        tapText("1 Month");
        tap(R.id.btnBuy);
        // Two seconds for the unpaid purchase to settle; the plans screen must still be on top.
        host.run(Duration.ofSeconds(2));
        assertTrue(showing(SubscriptionActivity.class));
        assertFalse(premium());
        assertFalse(me().get("isPremium").getAsBoolean());
        assertEquals(25, me().get("remainingLikes").getAsInt());

        // Makes the next store purchase come back paid.
        StandIn.payNextPurchase();
        tap(R.id.btnBuy);
        waitUntil("the purchase", () -> find(R.id.btnSubmit) != null);
        assertTrue(premium());
        tap(R.id.btnSubmit);
        waitUntil("home", () -> showing(HomeActivity.class));
        host.run(Duration.ofSeconds(3)); // home reloads the profile from the server
        assertTrue(premium());
        assertTrue(me().get("isPremium").getAsBoolean());
        assertEquals(9999, me().get("remainingLikes").getAsInt());

        // Starts the app again to show premium is kept across launches.
        host.start();
        waitUntil("home", () -> showing(HomeActivity.class));
        host.run(Duration.ofSeconds(3));
        assertTrue(premium());
    }
}
