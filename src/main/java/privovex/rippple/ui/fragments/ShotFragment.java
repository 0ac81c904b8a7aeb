/*
 * Shows a single shot: a zoomable header image, a body view with counts, description, tags and
 * author, and a list of comments with an entry bar for writing one. newInstance puts the shot and
 * a fallback user into the arguments; onCreate reads them and starts the like-state query.
 * onCreateView then binds views, builds the body and footer views, hands them to the comments
 * adapter, fills them and fetches the first comment page. Requests go through RestManager with
 * Retrofit callbacks that update isLiked, the comments list and the footer views.
 */
package privovex.rippple.ui.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.managers.GlobalVars;
import privovex.rippple.data.managers.IntentManager;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.data.rest.RestManager;
import privovex.rippple.data.rest.models.BaseResponse;
import privovex.rippple.ui.CommentActionsHandler;
import privovex.rippple.ui.activities.AttachmentsActivity;
import privovex.rippple.ui.activities.BaseActivity;
import privovex.rippple.ui.activities.SearchActivity;
import privovex.rippple.ui.activities.ShotActivity;
import privovex.rippple.ui.adapters.CommentsHeaderAdapter;
import privovex.rippple.ui.widget.TagLayout;
import privovex.rippple.util.AnimationTools;
import privovex.rippple.util.CircleTransformPicasso;
import privovex.rippple.util.DimenTools;
import privovex.rippple.util.HeightAnimation;
import privovex.rippple.util.KeyboardTools;
import privovex.rippple.util.LinksTool;
import privovex.rippple.util.StringTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Serves as the photo tap listener, the click listener for the body view's controls, and the
 * CommentActionsHandler the adapter calls to reply or open login.
 */
public class ShotFragment extends Fragment implements PhotoViewAttacher.OnViewTapListener,
        CommentActionsHandler, View.OnClickListener {
    private static final String TAG = "ShotFragment";
    private PhotoViewAttacher mAttacher;
    private Shot shot;
    private User user;
    /**
     * Page passed to getComments; postComment resets it to 1 and the network-error retry reuses
     * it.
     */
    private Integer currentPage = 1;
    /**
     * Flipped by each tap to pick between expandImage and collapseImage.
     */
    private boolean isImageExpanded = false;
    /**
     * Set from the server answer in getDoesSelfLikeShot and after each successful like or unlike;
     * toggleLikeShot reads it to choose which request to send.
     */
    private boolean isLiked = false;
    /**
     * Header height in pixels from initViews; collapseImage animates back to it.
     */
    private int headerHeight;
    private UserManager userManager;
    /**
     * Starts true; the scroll listener flips it each time it slides the entry bar out or in.
     */
    boolean isCommentEntryHidden = true;

    /**
     * These ten fields are bound by ButterKnife.inject in onCreateView.
     */
    @InjectView(R.id.shot_image) protected PhotoView shotImage;
    @InjectView(R.id.shot_image_progress_bar) protected ProgressBar imageProgressBar;
    @InjectView(R.id.main_content) protected CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.app_bar_layout) protected AppBarLayout appBarLayout;
    @InjectView(R.id.collapsing_toolbar) protected CollapsingToolbarLayout collapsingToolbarLayout;
    @InjectView(R.id.comment_user_picture) protected ImageView commentUserPicture;
    @InjectView(R.id.comments_recyclerview) RecyclerView commentsRecyclerView;
    @InjectView(R.id.comment_edittext_container) protected LinearLayout commentEntryContainer;
    @InjectView(R.id.comment_edittext) protected EditText commentEdittext;
    @InjectView(R.id.comment_button_send) protected FloatingActionButton fabSend;

    /**
     * Views inside the body view, looked up by hand in initViews because that view is inflated on
     * its own and handed to the adapter rather than bound from the fragment layout.
     */
    protected TextView shotTitle;
    protected TextView likesCount;
    protected TextView viewsCount;
    protected ImageView likeButton;
    protected TextView bucketsCount;
    protected TextView attachmentsCount;
    protected TextView reboundsCount;
    protected ImageView addToBucket;
    protected ImageView shareButton;
    protected LinearLayout optionalInfosContainer;
    protected RelativeLayout shotBodyContainer;
    protected TextView shotDescription;
    protected TagLayout shotTags;
    protected ImageView userPicture;
    protected FrameLayout userPictureContainer;
    protected TextView userName;
    protected TextView shotDate;
    /**
     * Views of the footer that shows loading progress, the empty state or the network error below
     * the comments.
     */
    protected FrameLayout footerContainer;
    protected ProgressBar progressBar;
    protected TextView title;
    protected TextView subtitle;

    /**
     * The same list object is passed to the adapter in initViews; each change made here is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Comment> comments;

    private View footerView;
    private View descriptionView;

    /**
     * Stores shot and user as Serializable under the keys shot and user, which onCreate reads
     * back; the arguments bundle is kept when the system re-creates the fragment.
     */
    public static ShotFragment newInstance(Shot shot, User user) {
        ShotFragment fragment = new ShotFragment();
        Bundle extra = new Bundle();
        extra.putSerializable("shot", shot);
        extra.putSerializable("user", user);
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = UserManager.getInstance(getActivity());

        // Both fields must be read before getDoesSelfLikeShot, which needs shot.getId().
        shot = (Shot) getArguments().getSerializable("shot");
        user = (User) getArguments().getSerializable("user");
        // Starts the like-state query ahead of view creation; its callbacks update likeButton and
        // isLiked.
        getDoesSelfLikeShot();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        final View rootView = inflater.inflate(R.layout.fragment_shot, container, false);
        // Binding comes first, as initViews and populateViews use the injected views.
        ButterKnife.inject(this, rootView);
        initViews(inflater);
        populateViews(inflater);
        // comments is created in initViews only when null, so a list kept from an earlier view on
        // this instance is reused and only an empty list triggers a fetch.
        if (comments.isEmpty()) getComments(currentPage);
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        // Created once per fragment instance; later onCreateView calls keep the loaded comments.
        if (comments == null) {
            comments = new ArrayList<>();
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        commentsRecyclerView.setLayoutManager(layoutManager);

        // Three quarters of the screen width plus the status bar: a 1080 px wide screen with a 72
        // px status bar gives 1080 * 3 / 4 = 810, plus 72 = 882 px.
        headerHeight = (DimenTools.getScreenWidth(getActivity()) * 3 / 4) + DimenTools.getStatusBarHeight(getActivity());
        collapsingToolbarLayout.getLayoutParams().height = headerHeight;
        // Keeps the list at least one screen tall, however few comments it holds.
        commentsRecyclerView.setMinimumHeight(DimenTools.getScreenHeight(getActivity()));

        // Inflated against the RecyclerView for its layout params but not attached; the adapter
        // places it.
        descriptionView = inflater.inflate(R.layout.view_shot_body, commentsRecyclerView, false);
        shotTitle = (TextView) descriptionView.findViewById(R.id.shot_title);
        likesCount = (TextView) descriptionView.findViewById(R.id.shot_likes_count);
        likeButton = (ImageView) descriptionView.findViewById(R.id.shot_like_button);
        bucketsCount = (TextView) descriptionView.findViewById(R.id.shot_buckets_count);
        addToBucket = (ImageView) descriptionView.findViewById(R.id.shot_add_to_bucket_button);
        shareButton = (ImageView) descriptionView.findViewById(R.id.shot_share_button);
        viewsCount = (TextView) descriptionView.findViewById(R.id.shot_views_count);
        optionalInfosContainer = (LinearLayout) descriptionView.findViewById(R.id.shot_optional_infos_container);
        attachmentsCount = (TextView) descriptionView.findViewById(R.id.shot_attachments);
        reboundsCount = (TextView) descriptionView.findViewById(R.id.shot_rebounds);
        shotBodyContainer = (RelativeLayout) descriptionView.findViewById(R.id.shot_body_container);
        shotDescription = (TextView) descriptionView.findViewById(R.id.shot_description);
        shotTags = (TagLayout) descriptionView.findViewById(R.id.shot_tags);
        userPicture = (ImageView) descriptionView.findViewById(R.id.shot_user_picture);
        userPictureContainer = (FrameLayout) descriptionView.findViewById(R.id.shot_user_picture_container);
        userName = (TextView) descriptionView.findViewById(R.id.shot_user_name);
        shotDate = (TextView) descriptionView.findViewById(R.id.shot_date);

        footerView = inflater.inflate(R.layout.view_footer_comments, commentsRecyclerView, false);
        footerContainer = (FrameLayout) footerView.findViewById(R.id.footer_container);
        progressBar = (ProgressBar) footerView.findViewById(R.id.footer_progress_bar);
        title = (TextView) footerView.findViewById(R.id.footer_title);
        subtitle = (TextView) footerView.findViewById(R.id.footer_subtitle);

        // All nine body controls route to onClick, which switches on the view id.
        likesCount.setOnClickListener(this);
        addToBucket.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        bucketsCount.setOnClickListener(this);
        attachmentsCount.setOnClickListener(this);
        reboundsCount.setOnClickListener(this);
        userName.setOnClickListener(this);
        userPictureContainer.setOnClickListener(this);
        shareButton.setOnClickListener(this);


        // The author id comes from the shot when it carries a user, otherwise from the fallback
        // user. The adapter gets this fragment as its handler along with the body and footer
        // views.
        CommentsHeaderAdapter adapter = new CommentsHeaderAdapter((AppCompatActivity) getActivity(),
                comments,
                shot.getId(),
                (shot.getUser() != null) ? shot.getUser().getId() :  user.getId(),
                this,
                descriptionView,
                footerView);

        commentsRecyclerView.setAdapter(adapter);

        commentsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Sum of every vertical scroll delta for the listener's life, so it stays zero only
            // while the list has never moved.
            int scrollDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollDy += dy;
                ((CommentsHeaderAdapter) commentsRecyclerView.getAdapter()).closeCurrentCommentIfNeeded();
                // Uses the last visible position: 0 or 1 means nothing past the first two adapter
                // items is on screen and the entry bar slides out; for example 3 slides it in and
                // 1 slides it out.
                int first = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (!isCommentEntryHidden && (first <= 1)) {
                    AnimationTools.slideOutToBottom(getActivity(), commentEntryContainer);
                    isCommentEntryHidden = true;
                }
                // isLastItemDisplaying also brings the bar in when the last visible position is 0
                // or 1, for a short list whose final item is already fully in view.
                if (isCommentEntryHidden && (first > 1 || isLastItemDisplaying(recyclerView))) {
                    AnimationTools.slideInFromBottom(getActivity(), commentEntryContainer);
                    isCommentEntryHidden = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the list has never scrolled (scrollDy still 0) and a scroll gesture settles
                // to idle, the app bar is expanded.
                if (scrollDy == 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    appBarLayout.setExpanded(true);
                }
            }

            // True when the adapter has items and the last completely visible position is the
            // final index; NO_POSITION gives false. With 5 items, a last fully visible position of
            // 4 returns true.
            private boolean isLastItemDisplaying(RecyclerView recyclerView) {
                if (recyclerView.getAdapter().getItemCount() != 0) {
                    int lastVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                        return true;
                }
                return false;
            }
        });
        commentsRecyclerView.setNestedScrollingEnabled(true);
        commentsRecyclerView.scheduleLayoutAnimation();
    }

    private void populateViews(LayoutInflater inflater) {
        // Loads the largest image; animated GIFs cache the source data on disk, other images the
        // transformed result. requestListener hides the spinner and attaches the zoom handler once
        // loading ends.
        Glide.with(this)
                .load(shot.getImages().getLargest())
                .diskCacheStrategy(shot.isAnimatedGif() ? DiskCacheStrategy.SOURCE : DiskCacheStrategy.RESULT)
                .crossFade()
                .listener(requestListener)
                .into(shotImage);

        shotTitle.setText(shot.getTitle());
        // Each count text is built by StringTools from the count and two string ids, then parsed
        // as HTML.
        likesCount.setText(Html.fromHtml(StringTools.getThemedCount(getActivity(), shot.getLikesCount(), R.string.like, R.string.likes)));
        viewsCount.setText(Html.fromHtml(StringTools.getThemedCount(getActivity(), shot.getViewsCount(), R.string.view, R.string.views)));
        bucketsCount.setText(Html.fromHtml(StringTools.getThemedCount(getActivity(), shot.getBucketsCount(), R.string.bucket, R.string.buckets)));
        // A zero count hides that entry; when both are zero the whole optional row is hidden as
        // well.
        if (shot.getAttachmentsCount() == 0) {
            attachmentsCount.setVisibility(View.GONE);
        } else {
            attachmentsCount.setText(Html.fromHtml(StringTools.getShotThemedCount(getActivity(), shot.getAttachmentsCount(), R.string.attachment, R.string.attachments)));
        }
        if (shot.getReboundsCount() == 0) {
            reboundsCount.setVisibility(View.GONE);
        } else {
            reboundsCount.setText(Html.fromHtml(StringTools.getShotThemedCount(getActivity(), shot.getReboundsCount(), R.string.rebound, R.string.rebounds)));
        }
        if (shot.getAttachmentsCount() == 0 && shot.getReboundsCount() == 0) {
            optionalInfosContainer.setVisibility(View.GONE);
        }
        // A null description falls back to the description_empty string; LinksTool sets the text
        // on the view as HTML.
        LinksTool.setTextViewHTML(getActivity(), shotDescription,
                (shot.getDescription() != null) ? shot.getDescription() : getString(R.string.description_empty));
        // The author comes from the shot when present, else from the fallback user; the two
        // branches use different placeholder drawables.
        if (shot.getUser() != null) {
            Picasso.with(getActivity())
                    .load(shot.getUser().getAvatarUrl())
                    .placeholder(R.drawable.ic_user_placeholder)
                    .transform(new CircleTransformPicasso())
                    .into(userPicture);
            userName.setText(Html.fromHtml(shot.getUser().getName()));
        } else {
            Picasso.with(getActivity())
                    .load(user.getAvatarUrl())
                    .placeholder(R.drawable.ic_user_placeholder_white)
                    .transform(new CircleTransformPicasso())
                    .into(userPicture);
            userName.setText(Html.fromHtml(user.getName()));
        }
        shotDate.setText(shot.getDate());
        populateTags(inflater);
        // The comment bar shows the signed-in user's avatar, or the plain placeholder when nobody
        // is signed in.
        if (userManager.isConnected()) {
            Picasso.with(getActivity())
                    .load(userManager.getUser().getAvatarUrl())
                    .placeholder(R.drawable.ic_user_placeholder_white)
                    .transform(new CircleTransformPicasso())
                    .into(commentUserPicture);
        } else {
            commentUserPicture.setImageResource(R.drawable.ic_user_placeholder);
        }
    }

    private void populateTags(LayoutInflater layoutInflater) {
        // Null or empty tags hide the tag layout; otherwise each tag gets its own view whose click
        // opens SearchActivity with the tag as query.
        if (shot.getTags() != null && !shot.getTags().isEmpty()) {
            for (int i = 0; i < shot.getTags().size(); i++) {
                final String tag = shot.getTags().get(i);
                // Inflated with no parent because shotTags.addView attaches it below.
                View tagView = layoutInflater.inflate(R.layout.view_shot_tag, null, false);
                TextView tagTextView = (TextView) tagView.findViewById(R.id.tag_textview);
                tagTextView.setText(tag);
                tagTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("query", tag);
                        ((BaseActivity) getActivity()).startHorizontalActivity(intent);
                    }
                });
                shotTags.addView(tagView);
            }
        } else {
            shotTags.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is installed only when signed out at resume; it checks again on each touch,
        // so after signing in, touches pass through (false) to the edit text.
        if (!userManager.isConnected()) {
            commentEdittext.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!userManager.isConnected()) {
                        // Only ACTION_DOWN opens login, so the move and up events of the same
                        // gesture don't start it again; returning true still swallows them, so the
                        // field doesn't take the touch.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            openLoginActivity();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAttacher exists only once an image load has finished, hence the null check.
        if (mAttacher != null) {
            mAttacher.cleanup();
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (!isImageExpanded) {
            expandImage();
        } else {
            collapseImage();
        }
    }

    private void expandImage() {
        // Grows from the current height to a full screen over 500 ms with a strong deceleration
        // (factor 3).
        HeightAnimation heightAnim = new HeightAnimation(shotImage, shotImage.getHeight(), DimenTools.getScreenHeight(getActivity()));
        heightAnim.setInterpolator(new DecelerateInterpolator(3f));
        heightAnim.setDuration(500);
        shotImage.startAnimation(heightAnim);
        isImageExpanded = true;
    }

    private void collapseImage() {
        // Starts from the full screen height rather than the current height and ends at
        // headerHeight.
        HeightAnimation heightAnim = new HeightAnimation(shotImage, DimenTools.getScreenHeight(getActivity()), headerHeight);
        heightAnim.setInterpolator(new DecelerateInterpolator(3f));
        heightAnim.setDuration(500);
        shotImage.startAnimation(heightAnim);
        isImageExpanded = false;
    }

    /**
     * Both outcomes hide the spinner and return false, so Glide still delivers the drawable or the
     * error to the target itself.
     */
    RequestListener requestListener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            imageProgressBar.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            imageProgressBar.setVisibility(View.GONE);
            // A later load reuses the attacher and refreshes it for the new drawable; the first
            // load creates it. The tap listener is set in both cases.
            if (mAttacher != null) {
                mAttacher.update();
            } else {
                mAttacher = new PhotoViewAttacher(shotImage);
            }
            mAttacher.setOnViewTapListener(ShotFragment.this);
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // The picture container and name share the profile action; liking and adding to a bucket
        // send a signed-out user to login instead.
        switch (v.getId()) {
            case R.id.shot_user_picture_container:
            case R.id.shot_user_name:
                IntentManager.startProfileActivity((AppCompatActivity) getActivity(),
                        (shot.getUser() != null) ? shot.getUser() : user);
                break;
            case R.id.shot_like_button:
                if (!userManager.isConnected()) {
                    openLoginActivity();
                } else {
                    toggleLikeShot();
                }
                break;
            case R.id.shot_likes_count:
                openDetailsActivity(2, shot.getLikesCount());
                break;
            case R.id.shot_add_to_bucket_button:
                if (!userManager.isConnected()) {
                    openLoginActivity();
                } else {
                    openDetailsActivity(4, 0);
                }
                break;
            case R.id.shot_buckets_count:
                openDetailsActivity(1, shot.getBucketsCount());
                break;
            case R.id.shot_share_button:
                ((ShotActivity) getActivity()).shareShot();
                break;
            case R.id.shot_attachments:
                Intent intent = new Intent(getActivity(), AttachmentsActivity.class);
                intent.putExtra("shotId", shot.getId());
                ((BaseActivity) getActivity()).startVerticalActivity(intent);
                break;
            case R.id.shot_rebounds:
                openDetailsActivity(5, shot.getReboundsCount());
                break;
        }
    }

    /**
     * Signed out, the shot counts as not liked and no request is made. Signed in, status 200 marks
     * it liked and colours the button pink, other success statuses show the code in a snackbar,
     * and answers arriving once the fragment is detached are ignored.
     */
    private void getDoesSelfLikeShot() {
        if (!userManager.isConnected()) {
            isLiked = false;
        } else {
            RestManager restManager = new RestManager();
            restManager.initRestAdapterAPI()
                    .getDoesSelfLikeShot(userManager.getAccessToken(), shot.getId(),
                            new Callback<BaseResponse>() {
                                @Override
                                public void success(BaseResponse baseResponse, Response response) {
                                    if (getActivity() != null) {
                                        if (response.getStatus() == 200) {
                                            likeButton.setImageResource(R.drawable.ic_action_like);
                                            likeButton.setColorFilter(getResources().getColor(R.color.pink));
                                            isLiked = true;
                                        } else {
                                            Snackbar.make(coordinatorLayout, "Code " + response.getStatus(), Snackbar.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    // A 404 error response means not liked and turns the button
                                    // gray; errors without a response, such as network failures,
                                    // show nothing.
                                    if (retrofitError.getResponse() != null && getActivity() != null) {
                                        if (retrofitError.getResponse().getStatus() == 404) {
                                            likeButton.setImageResource(R.drawable.ic_action_like_empty);
                                            likeButton.setColorFilter(getResources().getColor(R.color.gray));
                                            isLiked = false;
                                        } else {
                                            retrofitError.printStackTrace();
                                            Snackbar.make(coordinatorLayout, getActivity().getString(R.string.error) + retrofitError.getMessage(), Snackbar.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
        }
    }

    /**
     * The button animation runs before the request, so it reflects the new state at once; isLiked
     * changes only when the server answer succeeds.
     */
    protected void toggleLikeShot() {
        final int pink = getResources().getColor(R.color.pink);
        final int gray = getResources().getColor(R.color.gray);
        if (!isLiked) {
            AnimationTools.likeButtonAnimation(likeButton, R.drawable.ic_action_like, gray, pink);
            RestManager restManager = new RestManager();
            restManager.initRestAdapterAPI()
                    .likeShot(userManager.getAccessToken(), shot.getId(),
                            new Callback<BaseResponse>() {
                                @Override
                                public void success(BaseResponse baseResponse, Response response) {
                                    isLiked = true;
                                    Snackbar.make(coordinatorLayout, R.string.liked_success, Snackbar.LENGTH_SHORT).show();
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    if (getActivity() != null) {
                                        Snackbar.make(coordinatorLayout, getActivity().getString(R.string.like_error) + shot.getTitle(), Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            });
        } else {
            AnimationTools.likeButtonAnimation(likeButton, R.drawable.ic_action_like_empty, pink, gray);
            RestManager restManager = new RestManager();
            restManager.initRestAdapterAPI()
                    .unlikeShot(userManager.getAccessToken(), shot.getId(),
                            new Callback<BaseResponse>() {
                                @Override
                                public void success(BaseResponse baseResponse, Response response) {
                                    isLiked = false;
                                    Snackbar.make(coordinatorLayout, R.string.unlike_success, Snackbar.LENGTH_SHORT).show();
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    // An unlike failure carrying status 204 is treated as a
                                    // successful unlike.
                                    if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 204) {
                                        isLiked = false;
                                        Snackbar.make(coordinatorLayout, R.string.unlike_success, Snackbar.LENGTH_SHORT).show();
                                    } else {
                                        if (getActivity() != null) {
                                            Snackbar.make(coordinatorLayout, getActivity().getString(R.string.unlike_error) + shot.getTitle(), Snackbar.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
        }
    }

    /**
     * Appends a page of comments to the list and refreshes the adapter; an empty page shows the
     * empty state in the footer. On a network error, loaded comments get only a snackbar, while an
     * empty list turns the footer into a retry.
     */
    Callback<ArrayList<Comment>> commentsCallback = new Callback<ArrayList<Comment>>() {
        @Override
        public void success(ArrayList<Comment> comments, Response response) {
            if (getActivity() != null) {
                Log.e(TAG, ", comments.size() = " + comments.size());
                for (Comment comment : comments) {
                    // The parameter shadows the field, so the field is reached through
                    // ShotFragment.this.
                    ShotFragment.this.comments.add(comment);
                }
                commentsRecyclerView.getAdapter().notifyDataSetChanged();
                if (comments.isEmpty()) {
                    displayEmptyState();
                }
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if (getActivity() != null) {
                if (retrofitError.isNetworkError()) {
                    if (ShotFragment.this.comments != null && !ShotFragment.this.comments.isEmpty()) {
                        Snackbar.make(coordinatorLayout, getString(R.string.error_network_more), Snackbar.LENGTH_SHORT).show();
                    } else {
                        displayNetworkError();
                    }
                } else {
                    Snackbar.make(coordinatorLayout, getString(R.string.error_general), Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Shows the footer spinner only when loading into an empty list. Reads with the public access
     * token rather than the user token.
     */
    private void getComments(Integer page) {
        if (comments.isEmpty()) progressBar.setVisibility(View.VISIBLE);
        RestManager restManager = new RestManager();
        restManager.initRestAdapterAPI().getShotComments(userManager.getPublicAccessToken(), shot.getId(),
                page, GlobalVars.ITEMS_PER_PAGE, commentsCallback);
    }

    @OnClick(R.id.comment_button_send)
    protected void postComment() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getActivity().getString(R.string.comment_posting));
        // The request is sent, and the dialog shown, only when the entry holds text.
        if (hasDraftComment()) {
            progressDialog.show();
            RestManager restManager = new RestManager();
            restManager.initRestAdapterAPI().postCommentShot(userManager.getAccessToken(),
                    shot.getId(), commentEdittext.getText().toString(),
                    new Callback<BaseResponse>() {
                        @Override
                        public void success(BaseResponse baseResponse, Response response) {
                            // The draft is emptied only on success, so a failed post keeps the
                            // typed text.
                            Snackbar.make(coordinatorLayout, R.string.comment_posted_success, Snackbar.LENGTH_SHORT).show();
                            currentPage = 1;
                            // Clearing before getComments makes it show the footer spinner again,
                            // since that depends on an empty list; the page is reset to 1 for the
                            // reload.
                            comments.clear();
                            commentsRecyclerView.getAdapter().notifyDataSetChanged();
                            getComments(currentPage);
                            progressDialog.dismiss();
                            commentEdittext.setText("");
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            if (getActivity() != null) {
                                Snackbar.make(coordinatorLayout, getActivity().getString(R.string.error) + retrofitError.getMessage(), Snackbar.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Passes the shot author's name when present, else the fallback user's, with the key and count
     * given by the caller.
     */
    private void openDetailsActivity(Integer key, Integer value) {
        String s = (shot.getUser() != null) ? shot.getUser().getName() : user.getName();
        IntentManager.startShotDetailsActivity((AppCompatActivity) getActivity(),
                shot.getId(),
                shot.getTitle(),
                s,
                key,
                value);
    }

    @Override
    public void openLoginActivity() {
        IntentManager.startLoginActivity((AppCompatActivity) getActivity());
    }

    /**
     * Whitespace counts as text, so a draft of only spaces is posted.
     */
    public boolean hasDraftComment() {
        return !commentEdittext.getText().toString().isEmpty();
    }

    @Override
    public void replyToUser(String username) {
        // Prefills '@username ' and puts the cursor after the trailing space; the keyboard is
        // shown 400 ms later through a Handler.
        final String message = "@" + username + " ";
        commentEdittext.setText(message);
        commentEdittext.requestFocus();
        commentEdittext.setSelection(message.length());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardTools.showKeyboard(getActivity(), commentEdittext);
            }
        }, 400);
    }

    private void displayEmptyState() {
        // INVISIBLE keeps the spinner's space in the footer layout while the texts show.
        progressBar.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.comments_empty));
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText(getActivity().getString(R.string.comments_empty_tip));
    }

    private void displayNetworkError() {
        progressBar.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.oops));
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText(getString(R.string.error_network));
        // Tapping the error footer clears the error and asks again for currentPage.
        footerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes its own listener first, so taps during the retry send no further
                // requests.
                footerContainer.setOnClickListener(null);
                title.setVisibility(View.GONE);
                subtitle.setVisibility(View.GONE);
                getComments(currentPage);
            }
        });
    }
}
