/*
 * Jack blocks Ivy from her profile, then finds her in the blocked list under Settings and unblocks
 * her there. After a pull to refresh, she must be back in his feed. Ivy is made near London
 * through the API, as every member made by member() is.
 */
package com.app.pukka.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.R;
import com.app.pukka.views.fragments.BlockedUsersFragment;
import com.app.pukka.views.fragments.SettingsFragment;
import com.app.pukka.views.fragments.UserProfileFragment;
import org.junit.Test;

/** A blocked member leaves the feed, shows in the blocked list, and comes back when unblocked. */
public class BlockedTest extends DiscoverCase {
    @Test
    public void blockFromProfileThenUnblockInSettings() {
        member("Ivy", "Woman");
        startSignedIn("Jack");
        waitForFeed("Ivy");
        openFromFeed("Ivy");
        waitUntil("Ivy's profile", () -> fragment(UserProfileFragment.class) != null);
        click(R.id.ivMore);
        click(R.id.tvBlockUser);
        click(R.id.btnYes);
        waitUntil("profile closed", () -> fragment(UserProfileFragment.class) == null);
        // The non-empty check makes sure the feed has reloaded, so a feed that is simply empty
        // cannot pass as "Ivy gone".
        waitUntil("Ivy gone from the feed", () -> !feed().isEmpty() && !feed().contains("Ivy"));

        click(R.id.sdvNavigationImage);
        // The window is drawn every 50 ms for 600 ms, which is 12 frames, so the drawer's
        // animation can finish before its rows are clicked.
        frames(600);
        clickRow(R.id.rvItems, 4, R.id.viewClick); // Settings
        waitUntil("settings", () -> fragment(SettingsFragment.class) != null);
        click(R.id.tvBlockedUser);
        // Exactly one row is expected, because Jack is a fresh member whose only block is Ivy.
        waitUntil("Ivy in the blocked list", () -> fragment(BlockedUsersFragment.class) != null
                && ((RecyclerView) view(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        assertEquals("Blocked users", ((TextView) viewIn(fragment(BlockedUsersFragment.class), R.id.tvToolbarTitle)).getText().toString());
        // The list is held here so that the wait after unblocking keeps reading this same adapter.
        RecyclerView blocked = view(R.id.recyclerView);
        clickRow(R.id.recyclerView, 0, R.id.tvUnblock);
        click(R.id.btnYes);
        waitUntil("blocked list empty", () -> blocked.getAdapter().getItemCount() == 0);
        // The first back closes the blocked list and the second closes Settings.
        host.back();
        host.back();
        waitUntil("the feed", () -> fragment(com.app.pukka.views.fragments.HomeFragment.class) != null);
        // The refresh listener is called through reflection, as a pull gesture would call it. The
        // wait that follows then needs Ivy to come back.
        pullToRefresh(R.id.swipeRefreshLayout);
        waitForFeed("Ivy");
    }
}
