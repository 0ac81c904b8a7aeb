/*
 * Base for bottom sheet dialogs. It gives subclasses the host BaseActivity, activity starts with
 * the host's slide transitions, and a toolbar that lifts on scroll. Elevation state is the host
 * activity's shared flag, so the sheet and its activity toggle one value. Unlike the activity's
 * version, no colours change here.
 */
package privovex.rippple.features.base;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.Toolbar;

import privovex.rippple.R;
import privovex.rippple.util.AnimUtils;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public BaseActivity getBaseActivity() {
        // The host must extend BaseActivity or the cast throws; before attach it returns null.
        return (BaseActivity) getActivity();
    }

    public void startHorizontalActivityForResult(Intent intent, int reqCode) {
        startActivityForResult(intent, reqCode);
        // The transition is applied on the host activity, since a fragment has no
        // overridePendingTransition of its own.
        getBaseActivity().overridePendingTransition(R.anim.screen_slide_in_from_right,
                R.anim.screen_slide_out_to_left);
    }

    public void startVerticalActivityForResult(Intent intent, int reqCode) {
        startActivityForResult(intent, reqCode);
        getBaseActivity().overridePendingTransition(R.anim.screen_slide_in_from_bottom,
                R.anim.fade_out_partially);
    }

    protected void animateToolbarElevation(Toolbar toolbar, int verticalOffset) {
        // Animates only on a change: a positive offset while flat lifts to that offset, and offset
        // 0 while raised drops to 0.
        if (verticalOffset > 0 && !getBaseActivity().isToolbarElevated()) {
            AnimUtils.translateElevation(toolbar, 0, verticalOffset);
            getBaseActivity().setIsToolbarElevated(true);
        } else if (verticalOffset == 0 && getBaseActivity().isToolbarElevated()) {
            AnimUtils.translateElevation(toolbar, toolbar.getElevation(), 0);
            getBaseActivity().setIsToolbarElevated(false);
        }
    }

}
