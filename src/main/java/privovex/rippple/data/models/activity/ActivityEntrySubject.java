/*
 * Common view of an activity entry's subject: an id plus a short display text.
 */
package privovex.rippple.data.models.activity;

public interface ActivityEntrySubject {

    Integer getActivityEntryId();

    String getActivityEntryContent();
}
