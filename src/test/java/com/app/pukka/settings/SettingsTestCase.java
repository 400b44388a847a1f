package com.app.pukka.settings;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.AppTestCase;
import com.app.pukka.R;
import com.app.pukka.repository.preferences.AppPreferences;
import com.app.pukka.utils.ApplicationGlobal;
import com.app.pukka.views.fragments.SettingsFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.robolectric.RuntimeEnvironment;

/** Settings-area tests: the app's user, and other members who act through the backend's API as their phones would. */
public abstract class SettingsTestCase extends AppTestCase {
    /** Another member with a verified session on the backend. */
    protected final class Member {
        final String phone = newPhone();
        final String token;
        final String id;

        Member(String name) {
            JsonObject data = api(null, "POST", "auth/login", "email", phone).getAsJsonObject("data");
            token = data.getAsJsonObject("token").getAsJsonObject("access").get("accessToken").getAsString();
            id = data.getAsJsonObject("user").get("_id").getAsString();
            call("POST", "auth/verifyOTP", "otp", backend.lastOtp(phone));
            call("POST", "auth/signupWithEmail", "name", name, "dob", "1990-01-01", "termsAndCondition", "true");
        }

        JsonObject call(String method, String path, String... form) {
            return api(token, method, path, form);
        }
    }

    /** From home through the side navigation to the settings. */
    protected void openSettings() {
        menu(R.string.st_setting);
        waitUntil("settings", () -> fragment(SettingsFragment.class) != null);
    }

    /** From home, taps the side navigation's item with this title. */
    protected void menu(int title) {
        click(R.id.sdvNavigationImage);
        RecyclerView menu = view(R.id.rvItems);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvFeature)).getText().toString().equals(host.top().getString(title))) {
                row.findViewById(R.id.viewClick).performClick();
            }
        }
        host.run(java.time.Duration.ofMillis(600));
    }

    /** One call of the backend's API, form-encoded as the app sends it; a refused call fails the test. */
    protected JsonObject api(String token, String method, String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(form[i], StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
            }
            boolean query = method.equals("GET") || method.equals("DELETE");
            HttpURLConnection c = (HttpURLConnection) new URL(backend.apiUrl() + path + (query && body.length() > 0 ? "?" + body : "")).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("authorization", "Bearer " + token);
            }
            if (!query) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (status >= 400) {
                    throw new AssertionError(path + " refused: " + text);
                }
                return JsonParser.parseString(text).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A call of the backend's API with the app user's own session. */
    protected JsonObject mine(String method, String path, String... form) {
        return api(ApplicationGlobal.Companion.getAccessToken(), method, path, form);
    }

    /** The app user's id, as the app stores it after login. */
    protected static String myId() {
        return new AppPreferences(RuntimeEnvironment.getApplication()).getUserData().getUser().get_id();
    }
}
