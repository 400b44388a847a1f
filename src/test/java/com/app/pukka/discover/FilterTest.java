/*
 * Checks the seeking filters. Tapping Gender options narrows the feed to men or to women, and
 * reset widens it again. tapGender finds the Gender row by its name rather than its position, taps
 * the given options and saves. A separate test shows that a free member's filter button on the
 * favourites tab opens the subscription screen.
 */
package com.app.pukka.discover;

import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.R;
import com.app.pukka.views.activities.SubscriptionActivity;
import com.app.pukka.views.adapters.FilterAdapter;
import com.app.pukka.views.fragments.DashBoardFragment;
import org.junit.Test;

/** The seeking filters change the feed; the favourites filter is for premium members. */
public class FilterTest extends DiscoverCase {
    @Test
    public void genderFilterNarrowsTheFeedAndResetWidensIt() {
        member("Rex", "Man");
        member("Sue", "Woman");
        startSignedIn("Tom");
        waitForFeed("Sue");

        tapGender(0); // Man
        waitUntil("only men in the feed", () -> feed().contains("Rex") && !feed().contains("Sue"));
        // The seeded members must follow the filter too: Ben as a man, Ava as a woman.
        assertTrue(feed().contains("Ben") && !feed().contains("Ava"));
        // Options toggle, so tapping option 0 again clears Man before Woman is set.
        tapGender(0, 1); // Man off, Woman on
        waitUntil("only women in the feed", () -> feed().contains("Sue") && !feed().contains("Rex"));
        assertTrue(feed().contains("Ava") && !feed().contains("Ben"));

        click(R.id.ivFilter);
        click(R.id.tvReset);
        // Rex, a man, coming back after reset shows the filter no longer excludes men.
        waitForFeed("Rex");
    }

    /** Opens the filters, taps these options of the free Gender filter (0 Man, 1 Woman) and saves. */
    private void tapGender(int... options) {
        click(R.id.ivFilter);
        RecyclerView free = view(R.id.rvFreeFilters);
        waitUntil("free filters", () -> free.getAdapter().getItemCount() > 0);
        FilterAdapter filters = (FilterAdapter) free.getAdapter();
        // A linear search by name; if no row is named Gender, get() throws before any click.
        int gender = 0;
        while (!filters.getItems().get(gender).getFilterName().equals("Gender")) {
            gender++;
        }
        // The Gender row is clicked first. Its inner option list is then read from that row's view
        // holder.
        clickRow(R.id.rvFreeFilters, gender);
        for (int option : options) {
            View row = free.findViewHolderForAdapterPosition(gender).itemView;
            ((RecyclerView) row.findViewById(R.id.rvFilterOption)).findViewHolderForAdapterPosition(option).itemView.performClick();
            host.run(java.time.Duration.ofMillis(600));
        }
        click(R.id.btnSave);
    }

    @Test
    public void favouritesFilterOffersTheSubscriptionToAFreeMember() {
        startSignedIn("Uma");
        waitForFeed("Ava");
        // Tab 5 of the dashboard's own tab bar is the favourites list, which is for premium
        // members.
        tab(fragment(DashBoardFragment.class), 5);
        click(R.id.ivFilter);
        waitUntil("subscription offer", () -> showing(SubscriptionActivity.class));
    }
}
