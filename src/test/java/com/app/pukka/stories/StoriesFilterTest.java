/*
 * Checks that the stories filter, reached only after buying a plan, leaves out stories from
 * members who are marked offline. Two members sign up and post stories through the API, one is
 * then set offline, and a third logs in through the app. Both stories must show first, so the
 * later change comes from the filter alone.
 */
package com.app.pukka.stories;

import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.StandIn;
import com.app.pukka.R;
import com.app.pukka.views.activities.HomeActivity;
import com.app.pukka.views.activities.SubscriptionActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The stories filter (premium) narrows the feed to online members. */
public class StoriesFilterTest extends StoriesTestCase {

    @Test
    public void theOnlineFilterLeavesOnlyOnlineMembersStoriesInTheFeed() throws Exception {
        postStory(member("Onyx"), "onyx_story.png");
        String away = member("Awan");
        postStory(away, "awan_story.png");
        // Set offline only after posting, so the two stories differ only in their owner's
        // presence.
        call("PUT", "user/online", away, "{\"status\":false}");
        logInAsNew("Fen");
        openStoriesTab();
        waitUntil("both stories in the feed", () -> host.texts().contains("Onyx") && host.texts().contains("Awan"));

        // Without a plan, the filter icon opens the plans screen, and the first plan is chosen.
        click(R.id.ivFilter);
        waitUntil("the plans", () -> showing(SubscriptionActivity.class)
                && ((RecyclerView) view(R.id.rvPlansList)).findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) view(R.id.rvPlansList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        StandIn.payNextPurchase();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the payment's sound
        click(R.id.btnBuy);
        // The submit button showing marks the purchase as done.
        waitUntil("paid", () -> view(R.id.btnSubmit) != null && view(R.id.btnSubmit).isShown());
        StandIn.reset(); // other tests' store owns nothing
        host.back(); // from the plans back to the stories tab
        waitUntil("home", () -> showing(HomeActivity.class));

        // Now that the plan is bought, the same icon opens the filter itself, and only the online
        // switch is turned on.
        click(R.id.ivFilter);
        click(R.id.swOnline);
        click(R.id.btnApply);
        waitUntil("only the online member's story", () -> host.texts().contains("Onyx") && !host.texts().contains("Awan"));
    }
}
