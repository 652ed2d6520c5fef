/*
 * Lets the user build or edit a BasicCondition in a modal dialog. editCondition loads the
 * condition into three editable combos through setCondition, shows the panel with
 * BaseDialog.showDialog, and on confirmation reads the combos back through createCondition. The
 * panel listens to its own property and operator combos. Picking a descriptor swaps the value
 * choices for that descriptor's options, and picking an operator enables or disables the value
 * controls. The context's descriptors fill the property combo and turn display names back into
 * keys. The constructor sets the context before any condition is loaded.
 */
package dev.gui.rule;

import dev.gui.BaseDialog;
import dev.util.rule.BasicCondition;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The form that edits a basic condition: the property tested (one of the context's or any attribute name),
 * the operator and the value (a literal, one of the property's options, or an attribute name).
 */
public class ConditionEditorController extends JPanel implements ActionListener {

    /**
     * Fills the property combo and resolves keys and display names. setContext replaces it.
     */
    protected RuleContext context;

    /** Gives the operator texts, indexed by operator. */
    protected final BasicCondition operators = new BasicCondition(null, null, BasicCondition.EQUALS, null, null);

    JComboBox propertyCombo = new JComboBox();
    JComboBox operatorCombo = new JComboBox();
    JComboBox valueCombo = new JComboBox();
    JCheckBox valueKeyBox = new JCheckBox("Value is an attribute name");
    JCheckBox insertBox = new JCheckBox("Insert into the selected complex condition");

    public ConditionEditorController(RuleContext context) {
        super(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        propertyCombo.setEditable(true);
        valueCombo.setEditable(true);
        // Combo index i holds operator EQUALS + i; setCondition and createCondition use the index
        // itself as the operator value.
        for (int op = BasicCondition.EQUALS; op <= BasicCondition.NOT_EMPTY; op++) {
            operatorCombo.addItem(operators.getOperatorText(op));
        }
        addRow(0, "Property:", 'P', propertyCombo);
        addRow(1, "Operator:", 'O', operatorCombo);
        addRow(2, "Value:", 'V', valueCombo);
        // The value-key box sits in the value column, right under the value combo.
        add(valueKeyBox, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0));
        // The insert box spans both columns below the form.
        add(insertBox, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        propertyCombo.addActionListener(this);
        operatorCombo.addActionListener(this);
        setContext(context);
    }

    /**
     * The label goes in column 0 and the combo in column 1, which takes all extra width; the
     * label's mnemonic moves focus to the combo.
     */
    private void addRow(int row, String text, char mnemonic, JComboBox combo) {
        JLabel label = new JLabel(text);
        label.setDisplayedMnemonic(mnemonic);
        label.setLabelFor(combo);
        add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        add(combo, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
    }

    public RuleContext getContext() {
        return context;
    }

    public void setContext(RuleContext context) {
        this.context = context;
        // The descriptors show by their display names, because RuleDescriptor.toString returns
        // that name.
        propertyCombo.setModel(new DefaultComboBoxModel(context.getDescriptors().toArray()));
    }

    /**
     * Edits a condition in a dialog.
     *
     * @param parent                  the dialog's parent
     * @param condition               the condition to edit, or null for a new one
     * @param offerInsertIntoSelected whether to offer to insert the condition into the selected complex condition
     * @return the condition made, or null when the dialog was cancelled or no property was given
     */
    public BasicCondition editCondition(Component parent, BasicCondition condition, boolean offerInsertIntoSelected) {
        // The box is hidden unless offered and unchecked on every call, so isInsertIntoSelected is
        // true only when it was offered and checked in this dialog.
        insertBox.setVisible(offerInsertIntoSelected);
        insertBox.setSelected(false);
        setCondition(condition);
        // Any result but 1 returns null without reading the form.
        if (BaseDialog.showDialog(parent, condition == null ? "New Condition" : "Edit Condition", this) != 1) {
            return null;
        }
        return createCondition();
    }

    public boolean isInsertIntoSelected() {
        return insertBox.isVisible() && insertBox.isSelected();
    }

    protected void setCondition(BasicCondition condition) {
        String key = condition != null ? condition.getPropertyKey() : null;
        // A known key selects its descriptor, so the combo shows the display name; an unknown key
        // is shown as raw text.
        RuleDescriptor descriptor = key != null ? context.getDescriptor(key) : null;
        // The property is set first, so the listener can load that property's options into the
        // value combo before the value is picked at the end.
        propertyCombo.setSelectedItem(descriptor != null ? descriptor : key);
        operatorCombo.setSelectedIndex(condition != null ? condition.getOperator() : BasicCondition.EQUALS);
        valueKeyBox.setSelected(condition != null && condition.getValueKey() != null);
        // A value key takes precedence over a literal value.
        Object value = condition == null ? null : condition.getValueKey() != null ? condition.getValueKey() : condition.getValue();
        // A literal value is swapped for the option it matches, so the combo shows the label.
        // Matching compares text, so a stored 2 matches an option whose value is "2"; if several
        // match, the last one wins.
        if (descriptor != null && descriptor.getOptions() != null && !valueKeyBox.isSelected()) {
            for (RuleOption option : descriptor.getOptions()) {
                if (option.matches(value)) {
                    value = option;
                }
            }
        }
        valueCombo.setSelectedItem(value);
    }

    protected BasicCondition createCondition() {
        // Reads the editor's item rather than the selection, so typed text counts. It may be a
        // RuleDescriptor or a string.
        Object property = propertyCombo.getEditor().getItem();
        String key = property instanceof RuleDescriptor ? ((RuleDescriptor) property).getKey()
                : property != null ? property.toString().trim() : "";
        // A typed display name becomes its key; for example "User name" gives "userName". Other
        // text is kept as an attribute name.
        for (RuleDescriptor descriptor : context.getDescriptors()) {
            if (descriptor.getDisplayName().equals(key)) {
                key = descriptor.getKey();
            }
        }
        // A blank property gives null, just as cancelling does.
        if (key.length() == 0) {
            return null;
        }
        int operator = operatorCombo.getSelectedIndex();
        Object value = valueCombo.getEditor().getItem();
        // A picked option stands for its raw value.
        if (value instanceof RuleOption) {
            value = ((RuleOption) value).getValue();
        }
        // Operators that take no value, and empty values, give a condition with neither a value
        // nor a value key.
        if (!operators.isValueRequired(operator) || value == null || value.toString().length() == 0) {
            return new BasicCondition(key, null, operator, null, null);
        }
        // An attribute name goes in the fourth argument as text, and a literal value goes in the
        // fifth.
        return valueKeyBox.isSelected() ? new BasicCondition(key, null, operator, value.toString(), null)
                : new BasicCondition(key, null, operator, null, value);
    }

    /**
     * Offers the options of the chosen property as values, and the value only to the operators that need one.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == propertyCombo) {
            // The typed or chosen value is kept and selected again after the model swap; the
            // editable combo accepts items that are not in the new model.
            Object value = valueCombo.getSelectedItem();
            Object property = propertyCombo.getSelectedItem();
            RuleOption[] options = property instanceof RuleDescriptor ? ((RuleDescriptor) property).getOptions() : null;
            valueCombo.setModel(new DefaultComboBoxModel(options != null ? options : new Object[0]));
            valueCombo.setSelectedItem(value);
        }
        // Runs for events from both combos, so enabling always follows the current operator.
        boolean valueRequired = operators.isValueRequired(operatorCombo.getSelectedIndex());
        valueCombo.setEnabled(valueRequired);
        valueKeyBox.setEnabled(valueRequired);
    }
}
