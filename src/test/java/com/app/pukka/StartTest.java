/*
 * Checks where the app goes after it starts. The splash shows first, and after four seconds of run
 * time it moves on. With no session it goes to MainActivity with the onboarding fragment; once
 * logIn has stored a session it goes to HomeActivity. Leaving and coming back during the splash
 * still reaches MainActivity.
 */
package com.app.pukka;

import static org.junit.Assert.assertTrue;

import com.app.pukka.views.activities.HomeActivity;
import com.app.pukka.views.activities.MainActivity;
import com.app.pukka.views.activities.SplashActivity;
import com.app.pukka.views.fragments.OnboardingFragment;
import java.time.Duration;
import org.junit.Test;

/** The start decides where to go. */
public class StartTest extends AppTestCase {
    @Test
    public void withoutASessionTheSplashOpensOnboarding() {
        host.start();
        assertTrue(showing(SplashActivity.class));
        // Four seconds is the run time each case gives the splash before checking which screen it
        // moved to.
        host.run(Duration.ofSeconds(4));
        assertTrue(showing(MainActivity.class));
        assertTrue(fragment(OnboardingFragment.class) != null);
    }

    @Test
    public void leavingTheSplashAndComingBackStillGoesOn() {
        host.start();
        host.run(Duration.ofSeconds(1));
        // The splash is left and resumed one second in; the later four-second run must still carry
        // it on to MainActivity.
        host.leaveAndReturn();
        host.run(Duration.ofSeconds(4));
        assertTrue(showing(MainActivity.class));
    }

    @Test
    public void withAStoredSessionTheSplashOpensHome() {
        logIn("+15550000002");
        host.start();
        assertTrue(showing(SplashActivity.class));
        host.run(Duration.ofSeconds(4));
        assertTrue(showing(HomeActivity.class));
    }
}
