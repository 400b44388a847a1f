package com.app.pukka.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;
import com.app.pukka.R;
import com.google.gson.JsonObject;
import org.junit.Test;

/** Job 25: the settings screen. */
public class SettingsTest extends SettingsTestCase {
    @Test
    public void aToggleIsSavedAndReadBackAtTheNextLogin() {
        Member me = me("Sam");
        openSettings();
        assertFalse(((Switch) view(R.id.swScreenProtection)).isChecked());
        click(R.id.swScreenProtection);
        waitUntil("saved", () -> setting(me, "isScreenshotProtection"));
        assertTrue("the other settings are sent as they stand", setting(me, "isReceivedLikes"));
        // TEMPORARY: a new login through the app's screens once AppTestCase.logIn is on main.
        session(me);
        openSettings();
        assertTrue(((Switch) view(R.id.swScreenProtection)).isChecked());
    }

    private boolean setting(Member member, String name) {
        JsonObject user = member.call("GET", "user/getProfile").getAsJsonObject("data").getAsJsonObject("user");
        return user.has(name) && user.get(name).getAsBoolean();
    }
}
