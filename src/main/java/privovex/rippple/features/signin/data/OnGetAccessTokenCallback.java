/*
 * Receives the access token from a successful sign-in request, or an ErrorWrapper describing the
 * failure.
 */
package privovex.rippple.features.signin.data;

import privovex.rippple.data.models.app.ErrorWrapper;

public interface OnGetAccessTokenCallback {
    void onGetAccessTokenSuccess(String accessToken);
    void onGetAccessTokenError(ErrorWrapper error);
}
