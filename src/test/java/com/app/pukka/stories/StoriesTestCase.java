package com.app.pukka.stories;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import com.app.pukka.AppTestCase;
import com.app.pukka.R;
import com.app.pukka.views.fragments.DashBoardFragment;
import com.app.pukka.views.fragments.StoriesFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.robolectric.shadows.ShadowChoreographer;
import java.nio.charset.StandardCharsets;

/** Stories tests: another member who posts stories through the backend's HTTP API. */
abstract class StoriesTestCase extends AppTestCase {

    /**
     * From now on frames come at the display's pace, as the clock goes on: by default Robolectric
     * runs every posted frame at once, so a story's 15-second progress would end as it starts.
     */
    protected void framesAtTheDisplaysPace() {
        ShadowChoreographer.setPaused(true);
    }

    /** The phone of the last member made. */
    protected String phone;

    /** Signs a new member up through the API, with a photo; returns the access token. */
    protected String member(String name) throws IOException {
        phone = "+1" + newPhone();
        JsonObject login = call("POST", "auth/login", null, "{\"email\":\"" + phone + "\"}");
        String token = login.getAsJsonObject("data").getAsJsonObject("token").getAsJsonObject("access").get("accessToken").getAsString();
        call("POST", "auth/verifyOTP", token, "{\"otp\":\"" + backend.lastOtp(phone) + "\"}");
        call("POST", "auth/signupWithEmail", token, "{\"name\":\"" + name + "\",\"dob\":\"1995-05-05\",\"termsAndCondition\":true}");
        call("POST", "user/editProfile", token, "{\"images\":[\"demo_ava.png\"],\"displayName\":\"" + name + "\"}");
        return token;
    }

    /** The member posts a photo story for everyone; returns the image's name. */
    protected String postStory(String token, String image) throws IOException {
        HttpURLConnection put = (HttpURLConnection) new URL(backend.mediaUrl() + "story_images/" + image).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        }
        put.getResponseCode();
        call("POST", "story/makeStory", token, "{\"image\":\"" + image + "\",\"everyOne\":true,\"width\":\"48\",\"height\":\"48\"}");
        return image;
    }

    protected JsonObject call(String method, String path, String token, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.apiUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("authorization", "Bearer " + token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return JsonParser.parseString(body.toString(StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Taps the dashboard's Stories tab (its own tab row, not the ones inside its pages). */
    protected void openStoriesTab() {
        View pager = fragment(DashBoardFragment.class).requireView().findViewById(R.id.viewPagerHome);
        ViewGroup parent = (ViewGroup) pager.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            TabLayout tabs = parent.getChildAt(i) == pager ? null : parent.getChildAt(i).findViewById(R.id.tabLayout);
            if (tabs != null) {
                tabs.getTabAt(1).view.performClick();
            }
        }
        // The pager scrolls as its window is drawn: draw the frames the display would.
        View root = host.top().getWindow().getDecorView();
        waitUntil("stories tab", () -> {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            return fragment(StoriesFragment.class) != null
                    && fragment(StoriesFragment.class).getView().getGlobalVisibleRect(new Rect());
        });
    }

    /** Logs in from the app's start as a new member with a profile (made through the API); returns the token. */
    protected String logInAsNew(String name) throws IOException {
        String token = member(name);
        logIn(phone);
        return token;
    }
}
