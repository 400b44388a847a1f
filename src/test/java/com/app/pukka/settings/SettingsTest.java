/*
 * Drives the app's settings screen and side navigation as a user would, then checks each effect
 * where it lands: the profile the backend returns for the user's own session, intents the app
 * starts, a web page shown in a dialog, and AppCompatDelegate's night mode. Several tests cross a
 * logout and login or a call to host.start(), so a choice must have been stored and not only held
 * in memory. The private setting helper reads one boolean flag from that profile and counts a
 * missing key as false.
 */
package com.app.pukka.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.R;
import com.app.pukka.utils.ApplicationGlobal;
import com.app.pukka.views.activities.HomeActivity;
import com.app.pukka.views.adapters.LanguageAdapter;
import com.app.pukka.views.dialgofragments.WebViewDialogFragment;
import com.app.pukka.views.fragments.OnboardingFragment;
import com.app.pukka.views.fragments.SideNavigationFragment;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The settings screen. */
public class SettingsTest extends SettingsTestCase {
    @Test
    public void aToggleIsSavedAndReadBackAtTheNextLogin() {
        // newUser returns the phone so that the same account can log in again after the logout
        // below.
        String phone = newUser();
        openSettings();
        // A new account starts with screenshot protection off, so the click below turns it on.
        assertFalse(((Switch) view(R.id.swScreenProtection)).isChecked());
        click(R.id.swScreenProtection);
        // The save goes through the backend, so the profile is read until the flag comes back true
        // rather than asserted at once.
        waitUntil("saved", () -> setting("isScreenshotProtection"));
        // Saving one switch sends the whole set of flags, so if the others were not sent as they
        // stand, isReceivedLikes would read back false or missing.
        assertTrue("the other settings are sent as they stand", setting("isReceivedLikes"));
        click(R.id.btnLogout);
        click(R.id.btnYes);
        // Logout is confirmed in a yes dialog and ends at onboarding, so the switch state seen
        // after the next login comes from the backend.
        waitUntil("logged out", () -> fragment(OnboardingFragment.class) != null);
        logIn(phone);
        openSettings();
        assertTrue(((Switch) view(R.id.swScreenProtection)).isChecked());
    }

    @Test
    public void thePrivacyPolicyOpensInAWebPage() {
        logIn("+15550000003");
        menu(R.string.st_privacy_policy);
        // The web page is a dialog fragment added to the side navigation's child fragment manager,
        // so it is looked up there; orElse gives null if none was added.
        WebViewDialogFragment page = (WebViewDialogFragment) fragment(SideNavigationFragment.class).getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof WebViewDialogFragment).findFirst().orElse(null);
        assertTrue("the page is shown", page != null && page.getDialog().isShowing());
        // The title is read from the top activity's resources, so it is compared in the same
        // locale as the toolbar.
        assertEquals(host.top().getString(R.string.st_privacy_policy), ((TextView) viewIn(page, R.id.tvToolbarTitle)).getText().toString());
        // Robolectric's WebView shadow records the last URL passed to loadUrl without loading it.
        assertEquals("https://app.example/privatePolicy", shadowOf((WebView) viewIn(page, R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void sharingTheAppSendsItsTaglineAndIcon() {
        logIn("+15550000003");
        openSettings();
        view(R.id.tvShareApp).performClick();
        // The share goes through a chooser, and the intent it starts carries the real ACTION_SEND
        // intent in EXTRA_INTENT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // startsWith leaves room for whatever follows the tagline in the shared text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(host.top().getString(R.string.st_share_app_tagline)));
        // What the chosen app learns of the attached file through the app's file provider.
        try (Cursor icon = host.top().getContentResolver().query(share.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null)) {
            // moveToFirst is false on an empty cursor, which would mean the provider reported no
            // file.
            assertTrue(icon.moveToFirst());
            assertEquals("icon.png", icon.getString(icon.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // A size above zero shows that the icon was written out and not only named.
            assertTrue(icon.getLong(icon.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    @Test
    public void rateUsOpensTheAppsStorePage() {
        logIn("+15550000003");
        openSettings();
        click(R.id.tvRateUs);
        // Confirming the dialog starts a view intent, and its data string is the store page's URI.
        view(R.id.btnYes).performClick();
        assertEquals("market://details?id=com.app.pukka", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLanguagePickedInTheSideMenuIsSentAsTheLocaleAlsoAfterTheNextStart() {
        logIn("+15550000003");
        String me = myId();
        // Two languages in turn, so the second pick has to replace the first on the backend.
        for (String[] pick : new String[][] {{"Hindi", "hi"}, {"Spanish", "es"}}) {
            openSideMenu();
            click(R.id.tvLanguage);
            RecyclerView list = view(R.id.rvLanguage);
            // The row is found by the adapter's own list of names, so its position is not fixed; a
            // missing name gives -1 and the lookup below fails.
            int at = ((LanguageAdapter) list.getAdapter()).getLanguages().indexOf(pick[0]);
            list.scrollToPosition(at);
            // Gives the scroll time to lay the row out, so that findViewHolderForAdapterPosition
            // finds a holder for it.
            host.run(Duration.ofMillis(100));
            list.findViewHolderForAdapterPosition(at).itemView.performClick();
            click(R.id.btnSave);
            waitUntil("home", () -> showing(HomeActivity.class));
            // The locale is read from the backend for this user, so this checks what the app's
            // calls carry, not what the screen shows.
            waitUntil(pick[1], () -> pick[1].equals(backend.locale(me)));
        }
        // A call without the header, then a new process of the app (its language as a new one holds it).
        mine("GET", "user/getProfile");
        // The global language is reset to the device default, as a fresh process would have it, so
        // only stored state can bring Spanish back.
        ApplicationGlobal.Companion.setLanguage(Locale.getDefault().getLanguage());
        // onCreate reruns the application's start-up in the same process before host.start()
        // launches the app again.
        RuntimeEnvironment.getApplication().onCreate();
        host.start();
        waitUntil("es after the start", () -> "es".equals(backend.locale(me)));
    }

    @Test
    public void darkModeIsSwitchedOffAndOnAndKeptAtTheNextStart() {
        logIn("+15550000003");
        // Off first, then on, so each pass starts from the mode the previous pass stored.
        for (int mode : new int[] {AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES}) {
            openSettings();
            // Before the click the switch shows the current mode: checked (dark) when the pass
            // will set MODE_NIGHT_NO, unchecked when it will set MODE_NIGHT_YES.
            assertEquals("the stored mode", mode == AppCompatDelegate.MODE_NIGHT_NO, ((Switch) view(R.id.swMode)).isChecked());
            click(R.id.swMode);
            // The click sets AppCompatDelegate's default night mode, which applies to the whole
            // process.
            assertEquals(mode, AppCompatDelegate.getDefaultNightMode());
            host.start();
            waitUntil("home", () -> showing(HomeActivity.class));
            // After the new start the default must still match, so the mode was restored from
            // storage.
            assertEquals(mode, AppCompatDelegate.getDefaultNightMode());
        }
    }

    /**
     * Reads data.user from the profile with the app user's own token.
     */
    private boolean setting(String name) {
        JsonObject user = mine("GET", "user/getProfile").getAsJsonObject("data").getAsJsonObject("user");
        return user.has(name) && user.get(name).getAsBoolean();
    }
}
