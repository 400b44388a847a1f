/*
 * Quin opens her own profile through the drawer, which is drawn frame by frame, then taps her
 * first photo and waits for the preview. member() gives every member one photo, so that first slot
 * has an image.
 */
package com.app.pukka.discover;

import com.app.pukka.R;
import com.app.pukka.views.dialgofragments.ProfileImagePreviewFragment;
import com.app.pukka.views.fragments.MyProfileFragment;
import org.junit.Test;

/** A photo of my profile opens in the preview. */
public class PhotoPreviewTest extends DiscoverCase {
    @Test
    public void myPhotoOpensInThePreview() {
        startSignedIn("Quin");
        waitForFeed("Ava");
        click(R.id.sdvNavigationImage);
        frames(600);
        click(R.id.tvView);
        waitUntil("my profile", () -> fragment(MyProfileFragment.class) != null);
        click(R.id.userImage1);
        waitUntil("the preview", () -> fragment(ProfileImagePreviewFragment.class) != null);
    }
}
