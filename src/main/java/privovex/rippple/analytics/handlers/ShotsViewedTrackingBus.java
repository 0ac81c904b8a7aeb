package privovex.rippple.analytics.handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * Debounces the visible range of a shots list: a state posted with postViewEvent() is handed to
 * the response listener only once the list has kept still for TRACKING_DELAY_MILLIS, so a fast
 * scroll tracks nothing on the way. Listeners run on the main thread; an exception thrown by the
 * response listener goes to the error listener. After unsubscribe() nothing more is delivered.
 */
public class ShotsViewedTrackingBus {

    private static final int TRACKING_DELAY_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnVisibleStateListener onResponse;
    private final OnErrorListener onError;
    private boolean isSubscribed = true;

    public ShotsViewedTrackingBus(OnVisibleStateListener onResponse, OnErrorListener onError) {
        this.onResponse = onResponse;
        this.onError = onError;
    }

    /**
     * Replaces any state still waiting.
     */
    public void postViewEvent(final VisibleState visibleState) {
        handler.removeCallbacksAndMessages(null);
        if (!isSubscribed) return;
        handler.postDelayed(() -> {
            try {
                onResponse.onVisibleState(visibleState);
            } catch (Exception e) {
                onError.onError(e);
            }
        }, TRACKING_DELAY_MILLIS);
    }

    public void unsubscribe() {
        isSubscribed = false;
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnVisibleStateListener {
        void onVisibleState(VisibleState visibleState);
    }

    public interface OnErrorListener {
        void onError(Throwable throwable);
    }

    /**
     * Adapter positions of the first and last completely visible items.
     */
    public static class VisibleState {

        public final int firstCompletelyVisible;
        public final int lastCompletelyVisible;

        public VisibleState(int firstCompletelyVisible, int lastCompletelyVisible) {
            this.firstCompletelyVisible = firstCompletelyVisible;
            this.lastCompletelyVisible = lastCompletelyVisible;
        }

        @Override
        public String toString() {
            return "VisibleState{" + firstCompletelyVisible + ".." + lastCompletelyVisible + "}";
        }
    }
}
