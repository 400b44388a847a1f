/*
 * Walks a new user from the side menu to my profile, then to edit profile, and on to selfie
 * verification. Camera permission is granted first. Then the camera dialog captures a picture, the
 * selfie screen submits it, and the success screen's button leads back home. The test passes when
 * the profile read through me() reports isVerified as true.
 */
package com.app.pukka.account;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import java.io.IOException;
import com.app.pukka.AppTestCase;
import com.app.pukka.R;
import com.app.pukka.views.activities.HomeActivity;
import com.app.pukka.views.dialgofragments.CameraDialogFragment;
import com.app.pukka.views.fragments.EditProfileFragment;
import com.app.pukka.views.fragments.MyProfileFragment;
import com.app.pukka.views.fragments.VerifyImageFragment;
import com.app.pukka.views.fragments.VerifySuccessFragment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Selfie verification from the profile editor, with the camera stand-in. */
public class SelfieTest extends AppTestCase {
    @Test
    public void aSelfieVerifiesTheProfile() throws IOException {
        newUser();
        openSideMenu();
        click(R.id.tvView);
        waitUntil("my profile", () -> fragment(MyProfileFragment.class) != null);
        click(R.id.tvEdit);
        waitUntil("edit profile", () -> fragment(EditProfileFragment.class) != null);
        // Granted before btnVerify is clicked, since the next step waits for the camera dialog to
        // appear.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.btnVerify);
        waitUntil("camera", () -> fragment(CameraDialogFragment.class) != null);
        click(R.id.btnCapture);
        waitUntil("selfie", () -> fragment(VerifyImageFragment.class) != null);
        click(R.id.btnSubmit);
        waitUntil("verified", () -> fragment(VerifySuccessFragment.class) != null);
        // This btnVerify is the success screen's button; clicking it is expected to lead back to
        // HomeActivity.
        click(R.id.btnVerify);
        waitUntil("home", () -> showing(HomeActivity.class));
        // The flag is read from the backend's profile, not from the screen, so the verification
        // must have been saved.
        assertTrue(me().get("isVerified").getAsBoolean());
    }
}
