/*
 * Shows the options for one comment in a bottom sheet and turns each tapped row into a result code
 * for the host activity. newInstance puts the comment id into the arguments. onActivityCreated
 * reads that id and asks CommentsRepository for the comment, with this fragment as the callback.
 * On success the owner-only rows and the like title are set up. A missing id or a load error ends
 * with RESULT_CANCELED. Every exit goes through finishWithResult, so the host must be a
 * BottomSheetOptionsActivity.
 */
package privovex.rippple.features.shot;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import privovex.rippple.R;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.source.CommentsDataSource;
import privovex.rippple.data.source.repositories.CommentsRepository;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.widget.cellviews.ValueCellView;

public class CommentOptionsFragment extends BaseFragment implements CommentsDataSource.GetCommentCallback {
  /**
   * Result codes handed to the host through setResult, one for each tappable row, so the caller
   * can tell which action was picked.
   */
  public static final int RESULT_LIKE_COMMENT = 1000;
  public static final int RESULT_REPLY_TO_COMMENT = 1001;
  public static final int RESULT_COPY_COMMENT_TEXT = 1010;
  public static final int RESULT_EDIT_COMMENT = 1011;
  public static final int RESULT_DELETE_COMMENT = 1100;

  /**
   * Filled in by ButterKnife in onCreateView and changed only after the comment has loaded.
   */
  @BindView(R.id.likeCommentCellView) protected ValueCellView likeCommentCellView;
  @BindView(R.id.editCommentCellView) protected ValueCellView editCommentCellView;
  @BindView(R.id.deleteCommentCellView) protected ValueCellView deleteCommentCellView;

  public static CommentOptionsFragment newInstance(int commentId) {
    Bundle bundle = new Bundle();
    bundle.putInt("KEY_COMMENT_ID", commentId);
    CommentOptionsFragment fragment = new CommentOptionsFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View layout =
        inflater.inflate(R.layout.fragment_bottom_sheet_comment_options, container, false);
    ButterKnife.bind(this, layout);
    return layout;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // -1 is the "no id" sentinel, so a fragment built without newInstance closes as cancelled
    // instead of querying the repository.
    int commentId = getArguments().getInt("KEY_COMMENT_ID", -1);
    if (commentId == -1) {
      finishWithResult(Activity.RESULT_CANCELED);
    } else {
      // The answer arrives in onGetCommentSuccess or onGetCommentError, because this fragment is
      // passed as the callback.
      CommentsRepository.get().getComment(commentId, this);
    }
  }

  @Override public void onGetCommentSuccess(Comment comment) {
    // isAuthenticated is checked first, so getAuthenticatedUser is only read when a user is signed
    // in. Ids are compared with equals, which compares their values rather than object identity.
    // Only the comment's author sees the delete row.
    if (UserPreferencesManager.get().isAuthenticated() &&
        comment.user.id.equals(UserPreferencesManager.get().getAuthenticatedUser().id)) {
      deleteCommentCellView.setVisibility(View.VISIBLE);
      editCommentCellView.setVisibility(View.GONE);
    } else {
      deleteCommentCellView.setVisibility(View.GONE);
      editCommentCellView.setVisibility(View.GONE);
    }

    // The same row both likes and unlikes the comment, so its title follows the current isLiked
    // state. For example, an already-liked comment shows "Undo like".
    likeCommentCellView.setTitle(comment.isLiked ? "Undo like" : "Like");
  }

  @Override public void onGetCommentError(ErrorWrapper errorWrapper) {
    finishWithResult(Activity.RESULT_CANCELED);
  }

  @OnClick( R.id.likeCommentCellView)
  protected void likeCommentClick() {
    finishWithResult(RESULT_LIKE_COMMENT);
  }

  @OnClick(R.id.replyToCommentCellView)
  protected void replyToCommentClick() {
    finishWithResult(RESULT_REPLY_TO_COMMENT);
  }

  @OnClick(R.id.copyTextCommentCellView)
  protected void copyTextCommentClick() {
    finishWithResult(RESULT_COPY_COMMENT_TEXT);
  }

  @OnClick(R.id.editCommentCellView)
  protected void editCommentClick() {
    finishWithResult(RESULT_EDIT_COMMENT);
  }

  @OnClick(R.id.deleteCommentCellView)
  protected void deleteCommentClick() {
    finishWithResult(RESULT_DELETE_COMMENT);
  }

  /**
   * Sets the result first and then closes, so the code is in place before the screen goes away. A
   * host of any other activity type fails the cast with a ClassCastException.
   */
  private void finishWithResult(int result) {
    getBaseActivity().setResult(result);
    ((BottomSheetOptionsActivity) getBaseActivity()).closeScreen();
  }
}
