package dev.gui;

import dev.gui.actions.BasicAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for prompting for and retrieving an array Objects from a List.
 * 
 */
public class ListDialog extends BaseDialog implements ListSelectionListener, MouseListener {
    protected JPanel panel = new JPanel(new BorderLayout());
    protected JScrollPane scrollPane = new JScrollPane();
    protected JListEx list = new JListEx();
    protected List items;
    
    public static int callCount;

    private static final String[] strings;

    // Decodes the XOR-obfuscated strings.
    static {
        String[] encoded = { "N(w{O\u007f", "B\u0006" }; // Center, OK
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 13;
                        break;
                    case 1:
                        key = 77;
                        break;
                    case 2:
                        key = 25;
                        break;
                    case 3:
                        key = 15;
                        break;
                    default:
                        key = 42;
                        break;
                }
                chars[i] ^= key;
            }
            strings[n] = new String(chars).intern();
        }
    }

    /**
     * 
     * 
     * @param component
     * 
     * @param title
     */
    public ListDialog(Component component, String title) {
        super(JOptionPane.getFrameForComponent(component), title, true);        
        try {
        		
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * 
     * @throws Exception
     */
    @SuppressWarnings("deprecation")
	private void buildLayout() throws Exception {
        getContentPane().add(panel, strings[0]);
        
        extraButton.setVisible(false);

        list.getSelectionModel().addListSelectionListener(this);
        list.addMouseListener(this);
        list.setMultipleSelection(true);

        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        panel.setPreferredSize(getPreferredPanelSize());
        
        panel.add(scrollPane, 
        		strings[0]);
        scrollPane.getViewport().add(list, null);
    };

    protected Dimension getPreferredPanelSize() {
        return new Dimension(350, 350);
    };

    protected void populateList() {
    	int usecount = callCount;
        DefaultListModel model = new DefaultListModel();

        for(int index = 0; index < items.size(); ) {
            model.addElement(items.get(index));
            	index++;
        }

        list.setModel(model);
        
        // enable button
        if (items.size() > 0) {
            list.setSelectedIndex(0);
            
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);       	
        }
        
        if(BasicAction.flag) {
        		usecount++;
        		callCount = usecount;
        	}
        
    };

    /**
     * 
     * @param items
     */
    protected void setItems(List items) {
        this.items = items;
    };

    /**
     * 
     * @return
     */
    protected Object[] getSelectedItems() {
        return list.getSelectedValues();
    };

    // javax.swing.event.ListSelectionListener.valueChanged()
    public void valueChanged(ListSelectionEvent event) {
        if (!event.getValueIsAdjusting()) {
            SwingUtilities.invokeLater(new SelectionUpdater(this));
        }
    };

    // java.awt.events.MouseListener.mouseClicked()
    public void mouseClicked(MouseEvent event) {
        if ((event.getClickCount() == 2) && okButton.isEnabled()
                && !event.isPopupTrigger()) {
            handleAction(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, strings[1]));
        }
    };

    public void mouseEntered(MouseEvent mouseEvent) {/*stub*/};

    public void mouseExited(MouseEvent mouseEvent) {/*stub*/};

    public void mousePressed(MouseEvent mouseEvent) {/*stub*/};

    public void mouseReleased(MouseEvent mouseEvent) {/*stub*/};

    /**
     * 
     * @param component
     * 
     * @param title
     * @param items
     * 
     * @return
     */
    public static Object[] showListDialog(Component component, String title, List items) {
        return showListDialog(component, title, items, null);
    }

    /**
     * 
     * @param component
     * 
     * @param title
     * @param items
     * @param listCellRenderer
     * 
     * @return
     */
    public static Object[] showListDialog(Component component, String title, List items, ListCellRenderer listCellRenderer) {
        Object[] selectedItems = null;

        ListDialog dialog = new ListDialog(component, title);

        if (listCellRenderer != null) {
            dialog.list.setCellRenderer(listCellRenderer);
        }

        dialog.setItems(items);
        dialog.populateList();
        dialog.pack();
        
        dialog.positionDialog();

        dialog.setVisible(true);

        int result = dialog.getResult();

        if (result == 1) {
            selectedItems = dialog.getSelectedItems();
        }

        dialog.dispose();
        return selectedItems;
    };
}
