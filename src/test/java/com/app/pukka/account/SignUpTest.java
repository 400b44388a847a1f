/*
 * Exercises sign-up through signUp and signUpToPhotos, then reads the stored profile back with
 * me(). The first case checks the name, display name, birth date and profile flag, and that the
 * first image name resolves on the media server under user_photos/. The second fills two photo
 * slots, removes one, and expects one image to be saved. The third checks the refusals for empty
 * names.
 */
package com.app.pukka.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import com.app.pukka.AppTestCase;
import com.app.pukka.R;
import com.app.pukka.views.activities.HomeActivity;
import com.app.pukka.views.fragments.SignUpFragment;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;

/** Sign-up creates the profile, its photo uploaded to the media store. */
public class SignUpTest extends AppTestCase {
    @Test
    public void aNewMemberSignsUpAndTheProfileWithItsPhotoIsStored() throws IOException {
        signUp(newPhone(), "Nora");
        JsonObject user = me();
        assertEquals("Nora", user.get("name").getAsString());
        assertEquals("Nora", user.get("displayName").getAsString());
        // Only the first ten characters, the yyyy-MM-dd part, are compared, so any time part the
        // backend adds after the date is ignored.
        assertEquals("1995-05-20", user.get("dob").getAsString().substring(0, 10));
        assertTrue(user.get("isProfileUpdated").getAsBoolean());
        String photo = user.getAsJsonArray("images").get(0).getAsString();
        // A 200 from the media URL shows the photo file was really stored, not only named in the
        // profile.
        assertEquals(200, ((HttpURLConnection) new URL(backend.mediaUrl() + "user_photos/" + photo).openConnection()).getResponseCode());
    }

    @Test
    public void aPhotoTakenAtSignUpCanBeRemoved() throws IOException {
        signUpToPhotos(newPhone(), "Pia");
        takePhoto(R.id.userImage1);
        takePhoto(R.id.userImage2);
        // After the first photo is removed, one photo is expected to remain: the first slot's
        // delete icon stays visible and the second slot's is gone.
        click(R.id.ivDeleteOne);
        assertEquals(View.VISIBLE, view(R.id.ivDeleteOne).getVisibility());
        assertEquals(View.GONE, view(R.id.ivDeleteTwo).getVisibility());
        type(R.id.etDisplayName, "Pia");
        click(R.id.btnNext);
        waitUntil("home", () -> showing(HomeActivity.class));
        // A single image in the saved profile shows the removal reached the backend, not just the
        // screen.
        assertEquals(1, me().getAsJsonArray("images").size());
    }

    @Test
    public void emptyNamesAreRefused() {
        onboarding(1);
        click(R.id.btnSubmit);
        assertEquals("Please enter first name", toast());
        ((EditText) viewIn(fragment(SignUpFragment.class), R.id.etFirstName)).setText("Nora");
        click(R.id.btnSubmit);
        assertEquals("Please enter last name", toast());
    }
}
