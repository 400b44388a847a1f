package com.app.pukka.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.R;
import com.app.pukka.views.fragments.HomeFragment;
import org.junit.Test;

/** Job 5: the home feed of nearby members, from the app's start. */
public class FeedTest extends DiscoverCase {
    @Test
    public void feedShowsNearbyMembersWithOnlineState() {
        startSignedIn("Finn");
        waitForFeed("Ava");
        assertTrue(feed().containsAll(java.util.List.of("Ava", "Ben", "Chloe")));
        RecyclerView rows = fragment(HomeFragment.class).requireView().findViewById(R.id.rvNearBy);
        View ava = rows.findViewHolderForAdapterPosition(feed().indexOf("Ava")).itemView;
        View ben = rows.findViewHolderForAdapterPosition(feed().indexOf("Ben")).itemView;
        assertEquals(View.VISIBLE, ava.findViewById(R.id.ivOnline).getVisibility());
        assertEquals(View.GONE, ben.findViewById(R.id.ivOnline).getVisibility());
    }
}
