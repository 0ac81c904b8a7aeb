package com.commonsware.cwac.pager;

/**
 * Stand-in for the cwac-pager library (not served), written from its callers in this app: one
 * page of an ArrayPagerAdapter, named by a fragment tag and shown with a title.
 */
public interface PageDescriptor {

    String getFragmentTag();

    String getTitle();
}
