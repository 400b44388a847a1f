package com.app.pukka.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.AppTestCase;
import com.app.pukka.R;
import com.app.pukka.utils.ApplicationGlobal;
import com.app.pukka.views.activities.MainActivity;
import com.app.pukka.views.fragments.OnboardingFragment;
import com.app.pukka.views.fragments.SettingsFragment;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import org.junit.Test;

/** Log out and delete the account from the settings; both end the session and return to the start. */
public class SessionEndTest extends AppTestCase {
    @Test
    public void logOutReturnsToTheStartAndEndsTheSession() throws IOException {
        logIn("+15550000002");
        endSession(R.id.btnLogout);
    }

    @Test
    public void deletingTheAccountReturnsToTheStartAndEndsTheSession() throws IOException {
        newUser();
        endSession(R.id.tvDeleteProfile);
    }

    /** From home through the side navigation to the settings; the button, then "yes" in the dialog. */
    private void endSession(int button) throws IOException {
        String token = ApplicationGlobal.Companion.getAccessToken();
        assertEquals(200, status(token));
        openSideMenu();
        RecyclerView menu = view(R.id.rvItems);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvFeature)).getText().toString().equals(host.top().getString(R.string.st_setting))) {
                row.findViewById(R.id.viewClick).performClick();
            }
        }
        host.run(Duration.ofMillis(600));
        waitUntil("settings", () -> fragment(SettingsFragment.class) != null);
        click(button);
        click(R.id.btnYes);
        waitUntil("the start", () -> showing(MainActivity.class) && fragment(OnboardingFragment.class) != null);
        assertEquals(401, status(token));
        host.start();
        host.run(Duration.ofSeconds(4));
        assertTrue(showing(MainActivity.class));
    }

    /** The backend's answer to the old session's token on a call that needs a session. */
    private int status(String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.apiUrl() + "user/getProfile").openConnection();
        c.setRequestProperty("authorization", "Bearer " + token);
        return c.getResponseCode();
    }
}
