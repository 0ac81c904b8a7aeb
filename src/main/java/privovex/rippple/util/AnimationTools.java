/*
 * Static helpers that show, hide or emphasise views with XML animations loaded through
 * AnimationUtils and with property animators. Show helpers make the view VISIBLE before or as
 * their animation starts. Most hide helpers change visibility to INVISIBLE or GONE from an end
 * listener, so the final state depends on the animation reaching its end. Circular reveal and hide
 * need API 21 and fall back to a fade or an immediate visibility change on older versions. The
 * comment-control pair moves two containers in opposite directions to swap a front panel for a
 * back one and back again.
 */
package privovex.rippple.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import privovex.rippple.R;

public class AnimationTools {

    @SuppressWarnings("unused")
    private static final String TAG = "AnimationTools";

    /**
     * Does nothing when the view is already VISIBLE, so repeated calls don't restart the reveal.
     * The centre values are the averages of the view's left/right and top/bottom edges, and the
     * left/right average (held in cy) is passed as the reveal's x. The radius grows from 0 to the
     * view width, e.g. 0 to 400 for a 400 px wide view, over 500 ms.
     */
    public static void circularReveal(Context context, View viewToReveal) {
        if (viewToReveal.getVisibility() != View.VISIBLE) {
            if (Build.VERSION.SDK_INT < 21) {
                fadeIn(context, viewToReveal);
                return;
            }
            int cy = (viewToReveal.getLeft() + viewToReveal.getRight()) / 2;
            int cx = (viewToReveal.getTop() + viewToReveal.getBottom()) / 2;
            int finalRadius = viewToReveal.getWidth();
            Animator anim = ViewAnimationUtils.createCircularReveal(
                    viewToReveal, cy, cx, 0, finalRadius);
            anim.setDuration(500);
            anim.addListener(new AnimatorListenerAdapter() {
                // Visibility is switched here rather than before start(), so the view appears
                // together with the growing circle instead of fully drawn for a frame.
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    viewToReveal.setVisibility(View.VISIBLE);
                }
            });
            anim.start();
        }
    }

    /**
     * Same as the other circularReveal except that the caller's cx and cy go straight to
     * createCircularReveal as the centre.
     */
    public static void circularReveal(int cx, int cy, Context context, View viewToReveal) {
        if (viewToReveal.getVisibility() != View.VISIBLE) {
            if (Build.VERSION.SDK_INT < 21) {
                fadeIn(context, viewToReveal);
                return;
            }
            int finalRadius = viewToReveal.getWidth();

            Animator anim = ViewAnimationUtils.createCircularReveal(
                    viewToReveal, cx, cy, 0, finalRadius);
            anim.setDuration(500);
            anim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    viewToReveal.setVisibility(View.VISIBLE);
                }
            });
            anim.start();
        }
    }

    /**
     * The view is made VISIBLE before the platform fade starts so the fade is drawn; the fade
     * keeps the resource's own duration.
     */
    public static void fadeIn(Context context, View viewToReveal) {
        viewToReveal.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        viewToReveal.startAnimation(a);
    }

    /**
     * Same as fadeIn, with the duration overridden in milliseconds.
     */
    public static void fadeIn(Context context, View viewToReveal, int duration) {
        viewToReveal.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        a.setDuration(duration);
        viewToReveal.startAnimation(a);
    }

    /**
     * Only prepares the animation: the view becomes VISIBLE now but nothing is started, so the
     * caller must start the returned animation for any fade to show.
     */
    public static Animation getFadeIn(Context context, View viewToReveal, int duration) {
        viewToReveal.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        a.setDuration(duration);
        return a;
    }

    /**
     * Like getFadeIn but for fading out. Once the caller starts the returned animation, its end
     * listener leaves the view INVISIBLE, keeping its layout space.
     */
    public static Animation getFadeOut(Context context, final View viewToReveal, int duration) {
        viewToReveal.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        a.setDuration(duration);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                viewToReveal.setVisibility(View.INVISIBLE);
            }
        });
        return a;
    }

    /**
     * Defaults to hide = true, which ends in GONE, and a 500 ms duration.
     */
    public static void fadeOut(Context context, View viewToReveal) {
        fadeOut(context, viewToReveal, true, 500);
    }

    public static void fadeOut(Context context, View viewToReveal, int duration) {
        fadeOut(context, viewToReveal, true, duration);
    }

    /**
     * When hide is true the view ends GONE and frees its layout space, and when it is false the
     * view ends INVISIBLE. The view is made VISIBLE first so that even a hidden view is drawn
     * while it fades.
     */
    public static void fadeOut(Context context, final View viewToReveal, final boolean hide, int duration) {
        viewToReveal.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        a.setDuration(duration);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                viewToReveal.setVisibility(hide ? View.GONE : View.INVISIBLE);
            }
        });
        viewToReveal.startAnimation(a);
    }

    /**
     * Uses the app's own XML animation; the view is made VISIBLE first so it is drawn while the
     * animation plays.
     */
    public static void zoomInfadeIn(Context context, View viewToReveal) {
        viewToReveal.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(context, R.anim.zoom_in_fade_in);
        viewToReveal.startAnimation(a);
    }

    public static void slideInFromTop(Context context, View viewToReveal) {
        viewToReveal.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top);
        viewToReveal.startAnimation(a);
    }

    /**
     * Animate translation of View in y axis
     *
     * @param view View to animate
     * @param yI   Initial y position
     * @param yF   Final y position
     * @return the translation animation
     */
    public static TranslateAnimation translateY(View view, int yI, int yF) {
        // Offsets are absolute pixels from the view's laid-out position. fillAfter keeps the view
        // drawn at yF after the 300 ms, though its layout bounds stay where they were. The caller
        // must start the result.
        TranslateAnimation translateY = new TranslateAnimation(0, 0, yI, yF);
        translateY.setDuration(300);
        translateY.setFillAfter(true);
        return translateY;
    }

    public static void slideOutToTop(Context context, final View viewToReveal) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);
        // fillAfter false drops the final slid-out transform, so when the view is shown again it
        // is drawn at its normal place; the end listener sets GONE instead.
        a.setFillAfter(false);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                viewToReveal.setVisibility(View.GONE);
            }
        });
        viewToReveal.startAnimation(a);
    }

    public static void slideInFromBottom(Context context, View viewToReveal) {
        viewToReveal.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        viewToReveal.startAnimation(a);
    }

    /**
     * Mirror of slideOutToTop. Visibility is not touched before the start, and GONE is applied
     * only when the animation ends.
     */
    public static void slideOutToBottom(Context context, final View viewToReveal) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
        a.setFillAfter(false);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                viewToReveal.setVisibility(View.GONE);
            }
        });
        viewToReveal.startAnimation(a);
    }

    /**
     * The view is set VISIBLE first so that a hidden view still plays the zoom-out; it ends GONE.
     */
    public static void zoomOutfadeOut(Context context, final View viewToReveal) {
        viewToReveal.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(context, R.anim.zoom_out_fade_out);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                viewToReveal.setVisibility(View.GONE);
            }
        });
        viewToReveal.startAnimation(a);
    }

    /**
     * Returns at once if the view is already GONE or INVISIBLE. gone is a boxed Boolean, so null
     * throws on unboxing. The radius shrinks from the view width to 0 with the animator's default
     * duration, and visibility changes only in onAnimationEnd, because hiding earlier would cut
     * off the shrinking circle.
     */
    public static void circularHide(View viewToReveal, final Boolean gone) {
        if (viewToReveal.getVisibility() == View.GONE || viewToReveal.getVisibility() == View.INVISIBLE)
            return;

        if (Build.VERSION.SDK_INT < 21) {
            viewToReveal.setVisibility(gone ? View.GONE : View.INVISIBLE);
        } else {
            int cx = (viewToReveal.getLeft() + viewToReveal.getRight()) / 2;
            int cy = (viewToReveal.getTop() + viewToReveal.getBottom()) / 2;
            int initialRadius = viewToReveal.getWidth();
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(viewToReveal, cx, cy, initialRadius, 0);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    viewToReveal.setVisibility(gone ? View.GONE : View.INVISIBLE);
                }
            });
            anim.start();
        }
    }

    /**
     * Three 800 ms animators run together: a full spin, and a 1 → 1.5 → 1 scale pulse on each
     * axis. AnticipateOvershoot makes each one wind back before moving and overshoot at the end.
     * Only the rotation's update listener swaps the icon and tints it, so both follow the
     * rotation's clock. newIconViewId is passed to setImageResource.
     */
    public static void likeButtonAnimation(final ImageView view, final int newIconViewId, final Integer colorStart, final Integer colorEnd) {
        final ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotation.setDuration(800);
        rotation.setInterpolator(new AnticipateOvershootInterpolator(1f));

        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.5f, 1);
        scaleX.setDuration(800);
        scaleX.setInterpolator(new AnticipateOvershootInterpolator(1f));

        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.5f, 1);
        scaleY.setDuration(800);
        scaleY.setInterpolator(new AnticipateOvershootInterpolator(1f));

        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // From 500 ms of play time the new icon is set, and it is set again on every later
                // frame.
                if (valueAnimator.getCurrentPlayTime() >= 500) {
                    view.setImageResource(newIconViewId);
                }


                if (valueAnimator.getCurrentPlayTime() >= 800) {
                    view.setColorFilter(colorEnd);
                } else {
                    // The ratio stays 0 until 500 ms, because max clamps the negative values, then
                    // rises linearly to 1 at 800 ms. At 650 ms it is 150 / 300 = 0.5, an even mix
                    // of colorStart and colorEnd. A null colour throws on unboxing.
                    float ratio = Math.max(0, (valueAnimator.getCurrentPlayTime() - 500) / (float) 300);
                    int iconColor = blendColors(colorEnd, colorStart, ratio);
                    view.setColorFilter(iconColor);
                }
            }
        });

        // The three animators are started one after another in the same call, so they run together
        // without an AnimatorSet.
        rotation.start();
        scaleX.start();
        scaleY.start();
    }

    /**
     * Alpha is zeroed before VISIBLE so the icon doesn't flash at full opacity before the first
     * frame. Over 1 s the icon grows from 0 to 2x while its alpha goes 0 → 1 → 0. The container
     * dips to 95% and back in 600 ms, and the background fades in and out over 1 s. Nothing resets
     * them afterwards, so view and background stay VISIBLE at alpha 0.
     */
    public static void bigLikeButtonAnimation(final ImageView view, final View background, ViewGroup container) {
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        background.setVisibility(View.VISIBLE);

        final ObjectAnimator scaleView = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 2f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 2f),
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f)
        );
        scaleView.setInterpolator(new DecelerateInterpolator());
        scaleView.setDuration(1000);

        final ObjectAnimator scaleContainer = ObjectAnimator.ofPropertyValuesHolder(
                container,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.95f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.95f, 1f)
        );
        scaleContainer.setInterpolator(new DecelerateInterpolator());
        scaleContainer.setDuration(600);

        final ObjectAnimator alpha = ObjectAnimator.ofFloat(background, "alpha", 0f, 1f, 0f);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(1000);

        alpha.start();
        scaleContainer.start();
        scaleView.start();
    }

    /**
     * Mixes each channel linearly, weighting color1 by ratio and color2 by 1 - ratio, then
     * truncates. Red values 255 and 0 at ratio 0.5 give 127. Alpha is dropped, because Color.rgb
     * returns an opaque colour.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRation = 1f - ratio;
        final float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
        final float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
        final float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Over 400 ms the front container slides right by the full width from
     * DimenUtils.getScreenWidth. At the same time the back container moves from minus half that
     * width to 0 and fades from 0.5 to 1.
     */
    public static void showCommentControls(final Context context, final View frontContainer, final View backContainer) {
        final ObjectAnimator animExit = ObjectAnimator.ofFloat(frontContainer, "translationX", 0, DimenUtils.getScreenWidth(context));
        animExit.setDuration(400);
        animExit.setInterpolator(new DecelerateInterpolator(1.5f));
        animExit.start();

        // Integer division halves the width, so 1080 gives a start of -540.
        final ObjectAnimator animEnter = ObjectAnimator.ofFloat(backContainer, "translationX", -DimenUtils.getScreenWidth(context) / 2, 0);
        animEnter.setDuration(400);
        animEnter.setInterpolator(new DecelerateInterpolator(1.5f));
        animEnter.start();

        final ObjectAnimator animAlpha = ObjectAnimator.ofFloat(backContainer, "alpha", 0.5f, 1.0f);
        animAlpha.setDuration(400);
        animAlpha.setInterpolator(new DecelerateInterpolator(1.5f));
        animAlpha.start();
    }

    /**
     * Exact reverse of showCommentControls: the front returns from the screen width to 0, while
     * the back moves from 0 to minus half the width and dims to 0.5.
     */
    public static void hideCommentControls(final Context context, final View frontContainer, final View backContainer) {
        final ObjectAnimator animExit = ObjectAnimator.ofFloat(frontContainer, "translationX", DimenUtils.getScreenWidth(context), 0);
        animExit.setDuration(400);
        animExit.setInterpolator(new DecelerateInterpolator(1.5f));
        animExit.start();

        final ObjectAnimator animEnter = ObjectAnimator.ofFloat(backContainer, "translationX", 0, -DimenUtils.getScreenWidth(context) / 2);
        animEnter.setDuration(400);
        animEnter.setInterpolator(new DecelerateInterpolator(1.5f));
        animEnter.start();

        final ObjectAnimator animAlpha = ObjectAnimator.ofFloat(backContainer, "alpha", 1.0f, 0.5f);
        animAlpha.setDuration(400);
        animAlpha.setInterpolator(new DecelerateInterpolator(1.5f));
        animAlpha.start();
    }
}
