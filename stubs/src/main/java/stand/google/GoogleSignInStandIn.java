package stand.google;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google's sign-in screen, which Play services shows and which this host does not
 * have. The app's own code and the served play-services-auth run up to the hand-over: the app
 * starts GoogleSignInClient.getSignInIntent() for a result. This class makes the answer that
 * screen gives back: RESULT_OK and an Intent carrying the signed-in account under the extra that
 * GoogleSignIn.getSignedInAccountFromIntent reads, so the app goes on to auth/google.
 */
public final class GoogleSignInStandIn {

    /** The id token the API stand-in links to ada. */
    public static final String ID_TOKEN = "google-id-token-ada";
    public static final String EMAIL = "ada@example.test";

    private GoogleSignInStandIn() {
    }

    /** The result data of a sign-in that picked the account with this id token and email. */
    public static Intent answer(String idToken, String email) {
        try {
            JSONObject account = new JSONObject()
                    .put("id", "1001")
                    .put("tokenId", idToken)
                    .put("email", email)
                    .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                    .put("obfuscatedIdentifier", "standin")
                    .put("grantedScopes", new org.json.JSONArray().put("email").put("openid"));
            // The library's own reader of a stored account (a public member under a short name).
            return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
