/*
 * Bundles the id, name, description, importance and priority used to configure a notification
 * channel; the constructors fill in the public fields.
 */
package privovex.rippple.data.models.notifications;

public class NotificationChannelConfig {

    public String channelId;
    public String name;
    public String description;
    public Integer importance;
    public Integer priority;

    public NotificationChannelConfig(String channelId, String name, String description, Integer importance, Integer priority) {
        this.channelId = channelId;
        this.name = name;
        this.description = description;
        this.importance = importance;
        this.priority = priority;
    }

    /**
     * Leaves importance null, so code that reads the field must handle a missing value.
     */
    public NotificationChannelConfig(String channelId, String name, String description, Integer priority) {
        this.channelId = channelId;
        this.name = name;
        this.description = description;
        this.priority = priority;
    }
}
