/*
 * Checks a payout of received gems. Through the API, another member buys the 500-coin pack, the
 * backend confirms its payment, and that member sends a Crown, which the rewards page shows as 400
 * gems worth $4. A payout with no payout id is refused by a toast, and amounts 0 and 5 are refused
 * in a dialog. An amount of 4 goes through and appears in the history as + $4.0.
 */
package com.app.pukka.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.pukka.R;
import com.app.pukka.repository.preferences.AppPreferences;
import com.google.gson.JsonElement;
import org.junit.Test;

/** The gems of received gifts are paid out, between the code's minimum and the balance. */
public class RewardsTest extends MoneyTestCase {
    /** Another member buys coins (their payment provider reports it paid) and sends the app's member a gift. */
    private void giftFrom(String giftName, String to) {
        Member sender = new Member(backend, "+1" + newPhone());
        String pack = null;
        // Keeps the id of the last pack whose coins read 500. Pack stays null if none does.
        for (JsonElement coin : sender.call("GET", "coins/getCoins").getAsJsonObject("data").getAsJsonArray("coins")) {
            pack = coin.getAsJsonObject().get("coins").getAsString().equals("500") ? coin.getAsJsonObject().get("_id").getAsString() : pack;
        }
        // The buy call answers with a payment intent, which is confirmed on the backend so the
        // coins are paid before the gift is sent.
        backend.confirmPayment(sender.call("POST", "coins/buyCoins", "coinsId", pack).getAsJsonObject("data")
                .getAsJsonObject("user").get("paymentIntent").getAsString());
        for (JsonElement gift : sender.call("GET", "gifts/getGifts").getAsJsonObject("data").getAsJsonArray("record")) {
            if (gift.getAsJsonObject().get("name").getAsString().equals(giftName)) {
                // Every gift with this name is sent as a GIFT chat message to the given user id.
                sender.call("POST", "chat/saveMessage", "giftId", gift.getAsJsonObject().get("_id").getAsString(),
                        "userId", to, "messageType", "GIFT");
            }
        }
    }

    private void withdraw(String amount) {
        tap(R.id.tvWithdrawal);
        type(R.id.etAmount, amount);
        tap(R.id.btnStartStream);
    }

    @Test
    public void aPayoutNeedsAPayPalIdAndAnAmountAboveNothingAndWithinTheBalance() {
        newUser();
        giftFrom("Crown", new AppPreferences(host.top()).getUserData().getUser().get_id());
        menu(R.string.st_gift_hub);
        tapText(host.top().getString(R.string.st_rewards));
        waitUntil("the gems", () -> "400 = $4".equals(text(R.id.tvCoinValue)));
        assertTrue(text(R.id.tvReceivedGiftName).endsWith(" sent Crown"));

        tap(R.id.tvWithdrawal);
        assertEquals(host.top().getString(R.string.st_empty_pay_pal_id), toast());
        // 5 is refused though above zero, since the 400 gems are worth only $4.
        for (String refused : new String[] {"0", "5"}) {
            type(R.id.etPayPalId, "tess@example.com");
            withdraw(refused);
            waitUntil("refused: " + refused, () -> shows(host.top().getString(R.string.st_invalid_gems)));
            tap(R.id.ivCancel);
        }
        type(R.id.etPayPalId, "tess@example.com");
        withdraw("4");
        waitUntil("the payout", () -> find(R.id.btnSubmit) != null);
        tap(R.id.btnSubmit);
        host.back();
        menu(R.string.st_gift_hub);
        tapText(host.top().getString(R.string.st_history));
        waitUntil("the payout in the history", () -> shows("+ $4.0"));
    }
}
