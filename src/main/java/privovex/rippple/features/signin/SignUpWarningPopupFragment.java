/*
 * Bottom-sheet page with a single button. Tapping it sets RESULT_OK on the hosting
 * BottomSheetOptionsActivity and closes that activity, and the caller acts on the result. Views
 * are bound through ButterKnife when the layout is inflated.
 */
package privovex.rippple.features.signin;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import privovex.rippple.R;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.util.widget.cellviews.ProgressButton;

public class SignUpWarningPopupFragment extends BaseFragment {

    private Runnable myRunnable;

    @BindView(R.id.openSignUpInBrowserButton)
    protected ProgressButton progressButton;

    /**
     * The bundle is empty but still set, so getArguments returns a bundle instead of null.
     */
    public static SignUpWarningPopupFragment newInstance() {
        Bundle args = new Bundle();
        SignUpWarningPopupFragment fragment = new SignUpWarningPopupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_sign_up_warning, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.openSignUpInBrowserButton)
    public void openSignUpInBrowserButtonClick() {
        finishWithResult(Activity.RESULT_OK);
    }

    private void finishWithResult(int resultCode) {
        // Does nothing while the fragment is detached, so a tap arriving then neither sets a
        // result nor closes the screen.
        if (isAdded() && getActivity() != null) {
            getBaseActivity().setResult(resultCode);
            ((BottomSheetOptionsActivity) getBaseActivity()).closeScreen();
        }
    }
}
