/*
 * Gson target for the OAuth token reply; @SerializedName maps the snake_case keys, while scope and
 * error match directly.
 */
package privovex.rippple.data.oauth2;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("token_type")
    public String tokenType;
    public String scope;
    public String error;
    @SerializedName("error_description")
    public String errorDescription;
}
