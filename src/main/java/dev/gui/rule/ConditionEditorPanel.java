package dev.gui.rule;

import dev.gui.ActionMouseListener;
import dev.gui.BaseDialog;
import dev.gui.IconLoader;
import dev.gui.PopupMenuHandler;
import dev.gui.actions.BasicAction;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.ReflectiveAction;
import dev.kit.appshell.actions.StandardActions;
import dev.kit.appshell.comp.menu.ActionPopupMenu;
import dev.util.rule.BasicCondition;
import dev.util.rule.ComplexCondition;
import dev.util.rule.Condition;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 *  Complex Condition Editor GUI, manipulates a Complex Condition Tree.
 */
public class ConditionEditorPanel extends JPanel implements ActionListener, TreeSelectionListener {

    protected ConditionEditorController controller;

    GridBagLayout layout = new GridBagLayout();
    JLabel treeLabel = new JLabel();
    JScrollPane treeScroll = new JScrollPane();
    JTree tree = new JTree();
    JPanel buttonPanel = new JPanel();
    JButton moveDownButton = new JButton();
    JButton moveUpButton = new JButton();
    JButton removeButton = new JButton();
    GridBagLayout buttonLayout = new GridBagLayout();
    JButton editButton = new JButton();
    JButton newConditionButton = new JButton();
    protected AddConditionButton conditionTypeChooser = new AddConditionButton();
    protected DefaultTreeModel treeModel =
            new DefaultTreeModel(new DefaultMutableTreeNode(encodedStrings[7]));
    protected ComplexCondition rootCondition;
    public static final ImageIcon conditionIcon;
    public static final ImageIcon complexConditionIcon;
    public static final ImageIcon treeIcon;
    JButton newComplexButton = new JButton();
    protected BasicAction editAction = new ReflectiveAction(this, encodedStrings[8]);
    protected BasicAction deleteAction = new ReflectiveAction(this, encodedStrings[9]);
    protected BasicAction newConditionAction = new ReflectiveAction(this, encodedStrings[5]);
    protected BasicAction newComplexConditionAction = new ReflectiveAction(this, encodedStrings[6]);

    public void updateUI() {
        super.updateUI();
        if (controller != null) {
            SwingUtilities.updateComponentTreeUI(controller);
        }
    }


    /**
     *  Gets the context attribute of the ConditionEditorPanel.
     *
     * @return The context value.
     */
    public RuleContext getContext() {
        return controller.getContext();
    }


    /**
     *  Sets the context attribute of the ConditionEditorPanel.
     *
     * @param context    The new context value.
     */
    public void setContext(RuleContext context) {
        controller.setContext(context);
    }


    /**
     *  Constructor for the ConditionEditorPanel.
     */
    public ConditionEditorPanel() {
        this(RuleContext.getDefault());
    }


    /**
     *  Constructor for the ConditionEditorPanel.
     *
     * @param context    The rule context.
     */
    public ConditionEditorPanel(RuleContext context) {
        controller = new ConditionEditorController(context);
        try {
            initComponents();
            initActions();
            initPopupMenu();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     *  Returns the display name of the descriptor for the key, or the key itself.
     *
     * @param key    The descriptor key.
     * @return       The display name.
     */
    protected String localize(String key) {
        RuleDescriptor ruleDescriptor = getContext().getDescriptor(key);
        return (ruleDescriptor != null) ? ruleDescriptor.getDisplayName() : key;
    }


    /**
     *  Formats a condition value, using the label of the first matching option
     *  of the descriptor, if any.
     *
     * @param parentCondition    The condition holding the value.
     * @param filterType         The descriptor key.
     * @param filterValue        The value to format.
     * @return                   The formatted value.
     */
    protected String formatValue(BasicCondition parentCondition, String filterType, Object filterValue) {
        RuleDescriptor descriptor = getContext().getDescriptor(filterType);

        String displayValue = null;

        if ((descriptor != null) && (descriptor.getOptions() != null) && (descriptor.getOptions().length > 0)) {
            for (int i = 0; (displayValue == null) && (i < descriptor.getOptions().length); i++) {
                RuleOption option = descriptor.getOptions()[i];
                if (option.matches(filterValue)) {
                    displayValue = option.getLabel();
                }
            }
        }
        return ((displayValue != null) ? displayValue : BasicCondition.toDisplayString(filterValue));
    }


    /**
     *  Gets the description of the condition
     *
     * @param condition    The condition to format
     * @return             The formatted condition
     */
    protected String describeCondition(BasicCondition condition) {
        StringBuffer result = new StringBuffer(encodedStrings[0]);

        if (condition.getPropertyKey() != null) {
            result.append(localize(condition.getPropertyKey()));
        } else {
            result.append(encodedStrings[2]);
            result.append(BasicCondition.toDisplayString(condition.getProperty()));
            result.append(encodedStrings[1]);
        }
        result.append(encodedStrings[4]);
        result.append(" " + condition.getOperatorText(condition.getOperator()));
        result.append(encodedStrings[1]);
        if (condition.isValueRequired(condition.getOperator())) {
            if (condition.getValueKey() != null) {
                result.append(localize(condition.getValueKey()));
            } else {
                result.append(encodedStrings[2]);
                if (condition.getPropertyKey() != null) {
                    result.append(formatValue(condition, condition.getPropertyKey(), condition.getValue()));
                } else {
                    result.append(BasicCondition.toDisplayString(condition.getValue()));
                }
                result.append(encodedStrings[1]);
            }
        }
        result.append(encodedStrings[3]);

        return result.toString();
    }


    /**
     *  Initializes the components and the layout.
     */
    private void initComponents()
             throws Exception {
        tree.setCellRenderer(new ConditionTreeCellRenderer(this));
        tree.setModel(treeModel);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        newConditionButton.addActionListener(this);
        editButton.setEnabled(false);
        editButton.setMnemonic('E');
        editButton.addActionListener(this);
        removeButton.setEnabled(false);
        removeButton.setMnemonic('D');
        removeButton.addActionListener(this);
        moveUpButton.setEnabled(false);
        moveUpButton.addActionListener(this);
        moveDownButton.setEnabled(false);
        moveDownButton.setMnemonic('W');
        moveDownButton.addActionListener(this);

        setLayout(layout);
        treeLabel.setDisplayedMnemonic('C');
        treeLabel.setLabelFor(tree);
        treeLabel.setText(encodedStrings[18]);
        setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        moveDownButton.setText(encodedStrings[17]);
        moveUpButton.setToolTipText("");
        moveUpButton.setMnemonic('U');
        moveUpButton.setText(encodedStrings[16]);
        removeButton.setText(encodedStrings[21]);
        buttonPanel.setLayout(buttonLayout);
        editButton.setText(encodedStrings[22]);
        newConditionButton.setToolTipText(encodedStrings[14]);
        newConditionButton.setMnemonic('N');
        newConditionButton.setText(encodedStrings[20]);
        tree.addMouseListener(new ActionMouseListener(editAction));
        tree.addTreeSelectionListener(this);
        newComplexButton.setToolTipText(encodedStrings[19]);
        newComplexButton.setMnemonic('X');
        newComplexButton.setText(encodedStrings[15]);
        newComplexButton.addActionListener(this);
        treeScroll.getViewport().add(tree);
        add(treeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        add(treeScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(2, 0, 0, 0), 0, 0));
        add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(newConditionButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 0), 0, 0));
        buttonPanel.add(removeButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 0), 0, 0));
        buttonPanel.add(moveDownButton, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0), 0, 0));
        buttonPanel.add(moveUpButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(15, 5, 0, 0), 0, 0));
        buttonPanel.add(newComplexButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0), 0, 0));
        buttonPanel.add(editButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0), 0, 0));
    }



    /**
     *  Dispatches button clicks.
     *
     * @param evt    The action event
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == newConditionButton) {
            addCondition();
        }
        if (evt.getSource() == newComplexButton) {
            addComplexCondition();
        }
        if (evt.getSource() == editButton) {
            editCondition();
        }
        if (evt.getSource() == removeButton) {
            removeCondition();
        }
        if (evt.getSource() == moveUpButton) {
            moveUp();
        }
        if (evt.getSource() == moveDownButton) {
            moveDown();
        }
    }


    /**
     *  Gets the parent condition and inserts the new condition
     */
    protected void addCondition() {
        ComplexCondition parentCondition = getParentCondition();
        Condition selectedCondition = getSelectedCondition();

        boolean insertInParent =
                (selectedCondition instanceof ComplexCondition) && (selectedCondition != rootCondition);

        BasicCondition newCondition = controller.editCondition(this, null, insertInParent);

        // no condition returned
        if (newCondition == null) {
            return;
        }
        insertCondition(parentCondition, newCondition, insertInParent && controller.isInsertIntoSelected());
    }

    /**
     *  Creates a new complex condition and inserts it.
     */
    protected void addComplexCondition() {
        ComplexCondition parentCondition = getParentCondition();
        Condition selectedCondition = getSelectedCondition();

        boolean insertInParent =
                (selectedCondition instanceof ComplexCondition) && (selectedCondition != rootCondition);

        ComplexCondition newCondition = new ComplexCondition();
        if (conditionTypeChooser.editComplexCondition(this, newCondition, true, insertInParent)) {
            insertCondition(parentCondition, newCondition, insertInParent && conditionTypeChooser.isInsertIntoSelected());
        }
    }


    /**
     *  Insert condition into tree, at parent unless insertInParent is true.
     *
     * @param parentCondition    The parent condition
     * @param newCondition       The condition to insert
     * @param insertInParent     Whether to insert into the selected condition
     */
    private void insertCondition(ComplexCondition parentCondition, Condition newCondition,
            boolean insertInParent) {
        DefaultMutableTreeNode treeParentNode = getInsertionNode();
        if (insertInParent) {
            parentCondition = (ComplexCondition) getSelectedCondition();
            treeParentNode = getSelectedNode();
        }
        parentCondition.getConditions().add(newCondition);
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(newCondition);
        treeModel.insertNodeInto(treeNode, treeParentNode, treeParentNode.getChildCount());
        tree.setSelectionPath(new TreePath(treeNode.getPath()));
    }


    /**
     *  Gets treeNode of currently selected condition.
     *
     * @return    The selected node, or null
     */
    protected DefaultMutableTreeNode getSelectedNode() {
        TreePath path = tree.getSelectionPath();
        return (path != null) ? ((DefaultMutableTreeNode) path.getLastPathComponent()) : null;
    }


    /**
     *  Gets the tree node to insert a condition beneath.
     *
     * @return    The parent of the selected node, or the root
     */
    protected DefaultMutableTreeNode getInsertionNode() {
        TreePath path = tree.getSelectionPath();
        return (path != null) ? ((DefaultMutableTreeNode) path.getParentPath().getLastPathComponent()) :
                (DefaultMutableTreeNode) treeModel.getRoot();
    }


    /**
     *  Edits current condition.
     */
    protected void editCondition() {
        Condition condition = getSelectedCondition();
        if (condition != null) {
            if (condition instanceof BasicCondition) {
                BasicCondition newCondition = controller.editCondition(this, (BasicCondition) condition, false);
                if (newCondition != null) {
                    if (newCondition == condition) {
                        treeModel.nodeChanged(getSelectedNode());
                    } else {
                        ComplexCondition parent = getParentCondition();
                        int index = parent.getConditions().indexOf(condition);
                        parent.getConditions().remove(condition);
                        parent.getConditions().add(index, newCondition);
                        DefaultMutableTreeNode node = getSelectedNode();
                        node.setUserObject(newCondition);
                        treeModel.nodeChanged(node);
                    }
                }
            }
            if (condition instanceof ComplexCondition) {
                ComplexCondition existingCondition = (ComplexCondition) condition;
                if (conditionTypeChooser.editComplexCondition(this, existingCondition, false, false)) {
                    treeModel.nodeStructureChanged(getSelectedNode());
                }
            }
        }
    }


    /**
     *  Removes current condition, regardless of enabled status of the remove button
     */
    protected void removeCondition() {
        Condition condition = getSelectedCondition();
        if (condition != null) {
            getParentCondition().getConditions().remove(condition);
            DefaultMutableTreeNode node = getSelectedNode();
            int selectedIndex = tree.getRowForPath(new TreePath(node.getPath()));
            treeModel.removeNodeFromParent(node);
            if (selectedIndex >= tree.getRowCount()) {
                selectedIndex = tree.getRowCount() - 1;
            }
            if (tree.getRowCount() > 0) {
                tree.setSelectionRow(selectedIndex);
            }
        }
    }


    /**
     *  Move current condition down, if currently not last.
     */
    protected void moveDown() {
        Condition condition = getSelectedCondition();
        if (condition != null) {
            ComplexCondition parent = getParentCondition();
            int index = parent.getConditions().indexOf(condition);
            if (index < parent.getConditions().size() - 1) {
                moveCondition(condition, parent, index + 1);
            }
        }
    }


    /**
     *  Move condition
     *
     * @param condition  The condition to move
     * @param parent     The parent condition
     * @param newIndex   The new index within the parent
     */
    private void moveCondition(Condition condition, ComplexCondition parent, int newIndex) {
        // update POJO model
        parent.getConditions().remove(condition);
        parent.getConditions().add(newIndex, condition);
        // update tree data model
        DefaultMutableTreeNode oldNode = getSelectedNode();
        boolean expanded = tree.isExpanded(new TreePath(oldNode.getPath()));
        DefaultMutableTreeNode parentNode = getInsertionNode();
        treeModel.removeNodeFromParent(oldNode);
        treeModel.insertNodeInto(oldNode, parentNode, newIndex);
        // update selection and expansion
        TreePath treePath = new TreePath(oldNode.getPath());
        tree.setSelectionPath(treePath);
        if (expanded != tree.isExpanded(treePath)) {
            if (expanded) {
                tree.expandPath(treePath);
            } else {
                tree.collapsePath(treePath);
            }
        }
    }


    /**
     *  Move current condition up, if currently not first.
     */
    protected void moveUp() {
        Condition condition = getSelectedCondition();
        if (condition != null) {
            ComplexCondition parent = getParentCondition();
            int index = parent.getConditions().indexOf(condition);
            if (index > 0) {
                moveCondition(condition, parent, index - 1);
            }
        }
    }


    /**
     *  Gets the parentCondition attribute of the ConditionEditorPanel object
     *
     * @return    The parentCondition value
     */
    public ComplexCondition getParentCondition() {
        ComplexCondition parentCondition = null;
        TreePath path = tree.getSelectionPath();
        if (path != null) {
            parentCondition = (ComplexCondition) ((DefaultMutableTreeNode) path.getParentPath()
                    .getLastPathComponent()).getUserObject();
        } else {
            parentCondition = (ComplexCondition) ((DefaultMutableTreeNode) treeModel.getRoot()).getUserObject();
        }
        return parentCondition;
    }


    /**
     *  Gets the selectedCondition attribute of the ConditionEditorPanel object
     *
     * @return    The selectedCondition value
     */
    public Condition getSelectedCondition() {
        TreePath selectedPath = tree.getSelectionPath();
        return (selectedPath != null) ? ((Condition) ((DefaultMutableTreeNode) selectedPath
                .getLastPathComponent()).getUserObject()) : null;
    }


    /**
     *  Updates the buttons when the tree selection changes.
     *
     * @param evt    The selection event
     */
    public void valueChanged(TreeSelectionEvent evt) {
        updateButtons();
    }


    /**
     *  Update button enabled state according to the selected condition.
     */
    protected void updateButtons() {
        DefaultMutableTreeNode treeNode = (tree.getSelectionPath() != null) ?
                (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent() : null;
        boolean hasSelection = treeNode != null;
        editButton.setEnabled(hasSelection);
        removeButton.setEnabled(hasSelection);
        if (hasSelection) {
            moveUpButton.setEnabled(treeNode.getPreviousSibling() != null);
            moveDownButton.setEnabled(treeNode.getNextSibling() != null);
        } else {
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
        }
    }


    /**
     *  Gets the rootCondition attribute of the ConditionEditorPanel object
     *
     * @return    The rootCondition value
     */
    public ComplexCondition getRootCondition() {
        return rootCondition;
    }


    /**
     *  Sets the rootCondition attribute of the ConditionEditorPanel object
     *
     * @param newRoot    The new rootCondition value
     */
    public void setRootCondition(ComplexCondition newRoot) {
        rootCondition = newRoot;
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
        rootNode.removeAllChildren();
        addTreeNodes(null, rootCondition);
        treeModel.nodeStructureChanged(rootNode);
        if (!newRoot.getConditions().isEmpty()) {
            tree.setSelectionRow(0);
        }
    }


    /**
     *  Add tree nodes to the treeModel model.
     *
     * @param parentNode    The parent node, or null for the root
     * @param condition     The condition to add
     */
    protected void addTreeNodes(DefaultMutableTreeNode parentNode, Condition condition) {
        if (condition instanceof ComplexCondition) {
            ComplexCondition complexCondition = (ComplexCondition) condition;
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(condition);
            if (parentNode != null) {
                parentNode.add(node);
            } else {
                treeModel.setRoot(node);
            }
            for (Condition child : (List<Condition>) complexCondition.getConditions()) {
                addTreeNodes(node, child);
            }
            return;
        }
        parentNode.add(new DefaultMutableTreeNode(condition));
    }


    /**
     *  Initialize actions
     */
    protected void initActions() {
        StandardActions.configureEdit(editAction);
        StandardActions.configureDelete(deleteAction);
        StandardActions.configureNew(newConditionAction);
        newConditionAction.setLabel(encodedStrings[12]);
        newConditionAction.setDescription(encodedStrings[13]);
        StandardActions.configureNew(newComplexConditionAction);
        newComplexConditionAction.setLabel(encodedStrings[11]);
        newComplexConditionAction.setDescription(encodedStrings[10]);
        tree.getActionMap().put(encodedStrings[8], editAction);
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), encodedStrings[8]);
        tree.getActionMap().put(encodedStrings[9], deleteAction);
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), encodedStrings[9]);
    }


    /**
     *  Initialize PopupMenu
     */
    protected void initPopupMenu() {
        ActionGroup menuGroup = new ActionGroup();
        ActionGroup newGroup = new ActionGroup();
        ActionGroup newAction = new ActionGroup(encodedStrings[23], 'N');
        newAction.setPopup(true);
        newAction.add(newConditionAction);
        newAction.add(newComplexConditionAction);
        newGroup.add(newAction);
        menuGroup.add(newGroup);
        ActionGroup editGroup = new ActionGroup();
        editGroup.add(editAction);
        editGroup.add(deleteAction);
        menuGroup.add(editGroup);
        new PopupMenuHandler(tree, new ActionPopupMenu(menuGroup), null, true);
    }


    public void edit_actionPerformed(Object implementation, String context) {
        editCondition();
    }


    public void edit_actionUpdate(Object implementation, BasicAction action) {
        action.setEnabled(getSelectedNode() != null);
    }


    public void delete_actionPerformed(Object implementation, String context) {
        removeCondition();
    }


    public void delete_actionUpdate(Object implementation, BasicAction action) {
        action.setEnabled(getSelectedNode() != null);
    }


    public void newCondition_actionPerformed(Object implementation, String context) {
        addCondition();
    }


    public void newCondition_actionUpdate(Object implementation, BasicAction action) {
    }


    public void newComplexCondition_actionPerformed(Object implementation, String context) {
        addComplexCondition();
    }


    public void newComplexCondition_actionUpdate(Object implementation, BasicAction action) {
    }


    /**
     *  Display dialog to edit specified root condition.
     *
     * @param parent         The parent component
     * @param title          The dialog title
     * @param rootCondition  The condition to edit
     * @return               True if the dialog was confirmed
     */
    public boolean showDialog(Component parent, String title, ComplexCondition rootCondition) {
        setPreferredSize(new Dimension(500, 300));
        setBorder(new EmptyBorder(5, 10, 5, 10));

        setRootCondition(rootCondition);

        return BaseDialog.showDialog(parent, title, this) == 1;
    }

    private static final String[] encodedStrings = { decode(toXorChars("\u0010q\u001c.Q\u0012")), decode(toXorChars("\u00106\n}\u001d")), // <html> | "</b> "
            decode(toXorChars("\u0010{V")), decode(toXorChars("\u00106\u00007P@'")), // <b> | </html>
            decode(toXorChars("\u0010{V")), decode(toXorChars("B|\u001f\u0000RB}\u00017TCw")), // <b> | newCondition
            decode(toXorChars("B|\u001f\u0000RAi\u0004&Eov\u0006'TXp\u0007-")), decode(toXorChars("ov\u0006'TXp\u0007-N")), decode(toXorChars("I}\u00017")), decode(toXorChars("H|\u0004&II")), // newComplexCondition | Conditions | edit | delete
            decode(toXorChars("m}\u000c0\u001dM9\u000b,P\\u\r;\u001dOv\u0006'TXp\u0007-\u0011\u000cn\u0000*^D9\u0000,QHjH4UIwH\"Q@9\u00071\u001dMw\u0011cRJ9\u00017N\u000cz\u0007-YEm\u0001,S_9\u0000,QH")), decode(toXorChars("ov\u00053QIaH\u0000RB}\u00017TCwFm\u0013")), // Adds a complex condition, which holds when all or any of its conditions hold | Complex Condition...
            decode(toXorChars("ov\u0006'TXp\u0007-\u0013\u00027")), decode(toXorChars("m}\u000c0\u001dM9\u000b,SHp\u001c*RB9\u0007-\u001dM9\u00181R\\|\u001a7D")), // Condition... | Adds a condition on a property
            decode(toXorChars("m}\u000cc\\\u000cz\u0007-YEm\u0001,S\u000cv\u0006c\\\u000ci\u001a,MIk\u001c:")), decode(toXorChars("b|\u001fc~Ct\u0018/XT7Fm")), decode(toXorChars("av\u001e&\u001dyi")), // Add a condition on a property | New Complex... | Move Up
            decode(toXorChars("av\u001e&\u001dhv\u001f-")), decode(toXorChars("ov\u0006'TXp\u0007-N\u0016")), // Move Down | Conditions:
            decode(toXorChars("m}\u000cc\\\u000cz\u0007.M@|\u0010c^Cw\u000c*IEv\u0006c\u0015Mu\u0004cR^9\u0009-D\u000cv\u000ecTXjH RB}\u00017TCw\u001bj")), decode(toXorChars("b|\u001fm\u0013\u0002")), // Add a complex condition (all or any of its conditions) | New...
            decode(toXorChars("h|\u0004&II")), decode(toXorChars("i}\u00017\u0013\u00027")), decode(toXorChars("b|\u001f")) }; // Delete | Edit... | New

    static {
        conditionIcon = IconLoader.getIcon(ConditionEditorPanel.class, decode(toXorChars("Ov\u0006'TXp\u0007-\u0013\\w\u000f"))); // condition.png
        complexConditionIcon = IconLoader.getIcon(ConditionEditorPanel.class, decode(toXorChars("Ov\u00053QIa+,SHp\u001c*RB7\u0018-Z"))); // complexCondition.png
        treeIcon = IconLoader.getIcon(ConditionEditorPanel.class, decode(toXorChars("Xk\r&\u0013\\w\u000f"))); // tree.png
    }

    // First stage of string decoding: single-character strings get their character flipped.
    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2) chars[0] ^= 0x3D;
        return chars;
    }

    // Second stage of string decoding: XOR with a repeating five-character key.
    private static String decode(char[] s)
    {
        for (int i = 0; i < s.length; i++) {
            switch (i % 5) {
            case 0: s[i] ^= ',';
            break;
            case 1: s[i] ^= 25;
            break;
            case 2: s[i] ^= 'h';
            break;
            case 3: s[i] ^= 'C';
            break;
            default: s[i] ^= '=';
            break;
            }
        }
        return new String(s).intern();
    }
}
