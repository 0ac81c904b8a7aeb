/*
 * Feeds a ViewPager one ShotFragment for each shot, followed by a loading page. getItem builds
 * shot pages from the shared list and reuses a single LoadingFragment for the last slot. getItemId
 * and getItemPosition let that page follow the end of the list when shots are appended and the
 * adapter is notified.
 */
package privovex.rippple.ui.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;

import privovex.rippple.data.models.Shot;
import privovex.rippple.ui.fragments.LoadingFragment;
import privovex.rippple.ui.fragments.ShotFragment;

public class ShotsPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Shot> shots;
    private Fragment loadingFragment;
    private FragmentManager fragmentManager;

    public ShotsPagerAdapter(FragmentManager fm, ArrayList<Shot> initShots) {
        super(fm);
        fragmentManager = fm;
        shots = initShots;
    }

    @Override
    public int getCount() {
        // One extra slot holds the loading page: 3 shots give 4 pages, with shots at positions 0
        // to 2 and loading at 3.
        return shots.size() + 1;
    }

    @Override
    public Fragment getItem(int position) {
        if(position < shots.size()) {
            return ShotFragment.newInstance(shots.get(position), null);
        } else {
            // Created lazily on first request. It keeps one item id wherever it sits, and
            // getItemPosition moves it when shots are added.
            if(loadingFragment == null)
                loadingFragment = LoadingFragment.newInstance();
            return loadingFragment;
        }
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags its fragments by this id, so the loading slot always uses -1
        // and each shot page uses its index.
        return position < shots.size() ? position : -1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager place the loading page again after each data change, while
        // shot pages keep their slots.
        return object instanceof LoadingFragment ? POSITION_NONE : POSITION_UNCHANGED;
    }

    public interface OnLoadedListener {
        public void onSwitchToNextFragment();
    }

}
