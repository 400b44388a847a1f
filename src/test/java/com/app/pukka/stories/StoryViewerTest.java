/*
 * Follows a story posted through the API by another member from the feed into the viewer, then
 * reports it and checks that the backend no longer returns it to the reporter. hasText searches a
 * row's view tree depth first for a TextView whose text equals the name, and that is how Rae's row
 * is found among the feed's rows.
 */
package com.app.pukka.stories;

import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.R;
import com.app.pukka.views.activities.HomeActivity;
import com.app.pukka.views.fragments.StoriesFragment;
import com.example.storie.screen.StoriesActivity;
import org.junit.Test;

/** Another member's story in the feed, watched, then reported. */
public class StoryViewerTest extends StoriesTestCase {

    @Test
    public void anotherMembersStoryShowsInTheFeedOpensInTheViewerAndGoesOnceReported() throws Exception {
        // Rae posts before Lou signs up, so the story already exists when Lou's feed loads.
        postStory(member("Rae"), "rae_story.png");
        String token = logInAsNew("Lou");
        openStoriesTab();
        waitUntil("Rae's story in the feed", () -> host.texts().contains("Rae"));
        // Called before the viewer opens, so its progress does not end at once.
        framesAtTheDisplaysPace();
        RecyclerView feed = fragment(StoriesFragment.class).requireView().findViewById(R.id.recyclerView);
        // Only the rows laid out at this moment are searched, and Rae's row is clicked wherever it
        // sits.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (hasText(feed.getChildAt(i), "Rae")) {
                feed.getChildAt(i).performClick();
            }
        }
        waitUntil("viewer", () -> showing(StoriesActivity.class));
        waitUntil("Rae's story shown", () -> "Rae".contentEquals(((TextView) view(R.id.storyDisplayNick)).getText()));

        click(R.id.ivMore);
        click(R.id.tvReportStory);
        click(R.id.spnrReasons);
        RecyclerView reasons = view(R.id.rvReports);
        // The first reason in the list is chosen.
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Gives the chosen reason 600 ms of clock to settle before submitting.
        host.run(java.time.Duration.ofMillis(600));
        click(R.id.btnSubmit);
        waitUntil("viewer closed", () -> showing(HomeActivity.class));
        // Read with Lou's own token, so this checks only the list the reporter gets.
        assertFalse("the reporter no longer gets the story",
                call("GET", "story/getStories?skip=0&limit=20", token, null).toString().contains("rae_story.png"));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
