/*
 * Before Olga logs in, Mia likes her and Noah views her profile through the API. me is set
 * directly, instead of through startSignedIn, so that these calls come first. In the app, Olga
 * favourites Noah and then finds each member in the matching likes, views or favourites list.
 */
package com.app.pukka.discover;

import com.app.pukka.R;
import com.app.pukka.views.fragments.DashBoardFragment;
import com.app.pukka.views.fragments.MessageFragment;
import com.app.pukka.views.fragments.UserProfileFragment;
import org.junit.Test;

/** Who liked me, who viewed me, my favourites. */
public class ListsTest extends DiscoverCase {
    @Test
    public void likesViewsAndFavouritesShowTheirMembers() {
        Member mia = member("Mia", "Woman");
        Member noah = member("Noah", "Man");
        me = member("Olga", "Man");
        api(mia.token, "POST", "likes/addLikes", "userId", me.id, "key", "true", "isDoubleTap", "false");
        // Noah fetching Olga's profile is the view that must show in her views list.
        api(noah.token, "GET", "user/getUserProfile?viewType=&userId=" + me.id);
        logIn(me.phone);
        waitForFeed("Noah");
        openFromFeed("Noah");
        waitUntil("Noah's profile", () -> fragment(UserProfileFragment.class) != null);
        // ivRate is the favourite toggle, so Noah should appear in her favourites.
        click(R.id.ivRate);
        host.back();

        waitUntil("dashboard", () -> fragment(DashBoardFragment.class) != null);
        // Dashboard tab 4 holds the message screen, whose own tabs 2 and 3 list likes and views.
        tab(fragment(DashBoardFragment.class), 4);
        tab(fragment(MessageFragment.class), 2);
        waitUntil("Mia in my likes", () -> host.texts().contains("Mia"));
        tab(fragment(MessageFragment.class), 3);
        waitUntil("Noah in my views", () -> host.texts().contains("Noah"));
        tab(fragment(DashBoardFragment.class), 5);
        waitUntil("Noah in my favourites", () -> host.texts().contains("Noah"));
    }
}
