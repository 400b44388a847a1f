/*
 * Starts the app, throws an exception nothing catches on the main looper, and checks that the
 * crash screen appears. Its restart button must lead to the splash screen and, four seconds later,
 * to the main screen.
 */
package com.app.pukka.settings;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import com.app.pukka.AppTestCase;
import com.app.pukka.R;
import com.app.pukka.views.activities.CustomErrorActivity;
import com.app.pukka.views.activities.MainActivity;
import com.app.pukka.views.activities.SplashActivity;
import java.time.Duration;
import org.junit.Test;

/** An error no code catches on the main thread ends on the crash screen, whose button starts the app again. */
public class CrashTest extends AppTestCase {
    @Test
    public void anUncaughtErrorShowsTheCrashScreen() {
        host.start();
        host.run(Duration.ofSeconds(4));
        // Posted to the looper rather than thrown here, so the failure happens on the main thread
        // outside the test's own call stack.
        new Handler(Looper.getMainLooper()).post(() -> {
            throw new IllegalStateException("a fault no code catches");
        });
        host.run(Duration.ofMillis(300));
        assertTrue(showing(CustomErrorActivity.class));
        click(R.id.restart_button);
        assertTrue(showing(SplashActivity.class));
        host.run(Duration.ofSeconds(4));
        assertTrue(showing(MainActivity.class));
    }
}
