/*
 * Builds the About screen. onCreate applies the user's theme and binds the layout, then fills in
 * the header with the app version, a list of translator rows and a list of library rows, each
 * opening a link when tapped. Scrolling drives a collapsing header: onScrollChange fades and
 * shifts the logo, name, subtitle and version and fades the toolbar title in, using headerHeight
 * and minHeaderTranslation from initActionBar. The tap handlers open fixed links or the changelog
 * dialog, and four of them first log a content-view event to Answers.
 */
package privovex.rippple.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.LibraryLicense;
import privovex.rippple.data.models.TranslationContributor;
import privovex.rippple.ui.fragments.DialogMaterialFragment;
import privovex.rippple.util.DimenTools;
import privovex.rippple.util.LinksTool;

/**
 * Acts as the scroll listener for its own scroll view, which initHeader registers.
 */
public class AboutActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener {

    /**
     * The injected views are filled by AboutActivity$$ViewInjector.inject during
     * ButterKnife.inject. They are protected rather than private because the injector in the same
     * package assigns them directly.
     */
    @InjectView(R.id.toolbar)
    protected Toolbar toolbar;
    @InjectView(R.id.about_scrollview)
    protected NestedScrollView scrollView;
    @InjectView(R.id.img_logo)
    protected ImageView logoRippple;
    @InjectView(R.id.header_container)
    protected RelativeLayout headerContainer;
    @InjectView(R.id.app_name)
    protected TextView appName;
    @InjectView(R.id.app_subtitle)
    protected TextView subtitle;
    @InjectView(R.id.app_version)
    protected TextView appVersion;
    @InjectView(R.id.about_special_thanks_textview)
    protected TextView specialThanks;
    @InjectView(R.id.translation_credit_container)
    protected LinearLayout creditsContainer;
    @InjectView(R.id.libraries_container)
    protected LinearLayout librariesContainer;
    @InjectView(R.id.about_title)
    protected TextView title;

    /**
     * Scroll distance over which the header fades out, in pixels: the header dimension minus the
     * action bar and status bar heights. It is boxed, so reading it before initActionBar runs
     * throws NullPointerException.
     */
    private Integer headerHeight;
    /**
     * Always the negation of headerHeight, so minHeaderTranslation + y stays below zero until the
     * scroll passes headerHeight.
     */
    private Integer minHeaderTranslation;

    private ActionBar actionBar;
    private UserManager userManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        userManager = UserManager.getInstance(this);
        setTheme(userManager.getUserTheme().getTheme());
        sendTracker("privovex.rippple.ui.activities.AboutActivity");
        // On Lollipop and later, content is laid out behind the status bar. initActionBar then
        // sizes status_bar_background to fill that strip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // ButterKnife.inject needs the layout already set, and every init method below uses
        // injected fields.
        setContentView(R.layout.activity_about);
        ButterKnife.inject(this);

        // initActionBar must run before initHeader: initHeader registers the scroll listener, and
        // onScrollChange unboxes headerHeight, which initActionBar sets.
        initActionBar();
        initHeader();
        initTranslationsCredits();
        initSpecialThanks();
        setLibraryLicenses();
    }

    private void initSpecialThanks() {
        // The text is HTML; the <br><br> pairs split it into three paragraphs, and the anchors
        // become tappable links.
        LinksTool.setTextViewHTML(this, specialThanks, "To <b><a href=\"https://profiles" +
                ".example/alex-rivera\">+Alex Rivera</a></b>, <b><a href=\"https://profiles" +
                ".example/sam-porter\">+Sam Porter</a></b> " +
                "and <b><a href=\"https://profiles.example/jordan-lee\">+Jordan " +
                "Lee</a></b> for their regular, relevant feedback." +
                "<br><br>To <b><a href=\"https://profiles" +
                ".example/robin-ellis\">+Robin Ellis</a></b> for the Dribbble invite!" +
                "<br><br>And to <b>you</b> for using the app!");
    }

    private void initHeader() {
        // The version line is the R.string.version text followed by the installed versionName. If
        // the package lookup fails, the trace is printed and the view keeps its layout text.
        try {
            appVersion.setText(getString(R.string.version) + getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        scrollView.setOnScrollChangeListener(this);
    }

    /**
     * Inflates one row per contributor into creditsContainer, in the order they were added.
     */
    private void initTranslationsCredits() {
        ArrayList<TranslationContributor> contributors = new ArrayList<>();
        contributors.add(new TranslationContributor("+Casey Moreno", "https://profiles" +
                ".example/casey-moreno", R.drawable.ic_flag_br, 1));
        contributors.add(new TranslationContributor("+Drew Santos", "https://profiles" +
                ".example/drew-santos", R.drawable.ic_flag_br, 1));
        contributors.add(new TranslationContributor("@Chris Morgan", "225220", R.drawable
                .ic_flag_fr, 0));
        contributors.add(new TranslationContributor("+Taylor Brandt", "https://profiles" +
                ".example/taylor-brandt", R.drawable.ic_flag_de, 1));
        contributors.add(new TranslationContributor("+Morgan Keller", "https://profiles" +
                ".example/morgan-keller", R.drawable.ic_flag_de, 1));
        contributors.add(new TranslationContributor("+Riley Hart", "https://profiles" +
                ".example/riley-hart", R.drawable.ic_flag_id, 1));
        contributors.add(new TranslationContributor("+Sam Porter", "https://profiles" +
                ".example/sam-porter", R.drawable.ic_flag_it, 1));
        contributors.add(new TranslationContributor("@Avery Stone", "651813", R.drawable.ic_flag_ru,
                0));

        for (final TranslationContributor t : contributors) {
            // Passing the container with attachToRoot false gives the row correct layout params
            // without attaching it. addView below attaches it.
            View contributorVIew = LayoutInflater.from(this).inflate(R.layout
                    .list_item_translation_credit, creditsContainer, false);
            ((ImageView) contributorVIew.findViewById(R.id.translation_credit_flag))
                    .setImageResource(t.flagResource);
            ((TextView) contributorVIew.findViewById(R.id.translation_credit_name)).setText(t.name);
            contributorVIew.findViewById(R.id.translation_credit_item).setOnClickListener(new
                    View.OnClickListener
                    () {
                @Override
                public void onClick(View v) {
                    // When isDribbble is true the url field is parsed as an int, so such entries
                    // must hold only digits or the tap throws NumberFormatException. Other entries
                    // are opened as links.
                    if (t.isDribbble())
                        LinksTool.openDribbbleProfile(AboutActivity.this, Integer.parseInt(t.url));
                    else
                        LinksTool.openLinkInCustomTabs(AboutActivity.this, Uri.parse(t.url));
                }
            });
            creditsContainer.addView(contributorVIew);
        }
    }

    /**
     * Same row pattern as initTranslationsCredits: one inflated list_item_license per entry, whose
     * container opens the entry's url when tapped.
     */
    private void setLibraryLicenses() {
        ArrayList<LibraryLicense> libraryLicenses = new ArrayList<>();
        libraryLicenses.add(new LibraryLicense("ButterKnife",
                "Jake Wharton",
                "Apache License, Version 2.0 ",
                "https://github.com/JakeWharton/butterknife"));
        libraryLicenses.add(new LibraryLicense("ChangeLog Library",
                "Gabriele Mariotti",
                "Apache License, Version 2.0 ",
                "https://github.com/gabrielemariotti/changeloglib"));
        libraryLicenses.add(new LibraryLicense("Crashlytics",
                "Dave Benson",
                "try.crashlytics.com/terms/opensource.txt",
                "https://try.crashlytics.com/"));
        libraryLicenses.add(new LibraryLicense("Glide",
                "Sam Judd ",
                "BSD, part MIT and Apache 2.0",
                "https://github.com/bumptech/glide"));
        libraryLicenses.add(new LibraryLicense("Material Dialogs",
                "Aidan Follestad",
                "The MIT License (MIT)",
                "https://github.com/afollestad/material-dialogs"));
        libraryLicenses.add(new LibraryLicense("OkHttp",
                "Square",
                "Apache License, Version 2.0 ",
                "http://square.github.io/okhttp/"));
        libraryLicenses.add(new LibraryLicense("Picasso",
                "Square",
                "Apache License, Version 2.0 ",
                "https://github.com/square/picasso"));
        libraryLicenses.add(new LibraryLicense("PhotoView",
                "Chris Banes",
                "Apache License, Version 2.0 ",
                "https://github.com/chrisbanes/PhotoView"));
        libraryLicenses.add(new LibraryLicense("Retrofit",
                "Square",
                "Apache License, Version 2.0 ",
                "https://github.com/square/retrofit"));
        libraryLicenses.add(new LibraryLicense("SwipeBack",
                "Eric Liu",
                "Apache License, Version 2.0 ",
                "https://github.com/liuguangqiang/SwipeBack"));

        // libraryLicense is final so the anonymous click listener can capture it; each row opens
        // its own entry's url.
        for (final LibraryLicense libraryLicense : libraryLicenses) {
            View licenseView = LayoutInflater.from(this).inflate(R.layout.list_item_license,
                    librariesContainer, false);
            ((TextView) licenseView.findViewById(R.id.library_name)).setText(libraryLicense.name);
            ((TextView) licenseView.findViewById(R.id.library_author)).setText(libraryLicense
                    .author);
            ((TextView) licenseView.findViewById(R.id.library_license)).setText(libraryLicense
                    .license);
            licenseView.findViewById(R.id.library_container).setOnClickListener(new View
                    .OnClickListener() {

                @Override
                public void onClick(View v) {
                    LinksTool.openLinkInCustomTabs(AboutActivity.this, Uri.parse(libraryLicense
                            .url));
                }
            });
            librariesContainer.addView(licenseView);
        }
    }

    /**
     * Configures the toolbar as a transparent action bar with an empty title, so only the header
     * and the about_title view show through it.
     */
    private void initActionBar() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("");
        actionBar.setBackgroundDrawable(new ColorDrawable(0));

        // Example: a 256 px header with a 56 px action bar and a 24 px status bar gives
        // headerHeight 176 and minHeaderTranslation −176.
        headerHeight = DimenTools.dimenToPixel(this, R.dimen.about_header_height) -
                DimenTools.getActionBarHeight(this) - DimenTools.getStatusBarHeight(this);
        minHeaderTranslation = -headerHeight;

        // Only on Lollipop and later, where onCreate let content draw under the status bar, is the
        // background strip given the status bar's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            findViewById(R.id.status_bar_background).getLayoutParams().height = DimenTools
                    .getStatusBarHeight(this);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int
            oldScrollY) {
        // Reads the view's current scroll rather than the scrollY argument, clamped at zero so a
        // negative value cannot push offset above 1.
        final int y = Math.max(v.getScrollY(), 0);
        // offset falls from 1 at the top to 0 once y reaches headerHeight and stays 0 past it.
        // With headerHeight 176 and y = 88, offset is 0.5.
        float offset = Math.max(((float) (headerHeight - y)) / headerHeight, 0);

        // The different divisors move the items at different speeds. At y = 88 the logo shifts 55
        // px, the name about 58.7 and the version about 51.8.
        logoRippple.setTranslationY(y / 1.6f);
        logoRippple.setAlpha(offset);

        appName.setTranslationY(y / 1.5f);
        appName.setAlpha(offset);

        subtitle.setTranslationY(y / 1.6f);
        subtitle.setAlpha(offset);

        appVersion.setTranslationY(y / 1.7f);
        // The version fades at half strength, so at offset 0.5 its alpha is 0.25.
        appVersion.setAlpha(offset / 2);

        // The toolbar title is the inverse of the header fade: invisible at the top and fully
        // shown once offset reaches 0.
        title.setAlpha(1 - offset);

        // The header stays at 0 until y passes headerHeight, then moves by the excess. With
        // headerHeight 176, y = 264 gives 88.
        headerContainer.setTranslationY(Math.max(0, minHeaderTranslation + y));
    }

    @OnClick(R.id.developer)
    protected void openProfile() {
        // Logs a content view to Answers under the name "AboutActivity", with a label telling
        // which link was tapped, before opening it.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("AboutActivity")
                .putContentType("Chris Morgan's profile")
        );
        LinksTool.openDribbbleProfile(this, 225220);
    }

    @OnClick(R.id.twitter)
    protected void openTwitter() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("AboutActivity")
                .putContentType("Chris Morgan's twitter")
        );
        LinksTool.openLinkInCustomTabs(this, Uri.parse("https://social.example/chrismorgan"));
    }

    @OnClick(R.id.google)
    protected void openGoogle() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("AboutActivity")
                .putContentType("Chris Morgan's google+")
        );
        LinksTool.openLinkInCustomTabs(this, Uri.parse("https://profiles" +
                ".example/chris-morgan"));
    }

    /**
     * Unlike the profile and changelog handlers, this handler and onTranslateClick open their link
     * without logging to Answers.
     */
    @OnClick(R.id.about_beta_button)
    protected void onBetaClick() {
        LinksTool.openLinkInCustomTabs(this, Uri.parse("https://community" +
                ".example/beta"));
    }

    @OnClick(R.id.about_translate_button)
    protected void onTranslateClick() {
        LinksTool.openLinkInCustomTabs(this, Uri.parse("https://translate" +
                ".example/collaboration/"));
    }

    @OnClick(R.id.about_changelog)
    protected void onChangelogClick() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("AboutActivity")
                .putContentType("Changelog")
        );
        // Any dialog already shown under the same tag is removed in the same transaction that show
        // commits, so repeated taps leave one changelog dialog, not a stack.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("changelog_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        new DialogMaterialFragment().show(ft, "changelog_dialog");
    }
}
