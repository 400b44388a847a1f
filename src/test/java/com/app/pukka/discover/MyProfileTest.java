/*
 * Pia opens her own profile from the drawer, edits her display name and about text, and saves. The
 * new values must show on her profile and be returned by user/getProfile.
 */
package com.app.pukka.discover;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.app.pukka.R;
import com.app.pukka.views.fragments.EditProfileFragment;
import com.app.pukka.views.fragments.MyProfileFragment;
import org.junit.Test;

/** My profile, edited and saved (user/editProfile), then shown. */
public class MyProfileTest extends DiscoverCase {
    @Test
    public void editedProfileIsSavedAndShown() {
        startSignedIn("Pia");
        waitForFeed("Ava");
        click(R.id.sdvNavigationImage);
        frames(600);
        click(R.id.tvView);
        // Waiting for her name, and not only for the fragment, makes sure the profile data has
        // loaded.
        waitUntil("my profile", () -> fragment(MyProfileFragment.class) != null
                && "Pia".contentEquals(((TextView) view(R.id.tvDisplayName)).getText()));
        click(R.id.tvEdit);
        waitUntil("edit profile", () -> fragment(EditProfileFragment.class) != null);
        type(R.id.etDisplayName, "Pia P");
        type(R.id.etABoutMe, "Climbs on Sundays");
        click(R.id.tvSave);
        // The wait needs the edit screen gone and the new about text shown, so the save has been
        // applied before the checks.
        waitUntil("my profile again", () -> fragment(MyProfileFragment.class) != null && fragment(EditProfileFragment.class) == null
                && "Climbs on Sundays".contentEquals(((TextView) view(R.id.tvAboutMe)).getText()));
        assertEquals("Pia P", ((TextView) view(R.id.tvDisplayName)).getText().toString());
        // The about text is also read back from the server as Pia.
        assertEquals("Climbs on Sundays", api(me.token, "GET", "user/getProfile").getAsJsonObject("data")
                .getAsJsonObject("user").get("aboutMe").getAsString());
    }
}
