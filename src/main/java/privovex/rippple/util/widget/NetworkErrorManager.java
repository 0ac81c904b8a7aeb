/*
 * Adds and removes a single NetworkErrorView in a container, using the view's fixed id to tell
 * whether one is already shown.
 */
package privovex.rippple.util.widget;

import android.view.View;
import android.view.ViewGroup;

import privovex.rippple.R;

public class NetworkErrorManager {

    public static void showNetworkError(ViewGroup container, String message,
                                        NetworkErrorView.OnNetworkErrorClickListener listener) {
        // findViewById searches the whole subtree, so an error view anywhere below container
        // counts. When one exists, the call does nothing and keeps the old message and listener.
        NetworkErrorView networkErrorView = container.findViewById(R.id.networkErrorView);
        if (networkErrorView == null) {
            networkErrorView = new NetworkErrorView(container.getContext());
            networkErrorView.setOnNetworkErrorClickListener(listener);
            networkErrorView.setErrorMessage(message);
            networkErrorView.show();
            container.addView(networkErrorView);
        }
    }

    public static void hideNetworkError(ViewGroup container) {
        View networkErrorView = container.findViewById(R.id.networkErrorView);
        // Does nothing when no error view is present, so hiding twice is harmless.
        if (networkErrorView != null) {
            container.removeView(networkErrorView);
        }
    }
}
