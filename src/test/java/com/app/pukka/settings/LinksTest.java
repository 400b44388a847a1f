package com.app.pukka.settings;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.app.pukka.views.activities.DeepLinkActivity;
import com.app.pukka.views.fragments.UserProfileFragment;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 27: a member's share link opens their profile. */
public class LinksTest extends SettingsTestCase {
    @Test
    public void aMembersShareLinkOpensTheirProfile() {
        logIn("+15550000003");
        Member ava = new Member("Avery");
        String deepLink = "https://www.app.example/76UW?publisherId=" + ava.id;
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/?link=" + Uri.encode(deepLink) + "&apn=com.app.pukka"));
        // What the device's link service hands the app with the tapped link.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(tap.getDataString(), deepLink, 0, 0L, null, null),
                tap, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        ResolveInfo opener = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0);
        host.launch(tap.setClassName(opener.activityInfo.packageName, opener.activityInfo.name));
        waitUntil("the profile", () -> fragment(UserProfileFragment.class) != null && host.texts().contains("Avery"));
        assertTrue(showing(DeepLinkActivity.class));
    }
}
