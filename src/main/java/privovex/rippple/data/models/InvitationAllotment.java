/*
 * A grant of invitations, exposed as an activity-entry subject.
 */
package privovex.rippple.data.models;

import com.google.gson.annotations.SerializedName;

import privovex.rippple.data.models.activity.ActivityEntrySubject;

public class InvitationAllotment implements ActivityEntrySubject {

    @SerializedName("id")
    public Integer id;

    @SerializedName("quantity")
    public Integer quantity;

    @SerializedName("created_at")
    public String createdAt;

    @Override
    public Integer getActivityEntryId() {
        return id;
    }

    @Override
    public String getActivityEntryContent() {
        // Quantity 1 gives "1 invitation" and 3 gives "3 invitations". A null quantity throws when
        // it is unboxed for the comparison.
        return String.valueOf(quantity) + " " + (quantity == 1 ? "invitation" : "invitations");
    }
}
