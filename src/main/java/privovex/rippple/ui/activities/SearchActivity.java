/*
 * Runs a search screen with a text field, a history of past queries, a mic button and two result
 * pages, popular and recent, in tabs. Focusing the field shows an overlay and a dropdown of up to
 * five saved queries matching the typed prefix. A keyboard submit, a suggestion tap or a voice
 * result goes through runSearch, which records the query, passes it to both pages and drops focus
 * so the dropdown hides. The history is stored newest first as JSON in SharedPreferences.
 * initSearchView creates the lists, adapter and filter the text watcher needs, so intent text is
 * set only after it.
 */
package privovex.rippple.ui.activities;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import privovex.rippple.R;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.ui.fragments.SearchResultsFragment;
import privovex.rippple.util.AnimationTools;
import privovex.rippple.util.ColorTools;
import privovex.rippple.util.DimenTools;
import privovex.rippple.util.KeyboardTools;

public class SearchActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult to pick out
     * speech results.
     */
    public static final int VOICE_RECOGNITION_CODE = 1234;
    private static final String TAG = "ShotActivity";
    @InjectView(R.id.toolbar)
    protected Toolbar toolbar;
    @InjectView(R.id.search_tabs)
    protected TabLayout tabs;
    @InjectView(R.id.search_viewpager)
    protected ViewPager viewPager;
    @InjectView(R.id.search_container)
    protected LinearLayout searchContainer;
    @InjectView(R.id.search_view)
    protected EditText searchView;
    @InjectView(R.id.suggestions_overlay)
    protected View suggestionsOverlay;
    @InjectView(R.id.listview_suggestions)
    protected ListView searchablesListView;
    @InjectView(R.id.mic)
    protected ImageView micButton;
    /**
     * True while the field has focus and the dropdown is shown; updateSearchables makes the list
     * visible only when this is set.
     */
    private boolean isSearchActive = false;
    /**
     * Updated when a tab animation starts, not when it ends.
     */
    private boolean isTabsHidden = false;
    private boolean isVoiceRecognitionIntentSupported;
    /**
     * true means the button starts voice input, false means it clears the text; it follows whether
     * the field is empty.
     */
    private boolean isMic = true;
    /**
     * Past queries, newest first, at most 50, persisted as JSON under "suggestions".
     */
    private ArrayList<String> suggestions;
    private SearchFilter mSearchFilter;

    /**
     * Up to five filtered entries on display. The adapter wraps this same list, so it is changed
     * in place and then notifyDataSetChanged is called.
     */
    private ArrayList<String> searchables;
    private ArrayAdapter<? extends String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        UserManager userManager = UserManager.getInstance(this);
        Integer currentTheme = userManager.getUserTheme().getTheme();
        setTheme(currentTheme);

        sendTracker("privovex.rippple.ui.activities.MainActivity");
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorTools.getAttrColor(this ,R.attr.colorPrimaryDark));
        }


        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);

        String query =  getIntent().getStringExtra("query");

        initActionBar();
        initSearchView();
        initTabs(query);

        // A query from the intent is filled in, which runs the text watcher and refilters the
        // dropdown; the pages already got the same query through ViewPagerAdapter. Otherwise focus
        // is requested 400 ms later, and the focus listener then opens the dropdown and keyboard.
        if (query != null && !query.isEmpty()) {
            searchView.setText(query);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            searchView.requestFocus();
                        }
                    });
                }
            }, 400);
        }
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(true);
    }

    private void initTabs(String query) {
        UserManager.getInstance(this);
        PagerAdapter pagerAdapter = new ViewPagerAdapter(getFragmentManager(), query);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(DimenTools.dimenToPixel(this, R.dimen.viewpager_pages_margin));
        // An offscreen limit equal to the page count keeps both fragments alive, which
        // updateResults needs since it calls into both.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        tabs.setupWithViewPager(viewPager);

        // This listener replaces the one setupWithViewPager installed, which is why it switches
        // pages itself with setCurrentItem.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (isTabsHidden()) {
                    showTabs();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initSearchView() {
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text runs a search; other
                // actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH &&
                        !TextUtils.isEmpty(searchView.getText())) {
                    runSearch(searchView.getText().toString());
                    return true;
                }
                return false;
            }
        });

        searchView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed even when the field is empty, so it is not passed on to the
                // field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (!TextUtils.isEmpty(searchView.getText())) {
                        runSearch(searchView.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus drives the dropdown: gaining it shows the overlay, list and keyboard, and
                // losing it hides them. runSearch, onOverlayClick and back close the dropdown by
                // clearing focus.
                if (hasFocus) {
                    displaySearchSuggestions();
                } else {
                    hideSearchSuggestions();
                }
            }
        });


        // The history must be loaded before updateSearchables below reads it.
        retrieveSuggestions();
        searchables = new ArrayList<String>();
        adapter = new SuggestionsAdapter(this, searchables, searchView);
        searchablesListView.setAdapter(adapter);
        searchablesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String query = searchables.get(position);
                searchView.setText(query);
                runSearch(query);
            }
        });

        // Checked once: the mic is usable only if some activity can handle a speech recognition
        // request.
        isVoiceRecognitionIntentSupported = SearchActivity.isIntentAvailable(this, new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
        micStateChanged();

        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing turns the mic into a clear button with a close icon, and emptying the
                // field turns it back; both branches refilter the dropdown.
                if (s.length() > 0) {
                    micStateChanged(false);
                    micButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_close));
                    updateSearchables();
                } else {
                    micStateChanged(true);
                    micButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_mic));
                    updateSearchables();
                }
            }
        });

        mSearchFilter = new SearchFilter() {
            @Override
            public boolean onFilter(String searchSuggestion, String searchTerm) {
                // Case-insensitive prefix match: "Mat" matches "Material Design", but "design"
                // does not.
                return searchSuggestion.toLowerCase().startsWith(searchTerm.toLowerCase());
            }
        };

        // First fill for the empty field, where every entry passes the prefix test. The list stays
        // GONE until focus slides it in.
        updateSearchables();
        searchablesListView.setVisibility(View.GONE);
    }

    /**
     * The query is recorded first, then both pages search. Clearing focus then triggers
     * hideSearchSuggestions through the focus listener.
     */
    private void runSearch(String query) {
        addSuggestion(query);
        ((ViewPagerAdapter) viewPager.getAdapter()).updateResults(query);
        searchView.clearFocus();
        KeyboardTools.hideSoftKeyboard(this);
    }

    /**
     * Matching ignores case: with ["a","b","c"] and query "C", index 2 swaps with index 0, giving
     * ["c","b","a"], and nothing is added. A new query goes to the front; if that makes 51
     * entries, the last one is removed before saving.
     */
    private void addSuggestion(String query) {
        for (int i = 0; i < suggestions.size(); i++) {
            if (suggestions.get(i).toLowerCase().equals(query.toLowerCase())) {
                if (i != 0) {
                   Collections.swap(suggestions, 0, i);
                }
                return;
            }
        }
        suggestions.add(0, query);
        if (suggestions.size() > 50) {
           suggestions.remove(suggestions.size()-1);
        }
        saveSuggestions();
    }

    private void saveSuggestions() {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        Gson gson = new Gson();
        String suggestionsJson = gson.toJson(suggestions);
        prefs.edit().putString("suggestions", suggestionsJson).apply();
    }

    private void retrieveSuggestions() {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        Gson gson = new Gson();
        String suggestionsJson = prefs.getString("suggestions", "");
        // When no history has been saved yet Gson yields null, so a new history is started with
        // one seed entry, which addSuggestion also saves.
        suggestions = gson.fromJson(suggestionsJson, ArrayList.class);
        if (suggestions == null) {
            suggestions = new ArrayList<String>();
            addSuggestion("Material Design");
        }
    }

    /**
     * Rebuilds the dropdown from the history in order and stops after five matches for the current
     * text. An empty result hides the list but keeps its space. Matches show the list only while
     * searching is active; otherwise its visibility is left as it is.
     */
    public void updateSearchables() {
        searchables.clear();

        int count = 0;
        for (int i=0; i < suggestions.size(); i++) {
            String suggestion = suggestions.get(i);

            if(mSearchFilter.onFilter(suggestion, searchView.getText().toString())) {
                Log.e(TAG,"Count : "+count+", add "+suggestion);
                addSearchable(suggestion);
                count++;
                if(count >= 5) {
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();

        if (searchables.size() == 0) {
            searchablesListView.setVisibility(View.INVISIBLE);
        } else if (isSearchActive) {
            searchablesListView.setVisibility(View.VISIBLE);
        }
    }

    private void addSearchable(String suggestion) {
        if(searchables != null) {
            searchables.add(suggestion);
        }
    }

    private void displaySearchSuggestions() {
        AnimationTools.fadeIn(this, suggestionsOverlay);
        AnimationTools.slideInFromTop(this, searchablesListView);
        KeyboardTools.showKeyboard(this, searchView);
        // Marks searching active so later refilters may show the list.
        isSearchActive = true;
    }

    private void hideSearchSuggestions() {
        AnimationTools.fadeOut(this, suggestionsOverlay, true, 500);
        AnimationTools.slideOutToTop(this, searchablesListView);
        isSearchActive = false;
    }

    /**
     * Ends searching the same way as back: the loss of focus hides the dropdown.
     */
    @OnClick(R.id.suggestions_overlay)
    protected void onOverlayClick() {
        searchView.clearFocus();
        KeyboardTools.hideSoftKeyboard(this);
    }

    private boolean isMicEnabled() {
        return isVoiceRecognitionIntentSupported;
    }

    /**
     * Shown when it acts as a clear button, or as a mic when recognition is available. An empty
     * field on a device without a recognizer gives INVISIBLE.
     */
    private void micStateChanged() {
        micButton.setVisibility( (!isMic || isMicEnabled()) ? View.VISIBLE : View.INVISIBLE );
    }

    private void micStateChanged(boolean isMic) {
        this.isMic = isMic;
        micStateChanged();
    }

    /**
     * In clear mode this empties the field and keeps focus there, so the text watcher switches
     * back to the mic and the dropdown shows the first five history entries.
     */
    @OnClick(R.id.mic)
    public void micClick() {
        if(!isMic) {
            searchView.setText("");
            searchView.requestFocus();
        } else {
            startVoiceRecognition();
        }
    }

    /**
     * Does nothing when no recognizer was found; results arrive in onActivityResult under
     * VOICE_RECOGNITION_CODE.
     */
    public void startVoiceRecognition() {
        if( isMicEnabled() ) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));
            startActivityForResult(intent, VOICE_RECOGNITION_CODE);
        }

    }

    /**
     * True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY; false as well
     * when no PackageManager is returned.
     */
    private static boolean isIntentAvailable(Context context, Intent intent) {
        boolean isAvailable = false;
        final PackageManager mgr = context.getPackageManager();
        if( mgr != null ) {
            List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if( list.size() > 0 ) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VOICE_RECOGNITION_CODE && resultCode == RESULT_OK) {
            // Search for the first phrase the recognizer returned
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchView.setText(matches.get(0));
            runSearch(searchView.getText().toString());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button leaves through finishHorizontal, the same as back when no
        // dropdown is showing.
        if (item.getItemId() == android.R.id.home) {
            finishHorizontal();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A visible dropdown is closed first by dropping focus; back leaves the screen only once
        // the list is no longer VISIBLE.
        if (searchablesListView.getVisibility() == View.VISIBLE) {
            searchView.clearFocus();
            KeyboardTools.hideSoftKeyboard(this);
        } else {
            finishHorizontal();
        }
    }

    /**
     * Slides the tabs from one action bar height above down to their rest position over 200 ms;
     * hideTabs runs the reverse.
     */
    public void showTabs() {
        ObjectAnimator transAnimation = ObjectAnimator
                .ofFloat(tabs, "translationY", -DimenTools.getActionBarHeight(this), 0);
        transAnimation.setDuration(200);
        transAnimation.start();
        isTabsHidden = false;
    }

    public void hideTabs() {
        ObjectAnimator transAnimation = ObjectAnimator
                .ofFloat(tabs, "translationY", 0, -DimenTools.getActionBarHeight(this));
        transAnimation.setDuration(200);
        transAnimation.start();
        isTabsHidden = true;
    }

    public boolean isTabsHidden() {
        return isTabsHidden;
    }

    /**
     * Two pages, popular (sort "") and recent (sort "latest"), built for the current query. The
     * adapter keeps its own list of the live fragment at each position so updateResults can reach
     * them.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles = new ArrayList<>();
        /**
         * Pre-filled with one null per title so set(position) works, since set on an empty list
         * would throw.
         */
        private ArrayList<Fragment> fragments = new ArrayList<>();
        /**
         * Updated by updateResults so pages created later start from the latest query.
         */
        private String query;

        public ViewPagerAdapter(FragmentManager fm, String query) {
            super(fm);
            titles.add(getString(R.string.popular));
            titles.add(getString(R.string.recent));
            fragments.add(null);
            fragments.add(null);
            this.query = query;
        }

        /**
         * Expects both pages to be instantiated already; index 0 is taken as popular and 1 as
         * recent.
         */
        public void updateResults(String query) {
            this.query = query;
            ((SearchResultsFragment) fragments.get(0)).runSearch(query, "");
            ((SearchResultsFragment) fragments.get(1)).runSearch(query, "latest");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For a fragment the FragmentManager already holds, such as after recreation, super
            // returns it without calling getItem. This is where the list learns of restored pages.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                fragment = SearchResultsFragment.newSearchInstance(query, "");
            } else {
                fragment = SearchResultsFragment.newSearchInstance(query, "latest");
            }
            // The list index is the page position, set in instantiateItem, which updateResults
            // reads.
            fragments.set(position, fragment);
            return fragment;
        }
    }

    /**
     * Decides whether a saved query belongs in the dropdown for the current text.
     */
    public interface SearchFilter {
        boolean onFilter(String searchSuggestion, String searchTerm);
    }

    /**
     * Renders each dropdown row with its query and an icon that copies the query into the search
     * field for editing, without searching.
     */
    public static class SuggestionsAdapter extends ArrayAdapter<String> {

        private EditText mSearch;

        public SuggestionsAdapter(Context context, ArrayList<String> options, EditText search) {
            // Layout id 0 is not used because getView inflates its own row layout.
            super(context, 0, options);
            mSearch = search;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String option = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.
                        from(getContext()).inflate(R.layout.list_item_suggestion, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.title);
            title.setText(option);

            ImageView up = (ImageView) convertView.findViewById(R.id.up);
            // A new listener on each bind reads the row's title at click time, so recycled rows
            // copy their current text. The cursor moves to the end, and the text watcher
            // refilters.
            up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearch.setText(title.getText().toString());
                    mSearch.setSelection(mSearch.getText().length());
                }
            });

            return convertView;
        }
    }

}
