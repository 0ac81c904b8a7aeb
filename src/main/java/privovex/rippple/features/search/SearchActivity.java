/*
 * Hosts a search screen with a query box, a dropdown of past searches and a results list that a
 * ShotsFragment shows. A query can come in through the launch intent, the keyboard search action
 * or Enter key, a tapped suggestion, or voice recognition, and each path ends in runSearch, which
 * records the query in SearchSuggestionsManager and passes it to the fragment. Focus on the text
 * field drives the dropdown: gaining focus shows it and losing focus hides it, so clearing focus
 * is how the code closes it. Each text change refilters the suggestions and swaps the clear and
 * mic buttons.
 */
package privovex.rippple.features.search;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.features.shots.ShotsFragment;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.ColorUtils;
import privovex.rippple.util.KeyboardUtils;

public class SearchActivity extends BaseActivity implements
        TextView.OnEditorActionListener, View.OnKeyListener, View.OnFocusChangeListener,
        TextWatcher {

    private static final String TAG = SearchActivity.class.getSimpleName();

    protected Toolbar toolbar;
    protected LinearLayout searchContainer;
    protected EditText searchView;
    protected View suggestionsOverlay;
    protected ListView suggestionsListView;
    protected ImageView searchMicButton;
    protected ImageView searchClearButton;

    /**
     * Decides whether a stored suggestion matches the typed query; the filter set in
     * initSuggestionsListView keeps case-insensitive prefix matches.
     */
    public interface SearchFilter {
        boolean onFilter(String suggestion, String query);
    }

    private List<SearchSuggestion> suggestions;
    private SearchFilter searchFilter;
    private ArrayAdapter<SearchSuggestion> adapter;
    /**
     * True while the field has focus; updateSuggestions only reveals the list while this is set.
     */
    private boolean isSearchActive = false;
    /**
     * Initial query from the launch intent, or null when none was passed.
     */
    private String query = null;
    private SearchSuggestionsManager suggestionsManager;
    /**
     * Computed once in initSearchView; controls whether the mic button is shown and whether voice
     * search starts.
     */
    private boolean isVoiceRecognitionIntentSupported;

    public static void startSearchActivity(BaseActivity activity) {
        activity.startHorizontalActivity(
                new Intent(activity, SearchActivity.class)
        );
    }

    public static void startSearchActivity(BaseActivity activity, String query) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("query", query);
        activity.startHorizontalActivity(intent);
    }

    /**
     * Order matters here. The theme is set before super.onCreate so views inflate with it. The
     * suggestions manager is fetched before initSuggestionsListView, which reads from it. Views
     * are bound before any init method touches them. The list is set up before initSearchView,
     * because setting the field's text fires afterTextChanged, which needs the adapter and filter
     * to exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeManager.get(this).getLightStatusLightNavBarTheme());
        AnalyticsWrapper.get().trackScreen("Search Screen");
        initStatusBar();
        suggestionsManager = SearchSuggestionsManager.get();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            query = getIntent().getExtras().getString("query", null);
        }
        initActionBar();
        initSuggestionsListView();
        initSearchView();
        // On recreation the fragment manager restores the existing ShotsFragment, so one is added
        // only on first creation; its initial query is the intent's query, sorted by "hot_score".
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(
                            R.id.frameContainer,
                            ShotsFragment.newInstance(
                                    new ShotsRequestConfig().withSearchFilter(query, "hot_score"), GlobalVars.SCREEN_LOCATION_SEARCH_MAIN),
                            ShotsFragment.TAG
                    ).commit();
        }
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarColor(ColorUtils.getAttrColor(this, R.attr.lightToolbarBackgroundColor));
        }
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow_gray_24dp);
        actionBar.setHomeButtonEnabled(true);
    }

    private void initSearchView() {
        searchView.setOnEditorActionListener(this);
        searchView.setOnKeyListener(this);
        searchView.setOnFocusChangeListener(this);
        searchView.addTextChangedListener(this);
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        this.isVoiceRecognitionIntentSupported = isIntentAvailable(this, intent);
        // INVISIBLE rather than GONE keeps the mic button's space in the layout.
        searchMicButton.setVisibility(isMicEnabled() ? View.VISIBLE : View.INVISIBLE);
        // With a passed-in query the field is filled and left unfocused; otherwise focus is
        // requested after a delay so the suggestions open.
        if (query != null && !query.isEmpty()) {
            searchView.setText(query);
            showToolbarIfNecessary();
        } else {
            toggleClearButtonVisibility(false);
            requestFocusAfterShortDelay();
        }
    }

    private void initSuggestionsListView() {
        suggestions = new ArrayList<>();
        adapter = new SuggestionsAdapter(this, suggestions, searchView);
        suggestionsListView.setAdapter(adapter);
        // A row tap searches for the row's text; only history rows are tracked as reused queries.
        suggestionsListView.setOnItemClickListener((parent, view, position, id) -> {
            if (suggestions.get(position).isFromHistory) {
                AnalyticsWrapper.get().trackEvent("Search Query Re-used",
                        new AnalyticsProperties().put("query", suggestions.get(position).suggestion));
            }
            runSearch(suggestions.get(position).suggestion);
        });
        searchFilter = (suggestion, query1) -> {
            if (suggestion.toLowerCase().startsWith(query1.toLowerCase())) {
                return true;
            }
            return false;
        };
        // The field is still empty here, so the prefix filter matches every entry and the list
        // gets the first five history items (or the query row if history is empty). It starts
        // hidden until the field gains focus.
        updateSuggestions(query);
        suggestionsListView.setVisibility(View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH &&
                !TextUtils.isEmpty(searchView.getText())) {
            runSearch(searchView.getText().toString());
            return true;
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!TextUtils.isEmpty(searchView.getText()))
                runSearch(searchView.getText().toString());
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            displaySearchSuggestions();
        } else {
            hideSearchSuggestions();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        toggleClearButtonVisibility(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        toggleClearButtonVisibility(s.length() > 0);
        updateSuggestions(s.toString());
    }

    private void requestFocusAfterShortDelay() {
        // The Handler is created on the main thread in onCreate; after 400 ms focus is requested,
        // which fires onFocusChange and opens the suggestions.
        new Handler().postDelayed(() -> runOnUiThread(() -> searchView.requestFocus()), 400);
    }

    /**
     * Setting the text refilters the suggestions, and clearing focus then hides them through
     * onFocusChange. The query is moved to the top of history before the fragment is updated. If
     * no ShotsFragment is found by tag, the query is still recorded and tracked.
     */
    private void runSearch(String query) {
        searchView.setText(query);
        searchView.clearFocus();
        suggestionsManager.addOrMoveSuggestionAtFirstPosition(query);
        KeyboardUtils.hideKeyboard(this);
        ShotsFragment fragment = ((ShotsFragment)
                getSupportFragmentManager().findFragmentByTag(ShotsFragment.TAG));
        if (fragment != null) {
            fragment.updateSearchQuery(query);
        }
        AnalyticsWrapper.get().trackEvent("Search Query Performed",
                new AnalyticsProperties().put("query", query));
    }

    /**
     * Filtering reads the field's current text, not the parameter; the parameter is only used as
     * the fallback row. Example: history ["Dogs", "cats", "dog park"] with "do" typed gives two
     * history rows. With "zz" typed nothing matches, so one non-history row for query is added. At
     * most five history rows are kept.
     */
    public void updateSuggestions(String query) {
        suggestions.clear();
        int count = 0;
        for (int i = 0; i < suggestionsManager.getSuggestions().size(); i++) {
            String suggestion = suggestionsManager.getSuggestions().get(i);
            if (searchFilter.onFilter(suggestion, searchView.getText().toString())) {
                addSearchable(suggestion, true);
                count += 1;
                if (count >= 5)
                    break;
            }
        }
        // A null query with no matches leaves the list empty.
        if (suggestions.isEmpty() && query != null) {
            addSearchable(query, false);
        }
        adapter.notifyDataSetChanged();
        if (isSearchActive) {
            suggestionsListView.setVisibility(View.VISIBLE);
        }
    }

    private void addSearchable(String text, Boolean isFromHistory) {
        suggestions.add(new SearchSuggestion(text, isFromHistory));
    }

    private void displaySearchSuggestions() {
        AnimUtils.fadeIn(suggestionsOverlay);
        AnimUtils.slideInFromTop(this, suggestionsListView);
        KeyboardUtils.showKeyboard(this, searchView);
        isSearchActive = true;
    }

    private void hideSearchSuggestions() {
        AnimUtils.fadeOut(suggestionsOverlay);
        AnimUtils.slideOutToTop(this, suggestionsListView);
        isSearchActive = false;
    }

    /**
     * Clearing focus closes the suggestions through onFocusChange.
     */
    protected void onOverlayClick() {
        searchView.clearFocus();
        KeyboardUtils.hideKeyboard(this);
    }

    private boolean isMicEnabled() {
        return isVoiceRecognitionIntentSupported;
    }

    /**
     * Animates only on a real transition: clear button GONE and show requested, or VISIBLE and
     * hide requested. The mic button swaps the other way, and only when voice search is available.
     */
    private void toggleClearButtonVisibility(boolean show) {
        if (searchClearButton.getVisibility() == View.GONE && show) {
            AnimUtils.zoomInFadeIn(this, searchClearButton);
            if (isMicEnabled()) {
                AnimUtils.zoomOutFadeOut(this, searchMicButton);
            }
        } else if (searchClearButton.getVisibility() == View.VISIBLE && !show) {
            AnimUtils.zoomOutFadeOut(this, searchClearButton);
            if (isMicEnabled()) {
                AnimUtils.zoomInFadeIn(this, searchMicButton);
            }
        }
    }

    public void onMicButtonClick() {
        startVoiceRecognition();
    }

    /**
     * Emptying the text refilters suggestions and hides the clear button; requesting focus reopens
     * the dropdown.
     */
    public void onClearButtonClick() {
        searchView.setText("");
        searchView.requestFocus();
    }

    public void startVoiceRecognition() {
        // Does nothing when no activity can handle speech recognition, matching the mic button not
        // being shown.
        if (isMicEnabled()) {
            final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));
            startActivityForResult(intent, GlobalVars.REQUEST_CODE_VOICE_RECOGNITION_CODE);
        }
    }

    private static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that can be launched with an implicit intent
        // like the one used in startVoiceRecognition.
        return packageManager != null
                && packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GlobalVars.REQUEST_CODE_VOICE_RECOGNITION_CODE && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            // Takes the first recognized phrase and runs it as a normal search.
            runSearch(results.get(0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A visible suggestions list is closed first (via focus loss); a second Back then leaves
        // the screen.
        if (suggestionsListView.getVisibility() == View.VISIBLE) {
            searchView.clearFocus();
            KeyboardUtils.hideKeyboard(this);
        } else {
            finishHorizontal();
        }
    }

    /**
     * Renders history rows as plain text with a clock icon and an "up" arrow. The fallback row
     * reads Search "text" with a search icon and no arrow.
     */
    public static class SuggestionsAdapter extends ArrayAdapter<SearchSuggestion> {

        private EditText searchEditText;

        public SuggestionsAdapter(Context context, List<SearchSuggestion> searchSuggestions,
                                  EditText searchEditText) {
            super(context, 0, searchSuggestions);
            this.searchEditText = searchEditText;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchSuggestion searchSuggestion = getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.list_item_suggestion, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.title);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            ImageView up = (ImageView) convertView.findViewById(R.id.up);
            title.setText(searchSuggestion.isFromHistory ? searchSuggestion.suggestion :
                    "Search \"" + searchSuggestion.suggestion + "\"");
            icon.setImageResource(searchSuggestion.isFromHistory ? R.drawable.ic_clock_gray_24dp :
                    R.drawable.ic_search_gray_24dp);
            up.setVisibility(searchSuggestion.isFromHistory ? View.VISIBLE : View.GONE);
            // The arrow copies the row's title into the field without searching and puts the
            // cursor at the end; that text change refilters the list.
            up.setOnClickListener(view -> {
                searchEditText.setText(title.getText().toString());
                searchEditText.setSelection(searchEditText.getText().length());
            });

            return convertView;
        }
    }
}
