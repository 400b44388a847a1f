package com.app.pukka.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.app.pukka.AppTestCase;
import com.app.pukka.R;
import com.app.pukka.utils.ApplicationGlobal;
import com.app.pukka.views.fragments.SignUpFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** Job 3: sign-up creates the profile, its photo uploaded to the media store. */
public class SignUpTest extends AppTestCase {
    @Test
    public void aNewMemberSignsUpAndTheProfileWithItsPhotoIsStored() throws IOException {
        signUp(newPhone(), "Nora");
        HttpURLConnection c = open(backend.apiUrl() + "user/getProfile");
        c.setRequestProperty("authorization", "Bearer " + ApplicationGlobal.Companion.getAccessToken());
        JsonObject user = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("user");
        assertEquals("Nora", user.get("name").getAsString());
        assertEquals("Nora", user.get("displayName").getAsString());
        assertEquals("1995-05-20", user.get("dob").getAsString().substring(0, 10));
        assertTrue(user.get("isProfileUpdated").getAsBoolean());
        String photo = user.getAsJsonArray("images").get(0).getAsString();
        assertEquals(200, open(backend.mediaUrl() + "user_photos/" + photo).getResponseCode());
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

    private static HttpURLConnection open(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }
}
