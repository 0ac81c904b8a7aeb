/*
 * Shows a menu with two entries: the activity feed settings screen, opened for a result, and the
 * push settings screen, opened without one. When the activity feed screen returns
 * RESULT_CODE_SETTINGS_CHANGED, this fragment sets that same result on its own host activity, so
 * the change reaches whoever opened the menu.
 */
package privovex.rippple.features.notifications.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.notifications.NotificationsSettingsActivity;

public class InterstitialNotificationsSettingsFragment extends BaseFragment {

    public static InterstitialNotificationsSettingsFragment newInstance() {
        Bundle args = new Bundle();
        InterstitialNotificationsSettingsFragment fragment = new InterstitialNotificationsSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsWrapper.get().trackScreen("Interstitial Notifications Settings Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_notifications_interstitial, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    protected void onActivityFeedNotificationsClick() {
        // Settings type 34 is opened for result with request code 16
        Intent intent = NotificationsSettingsActivity
                .getIntentForNotificationsSettings(getBaseActivity(),
                        GlobalVars.REQUEST_TYPE_NOTIFICATIONS_SETTINGS_ACTIVITY_FEED);
        // Started for a result with the request code that onActivityResult checks below.
        startHorizontalActivityForResult(intent, GlobalVars.REQUEST_CODE_ACTIVITY_FEED_SETTINGS);
    }

    protected void onPushNotificationsClick() {
        Intent intent = NotificationsSettingsActivity
                .getIntentForNotificationsSettings(getBaseActivity(),
                        GlobalVars.REQUEST_TYPE_NOTIFICATIONS_SETTINGS_PUSH);
        // Push settings are opened without a result, so no change made there is passed on.
        getBaseActivity().startHorizontalActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result for the activity feed request is handled here and never passed to super;
        // result codes other than settings-changed are dropped.
        if (requestCode == GlobalVars.REQUEST_CODE_ACTIVITY_FEED_SETTINGS) {
            // Pass the "settings changed" result on to the caller
            if (resultCode == GlobalVars.RESULT_CODE_SETTINGS_CHANGED) {
                getBaseActivity().setResult(resultCode);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
