package com.commonsware.cwac.pager.v4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.commonsware.cwac.pager.PageDescriptor;

import java.util.List;

/**
 * Stand-in for the cwac-pager library (not served), written from its callers in this app: a
 * pager adapter with one fragment per descriptor. Each fragment is added under its descriptor's
 * tag, so a fragment that already exists under that tag is reused; pages that leave the pager are
 * detached, not removed.
 */
public abstract class ArrayPagerAdapter<T extends Fragment> extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private final List<PageDescriptor> descriptors;
    private FragmentTransaction transaction;
    private T currentFragment;

    public ArrayPagerAdapter(FragmentManager fragmentManager, List<PageDescriptor> descriptors) {
        this.fragmentManager = fragmentManager;
        this.descriptors = descriptors;
    }

    protected abstract T createFragment(PageDescriptor descriptor);

    @Override
    public int getCount() {
        return descriptors.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return descriptors.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        PageDescriptor descriptor = descriptors.get(position);
        Fragment fragment = fragmentManager.findFragmentByTag(descriptor.getFragmentTag());
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = createFragment(descriptor);
            transaction.add(container.getId(), fragment, descriptor.getFragmentTag());
        }
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        T fragment = (T) object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * The fragment shown as the pager's primary item, or null before the first one is set.
     */
    public T getCurrentFragment() {
        return currentFragment;
    }

    /**
     * The fragment of that page if it has been created, otherwise null.
     */
    @SuppressWarnings("unchecked")
    public T getExistingFragment(int position) {
        return (T) fragmentManager.findFragmentByTag(descriptors.get(position).getFragmentTag());
    }
}
