/*
 * Two tests of the home feed. The first checks that seeded and fresh members show, and that each
 * row's online dot follows that member's status. The second makes 60 distant members to force
 * paging, then checks that the feed holds each member only once. This holds after scrolling to the
 * end and after going to a profile and back.
 */
package com.app.pukka.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.R;
import com.app.pukka.views.adapters.NearByAdapter;
import com.app.pukka.views.fragments.HomeFragment;
import com.app.pukka.views.fragments.UserProfileFragment;
import org.junit.Test;

/** The home feed of nearby members, from the app's start. */
public class FeedTest extends DiscoverCase {
    @Test
    public void feedShowsNearbyMembersWithOnlineState() {
        member("Olive", "Woman"); // online since her login; other tests' logins change the seeded members'
        Member otto = member("Otto", "Man");
        // Otto is set offline through the API before Finn logs in, so his row must hide its online
        // dot.
        api(otto.token, "PUT", "user/online", "status", "false");
        startSignedIn("Finn");
        // Otto is looked for because he is a fresh member, so his showing means the feed has
        // loaded.
        waitForFeed("Otto");
        assertTrue(feed().containsAll(java.util.List.of("Ava", "Ben", "Chloe", "Olive")));
        RecyclerView rows = fragment(HomeFragment.class).requireView().findViewById(R.id.rvNearBy);
        // Only rows that are laid out have a view holder, so Olive and Otto must both be within
        // the rows on screen.
        View olive = rows.findViewHolderForAdapterPosition(feed().indexOf("Olive")).itemView;
        View off = rows.findViewHolderForAdapterPosition(feed().indexOf("Otto")).itemView;
        assertEquals(View.VISIBLE, olive.findViewById(R.id.ivOnline).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.ivOnline).getVisibility());
    }

    @Test
    public void feedPagesUntilAShortPage() {
        for (int i = 0; i < 60; i++) {
            Member far = member("Page" + i, "Woman"); // 6 miles out: after every other member of the feed
            // This second location call moves her from the 51.51 latitude that member() set to
            // 51.6.
            api(far.token, "GET", "user/nearByUser?lat=51.6&lng=-0.12&skip=0&limit=1");
        }
        startSignedIn("Gus");
        waitForFeed("Ava");
        NearByAdapter rows = fragment(HomeFragment.class).getNearbyAdapter();
        // More than 60 users means every Page member plus at least one more has loaded, and
        // isLoading false means no page request is still open.
        waitUntil("two full pages and a short third", () -> rows.getUsers().size() > 60 && !rows.isLoading());
        int all = rows.getUsers().size();
        // If the count of distinct ids equals the size, no member was added twice across pages.
        assertEquals(all, rows.getUsers().stream().map(u -> u.get_id()).distinct().count());
        RecyclerView list = view(R.id.rvNearBy);
        list.scrollToPosition(0);
        host.run(java.time.Duration.ofMillis(300));
        // The list is scrolled past its last row and given 2 s. An unchanged size then shows that
        // the short last page stopped any further loading.
        list.scrollToPosition(all);
        host.run(java.time.Duration.ofSeconds(2));
        assertEquals(all, rows.getUsers().size());
        for (int i = 0; i < 2; i++) { // leave the feed for a profile and come back: no member comes twice
            openFromFeed("Ava");
            waitUntil("a profile", () -> fragment(UserProfileFragment.class) != null);
            host.back();
            waitForFeed("Ava");
            host.run(java.time.Duration.ofSeconds(2));
            java.util.List<String> ids = fragment(HomeFragment.class).getNearbyAdapter().getUsers().stream().map(u -> u.get_id()).toList();
            assertEquals(ids.size(), ids.stream().distinct().count());
        }
    }
}
