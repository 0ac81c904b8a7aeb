package privovex.rippple.features.about.licenses;

/**
 * One row of the licenses screen: a library, who wrote it, its licence and its home page.
 */
public class LibraryLicense {

    public String name;
    public String author;
    public String license;
    public String url;

    public LibraryLicense(String name, String author, String license, String url) {
        this.name = name;
        this.author = author;
        this.license = license;
        this.url = url;
    }
}
