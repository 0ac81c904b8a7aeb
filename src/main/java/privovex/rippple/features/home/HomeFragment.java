/*
 * Hosts the home screen: a tab strip over a ViewPager of shot lists, with a "Following" page
 * placed before "Popular" and "Recent" only when a user is signed in. The adapter is built once
 * the activity exists and rebuilt on resume if the sign-in state no longer matches the page count.
 * Tabs and pager are linked, so selecting a tab moves the pager and reselecting it scrolls that
 * page back to the top. Back presses return to the first page before the activity handles them,
 * and the upload action is shown only to a signed-in user who can post shots.
 */
package privovex.rippple.features.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.OnTabSelectedListener;
import android.support.design.widget.TabLayout.Tab;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.commonsware.cwac.pager.PageDescriptor;
import com.commonsware.cwac.pager.SimplePageDescriptor;
import com.commonsware.cwac.pager.v4.ArrayPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.base.OnBackPressedCallback;
import privovex.rippple.features.shots.ShotsFragment;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.DimenUtils;

public class HomeFragment extends BaseFragment implements MainActivity.ScrollBackUpCallback,
        MainActivity.FragmentVisibilityCallback, OnBackPressedCallback {

    public static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Fragment tags that identify each page descriptor; createFragment switches on them to decide
     * which shot filter a page loads.
     */
    public static final String TAG_FOLLOWING = "TAG_FOLLOWING";
    public static final String TAG_POPULAR = "TAG_POPULAR";
    public static final String TAG_RECENT = "TAG_RECENT";

    /**
     * These views are assigned by ButterKnife.bind in onCreateView and are set back to null when
     * the binding is unbound.
     */
    @BindView(R.id.home_tabs)
    protected TabLayout tabs;
    @BindView(R.id.homeTabsContainer)
    protected ViewGroup homeTabsContainer;
    @BindView(R.id.home_viewpager)
    protected ViewPager viewPager;

    /**
     * Replaced by initPagerAdapter whenever the sign-in state changes, so its count is two or
     * three.
     */
    private ShotsPagerAdapter pagerAdapter;
    /**
     * Stays null until the menu is inflated, which is why updateUploadMenuItemVisibility checks it
     * first.
     */
    private MenuItem uploadMenuItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        // Retaining the instance keeps this fragment object, and its adapter, across configuration
        // changes; the options-menu flag is what makes onCreateOptionsMenu get called.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initViewPager reads the adapter's count for the offscreen limit, and
        // initTabs builds tabs from the pager's adapter, so the adapter must be set first.
        initPagerAdapter();
        initViewPager();
        initTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so a login or logout done on another screen adds or removes the
        // Following page before the user sees it.
        updatePagerAdapterIfNecessary();
        updateUploadMenuItemVisibility();
    }

    @Override
    public void onBecomesVisible() {
        AnalyticsWrapper.get().trackScreen("Home Screen");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the home menu only into an empty menu; if something already filled it, the
        // superclass handles it instead of adding duplicate items.
        if (menu.size() == 0) {
            inflater.inflate(R.menu.menu_home, menu);
            uploadMenuItem = menu.findItem(R.id.action_upload);

            updateUploadMenuItemVisibility();
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handling the upload action relies on the host activity being MainActivity.
        if (item.getItemId() == R.id.action_upload) {
            ((MainActivity) getBaseActivity()).onUploadEntryClick();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressed() {
        // Consumes back by returning to the first tab; only on the first tab does it return false
        // so the caller handles back normally.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            return true;
        }

        return false;
    }

    @Override
    public boolean scrollBackUp() {
        return scrollBackUp(viewPager.getCurrentItem());
    }

    private void initPagerAdapter() {
        // Signed in gives Following, Popular, Recent at positions 0 to 2; signed out gives Popular
        // at 0 and Recent at 1, so positions shift by one.
        final List<PageDescriptor> tabs = new ArrayList<>();
        if (UserPreferencesManager.get().isAuthenticated()) {
            tabs.add(new SimplePageDescriptor(TAG_FOLLOWING, "Following"));
        }
        tabs.add(new SimplePageDescriptor(TAG_POPULAR, "Popular"));
        tabs.add(new SimplePageDescriptor(TAG_RECENT, "Recent"));

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // the activity.
        pagerAdapter = new ShotsPagerAdapter(getChildFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initViewPager() {
        viewPager.setPageMargin(DimenUtils.resToPixel(getBaseActivity(),
                R.dimen.viewpager_pages_margin));
        // An offscreen limit equal to the page count keeps all two or three pages alive instead of
        // destroying those out of view.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position,
                    float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Tells the newly selected page it is visible; the null checks cover the time
                // before the adapter or its current fragment exist.
                if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
                    ((ShotsFragment) pagerAdapter.getCurrentFragment()).onBecomesVisible();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    private void initTabs() {
        // Creates the tabs from the pager's adapter and keeps their selection in step with the
        // pager.
        tabs.setupWithViewPager(viewPager);
        tabs.addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                HomeFragment.this.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) { }

            @Override
            public void onTabReselected(Tab tab) {
                // Tapping the already selected tab scrolls its list to the top instead of changing
                // page.
                scrollBackUp(tab.getPosition());
            }
        });
    }

    public void hideTabs() {
        // Slides the tab container up from its current offset to minus one toolbar height, out of
        // view; showTabs animates it back to an offset of 0.
        AnimUtils.translateY(homeTabsContainer,homeTabsContainer.getTranslationY(),
                -DimenUtils.getToolbarSize(getBaseActivity()));
    }

    public void showTabs() {
        AnimUtils.translateY(homeTabsContainer,homeTabsContainer.getTranslationY(), 0);    }

    public boolean scrollBackUp(int position) {
        // The toolbar is shown first so the header is visible as the list returns to the top; the
        // result is whatever the page's smoothScrollBackToTop reports.
        getBaseActivity().showToolbarIfNecessary();
        return pagerAdapter.getExistingFragment(position).smoothScrollBackToTop();
    }

    //Checking if we need to update the Pager adapter due to a login/logout.
    private void updatePagerAdapterIfNecessary() {
        // The page count records the sign-in state the adapter was built for: 3 means signed in, 2
        // signed out. For example, 3 pages after a logout triggers a rebuild with 2.
        if ((pagerAdapter.getCount() == 3 && !UserPreferencesManager.get().isAuthenticated()) ||
                (pagerAdapter.getCount() == 2 && UserPreferencesManager.get().isAuthenticated())) {
            initPagerAdapter();
        }
    }

    private void updateUploadMenuItemVisibility() {
        if (uploadMenuItem != null) {
            // The authentication check comes first, so getAuthenticatedUser is only asked for
            // canPostShots when a user is signed in.
            uploadMenuItem.setVisible(UserPreferencesManager.get().isAuthenticated() && UserPreferencesManager.get().getAuthenticatedUser()
                    .canPostShots());
        }
    }

    /**
     * Builds each page's ShotsFragment from its descriptor's tag when the pager needs it.
     */
    public class ShotsPagerAdapter extends ArrayPagerAdapter<ShotsFragment> {

        ShotsPagerAdapter(FragmentManager fm, List<PageDescriptor> descriptors) {
            super(fm, descriptors);
        }

        @Override
        protected ShotsFragment createFragment(PageDescriptor descriptor) {
            // Every page uses the home screen location; only the request filter differs.
            switch (descriptor.getFragmentTag()) {
                case TAG_FOLLOWING:
                    return ShotsFragment.newInstance(new ShotsRequestConfig()
                            .withFollowingFilter(), GlobalVars.SCREEN_LOCATION_HOME);

                case TAG_POPULAR:
                    // Popular asks for "popular", "all", "now"; Recent uses "recent", "all" and
                    // null as the third value.
                    return ShotsFragment.newInstance(new ShotsRequestConfig()
                            .withExploreFilters("popular",
                                    "all", "now"), GlobalVars.SCREEN_LOCATION_HOME);

                case TAG_RECENT:
                    return ShotsFragment.newInstance(new ShotsRequestConfig()
                            .withExploreFilters("recent",
                                    "all", null), GlobalVars.SCREEN_LOCATION_HOME);

                // An unknown tag falls back to the same request as Popular.
                default:
                    return ShotsFragment.newInstance(
                            new ShotsRequestConfig()
                                    .withExploreFilters("popular",
                                            "all", "now"), GlobalVars.SCREEN_LOCATION_HOME);
            }
        }
    }

}
