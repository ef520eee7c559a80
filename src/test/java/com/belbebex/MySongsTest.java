/*
 * Tests the My Songs screen: the paged history list, the favourites tab, how tab clicks and page
 * changes move the highlight, sharing, and clearing all or selected history. call posts detections
 * or favourite marks straight to the server, and serverHistory reads the stored history back with
 * Gson. Together they let tests seed data and compare the screen with what remains on the server.
 * mySongs signs in, logs n songs, opens My Songs from menu item 0, and returns once the first page
 * is shown. A page holds at most 10 rows, and building the last row of a page asks for the next
 * one.
 */
package com.belbebex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belbebex.activities.HomeActivity;
import com.belbebex.activities.MySongsActivity;
import com.belbebex.models.SongInfoMain;
import com.belbebex.models.SongInfoObject;
import com.belbebex.utils.PreferenceManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MySongsTest extends AppTestSupport {

    /**
     * Sends the JSON as a POST body when json is non-null and a plain GET otherwise, and returns
     * the reply decoded as UTF-8; an error status makes getInputStream throw IOException.
     */
    private static String call(String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://tracks.example" + path).openConnection();
        if (json != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Signs in, has the server log "Song 0" .. "Song n-1" for the user, and opens My Songs from the menu. */
    private static MySongsActivity mySongs(int detections) throws IOException {
        HomeActivity home = signedInHome("meera@example.com");
        // Song i is logged with Album i for the signed-in user's id, so the newest entry, Song
        // n-1, is listed first.
        for (int i = 0; i < detections; i++) {
            call("/mix_v1/log_song_detection/", String.format("{\"user_id\": %d, \"track_name\": \"Song %d\", \"album_name\": \"Album %d\"}",
                    PreferenceManager.getUser().getUserId(), i, i));
        }
        ListView items = (ListView) home.findViewById(R.id.menu_list);
        // Menu item 0 starts My Songs, which is then followed and shown.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        MySongsActivity songs = follow(home, MySongsActivity.class);
        // The first page holds min(n, 10) rows: 12 detections give 10 rows, and 3 give 3.
        waitFor(() -> history(songs).getAdapter() != null && history(songs).getAdapter().getCount() == Math.min(detections, 10));
        return songs;
    }

    private static ListView history(MySongsActivity songs) {
        return (ListView) songs.findViewById(R.id.history_list);
    }

    /**
     * Builds the row through the adapter, as the list would; building the last row of a page also
     * loads the next page.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Collects the nameId text of every row now in the adapter, in list order.
     */
    private static List<String> shown(ListView list, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(row(list, i), nameId));
        }
        return names;
    }

    /**
     * Asks for up to 100 history entries of the signed-in user in JSON and maps them into
     * SongInfoMain.
     */
    private static List<SongInfoObject> serverHistory() throws IOException {
        return new Gson().fromJson(call("/mix_v1/get_detection_history/?format=json&limit=100&user="
                + PreferenceManager.getUser().getUserId(), null), SongInfoMain.class).getSongInfoObjects();
    }

    private static List<String> onServer() throws IOException {
        List<String> names = new ArrayList<>();
        for (SongInfoObject entry : serverHistory()) {
            names.add(entry.getTrack().getTrackName());
        }
        return names;
    }

    /**
     * Waits for the share chooser, checks its action and returns the text of the intent it wraps.
     */
    private static String sharedText(MySongsActivity songs) {
        Intent chooser = nextStarted(songs);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void historyFromHomeListsTheDetectionsAndPagesOnAtTheEnd() throws IOException {
        // Twelve songs are logged and the first My Songs is closed, so a fresh Home can be built
        // on the same sign-in.
        mySongs(12).finish();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // view_full_history is waited for because it appears in the history frame only after Home
        // has loaded its history.
        waitFor(() -> home.findViewById(R.id.history_frame).findViewById(R.id.view_full_history) != null);
        home.findViewById(R.id.view_full_history).performClick();
        MySongsActivity songs = follow(home, MySongsActivity.class);
        waitFor(() -> history(songs).getAdapter() != null && history(songs).getAdapter().getCount() == 10);
        // Newest first: with 12 logged, row 0 is Song 11, and the first page ends at Song 2.
        assertEquals("Song 11", text(row(history(songs), 0), R.id.history_song_name_tv));
        // Building row 9, the last of the first page, asks for the second page without any
        // scrolling.
        row(history(songs), 9);
        waitFor(() -> history(songs).getAdapter().getCount() == 12);
        // After the second page arrives the 12 rows end with the oldest song, Song 0.
        assertEquals("Song 0", text(row(history(songs), 11), R.id.history_song_name_tv));
        // Sharing a row from the second page must carry that row's song and album.
        row(history(songs), 11).findViewById(R.id.share_tv).performClick();
        String shared = sharedText(songs);
        assertTrue(shared, shared.contains("Song Name: Song 0") && shared.contains("Movie Name: Album 0"));
    }

    @Test
    public void tabClicksAndSwipesChangePageAndHighlight() throws IOException {
        MySongsActivity songs = mySongs(1);
        ViewPager pager = (ViewPager) songs.findViewById(R.id.pager);
        TextView historyTab = (TextView) songs.findViewById(R.id.history_tab), favouriteTab = (TextView) songs.findViewById(R.id.favourite_tab);
        assertTrue(historyTab.isSelected());
        // A tab click moves the pager to page 1, selects that tab and makes its text white while
        // the other turns light_white.
        favouriteTab.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(favouriteTab.isSelected() && !historyTab.isSelected());
        assertEquals(songs.getResources().getColor(R.color.white), favouriteTab.getCurrentTextColor());
        assertEquals(songs.getResources().getColor(R.color.light_white), historyTab.getCurrentTextColor());
        // Setting the page directly must update the tabs too, so the highlight follows page
        // changes and not only clicks.
        pager.setCurrentItem(0);
        assertTrue(historyTab.isSelected() && !favouriteTab.isSelected());
        assertEquals(songs.getResources().getColor(R.color.white), historyTab.getCurrentTextColor());
    }

    @Test
    public void aSongLikedInHistoryShowsInFavourites() throws IOException {
        MySongsActivity songs = mySongs(3);
        // With 3 songs, row 0 is Song 2; one like raises its count to 1, and a second is refused
        // at once.
        row(history(songs), 0).findViewById(R.id.like_tv).performClick();
        waitForToast("Added as favourite.");
        assertEquals("1", text(row(history(songs), 0), R.id.like_tv));
        row(history(songs), 0).findViewById(R.id.like_tv).performClick();
        assertEquals("Already added to favourite", ShadowToast.getTextOfLatestToast());
        songs.findViewById(R.id.favourite_tab).performClick();
        ListView favourites = (ListView) songs.findViewById(R.id.favourite_list);
        // The favourites list loads after the tab switch, hence the wait for its one row.
        waitFor(() -> favourites.getAdapter() != null && favourites.getAdapter().getCount() == 1);
        assertEquals("Song 2", text(row(favourites, 0), R.id.song_name_tv));
        row(favourites, 0).findViewById(R.id.share_iv).performClick();
        String shared = sharedText(songs);
        assertTrue(shared, shared.contains("Song Name: Song 2") && shared.contains("Movie Name: Album 2"));
    }

    @Test
    public void favouritesPageOnAtTheEnd() throws IOException {
        mySongs(12).finish();
        // Every logged track is marked favourite on the server by its id, in the order that
        // serverHistory returns them.
        for (SongInfoObject entry : serverHistory()) {
            call("/mix_v1/mark_favourite_track/", String.format("{\"user_id\": %d, \"track_id\": %d}",
                    PreferenceManager.getUser().getUserId(), entry.getTrack().getTrackId()));
        }
        MySongsActivity songs = Robolectric.buildActivity(MySongsActivity.class).setup().get();
        ListView favourites = (ListView) songs.findViewById(R.id.favourite_list);
        // Favourites page in tens as well: 10 rows first, and building row 9 grows the list to 12.
        waitFor(() -> favourites.getAdapter() != null && favourites.getAdapter().getCount() == 10);
        // The first favourite row is Song 0, and row 11 later shows Album 11.
        assertEquals("Song 0", text(row(favourites, 0), R.id.song_name_tv));
        row(favourites, 9);
        waitFor(() -> favourites.getAdapter().getCount() == 12);
        assertEquals("Album 11", text(row(favourites, 11), R.id.movie_name_tv));
    }

    @Test
    public void clearAllEmptiesTheHistoryAfterConfirming() throws IOException {
        MySongsActivity songs = mySongs(3);
        // The clear icon opens the clear panel with a transparent layer behind it.
        songs.findViewById(R.id.clear_iv).performClick();
        assertEquals(View.VISIBLE, songs.findViewById(R.id.clear_layout).getVisibility());
        assertEquals(View.VISIBLE, songs.findViewById(R.id.transparent_layout).getVisibility());
        songs.findViewById(R.id.clear_all_tv).performClick();
        ((AlertDialog) waitForDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Success");
        // After the Success toast the list and the server history are both empty, and both layers
        // are hidden.
        assertEquals(0, history(songs).getAdapter().getCount());
        assertEquals(Arrays.asList(), onServer());
        assertEquals(View.GONE, songs.findViewById(R.id.clear_layout).getVisibility());
        assertEquals(View.GONE, songs.findViewById(R.id.transparent_layout).getVisibility());
    }

    @Test
    public void clearSelectedRemovesThePickedRows() throws IOException {
        MySongsActivity songs = mySongs(4);
        songs.findViewById(R.id.clear_iv).performClick();
        songs.findViewById(R.id.clear_selected_tv).performClick();
        // Clear selected shows a toast with a custom layout, found by its root id, and hides the
        // panel so rows can be picked.
        assertEquals(R.id.custom_toast_layout_root, ShadowToast.getLatestToast().getView().getId());
        assertEquals(View.GONE, songs.findViewById(R.id.clear_layout).getVisibility());
        // Rows 1 and 2, which are Song 2 and Song 1 in newest-first order, are picked. A freshly
        // built row still shows its tick, so the adapter keeps the selection.
        row(history(songs), 1).performClick();
        row(history(songs), 2).performClick();
        assertEquals(View.VISIBLE, row(history(songs), 2).findViewById(R.id.selective_tick_iv).getVisibility());
        // With rows picked, the clear icon deletes them instead of reopening the panel.
        songs.findViewById(R.id.clear_iv).performClick();
        waitForToast("Successfully Deleted!");
        // The screen and the server keep the same two songs, in the same order.
        assertEquals(Arrays.asList("Song 3", "Song 0"), shown(history(songs), R.id.history_song_name_tv));
        assertEquals(Arrays.asList("Song 3", "Song 0"), onServer());
    }

    @Test
    public void clearPanelWorksWhenTheHistoryCouldNotLoad() {
        // With no active network reported, the history never loads, so the activity is built
        // directly and not through mySongs.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MySongsActivity songs = Robolectric.buildActivity(MySongsActivity.class).setup().get();
        // The clear panel still opens and closes with no rows loaded.
        songs.findViewById(R.id.clear_iv).performClick();
        assertEquals(View.VISIBLE, songs.findViewById(R.id.clear_layout).getVisibility());
        songs.findViewById(R.id.clear_selected_tv).performClick();
        assertEquals(View.GONE, songs.findViewById(R.id.clear_layout).getVisibility());
    }

    @Test
    public void closeAndBackHideThePanel() throws IOException {
        MySongsActivity songs = mySongs(1);
        songs.findViewById(R.id.clear_iv).performClick();
        // close_iv hides the panel and its layer.
        songs.findViewById(R.id.close_iv).performClick();
        assertEquals(View.GONE, songs.findViewById(R.id.clear_layout).getVisibility());
        assertEquals(View.GONE, songs.findViewById(R.id.transparent_layout).getVisibility());
        songs.findViewById(R.id.clear_iv).performClick();
        // Back with the panel open only hides it and does not finish the activity.
        songs.onBackPressed();
        assertEquals(View.GONE, songs.findViewById(R.id.clear_layout).getVisibility());
        assertEquals(View.GONE, songs.findViewById(R.id.transparent_layout).getVisibility());
        assertFalse(songs.isFinishing());
    }
}
