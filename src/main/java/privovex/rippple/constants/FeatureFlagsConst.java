/*
 * Compile-time switches that turn app features on or off.
 */
package privovex.rippple.constants;

public class FeatureFlagsConst {

    public static final boolean FEATURE_FLAG_BOTTOM_BAR = false;

    public static final boolean FEATURE_FLAG_ADD_TO_PROJECT = true;
    public static final boolean FEATURE_FLAG_SCHEDULE_SHOT = true;
}
