/*
 * Bottom-sheet page with two choices, open scheduled shots or upload a shot, and each choice sets
 * a result code on the hosting BottomSheetOptionsActivity and closes it. Once the activity exists,
 * it asks ShotsRepository for the user's scheduled shots, with this fragment as callback. The
 * answer either shows the scheduled-shots row with a count or hides it, and a failed lookup closes
 * the sheet as cancelled.
 */
package privovex.rippple.features.shots;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import privovex.rippple.R;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.repositories.ShotsRepository;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.util.widget.cellviews.ValueCellView;

public class UploadOptionsFragment extends BaseFragment implements ShotsDataSource.GetShotsCallback {

    @BindView(R.id.scheduledShotsCellView)
    protected ValueCellView scheduledShotsCellView;
    @BindView(R.id.uploadCellView)
    protected ValueCellView uploadCellView;

    /**
     * The request code goes into the argument bundle, so it is kept when the system recreates the
     * fragment.
     */
    public static UploadOptionsFragment newInstance(int requestCode) {
        Bundle args = new Bundle();
        args.putInt("KEY_REQUEST_CODE", requestCode);
        UploadOptionsFragment fragment = new UploadOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_upload_options, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ShotsRequestConfig requestConfig = new ShotsRequestConfig()
                .withUserScheduledShotsFilter();

        // Runs the scheduled-shots query each time the activity is created; the answer arrives in
        // onGetShotsSuccess or onGetShotsError.
        ShotsRepository.get().getShots(requestConfig, this);
    }

    @OnClick(R.id.scheduledShotsCellView)
    public void onScheduledShotsCellViewClick() {
        finishWithResult(GlobalVars.RESULT_CODE_OPEN_SCHEDULED_SHOTS);
    }

    @OnClick(R.id.uploadCellView)
    public void onUploadCellViewClick() {
        finishWithResult(GlobalVars.RESULT_CODE_OPEN_UPLOAD_SHOT);
    }

    @Override
    public void onGetShotsSuccess(List<Shot> shots, final ShotsRequestConfig config) {
        // The answer may come after the fragment is detached, so views are touched only while it
        // is still added to an activity.
        if (isAdded() && getActivity() != null) {
            if (!shots.isEmpty()) {
                scheduledShotsCellView.setVisibility(View.VISIBLE);
                // One shot picks the singular string and three pick the plural string; both are
                // formatted with shots.size(), so the title shows the count 3.
                scheduledShotsCellView.setTitle(getString(shots.size() == 1 ? R.string.i_scheduled_shot : R.string.i_scheduled_shots, shots.size()));
            } else {
                scheduledShotsCellView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetShotsError(ErrorWrapper error) {
        if (isAdded() && getActivity() != null) {
            // A failed lookup closes the whole sheet with RESULT_CANCELED rather than showing the
            // options without a count.
            finishWithResult(Activity.RESULT_CANCELED);
        }
    }

    /**
     * Sets the result before closing, so the caller sees this code; the cast throws
     * ClassCastException if the host is not a BottomSheetOptionsActivity.
     */
    private void finishWithResult(int resultCode) {
        getBaseActivity().setResult(resultCode);
        ((BottomSheetOptionsActivity) getBaseActivity()).closeScreen();
    }
}
