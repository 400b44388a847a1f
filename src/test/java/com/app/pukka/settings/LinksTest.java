/*
 * Opens share links as Android would deliver them: a view intent carrying the dynamic link data,
 * resolved to the app's handling activity and launched. A member's link must open their profile
 * and an event's link its detail. The link the app itself shares for an event, once tapped, must
 * open that event again in a new activity.
 */
package com.app.pukka.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.app.pukka.R;
import com.app.pukka.views.activities.DeepLinkActivity;
import com.app.pukka.views.fragments.EventDetailFragment;
import com.app.pukka.views.fragments.UserProfileFragment;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

/** A member's or an event's share link opens it; the app shares links that lead back. */
public class LinksTest extends SettingsTestCase {
    @Test
    public void aMembersShareLinkOpensTheirProfile() {
        logIn("+15550000003");
        Member ava = new Member("Avery");
        // The publisherId query parameter carries the member's id.
        tap("https://www.app.example/76UW?publisherId=" + ava.id);
        waitUntil("the profile", () -> fragment(UserProfileFragment.class) != null && host.texts().contains("Avery"));
        assertTrue(showing(DeepLinkActivity.class));
    }

    @Test
    public void anEventsShareLinkOpensTheEvent() {
        logIn("+15550000003");
        String title = "Rooftop party " + newPhone();
        tap("https://www.app.example/76UW?eventId=" + event(title, "party.jpg"));
        waitUntil("the event", () -> fragment(EventDetailFragment.class) != null && host.texts().contains(title));
    }

    @Test
    public void anEventsLinkSharedByTheAppLeadsBackToIt() throws IOException {
        logIn("+15550000003");
        String title = "Boat trip " + newPhone();
        String image = newPhone() + ".png";
        // The event's image is first uploaded to the media server as an all-black 48 by 48 PNG, so
        // the shared event has a real image file behind it.
        HttpURLConnection put = (HttpURLConnection) new URL(backend.mediaUrl() + "event_images/" + image).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        assertEquals(200, put.getResponseCode());
        tap("https://www.app.example/76UW?eventId=" + event(title, image));
        waitUntil("the event", () -> fragment(EventDetailFragment.class) != null && host.texts().contains(title));
        Intent[] sent = new Intent[1];
        // Records the last send intent started; returning null lets every start go ahead.
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                sent[0] = Intent.ACTION_SEND.equals(intent.getAction()) ? intent : sent[0];
                return null;
            }
        });
        click(R.id.ivMore);
        click(R.id.tvShare);
        waitUntil("the link sent", () -> sent[0] != null);
        // Kept so the wait below needs a different activity on top.
        Activity first = host.top();
        // The shared text is a URL whose link query parameter holds the deep link, which is then
        // tapped like any other.
        tap(Uri.parse(sent[0].getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("link"));
        waitUntil("the event again", () -> host.top() != first && fragment(EventDetailFragment.class) != null && host.texts().contains(title));
    }

    /** Another member's event with this title and image; returns its id. */
    private String event(String title, String image) {
        Member hal = new Member("Hal");
        // Another member adds the event with fixed dates and coordinates. It is then looked up
        // through the near-events search by title, and the first result's id is returned.
        hal.call("POST", "event/addEvent", "title", title, "description", "Music", "startDate", "2027-06-01",
                "endDate", "2027-06-02", "lat", "40.7", "lng", "-74.0", "images", image);
        return hal.call("GET", "event/getNearEvents", "search", title).getAsJsonObject("data")
                .getAsJsonArray("events").get(0).getAsJsonObject().get("_id").getAsString();
    }

    /** The user taps a share link of the app: Android opens the app with it and the device's link service hands over its data. */
    private void tap(String deepLink) {
        // The tapped URL carries the deep link, encoded, in its link parameter and the app's
        // package in apn.
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/?link=" + Uri.encode(deepLink) + "&apn=com.app.pukka"));
        // The link data goes into the intent extra under the dynamic links key, as the device's
        // link service would attach it.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(tap.getDataString(), deepLink, 0, 0L, null, null),
                tap, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        // The package manager picks the activity that handles this intent. The intent is then
        // addressed to it explicitly before launching.
        ResolveInfo opener = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0);
        host.launch(tap.setClassName(opener.activityInfo.packageName, opener.activityInfo.name));
    }
}
