/*
 * Base fragment giving subclasses the host BaseActivity, activity starts with its slide
 * transitions, and toolbar elevation on scroll. The elevation state lives in the host's shared
 * flag, so every fragment of one activity toggles the same value. Background colours are left
 * unchanged.
 */
package privovex.rippple.features.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import privovex.rippple.R;
import privovex.rippple.util.AnimUtils;

public abstract class BaseFragment extends Fragment {

    public BaseFragment() {
        // Required empty public constructor
    }

    public BaseActivity getBaseActivity() {
        // Assumes the host extends BaseActivity; any other host makes the cast throw.
        return (BaseActivity) getActivity();
    }

    public void startHorizontalActivityForResult(Intent intent, int reqCode) {
        startActivityForResult(intent, reqCode);
        // Fragments can't set transitions themselves, so the host activity's
        // overridePendingTransition is called right after the start.
        getBaseActivity().overridePendingTransition(R.anim.screen_slide_in_from_right,
                R.anim.screen_slide_out_to_left);
    }

    public void startVerticalActivityForResult(Intent intent, int reqCode) {
        startActivityForResult(intent, reqCode);
        getBaseActivity().overridePendingTransition(R.anim.screen_slide_in_from_bottom,
                R.anim.fade_out_partially);
    }

    protected void animateToolbarElevation(Toolbar toolbar, int verticalOffset) {
        // Because the flag is the activity's, a fragment whose toolbar was raised by another one
        // won't lift again until an offset of 0 resets it.
        if (verticalOffset > 0 && !getBaseActivity().isToolbarElevated()) {
            AnimUtils.translateElevation(toolbar, 0f, verticalOffset);
            getBaseActivity().setIsToolbarElevated(true);
        } else if (verticalOffset == 0 && getBaseActivity().isToolbarElevated()) {
            AnimUtils.translateElevation(toolbar, toolbar.getElevation(), 0);
            getBaseActivity().setIsToolbarElevated(false);
        }
    }

}
