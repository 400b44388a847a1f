package com.app.pukka;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.utils.ApplicationGlobal;
import com.app.pukka.views.activities.HomeActivity;
import com.app.pukka.views.dialgofragments.CameraDialogFragment;
import com.app.pukka.views.fragments.LoginFragment;
import com.app.pukka.views.fragments.OnboardingFragment;
import com.app.pukka.views.fragments.OtpVerificationFragment;
import com.app.pukka.views.fragments.SignUpFragment;
import com.app.pukka.views.fragments.UploadPhotoFragment;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.backend.BackendServer;
import standin.host.Host;
import standin.host.HostRunner;

/**
 * Base of the app's tests: the app runs from its start under the Host stand-in, against the backend stand-in,
 * in the start command's native graphics (images decoded and screens drawn for real).
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
    protected final Host host = new Host();
    protected final BackendServer backend = Host.backend();

    /**
     * Each test is a new process of the app, but Robolectric keeps the classes (and their statics)
     * from test to test: the shared view-model factory would keep the first test's Application (the
     * view models' preferences then go to the old one), the local broadcasts the first test's receivers,
     * and the click-time holder a time from the clock of the test before; AppCompat the earlier tests'
     * activities, which a change of the night mode would recreate.
     */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        androidx.camera.core.impl.utils.d.a_4 = 0;
        Field delegates = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
        com.app.pukka.utils.ApplicationGlobal.Companion.setSelectedLocation(""); // no place picked in search yet
    }

    /**
     * The app's requests still on their way end with its test: Robolectric keeps the main thread and
     * the HTTP client from test to test, so a late answer would reach the next test's app (a stored
     * session among them).
     */
    @After
    public void endRequests() {
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) com.app.pukka.repository.networkrequests.RetrofitClient.retrofit.callFactory()).dispatcher();
        host.runUntil(() -> calls.runningCallsCount() == 0, Duration.ofSeconds(5));
        host.run(Duration.ofMillis(200));
    }

    /** The view with this id on the showing dialog, else on the top activity. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null && dialog.findViewById(id).isShown()) {
            return (T) dialog.findViewById(id);
        }
        return (T) host.top().findViewById(id);
    }

    /**
     * Taps the view with this id once it shows (a dialog or screen may take a moment to come up),
     * at a person's pace: not in the 500 ms after a screen opens or a tap, when the app takes none.
     */
    protected void click(int id) {
        String name = host.top().getResources().getResourceEntryName(id);
        waitUntil("shown: " + name, () -> view(id) != null && view(id).isShown()
                && android.os.SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 >= 500);
        View view = view(id);
        view.performClick();
        host.run(Duration.ofMillis(600));
    }

    protected void type(int id, String text) {
        EditText field = view(id);
        field.setText(text);
        host.run(Duration.ofMillis(100));
    }

    protected void waitUntil(String what, BooleanSupplier condition) {
        assertTrue("timed out: " + what, host.runUntil(condition, Duration.ofSeconds(15)));
    }

    protected boolean showing(Class<? extends Activity> type) {
        return type.isInstance(host.top());
    }

    /** The visible fragment of this type in the top activity, searched through child fragments. */
    protected <T extends Fragment> T fragment(Class<T> type) {
        Activity top = host.top();
        return top instanceof FragmentActivity ? find(((FragmentActivity) top).getSupportFragmentManager(), type) : null;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** A phone number no other test uses. */
    protected static String newPhone() {
        return String.valueOf(7000000000L + (System.nanoTime() / 1000) % 999999999L);
    }

    /** The view with this id on the given screen (the pages of a pager share ids). */
    @SuppressWarnings("unchecked")
    protected <T extends View> T viewIn(Fragment screen, int id) {
        return (T) screen.requireView().findViewById(id);
    }

    /** The text of the last message (toast) the app showed, or null. */
    protected String toast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tvToastText);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** From the app's start to the onboarding page: 0 sign in, 1 register. */
    protected void onboarding(int page) {
        host.start();
        waitUntil("onboarding", () -> fragment(OnboardingFragment.class) != null);
        ((TabLayout) view(R.id.tabLayout)).getTabAt(page).view.performClick();
        host.run(Duration.ofMillis(600));
    }

    /** The number as the app sends it: phones are "+1" and the number, or the number alone (then +1). */
    protected static String fullPhone(String phone) {
        return phone.startsWith("+") ? phone : "+1" + phone;
    }

    /** Enters a +1 phone on a sign-in or register page: the country through the code dialog, then the number. */
    protected void enterPhone(Fragment form, String phone) {
        viewIn(form, R.id.tvCountryCode).performClick();
        host.run(Duration.ofMillis(600));
        ((SearchView) view(R.id.searchView)).setQuery("United States", false);
        host.run(Duration.ofMillis(300));
        RecyclerView countries = view(R.id.recyclerView);
        countries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llParent).performClick();
        host.run(Duration.ofMillis(600));
        ((EditText) viewIn(form, R.id.etNumber)).setText(fullPhone(phone).substring(2));
    }

    /** On the OTP screen: enters the code the backend sent to this phone. */
    protected void enterOtp(String phone) {
        waitUntil("OTP screen", () -> fragment(OtpVerificationFragment.class) != null);
        type(R.id.otpView, backend.lastOtp(fullPhone(phone)));
    }

    /** Logs in from the app's start with the phone of a member who has a profile; ends on HomeActivity. */
    protected void logIn(String phone) {
        onboarding(0);
        enterPhone(fragment(LoginFragment.class), phone);
        click(R.id.btnSubmit);
        enterOtp(phone);
        waitUntil("home", () -> showing(HomeActivity.class));
    }

    /** Signs a new member up from the app's start (form, OTP, a camera photo, display name); ends on HomeActivity. */
    protected void signUp(String phone, String name) {
        signUpToPhotos(phone, name);
        takePhoto(R.id.userImage1);
        type(R.id.etDisplayName, name);
        click(R.id.btnNext);
        waitUntil("home", () -> showing(HomeActivity.class));
    }

    /** Fills in the sign-up form and the code sent; ends on the profile's photo screen. */
    protected void signUpToPhotos(String phone, String name) {
        onboarding(1);
        SignUpFragment form = fragment(SignUpFragment.class);
        ((EditText) viewIn(form, R.id.etFirstName)).setText(name);
        ((EditText) viewIn(form, R.id.etLastName)).setText("Tester");
        ((EditText) viewIn(form, R.id.etEmail)).setText(fullPhone(phone).substring(1) + "@example.com");
        enterPhone(form, phone);
        viewIn(form, R.id.etDob).performClick();
        host.run(Duration.ofMillis(600));
        ((SingleDateAndTimePicker) view(R.id.single_day_picker)).setDefaultDate(new GregorianCalendar(1995, 4, 20).getTime());
        click(R.id.tvSave);
        click(R.id.cbTermsCondition);
        click(R.id.btnSubmit);
        enterOtp(phone);
        waitUntil("profile screen", () -> fragment(UploadPhotoFragment.class) != null);
    }

    /** Signs up a new member under a new phone number; returns the number. */
    protected String newUser() {
        String phone = newPhone();
        signUp(phone, "Tess");
        return phone;
    }

    /** Clicks a photo slot, takes "Camera" in its options and a picture with the camera stand-in. */
    protected void takePhoto(int slot) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(slot);
        ListView options = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getChildAt(0), 0, 0);
        waitUntil("camera", () -> fragment(CameraDialogFragment.class) != null);
        click(R.id.btnCapture);
        waitUntil("photo taken", () -> fragment(CameraDialogFragment.class) == null);
    }

    /** Opens home's side menu from its toolbar picture; the drawer's slide (which needs drawn frames) ends at once. */
    protected void openSideMenu() {
        click(R.id.sdvNavigationImage);
        ((DrawerLayout) view(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        host.run(Duration.ofMillis(300));
    }

    /** The signed-in member as the backend holds it (user/getProfile with the app's token). */
    protected JsonObject me() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.apiUrl() + "user/getProfile").openConnection();
        c.setRequestProperty("authorization", "Bearer " + ApplicationGlobal.Companion.getAccessToken());
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("user");
        }
    }
}
