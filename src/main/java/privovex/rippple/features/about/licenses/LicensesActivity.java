/*
 * Shows the open-source licenses screen. onCreate records a screen view, applies the theme,
 * inflates the layout and binds the toolbar and row container, then sets up a back-arrow action
 * bar and fills the container. The libraries are listed in code, and each gets one inflated row
 * with name, author and license text; tapping a row opens the library's URL in a custom tab,
 * passing the screen name, a label and the library name along with it. All rows are created at
 * once in a LinearLayout rather than recycled, which suits a short fixed list.
 */
package privovex.rippple.features.about.licenses;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.managers.ThemeManager;

public class LicensesActivity extends BaseActivity {

    private static final String TAG = LicensesActivity.class.getSimpleName();

    protected Toolbar toolbar;

    protected LinearLayout librariesContainer;

    /**
     * Opens this screen with the caller's horizontal transition.
     */
    public static void startLicensesActivity(BaseActivity activity) {
        activity.startHorizontalActivity(new Intent(activity, LicensesActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AnalyticsWrapper.get().trackScreen("Licenses Credits Screen");
        // Set before super.onCreate and setContentView so the inflated views use this theme.
        setTheme(ThemeManager.get(this).getLightNavBarTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);
        // Must follow setContentView; populateLibraryLicenses needs librariesContainer, which only
        // this call fills.
        ButterKnife.bind(this);
        initActionBar();
        populateLibraryLicenses();
    }

    /**
     * Runs after binding, since toolbar is null until then.
     */
    private void initActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Open-source licenses");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow_gray_24dp);
    }

    private void populateLibraryLicenses() {
        // Rows appear in the order added here; to add a library, append one more entry with name,
        // author, license text and URL.
        List<LibraryLicense> libraries = new ArrayList<LibraryLicense>();
        libraries.add(new LibraryLicense("ButterKnife", "Jake Wharton", "Apache License, Version 2.0", "https://github.com/JakeWharton/butterknife"));
        libraries.add(new LibraryLicense("Android Tooltip", "Sephiroth74", "Apache License, Version 2.0", "https://github.com/sephiroth74/android-target-tooltip"));
        libraries.add(new LibraryLicense("BigImageViewer", "Piasy", "MIT License", "https://github.com/Piasy/BigImageViewer"));
        // The license column shows whatever text is given, so this entry displays a path instead
        // of a license name.
        libraries.add(new LibraryLicense("Crashlytics", "Dave Benson", "try.crashlytics.com/terms/opensource.txt", "https://try.crashlytics.com/"));
        libraries.add(new LibraryLicense("CWAC-Pager", "CommonsGuy", "Apache License, Version 2.0", "https://github.com/commonsguy/cwac-pager"));
        libraries.add(new LibraryLicense("Glide", "Sam Judd ", "BSD, part MIT and Apache 2.0", "https://github.com/bumptech/glide"));
        libraries.add(new LibraryLicense("Gson Converter", "Square", "Apache License, Version 2.0", "https://github.com/square/retrofit/tree/master/retrofit-converters/gson"));
        libraries.add(new LibraryLicense("LeakCanary", "Square", "Apache License, Version 2.0", "https://github.com/square/leakcanary"));
        libraries.add(new LibraryLicense("Logging Interceptor", "Square", "Apache License, Version 2.0", "https://github.com/square/okhttp/tree/master/okhttp-logging-interceptor"));
        libraries.add(new LibraryLicense("Material Dialogs", "Aidan Follestad", "The MIT License (MIT)", "https://github.com/afollestad/material-dialogs"));
        libraries.add(new LibraryLicense("OkHttp", "Square", "Apache License, Version 2.0", "http://square.github.io/okhttp/"));
        libraries.add(new LibraryLicense("PageIndicatorView", "Roman Danylyk", "Apache License, Version 2.0", "https://github.com/romandanylyk/PageIndicatorView"));
        libraries.add(new LibraryLicense("PhotoView", "Chris Banes", "Apache License, Version 2.0", "https://github.com/chrisbanes/PhotoView"));
        libraries.add(new LibraryLicense("PhysicsLayout", "John Carlson", "Apache License, Version 2.0", "https://github.com/Calsadex/PhysicsLayout"));
        libraries.add(new LibraryLicense("Retrofit", "Square", "Apache License, Version 2.0", "https://github.com/square/retrofit"));
        libraries.add(new LibraryLicense("RxAndroid", "ReactiveX", "Apache License, Version 2.0", "https://github.com/ReactiveX/RxAndroid"));
        libraries.add(new LibraryLicense("Scissors", "Lyft", "Apache License, Version 2.0", "https://github.com/lyft/scissors"));
        for (LibraryLicense library : libraries) {
            // Passing the container gives the row its layout params while attachToRoot is false,
            // so addView below attaches it exactly once; attaching here as well would make addView
            // throw, because the view would already have a parent.
            View libraryView = LayoutInflater.from(this).inflate(R.layout.list_item_license, librariesContainer, false);
            ((TextView) libraryView.findViewById(R.id.library_name)).setText(library.name);
            ((TextView) libraryView.findViewById(R.id.library_author)).setText(library.author);
            ((TextView) libraryView.findViewById(R.id.library_license)).setText(library.license);
            // The lambda captures this iteration's library, so each row opens its own URL and
            // reports its own name.
            libraryView.findViewById(R.id.library_container).setOnClickListener((v) ->
                    IntentHelper.openUrlInCustomTabs(this, Uri.parse(library.url), "Licenses Credits Screen", "License", "license_name", library.name));
            librariesContainer.addView(libraryView);
        }
    }

}
