package dev.gui.rule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The properties that the conditions of a rule may test. The default context holds the request attributes that the
 * license server's access-list rules resolve.
 */
public class RuleContext {

    private static final RuleContext DEFAULT = new RuleContext(
            new RuleDescriptor("ipAddress", "Client IP address"),
            new RuleDescriptor("hostName", "Client host name"),
            new RuleDescriptor("userName", "User name"));

    /**
     * Insertion order is kept, so descriptors list in constructor order. A repeated key replaces
     * the earlier descriptor but keeps its first position.
     */
    protected final Map<String, RuleDescriptor> descriptors = new LinkedHashMap<String, RuleDescriptor>();

    public RuleContext(RuleDescriptor... descriptors) {
        for (RuleDescriptor descriptor : descriptors) {
            this.descriptors.put(descriptor.getKey(), descriptor);
        }
    }

    public static RuleContext getDefault() {
        return DEFAULT;
    }

    /**
     * @return the descriptor of the key, or null when the key is unknown
     */
    public RuleDescriptor getDescriptor(String key) {
        return descriptors.get(key);
    }

    public List<RuleDescriptor> getDescriptors() {
        // Returns a copy, so changing the list leaves the context unchanged.
        return new ArrayList<RuleDescriptor>(descriptors.values());
    }
}
