package privovex.rippple.util.widget;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;

import privovex.rippple.R;

/**
 * Adds or removes an EmptyStateView inside a given ViewGroup.
 */
public class EmptyStateManager {

    public static void showEmptyState(ViewGroup viewGroup,
                                      @DrawableRes int drawableResource,
                                      String title) {
        // Short form with no body, no call to action and a full-height view.
        showEmptyState(viewGroup, drawableResource, title, null, null, null, true);
    }

    public static void showEmptyState(ViewGroup viewGroup,
                                      @DrawableRes int drawableResource,
                                      String title,
                                      String body) {
        showEmptyState(viewGroup, drawableResource, title, body, null, null, true);
    }

    /**
     * No call to action; the caller chooses whether the view fills the parent's height.
     */
    public static void showEmptyState(ViewGroup viewGroup,
                                      @DrawableRes int drawableResource,
                                      String title,
                                      String body,
                                      boolean fillHeight) {
        showEmptyState(viewGroup, drawableResource, title, body, null, null, fillHeight);
    }

    /**
     * @param viewGroup        the ViewGroup where to append the EmptyStateView layout
     * @param drawableResource the resource of the drawable image
     * @param title            the string title of the view (required)
     * @param body             the string body of the view (optional)
     * @param cta              the string Call To Action of the view (optional)
     * @param onClickListener  the action listener on the Call To Action (optional)
     * @param fillHeight       an optional parameter (default = true) to decide if fill the height
     *                         of parent ViewGroup
     */
    public static void showEmptyState(ViewGroup viewGroup,
                                      @DrawableRes int drawableResource,
                                      String title,
                                      String body,
                                      String cta,
                                      View.OnClickListener onClickListener,
                                      boolean fillHeight) {
        // Any view found under R.id.emptyStateView is removed first, so repeated calls replace the
        // empty state rather than stacking a new one.
        hideEmptyState(viewGroup);

        EmptyStateView view = new EmptyStateView(viewGroup.getContext());
        view.bind(drawableResource, title, body, cta, onClickListener, fillHeight);

        // The width always matches the parent. The height matches the parent only when fillHeight
        // is true; otherwise it wraps the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                fillHeight
                        ? ViewGroup.LayoutParams.MATCH_PARENT
                        : ViewGroup.LayoutParams.WRAP_CONTENT);

        viewGroup.addView(view, layoutParams);
        // show() is called only after the view has been added to the parent.
        view.show();
    }

    public static void hideEmptyState(ViewGroup viewGroup) {
        // Does nothing when no view with R.id.emptyStateView is found.
        View emptyView = viewGroup.findViewById(R.id.emptyStateView);
        if (emptyView != null) {
            viewGroup.removeView(emptyView);
        }
    }
}
