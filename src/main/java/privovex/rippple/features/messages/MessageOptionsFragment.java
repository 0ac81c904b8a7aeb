/*
 * Shows message options in a bottom sheet: its one option stores a result code on the host
 * activity and closes that screen, so whoever opened it learns which option was chosen.
 */
package privovex.rippple.features.messages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import privovex.rippple.R;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.details.BottomSheetOptionsActivity;

public class MessageOptionsFragment extends BaseFragment {

    /**
     * Result code sent back when the copy-text option is tapped; the opener compares the returned
     * result against it.
     */
    public static final int RESULT_COPY_MESSAGE_TEXT = 1000;

    public static MessageOptionsFragment newInstance() {
        Bundle args = new Bundle();
        MessageOptionsFragment fragment = new MessageOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bottom_sheet_message_options, container,
                false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.copyMessageTextCellView)
    protected void copyMessageTextCommentClick() {
        finishWithResult(RESULT_COPY_MESSAGE_TEXT);
    }

    private void finishWithResult(int result) {
        // The result is set before closing so it is already in place when the screen finishes; the
        // cast needs the host to be BottomSheetOptionsActivity.
        getBaseActivity().setResult(result);
        ((BottomSheetOptionsActivity) getBaseActivity()).closeScreen();
    }
}
