/*
 * Tests the navigation drawer on Home. The tests cover the user shown in signed-in and guest
 * sessions, the four list items and the screens they start, log out (including after Home is
 * gone), the back button with the drawer open, and the city lookup through a shadowed Geocoder.
 * guestHome wraps the skip flow. clickItem clicks a list row and returns the intent that the click
 * starts.
 */
package com.belbebex;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.belbebex.activities.AboutActivity;
import com.belbebex.activities.HomeActivity;
import com.belbebex.activities.LoginActivity;
import com.belbebex.activities.MySongsActivity;
import com.belbebex.activities.PrivacyPolicyActivity;
import com.belbebex.fragments.MenuFragment;
import com.belbebex.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTestSupport {

    /**
     * Skips sign-in on a fresh LoginActivity and follows to Home, giving a guest session.
     */
    private static HomeActivity guestHome() {
        LoginActivity login = login();
        login.findViewById(R.id.skip_login).performClick();
        return follow(login, HomeActivity.class);
    }

    @Test
    public void drawerShowsTheSignedInUser() {
        View menu = signedInHome("meera@example.com").findViewById(R.id.fragment_drawer);
        // With only an email given at sign-up, the drawer shows the text before the @ as the name.
        assertEquals("meera", text(menu, R.id.name_tv));
        assertEquals("meera@example.com", text(menu, R.id.user_email_id));
        // Signed in, Log out is shown and Log in is hidden; for guests this is reversed.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.log_out).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.log_in).getVisibility());
    }

    @Test
    public void guestsSeeGuestAndLogInOpensSignInWithoutSkip() {
        HomeActivity home = guestHome();
        View menu = home.findViewById(R.id.fragment_drawer);
        assertEquals("Guest", text(menu, R.id.name_tv));
        menu.findViewById(R.id.log_in).performClick();
        // Log in from the drawer opens LoginActivity with its skip button hidden.
        LoginActivity login = follow(home, LoginActivity.class);
        assertEquals(View.GONE, login.findViewById(R.id.skip_login).getVisibility());
    }

    /**
     * Builds the row view for the position and passes it to performItemClick, using the position
     * as the id too, then waits for the started intent.
     */
    private static Intent clickItem(HomeActivity home, int position) {
        ListView items = (ListView) home.findViewById(R.id.menu_list);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        return nextStarted(home);
    }

    @Test
    public void itemsOpenTheirScreens() {
        HomeActivity home = signedInHome("meera@example.com");
        // Waits for the stored privacy link first, because the privacy screen built below is
        // checked against it.
        waitFor(() -> !PreferenceManager.getPrivacyPolicyLink().isEmpty());
        assertEquals(MySongsActivity.class.getName(), clickItem(home, 0).getComponent().getClassName());
        // Item 1's intent, given to a new Home, must open a dialog that holds filter_list.
        Intent search = clickItem(home, 1);
        Robolectric.buildActivity(HomeActivity.class, search).setup();
        assertTrue(waitForDialog().findViewById(R.id.filter_list) != null);
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, clickItem(home, 2)).setup().get();
        // The web view must load the link that the sign-in request stored.
        assertEquals(StubServer.PRIVACY_POLICY_LINK, shadowOf((WebView) privacy.findViewById(R.id.privacy_web_view)).getLastLoadedUrl());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, clickItem(home, 3)).setup().get();
        // The About screen shows the stored about text.
        assertEquals(StubServer.ABOUT_US, text(about.getWindow().getDecorView(), R.id.about_tv));
    }

    @Test
    public void logOutShowsGuest() {
        HomeActivity home = signedInHome("meera@example.com");
        View menu = home.findViewById(R.id.fragment_drawer);
        // Logging out turns the drawer to Guest, clears the signed-in flag, stores a skip user,
        // shows Log in again and raises historyChanged.
        menu.findViewById(R.id.log_out).performClick();
        waitFor(() -> text(menu, R.id.name_tv).equals("Guest"));
        assertFalse(PreferenceManager.getIsUserLoggedIn());
        assertEquals("skip", PreferenceManager.getUser().getSignUpSource());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.log_in).getVisibility());
        assertTrue(BelbeBex.historyChanged);
    }

    @Test
    public void logOutAnsweredAfterHomeIsLeft() {
        signedInHome("meera@example.com");
        // A second Home built on the saved sign-in is destroyed right after its log-out click, so
        // the answer must still turn the stored user into a skip guest.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.log_out).performClick();
        home.pause().stop().destroy();
        waitFor(() -> "skip".equals(PreferenceManager.getUser().getSignUpSource()));
        assertFalse(PreferenceManager.getIsUserLoggedIn());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        HomeActivity home = signedInHome("meera@example.com");
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Opened without animation; the first back press must start closing the drawer (state
        // SETTLING) and not finish Home.
        drawer.openDrawer(GravityCompat.START, false);
        int[] state = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
        drawer.closeDrawer(GravityCompat.START, false);
        // Only with the drawer closed does back finish the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** A geocoder that knows one place. */
    @Implements(Geocoder.class)
    public static class OnePlaceGeocoder {
        /**
         * Returns one address whose locality is set only for the exact coordinates used below; any
         * other position gets a null locality.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setLocality(latitude == 18.52 && longitude == 73.85 ? "Pune" : null);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OnePlaceGeocoder.class)
    public void cityNameIsTheLocalityOfAPosition() {
        // getCityName is static and takes the application context, so no activity is built.
        assertEquals("Pune", MenuFragment.getCityName(RuntimeEnvironment.getApplication(), 18.52, 73.85));
    }
}
