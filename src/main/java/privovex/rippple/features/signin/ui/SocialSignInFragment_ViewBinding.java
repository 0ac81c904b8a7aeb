/*
 * Connects a SocialSignInFragment to the views of its inflated layout. The constructor looks up
 * ten views by id and stores them in the fragment's fields. It then finds four clickable views and
 * gives each a debounced listener that calls one of the fragment's sign-in or sign-up methods.
 * unbind reverses this and may run only once per instance.
 */
package privovex.rippple.features.signin.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.cellviews.ProgressButton;

/**
 * Binds the views of the social sign-in layout to the fragment's fields and wires its four click
 * handlers. unbind undoes all of it.
 */
public class SocialSignInFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeat call.
   */
  private SocialSignInFragment target;

  /**
   * Held only so unbind can detach the listener, like the three fields below.
   */
  private View viewSignInWithTwitter;

  private View viewSignInWithGoogle;

  private View viewSignInManually;

  private View viewSignUp;

  /**
   * source is the fragment's root view, and every lookup searches it by id. A missing id throws at
   * once, naming the field or method from the description string. So a layout without one of these
   * fourteen views fails at bind time, not at first use.
   */
  public SocialSignInFragment_ViewBinding(final SocialSignInFragment target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.transitionContainer = Utils.findRequiredViewAsType(source, R.id.transition_container, "field 'transitionContainer'", ViewGroup.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Looked up without a type check, so the field takes any View.
    target.artworkBackground = Utils.findRequiredView(source, R.id.artworkBackground, "field 'artworkBackground'");
    target.artworkImage = Utils.findRequiredViewAsType(source, R.id.artworkImage, "field 'artworkImage'", ImageView.class);
    target.artworkCredit = Utils.findRequiredViewAsType(source, R.id.artworkCredit, "field 'artworkCredit'", TextView.class);
    target.signInWithTwitterProgressButton = Utils.findRequiredViewAsType(source, R.id.signInWithTwitterProgressButton, "field 'signInWithTwitterProgressButton'", ProgressButton.class);
    target.signInWithGoogleProgressButton = Utils.findRequiredViewAsType(source, R.id.signInWithGoogleProgressButton, "field 'signInWithGoogleProgressButton'", ProgressButton.class);
    // The clickable views get no field. Only their listener reference is kept.
    view = Utils.findRequiredView(source, R.id.signInWithTwitter, "method 'signInWithTwitter'");
    viewSignInWithTwitter = view;
    // The debouncing listener drops clicks that arrive before the main thread runs the reset it
    // posts after a click. So a quick double tap calls signInWithTwitter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures target, so while it is set the view keeps the fragment reachable.
        target.signInWithTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.signInWithGoogle, "method 'signInWithGoogle'");
    viewSignInWithGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInWithGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.signInManually, "method 'showManualSignIn'");
    viewSignInManually = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showManualSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.signUp, "method 'showManualSignUp'");
    viewSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showManualSignUp();
      }
    });
  }

  @Override
  public void unbind() {
    SocialSignInFragment target = this.target;
    // target is nulled before anything else, so a repeat call throws here rather than on the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, and it must not use them until it is bound
    // again.
    target.coordinatorLayout = null;
    target.toolbar = null;
    target.transitionContainer = null;
    target.logo = null;
    target.title = null;
    target.artworkBackground = null;
    target.artworkImage = null;
    target.artworkCredit = null;
    target.signInWithTwitterProgressButton = null;
    target.signInWithGoogleProgressButton = null;

    // Detaching comes before dropping the reference, because the listener holds the fragment and
    // the view may outlive this binding.
    viewSignInWithTwitter.setOnClickListener(null);
    viewSignInWithTwitter = null;
    viewSignInWithGoogle.setOnClickListener(null);
    viewSignInWithGoogle = null;
    viewSignInManually.setOnClickListener(null);
    viewSignInManually = null;
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
  }
}
