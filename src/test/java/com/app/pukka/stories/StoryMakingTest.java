package com.app.pukka.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.app.pukka.R;
import com.app.pukka.views.activities.HomeActivity;
import com.app.pukka.views.dialgofragments.VideoRecorderFragment;
import com.app.pukka.views.fragments.StoriesFragment;
import com.app.pukka.views.fragments.StoryPreviewFragment;
import com.example.storie.screen.StoriesActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 18: making a story (and the viewer's progress, job 17). */
public class StoryMakingTest extends StoriesTestCase {

    @Test
    public void aCameraPhotoIsPostedShowsInTheFeedAndPlaysInTheViewerUntilItsTimeIsUp() throws Exception {
        logInAsNew("Sam");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        openStoriesTab();
        click(R.id.btnAddStory);
        waitUntil("recorder", () -> fragment(VideoRecorderFragment.class) != null);
        host.run(Duration.ofSeconds(1));
        click(R.id.cameraButton);
        waitUntil("preview", () -> fragment(StoryPreviewFragment.class) != null);
        click(R.id.tvShare);
        click(R.id.cbPublicShare);
        click(R.id.btnShare);
        waitUntil("own story in the feed", () -> host.texts().contains("Your story"));

        RecyclerView feed = fragment(StoriesFragment.class).requireView().findViewById(R.id.recyclerView);
        framesAtTheDisplaysPace();
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil("viewer", () -> showing(StoriesActivity.class));
        waitUntil("own story shown", () -> "Sam".contentEquals(((TextView) view(R.id.storyDisplayNick)).getText()));
        host.run(Duration.ofSeconds(5));
        assertTrue("still on show within its 15 s", showing(StoriesActivity.class));
        // Then the viewer goes on to the next member's stories (other tests' members may have some), or closes.
        waitUntil("viewer moves on when the story's time is up", () -> showing(HomeActivity.class)
                || ((ViewPager) view(R.id.viewPager)).getCurrentItem() > 0);
    }
}
