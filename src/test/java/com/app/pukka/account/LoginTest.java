/*
 * Drives phone login through the onboarding, login and OTP screens. One case logs in and then
 * starts the app again, expecting the stored session to open HomeActivity a second time. Another
 * walks through each refusal in turn, from a missing country code to a wrong OTP, then resends the
 * code and ends on the profile screen for a new number. The last taps both social sign-in icons
 * and expects to stay on onboarding.
 */
package com.app.pukka.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.app.pukka.AppTestCase;
import com.app.pukka.R;
import com.app.pukka.views.activities.HomeActivity;
import com.app.pukka.views.fragments.LoginFragment;
import com.app.pukka.views.fragments.OnboardingFragment;
import com.app.pukka.views.fragments.OtpVerificationFragment;
import com.app.pukka.views.fragments.UploadPhotoFragment;
import java.time.Duration;
import org.junit.Test;

/** Phone login with the OTP, and a session that the next start keeps. */
public class LoginTest extends AppTestCase {
    @Test
    public void aMemberLogsInWithTheOtpAndTheNextStartOpensHome() {
        logIn("+15550000001");
        assertTrue(showing(HomeActivity.class));
        // The fresh start after logIn must skip onboarding, so the session has to outlive the
        // HomeActivity that logIn reached.
        host.start();
        host.run(Duration.ofSeconds(4));
        assertTrue(showing(HomeActivity.class));
    }

    @Test
    public void emptyAndInvalidPhonesAndEmptyOrWrongCodesAreRefused() {
        onboarding(0);
        LoginFragment login = fragment(LoginFragment.class);
        // With nothing entered yet, the first refusal expected is for the country code; enterPhone
        // with an empty number is what moves the next refusal on to the phone number.
        click(R.id.btnSubmit);
        assertEquals("Please enter country code", toast());
        enterPhone(login, "");
        click(R.id.btnSubmit);
        assertEquals("Please enter phone number", toast());
        ((EditText) viewIn(login, R.id.etNumber)).setText("12");
        click(R.id.btnSubmit);
        assertEquals("Please enter a valid phone number", toast());
        String phone = newPhone();
        ((EditText) viewIn(login, R.id.etNumber)).setText(phone);
        click(R.id.btnSubmit);
        waitUntil("OTP screen", () -> fragment(OtpVerificationFragment.class) != null);
        click(R.id.btnVerify);
        assertEquals("Please enter otp", toast());
        // The wrong code is picked from the backend's last OTP for this phone so it can never
        // match: if the real code is 0000, 1111 is typed, otherwise 0000.
        String wrong = backend.lastOtp(fullPhone(phone)).equals("0000") ? "1111" : "0000";
        type(R.id.otpView, wrong);
        waitUntil("refusal", () -> "Invalid OTP".equals(toast()));
        // After the refusal, the OTP screen must still be showing, so a wrong code does not leave
        // it.
        assertTrue(fragment(OtpVerificationFragment.class) != null);
        // A new code once the resend lockout is over; the new number is then asked for its profile.
        host.run(Duration.ofSeconds(31));
        click(R.id.tvResend);
        waitUntil("resent", () -> "A new OTP has been sent".equals(toast()));
        enterOtp(phone);
        waitUntil("profile screen", () -> fragment(UploadPhotoFragment.class) != null);
        // On the profile screen reached by a new number, an empty display name is the first
        // refusal expected.
        click(R.id.btnNext);
        assertEquals("Please enter display name", toast());
    }

    @Test
    public void theSocialSignInsAnsweringCancelledLeaveTheOnboarding() {
        onboarding(0);
        // Both icons are clicked in a row, and each sign-in is expected to come back without a
        // result, so the onboarding fragment must still be there afterwards.
        click(R.id.ivGoogle);
        click(R.id.ivFacebook);
        assertTrue(fragment(OnboardingFragment.class) != null);
    }
}
