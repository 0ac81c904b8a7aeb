/*
 * Gson model of a token endpoint reply; the JSON "message" key fills errorMessage.
 */
package privovex.rippple.data.models.api;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("token_type")
    public String tokenType;

    @SerializedName("scope")
    public String scope;

    @SerializedName("message")
    public String errorMessage;
}
