/*
 * Shows a home screen of swipeable shot lists with a tab strip wired to the pager, choosing which
 * tabs appear by whether UserManager reports a connected user. onCreate fetches the shared
 * UserManager, which the inner adapter reads when it builds titles and pages, so the adapter must
 * only be built after onCreate has run. onCreateView binds the views, removes the action bar
 * shadow and links the pager to the tabs, and onDestroyView unbinds them. hideTabs and showTabs
 * slide the tab strip up by one action bar height and back down.
 */
package privovex.rippple.ui.fragments;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.ui.activities.MainActivity;
import privovex.rippple.util.DimenTools;

public class HomeFragment extends Fragment {

    public static final String TAG = "HomeFragment";

    /**
     * Set in onCreate and read by ShotsPagerAdapter each time it builds titles or pages.
     */
    private UserManager userManager;

    @InjectView(R.id.home_viewpager) protected ViewPager viewPager;
    @InjectView(R.id.home_tabs) protected TabLayout tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userManager = UserManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binds tabs and viewPager, so every step below that touches them has to come after this
        // call.
        ButterKnife.inject(this, rootView);
        // The instance survives configuration changes but its view is still rebuilt, so binding
        // and tab setup rerun on every onCreateView.
        setRetainInstance(true);

        UserManager userManager = UserManager.getInstance(getActivity());

        initActionBar();
        initTabs(userManager);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls tabs and viewPager, so hideTabs and showTabs must not run between this and the
        // next onCreateView.
        ButterKnife.reset(this);
    }

    private void initTabs(UserManager userManager) {
        // The pages are child fragments of this fragment.
        PagerAdapter pagerAdapter =  new ShotsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(DimenTools.dimenToPixel(getActivity(), R.dimen.viewpager_pages_margin));
        // The limit equals the page count, so no page fragment is destroyed while swiping between
        // tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabs.setupWithViewPager(viewPager);
        // This listener moves the pager itself with setCurrentItem, so tapping a tab still
        // switches pages with this listener in place.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Assumes the host is MainActivity; a hidden toolbar is shown again whenever a tab
                // is picked.
                if (((MainActivity) getActivity()).isToolbarHidden()) {
                    ((MainActivity) getActivity()).showToolbar();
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

    private void initActionBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Zero elevation removes the action bar's shadow; the call is made only on Lollipop and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0);
        }
    }

    public void hideTabs() {
        // Slides the tabs from 0 up to minus one action bar height over 200 ms; translationY moves
        // only the drawing, so the layout space stays reserved.
        ObjectAnimator transAnimation = ObjectAnimator.ofFloat(tabs, "translationY",
                new float[] {0, -DimenTools.getActionBarHeight(getActivity())});
        transAnimation.setDuration(200);
        transAnimation.start();
    }

    public void showTabs() {
        // Starts fixed at minus one action bar height rather than at the current position, so
        // calling it mid-animation first snaps the strip there.
        ObjectAnimator transAnimation = ObjectAnimator.ofFloat(tabs, "translationY",
                new float[] {-DimenTools.getActionBarHeight(getActivity()), 0});
        transAnimation.setDuration(200);
        transAnimation.start();
    }

    /**
     * Non-static so it can read userManager and getActivity from the enclosing fragment; titles
     * and getItem must keep the same page order.
     */
    public class ShotsPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titles;

        public ShotsPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = new ArrayList<>();
            // Only a connected user gets the Following tab, which moves Popular and Recent from
            // positions 0 and 1 to 1 and 2.
            if (userManager.isConnected()) {
                titles.add(getActivity().getString(R.string.following));
            }
            titles.add(getActivity().getString(R.string.popular));
            titles.add(getActivity().getString(R.string.recent));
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
        public Fragment getItem(int position) {
            Fragment fragment;
            // Positions must match titles: not connected, position 1 is Recent shots; connected,
            // position 1 is Popular shots.
            if (!userManager.isConnected()) {
                switch (position) {
                    case 0:
                        fragment =
                                ShotsFragment.newInstance(null, "", "", "Popular shots", null, null, true);
                        break;
                    case 1:
                        fragment =
                                ShotsFragment.newInstance(null, "recent", "", "Recent shots", null, null, true);
                        break;
                    default:
                        fragment = ShotsFragment.newInstance(null, "", "", "Shots", null, null, true);
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        // Every connected branch calls getUser().getId() directly, so a current
                        // user is required.
                        fragment = ShotsFragment.newInstance("userFollowing", "", "", "Following", userManager.getUser(),
                                userManager.getUser().getId(), true);
                        break;
                    case 1:
                        fragment =
                                ShotsFragment.newInstance(null, "", "", "Popular shots",
                                        userManager.getUser(), userManager.getUser().getId(), true);
                        break;
                    case 2:
                        fragment =
                                ShotsFragment.newInstance(null, "recent", "", "Recent shots",
                                        userManager.getUser(), userManager.getUser().getId(), true);
                        break;
                    default:
                        fragment = ShotsFragment.newInstance(null, "", "", "Shots", userManager.getUser(),
                                userManager.getUser().getId(), true);
                        break;
                }
            }
            return fragment;
        }
    }

}
