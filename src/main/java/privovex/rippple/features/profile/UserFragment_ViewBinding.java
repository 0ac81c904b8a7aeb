/*
 * Binds UserFragment's views for ButterKnife. The constructor finds each view in the inflated
 * layout by id, casts it to its field type and stores it on the fragment. For clickable views it
 * also sets a debouncing listener that forwards to a fragment handler, and keeps the view so the
 * listener can be removed later. unbind reverses all of this: it clears the fragment's fields,
 * detaches the listeners and drops the references. A second call to unbind throws.
 */
package privovex.rippple.features.profile;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import privovex.rippple.R;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private UserFragment target;

  /**
   * This and the following View fields hold every view that received a click listener, so unbind
   * can detach the listeners even after the fragment's own fields are cleared.
   */
  private View viewTeamsContainer;

  private View viewGithub;

  private View viewCodepen;

  private View viewMedium;

  private View viewBehance;

  private View viewLinkedin;

  private View viewFollowButton;

  private View viewWebsite;

  private View viewTwitter;

  private View viewFacebook;

  private View viewInstagram;

  private View viewVimeo;

  private View viewProjectsCount;

  private View viewFollowersCount;

  private View viewFollowingsCount;

  private View viewLikesCount;

  private View viewShotsCount;

  private View viewBucketsCount;

  /**
   * source must be the inflated root containing every id used below. A missing id or a view of the
   * wrong type raises an exception whose message contains the quoted field description, so a
   * layout change that drops one of these views fails here at bind time.
   */
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the fragment field, saved in the
    // matching private field, then given its listener.
    View view;
    // Views without handlers are found and cast in one step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.userPicture, "field 'userPicture'", ImageView.class);
    target.userBadge = Utils.findRequiredViewAsType(source, R.id.userBadge, "field 'userBadge'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userLocation = Utils.findRequiredViewAsType(source, R.id.userLocation, "field 'userLocation'", TextView.class);
    // Lookup and cast are separate for clickable views, because the uncast View is also needed for
    // the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.userFollowButton, "field 'followButton' and method 'onFollowClick'");
    target.followButton = Utils.castView(view, R.id.userFollowButton, "field 'followButton'", TextView.class);
    viewFollowButton = view;
    // Repeated taps in quick succession are dropped by the debouncing listener, so a double tap
    // does not call onFollowClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowClick();
      }
    });
    target.userDescription = Utils.findRequiredViewAsType(source, R.id.userDescription, "field 'userDescription'", TextView.class);
    // The container for the social link icons is bound separately from the individual link icons
    // that follow.
    target.userSocialLinksContainer = Utils.findRequiredViewAsType(source, R.id.userSocialLinksContainer, "field 'userSocialLinksContainer'", ViewGroup.class);
    // Each social link icon below follows the same pattern: an ImageView field plus a click
    // handler named after it, for example userTwitter calls onTwitterClick.
    view = Utils.findRequiredView(source, R.id.userWebsite, "field 'userWebsite' and method 'onWebsiteClick'");
    target.userWebsite = Utils.castView(view, R.id.userWebsite, "field 'userWebsite'", ImageView.class);
    viewWebsite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebsiteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userTwitter, "field 'userTwitter' and method 'onTwitterClick'");
    target.userTwitter = Utils.castView(view, R.id.userTwitter, "field 'userTwitter'", ImageView.class);
    viewTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTwitterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userFacebook, "field 'userFacebook' and method 'onFacebookClick'");
    target.userFacebook = Utils.castView(view, R.id.userFacebook, "field 'userFacebook'", ImageView.class);
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userInstagram, "field 'userInstagram' and method 'onInstagramClick'");
    target.userInstagram = Utils.castView(view, R.id.userInstagram, "field 'userInstagram'", ImageView.class);
    viewInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstagramClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userGithub, "field 'userGithub' and method 'onGithubClick'");
    target.userGithub = Utils.castView(view, R.id.userGithub, "field 'userGithub'", ImageView.class);
    viewGithub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGithubClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userCodepen, "field 'userCodepen' and method 'onCodepenClick'");
    target.userCodepen = Utils.castView(view, R.id.userCodepen, "field 'userCodepen'", ImageView.class);
    viewCodepen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCodepenClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userMedium, "field 'userMedium' and method 'onMediumClick'");
    target.userMedium = Utils.castView(view, R.id.userMedium, "field 'userMedium'", ImageView.class);
    viewMedium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMediumClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userBehance, "field 'userBehance' and method 'onBehanceClick'");
    target.userBehance = Utils.castView(view, R.id.userBehance, "field 'userBehance'", ImageView.class);
    viewBehance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBehanceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userLinkedin, "field 'userLinkedin' and method 'onLinkedinClick'");
    target.userLinkedin = Utils.castView(view, R.id.userLinkedin, "field 'userLinkedin'", ImageView.class);
    viewLinkedin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkedinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userVimeo, "field 'userVimeo' and method 'onVimeoClick'");
    target.userVimeo = Utils.castView(view, R.id.userVimeo, "field 'userVimeo'", ImageView.class);
    viewVimeo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVimeoClick();
      }
    });
    // The layout id teamsContainer binds to the field teamMembersContainer, which must be a
    // FlexboxLayout in the layout or the cast fails.
    view = Utils.findRequiredView(source, R.id.teamsContainer, "field 'teamMembersContainer' and method 'onTeamMembersContainerClick'");
    target.teamMembersContainer = Utils.castView(view, R.id.teamsContainer, "field 'teamMembersContainer'", FlexboxLayout.class);
    viewTeamsContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTeamMembersContainerClick();
      }
    });
    // The divider is kept as a plain View, so no type check is made.
    target.userInfoVerticalDivider = Utils.findRequiredView(source, R.id.userInfoVerticalDivider, "field 'userInfoVerticalDivider'");
    // The count views from here on are TextViews that also act as buttons, each opening its own
    // handler, for example a tap on likesCount calls onLikesCountClick.
    view = Utils.findRequiredView(source, R.id.userLikesCount, "field 'likesCount' and method 'onLikesCountClick'");
    target.likesCount = Utils.castView(view, R.id.userLikesCount, "field 'likesCount'", TextView.class);
    viewLikesCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikesCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userShotsCount, "field 'shotsCount' and method 'onShotsCountClick'");
    target.shotsCount = Utils.castView(view, R.id.userShotsCount, "field 'shotsCount'", TextView.class);
    viewShotsCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShotsCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userBucketsCount, "field 'bucketsCount' and method 'onBucketsCountClick'");
    target.bucketsCount = Utils.castView(view, R.id.userBucketsCount, "field 'bucketsCount'", TextView.class);
    viewBucketsCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBucketsCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userProjectsCount, "field 'projectsCount' and method 'onProjectsCountClick'");
    target.projectsCount = Utils.castView(view, R.id.userProjectsCount, "field 'projectsCount'", TextView.class);
    viewProjectsCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProjectsCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userFollowersCount, "field 'followersCount' and method 'onFollowersCountClick'");
    target.followersCount = Utils.castView(view, R.id.userFollowersCount, "field 'followersCount'", TextView.class);
    viewFollowersCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowersCountClick();
      }
    });
    // The layout id userFollowingsCount maps to the singular field followingCount, while its
    // handler keeps the plural onFollowingsCountClick.
    view = Utils.findRequiredView(source, R.id.userFollowingsCount, "field 'followingCount' and method 'onFollowingsCountClick'");
    target.followingCount = Utils.castView(view, R.id.userFollowingsCount, "field 'followingCount'", TextView.class);
    viewFollowingsCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowingsCountClick();
      }
    });
    // The layout id frameContainer is stored as shotsFrameContainer; it is the last binding and
    // has no click handler.
    target.shotsFrameContainer = Utils.findRequiredViewAsType(source, R.id.frameContainer, "field 'shotsFrameContainer'", ViewGroup.class);
  }

  /**
   * Must be called at most once per binding, after which the fragment's view fields all read null.
   */
  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of the method can
    // still reach the fragment.
    UserFragment target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields releases its references to the old view hierarchy.
    target.toolbar = null;
    target.toolbarTitle = null;
    target.progressBar = null;
    target.container = null;
    target.collapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.userPicture = null;
    target.userBadge = null;
    target.userName = null;
    target.userLocation = null;
    target.followButton = null;
    target.userDescription = null;
    target.userSocialLinksContainer = null;
    target.userWebsite = null;
    target.userTwitter = null;
    target.userFacebook = null;
    target.userInstagram = null;
    target.userGithub = null;
    target.userCodepen = null;
    target.userMedium = null;
    target.userBehance = null;
    target.userLinkedin = null;
    target.userVimeo = null;
    target.teamMembersContainer = null;
    target.userInfoVerticalDivider = null;
    target.likesCount = null;
    target.shotsCount = null;
    target.bucketsCount = null;
    target.projectsCount = null;
    target.followersCount = null;
    target.followingCount = null;
    target.shotsFrameContainer = null;

    // Listeners are removed from the saved views because each anonymous listener holds a reference
    // to the fragment.
    viewFollowButton.setOnClickListener(null);
    viewFollowButton = null;
    viewWebsite.setOnClickListener(null);
    viewWebsite = null;
    viewTwitter.setOnClickListener(null);
    viewTwitter = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewInstagram.setOnClickListener(null);
    viewInstagram = null;
    viewGithub.setOnClickListener(null);
    viewGithub = null;
    viewCodepen.setOnClickListener(null);
    viewCodepen = null;
    viewMedium.setOnClickListener(null);
    viewMedium = null;
    viewBehance.setOnClickListener(null);
    viewBehance = null;
    viewLinkedin.setOnClickListener(null);
    viewLinkedin = null;
    viewVimeo.setOnClickListener(null);
    viewVimeo = null;
    viewTeamsContainer.setOnClickListener(null);
    viewTeamsContainer = null;
    viewLikesCount.setOnClickListener(null);
    viewLikesCount = null;
    viewShotsCount.setOnClickListener(null);
    viewShotsCount = null;
    viewBucketsCount.setOnClickListener(null);
    viewBucketsCount = null;
    viewProjectsCount.setOnClickListener(null);
    viewProjectsCount = null;
    viewFollowersCount.setOnClickListener(null);
    viewFollowersCount = null;
    viewFollowingsCount.setOnClickListener(null);
    // After this last reset the binding holds no views, listeners or fragment.
    viewFollowingsCount = null;
  }
}
