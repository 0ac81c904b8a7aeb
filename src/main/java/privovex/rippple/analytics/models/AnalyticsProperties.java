/*
 * String-valued property bag for analytics events: the put overloads convert each value to text
 * and return the same instance so calls can be chained, and the other methods read or reset the
 * backing map.
 */
package privovex.rippple.analytics.models;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnalyticsProperties {

    private Map<String, String> properties;

    public AnalyticsProperties() {
        properties = new HashMap<>();
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public AnalyticsProperties put(String key, String value) {
        properties.put(key, value);
        return this;
    }

    /**
     * String.valueOf turns a null Integer into the text "null" rather than dropping the key; the
     * Boolean overload behaves the same way.
     */
    public AnalyticsProperties put(String key, Integer value) {
        properties.put(key, String.valueOf(value));
        return this;
    }

    public AnalyticsProperties put(String key, Boolean value) {
        properties.put(key, String.valueOf(value));
        return this;
    }

    public String get(String key) {
        return properties.get(key);
    }

    /**
     * Returns the map's own entry view rather than a snapshot, so it reflects later puts and
     * clears.
     */
    public Set<Map.Entry<String, String>> entrySet() {
        return properties.entrySet();
    }

    public void clear() {
        properties.clear();
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    public boolean containsKey(String key) {
        return properties.containsKey(key);
    }
}
