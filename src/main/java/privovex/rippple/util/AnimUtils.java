/*
 * Starts one-shot animations on views, drawables and the status bar, in two styles: property
 * animators (ObjectAnimator, ValueAnimator) that change alpha, translation, elevation, scale,
 * rotation or colour, and view Animations loaded from anim resources. Each method builds its
 * animator, starts it at once and returns without waiting. Some hide variants add an end listener
 * that sets the view GONE. The only shared state is the duration constants, used as defaults by
 * the shorter overloads. Nothing here cancels an earlier animation, so two calls on the same view
 * and property run over each other.
 */
package privovex.rippple.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import privovex.rippple.R;

public class AnimUtils {

    /**
     * Durations in milliseconds, used as defaults by the overloads that take no duration argument;
     * MEDIUM (500) is the default for most fades and slides.
     */
    public static final int SHORT_DURATION_MILLIS = 300;
    public static final int MEDIUM_DURATION_MILLIS = 500;
    public static final int LONG_DURATION_MILLIS = 800;
    public static final int VERY_LONG_DURATION_MILLIS = 1000;

    public static void fadeIn(final Drawable drawable) {
        fadeIn(drawable, MEDIUM_DURATION_MILLIS);
    }

    public static void fadeIn(final Drawable drawable, int duration) {
        // Drawable alpha is an int from 0 to 255, so this uses ofInt, unlike the View overloads,
        // which animate a float alpha from 0 to 1.
        ObjectAnimator anim = ObjectAnimator.ofInt(drawable, "alpha", 0, 255);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator(1.5f));
        anim.start();
    }

    public static void fadeIn(final View view) {
        fadeIn(view, MEDIUM_DURATION_MILLIS);
    }

    public static void fadeIn(final View view, int duration) {
        // Visibility is set before the animation starts; otherwise a GONE or INVISIBLE view would
        // fade in without being drawn. The view jumps to alpha 0 on the first frame, whatever its
        // alpha was before.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator(1.5f));
        anim.start();
    }

    public static void fadeOut(final Drawable drawable) {
        fadeOut(drawable, MEDIUM_DURATION_MILLIS);
    }

    public static void fadeOut(final Drawable drawable, int duration) {
        ObjectAnimator anim = ObjectAnimator.ofInt(drawable, "alpha", 255, 0);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator(1.5f));
        anim.start();
    }

    public static void fadeOut(final View view) {
        fadeOut(view, MEDIUM_DURATION_MILLIS);
    }

    public static void fadeOut(final View view, int duration) {
        fadeOut(view, duration, true);
    }

    /**
     * The view is made VISIBLE first so that a hidden view still shows the fade. With gone false,
     * the view ends VISIBLE at alpha 0, so it keeps its layout space and still receives touches.
     */
    public static void fadeOut(final View view, int duration, boolean gone) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator(1.5f));
        if(gone) {
            // onAnimationEnd also runs after a cancel, so a cancelled fade-out still leaves the
            // view GONE.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
        }
        anim.start();
    }

    public static void translateY(final View view, float from, float to) {
        translateY(view, from, to, MEDIUM_DURATION_MILLIS);
    }

    public static void translateY(final View view, float from, float to, int duration) {
        translateY(view, from, to, duration, true, false);
    }

    /**
     * from and to are translationY offsets in pixels. visible makes the view VISIBLE before moving
     * it, and gone hides it once the move ends. The shorter overloads pass visible true and gone
     * false.
     */
    public static void translateY(final View view, float from, float to, int duration, boolean visible, boolean gone) {
        if (visible)
            view.setVisibility(View.VISIBLE);

        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", from, to);
        anim.setInterpolator(new DecelerateInterpolator(1.5f));
        anim.setDuration(duration);
        if(gone) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
        }
        anim.start();
    }

    public static void translateElevation(final View view, float from, float to) {
        translateElevation(view, from, to, SHORT_DURATION_MILLIS);
    }

    public static void translateElevation(final View view, float from, float to, int duration) {
        // Animates the View "elevation" property by name, so from and to are elevation values, the
        // same units that View.setElevation takes.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "elevation", from, to);
        anim.setInterpolator(new DecelerateInterpolator(1.5f));
        anim.setDuration(duration);
        anim.start();
    }

    public static void zoomInFadeIn(Context context, final View viewToReveal) {
        // A view Animation changes only how the view is drawn, not its properties, so the view
        // must be made VISIBLE separately for the animation to show.
        viewToReveal.setVisibility(View.VISIBLE);
        viewToReveal.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.zoom_in_fade_in));
    }

    public static void zoomOutFadeOut(Context context, final View viewToReveal) {
        viewToReveal.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.zoom_out_fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // clearAnimation detaches the finished Animation so its last transformation is no
                // longer applied if the view is shown again later.
                viewToReveal.setVisibility(View.GONE);
                viewToReveal.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        viewToReveal.startAnimation(anim);
    }

    public static void slideInFromTop(Context context, final View viewToReveal) {
        viewToReveal.setVisibility(View.VISIBLE);
        viewToReveal.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.screen_slide_in_from_top));
    }

    public static void slideOutToTop(Context context, final View viewToReveal) {
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.screen_slide_out_to_top);
        // setFillAfter(false) overrides any fill setting in the resource, so the end
        // transformation is not kept. The listener then hides the view, so it does not reappear at
        // its resting position.
        anim.setFillAfter(false);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewToReveal.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        viewToReveal.startAnimation(anim);
    }

    public static void slideInFromBottom(Context context, final View viewToReveal) {
        viewToReveal.setVisibility(View.VISIBLE);
        viewToReveal.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.slide_in_from_bottom));
    }

    public static void slideOutToBottomWithAnticipate(Context context, final View viewToReveal) {
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_to_bottom_with_anticipate);
        anim.setFillAfter(false);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewToReveal.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        viewToReveal.startAnimation(anim);
    }

    public static void slideOutToBottom(Context context, final View viewToReveal) {
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_to_bottom);
        anim.setFillAfter(false);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewToReveal.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        viewToReveal.startAnimation(anim);
    }

    public static void fadeInSlideInFromBottom(Context context, final View viewToReveal) {
        viewToReveal.setVisibility(View.VISIBLE);
        viewToReveal.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.fade_in_slide_in_from_bottom));
    }

    public static void fadeInSlideInFromTop(Context context, final View viewToReveal) {
        viewToReveal.setVisibility(View.VISIBLE);
        viewToReveal.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.fade_in_slide_in_from_top));
    }

    /**
     * Unlike the slide-out methods, the two fadeOutSlideOut variants add no listener, so the view
     * stays VISIBLE after the animation. Hiding it is left to the caller.
     */
    public static void fadeOutSlideOutToBottom(Context context, final View viewToReveal) {
        viewToReveal.setVisibility(View.VISIBLE);
        viewToReveal.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.fade_out_slide_out_to_bottom));
    }

    public static void fadeOutSlideOutToTop(Context context, final View viewToReveal) {
        viewToReveal.setVisibility(View.VISIBLE);
        viewToReveal.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.fade_out_slide_out_to_top));
    }

    /**
     * Rotation (one full turn counterclockwise) and a scale pulse of 1 to 1.5 and back to 1 run
     * side by side for 800 ms. With a three-value ofFloat, 1.5 is reached at fraction 0.5.
     * AnticipateOvershootInterpolator(1) pulls back a little before moving and overshoots before
     * settling. The colour filter is driven only from the rotate listener, by elapsed play time
     * rather than the interpolated fraction, so the blend is linear in time. colorStart and
     * colorEnd are unboxed to int and must be non-null.
     */
    public static void likeButtonAnimation(final ImageView viewToAnimate, Integer colorStart, Integer colorEnd) {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(viewToAnimate, "rotation", 0, -360);
        rotate.setDuration(LONG_DURATION_MILLIS);
        rotate.setInterpolator(new AnticipateOvershootInterpolator(1));

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewToAnimate, "scaleX", 1, 1.5f, 1);
        scaleX.setDuration(LONG_DURATION_MILLIS);
        scaleX.setInterpolator(new AnticipateOvershootInterpolator(1));

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewToAnimate, "scaleY", 1, 1.5f, 1);
        scaleY.setDuration(LONG_DURATION_MILLIS);
        scaleY.setInterpolator(new AnticipateOvershootInterpolator(1));

        rotate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Below 500 ms, max clamps the blend fraction to 0, which keeps colorStart. From
                // 500 ms the fraction is (t - 500) / 300, so 545 ms gives 0.15. From 800 ms on the
                // filter is colorEnd.
                if (animation.getCurrentPlayTime() >= LONG_DURATION_MILLIS) {
                    viewToAnimate.setColorFilter(colorEnd);
                } else {
                    viewToAnimate.setColorFilter(ColorUtils.blendColors(colorStart, colorEnd,
                            Math.max(0.0f, (animation.getCurrentPlayTime() - 500.0f) / (LONG_DURATION_MILLIS - 500.0f))));
                }
            }
        });

        rotate.start();
        scaleX.start();
        scaleY.start();
    }

    public static void undoLikeButtonAnimation(final ImageView viewToAnimate, Integer colorStart, Integer colorEnd) {
        // Mirrors likeButtonAnimation but turns clockwise (0 to 360). Scale pulse and colour
        // timing are the same: colorStart until 500 ms, then a blend toward colorEnd, which is set
        // from 800 ms.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(viewToAnimate, "rotation", 0, 360);
        rotate.setDuration(LONG_DURATION_MILLIS);
        rotate.setInterpolator(new AnticipateOvershootInterpolator(1));

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewToAnimate, "scaleX", 1, 1.5f, 1);
        scaleX.setDuration(LONG_DURATION_MILLIS);
        scaleX.setInterpolator(new AnticipateOvershootInterpolator(1));

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewToAnimate, "scaleY", 1, 1.5f, 1);
        scaleY.setDuration(LONG_DURATION_MILLIS);
        scaleY.setInterpolator(new AnticipateOvershootInterpolator(1));

        rotate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getCurrentPlayTime() >= LONG_DURATION_MILLIS) {
                    viewToAnimate.setColorFilter(colorEnd);
                } else {
                    viewToAnimate.setColorFilter(ColorUtils.blendColors(colorStart, colorEnd,
                            Math.max(0.0f, (animation.getCurrentPlayTime() - 500.0f) / (LONG_DURATION_MILLIS - 500.0f))));
                }
            }
        });

        rotate.start();
        scaleX.start();
        scaleY.start();
    }

    /**
     * Three animators run at once. The icon grows from scale 0 to 2 while its alpha goes 0, 1, 0
     * over 1000 ms. The colour container dips to 0.95 scale and back over 600 ms. viewContainer
     * fades 0, 1, 0 over 1000 ms. Alpha is zeroed before VISIBLE is set, so the icon never flashes
     * at full opacity before the first frame. No listener runs at the end, so both views stay
     * VISIBLE at alpha 0.
     */
    public static void bigLikeButtonAnimation(ImageView viewToAnimate, View viewContainer, final ViewGroup viewContainerColor) {
        viewToAnimate.setAlpha(0f);
        viewToAnimate.setVisibility(View.VISIBLE);
        viewContainer.setVisibility(View.VISIBLE);

        PropertyValuesHolder sXPVH = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 2f);
        PropertyValuesHolder sYPVH = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 2f);
        PropertyValuesHolder alPVH = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(viewToAnimate, sXPVH, sYPVH, alPVH);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(VERY_LONG_DURATION_MILLIS);

        PropertyValuesHolder sXPVHColor = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.95f, 1f);
        PropertyValuesHolder sYPVHColor = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.95f, 1f);
        ObjectAnimator animatorColor = ObjectAnimator.ofPropertyValuesHolder(viewContainerColor, sXPVHColor, sYPVHColor);
        animatorColor.setInterpolator(new DecelerateInterpolator());
        animatorColor.setDuration(600);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewContainer, "alpha", 0f, 1f, 0f);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.setDuration(VERY_LONG_DURATION_MILLIS);

        alphaAnimator.start();
        animatorColor.start();
        animator.start();
    }

    public static void nope(View viewToAnimate) {
        int delta = DimenUtils.dpToPx(16);
        Property<View, Float> property = View.TRANSLATION_X;
        // Keyframe times are fractions of the 500 ms run. The view is at -delta by 50 ms, +delta
        // by 130 ms, -delta by 210 ms and +delta by 290 ms, then eases back to 0 over the last 210
        // ms.
        Keyframe kf0 = Keyframe.ofFloat(0.0f, 0.0f),
                kf1 = Keyframe.ofFloat(0.10f, -delta),
                kf2 = Keyframe.ofFloat(0.26f, delta),
                kf3 = Keyframe.ofFloat(0.42f, -delta),
                kf4 = Keyframe.ofFloat(0.58f, delta),
                kf5 = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(property, kf0, kf1, kf2, kf3, kf4, kf5);
        ObjectAnimator.ofPropertyValuesHolder(viewToAnimate, pvhRotation).setDuration(MEDIUM_DURATION_MILLIS).start();
    }

    public static void tada(View viewToAnimate) {
        // The scale track dips to 0.9 for the first 20 % of the run, holds 1.1 from 30 % to 90 %,
        // then returns to 1. pvhX and pvhY share these Keyframe objects.
        Keyframe kf0 = Keyframe.ofFloat(0f, 1f);
        Keyframe kf1 = Keyframe.ofFloat(.1f, .9f);
        Keyframe kf2 = Keyframe.ofFloat(.2f, .9f);
        Keyframe kf3 = Keyframe.ofFloat(.3f, 1.1f);
        Keyframe kf4 = Keyframe.ofFloat(.4f, 1.1f);
        Keyframe kf5 = Keyframe.ofFloat(.5f, 1.1f);
        Keyframe kf6 = Keyframe.ofFloat(.6f, 1.1f);
        Keyframe kf7 = Keyframe.ofFloat(.7f, 1.1f);
        Keyframe kf8 = Keyframe.ofFloat(.8f, 1.1f);
        Keyframe kf9 = Keyframe.ofFloat(.9f, 1.1f);
        Keyframe kf10 = Keyframe.ofFloat(1f, 1f);

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);


        // Reassigning the locals creates new Keyframe objects, so the scale holders built above
        // keep their own keyframes. Rotation holds -3 degrees from 10 % to 20 %, then alternates
        // between +3 and -3 degrees every 10 % before returning to 0.
        kf0 = Keyframe.ofFloat(0f, 0f);
        kf1 = Keyframe.ofFloat(.1f, -3f);
        kf2 = Keyframe.ofFloat(.2f, -3f);
        kf3 = Keyframe.ofFloat(.3f, 3f);
        kf4 = Keyframe.ofFloat(.4f, -3f);
        kf5 = Keyframe.ofFloat(.5f, 3f);
        kf6 = Keyframe.ofFloat(.6f, -3f);
        kf7 = Keyframe.ofFloat(.7f, 3f);
        kf8 = Keyframe.ofFloat(.8f, -3f);
        kf9 = Keyframe.ofFloat(.9f, 3f);
        kf10 = Keyframe.ofFloat(1f, 0f);

        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);

        ObjectAnimator.ofPropertyValuesHolder(viewToAnimate, pvhX, pvhY, pvhRotate)
                .setDuration(VERY_LONG_DURATION_MILLIS)
                .start();
    }

    public static void pop(View viewToAnimate) {
        pop(viewToAnimate, 1.08f);
    }

    /**
     * value is the peak scale on both axes, reached at keyframe fraction 0.5. The interpolator is
     * applied to the whole run first: DecelerateInterpolator(1.5) gives 1 - (1 - t)^3, so fraction
     * 0.5 comes at t ≈ 0.206, about 103 ms into the 500 ms run, and the return to 1 takes the
     * rest.
     */
    public static void pop(View viewToAnimate, float value) {
        Keyframe kf0 = Keyframe.ofFloat(0f, 1f);
        Keyframe kf1 = Keyframe.ofFloat(0.5f, value);
        Keyframe kf2 = Keyframe.ofFloat(1f, 1f);

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(viewToAnimate, pvhX, pvhY);
        animator.setDuration(MEDIUM_DURATION_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        animator.start();
    }

    /**
     * The view is stretched vertically to value and lifted by value * delta pixels at the
     * midpoint, then returns to 1 and 0. For example, with value 1.2 and a delta of 48,
     * translationY peaks at -57.6.
     */
    public static void bounceUp(View viewToAnimate, float value) {
        Keyframe ks0 = Keyframe.ofFloat(0f, 1f);
        Keyframe ks1 = Keyframe.ofFloat(0.5f, value);
        Keyframe ks2 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, ks0, ks1, ks2);

        int delta = DimenUtils.dpToPx(16);

        Keyframe kt0 = Keyframe.ofFloat(0f, 0);
        Keyframe kt1 = Keyframe.ofFloat(0.5f, -value * delta);
        Keyframe kt2 = Keyframe.ofFloat(1f, 0);
        PropertyValuesHolder translateY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kt0, kt1, kt2);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(viewToAnimate, scaleY, translateY);
        animator.setDuration(MEDIUM_DURATION_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        animator.start();
    }

    /**
     * Separate animators let the two parts use different timing. The view moves down delta and
     * back over 800 ms, while a full turn runs over 1000 ms. OvershootInterpolator(3) pushes the
     * fraction past 1; the keyframes then extrapolate along their last interval, so the view
     * briefly rises above its start before settling at 0.
     */
    public static void bounceAndRotate(View viewToAnimate) {
        int delta = DimenUtils.dpToPx(16);

        Keyframe kt0 = Keyframe.ofFloat(0f, 0);
        Keyframe kt1 = Keyframe.ofFloat(0.5f, delta * 1.0f);
        Keyframe kt2 = Keyframe.ofFloat(1f, 0);
        PropertyValuesHolder pvhtY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kt0, kt1, kt2);

        Keyframe kr0 = Keyframe.ofFloat(0f, 0f);
        Keyframe kr1 = Keyframe.ofFloat(0.5f, 180f);
        Keyframe kr2 = Keyframe.ofFloat(1f, 360f);
        PropertyValuesHolder pvhrY = PropertyValuesHolder.ofKeyframe(View.ROTATION, kr0, kr1, kr2);

        ObjectAnimator translationAnim = ObjectAnimator.ofPropertyValuesHolder(viewToAnimate, pvhtY);
        translationAnim.setDuration(LONG_DURATION_MILLIS);
        translationAnim.setInterpolator(new OvershootInterpolator(3));

        ObjectAnimator rotationAnim = ObjectAnimator.ofPropertyValuesHolder(viewToAnimate, pvhrY);
        rotationAnim.setDuration(VERY_LONG_DURATION_MILLIS);
        rotationAnim.setInterpolator(new DecelerateInterpolator(2));

        translationAnim.start();
        rotationAnim.start();
    }

    /**
     * A plain 0-to-1 ValueAnimator drives the change. On each frame the interpolated fraction goes
     * to ColorUtils.blendColors with endColor as the first colour and startColor as the second,
     * and the result becomes the window's status-bar colour. Window.setStatusBarColor exists only
     * from API 21.
     */
    public static void animateStatusBarColor(final Activity activity, int startColor, int endColor) {
        ValueAnimator statusBarAnimation = ValueAnimator.ofFloat(0f, 1f);
        statusBarAnimation.setInterpolator(new DecelerateInterpolator(1.5f));
        statusBarAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = ColorUtils.blendColors(endColor, startColor, animation.getAnimatedFraction());
                activity.getWindow().setStatusBarColor(color);
            }
        });
        statusBarAnimation
                .setDuration(MEDIUM_DURATION_MILLIS)
                .start();
    }

}
