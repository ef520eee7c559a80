/*
 * Tests the search flow: Home's search dialog ticks filter rows, and its OK button starts
 * SearchActivity with the ticks as a position-to-flag HashMap under "filter_items_hashmap". Each
 * search types into search_et and fires the IME search action, then reads the album_name of every
 * result row. Most tests get a fresh SearchActivity through openSearch, which signs in a new
 * account each time. The tests cover the select-all rules, results for each set of ticked fields,
 * searching with no flags, empty text, and new flags coming back from FilterActivity.
 */
package com.belbebex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belbebex.activities.FilterActivity;
import com.belbebex.activities.HomeActivity;
import com.belbebex.activities.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestSupport {
    /**
     * Row positions in the filter list. Position 1 has no constant here but is still one of the
     * four flags, as the expected map in the first test shows.
     */
    private static final int ARTISTS = 0, SONG_NAME = 2, SELECT_ALL = 3;
    /**
     * Counts every openSearch call in the JVM, so each call signs in a different account, even two
     * calls in one test.
     */
    private static int users;

    /**
     * Passes no view to reuse, so each call returns a new row and the check state read from it is
     * whatever the adapter binds at that moment.
     */
    private static CheckBox filter(ListView filters, int position) {
        return (CheckBox) filters.getAdapter().getView(position, null, filters);
    }

    /** Opens the search dialog on Home, ticks the given filters and follows OK to Search. */
    private static SearchActivity openSearch(int... ticked) {
        HomeActivity home = signedInHome("user" + ++users + "@example.com");
        home.findViewById(R.id.home_search).performClick();
        Dialog dialog = waitForDialog();
        for (int position : ticked) {
            // Each tick is one click on a freshly built row, so a position listed twice is ticked
            // and then unticked.
            filter((ListView) dialog.findViewById(R.id.filter_list), position).performClick();
        }
        dialog.findViewById(R.id.ok_tv).performClick();
        // Hands back the SearchActivity that Home started, so callers can type into it straight
        // away.
        return follow(home, SearchActivity.class);
    }

    private static void search(SearchActivity search, String text) {
        // Clears earlier toasts so a wait or a read sees only what this search shows, not the
        // previous search's "No results found".
        ShadowToast.reset();
        ((TextView) search.findViewById(R.id.search_et)).setText(text);
        ((TextView) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> albums(SearchActivity search) {
        ListView results = (ListView) search.findViewById(R.id.search_list);
        List<String> albums = new ArrayList<>();
        // The list may have no adapter before the first answer arrives, which gives an empty list,
        // and a waitFor then keeps polling instead of failing.
        for (int i = 0; results.getAdapter() != null && i < results.getAdapter().getCount(); i++) {
            albums.add(text(results.getAdapter().getView(i, null, results), R.id.album_name));
        }
        return albums;
    }

    @Test
    public void selectAllTicksEveryFilterAndAnyUntickClearsIt() {
        HomeActivity home = signedInHome("meera@example.com");
        home.findViewById(R.id.home_search).performClick();
        Dialog dialog = waitForDialog();
        ListView filters = (ListView) dialog.findViewById(R.id.filter_list);
        // Ticking select-all must tick all four rows, itself included.
        filter(filters, SELECT_ALL).performClick();
        for (int i = 0; i < 4; i++) {
            assertTrue(filter(filters, i).isChecked());
        }
        // Unticking one field must also untick select-all and leave the other fields as they were.
        filter(filters, ARTISTS).performClick();
        assertFalse(filter(filters, ARTISTS).isChecked());
        assertFalse(filter(filters, SELECT_ALL).isChecked());
        assertTrue(filter(filters, SONG_NAME).isChecked());
        dialog.findViewById(R.id.ok_tv).performClick();
        Intent opened = nextStarted(home);
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        // Worked case: artists were unticked (false), rows 1 and 2 stayed ticked (true), and
        // select-all was cleared (false).
        HashMap<Integer, Boolean> flags = new HashMap<>();
        flags.put(0, false);
        flags.put(1, true);
        flags.put(2, true);
        flags.put(3, false);
        assertEquals(flags, opened.getSerializableExtra("filter_items_hashmap"));
    }

    @Test
    public void searchListsTheAlbumsOfTheTickedFields() {
        SearchActivity byArtist = openSearch(ARTISTS);
        search(byArtist, "asha");
        // The expected albums are in the order the server lists them.
        waitFor(() -> albums(byArtist).equals(Arrays.asList("Rain Songs", "Dawn")));
        search(byArtist, "rain");
        // With only the artist field ticked, "rain" must match no artist, although it does match
        // albums in the next search.
        waitForToast("No results found");
        SearchActivity all = openSearch(SELECT_ALL);
        // Upper-case text with every field ticked still finds both albums, so the match ignores
        // case.
        search(all, "RAIN");
        waitFor(() -> albums(all).equals(Arrays.asList("Rain Songs", "Night Drive")));
    }

    @Test
    public void searchWithoutFlagsFindsNothing() {
        // Built with no intent, so the activity has no filter flags and no field gets searched.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(search, "rain");
        waitForToast("No results found");
    }

    @Test
    public void emptyTextAsksForText() {
        SearchActivity search = openSearch(SELECT_ALL);
        search(search, "");
        // Checked at once with no wait, so this toast must appear during the editor action itself.
        assertEquals("Enter text to be searched", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterScreenReturnsNewFlagsAndTheSearchRunsAgain() {
        SearchActivity search = openSearch(ARTISTS);
        search(search, "rain");
        waitForToast("No results found");
        search.findViewById(R.id.filter_iv).performClick();
        Intent asked = nextStarted(search);
        // Built from the very intent Search started, so FilterActivity opens with the current
        // flags (artists only).
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, asked).setup().get();
        // Ticks song name, so the flags become artists plus song name.
        filter(((ListView) filter.findViewById(R.id.filter_list_view)), SONG_NAME).performClick();
        filter.findViewById(R.id.ok_tv).performClick();
        assertTrue(filter.isFinishing());
        // Robolectric doesn't pass a finished activity's result back by itself, so the filter
        // screen's result intent is handed to Search here.
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // The new flags rerun the last text "rain" over artists and song names, and that finds
        // only "Night Drive".
        waitFor(() -> albums(search).equals(Arrays.asList("Night Drive")));
    }
}
