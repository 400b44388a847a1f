/*
 * Leo searches the toolbar for a member and then for places. Thirty Crowd members fill the first
 * feed page so that the feed pages on, and Pia is moved to Paris. Picking a place recenters the
 * feed: near Paris Pia comes first, while near London she does not. After each move, eachOnce
 * checks that no member appears twice once paging has settled.
 */
package com.app.pukka.discover;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.R;
import com.app.pukka.views.fragments.HomeFragment;
import com.app.pukka.views.fragments.SearchFragment;
import com.app.pukka.views.fragments.UserProfileFragment;
import org.junit.Test;

/** Search members and places from the toolbar, with recent searches. */
public class SearchTest extends DiscoverCase {
    /**
     * A hidden list counts as 0 rows, so a wait cannot be met by rows that are not shown.
     */
    private int rows(int list) {
        RecyclerView rows = view(list);
        return rows.isShown() ? rows.getAdapter().getItemCount() : 0;
    }

    /** Each member shows once in the feed, after its page loads have settled. */
    private void eachOnce() {
        // Three seconds lets page loads finish. The id list and its set then differ in size only
        // if some id repeats.
        host.run(java.time.Duration.ofSeconds(3));
        java.util.List<String> ids = new java.util.ArrayList<>();
        fragment(HomeFragment.class).getNearbyAdapter().getUsers().forEach(u -> ids.add(u.get_id()));
        assertEquals(new java.util.HashSet<>(ids).size(), ids.size());
    }

    @Test
    public void searchAMemberThenAPlace() {
        for (int i = 0; i < 30; i++) {
            member("Crowd", "Woman"); // a full first page, so the feed pages on
        }
        member("Kimberley", "Woman");
        // Pia's position is moved to Paris, which makes her the nearest member there.
        api(member("Pia", "Woman").token, "GET", "user/nearByUser?lat=48.86&lng=2.35&skip=0&limit=1"); // in Paris
        startSignedIn("Leo");
        waitForFeed("Ava");
        click(R.id.ivSearch);
        waitUntil("search", () -> fragment(SearchFragment.class) != null);

        click(R.id.tvUsers);
        type(R.id.etSearch, "kimber");
        // Exactly one match is expected, since "kimber" fits only Kimberley's name.
        waitUntil("a result", () -> rows(R.id.rvListUsers) == 1);
        clickRow(R.id.rvListUsers, 0);
        waitUntil("Kimberley's profile", () -> fragment(UserProfileFragment.class) != null
                && "Kimberley".contentEquals(((TextView) view(R.id.tvUsername)).getText()));
        host.back();
        waitUntil("search again", () -> fragment(SearchFragment.class) != null);
        click(R.id.tvUsers);
        // Opening her profile from the results adds her as the one recent search.
        waitUntil("Kimberley in recent searches", () -> rows(R.id.rvRecentSearch) == 1);

        click(R.id.tvLocations);
        type(R.id.etSearch, "par");
        // The first prediction is clicked; the wait that follows needs it to set the feed to
        // Paris.
        waitUntil("Paris predicted", () -> rows(R.id.rvListUsers) > 0);
        clickRow(R.id.rvListUsers, 0);
        waitUntil("the feed near Paris", () -> fragment(HomeFragment.class) != null
                && "Paris".contentEquals(((TextView) view(R.id.tvNearBy)).getText()) && feed().indexOf("Pia") == 0);
        eachOnce();
        click(R.id.ivSearch);
        waitUntil("Paris in recent places", () -> fragment(SearchFragment.class) != null && rows(R.id.rvRecentSearch) == 1);
        type(R.id.etSearch, "lond");
        waitUntil("London predicted", () -> rows(R.id.rvListUsers) > 0);
        clickRow(R.id.rvListUsers, 0);
        waitUntil("the feed near London", () -> fragment(HomeFragment.class) != null
                && "London".contentEquals(((TextView) view(R.id.tvNearBy)).getText()) && feed().contains("Ava") && feed().indexOf("Pia") != 0);
        eachOnce();
    }
}
