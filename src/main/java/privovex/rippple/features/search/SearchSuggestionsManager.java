/*
 * Keeps a process-wide, newest-first list of past search queries, at most 50, stored as a JSON
 * string in the default SharedPreferences under "suggestions". init must run before get, which
 * otherwise returns null; init replaces any earlier instance and reloads from storage. Each add or
 * move rewrites the stored JSON. getSuggestions returns the live list, so callers see later
 * changes.
 */
package privovex.rippple.features.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionsManager {

    private List<String> suggestions;

    private SharedPreferences prefs;

    private static SearchSuggestionsManager INSTANCE;

    public static SearchSuggestionsManager init(Context context) {
        INSTANCE = new SearchSuggestionsManager(context);
        return INSTANCE;
    }

    public static SearchSuggestionsManager get() {
        return INSTANCE;
    }

    private SearchSuggestionsManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        restoreSuggestions();
    }

    public List<String> getSuggestions() {
        return suggestions;
    }

    /**
     * Matching ignores case. A match is removed and the new spelling is put first. Example: ["a",
     * "B"] plus "b" gives ["b", "a"]. A new entry that pushes the size to 51 drops the last,
     * oldest one.
     */
    public void addOrMoveSuggestionAtFirstPosition(String suggestion) {
        int foundPosition = -1;
        for (int i = 0; i < suggestions.size(); i++) {
            if (suggestions.get(i).toLowerCase().equals(suggestion.toLowerCase())) {
                foundPosition = i;
                break;
            }
        }

        if (foundPosition >= 0) {
            suggestions.remove(foundPosition);
            suggestions.add(0, suggestion);
        } else {
            suggestions.add(0, suggestion);
            if (suggestions.size() > 50) {
                suggestions.remove(suggestions.size() - 1);
            }
        }
        saveSuggestions();
    }

    private void saveSuggestions() {
        Gson gson = new Gson();
        String listJson = gson.toJson(suggestions);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("suggestions", listJson).apply();
    }

    private void restoreSuggestions() {
        Gson gson = new Gson();
        String listJson = prefs.getString("suggestions", "");
        // A missing key reads as the empty string, for which Gson returns null, so a new empty
        // list is used.
        suggestions = gson.fromJson(listJson, ArrayList.class);
        if (suggestions == null)
            suggestions = new ArrayList<>();
    }

    public void clearSuggestions() {
        // Storing null under the key removes it, so a later restore starts empty; the list is
        // replaced rather than cleared in place.
        prefs.edit().putString("suggestions", null).apply();
        suggestions = new ArrayList<>();
    }
}
