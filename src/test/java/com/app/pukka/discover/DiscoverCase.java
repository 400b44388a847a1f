package com.app.pukka.discover;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.AppTestCase;
import com.app.pukka.R;
import com.app.pukka.views.activities.HomeActivity;
import com.app.pukka.views.fragments.HomeFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Discover tests: the device has a location fix in London (where the backend's members live). */
public abstract class DiscoverCase extends AppTestCase {

    /** Another member, as the backend's API knows them. */
    protected static final class Member {
        String id, token, name, phone;
    }

    @Before
    public void deviceInLondon() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5072);
        fix.setLongitude(-0.1276);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private final List<Member> made = new ArrayList<>();

    /** The backend outlives the test: the members it made move far off, out of the next tests' feeds. */
    @After
    public void membersMoveAway() {
        made.forEach(m -> api(m.token, "GET", "user/nearByUser?lat=-60&lng=0&skip=0&limit=1"));
    }

    /** A new member with a finished profile near London (a photo, a gender), made through the API. */
    protected Member member(String name, String gender) {
        String phone = "+1" + newPhone();
        Member m = new Member();
        m.name = name;
        m.phone = phone;
        made.add(m);
        m.token = api(null, "POST", "auth/login", "email", phone).getAsJsonObject("data")
                .getAsJsonObject("token").getAsJsonObject("access").get("accessToken").getAsString();
        api(m.token, "POST", "auth/verifyOTP", "otp", backend.lastOtp(phone));
        api(m.token, "POST", "auth/signupWithEmail", "name", name, "dob", "1994-03-03", "termsAndCondition", "true");
        JsonObject profile = new JsonObject();
        profile.add("images", new Gson().toJsonTree(List.of("demo_ava.png")));
        profile.addProperty("displayName", name);
        JsonObject pick = new Gson().fromJson("{\"filterName\":\"Gender\",\"filterValue\":[\"" + gender + "\"]}", JsonObject.class);
        profile.add("myFilters", new Gson().toJsonTree(List.of(pick)));
        m.id = json(m.token, "user/editProfile", profile).getAsJsonObject("data").getAsJsonObject("user").get("_id").getAsString();
        api(m.token, "GET", "user/nearByUser?lat=51.51&lng=-0.12&skip=0&limit=1");
        return m;
    }

    /** The names shown in the home feed. */
    protected List<String> feed() {
        List<String> names = new ArrayList<>();
        HomeFragment home = fragment(HomeFragment.class);
        if (home != null) {
            home.getNearbyAdapter().getUsers().forEach(u -> names.add(u.getDisplayName()));
        }
        return names;
    }

    /** Waits for the home feed and for a member of it to show. */
    protected void waitForFeed(String name) {
        waitUntil("home", () -> showing(HomeActivity.class));
        waitUntil(name + " in the feed", () -> feed().contains(name));
        host.run(java.time.Duration.ofMillis(600)); // the toolbar takes no click in its first 500 ms
    }

    /** Clicks the feed row of this member. */
    protected void openFromFeed(String name) {
        clickRow(R.id.rvNearBy, feed().indexOf(name));
    }

    /** Pulls this swipe-refresh list down, as the user's gesture does. */
    protected void pullToRefresh(int id) {
        try {
            java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(view(id))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        host.run(java.time.Duration.ofMillis(600));
    }

    /** Selects a tab of this screen's own tab bar (not one of a page inside its pager). */
    protected void tab(androidx.fragment.app.Fragment screen, int index) {
        ownTabs(screen.requireView()).getTabAt(index).view.performClick();
        host.run(java.time.Duration.ofMillis(800));
    }

    private static TabLayout ownTabs(View view) {
        if (view instanceof TabLayout) {
            return (TabLayout) view;
        }
        if (view instanceof ViewGroup && !(view instanceof ViewPager)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabLayout found = ownTabs(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the app with its window drawn every frame, as a screen does (views that animate while drawn, e.g. the drawer). */
    protected void frames(int millis) {
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        for (int t = 0; t < millis; t += 50) {
            host.top().getWindow().getDecorView().draw(new Canvas(screen));
            host.run(java.time.Duration.ofMillis(50));
        }
    }

    /** Clicks the row at this position of the list with this id (or the view of the row with the given id). */
    protected void clickRow(int list, int position, int... part) {
        RecyclerView rows = view(list);
        rows.scrollToPosition(position);
        host.run(java.time.Duration.ofMillis(300));
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        (part.length == 0 ? row : row.findViewById(part[0])).performClick();
        host.run(java.time.Duration.ofMillis(800));
    }

    /** A call to the backend's API as a member (form fields as name, value pairs). */
    protected JsonObject api(String token, String method, String path, String... form) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(form[i], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        return send(token, method, path, "application/x-www-form-urlencoded", body.toString());
    }

    private JsonObject json(String token, String path, JsonObject body) {
        return send(token, "POST", path, "application/json", body.toString());
    }

    private JsonObject send(String token, String method, String path, String type, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.apiUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("authorization", "Bearer " + token);
            }
            if (!method.equals("GET")) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** This device's member (made through the API, then logged in from the app's start). */
    protected Member me;

    protected void startSignedIn(String name) {
        me = member(name, "Man");
        logIn(me.phone);
    }
}
