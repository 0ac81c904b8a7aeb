/*
 * Gson model of a like: the like's id plus the shot it refers to.
 */
package privovex.rippple.data.models.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import privovex.rippple.data.models.Shot;

public class LikeContainer implements Serializable {

    /**
     * Primitive int, so a missing JSON id leaves 0.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("shot")
    public Shot shot;
}
