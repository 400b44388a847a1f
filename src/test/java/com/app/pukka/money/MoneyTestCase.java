package com.app.pukka.money;

import static org.junit.Assert.assertNotNull;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.AppTestCase;
import com.app.pukka.R;
import com.app.pukka.views.fragments.DashBoardFragment;
import com.google.android.material.tabs.TabLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Helpers of the events and money tests: what the screen's windows (the activity and its dialogs) show. */
public abstract class MoneyTestCase extends AppTestCase {
    /** The device plays the app's sounds (the payment's). */
    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** The windows on the screen, the topmost first. */
    private static List<View> windows() {
        List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        Collections.reverse(roots);
        roots.removeIf(root -> !root.isShown());
        return roots;
    }

    /** The shown view with this id in the topmost window that has one, one on the screen first (not another page's). */
    @SuppressWarnings("unchecked")
    protected <T extends View> T find(int id) {
        for (View root : windows()) {
            View view = onScreen(root, v -> v.getId() == id);
            view = view != null ? view : root.findViewById(id);
            if (view != null && view.isShown()) {
                return (T) view;
            }
        }
        return null;
    }

    protected String text(int id) {
        TextView view = find(id);
        return view == null ? null : view.getText().toString();
    }

    protected void tap(int id) {
        View view = find(id);
        assertNotNull("not shown: " + host.top().getResources().getResourceEntryName(id), view);
        view.performClick();
        host.run(Duration.ofMillis(600));
    }

    /** Taps what shows this text (its nearest clickable holder) in the topmost window showing it. */
    protected void tapText(String text) {
        for (View root : windows()) {
            View view = withText(root, text);
            while (view != null && !view.isClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view != null) {
                view.performClick();
                host.run(Duration.ofMillis(600));
                return;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    protected boolean shows(String text) {
        for (View root : windows()) {
            if (withText(root, text) != null) {
                return true;
            }
        }
        return false;
    }

    private static View withText(View view, String text) {
        return onScreen(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view of the tree that is on the screen (shown and not outside it) and is the one wanted. */
    private static View onScreen(View view, Predicate<View> wanted) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = onScreen(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the side menu (as its toolbar button does), scrolls down its entries and taps one. */
    protected void menu(int title) {
        ((DrawerLayout) find(R.id.drawerLayout)).openDrawer(GravityCompat.START);
        host.run(Duration.ofSeconds(1));
        RecyclerView entries = find(R.id.rvItems);
        entries.scrollToPosition(entries.getAdapter().getItemCount() - 1);
        host.run(Duration.ofSeconds(1));
        tapText(host.top().getString(title));
    }

    /** Taps a tab of the dashboard's own tab bar (its pages hold tab bars under the same id). */
    protected void dashboardTab(int position) {
        ViewGroup dashboard = (ViewGroup) fragment(DashBoardFragment.class).requireView();
        ((TabLayout) ((ViewGroup) dashboard.getChildAt(1)).getChildAt(0)).getTabAt(position).view.performClick();
        host.run(Duration.ofSeconds(1));
    }
}
