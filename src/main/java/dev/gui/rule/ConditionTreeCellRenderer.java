/*
 * Draws condition tree nodes whose user objects are conditions. The default renderer sets colours
 * and selection first, then the text and icon are replaced by condition-specific ones. Basic
 * conditions are described by the panel; complex ones show as "All of" or "Any of".
 */
package dev.gui.rule;

import dev.util.rule.BasicCondition;
import dev.util.rule.ComplexCondition;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows the nodes of a condition tree: a basic condition as its description, a complex condition as
 * "all of" or "any of" its children.
 */
public class ConditionTreeCellRenderer extends DefaultTreeCellRenderer {

    protected final ConditionEditorPanel panel;

    public ConditionTreeCellRenderer(ConditionEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Every node is cast to DefaultMutableTreeNode. User objects that are not conditions keep
        // the default text and icon.
        Object condition = ((DefaultMutableTreeNode) value).getUserObject();
        if (condition instanceof BasicCondition) {
            setText(panel.describeCondition((BasicCondition) condition));
            setIcon(ConditionEditorPanel.conditionIcon);
        } else if (condition instanceof ComplexCondition) {
            setText(((ComplexCondition) condition).isMatchAll() ? "All of" : "Any of");
            // The root complex condition gets the tree icon, and nested ones get the
            // complex-condition icon.
            setIcon(((DefaultMutableTreeNode) value).isRoot() ? ConditionEditorPanel.treeIcon
                    : ConditionEditorPanel.complexConditionIcon);
        }
        // The same label instance is returned and reused for every row.
        return this;
    }
}
