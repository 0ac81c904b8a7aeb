package privovex.rippple.data.listeners;

import android.app.Fragment;

/**
 * Activity listener
 */
public interface ActivityListener {

    /**
     * Transition from which the fragment should be opened
     */
    enum FragmentTransition {
        /**
         * Chosen per switchFragment call; the one-argument overload leaves the choice of
         * transition to the implementing class.
         */
        HORIZONTAL,
        HORIZONTAL_FADE,
        VERTICAL,
        IOS_LIKE
    }

    /**
     * Transition direction
     */
    enum ActivityTransition {
        /**
         * Only two directions here, with no fade variant as in FragmentTransition.
         */
        HORIZONTAL,
        VERTICAL
    }

    /**
     * Switch fragment with the default transition
     *
     * @param fragment fragment to switch to
     */
    public void switchFragment(Fragment fragment);

    /**
     * Switch fragment with the transition
     *
     * @param fragment   fragment to switch to
     * @param transition transition direction
     */
    public void switchFragment(Fragment fragment, FragmentTransition transition);
}
