/*
 * Binds the views of a ShotFragment layout to the fragment's fields and clears them again. inject
 * finds each required view by id in source through the Finder, casts it to the field's type and
 * assigns it, then wires the send button's clicks to postComment. reset sets the same fields back
 * to null so the fragment stops holding the views.
 */
package privovex.rippple.ui.fragments;

import android.view.View;

import privovex.rippple.R;

/**
 * Field and method binding for {@link ShotFragment}
 */
public class ShotFragment$$ViewInjector {
    /**
     * Each lookup is given a description naming the field, which ButterKnife puts in the exception
     * it throws when the id is missing. Each cast needs the layout to hold a view of exactly that
     * type at that id.
     */
    public static void inject(butterknife.ButterKnife.Finder finder, final privovex.rippple.ui.fragments.ShotFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.shot_image, "field 'shotImage'");
        target.shotImage = (uk.co.senab.photoview.PhotoView) view;
        view = finder.findRequiredView(source, R.id.shot_image_progress_bar, "field 'imageProgressBar'");
        target.imageProgressBar = (android.widget.ProgressBar) view;
        view = finder.findRequiredView(source, R.id.main_content, "field 'coordinatorLayout'");
        target.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) view;
        view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
        target.appBarLayout = (android.support.design.widget.AppBarLayout) view;
        view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
        target.collapsingToolbarLayout = (android.support.design.widget.CollapsingToolbarLayout) view;
        view = finder.findRequiredView(source, R.id.comment_user_picture, "field 'commentUserPicture'");
        target.commentUserPicture = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.comments_recyclerview, "field 'commentsRecyclerView'");
        target.commentsRecyclerView = (android.support.v7.widget.RecyclerView) view;
        view = finder.findRequiredView(source, R.id.comment_edittext_container, "field 'commentEntryContainer'");
        target.commentEntryContainer = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.comment_edittext, "field 'commentEdittext'");
        target.commentEdittext = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.comment_button_send, "field 'fabSend' and method 'postComment'");
        target.fabSend = (android.support.design.widget.FloatingActionButton) view;
        // The debouncing listener ignores further clicks until it re-enables itself, so a rapid
        // double tap calls postComment once.
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.postComment();
                }
            });
    }

    /**
     * Nulls exactly the ten fields inject assigned; the click listener stays set on the send
     * button view itself.
     */
    public static void reset(privovex.rippple.ui.fragments.ShotFragment target) {
        target.shotImage = null;
        target.imageProgressBar = null;
        target.coordinatorLayout = null;
        target.appBarLayout = null;
        target.collapsingToolbarLayout = null;
        target.commentUserPicture = null;
        target.commentsRecyclerView = null;
        target.commentEntryContainer = null;
        target.commentEdittext = null;
        target.fabSend = null;
    }
}
