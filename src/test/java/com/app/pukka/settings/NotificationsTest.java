/*
 * Drives the messages screen while other members act through the API. In one test a member sends a
 * message and a like. The tab badges must appear, a notification titled with the sender must carry
 * the message, and the older notification's intent must open that chat alone, with a further
 * message to the open chat adding no notification. In the other, a member fetches the user's
 * profile and their name must appear under views.
 */
package com.app.pukka.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.TextView;
import com.app.pukka.R;
import com.app.pukka.views.activities.MessageActivity;
import com.app.pukka.views.fragments.MessageFragment;
import com.google.android.material.tabs.TabLayout;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Pushes, the notification counts and the list of who viewed me. */
public class NotificationsTest extends SettingsTestCase {
    @Test
    public void aPushForANewMessageShowsANotificationThatOpensTheChat() throws PendingIntent.CanceledException {
        newUser();
        Member ben = new Member("Ben");
        // The message and the like are expected to badge tabs 0 and 2, while tabs 1 and 3 stay
        // without a visible badge.
        ben.call("POST", "chat/saveMessage", "userId", myId(), "message", "Hello Mia");
        ben.call("POST", "likes/addLikes", "userId", myId(), "key", "true", "isDoubleTap", "false");
        openTab(host.top().getWindow().getDecorView(), host.top().getString(R.string.st_messages));

        TabLayout tabs = fragment(MessageFragment.class).requireView().findViewById(R.id.tabLayout);
        waitUntil("chat and like counts", () -> badge(tabs, 0) && badge(tabs, 2));
        assertTrue(!badge(tabs, 1) && !badge(tabs, 3));
        waitUntil("the message's notification", () -> from("Ben").size() == 1);
        Notification shown = from("Ben").get(0);
        assertEquals("Hello Mia", shown.extras.getString(Notification.EXTRA_TEXT));
        // A second sender makes a later notification, so sending the older one shows it opens its
        // own chat, not the latest.
        new Member("Wren").call("POST", "chat/saveMessage", "userId", myId(), "message", "Hi from Wren");
        waitUntil("the later message's notification", () -> from("Wren").size() == 1);

        shown.contentIntent.send(); // the older one opens its own chat
        waitUntil("the chat", () -> showing(MessageActivity.class) && host.texts().contains("Hello Mia"));
        assertTrue(host.texts().contains("Ben") && !host.texts().contains("Hi from Wren"));
        ben.call("POST", "chat/saveMessage", "userId", myId(), "message", "Are you there?");
        // Two seconds for any push to arrive; the count must stay at the one earlier notification.
        host.run(Duration.ofSeconds(2));
        assertEquals("no notification for the chat on the screen", 1, from("Ben").size());
    }

    @Test
    public void aMemberWhoViewedMyProfileIsListedUnderViews() {
        newUser();
        String name = "Vera" + newPhone();
        // Fetching the profile as this member is expected to record a view of the user.
        new Member(name).call("GET", "user/getUserProfile", "userId", myId());
        openTab(host.top().getWindow().getDecorView(), host.top().getString(R.string.st_messages));
        TabLayout tabs = fragment(MessageFragment.class).requireView().findViewById(R.id.tabLayout);
        openTab(tabs, host.top().getString(R.string.st_views));
        waitUntil("the viewer in the list", () -> host.texts().contains(name));
    }

    /** The shown notifications titled with this name, as the app titles a chat's new message. */
    private static List<Notification> from(String name) {
        // Matches on the title extra only, so any notification titled with the name counts.
        return shadowOf(notifications()).getAllNotifications().stream()
                .filter(n -> name.equals(n.extras.getString(Notification.EXTRA_TITLE))).collect(Collectors.toList());
    }

    /** Taps the tab with this title in the tab bars of the screen. */
    private boolean openTab(android.view.View view, String title) {
        // A tab bar's own tabs are checked before its children, and the first tab whose text
        // equals the title is clicked. For a view that is not a tab bar this loop does nothing.
        for (int i = 0; view instanceof TabLayout && i < ((TabLayout) view).getTabCount(); i++) {
            if (title.equals(String.valueOf(((TabLayout) view).getTabAt(i).getText()))) {
                ((TabLayout) view).getTabAt(i).view.performClick();
                host.run(Duration.ofMillis(600));
                return true;
            }
        }
        // View groups are searched child by child, depth first, stopping at the first hit. False
        // means no tab bar under this view had the title.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (openTab(((android.view.ViewGroup) view).getChildAt(i), title)) {
                return true;
            }
        }
        return false;
    }

    private static boolean badge(TabLayout tabs, int tab) {
        // A tab counts only if it has a badge and that badge is visible.
        return tabs.getTabAt(tab).getBadge() != null && tabs.getTabAt(tab).getBadge().isVisible();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
