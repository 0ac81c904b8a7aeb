package com.commonsware.cwac.pager;

/**
 * Stand-in for the cwac-pager library (not served), written from its callers in this app: a page
 * descriptor holding a tag and a title.
 */
public class SimplePageDescriptor implements PageDescriptor {

    private final String tag;
    private final String title;

    public SimplePageDescriptor(String tag, String title) {
        this.tag = tag;
        this.title = title;
    }

    @Override
    public String getFragmentTag() {
        return tag;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
