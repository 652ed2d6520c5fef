/*
 * Paints one SideBarItem as a clickable header, with its large icon over its label, and lets it be
 * selected, activated or dragged. The page configures a single static JLabel for its own item and
 * stamps it through its CellRendererPane. Because every page shares that label, configureRenderer
 * has to run immediately before each measure or paint. Mouse events drive rollover, armed and
 * pressed on a DefaultButtonModel whose listeners react to a click. Selection is read from the
 * parent SideBar's selection model, using the item's index in that bar's model.
 */
package dev.kit.appshell.comp.sidebar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * A page of a sidebar: the item's large icon above its label. A click toggles its selection in the sidebar, the
 * space key does the same through the page's action listeners, and a drag moves the item.
 */
public class SideBarPage extends JComponent {

    // ----------------------------------------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------------------------------------

    /**
     * The renderer that paints the header of every page.
     */
    static Component sharedComponent = new JLabel();

    protected SideBarItem fSideBarItem;
    /**
     * Holds the rollover, armed and pressed state that both the painting and the click handling
     * read.
     */
    protected ButtonModel fButtonModel = new DefaultButtonModel();
    protected Cursor fSavedCursor;
    /**
     * Reused wrapper for ImageIcon icons; the constructor sets it large, and configureRenderer
     * refills it on every call.
     */
    protected SideBarIcon fIcon = new SideBarIcon();
    protected EventListenerList fActionListeners = new EventListenerList();
    /**
     * Stamps the shared label without making the label a child of the page.
     */
    protected CellRendererPane fRendererPane = new CellRendererPane();

    static {
        // Runs once per class load, so the centred icon with text below it applies to every page's
        // header.
        JLabel label = (JLabel) sharedComponent;
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setHorizontalTextPosition(SwingConstants.CENTER);
        label.setVerticalTextPosition(SwingConstants.BOTTOM);
        UIManager.addPropertyChangeListener(new SideBarPropertyListener());
    }

    // ------------------------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------------------------

    public SideBarPage(SideBarItem item) {
        super();
        fSideBarItem = item;
        fIcon.setLarge(true);
        // A CellRendererPane has to be in the component hierarchy to paint, so it is added as a
        // child of the page.
        add(fRendererPane);
        fButtonModel.addChangeListener(new PageRolloverListener(this));
        // DefaultButtonModel fires an action when pressed goes false while the model is still
        // armed, so a completed left click reaches this listener.
        fButtonModel.addActionListener(new PageToggleListener(this));

        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                fButtonModel.setRollover(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // Disarming on exit means a release outside the page fires no action.
                fButtonModel.setRollover(false);
                fButtonModel.setArmed(false);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Only the left button arms and presses, so other buttons never trigger the click
                // action.
                if (SwingUtilities.isLeftMouseButton(e)) {
                    fButtonModel.setArmed(true);
                    fButtonModel.setPressed(true);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                fButtonModel.setPressed(false);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                // A drag starts only after a left press, and only on a page inside a SideBar.
                if (fButtonModel.isPressed() && getParent() instanceof SideBar) {
                    SideBar bar = (SideBar) getParent();
                    // Disarming first keeps the release that ends the drag from also firing a
                    // click action.
                    fButtonModel.setArmed(false);
                    setPressed(SideBarPage.this, false);
                    // The item is recorded on the bar before the export so the bar's transfer
                    // handler knows which item moves.
                    bar.fDragItem = fSideBarItem;
                    // The export is made from the bar, so the mouse event is converted into the
                    // bar's coordinates.
                    bar.getTransferHandler().exportAsDrag(bar, SwingUtilities.convertMouseEvent(SideBarPage.this, e, bar),
                            TransferHandler.MOVE);
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);

        setFocusable(true);
        // Space is bound in the focused-component input map, so the page must be focusable. It
        // fires the page's own action listeners, not the button model's.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "select");
        getActionMap().put("select", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                fireActionPerformed();
            }
        });
    }

    // ------------------------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------------------------

    public SideBarItem getSideBarItem() {
        return fSideBarItem;
    }

    /**
     * Is this page selected in its sidebar?
     */
    public boolean isSelected() {
        // Outside a SideBar a page is never selected; the selection is looked up by the item's
        // position in the bar's model.
        if (!(getParent() instanceof SideBar))
            return false;
        SideBar bar = (SideBar) getParent();
        return bar.getSelectionModel().isSelectedIndex(bar.getModel().getItems().indexOf(fSideBarItem));
    }

    /**
     * Repaints only the header rectangle, not the whole page.
     */
    static void setPressed(SideBarPage page, boolean pressed) {
        page.fButtonModel.setPressed(pressed);
        page.repaint(page.getRepaintBounds());
    }

    /**
     * Return the area of the page that shows the item.
     */
    public Rectangle getRepaintBounds() {
        return new Rectangle(0, 0, getWidth(), getHeaderHeight());
    }

    public void addActionListener(ActionListener l) {
        fActionListeners.add(ActionListener.class, l);
    }

    // ------------------------------------------------------------------------------------------
    // Painting
    // ------------------------------------------------------------------------------------------

    @Override
    public Dimension getPreferredSize() {
        // Adds 4 pixels on each side, matching the 4-pixel inset used in paintComponent. A label
        // preferring 64×80 gives a page of 72×88.
        Dimension size = configureRenderer().getPreferredSize();
        return new Dimension(size.width + 8, size.height + 8);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Rectangle r = getRepaintBounds();
        // Pressed is drawn at alpha 160, selected alone at 90. The fill is inset 2 pixels on the
        // sides and 1 pixel at the top and bottom.
        if (isSelected() || fButtonModel.isPressed()) {
            Color c = UIManager.getColor("List.selectionBackground");
            g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), fButtonModel.isPressed() ? 160 : 90));
            g.fillRect(r.x + 2, r.y + 1, r.width - 4, r.height - 2);
        }
        if (fButtonModel.isRollover()) {
            g.setColor(UIManager.getColor("controlShadow"));
            // drawRect covers width+1 and height+1 pixels, hence the -5 and -3, which keep the
            // outline inside the fill area.
            g.drawRect(r.x + 2, r.y + 1, r.width - 5, r.height - 3);
        }
        // The label is configured again here because another page may have reconfigured the shared
        // label since this page last measured it.
        fRendererPane.paintComponent(g, configureRenderer(), this, r.x + 4, r.y + 4, r.width - 8, r.height - 8);
    }

    // ------------------------------------------------------------------------------------------
    // Protected methods
    // ------------------------------------------------------------------------------------------

    protected int getHeaderHeight() {
        // This reconfigures the shared label as a side effect.
        return configureRenderer().getPreferredSize().height + 8;
    }

    /**
     * Set the shared renderer up to show this page's item.
     */
    protected JLabel configureRenderer() {
        JLabel label = (JLabel) sharedComponent;
        Icon icon = fSideBarItem.getLargeIcon();
        // The rollover icon replaces the large icon only while the mouse is over the page and the
        // rollover icon is set.
        if (fButtonModel.isRollover() && fSideBarItem.getLargeRolloverIcon() != null)
            icon = fSideBarItem.getLargeRolloverIcon();
        // Only ImageIcon icons go through the wrapper; any other Icon is set on the label
        // unchanged.
        if (icon instanceof ImageIcon) {
            fIcon.setIcon((ImageIcon) icon);
            icon = fIcon;
        }
        label.setIcon(icon);
        label.setText(fSideBarItem.getLabel());
        return label;
    }

    protected void fireActionPerformed() {
        // The action command is the item's label. Listeners are called in the order they were
        // added.
        ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, fSideBarItem.getLabel());
        for (ActionListener l : fActionListeners.getListeners(ActionListener.class))
            l.actionPerformed(evt);
    }
}
