/*
 * Holds every view of the shot body layout, so the code that owns it can fill in the shot's image,
 * counts, attachments, description, tags, rebounds and comment count. The constructor inflates the
 * layout without attaching it to the RecyclerView and lets ButterKnife fill the public fields. It
 * also starts an animated loading GIF. toggleAttachmentsVisibility shows or hides the attachments
 * section as a unit. The nested interfaces declare click callbacks for a user, a team and a
 * project, to be implemented by the holder's owner.
 */
package privovex.rippple.features.shot;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import privovex.rippple.DribbbleApp;
import privovex.rippple.R;
import privovex.rippple.data.models.Project;
import privovex.rippple.data.models.User;
import privovex.rippple.util.widget.CountView;
import privovex.rippple.util.widget.ShotPlayerView;
import privovex.rippple.util.widget.TagLayout;

public class ShotBodyHolder {
	/**
	 * Fields are public so the owning screen can write content into them directly. They are null
	 * until ButterKnife binds them in the constructor.
	 */
	@BindView(R.id.shotPreviewInfo) public TextView shotPreviewInfo;
	@BindView(R.id.userPictureContainer) public ViewGroup userPictureContainer;
	@BindView(R.id.userPicture) public ImageView userPicture;
	@BindView(R.id.teamPicture) public ImageView teamPicture;

	/**
	 * The field title is bound to the view id shotTitle; the field name and the id differ.
	 */
	@BindView(R.id.shotTitle) public TextView title;
	@BindView(R.id.subtitle) public TextView subtitle;
	@BindView(R.id.shotImage) public ImageView shotImage;
	@BindView(R.id.loadingIndicator) public ImageView loadingIndicator;
	@BindView(R.id.shotPlayerView) public ShotPlayerView shotPlayerView;

	@BindView(R.id.likesCountView) public CountView likesCountView;
	@BindView(R.id.bucketsCountView) public CountView bucketsCountView;
	@BindView(R.id.viewsCountView) public CountView viewsCountView;
	@BindView(R.id.shareButton) public ImageView shareButton;

	@BindView(R.id.attachmentsTitle) public TextView attachmentsTitle;
	@BindView(R.id.attachmentsRecyclerViewContainer) public ViewGroup attachmentsRecyclerViewContainer;
	@BindView(R.id.attachmentsRecyclerView) public RecyclerView attachmentsRecyclerView;
	@BindView(R.id.attachmentsBottomDivider) public View attachmentsBottomDivider;

	@BindView(R.id.description) public TextView description;
	@BindView(R.id.tagsContainer) public ViewGroup tagsContainer;
	@BindView(R.id.tagsLayout) public TagLayout tagsLayout;

	@BindView(R.id.reboundSourceContainer) public ViewGroup reboundSourceContainer;
	@BindView(R.id.reboundSourceImage) public ImageView reboundSourceImage;
	@BindView(R.id.reboundSourceTitle) public TextView reboundSourceTitle;
	@BindView(R.id.reboundSourceSubtitle) public TextView reboundSourceSubtitle;
	@BindView(R.id.reboundSourceProgressBar) public ProgressBar reboundSourceProgressBar;

	@BindView(R.id.reboundsContainer) public ViewGroup reboundsContainer;
	@BindView(R.id.reboundsTitle) public TextView reboundsTitle;
	@BindView(R.id.reboundsLayout) public ViewGroup reboundsLayout;
	@BindView(R.id.reboundsButton) public Button reboundsButton;
	@BindView(R.id.reboundsProgressBar) public ProgressBar reboundsProgressBar;

	@BindView(R.id.commentsCount) public TextView commentsCount;

	/**
	 * The inflated root of the body layout. It is not attached to any parent, so the caller must
	 * place it in the list.
	 */
	View shotBodyView;

	ShotBodyHolder(LayoutInflater inflater, RecyclerView parent) {
		// Passing false for attachToRoot lets the parent supply layout params without adding the
		// view to it, since RecyclerView manages its own children.
		shotBodyView = inflater.inflate(R.layout.view_shot_body, parent, false);
		ButterKnife.bind(this, shotBodyView);

		// The request is started with the application context, so it is not tied to an activity's
		// lifecycle. The GIF is loaded once here and keeps playing in loadingIndicator.
		Glide.with(DribbbleApp.getAppContext())
				.asGif()
				.load(R.drawable.ic_playback_loading)
				.into(loadingIndicator);
	}

	/**
	 * Showing the section makes all three parts visible. Hiding collapses the title and the list
	 * with GONE, so they take no space, but sets the divider to INVISIBLE, so it still keeps its
	 * height in the layout.
	 */
	public void toggleAttachmentsVisibility(boolean visible) {
		if (visible) {
			attachmentsTitle.setVisibility(View.VISIBLE);
			attachmentsRecyclerViewContainer.setVisibility(View.VISIBLE);
			attachmentsBottomDivider.setVisibility(View.VISIBLE);
		} else {
			attachmentsTitle.setVisibility(View.GONE);
			attachmentsRecyclerViewContainer.setVisibility(View.GONE);
			attachmentsBottomDivider.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Click callbacks that the holder's owner implements to react to taps on a user, a team or a
	 * project.
	 */
	public interface OnUserClickListener {
		void onUserClick(User user);
	}

	public interface OnTeamClickListener {
		void onTeamClick(User team);
	}

	public interface OnProjectClickListener {
		void onProjectClick(Project project);
	}

}
