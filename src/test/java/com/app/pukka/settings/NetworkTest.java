/*
 * Logs in, removes the active network and broadcasts the change, expecting a snackbar with the
 * no-connection text. Restoring the saved network and broadcasting again must leave no snackbar
 * text shown.
 */
package com.app.pukka.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import com.app.pukka.R;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Losing the network shows the app's notice on home; getting it back takes the notice away. */
public class NetworkTest extends SettingsTestCase {
    @Test
    public void losingTheNetworkShowsTheNotice() {
        logIn("+15550000003");
        // The network in use is saved so the same one can be restored.
        NetworkInfo wifi = connectivity().getActiveNetworkInfo();
        network(null);
        TextView notice = host.top().findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(notice != null && notice.isShown());
        assertEquals(host.top().getString(R.string.st_no_internet_connection), notice.getText().toString());
        network(wifi);
        View gone = host.top().findViewById(com.google.android.material.R.id.snackbar_text);
        // The snackbar may be removed or only hidden; either passes.
        assertTrue(gone == null || !gone.isShown());
    }

    /** The device's network changes to this one (null: none), and Android tells the app. */
    private void network(NetworkInfo active) {
        shadowOf(connectivity()).setActiveNetworkInfo(active);
        // The broadcast tells the app's listeners about the change, and one second lets it react
        // before the checks.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.run(Duration.ofSeconds(1));
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
