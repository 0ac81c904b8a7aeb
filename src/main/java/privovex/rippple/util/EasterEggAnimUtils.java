/*
 * Plays squash, stretch, bounce, spin and fade effects on views with keyframe animations, started
 * at once. Each method builds PropertyValuesHolders with keyframes at fractions 0, 0.5 and 1,
 * joins them in one ObjectAnimator on the view, and starts it. Several methods take their first
 * keyframe from the view's current scale or translation, so a new animation picks up where an
 * earlier one stopped. The methods share only the duration constants, and DimenUtils.dpToPx turns
 * every offset into pixels. hideDribbbleBall leaves the view where bounceFromTop's animation
 * starts.
 */
package privovex.rippple.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public class EasterEggAnimUtils {

    /**
     * Durations in milliseconds for the animators below.
     */
    public static final int MEDIUM_DURATION_MILLIS = 400;
    public static final int VERY_LONG_DURATION_MILLIS = 1000;
    public static final int LONG_DURATION_MILLIS = 800;

    /**
     * At the midpoint X scale becomes strecthFactor and Y scale its inverse, so the product stays
     * 1. With 1.25, X goes to 1.25, Y to 0.8 and the view moves 1.25 × 16dp = 20dp down, then all
     * three return to rest. A strecthFactor of 0 gives an infinite Y scale.
     */
    public static void crushDown(View target, float strecthFactor) {
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, target.getScaleX()),
                Keyframe.ofFloat(0.5f, strecthFactor),
                Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, target.getScaleY()),
                Keyframe.ofFloat(0.5f, 1f / strecthFactor),
                Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.5f, strecthFactor * DimenUtils.dpToPx(16)),
                Keyframe.ofFloat(1f, 0));

        ObjectAnimator crushDownAnimator = ObjectAnimator.ofPropertyValuesHolder(target, scaleXHolder, scaleYHolder, translateYHolder);

        crushDownAnimator.setDuration(MEDIUM_DURATION_MILLIS);
        crushDownAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
        // Waits 50ms before moving.
        crushDownAnimator.setStartDelay(50);
        crushDownAnimator.start();
    }

    /**
     * Same squash as crushDown, but the end keyframes keep the squashed scale and move the view
     * 56dp down instead of returning to rest. The view stays squashed and displaced until another
     * animation resets it.
     */
    public static void crushDownAndHide(final View target, float strecthFactor) {
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, target.getScaleX()),
                Keyframe.ofFloat(0.5f, strecthFactor),
                Keyframe.ofFloat(1f, strecthFactor));

        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, target.getScaleY()),
                Keyframe.ofFloat(0.5f, 1f / strecthFactor),
                Keyframe.ofFloat(1f, 1f / strecthFactor));

        PropertyValuesHolder translateYHolder1 = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.5f, strecthFactor * DimenUtils.dpToPx(16)),
                Keyframe.ofFloat(1f, DimenUtils.dpToPx(56)));

        ObjectAnimator crushDownAnimator = ObjectAnimator.ofPropertyValuesHolder(target, scaleXHolder, scaleYHolder, translateYHolder1);
        crushDownAnimator.setDuration(MEDIUM_DURATION_MILLIS);
        crushDownAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
        crushDownAnimator.start();
    }

    public static void showDribbbleLogo(View target) {
        // Clears any leftover offset, such as the 56dp from crushDownAndHide, so the logo grows in
        // its own place.
        target.setTranslationY(0);
        // Scales X from half size and Y from zero while alpha rises from 0 to 1, so the view grows
        // in from a flat line as it fades in.
        PropertyValuesHolder pvhTileX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 0.5f),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhTileY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhTileAlpha = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(1f, 1f));

        ObjectAnimator elasticAnimator = ObjectAnimator.ofPropertyValuesHolder(target, pvhTileX, pvhTileY, pvhTileAlpha);
        // Set custom properties, like duration
        elasticAnimator.setDuration(MEDIUM_DURATION_MILLIS);
        elasticAnimator.setInterpolator(new DecelerateInterpolator(1.5f));

        // Actually start the animation
        elasticAnimator.start();
    }

    public static void bounceFromTop(View tile, float tension) {
        // Made visible first because hideDribbbleBall leaves the view INVISIBLE.
        tile.setVisibility(View.VISIBLE);
        // From -56dp the view drops to its rest position at the midpoint, then rises back to
        // -56dp. The OvershootInterpolator makes it run past the end value before settling; a
        // larger tension gives a bigger overshoot.
        PropertyValuesHolder distanceGoneHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, -DimenUtils.dpToPx(56)),
                Keyframe.ofFloat(0.5f, 0f),
                Keyframe.ofFloat(1f, -DimenUtils.dpToPx(56)));

        ObjectAnimator bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(tile, distanceGoneHolder);

        bounceAnimator.setDuration(LONG_DURATION_MILLIS);
        bounceAnimator.setInterpolator(new OvershootInterpolator(tension));

        bounceAnimator.start();
    }

    public static void bounce(View tile, float tension) {

        // Positive translationY moves down, so the view sinks 24dp at the midpoint while squashed
        // to 0.8 high and stretched to 1.2 wide, then returns to 0 and scale 1.
        PropertyValuesHolder bounceUpHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, tile.getTranslationY()),
                Keyframe.ofFloat(0.5f, DimenUtils.dpToPx(24)),
                Keyframe.ofFloat(1f, 0f));

        PropertyValuesHolder squeezeVerticalHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, tile.getScaleY()),
                Keyframe.ofFloat(0.5f, 0.8f),
                Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder stretchHorizontalHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, tile.getScaleX()),
                Keyframe.ofFloat(0.5f, 1.2f),
                Keyframe.ofFloat(1f, 1f));

        ObjectAnimator bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(tile,
                bounceUpHolder, squeezeVerticalHolder, stretchHorizontalHolder);

        bounceAnimator.setDuration(LONG_DURATION_MILLIS);
        bounceAnimator.setInterpolator(new OvershootInterpolator(tension));

        bounceAnimator.start();
    }

    public static void hideDribbbleBall(View dribbbleBall) {
        // Translation and rotation run in two separate animators so that each can have its own
        // duration and interpolator.
        PropertyValuesHolder distanceGoneHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(1f, DimenUtils.dpToPx(56)));

        PropertyValuesHolder rotateHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(1f, 360));

        ObjectAnimator translateAnimator = ObjectAnimator.ofPropertyValuesHolder(dribbbleBall, distanceGoneHolder);

        // Set custom properties, like duration
        translateAnimator.setDuration(MEDIUM_DURATION_MILLIS);
        translateAnimator.setInterpolator(new DecelerateInterpolator(3f));
        // The end listener is on the shorter translation animator, so it runs after 400ms while
        // the 1000ms rotation still goes on.
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Parks the ball at -56dp, where bounceFromTop begins, and hides it.
                dribbbleBall.setTranslationY(-DimenUtils.dpToPx(56));
                dribbbleBall.setVisibility(View.INVISIBLE);
            }
        });

        ObjectAnimator rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(dribbbleBall, rotateHolder);
        rotateAnimator.setDuration(VERY_LONG_DURATION_MILLIS);
        rotateAnimator.setInterpolator(new DecelerateInterpolator(2f));

        // Actually start the animation
        translateAnimator.start();
        // Rotation ends at 360 degrees, which looks the same as 0, so the next animation starts
        // from an unchanged orientation.
        rotateAnimator.start();
    }
}
