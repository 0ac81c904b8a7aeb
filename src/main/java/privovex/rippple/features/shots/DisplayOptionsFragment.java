/*
 * Bottom-sheet screen offering four ways to display the shot list. Each handler is reached through
 * the click bindings in DisplayOptionsFragment_ViewBinding and passes its code to
 * finishWithResult, which sets that code as the host activity's result and closes the sheet. The
 * host must be a BottomSheetOptionsActivity.
 */
package privovex.rippple.features.shots;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.details.BottomSheetOptionsActivity;

public class DisplayOptionsFragment extends BaseFragment {

    /**
     * The four codes are returned as the activity result code itself, not as an intent extra, so
     * the caller tells the choices apart by resultCode.
     */
    public static final int RESULT_DISPLAY_TYPE_SMALL_WITH_INFOS = 1000;
    public static final int RESULT_DISPLAY_TYPE_LARGE_WITH_INFOS = 1001;
    public static final int RESULT_DISPLAY_TYPE_SMALL_WITHOUT_INFOS = 1010;
    public static final int RESULT_DISPLAY_TYPE_LARGE_WITHOUT_INFOS = 1011;

    public static DisplayOptionsFragment newInstance() {
        Bundle args = new Bundle();
        DisplayOptionsFragment fragment = new DisplayOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_bottom_sheet_display_options, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    protected void onSmallWithInfosClick(){
        finishWithResult(RESULT_DISPLAY_TYPE_SMALL_WITH_INFOS);
    }

    protected void onLargeWithInfosClick(){
        finishWithResult(RESULT_DISPLAY_TYPE_LARGE_WITH_INFOS);
    }

    protected void onSmallWithoutInfosClick(){
        finishWithResult(RESULT_DISPLAY_TYPE_SMALL_WITHOUT_INFOS);
    }

    protected void onLargeWithoutInfosClick(){
        finishWithResult(RESULT_DISPLAY_TYPE_LARGE_WITHOUT_INFOS);
    }


    /**
     * The result is set before closeScreen so it is in place when the screen closes; the cast
     * throws ClassCastException under any other host activity.
     */
    private void finishWithResult(int result){
        getBaseActivity().setResult(result);
        ((BottomSheetOptionsActivity) getBaseActivity()).closeScreen();
    }

}
