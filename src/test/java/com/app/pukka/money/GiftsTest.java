/*
 * Sends gifts from the app's new member to another member listed nearby, checking both sides: the
 * app's coin balance and the receiver's gem total read through the backend API. The device's
 * location is set before the user is made. A gift is refused at a zero balance and coins are
 * bought. Each gift then costs 10 coins while the receiver gains 8 gems, including one sent just
 * before the app is left and returned to.
 */
package com.app.pukka.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.R;
import com.app.pukka.views.fragments.HomeFragment;
import com.app.pukka.views.dialgofragments.GiftDialogFragment;
import com.stripe.android.paymentsheet.StandIn;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Gifts. */
public class GiftsTest extends MoneyTestCase {
    /**
     * Reads the receiver's total gems from the first page of received gifts, at most 10 entries.
     * The assertions compare it with a tolerance of 0.
     */
    private static double gems(Member member) {
        return member.call("GET", "gifts/recievedGifts", "pageNo", "0", "limit", "10")
                .getAsJsonObject("data").getAsJsonObject("gifts").get("totalGems").getAsDouble();
    }

    private void openGifts() {
        tap(R.id.ivGifts);
        waitUntil("the gifts", () -> shows("Rose") && text(R.id.tvBalance) != null);
    }

    @Test
    public void aGiftIsRefusedWithoutEnoughCoinsAndOnceBoughtCostsTheSenderWhatTheReceiverGains() {
        Member chloe = new Member(backend, "+15550000003");
        // Taken before the app acts, so each later check is a difference from it: +8 after one
        // gift, +16 after two.
        double before = gems(chloe);
        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.5072);
        london.setLongitude(-0.1276);
        london.setTime(System.currentTimeMillis());
        // Permission and a last known GPS fix are set before newUser, so home already has a
        // position when it lists members nearby.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, london);
        newUser();
        List<String> nearby = new ArrayList<>();
        waitUntil("Chloe nearby", () -> {
            // The names are rebuilt on every poll because the adapter's users may change while the
            // feed loads. A name's index is also its row's adapter position, which is checked for
            // a bound view holder.
            nearby.clear();
            fragment(HomeFragment.class).getNearbyAdapter().getUsers().forEach(user -> nearby.add(user.getDisplayName()));
            return nearby.contains("Chloe") && find(R.id.rvNearBy) != null && ((RecyclerView) find(R.id.rvNearBy)).findViewHolderForAdapterPosition(nearby.indexOf("Chloe")) != null;
        });
        // The feed lays out every row in the screen's scroll view: scroll the screen to Chloe's row.
        View chloesRow = ((RecyclerView) find(R.id.rvNearBy)).findViewHolderForAdapterPosition(nearby.indexOf("Chloe")).itemView;
        chloesRow.requestRectangleOnScreen(new Rect(0, 0, chloesRow.getWidth(), chloesRow.getHeight()), true);
        host.run(Duration.ofSeconds(1));
        tapText("Chloe");
        openGifts();
        assertEquals("0", text(R.id.tvBalance));
        tapText("Rose");
        assertEquals(host.top().getString(R.string.st_dont_have_enough_amount), toast());
        // The refused gift must not have reached the receiver.
        assertEquals(before, gems(chloe), 0);

        tap(R.id.tvBuyCoins);
        waitUntil("the coin packs", () -> shows("100"));
        tapText("100");
        StandIn.completeNextPayment();
        tap(R.id.btnBuy);
        waitUntil("the paid coins", () -> find(R.id.btnSubmit) != null);
        tap(R.id.btnSubmit);
        tap(R.id.ivCancel);
        waitUntil("the new balance", () -> "100".equals(text(R.id.tvBalance)));
        tapText("Rose");
        waitUntil("the gift sent", () -> fragment(GiftDialogFragment.class) == null);
        assertEquals(before + 8, gems(chloe), 0);
        // Lets the gift dialog finish closing before the gifts are opened again.
        host.run(Duration.ofMillis(600));
        openGifts();
        assertEquals("90", text(R.id.tvBalance));

        tapText("Rose"); // then the app is left before the dialog's animation closes it
        // Three seconds away. The gift tapped just before must still be delivered, and the dialog
        // gone once back.
        host.leaveAndReturn(Duration.ofSeconds(3));
        waitUntil("the gift sent while away", () -> fragment(GiftDialogFragment.class) == null);
        assertEquals(before + 16, gems(chloe), 0);
        openGifts(); // still on Chloe's profile
        assertEquals("80", text(R.id.tvBalance));
    }
}
