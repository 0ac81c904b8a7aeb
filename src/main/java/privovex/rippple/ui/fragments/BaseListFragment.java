/*
 * A base fragment for lists that share one empty-state panel of image, title and details.
 * Subclasses fill and show the panel with showEmptyState and hide it with hideEmptyState, and both
 * rely on the injected fields being set.
 */
package privovex.rippple.ui.fragments;

import android.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import privovex.rippple.R;

public class BaseListFragment extends Fragment {

    @InjectView(R.id.empty_container)
    protected FrameLayout emptyContainer;

    @InjectView(R.id.empty_image)
    protected ImageView image;

    @InjectView(R.id.empty_title)
    protected TextView title;

    @InjectView(R.id.empty_details)
    protected TextView details;

    /**
     * drawable is a resource id; all three views are filled before the container becomes visible.
     */
    protected void showEmptyState(int drawable, String emptyTitle, String emptyDetails) {
        image.setImageResource(drawable);
        title.setText(emptyTitle);
        details.setText(emptyDetails);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the panel; its image and texts are kept until the next showEmptyState call.
     */
    protected void hideEmptyState() {
        emptyContainer.setVisibility(View.GONE);
    }

}
