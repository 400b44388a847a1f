package com.app.pukka.settings;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.app.pukka.views.activities.DeepLinkActivity;
import com.app.pukka.views.fragments.EventDetailFragment;
import com.app.pukka.views.fragments.UserProfileFragment;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 27: a member's or an event's share link opens it. */
public class LinksTest extends SettingsTestCase {
    @Test
    public void aMembersShareLinkOpensTheirProfile() {
        logIn("+15550000003");
        Member ava = new Member("Avery");
        tap("https://www.app.example/76UW?publisherId=" + ava.id);
        waitUntil("the profile", () -> fragment(UserProfileFragment.class) != null && host.texts().contains("Avery"));
        assertTrue(showing(DeepLinkActivity.class));
    }

    @Test
    public void anEventsShareLinkOpensTheEvent() {
        logIn("+15550000003");
        Member hal = new Member("Hal");
        String title = "Rooftop party " + newPhone();
        hal.call("POST", "event/addEvent", "title", title, "description", "Music", "startDate", "2027-06-01",
                "endDate", "2027-06-02", "lat", "40.7", "lng", "-74.0", "images", "party.jpg");
        String eventId = hal.call("GET", "event/getNearEvents", "search", title).getAsJsonObject("data")
                .getAsJsonArray("events").get(0).getAsJsonObject().get("_id").getAsString();
        tap("https://www.app.example/76UW?eventId=" + eventId);
        waitUntil("the event", () -> fragment(EventDetailFragment.class) != null && host.texts().contains(title));
    }

    /** The user taps a share link of the app: Android opens the app with it and the device's link service hands over its data. */
    private void tap(String deepLink) {
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/?link=" + Uri.encode(deepLink) + "&apn=com.app.pukka"));
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(tap.getDataString(), deepLink, 0, 0L, null, null),
                tap, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        ResolveInfo opener = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0);
        host.launch(tap.setClassName(opener.activityInfo.packageName, opener.activityInfo.name));
    }
}
