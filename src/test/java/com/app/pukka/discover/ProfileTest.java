/*
 * Hugo opens Gia's profile from the feed and likes and favourites her. Each action is checked on
 * the server, from the side of the member who would see it. He then reports her, and the profile
 * must close back to the feed.
 */
package com.app.pukka.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.app.pukka.R;
import com.app.pukka.views.fragments.HomeFragment;
import com.app.pukka.views.fragments.UserProfileFragment;
import org.junit.Test;

/** Another member's profile: like, favourite, report. */
public class ProfileTest extends DiscoverCase {
    @Test
    public void likeAndFavouriteReachTheServerAndReportClosesTheProfile() {
        Member gia = member("Gia", "Woman");
        startSignedIn("Hugo");
        waitForFeed("Gia");
        openFromFeed("Gia");
        waitUntil("Gia's profile", () -> fragment(UserProfileFragment.class) != null
                && "Gia".contentEquals(((TextView) view(R.id.tvUsername)).getText()));

        click(R.id.ivFear);
        // This polls, as Gia, her non-favourite likes list until Hugo's id appears in it.
        waitUntil("Gia sees the like", () -> api(gia.token, "GET", "likes/getLikes?skip=0&limit=20&isFavourite=false")
                .toString().contains(me.id));
        click(R.id.ivRate);
        // ivRate is the favourite button. The favourites list is read as Hugo.
        waitUntil("Gia in my favourites", () -> api(me.token, "GET", "user/favouritesList").toString().contains(gia.id));

        click(R.id.ivMore);
        click(R.id.tvReport);
        click(R.id.spnrReasons);
        // The report's first reason is picked; which reason it is does not matter here.
        clickRow(R.id.rvReports, 0);
        click(R.id.btnSubmit);
        waitUntil("back on the feed", () -> fragment(UserProfileFragment.class) == null && fragment(HomeFragment.class) != null);
    }
}
