package dev.gui.rule;

/**
 * A value a condition's property may take, with its label.
 */
public class RuleOption {

    protected final Object value;

    protected final String label;

    public RuleOption(Object value, String label) {
        this.value = value;
        this.label = label;
    }

    public Object getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    /**
     * @return whether the value is this option's value, compared as text
     */
    public boolean matches(Object value) {
        // Compared as text, so an option with Integer 1 matches "1". A null argument never
        // matches.
        return value != null && String.valueOf(this.value).equals(String.valueOf(value));
    }

    /**
     * Lists and combo boxes show the label.
     */
    public String toString() {
        return label;
    }
}
