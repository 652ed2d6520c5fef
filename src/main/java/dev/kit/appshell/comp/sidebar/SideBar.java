package dev.kit.appshell.comp.sidebar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * An Outlook-style sidebar: one page per item of its model, stacked from the top. The selection model holds the
 * index of the selected page and follows the items as they are added, removed and moved; pages are moved by drag
 * and drop, and a page dropped on the shortcuts of a new page is added there as a shortcut.
 */
public class SideBar extends JComponent {

    // ----------------------------------------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------------------------------------

    protected SideBarModel fModel;
    /**
     * Holds page indices. Single selection is set in the constructor.
     */
    protected ListSelectionModel fSelectionModel = new DefaultListSelectionModel();
    protected Map fPagesMap = new HashMap();
    protected ActionListener fPageSelectionListener = new PageSelectionListener(this);

    /**
     * The item being dragged from this sidebar, or null.
     */
    protected SideBarItem fDragItem;

    /**
     * The sidebar a page is being dragged from, or null; a sidebar that takes the page in as a page removes it there.
     */
    protected static SideBar sDragSource;

    // ------------------------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------------------------

    public SideBar(SideBarModel model) {
        super();
        fModel = model;
        fSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fSelectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                repaint();
            }
        });
        setOpaque(true);
        setBackground(UIManager.getColor("List.background"));
        setTransferHandler(new ItemTransferHandler());

        // Existing items get their pages in model order, so each index is valid when addPage uses
        // it.
        model.addListener(new SideBarModelHandler(this));
        for (Iterator i = model.getItems().iterator(); i.hasNext(); )
            addPage((SideBarItem) i.next(), model);
    }

    // ------------------------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------------------------

    public SideBarModel getModel() {
        return fModel;
    }

    public ListSelectionModel getSelectionModel() {
        return fSelectionModel;
    }

    public SideBarPage getPage(SideBarItem item) {
        return (SideBarPage) fPagesMap.get(item);
    }

    /**
     * Add the page of an item of the model, at the item's index.
     */
    public void addPage(SideBarItem item, SideBarModel model) {
        // The page goes at the item's model index, so child order mirrors item order.
        // insertIndexInterval moves a selection at or after that index down by one.
        int index = model.getItems().indexOf(item);
        SideBarPage page = createPage(item);
        page.addActionListener(fPageSelectionListener);
        fPagesMap.put(item, page);
        add(page, index);
        fSelectionModel.insertIndexInterval(index, 1, true);
    }

    /**
     * Remove the page of an item that has left the model.
     */
    public void removePage(SideBarItem item, SideBarModel model) {
        SideBarPage page = (SideBarPage) fPagesMap.remove(item);
        // An item that has no page is ignored.
        if (page == null)
            return;
        // The page's z-order is its index among the children, read before it is removed.
        // removeIndexInterval moves a later selection up by one.
        int index = getComponentZOrder(page);
        remove(page);
        fSelectionModel.removeIndexInterval(index, index);
        repaint();
    }

    /**
     * Move an item of the model to another index; a selected item stays selected.
     */
    public void moveItem(SideBarItem item, int index) {
        // Selection is read before the removal, which may clear it. The target index counts
        // positions after the item is removed.
        int from = fModel.getItems().indexOf(item);
        boolean selected = fSelectionModel.isSelectedIndex(from);
        fModel.removeItem(item);
        fModel.insertItem(item, index);
        if (selected)
            fSelectionModel.setSelectionInterval(index, index);
    }

    // ------------------------------------------------------------------------------------------
    // Layout and painting
    // ------------------------------------------------------------------------------------------

    @Override
    public Dimension getPreferredSize() {
        Insets in = getInsets();
        // At least 80 px wide; the height is the sum of the pages' heights.
        Dimension size = new Dimension(80, 0);
        for (Component c : getComponents()) {
            Dimension d = c.getPreferredSize();
            size.width = Math.max(size.width, d.width);
            size.height += d.height;
        }
        return new Dimension(size.width + in.left + in.right, size.height + in.top + in.bottom);
    }

    @Override
    public void doLayout() {
        Insets in = getInsets();
        int y = in.top;
        for (Component c : getComponents()) {
            int h = c.getPreferredSize().height;
            // Pages are stacked at full width and preferred height. Anything past the bottom is
            // clipped.
            c.setBounds(in.left, y, getWidth() - in.left - in.right, h);
            y += h;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        // The component is opaque, so it must fill its whole area.
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    // ------------------------------------------------------------------------------------------
    // Protected methods
    // ------------------------------------------------------------------------------------------

    protected SideBarPage createPage(SideBarItem item) {
        return new SideBarPage(item);
    }

    /**
     * Return the index at which an item dropped at the point goes.
     */
    protected int getDropIndex(Point p) {
        int index = 0;
        for (Component c : getComponents()) {
            // A point above a page's middle drops before it. With pages at 0–40 and 40–80, y 50
            // gives index 1.
            if (p.y < c.getY() + c.getHeight() / 2)
                break;
            index++;
        }
        return index;
    }

    /**
     * Moves the items dragged within the sidebar, inserts the ones from elsewhere, and adds an item dropped on the
     * shortcuts of a page to them.
     */
    class ItemTransferHandler extends TransferHandler {

        @Override
        public int getSourceActions(JComponent c) {
            // Pages are only moved, never copied.
            return MOVE;
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            // Recorded even when nothing is being dragged. exportDone clears both fields after
            // every drag.
            sDragSource = SideBar.this;
            return fDragItem == null ? null : new SideBarItemTransferable(fDragItem);
        }

        @Override
        protected void exportDone(JComponent source, Transferable data, int action) {
            fDragItem = null;
            sDragSource = null;
        }

        @Override
        public boolean canImport(TransferSupport support) {
            // Only drops of a sidebar item are accepted; pastes are refused.
            return support.isDrop() && support.isDataFlavorSupported(SideBarItemTransferable.itemFlavor);
        }

        @Override
        public boolean importData(TransferSupport support) {
            if (!canImport(support))
                return false;
            SideBarItem item;
            try {
                item = (SideBarItem) support.getTransferable().getTransferData(SideBarItemTransferable.itemFlavor);
            } catch (Exception e) {
                // Any failure to read the data rejects the drop.
                return false;
            }
            // A drop on a page's shortcut list adds the item to that page's shortcuts. The item
            // stays where it came from.
            if (support.getComponent() instanceof ShortcutsSideBarPane) {
                ((ShortcutsSideBarPane) support.getComponent()).fSideBarModel.addItem(item);
                return true;
            }
            int index = getDropIndex(support.getDropLocation().getDropPoint());
            // No drag item here means the page comes from elsewhere. It is inserted here, and the
            // source sidebar removes its own item.
            if (fDragItem == null) {
                fModel.insertItem(item, index);
                if (sDragSource != null) // moved from another sidebar
                    sDragSource.fModel.removeItem(sDragSource.fDragItem);
                return true;
            }
            // Removing the item first shifts later pages up by one. An item at 1 dropped at index
            // 3 lands at 2.
            if (index > fModel.getItems().indexOf(fDragItem))
                index--;
            moveItem(fDragItem, index);
            return true;
        }
    }
}
