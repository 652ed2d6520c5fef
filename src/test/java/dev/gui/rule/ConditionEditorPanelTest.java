/*
 * Builds a condition tree by clicking the condition editor's buttons. Before each click that opens
 * a dialog, answer registers how that dialog will be filled in and closed. The trailing comments
 * track the expected tree after each step, and the final asserts read the result back from the
 * root condition.
 */
package dev.gui.rule;

import static dev.gui.DialogAnswers.answer;
import static dev.gui.DialogAnswers.click;
import static org.junit.Assert.*;

import dev.kit.appshell.actions.UpdatableBasicAction;
import dev.util.rule.BasicCondition;
import dev.util.rule.ComplexCondition;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ConditionEditorPanelTest {

    /**
     * Sets the dialog's property, operator and value, then confirms with OK. The steps below pass
     * insert as true when the new condition should go inside the selected complex condition.
     */
    private static void fill(ConditionEditorPanel editor, JDialog dialog, String property, int operator, String value,
            boolean insert) {
        ConditionEditorController form = editor.controller;
        form.propertyCombo.getEditor().setItem(property);
        // The BasicCondition operator constants are used directly as indexes into the operator
        // combo.
        form.operatorCombo.setSelectedIndex(operator);
        form.valueCombo.getEditor().setItem(value);
        form.insertBox.setSelected(insert);
        click(dialog, "OK");
    }

    @Test
    public void conditionTreeIsBuiltInTheEditor() throws Exception {
        ComplexCondition root = new ComplexCondition(true);
        SwingUtilities.invokeAndWait(() -> {
            ConditionEditorPanel editor = new ConditionEditorPanel();
            editor.setRootCondition(root);
            answer(d -> fill(editor, d, "Client IP address", BasicCondition.LIKE, "10.0.*", false));
            editor.newConditionButton.doClick();
            answer(d -> {
                // Choosing "any" makes the new complex condition match when any child matches,
                // which is checked later through isMatchAll being false.
                editor.conditionTypeChooser.anyButton.setSelected(true);
                click(d, "OK");
            });
            editor.newComplexButton.doClick();                  // IP, any()
            answer(d -> fill(editor, d, "userName", BasicCondition.EQUALS, "admin", true));
            editor.newConditionButton.doClick();                // IP, any(user)
            // Row 0 is the IP condition and row 1 the any group, so host is inserted into the
            // group.
            editor.tree.setSelectionRow(1);
            answer(d -> fill(editor, d, "hostName", BasicCondition.NOT_EMPTY, "", true));
            editor.newConditionButton.doClick();                // IP, any(user, host)
            editor.moveUpButton.doClick();                      // IP, any(host, user)
            editor.tree.setSelectionRow(0);
            answer(d -> fill(editor, d, "ipAddress", BasicCondition.LIKE, "192.168.*", false));
            editor.editButton.doClick();                        // IP edited
            // After the move up, rows are IP, any, host, user, so row 3 is the user condition.
            editor.tree.setSelectionRow(3);
            editor.deleteAction.actionPerformed(new ActionEvent(editor.tree, 0, null)); // any(host)
            editor.tree.clearSelection();
            ((UpdatableBasicAction) editor.editAction).update(editor.tree);
            assertFalse(editor.editAction.isEnabled());
        });

        // The root holds the edited IP condition and the any group, which is left with only host.
        assertEquals(2, root.getConditions().size());
        BasicCondition ip = (BasicCondition) root.getConditions().get(0);
        assertEquals("ipAddress", ip.getPropertyKey());
        assertEquals("192.168.*", ip.getValue());
        ComplexCondition any = (ComplexCondition) root.getConditions().get(1);
        assertFalse(any.isMatchAll());
        assertEquals(1, any.getConditions().size());
        assertEquals("hostName", ((BasicCondition) any.getConditions().get(0)).getPropertyKey());
    }
}
