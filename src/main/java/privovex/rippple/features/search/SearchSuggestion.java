/*
 * Holds a row's text and whether it came from stored history or is the typed query.
 */
package privovex.rippple.features.search;

public class SearchSuggestion {

    public String suggestion;
    public Boolean isFromHistory;

    public SearchSuggestion(String suggestion, Boolean isFromHistory) {

        this.suggestion = suggestion;
        this.isFromHistory = isFromHistory;
    }
}
