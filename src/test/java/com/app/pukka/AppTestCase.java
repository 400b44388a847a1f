package com.app.pukka;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import standin.backend.BackendServer;
import standin.host.Host;
import standin.host.HostRunner;

/** Base of the app's tests: the app runs from its start under the Host stand-in, against the backend stand-in. */
@RunWith(HostRunner.class)
public abstract class AppTestCase {
    protected final Host host = new Host();
    protected final BackendServer backend = Host.backend();

    /** The view with this id on the showing dialog, else on the top activity. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null && dialog.findViewById(id).isShown()) {
            return (T) dialog.findViewById(id);
        }
        return (T) host.top().findViewById(id);
    }

    protected void click(int id) {
        View view = view(id);
        assertTrue("not shown: " + host.top().getResources().getResourceEntryName(id), view != null && view.isShown());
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
}
