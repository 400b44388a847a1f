package com.app.pukka.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;
import com.app.pukka.R;
import com.app.pukka.views.dialgofragments.WebViewDialogFragment;
import com.app.pukka.views.fragments.OnboardingFragment;
import com.app.pukka.views.fragments.SideNavigationFragment;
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

    @Test
    public void thePrivacyPolicyOpensInAWebPage() {
        logIn("+15550000003");
        menu(R.string.st_privacy_policy);
        WebViewDialogFragment page = (WebViewDialogFragment) fragment(SideNavigationFragment.class).getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof WebViewDialogFragment).findFirst().orElse(null);
        assertTrue("the page is shown", page != null && page.getDialog().isShowing());
        assertEquals(host.top().getString(R.string.st_privacy_policy), ((TextView) viewIn(page, R.id.tvToolbarTitle)).getText().toString());
        assertEquals("https://app.example/privatePolicy", shadowOf((WebView) viewIn(page, R.id.webView)).getLastLoadedUrl());
    }

    private boolean setting(String name) {
        JsonObject user = mine("GET", "user/getProfile").getAsJsonObject("data").getAsJsonObject("user");
        return user.has(name) && user.get(name).getAsBoolean();
    }
}
