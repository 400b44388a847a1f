/*
 * Drives the app's event screens end to end, through the helpers of MoneyTestCase, against a
 * backend that a second member reaches over its API. The first test creates an event from the form
 * at a simulated location. It then has other members find it and mark interest, checks the counts
 * on the detail screen, buys a plan to open the full list of interested members, and finally edits
 * and deletes the event. The second test submits an incomplete form again and again, filling one
 * field after each refusal, so each refusal message is checked in the order the form checks its
 * fields.
 */
package com.app.pukka.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.StandIn;
import com.app.pukka.R;
import com.app.pukka.money.Member;
import com.app.pukka.money.MoneyTestCase;
import com.app.pukka.views.activities.HomeActivity;
import com.app.pukka.views.activities.SubscriptionActivity;
import com.app.pukka.views.fragments.ChooseLocationFragment;
import com.app.pukka.views.fragments.CreateEventFragment;
import com.app.pukka.views.fragments.EventDetailFragment;
import com.app.pukka.views.fragments.EventListFragment;
import com.app.pukka.views.fragments.ImageListFragment;
import com.app.pukka.views.fragments.UserProfileFragment;
import com.google.gson.JsonElement;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Events. */
public class EventsTest extends MoneyTestCase {
    /**
     * Waits for the detail fragment to show this exact title, so a detail screen left from an
     * earlier visit cannot satisfy the wait. The half second after it lets the screen's work run
     * before the caller reads its views.
     */
    private void openEvent(String title) {
        tapText(title);
        waitUntil("detail of " + title, () -> fragment(EventDetailFragment.class) != null
                && title.contentEquals(((TextView) viewIn(fragment(EventDetailFragment.class), R.id.tvEventName)).getText()));
        host.run(Duration.ofMillis(500));
    }

    /** A new member on the events tab opens the form and gives their contact details. */
    private void newEventForm() {
        newUser();
        dashboardTab(3);
        click(R.id.btnAddEvent);
        type(R.id.etYourName, "Olga");
        type(R.id.etContactEmail, "olga@example.com");
        type(R.id.etNumber, "5550101");
    }

    /** Picks the default of a date or time picker. */
    private void pick(int field) {
        // The field's click opens its picker and tvSave confirms it unchanged, so the field gets
        // whatever date or time the picker opens on.
        click(field);
        click(R.id.tvSave);
    }

    @Test
    public void anEventIsCreatedWithAnImageSeenNearbyMarkedByAnotherUserEditedAndDeleted() {
        // A location fix is granted and simulated before the form opens. The location chooser
        // below is submitted as it opens, and the later "0 miles" check depends on the event and
        // its viewer sharing this point.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7223);
        here.setLongitude(-9.1393);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        newEventForm();
        type(R.id.etEventTitle, "Jazz night");
        type(R.id.etEventDisc, "Live jazz by the river");
        type(R.id.etEventCity, "Lisbon");
        type(R.id.etVenueName, "Blue Room");
        pick(R.id.etStartDate);
        pick(R.id.etStartTime);
        pick(R.id.etEndTime);
        click(R.id.etFullAddress);
        // The press goes to the chooser fragment's own view, because the create form also has a
        // btnSubmit that a plain click by id could reach.
        viewIn(fragment(ChooseLocationFragment.class), R.id.btnSubmit).performClick();
        // Gives the chooser time to close and hand the address back before the photo is taken.
        host.run(Duration.ofMillis(600));
        // The image is required: the second test shows the form refuses to submit without one.
        takePhoto(R.id.userImage1);
        click(R.id.btnSubmit);
        // Both conditions are needed, since the title is already on screen in the form's own field
        // until the form closes.
        waitUntil("the event in the nearby list", () -> fragment(CreateEventFragment.class) == null && shows("Jazz night"));

        Member other = new Member(backend, "+1" + newPhone()).named("Otis");
        // Searches as the other member and takes the first match, which assumes no other event in
        // the backend matches this title first. The image count shows the form's photo reached the
        // backend.
        JsonElement event = other.call("GET", "event/getNearEvents", "search", "Jazz night")
                .getAsJsonObject("data").getAsJsonArray("events").get(0);
        assertEquals(1, event.getAsJsonObject().getAsJsonArray("images").size());
        // Marks the other member as interested, with key "1" as the API takes it.
        other.call("POST", "event/interestedUsers", "eventId", event.getAsJsonObject().get("_id").getAsString(), "key", "1");

        openEvent("Jazz night");
        // Polls rather than asserts, because the detail screen fills its counts after it opens.
        waitUntil("one interested", () -> "1".contentEquals(((TextView) view(R.id.tvUserCount)).getText()));
        assertEquals("0 miles", ((TextView) view(R.id.tvDistance)).getText().toString());

        // Ten interested: the row's last tile opens them all, for a premium member (plans first for a free one).
        String eventId = event.getAsJsonObject().get("_id").getAsString();
        // Nine more members on top of the first give the ten that the count must reach.
        for (int i = 0; i < 9; i++) {
            new Member(backend, "+1" + newPhone()).named("Fan" + i).call("POST", "event/interestedUsers", "eventId", eventId, "key", "1");
        }
        // Leaving and reopening the detail makes it load the new count; the open screen does not
        // pick it up by itself.
        host.back();
        openEvent("Jazz night");
        waitUntil("ten interested", () -> "10".contentEquals(((TextView) view(R.id.tvUserCount)).getText()));
        RecyclerView row = view(R.id.rvInterested);
        // Position 9 is the tenth and last tile. Scrolling there first lets the RecyclerView bind
        // a holder for it, otherwise findViewHolderForAdapterPosition would give null.
        row.scrollToPosition(9);
        host.run(Duration.ofMillis(300));
        row.findViewHolderForAdapterPosition(9).itemView.performClick();
        // The app's member is still free, so the tile leads to the plans first.
        waitUntil("the plans", () -> showing(SubscriptionActivity.class) && shows("1 Month"));
        tapText("1 Month");
        // The next purchase is set to be paid before the buy tap, and reset after, so the payment
        // does not carry over into later purchases.
        StandIn.payNextPurchase();
        tap(R.id.btnBuy);
        waitUntil("paid", () -> find(R.id.btnSubmit) != null);
        StandIn.reset();
        host.back();
        waitUntil("the event again", () -> showing(HomeActivity.class) && fragment(EventDetailFragment.class) != null);
        // The same row object is reused, which works because the wait above requires the earlier
        // detail fragment to be back. Now that the member is premium, the tile opens the list
        // instead.
        row.findViewHolderForAdapterPosition(9).itemView.performClick();
        waitUntil("the ten listed", () -> fragment(ImageListFragment.class) != null && shows("10 interested") && shows("Fan0"));
        tapText("Fan0");
        waitUntil("Fan0's profile", () -> fragment(UserProfileFragment.class) != null
                && "Fan0".contentEquals(((TextView) view(R.id.tvUsername)).getText()));
        host.back();
        // Two backs: one leaves the profile, the other leaves the list.
        host.back();
        waitUntil("the event again", () -> fragment(ImageListFragment.class) == null && fragment(EventDetailFragment.class) != null);

        click(R.id.ivMore);
        click(R.id.tvEditEvent);
        // Typing waits until the edit form is filled with the old title, otherwise the fill could
        // overwrite the new text.
        waitUntil("the form filled", () -> "Jazz night".contentEquals(((TextView) view(R.id.etEventTitle)).getText()));
        type(R.id.etEventTitle, "Jazz late night");
        click(R.id.btnSubmit);
        waitUntil("the new title", () -> fragment(CreateEventFragment.class) == null && shows("Jazz late night"));
        // After the edit, the backend still holds one image, so editing keeps the event's photo.
        assertEquals(1, other.call("GET", "event/getNearEvents", "search", "Jazz late night")
                .getAsJsonObject("data").getAsJsonArray("events").get(0).getAsJsonObject().getAsJsonArray("images").size());

        // Lets the detail screen settle after the edit before its menu is opened.
        host.run(Duration.ofMillis(500));
        click(R.id.ivMore);
        click(R.id.tvDeleteEvent);
        click(R.id.btnYes);
        // Requires the list to be back and the detail gone, so the title cannot be missing just
        // because the screen is still changing.
        waitUntil("the list without it", () -> fragment(EventListFragment.class) != null
                && fragment(EventDetailFragment.class) == null && !shows("Jazz late night"));
        host.run(Duration.ofSeconds(1)); // other tests' events may be listed: this one stays gone
        assertFalse(shows("Jazz late night"));
    }

    @Test
    public void theFormRefusesAnEmptyTitleDescriptionCityVenueDateTimeOrImageInTurn() {
        newEventForm();
        // Each pair holds a field and the message refused for it. Each round submits, expects the
        // message for the first empty field, then fills that field so the next submit reaches the
        // next check. The array order must match the form's own order.
        int[][] texts = {{R.id.etEventTitle, R.string.empty_event_title}, {R.id.etEventDisc, R.string.empty_event_description},
                {R.id.etEventCity, R.string.empty_event_city}, {R.id.etVenueName, R.string.empty_event_venue}};
        for (int[] field : texts) {
            click(R.id.btnSubmit);
            assertEquals(host.top().getString(field[1]), toast());
            type(field[0], "Jazz");
        }
        // Pickers are filled with their defaults, since any date or time gets past these checks.
        int[][] pickers = {{R.id.etStartDate, R.string.empty_event_start_date}, {R.id.etStartTime, R.string.empty_event_start_time},
                {R.id.etEndTime, R.string.empty_event_end_time}};
        for (int[] field : pickers) {
            click(R.id.btnSubmit);
            assertEquals(host.top().getString(field[1]), toast());
            pick(field[0]);
        }
        // With every field filled but no image, the last refusal is the one for images, and the
        // form stays open.
        click(R.id.btnSubmit);
        assertEquals(host.top().getString(R.string.empty_event_images), toast());
        assertTrue(fragment(CreateEventFragment.class) != null);
    }
}
