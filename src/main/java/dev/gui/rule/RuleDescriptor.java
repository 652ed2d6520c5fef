package dev.gui.rule;

/**
 * A property a condition may test: its key (the name the rule's resolver knows), display name and,
 * when the property takes one of a few values, those values.
 */
public class RuleDescriptor {

    protected final String key;

    protected final String displayName;

    protected final RuleOption[] options;

    public RuleDescriptor(String key, String displayName, RuleOption... options) {
        this.key = key;
        this.displayName = displayName;
        // The array is kept as given. Calling with no options gives an empty array, not null.
        this.options = options;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return the values the property takes, or null (or empty) when it takes any value
     */
    public RuleOption[] getOptions() {
        return options;
    }

    /**
     * Lists and combo boxes that display toString show the display name.
     */
    public String toString() {
        return displayName;
    }
}
