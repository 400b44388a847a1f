/*
 * Opens the Instagram login dialog from the first onboarding page and checks that its web view
 * loaded the authorization URL. It then hands the web view client the callback URL with a code, as
 * if the page had redirected. The app must exchange the code, sign a new member in, close the
 * dialog and reach the photo upload step.
 */
package com.app.pukka.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import com.app.pukka.R;
import com.app.pukka.views.dialgofragments.InstagramLoginDialog;
import com.app.pukka.views.fragments.OnboardingFragment;
import com.app.pukka.views.fragments.UploadPhotoFragment;
import java.util.Map;
import org.junit.Test;

/** Instagram connect: the authorization page, then the code exchanged through the token server's stand-in and a sign-in. */
public class InstagramTest extends SettingsTestCase {
    @Test
    public void instagramsCodeIsExchangedAndSignsIn() {
        onboarding(0);
        click(R.id.ivInsta);
        // The dialog is a child fragment of the onboarding fragment. It is null when none is
        // found, which the next assertion reports.
        InstagramLoginDialog dialog = (InstagramLoginDialog) fragment(OnboardingFragment.class).getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof InstagramLoginDialog).findFirst().orElse(null);
        assertTrue("the Instagram page is shown", dialog != null && dialog.getDialog().isShowing());
        WebView page = dialog.requireView().findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://www.instagram.com/oauth/authorize?client_id="));
        // Instagram's page, once the user agrees, sends the browser to the app's callback with a code.
        String callback = host.top().getString(R.string.instagram_app_callback_url) + "?code=" + newPhone();
        // The request describes a redirected main-frame GET of the callback, as a browser would
        // issue after consent.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(callback); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        waitUntil("profile set-up of the new member", () -> fragment(UploadPhotoFragment.class) != null);
        assertTrue(!dialog.isAdded());
    }
}
