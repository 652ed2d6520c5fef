package dev.gui.rule;

import dev.gui.BaseDialog;
import dev.util.rule.ComplexCondition;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Chooses the kind of a complex condition: all of its conditions must hold (AND) or any of them (OR).
 */
public class AddConditionButton extends JPanel {

    JRadioButton allButton = new JRadioButton("All of its conditions hold (AND)");
    JRadioButton anyButton = new JRadioButton("Any of its conditions holds (OR)");
    JCheckBox insertBox = new JCheckBox("Insert into the selected complex condition");

    public AddConditionButton() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        allButton.setMnemonic('A');
        anyButton.setMnemonic('Y');
        ButtonGroup group = new ButtonGroup();
        group.add(allButton);
        group.add(anyButton);
        add(allButton);
        add(anyButton);
        add(insertBox);
    }

    /**
     * Edits the kind of the condition in a dialog.
     *
     * @return whether the dialog was confirmed; the condition is changed only then
     */
    public boolean editComplexCondition(Component parent, ComplexCondition condition, boolean isNew,
            boolean offerInsertIntoSelected) {
        (condition.isMatchAll() ? allButton : anyButton).setSelected(true);
        // The box is reset on every call because the same panel is reused for every dialog.
        insertBox.setVisible(offerInsertIntoSelected);
        insertBox.setSelected(false);
        // Only a result of 1 counts as confirmed. Any other result leaves the condition unchanged.
        if (BaseDialog.showDialog(parent, isNew ? "New Complex Condition" : "Edit Complex Condition", this) != 1) {
            return false;
        }
        condition.setMatchAll(allButton.isSelected());
        return true;
    }

    public boolean isInsertIntoSelected() {
        // A hidden box means the choice was not offered, so the answer is false whatever its
        // checked state.
        return insertBox.isVisible() && insertBox.isSelected();
    }
}
