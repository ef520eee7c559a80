/*
 * Drives the Home screen end to end through AppTestSupport. Each test signs in or skips as a
 * guest, then plays a sample into the shadow microphone with detect. It then checks the song card,
 * the history panel, favourite marks, sharing and the about and privacy texts. detect returns only
 * after the song's log has been answered and a later history request has finished, so the
 * assertions that follow read views already filled from the StubServer replies.
 */
package com.belbebex;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belbebex.activities.HomeActivity;
import com.belbebex.activities.LoginActivity;
import com.belbebex.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestSupport {

    /**
     * Finds the history list inside the history frame; callers test it for null before counting
     * rows, because the list may not exist yet.
     */
    private static ListView panel(HomeActivity home) {
        return (ListView) home.findViewById(R.id.history_frame).findViewById(R.id.history_list);
    }

    @Test
    public void aSongPlayingIsShownLoggedAndListed() {
        HomeActivity home = signedInHome("meera@example.com");
        // The sample bytes are placed inside a silent microphone clip, and the detected track
        // fills the song card read below.
        detect(home, "SAMPLE:DESERT-WIND");
        assertEquals("Desert Wind", text(home.getWindow().getDecorView(), R.id.movie_name));
        assertEquals("Artists: Vikram Sen", text(home.getWindow().getDecorView(), R.id.artists));
        // The favourite count is the text of the mark button itself, and it is 0 before any mark.
        assertEquals("0", text(home.getWindow().getDecorView(), R.id.mark_fav_iv));
        // Polled because the history list comes with a later request than the card; one detection
        // gives one row.
        waitFor(() -> panel(home) != null && panel(home).getCount() == 1);
        home.findViewById(R.id.history_iv).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.history_frame).getVisibility());
        // Row 0 is built straight from the adapter; its history_movie_name_tv holds the album
        // text, not the song title.
        assertEquals("Sand Dunes", text(panel(home).getAdapter().getView(0, null, panel(home)), R.id.history_movie_name_tv));
    }

    @Test
    public void historyAnsweredAfterHomeIsLeftOrStopped() {
        // This first Home only creates the account; the two activities built next start on its
        // saved sign-in.
        signedInHome("meera@example.com");
        ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
        // atLog runs as the log request finishes, so this activity is paused, stopped and
        // destroyed while the history request it set off is still pending; an exception from that
        // late answer would fail the test.
        detect(left.get(), "SAMPLE:DESERT-WIND", () -> left.pause().stop().destroy());
        ActivityController<HomeActivity> stopped = Robolectric.buildActivity(HomeActivity.class).setup();
        // This activity is only stopped, so after restart and resume it must show the late history
        // answer.
        detect(stopped.get(), "SAMPLE:BLUE-RIVER", () -> stopped.pause().stop());
        stopped.restart().resume();
        // Two rows, because both detections were logged for the same account.
        waitFor(() -> panel(stopped.get()) != null && panel(stopped.get()).getCount() == 2);
    }

    @Test
    public void silenceSlidesInTheErrorLayout() {
        HomeActivity home = signedInHome("meera@example.com");
        // The clip carries no sample, so detection has nothing to match.
        feedMicrophone("");
        // Listening is started directly rather than through detect, because detect would wait for
        // a song log that never comes.
        home.findViewById(R.id.tap_to_listen).performClick();
        waitFor(() -> home.findViewById(R.id.song_error_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.song_info_layout).getVisibility());
    }

    @Test
    public void markingAFavouriteRaisesTheCountOnce() {
        HomeActivity home = signedInHome("meera@example.com");
        detect(home, "SAMPLE:BLUE-RIVER");
        // A successful mark shows a toast, raises the count from 0 to 1 and selects the button.
        home.findViewById(R.id.mark_fav_iv).performClick();
        waitForToast("Added as favourite.");
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.mark_fav_iv));
        assertTrue(home.findViewById(R.id.mark_fav_iv).isSelected());
        // The second click is refused with a toast at once, so the assertion below needs no
        // waiting.
        home.findViewById(R.id.mark_fav_iv).performClick();
        assertEquals("Already added to favourite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestsCannotMarkFavourites() {
        LoginActivity login = login();
        // Skipping sign-in gives a guest Home; marking is then refused by toast and the count
        // stays 0.
        login.findViewById(R.id.skip_login).performClick();
        HomeActivity home = follow(login, HomeActivity.class);
        detect(home, "SAMPLE:BLUE-RIVER");
        home.findViewById(R.id.mark_fav_iv).performClick();
        assertEquals("Please login to mark as favourite", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(home.getWindow().getDecorView(), R.id.mark_fav_iv));
    }

    @Test
    public void historyPanelListsTheLastThreeAndLikesThere() {
        HomeActivity home = signedInHome("meera@example.com");
        home.findViewById(R.id.history_iv).performClick();
        // Before any detection the panel shows its empty-history text instead of rows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_history_tv).getVisibility());
        // Four detections in order; the panel keeps only the newest three, with the last sample
        // first.
        for (String sample : new String[]{"SAMPLE:DESERT-WIND", "SAMPLE:BLUE-RIVER", "SAMPLE:CITY-OF-RAIN", "SAMPLE:MORNING-RAGA"}) {
            detect(home, sample);
        }
        // The last answer's panel replaces the one before it a moment after the answer.
        waitFor(() -> panel(home) != null && panel(home).getCount() == 3
                && text(panel(home).getAdapter().getView(0, null, panel(home)), R.id.history_song_name_tv).equals("Morning Raga"));
        // The history icon is tapped only once the rows have settled, so the row built next is the
        // final one.
        home.findViewById(R.id.history_iv).performClick();
        View newest = panel(home).getAdapter().getView(0, null, panel(home));
        assertEquals("Morning Raga", text(newest, R.id.history_song_name_tv));
        // Liking from the panel row raises that row's like count to 1, just as marking from the
        // card does.
        newest.findViewById(R.id.like_tv).performClick();
        waitForToast("Added as favourite.");
        assertEquals("1", text(panel(home).getAdapter().getView(0, null, panel(home)), R.id.like_tv));
        // The down arrow inside the frame closes the panel; hiding is waited for rather than
        // asserted at once.
        home.findViewById(R.id.history_frame).findViewById(R.id.down_arrow).performClick();
        waitFor(() -> home.findViewById(R.id.history_frame).getVisibility() == View.GONE);
    }

    @Test
    public void shareOffersTheSongAndAlbum() {
        HomeActivity home = signedInHome("meera@example.com");
        detect(home, "SAMPLE:DESERT-WIND");
        home.findViewById(R.id.share_iv).performClick();
        // Share starts a chooser whose wrapped intent carries the text; the assertion message
        // prints the whole text if a part is missing.
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Song Name: Desert Wind") && shared.contains("Movie Name: Sand Dunes"));
    }

    @Test
    public void aboutTextAndPrivacyLinkAreStored() {
        signedInHome("meera@example.com");
        // Only the about text is waited for, so the privacy-link check below relies on it being
        // stored no later.
        waitFor(() -> StubServer.ABOUT_US.equals(PreferenceManager.getAboutUsText()));
        assertEquals(StubServer.PRIVACY_POLICY_LINK, PreferenceManager.getPrivacyPolicyLink());
    }
}
