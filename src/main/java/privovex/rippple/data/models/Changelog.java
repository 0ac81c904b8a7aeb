/*
 * Holds one changelog entry as three public, mutable strings: version, date and details.
 */
package privovex.rippple.data.models;

public class Changelog {
    public String version;
    public String date;
    public String details;

    public Changelog(String version, String date, String details) {
        this.version = version;
        this.date = date;
        this.details = details;
    }
}
