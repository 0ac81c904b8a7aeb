/*
 * Describes one translation contributor: name, profile url, a flag resource id and a siteType int
 * compared against the TYPE_ constants.
 */
package privovex.rippple.data.models;

public class TranslationContributor {
    public final static int TYPE_DRIBBBLE = 0;
    public final static int TYPE_GOOGLE_PLUS = 1;

    public String name;
    public String url;
    public int flagResource;
    public int siteType;

    public TranslationContributor(String name, String url, int flagResource, int siteType) {
        this.name = name;
        this.url = url;
        this.flagResource = flagResource;
        this.siteType = siteType;
    }

    /**
     * True only when siteType is 0 (TYPE_DRIBBBLE); 1 or any other int gives false.
     */
    public boolean isDribbble() {
        if (siteType == TYPE_DRIBBBLE) {
            return true;
        } else {
            return false;
        }
    }
}
