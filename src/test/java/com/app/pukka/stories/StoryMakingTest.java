/*
 * Makes stories through the app's own camera, preview, share and trim screens, and checks the
 * result on screen and, for the video, in the backend's story list. photoToShare is the common
 * path from the stories tab through the recorder and preview to the share screen, and it needs a
 * logged-in user. Robolectric has no camera or media decoder, so the tests drive the capture
 * button with touch events and the clock, and give the media shadows the track, duration and frame
 * the app reads.
 */
package com.app.pukka.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.app.pukka.R;
import com.hluhovskyi.camerabutton.CameraButton;
import com.app.pukka.views.activities.HomeActivity;
import com.app.pukka.views.activities.TrimmerActivity;
import com.app.pukka.views.dialgofragments.VideoRecorderFragment;
import com.app.pukka.views.fragments.StoriesFragment;
import com.app.pukka.views.fragments.ShareFragment;
import com.app.pukka.views.fragments.StoryPreviewFragment;
import com.example.storie.screen.StoriesActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** Making a story (and the viewer's progress). */
public class StoryMakingTest extends StoriesTestCase {

    /** Takes a camera photo for a new story and opens its share screen. */
    private void photoToShare() {
        // Granted up front so that the recorder opens without a permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        openStoriesTab();
        click(R.id.btnAddStory);
        waitUntil("recorder", () -> fragment(VideoRecorderFragment.class) != null);
        // Gives the recorder a second of clock to set up before the shutter is tapped.
        host.run(Duration.ofSeconds(1));
        click(R.id.cameraButton);
        waitUntil("preview", () -> fragment(StoryPreviewFragment.class) != null);
        // Goes from the preview to the share screen, where the audience is chosen.
        click(R.id.tvShare);
    }

    @Test
    public void aCameraPhotoIsPostedShowsInTheFeedAndPlaysInTheViewerUntilItsTimeIsUp() throws Exception {
        logInAsNew("Sam");
        photoToShare();
        // Public sharing, so the story shows in the owner's own feed under Your story.
        click(R.id.cbPublicShare);
        click(R.id.btnShare);
        waitUntil("own story in the feed", () -> host.texts().contains("Your story"));

        RecyclerView feed = fragment(StoriesFragment.class).requireView().findViewById(R.id.recyclerView);
        // Paused before the viewer opens, so the story's progress follows the clock instead of
        // ending as it starts.
        framesAtTheDisplaysPace();
        // The user's own story is the feed's first row.
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil("viewer", () -> showing(StoriesActivity.class));
        waitUntil("own story shown", () -> "Sam".contentEquals(((TextView) view(R.id.storyDisplayNick)).getText()));
        // At 5 s, well short of 15 s, the viewer must still be open.
        host.run(Duration.ofSeconds(5));
        assertTrue("still on show within its 15 s", showing(StoriesActivity.class));
        host.run(Duration.ofSeconds(11)); // the app's clock passes the 15 s however busy the machine is
        // Then the viewer goes on to the next member's stories (other tests' members may have some), or closes.
        waitUntil("viewer moves on when the story's time is up", () -> showing(HomeActivity.class)
                || ((ViewPager) view(R.id.viewPager)).getCurrentItem() > 0);
    }

    @Test
    public void aFavouriteUntickedAfterSelectAllStaysUntickedWhenScrolledBackTo() throws Exception {
        // Sam is made through the API and given 14 favourites, so the share list has to be
        // scrolled away from its first row and back.
        String sam = member("Sam");
        // member() overwrites phone on each call, so Sam's is saved before the fans are made.
        String samsPhone = phone;
        for (int i = 0; i < 14; i++) {
            // Each fan's id is read from its own profile with its own token, then added to Sam's
            // favourites with Sam's token.
            String fan = call("GET", "user/getProfile", member("Fan" + i), null).getAsJsonObject("data").getAsJsonObject("user").get("_id").getAsString();
            call("POST", "user/addFavourites", sam, "{\"userId\":\"" + fan + "\",\"key\":1}");
        }
        logIn(samsPhone);
        photoToShare();
        // The share list must hold exactly the 14 favourites before anything is selected.
        waitUntil("the favourites", () -> view(R.id.rvShare) != null && ((RecyclerView) view(R.id.rvShare)).getAdapter().getItemCount() == 14);
        click(R.id.tvSelectAll);
        RecyclerView list = view(R.id.rvShare);
        // Unticking the first row after select all leaves 14 - 1 = 13 selected.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cbCheck).performClick();
        // Scrolling to the end and back binds the first row again, so a stale checked state would
        // show on it.
        list.scrollToPosition(13);
        host.run(Duration.ofMillis(300));
        list.scrollToPosition(0);
        host.run(Duration.ofMillis(300));
        // The adapter's selection must hold 13 ids, and the rebound checkbox must agree with it.
        assertEquals(13, fragment(ShareFragment.class).getUsersAdapter().getSelectedIds().size());
        assertFalse(((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cbCheck)).isChecked());
    }

    @Test
    public void aRecordedVideoIsTrimmedToTheChosenPartAndPostedAsAStory() throws Exception {
        // The token is kept to read the backend's story list at the end.
        String token = logInAsNew("Vic");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        openStoriesTab();
        click(R.id.btnAddStory);
        waitUntil("recorder", () -> fragment(VideoRecorderFragment.class) != null);
        host.run(Duration.ofSeconds(1));
        // Held down for 4 s (the recorder's time label redraws on every pass of the looper: the clock alone goes on).
        CameraButton button = view(R.id.cameraButton);
        // The down event starts the press; main-looper tasks are then run one at a time, stopping
        // as soon as the button is expanded.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        while (button.getState() != CameraButton.State.EXPANDED) {
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The recording's length is 4 s of system clock between the press and the release.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        waitUntil("trimmer", () -> showing(TrimmerActivity.class));

        // The device's decoder: the video is 4 s long, with one video track.
        TrimmerActivity trimmer = (TrimmerActivity) host.top();
        // The compressed file's path is ready once it is absolute.
        waitUntil("compressed", () -> trimmer.getCompressPath().startsWith("/"));
        // One AVC track of 480 × 640 is registered for that path, so the extractor can read the
        // file.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(trimmer.getCompressPath()),
                MediaFormat.createVideoFormat("video/avc", 480, 640), new byte[1000]);
        ShadowVideoView video = Shadow.extract(trimmer.getVideoTrimmer().getVideoView());
        // 4000 ms matches the 4 s held, and onPrepared is called by hand because no player
        // prepares in the test.
        video.setDuration(4000);
        video.getOnPreparedListener().onPrepared(null);
        ViewGroup parts = (ViewGroup) trimmer.getVideoTrimmer().getVideoView().getParent().getParent();
        // The range bar is the second child of the fourth child of the video's grandparent.
        View range = ((ViewGroup) parts.getChildAt(3)).getChildAt(1);
        // Dragging the end handle from the right edge to the middle halves 4 s, giving the 00:00 -
        // 00:02 range checked below.
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, range.getWidth() - 1, 5, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, range.getWidth() / 2f, 5, 0));
        assertTrue(host.texts().toString(), host.texts().contains("00:00 - 00:02 (00:02)"));
        ((ViewGroup) parts.getChildAt(5)).getChildAt(1).performClick();
        waitUntil("preview", () -> fragment(StoryPreviewFragment.class) != null);
        // The preview's image argument holds the trimmed file's path.
        String trimmed = fragment(StoryPreviewFragment.class).requireArguments().getString("image");
        // A frame at time 0 for the trimmed file gives the preview something to draw.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(trimmed), 0, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        click(R.id.tvShare);
        click(R.id.cbPublicShare);
        click(R.id.btnShare);
        waitUntil("own story in the feed", () -> host.texts().contains("Your story"));
        // The backend's story list must name the trimmed file.
        assertTrue("the trimmed video is the story", call("GET", "story/getStories?skip=0&limit=20", token, null)
                .toString().contains("\"" + new java.io.File(trimmed).getName() + "\""));
    }
}
