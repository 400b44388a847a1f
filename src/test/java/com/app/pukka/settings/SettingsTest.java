package com.app.pukka.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;
import com.app.pukka.R;
import com.app.pukka.views.fragments.OnboardingFragment;
import com.google.gson.JsonObject;
import org.junit.Test;

/** Job 25: the settings screen. */
public class SettingsTest extends SettingsTestCase {
    @Test
    public void aToggleIsSavedAndReadBackAtTheNextLogin() {
        String phone = newUser();
        openSettings();
        assertFalse(((Switch) view(R.id.swScreenProtection)).isChecked());
        click(R.id.swScreenProtection);
        waitUntil("saved", () -> setting("isScreenshotProtection"));
        assertTrue("the other settings are sent as they stand", setting("isReceivedLikes"));
        click(R.id.btnLogout);
        click(R.id.btnYes);
        waitUntil("logged out", () -> fragment(OnboardingFragment.class) != null);
        logIn(phone);
        openSettings();
        assertTrue(((Switch) view(R.id.swScreenProtection)).isChecked());
    }

    private boolean setting(String name) {
        JsonObject user = mine("GET", "user/getProfile").getAsJsonObject("data").getAsJsonObject("user");
        return user.has(name) && user.get(name).getAsBoolean();
    }
}
