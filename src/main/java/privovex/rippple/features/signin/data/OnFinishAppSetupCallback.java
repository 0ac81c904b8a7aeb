/*
 * Reports whether setup after sign-in finished, or the error that stopped it.
 */
package privovex.rippple.features.signin.data;

import privovex.rippple.data.models.app.ErrorWrapper;

public interface OnFinishAppSetupCallback {
    void onFinishAppSetupSuccess();
    void onFinishAppSetupError(ErrorWrapper error);
}
