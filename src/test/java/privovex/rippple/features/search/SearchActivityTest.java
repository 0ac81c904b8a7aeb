/*
 * Exercises SearchActivity from each way in: the main screen's search entry, a search link, a tag
 * on a shot page, and a plain intent. Queries go through the keyboard's search action, and results
 * are read from the ShotsAdapter. Sort changes go through the options sheet's activity result.
 * Past queries must come back as suggestions on later screens until Settings clears them, and a
 * voice answer fed back as an activity result must run the same search. setUp clears suggestions
 * before each test, so one test's history cannot show in another.
 */
package privovex.rippple.features.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.features.settings.SettingsActivity;
import privovex.rippple.features.shot.ShotActivity;
import privovex.rippple.features.shots.ShotsAdapter;
import privovex.rippple.features.shots.ShotsFragment;

/** Search: entries into the screen, the query against shots/search with its sorts, history and voice input. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        StandIn.pointApp();
        // Suggestions outlive a single screen, as the history test relies on, so they are reset
        // before each test.
        SearchSuggestionsManager.get().clearSuggestions();
    }

    @Test
    public void bottomBarSearchRunsTheQueryAndTheSortReordersIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.searchEntry).performClick();
        // open also waits for the shots fragment, so the query typed next has a list to fill.
        ActivityController<SearchActivity> screen = open(shadowOf(main).getNextStartedActivity());
        SearchActivity search = screen.get();

        type(search, "poster");
        // A non-null first title marks that results have arrived.
        StandIn.idleUntil(() -> firstShotTitle(search) != null);
        // shots/search answers in the sort the screen asked for: "Trending now" (hot_score) puts the newer rebound first.
        assertEquals("Harbor poster rebound", firstShotTitle(search));
        assertEquals(2, shots(search).getItems().size());
        TextView sort = search.findViewById(R.id.shotsSortFiltersButton);
        assertEquals("Trending now", sort.getText().toString());

        sort.performClick();
        Intent sheetIntent = shadowOf(search).getNextStartedActivity();
        // Paused before the sheet is built, matching a device where the sheet covers the search
        // screen.
        screen.pause();
        BottomSheetOptionsActivity sheet = Robolectric.buildActivity(BottomSheetOptionsActivity.class, sheetIntent).setup().get();
        sheet.findViewById(R.id.searchSortPopular).performClick();
        // As on a phone, the sheet's result arrives before the search screen resumes.
        shadowOf(search).receiveResult(sheetIntent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        screen.resume();
        // Waits for both the new label and the new first title, so the check covers the reload and
        // not only the button text.
        StandIn.idleUntil(() -> "Popular".equals(sort.getText().toString()) && "Harbor poster".equals(firstShotTitle(search)));
    }

    @Test
    public void searchLinkOpensTheSearchScreen() {
        // A VIEW intent carrying the search link is given to the main screen at launch.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dribbble://search"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity search = open(started).get();
        // texts reads each view's text, not its hint, so this string must be the text of some
        // shown TextView.
        assertTrue(texts(search).contains("Search for a title, a tag..."));
    }

    @Test
    public void tagOnAShotPageSearchesForTheTag() {
        ShotActivity shot = Robolectric.buildActivity(ShotActivity.class,
                ShotActivity.getIntentForShotActivity(RuntimeEnvironment.getApplication(), 102, "PARENT_ACTIVITY_VARIOUS")).setup().get();
        // The tag shows up once the shot has loaded, so the wait ends only when a shown TextView
        // reads exactly "loader".
        StandIn.idleUntil(() -> find(shot.getWindow().getDecorView(), "loader") != null);
        find(shot.getWindow().getDecorView(), "loader").performClick();
        SearchActivity search = open(shadowOf(shot).getNextStartedActivity()).get();
        StandIn.idleUntil(() -> texts(search).contains("Loading loop"));
        // The search field holds the tag as its query.
        assertEquals("loader", ((TextView) search.findViewById(R.id.searchView)).getText().toString());
    }

    @Test
    public void noResultShowsTheEmptyState() {
        SearchActivity search = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).get();
        type(search, "zebra");
        // The wait ends only when the empty-state text appears among the shown views.
        StandIn.idleUntil(() -> texts(search).contains("No search result for \"zebra\""));
    }

    @Test
    public void pastQueriesComeBackAsSuggestionsUntilSettingsClearsThem() {
        SearchActivity first = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).get();
        type(first, "harbor");
        // No wait comes before this check, so the query must be saved while the editor action is
        // handled.
        assertEquals(Arrays.asList("harbor"), SearchSuggestionsManager.get().getSuggestions());

        SearchActivity second = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).get();
        ListView suggestions = second.findViewById(R.id.suggestionsListView);
        // A new screen shows the list with exactly the one saved query.
        StandIn.idleUntil(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getCount() == 1);
        // The row is built through the adapter, which both reads its title and gives
        // performItemClick a view for position 0.
        View row = suggestions.getAdapter().getView(0, null, suggestions);
        assertEquals("harbor", ((TextView) row.findViewById(R.id.title)).getText().toString());
        suggestions.performItemClick(row, 0, 0);
        StandIn.idleUntil(() -> texts(second).contains("Harbor poster rebound"));
        assertEquals("harbor", ((TextView) second.findViewById(R.id.searchView)).getText().toString());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // No wait follows the clear; the third screen must then show the list visible but with no
        // rows.
        settings.findViewById(R.id.clearSearchHistoryCellView).performClick();
        SearchActivity third = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).get();
        ListView none = third.findViewById(R.id.suggestionsListView);
        StandIn.idleUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, none.getCount());
    }

    @Test
    public void voiceResultRunsTheSameSearch() {
        // A recogniser is installed, so the screen offers the mic; its answer comes back as a result.
        ComponentName recogniser = new ComponentName("test.voice", "test.voice.Recognise");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(recogniser);
        IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The DEFAULT category is added because implicit activity resolution only matches filters
        // that declare it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(recogniser, filter);

        SearchActivity search = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).get();
        View mic = search.findViewById(R.id.searchMicButton);
        assertEquals(View.VISIBLE, mic.getVisibility());
        mic.performClick();
        Intent asked = shadowOf(search).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

        // Two alternatives are returned, and the checks below expect only the first to be searched
        // and saved.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("night ride", "night rice")));
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK, heard);
        StandIn.idleUntil(() -> texts(search).contains("Night ride"));
        assertEquals("night ride", ((TextView) search.findViewById(R.id.searchView)).getText().toString());
        // The voice query becomes the newest suggestion at index 0.
        assertEquals("night ride", SearchSuggestionsManager.get().getSuggestions().get(0));
    }

    private static ActivityController<SearchActivity> open(Intent intent) {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        // Waits until the shots fragment is attached under its tag, since the tests read results
        // through it.
        StandIn.idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag(ShotsFragment.TAG) != null);
        return controller;
    }

    /** Types the query and presses the keyboard's search key. */
    private static void type(SearchActivity search, String query) {
        TextView field = search.findViewById(R.id.searchView);
        field.requestFocus();
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static ShotsAdapter shots(SearchActivity search) {
        return (ShotsAdapter) ((RecyclerView) search.findViewById(R.id.shots_recyclerview)).getAdapter();
    }

    private static String firstShotTitle(SearchActivity search) {
        // Returns null when the list is empty, which lets callers use it as a wait condition.
        return shots(search).getItems().isEmpty() ? null : shots(search).getItems().get(0).title;
    }

    /**
     * Depth first, returning the first shown TextView whose whole text equals the string, or null;
     * contentEquals compares the full text, so partial matches are skipped.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Collects every shown TextView's text in tree order, each followed by a newline, so checks
     * can search one string.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
